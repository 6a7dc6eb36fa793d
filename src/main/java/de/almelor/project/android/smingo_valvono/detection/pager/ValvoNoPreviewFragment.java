/*
 * Shows the scanned pages in a swipeable pager, with a sub-toolbar to add, rotate, edit, sort and
 * finish pages, and a draggable thumbnail strip for reordering and deleting them. One `pages`
 * list, handed in through setPages, backs both DocumentPagerAdapter and the strip (orderLayout).
 * Reorders, deletions and edited pages change that list in place and then notify the adapter. Page
 * changes drive updateSubbarVisibility and updateTitle, which use getLastPageIndex to tell real
 * pages from the trailing add-page item. Event-bus subscribers react to fullscreen taps, returned
 * edits, orientation changes and chooser resets, and Done exports the list through
 * ValvoNoUtils.exportScan.
 */
package de.almelor.project.android.smingo_valvono.detection.pager;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.helper.PermissionHelper;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.base.ValvoNoBaseFragment;
import de.almelor.project.android.smingo_valvono.detection.edge.EdgeDetectionFragment;
import de.almelor.project.android.smingo_valvono.detection.edge.EditFragment;
import de.almelor.project.android.smingo_valvono.detection.gridview.SO_DraggableLayout;
import de.almelor.project.android.smingo_valvono.detection.helper.ValvoNoUtils;
import de.almelor.project.android.smingo_media.viewpager.SO_ValvoNoZoomImageValvoNoViewPager;

import app.base.BaseApplication;
import app.base.event.ConfigurationEvent;
import app.base.event.FragmentRequest;
import app.resources3.ColorRes;
import app.valvono.DrawableResources;
import app.valvono.LayoutResources;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import app.valvono.model.EmptyScanResult;
import app.valvono.model.ScanResultProvider;
import app.valvono.model.ScanSession;
import app.valvono.processing.ScanDocument;
import app.media.model.LoadFlag;

import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

public class ValvoNoPreviewFragment extends ValvoNoBaseFragment {
	/**
	 * Built in onCreateView and built again in loadPages; both adapters wrap the same `pages`
	 * list, so list changes need notifyDataSetChanged to show in the pager.
	 */
	private DocumentPagerAdapter adapter;
	private SO_ValvoNoZoomImageValvoNoViewPager pager;
	private Toolbar toolbar4;
	/**
	 * Must be set through setPages before onCreateView or loadPages. showOrderLayout iterates it
	 * and loadPages calls addAll on it without a null check.
	 */
	private List<ScanDocument> pages;
	/**
	 * Only toggleFullscreen flips this flag; other code calls toggleFullscreen to leave fullscreen
	 * rather than writing the flag.
	 */
	boolean fullscreen = false;
	/**
	 * Stays null until showOrderLayout first looks the strip up, which is why every other use
	 * checks for null.
	 */
	private SO_DraggableLayout orderLayout;
	private int cachedChildSize = 0;

	private boolean actionsLocked = false; // true -> disabled

	/**
	 * Changes visibility only when the current state differs. Hiding uses GONE, so the toolbar
	 * reflows, and an INVISIBLE view counts as hidden and is left alone when hiding.
	 */
	private void setViewVisible(View view, boolean isVisible) {
		if (view != null) {
			if ((view.getVisibility() == View.VISIBLE) != isVisible) {
				view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
			}
		}
	}

	/**
	 * On the add-page item (position == getLastPageIndex) this hides add, rotate, edit and sort,
	 * leaves fullscreen and hides the strip; on a real page it shows rotate, edit and sort. For
	 * example, with an adapter count of 4 and no max, position 3 hides the buttons and positions 0
	 * to 2 show them.
	 */
	private void updateSubbarVisibility(int currentItem) {
		if (pager != null && toolbar4 != null) {
			PagerAdapter adapter = pager.getAdapter();
			if (adapter != null && getLastPageIndex() == currentItem) {
				setViewVisible(toolbar4.findViewById(ViewIds.preview_subbar_add), false);
				setViewVisible(toolbar4.findViewById(ViewIds.preview_subbar_rotate), false);
				setViewVisible(toolbar4.findViewById(ViewIds.preview_subbar_edit), false);
				setViewVisible(toolbar4.findViewById(ViewIds.preview_subbar_sort), false);

				if (fullscreen) {
					toggleFullscreen();
				}
				if (orderLayout != null) {
					orderLayout.setVisibility(View.GONE);
				}
			} else {
				View addItem = toolbar4.findViewById(ViewIds.preview_subbar_add);
				// Add stays visible when no maximum is configured (0) and is hidden once the page
				// count equals a nonzero maximum; a null list also hides it when a maximum is set.
				setViewVisible(addItem, (SO_DetectionActivity.getMaxPageCount() == 0 || (pages != null && pages.size() != SO_DetectionActivity
						.getMaxPageCount())));
				setViewVisible(toolbar4.findViewById(ViewIds.preview_subbar_rotate), true);
				setViewVisible(toolbar4.findViewById(ViewIds.preview_subbar_edit), true);
				setViewVisible(toolbar4.findViewById(ViewIds.preview_subbar_sort), true);
			}
		}
	}

	/**
	 * Tints the icon background of each of the five sub-toolbar items with the sub-toolbar button
	 * color. A missing item, icon or background is skipped, and a null result from colorizeIcon
	 * keeps the original drawable.
	 */
	private void tintSubbarIcons() {
		if (toolbar4 != null) {
			View editItem = toolbar4.findViewById(ViewIds.preview_subbar_edit);
			if (editItem != null) {
				View editIcon = editItem.findViewById(ViewIds.preview_subbar_edit_icon);
				if (editIcon != null) {
					if (editIcon.getBackground() != null) {
						Drawable tintedIcon = LayoutHelper.colorizeIcon(editIcon.getBackground(),
								SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));

						if (tintedIcon != null) {
							editIcon.setBackground(tintedIcon);
						}
					}
				}
			}

			View rotateItem = toolbar4.findViewById(ViewIds.preview_subbar_rotate);
			if (rotateItem != null) {
				View rotateIcon = rotateItem.findViewById(ViewIds.preview_subbar_rotate_icon);
				if (rotateIcon != null) {
					if (rotateIcon.getBackground() != null) {
						Drawable tintedIcon = LayoutHelper.colorizeIcon(rotateIcon.getBackground(),
								SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));

						if (tintedIcon != null) {
							rotateIcon.setBackground(tintedIcon);
						}
					}
				}
			}

			View sortItem = toolbar4.findViewById(ViewIds.preview_subbar_sort);
			if (sortItem != null) {
				View sortIcon = sortItem.findViewById(ViewIds.preview_subbar_sort_icon);
				if (sortIcon != null) {
					if (sortIcon.getBackground() != null) {
						Drawable tintedIcon = LayoutHelper.colorizeIcon(sortIcon.getBackground(),
								SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));

						if (tintedIcon != null) {
							sortIcon.setBackground(tintedIcon);
						}
					}
				}
			}

			View addItem = toolbar4.findViewById(ViewIds.preview_subbar_add);
			if (addItem != null) {
				View addIcon = addItem.findViewById(ViewIds.preview_subbar_add_icon);
				if (addIcon != null) {
					if (addIcon.getBackground() != null) {
						Drawable tintedIcon = LayoutHelper.colorizeIcon(addIcon.getBackground(),
								SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));

						if (tintedIcon != null) {
							addIcon.setBackground(tintedIcon);
						}
					}
				}
			}

			View doneItem = toolbar4.findViewById(ViewIds.preview_subbar_done);
			if (doneItem != null) {
				View doneIcon = doneItem.findViewById(ViewIds.preview_subbar_done_icon);
				if (doneIcon != null) {
					if (doneIcon.getBackground() != null) {
						Drawable tintedIcon = LayoutHelper.colorizeIcon(doneIcon.getBackground(),
								SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));

						if (tintedIcon != null) {
							doneIcon.setBackground(tintedIcon);
						}
					}
				}
			}
		}
	}

	/**
	 * OK deletes the named file of every page, empties the shared list and triggers a back press;
	 * with a null or empty list OK only closes the dialog. Cancel only dismisses it.
	 */
	private AlertDialog createConfirmCancelDialog() {
		return new MaterialAlertDialogBuilder(getActivity()).setTitle(
				getResources().getString(StringResources.STR_ConfirmCancelDocScannerTitle)).setMessage(
				getResources().getString(StringResources.STR_ConfirmCancelDocScannerMessage)).setPositiveButton(
				getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// deleting files
						if (pages != null && pages.size() > 0) {
							for (ScanDocument page : pages) {
								if (page.getName() != null) {
									ValvoNoUtils.deleteFile(page.getName());
								}
							}

							// Emptying the list means dismissDialogIfShowing no longer takes its
							// confirm-dialog branch, and the adapter and strip that share the list
							// see no pages.
							pages.clear();
							getActivity().onBackPressed();
						}
					}
				}).setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create();
	}

	/**
	 * Builds one strip cell: an outer container tagged with its index, a 1dp-padded image
	 * container with a centered thumbnail, a red 20dp delete icon, and a centered progress bar
	 * that the background task hides. A null page adds nothing, but the caller's counter still
	 * advances.
	 */
	private void addThumbnail(ScanDocument page, int count) {
		// orderLayout must already be assigned here; showOrderLayout assigns it before it calls
		// this method.
		if (cachedChildSize == 0) {
			cachedChildSize = orderLayout.getChildSize();
		}

		if (page != null) {
			RelativeLayout container = new RelativeLayout(getActivity());

			container.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
			container.setTag(Integer.valueOf(count));

			ProgressBar progressBar = new ProgressBar(getActivity());
			RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			RelativeLayout imageContainer = new RelativeLayout(getActivity());
			imageContainer.setId(ViewIds.imageContainerID);
			imageContainer.setBackgroundColor(getResources().getColor(android.R.color.transparent));

			int padding = DisplayUtils.toPixels(1, getActivity());
			imageContainer.setPadding(padding, padding, padding, padding);

			RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			containerParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ScaleType.CENTER);
			imageView.setAdjustViewBounds(true);

			// onPreExecute runs right away on the calling thread and shows the progress bar,
			// before the views are attached. The bitmap is set later in onPostExecute.
			new PreviewThumbnailTask(progressBar, imageView, page).start();

			RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);

			ImageView deleteItem = new ImageView(getActivity());
			deleteItem.setTag(Integer.valueOf(count));
			deleteItem.setImageDrawable(
					LayoutHelper.colorizeIcon(getResources().getDrawable(DrawableResources.default_ds_delete), Color.RED));
			deleteItem.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is the thumbnail's current index in the strip, so it follows
					// any reordering. After a deletion, showOrderLayout rebuilds every thumbnail
					// below.
					int position = orderLayout.indexOfChild((View) v.getParent());

					// The cell leaves the strip first; the page, its pager view and its files are
					// removed only when the position is inside the list.
					orderLayout.removeViewAt(position);
					orderLayout.invalidate();

					if (pages != null && pages.size() > 0 && position < pages.size()) {
						View item = pager.getChildAt(position);

						pager.removeView(item);

						ScanDocument deletedPage = pages.get(position);
						pages.remove(position);

						// Scan files are deleted only after the page has left the list, so the
						// adapter refresh that follows no longer refers to it.
						ValvoNoUtils.deleteScanFiles(deletedPage);

						adapter.notifyDataSetChanged();

						if (pager.getAdapter() != null) {
							// With no maximum reached, getLastPageIndex is count minus 1, so a
							// value above 0 means real pages remain and the strip is rebuilt so
							// that tags and indices match the shorter list. Otherwise the strip
							// closes, start type 0 leaves the screen, and other start types stay
							// on item 0.
							if (getLastPageIndex() > 0) {
								showOrderLayout();

								updateTitle(pager.getCurrentItem());
								updateSubbarVisibility(pager.getCurrentItem());
							} else {
								hideOrderLayout();

								if (SO_DetectionActivity.getStartType() == 0) {
									getActivity().onBackPressed();
								} else {
									updateSubbarVisibility(0);
								}
							}
						}
					}
				}
			});

			RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(
					DisplayUtils.toPixels(20, getActivity()),
					DisplayUtils.toPixels(20, getActivity()));
			// The 20x20dp delete icon is pinned to the right edge of the cell.
			deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

			imageContainer.addView(imageView, imageParams);
			container.addView(imageContainer, containerParams);
			container.addView(deleteItem, deleteParams);
			// The progress bar is added last, so it draws above the image while loading.
			container.addView(progressBar, progressParams);

			orderLayout.addView(container);
		}
	}

	/**
	 * Gives the position of the add-page item. When a nonzero maximum is reached, it returns the
	 * adapter count, which no pager position equals, so every item counts as a page. Otherwise it
	 * returns count minus 1. Example: max 3 with 3 pages and count 3 gives 3; no max with count 4
	 * gives 3.
	 */
	private int getLastPageIndex() {
		if (SO_DetectionActivity.getMaxPageCount() != 0 && pages != null && pages.size() == SO_DetectionActivity.getMaxPageCount()) {
			return adapter.getCount();
		} else {
			return adapter.getCount() - 1;
		}
	}

	private void hideOrderLayout() {
		if (orderLayout != null) {
			orderLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds the strip from scratch on each call: it clears the old cells, looks the view up
	 * again, installs click and rearrange listeners, adds one thumbnail per page with its index,
	 * and marks the current pager item. The sort button and the delete handler both call it.
	 */
	private void showOrderLayout() {
		if (orderLayout != null) {
			orderLayout.removeAllViewsInLayout();
		}

		orderLayout = (SO_DraggableLayout) rootView.findViewById(ViewIds.preview_orderLayout);
		orderLayout.setMarkCurrentPosition(true);
		orderLayout.setBackgroundColor(getResources().getColor(ColorRes.transparentBackgroundColor));
		orderLayout.setVisibility(View.VISIBLE);
		orderLayout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Taps on the add-page slot or beyond are ignored; an
					// IndexOutOfBoundsException from the pager is only logged.
					if (position < getLastPageIndex()) {
						pager.setCurrentItem(position);
					}
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
				}
			}
		});

		int pageCounter = 0;
		for (ScanDocument imageFile : pages) {
			addThumbnail(imageFile, pageCounter++);
		}

		if (pager != null) {
			orderLayout.setCurrentPosition(pager.getCurrentItem());
		}

		orderLayout.setOnRearrangeListener(new SO_DraggableLayout.OnRearrangeListener() {
			@Override
			public void onRearrange(int oldIndex, int newIndex) {
				if (pager != null) {
					// Moves the dragged page from oldIndex to newIndex by swapping neighbours one
					// step at a time, so the pages in between shift by one. Example: [A,B,C] from
					// 0 to 2 swaps positions 0 and 1 to give [B,A,C], then 1 and 2 to give
					// [B,C,A].
					boolean forward = oldIndex < newIndex;
					int incr = forward ? 1 : -1;

					// move the page step by step by swapping neighbours
					while (forward ? oldIndex < newIndex : oldIndex > newIndex) {
						int firstPosition = forward ? oldIndex + incr : oldIndex;
						int secondPosition = forward ? oldIndex : oldIndex + incr;

						if (firstPosition < pages.size() && secondPosition < pages.size()) {
							ScanDocument firstDocPage = pages.get(secondPosition);
							if (firstDocPage != null) {
								pages.set(secondPosition, pages.get(firstPosition));
								pages.set(firstPosition, firstDocPage);

								if (forward) {
									oldIndex++;
								} else {
									oldIndex--;
								}
							}
						}
					}

					// The adapter is notified once, after all swaps. Then the pager and the strip
					// marker both move to the page's new index.
					adapter.notifyDataSetChanged();
					pager.setCurrentItem(newIndex);
					orderLayout.setCurrentPosition(newIndex);
				}
			}
		});
	}

	/**
	 * Decodes a thumbnail bounded by 50x50dp off the main thread, from getName when it is set and
	 * from getPath otherwise. It passes the bitmap to rotateBitmap when getPageCount is not 1,
	 * then through applyFilter with the page's filter type. The progress bar is shown before the
	 * work and hidden after it; the image is set only when the bitmap is non-null and not
	 * recycled.
	 */
	private class PreviewThumbnailTask extends AsyncTask<Void, Void, Bitmap> {
		private ProgressBar progressBar;
		private ImageView thumbView;
		private ScanDocument page;

		private PreviewThumbnailTask(ProgressBar progressBar, ImageView thumbView, ScanDocument page) {
			this.progressBar = progressBar;
			this.thumbView = thumbView;
			this.page = page;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			Bitmap bitmap;

			if (page.getName() != null) {
				bitmap = ValvoNoUtils.decodeScaledFile(page.getName(), DisplayUtils.toPixels(50, getActivity()),
						DisplayUtils.toPixels(50, getActivity()));
			} else {
				bitmap = ValvoNoUtils.decodeScaledFile(page.getPath(), DisplayUtils.toPixels(50, getActivity()),
						DisplayUtils.toPixels(50, getActivity()));
			}

			if (page.getPageCount() != 1) {
				bitmap = SO_DetectionActivity.getWrapper().rotateBitmap(bitmap, page.getPageCount());
			}

			bitmap = SO_DetectionActivity.getWrapper().applyFilter(bitmap, page.getFilterType());

			return bitmap;
		}

		/**
		 * THREAD_POOL_EXECUTOR lets several thumbnails decode in parallel instead of queueing on
		 * AsyncTask's default serial executor.
		 */
		public void start(Void... params) {
			executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			if (bitmap != null && bitmap.isRecycled() == false) {
				thumbView.setImageBitmap(bitmap);
			}
			if (progressBar != null) {
				progressBar.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (progressBar != null) {
				progressBar.setVisibility(View.VISIBLE);
			}
		}
	}

	// region lifecycle

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Takes the title from the activity's resources, which are available here before any view
		// exists.
		selectedNavigationItemTitle = getActivity().getResources().getString(StringResources.STR_ValvoNo_FragmentTitle_Preview);
	}

	// endregion

	// region update views
	private void toggleFullscreen() {
		// Entering fullscreen hides both toolbars and the strip and sets
		// SYSTEM_UI_FLAG_FULLSCREEN. Leaving restores the toolbars and the system UI, but the
		// strip stays hidden until sort is pressed again.
		fullscreen = !fullscreen;

		if (fullscreen) {
			if (getToolbar() != null) {
				getToolbar().setVisibility(View.GONE);
			}

			if (toolbar4 != null) {
				toolbar4.setVisibility(View.GONE);
			}

			// fullscreen mode
			getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

			if (orderLayout != null) {
				orderLayout.setVisibility(View.GONE);
			}
		} else {
			if (getToolbar() != null) {
				getToolbar().setVisibility(View.VISIBLE);
			}
			if (toolbar4 != null) {
				toolbar4.setVisibility(View.VISIBLE);
			}

			// disable fullscreen mode
			getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		}
	}

	/**
	 * Shows "n/total" inside the STR_AdditionalPagesToolbarTitle format, only when the pager
	 * indicator is enabled. Example: item 1 of 3 pages gives "2/3". Item 3 gives 4, which exceeds
	 * 3, so the add-page slot falls back to the plain preview title.
	 */
	private void updateTitle(int currentItem) {
		// update title in toolbar
		if (SO_DetectionActivity.isShowPagerIndicatorInToolbar() && getToolbar() != null) {
			if (pages != null && pages.size() > 0) {
				currentItem += 1; // 0-based
				if (currentItem <= pages.size()) {
					String pagerIndicator = String.format(Locale.getDefault(), "%d/%d", currentItem, pages.size());
					String title = String.format(Locale.getDefault(), getResources().getString(
									StringResources.STR_AdditionalPagesToolbarTitle),
							pagerIndicator);
					getToolbar().setTitle(title);
				} else {
					getToolbar().setTitle(StringResources.STR_ValvoNo_FragmentTitle_Preview);
				}
			} else {
				getToolbar().setTitle(StringResources.STR_ValvoNo_FragmentTitle_Preview);
			}
		}
	}
	// endregion

	// region public methods
	public void loadPages(List<ScanDocument> additionalPages) {
		// Appends to the shared list and builds a fresh adapter over it. It then selects
		// getLastPageIndex() - 1, the last real page when the add slot is last. Example: 3 pages
		// with no max and an adapter count of 4 gives a last index of 3 and selects position 2.
		// Requires pages and pager to be set.
		pages.addAll(additionalPages);

		// update pages (recreate adapter)
		adapter = new DocumentPagerAdapter(getActivity(), pages, pageId);
		pager.setAdapter(adapter);
		pager.setCurrentItem(getLastPageIndex() - 1);

		// update subbar
		updateSubbarVisibility(pager.getCurrentItem());
	}

	@Override
	public void onResume() {
		// Unlocks adapter clicks. Then it either sets the plain title or, with the indicator
		// enabled, computes the same "n/total" title as updateTitle and refreshes the sub-toolbar
		// buttons.
		super.onResume();

		if (adapter != null) {
			adapter.setClickLocked(false);
		}

		if (!SO_DetectionActivity.isShowPagerIndicatorInToolbar()) {
			if (getToolbar() != null) {
				getToolbar().setTitle(StringResources.STR_ValvoNo_FragmentTitle_Preview);
			}
		} else {
			if (getToolbar() != null) {
				int currentItem = 0;

				// update title in toolbar
				if (pager != null) {
					currentItem = pager.getCurrentItem();
				}

				if (pages != null && pages.size() > 0) {
					int pageNumber = currentItem + 1; // 0-based
					if (pageNumber <= pages.size()) {
						String pagerIndicator = String.format(Locale.getDefault(), "%d/%d", pageNumber, pages.size());
						String title = String.format(Locale.getDefault(), getResources().getString(
										StringResources.STR_AdditionalPagesToolbarTitle),
								pagerIndicator);
						getToolbar().setTitle(title);
					} else {
						getToolbar().setTitle(StringResources.STR_ValvoNo_FragmentTitle_Preview);
					}
				} else {
					getToolbar().setTitle(StringResources.STR_ValvoNo_FragmentTitle_Preview);
				}

				updateSubbarVisibility(currentItem);
			}
		}
	}

	/**
	 * Stores the caller's list itself, not a copy. Adding, deleting, reordering and clearing here
	 * all change the caller's list.
	 */
	public void setPages(List<ScanDocument> pages) {
		this.pages = pages;
	}

	// endregion

	// region callbacks
	@Override
	protected void onRefresh() {
	}

	@Override
	protected ViewGroup getScrollableView() {
		return null;
	}

	@Override
	protected int getMenuResId() {
		return 0;
	}
	// endregion

	// region configure base class (disable a few things)
	@Override
	protected boolean isToolbarEnabled() {
		return false;
	}

	@Override
	protected boolean isSwipeRefreshEnabled() {
		return false;
	}
	// endregion

	protected void confirmAddPages() {
		// Yes, when actions are not locked, closes the strip and scrolls to pages.size() + 1.
		// ViewPager clamps that to its last item, the add-page slot. No exports the current pages
		// to the configured destination file name.
		new MaterialAlertDialogBuilder(getActivity()).setMessage(
				SO_DetectionActivity.getAdditionalPagesMessage()).setPositiveButton(StringResources.STR_Yes,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (!actionsLocked) {
							// hide orderlayout
							if (orderLayout != null && orderLayout.getVisibility() == View.VISIBLE) {
								orderLayout.setVisibility(View.GONE);
							}

							if (pager != null) {
								pager.setCurrentItem(pages.size() + 1, true);
							}
						}
					}
				}).setNegativeButton(StringResources.STR_No, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				ValvoNoUtils.exportScan(getActivity(), SO_DetectionActivity.getDestinationFileName(), pages);
			}
		}).create().show();
	}

	// region callbacks

	@Override
	public boolean dismissDialogIfShowing() {
		// exit fullscreen mode first
		if (fullscreen) {
			toggleFullscreen();
		} else if (orderLayout != null && orderLayout.getVisibility() == View.VISIBLE) {
			hideOrderLayout();
		} else if (pages != null && pages.size() > 0) {
			// show dialog
			createConfirmCancelDialog().show();
		} else {
			return super.dismissDialogIfShowing();
		}

		return true;
	}

	@Override
	public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first grant result is checked. On a grant, it replays the adapter action whose
		// id PermissionHelper stored as an Integer tag. On a denial, request code 3 shows the
		// camera message and any other code shows the storage message.
		super.onPermissionsResult(requestCode, permissions, grantResults);

		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (PermissionHelper.getTag() != null && PermissionHelper.getTag() instanceof Integer) {
				if (adapter != null) {
					adapter.onAction(((Integer) PermissionHelper.getTag()).intValue());
				}
			}
		} else {
			// get message
			int message = (requestCode == 3)
					? StringResources.STR_CameraPermissionNeeded : StringResources.STR_ExternalStoragePermissionNeeded;
			// display message to user
			Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void setupEventBusAndToolbar() {
		// Refreshes the title and sub-toolbar the same way onResume does, and unlocks adapter
		// clicks whether or not the indicator is shown.
		super.setupEventBusAndToolbar();

		if (!SO_DetectionActivity.isShowPagerIndicatorInToolbar()) {
			if (getToolbar() != null) {
				getToolbar().setTitle(StringResources.STR_ValvoNo_FragmentTitle_Preview);
			}
		} else {
			if (getToolbar() != null) {
				int currentItem = 0;

				// update title in toolbar
				if (pager != null) {
					currentItem = pager.getCurrentItem();
				}

				if (pages != null && pages.size() > 0) {
					int pageNumber = currentItem + 1; // 0-based
					if (pageNumber <= pages.size()) {
						String pagerIndicator = String.format(Locale.getDefault(), "%d/%d", pageNumber, pages.size());
						String title = String.format(Locale.getDefault(), getResources().getString(
										StringResources.STR_AdditionalPagesToolbarTitle),
								pagerIndicator);
						getToolbar().setTitle(title);
					} else {
						getToolbar().setTitle(StringResources.STR_ValvoNo_FragmentTitle_Preview);
					}
				} else {
					getToolbar().setTitle(StringResources.STR_ValvoNo_FragmentTitle_Preview);
				}

				updateSubbarVisibility(currentItem);
			}
		}

		if (adapter != null) {
			adapter.setClickLocked(false);
		}
	}
	// endregion

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates the preview layout into the base content container, then wires the pager and
		// adapter, the five sub-toolbar buttons, the page-change listener and the icon tint.
		// Without a content container, none of this runs and pager stays null.
		rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		if (contentContainer != null) {
			inflater.inflate(LayoutResources.fragment_ds_preview, contentContainer, true);

			pager = (SO_ValvoNoZoomImageValvoNoViewPager) contentContainer.findViewById(ViewIds.preview_viewpager);
			pager.setUseDefaultMeasure(true);
			// `pages` must already be set here, because the adapter is built over the same list.
			adapter = new DocumentPagerAdapter(getActivity(), pages, pageId);
			pager.setAdapter(adapter);

			// toolbar
			toolbar4 = (Toolbar) contentContainer.findViewById(ViewIds.preview_toolbar);
			if (toolbar4 != null) {
				toolbar4.setBackgroundColor(SO_DetectionActivity.getPrimaryColor(getActivity()));

				// Sort toggles the strip; any state other than GONE counts as open.
				RelativeLayout sort = (RelativeLayout) toolbar4.findViewById(ViewIds.preview_subbar_sort);
				if (sort != null) {
					sort.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!actionsLocked) {
								if (orderLayout != null && orderLayout.getVisibility() != View.GONE) {
									hideOrderLayout();
								} else {
									showOrderLayout();
								}
							}
						}
					});
				}

				RelativeLayout rotate = (RelativeLayout) toolbar4.findViewById(ViewIds.preview_subbar_rotate);
				if (rotate != null) {
					rotate.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!actionsLocked) {
								if (orderLayout != null && orderLayout.getVisibility() == View.VISIBLE) {
									orderLayout.setVisibility(View.GONE);
								}

								// findViewWithTag compares tags with equals, so it finds the page
								// view whose tag is the boxed current position.
								View item = pager.findViewWithTag(pager.getCurrentItem());
								if (item != null) {
									ImageView imageView = (ImageView) item
											.findViewById(ViewIds.imageview_viewpager);
									if (imageView != null) {
										new ValvoNoUtils.PageThumbnailTask(getActivity(), ValvoNoPreviewFragment.this, adapter.getPage(pager.getCurrentItem()),
												imageView).execute();
									}
								}
							}
						}
					});
				}

				RelativeLayout edit = (RelativeLayout) toolbar4.findViewById(ViewIds.preview_subbar_edit);
				if (edit != null) {
					edit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!actionsLocked) {
								// check --> edit only possible for the scanned pages not for "add page"
								if (pager.getCurrentItem() < getLastPageIndex()) {
									ScanDocument doc = adapter.getPage(pager.getCurrentItem());
									if (doc != null) {
										// check if document editing is enabled
										if (SO_DetectionActivity.isEnableDocumentEditing()) {
											EditFragment fragment = SO_DetectionActivity.getEditFragment();
											fragment.setPagerWrapper(
													new ScanSession(pager.getCurrentItem(), doc));
											BaseApplication.getEventBus().post(new FragmentRequest(fragment));
										} else {
											EdgeDetectionFragment fragment = SO_DetectionActivity.getEdgeDetectionFragment();
											fragment.setPageHolder(
													new ScanSession(pager.getCurrentItem(), doc));
											BaseApplication.getEventBus().post(new FragmentRequest(fragment));
										}
									}
								}
							}
						}
					});
				}

				RelativeLayout addPage = (RelativeLayout) toolbar4.findViewById(ViewIds.preview_subbar_add);
				if (addPage != null) {
					addPage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!actionsLocked) {
								if (orderLayout != null && orderLayout.getVisibility() == View.VISIBLE) {
									orderLayout.setVisibility(View.GONE);
								}

								if (pager != null) {
									// pages.size() + 1 is past the last item, so ViewPager clamps
									// it and lands on the add-page slot.
									pager.setCurrentItem(pages.size() + 1, true);
								}
							}
						}
					});
				}

				RelativeLayout done = (RelativeLayout) toolbar4.findViewById(ViewIds.preview_subbar_done);
				if (done != null) {
					done.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Done does nothing without pages. It asks about adding more only when
							// the dialog flag is on and either no max is set or the max is not yet
							// reached. Example: max 4 with 2 pages asks; max 4 with 4 pages
							// exports directly.
							if (pages != null && pages.size() > 0) {
								if (!actionsLocked) {
									// hide orderlayout
									if (orderLayout != null && orderLayout.getVisibility() == View.VISIBLE) {
										orderLayout.setVisibility(View.GONE);
									}

									// check if we should display a confirmation dialog
									if ((SO_DetectionActivity.isShowAdditionalPagesDialog() && SO_DetectionActivity.getMaxPageCount() == 0)
											|| (SO_DetectionActivity.isShowAdditionalPagesDialog()
											&& SO_DetectionActivity.getMaxPageCount() != 0
											&& pages.size() < SO_DetectionActivity.getMaxPageCount())) {
										confirmAddPages();
									} else {
										ValvoNoUtils.exportScan(getActivity(), SO_DetectionActivity.getDestinationFileName(), pages);
									}
								}
							}
						}
					});
				}
			}

			// Each selected page updates the buttons, the strip marker and the toolbar title
			// together.
			pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// show/hide additional buttons
					updateSubbarVisibility(position);

					if (orderLayout != null) {
						orderLayout.setCurrentPosition(position);
					}

					// update title in toolbar
					updateTitle(position);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});

			// tint icons (toolbar4)
			tintSubbarIcons();
		}

		return rootView;
	}

	// endregion

	// region event bus callbacks

	@Subscribe
	public void onValvoNoImageFullscreenEvent(LoadFlag event) {
		// When the strip is open, the first tap only closes it; later taps toggle fullscreen.
		if (orderLayout != null && orderLayout.getVisibility() == View.VISIBLE) {
			hideOrderLayout();
		} else {
			toggleFullscreen();
		}
	}

	@Subscribe
	public void onPagerRepresentationEvent(ScanSession scanSession) {
		if (!SO_DetectionActivity.isShowPagerIndicatorInToolbar()) {
			if (getToolbar() != null) {
				getToolbar().setTitle(StringResources.STR_ValvoNo_FragmentTitle_Preview);
			}
		}

		pages.set(scanSession.getIndex(), scanSession.getEngine());

		adapter.setKeepResources(true);
		adapter.notifyDataSetChanged();
		adapter.setKeepResources(false);
	}

	@Subscribe
	public void onValvoNoOrientationChangeEvent(ConfigurationEvent event) {
		// Clears the strip's drag state with -1 and hides it after a configuration change.
		if (orderLayout != null) {
			orderLayout.setDragged(-1);
			orderLayout.setVisibility(View.GONE);
		}
	}

	@Subscribe
	public void onChooserResetEvent(EmptyScanResult result) {
		if (adapter != null) {
			adapter.setClickLocked(false);
		}
	}

	@Subscribe
	public void onPagerItemClickEvent(ScanResultProvider scanResultProvider) {
		// A tap on a pager item first closes the strip when it is open.
		if (orderLayout != null && orderLayout.getVisibility() == View.VISIBLE) {
			hideOrderLayout();
		} else {
			if (SO_DetectionActivity.isEnableDocumentEditing()) {
				SO_DetectionActivity.getEditFragment();
				scanResultProvider.getResult();
				throw new NullPointerException();
			} else {
				SO_DetectionActivity.getEdgeDetectionFragment();
				scanResultProvider.getResult();
				throw new NullPointerException();
			}
		}
	}

	//endregion
}
