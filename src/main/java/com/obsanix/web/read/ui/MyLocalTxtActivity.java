/*
 * Scans the download folder once when the screen opens, lists each .txt file by name, and opens
 * the tapped one in BrowserActivity as text. mFiles and the shown names are filled in the same
 * loop and order, so a list position indexes mFiles directly. A file is read only when tapped, as
 * UTF-8. If the read fails, a message is shown instead of opening the file.
 */
package com.obsanix.web.read.ui;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地文件：lists the .txt files in the download folder; tapping one opens it in BrowserActivity.
 */
public class MyLocalTxtActivity extends BaseActivity {

    ListView lv_txt;
    TextView tv_nodata;
    /**
     * Same order as the shown names; filled only in initData.
     */
    List<File> mFiles = new ArrayList<>();

    @Override
    public int getLayoutRes() {
        return R.layout.act_mylocaltxt;
    }

    @Override
    protected void initData() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.widget_toolbar);
        toolbar.setTitle(R.string.local_txt_title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lv_txt = (ListView) findViewById(R.id.lv_txt);
        tv_nodata = (TextView) findViewById(R.id.tv_nodata);

        List<String> names = new ArrayList<>();
        // listFiles returns null when the folder is missing or can't be read, which leads to the
        // empty-state text.
        File[] files = new File(App.getDownloadDir(null)).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only regular files count, and the case of the extension is ignored, so NOTES.TXT
                // is listed but a folder named a.txt is not.
                if (file.isFile() && file.getName().toLowerCase().endsWith(".txt")) {
                    mFiles.add(file);
                    names.add(file.getName());
                }
            }
        }
        // With no files the adapter is never set; the empty list stays hidden and the no-data text
        // is shown.
        if (mFiles.isEmpty()) {
            lv_txt.setVisibility(View.GONE);
            tv_nodata.setVisibility(View.VISIBLE);
        } else {
            tv_nodata.setVisibility(View.GONE);
            lv_txt.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        }
    }

    @Override
    protected void initListener() {
        lv_txt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = mFiles.get(position);
                String text;
                try {
                    // On a read error the toast takes the place of opening, and nothing is passed
                    // on.
                    text = readText(file);
                } catch (IOException e) {
                    App.ToastShow(MyLocalTxtActivity.this, R.string.local_txt_read_failed);
                    return;
                }
                // Opened as FrgWebHistory opens a saved text.
                Intent intent = new Intent(MyLocalTxtActivity.this, BrowserActivity.class);
                // BrowserActivity receives the file name as the title and the whole text in
                // EXTRA_TEXT.
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.putExtra(App.TITLE, file.getName());
                intent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(intent);
            }
        });
    }

    /**
     * Reads the whole file into memory in 8 KB chunks, then decodes all the bytes at once as
     * UTF-8, so a multi-byte character split across chunks stays whole. The finally block closes
     * the stream even when a read throws.
     */
    private static String readText(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
