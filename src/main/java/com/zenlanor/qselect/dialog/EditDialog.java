/*
 * Bottom-anchored dialog with one text field. The confirm button passes the typed text to an
 * optional listener, either button then cancels the dialog, and show clears the field each time
 * the dialog opens.
 */
package com.zenlanor.qselect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenlanor.qselect.R;

public class EditDialog extends Dialog implements View.OnClickListener {

    private EditText et_name;
    private TextView tv_sure;
    private TextView tv_cancel;

    OnEditSureListener mOnEditSureListener;

    public EditDialog(Context context) {
        super(context, R.style.customDialog);
    }

    private void findViews() {
        et_name = (EditText) findViewById(R.id.et_nickname);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Anchors the window to the bottom edge of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        setCanceledOnTouchOutside(true);
        findViews();

        tv_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                if (mOnEditSureListener != null){
                    mOnEditSureListener.onEditSure(et_name.getText().toString());
                }
                break;

            default:
                break;
        }
        // Runs after every click, so the dialog closes whether or not the listener was called.
        cancel();
    }

    public void setOnEditSureListener(OnEditSureListener l){
        mOnEditSureListener = l;
    }

    @Override
    public void show() {
        // super.show runs onCreate on first display, which assigns et_name; clearing the text
        // before it would hit a null field.
        super.show();
        et_name.setText("");
    }

    public interface OnEditSureListener {
        public void onEditSure(String nickName);
    }
}
