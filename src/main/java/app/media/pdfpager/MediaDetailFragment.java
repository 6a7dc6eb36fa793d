/*
 * Shows a list of media items in a zoomable ViewPager and drives sharing, opening, logo fetching
 * and fullscreen toggling through event-bus messages. onCreateView inflates the layout and starts
 * PageLoadTask. That task builds the adapter on a background thread, then installs it, jumps to
 * startPosition and fetches the current item's logo. Responses tagged with pageId either write
 * downloaded bytes into the app's files directory and refresh the page, or reset the adapter's
 * download state on error. Items and flags are read when the adapter is built, so their setters
 * take effect only if called before the view is created.
 */
package app.media.pdfpager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.Subscribe;

import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.PermissionHelper;
import de.almelor.project.android.helper.TextValidator;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;
import de.almelor.project.android.smingo_media.viewpager.SO_ZoomImageViewPager;

import app.base.BaseApplication;
import app.model.ModelStub;
import app.model.Progress;
import app.media.model.DefaultApiResponse;
import app.media.model.DescriptorHolder;
import app.media.model.EnabledHolder;
import app.media.model.IdTimestamp;
import app.media.model.IntentProvider;
import app.media.model.ThumbnailLoader;
import app.media.model.VisibleHolder;
import app.net.okhttp.HttpOperation;
import app.res.Layouts;
import app.res.Menus;
import app.res.Strings;
import app.res.ViewIds;
import app.ui.base.BaseFragment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

public class MediaDetailFragment extends BaseFragment {

    /**
     * Log tag used when a logo fetch succeeds.
     */
    public static final String TAG3 = MediaDetailFragment.class.getSimpleName();

    protected SO_ZoomImageViewPager viewPager;
    protected MediaDetailPagerAdapter pagerAdapter;
    /**
     * Shared by the page listener, the share code and the background load task; set through
     * setItems or setItemsFromArray.
     */
    protected List<MediaItem2> items;
    protected boolean autoPlayEnabled = true;
    protected int startPosition = 0;
    protected boolean repeatEnabled = false;
    protected boolean shareEnabled = true;
    /**
     * Given to the adapter in createAdapter; it delegates to createConnectionRequest, so a
     * subclass overriding that method changes the requests built by both the adapter and
     * fetchLogo.
     */
    protected RequestProvider requestProvider = new RequestProvider(){

        @Override
        public HttpOperation getConnectionRequest() {
            return createConnectionRequest();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        // Without a content container the base view is returned as is, with no pager, listener or
        // load task.
        if(contentContainer!=null) {
            inflater.inflate(Layouts.fragment_mediadetail, contentContainer, true);

            setCollapseScrollFlags();

            viewPager = rootView.findViewById(ViewIds.fragment_mediadetail_viewpager);
            if(viewPager!=null){
                viewPager.setUseDefaultMeasure(true);
                viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int pos) {
                        // The page index is checked against the list size before lookup, so an
                        // index past the end skips the title and logo update but still reaches
                        // onPageChanged.
                        if (pos < items.size()) {
                            final MediaItem2 element = items.get(pos);
                            selectedNavigationItemTitle = element.getTitle();
                            updateTitle();
                            if (element.getLogurl() != null && !element.getLogurl().isEmpty()) {
                                // On page selection a logo is only fetched for items whose
                                // mimetype contains "image".
                                if(element.getMimetype().contains("image")) {
                                    fetchLogo(element);
                                }
                            }
                        }

                        // On tablets this announces the position and id; like the block above,
                        // it checks the index before lookup.
                        if(BaseApplication.isTablet() && pos < items.size()) {
                            BaseApplication.getEventBus().post(new IdTimestamp(pos, items.get(pos).getId()));
                        }

                        // Subclass hook, called after the title and logo handling for every
                        // selected page.
                        onPageChanged(pos);
                    }

                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });

                // The adapter is created off the main thread; only onPostExecute touches the
                // pager, so pagerAdapter stays null until it finishes.
                PageLoadTask pageLoadTask = new PageLoadTask();
                pageLoadTask.startLoad();
            }
        }
        return rootView;
    }

    protected void openMedia(MediaItem2 item){
        String fileKey = item.getUrl();
        // Same key cleanup as onResponseEvent uses when writing, so the file opened here matches
        // the one a download wrote.
        if(TextValidator.containsInvalidChars(fileKey)){
            fileKey = TextValidator.removeInvalidChars(fileKey);
        }

        // Unlike page selection, opening requests the logo whatever the mimetype.
        if(item.getLogurl()!=null && !item.getLogurl().isEmpty()){
            fetchLogo(item);
        }

        final File file = new File(getActivity().getFilesDir(), fileKey);
        // If the file has not been downloaded yet, nothing is opened and no message is shown.
        if(file.exists()){
            String filename = FileHelper.ensureFileExtension(item.getTitle(), null, item.getMimetype());
            IntentHelper.viewFile(getActivity(), file, item.getMimetype(), filename);
        }
    }

    protected void shareMedia(){
        if(viewPager!=null) {
            // The current page index is checked against the list size so a stale pager position
            // cannot read past the end.
            if (items != null && viewPager.getCurrentItem() < items.size()) {
                final MediaItem2 element = items.get(viewPager.getCurrentItem());
                if (element != null) {

                    String fileKey = element.getUrl();

                    if (fileKey != null) {

                        // The helper is given the raw key, while the File below uses the cleaned
                        // key; sharing only proceeds if both checks pass, and only a failed helper
                        // check shows the load-first toast.
                        final boolean fileExists = FileHelper.fileExistsForKey(getActivity(), fileKey);
                        if (fileExists) {

                            if (TextValidator.containsInvalidChars(fileKey)) {
                                fileKey = TextValidator.removeInvalidChars(fileKey);
                            }

                            String filename = FileHelper.ensureFileExtension(items.get(viewPager.getCurrentItem()).getTitle(), null, items.get(viewPager.getCurrentItem()).getMimetype());

                            final File file = new File(getActivity().getFilesDir(), fileKey);
                            if (file.exists()) {
                                IntentHelper.shareFile(getActivity(), file, items.get(viewPager.getCurrentItem()).getMimetype(), filename);
                            }

                        } else {
                            Toast.makeText(getActivity(), Strings.STR_LoadFileFirst, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== ViewIds.menu_mediadetail_share){

            // Clearing the tag makes onPermissionsResult share rather than open once permission is
            // granted; pageId is stored so the result can be routed back to this page.
            PermissionHelper.setTag(null);
            if(PermissionHelper.checkStoragePermission(getActivity())) {
                shareMedia();
            }else{
                PermissionHelper.setPath(pageId);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public void setStartPosition(int startPosition) {
        this.startPosition = startPosition;
    }

    public void setShareEnabled(boolean shareEnabled) {
        this.shareEnabled = shareEnabled;
    }

    public void setRepeatEnabled(boolean repeatEnabled) {
        this.repeatEnabled = repeatEnabled;
    }

    public void setItems(List<MediaItem2> items) {
        this.items = items;
    }

    public void setItemsFromArray(MediaItem2[] items) {
        this.items = Arrays.asList(items);
    }

    @Override
    public boolean dismissDialogIfShowing(){
        // When fullscreen mode has hidden the toolbar and no dialog is open, back restores the
        // toolbar and system UI and returns true so the press is consumed instead of passed on.
        if(collapsingToolbar!=null && dialogShowing==false && collapsingToolbar.getVisibility()==View.GONE) {
            collapsingToolbar.setVisibility(View.VISIBLE);
            // Above API 16 the system UI flags are reset; older versions clear the window's
            // fullscreen flag instead.
            if (Build.VERSION.SDK_INT > 16) {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }else{
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }

            if(BaseApplication.isTablet()) {
                BaseApplication.getEventBus().post(new EnabledHolder(true));
            }
            return true;
        }else{
            return super.dismissDialogIfShowing();
        }
    }

    @Override
    protected void onToolbarCreated(Toolbar toolbar) {
        super.onToolbarCreated(toolbar);
        if(toolbar!=null && toolbar.getMenu()!=null){
            // The share item's visibility follows shareEnabled, so setShareEnabled must run before
            // the toolbar is created.
            final MenuItem item = toolbar.getMenu().findItem(ViewIds.menu_mediadetail_share);
            if(item!=null){
                item.setVisible(shareEnabled);
            }
        }
    }

    @Override
    protected ViewGroup getScrollableView() {
        return null;
    }

    @Override
    protected int getMenuResId() {
        return Menus.menu_mediadetail;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    protected void onRefresh() {

    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onPermissionsResult(requestCode, permissions, grantResults);

        // A MediaItem2 tag was stored by onMediaItemClickEvent when permission was missing, so
        // that item is opened; any other tag leads to sharing the current page.
        if(grantResults.length>0 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            if(PermissionHelper.getTag()!=null && PermissionHelper.getTag() instanceof MediaItem2) {
                openMedia((MediaItem2)PermissionHelper.getTag());
            }else{
                shareMedia();
            }
        }else{
            Toast.makeText(getActivity(), Strings.STR_ExternalStoragePermissionNeeded, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setupEventBusAndToolbar(){
        super.setupEventBusAndToolbar();
        // Restores the current page's title when the bus and toolbar are set up again, for example
        // after the fragment returns.
        if(items!=null) {
            if (viewPager != null && viewPager.getCurrentItem() < items.size()) {
                selectedNavigationItemTitle = items.get(viewPager.getCurrentItem()).getTitle();
                updateTitle();
            }
        }
    }

    @Subscribe
    public void onAbortConnectionTaskEvent(ModelStub event) {
        // Download state is reset only once the adapter exists; events arriving before the load
        // task finishes are ignored.
        if(pagerAdapter!=null) {
            pagerAdapter.resetDownloadState(viewPager);
        }
    }

    @Subscribe
    public void onMediaIntentEvent(IntentProvider intentProvider) {
        getActivity().startActivity(intentProvider.createIntent());
    }

    @Subscribe
    public void onMediaItemClickEvent(DescriptorHolder descriptorHolder) {
        if(descriptorHolder.getDescriptor()!=null){
            if(PermissionHelper.checkStoragePermission(getActivity())) {
                PermissionHelper.setTag(null);
                openMedia(descriptorHolder.getDescriptor());
            }else {
                PermissionHelper.setTag(descriptorHolder.getDescriptor());
                PermissionHelper.setPath(pageId);
            }
        }
    }

    @Subscribe
    public void onProgressUpdateEvent(Progress progress) {
        if(pagerAdapter!=null) {
            pagerAdapter.setDownloadProgress(progress.getPercent(), viewPager);
        }
    }

    @Subscribe
    public void onResponseEvent(DefaultApiResponse event) {
        // Only responses whose operation carries this fragment's pageId are handled; fetchLogo
        // tags its requests the same way.
        if(event.getJSONOperation().getUuid().equals(pageId)) {
            // In this branch, an error resets the download state, and a success writes any
            // returned bytes to a file before refreshing the page.
            if (event.getRetryCount() == 987) {
                if(event.isError()) {
                    if (pagerAdapter != null) {
                        pagerAdapter.resetDownloadState(viewPager);
                    }
                }else{
                    if(event.getByteArray()!=null) {
                        BufferedOutputStream bos;
                        FileOutputStream fos;
                        try {
                            // The file name comes from the request URL cleaned the same way as in
                            // openMedia and shareMedia, so those methods later find this file.
                            String fileKey = event.getJSONOperation().getURLString();
                            if(TextValidator.containsInvalidChars(fileKey)){
                                fileKey = TextValidator.removeInvalidChars(fileKey);
                            }

                            File dir = getActivity().getFilesDir();
                            File file = new File(dir, fileKey);
                            fos = new FileOutputStream(file);
                            bos = new BufferedOutputStream(fos);
                            bos.write(event.getByteArray());
                            bos.flush();
                            bos.close();

                            if (pagerAdapter != null) {
                                // The page view for the event's request code is refreshed so it
                                // can reflect the finished download.
                                pagerAdapter.updateItemView(event.getRequestCode(), viewPager);
                            }


                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }else{
                        // A success without bytes still refreshes the page view.
                        if (pagerAdapter != null) {
                            pagerAdapter.updateItemView(event.getRequestCode(), viewPager);
                        }
                    }
                }
            }else if(event.getRetryCount()==986){
                if(!event.isError()){
                    Log.i(TAG3, "Success");
                }
            }
        }
    }

    @Subscribe
    public void onTriggerImageFullscreenEvent(ThumbnailLoader event) {
        // Each event toggles fullscreen: a visible toolbar is hidden along with the system bars,
        // and a hidden one is shown again; nothing changes while a dialog is showing.
        if(collapsingToolbar!=null && dialogShowing==false) {
            if (collapsingToolbar.getVisibility() == View.VISIBLE) {
                BaseApplication.getEventBus().post(new VisibleHolder(true));
                // Immersive sticky mode exists from API 19; below that only the toolbar is hidden,
                // and the system bars stay.
                if (Build.VERSION.SDK_INT >= 19) {
                    getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                }
                collapsingToolbar.setVisibility(View.GONE);
                if(BaseApplication.isTablet() && useToolbarAsActionBar) {
                    BaseApplication.getEventBus().post(new EnabledHolder(false));
                }
            } else {
                BaseApplication.getEventBus().post(new VisibleHolder(false));
                // Showing again resets the system UI to layout-stable only, which brings the
                // status and navigation bars back.
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                collapsingToolbar.setVisibility(View.VISIBLE);
                if(BaseApplication.isTablet() && useToolbarAsActionBar) {
                    BaseApplication.getEventBus().post(new EnabledHolder(true));
                }
            }
        }
    }

    protected void fetchLogo(MediaItem2 item){
        // The response model is marked 986 and tagged with pageId so onResponseEvent can recognise
        // the reply; the task is queued and its result arrives later as a DefaultApiResponse
        // event.
        final DefaultApiResponse model = new DefaultApiResponse();
        model.setRetryCount(986);
        final HttpOperation httpOperation = createConnectionRequest();
        httpOperation.setURLString(item.getLogurl());
        httpOperation.setHttpMode(1);
        httpOperation.setUuid(pageId);
        model.setOperation(httpOperation);
        BaseApplication.getExtra(ConnectionTaskQueue.class).add(new SO_ConnectionTask(model));
    }

    /**
     * Subclasses override this to supply a configured request for both logo fetches and the
     * adapter.
     */
    protected HttpOperation createConnectionRequest(){
        return new HttpOperation();
    }

    protected void onPageChanged(int pos){

    }

    protected MediaDetailPagerAdapter createAdapter(Context context, List<MediaItem2> items){
        // pageId is passed so the adapter's requests produce responses that onResponseEvent
        // accepts.
        return new MediaDetailPagerAdapter(context, items, autoPlayEnabled, false, repeatEnabled, pageId, requestProvider);
    }

    private class PageLoadTask extends AsyncTask<Void, Void, MediaDetailPagerAdapter> {

        @Override
        protected MediaDetailPagerAdapter doInBackground(Void... params) {
            return createAdapter(getActivity(), items);
        }

        public void startLoad(Void... args) {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, args);
        }

        @Override
        protected void onPostExecute(MediaDetailPagerAdapter adapter) {
            super.onPostExecute(adapter);
            pagerAdapter = adapter;
            viewPager.setAdapter(pagerAdapter);
            // A start position outside the adapter leaves the pager on page 0; with 3 items and
            // startPosition 5, page 0 stays selected.
            if(startPosition<pagerAdapter.getCount()) {
                viewPager.setCurrentItem(startPosition);
            }

            // setCurrentItem does not fire the listener when page 0 stays selected, so the first
            // visible item's logo and title are handled here.
            if (items != null && viewPager != null && viewPager.getCurrentItem() < items.size()) {
                if (items.get(viewPager.getCurrentItem()) != null) {
                    final MediaItem2 element = items.get(viewPager.getCurrentItem());
                    if (element.getLogurl() != null && !element.getLogurl().isEmpty()) {
                        if(element.getMimetype().contains("image")) {
                            fetchLogo(element);
                        }
                    }
                    selectedNavigationItemTitle = element.getTitle();
                    updateTitle();
                }
            }
        }
    }
}
