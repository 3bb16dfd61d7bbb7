/*
 * Draws a full white ring with a primary-coloured arc over it, and the arc's length follows a
 * 0–100 progress value. setProgress stores the value and requests a redraw, which onDraw then
 * paints.
 */
package com.zenlanor.qselect.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.utils.WindowUtils;

public class CircleProgressView extends View {
    private Paint mPaintBg;
    private Paint mPaintPro;
    /**
     * Stroke width of both rings, 3dp converted to pixels; onDraw also uses it as the inset of the
     * drawing rectangle.
     */
    private int mArcWidth;
    /**
     * Percent in the 0–100 range; this view does not clamp it, so callers pass values already in
     * range.
     */
    int mProgress = 0;

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mArcWidth = WindowUtils.dp2px(3);

        mPaintBg = new Paint();
        mPaintBg.setStrokeWidth(mArcWidth);
        mPaintBg.setAntiAlias(true);
        mPaintBg.setStyle(Paint.Style.STROKE);
        mPaintBg.setColor(Color.WHITE);

        mPaintPro = new Paint();
        mPaintPro.setStrokeWidth(mArcWidth);
        mPaintPro.setAntiAlias(true);
        mPaintPro.setStyle(Paint.Style.STROKE);
        mPaintPro.setColor(getResources().getColor(R.color.color_primary));
    }

    /**
     * The progress arc sweeps progress*360/100 degrees and starts that many degrees before 270, so
     * its end stays at the top. With 25 it starts at 180 and sweeps 90, covering the top-left
     * quarter. Integer division truncates, so 33 gives 118 degrees.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();

        // Insetting by the stroke width keeps the stroked ring inside the view bounds.
        RectF re = new RectF(mArcWidth, mArcWidth, w - mArcWidth, h - mArcWidth);
        //背景
        canvas.drawArc(re, 0, 360, false, mPaintBg);
        //进度
        canvas.drawArc(re, 270 - mProgress * 360 / 100, 360 * mProgress / 100, false, mPaintPro);
    }

    /**
     * 不加动画
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Only triggers a redraw; the new value appears at the next onDraw, with no animation.
        this.mProgress = progress;
        invalidate();
    }
}
