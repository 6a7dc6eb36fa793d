package de.almelor.project.android.core.todolist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseApplication;
import app.res.ids3.ColorResources;
import app.res.ids3.DrawableIds;
import app.res.ids3.ViewIds;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;

import de.almelor.project.android.baseui.recyclerlistview.ItemClickListener;
import de.almelor.project.android.core.database.TodoContentItem;
import de.almelor.project.android.core.event.TodoContentHolder;
import de.almelor.project.android.helper.PicassoHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.greenrobot.greendao.query.LazyList;

public class TodoListAdapter extends RecyclerSwipeAdapter
{
	/**
	 * May be null; rows are then bound without a tap handler.
	 */
	private ItemClickListener listener;
	/**
	 * This list backs every row. A null list counts as zero rows, and getItem returns null for it.
	 */
	private LazyList<TodoContentItem> items;
	private Context context;
	private int layoutResId;

	public TodoListAdapter(final Context context,
						   final int layoutResId,
						   final LazyList<TodoContentItem> items,
						   final ItemClickListener listener)
	{
		this.context = context;
		this.layoutResId = layoutResId;
		this.items = items;
		this.listener = listener;
	}

	/**
	 * Each row view is found by id on first use and cached. A getter returns null when the row
	 * layout lacks that id, and bind then skips that part of the row.
	 */
	private class TodoViewHolder extends RecyclerView.ViewHolder
	{
		private TextView title;
		private TextView message;
		private TextView date;
		private ImageView image;
		private ImageView action;
		private LinearLayout actionContainer;
		private SwipeLayout swipeLayout;

		public TodoViewHolder(final View view)
		{
			super(view);
		}

		public ImageView getAction()
		{
			// Only a found view is cached, so a missing id is searched again on every call.
			if(this.action == null) {

				this.action = (ImageView)this.itemView.findViewById(ViewIds.row_todolist_action);
			}

			return this.action;
		}

		public LinearLayout getActionContainer()
		{
			if(this.actionContainer == null) {

				this.actionContainer = (LinearLayout)this.itemView.findViewById(ViewIds.row_todolist_action_container);
			}

			return this.actionContainer;
		}

		public TextView getDate()
		{
			if(this.date == null) {

				this.date = (TextView)this.itemView.findViewById(ViewIds.row_todolist_date);
			}

			return this.date;
		}

		public ImageView getImage()
		{
			if(this.image == null) {

				this.image = (ImageView)this.itemView.findViewById(ViewIds.row_todolist_image);
			}

			return this.image;
		}

		public TextView getMessage()
		{
			if(this.message == null) {

				this.message = (TextView)this.itemView.findViewById(ViewIds.row_todolist_message);
			}

			return this.message;
		}

		public SwipeLayout getSwipeLayout()
		{
			if(this.swipeLayout == null) {

				this.swipeLayout = (SwipeLayout) this.itemView.findViewById(ViewIds.row_todolist_swipecontainer);
			}

			return this.swipeLayout;
		}

		public TextView getTitle()
		{
			if(this.title == null) {

				this.title = (TextView)this.itemView.findViewById(ViewIds.row_todolist_title);
			}

			return this.title;
		}

		public void bind(final TodoContentItem content, final ItemClickListener listener, final int position)
		{
			// The listener captures the entry and position at bind time and reports both on a tap.
			if(listener != null) {

				this.itemView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(final View view)
					{
						listener.onItemClick(content, view, position);
					}
				});
			}

			if(this.getSwipeLayout() != null) {

				// Swiping is allowed when processable is 1 or processed is 1. For example,
				// processable 0 with processed null disables swiping and skips the action setup.
				if(content.getProcessable() != null && content.getProcessable() == 1 ||
					content.getProcessed() != null && content.getProcessed() == 1) {

					this.getSwipeLayout().setSwipeEnabled(true);

					if(this.getAction() != null) {

						// Any non-null, non-zero processed value shows the delete icon on the
						// unbook color; otherwise the row shows the done icon on the book color.
						// For example, processable 1 with processed null gives done, and processed
						// 1 gives delete.
						if(content.getProcessed() != null && content.getProcessed() != 0) {

							this.getAction().setImageResource(DrawableIds.btn_icon_delete);

							if(this.getActionContainer() != null) {

								this.getActionContainer().setBackgroundColor(context.getResources().getColor(ColorResources.agenda_unbook_color));
							}

						} else {

							this.getAction().setImageResource(DrawableIds.btn_icon_done);

							if(this.getActionContainer() != null) {

								this.getActionContainer().setBackgroundColor(context.getResources().getColor(ColorResources.agenda_book_color));
							}
						}

						this.getAction().setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(final View view)
							{
								// The tap only posts the entry on the event bus; the adapter's own
								// data is left unchanged.
								BaseApplication.getEventBus().post(new TodoContentHolder(content));
							}
						});
					}

				} else {

					this.getSwipeLayout().setSwipeEnabled(false);
				}
			}

			if(this.getImage() != null) {

				PicassoHelper.loadImageHideOnError(context, content.getImage(), this.getImage(), true);
			}

			if(this.getTitle() != null) {

				if(content.getTitle() != null && !content.getTitle().isEmpty()) {

					this.getTitle().setText(content.getTitle());
					this.getTitle().setVisibility(View.VISIBLE);

					// Priorities 0, 1 and 2 select the primary, unbook and disabled text colors. A
					// null or any other priority leaves the title's current color, which on a
					// recycled row is the color from its earlier binding.
					if(content.getPriority() != null) {

						switch (content.getPriority()) {

							case 0:

								this.getTitle().setTextColor(context.getResources().getColor(ColorResources.primary_color));

								break;

							case 1:

								this.getTitle().setTextColor(context.getResources().getColor(ColorResources.agenda_unbook_color));

								break;

							case 2:

								this.getTitle().setTextColor(context.getResources().getColor(ColorResources.primary_text_disabled_material_light));

								break;
						}
					}

				} else {

					// A null or empty title hides the view so the row collapses it; message and
					// date follow the same rule below.
					this.getTitle().setVisibility(View.GONE);
				}
			}

			if(this.getMessage() != null) {

				if(content.getMessage() != null && !content.getMessage().isEmpty()) {

					this.getMessage().setText(content.getMessage());
					this.getMessage().setVisibility(View.VISIBLE);

				} else {

					this.getMessage().setVisibility(View.GONE);
				}
			}

			if(this.getDate() != null) {

				if(content.getDisplaytimestamp() != null) {

					final Calendar calendarDay = Calendar.getInstance();
					final Calendar calendarEventDay = Calendar.getInstance();

					// The display timestamp is in seconds and is turned into milliseconds with a
					// long multiply. For example, 90 becomes 90000 ms.
					calendarEventDay.setTimeInMillis(content.getDisplaytimestamp() * 1000L);

					// today: show only the time, otherwise the date
					if(calendarDay.get(Calendar.YEAR) == calendarEventDay.get(Calendar.YEAR) &&
						calendarDay.get(Calendar.DAY_OF_YEAR) == calendarEventDay.get(Calendar.DAY_OF_YEAR)) {

						// When the entry falls on the same calendar day in the default time zone,
						// the row shows the time with kk:mm, whose hours run 1 to 24, so midnight
						// reads 24:00. Any other day, past or future, shows dd.MM.yyyy.
						final SimpleDateFormat sdf = new SimpleDateFormat("kk:mm", Locale.getDefault());
						sdf.setTimeZone(TimeZone.getDefault());

						this.getDate().setText(sdf.format(new Date((content.getDisplaytimestamp() * 1000L))));

					} else {

						final SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
						sdf.setTimeZone(TimeZone.getDefault());

						this.getDate().setText(sdf.format(new Date((content.getDisplaytimestamp() * 1000L))));
					}

					this.getDate().setVisibility(View.VISIBLE);

				} else {

					this.getDate().setVisibility(View.GONE);
				}
			}
		}
	}

	// return a specific item
	public TodoContentItem getItem(final int position)
	{
		// Positions at or beyond the list size, or a null list, give null.
		if(this.items != null && position < this.items.size()) {

			return this.items.get(position);
		}

		return null;
	}

	public void setItems(final LazyList<TodoContentItem> items)
	{
		if(this.items != null) {

			// The previous lazy list is closed before its reference is dropped, so it cannot be
			// read after being replaced.
			this.items.close();
		}

		this.items = items;

		// Every row is rebound, since no per-item changes are computed.
		this.notifyDataSetChanged();
	}

	@Override
	public int getItemCount()
	{
		if(this.items == null) {

			return 0;
		}

		return this.items.size();
	}

	@Override
	public long getItemId(final int position)
	{
		if(this.items != null && position < this.items.size()) {

			// The entity's id serves as the row id, and positions outside the list give 0.
			return this.items.get(position).getId();
		}

		return 0;
	}

	// Create new views (invoked by the layout manager)
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
	{
		// Every view type inflates the same layout id passed to the constructor.
		final View view = LayoutInflater.from(this.context).inflate(this.layoutResId, parent, false);

		return new TodoViewHolder(view);
	}

	// Replace the contents of a view (invoked by the layout manager)
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
	{
		// Holders of any other type are left unbound.
		if(holder == null || !(holder instanceof TodoViewHolder)) {

			return;
		}

		final TodoViewHolder todoHolder = (TodoViewHolder)holder;

		// - get element from your data set at this position
		// - replace the contents of the view with that element
		todoHolder.bind(this.getItem(position), this.listener, position);
	}
}
