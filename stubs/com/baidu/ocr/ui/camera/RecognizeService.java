// Replacement for the Baidu OCR sample's RecognizeService (com.baidu.ocr.ui.camera): the cloud
// general-recognition service can't be had, so the image goes to Debian's tesseract
// (chi_sim+eng) off the main thread and the answer comes back on the main thread in the service's
// JSON: {"log_id", "words_result_num", "words_result": [{"words": line}]}, or its error JSON
// {"error_code", "error_msg"} when the image can't be read.
package com.baidu.ocr.ui.camera;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class RecognizeService {

    public interface ServiceListener {
        void onResult(String result);
    }

    public static void recGeneralBasic(Context ctx, final String imagePath, final ServiceListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final String result = recognize(imagePath);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onResult(result);
                    }
                });
            }
        }.start();
    }

    private static String recognize(String imagePath) {
        try {
            JSONArray words = new JSONArray();
            int exit;
            try {
                Process p = new ProcessBuilder("tesseract", imagePath, "stdout", "-l", "chi_sim+eng")
                        .redirectError(new File("/dev/null"))
                        .start();
                BufferedReader in = new BufferedReader(new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        words.put(new JSONObject().put("words", line.trim()));
                    }
                }
                exit = p.waitFor();
            } catch (IOException | InterruptedException e) {
                return new JSONObject().put("error_code", 282000).put("error_msg", "internal error").toString();
            }
            if (exit != 0) {
                return new JSONObject().put("error_code", 216201).put("error_msg", "image format error").toString();
            }
            return new JSONObject().put("log_id", System.currentTimeMillis())
                    .put("words_result_num", words.length())
                    .put("words_result", words).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
