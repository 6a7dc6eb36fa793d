/*
 * Hosts a drawing canvas with a bottom-sheet toolbar and returns the finished drawing as a bitmap.
 * onCreate reads the request code and export mode from the arguments. onCreateView then resolves
 * the canvas configuration, selects the first color and stroke size, and wires the canvas
 * listeners to the tab icon tints and the loading snackbar. It also builds the tab row and the
 * color and size grids. Selecting a different tab toggles the sheet, and reselecting the current
 * tab runs that tab's action. The done menu item exports the bitmap and either saves it and posts
 * an ActivityResult on the event bus, or passes it to bitmapListener.
 */
package de.almelor.project.android.baseui.canvas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import de.almelor.project.android.baseui.gridview.SO_LinearGridLayout;
import de.almelor.project.android.baseui.gson.SO_CanvasColor;
import de.almelor.project.android.baseui.gson.SO_CanvasConfiguration;
import de.almelor.project.android.baseui.gson.SO_CanvasStrokeSize;
import de.almelor.project.android.helper.DisplayUtils;
import de.almelor.project.android.helper.FileHelper;
import de.almelor.project.android.helper.IntentHelper;
import de.almelor.project.android.helper.LayoutHelper;

import app.base.BaseApplication;
import app.base.event.ActivityResult;
import app.base.event.ConfigurationHolder;
import app.res.colors.ColorIds;
import app.res.colors.DrawableRes;
import app.res.colors.LayoutRes;
import app.res.colors.MenuIdResources;
import app.res.colors.StringResources;
import app.res.colors.ViewIds;
import app.ui.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;

public class CanvasFragment extends BaseFragment
{
    /**
     * Looked up in onCreateView; onTabAction does nothing while it is null, but the undo, redo,
     * delete and mode methods assume it is set.
     */
    private SO_CanvasView canvasView;
    private BottomSheetBehavior<RelativeLayout> bottomSheetBehavior;

    /**
     * Compared by reference against view tags and configuration entries, so it must be one of the
     * objects from canvasConfiguration.getSizes() for the size grid highlight to match.
     */
    private SO_CanvasStrokeSize selectedStrokeSize;
    /**
     * Starts as the first configured color; the color grid and the size tab icon both read it, and
     * views are looked up with it as their tag.
     */
    private SO_CanvasColor selectedColor;

    private List<SO_CanvasColor> colors;

    private LinearLayout penSettingsLayout;
    private SO_LinearGridLayout colorGridLayout;

    /**
     * The mode tab (size or erase) that is current; one-shot actions (undo, redo, delete) select
     * it again so the mode tab stays highlighted.
     */
    private TabLayout.Tab activeTab;
    private TabLayout.Tab undoTab;
    private TabLayout.Tab redoTab;
    private TabLayout.Tab sizeTab;
    private TabLayout.Tab eraseTab;
    private TabLayout.Tab deleteTab;

    private SO_CanvasConfiguration canvasConfiguration;
    /**
     * Chooses the export format, file extension, canvas configuration and toolbar title; SIGNING
     * also drops the undo, redo and erase tabs.
     */
    private CanvasExportMode drawingType = CanvasExportMode.DRAWING;

    /**
     * When null or empty, the export gets a random UUID name plus the mode's file extension.
     */
    private String fileName;

    /**
     * Returned inside the ActivityResult posted after a file export, so the receiver can match the
     * result to its request.
     */
    private int requestCode;
    /**
     * When set, the exported bitmap goes straight to this listener and no file is written or event
     * posted.
     */
    private OnBitmapResultListener bitmapListener;

    private Snackbar loadingSnackbar;
    /**
     * Set once the drawing has been exported, so a later back press no longer asks to discard the
     * drawing.
     */
    private boolean exportFinished;
    /**
     * Kept in a field so its own OK handler can dismiss it before navigating back.
     */
    private AlertDialog deleteDialog;

    public interface OnBitmapResultListener
    {
        void onBitmapResult(Bitmap bitmap);
    }

    /**
     * Tints an existing tab icon white when enabled or with the pen-size container background
     * color when disabled; mutate() keeps the tint from spreading to other drawables loaded from
     * the same resource.
     */
    private void updateTabIcon(TabLayout.Tab tab, boolean disabled)
    {
        if(tab.getIcon() != null)
        {
            tab.getIcon().mutate().setColorFilter(getTabIconColor(disabled), PorterDuff.Mode.SRC_IN);
        }
    }

    private int getTabIconColor(boolean disabled)
    {
        return (int)(disabled ? getResources().getColor(ColorIds.canvas_pensize_container_background) : Color.WHITE);
    }

    /**
     * Fills the color and size grids inside penSettingsLayout with one CircleView per entry, each
     * tagged with its color or size object. The click listeners and findViewWithTag use that tag
     * to find the selected entry. Null colors are skipped; every circle is one action bar high.
     * The selected color is drawn with PenSize.SIZE7 and the others with SIZE4.
     */
    private void populateSettings()
    {
        this.colorGridLayout = (SO_LinearGridLayout)this.penSettingsLayout.findViewById(ViewIds.layout_canvas_pen_settings_color_container);
        if(this.colorGridLayout != null)
        {
            List<View> viewList = new ArrayList<>();
            for(SO_CanvasColor localColor : colors)
            {
                if(localColor != null)
                {
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LayoutHelper.getAttributeValueInPixels(getActivity(), android.R.attr.actionBarSize));

                    CircleView preview = new CircleView(getActivity(),
                            localColor.getColor(),
                            (this.selectedColor == localColor ? PenSize.SIZE7 : PenSize.SIZE4).getCanvasStrokeSize());

                    preview.setTag(localColor);
                    preview.setLayoutParams(param);
                    viewList.add(preview);

                    preview.setOnClickListener(this.colorClickListener);
                }
            }

            colorGridLayout.addViews(viewList);
        }

        SO_LinearGridLayout sizeGridLayout = (SO_LinearGridLayout)this.penSettingsLayout.findViewById(ViewIds.layout_canvas_pen_settings_size_container);
        if(sizeGridLayout != null)
        {
            List<View> viewList = new ArrayList<>();
            // Size previews are black circles; the boolean flag marks the current stroke size so
            // it starts out drawn as selected.
            for(SO_CanvasStrokeSize localSize : this.canvasConfiguration.getSizes())
            {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LayoutHelper.getAttributeValueInPixels(getActivity(), android.R.attr.actionBarSize));

                CircleView preview = new CircleView(getActivity(),
                        Color.BLACK, localSize,
                        this.selectedStrokeSize == localSize,
                        this.canvasConfiguration.getBorderSize());

                preview.setTag(localSize);
                preview.setLayoutParams(param);
                viewList.add(preview);

                preview.setOnClickListener(this.sizeClickListener);
            }

            sizeGridLayout.addViews(viewList);
        }
    }

    /**
     * Dispatches on the Integer tag set when the tabs are built in onCreateView; tabs without an
     * Integer tag, or a missing canvas, are ignored.
     */
    private void onTabAction(TabLayout.Tab tab)
    {
        if(this.canvasView != null && tab != null && tab.getTag() != null && (tab.getTag() instanceof Integer))
        {
            if (((Integer) tab.getTag()) == ViewIds.canvas_undo)
                this.undoAction();
            else if (((Integer) tab.getTag()) == ViewIds.canvas_redo)
                this.redoAction();
            else if (((Integer) tab.getTag()) == ViewIds.canvas_size)
                this.sizeMode(tab);
            else if (((Integer) tab.getTag()) == ViewIds.canvas_erase)
                this.eraseMode(tab);
            else if (((Integer) tab.getTag()) == ViewIds.canvas_delete)
                this.deleteDrawing();
        }
    }

    /**
     * Redraws the size tab icon as a 48dp square preview of the current color and stroke size, so
     * it must run after selectedColor and selectedStrokeSize are set.
     */
    private void updateSizeTabIcon()
    {
        if(this.sizeTab != null)
        {
            int size = DisplayUtils.dpToPx(48, getActivity());
            sizeTab.setIcon(new CircleView(getActivity(),
                    selectedColor.getColor(),
                    this.selectedStrokeSize,
                    true,
                    this.canvasConfiguration.getBorderSize(),
                    Color.WHITE).createDrawable(size, size));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Collapses the sheet before exporting, then sets exportFinished before any saving, so a
        // back press afterwards skips the discard prompt.
        if(item.getItemId() == ViewIds.menu_canvas_done)
        {
            if(this.bottomSheetBehavior != null &&
                    this.bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
            {
                this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

            Bitmap bitmap = this.canvasView.exportBitmap(this.drawingType);
            this.exportFinished = true;

            if(this.bitmapListener == null)
            {
                IntentHelper.FileInfo fileInfo = null;
                if(bitmap != null)
                {
                    // For example, with no file name set, the file is called "<random
                    // UUID>.<extension of drawingType>" and is written into the app's private
                    // files directory.
                    String localFileName = (this.fileName == null || this.fileName.isEmpty()) ?
                            String.format("%s.%s", UUID.randomUUID().toString(), drawingType.getExportFileExtension()) :
                            this.fileName;

                    File file = new File(getActivity().getFilesDir(), localFileName);
                    FileHelper.saveBitmap(drawingType.getExportCompressFormat(), bitmap, file);
                    fileInfo = new IntentHelper.FileInfo(file.getAbsolutePath(), localFileName, "image/*", drawingType.getExportFileExtension());
                }

                // Leaves the screen before posting the result; when the export returned null,
                // nothing is saved and no event is posted.
                getActivity().onBackPressed();

                if(fileInfo != null)
                {
                    BaseApplication.getEventBus().post(new ActivityResult(Collections.singletonList(fileInfo), this.requestCode));
                }
            }
            else
            {
                this.bitmapListener.onBitmapResult(bitmap);
            }
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation only when canUndo reports something drawn; OK clears the canvas, and
     * Cancel or an empty canvas leaves everything unchanged.
     */
    protected void deleteDrawing()
    {
        if(this.activeTab != null)
        {
            this.activeTab.select();
        }

        if(this.canvasView.canUndo())
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(StringResources.STR_Delete)
                    .setMessage(StringResources.STR_Delete);

            dialog.setPositiveButton(StringResources.STR_OK, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    canvasView.clear();
                }
            });
            dialog.setNegativeButton(StringResources.STR_Cancel, null);

            dialog.create().show();
        }
    }

    /**
     * Redoes one step when possible and then selects the mode tab again, so the redo tab does not
     * stay selected.
     */
    protected void redoAction()
    {
        if(this.canvasView.canRedo())
        {
            this.canvasView.redo();
        }
        if(this.activeTab != null)
        {
            this.activeTab.select();
        }
    }

    /**
     * Handles a back press in three stages. An expanded sheet is collapsed first. Otherwise, an
     * unexported drawing with undoable strokes brings up a discard prompt, whose OK clears the
     * canvas, closes the dialog and goes back. Anything else is left to the base class. It returns
     * true when it took one of the first two actions.
     */
    @Override
    public boolean dismissDialogIfShowing()
    {
        if(bottomSheetBehavior != null &&
            bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
        {
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            return true;
        }
        else if(!this.exportFinished && this.canvasView != null && this.canvasView.canUndo())
        {
            AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
                    .setTitle(StringResources.STR_Delete)
                    .setMessage(StringResources.STR_Delete);

            dialog.setPositiveButton(StringResources.STR_OK, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    canvasView.clear();
                    if(deleteDialog != null)
                        deleteDialog.dismiss();
                    getActivity().onBackPressed();
                }
            });
            dialog.setNegativeButton(StringResources.STR_Cancel, null);

            deleteDialog = dialog.create();
            deleteDialog.show();
            return true;
        }
        else
        {
            return super.dismissDialogIfShowing();
        }
    }

    /**
     * Switches to erasing only if the canvas accepts it; the color grid is hidden because color
     * plays no part while erasing. If the canvas refuses, the previous mode tab is selected again.
     */
    protected void eraseMode(TabLayout.Tab tab)
    {
        if(canvasView.setEraser(true))
        {
            if(this.colorGridLayout != null)
            {
                this.colorGridLayout.setVisibility(View.GONE);
            }

            this.activeTab = tab;
        }
        else
        {
            if(this.activeTab != null)
            {
                this.activeTab.select();
            }
        }
    }

    /**
     * Returns to drawing with the pen by turning the eraser off and showing the color grid again.
     */
    protected void sizeMode(TabLayout.Tab tab)
    {
        this.canvasView.setEraser(false);

        if(this.colorGridLayout != null)
        {
            this.colorGridLayout.setVisibility(View.VISIBLE);
        }
        this.activeTab = tab;
    }

    /**
     * A valid drawing-type index in the fragment arguments overrides this value in onCreate.
     */
    public void setDrawingType(CanvasExportMode drawingMode)
    {
        this.drawingType = drawingMode;
    }

    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }

    public void setRequestCode(int requestCode)
    {
        this.requestCode = requestCode;
    }

    /**
     * Undoes one step when possible and then selects the mode tab again, as redoAction does.
     */
    protected void undoAction()
    {
        if(this.canvasView.canUndo())
        {
            this.canvasView.undo();
        }
        if(this.activeTab != null)
        {
            this.activeTab.select();
        }
    }

    /**
     * Re-centers the bottom sheet when the configuration (for example the orientation) changes,
     * using the new screen width converted from dp to pixels.
     */
    @Subscribe
    public void onConfigurationChangeEvent(ConfigurationHolder configurationHolder)
    {
        if(this.bottomSheetContainer != null &&
                this.bottomSheetContainer.getLayoutParams() != null &&
                (this.bottomSheetContainer.getLayoutParams() instanceof CoordinatorLayout.LayoutParams))
        {
            int screenWidth = DisplayUtils.dpToPx(configurationHolder.getConfiguration().screenWidthDp, getActivity());
            int marginSize = computeMargins(screenWidth);

            CoordinatorLayout.LayoutParams param = (CoordinatorLayout.LayoutParams)this.bottomSheetContainer.getLayoutParams();
            param.setMargins(marginSize, 0, marginSize, 0);
        }
    }

    // Centers the toolbar, which is at most five 64dp slots wide
    private int computeMargins(int screenWidth)
    {
        // Worked example at a density of 2: five slots are 640px, so a 1080px screen gets margins
        // of (1080 - 640) / 2 = 220px each side, while a 600px screen gets 0.
        return (screenWidth - Math.min(screenWidth, DisplayUtils.dpToPx(64, getActivity()) * 5)) / 2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if(bundle != null)
        {
            // The request code defaults to 0, and the drawing type defaults to -1, meaning "not
            // given".
            this.requestCode = bundle.getInt("CanvasFragment_RequestCode", 0);

            int drawingTypeNumber = bundle.getInt("CanvasFragment_DrawingType", -1);
            // -1 or an index past the last enum constant keeps the drawing type that is already
            // set.
            if(drawingTypeNumber != -1 && drawingTypeNumber < CanvasExportMode.values().length)
                this.drawingType = CanvasExportMode.values()[drawingTypeNumber];
        }

        this.exportFinished = false;

        // The title from the drawing mode is used only if no title was set before.
        if(selectedNavigationItemTitle == null)
            selectedNavigationItemTitle = getResources().getString(this.drawingType.getToolbarTitleResource());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        this.rootView = (ViewGroup)super.onCreateView(inflater, container, savedInstanceState);
        if(this.contentContainer != null)
        {
            inflater.inflate(LayoutRes.fragment_canvas, this.contentContainer, true);

            CardView cardView = (CardView)this.contentContainer.findViewById(ViewIds.fragment_canvas_cardview);
            if(cardView != null)
            {
                cardView.setCardElevation(DisplayUtils.dpToPx(4, getActivity()));
            }

            // The configuration field survives a view being rebuilt, so on a second pass the
            // stored configuration is handed back to the drawing type before it is read again.
            if(this.canvasConfiguration == null)
            {
                this.canvasConfiguration = this.drawingType.getCanvasConfiguration();
            }
            else
            {
                this.drawingType.setCanvasConfiguration(this.canvasConfiguration);
                this.canvasConfiguration = this.drawingType.getCanvasConfiguration();
            }

            this.colors = this.canvasConfiguration.getColors();
            // Both lists must be non-empty here, since the first entries become the initial
            // selection.
            this.selectedColor = this.colors.get(0);
            this.selectedStrokeSize = this.canvasConfiguration.getSizes().get(0);

            int toolbarSize = LayoutHelper.getAttributeValueInPixels(getActivity(), android.R.attr.actionBarSize);

            // The snackbar stays up to 10000 ms and is shown or dismissed by the loading listener
            // below.
            this.loadingSnackbar = Snackbar.make(this.rootView.findViewById(ViewIds.fragment_coordinator_layout), StringResources.STR_LoadingDrawing, 10000);

            this.canvasView = (SO_CanvasView)this.contentContainer.findViewById(ViewIds.fragment_canvas_canvas);
            if(this.canvasView != null)
            {
                this.canvasView.setCoordinatorToolbarPadding(toolbarSize);
                this.canvasView.setStrokeWidth(this.selectedStrokeSize.getRadius());

                // Maps canvas state changes to tab tints: export to the erase tab, undo to the
                // undo tab, redo to the redo tab and eraser to the delete tab. Undo becoming
                // unavailable also dismisses the loading snackbar.
                this.canvasView.setOnSelectableOptionChangeListener(new SO_CanvasView.SelectableOptionChangeListener()
                {
                    @Override
                    public void onExportEnabledChanged(boolean enabled)
                    {
                        if(eraseTab != null)
                        {
                            updateTabIcon(eraseTab, !enabled);
                        }
                    }

                    @Override
                    public void onUndoEnabledChanged(boolean enabled)
                    {
                        if(undoTab != null)
                        {
                            updateTabIcon(undoTab, !enabled);
                        }
                        if(!enabled && loadingSnackbar != null)
                        {
                            loadingSnackbar.dismiss();
                        }
                    }

                    @Override
                    public void onRedoEnabledChanged(boolean enabled)
                    {
                        if(redoTab != null)
                        {
                            updateTabIcon(redoTab, !enabled);
                        }
                    }

                    @Override
                    public void onEraserEnabledChanged(boolean enabled)
                    {
                        if(deleteTab != null)
                        {
                            updateTabIcon(deleteTab, !enabled);
                        }
                    }
                });

                this.canvasView.setOnLoadingChangedListener(new SO_CanvasView.LoadingChangeListener()
                {
                    @Override
                    public void onLoadingChanged(boolean loading)
                    {
                        // Skipped when the fragment is no longer attached; INVISIBLE hides the
                        // content while loading without changing the layout.
                        if(getActivity() != null)
                        {
                            contentContainer.setVisibility(!loading ? View.VISIBLE : View.INVISIBLE);

                            if(loadingSnackbar != null)
                            {
                                if(loading)
                                {
                                    loadingSnackbar.show();
                                }
                                else
                                {
                                    loadingSnackbar.dismiss();
                                }
                            }
                        }
                    }
                });

                this.canvasView.setOnPaintScaleChangeListener(new SO_CanvasView.ScaleChangeListener()
                {
                    @Override
                    public void onScaleChanged(double scale)
                    {
                        // Applies the canvas scale to every configured size and then to the
                        // selected one as well.
                        for(SO_CanvasStrokeSize size : canvasConfiguration.getSizes())
                        {
                            size.setRadiusScale(scale);
                        }

                        selectedStrokeSize.setRadiusScale(scale);
                    }
                });
            }

            inflater.inflate(LayoutRes.layout_cavas_toolbar, this.bottomSheetContainer, true);
            if(this.bottomSheetContainer != null)
            {
                // Applies the same centering as onConfigurationChangeEvent, here from the current
                // screen size in pixels.
                final int screenWidth = DisplayUtils.getScreenSize(getActivity().getWindowManager()).x;
                int marginSize = computeMargins(screenWidth);
                ((CoordinatorLayout.LayoutParams)this.bottomSheetContainer.getLayoutParams()).setMargins(marginSize, 0, marginSize, 0);

                this.bottomSheetBehavior = BottomSheetBehavior.from(this.bottomSheetContainer);

                if(this.bottomSheetBehavior != null)
                {
                    // Collapsed, the sheet shows exactly one action-bar-high tab row and cannot be
                    // hidden completely.
                    this.bottomSheetBehavior.setPeekHeight(toolbarSize);
                    this.bottomSheetBehavior.setHideable(false);
                    this.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }

                this.penSettingsLayout = (LinearLayout)this.bottomSheetContainer.findViewById(ViewIds.layout_canvas_pen_settings_container);
                if(this.penSettingsLayout != null)
                {
                    this.populateSettings();
                }

                TabLayout tabLayout = (TabLayout)this.bottomSheetContainer.findViewById(ViewIds.layout_canvas_tab_layout);
                if(tabLayout != null)
                {
                    tabLayout.setSelectedTabIndicatorColor(getResources().getColor(ColorIds.primary_color));

                    if(this.drawingType != CanvasExportMode.SIGNING)
                    {
                        this.undoTab = tabLayout.newTab();
                        this.undoTab.setIcon(DrawableRes.icon_undo);
                        this.undoTab.setTag(ViewIds.canvas_undo);
                        tabLayout.addTab(this.undoTab);

                        // Initial tints follow the canvas history; the erase and delete tabs start
                        // disabled when there is nothing to undo.
                        updateTabIcon(this.undoTab, !this.canvasView.canUndo());
                        this.redoTab = tabLayout.newTab();
                        this.redoTab.setIcon(DrawableRes.icon_redo);
                        this.redoTab.setTag(ViewIds.canvas_redo);
                        tabLayout.addTab(this.redoTab);

                        updateTabIcon(this.redoTab, !this.canvasView.canRedo());
                    }
                    this.sizeTab = tabLayout.newTab();
                    this.updateSizeTabIcon();
                    this.sizeTab.setTag(ViewIds.canvas_size);
                    tabLayout.addTab(this.sizeTab);
                    if(this.drawingType != CanvasExportMode.SIGNING)
                    {
                        this.eraseTab = tabLayout.newTab();
                        this.eraseTab.setIcon(DrawableRes.icon_erase);
                        this.eraseTab.setTag(ViewIds.canvas_erase);
                        tabLayout.addTab(this.eraseTab);

                        updateTabIcon(this.eraseTab, !this.canvasView.canUndo());
                    }
                    this.deleteTab = tabLayout.newTab();
                    this.deleteTab.setIcon(DrawableRes.icon_delete);
                    this.deleteTab.setTag(ViewIds.canvas_delete);
                    tabLayout.addTab(this.deleteTab);

                    updateTabIcon(this.deleteTab, !this.canvasView.canUndo());
                    // The size tab is selected before the listener is attached, so this first
                    // selection does not toggle the sheet.
                    this.sizeTab.select();
                    this.activeTab = this.sizeTab;

                    tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener()
                    {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab)
                        {
                            // Choosing a different tab only opens or closes the pen settings; the
                            // tab's action runs in onTabReselected.
                            if(bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED)
                            {
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                            }
                            else
                            {
                                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {
                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab)
                        {
                            onTabAction(tab);
                        }
                    });
                }
            }
        }

        return this.rootView;
    }

    /**
     * Marks the clicked color as selected by enlarging it to SIZE7, and shrinks the previous
     * color's circle back to SIZE4. It also updates the canvas color and the size tab icon.
     * Clicking the color that is already selected only resets its size.
     */
    private View.OnClickListener colorClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(v != null && (v instanceof CircleView))
            {
                if(v.getTag() != null && (v.getTag() instanceof SO_CanvasColor))
                {
                    ((CircleView) v).setSize(PenSize.SIZE7.getCanvasStrokeSize());

                    if(selectedColor != v.getTag())
                    {
                        CircleView circleView = (CircleView) penSettingsLayout.findViewWithTag(selectedColor);
                        if(circleView != null)
                        {
                            circleView.setSize(PenSize.SIZE4.getCanvasStrokeSize());
                        }

                        selectedColor = (SO_CanvasColor) v.getTag();

                        if(canvasView != null)
                        {
                            canvasView.setColor(selectedColor.getColor());
                        }

                        updateSizeTabIcon();
                    }
                }
            }
        }
    };

    /**
     * Works like colorClickListener for stroke sizes, using the view's selected state instead of a
     * circle size, and updates the canvas stroke width from the new size's radius.
     */
    private View.OnClickListener sizeClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            if(v != null && (v instanceof CircleView))
            {
                if(v.getTag() != null && (v.getTag() instanceof SO_CanvasStrokeSize))
                {
                    v.setSelected(true);

                    if(selectedStrokeSize != v.getTag())
                    {
                        CircleView circleView = (CircleView) penSettingsLayout.findViewWithTag(selectedStrokeSize);
                        if(circleView != null)
                        {
                            circleView.setSelected(false);
                        }

                        selectedStrokeSize = (SO_CanvasStrokeSize) v.getTag();

                        if(canvasView != null)
                        {
                            canvasView.setStrokeWidth(selectedStrokeSize.getRadius());
                        }

                        updateSizeTabIcon();
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutRes()
    {
        return LayoutRes.fragment_canvas_base;
    }

    @Override
    protected int getMenuResId()
    {
        return MenuIdResources.menu_canvas;
    }

    @Override
    protected void onRefresh()
    {
    }

    /**
     * The canvas screen turns off the base toolbar, swipe refresh and scrollable view, so
     * onRefresh has nothing to do.
     */
    @Override
    protected boolean isToolbarEnabled()
    {
        return false;
    }

    @Override
    protected boolean isSwipeRefreshEnabled()
    {
        return false;
    }

    @Override
    protected ViewGroup getScrollableView()
    {
        return null;
    }
}
