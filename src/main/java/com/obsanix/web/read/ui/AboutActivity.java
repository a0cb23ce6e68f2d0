/*
 * Shows an about screen: it sets the header text, fills the version label from the package
 * manager, and routes taps either to closing the screen or to opening BrowserActivity on a fixed
 * page. tv_title and tv_version must already be bound when initData runs, since it writes to them
 * with no null check.
 */
package com.obsanix.web.read.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseActivity;

public class AboutActivity extends BaseActivity {
    TextView tv_title;
    TextView tv_version;

    @Override
    protected void initData() {
        tv_title.setText("关于");

        // If the package lookup fails, the stack trace is printed and the version label is left
        // unchanged.
        try {
            PackageInfo packageInfo = getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            tv_version.setText(packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.tv_fwxyystk:
                Intent intent = new Intent(this, BrowserActivity.class);
                intent.setAction("android.intent.action.MAIN");
                intent.putExtra("url", "http://www.app-host.example/yingsi.jsp");
                startActivity(intent);
                break;
        }
    }
    @Override
    public int getLayoutRes() {
        return R.layout.act_about;
    }
    @Override
    protected void initListener() {
    }
}
