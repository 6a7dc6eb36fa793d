package app.media.pdfpager;

/**
 * One entry shown in the detail pager; getUrl doubles as the local file key once invalid
 * characters are stripped. The PIM views read the same item through the getPIM* names.
 */
public interface MediaItem2 {

    public String getUrl();

    String getTitle();

    Long getId();

    String getMimetype();

    boolean isProcessingDownload();

    void setIsProcessingDownload(boolean isProcessingDownload);

    String getLogurl();

    String getImageurl();

    String getDetailsurl();

    default String getPIMTitle() {
        return getTitle();
    }

    default String getPIMImageUrl() {
        return getImageurl();
    }

    default String getPIMURL() {
        return getUrl();
    }

    default String getPIMMimetype() {
        return getMimetype();
    }

    /** A size the item does not know is reported as 0. */
    default long getPIMFilesize() {
        return 0;
    }
}
