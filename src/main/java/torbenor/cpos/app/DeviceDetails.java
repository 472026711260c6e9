/*
 * Builds a JSON object with the device's model, SDK level, brand, OS release plus codename, and
 * the os.version property, logging start and end to Crashlytics. If any step throws, the exception
 * is reported and the keys put so far are still returned.
 */
package torbenor.cpos.app;

import android.os.Build;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

import java.lang.reflect.Field;

/**
 * Collects device information as a JSON object.
 */
public class DeviceDetails {
    public JSONObject GetDeviceDetails() {
        JSONObject deviceDetails = new JSONObject();
        try {
            FirebaseCrashlytics.getInstance().log("GetDeviceDetails() start - MainActivity");
            deviceDetails.put("MODEL",Build.MODEL);
            deviceDetails.put("SDK",Build.VERSION.SDK_INT);
            deviceDetails.put("BRAND",Build.BRAND);
            // The codename is the name of the VERSION_CODES int field whose value is SDK_INT.
            String codeName = "";
            // If no int field matches, codeName stays empty; if several match, the last one in
            // getFields order wins.
            for (Field field : Build.VERSION_CODES.class.getFields())
                if (field.getType() == int.class && field.getInt(null) == Build.VERSION.SDK_INT) codeName = field.getName();
            deviceDetails.put("OSVERSION",Build.VERSION.RELEASE+" "+codeName);
            deviceDetails.put("HARDWARE",System.getProperty("os.version"));
        } catch (Exception ex) {
            new MainActivity().FireBaseKey("MainActivity", 41, "To check GetDeviceDetails method", ex.toString());
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        FirebaseCrashlytics.getInstance().log("GetDeviceDetails() end - MainActivity");
        // Never null, but may be partial after an exception.
        return deviceDetails;
    }
}
