package de.almelor.project.android.smingo_valvono.detection.enums;

/**
 * Colour filters of a scanned page; the log names go into the page's change log (chosen by the user or applied
 * automatically).
 */
public enum SO_FilterTypeEnum {
    ORIGINAL("original"),
    WHITE_BALANCED("whitebalanced"),
    GRAY_SHADES("grayshades");

    private final String logName;

    SO_FilterTypeEnum(String logName) {
        this.logName = logName;
    }

    public String getLogName() {
        return logName;
    }

    /**
     * Marks a filter applied without the user choosing it, e.g. "auto_whitebalanced"; the log
     * names are written into the log as they stand.
     */
    public String getAutoLogName() {
        return "auto_" + logName;
    }
}
