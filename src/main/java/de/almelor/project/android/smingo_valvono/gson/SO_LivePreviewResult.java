/*
 * Collects the pages captured from the live preview as a list of items. Each item holds its image
 * path, an optional working path, the detected corner rectangle, preview and screen sizes,
 * help-rect points and state flags. Both the result and its items are Parcelable: the result
 * writes its list with writeList and reads it back with the item class's loader, and each item
 * writes and reads its fields in one fixed order. removeItem also passes an item's files to
 * ValvoNoUtils.deleteFile, and recycle drops the thumbnails held in memory.
 */
package de.almelor.project.android.smingo_valvono.gson;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import de.almelor.project.android.smingo_valvono.detection.helper.ValvoNoUtils;

import java.util.ArrayList;
import java.util.List;

public class SO_LivePreviewResult implements Parcelable {
    private List<SO_LivePreviewResultItem> itemList;

    /**
     * The field has no initializer, so this check always passes and each new result starts with an
     * empty list.
     */
    public SO_LivePreviewResult() {
        if(itemList == null)
            itemList = new ArrayList<>();
    }

    /**
     * Adds to whichever list is current, with no duplicate or null check here.
     */
    public void addItem(SO_LivePreviewResultItem item) {
        this.itemList.add(item);
    }

    /**
     * Returns the live list, not a copy, so the caller's changes affect this result.
     */
    public List<SO_LivePreviewResultItem> getResultItems() {
        return itemList;
    }

    /**
     * Only drops each item's thumbnail reference; paths and files are untouched, and null entries
     * are skipped.
     */
    public void recycle() {
        if(itemList != null) {
            for(SO_LivePreviewResultItem item : itemList) {
                if(item != null)
                    item.recycle();
            }
        }
    }

    /**
     * Removes the first entry equal to the item, then deletes its image and working files when
     * those paths are set; the files are deleted even if the item was not in the list.
     */
    public void removeItem(SO_LivePreviewResultItem item) {

        this.itemList.remove(item);
        if(item.getPath() != null)
            ValvoNoUtils.deleteFile(item.getPath());
        if(item.getWorkingPath() != null)
            ValvoNoUtils.deleteFile(item.getWorkingPath());
    }

    /**
     * Keeps the given list by reference, so later addItem and removeItem calls change the caller's
     * list.
     */
    public void setResultItems(List<SO_LivePreviewResultItem> itemList) {
        this.itemList = itemList;
    }

    /**
     * One captured page. workingPath and the help-rect data are set by no constructor and are
     * filled in later through setters.
     */
    public static class SO_LivePreviewResultItem implements Parcelable {
        private String path;
        private String workingPath;
        /**
         * Flattened corner coordinates as x, y pairs; see setRect(List).
         */
        private double[] rect;
        private int[] previewSize;
        // travels in the Parcel only; the JSON result carries paths, not pixels
        private transient Bitmap thumb;
        private boolean isWhiteBalanced;
        private boolean isCropped = false;
        /**
         * Camera and screen sizes stay 0 when the six-argument constructor is used.
         */
        private int cameraWidth;
        private int cameraHeight;
        private boolean isLandscape = false;

        private int screenWidth;
        private int screenHeight;

        /**
         * Set together with the screen size it was measured against, through
         * setHelpRectDefaultPoints.
         */
        private List<PointF> helpRectDefaultPoints;
        private int helpRectScreenWidth;
        private int helpRectScreenHeight;

        /**
         * Must read in exactly the order that writeToParcel writes. Booleans arrive as ints, where
         * 1 means true. The thumbnail is not part of the Parcel, so it is null on an item built
         * here.
         */
        public SO_LivePreviewResultItem(Parcel in) {
            path = in.readString();
            workingPath = in.readString();
            isWhiteBalanced = in.readInt() == 1;
            rect = in.createDoubleArray();
            previewSize = in.createIntArray();
            isCropped = in.readInt() == 1;
            cameraWidth = in.readInt();
            cameraHeight = in.readInt();
            screenWidth = in.readInt();
            screenHeight = in.readInt();
            helpRectDefaultPoints = in.createTypedArrayList(PointF.CREATOR);
            helpRectScreenWidth = in.readInt();
            helpRectScreenHeight = in.readInt();
            isLandscape = in.readInt() == 1;
        }

        /**
         * Passes 0 for all four camera and screen sizes.
         */
        public SO_LivePreviewResultItem(String path, double[] rect, int[] previewSize, boolean isWhiteBalanced, Bitmap thumb, boolean isLandscape) {
            this(path, rect, previewSize, isWhiteBalanced, 0, 0, 0, 0, thumb, isLandscape);
        }

        public SO_LivePreviewResultItem(String path, double[] rect, int[] previewSize, boolean isWhiteBalanced, int cameraWidth, int cameraHeight, int screenWidth, int screenHeight, Bitmap thumb, boolean isLandscape) {
            this.path = path;
            this.rect = rect;
            this.previewSize = previewSize;
            this.isWhiteBalanced = isWhiteBalanced;
            this.cameraWidth = cameraWidth;
            this.cameraHeight = cameraHeight;
            this.screenWidth = screenWidth;
            this.screenHeight = screenHeight;
            this.thumb = thumb;
            this.isLandscape = isLandscape;
        }

        /**
         * Uses false for both white balance and landscape.
         */
        public SO_LivePreviewResultItem(String path, double[] rect, int[] previewSize, int cameraWidth, int cameraHeight, int screenWidth, int screenHeight, Bitmap thumb) {
            this(path, rect, previewSize, false, cameraWidth, cameraHeight, screenWidth, screenHeight, thumb, false);
        }

        public int getCameraHeight() { return cameraHeight; }

        public int getCameraWidth() { return cameraWidth; }

        public List<PointF> getHelpRectDefaultPoints() { return helpRectDefaultPoints; }

        public int getHelpRectScreenHeight() {
            return helpRectScreenHeight;
        }

        public int getHelpRectScreenWidth() { return  helpRectScreenWidth; }

        public String getPath() {
                return path;
            }

        public int[] getPreviewSize() {
                return previewSize;
            }

        public double[] getRect() {
                return rect;
            }

        public int getScreenHeight() { return  screenHeight; }

        public int getScreenWidth() {
            return screenWidth;
        }

        public Bitmap getThumb() {
                return thumb;
            }

        public String getWorkingPath() {
                return workingPath;
            }

        public boolean isCropped() {
                return isCropped;
            }

        public boolean isLandscape() { return isLandscape; }

        public boolean isWhiteBalanced() {
                return isWhiteBalanced;
            }

        /**
         * Sets the reference to null without calling Bitmap.recycle, so the bitmap is freed only
         * by the garbage collector once nothing else holds it.
         */
        public void recycle() {
            if(thumb != null) {
                thumb = null;
            }
        }

        public void setCropped(boolean Cropped) {
                isCropped = Cropped;
            }

        /**
         * Stores the help-rect screen size apart from screenWidth and screenHeight, so the two
         * sizes can differ.
         */
        public void setHelpRectDefaultPoints(List<PointF> helpRectDefaultPoints, int screenWidth, int screenHeight) {
            this.helpRectDefaultPoints = helpRectDefaultPoints;
            this.helpRectScreenWidth = screenWidth;
            this.helpRectScreenHeight = screenHeight;
        }

        public void setIsWhiteBalanced(boolean whiteBalanced) {
                isWhiteBalanced = whiteBalanced;
            }

        public void setLandscape(boolean landscape) { isLandscape = landscape; }

        public void setPath(String path) {
                this.path = path;
            }

        public void setPreviewSize(int[] previewSize) {
                this.previewSize = previewSize;
            }

        public void setRect(double[] rect) {
                this.rect = rect;
            }

        public void setThumb(Bitmap thumb) {
                this.thumb = thumb;
            }

        public void setWorkingPath(String workingPath) {
                this.workingPath = workingPath;
            }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes path, working path, white balance, rect, preview size, crop flag, the four sizes,
         * help points with their screen size, and then landscape. Any change here needs the same
         * change in the Parcel constructor. The thumbnail is not written.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(path);
            dest.writeString(workingPath);
            dest.writeInt(isWhiteBalanced ? 1 : 0);
            dest.writeDoubleArray(rect);
            dest.writeIntArray(previewSize);
            dest.writeInt(isCropped ? 1 : 0);
            dest.writeInt(cameraWidth);
            dest.writeInt(cameraHeight);
            dest.writeInt(screenWidth);
            dest.writeInt(screenHeight);
            dest.writeTypedList(helpRectDefaultPoints);
            dest.writeInt(helpRectScreenWidth);
            dest.writeInt(helpRectScreenHeight);
            dest.writeInt(isLandscape ? 1 : 0);
        }

        /**
         * Parcel looks this up when the outer result reads its list, and uses it to rebuild each
         * item through the Parcel constructor.
         */
        public static final Parcelable.Creator<SO_LivePreviewResultItem> CREATOR
                = new Parcelable.Creator<SO_LivePreviewResultItem>() {
            public SO_LivePreviewResultItem createFromParcel(Parcel in) {
                return new SO_LivePreviewResultItem(in);
            }

            public SO_LivePreviewResultItem[] newArray(int size) {
                return new SO_LivePreviewResultItem[size];
            }
        };


        /**
         * Flattens points into {x0, y0, x1, y1, ...}; for example, (1,2) and (3,4) give {1.0, 2.0,
         * 3.0, 4.0}. An empty list gives an empty array, and the float coordinates widen to
         * double.
         */
        public void setRect(List<PointF> rect) {
            this.rect = new double[rect.size()*2];

            int index = 0;
            for(int s = 0; s < rect.size(); s++){
                this.rect[index] = rect.get(s).x;
                index++;
                this.rect[index] = rect.get(s).y;
                index++;
            }
        }
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nothing when either the Parcel or the list is null.
        if(dest == null || itemList == null)
            return;

        // writeList stores each item together with its class so that readList can find its
        // CREATOR. A RuntimeException during writing is printed and swallowed, leaving whatever
        // was already written in the Parcel.
        try {
            dest.writeList(itemList);
        }
        catch(RuntimeException exc) {
            exc.printStackTrace();
        }
    }

    public static final Parcelable.Creator<SO_LivePreviewResult> CREATOR
            = new Parcelable.Creator<SO_LivePreviewResult>() {
        public SO_LivePreviewResult createFromParcel(Parcel in) {
            return new SO_LivePreviewResult(in);
        }

        public SO_LivePreviewResult[] newArray(int size) {
            return new SO_LivePreviewResult[size];
        }
    };

    public SO_LivePreviewResult(Parcel in) {
        this.itemList = new ArrayList<>();
        // Passing the item class's loader lets Parcel resolve SO_LivePreviewResultItem for each
        // entry it reads.
        in.readList(this.itemList, SO_LivePreviewResultItem.class.getClassLoader());
    }
}
