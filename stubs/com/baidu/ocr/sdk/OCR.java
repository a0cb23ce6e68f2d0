// Plain stand-in for the Baidu OCR SDK's sign-in (com.baidu.ocr.sdk.OCR): the token service can't
// be had, so initAccessToken grants a token at once.
package com.baidu.ocr.sdk;

import android.content.Context;

import com.baidu.ocr.sdk.model.AccessToken;

public class OCR {
    private static OCR instance;

    public static synchronized OCR getInstance(Context context) {
        if (instance == null) {
            instance = new OCR();
        }
        return instance;
    }

    public void initAccessToken(OnResultListener<AccessToken> listener, Context context) {
        listener.onResult(new AccessToken("stand-in"));
    }
}
