/*
 * Supplies a ViewPager with one zoomable image view per scanned page, plus a trailing
 * source-chooser view while the page limit allows another page. Each page view starts a
 * ThumbnailLoadTask. For unfiltered pages that task decodes a reduced image itself; for filtered
 * pages it hands off to an ImageLoadTask that scales and filters the image. Either task then
 * displays the bitmap, stores it on the page and, for pages flagged for auto-crop, feeds one
 * shared DetectionTask that finds corners in the background and redraws the page. Chooser clicks
 * go through onAction, which checks permissions before asking the hosting activity to take or pick
 * an image.
 */
package de.almelor.project.android.smingo_valvono.detection.pager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.base.BaseActivity;
import app.base.BaseApplication;
import app.valvono.LayoutIds;
import app.resources3.ViewIds;
import app.valvono.processing.ScanDocument;
import app.media.model.LoadFlag;

import de.almelor.project.android.helper.ImageHelper;
import de.almelor.project.android.helper.PermissionHelper;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.helper.ValvoNoUtils;
import de.almelor.project.android.smingo_valvono.gson.SO_LivePreviewResult;
import de.almelor.project.android.smingo_media.zoomimage.SO_TouchImageView;

import java.util.ArrayList;
import java.util.List;

public class DocumentPagerAdapter extends PagerAdapter {

    private Context context;
    private List<ScanDocument> pages;
    /**
     * The detection task that load tasks enqueue auto-crop pages onto while it runs; it is
     * replaced whenever a new task has to be started.
     */
    private DetectionTask previewTask;
    /**
     * Set by the first accepted chooser click and cleared only through setClickLocked, so further
     * chooser taps are ignored until the owner unlocks it.
     */
    private boolean clickLocked = false;
    private Point screenSize;
    /**
     * While true, destroyItem only detaches views and leaves each page's data intact.
     */
    private boolean keepResources = false;
    /**
     * Stored in PermissionHelper together with the action code when a permission check fails.
     */
    private String tag;

    /**
     * The context must be an SO_DetectionActivity, since it is cast to that type here to read the
     * display size and later to start camera and gallery actions.
     */
    DocumentPagerAdapter(Context context, List<ScanDocument> pages, String tag) {
        this.context = context;
        this.pages = pages;
        this.screenSize = ValvoNoUtils.getDisplaySize(((SO_DetectionActivity)context).getWindowManager());
        this.tag = tag;
    }

    ScanDocument getPage(int position) {
        return pages.get(position);
    }

    /**
     * Codes 40 and 60 check the camera permission and then call takePhoto or takeDocument with the
     * current page count (0 when pages is null). Code 50 checks storage and calls pickPhoto. On
     * success the stored PermissionHelper tag is cleared; on failure the pending code and this
     * adapter's tag are recorded there instead. Unknown codes do nothing.
     */
    void onAction(int actionCode) {
        switch (actionCode) {
            case 40: {
                if (PermissionHelper.checkCameraPermission((Activity) context)) {
                    PermissionHelper.setTag(null);
                    ((SO_DetectionActivity)context).takePhoto(40, pages != null ? pages.size() : 0);
                } else {
                    PermissionHelper.setTag(actionCode);
                    PermissionHelper.setPath(this.tag);
                }
                break;
            }
            case 50: {
                if (PermissionHelper.checkStoragePermission((Activity) context)) {
                    PermissionHelper.setTag(null);
                    ((SO_DetectionActivity)context).pickPhoto(actionCode);
                } else {
                    PermissionHelper.setTag(actionCode);
                    PermissionHelper.setPath(this.tag);
                }
                break;
            }
            case 60: {
                if (PermissionHelper.checkCameraPermission((Activity) context)) {
                    PermissionHelper.setTag(null);
                    ((SO_DetectionActivity) context).takeDocument(actionCode, pages != null ? pages.size() : 0);
                } else {
                    PermissionHelper.setTag(actionCode);
                    PermissionHelper.setPath(this.tag);
                }
                break;
            }
        }
    }

    void setKeepResources(boolean keepResources) {
        this.keepResources = keepResources;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        container.removeView((RelativeLayout)object);
        // Clearing is skipped while keepResources is set, and a position past the list end, the
        // chooser item, has no page to clear.
        if (!keepResources) {
            if (pages != null) {
                if (position < pages.size() && pages.get(position) != null) {
                    pages.get(position).clear();
                }
            }
        }
    }

    @Override
    public int getCount() {

        if (pages != null) {
            // One extra item is counted for the chooser unless a nonzero maximum is already
            // reached; a maximum of 0 means no limit. With a maximum of 5, three pages give 4
            // items and five pages give 5.
            return (((SO_DetectionActivity.getMaxPageCount() != 0) && (pages.size() < SO_DetectionActivity.getMaxPageCount())) || (SO_DetectionActivity.getMaxPageCount() == 0)) ? pages.size() + 1 : pages.size();
        }

        // Without a page list only the chooser item is counted.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        // The layout returned by instantiateItem is itself the key object, so identity comparison
        // is enough.
        return view == object;
    }


    @Override
    @NonNull
    public Object instantiateItem(@NonNull final ViewGroup container, final int position)
    {
        // Positions below the page count show a page; any position at or past it shows the
        // chooser, which getCount only offers in the last slot.
        if (pages != null) {
            if (position < pages.size()) {
                // Display document page
                RelativeLayout pageViewLayout = new RelativeLayout(context);

                pageViewLayout.setTag(position);

                RelativeLayout.LayoutParams imageViewParams = new RelativeLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

                SO_TouchImageView imageView = new SO_TouchImageView(context);
                imageView.setId(ViewIds.imageview_viewpager);
                imageView.setTag("SO_TouchImageView");
                imageView.setMaxZoom(10f);
                // A tap on the image posts LoadFlag(true) on the application's event bus.
                imageView.setOnClickListener(v -> BaseApplication.getEventBus().post(new LoadFlag(true)));
                pageViewLayout.addView(imageView, imageViewParams);

                ProgressBar progressBar = new ProgressBar(context);
                RelativeLayout.LayoutParams progressBarLayout = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                progressBarLayout.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                pageViewLayout.addView(progressBar, progressBarLayout);

                // The progress bar stays visible until one of the loader tasks hides it.
                new ThumbnailLoadTask(position, imageView, context, progressBar).startOnPool();

                container.addView(pageViewLayout);
                return pageViewLayout;
            }

            if (position >= pages.size()) {
                // Append source chooser view
                RelativeLayout librarian = new RelativeLayout(context);

                librarian.setTag(position);

                RelativeLayout chooserLayout = (RelativeLayout) LayoutInflater.from(context).inflate(LayoutIds.fragment_ds_chooser, container, false);
                librarian.addView(chooserLayout);
                container.addView(librarian);

                // Chooser buttons carry their action code as an Integer tag; a click on a view
                // without one is ignored and does not set the lock.
                ValvoNoUtils.setupChooserViews(true, context, chooserLayout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!clickLocked) {
                            if ((v.getTag() != null) && (v.getTag() instanceof Integer)) {
                                clickLocked = true;
                                int actionCode = (int) v.getTag();
                                onAction(actionCode);
                            }
                        }
                    }
                });

                return librarian;
            }

        }

        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(@NonNull Object object)
    {
        // Returning POSITION_NONE makes ViewPager treat every item as changed on
        // notifyDataSetChanged, so all views are rebuilt and the chooser moves behind newly added
        // pages.
        return POSITION_NONE;
    }

    public void setClickLocked(boolean clickLocked){
        this.clickLocked = clickLocked;
    }

    /**
     * Works through a FIFO queue of pages on a pool thread and returns no result object. Pages can
     * be added while isRunning() is true; running is set in onPreExecute and cleared in
     * onPostExecute.
     */
    private class DetectionTask extends AsyncTask<Void, Void, SO_LivePreviewResult.SO_LivePreviewResultItem> {

        /**
         * Bundles a page with its list index and the views showing it, so the redraw after
         * detection lands in the right place.
         */
        private class QueueEntry{
            private ScanDocument page;
            private SO_TouchImageView imageView;
            private ProgressBar progressBar;
            private int index;

            QueueEntry(int index, ScanDocument page, ProgressBar progressBar, SO_TouchImageView imageView){
                this.index = index;
                this.page = page;
                this.progressBar = progressBar;
                this.imageView = imageView;
            }

            public ScanDocument getPage() {
                return page;
            }

            public SO_TouchImageView getImageView(){
                return imageView;
            }

            public int getIndex(){
                return index;
            }

            public ProgressBar getProgressBar(){
                return progressBar;
            }
        }

        /**
         * Created in the constructor; the background loop and enqueue access it inside
         * synchronized blocks.
         */
        private List<QueueEntry> queue;
        private Context context;

        private boolean running = false;
        private boolean cancelled = false;
        /**
         * Redraws through a new ThumbnailLoadTask started on the UI thread, because the task
         * touches views and AsyncTask is meant to be started there. The page's autoCrop flag is
         * already cleared, so this reload does not queue the page for detection again.
         */
        private void showResult(QueueEntry result) {
            if ((result != null) && (result.getImageView() != null) && (result.getProgressBar() != null)) {
                ((BaseActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ThumbnailLoadTask(result.getIndex(), result.getImageView(), context, result.getProgressBar()).startOnPool();
                    }
                });
            }
        }

        /**
         * The queue is always empty at this point because the field has no initializer; it then
         * holds the first page. The progress bar is shown at once, so the page looks busy until it
         * is redrawn.
         */
        private DetectionTask(int index, Context context, ScanDocument page, ProgressBar progressBar, SO_TouchImageView imageView) {

            if (queue == null) {
                queue = new ArrayList<QueueEntry>();
            }

            // Add task to queue
            queue.add(new QueueEntry(index, page, progressBar, imageView));

            // Show progressbar
            progressBar.setVisibility(View.VISIBLE);

            this.context = context;
        }

        /**
         * Called only while this task is running; callers check isRunning() before choosing this
         * over a new task.
         */
        void enqueue(int index, ScanDocument page, ProgressBar progressBar, SO_TouchImageView imageView) {
            if (queue == null) {
                queue = new ArrayList<QueueEntry>();
            }

            // Add task to queue
            synchronized (queue) {
                queue.add(new QueueEntry(index, page, progressBar, imageView));
            }

            // Show progressbar
            progressBar.setVisibility(View.VISIBLE);
        }

        public void startOnPool(Void...voids) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, voids);
        }

        boolean isRunning() {
            return this.running;
        }

        @Override
        protected SO_LivePreviewResult.SO_LivePreviewResultItem doInBackground(Void... voids) {
            while(true) {
                QueueEntry entry;
                // The head entry is read under the lock and removed in a separate locked block.
                // The loop ends as soon as it sees an empty queue.
                synchronized (queue) {
                    if (queue.size() == 0) {
                        break;
                    }
                    entry = queue.get(0);
                }
                if ((entry != null) && (entry.getPage() != null)) {
                    // The page is taken from the entry, so it is the page that was queued.
                    ScanDocument page = entry.getPage();
                    synchronized (queue) {
                        queue.remove(0);
                    }
                    if (!cancelled) {
                        // Clearing the flag first keeps the redraw in showResult from queuing this
                        // page again.
                        page.setAutoCrop(false);

                        // Detect the corners if not known yet
                        if (page.getCorners() == null) {
                            try {
                                // Read the image bounds only
                                final BitmapFactory.Options options = new BitmapFactory.Options();
                                // This first decode reads only the width and height, without
                                // allocating pixels.
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(page.getPath(), options);

                                int scaleFactorMax = 320;
                                int scaleFactorPre = 240;

                                int imageHeight = options.outHeight, imageWidth = options.outWidth;

                                options.inJustDecodeBounds = false;
                                // The sample size is derived from the image size and the limits
                                // 240 and 320, so detection works on a reduced preview rather than
                                // the full image.
                                options.inSampleSize = ValvoNoUtils.calculateInSampleSize(imageWidth, imageHeight, scaleFactorPre, scaleFactorMax);

                                // Load preview
                                Bitmap previewBitmap = BitmapFactory.decodeFile(page.getPath(), options);

                                page.setPreview(previewBitmap);

                                // Detect corners
                                PointF[] corners = SO_DetectionActivity.getWrapper().detectCorners(page, true);

                                // Apply the corners if all four were found
                                if ((corners != null) && (corners.length == 4)) {
                                    // Load the full resolution image for its dimensions
                                    Bitmap originalBitmap = BitmapFactory.decodeFile(page.getPath());

                                    // Apply corners
                                    ValvoNoUtils.applyDetectedCorners(context, page, new double[] {corners[0].x, corners[0].y, corners[1].x, corners[1].y, corners[2].x, corners[2].y, corners[3].x, corners[3].y}, previewBitmap.getWidth(), previewBitmap.getHeight(), originalBitmap.getWidth(), originalBitmap.getHeight(), page.getPath(), false);
                                }
                            } catch (RuntimeException e) {
                                // A runtime failure on one page is logged, the page is still
                                // redrawn, and the loop goes on with the next entry.
                                e.printStackTrace();
                            }
                        }

                        // Show the result
                        showResult(entry);
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            this.running = true;
        }

        @Override
        protected void onPostExecute(SO_LivePreviewResult.SO_LivePreviewResultItem result) {
            super.onPostExecute(result);
            // Entries can arrive after the loop saw an empty queue but before running is cleared
            // here, since enqueue callers only check isRunning(). Those entries move to a fresh
            // task: the first through the constructor, the rest through enqueue. previewTask is
            // pointed at that task so later loads join it.
            this.running = false;

            // Entries enqueued after the loop ended are handed to a new task.
            synchronized (queue) {
                if (!queue.isEmpty()) {
                    QueueEntry first = queue.remove(0);
                    DetectionTask next = new DetectionTask(first.getIndex(), context, first.getPage(), first.getProgressBar(), first.getImageView());
                    for (QueueEntry e : queue) {
                        next.enqueue(e.getIndex(), e.getPage(), e.getProgressBar(), e.getImageView());
                    }
                    queue.clear();
                    previewTask = next;
                    next.startOnPool();
                }
            }
        }
    }

    /**
     * Loads the on-screen image for one page, looked up by index in pages each time it is needed.
     */
    private class ThumbnailLoadTask extends AsyncTask<Void, Void, Bitmap> {

        private int index;
        private SO_TouchImageView imageView;
        private ProgressBar progressBar;
        private Context context;

        private ThumbnailLoadTask(int index, SO_TouchImageView imageView, Context context, ProgressBar progressBar) {
            this.index = index;
            this.imageView = imageView;
            this.context = context;
            this.progressBar = progressBar;
        }

        public void startOnPool(Void...voids) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, voids);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {

            try {
                if (index < pages.size()) {

                    // For a page not marked selected, a half-size decode is stored as its preview
                    // first. With inSampleSize 2, a 4000x3000 file becomes 2000x1500.
                    if (!pages.get(index).isSelected()) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inSampleSize = 2;
                        Bitmap thumbBitmap = BitmapFactory.decodeFile(pages.get(index).getPath(), options);
                        pages.get(index).setPreview(thumbBitmap);
                    }

                    // Unfiltered pages are decoded here within a third of the screen, e.g. 360x640
                    // on a 1080x1920 display, reading getName() when present and otherwise
                    // getPath(). Filtered pages go to an ImageLoadTask and this task returns null,
                    // so its onPostExecute does nothing and that task hides the progress bar.
                    if (pages.get(index).getFilterType() == SO_FilterTypeEnum.ORIGINAL) {
                        if (pages.get(index).getName() != null) {
                            return ImageHelper.decodeScaledBitmap(pages.get(index).getName(), screenSize.x / 3, screenSize.y / 3);
                        } else {
                            return ImageHelper.decodeScaledBitmap(pages.get(index).getPath(), screenSize.x / 3, screenSize.y / 3);
                        }
                    } else {
                        new ImageLoadTask(context, index, progressBar, imageView, pages.get(index)).startOnPool();
                    }

                }
            } catch (IndexOutOfBoundsException e) {
                // An index error is logged and the task yields null, leaving the view without a
                // bitmap.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            if (bitmap != null) {
                try {

                    // Hide progressbar
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }

                    // Any getPageCount() other than 1 is passed to rotateBitmap, and the rotated
                    // result replaces the bitmap before it is stored on the page.
                    if (pages.get(index).getPageCount() != 1) {
                        Bitmap newBitmap = SO_DetectionActivity.getWrapper().rotateBitmap(bitmap, pages.get(index).getPageCount());
                        bitmap = newBitmap;
                    }
                    pages.get(index).setBitmap(bitmap);

                    // Display thumbnail
                    if (!bitmap.isRecycled()) {
                        // A recycled bitmap is not set on the view, but the zoom is reset either
                        // way.
                        imageView.setImageBitmap(bitmap);
                    }
                    imageView.setZoom(1);

                    // Auto-crop pages join the running detection task if there is one; otherwise a
                    // new task is created, stored in previewTask and started.
                    if (pages.get(index).isAutoCrop()) {
                        if ((previewTask != null) && previewTask.isRunning()) {
                            previewTask.enqueue(index, pages.get(index), progressBar, imageView);
                        } else {
                            previewTask = new DetectionTask(index, context,  pages.get(index), progressBar, imageView);
                            previewTask.startOnPool();
                        }
                    }

                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Produces the scaled, rotated and filtered image for a page held directly, not looked up by
     * index.
     */
    private class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {

        private int index;
        private SO_TouchImageView imageView;
        private ScanDocument page;
        private Context context;
        private ProgressBar progressBar;

        private ImageLoadTask(Context context, int index, ProgressBar progressBar, SO_TouchImageView imageView, ScanDocument page) {
            this.context = context;
            this.index = index;
            this.imageView = imageView;
            this.page = page;
            this.progressBar = progressBar;
        }

        public void startOnPool(Void...voids) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, voids);
        }

        @Override
        protected Bitmap doInBackground(Void... voids) {

            Bitmap bitmap;

            if (page.getName() != null) {
                // The source is getName() when present, otherwise getPath(), as in
                // ThumbnailLoadTask.
                bitmap = ValvoNoUtils.loadScaledToScreen(context, page.getName());
            } else {
                bitmap = ValvoNoUtils.loadScaledToScreen(context, page.getPath());
            }

            Bitmap locBitmap;
            if (page.getPageCount() != 1) {
                Bitmap newBitmap = SO_DetectionActivity.getWrapper().rotateBitmap(bitmap, page.getPageCount());
                locBitmap = newBitmap;
            } else {
                locBitmap = bitmap;
            }

            // The target is 75% of the screen, e.g. 810x1440 on a 1080x1920 display; the filter is
            // applied to the already scaled bitmap.
            int width = (int) (screenSize.x * 0.75d);
            int height = (int) (screenSize.y * 0.75d);

            return SO_DetectionActivity.getWrapper().applyFilter(ValvoNoUtils.scaleBitmap(locBitmap, width, height), page.getFilterType());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // Nothing is displayed or stored when either view is missing.
            if ((imageView != null) && (progressBar != null)) {

                if (!bitmap.isRecycled()) {
                    imageView.setImageBitmap(bitmap);
                }
                imageView.setZoom(1);

                page.setBitmap(bitmap);

                progressBar.setVisibility(View.GONE);

                // Same hand-off as in ThumbnailLoadTask: join the running detection task or start
                // and store a new one.
                if (page.isAutoCrop()) {
                    if ((previewTask != null) && previewTask.isRunning()) {
                        previewTask.enqueue(index, page, progressBar, imageView);
                    } else {
                        previewTask = new DetectionTask(index, context, page, progressBar, imageView);
                        previewTask.startOnPool();
                    }
                }

            }

        }
    }

}
