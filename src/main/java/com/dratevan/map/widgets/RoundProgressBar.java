/*
 * Draws a ring progress indicator from one clamped value. A single Paint is reused for the grey
 * track, the coloured arc and the centred percentage label by switching style and colour between
 * draw calls.
 */
package com.dratevan.map.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress indicator: a grey ring with an arc for the progress (0-100) and the percentage in the middle.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 shows as 100% and -5 as 0%. invalidate schedules a redraw.
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by the full stroke width so the ring, whose stroke is centred on the radius, stays
        // inside the view.
        float radius = Math.min(cx, cy) - stroke;
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(0xffdddddd);
        canvas.drawCircle(cx, cy, radius, mPaint);
        mPaint.setColor(0xff2e9cf0);
        // Starts at -90°, the top, and sweeps clockwise 3.6° per percent, so 25 gives a 90°
        // quarter arc.
        canvas.drawArc(mOval, -90, 360f * getProgress() / MAX, false, mPaint);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(radius / 2);
        // ascent is negative, so subtracting half of descent + ascent moves the baseline down
        // until the glyphs are centred vertically on cy.
        canvas.drawText(getProgress() + "%", cx, cy - (mPaint.descent() + mPaint.ascent()) / 2, mPaint);
    }
}
