package de.almelor.project.android.smingo_valvono.detection.enums;

/**
 * What the scanner exports, as bits of the "ExportType" mask: IMAGES and PDF each alone; IMAGES | PDF lets the user
 * choose; BOTH (all bits) exports a PDF and its images.
 */
public enum SO_ExportTypeEnum {
    /**
     * Values are bits of the stored mask and are tested with &; IMAGES | PDF gives 3, the "user
     * chooses" case.
     */
    IMAGES(1),
    PDF(2),
    /**
     * 7 also sets bits 1 and 2, so a test for IMAGES or for PDF alone matches BOTH too.
     */
    BOTH(7);

    private final int value;

    SO_ExportTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
