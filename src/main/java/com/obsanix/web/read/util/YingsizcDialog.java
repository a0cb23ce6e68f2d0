/*
 * Shows a modal dialog with a confirm button, a cancel button and a tappable text that opens a web
 * page in WebviewActivity. The constructor inflates the layout and routes all three views to this
 * class's onClick. Both buttons dismiss the dialog and then pass the choice to the listener from
 * setDialogClickListener, so it has to be set before the dialog is shown. Tapping the text starts
 * the page and leaves the dialog open.
 */
package com.obsanix.web.read.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obsanix.web.read.R;
import com.obsanix.web.read.ui.WebviewActivity;

public class YingsizcDialog extends Dialog implements View.OnClickListener {

    private Button btn_go, btn_cancel;
    private OnDialogClickListener mOnDialogClickListener;
    private Context mContext;
    private TextView tv_ysxy;

    public YingsizcDialog(Context context) {
        super(context, R.style.myDialog);
        this.mContext = context;
        initDialog();
    }


    private void initDialog() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_yingzc, null);
        setContentView(v);
        // Outside touches and the back key cannot close the dialog, so it closes only through the
        // two buttons.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        btn_go = (Button) v.findViewById(R.id.btn_go);
        btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
        tv_ysxy= (TextView) v.findViewById(R.id.tv_ysxy);
        btn_go.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        tv_ysxy.setOnClickListener(this);
    }

    public void setDialogClickListener(OnDialogClickListener listener) {
        this.mOnDialogClickListener = listener;
    }


    public void onClickYsxy(View view) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                mOnDialogClickListener.onCancelBtnClick();
                break;
            case R.id.btn_go:
                dismiss();
                mOnDialogClickListener.onGoBtnClick();
                break;
            case R.id.tv_ysxy:
                // The page address is passed as the "url" extra, and the activity is started from
                // the dialog's context.
                Intent intent=new Intent(mContext, WebviewActivity.class);
                intent.putExtra("url","http://www.privacy-site.example/yingsi.jsp");
                mContext.startActivity(intent);
                break;
        }
    }


    public interface OnDialogClickListener {
        void onCancelBtnClick();

        void onGoBtnClick();
    }
}
