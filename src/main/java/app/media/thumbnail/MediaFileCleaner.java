/*
 * Deletes a media item's locally stored files from the app files directory and maps mime types to
 * icon drawables. Deletion first removes invalid characters from the item URL and the image URL,
 * which are used as file names. For PDFs on Lollipop and later, it opens the stored file with
 * PdfRenderer to count the pages and deletes each page file before deleting the main file and the
 * image file. The adapter uses the same icon lookup for its placeholder icons.
 */
package app.media.thumbnail;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import app.res.DefaultIcons;

import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.TextValidator;
import de.almelor.project.android.smingo_media.gson.SO_MediaItem;

import java.io.File;
import java.io.IOException;

public class MediaFileCleaner {


    /**
     * The annotation only marks the API level for lint; the runtime SDK check below still guards
     * the PdfRenderer use.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void deleteMediaFiles(Context context, SO_MediaItem mediaItem) {
        if (mediaItem != null) {
            String url = mediaItem.getUrl();
            if (TextValidator.containsInvalidChars(url)) {
                url = TextValidator.removeInvalidChars(url);
            }
            if (mediaItem.getMimetype() != null && mediaItem.getMimetype().contains("pdf") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // rendered PDF pages are stored as separate files named <url>_<page>
                try {
                    File filePath = new File(context.getFilesDir(), url);
                    // The page count is read first because page files are named by index, so 3
                    // pages means url_0, url_1 and url_2. If opening the file throws an
                    // IOException, the page files stay and the trace is printed, but the main and
                    // image files below are still deleted.
                    PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(filePath, ParcelFileDescriptor.MODE_READ_ONLY));
                    final int pageCount = renderer.getPageCount();
                    renderer.close();

                    for (int i = 0; i < pageCount; i++) {
                        FileHelper.deleteFileInFilesDir(context, url + "_" + i);
                    }
                } catch (IOException iex) {
                    iex.printStackTrace();
                }
            }

            // The main file is deleted for every item, PDF or not.
            FileHelper.deleteFileInFilesDir(context, url);

            String itemImageUrl = mediaItem.getImageurl();
            if (TextValidator.containsInvalidChars(itemImageUrl)) {
                itemImageUrl = TextValidator.removeInvalidChars(itemImageUrl);
            }
            FileHelper.deleteFileInFilesDir(context, itemImageUrl);
        }
    }

    public static Drawable getMimeIcon(Context context, String mimetype) {
        return context.getResources().getDrawable(getMimeIconResId(mimetype));
    }

    /**
     * Checks run in order and the first match wins, so "mpeg3" must come before "mpeg":
     * "audio/mpeg3" gives the mp3 icon, while "video/mpeg" gives mpg. "video" is checked last, so
     * "video/avi" still gets the avi icon. A null or unmatched type gives the generic file icon.
     */
    public static int getMimeIconResId(String mimetype) {
        int resId = DefaultIcons.default_file;

        if (mimetype == null)
            return resId;
        else if (mimetype.contains("png"))
            resId = DefaultIcons.default_png;
        else if (mimetype.contains("gif"))
            resId = DefaultIcons.default_gif;
        else if (mimetype.contains("jpeg"))
            resId = DefaultIcons.default_jpg;
        else if (mimetype.contains("mpeg3"))
            resId = DefaultIcons.default_mp3;
        else if (mimetype.contains("mpeg"))
            resId = DefaultIcons.default_mpg;
        else if (mimetype.contains("avi"))
            resId = DefaultIcons.default_avi;
        else if (mimetype.contains("pdf"))
            resId = DefaultIcons.default_pdf;
        else if (mimetype.contains("zip"))
            resId = DefaultIcons.default_zip;
        else if (mimetype.contains("msword"))
            resId = DefaultIcons.default_doc;
        else if (mimetype.contains("excel"))
            resId = DefaultIcons.default_xls;
        else if (mimetype.contains("video"))
            resId = DefaultIcons.default_mov;

        return resId;
    }
}
