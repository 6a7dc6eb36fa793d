package de.almelor.project.android.smingo_valvono.detection.enums;

/**
 * Picture sources of the scanner, as bits of the "ScannerAllowedTypes" mask.
 */
public enum SO_ValvoNoTypeEnum {
    /**
     * Powers of two, so every combination is a distinct mask, e.g. LIVE | GALLERY gives 5.
     */
    LIVE(1),
    CAMERA(2),
    GALLERY(4);

    private final int value;

    SO_ValvoNoTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
