/*
 * Pages a PDF file in a vertical view pager, one zoomable image per page. Each page is rendered by
 * PdfRenderer at twice its reported size on first request, shown scaled to half the screen, and
 * saved as a PNG in the app's files directory in the background. Once saved, the page layout found
 * by its position tag reloads its image from that file. The adapter listens on the event bus for
 * rotation padding changes, and unregisterBus unsubscribes and closes the renderer.
 */
package app.media.pdfpager;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.base.BaseApplication;
import app.media.model.CountHolder;
import app.media.model.ThumbnailLoader;
import app.ui.base.BaseActivity;

import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.ImageHelper;
import de.almelor.project.android.smingo_media.viewpager.SO_VerticalViewPager;
import de.almelor.project.android.smingo_media.zoomimage.SO_TouchImageView;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PdfPagerAdapter extends PagerAdapter {

    /**
     * Stays 1 if the renderer cannot be opened, so the pager shows one page whose bitmap is null.
     */
    protected int pageCount = 1;
    protected Context context;
    protected SO_VerticalViewPager viewPager;
    protected PdfRenderer pdfRenderer;
    protected Point screenSize;
    protected String fileName;
    /**
     * Only pages instantiated after a change pick up the new padding.
     */
    protected int rotationPadding = -1;

    @TargetApi(21)
    public PdfPagerAdapter(Context context, File pdf, SO_VerticalViewPager viewPager, int rotationPadding) {
        if (BaseApplication.getEventBus() != null) {
            if (!BaseApplication.getEventBus().isRegistered(this)) {
                BaseApplication.getEventBus().register(this);
            }
        }
        this.context = context;
        fileName = pdf.getName();
        // The context must be a BaseActivity; the screen size is read once and fixes the target
        // size of every page bitmap.
        screenSize = DisplayUtils.getScreenSize(((BaseActivity)context).getWindowManager());
        this.viewPager = viewPager;
        this.rotationPadding = rotationPadding;
        try {
            // An IOException leaves pdfRenderer null and pageCount at 1.
            pdfRenderer = new PdfRenderer(ParcelFileDescriptor.open(pdf, ParcelFileDescriptor.MODE_READ_ONLY));

            pageCount = pdfRenderer.getPageCount();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object is its own RelativeLayout, so identity comparison suffices.
        return (view==o);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Rendering runs synchronously on the calling thread; only the PNG save is deferred.
        Bitmap bitmap = renderPage(position);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        SO_TouchImageView touchImageView = new SO_TouchImageView(context);
        touchImageView.setPaddingLeft(rotationPadding);
        touchImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseApplication.getEventBus().post(new ThumbnailLoader((ImageView) v));
            }
        });
        // The class-name tag lets the save task find the image view inside a page layout.
        touchImageView.setTag(SO_TouchImageView.class.getSimpleName());
        layout.addView(touchImageView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        touchImageView.setImageBitmap(bitmap);
        // the page index lets the save task find this layout again
        layout.setTag(position);
        container.addView(layout);
        return layout;
    }

    @Subscribe
    public void onTouchImageViewRotationPaddingChangeEvent(CountHolder countHolder) {
        // For example, a count of 40 becomes padding 20, while -1 is kept unhalved.
        rotationPadding = countHolder.getCount();
        if(rotationPadding != -1) {
            rotationPadding /= 2;
        }
    }

    @TargetApi(21)
    public Bitmap renderPage(int pageIndex) {
            if (pdfRenderer == null || pageIndex >= pdfRenderer.getPageCount())
                return null;
            // Half the screen in each dimension is the box every displayed page is fitted into.
            int width = screenSize.x / 2;
            int height = screenSize.y / 2;
            // A per-page cache file keyed by PDF file name and page index; its existence decides
            // whether to render or decode.
            File pdfBitmap = new File(context.getFilesDir(), fileName + "_" + pageIndex);
            if(!pdfBitmap.exists()) {
                PdfRenderer.Page page = pdfRenderer.openPage(pageIndex);

                // Allocated at double the page's reported width and height.
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2,
                        page.getHeight() * 2, Bitmap.Config.ARGB_8888);

                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                page.close();

                SaveBitmapTask saveBitmapTask = new SaveBitmapTask(fileName, pageIndex, context, viewPager);
                saveBitmapTask.startSave(bitmap);

                // The full-size bitmap goes to the save task while a scaled copy is shown at once.
                return scaleBitmap(bitmap, width, height);
            }
            else {
                // A cached PNG is decoded straight to the target size without touching
                // PdfRenderer.
                return ImageHelper.decodeScaledBitmap(new File(context.getFilesDir(), fileName + "_" + pageIndex).getAbsolutePath(), width, height);
            }
    }

    private class SaveBitmapTask extends AsyncTask<Bitmap, Void, Integer> {
        private String fileName;
        private int pageIndex;
        private Context context;
        private SO_VerticalViewPager viewPager;

        private SaveBitmapTask(String fileName, int pageIndex, Context context, SO_VerticalViewPager viewPager) {
            this.fileName = fileName;
            this.pageIndex = pageIndex;
            this.context = context;
            this.viewPager = viewPager;
        }

        @Override
        protected Integer doInBackground(Bitmap... bitmap) {
            // A null or empty argument writes nothing but still reports the page index, so
            // onPostExecute still refreshes the page.
            if(bitmap != null && bitmap.length > 0 && bitmap[0] != null) {
                File thumbFile = new File(context.getFilesDir(), fileName + "_" + pageIndex);
                FileOutputStream os = null;
                try {
                    os = new FileOutputStream(thumbFile);
                    // PNG is lossless, so the quality value 100 has no effect.
                    bitmap[0].compress(Bitmap.CompressFormat.PNG, 100, os);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            return pageIndex;
        }

        public void startSave(Bitmap... params) {
            // THREAD_POOL_EXECUTOR lets several page saves run in parallel instead of queuing on
            // AsyncTask's default serial executor.
            executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        }

        @Override
        protected void onPostExecute(Integer pageIndex) {
            super.onPostExecute(pageIndex);
            // The boxed Integer matches the position tag set in instantiateItem; if that page was
            // destroyed meanwhile, nothing is updated.
            View view = viewPager.findViewWithTag(pageIndex);
            if(view != null && view instanceof RelativeLayout) {
                View touchImageView = view.findViewWithTag(SO_TouchImageView.class.getSimpleName());
                if(touchImageView != null && touchImageView instanceof SO_TouchImageView) {
                    ((SO_TouchImageView)touchImageView).setImageBitmap(renderPage(pageIndex));
                }
            }
        }
    }

    /**
     * Returns a copy fitting inside the wanted box with the aspect ratio kept. For 1000x2000 into
     * 540x960, the area 2,000,000 exceeds 518,400, the ratio is min(0.54, 0.48) = 0.48, and the
     * result is 480x960.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int imageSize = bitmapWidth * bitmapHeight;
        int wantedSize = wantedWidth * wantedHeight;

        // Smaller images are enlarged against the tighter side: for 200x400 into 540x960, 2.7 is
        // not below 2.4, so the else branch gives 0.5 * 960 = 480 by 960.
        if (imageSize < wantedSize) {
            if((float) wantedWidth / bitmapWidth < (float) wantedHeight / bitmapHeight) {
                return Bitmap.createScaledBitmap(bitmap, wantedWidth, (int) ((float) bitmapHeight / bitmapWidth * wantedWidth), true);
            }
            else {
                return Bitmap.createScaledBitmap(bitmap, (int) ((float) bitmapWidth / bitmapHeight * wantedHeight), wantedHeight, true);
            }
        }

        float ratio = Math.min(
                (float) wantedWidth / bitmapWidth,
                (float) wantedHeight / bitmapHeight);

        int width = (int) (ratio * bitmapWidth);
        int height = (int) (ratio * bitmapHeight);

        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    @TargetApi(21)
    public void unregisterBus() {
        // Once the renderer is nulled, every later renderPage call returns null, including calls
        // from save tasks still finishing.
        if (BaseApplication.getEventBus() != null) {
            if (BaseApplication.getEventBus().isRegistered(this)) {
                BaseApplication.getEventBus().unregister(this);
            }
        }
        if (pdfRenderer != null) {
            pdfRenderer.close();
            pdfRenderer = null;
        }
    }
}
