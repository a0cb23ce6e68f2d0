// Plain stand-in for the Baidu OCR UI's CameraActivity (com.baidu.ocr.ui.camera): the camera is a
// device, so this screen, built in code, has one capture button that writes a plain image to the
// "outputFilePath" extra, opens the app's InputActivity with "imagePath" set to it, and closes.
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Button capture = new Button(this);
        capture.setText("拍照");
        capture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capture();
            }
        });
        setContentView(capture);
    }

    private void capture() {
        String outputFilePath = getIntent().getStringExtra("outputFilePath");
        File file = new File(outputFilePath);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Unlike the Baidu CameraActivity, which hands the photo back through setResult, this stub
        // starts InputActivity itself and sets no result.
        Intent intent = new Intent();
        intent.setClassName(this, "com.obsanix.web.read.ui.InputActivity");
        intent.putExtra("imagePath", outputFilePath);
        startActivity(intent);
        finish();
    }
}
