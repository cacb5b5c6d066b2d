/*
 * Custom button that draws a bitmap icon above a centred text label. The constructor reads text,
 * src and textAllCaps from the standard android attribute namespace. If the icon resource does not
 * decode, it uses a small grey rounded square instead. Every setter stores its values and calls
 * layoutContent. layoutContent places the icon and label only once onSizeChanged has given
 * viewRect a width, so setters called before layout take effect at that point.
 */
package com.jalmevio.lib.element;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.util.Locale;

public class SPTImgButton extends View
{
    public Paint textPaint = null;
    public Bitmap icon = null;
    public String label = "Title";
    public int iconResId = 0;
    public int labelResId = 0;
    Rect viewRect = null;
    Rect iconSrcRect = null;
    Rect iconDstRect = null;
    Rect labelRect = null;
    public int iconSize = 20;
    float density = 1.0f;
    Typeface typeface = null;
    float textSize = 13;
    float textBottom = 1;

    public SPTImgButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Resource ids fall back to StringIds.text and DrawableIds.ic_launcher when the attribute
        // is absent.
        labelResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", StringIds.text);
        iconResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", DrawableIds.ic_launcher);
        boolean allCap = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/res/android", "textAllCaps", false);
        if(allCap)
        {
            // Upper-casing with a fixed locale keeps the result the same whatever the device
            // language is.
            label = getResources().getString(labelResId).toUpperCase(Locale.ENGLISH);
        }
        else
        {
            label = getResources().getString(labelResId);
        }
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), iconResId);
        initPaints();
        if (bitmap == null)
        {
            // Placeholder used when decodeResource returns null: a 10 by 10 bitmap filled with an
            // opaque grey rounded rectangle.
            bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);

            final int color = 0xff424242;
            final Paint paint = new Paint();
            paint.setColor(color);
            paint.setAntiAlias(true);

            final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            final float roundPx = 10;

            canvas.drawARGB(0, 0, 0, 0);

            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        // Passing icon size 0 makes layoutContent size the icon from the view height.
        setAllContent(bitmap, label, null, 13, 0);
    }

    public int makeColor(int alpha, int red, int green, int blue)
    {
        return Color.argb(alpha, red, green, blue);
    }

    public void initPaints()
    {
        density = getResources().getDisplayMetrics().density;
        // These density scalings are replaced when the constructor then calls setAllContent.
        textSize = textSize * density;
        iconSize = (int) (iconSize * density);

        viewRect = new Rect();
        iconSrcRect = new Rect();
        iconDstRect = new Rect();
        labelRect = new Rect();

        textPaint = new Paint();
        textPaint.setDither(true);
        textPaint.setAntiAlias(true);
        textPaint.setLinearText(true);
        textPaint.setColor(makeColor(255, 104, 103, 103));
        textPaint.setTextSize(23);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // Measured with the paint at size 23, so the baseline offset does not follow later
        // setTextSize calls in layoutContent.
        textBottom = textPaint.getFontMetrics().bottom;
    }

    public void setIconAndLabel(Bitmap iconBitmap, String newLabel)
    {
        icon = iconBitmap;
        label = newLabel;
        layoutContent();
    }

    public void setAllContent(Bitmap iconBitmap, String newLabel, Typeface newTypeface,
            float newSize, int newIconSize)
    {
        icon = iconBitmap;
        label = newLabel;
        typeface = newTypeface;
        textSize = newSize;
        iconSize = newIconSize;
        // Sizes arrive in dp and are stored in pixels; an icon size of 0 stays 0.
        textSize = textSize * density;
        iconSize = (int) (iconSize * density);
        layoutContent();
    }

    public void setTypography(Typeface newTypeface, float newSize)
    {
        typeface = newTypeface;
        textSize = newSize;
        textSize *= density;
        layoutContent();
    }

    public void setLabel(String newLabel)
    {
        label = newLabel;
        layoutContent();
    }

    /**
     * The icon is 7 iconSize wide, centred horizontally, and spans iconSize to 8 iconSize
     * vertically, and the label takes the rest of the height. For example height 240 gives
     * iconSize 20, so the icon spans x centre ±70 and y 20..160, and the label spans 160..240 with
     * centre 200.
     */
    public void layoutContent()
    {
        if (viewRect.width() > 0)
        {
            if (icon != null)
            {
                if (iconSize == 0)
                {
                    // Set only while iconSize is 0, so a later resize keeps the earlier value.
                    iconSize = viewRect.height() / 12;
                }

                iconSrcRect.set(0, 0, icon.getWidth(), icon.getHeight());
                iconDstRect.set(viewRect.centerX() - iconSize * 7 / 2, iconSize,
                        viewRect.centerX() + iconSize * 7 / 2, iconSize * 8);

            }
            else
            {
                // Without an icon the label rectangle starts at 0 and fills the whole view.
                iconSize = 0;

                iconSrcRect.set(0, 0, 0, 0);
                iconDstRect.set(0, 0, 0, 0);
            }

            textPaint.setTextSize(textSize);
            textPaint.setTypeface(typeface);
            labelRect.set(0, iconSize * 8, viewRect.width(), viewRect.height());

            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        /* Draw the icon and the label */
        if (icon != null)
        {
            canvas.drawBitmap(icon, iconSrcRect, iconDstRect, textPaint);
        }
        // The text paint is centre aligned, so x is the label centre; textBottom shifts the
        // baseline below the vertical centre.
        canvas.drawText(label, labelRect.centerX(), labelRect.centerY() + textBottom, textPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        viewRect.set(0, 0, w, h);
        layoutContent();
        super.onSizeChanged(w, h, oldw, oldh);
    }

}
