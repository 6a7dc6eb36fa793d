package ocr.scan.config;

/**
 * Scanner Contract class.
 * Passed to the scanner as its listener.
 */
public interface OcrScanContract {

}
