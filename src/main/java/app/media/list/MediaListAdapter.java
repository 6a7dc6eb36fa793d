/*
 * Binds cursor rows of media items to RecyclerView rows that are inflated from a layout chosen by
 * the caller. Each row shows a folder or mime-type icon, which a thumbnail replaces when an image
 * URL is present, plus a title, a subtitle or a read date, and a file size. Clicks go back to the
 * owning MediaBaseFragment, and filtering calls the fragment's searchItems. Columns read by
 * position: 0 id, 1 title, 2 subtitle, 3 image URL, 4 folder flag, 7 size in bytes, 11 mime type,
 * 16 read timestamp, 18 date in seconds.
 */
package app.media.list;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.res.DefaultIcons;
import app.res.ResourceIds;
import app.res.ViewIds;
import app.media.combined.MediaCombinedFragment;
import app.media.layout.MediaLayoutMode;
import app.media.thumbnail.MediaFileCleaner;
import app.imageloader.ImageLoader;

import androidx.recyclerview.selection.SelectionTracker;

import de.almelor.project.android.baseui.recyclerlistview.CursorAdapter;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.ImageHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaListAdapter extends CursorAdapter<RecyclerView.ViewHolder> {

    private MediaLayoutMode viewMode = MediaLayoutMode.LIST;
    private int layoutResId;
    private boolean legacyThumbnails = false;
    private Context context;
    private MediaBaseFragment fragment;
    private boolean boldText;
    private String dateLabel;

    /**
     * Passes a null date label, so rows without a subtitle never show a date.
     */
    public MediaListAdapter(Context context, int layoutResId, Cursor cursor, MediaBaseFragment fragment, MediaLayoutMode viewMode, boolean legacyThumbnails, boolean boldText) {
        this(context, layoutResId, cursor, fragment, viewMode, legacyThumbnails, boldText, null);
    }
    public MediaListAdapter(Context context, int layoutResId, Cursor cursor, MediaBaseFragment fragment, MediaLayoutMode viewMode, boolean legacyThumbnails, boolean boldText, String dateLabel) {
        super(cursor);
        this.context = context;
        this.fragment = fragment;
        this.layoutResId = layoutResId;
        this.viewMode = viewMode;
        this.legacyThumbnails = legacyThumbnails;
        this.boldText = boldText;
        this.dateLabel = dateLabel;
    }

    /**
     * Selection tracking is ignored here, so rows never get a selected state from a tracker.
     */
    @Override
    public void setSelectionTracker(SelectionTracker<Long> selectionTracker) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(this.layoutResId, parent, false);

        return new MediaViewHolder(view);
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        // Only MediaViewHolder rows are filled; any other holder is left as it was created.
        if (holder instanceof MediaViewHolder) {
            ((MediaViewHolder)holder).bind(cursor, context, dateLabel);
        }

    }

    @Override
    public FilterQueryProvider createFilterQueryProvider() {
        return new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                // Without a fragment the filter yields a null cursor. constraint must be non-null,
                // because toString is called on it.
                if (fragment != null) {
                    return fragment.searchItems(constraint.toString());
                }
                return null;
            }
        };
    }

    /**
     * Each row view is looked up on first access and then cached for the holder's lifetime. A
     * layout without a given id yields null, and bind skips that part of the row.
     */
    private class MediaViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView, subtitleView, fileSizeView;
        private ImageView imageView;

        public MediaViewHolder(View view) {
            super(view);
        }

        public TextView getFileSizeView() {
            if (fileSizeView == null) {
                fileSizeView = itemView.findViewById(ViewIds.row_medialist_filesize);
            }
            return fileSizeView;
        }

        public ImageView getImageView() {
            if (imageView == null) {
                imageView = itemView.findViewById(ViewIds.row_medialist_image);
            }
            return imageView;
        }

        public TextView getSubtitleView() {
            if (subtitleView == null) {
                subtitleView = itemView.findViewById(ViewIds.row_medialist_subtitle);
            }
            return subtitleView;
        }

        public TextView getTitleView() {
            if (titleView == null) {
                titleView = itemView.findViewById(ViewIds.row_medialist_title);
            }
            return titleView;
        }

        public void bind(Cursor cursor, Context context, String dateLabel) {
            if (fragment instanceof MediaCombinedFragment) {
                // Rows shown inside the combined screen are drawn slightly transparent.
                itemView.setAlpha(.9f);
            }

            // The row id is stored on the view, so the click handler reads the id of the item
            // currently bound even after the holder is recycled.
            itemView.setTag(ViewIds.fragment_medialist_itemclick_id_tag, cursor.getLong(0));
            // unread items (no read timestamp in column 16) are shown in bold
            int textStyle = (cursor.isNull(16) || cursor.getLong(16) == 0) ? Typeface.BOLD : Typeface.NORMAL;

            // A new listener is set on each bind. On tablets the long-click hook runs before the
            // selection. The position is read when the click happens, not when the row is bound.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View itemView) {
                    long itemId = (long)itemView.getTag(ViewIds.fragment_medialist_itemclick_id_tag);
                    if (fragment != null) {
                        if (BaseApplication.isTablet()) {
                            fragment.onItemLongClick(getAdapterPosition(), itemId);
                        }
                        fragment.onItemSelected(getAdapterPosition(), itemId, false);
                    }
                }
            });

            ImageView imageView = getImageView();
            if (imageView != null) {
                // Column 4 equal to 1 marks a folder and gives the folder icon. Otherwise the icon
                // comes from the mime type in column 11, for example "image/png" gives the png
                // icon.
                imageView.setImageDrawable(cursor.getInt(4) == 1 ? context.getResources().getDrawable(DefaultIcons.default_folder) : MediaFileCleaner.getMimeIcon(context, cursor.getString(11)));

                // When an image URL is present, a thumbnail replaces the placeholder icon. Its
                // square size is the layout mode's preview size, converted from dp to px, and
                // legacyThumbnails picks which loader draws it.
                if (cursor.getString(3) != null && !cursor.getString(3).isEmpty()) {
                    final int previewSize = DisplayUtils.dpToPx(viewMode.getPreviewThumbSize(), context);

                    if (!legacyThumbnails) {
                        ImageLoader.loadUrlImageSized(cursor.getString(3), imageView, context, false, cursor.getString(3), previewSize, previewSize);
                    } else {
                        ImageHelper.loadIntoView(imageView, cursor.getString(3), previewSize, previewSize);
                    }
                }
            }
            // title
            TextView titleView = getTitleView();
            // With a null title the view is left untouched, so a recycled row keeps the text of
            // its previous item.
            if (titleView != null && cursor.getString(1) != null) {
                titleView.setText(cursor.getString(1));

                if (boldText) {
                    titleView.setTypeface(null, textStyle);
                }
            }
            // subtitle
            TextView subtitleView = getSubtitleView();
            if (subtitleView != null) {
                if (cursor.getString(2) != null && !cursor.getString(2).isEmpty()) {
                    subtitleView.setVisibility(View.VISIBLE);

                    subtitleView.setText(cursor.getString(2));

                    if (boldText) {
                        subtitleView.setTypeface(null, textStyle);
                    }
                } else {
                    subtitleView.setVisibility(View.GONE);

                    // When there is no subtitle, the row is in bold mode and the item has been
                    // read, a date is shown instead. Column 18 holds seconds and is scaled by 1000
                    // to milliseconds, so 1000 becomes 1000000 ms before formatting as "dd.MM.yyyy
                    // HH:mm".
                    if (boldText && textStyle == Typeface.NORMAL && dateLabel != null && !dateLabel.isEmpty()) {
                        subtitleView.setText(dateLabel + " " + new SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.getDefault()).format(new Date(cursor.getLong(18) * 1000L)));
                        subtitleView.setVisibility(View.VISIBLE);
                    }
                }
            }
            // filesize
            TextView itemFileView = getFileSizeView();
            if (itemFileView != null) {
                // A size is shown only for non-folders (column 4 equal to 0) with a non-zero size
                // in column 7.
                if (cursor.getInt(4) == 0 && cursor.getLong(7) != 0) {
                    itemFileView.setVisibility(View.VISIBLE);
                    if (boldText) {
                        itemFileView.setTypeface(null, textStyle);
                    }

                    // Uses decimal units. For example, 450000 bytes gives 450 KB, and 2500000
                    // bytes gives 2500 KB, which is not below 1000 and so is shown as 2.5 MB.
                    final double sizeKB = ((double)cursor.getLong(7)) / 1000;
                    if (sizeKB < 1000) {
                        itemFileView.setText(String.format(Locale.getDefault(), context.getResources().getString(ResourceIds.STR_SizeKB), sizeKB));
                    } else {
                        final double sizeMB = sizeKB / 1000;
                        itemFileView.setText(String.format(Locale.getDefault(), context.getResources().getString(ResourceIds.STR_SizeMB), sizeMB));
                    }
                } else {
                    itemFileView.setVisibility(View.GONE);
                }
            }
        }
    }
}
