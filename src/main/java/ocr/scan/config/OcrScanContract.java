/*
 * Lists the callbacks a scan listener receives: completion with a list of results, progress as a
 * percentage, and three shortfalls, two for a single area's quality or keywords and one for the
 * whole scan's quality.
 */
package ocr.scan.config;

import java.util.List;

import ocr.scan.request.ScanOptionsSettings;
import ocr.scan.result.OcrResult;

/**
 * Scanner Contract class.
 * Passed to the scanner as its listener.
 */
public interface OcrScanContract {

    void ocrScanDidFinish(List<OcrResult> results);

    void ocrScanDidReachPercentage(double percentage);

    void ocrAreaScanResultDidNotMatchDesiredMinimumQuality(OcrResult ocrAreaResult);

    void ocrAreaScanResultDidNotMatchMinimumOccurrencesForKeywords(List<Object> missingKeywords);

    void ocrScanDidNotMatchDesiredMinimumQuality(ScanOptionsSettings scanOptionsSettings);
}
