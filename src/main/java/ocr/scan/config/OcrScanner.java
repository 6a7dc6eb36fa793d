package ocr.scan.config;

import android.content.Context;

import ocr.scan.request.ScanOptionsSettings;

import java.util.List;

/**
 * Built from a context, the scan settings and a listener that implements OcrScanContract;
 * languages are set separately through setLanguages.
 */
public class OcrScanner {


    /**
     * Scanner constructor
     *
     * @param context the context
     * @param scanSettings the settings for the scan
     * @param scanListener the scan listener
     */
    public OcrScanner(final Context context, final ScanOptionsSettings scanSettings, final OcrScanContract scanListener) {
    }

    /**
     * Set the language for the scan
     *
     * @param languageList list of language codes
     */
    public void setLanguages(List<String> languageList) {
    }
}
