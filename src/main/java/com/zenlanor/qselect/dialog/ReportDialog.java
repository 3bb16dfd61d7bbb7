/*
 * Bottom-anchored dialog with report and cancel buttons. Tapping report shows a short success
 * toast and then calls the optional listener; either button cancels the dialog afterwards.
 */
package com.zenlanor.qselect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlanor.qselect.R;

public class ReportDialog extends Dialog implements View.OnClickListener {

    private TextView tv_report;
    private TextView tv_cancel;
    OnReportClickListener mOnReportClickListener;

    public ReportDialog(Context context) {
        super(context, R.style.customDialog);
    }

    private void findViews() {
        tv_report = (TextView) findViewById(R.id.tv_report);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setGravity(Gravity.BOTTOM);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_report);
        setCanceledOnTouchOutside(true);
        findViews();

        tv_report.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_report:
                // The toast uses the application context, so it is not tied to this dialog's
                // window, and it appears even when no listener is set.
                Toast.makeText(getContext().getApplicationContext(), "举报成功", Toast.LENGTH_SHORT).show();
                if (mOnReportClickListener != null){
                    mOnReportClickListener.OnReportClick();
                }
                break;

            default:
                break;
        }
        // Runs after both branches, so report and cancel each close the dialog.
        cancel();
    }

    public void setOnReportClickListener(OnReportClickListener l){
        mOnReportClickListener = l;
    }

    public interface OnReportClickListener {
        public void OnReportClick();
    }
}
