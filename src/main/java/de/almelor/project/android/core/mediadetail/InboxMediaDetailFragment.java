/*
 * Shows the detail page for one inbox media item: it builds the sub-navigation buttons, loads the
 * item's linked content from the database and reacts to network replies tagged with pageId. A type
 * 200 button marks the item read and opens a NavigationMediaDetailFragment by posting a
 * FragmentConfig on the event bus. A type 201 button queues a POST and shows a progress bar. The
 * matching type 201 reply stores the action time and refreshes the button through
 * updateActionButton. The shared mediaItem must be set through setMediaItem before the view loads,
 * because most methods use it without a null check.
 */
package de.almelor.project.android.core.mediadetail;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.chooser.ChooserViews;
import de.almelor.project.android.core.database.ContentItem;
import de.almelor.project.android.core.database.MediaItem;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.database.SO_DatabaseInsertTask;
import de.almelor.project.android.core.masterdetail.MasterDetailContentFragment2;
import de.almelor.project.android.core.request.ServiceRequest;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.network.tape.ConnectionTaskQueue;
import de.almelor.project.android.network.tape.SO_ConnectionTask;

import app.net.okhttp.DefaultHttpResponse;
import app.res.ids3.ViewIds;
import de.almelor.project.android.core.CoreApplication;
import app.base.event.FragmentConfig;
import app.media.pdfpager.MediaDetailFragment;
import app.media.pdfpager.MediaItem2;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.AbstractDao;

/**
 * Registers itself as the click listener for the type 200 and 201 buttons it inflates, so their
 * taps arrive in onItemClick.
 */
public class InboxMediaDetailFragment extends MasterDetailContentFragment2 implements ItemClickListener<NavigationItem> {

    //region ATTRIBUTES
    protected MediaItem mediaItem;
    /**
     * Passed to the opened media viewer as its autoplay flag; it stays false unless setFromInbox
     * is called.
     */
    protected boolean fromInbox;
    //endregion

    //region HELPER
    @Override
    protected void showSubNavigationItems(List<NavigationItem> items) {
        for (NavigationItem navigationItem : items) {
            // Types 200 and 201 get a button wired to this fragment as listener; every other type
            // is inflated without a listener, so tapping it does nothing here.
            if (navigationItem.getType() != null && (navigationItem.getType() == 200 || navigationItem.getType() == 201)) {
                boolean buttonEnabled = true;
                if (navigationItem.getType() == 201) {
                    // The 201 button is enabled only when the item has been read and not yet acted
                    // on: read set and action null or 0 gives enabled; read null or 0, or action
                    // set, gives disabled; updateActionButton applies the same rule later.
                    if ((mediaItem.getActiontimestamp() != null && mediaItem.getActiontimestamp() != 0) || (mediaItem.getReadtimestamp() == null || mediaItem.getReadtimestamp() == 0)) {
                        buttonEnabled = false;
                    }
                }
                View v = ChooserViews.inflateItemWithListener(navigationItem, getActivity(), subNavigationLayout, null, false, buttonEnabled, this);
                if (navigationItem.getType() == 201) {
                    // This fixed id is what updateActionButton looks up to find the button again
                    // after a reply changes the timestamps.
                    v.setId(ViewIds.fragment_core_media_inbox_details_optionitem_context_action_url_button_tag);

                    if (v.findViewById(ViewIds.chooser_description) != null && v.findViewById(ViewIds.chooser_description) instanceof TextView) {
                        if (mediaItem.getActiontimestamp() != null && mediaItem.getActiontimestamp() > 0L) {
                            java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
                            ((TextView) v.findViewById(ViewIds.chooser_description)).setText(StringResolver.resolve("STR_MediaItemActionTimeTitle", getActivity()) + " " + formatter.format(new java.util.Date(mediaItem.getActiontimestamp() * 1000L)));
                            v.findViewById(ViewIds.chooser_description).setVisibility(View.VISIBLE);
                        }
                    }
                }
                subNavigationLayout.addView(v);
            } else {
                subNavigationLayout.addView(ChooserViews.inflateItem(navigationItem, getActivity(), subNavigationLayout, null));
            }
        }
    }
    //endregion

    //region CORE OVERRIDES
    @Override
    protected void loadFromDatabase2() {
        // Both null and 0 mean no linked content; in that case, or when the id no longer loads,
        // the parent's loading path runs instead.
        if (mediaItem.getContentitemid() != null && mediaItem.getContentitemid() != 0L) {
            ContentItem item = BaseApplication.getDaoSession().getContentItemDao().load(mediaItem.getContentitemid());
            if (item != null) {
                showContentItem(item);
                new LoadContentActionItemsTask(item, getActivity()).execute();
                new LoadContentMenuItemsTask(item).execute();
                new LoadContentOptionItemsTask(item).execute();
            } else {
                super.loadFromDatabase2();
            }
        } else {
            super.loadFromDatabase2();
        }
    }

    @Override
    public void setupEventBusAndToolbar() {
        super.setupEventBusAndToolbar();
        // Runs after the parent setup so the 201 button reflects the current timestamps; it
        // changes nothing if the button is not in rootView yet.
        updateActionButton();
    }

    @Override
    public void onItemClick(NavigationItem item, android.view.View view, int position) {
        if (item != null && item.getType() != null) {
            if (item.getType() == 200) {
                // Only the first open records the read time, in seconds since the epoch, and later
                // opens keep it; being marked read is what makes the 201 button eligible to be
                // enabled.
                if (mediaItem.getReadtimestamp() == null || mediaItem.getReadtimestamp() == 0L) {
                    AbstractDao dao = BaseApplication.getDaoSession().getMediaItemDao();
                    if (dao != null) {
                        mediaItem.setReadtimestamp(System.currentTimeMillis() / 1000L);
                        dao.update(mediaItem);
                    }
                }
                // The viewer receives a one-element list holding this item's converted form and is
                // shown by posting a FragmentConfig on the event bus.
                MediaDetailFragment detailFragment = new NavigationMediaDetailFragment();
                List<MediaItem2> items = new ArrayList<>();
                items.add(mediaItem.toSOItem());
                detailFragment.setItems(items);
                detailFragment.setAutoPlayEnabled(fromInbox);
                CoreApplication.getEventBus().post(new FragmentConfig(useToolbarAsActionBar, detailFragment, keepNavigation, true));
            } else if (item.getType() == 201) {
                boolean buttonEnabled = true;
                // Here buttonEnabled ends up false exactly when the action timestamp is null or 0
                // and the read timestamp is set.
                if ((mediaItem.getActiontimestamp() == null || mediaItem.getActiontimestamp() == 0) && (mediaItem.getReadtimestamp() != null && mediaItem.getReadtimestamp() != 0)) {
                    buttonEnabled = false;
                }
                // Because && binds tighter than ||, the request is queued when the action
                // timestamp is null, or when it is 0 while the read timestamp is set; the reply
                // comes back to onJSONResponseEvent tagged with pageId.
                if (mediaItem.getActiontimestamp() == null || mediaItem.getActiontimestamp() == 0 && mediaItem.getReadtimestamp() != null && mediaItem.getReadtimestamp() != 0 && !buttonEnabled) {
                    DefaultHttpResponse response = new DefaultHttpResponse();
                    response.setJSONOperation(ServiceRequest.postOp201WithUuid(item.getUrl(), pageId));
                    CoreApplication.getExtra(ConnectionTaskQueue.class).add(new SO_ConnectionTask(response));
                    // The progress bar stays until the type 201 reply reaches onJSONResponseEvent,
                    // which hides it on success and failure alike.
                    showProgressBar();
                }
            }
        }
    }
    //endregion

    //region BUSINESS LOGIC
    /**
     * Disables the action button while the item is unread or already acknowledged and shows the acknowledgement time.
     */
    protected void updateActionButton() {
        // Every lookup goes through the fixed id set in showSubNavigationItems; if that view or
        // its chooser_button child is absent, nothing changes.
        if (rootView != null && rootView.findViewById(ViewIds.fragment_core_media_inbox_details_optionitem_context_action_url_button_tag) != null && rootView.findViewById(ViewIds.fragment_core_media_inbox_details_optionitem_context_action_url_button_tag).findViewById(ViewIds.chooser_button) != null) {
            if (mediaItem != null) {
                boolean buttonEnabled = true;
                if ((mediaItem.getActiontimestamp() != null && mediaItem.getActiontimestamp() != 0) || mediaItem.getReadtimestamp() == null || mediaItem.getReadtimestamp() == 0) {
                    buttonEnabled = false;
                }
                // A disabled button is dimmed to 40% opacity as well as made unclickable.
                rootView.findViewById(ViewIds.fragment_core_media_inbox_details_optionitem_context_action_url_button_tag).findViewById(ViewIds.chooser_button).setAlpha(buttonEnabled ? 1.0F : 0.4F);
                rootView.findViewById(ViewIds.fragment_core_media_inbox_details_optionitem_context_action_url_button_tag).findViewById(ViewIds.chooser_button).setEnabled(buttonEnabled);

                if (rootView.findViewById(ViewIds.fragment_core_media_inbox_details_optionitem_context_action_url_button_tag).findViewById(ViewIds.chooser_button).findViewById(ViewIds.chooser_description) != null && rootView.findViewById(ViewIds.fragment_core_media_inbox_details_optionitem_context_action_url_button_tag).findViewById(ViewIds.chooser_button).findViewById(ViewIds.chooser_description) instanceof TextView) {
                    if (mediaItem.getActiontimestamp() != null && mediaItem.getActiontimestamp() > 0L) {
                        java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault());
                        ((TextView) rootView.findViewById(ViewIds.fragment_core_media_inbox_details_optionitem_context_action_url_button_tag).findViewById(ViewIds.chooser_button).findViewById(ViewIds.chooser_description)).setText(StringResolver.resolve("STR_MediaItemActionTimeTitle", getActivity()) + " " + formatter.format(new java.util.Date(mediaItem.getActiontimestamp() * 1000L)));
                        rootView.findViewById(ViewIds.fragment_core_media_inbox_details_optionitem_context_action_url_button_tag).findViewById(ViewIds.chooser_button).findViewById(ViewIds.chooser_description).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    public void setFromInbox(boolean fromInbox) {
        this.fromInbox = fromInbox;
    }

    /**
     * Must be called before the view loads, since loadFromDatabase2, showSubNavigationItems and
     * onItemClick dereference mediaItem directly.
     */
    public void setMediaItem(MediaItem item) {
        mediaItem = item;
    }
    //endregion

    //region LISTENER
    @Override
    @Subscribe
    public void onJSONResponseEvent(DefaultHttpResponse response) {
        if (response.getJSONOperation() != null) {
            // Type 9 responses are handled only for this page's uuid, so only its own content
            // response links its item to this media item.
            if (response.getJSONOperation().getUuid() != null && response.getJSONOperation().getUuid().equals(pageId) && response.getJSONOperation().getJSONOperationType() == 9) {
                try {
                    String json = new String(response.getByteArray(), "UTF-8");
                    // The content is stored under the loaded navigation item's id, falling back to
                    // navigationItemId when no navigation item is loaded.
                    long parentid = navigationItem != null ? navigationItem.getId() : navigationItemId;
                    ContentItem item = ContentItem.fromJson(json);
                    AbstractDao dao = BaseApplication.getDaoSession().getMediaItemDao();
                    if (mediaItem != null && dao != null) {
                        // Storing contentitemid lets loadFromDatabase2 load this content from the
                        // database on the next visit instead of taking the parent path.
                        mediaItem.setContentitemid(item.getId());
                        dao.update(mediaItem);
                    }
                    new SO_DatabaseInsertTask(item, 13, parentid, true).executeContent();
                } catch (Exception e) {
                    // Any parse or database error is only printed, so if it happens before the
                    // update the media item stays unlinked.
                    e.printStackTrace();
                }
            } else if (response.getJSONOperation().getUuid() != null && response.getJSONOperation().getUuid().equals(pageId) && response.getJSONOperation().getJSONOperationType() == 201) {
                // Only HTTP 200 records the action time, which disables the button on the
                // following updateActionButton; any other status shows an error toast and leaves
                // the timestamps unchanged.
                if (response.getStatusCode() == 200) {
                    try {
                        // The decoded body is discarded; only the status code decides the outcome.
                        new String(response.getByteArray(), "UTF-8");
                        AbstractDao dao = BaseApplication.getDaoSession().getMediaItemDao();
                        if (dao != null) {
                            mediaItem.setActiontimestamp(System.currentTimeMillis() / 1000L);
                            dao.update(mediaItem);
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_LONG).show();
                }
                // Both branches refresh the button and hide the progress bar that was shown when
                // the request was queued.
                updateActionButton();
                hideProgressBar();
            }
        }
    }
    //endregion
}
