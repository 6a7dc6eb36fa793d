package app.common.android.lib.res;

/**
 * Theme attributes that the web view reads.
 */
public final class AttrResources {
    /**
     * Read from appcompat's package R, which the build writes from that library's R.txt.
     */
    public static final int actionBarSize = androidx.appcompat.R.attr.actionBarSize;
}
