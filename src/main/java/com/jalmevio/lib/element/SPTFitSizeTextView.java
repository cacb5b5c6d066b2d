package com.jalmevio.lib.element;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * TextView that shrinks its text size from the starting size until the text fits inside the view
 * with a 100 px margin on each axis.
 */
public class SPTFitSizeTextView extends TextView
{
    public interface FitSizeListener
    {
        void onFitSizeChange(float fitSize);
    }
    public FitSizeListener listener = null;

    public float currentTextSize;
    public float sizeOffset = 0;
    public boolean autoFit = true;
    public float defaultTextSize;
    private static float minTextSize = 5f;
    private static float maxTextSize = 200f;
    private Paint measurePaint;

    public SPTFitSizeTextView(Context context)
    {
        super(context);
        currentTextSize = maxTextSize;
        defaultTextSize = currentTextSize;
    }

    public SPTFitSizeTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        currentTextSize = maxTextSize;
        defaultTextSize = currentTextSize;
        // Only this constructor fits at creation. Before layout the width is 0, so the call
        // returns after capturing the starting size.
        fitTextToView();
    }

    public SPTFitSizeTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        currentTextSize = maxTextSize;
        defaultTextSize = currentTextSize;
    }

    private void ensurePaint()
    {
        if (measurePaint == null)
        {
            measurePaint = new Paint();
            // The starting size is captured only once, on the first call. Later changes to the
            // text size do not change the size the search starts from.
            defaultTextSize = getTextSize();
        }

        if (!isInEditMode())
        {
            measurePaint.setTypeface(getTypeface());
        }
    }

    public void fitTextToView()
    {
        /* Get the "Paint" object to draw the text and bound the font size */
        ensurePaint();

        /* If the auto fit function is disabled, do not take any action */
        if(!autoFit)
        {
            return;
        }

        /* Get the bounds of the view */
        Rect fitRect = new Rect(0, 0, getWidth(), getHeight());
        Rect textRect = new Rect();

        /* Get the screen density for later calculation */
        float density = getResources().getDisplayMetrics().density;
        /* Get the bottom and top offset of the default font */
        float bottomOffset = measurePaint.getFontMetrics().bottom;
        float topOffset = measurePaint.getFontMetrics().top;

        /* Get the current text on the view */
        String currentText = getText().toString();
        /* If the view has no text, use a dummy string "8888" */
        if(currentText.equals(""))
        {
            currentText = "8888";
        }

        /* If the view has no length on its width, don't fit in the text */
        if (fitRect.width() <= 0)
        {
            return;
        }
        /* If the view has no height on its height, don't fit in the text */
        if (fitRect.height() <= 0)
        {
            return;
        }
        // Each fit restarts from the captured starting size, so a larger view can grow the text
        // again.
        currentTextSize = defaultTextSize;

        // The loop always steps down at least once and ends at minTextSize (5) at the latest, so
        // the result is never above the starting size minus one.
        while (true)
        {
            /* Step the font size down by one */
            currentTextSize -= 1;
            measurePaint.setTextSize(currentTextSize);
            /* Get the text bounds if currentTextSize is used */
            measurePaint.getTextBounds(currentText, 0, (currentText).length(), textRect);
            /* Compute the font height of the text */
            bottomOffset = measurePaint.getFontMetrics().bottom - measurePaint.getFontMetrics().top;
            /* Stop at the minimum size, or once the text's bounds fit in the "Viewport" with some guard banding */
            if ((currentTextSize <= minTextSize) || (!(textRect.height() * density + bottomOffset > fitRect.height() - 100)
                    && !(textRect.width() * density > fitRect.width() - 100)))
            {
                break;
            }
        }
        /* Subtract sizeOffset to fine tune the font size */
        currentTextSize = currentTextSize - sizeOffset;
        /* Apply the font size back to the TextView */
        setTextSize(currentTextSize);
        /* If the Listener is created, send an event out */
        if(listener != null)
        {
            listener.onFitSizeChange(currentTextSize);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        /* When the size changed, fit the text to fill the TextView for now */
        /* But will leave plenty of space in the "box" for later customization */
        fitTextToView();
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after)
    {
        super.onTextChanged(text, start, before, after);
        fitTextToView();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        if(visibility == View.VISIBLE)
        {
            fitTextToView();
        }
    }
}
