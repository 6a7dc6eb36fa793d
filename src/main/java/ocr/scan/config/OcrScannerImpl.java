package ocr.scan.config;

import android.content.Context;

import ocr.scan.request.ScanOptionsSettings;

public class OcrScannerImpl extends OcrScanner {


    /**
     * Scanner constructor
     *
     * @param context the context
     * @param scanSettings the settings for the scan
     * @param scanListener the scan listener
     */
    public OcrScannerImpl(final Context context, final ScanOptionsSettings scanSettings,
                          final OcrScanContract scanListener) {
        // Passes all three arguments unchanged to OcrScanner and adds no state of its own.
        super(context, scanSettings, scanListener);
    }


}
