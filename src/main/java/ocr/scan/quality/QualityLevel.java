package ocr.scan.quality;

import app.resources3.StringResources;

/**
 * This enum stores the different QualityLevel for scanned images.
 * Each level refers to a string resource with a readable
 * representation of the level.
 *
 * <br/><br/>
 *
 * Important: Sorting in the enum is relevant, quality values
 * read from JSON are mapped by their index.
 *
 */
public enum QualityLevel {
    /**
     * Declaration order is the JSON index: 0 is None and 5 is Perfect. Inserting or reordering
     * constants changes the meaning of every stored value.
     */
    SO_OCRScanResultQuality_None        (StringResources.STR_OCRQualityNone),
    SO_OCRScanResultQuality_VeryBad     (StringResources.STR_OCRQualityVeryBad),
    SO_OCRScanResultQuality_Bad         (StringResources.STR_OCRQualityBad),
    SO_OCRScanResultQuality_Good        (StringResources.STR_OCRQualityGood),
    SO_OCRScanResultQuality_VeryGood    (StringResources.STR_OCRQualityVeryGood),
    SO_OCRScanResultQuality_Perfect     (StringResources.STR_OCRQualityPerfect);

    private int qualityStringResource;

    QualityLevel(int qualityStringResource) {
        this.qualityStringResource = qualityStringResource;
    }

    /**
     * Returns the StringResources id for the readable name of this level.
     */
    public int getQualityStringResource() {
        return qualityStringResource;
    }
}
