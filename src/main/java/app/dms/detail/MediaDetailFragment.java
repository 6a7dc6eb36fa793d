/*
 * Shows one StorageFolderItem in a vertical LinearLayout built in code, with one TextView per
 * available detail: name, MIME type, formatted size and, when the provider is available and the
 * item is not local-only, an upload mark. The setters only store values; onCreateView reads items,
 * position and the flags when it runs, so later calls show only once the view is rebuilt.
 */
package app.dms.detail;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.almelor.project.android.smingo_dms.database.StorageFolderItem;

/**
 * Detail of a DMS document, opened from the document list at the selected position of the list's
 * items: its name, type, size and upload state. Items must be set before the view is created.
 */
public class MediaDetailFragment extends Fragment {

    /**
     * Kept by reference; setItems stores the caller's array without copying it.
     */
    protected StorageFolderItem[] items;
    protected int position;
    protected boolean providerAvailable;
    protected boolean uploadNeedsReview;
    protected boolean readOnly;
    protected boolean localOnly;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16 dp in pixels: at density 2.0 this is 32 px, and the int cast drops any fraction, so
        // density 1.33 gives 21.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        // A null array or an out-of-range position, such as one past the end, leaves only the
        // empty padded layout; position defaults to 0.
        if (items != null && position >= 0 && position < items.length) {
            StorageFolderItem item = items[position];
            addText(layout, item.getName());
            addText(layout, item.getMimeType());
            if (item.getFilesize() != null) {
                addText(layout, Formatter.formatShortFileSize(getActivity(), item.getFilesize()));
            }
            // Local-only documents never go to the provider; the others show whether they went.
            if (!localOnly && providerAvailable) {
                // A check mark appears only when isUploaded is exactly 1; null or any other value
                // shows an up arrow.
                addText(layout, item.getIsUploaded() != null && item.getIsUploaded() == 1 ? "\u2713" : "\u2191");
            }
        }
        return layout;
    }

    private void addText(LinearLayout layout, String text) {
        // Null text adds no view, so a missing name or MIME type leaves no empty row.
        if (text != null) {
            TextView view = new TextView(getActivity());
            view.setText(text);
            layout.addView(view);
        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProviderAvailable(boolean providerAvailable) {
        this.providerAvailable = providerAvailable;
    }

    public void setUploadNeedsReview(boolean uploadNeedsReview) {
        this.uploadNeedsReview = uploadNeedsReview;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setItems(StorageFolderItem[] items) {
        this.items = items;
    }

    public void setLocalOnly(boolean localOnly) {
        this.localOnly = localOnly;
    }
}
