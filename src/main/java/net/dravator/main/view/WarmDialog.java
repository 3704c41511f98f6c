/*
 * Title-less dialog with a title, content text and sure/cancel buttons from the dialog_warm
 * layout. setDigViewTxt fills in all four texts. Clicks go to the listener. With no listener,
 * either button just dismisses; with one, the dialog stays open unless the listener closes it.
 */
package net.dravator.main.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import net.dravator.abc.activity.R;

/**
 * 提示框：确定 / 取消
 */
public class WarmDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle, tvContent;
    private Button btnSure, btnCancel;
    private OnActionBtnClickListener actionBtnClickListener;

    public WarmDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_warm);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvContent = (TextView) findViewById(R.id.tvContent);
        btnSure = (Button) findViewById(R.id.btnSure);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnSure.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    public void setActionBtnClickListener(OnActionBtnClickListener actionBtnClickListener) {
        this.actionBtnClickListener = actionBtnClickListener;
    }

    public void setContentGravity(int gravity) {
        tvContent.setGravity(gravity);
    }

    public void setDigViewTxt(String title, String content, String sureText, String cancelText) {
        tvTitle.setText(title);
        // A null or empty title hides the title view so no blank line is left.
        tvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        tvContent.setText(content);
        btnSure.setText(sureText);
        btnCancel.setText(cancelText);
    }

    @Override
    public void onClick(View v) {
        if (actionBtnClickListener == null) {
            dismiss();
        } else if (v == btnSure) {
            actionBtnClickListener.onSure();
        } else {
            actionBtnClickListener.onCancel();
        }
    }

    public interface OnActionBtnClickListener {
        void onSure();

        void onCancel();
    }
}
