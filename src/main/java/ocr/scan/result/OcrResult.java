/*
 * Result type with no members, passed to the scan listener's callbacks.
 */
package ocr.scan.result;

public class OcrResult {

}
