/*
 * Lets the user type a query or a web address, saves each submitted text in a private preferences
 * file as one "&"-joined history string, and opens BrowserActivity with either the address itself
 * or the search prefix plus the UTF-8 encoded query. loadData runs on every onResume, splitting
 * and decoding the stored string into the histories array that backs the list, so a tapped row's
 * position picks the entry to reopen. The clear button wipes the preferences after a confirm
 * dialog and shows the empty state. sp and editor, set in initData, are shared by the click
 * handlers and loadData.
 */
package com.obsanix.web.read.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseActivity;
import com.obsanix.web.read.util.StatusBarManager;
import com.obsanix.web.read.util.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchActivity extends BaseActivity  {


    /**
     * Query prefix: non-URL text is appended after URLEncoder.encode, so "a b" is sent as
     * query=a+b.
     */
    private String searchUrl = "https://weixin.sogou.com/weixinwap?type=2&ie=utf8&_sug_=n&_sug_type_=-1&s_from=input&query=";
    @BindView(R.id.et_name)
    EditText et_name;
    @BindView(R.id.btn_search)
    Button btn_search;
    @BindView(R.id.btn_clear)
    Button btn_clear;
    @BindView(R.id.lv_tiaoma)
    ListView lv_tiaoma;
    @BindView(R.id.ll_list)
    LinearLayout ll_list;
    @BindView(R.id.tv_nodata)
    TextView tv_nodata;
    @BindView(R.id.iv_return)
    ImageView iv_return;


    /**
     * Both point at the "searchurl" file; the one editor is reused for every write, and each write
     * ends with commit.
     */
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Decoded history entries, oldest first, rebuilt by loadData; list positions index straight
     * into this array.
     */
    String histories[]=null;

    @Override
    protected void initData() {

        StatusBarManager.getInstance().setStatusBar(getWindow(), Color.parseColor("#ffffff"));

        sp = getSharedPreferences("searchurl", MODE_PRIVATE);
        editor = sp.edit();

    }



    @Override
    protected void initListener() {

        lv_tiaoma.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
              if(histories!=null){
                  Intent intent = new Intent(SearchActivity.this, BrowserActivity.class);
                  intent.setAction(Intent.ACTION_MAIN);
                  try {
                      // Entries that Util.isHttpUrl accepts open unchanged; anything else is sent
                      // as an encoded query.
                      if (Util.isHttpUrl(histories[position])) {
                          intent.putExtra("url", histories[position]);
                      } else {
                          intent.putExtra("url", searchUrl + URLEncoder.encode(histories[position], "utf-8"));
                      }
                      startActivity(intent);
                  } catch (UnsupportedEncodingException e) {
                      e.printStackTrace();
                  }
              }
            }
        });


        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or whitespace-only text is rejected with a toast, but the untrimmed text
                // is what gets stored and searched.
                if(et_name.getText().toString().trim().equals("")){
                    Toast.makeText(SearchActivity.this,"搜索内容不能为空",Toast.LENGTH_SHORT).show();
                }else {

                    // Entries are joined with "&", so "%" and "&" in the text are stored as "%25" and
                    // "%26" and loadData turns them back; repeats are kept.
                    String entry = et_name.getText().toString().replace("%", "%25").replace("&", "%26");
                    // An empty stored value means no history yet, so the first entry gets no
                    // leading separator; saving "x" then "y" stores "x&y".
                    if(sp.getString("searchtxt","").equals("")){
                        editor.putString("searchtxt",entry);
                    }else {
                        editor.putString("searchtxt",sp.getString("searchtxt","")+"&"+entry);
                    }
                    // commit writes synchronously, so the onResume reload after returning from the
                    // browser already includes this entry.
                    editor.commit();

                    Intent intent = new Intent(SearchActivity.this, BrowserActivity.class);
                    intent.setAction(Intent.ACTION_MAIN);
                    try {
                        // Decides on the raw text, not the escaped entry, so a typed URL
                        // containing "&" opens unchanged.
                        if (Util.isHttpUrl(et_name.getText().toString())) {
                            intent.putExtra("url", et_name.getText().toString());
                        } else {
                            intent.putExtra("url", searchUrl + URLEncoder.encode(et_name.getText().toString(), "utf-8"));
                        }
                        startActivity(intent);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });


        btn_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is cleared unless the positive button is pressed; the negative button
                // only dismisses the dialog.
                new AlertDialog.Builder(SearchActivity.this).setTitle("操作提示").setMessage("是否清空历史记录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clear removes every key in the "searchurl" file; histories keeps its old
                        // entries until the next loadData, but their list is hidden.
                        editor.clear();
                        editor.commit();
                        ll_list.setVisibility(View.GONE);
                        tv_nodata.setVisibility(View.VISIBLE);
                    }
                }).setNegativeButton("取消", null)
                        .create().show();
            }
        });


        iv_return.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here shows entries added by the search button once the user comes back from
        // BrowserActivity.
        loadData();
    }

    private void loadData() {
            // Search history is stored as one "&"-separated string
            histories = sp.getString("searchtxt","").split("&");
            // Decodes "%26" before "%25", the reverse of the escaping order: stored "100%25%26"
            // becomes "100%25&", then "100%&".
            for (int i = 0; i < histories.length; i++) {
                histories[i] = histories[i].replace("%26", "&").replace("%25", "%");
            }
            // split on an empty stored value yields one empty string, so an empty histories[0] is
            // the no-history case; the else branch covers a value of only separators, which split
            // reduces to an empty array.
            if(histories.length>0){
                if(histories[0].equals("")){
                    ll_list.setVisibility(View.GONE);
                    tv_nodata.setVisibility(View.VISIBLE);
                }else {
                    ll_list.setVisibility(View.VISIBLE);
                    tv_nodata.setVisibility(View.GONE);
                    // The adapter is built on histories itself, so row positions match the indexes
                    // the item click handler reads.
                    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(SearchActivity.this, R.layout.sousuohistroy_items, histories);
                    lv_tiaoma.setAdapter(arrayAdapter);
                }
            }else {
                ll_list.setVisibility(View.GONE);
                tv_nodata.setVisibility(View.VISIBLE);
            }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_searchbyweb;
    }
}
