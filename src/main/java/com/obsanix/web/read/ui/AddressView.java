/*
 * When OK is pressed, reads the entered text, either loads it as an address or shows it as a
 * simple HTML page in mWebView, then closes the dialog. Set must run first to supply the dialog,
 * and the owner must assign mWebView before OK is pressed.
 */
package com.obsanix.web.read.ui;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obsanix.web.read.R;
import com.obsanix.web.read.util.Util;
import com.tencent.smtt.sdk.WebView;

/**
 * The address dialog's view: a web address is loaded in mWebView, other text is shown as the page.
 */
public class AddressView extends LinearLayout implements View.OnClickListener {

    public WebView mWebView;
    EditText et_address;
    Button btn_ok;
    AlertDialog mDialog;

    public AddressView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_address, this);
        et_address = (EditText) findViewById(R.id.et_address);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    /**
     * Fills the field with the current address and keeps the dialog so onClick can dismiss it.
     */
    public void Set(String url, AlertDialog dialog) {
        mDialog = dialog;
        et_address.setText(url);
    }

    @Override
    public void onClick(View v) {
        String input = et_address.getText().toString().trim();
        if (Util.isHttpUrl(input)) {
            if (input.startsWith("http")) {
                mWebView.loadUrl(input);
            } else {
                mWebView.loadUrl("http://" + input);
            }
        } else {
            //文字作为网页显示
            String html = TextUtils.htmlEncode(input).replace("\n", "</p><p>");
            // Escaping first keeps the text's own <, > and & from being read as markup. Each
            // newline closes one paragraph and opens the next, so "a\nb" becomes <p>a</p><p>b</p>.
            html = "<html><meta charset='UTF-8'><p>" + html + "</p></html>";
            mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        }
        mDialog.dismiss();
    }
}
