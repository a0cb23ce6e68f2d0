/*
 * Search screen that keeps a keyword history in a LitePal table, lists it newest first, and
 * launches SearchResultAct with a chosen or typed keyword. initData loads the history into datas
 * and shows the list and the clear-all button only when the history is non-empty. The adapter, the
 * per-row delete icons and the clear-all dialog each change datas together with the table. One
 * intent is built in initData and reused for every launch, with SEARCH_KEY overwritten each time.
 */
package com.obsanix.web.read.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseActivity;
import com.obsanix.web.read.data.SearchData;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 搜索界面
 */

public class SearchKeyAct extends BaseActivity {

    @BindView(R.id.editKey)
    EditText editKey;
    @BindView(R.id.btn_delete)
    Button btn_delete;
    @BindView(R.id.listview)
    ListView listview;
    /**
     * Holds rows in descending id order, so index 0 is the most recently saved keyword and list
     * positions map straight onto it.
     */
    List<SearchData> datas;
    MyAdapter myAdapter;
    /**
     * Created in initData; initListener and onClick rely on it being set first.
     */
    Intent intent;

    @Override
    public int getLayoutRes() {
        return R.layout.act_searchkey;
    }

    @Override
    protected void initData() {
        intent = new Intent(SearchKeyAct.this, SearchResultAct.class);
        datas = DataSupport.order("id desc").find(SearchData.class);
        // Reloaded on each initData call; a null result and an empty one both hide the list and
        // the clear-all button.
        if (datas != null && datas.size() > 0) {
            btn_delete.setVisibility(View.VISIBLE);
            listview.setVisibility(View.VISIBLE);
            myAdapter = new MyAdapter();
            listview.setAdapter(myAdapter);
        } else {
            btn_delete.setVisibility(View.GONE);
            listview.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initListener() {
        // The position indexes datas directly, matching the adapter's rows.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                intent.putExtra(App.SEARCH_KEY, datas.get(position).keyword);
                startActivity(intent);
            }
        });
    }

    @OnClick({R.id.btnSearch, R.id.btn_delete, R.id.iv_return})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_return:
                finish();
                break;
            case R.id.btn_delete:
                new AlertDialog.Builder(SearchKeyAct.this).setTitle("温馨提示")
                        .setMessage("是否删除全部记录")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Empties both the table and the in-memory list; both views are
                                // then hidden, so the adapter is not refreshed.
                                DataSupport.deleteAll(SearchData.class);
                                datas.clear();
                                btn_delete.setVisibility(View.GONE);
                                listview.setVisibility(View.GONE);
                            }
                        }).setNegativeButton("取消", null).create().show();
                break;
            case R.id.btnSearch:
                // An empty field only shows a hint toast and launches nothing.
                if (editKey.getText().toString() == null || editKey.getText().toString().equals("")) {
                    Toast.makeText(SearchKeyAct.this, "请输入电台名称", Toast.LENGTH_SHORT).show();
                } else {
                    // A repeated keyword has its first matching row removed before a new row is
                    // inserted, so it moves to the newest slot. For example, searching again for a
                    // keyword stored at id 3 deletes id 3 and saves it again under a higher id.
                    List<SearchData> sameKeyword = DataSupport.where("keyword = ?", editKey.getText().toString()).find(SearchData.class);
                    if (sameKeyword.size() > 0) {
                        DataSupport.deleteAll(SearchData.class, "id = " + sameKeyword.get(0).getId());
                    }
                    List<SearchData> entries = new ArrayList<SearchData>();
                    SearchData entry = new SearchData();
                    entry.setKeyword(editKey.getText().toString());
                    // Stored as text holding whole seconds since the epoch.
                    entry.setTime(System.currentTimeMillis() / 1000+"");
                    entry.setRemark("");
                    entries.add(entry);
                    DataSupport.saveAll(entries);
                    intent.putExtra(App.SEARCH_KEY, editKey.getText().toString());
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Reads datas directly, so each change to that list must be followed by notifyDataSetChanged
     * while the list is shown.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns the position as the id; the item click handler also works by position.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            View view = null;
            // Inflates a row only when no recycled view is offered; otherwise the holder saved in
            // the tag saves repeated findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                view = LinearLayout.inflate(SearchKeyAct.this, R.layout.adpater_seachkey, null);
                viewHolder.iv_delete = (ImageView) view.findViewById(R.id.iv_delete);
                viewHolder.tv_key = (TextView) view.findViewById(R.id.tv_key);
                view.setTag(viewHolder);

            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            final SearchData data = datas.get(position);
            viewHolder.tv_key.setText(data.keyword);
            // Set again on every bind so that a recycled row's icon deletes the entry it now
            // shows, not the one it showed before.
            viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int deleted = DataSupport.deleteAll(SearchData.class, "id = " + data.getId());
                    // deleteAll returns the number of rows removed; the list changes only when
                    // exactly one row went, which keeps it in step with the table.
                    if (deleted == 1) {        //返回值为1代表删除成功。
                        datas.remove(data);
                        myAdapter.notifyDataSetChanged();
                    }
                }
            });

            return view;
        }

        public class ViewHolder {
            public ImageView iv_delete;
            public TextView tv_key;
        }
    }
}
