/*
 * Fills the toolbar header of a fragment from header rows stored in the local greenDAO database.
 * onCreateView reads the fragment arguments and may load the navigation item. It then chooses
 * which HeaderItem foreign-key column to match through selectHeaderProperty, which stores the id
 * and runs loadHeaderItems right away. loadHeaderItems shows one image, a color or a slideshow of
 * several images. When nothing usable is found it falls back to loadNavigationHeaderImage, which
 * matches by navigation item id and otherwise uses a default image name. The fields
 * navigationItem, navigationItemId, headerProperty and selectedId carry state between these steps,
 * so the arguments must be read before a header is selected.
 */
package de.almelor.project.android.core.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import de.almelor.project.android.baseui.viewpager.slideshow.SlideShowFactory;
import de.almelor.project.android.core.database.HeaderItem;
import de.almelor.project.android.core.database.HeaderItemDao;
import de.almelor.project.android.core.database.MediaItem;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.CoreApplication;

import app.base.BaseApplication;
import app.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

public abstract class BaseHeaderFragment extends BaseFragment {

    protected boolean headerLoaded = false;

    protected NavigationItem navigationItem;
    protected long navigationItemId;
    protected boolean isNavigationItem = false;
    /**
     * When true, loadHeaderItems ignores the navigation item's hideheader flag. A subclass must
     * set it to false for hideheader == 1 to suppress the header.
     */
    protected boolean showHeaderAlways = true;
    /**
     * When true, loadNavigationHeaderImage skips the database lookup and goes straight to the
     * default header image.
     */
    protected boolean skipHeaderLookup = false;

    /**
     * HeaderItem column that loadHeaderItems compares with selectedId. It is set by
     * selectHeaderProperty and stays null until then, in which case only the navigation-level
     * fallback runs.
     */
    protected Property headerProperty;
    protected long selectedId;

    /**
     * Always records the id, even when it is zero or negative. Only a positive id loads the item
     * with its relations, so otherwise navigationItem keeps its previous value, which is null at
     * first.
     */
    private void loadNavigationItem(long id) {
        navigationItemId = id;
        if(id > 0) {
            navigationItem = CoreApplication.getDaoSession().getNavigationItemDao().loadDeep(id);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void showOfflineMessage() {
        // Ends a running pull-to-refresh spinner before the base class shows its offline message.
        // The null check covers layouts without a swipe layout.
        if(refreshing && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
        super.showOfflineMessage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void stopRefreshing() {
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Does nothing when headers are disabled app-wide. Otherwise it uses the media URL of the
     * first HeaderItem linked to navigationItemId, provided that URL is non-empty. An id of -1 or
     * skipHeaderLookup bypasses the query. Every miss ends in the fixed default name, so
     * loadHeaderImage is called exactly once per enabled call.
     */
    protected void loadNavigationHeaderImage() {
        String imageUrl = null;
        if (CoreApplication.isHeaderEnabled()) {
            if (navigationItemId != -1l && !skipHeaderLookup) {
                QueryBuilder<HeaderItem> queryBuilder = CoreApplication.getDaoSession().getHeaderItemDao().queryBuilder();
                queryBuilder.where(HeaderItemDao.Properties.Navigationitemid.eq(navigationItemId));
                List<HeaderItem> allHeaderItems = queryBuilder.list();
                // When several rows match, only the first row the query returns is used.
                if (allHeaderItems.size() > 0) {
                    HeaderItem headerItem = allHeaderItems.get(0);
                    MediaItem mediaItem = CoreApplication.getDaoSession().getMediaItemDao().load(headerItem.getMediaitemid());
                    if (mediaItem != null && mediaItem.getUrl() != null && !mediaItem.getUrl().isEmpty()) {
                        imageUrl = mediaItem.getUrl();
                    }
                }
            }
            if(imageUrl == null) {
                imageUrl = "default_parallax_header";
            }
            loadHeaderImage(imageUrl);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class builds the root layout. It is kept in rootView, which both this method
        // and subclasses return.
        rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);

        Bundle argBundle = this.getArguments();
        if(argBundle != null) {

            isNavigationItem = argBundle.getBoolean("SO_BaseFragment_IsNavigationItem", false);

            if(argBundle.containsKey("SO_CoreBaseFragment_SelectedNavigationItemId")) {
                // Without this key navigationItemId stays 0 and navigationItem stays null. -1 is
                // only the fallback for an unreadable value.
                loadNavigationItem(argBundle.getLong("SO_CoreBaseFragment_SelectedNavigationItemId", -1));
            }

            // A header is selected only for fragments with a toolbar. An explicit property id and
            // type take priority. Otherwise the navigation item id is matched against the
            // Navigationitemid column, but only when logging is enabled or the fragment is a
            // navigation item. Either branch loads the header during view creation.
            if(isToolbarEnabled()) {
                if(argBundle.containsKey("SO_CoreBaseFragment_SelectedPropertyId") &&
                        argBundle.containsKey("SO_CoreBaseFragment_SelectedPropertyType")) {
                    // For example, id 42 with type 2 matches the header rows whose
                    // Organizationitemid is 42.
                    selectHeaderProperty(argBundle.getLong("SO_CoreBaseFragment_SelectedPropertyId", 0), argBundle.getInt("SO_CoreBaseFragment_SelectedPropertyType", 0));
                } else if(BaseApplication.isLoggingEnabled() || isNavigationItem) {
                    selectHeaderProperty(navigationItemId, 0);
                }
            }
        }

        return rootView;
    }

    /**
     * Builds the header for rows where headerProperty equals selectedId. Nothing is shown when the
     * navigation item has hideheader 1 and showHeaderAlways is false. One row gives its image,
     * else its color, else the navigation fallback, plus its title. Several rows are merged into
     * images, one color and one title.
     */
    protected void loadHeaderItems() {

        if(navigationItem != null && navigationItem.getHideheader() != null && navigationItem.getHideheader() == 1 && !showHeaderAlways) {
            // Do nothing
        } else {
            // A missing property or a non-positive id skips straight to the navigation-level
            // lookup.
            if (headerProperty != null && selectedId > 0) {
                QueryBuilder<HeaderItem> queryBuilder = CoreApplication.getDaoSession().getHeaderItemDao().queryBuilder();
                queryBuilder.where(headerProperty.eq(selectedId));
                List<HeaderItem> allHeaderItems = queryBuilder.list();
                if (allHeaderItems.size() > 0) {

                    String imageUrl = null;
                    String color = null;
                    String title = null;

                    final AbstractDao mediaItemDao = CoreApplication.getDaoSession().getMediaItemDao();

                    // See if we have multiple items in our image array, lets decide what to do

                    if (allHeaderItems.size() == 1) {
                        // There is only one header image, load it

                        HeaderItem headerItem = allHeaderItems.get(0);

                        // The image wins over the color. Only when neither is set does the
                        // navigation header act as the fallback.
                        MediaItem mediaItem = (MediaItem) mediaItemDao.load(headerItem.getMediaitemid());

                        if (mediaItem != null && mediaItem.getUrl() != null && !mediaItem.getUrl().isEmpty()) {
                            loadHeaderImage(mediaItem.getUrl());
                        } else if(headerItem.getColor() != null && !headerItem.getColor().isEmpty()) {
                            setToolbarColor(headerItem.getColor());
                        } else {
                            loadNavigationHeaderImage();
                        }

                        if(headerItem.getTitle() != null && !headerItem.getTitle().isEmpty()) {
                            addTitleView(headerItem.getTitle());
                        }
                    } else {

                        // Multiple header images we have to create a gallery

                        List<MediaItem> mediaItems = new ArrayList<>();

                        // The slideshow interval starts at 5. Each row with a positive
                        // slideshowtime overrides it, so the last such row wins. For example, rows
                        // with times null, 8 and 3 leave 5, then 8, then 3.
                        int interval = 5;

                        for (HeaderItem headerItem : allHeaderItems) {

                            if(headerItem.getSlideshowtime() != null && headerItem.getSlideshowtime() > 0) {
                                if(headerItem.getSlideshowtime() != interval) {
                                    interval = headerItem.getSlideshowtime();
                                }
                            }

                            MediaItem mediaItem = (MediaItem) mediaItemDao.load(headerItem.getMediaitemid());

                            // Each row contributes its image if it has one. A row without an image
                            // supplies a color only if no color was taken yet. Rows with neither,
                            // or with a later color, are only logged.
                            if (mediaItem != null && mediaItem.getUrl() != null && !mediaItem.getUrl().isEmpty()) {
                                mediaItems.add(mediaItem);
                            } else if(color == null && headerItem.getColor() != null && !headerItem.getColor().isEmpty()) {

                                color = headerItem.getColor();

                            } else {
                                Log.w("SO_CoreBaseFragment", "There was a mediaItem without an imageUrl, so we ignored it.");
                            }

                            // Keeps the first non-empty title among all rows.
                            if(title == null && headerItem.getTitle() != null && !headerItem.getTitle().isEmpty()) {
                                title = headerItem.getTitle();
                            }
                        }

                        if(mediaItems.size() > 0) {

                            // Several rows can still yield one usable image, which is shown as a
                            // plain header instead of a one-slide slideshow.
                            if(mediaItems.size() == 1) {

                                imageUrl = mediaItems.get(0).getUrl();

                                loadHeaderImage(imageUrl);

                            } else {
                                // Two or more images become a slideshow added to the toolbar
                                // content, using the interval computed above.
                                addToToolbarContent(SlideShowFactory.createSlideShow(getContext(), mediaItems, true, interval));
                            }

                        } else if(color != null && !color.isEmpty()) {
                            // The color applies only when no row had an image.
                            setToolbarColor(color);
                        } else {
                            loadNavigationHeaderImage();
                        }

                        if(title != null && !title.isEmpty()) {
                            addTitleView(title);
                        }
                    }
                } else {
                    loadNavigationHeaderImage();
                }
            } else {
                loadNavigationHeaderImage();
            }
        }
    }

    /**
     * Types 0 to 5 map to the Navigation, SessionEvent, Organization, Content, User and UserGroup
     * item id columns. Any other type still stores entryId but leaves headerProperty at its
     * previous value, which is null on the first call. loadHeaderItems runs on every call, so each
     * selection renders the header again.
     */
    protected void selectHeaderProperty(long entryId, int type) {

        this.selectedId = entryId;

        switch (type) {
            case 0:
                headerProperty = HeaderItemDao.Properties.Navigationitemid;
                break;
            case 1:
                headerProperty = HeaderItemDao.Properties.Sessioneventitemid;
                break;
            case 2:
                headerProperty = HeaderItemDao.Properties.Organizationitemid;
                break;
            case 3:
                headerProperty = HeaderItemDao.Properties.Contentitemid;
                break;
            case 4:
                headerProperty = HeaderItemDao.Properties.Useritemid;
                break;
            case 5:
                headerProperty = HeaderItemDao.Properties.Usergroupitemid;
                break;
        }

        // Start gallery if required
        loadHeaderItems();
    }
}
