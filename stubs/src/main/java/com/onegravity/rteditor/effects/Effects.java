package com.onegravity.rteditor.effects;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

/** Stands in for android-rteditor's Effects: the effects a rich text editor applies. */
public class Effects {

    public static final Effect<Boolean> BOLD = new StyleEffect(Typeface.BOLD);
    public static final Effect<Boolean> ITALIC = new StyleEffect(Typeface.ITALIC);

    public static final Effect<Boolean> UNDERLINE = new Effect<Boolean>(UnderlineSpan.class, false) {
        protected Object newSpan(Boolean value, int index) {
            return new UnderlineSpan();
        }
    };

    public static final Effect<Boolean> STRIKETHROUGH = new Effect<Boolean>(StrikethroughSpan.class, false) {
        protected Object newSpan(Boolean value, int index) {
            return new StrikethroughSpan();
        }
    };

    public static final Effect<Integer> FONTCOLOR = new Effect<Integer>(ForegroundColorSpan.class, false) {
        protected Object newSpan(Integer value, int index) {
            return new ForegroundColorSpan(value);
        }
    };

    public static final Effect<Integer> BGCOLOR = new Effect<Integer>(BackgroundColorSpan.class, false) {
        protected Object newSpan(Integer value, int index) {
            return new BackgroundColorSpan(value);
        }
    };

    public static final Effect<Boolean> BULLET = new Effect<Boolean>(BulletSpan.class, true) {
        protected Object newSpan(Boolean value, int index) {
            return new BulletSpan(20);
        }
    };

    public static final Effect<Boolean> NUMBER = new Effect<Boolean>(NumberSpan.class, true) {
        protected Object newSpan(Boolean value, int index) {
            return new NumberSpan(index);
        }
    };

    public static final Effect<Integer> INDENTATION = new Effect<Integer>(LeadingMarginSpan.Standard.class, true) {
        protected Object newSpan(Integer value, int index) {
            return new LeadingMarginSpan.Standard(Math.max(value, 0));
        }
    };

    public static final Effect<Layout.Alignment> ALIGNMENT = new Effect<Layout.Alignment>(AlignmentSpan.Standard.class, true) {
        protected Object newSpan(Layout.Alignment value, int index) {
            return new AlignmentSpan.Standard(value);
        }
    };

    static class StyleEffect extends Effect<Boolean> {
        private final int style;

        StyleEffect(int style) {
            super(StyleSpan.class, false);
            this.style = style;
        }

        protected Object newSpan(Boolean value, int index) {
            return new StyleSpan(style);
        }

        protected boolean isOwnSpan(Object span) {
            return ((StyleSpan) span).getStyle() == style;
        }
    }

    /** A numbered list item: draws its number in the leading margin. */
    static class NumberSpan implements LeadingMarginSpan {
        private final int number;

        NumberSpan(int number) {
            this.number = number;
        }

        public int getLeadingMargin(boolean first) {
            return 40;
        }

        public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
                                      CharSequence text, int start, int end, boolean first, Layout layout) {
            if (first) c.drawText(number + ".", x, baseline, p);
        }
    }
}
