/*
 * Home tab. initData starts a worker thread that fetches a comma-separated text over HTTP and
 * posts it to a Handler on the main thread, which fills a grid with one cell per name; tapping a
 * cell opens BrowserActivity with a search URL for that name. onClick, wired up by
 * FragHome_ViewBinding, sends taps to other screens or opens fixed sites through one shared
 * browser intent. ll_web is shown or hidden from App.between applied to the current time and a
 * fixed timestamp. onDestroy drops any queued result.
 */
package com.obsanix.web.read.frgment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseFragment;
import com.obsanix.web.read.ui.BrowserActivity;
import com.obsanix.web.read.ui.InputActivity;
import com.obsanix.web.read.ui.MainActivity;
import com.obsanix.web.read.ui.MyLocalTxtActivity;
import com.obsanix.web.read.ui.SearchActivity;
import com.obsanix.web.read.util.NetUtils;
import com.obsanix.web.read.view.MyGridView;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FragHome extends BaseFragment {
    /**
     * Both EditText fields act as tap targets that open other screens, not as places to type.
     */
    EditText et_goodsname;
    EditText et_input;
    TextView tv_title;
    MyGridView gv_gzh;
    LinearLayout ll_web;

    GetGZHThread getGZHThread;
    MyHandler myHandler;
    MyGridViewAdapter myGridViewAdapter;
    /**
     * Shared by the four site shortcuts in onClick; each shortcut overwrites its "url" extra
     * before starting it.
     */
    Intent intent;
    String[] names;

    private SimpleDateFormat sdf;

    @Override
    protected void initData(View v) {
        // With no key listener the field takes no keyboard input, so taps only reach onClick.
        et_goodsname.setKeyListener(null);
        intent = new Intent(getActivity(), BrowserActivity.class);
        tv_title.setText("首页");
        // Must exist before the thread starts, because run sends its result here; it is created on
        // the calling main thread, so handleMessage runs there and can touch views.
        myHandler = new MyHandler();

        getGZHThread = new GetGZHThread();
        getGZHThread.start();

        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        // The current time is formatted in the same pattern as the fixed timestamp, and the
        // boolean App.between returns decides whether ll_web is visible.
        boolean res = App.between(sdf.format(new Date()), "2019-02-27 20:00:00");
        if (res) {
            ll_web.setVisibility(View.VISIBLE);
        } else {
            ll_web.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initListener() {
        et_goodsname.setKeyListener(null);
        et_goodsname.setEnabled(true);
        et_goodsname.setFocusable(true);
        et_goodsname.setFocusableInTouchMode(true);
        et_goodsname.requestFocus();

        // Both fields keep their focus settings but get no key listener; et_input asks for focus
        // last, so it ends up holding focus.
        et_input.setKeyListener(null);
        et_input.setEnabled(true);
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_goodsname://主页搜索点击
                startActivity(new Intent(getActivity(),SearchActivity.class));
                break;
            case R.id.btn_input:
            case R.id.et_input://主页搜索框
                startActivity(new Intent(getActivity(),InputActivity.class));
                break;
            case R.id.iv_bdwj://主页本地文件
                startActivity(new Intent(getActivity(), MyLocalTxtActivity.class));
                break;
            case R.id.iv_wzsr://文字识别
                // The file name uses the current millisecond time, so each capture gets a new file
                // in the download directory.
                String filePath = App.getDownloadDir(null) + File.separator + System.currentTimeMillis() + ".jpg";
                // If the static flag is false, the camera is not opened and only a toast appears.
                if (MainActivity.hasGotToken) {
                    Intent cameraIntent = new Intent(getActivity(),CameraActivity.class);
                    cameraIntent.putExtra("outputFilePath", filePath);
                    cameraIntent.putExtra("contentType","general");
                    startActivity(cameraIntent);
                } else {
                    Toast.makeText(getActivity(), "数据初始化错误,请重新启动软件", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_jrtt:
                // The same intent object is reused, so the url extra set here replaces the one
                // from any earlier tap.
                intent.setAction("android.intent.action.MAIN");
                intent.putExtra("url", "https://m.toutiao.com/?W2atIF=1");
                startActivity(intent);
                break;
            case R.id.ll_sg:
                intent.setAction("android.intent.action.MAIN");
                intent.putExtra("url", "https://m.sogou.com/");
                startActivity(intent);
                break;
            case R.id.ll_wx:
                intent.setAction("android.intent.action.MAIN");
                intent.putExtra("url", "https://weixin.sogou.com/");
                startActivity(intent);
                break;
            case R.id.ll_zh:
                intent.setAction("android.intent.action.MAIN");
                intent.putExtra("url", "https://www.zhihu.com/");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops result messages that are still queued, so handleMessage does not run for them
        // after the fragment is destroyed.
        if (myHandler != null) {
            myHandler.removeCallbacksAndMessages(null);
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 carries the response text, and what 1 means the request threw an IOException.
            switch (msg.what) {
                case 0:
                    // A null or empty response hides the grid instead of showing empty cells.
                    if (msg.obj == null || msg.obj.equals("")) {
                        gv_gzh.setVisibility(View.GONE);
                    } else {
                        gv_gzh.setVisibility(View.VISIBLE);
                        // Splitting on commas gives one cell per name: "A,B,C" gives three, and
                        // "A,B," gives two because split drops trailing empty strings.
                        String[] names = msg.obj.toString().split(",");
                        myGridViewAdapter = new MyGridViewAdapter(getActivity(), names);
                        gv_gzh.setAdapter(myGridViewAdapter);
                    }
                    break;
                case 1:
                    gv_gzh.setVisibility(View.GONE);
                    break;
            }
        }
    }

    private class MyGridViewAdapter extends BaseAdapter {
        Context mCtx;
        String[] names;

        public MyGridViewAdapter(Context mContext, String[] names) {
            mCtx = mContext;
            this.names = names;
        }

        @Override
        public int getCount() {
            return names.length;
        }

        @Override
        public Object getItem(int position) {
            return names[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder pattern: a recycled convertView already carries its holder in its tag, so
            // findViewById runs only when a cell is first inflated.
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mCtx).inflate(R.layout.gridview_item, null);
                viewHolder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.tv_item.setText(names[position]);
            // The listener is replaced on every bind, so a recycled cell opens the name at its
            // current position.
            viewHolder.tv_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent browserIntent = new Intent(mCtx, BrowserActivity.class);
                    browserIntent.setAction("android.intent.action.MAIN");
                    try {
                        // The name is percent-encoded as UTF-8 before it is added to the query, so
                        // "a b" becomes "a+b".
                        browserIntent.putExtra("url", "https://weixin.sogou.com/weixinwap?type=1&ie=utf8&_sug_=n&_sug_type_=-1&s_from=input&query=" + URLEncoder.encode(names[position], "utf-8"));
                        startActivity(browserIntent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
            return convertView;
        }

        class ViewHolder {
            public TextView tv_item;
        }
    }

    /**
     * Runs once per initData and makes a single request, sending exactly one message to myHandler.
     */
    private class GetGZHThread extends Thread {
        @Override
        public void run() {
            super.run();
            Message msg = new Message();
            try {
                // The network call runs on this worker thread, and the returned string becomes the
                // message payload for the main thread.
                String res = NetUtils.sendGetRequest("https://cdn.example/gzh.txt");
                msg.what = 0;
                msg.obj = res;
                myHandler.sendMessage(msg);
            } catch (IOException e) {
                e.printStackTrace();
                msg.what = 1;
                myHandler.sendMessage(msg);
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.frag_home;
    }
}
