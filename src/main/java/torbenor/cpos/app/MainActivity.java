/*
 * Launch screen: onCreate puts the device details text on screen and wires the scan button to
 * start CaptureActivityPortarate for a result, and onActivityResult shows the scanned text only
 * for that request when it came back OK. FireBaseKey is independent of this flow and sets four
 * Crashlytics custom keys.
 */
package torbenor.cpos.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.client.android.Intents;

/**
 * Launcher: shows the device details and opens the portrait QR scanner.
 */
public class MainActivity extends Activity {
    /**
     * Request code that ties the result in onActivityResult to the scan started by the button.
     */
    private static final int SCAN_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.device_details)).setText(new DeviceDetails().GetDeviceDetails().toString());
        findViewById(R.id.scan).setOnClickListener(view ->
                startActivityForResult(new Intent(this, CaptureActivityPortarate.class), SCAN_REQUEST));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both checks guard the read of data, which is null for a cancelled scan; any other
        // request or result leaves scan_result unchanged.
        if (requestCode == SCAN_REQUEST && resultCode == RESULT_OK) {
            ((TextView) findViewById(R.id.scan_result)).setText(data.getStringExtra(Intents.Scan.RESULT));
        }
    }

    /**
     * Puts where and why an exception was caught on Crashlytics, one custom key each.
     */
    public void FireBaseKey(String className, int lineNumber, String description, String exception) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        crashlytics.setCustomKey("ClassName", className);
        crashlytics.setCustomKey("LineNumber", lineNumber);
        crashlytics.setCustomKey("Description", description);
        crashlytics.setCustomKey("Exception", exception);
    }
}
