/*
 * Builds the pages of a horizontal media pager, one RelativeLayout per list entry, each tagged
 * with its Integer position so later calls can find it again with findViewWithTag. For each entry,
 * instantiateItem looks at whether a local file exists for the entry's URL, whether remote loading
 * is allowed, and the MIME type. From these it picks a zoomable image view, a vertical PDF pager
 * (only with pdfEnabled on Lollipop or later), or a 100 dp icon above a DownloadButton. A button
 * click cancels the running transfer, posts the item on the event bus to be opened, or queues a
 * download whose request code is the page position. updateItemView, setDownloadProgress and
 * resetDownloadState find the page again by its tag; the last two use the position field that the
 * latest click set.
 */
package app.media.pdfpager;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import app.base.BaseApplication;
import app.imageloader.ImageLoader;
import app.media.model.DefaultApiResponse;
import app.media.model.DescriptorHolder;
import app.media.model.ThumbnailLoader;
import app.media.thumbnail.MediaFileCleaner;
import app.net.okhttp.HttpOperation;
import app.res.Colors;
import app.res.DefaultIcons;
import app.res.DimenIds;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.ui.base.BaseActivity;

import de.almelor.project.android.baseui.viewpager.SO_ViewPager;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.helper.TextValidator;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.network.tape.SO_ConnectionTaskService;
import de.almelor.project.android.smingo_media.progress.DownloadButton;
import de.almelor.project.android.smingo_media.progress.ProcessButton;
import de.almelor.project.android.smingo_media.viewpager.SO_VerticalViewPager;
import de.almelor.project.android.smingo_media.viewpager.SO_ZoomImageViewPager;
import de.almelor.project.android.smingo_media.zoomimage.SO_TouchImageView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * Each page's key object is the page view itself, so isViewFromObject compares identity and
 * destroyItem casts the key straight back to the RelativeLayout that instantiateItem returned.
 */
@SuppressWarnings({
    "unused",
    "ConstantConditions"
})
public class MediaDetailPagerAdapter extends PagerAdapter {
    
    // When false, every entry without a local file shows a Load button. When true, images load
    // from the network and PDF entries (if enabled) start their download as soon as the page is
    // built.
    protected boolean remoteAllowed;
    protected Context context;
    protected List<MediaItem2> items;
    // -1 means unset: the padding code applies a side only when its value differs from -1.
    protected int bottomPadding = -1, leftPadding = -1;
    // Only the icon-and-button pages use this flag; image and PDF pages ignore it, though image
    // views still get leftPadding through setPaddingLeft.
    protected boolean paddingEnabled = false;
    // Switches loadImage to ImageLoader.loadImageInternal with the item's own URL instead of the
    // URL-based loaders.
    protected boolean useFullImage = false;
    
    // Copied onto every HttpOperation built here; the two array constructors never set it, so it
    // stays null for them.
    protected String uuid;
    // Supplies a new HttpOperation for each request; while null, neither loadPdf nor onItemClicked
    // queues anything.
    protected RequestProvider requestProvider;
    // Written only by onItemClicked. setDownloadProgress and resetDownloadState read it when their
    // runnable runs, so they act on the page of the most recent click.
    protected int position;
    
    public MediaDetailPagerAdapter(Context context, MediaItem2[] items, boolean remoteAllowed, boolean paddingEnabled, int leftPadding, int bottomPadding, RequestProvider requestProvider) {
        // Delegates with useFullImage false and no uuid.
        this(context, items, remoteAllowed, paddingEnabled, leftPadding, bottomPadding, false, requestProvider);
    }
    
    public MediaDetailPagerAdapter(Context context, MediaItem2[] items, boolean remoteAllowed, boolean paddingEnabled, int leftPadding, int bottomPadding, boolean useFullImage, RequestProvider requestProvider) {
        // Arrays.asList returns a fixed-size list backed by the array, so adding or removing
        // entries later throws UnsupportedOperationException.
        this.items = Arrays.asList(items);
        
        this.context = context;
        this.remoteAllowed = remoteAllowed;
        this.leftPadding = leftPadding;
        this.paddingEnabled = paddingEnabled;
        this.bottomPadding = bottomPadding;
        this.useFullImage = useFullImage;
        this.requestProvider = requestProvider;
    }
    
    public MediaDetailPagerAdapter(Context context, List<MediaItem2> items, boolean remoteAllowed, boolean paddingEnabled, int leftPadding, int bottomPadding, boolean useFullImage, String uuid, RequestProvider requestProvider) {
        // The list is kept by reference, so later changes by the caller show up in getCount and on
        // the next rebuild of the pages.
        this.items = items;
        
        this.context = context;
        this.remoteAllowed = remoteAllowed;
        this.leftPadding = leftPadding;
        this.paddingEnabled = paddingEnabled;
        this.bottomPadding = bottomPadding;
        this.useFullImage = useFullImage;
        this.uuid = uuid;
        this.requestProvider = requestProvider;
    }
    
    public MediaDetailPagerAdapter(Context context, List<MediaItem2> items, boolean remoteAllowed, boolean paddingEnabled, boolean useFullImage, String uuid, RequestProvider requestProvider) {
        // Passes -1 for both paddings, so no padding is applied until the setters are called.
        this(context, items, remoteAllowed, paddingEnabled, -1, -1, useFullImage, uuid, requestProvider);
    }
    
    // Affects only pages built afterwards, because padding is read in instantiateItem.
    public void setBottomPadding(int bottomPadding) {
        this.bottomPadding = bottomPadding;
    }
    
    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
    }
    
    
    // Rebuilds one page once its file may exist locally. The processing flag is cleared first in
    // every case, so a later click on the same item can start a new download.
    public void updateItemView(int position, SO_ZoomImageViewPager pager) {
        // Positions past the end are ignored; a negative position is not checked and reaches
        // items.get.
        if (context == null || items == null || position >= items.size()) {
            return;
        }
        MediaItem2 item = items.get(position);
        if (item != null) {
            item.setIsProcessingDownload(false);
            // With remote loading on, image pages already show the network image, so only the
            // offline layout needs replacing here.
            if (!remoteAllowed && item.getMimetype().contains("image")) {
                View view = pager.findViewWithTag(position);
                // Without a stored file the page is left as it is. Replacing it removes the Load
                // button and the progress bar along with it.
                if (view != null && view instanceof RelativeLayout && FileHelper.fileExistsForKey(context, item.getUrl())) {
                    RelativeLayout relativeLayout = ((RelativeLayout) view);
                    relativeLayout.removeAllViews();
                    
                    SO_TouchImageView imageView = new SO_TouchImageView(context);
                    imageView.setPaddingLeft(leftPadding);
                    imageView.setTag("SO_TouchImageView");
                    
                    relativeLayout.addView(imageView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    
                    // Passes a null progress bar because removeAllViews has just taken the page's
                    // old one out of the layout.
                    loadImage(false, item, context, imageView, null);
                }
            }
            else if (pdfEnabled && item.getMimetype().contains("pdf") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                View view = pager.findViewWithTag(position);
                if (view != null && view instanceof RelativeLayout && FileHelper.fileExistsForKey(context, item.getUrl())) {
                    RelativeLayout relativeLayout = ((RelativeLayout) view);
                    relativeLayout.removeAllViews();
                    
                    SO_VerticalViewPager pdfViewer = new SO_VerticalViewPager(context);
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    pdfViewer.setTag("SO_VerticalViewPager");
                    relativeLayout.addView(pdfViewer, textParams);
                    
                    ProgressBar progressBar = ((ProgressBar) view.findViewWithTag("ProgressBar"));
                    if (progressBar != null) {
                        progressBar.setVisibility(View.GONE);
                    }
                    // true makes loadPdf open the stored file in the new vertical pager instead of
                    // queuing another download.
                    loadPdf(true, item, context, position, pdfViewer);
                }
            } else {
                // findViewWithTag may return null here when the page is not currently attached,
                // in which case there is no button to update.
                View page = pager.findViewWithTag(position);
                // Covers every other case, including images while remote loading is on: only the
                // button's progress moves to 100; no view is rebuilt.
                View view = page != null ? page.findViewById(ViewIds.fragment_mediadetail_button_id) : null;
                if (view != null && view instanceof DownloadButton) {
                    ((DownloadButton) view).setProgress(100);
                }
            }
        }
    }
    
    // One listener is shared by every action button and forwards to onItemClicked, which
    // subclasses may override.
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onItemClicked(view);
        }
    };
    
    // Defaults to false. While false, PDF entries fall through to the icon-and-button page, both
    // for local files and for remote ones.
    protected boolean pdfEnabled = false;
    
    // isNotImageItem true loads a small preview into the icon slot; false loads the item itself at
    // screen size into a zoom view.
    protected void loadImage(boolean isNotImageItem, MediaItem2 item, Context context, ImageView imageView, ProgressBar progressBar) {
        if (isNotImageItem) {
            // With no thumbnail URL, the icon is picked from the MIME type through
            // MediaFileCleaner.getMimeIcon, and no network call is made.
            if (item.getImageurl() == null || item.getImageurl().isEmpty()) {
                imageView.setImageDrawable(MediaFileCleaner.getMimeIcon(context, item.getMimetype()));
            } else {
                if (useFullImage) {
                    // In full-image mode the preview decodes the item's own URL, bounded to 50 dp
                    // on each side, and ignores imageurl.
                    ImageLoader.loadImageInternal(context, imageView, null, item.getUrl(), false, DisplayUtils.dpToPx(50, context), DisplayUtils.dpToPx(50, context), progressBar, null, false);
                } else {
                    ImageLoader.loadUrlImage(item.getImageurl(), imageView, context, progressBar);
                }
            }
        } else {
            // The context must be a BaseActivity; any other Context type throws ClassCastException
            // here. The screen size in pixels is the decode bound.
            Point size = DisplayUtils.getScreenSize(((BaseActivity) context).getWindowManager());
            if (useFullImage) {
                ImageLoader.loadImageInternal(context, imageView, null, item.getUrl(), false, size.x, size.y, progressBar, null, false);
            } else {
                ImageLoader.loadUrlImageSizedWithProgress(item.getUrl(), imageView, context, false, item.getUrl(), size.x, size.y, progressBar);
            }
        }
    }
    
    // isPdf true binds the stored file to the given viewer. false queues a download and leaves the
    // viewer untouched; instantiateItem passes null then.
    protected void loadPdf(boolean isPdf, MediaItem2 item, Context context, int position, SO_VerticalViewPager imageView) {
        if (isPdf) {
            if (imageView != null) {
                String fileName = item.getUrl();
                // The URL is cleaned the same way resetDownloadState cleans it before deleting, so
                // both steps derive the same file name.
                if (TextValidator.containsInvalidChars(fileName)) {
                    fileName = TextValidator.removeInvalidChars(fileName);
                }
                // Resolved under the app's internal files directory, not the path the URL names.
                File pdfFile = new File(context.getFilesDir(), fileName);
                // destroyItem later calls unregisterBus on this adapter, so each adapter created
                // here is released when its page is destroyed.
                imageView.setAdapter(new PdfPagerAdapter(context, pdfFile, imageView, leftPadding));
            }
        } else {
            if (requestProvider != null) {
                DefaultApiResponse response = new DefaultApiResponse();
                // Uses the same fixed retry count as onItemClicked. The request code is the page
                // position, which lets the response be matched to its page.
                response.setRetryCount(987);
                response.setRequestCode(position);
                HttpOperation operation = requestProvider.getConnectionRequest();
                operation.setURLString(item.getUrl());
                operation.setHttpMode(0);
                operation.setUuid(this.uuid);
                response.setOperation(operation);
                // The queue comes from the application's extras. The task is only enqueued here;
                // when it runs depends on the queue.
                ConnectionTaskQueue connectionTaskQueue = BaseApplication.getExtra(ConnectionTaskQueue.class);
                connectionTaskQueue.add(new SO_ConnectionTask(response, true, true));
            }
        }
    }
    
    // Before removing a page, unregisters its PDF adapter from the bus if the page holds a
    // vertical PDF pager with an adapter set.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof View) {
            View view = ((View) object);
            
            if (view.findViewWithTag("SO_VerticalViewPager") != null) {
                PagerAdapter adapter = (((SO_VerticalViewPager) view.findViewWithTag("SO_VerticalViewPager")).getAdapter());
                if (adapter != null) {
                    ((PdfPagerAdapter) adapter).unregisterBus();
                }
            }
        }
        
        // The cast holds because instantiateItem returns a RelativeLayout for every position,
        // including empty pages.
        container.removeView((RelativeLayout) object);
    }
    
    // Stores the item as the default tag and the position under a keyed tag; onItemClicked reads
    // both back. The fixed id is how updateItemView, setDownloadProgress and resetDownloadState
    // find the button.
    private DownloadButton createActionButton(String title, MediaItem2 item, int position) {
        DownloadButton downloadButton = new DownloadButton(context);
        downloadButton.setText(title);
        downloadButton.setId(ViewIds.fragment_mediadetail_button_id);
        downloadButton.setTag(item);
        downloadButton.setTag(ViewIds.fragment_mediadetail_position_tag, Integer.valueOf(position));
        downloadButton.setOnClickListener(itemClickListener);
        // In progress mode the button shows the given title when idle, Cancel while loading and
        // Open when complete.
        downloadButton.setMode(DownloadButton.ButtonMode.PROGRESS);
        downloadButton.setBackgroundCompat(context.getResources().getDrawable(DefaultIcons.shape_button));
        downloadButton.setNormalText(title);
        downloadButton.setLoadingText(context.getResources().getString(ResourceIds.STR_Cancel));
        downloadButton.setCompleteText(context.getResources().getString(ResourceIds.STR_Open));
        downloadButton.setTextColor(context.getResources().getColor(Colors.primary_color));
        return downloadButton;
    }
    
    @Override
    public int getCount() {
        // A null list yields zero pages, so instantiateItem is never called for it.
        return items != null ? items.size() : 0;
    }
    
    
    public List<MediaItem2> getItems() {
        return items;
    }
    
    // Linear scan that skips null entries and returns the first match. With duplicate ids, only
    // the earliest entry is ever updated; with no match it returns null.
    protected MediaItem2 findItemById(long id) {
        List<MediaItem2> items = this.items;
        if (items != null && items.size() > 0) {
            for (MediaItem2 inListItem : items) {
                if (inListItem != null) {
                    if (inListItem.getId() == id) {
                        return inListItem;
                    }
                }
            }
        }
        return null;
    }
    
    
    // The three outcomes are chosen in order: cancel if the button is loading, otherwise open the
    // file if it is stored, otherwise start a download if online.
    protected void onItemClicked(View view) {
        // user clicked a item: cancel a running load, open the item or start loading it
        MediaItem2 item2 = (MediaItem2) view.getTag();
        // Unboxes the Integer tag set by createActionButton. Any other clickable view routed here
        // without that tag throws. Storing the value in the field points later progress and reset
        // calls at this page.
        position = (int) view.getTag(ViewIds.fragment_mediadetail_position_tag);
        
        boolean isButton = view instanceof DownloadButton;
        boolean isLoading = false;
        if (isButton) {
            DownloadButton button = ((DownloadButton) view);
            isLoading = button.isLoading();
        }
        if (isLoading) {
            // The flag is cleared on the list's entry with the same id, and then the service's
            // current task is cancelled, whatever item that task belongs to.
            MediaItem2 found = findItemById(item2.getId());
            if (found != null) {
                found.setIsProcessingDownload(false);
            }
            SO_ConnectionTaskService.cancelCurrentTask();
        }
        else if (item2 != null && !item2.isProcessingDownload()) {
            String url = item2.getUrl();
            if (url != null) {
                // A stored file is handed to whoever listens on the event bus, wrapped in a
                // DescriptorHolder, rather than opened here.
                if (FileHelper.fileExistsForKey(context, url)) {
                    // open
                    BaseApplication.getEventBus().post(new DescriptorHolder(item2));
                } else {
                    // download
                    if (NetworkUtils.isOnline(context)) {
                        // Without a requestProvider the click does nothing, and no offline message
                        // is shown either.
                        if (requestProvider != null) {
                            MediaItem2 found = findItemById(item2.getId());
                            if (found != null) {
                                // Sets the flag before queuing, so a second click arriving before
                                // the download starts is already ignored.
                                found.setIsProcessingDownload(true);
                            }
                            DefaultApiResponse response = new DefaultApiResponse();
                            response.setRetryCount(987);
                            response.setRequestCode(position);
                            HttpOperation operation = requestProvider.getConnectionRequest();
                            operation.setURLString(url);
                            operation.setHttpMode(0);
                            operation.setUuid(this.uuid);
                            response.setOperation(operation);
                            if (isButton) {
                                ProcessButton b = ((DownloadButton) view);
                                // Progress is set to 1 only if the button already reports itself
                                // as loading.
                                if (((DownloadButton) b).isLoading()) {
                                    b.setProgress(1);
                                }
                            }
                            ConnectionTaskQueue connectionTaskQueue = BaseApplication.getExtra(ConnectionTaskQueue.class);
                            connectionTaskQueue.add(new SO_ConnectionTask(response, true, true));
                        }
                    } else {
                        // no connection
                        Toast.makeText(context, ResourceIds.STR_Offline, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity suffices because each page view is its own key object.
        return view == object;
    }
    
    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all pages,
        // which is how changed item state reaches the screen.
        return POSITION_NONE;
    }
    
    // Posted to the UI thread so it can be called from a download callback. It updates only the
    // button of the page the latest click recorded in position.
    public void setDownloadProgress(final int progressElement, final SO_ViewPager viewPager) {
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // findViewWithTag matches by equals, so the autoboxed field finds the Integer tag
                // from instantiateItem. For example, a click on page 3 stores 3, and the lookup
                // returns the page tagged Integer 3; if that page has been destroyed it returns
                // null and nothing happens.
                View view = viewPager.findViewWithTag(position);
                if (view != null) {
                    View _b = (View) view.findViewById(ViewIds.fragment_mediadetail_button_id);
                    if (_b != null && _b instanceof DownloadButton) {
                        DownloadButton button = ((DownloadButton) _b);
                        button.setProgress(progressElement);
                    }
                }
            }
        });
    }
    
    
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        RelativeLayout relativeLayout;
        
        // A null entry gets an empty page.
        MediaItem2 item = items.get(position);
        if (item != null) {
            relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    
            // Added first, so the content added afterwards draws above it. Image pages pass it to
            // the loaders.
            ProgressBar progressBar = new ProgressBar(context);
            progressBar.setTag("ProgressBar");
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            relativeLayout.addView(progressBar, progressParams);
            
            
            if (FileHelper.fileExistsForKey(context, item.getUrl())) {
                // The MIME type is null-checked here but used unchecked in the remote branches
                // below.
                if (item.getMimetype() != null && item.getMimetype().contains("image")) {
                    SO_TouchImageView imageView = new SO_TouchImageView(context);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageView.setPaddingLeft(leftPadding);
                    // Tapping the image posts a ThumbnailLoader for the tapped view on the event
                    // bus; this adapter handles nothing more for the tap.
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            BaseApplication.getEventBus().post(new ThumbnailLoader((ImageView) view));
                        }
                    });
                    imageView.setTag("SO_TouchImageView");
    
                    RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    
                    relativeLayout.addView(imageView, textParams);
    
                    loadImage(false, item, context, imageView, progressBar);
                } else {
                    if (pdfEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && item.getMimetype() != null && item.getMimetype().contains("pdf")) {
                        SO_VerticalViewPager pdfViewer = new SO_VerticalViewPager(context);
                        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        pdfViewer.setTag("SO_VerticalViewPager");
                        relativeLayout.addView(pdfViewer, textParams);
    
                        loadPdf(true, item, context, position, pdfViewer);
                        // Hidden right away because loadPdf is not given the progress bar.
                        progressBar.setVisibility(View.GONE);
                    }
                    else {
                        LinearLayout linearLayout = new LinearLayout(context);
                        linearLayout.setOrientation(LinearLayout.VERTICAL);
                        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            
                        ImageView imageView = new ImageView(context);
                        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(100, context), DisplayUtils.dpToPx(100, context));
            
                        // Labelled Open because the file is stored: a click goes straight to the
                        // event bus.
                        DownloadButton button = createActionButton(context.getString(ResourceIds.STR_Open), item, position);
                        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        buttonLayoutParams.setMargins(0, (int) context.getResources().getDimension(DimenIds.default_element_spacing), 0, 0);
            
                        linearLayout.addView(imageView, layoutParams);
                        linearLayout.addView(button, buttonLayoutParams);
            
                        if (paddingEnabled) {
                            boolean isTablet = BaseApplication.isTablet();
                            // Every tablet counts as landscape whatever its orientation; a phone
                            // counts only in landscape. Example: a phone in portrait with
                            // bottomPadding 48 gets padding (0, 0, 0, 48) and leftPadding is
                            // ignored.
                            boolean landscape = ((!isTablet && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) || isTablet);
                            if (landscape) {
                                if (leftPadding != -1) {
                                    linearLayout.setPadding(leftPadding, 0, 0, 0);
                                }
                            } else {
                                if (bottomPadding != -1) {
                                    linearLayout.setPadding(0, 0, 0, bottomPadding);
                                }
                            }
                        }
            
                        imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            
                        relativeLayout.addView(linearLayout, imageParams);
            
                        // true selects the preview path: a thumbnail URL or MIME icon in the 100
                        // dp box.
                        loadImage(true, item, context, imageView, progressBar);
                    }
                }
            }
            else {
                // No stored file: what the page shows depends on whether network loading is
                // permitted.
                if (remoteAllowed) {
                    if (item.getMimetype().contains("image")) {
                        SO_TouchImageView imageView = new SO_TouchImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setPaddingLeft(leftPadding);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                BaseApplication.getEventBus().post(new ThumbnailLoader((ImageView) view));
                            }
                        });
                        imageView.setTag("SO_TouchImageView");
    
                        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        textParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    
                        relativeLayout.addView(imageView, textParams);
    
                        // Loads the full image from its URL; no local file is written by this step
                        // itself.
                        loadImage(false, item, context, imageView, progressBar);
                    }
                    else {
                        if (pdfEnabled && item.getMimetype().contains("pdf") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            SO_VerticalViewPager pdfViewer = new SO_VerticalViewPager(context);
                            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            pdfViewer.setTag("SO_VerticalViewPager");
                            relativeLayout.addView(pdfViewer, textParams);
                            
                            // The download is queued straight away with no viewer. The empty
                            // vertical pager stays until updateItemView replaces it after the file
                            // exists.
                            loadPdf(false, item, context, position, null);
                        }
                        else {
                            LinearLayout linearLayout = new LinearLayout(context);
                            linearLayout.setOrientation(LinearLayout.VERTICAL);
                            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                            
                            ImageView imageView = new ImageView(context);
                            RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(100, context), DisplayUtils.dpToPx(100, context));
                            
                            // Labelled Load, since a click here starts a download rather than
                            // opening a file.
                            DownloadButton button = createActionButton(context.getString(ResourceIds.STR_Load), item, position);
                            LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            buttonLayoutParams.setMargins(0, (int) context.getResources().getDimension(DimenIds.default_element_spacing), 0, 0);
                            
                            linearLayout.addView(imageView, layoutParams);
                            linearLayout.addView(button, buttonLayoutParams);
                            
                            if (paddingEnabled) {
                                boolean isTablet = BaseApplication.isTablet();
                                boolean landscape = ((!isTablet && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) || isTablet);
                                if (landscape) {
                                    if (leftPadding != -1) {
                                        linearLayout.setPadding(leftPadding, 0, 0, 0);
                                    }
                                } else {
                                    if (bottomPadding != -1) {
                                        linearLayout.setPadding(0, 0, 0, bottomPadding);
                                    }
                                }
                            }
                            
                            imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            
                            relativeLayout.addView(linearLayout, imageParams);
                            
                            loadImage(true, item, context, imageView, progressBar);
                        }
                    }
            
                } else {
                    // Remote loading disabled: every entry type shows a preview and a Load button,
                    // so nothing is fetched until the user clicks.
                    LinearLayout linearLayout = new LinearLayout(context);
                    linearLayout.setOrientation(LinearLayout.VERTICAL);
                    linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        
                    ImageView imageView = new ImageView(context);
                    RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(100, context), DisplayUtils.dpToPx(100, context));
        
                    DownloadButton button = createActionButton(context.getString(ResourceIds.STR_Load), item, position);
                    LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    buttonLayoutParams.setMargins(0, (int) context.getResources().getDimension(DimenIds.default_element_spacing), 0, 0);
        
                    linearLayout.addView(imageView, layoutParams);
                    linearLayout.addView(button, buttonLayoutParams);
        
                    if (paddingEnabled) {
                        boolean isTablet = BaseApplication.isTablet();
                        boolean landscape = ((!isTablet && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) || isTablet);
                        if (landscape) {
                            if (leftPadding != -1) {
                                linearLayout.setPadding(leftPadding, 0, 0, 0);
                            }
                        } else {
                            if (bottomPadding != -1) {
                                linearLayout.setPadding(0, 0, 0, bottomPadding);
                            }
                        }
                    }
        
                    imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        
                    relativeLayout.addView(linearLayout, imageParams);
        
                    loadImage(true, item, context, imageView, progressBar);
                }
            }
        } else {
            relativeLayout = new RelativeLayout(context);
        }
        // Set on every page, empty ones included, so position lookups never miss a page that is
        // attached.
        relativeLayout.setTag(position);
        // PagerAdapter requires instantiateItem to add the view to the container itself.
        container.addView(relativeLayout);
        return relativeLayout;
    }
    
    
    // Undoes a download for the page in position: zeroes the button, clears the item's processing
    // flag and deletes its stored file.
    public void resetDownloadState(final SO_ViewPager viewPager) {
        ((BaseActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = viewPager.findViewWithTag(position);
                if (view != null) {
                    View _b = (View) view.findViewById(ViewIds.fragment_mediadetail_button_id);
                    if (_b != null && _b instanceof DownloadButton) {
                        DownloadButton button = ((DownloadButton) _b);
                        button.setProgress(0);
                    }
    
                    // drop the state and the local file of the item whose download was reset
                    if (items != null && position < items.size()) {
                        MediaItem2 item = items.get(position);
                        if (item != null && item.getUrl() != null && !item.getUrl().isEmpty()) {
                            item.setIsProcessingDownload(false);
    
                            // Existence is checked with the raw URL key, while the delete uses the
                            // cleaned name that loadPdf also uses to open the file.
                            if (FileHelper.fileExistsForKey(context, item.getUrl())) {
                                String fileName = item.getUrl();
                                if (TextValidator.containsInvalidChars(fileName)) {
                                    fileName = TextValidator.removeInvalidChars(fileName);
                                }
                                FileHelper.deleteFile(fileName);
                            }
                        }
                    }
                }
            }
        });
    }
}
