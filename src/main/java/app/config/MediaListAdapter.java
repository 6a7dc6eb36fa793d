/*
 * Binds rows of a media cursor to RecyclerView rows, each showing a folder or file thumbnail, a
 * title, a size, a status line and swipeable upload and delete buttons. The adapter holds the
 * display flags (sync mode, upload enabled, read-only, sent date) that MediaViewHolder.bind reads
 * on every bind, so a changed flag reaches a row only when that row is next bound; setSyncMode
 * also calls refresh(). Each holder looks up its child views lazily and reads cursor columns by
 * fixed index, so the query must keep its column order. Upload and status taps post a TextHolder
 * with the row id to the application event bus while online, and delete marks the stored item as
 * deleted locally and reloads. All holders share the openedSwipeLayout field to track the row that
 * is swiped open.
 */
package app.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.config.BaseApp;
import app.config.ColorRes;
import app.dms.DrawableIds;
import app.config.StringIds;
import app.config.ViewIds;
import dms.model.TextHolder;
import app.imageloader.ImageLoader;
import app.media.list.MediaBaseFragment;
import app.media.thumbnail.MediaFileCleaner;

import androidx.recyclerview.selection.SelectionTracker;

import com.daimajia.swipe.SwipeLayout;

import de.almelor.project.android.baseui.recyclerlistview.CursorAdapter;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.helper.NetworkUtils;
import de.almelor.project.android.smingo_dms.database.StorageFolderItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class MediaListAdapter extends CursorAdapter<RecyclerView.ViewHolder> {

    /**
     * Layout inflated for every row in onCreateViewHolder; it should contain the row_medialist
     * view ids, though every lookup tolerates a missing view by checking for null.
     */
    private int layoutResId;

    /**
     * The constructor overwrites all four defaults; these flags pick which status branch bind
     * takes and whether the upload container shows.
     */
    private boolean syncMode = true;
    private boolean uploadEnabled = false;
    private boolean readOnly = false;
    private boolean showSentDate = false;

    /**
     * Used in bind for resources, the files directory, the online check and the offline toast.
     */
    private Context context;

    /**
     * May be null; every call on it is guarded.
     */
    private MediaBaseFragment fragment;
    /**
     * Last row that began opening, shared by all holders; a new swipe closes it, and a tap on the
     * upload button closes it.
     */
    private SwipeLayout openedSwipeLayout;

    /**
     * Shared by every row; formats epoch milliseconds, and each caller checks that the value is
     * non-zero before passing it.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyy - HH:mm", Locale.getDefault());

    /**
     * The cursor goes to the superclass; the showSendDate argument lands in showSentDate.
     */
    public MediaListAdapter(Context context, int layoutResId, Cursor cursor, MediaBaseFragment fragment, boolean syncMode, boolean uploadEnabled, boolean readOnly, boolean showSendDate) {
        super(cursor);
        this.context = context;
        this.fragment = fragment;
        this.layoutResId = layoutResId;
        this.syncMode = syncMode;
        this.uploadEnabled = uploadEnabled;
        this.readOnly = readOnly;
        this.showSentDate = showSendDate;
    }

    /**
     * Unlike setSyncMode, this setter and the two below do not refresh, so rows on screen keep
     * their old look until they are rebound.
     */
    public void setShowSentDate(boolean showSentDate){
        this.showSentDate = showSentDate;
    }

    /**
     * Calls refresh() at once so that rows re-evaluate the status branches, which depend on
     * syncMode.
     */
    public void setSyncMode(boolean syncMode) {
        this.syncMode = syncMode;
        refresh();
    }

    public void setReadOnly(boolean readOnly){
        this.readOnly = readOnly;
    }

    public void setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
    }

    @Override
    public long getItemId(int position) {
        // Returns NO_ID unless stable ids are on, the cursor data is valid and the row can be
        // reached; the row id string must parse as a UUID, or UUID.fromString throws
        // IllegalArgumentException.
        if (hasStableIds() && dataValid && cursor != null && cursor.moveToPosition(position)) {
            // stable id derived from the row's UUID, kept non-negative
            final UUID uuid = UUID.fromString(cursor.getString(rowIdColumn));

            // Masking clears only the sign bit: most significant bits 0x8000000000000005 give 5,
            // and 0x0000000000000005 give 5 as well. The least significant bits play no part in
            // the id.
            long mostSignificant = uuid.getMostSignificantBits();

            return (mostSignificant & Long.MAX_VALUE);
        }
        return RecyclerView.NO_ID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        // Only MediaViewHolder instances are bound; any other holder type is left untouched.
        if(viewHolder instanceof MediaViewHolder) {
            ((MediaViewHolder) viewHolder).bind(cursor, context);
        }
    }

    /**
     * Selection tracking is not used; the tracker passed in is ignored.
     */
    @Override
    public void setSelectionTracker(SelectionTracker<Long> selectionTracker) { }


    @Override
    public FilterQueryProvider createFilterQueryProvider() {
        // Supplies no filter provider, so this adapter offers no query filtering.
        return null;
    }

    /**
     * Non-static inner class, so bind can read the adapter's flags, fragment and
     * openedSwipeLayout.
     */
    private class MediaViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        private ImageView thumbnail;
        private TextView subtitleView;

        private SwipeLayout swipeContainer;
        private AppCompatImageView deleteButton;

        private AppCompatImageView uploadButton;
        private RelativeLayout uploadContainer;

        private TextView filesizeView;
        private AppCompatImageView uploadStatusView;

        /**
         * Each getter looks up its view on first use and caches it. A null result, meaning the
         * view is absent from the layout, is looked up again on the next call.
         */
        AppCompatImageView getDeleteButton() {
            if(deleteButton == null) {
                deleteButton = itemView.findViewById(ViewIds.row_medialist_delete);
            }
            return deleteButton;
        }

        TextView getFilesizeView() {
            if(filesizeView == null) {
                filesizeView = itemView.findViewById(ViewIds.row_medialist_filesize);
            }
            return filesizeView;
        }

        public ImageView getThumbnail() {
            if(thumbnail == null) {
                thumbnail = itemView.findViewById(ViewIds.row_medialist_image);
            }
            return thumbnail;
        }

        public TextView getSubtitleView() {
            if(subtitleView == null) {
                subtitleView = itemView.findViewById(ViewIds.row_medialist_subtitle);
            }
            return subtitleView;
        }

        SwipeLayout getSwipeContainer() {
            if(swipeContainer == null) {
                swipeContainer = itemView.findViewById(ViewIds.row_medialist_swipelayout_container);
            }
            return swipeContainer;
        }

        public TextView getTitleView() {
            if(titleView == null) {
                titleView = itemView.findViewById(ViewIds.row_medialist_title);
            }
            return titleView;
        }

        RelativeLayout getUploadContainer() {
            if(uploadContainer == null) {
                uploadContainer = itemView.findViewById(ViewIds.row_medialist_uploadcontainer);
            }
            return uploadContainer;
        }

        AppCompatImageView getUploadButton() {
            if(uploadButton == null) {
                uploadButton = itemView.findViewById(ViewIds.row_medialist_upload);
            }
            return uploadButton;
        }

        AppCompatImageView getUploadStatusView() {
            if(uploadStatusView == null) {
                uploadStatusView = itemView.findViewById(ViewIds.row_medialist_uploadstatus);
            }
            return uploadStatusView;
        }

        MediaViewHolder(View itemView) {
            super(itemView);
        }

        @SuppressLint("RestrictedApi")
        public void bind(Cursor cursor, Context context) {
            // Column 8 equal to 1 dims the row; both branches set the alpha, so a recycled row
            // never keeps a previous row's value.
            if(cursor.getInt(8) == 1) {
                itemView.setAlpha(0.5f);
            } else {
                itemView.setAlpha(1f);
            }
            // The column 0 id is stored as a tag and read back in the listener, so a click reports
            // the id bound most recently. getAdapterPosition is taken at click time rather than at
            // bind time.
            itemView.setTag(ViewIds.fragment_medialist_itemclick_id_tag, cursor.getString(0));
            itemView.setOnClickListener(view -> {
                String clickedItemId = (String) view.getTag(ViewIds.fragment_medialist_itemclick_id_tag);
                if(fragment != null) {
                    fragment.onItemSelected(getAdapterPosition(), clickedItemId, false);
                }
            });

            ///TITLE IMAGE (CAN BE A FOLDER OR FILE)///
            ImageView thumbnailImageView = getThumbnail();
            if (thumbnailImageView != null) {
                // Column 3 equal to 0 gives the folder icon, otherwise the icon for the type in
                // column 7; this placeholder is set first and then replaced by whichever loader
                // runs below.
                Drawable icon = (cursor.getInt(3) == 0 ? context.getResources().getDrawable(DrawableIds.default_folder) : MediaFileCleaner.getMimeIcon(context, cursor.getString(7)));
                thumbnailImageView.setImageDrawable(icon);

                int img_size = DisplayUtils.dpToPx(48, context);
                // Source order: a non-empty column 1 goes through the session uploader with cache
                // key id + "_thumb". Otherwise the local file id_thumb in the files directory is
                // used, and failing that the file named by the id itself. Every load is 48 dp
                // square.
                if (cursor.getString(1) != null && !cursor.getString(1).isEmpty()) {
                    ImageLoader.loadImage(context, thumbnailImageView, BaseApp.getSession().getUploader().buildRequest(null, cursor.getString(1)), cursor.getString(0) + "_thumb", false, img_size, img_size);
                } else {
                    File file = new File(context.getFilesDir(), cursor.getString(0) + "_thumb");
                    if(file.exists()) {
                        de.almelor.project.android.helper.ImageHelper.loadIntoView(thumbnailImageView, file.getAbsolutePath(), img_size, img_size);
                    } else {
                        de.almelor.project.android.helper.ImageHelper.loadIntoView(thumbnailImageView, context.getFilesDir() + "/" + cursor.getString(0), img_size, img_size);
                    }
                }
            }

            TextView textView = getTitleView();
            // A null title leaves the view's previous text unchanged.
            if(textView != null && cursor.getString(2) != null) {
                textView.setText(cursor.getString(2));
            }

            // ColorStateList takes the first matching state set, so the empty set, which matches
            // every state, must stay last as the fallback.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_focused},
                    new int[]{}
            };

            // upload status
            AppCompatImageView uploadStatus = getUploadStatusView();
            TextView subtitle = getSubtitleView();
            if(uploadStatus != null) {
                // Starts disabled and only the pending branch below re-enables it, so its click
                // listener fires only for rows waiting for upload.
                uploadStatus.setEnabled(false);
                if(!readOnly) {
                    // Set only when not read-only; the tag carries the row id, so a tap posts a
                    // TextHolder for this row when online and shows the offline toast otherwise.
                    uploadStatus.setTag(cursor.getString(0));
                    uploadStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String uid = (String) view.getTag();
                            if (uid != null) {
                                if (NetworkUtils.isOnline(context)) {
                                    BaseApplication.getEventBus().post(new TextHolder(uid));
                                } else {
                                    Toast.makeText(context, StringIds.STR_Offline, Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    });
                }
            }
            // Branches are tested in order and the first match wins; read-only rows always fall
            // through to the date-only branch. Example: syncMode on, column 9 = 1, column 10 = 0,
            // column 12 = 5000, showSentDate off. The first test fails because column 10 is zero
            // and column 12 counts only outside syncMode or with showSentDate. The second test
            // fails on column 9, and the third matches, so the row shows as pending.
            if (!readOnly && cursor.getInt(9) == 1 && (syncMode && cursor.getLong(10) != 0 || cursor.getLong(12) != 0 && (!syncMode || showSentDate))) {
                // Uploaded
                if (subtitle != null) {
                    subtitle.setVisibility(View.VISIBLE);
                    // The column 10 timestamp is used in syncMode unless showSentDate is set and
                    // column 12 is non-zero. In every other case column 12 is shown, which matches
                    // the second half of the condition above.
                    subtitle.setText(String.format(Locale.getDefault(), context.getResources().getString(StringIds.STR_UploadedToProviderAt), dateFormat.format(new Date(syncMode && (!showSentDate || cursor.getLong(12) == 0) ? cursor.getLong(10) : cursor.getLong(12)))));
                    subtitle.setTextColor(Color.parseColor("#009136"));
                }
                if (uploadStatus != null) {
                    uploadStatus.setVisibility(View.VISIBLE);
                    Drawable statusIcon = context.getResources().getDrawable(DrawableIds.icon_done);
                    LayoutHelper.colorizeIcon(statusIcon, Color.parseColor("#009136"));
                    uploadStatus.setImageDrawable(statusIcon);
                }
            } else if (!readOnly && uploadEnabled && cursor.getInt(9) == 0 && cursor.getInt(11) != 0 && cursor.getLong(5) != 0) {
                // Added
                if (subtitle != null) {
                    // The added branch needs uploadEnabled, column 9 = 0, a non-zero column 11 and
                    // a non-zero column 5, and it shows that column 5 date.
                    subtitle.setVisibility(View.VISIBLE);
                    subtitle.setText(dateFormat.format(new Date(cursor.getLong(5))));
                    subtitle.setTextColor(context.getResources().getColor(ColorRes.primary_color));
                }
                if (uploadStatus != null) {
                    uploadStatus.setVisibility(View.VISIBLE);
                    uploadStatus.setImageResource(DrawableIds.icon_upload);

                    // Pressed and focused both take the accent colour and every other state white,
                    // in the same order as the states array.
                    int blendColorEnabledFocused = context.getResources().getColor(ColorRes.accent_color);
                    int blendColorPressed = context.getResources().getColor(ColorRes.accent_color);


                    int[] configuredColors = new int[]{
                            blendColorPressed,
                            blendColorEnabledFocused,
                            Color.WHITE
                    };
                    uploadStatus.setSupportBackgroundTintList(new ColorStateList(states, configuredColors));
                }
            } else if (!readOnly && (syncMode && cursor.getLong(10) == 0 || (!syncMode && cursor.getInt(9) == 0 && (uploadEnabled && cursor.getInt(11) != 0 || !uploadEnabled)))) {
                // File added to upload operations. Waiting for upload
                if (subtitle != null) {
                    // Reached in syncMode whenever column 10 is zero, or outside syncMode for rows
                    // with column 9 = 0 when uploads are off or column 11 is non-zero, provided
                    // neither branch above matched.
                    subtitle.setVisibility(View.VISIBLE);
                    subtitle.setText("Übertragung ausstehend");
                    subtitle.setTextColor(Color.parseColor("#ffa800"));
                }
                if (uploadStatus != null) {
                    // The only branch that enables the status icon, so only here does a tap on it
                    // post the upload event.
                    uploadStatus.setEnabled(true);
                    uploadStatus.setVisibility(View.VISIBLE);
                    Drawable pendingIcon = context.getResources().getDrawable(DrawableIds.icon_upload);
                    LayoutHelper.colorizeIcon(pendingIcon, Color.parseColor("#ffa800"));
                    uploadStatus.setImageDrawable(pendingIcon);
                }
            } else {
                // Date only
                if (cursor.getLong(5) != 0) {
                    // With a non-zero column 5 the subtitle shows that date and the status icon is
                    // hidden; with zero, both are hidden.
                    if (subtitle != null) {
                        subtitle.setVisibility(View.VISIBLE);
                        subtitle.setText(dateFormat.format(new Date(cursor.getLong(5))));
                        subtitle.setTextColor(context.getResources().getColor(ColorRes.primary_color));
                    }
                    if (uploadStatus != null) {
                        uploadStatus.setVisibility(View.GONE);
                    }
                } else {
                    if (subtitle != null) {
                        subtitle.setVisibility(View.GONE);
                    }
                    if (uploadStatus != null) {
                        uploadStatus.setVisibility(View.GONE);
                    }
                }
            }

            ///FILESIZE - only for files///
            TextView filesizeView = getFilesizeView();
            if(filesizeView != null) {
                // Only files (column 3 = 1) with a non-zero byte count in column 4 show a size;
                // folders and empty sizes hide the view.
                if(cursor.getInt(3) == 1 && cursor.getLong(4) != 0) {
                    filesizeView.setVisibility(View.VISIBLE);
                    // Units are decimal. 850,000 bytes gives 850 KB; 2,500,000 bytes gives 2500
                    // KB, which is not below 1000, so 2.5 MB is shown.
                    double sizeInKb = (double) cursor.getLong(4) / 1000.0f;
                    if (sizeInKb < 1000) {
                        String sizeOutputKb = String.format(Locale.getDefault(), context.getResources().getString(StringIds.STR_SizeKB), sizeInKb);
                        filesizeView.setText(sizeOutputKb);
                    } else {
                        String sizeOutputMb = String.format(Locale.getDefault(), context.getResources().getString(StringIds.STR_SizeMB), sizeInKb / 1000.0f);
                        filesizeView.setText(sizeOutputMb);
                    }
                } else {
                    filesizeView.setVisibility(View.GONE);
                }
            }

            SwipeLayout swipeLayout = getSwipeContainer();
            if(swipeLayout != null) {
                // A listener is added on every bind; only onStartOpen acts, and the other
                // callbacks are empty.
                swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
                    @Override
                    public void onClose(SwipeLayout swipeLayout) { }

                    @Override
                    public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) { }

                    @Override
                    public void onOpen(SwipeLayout swipeLayout) { }

                    @Override
                    public void onStartOpen(SwipeLayout swipeLayout) {
                        // only one row stays swiped open at a time
                        if(openedSwipeLayout != null && openedSwipeLayout != swipeLayout) {
                            openedSwipeLayout.close(true);
                        }
                        openedSwipeLayout = swipeLayout;
                    }

                    @Override
                    public void onStartClose(SwipeLayout swipeLayout) {

                    }

                    @Override
                    public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {

                    }
                });
                // Read-only rows cannot be swiped.
                swipeLayout.setSwipeEnabled(!readOnly);
            }

            AppCompatImageView deleteButton = getDeleteButton();
            if(deleteButton != null) {
                // Delete button tint: accent when pressed or focused, white otherwise, using the
                // shared states array.
                deleteButton.setBackgroundResource(DrawableIds.icon_delete);
                int blendColorEnabledFocused = context.getResources().getColor(ColorRes.accent_color);
                int blendColorPressed = context.getResources().getColor(ColorRes.accent_color);

                int[] configuredColors = new int[]{
                        blendColorPressed,
                        blendColorEnabledFocused,
                        Color.WHITE
                };
                deleteButton.setSupportBackgroundTintList(new ColorStateList(states, configuredColors));
                // The id tag is read at click time, so a recycled button deletes the row it was
                // last bound to.
                deleteButton.setTag(cursor.getString(0));
                deleteButton.setOnClickListener(view -> {
                    String uid = (String) view.getTag();

                    if (uid != null) {
                        // Marks the stored item as deleted locally instead of removing it. The DAO
                        // update runs before refresh() and onResumeData(), so both run after the
                        // flag is saved. A null tag or an id with no stored item does nothing.
                        StorageFolderItem item = BaseApp.getSession().getSession().getFolderItemDao().load(uid);
                        if (item != null) {
                            item.setIsDeletedLocally(1);
                            BaseApp.getSession().getSession().getFolderItemDao().update(item);

                            refresh();
                            if(fragment != null) {
                                fragment.onResumeData();
                            }
                        }
                    }
                });
            }

            // The upload container shows when syncMode or uploadEnabled is set; with both off it
            // is hidden and the upload button is not touched.
            if(!syncMode && !uploadEnabled) {
                RelativeLayout uploadContainer = getUploadContainer();
                if(uploadContainer != null) {
                    uploadContainer.setVisibility(View.GONE);
                }
            } else {
                RelativeLayout uploadContainer = getUploadContainer();
                if(uploadContainer != null) {
                    uploadContainer.setVisibility(View.VISIBLE);
                }
                AppCompatImageView uploadButton = getUploadButton();
                if(uploadButton != null) {
                    uploadButton.setTag(cursor.getString(0));
                    uploadButton.setBackgroundResource(DrawableIds.icon_upload);
                    // Rows with column 9 = 1 and a non-zero column 10 get the inverted tint (white
                    // when pressed or focused, accent otherwise) and no listener. Clearing the
                    // listener keeps a recycled button from holding a previous row's action.
                    if (cursor.getInt(9) == 1 && cursor.getLong(10) != 0) {
                        int disabledColorOverlay = Color.WHITE;
                        int disabledColorOverlayPressed = Color.WHITE;
                        int disabledColorStoke = +context.getResources().getColor(ColorRes.accent_color);

                        int disabledStates[][] = new int[][]{
                                new int[]{android.R.attr.state_pressed},
                                new int[]{android.R.attr.state_focused},
                                new int[]{}
                        };

                        int disabled_colors[] = new int[]{
                                disabledColorOverlay,
                                disabledColorOverlayPressed,
                                disabledColorStoke
                        };

                        uploadButton.setOnClickListener(null);
                        uploadButton.setSupportBackgroundTintList(new ColorStateList(disabledStates, disabled_colors));
                    } else {
                        // Otherwise a tap posts the row id to the event bus just as the status
                        // icon does, shows the offline toast when offline, then closes whichever
                        // row is swiped open.
                        uploadButton.setOnClickListener(view -> {
                            String uid = (String) view.getTag();

                            if (uid != null) {
                                if (NetworkUtils.isOnline(context)) {
                                    BaseApplication.getEventBus().post(new TextHolder(uid));
                                } else {
                                    Toast.makeText(context, StringIds.STR_Offline, Toast.LENGTH_LONG).show();
                                }
                            }

                            if (openedSwipeLayout != null) {
                                openedSwipeLayout.close();
                            }
                        });

                        int blendColorEnabledFocused = context.getResources().getColor(ColorRes.accent_color);
                        int blendColorPressed = context.getResources().getColor(ColorRes.accent_color);

                        int[] configuredColors = new int[]{
                                blendColorPressed,
                                blendColorEnabledFocused,
                                Color.WHITE
                        };
                        uploadButton.setSupportBackgroundTintList(new ColorStateList(states, configuredColors));
                    }
                }
            }
        }
    }

}
