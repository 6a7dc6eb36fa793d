/*
 * Bundles export settings for two canvas modes, signing and drawing: background color, compression
 * format, file extension, whether only the drawn area is exported, and a toolbar title resource.
 * Each constant also holds a palette and stroke-size configuration, built from defaults on the
 * first getCanvasConfiguration call and then kept. Enum constants are process-wide singletons, so
 * both setters change these values for every later caller of that constant.
 */
package de.almelor.project.android.baseui.canvas;

import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;

import de.almelor.project.android.baseui.gson.SO_CanvasColor;
import de.almelor.project.android.baseui.gson.SO_CanvasConfiguration;
import de.almelor.project.android.baseui.gson.SO_CanvasStrokeSize;

import app.res.colors.StringResources;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum CanvasExportMode {

    /**
     * PNG keeps the alpha channel, so a transparent background survives export; JPEG has no alpha,
     * which is why DRAWING pairs it with white.
     */
    SIGNING(Color.TRANSPARENT, true, "png", CompressFormat.PNG, StringResources.STR_Signature),
    DRAWING(Color.WHITE, false, "jpg", CompressFormat.JPEG, StringResources.STR_Drawing);

    private int exportBackgroundColor;
    private CompressFormat exportCompressFormat;
    private String exportFileExtension;
    private boolean isOnlyExportDrawnArea;
    /**
     * Stays null until the first getCanvasConfiguration call or a setter assigns it.
     */
    private SO_CanvasConfiguration canvasConfiguration;
    private int toolbarTitleResource;

    CanvasExportMode(
            int exportBackgroundColor,
            boolean isOnlyExportDrawnArea,
            String exportFileExtension,
            CompressFormat exportCompressFormat,
            int toolbarTitleResource) {
        this.exportBackgroundColor = exportBackgroundColor;
        this.isOnlyExportDrawnArea = isOnlyExportDrawnArea;
        this.exportFileExtension = exportFileExtension;
        this.exportCompressFormat = exportCompressFormat;
        this.toolbarTitleResource = toolbarTitleResource;
    }

    /**
     * Only a mode of 0, the ordinal of SIGNING, takes the first branch; every other value gets the
     * drawing set, so reordering the constants would swap their defaults.
     */
    private SO_CanvasConfiguration getDefaultCanvasConfiguration(int mode) {
        List<SO_CanvasColor> canvasColors;
        final List<SO_CanvasStrokeSize> canvasStrokeSizes = new ArrayList<>();
        final SO_CanvasStrokeSize canvasStrokeSizeDefault;
        if (mode == 0) {
            // SIGNING
            canvasStrokeSizeDefault = new SO_CanvasStrokeSize(1.1111112f, 0.98);
            canvasStrokeSizes.add(new SO_CanvasStrokeSize(1f, 0.2));

            canvasColors = new ArrayList<>();
            canvasColors.add(new SO_CanvasColor("black", Color.BLACK));
            canvasColors.add(new SO_CanvasColor("red", Color.RED));
            canvasColors.add(new SO_CanvasColor("blue", Color.BLUE));
        } else {
            // DRAWING
            final List<Integer> canvasStrokeSizesProto = Arrays.asList(1, 5, 10, 15, 20, 25);
            // This value also divides each size in the loop below, so changing it here means
            // changing it there too.
            canvasStrokeSizeDefault = new SO_CanvasStrokeSize(27.777779f, 0.98);
            for (int s : canvasStrokeSizesProto) {
                // relative size is measured against the default stroke width
                canvasStrokeSizes.add(new SO_CanvasStrokeSize(s, s / (double) 27.777779f));
            }

            // Arrays.asList returns a fixed-size list, so adding or removing a drawing color later
            // throws UnsupportedOperationException, unlike the ArrayList built for signing.
            canvasColors = Arrays.asList(
                    new SO_CanvasColor("black", Color.parseColor("#000000")),
                    new SO_CanvasColor("pastel magenta", Color.parseColor("#F49AC2")),
                    new SO_CanvasColor("pastel violet", Color.parseColor("#CB99C9")),
                    new SO_CanvasColor("dark pastel red", Color.parseColor("#C23B22")),
                    new SO_CanvasColor("light pastel pink", Color.parseColor("#FFD122")),
                    new SO_CanvasColor("pastel pink", Color.parseColor("#DEA5A4")),
                    new SO_CanvasColor("pastel blue", Color.parseColor("#AEC6A4")),
                    new SO_CanvasColor("pastel green", Color.parseColor("#77BE77")),
                    new SO_CanvasColor("pastel grey", Color.parseColor("#CFCFC4")),
                    new SO_CanvasColor("pastel purple", Color.parseColor("#B39EB5")),
                    new SO_CanvasColor("pastel orange", Color.parseColor("#FFB347")),
                    new SO_CanvasColor("light pastel purple", Color.parseColor("#641464")),
                    new SO_CanvasColor("pastel red", Color.parseColor("#FF6961")),
                    new SO_CanvasColor("dark pastel green", Color.parseColor("#03C03C")),
                    new SO_CanvasColor("pastel yellow", Color.parseColor("#FDFD96")),
                    new SO_CanvasColor("pastel brown", Color.parseColor("#826953")),
                    new SO_CanvasColor("dark pastel blue", Color.parseColor("#779ECB")),
                    new SO_CanvasColor("dark pastel purple", Color.parseColor("#966FD6"))
            );
        }
        // Bundles the colors, the selectable sizes and the default size into the object that
        // getCanvasConfiguration caches.
        return new SO_CanvasConfiguration(canvasColors, canvasStrokeSizes, canvasStrokeSizeDefault);
    }

    public SO_CanvasConfiguration getCanvasConfiguration() {
        // Later calls return the same object, so any change made to it is seen by all users of
        // this constant.
        if (canvasConfiguration == null) {
            canvasConfiguration = getDefaultCanvasConfiguration(ordinal());
        }
        return canvasConfiguration;
    }

    public int getExportBackgroundColor() {
        return exportBackgroundColor;
    }

    public CompressFormat getExportCompressFormat() {
        return exportCompressFormat;
    }

    public String getExportFileExtension() {
        return exportFileExtension;
    }

    public int getToolbarTitleResource() {
        return toolbarTitleResource;
    }

    public boolean isOnlyExportDrawnArea() {
        return isOnlyExportDrawnArea;
    }

    /**
     * Passing null clears the cache, so the next getCanvasConfiguration rebuilds the defaults.
     */
    public void setCanvasConfiguration(SO_CanvasConfiguration canvasConfiguration) {
        this.canvasConfiguration = canvasConfiguration;
    }

    /**
     * The new title replaces the constructor value for every later getToolbarTitleResource call on
     * this constant.
     */
    public void setToolbarTitleResource(int toolbarTitleResource) {
        this.toolbarTitleResource = toolbarTitleResource;
    }
}
