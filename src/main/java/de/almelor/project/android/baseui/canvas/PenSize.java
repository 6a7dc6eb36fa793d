/*
 * Fixed stroke sizes, each holding one SO_CanvasStrokeSize created once per constant, so every
 * call returns the same shared object. CanvasFragment uses SIZE4 and SIZE7 as the unselected and
 * selected color swatch sizes.
 */
package de.almelor.project.android.baseui.canvas;

import de.almelor.project.android.baseui.gson.SO_CanvasStrokeSize;

public enum PenSize
{
    SIZE1(new SO_CanvasStrokeSize(1, 0.11)),
    SIZE2(new SO_CanvasStrokeSize(3, 0.22)),
    SIZE3(new SO_CanvasStrokeSize(5, 0.33)),
    SIZE4(new SO_CanvasStrokeSize(8, 0.44)),
    SIZE5(new SO_CanvasStrokeSize(10, 0.55)),
    SIZE6(new SO_CanvasStrokeSize(12, 0.66)),
    SIZE7(new SO_CanvasStrokeSize(15, 0.77)),
    SIZE8(new SO_CanvasStrokeSize(18, 0.88)),
    BORDER(new SO_CanvasStrokeSize(20, 0.95));

    private SO_CanvasStrokeSize canvasStrokeSize;

    PenSize(SO_CanvasStrokeSize canvasStrokeSize)
    {
        this.canvasStrokeSize = canvasStrokeSize;
    }

    public SO_CanvasStrokeSize getCanvasStrokeSize()
    {
        return canvasStrokeSize;
    }
}
