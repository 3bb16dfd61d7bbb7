/*
 * Shows a bottom dialog with three wheels for year, month and day, where the day wheel is rebuilt
 * from the calendar whenever the year or month changes. Every wheel position maps to a value by
 * offset: year = MIN_YEAR + position, month = position + 1, day = position + 1. setDate must be
 * called before the dialog is first shown, because onCreate reads the preset only there. Sure
 * sends the picked values to the listener as zero-padded strings; both buttons dismiss.
 */
package com.zenlanor.qselect.widget.wheelView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.uilib.wheelview.adapters.ArrayWheelAdapter;
import com.zenlanor.qselect.uilib.wheelview.views.OnWheelChangedListener;
import com.zenlanor.qselect.uilib.wheelview.views.WheelView;

import java.util.Calendar;

/**
 * Picks a birthday on three wheels: the years from 1900 to this year, the months, and the days of
 * the month picked. Sure answers the year in four digits, the month and the day in two ("1990",
 * "01", "01").
 */
public class ChangeBirthDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    /**
     * The lowest year on the wheel and the offset from wheel position to year.
     */
    private static final int MIN_YEAR = 1900;

    private WheelView wv_year;
    private WheelView wv_month;
    private WheelView wv_day;
    private OnBirthListener mOnBirthListener;
    /**
     * Defaults used when setDate is never called: 1 January 1990.
     */
    private int mYear = 1990;
    private int mMonth = 1;
    private int mDay = 1;

    public ChangeBirthDialog(Context context) {
        super(context, R.style.wheelDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setGravity(Gravity.BOTTOM);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_birth);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        wv_year = (WheelView) findViewById(R.id.wv_year);
        wv_month = (WheelView) findViewById(R.id.wv_month);
        wv_day = (WheelView) findViewById(R.id.wv_day);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // The year wheel runs from MIN_YEAR up to the current year, both inclusive, read once when
        // the dialog is created.
        wv_year.setViewAdapter(new ArrayWheelAdapter(getContext(), numbers(MIN_YEAR, thisYear, "%d")));
        wv_month.setViewAdapter(new ArrayWheelAdapter(getContext(), numbers(1, 12, "%02d")));
        // Example: 1990 - 1900 puts the year wheel at position 90.
        wv_year.setCurrentItem(mYear - MIN_YEAR);
        wv_month.setCurrentItem(mMonth - 1);
        // The day wheel is built only after the year and month are positioned, so it gets that
        // month's length before the preset day is applied.
        updateDays();
        wv_day.setCurrentItem(mDay - 1);
        wv_year.addChangingListener(this);
        wv_month.addChangingListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Returns one formatted string for each value from from to to, both inclusive; numbers(1, 12,
     * "%02d") gives "01" up to "12".
     */
    private static String[] numbers(int from, int to, String format) {
        String[] items = new String[to - from + 1];
        for (int i = 0; i < items.length; i++) {
            items[i] = String.format(format, from + i);
        }
        return items;
    }

    /**
     * Fills the day wheel with the days of the year and month picked.
     */
    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // Calendar months count from 0, so the month wheel's position is passed unchanged; clear()
        // plus day 1 keeps the time fields and today's day from affecting the result.
        calendar.set(MIN_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
        // Example: year position 100 (2000) with month position 1 (February) gives 29 days,
        // because 2000 is a leap year.
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        wv_day.setViewAdapter(new ArrayWheelAdapter(getContext(), numbers(1, days, "%02d")));
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The same listener is on both the year and the month wheels, so either change recounts
        // the days.
        updateDays();
    }

    /**
     * month counts from 1.
     */
    public void setDate(int year, int month, int day) {
        mYear = year;
        mMonth = month;
        mDay = day;
    }

    public void setBirthdayListener(OnBirthListener listener) {
        mOnBirthListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure && mOnBirthListener != null) {
            // Example: positions 90, 0 and 0 send "1990", "01" and "01".
            mOnBirthListener.onClick(String.valueOf(MIN_YEAR + wv_year.getCurrentItem()),
                    String.format("%02d", wv_month.getCurrentItem() + 1),
                    String.format("%02d", wv_day.getCurrentItem() + 1));
        }
        dismiss();
    }

    public interface OnBirthListener {
        void onClick(String year, String month, String day);
    }
}
