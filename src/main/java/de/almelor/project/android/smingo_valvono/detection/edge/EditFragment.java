/*
 * Runs the edit screen for one scanned page: it shows a preview of the page's document and lets
 * the user pick a colour filter from a thumbnail bar, change the page with the rotate button, hand
 * off to the edge-detection fragment to crop, cancel through a discard dialog, or commit with
 * done. The document comes from a ScanSession through setPagerWrapper or the event-bus handler
 * onPagerRepresentationEvent, and onCreateView reads it, so one of them must run before the view
 * is built. Two AsyncTask subclasses do the slow work (corner detection and filter rendering) off
 * the UI thread and write their results back into shared fields. Those fields are originalBitmap,
 * filteredBitmap and the per-filter cache filterBitmaps, which saveEdits and the rotate button
 * later choose from. The processing flag makes every toolbar and thumbnail handler that checks it
 * ignore taps while such work is pending.
 */
package de.almelor.project.android.smingo_valvono.detection.edge;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.base.BaseApplication;
import app.base.event.FragmentRequest;
import app.resources3.ColorRes;
import app.core.common.shared.docscan.DimenRes;
import app.core.common.shared.docscan.LayoutRes;
import app.resources3.StringResources;
import app.resources3.ViewIds;
import app.valvono.model.ScanSession;
import app.valvono.processing.ScanDocument;

import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.ImageHelper;
import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.smingo_valvono.detection.SO_DetectionActivity;
import de.almelor.project.android.smingo_valvono.detection.base.ValvoNoBaseFragment;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_FilterTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.helper.ValvoNoUtils;
import de.almelor.project.android.smingo_valvono.detection.pager.ValvoNoPreviewFragment;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Edit fragment for a single ScanDocument. imageWrapper is the page being edited and pagerWrapper
 * is the session it is written back into on save or crop.
 */
@SuppressWarnings("UnnecessaryLocalVariable")
public class EditFragment extends ValvoNoBaseFragment
{
	/*
	* -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	* Class
	* -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	*/
	private class EdgeDetectionTask extends AsyncTask<Void, Void, ScanDocument>
	{
		/**
		 * Context handed to applyDetectedCorners in the background step.
		 */
		Context context;
        /**
         * Document whose in-memory bitmap is searched for corners and whose file path supplies the
         * full-resolution size.
         */
        ScanDocument wrapper;
		/**
		 * Sets the fragment's processing flag at construction, before onPreExecute runs, so taps
		 * are blocked from the moment the task exists. onResume recomputes the flag from this
		 * task's status.
		 */
		private EdgeDetectionTask(Context context, ScanDocument representationWrapper)
		{
			super();
            this.wrapper = representationWrapper;
			this.context = context;
	        processing = true;
		}
    	@Override
    	protected void onPostExecute(ScanDocument result) {
    		super.onPostExecute(result);
    		// result is null when fewer or more than four corners were found. The fragment may
    		// also have been detached in the meantime. In both cases the preview is left as it
    		// was, but the progress bar is still hidden and processing cleared.
    		if (getActivity() != null && result != null)
    		{
    			// The bitmap is reloaded from the file named by the result and scaled to the
    			// screen, instead of reusing the bitmap that was searched for corners.
    			imageWrapper.setBitmap(ValvoNoUtils.loadScaledToScreen(getActivity(), result.getName()));
    			imageWrapper.setName(result.getName());
    			imageWrapper.setCorners(true, result.getCorners());
    			// Makes the cropped image the unfiltered source, so saveEdits with the ORIGINAL
    			// filter and the rotate button both pick it up.
    			originalBitmap = imageWrapper.getBitmap();
    			previewImage.setImageBitmap(imageWrapper.getBitmap());
    		}
			hideProgressBar();
			processing = false;
    	}
    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();
			showProgressBar();
    	}
	    /**
	     * Runs on AsyncTask's thread pool, so this task can overlap with filter renders.
	     */
	    public void startOnThreadPool(Void... params) {
	        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	    }
		@Override
		protected ScanDocument doInBackground(Void... params)
		{
			// Corners are detected on this in-memory bitmap, so its size is what the coordinates
			// refer to.
			Bitmap scaledImage = wrapper.getBitmap();
			PointF[] points = SO_DetectionActivity.getWrapper().detectCorners(wrapper, false);
			// Only a result of exactly four points is applied. Any other count, or null, makes the
			// task return null.
			if (points != null && points.length == 4)
			{
			    // Flattens the points into x,y pairs in their given order. For example
			    // (10,20),(300,20),(300,400),(10,400) becomes [10,20,300,20,300,400,10,400].
			    double[] detectedFrame = new double[8];
		    	detectedFrame [0] = points[0].x;
		    	detectedFrame [1] = points[0].y;
		    	detectedFrame [2] = points[1].x;
		    	detectedFrame [3] = points[1].y;
		    	detectedFrame [4] = points[2].x;
		    	detectedFrame [5] = points[2].y;
		    	detectedFrame [6] = points[3].x;
		    	detectedFrame [7] = points[3].y;
				
// Size of original image
            	Bitmap realBmp = BitmapFactory.decodeFile(wrapper.getPath());
			 
            	// The file was decoded only for its width and height. Both the scaled and the
            	// full-resolution sizes go to applyDetectedCorners alongside the corners and the
            	// source path.
            	ValvoNoUtils.applyDetectedCorners(context, wrapper,
            			detectedFrame, scaledImage.getWidth(), scaledImage.getHeight(),
            			realBmp.getWidth(), realBmp.getHeight(), wrapper.getPath(), false);
    			return wrapper;
			}
			return null;
		}
	}

	/*
	* -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	* FilterPreviewTask
	* -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	*/
	private class FilterPreviewTask extends AsyncTask<String, Integer, Bitmap>
	{
		/**
		 * Mode 1 renders the large preview for a filter the user picked and updates the fragment's
		 * state. Mode 0 renders one small thumbnail into its own ImageView and ProgressBar. Only
		 * the two constructors set it.
		 */
		private final int mode;
		private ProgressBar progressBar;
		private final ImageView imageView;
		private SO_FilterTypeEnum filterType;
		
		/**
		 * Builds a mode 1 task. It has no views of its own and reports through previewImage and
		 * the shared fields.
		 */
		private FilterPreviewTask(SO_FilterTypeEnum type)
		{
			super();
			mode = 1;
			progressBar = null;
			imageView = null;
			filterType = type;
		}
		/**
		 * Builds a mode 0 task bound to one thumbnail cell's progress bar and image view.
		 */
		private FilterPreviewTask(ProgressBar bar, ImageView view, SO_FilterTypeEnum type)
		{
			super();
			mode = 0;
			progressBar = bar;
			imageView = view;
			filterType = type;
		}
		/**
		 * Uses the thread pool so that the thumbnails of all filters can render side by side.
		 */
		public void startOnThreadPool(String... params) {
		    executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		} 
		@Override
		protected Bitmap doInBackground(String... params)
		{
			Bitmap preview = null;
			if (mode == 1)
			{
				// Loads the working file scaled to the screen, then shrinks it to three quarters
				// of the preview view's current size. For example, a 1080x1440 view gives
				// 810x1080. The view must already be laid out for this to be non-zero.
				preview = ValvoNoUtils.loadScaledToScreen(getActivity(), imageWrapper.getName());
				preview = ValvoNoUtils.scaleBitmap(preview, (int)((double)previewImage.getWidth() * 0.75), (int)((double)previewImage.getHeight() * 0.75));
			}
			else if (mode == 0)
			{
				// Thumbnails are decoded straight from the working file within a 50dp by 50dp
				// bound.
				preview = ImageHelper.decodeScaledBitmap(imageWrapper.getName(),
						DisplayUtils.dpToPx(50, getActivity()), DisplayUtils.dpToPx(50, getActivity()));
			}
			// Both modes run the same filter call, so a thumbnail shows what the full preview
			// would look like.
			Bitmap resultPreview = SO_DetectionActivity.getWrapper().applyFilter(preview, filterType);

			// When getPageCount() is 1 the filtered bitmap is returned as is. Otherwise it is
			// passed to rotateBitmap together with that value.
			return imageWrapper.getPageCount() == 1 ? resultPreview : SO_DetectionActivity.getWrapper().rotateBitmap(resultPreview, imageWrapper.getPageCount());
		}
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Runs on the UI thread before doInBackground. It makes sure a working file name
			// exists, because both modes load the image by getName().
			if (imageWrapper.getName() == null)
				imageWrapper.setName(ValvoNoUtils.copyToWorkingFile(getActivity(), imageWrapper.getPath()));
			
			// Only the main preview blocks other input. A thumbnail just shows its own spinner.
			if (mode == 1)
			{
				processing = true;
				showProgressBar();
			}
			else if (mode == 0 && progressBar != null)
   				progressBar.setVisibility(View.VISIBLE);
		}
		@Override
		protected void onPostExecute(Bitmap result)
		{
			super.onPostExecute(result);
			if (result != null)
			{
				if (mode == 1)
				{
					// Stores the render as the current filtered image and in the cache, so a later
					// tap on the same thumbnail skips the task. The filter type on the document
					// changes only after a successful render.
					filteredBitmap = result;
	 	  			previewImage.setImageBitmap(ValvoNoUtils.scaleToScreen(getActivity(), result));						
					// The cache is created lazily, and onPagerRepresentationEvent drops it when a
					// new session arrives.
					if (filterBitmaps == null)
						filterBitmaps = new HashMap<SO_FilterTypeEnum, Bitmap>();
					filterBitmaps.put(filterType, result);
					hideProgressBar();
					imageWrapper.setFilterType(filterType);
					processing = false;
				}
				else if (mode == 0)
				{
					// Thumbnail views are null-checked because the cell may have been removed
					// while the render ran.
					if (progressBar != null)
						progressBar.setVisibility(View.GONE);
					if (imageView != null) 
						imageView.setImageBitmap(result);
				}
			}
		}
	}

	/*
	* -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	* Widgets
	* -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	*/
    protected Toolbar 				toolbar2;

	/*
	* -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	* Variables
	* -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	*/
    private ImageView				previewImage;
    /**
     * Unfiltered image. saveEdits commits it when the filter is ORIGINAL, and the rotate button
     * falls back to it.
     */
    private Bitmap					originalBitmap;
    /**
     * Set when a filter thumbnail is tapped. It makes cancel and back ask, or save, instead of
     * leaving silently.
     */
    private boolean					filterChanged = false;
    /**
     * Set by the discard dialog's OK button, so that in single-page mode dismissDialogIfShowing no
     * longer intercepts the back press it triggers.
     */
    private boolean					leaveConfirmed = false;
    /**
     * While true, the thumbnail, filter, crop, cancel, rotate and done handlers ignore taps (done
     * through saveEdits). It is cleared by the tasks, onResume, setupEventBusAndToolbar and
     * onPagerRepresentationEvent.
     */
    private boolean					processing = false;
    /**
     * Latest mode 1 render, or the session bitmap when the page arrives with a non-original
     * filter.
     */
    private Bitmap					filteredBitmap;
    /**
     * Kept only so onResume can tell whether corner detection is still running.
     */
    private EdgeDetectionTask		edgeDetectionTask;
	private HorizontalScrollView 	filterBar;
	private LinearLayout 			filterContainer;
	/**
	 * Filter the page had when the view was built. The discard dialog restores it.
	 */
	private SO_FilterTypeEnum		currentFilter;
	private ScanSession			pagerWrapper;
	private ScanDocument 	imageWrapper;
	/**
	 * Renders keyed by filter type, filled by mode 1 tasks and read by thumbnail taps, rotate and
	 * saveEdits.
	 */
	private HashMap<SO_FilterTypeEnum, Bitmap> filterBitmaps;
	
	/*
	* -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	* Private methods
	* -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
	*/
	private void tintSubToolbarIcons()
	{
		// Colours the bar with the primary colour, then recolours the icon background of each of
		// the five buttons (cancel, crop, rotate, filter, done) with the sub-toolbar button
		// colour. Any missing button, icon or background is skipped.
		if (toolbar2 != null)
		{
			toolbar2.setBackgroundColor(SO_DetectionActivity.getPrimaryColor(getActivity()));
			View view = toolbar2.findViewById(ViewIds.edit_subbar_cancel);
			if (view != null)
			{
				View icon = view.findViewById(ViewIds.edit_subbar_cancel_icon);
				if (icon != null && icon.getBackground() != null)
				{
	    			Drawable coloredIcon = LayoutHelper.colorizeIcon(icon.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
	    			if (coloredIcon != null)
	    			{
	    				// Below API 16 only setBackgroundDrawable exists, which is why each block
	    				// branches on the SDK level.
	    				if (android.os.Build.VERSION.SDK_INT < 16)
	    					icon.setBackgroundDrawable(coloredIcon);
	    				else 
	    					icon.setBackground(coloredIcon);
	    			}
				}
			}
			view = toolbar2.findViewById(ViewIds.edit_subbar_crop);
			if (view != null)
			{
				View icon = view.findViewById(ViewIds.edit_subbar_crop_icon);
				if (icon != null && icon.getBackground() != null)
				{
	    			Drawable coloredIcon = LayoutHelper.colorizeIcon(icon.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
	    			if (coloredIcon != null)
	    			{
	    				if (android.os.Build.VERSION.SDK_INT < 16)
	    					icon.setBackgroundDrawable(coloredIcon);
	    				else 
	    					icon.setBackground(coloredIcon);
	    			}
				}
			}
			view = toolbar2.findViewById(ViewIds.edit_subbar_rotate);
			if (view != null)
			{
				View icon = view.findViewById(ViewIds.edit_subbar_rotate_icon);
				if (icon != null && icon.getBackground() != null)
				{
	    			Drawable coloredIcon = LayoutHelper.colorizeIcon(icon.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
	    			if (coloredIcon != null)
	    			{
	    				if (android.os.Build.VERSION.SDK_INT < 16)
	    					icon.setBackgroundDrawable(coloredIcon);
	    				else 
	    					icon.setBackground(coloredIcon);
	    			}
				}
			}
			view = toolbar2.findViewById(ViewIds.edit_subbar_filter);
			if (view != null)
			{
				View icon = view.findViewById(ViewIds.edit_subbar_filter_icon);
				if (icon != null && icon.getBackground() != null)
				{
	    			Drawable coloredIcon = LayoutHelper.colorizeIcon(icon.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
	    			if (coloredIcon != null)
	    			{
	    				if (android.os.Build.VERSION.SDK_INT < 16)
	    					icon.setBackgroundDrawable(coloredIcon);
	    				else 
	    					icon.setBackground(coloredIcon);
	    			}
				}
			}
			view = toolbar2.findViewById(ViewIds.edit_subbar_done);
			if (view != null)
			{
				View icon = view.findViewById(ViewIds.edit_subbar_done_icon);
				if (icon != null && icon.getBackground() != null)
				{
	    			Drawable coloredIcon = LayoutHelper.colorizeIcon(icon.getBackground(), SO_DetectionActivity.getSubToolbarButtonColor(getActivity()));
	    			if (coloredIcon != null)
	    			{
	    				if (android.os.Build.VERSION.SDK_INT < 16)
	    					icon.setBackgroundDrawable(coloredIcon);
	    				else 
	    					icon.setBackground(coloredIcon);
	    			}
				}
			}
		}
	}
	
	/**
	 * The message depends on the mode: multi-page sessions warn about losing changes, single-page
	 * ones about deleting the document. The negative button only closes the dialog.
	 */
	private AlertDialog createDiscardDialog()
	{
		AlertDialog discardDialog = new com.google.android.material.dialog.MaterialAlertDialogBuilder(getActivity())
				.setTitle(getResources().getString(StringResources.STR_Cancel))
				.setMessage(getResources().getString(SO_DetectionActivity.isAllowMultiplePages() ?
						StringResources.STR_RemoveChanges : StringResources.STR_DeleteDocument))
				.setPositiveButton(getResources().getString(
						android.R.string.ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Clears the change flag and restores the filter from when the screen
						// opened before going back. leaveConfirmed keeps dismissDialogIfShowing
						// from reopening this dialog for the same back press.
						filterChanged = false;
						imageWrapper.setFilterType(currentFilter);
						leaveConfirmed = true;
						getActivity().onBackPressed();
					} })
				.setNegativeButton(getResources().getString(
						android.R.string.cancel), new DialogInterface.OnClickListener() {
				
					public void onClick(DialogInterface dialog, int which) {
						// Nothing
					} })
					.create();
		return discardDialog;

	}
	
	/**
	 * Builds one 100dp wide cell for the filter bar, with a centred spinner under an image that
	 * fills the cell. It starts the thumbnail render at once. A null filter or container adds
	 * nothing.
	 */
	private void addFilterThumbnail(SO_FilterTypeEnum filter, LinearLayout container)
	{
		if (filter != null && container != null)
		{
			RelativeLayout thumbnailView = new RelativeLayout(getActivity());
			RelativeLayout.LayoutParams params = 
					new RelativeLayout.LayoutParams(DisplayUtils.dpToPx(100, getActivity()),
							LayoutParams.MATCH_PARENT);
			// A quarter of the spacing dimension is passed through dpToPx as the left and right
			// padding. The top and bottom get none.
			thumbnailView.setPadding(
					DisplayUtils.dpToPx((int)getResources().getDimension(DimenRes.default_element_spacing) / 4, getActivity()),
					0,
					DisplayUtils.dpToPx((int)getResources().getDimension(DimenRes.default_element_spacing) / 4, getActivity()),
					0);
			thumbnailView.setLayoutParams(params);
			// The tag carries the filter to the shared click handler.
			thumbnailView.setTag(filter);
			thumbnailView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Taps during processing are dropped. A filter already in the cache is shown
					// directly. Otherwise a mode 1 task renders it and updates the state when it
					// finishes.
					if (!processing)
					{
						filterChanged = true;
						SO_FilterTypeEnum type = (SO_FilterTypeEnum)v.getTag();
						if (type != null)
						{						
							if (filterBitmaps == null || !filterBitmaps.containsKey(type))
								new FilterPreviewTask(type).startOnThreadPool();
							else
							{
								imageWrapper.setFilterType(type);
					  			previewImage.setImageBitmap(filterBitmaps.get(type));
							}
						}
					}
				}
				
			});
			ProgressBar progressBar = new ProgressBar(getActivity());
			RelativeLayout.LayoutParams progressParams = 
					new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
			progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			ImageView filterImage = new ImageView(getActivity());
			// Started before the views are attached. Its onPostExecute only touches this cell's
			// own progress bar and image view.
			new FilterPreviewTask(progressBar, filterImage, filter).startOnThreadPool();
			RelativeLayout.LayoutParams filterParams = 
					new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
			filterParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			RelativeLayout labelLayout = new RelativeLayout(getActivity());
	        labelLayout.setBackgroundColor(Color.WHITE);
	        int padding = DisplayUtils.dpToPx(5, getActivity());
	        labelLayout.setPadding(0, padding, 0, padding);
			RelativeLayout.LayoutParams labelParams =  new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			labelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The spinner is added first, so the image lies above it once the thumbnail arrives.
			thumbnailView.addView(progressBar, progressParams);
			thumbnailView.addView(filterImage, filterParams);
			container.addView(thumbnailView);
		}
	}
	
    /**
     * Commits the chosen bitmap to the session and leaves the screen. It does nothing while
     * background work runs. ORIGINAL uses originalBitmap when it is set, a cached filter uses its cached render,
     * and anything else falls back to filteredBitmap.
     */
    private void saveEdits()
    {
		if (!processing)
		{
	        if (imageWrapper.getFilterType() == SO_FilterTypeEnum.ORIGINAL && originalBitmap != null)
	        	imageWrapper.setBitmap(originalBitmap);
	        else if (filterBitmaps != null && filterBitmaps.containsKey(imageWrapper.getFilterType()))
	        	imageWrapper.setBitmap(filterBitmaps.get(imageWrapper.getFilterType()));
	        else
	        	imageWrapper.setBitmap(filteredBitmap);
	        // Writes the edited document back into the session before leaving, so the next screen
	        // sees the chosen bitmap.
	        pagerWrapper.setEngine(imageWrapper);
			// With several pages allowed, control returns to the preview fragment with the updated
			// session. Otherwise the single page is exported directly to the destination file.
			if (SO_DetectionActivity.isAllowMultiplePages())
				((SO_DetectionActivity)getActivity()).onSpecialBackPressed(pagerWrapper, ValvoNoPreviewFragment.class);
			else 
			{
				List<ScanDocument> selection = new ArrayList<ScanDocument>();
				selection.add(imageWrapper);
				ValvoNoUtils.exportScan(getActivity(), SO_DetectionActivity.getDestinationFileName(), selection);
			}
		}
    }

    /**
     * Shows the filter bar and rebuilds its thumbnails from scratch, one cell and one render task
     * per SO_FilterTypeEnum value. Each opening renders all thumbnails again.
     */
    private void showFilterBar()
    {
		filterBar = (HorizontalScrollView)contentContainer.findViewById(ViewIds.edit_orderLayout);
		filterBar.setBackgroundColor(getResources().getColor(ColorRes.transparentBackgroundColor));
		filterBar.setVisibility(View.VISIBLE);
		// Empties the container found the last time so that thumbnails do not pile up across
		// openings.
		if (filterContainer != null)
			filterContainer.removeAllViewsInLayout();
		filterContainer = (LinearLayout)contentContainer.findViewById(ViewIds.edit_orderLayout_container);
		for (SO_FilterTypeEnum filterType : SO_FilterTypeEnum.values())
			addFilterThumbnail(filterType, filterContainer);
    }

    /*
    * -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    * Overrides - Abstract
    * -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    */
	@Override
	protected boolean isSwipeRefreshEnabled() {
		// The edit screen turns off swipe-refresh, the base toolbar, a scrollable view and a menu,
		// and uses its own sub-toolbar instead.
		return false;
	}
	@Override
	protected boolean isToolbarEnabled() {
		return false;
	}
	@Override
	protected ViewGroup getScrollableView() {
		return null;
	}
	@Override
	protected void onRefresh() {
		// Nothing
	}
	@Override
	protected int getMenuResId() {
		return 0;
	}
	
    /*
    * -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    * Overrides
    * -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    */
	@Override
	public void onResume() {
		super.onResume();
    	// After a pause, input stays blocked only while the corner-detection task has not
    	// finished. Any other reason processing was set is overwritten here.
    	processing = edgeDetectionTask != null && edgeDetectionTask.getStatus() != AsyncTask.Status.FINISHED;
	}
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) 
    {
    	super.onViewCreated(view, savedInstanceState);
    	// Automatic cropping runs only for a page with no working file yet, with auto-crop enabled
    	// and only one page allowed.
    	if (imageWrapper.getName() == null && SO_DetectionActivity.isAutoCropDocument() && !
    			SO_DetectionActivity.isAllowMultiplePages())
    	{    		
    		// Detection works on a copy decoded within 240x320. The activity's shared wrapper is
    		// given that preview and the original path.
    		Bitmap bitmap = ValvoNoUtils.decodeScaledFile(imageWrapper.getPath(), 240, 320);
    		ScanDocument wrapper = SO_DetectionActivity.getImageRepresentationWrapper();
    		wrapper.setPreview(bitmap);
    		wrapper.setPath(imageWrapper.getPath());
    		(edgeDetectionTask = new EdgeDetectionTask(getActivity(), wrapper)).startOnThreadPool();
    	}
    }
    @Override
    public boolean dismissDialogIfShowing()
    {
    	// Back handling runs in a set order. An open filter bar is closed first. Next, unsaved
    	// changes are handled. The condition reads filterChanged || (!multiPage &&
    	// !leaveConfirmed), so single-page mode always intercepts until the dialog is confirmed.
    	// Multi-page mode saves silently, while single-page mode asks through the discard dialog.
    	if (filterBar != null && filterBar.getVisibility() == View.VISIBLE)
    	{
    		filterBar.setVisibility(View.GONE);
    		return true;
    	}
    	else if (filterChanged || !SO_DetectionActivity.isAllowMultiplePages() && !leaveConfirmed)
    	{
    		if (SO_DetectionActivity.isAllowMultiplePages()) 
    			saveEdits();
    		else
    		{
    			AlertDialog discardDialog = createDiscardDialog();
    			discardDialog.show();
    		}
    		return true;
    	}
    	// Returning true consumes the back press. Only when nothing is pending does the base class
    	// decide.
    	return super.dismissDialogIfShowing();
    }

    /*
    * -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    * Public methods
    * -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    */
    public void setPagerWrapper(ScanSession session)
    {
    	// The document is taken from the session here. onCreateView reads imageWrapper unguarded,
    	// so this has to run before the view is created.
    	pagerWrapper = session;
    	imageWrapper = session.getEngine();
    }

    /*
    * -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    * Event handling
    * -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    */
    @Override
	public void setupEventBusAndToolbar() 
    {
		super.setupEventBusAndToolbar();
    	// Coming back to this screen (for example from cropping, which set processing) unblocks
    	// the handlers.
    	processing = false;
	}
	@SuppressWarnings("deprecation")
	@Subscribe
    public void onPagerRepresentationEvent(ScanSession sessionWrapper)
    {
    	// Replaces the edited session with the one posted on the event bus and shows its bitmap.
    	// The bitmap is stored as originalBitmap or filteredBitmap according to the page's filter,
    	// and the other one is cleared.
    	processing = false;
		if (getToolbar() != null)
			getToolbar().setTitle(StringResources.STR_ValvoNo_FragmentTitle_Edit);
    	setPagerWrapper(sessionWrapper);
    	if (sessionWrapper.getEngine().getBitmap() != null)		
		{
			previewImage.setImageBitmap(ValvoNoUtils.scaleToScreen(getActivity(), sessionWrapper.getEngine().getBitmap()));
			// Filter types other than these three leave both bitmap fields as they were.
			switch (imageWrapper.getFilterType())
			{
			case ORIGINAL:
				originalBitmap = sessionWrapper.getEngine().getBitmap(); 
				filteredBitmap = null;
				break;
			case WHITE_BALANCED:
				filteredBitmap = sessionWrapper.getEngine().getBitmap(); 
				originalBitmap = null;
				break;
			case GRAY_SHADES:
				filteredBitmap = sessionWrapper.getEngine().getBitmap(); 
				originalBitmap = null;
				break;
			default:
				break;
			
			}
		
			// Cached renders belong to the previous bitmap, so they are dropped and rebuilt on
			// demand.
			filterBitmaps = null;
		}
    }    
    
    /*
    * -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    * Lifecycle overrides
    * -------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Title used by the base fragment's navigation.
		selectedNavigationItemTitle = getActivity().getResources().getString(StringResources.STR_ValvoNo_FragmentTitle_Edit);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The base class creates rootView and contentContainer. All the edit UI is set up only
		// when the container exists, otherwise the bare root view is returned.
		rootView = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		if (contentContainer != null)
		{
			inflater.inflate(LayoutRes.fragment_ds_edit, contentContainer, true);
			contentContainer.setClickable(true);
			toolbar2 = (Toolbar)contentContainer.findViewById(ViewIds.ds_edit_toolbar);
			// The rotate button is made visible only when a single page is allowed.
			if (!SO_DetectionActivity.isAllowMultiplePages())
			{
				RelativeLayout rotate = (RelativeLayout)toolbar2.findViewById(ViewIds.edit_subbar_rotate);
				if (rotate != null)
					rotate.setVisibility(View.VISIBLE);
			}
			// Crop-and-rotate-only mode hides filter and cancel. The filter visibility set here is
			// decided again by the isEnableColorFilters check below, which runs later.
			if (SO_DetectionActivity.isAllowOnlyCropAndRotate())
			{
				RelativeLayout filter = (RelativeLayout)toolbar2.findViewById(ViewIds.edit_subbar_filter);
				if (filter != null)
					filter.setVisibility(View.GONE);
				RelativeLayout cancel = (RelativeLayout)toolbar2.findViewById(ViewIds.edit_subbar_cancel);
				if (cancel != null)
					cancel.setVisibility(View.GONE);
			}
			if (toolbar2 != null)
			{
				RelativeLayout filter = (RelativeLayout)toolbar2.findViewById(ViewIds.edit_subbar_filter);
				if (filter != null)
				{
					if (SO_DetectionActivity.isEnableColorFilters())
					{
						filter.setVisibility(View.VISIBLE);
						filter.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v) {
								if (!processing)
								{
									// The filter button toggles the bar: any state other than GONE
									// hides it, GONE rebuilds and shows it.
									if (filterBar != null && filterBar.getVisibility() != View.GONE)
										filterBar.setVisibility(View.GONE);
									else 
										showFilterBar();
								}
							}					
						});
					}
					else
						filter.setVisibility(View.GONE);
				}
				RelativeLayout crop = (RelativeLayout)toolbar2.findViewById(ViewIds.edit_subbar_crop);
				if (crop != null)
				{
					if (SO_DetectionActivity.isEnableRectEdit())
					{
						crop.setVisibility(View.VISIBLE);
						crop.setOnClickListener(new OnClickListener()
						{
							@Override
							public void onClick(View v) {
								if (!processing)
								{
									// Blocks further input before handing the session to the
									// edge-detection fragment. setupEventBusAndToolbar and
									// onPagerRepresentationEvent both clear the flag again.
									processing = true;
									if (filterBar != null && filterBar.getVisibility() == View.VISIBLE)
										filterBar.setVisibility(View.GONE);
									// Hole Fragment von Tätigkeiteninstanz
									EdgeDetectionFragment fragment = SO_DetectionActivity.getEdgeDetectionFragment();
									// The edited document is written into the session first, so
									// the crop screen starts from the current state.
									pagerWrapper.setEngine(imageWrapper);
									fragment.setPageHolder(pagerWrapper);
									BaseApplication.getEventBus().post(new FragmentRequest(fragment));
								}
							}
						});
					}
					else
						crop.setVisibility(View.GONE);
				}

				RelativeLayout cancel = (RelativeLayout)toolbar2.findViewById(ViewIds.edit_subbar_cancel);
				if (cancel != null)
				{
					cancel.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) {
							if (!processing)
							{
								if (filterBar != null && filterBar.getVisibility() == View.VISIBLE)
									filterBar.setVisibility(View.GONE);
								// A discard dialog is shown when a filter was changed or only one
								// page is allowed. Otherwise cancel just goes back.
								if (filterChanged || !SO_DetectionActivity.isAllowMultiplePages())
								{
									AlertDialog discardDialog = createDiscardDialog();
									discardDialog.show();									
								}
								else
									getActivity().onBackPressed();
							}
						}
					});
				}
				RelativeLayout done = (RelativeLayout)toolbar2.findViewById(ViewIds.edit_subbar_done);
				if (done != null)
				{
					done.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v) {
							// saveEdits does its own processing check.
							saveEdits();
						}
					});
				}
				RelativeLayout rotate = (RelativeLayout)toolbar2.findViewById(ViewIds.edit_subbar_rotate);
				if (rotate != null)
				{
					rotate.setOnClickListener(new OnClickListener()
					{
						@SuppressWarnings("deprecation")
						@Override
						public void onClick(View v) {
							if (!processing)
							{
								if (filterBar != null && filterBar.getVisibility() == View.VISIBLE)
									filterBar.setVisibility(View.GONE);							
								// After reset(), the preview is rebuilt from the best source for
								// the current filter: the cached render, then filteredBitmap, then
								// originalBitmap. Each is passed through rotateBitmap with
								// getPageCount() and scaled to the screen. The stored bitmaps
								// themselves are not replaced.
								imageWrapper.reset();
								if (imageWrapper.getFilterType() != SO_FilterTypeEnum.ORIGINAL)
								{
									if (filterBitmaps != null && filterBitmaps.containsKey(imageWrapper.getFilterType()))
										previewImage.setImageBitmap(ValvoNoUtils.scaleToScreen(getActivity(),
												SO_DetectionActivity.getWrapper().rotateBitmap(
												filterBitmaps.get(imageWrapper.getFilterType()), imageWrapper.getPageCount())));
									else if (filteredBitmap != null)
										previewImage.setImageBitmap(ValvoNoUtils.scaleToScreen(getActivity(), 
												SO_DetectionActivity.getWrapper().rotateBitmap(filteredBitmap, imageWrapper.getPageCount())));
									else if (originalBitmap != null)
										previewImage.setImageBitmap(ValvoNoUtils.scaleToScreen(getActivity(), 
											SO_DetectionActivity.getWrapper().rotateBitmap(originalBitmap, imageWrapper.getPageCount())));
								}
								else
								{
									// For ORIGINAL the document's own bitmap is taken as the
									// source when none was kept yet.
									if (originalBitmap == null)
										originalBitmap = imageWrapper.getBitmap();
									previewImage.setImageBitmap(ValvoNoUtils.scaleToScreen(getActivity(), 
										SO_DetectionActivity.getWrapper().rotateBitmap(originalBitmap, imageWrapper.getPageCount())));
								}
							}
						}
					});
				}
			}
			// Tapping the preview only closes an open filter bar.
			previewImage = (ImageView)contentContainer.findViewById(ViewIds.preview_imageview);
			previewImage.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					if (filterBar != null && filterBar.getVisibility() == View.VISIBLE)
						filterBar.setVisibility(View.GONE);
				}	
			});
	
			// Snapshot restored by the discard dialog if the user backs out.
			currentFilter = imageWrapper.getFilterType();
			// For a page that is not selected, the preview is decoded from the source path at full
			// size. The working bitmap is loaded from the working file when one exists.
			if (!imageWrapper.isSelected())
			{
				Bitmap preview = BitmapFactory.decodeFile(imageWrapper.getPath());
				imageWrapper.setPreview(preview);
	
				if (imageWrapper.getName() != null)
				{
					imageWrapper.setBitmap(BitmapFactory.decodeFile(imageWrapper.getName()));
				}
			}
	        // Seeds whichever field matches the page's filter, so saveEdits and rotate have a
	        // source without rendering again.
	        if (imageWrapper.getBitmap() != null)
			{
				previewImage.setImageBitmap(ValvoNoUtils.scaleToScreen(getActivity(), imageWrapper.getBitmap()));
				if (imageWrapper.getFilterType() == SO_FilterTypeEnum.ORIGINAL)
					originalBitmap = imageWrapper.getBitmap();
				else
					filteredBitmap = imageWrapper.getBitmap();
			}
	        else
	        {
				if (imageWrapper.getFilterType() != SO_FilterTypeEnum.ORIGINAL)
				{
					// Without a bitmap, a filtered page needs a mode 1 render. That render scales
					// by previewImage's size, so it waits for the first layout pass. The listener
					// removes itself first so the render starts only once.
					contentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutListener()
					{
						@SuppressWarnings("deprecation")
						@Override
						public void onGlobalLayout() {
							if (android.os.Build.VERSION.SDK_INT < 16) 
								contentContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							else 
								contentContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							// execute() uses AsyncTask's default serial executor rather than the
							// thread pool used elsewhere.
							new FilterPreviewTask(imageWrapper.getFilterType()).execute();
						}
					});
				}
				else if (imageWrapper.getPageCount() != 1)
					originalBitmap = SO_DetectionActivity.getWrapper().rotateBitmap(filteredBitmap, imageWrapper.getPageCount());
	        }
			// Tinting runs last, after the button visibilities have been decided.
			tintSubToolbarIcons();
		}
		return rootView;
	}
}
