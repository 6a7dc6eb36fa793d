/*
 * Keeps a linear undo/redo history: cursor counts the strokes currently applied, and entries at or
 * after the cursor can be redone. Pushing after an undo overwrites the next slot and discards the
 * rest. Example: with 3 strokes, two undos leave the cursor at 1, and pushing X gives [s0, X] with
 * the cursor at 2. peek and getCurrentPaint require the cursor to be above 0.
 */
package de.almelor.project.android.baseui.canvas;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class DrawingHistory
{
    int cursor = 0;
    List<StrokePoint> strokes = new ArrayList<>();

    // Replaces the entry at the cursor and drops every entry after it
    private void overwriteAndTruncate(StrokePoint brush)
    {
        int iterator = this.cursor;

        this.strokes.set(this.cursor, brush);
        this.cursor += 1;

        // count is fixed before the loop, so it removes one entry per element after the
        // overwritten one, always at the shifting cursor index.
        for(int i = iterator+1,count = this.strokes.size();i <count; i++)
        {
            this.strokes.remove(this.cursor);
        }
    }

    public void push(StrokePoint brush)
    {
        if(this.cursor == this.strokes.size())
        {
            this.strokes.add(brush);
            this.cursor += 1;
        }
        else
        {
            this.overwriteAndTruncate(brush);
        }
    }

    public void clear()
    {
        this.strokes.clear();
        this.cursor = 0;
    }

    public StrokePoint peek()
    {
        return this.strokes.get(this.cursor-1);
    }

    public List<StrokePoint> getStrokes()
    {
        return strokes;
    }

    public int getCursor()
    {
        return this.cursor;
    }

    public Paint getCurrentPaint()
    {
        return this.strokes.get(this.cursor-1).getPaint();
    }

    public boolean canRedo()
    {
        return this.cursor != this.strokes.size();
    }

    public boolean canUndo()
    {
        return this.cursor != 0;
    }

    public void redo()
    {
        if(this.cursor < this.strokes.size())
        {
            this.cursor += 1;
        }
    }

    public void undo()
    {
        if(this.cursor > 0)
        {
            this.cursor -= 1;
        }
    }
}
