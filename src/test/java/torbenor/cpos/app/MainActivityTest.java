/*
 * Robolectric tests of MainActivity's launch, its Crashlytics keys, a cancelled scan and a full
 * scan round trip. The scan test fakes a camera, feeds a generated QR frame to
 * CaptureActivityPortarate and polls with waitFor until the preview starts and the capture screen
 * finishes. It then hands that result back to main.
 */
package torbenor.cpos.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.camera.CameraManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own activity; setup runs
     * create, start and resume, so the device details are already on screen.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void launchShowsDeviceDetails() throws Exception {
        String screen = ((TextView) main.findViewById(R.id.device_details)).getText().toString();
        System.out.println(screen);
        JSONObject details = new JSONObject(screen);
        assertEquals("robolectric", details.getString("MODEL"));
        assertEquals(35, details.getInt("SDK"));
        assertEquals("robolectric", details.getString("BRAND"));
        assertEquals("15 VANILLA_ICE_CREAM", details.getString("OSVERSION"));
        assertEquals(System.getProperty("os.version"), details.getString("HARDWARE"));
    }

    @Test
    public void fireBaseKeyPutsFourKeysOnCrashlytics() {
        ShadowLog.clear();
        // A plain constructor is enough because FireBaseKey touches no activity state.
        new MainActivity().FireBaseKey("MainActivity", 41, "To check GetDeviceDetails method", "boom");
        // Each key is expected as one key=value message under that tag, in call order, which is
        // why the log is cleared first.
        assertEquals(Arrays.asList("ClassName=MainActivity", "LineNumber=41",
                        "Description=To check GetDeviceDetails method", "Exception=boom"),
                ShadowLog.getLogsForTag("FirebaseCrashlytics").stream().map(item -> item.msg).collect(Collectors.toList()));
    }

    @Test
    public void scannedCodeShowsOnMainActivity() throws Exception {
        // The capture screen needs the camera permission and a back camera at id 0 to open.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        main.findViewById(R.id.scan).performClick();
        // The same intent builds the capture screen and later routes its result back to main.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        CaptureActivityPortarate capture = Robolectric.buildActivity(CaptureActivityPortarate.class, scan).setup().get();
        BarcodeView barcodeView = capture.findViewById(com.google.zxing.client.android.R.id.zxing_barcode_surface);
        SurfaceView surface = (SurfaceView) barcodeView.getChildAt(0);
        // The preview starts only once the surface reports a size, so the size change is emitted
        // until it is active.
        waitFor(barcodeView::isPreviewActive, () -> shadowOf(surface).getFakeSurfaceHolder()
                .emitSurfaceChanged(PixelFormat.OPAQUE, surface.getWidth(), surface.getHeight()));
        CameraManager camera = ReflectionHelpers.callInstanceMethod(barcodeView.getCameraInstance(), "getCameraManager");
        byte[] frame = qrFrame("CPOS 42", 640, 480);
        // Frames go in until decoding succeeds and the capture screen finishes with its result.
        waitFor(capture::isFinishing, () -> shadowOf(camera.getCamera()).invokePreviewCallback(frame));
        shadowOf(main).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("CPOS 42", ((TextView) main.findViewById(R.id.scan_result)).getText().toString());
    }

    @Test
    public void cancelledScanLeavesScreenAsItWas() {
        main.findViewById(R.id.scan).performClick();
        // The result comes back with a null intent, which the checks in onActivityResult keep main
        // from reading.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("", ((TextView) main.findViewById(R.id.scan_result)).getText().toString());
    }

    /**
     * Runs step up to 500 times, each followed by a 10 ms sleep for background threads and an idle
     * of the main looper; it stops once done is true and returns silently on timeout, so the next
     * assertion fails.
     */
    private static void waitFor(BooleanSupplier done, Runnable step) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            step.run();
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** An NV21 frame, white, with a QR code of the text half its height tall in the middle. */
    private static byte[] qrFrame(String text, int width, int height) throws Exception {
        int size = height / 2;
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // NV21 is a full luma plane followed by a half-size chroma plane: 640 x 480 gives 307200 +
        // 153600 = 460800 bytes. Luma 0xFF is white and chroma 0x80 is neutral.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0xFF);
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        for (int y = 0; y < size; y++)
            for (int x = 0; x < size; x++)
                if (code.get(x, y)) frame[(y + (height - size) / 2) * width + x + (width - size) / 2] = 0;
        return frame;
    }
}
