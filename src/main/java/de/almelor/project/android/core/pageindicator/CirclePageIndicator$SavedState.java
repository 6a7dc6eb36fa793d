/*
 * Carries the page indicator's current page through Android's view state save and restore.
 * writeToParcel writes the superclass state and then the page. The private parcel constructor
 * reads them back in the same order. CREATOR lets the framework rebuild the state object from the
 * parcel.
 */
package de.almelor.project.android.core.pageindicator;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

class CirclePageIndicator$SavedState extends View.BaseSavedState
{
    public static final Parcelable.Creator<CirclePageIndicator$SavedState> CREATOR;
    /**
     * Stays 0 when built from a superState until the caller assigns it.
     */
    int currentPage;

    private CirclePageIndicator$SavedState(final Parcel parcel) {
        super(parcel);
        // Must be read after super(parcel) has consumed the superclass state, matching the write
        // order in writeToParcel.
        this.currentPage = parcel.readInt();
    }

    CirclePageIndicator$SavedState(final Parcelable superState) {
        super(superState);
    }

    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.currentPage);
    }

    static {
        CREATOR = new Parcelable.Creator<CirclePageIndicator$SavedState>() {
            @Override
            public CirclePageIndicator$SavedState createFromParcel(final Parcel parcel) {
                return new CirclePageIndicator$SavedState(parcel);
            }
            
            @Override
            public CirclePageIndicator$SavedState[] newArray(final int size) {
                return new CirclePageIndicator$SavedState[size];
            }
        };
    }
}
