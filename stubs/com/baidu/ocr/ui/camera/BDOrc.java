// Replacement for the OCR helper BDOrc (com.baidu.ocr.ui.camera): turns the general-recognition
// JSON of RecognizeService into its recognised lines, one a line; a reply without "words_result"
// (the error JSON) gives "".
package com.baidu.ocr.ui.camera;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDOrc {

    public static String getStringByBDjson(String json) {
        StringBuilder sb = new StringBuilder();
        try {
            JSONArray words = new JSONObject(json).optJSONArray("words_result");
            if (words == null) {
                return "";
            }
            for (int i = 0; i < words.length(); i++) {
                if (i > 0) {
                    sb.append("\n");
                }
                sb.append(words.getJSONObject(i).getString("words"));
            }
        } catch (JSONException e) {
            return "";
        }
        return sb.toString();
    }
}
