/*
 * Shows a bottom dialog with one wheel holding a male label and a female label, positioned from a
 * coded sex set before the dialog is shown. Sure reports the text of the chosen label, not the
 * code; both buttons dismiss.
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
import com.zenlanor.qselect.uilib.wheelview.views.WheelView;

/**
 * Picks male or female on a wheel. Sure answers the label picked: "男", or R.string.girl.
 */
public class ChangeSexDialog extends Dialog implements View.OnClickListener {
    private WheelView wv_sex;
    private ArrayWheelAdapter mAdapter;
    private OnSexCListener mOnSexCListener;
    /**
     * "0" unknown, "1" male, "2" female; the wheel starts on female only for "2".
     */
    private String mSex = "0";

    public ChangeSexDialog(Context context) {
        super(context, R.style.wheelDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setGravity(Gravity.BOTTOM);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_sex);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        wv_sex = (WheelView) findViewById(R.id.wv_sex);
        // Three rows are visible although the adapter holds only two labels.
        wv_sex.setVisibleItems(3);
        // The adapter is kept in a field so onClick can read back the label text at the chosen
        // position.
        mAdapter = new ArrayWheelAdapter(getContext(),
                new String[]{"男", getContext().getString(R.string.girl)});
        wv_sex.setViewAdapter(mAdapter);
        // Only "2" starts on the female label; "0", "1", null and any other value start on male.
        wv_sex.setCurrentItem("2".equals(mSex) ? 1 : 0);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setSex(String sex) {
        mSex = sex;
    }

    public void setOnSexCListener(OnSexCListener listener) {
        mOnSexCListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sure && mOnSexCListener != null) {
            // Passes the label text, so the female answer is whatever R.string.girl resolves to in
            // the current locale.
            mOnSexCListener.onClick(mAdapter.getItemText(wv_sex.getCurrentItem()));
        }
        dismiss();
    }

    public interface OnSexCListener {
        void onClick(String sex);
    }
}
