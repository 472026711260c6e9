package torbenor.cpos.app;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * Barcode capture activity for the QR scanner.
 */
public class CaptureActivityPortarate extends CaptureActivity {
}
