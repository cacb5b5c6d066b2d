/*
 * Draws a line chart in a custom View: a white background, a semi-transparent polyline through the
 * values list, and grey axes along the plot's left and bottom edges. The constructor runs
 * initialize, which reads display density and creates the paints, path and rectangles;
 * onSizeChanged then sizes bounds and plotRect and calls updatePath, and onDraw paints the
 * prepared path. In this file the path is rebuilt only on a size change.
 */
package com.jalmevio.lib.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class SPTSimpleLineChartView extends View {

    Context context = null ;
    SPTSimpleLineChartView chartView = null ;
    float density = 1.0f ;
    int viewWidth ;
    int viewHeight ;
    ArrayList<Float>values = null ;
    Paint backgroundPaint ; RectF bounds ;
    Paint axisPaint ; RectF plotRect ;
    Paint linePaint ; Path linePath ;
    float maxValue = 0.0f ;
    float minValue = Float.MAX_VALUE ;
    float padding = 10 ;
    float stepX = 10 ;

    public SPTSimpleLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context ;
        this.chartView = this ;
        this.initialize () ;
    }

    /**
     * Value 0 sits on the plot's bottom (height + padding), and maxValue lands at 1/1.2 of the
     * height above it, leaving headroom; with height 100, padding 10 and maxValue 50, value 50
     * gives 110 - 50*100/60 ≈ 26.7. When maxValue is 0, every value maps to the bottom, avoiding a
     * division by zero.
     */
    public float valueToY (float value) {
        return maxValue == 0 ? plotRect.height () + padding :
                plotRect.height () + padding - value * plotRect.height () / (maxValue * 1.2f) ;
    }

    public void updatePath () {
        linePath.reset ();
        // At least four values are needed; with fewer, the path stays empty. stepX spreads the
        // points across the full plot width: width 300 with 4 values gives x = 10, 110, 210, 310
        // when padding is 10.
        if (values.size () > 3) {
            stepX = plotRect.width () / (values.size () - 1) ;
            linePath.moveTo (padding, valueToY (values.get (0))) ;
            for (int k = 1; k < values.size () ; k++)
                linePath.lineTo (padding + stepX * k, valueToY (values.get (k))) ;
        }
    }

    public void initialize () {
        this.density = context.getResources().getDisplayMetrics().density;
        this.values = new ArrayList<Float>();
        this.padding = 10 * this.density ;
        bounds = new RectF();

        plotRect = new RectF();
        backgroundPaint = new Paint ();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setDither (true);
        backgroundPaint.setColor (Color.argb (255, 255, 255, 255));

        axisPaint = new Paint ();
        axisPaint.setAntiAlias(true);
        axisPaint.setDither (true);
        axisPaint.setColor (Color.argb (255, 128, 128, 128));
        axisPaint.setStrokeWidth (this.density * 3);
        axisPaint.setStyle(Paint.Style.STROKE);

        linePaint = new Paint ();
        linePaint.setAntiAlias(true);
        linePaint.setDither (true);
        linePaint.setColor (Color.argb (128, 255, 48, 255));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth (this.density * 2);
        linePaint.setShadowLayer (3, 1, 2, Color.GRAY) ;
        linePaint.setPathEffect (new CornerPathEffect (5));

        linePath = new Path () ;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing order matters: the background first, then the line, then the axes on top of it.
        canvas.drawRect (bounds, backgroundPaint);
        canvas.drawPath (linePath, linePaint);
        canvas.drawLine (plotRect.left, plotRect.bottom, plotRect.left, plotRect.top, axisPaint);
        canvas.drawLine (plotRect.left, plotRect.bottom, plotRect.right, plotRect.bottom, axisPaint);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewHeight = h ;
        viewWidth = w ;

        bounds.set (0.0f, 0.0f, viewWidth, viewHeight);
        plotRect.set (padding, padding, viewWidth - padding, viewHeight - padding) ;

        updatePath ();

        super.onSizeChanged(w, h, oldw, oldh);
    }

}
