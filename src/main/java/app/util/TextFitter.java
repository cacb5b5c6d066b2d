/*
 * Finds the largest font size, stepping down by one from 119, at which text fits inside a
 * rectangle both in height and width. A caller-chosen decrement is then subtracted as a margin.
 */
package app.util;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class TextFitter {

    public static int fitTextSize(Rect bounds, String text, int minSize, int decrement, Typeface typeface)
    {
        int fontSize = 120;

        Paint textPaint = new Paint();

        if(typeface != null)
        {
            textPaint.setTypeface(typeface);
        }

        textPaint.setTextAlign(Paint.Align.CENTER);

        do {
            // The size is decremented before the first measurement, so 119 is the largest size
            // ever tried.
            fontSize--;
            // below the minimum the size is returned without the decrement
            if (fontSize < minSize) return fontSize;
            textPaint.setTextSize(fontSize);
            // Height is measured as descent minus ascent, so it does not depend on which
            // characters are in the text.
            int text_height = (int) (textPaint.descent() - textPaint.ascent());
            int text_width = (int) textPaint.measureText(text);
            if (text_height > bounds.height() || text_width > bounds.width()) {
                continue;
            } else {
                break;
            }
        } while (true);

        // The margin is applied only after a fit is found; if nothing fits, the result is minSize
        // - 1. For example, minSize 10 returns 9.
        fontSize = fontSize - decrement;

        return fontSize;
    }
}
