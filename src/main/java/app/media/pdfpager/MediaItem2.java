package app.media.pdfpager;

/**
 * One entry shown in the detail pager; getUrl doubles as the local file key once invalid
 * characters are stripped.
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
}
