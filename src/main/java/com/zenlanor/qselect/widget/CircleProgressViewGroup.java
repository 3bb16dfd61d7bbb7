/*
 * Wraps a CircleProgressView with a percentage label and a selection icon, all inflated from
 * view_circle_progress. When attached to a window it sizes itself to a square based on the window
 * width. setProgress clamps the value and pushes it to both the label and the ring, either at once
 * or animated from zero. setSelectStatus shows or removes the icon.
 */
package com.zenlanor.qselect.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.base.utils.WindowUtils;
import com.nineoldandroids.animation.ValueAnimator;

public class CircleProgressViewGroup extends RelativeLayout {
    TextView tv_progress;
    CircleProgressView cpv_progress;
    ImageView iv_sel;

    public CircleProgressViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CircleProgressViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflating with attachToRoot true adds the layout's children to this group, so the
        // findViewById lookups below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_circle_progress, this, true);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        cpv_progress = (CircleProgressView) findViewById(R.id.cpv_progress);
        iv_sel = (ImageView) findViewById(R.id.iv_sel);
    }

    /**
     * Overrides any size from XML by making both sides 30 percent of the window width. For
     * example, 1080 px gives 1080*60=64800, then /2=32400, then /100=324 px square.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewGroup.LayoutParams lp = this.getLayoutParams();
        lp.width = WindowUtils.getWindowWidth() * 60 / 2 / 100;
        lp.height = WindowUtils.getWindowWidth() * 60 / 2 / 100;
        setLayoutParams(lp);
    }

    /**
     * Negative values are ignored and leave the current display unchanged; values above 100 are
     * drawn as 100.
     */
    public void setProgress(int progress, boolean needAnim) {
        if (progress < 0) {
            return;
        }
        if (progress > 100) {
            progress = 100;
        }

        if (needAnim) {
            // Animates from 0, not from the current value, over 500 ms. Each update writes the
            // same integer to the label and the ring, so they stay in step.
            ValueAnimator animator = ValueAnimator.ofInt(0, progress);
            animator.setDuration(500);
            animator.start();
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int val = (Integer) animation.getAnimatedValue();
                    tv_progress.setText(val + "%");
                    cpv_progress.setProgress(val);
                }
            });

        } else {
            tv_progress.setText(progress + "%");
            cpv_progress.setProgress(progress);
        }
    }

    /**
     * GONE takes the icon out of layout rather than just hiding it.
     */
    public void setSelectStatus(boolean isSel) {
        if (isSel) {
            iv_sel.setVisibility(VISIBLE);
        } else {
            iv_sel.setVisibility(GONE);
        }
    }
}
