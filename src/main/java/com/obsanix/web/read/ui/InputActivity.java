/*
 * Lets the user type, paste or recognize text from an image, then hands the text to
 * BrowserActivity. When launched with an imagePath extra, initData shows a progress dialog and
 * sends the image to RecognizeService. The service's callback posts a message to mHandler, which
 * dismisses the dialog and, on success, extracts the text from the JSON with BDOrc into the text
 * box. onClick copies or pastes through the clipboard, or wraps the text as a small HTML page and
 * starts BrowserActivity with it. isInput, set only on the image launch path, picks the title
 * prefix.
 */
package com.obsanix.web.read.ui;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.ui.camera.BDOrc;
import com.baidu.ocr.ui.camera.RecognizeService;
import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class InputActivity extends BaseActivity {
    /**
     * Message codes posted to mHandler from the OCR callback and switched on in MainHandler.
     */
    private static final int DECODING_PROCESS_FAILED = 2002;
    private static final int INITLANGUAGE_PROCESS_FAILED = 2003;
    private static final int BD_DECODING_PROCESS_FINISH = 2004;
    /**
     * Holds the raw OCR response until MainHandler replaces it with the extracted text.
     */
    String bdResult;
    private boolean isInput;

    private String mCurrentPhotoPath;//图片的路径
    private SimpleDateFormat sdf;

    Intent intent;
    Intent launchIntent;
    
    ProgressDialog progressDialog;


    EditText txtResult;

    TextView tv_title;

    /**
     * Created during construction on the activity's thread with that thread's looper, so
     * handleMessage updates views on the UI thread whichever thread delivers the OCR result.
     */
    public Handler mHandler = new MainHandler();

    @Override
    protected void initData() {
        tv_title.setText("输入文字");
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // One Intent is reused for every read tap; each tap overwrites its title and text extras.
        intent = new Intent(this, BrowserActivity.class);

        // 实例化ProgressDialog
        progressDialog = new ProgressDialog(this);
        // 设置进度条风格，风格为圆形，旋转的
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // 设置ProgressDialog的背景
        progressDialog.setProgressDrawable(getResources().getDrawable(R.drawable.progressbar));
        // 设置ProgressDialog 提示信息
        progressDialog.setMessage("正在很努力的识别...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);

        // With no extras, isInput is set false. Extras without imagePath leave it at its default
        // false as well, so the typed-text title prefix is used.
        launchIntent = getIntent();
        if (launchIntent.getExtras() != null) {
            if (launchIntent.getExtras().containsKey("imagePath")) {
                isInput = true;
                startScan(launchIntent);
            }
        } else {
            isInput = false;
        }
    }

    /**
     * Dispatch point for the four click views bound by InputActivity_ViewBinding, told apart by
     * id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_copy:
                // 获取ClipboardManager服务(复制 粘贴板)
                String copyText = txtResult.getText().toString().trim();

                // trim makes whitespace-only text count as empty, so nothing is copied in that
                // case.
                if (copyText != null && !copyText.equals("")) {
                    ClipboardManager copyClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    // 创建一个新的文本data，包含一个普通文本项
                    ClipData clipData = ClipData.newPlainText("HSFAppDemoClip", copyText);
                    // 把数据集设置（复制）到剪贴板
                    copyClipboard.setPrimaryClip(clipData);
                    Toast.makeText(this, "复制成功", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(this, "没有可以复制的内容", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_zhantie:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 检查剪贴板是否有内容
                if (!cm.hasPrimaryClip()) {
                    Toast.makeText(this, "无粘贴的内容", Toast.LENGTH_SHORT).show();
                } else {
                    // 从数据集中获取（粘贴）第一条文本数据
                    ClipData pastedClip = cm.getPrimaryClip();
                    ClipDescription desc = cm.getPrimaryClipDescription();
                    String label = String.valueOf(desc.getLabel());

                    // 非文本条目没有文字
                    CharSequence pasteText = pastedClip.getItemAt(0).getText();
                    String pasteData = pasteText != null ? pasteText.toString() : null;
                    if (pasteData != null && !pasteData.equals("")) {
                        txtResult.setText(pasteData);
                    } else {
                        Toast.makeText(this, "无粘贴的内容", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.iv_return:
                finish();
                break;
            case R.id.iv_read:
                String content = txtResult.getText().toString();
                if (content == null || content.equals("")) {
                    Toast.makeText(this, "朗读内容不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                String title = null;
                if (isInput) {
                    title = "拍照朗读 " + sdf.format(new Date());
                } else {
                    title = "文字输入 " + sdf.format(new Date());
                }
                // Builds an HTML page in which each newline becomes a paragraph break, so "a\nb"
                // yields <p>a</p><p>b</p>. The title, a source prefix plus the current time, goes
                // into the title tag and the TITLE extra.
                content = content.replace("\n", "</p><p>");
                if (title == null || title.equals("")) {
                    content = "<html><meta charset='UTF-8'><p>" + content + "</p></html>";
                } else {
                    content = "<html><meta charset='UTF-8'><title>" + title + "</title><p>" + content + "</p></html>";
                }
                intent.putExtra(App.TITLE, title);
                intent.putExtra(Intent.EXTRA_TEXT, content);
                startActivity(intent);
                break;
        }
    }

    private void startScan(Intent scanIntent) {
        mCurrentPhotoPath = scanIntent.getExtras().getString("imagePath");
        // A missing or empty path only shows a toast; the progress dialog is shown only when
        // recognition actually starts.
        if (mCurrentPhotoPath == null || mCurrentPhotoPath.equals("")) {
            Toast.makeText(this, "图片路径错误", Toast.LENGTH_SHORT).show();
        } else {//识别部分实现
            progressDialog.show();
            BDOcr(mCurrentPhotoPath);
        }

    }

    private void BDOcr(String imagePath) {
        // 调用通用文字识别接口
        RecognizeService.recGeneralBasic(this, imagePath,
                new RecognizeService.ServiceListener() {
                    @Override
                    public void onResult(String result) {
                        bdResult = result;
                        // An empty result is reported as INITLANGUAGE_PROCESS_FAILED. That only
                        // closes the dialog and shows no message.
                        if (bdResult == null || bdResult.equals("")) {
                            mHandler.sendMessage(mHandler.obtainMessage(INITLANGUAGE_PROCESS_FAILED));//识别异常
                        } else {
                            mHandler.sendMessage(mHandler.obtainMessage(BD_DECODING_PROCESS_FINISH));
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes messages still queued at destroy time, so MainHandler does not update views of a
        // finished activity from them.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_input;
    }

    @Override
    protected void initListener() {

    }
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DECODING_PROCESS_FAILED:
                case INITLANGUAGE_PROCESS_FAILED:
                    // Both failure codes only close the dialog; the text box keeps its current
                    // content.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
                case BD_DECODING_PROCESS_FINISH:
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Replaces the raw JSON in bdResult with the text BDOrc extracts from it
                    // before showing it.
                    bdResult = BDOrc.getStringByBDjson(bdResult);
                    txtResult.setText(bdResult);
                    break;
            }
        }
    }
}
