/*
 * Collects feedback text and a contact, checks that both are non-empty, then posts them through
 * NetUtils as a form on a background AsyncTask, together with the app name and a fixed type code.
 * onClick starts the task. onPreExecute shows a progress dialog and copies the field text on the
 * UI thread, doInBackground sends the request, and onPostExecute dismisses the dialog and either
 * finishes the screen or reports failure. content and contact are shared fields that are written
 * before the background step reads them.
 */
package com.obsanix.web.read.ui;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseActivity;
import com.obsanix.web.read.util.NetUtils;
import com.obsanix.web.read.view.WatcherText;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

public class AdviceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * A fixed type code sent as the apptype form field with every submission.
     */
    private String apptype = "20";
    private String appname;

    String content;
    String contact;
    EditText et_content, et_contact;
    TextView tv_wordxz;
    Button btn_submit;
    TextView tv_title;

    private ProgressDialog pd;

    @Override
    protected void initData() {
        tv_title.setText("意见反馈");
        et_content.addTextChangedListener(new WatcherText(280, et_content, this, tv_wordxz));
        appname = getString(R.string.app_name);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (et_content.getText().toString().isEmpty()) {
                    Toast.makeText(this, "说点什么吧!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (et_contact.getText().toString().isEmpty()) {
                    Toast.makeText(this, "联系方式不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                new AsyncAdvice().execute();
                break;
            case R.id.iv_return:
                finish();
                break;
        }
    }
    @Override
    public int getLayoutRes() {
        return R.layout.act_advice;
    }
    @Override
    protected void initListener() {

    }


    class AsyncAdvice extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is indeterminate and cancelable, so the user can close it while the
            // request keeps running and onPostExecute still fires.
            pd = ProgressDialog.show(AdviceActivity.this, null, "提交数据", true, true);
            // The text is read here on the UI thread because doInBackground must not touch the
            // EditText views.
            content = et_content.getText().toString();
            contact = et_contact.getText().toString();
        }

        @Override
        protected String doInBackground(Void... params) {
            Map<String, String> form = new HashMap<>();
            form.put("advice", content);
            form.put("appname", appname);
            form.put("apptype", apptype);
            form.put("contact", contact);
            form.put("remark", "");
            String url = "http://www.app-host.example/InsertAdvice";
            Response response = NetUtils.getInstance().postDataSynToNet(form, url);
            // No response (the request failed) or an IOException falls back to "".
            if (response == null) return "";
            try {
                return response.body().string();
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            pd.dismiss();
            // Success means the body contains the character 1 anywhere. The empty string from the
            // failure paths always falls through to the failure toast.
            if (result != null && (result.contains("1"))) {
                Toast.makeText(AdviceActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(AdviceActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
