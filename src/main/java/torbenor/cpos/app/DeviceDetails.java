package torbenor.cpos.app;

import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

/**
 * Collects device information as a JSON object.
 */
public class DeviceDetails {
    /**
     * Never throws: any exception is logged and reported, and the caller gets whatever keys were
     * put before it.
     */
    public JSONObject GetDeviceDetails() {
        JSONObject deviceDetails = new JSONObject();
        MainActivity mainActivity = new MainActivity();
        try {
            FirebaseCrashlytics.getInstance().log("GetDeviceDetails() start - MainActivity");
            deviceDetails.put("MODEL",Build.MODEL);
            deviceDetails.put("SDK",Build.VERSION.SDK_INT);
            deviceDetails.put("BRAND",Build.BRAND);
            // If this lookup fails, the catch runs and the object holds only MODEL, SDK and BRAND.
            deviceDetails.put("OSVERSION",Build.VERSION.RELEASE+" "+Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName());
            deviceDetails.put("HARDWARE",System.getProperty("os.version"));
        } catch (Exception ex) {
            mainActivity.FireBaseKey("MainActivity", 41, "To check GetDeviceDetails method", ex.toString());
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        FirebaseCrashlytics.getInstance().log("GetDeviceDetails() end - MainActivity");
        return deviceDetails;
    }
}
