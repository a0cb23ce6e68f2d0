/*
 * Base class for the app's screens: onCreate sets the subclass's layout, binds its views with
 * ButterKnife, then calls initData and then initListener. Resume and pause are passed on to
 * MobclickAgent for usage statistics. One progress dialog per activity is built on first use,
 * reused by showProgress and dismissed by hideProgress and onDestroy. checkPermission requests a
 * single runtime permission when it is not yet granted, showing the hint as a toast first when the
 * system says a rationale should be shown.
 */
package com.obsanix.web.read.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity
{
    /**
     * Stays null until the first showProgress call, so hideProgress has to handle that case.
     */
    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The subclass must return a valid layout id, since the views bound on the next line are
        // looked up in this layout.
        setContentView(getLayoutRes());
        // Binding must come after setContentView; before it, the bound view fields would have
        // nothing to find.
        ButterKnife.bind(this);
        // initData runs before initListener and after binding, so both can use the bound views,
        // and listeners can rely on state initData set up.
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟的统计代码
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing, so it is not left attached to a window that is
        // going away.
        hideProgress();
    }


    public void showProgress(boolean cancelable, String msg)
    {
        // The dialog is built once per activity; each call sets its cancel flag and message.
        if(mProgressDialog==null)
        {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Touches outside never close the dialog; when cancelable is true, only the back key
            // can cancel it.
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setCancelable(cancelable);
        mProgressDialog.setMessage(msg);
        mProgressDialog.show();
    }

    public void hideProgress()
    {
        // Does nothing if showProgress was never called.
        if(mProgressDialog ==null)return;
        if(mProgressDialog.isShowing())mProgressDialog.dismiss();
    }

    /**
     * Layout resource that onCreate passes to setContentView.
     */
    public abstract int getLayoutRes();

    protected abstract void initData();

    protected abstract void initListener();

    /**
     * @param context 上下文
     * @param permission 权限
     * @param requestCode 请求code
     * @param hint 询问开启权限的message
     */
    protected void checkPermission(Activity context,String permission,int requestCode,String hint){

        //检查权限
        if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?判断是否需要弹出解释窗口
            if (ActivityCompat.shouldShowRequestPermissionRationale(context, permission)) {
                // 先提示用户，再申请权限
                Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
                //申请权限
                ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
            } else {
                // No explanation needed, we can request the permission.
                //申请权限
                ActivityCompat.requestPermissions(context, new String[]{permission}, requestCode);
            }
        }

    }
}
