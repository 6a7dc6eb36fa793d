/*
 * Displays a greenDAO lazy list of session events in a RecyclerView and opens an event's detail
 * screen on tap. onCreateViewHolder inflates the layout id given to the constructor, and
 * onBindViewHolder hands the event at that position to the holder's bind. bind fills the day,
 * month, image, title and subtitle views and hides any text view whose data is missing. Taps post
 * a FragmentConfig for EventListDetailFragment on the application event bus, gated by the
 * application's debug-mode flag. The adapter keeps the list it is given until swapCursor closes it
 * and switches to a new one.
 */
package de.almelor.project.android.core.eventdetail;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import de.almelor.project.android.core.database.SessionEventItem;
import de.almelor.project.android.helper.PicassoHelper;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;
import app.res.ids3.DrawableIds;
import app.res.ids3.ViewIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.greendao.query.LazyList;

public class SessionEventListAdapter extends RecyclerView.Adapter<SessionEventListAdapter.SessionEventViewHolder> {
  private Context context;
  /**
   * Rows are read from this list on demand; it stays open until swapCursor closes it.
   */
  private LazyList<SessionEventItem> sessionEvents;
  private int layoutId;
  /**
   * Passed to the detail fragment so it knows which navigation item the event was opened from.
   */
  private long navigationItemId;

  /**
   * Looks up child views lazily and caches each one once found, so findViewById does not run again
   * while the holder is recycled. A getter returns null when the layout has no view with that id,
   * and bind then skips that view.
   */
  protected class SessionEventViewHolder extends RecyclerView.ViewHolder {
    private View itemView;

    private TextView titleView;

    private ImageView imageView;

    private TextView subtitleView;

    private TextView beginDayView;

    private TextView beginMonthView;

    public SessionEventViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
    }

    public TextView getBeginDayView() {
      if (beginDayView == null) {
        beginDayView = (TextView) itemView.findViewById(ViewIds.eventlist_beginday);
      }
      return beginDayView;
    }

    public TextView getBeginMonthView() {
      if (beginMonthView == null) {
        beginMonthView = (TextView) itemView.findViewById(ViewIds.eventlist_beginmonth);
      }
      return beginMonthView;
    }

    public ImageView getImageView() {
      if (imageView == null) {
        imageView = (ImageView) itemView.findViewById(ViewIds.eventlist_image);
      }
      return imageView;
    }

    public TextView getSubtitleView() {
      if (subtitleView == null) {
        subtitleView = (TextView) itemView.findViewById(ViewIds.eventlist_subtitle);
      }
      return subtitleView;
    }

    public TextView getTitleView() {
      if (titleView == null) {
        titleView = (TextView) itemView.findViewById(ViewIds.eventlist_title);
      }
      return titleView;
    }

    public void bind(final SessionEventItem sessionEvent) {
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The debug-mode flag is set before the fragment is posted, so further taps on any row
          // are ignored until it is reset; SessionEventListFragment.onSessionEventsLoaded sets it
          // back to false.
          if (!BaseApplication.isDebugMode()) {
            BaseApplication.setDebugMode(true);
            Fragment fragment = new EventListDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("SO_EventListDetailFragment_SessionEventId", sessionEvent.getId());
            bundle.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", navigationItemId);
            bundle.putBoolean("SO_WebViewFragmentShowWebControls", false);
            bundle.putBoolean("SO_WebViewFragmentShowWebProgress", true);
            // The event's database id serves both as the event id and as the selected property id,
            // with property type 1.
            bundle.putLong("SO_CoreBaseFragment_SelectedPropertyId", sessionEvent.getId());
            bundle.putInt("SO_CoreBaseFragment_SelectedPropertyType", 1);
            bundle.putString("SO_BaseFragment_SelectedNavigationItemTitle", sessionEvent.getTitle());
            fragment.setArguments(bundle);

            BaseApplication.getEventBus().post(new FragmentConfig(fragment, true));
          }
        }
      });

      TextView beginDayView = getBeginDayView();
      if (beginDayView != null) {
        // Begin is held in seconds, and null or 0 both mean no start time. Multiplying by 1000
        // gives the milliseconds Date expects; for example, 86400 becomes 86400000. The day is
        // formatted in the device's default locale and time zone.
        if (sessionEvent.getBegin() != null && sessionEvent.getBegin() != 0) {
          SimpleDateFormat format = new SimpleDateFormat("dd", Locale.getDefault());
          TimeZone tz = TimeZone.getDefault();
          format.setTimeZone(tz);
          beginDayView.setText(format.format(new Date(sessionEvent.getBegin() * 1000)));
          beginDayView.setVisibility(View.VISIBLE);
        } else {
          beginDayView.setVisibility(View.GONE);
        }
      }

      TextView beginMonthView = getBeginMonthView();
      if (beginMonthView != null) {
        if (sessionEvent.getBegin() != null && sessionEvent.getBegin() != 0) {
          // Uses the same seconds-to-milliseconds conversion; the pattern "MMM" gives the locale's
          // short month name.
          SimpleDateFormat format = new SimpleDateFormat("MMM", Locale.getDefault());
          TimeZone tz = TimeZone.getDefault();
          format.setTimeZone(tz);
          beginMonthView.setText(format.format(new Date(sessionEvent.getBegin() * 1000)));
          beginMonthView.setVisibility(View.VISIBLE);
        } else {
          beginMonthView.setVisibility(View.GONE);
        }
      }

      ImageView imageView = getImageView();
      if (imageView != null) {
        // The launcher icon is shown when the image cannot be loaded.
        PicassoHelper.loadImageWithError(context, sessionEvent.getImage(), DrawableIds.ic_launcher, imageView);
      }

      TextView titleView = getTitleView();
      if (titleView != null) {
        // A null or empty title hides the view, so a row without that data takes no space; the
        // subtitle below follows the same rule.
        if (sessionEvent.getTitle() != null && !sessionEvent.getTitle().isEmpty()) {
          titleView.setText(sessionEvent.getTitle());
          titleView.setVisibility(View.VISIBLE);
        } else {
          titleView.setVisibility(View.GONE);
        }
      }

      TextView subtitleView = getSubtitleView();
      if (subtitleView != null) {
        if (sessionEvent.getSubtitle() != null && !sessionEvent.getSubtitle().isEmpty()) {
          subtitleView.setText(sessionEvent.getSubtitle());
          subtitleView.setVisibility(View.VISIBLE);
        } else {
          subtitleView.setVisibility(View.GONE);
        }
      }
    }
  }

  public SessionEventListAdapter(Context context, int layoutId, LazyList<SessionEventItem> sessionEvents, long navigationItemId) {
    this.context = context;
    this.layoutId = layoutId;
    this.sessionEvents = sessionEvents;
    this.navigationItemId = navigationItemId;
    // Stable ids need getItemId to give each event a distinct id, and it uses the database id.
    setHasStableIds(true);
  }

  @Override
  public void onBindViewHolder(SessionEventViewHolder holder, final int position) {
    holder.bind(sessionEvents.get(position));
  }

  @Override
  public SessionEventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    return new SessionEventViewHolder(itemView);
  }

  public void swapCursor(LazyList<SessionEventItem> sessionEvents) {
    // Closing the old lazy list releases its database cursor before the new list takes its place;
    // notifyDataSetChanged then rebinds every visible row.
    this.sessionEvents.close();
    this.sessionEvents = sessionEvents;
    this.notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return (sessionEvents == null ? 0 : sessionEvents.size());
  }

  @Override
  public long getItemId(int position) {
    // Positions outside the list give 0 instead of throwing.
    return (sessionEvents != null && position < sessionEvents.size() ? sessionEvents.get(position).getId() : 0);
  }
}
