/*
 * Shows one list of live radios chosen by the FRAG_FLAG extra: play history (1), ranked hot radios
 * (2) or collected radios (any other value). initData reads the extras, sets up the toolbar,
 * registers a player status listener and calls exactly one loader. Each loader fetches Radio
 * objects through CommonRequest and, on success, stores them in mRadios and builds the adapter and
 * row-click handler that all later actions share. Tapping a row plays it and records it in
 * history. When the MY_JILU extra is true, a long press offers to delete the radio from the local
 * table that matches fragFlag.
 */
package com.obsanix.web.read.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.adpater.RadioListViewAdapter;
import com.obsanix.web.read.base.BaseActivity;
import com.obsanix.web.read.data.CollectedData;
import com.obsanix.web.read.data.HistoryData;
import com.obsanix.web.read.util.DataSqlHelper;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 更多电台（播放记录、热门电台、收藏电台）
 */
public class MoreRadioAct extends BaseActivity {

    private int mCurPage = 1;
    private static final String ARG_KEY = "city_radio_id";

    //更多电台列表
    private RadioListViewAdapter mRecycAdapter;

    /**
     * Hidden until a loader's onSuccess gets a non-null radio list; the loaders keep it, the
     * failure text and the progress bar so that only one of the three is visible once a load
     * finishes.
     */
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.gank_load_failed_tv)
    TextView mTvLoadFailed; // 加载失败的控件
    /**
     * Shown from the start of initData until a loader's callback or empty-table branch hides it.
     */
    @BindView(R.id.gank_loading)
    ProgressBar gank_loading;
    @BindView(R.id.widget_toolbar)
    Toolbar toolbar;
    /**
     * 播放器封装
     */
    XmPlayerManager mPlayerServiceManager;
    /**
     * 用于管理播放状态的Listener
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {

            // Any switch of the playing sound clears the App-wide yesterday-schedule flag before
            // the list is redrawn.
            App.setIsPlayYesterdaySchedule(false);
            // The adapter exists only after a successful load, so a sound switch that comes before
            // that refreshes nothing.
            if (null != mRecycAdapter) {
                mRecycAdapter.notifyDataSetChanged();//更新显示数据
            }
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {
        }

        @Override
        public void onBufferProgress(int progress) {
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            return false;
        }


    };

    /**
     * Shared by the adapter, the row-click handlers and the delete dialog; it is replaced by the
     * list from the latest successful load and is null until then.
     */
    List<Radio> mRadios;//列表每条数据

    Map<String, String> map;

    /**
     * Read from the optional MY_JILU extra and defaults to false when the key is absent; it alone
     * decides whether initListener attaches the long-press delete.
     */
    boolean isMyjilu;//是否是播放记录
    /**
     * 1 loads history, 2 loads hot radios, and any other value loads collected radios; the delete
     * dialog deletes only for 1 and 3.
     */
    int fragFlag;

    @Override
    protected void initData() {
        // getExtras() is dereferenced without a check, so the starting intent must carry extras.
        Intent it = getIntent();
        String title = it.getExtras().getString(App.RADIO_TYPE_NAME);
        fragFlag = it.getExtras().getInt(App.FRAG_FLAG);
        if (it.getExtras().containsKey(App.MY_JILU)) {
            isMyjilu = it.getExtras().getBoolean(App.MY_JILU);
        } else {
            isMyjilu = false;
        }

        toolbar.setTitle(title);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mPlayerServiceManager = XmPlayerManager.getInstance(this);
        // Registered before any load starts, so a sound switch during loading still reaches the
        // listener.
        mPlayerServiceManager.addPlayerStatusListener(mPlayerStatusListener);
        // Resets the view state to loading-only before the chosen loader runs its callback.
        gank_loading.setVisibility(View.VISIBLE);
        mTvLoadFailed.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
        if (fragFlag == 1) {
            loadHistoryData();
        } else if (fragFlag == 2) {
            loadHotRadios();
        } else {
            loadCollectData();
        }
    }

    /**
     * Reads every local history row, newest id first, joins their radio ids into one comma list
     * and asks CommonRequest.getRadiosByIds for the matching radios.
     */
    private void loadHistoryData() {
        List<HistoryData> histories = DataSupport.order("id desc").find(HistoryData.class);
        // An empty table never reaches the network: the else branch shows the no-history text at
        // once.
        if (histories.size() > 0) {
            String radioIds = "";
            for (int i = 0; i < histories.size(); i++) {
                radioIds += histories.get(i).getRadioid() + ",";
            }
            // Strips the trailing comma; with radio ids 5 and 9 the loop builds "5,9," and this
            // leaves "5,9".
            if (radioIds.length() > 0)
                radioIds = radioIds.substring(0, radioIds.length() - 1);
            Map<String, String> param = new HashMap<>();
            param.put("ids", radioIds);
            CommonRequest.getRadiosByIds(param, new IDataCallBack<RadioListById>() {
                @Override
                public void onSuccess(@Nullable RadioListById radioList) {
                    // A null result or a null radio list counts as "nothing found", not as an
                    // error.
                    if (radioList != null && radioList.getRadios() != null) {
                        gank_loading.setVisibility(View.GONE);
                        mTvLoadFailed.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        mRadios = radioList.getRadios();
                        mRecycAdapter = new RadioListViewAdapter(MoreRadioAct.this, mRadios, mPlayerServiceManager);
                        listview.setAdapter(mRecycAdapter);
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Guards against a position past the end of mRadios, which can
                                // shrink when a row is deleted.
                                if (mRadios.size() > position) {
                                    Radio radio = mRadios.get(position);
                                    // Plays the tapped radio and then logs it into the local
                                    // history, so it shows up in the history list next time.
                                    mPlayerServiceManager.playLiveRadioForSDK(radio, -1, -1);
                                    DataSqlHelper.addHistoryData(radio.getDataId());
                                }
                            }
                        });
                    } else {
                        gank_loading.setVisibility(View.GONE);
                        mTvLoadFailed.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                        mTvLoadFailed.setText("没有获取到播放记录");
                    }

                }

                @Override
                public void onError(int code, String message) {
                    gank_loading.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.VISIBLE);
                    mTvLoadFailed.setText(message);
                }
            });

        } else {
            gank_loading.setVisibility(View.GONE);
            listview.setVisibility(View.GONE);
            mTvLoadFailed.setVisibility(View.VISIBLE);
            mTvLoadFailed.setText("没有获取到播放记录");
        }
    }

    /**
     * Asks CommonRequest.getRankRadios for the top 30 ranked radios; no local table is read, so
     * this list cannot be empty before the request.
     */
    public void loadHotRadios() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("radio_count", "30");
        CommonRequest.getRankRadios(params, new IDataCallBack<RadioList>() {
            @Override
            public void onSuccess(@Nullable RadioList radioList) {
                if (radioList != null && radioList.getRadios() != null) {
                    gank_loading.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    mRadios = radioList.getRadios();
                    mRecycAdapter = new RadioListViewAdapter(MoreRadioAct.this, mRadios, mPlayerServiceManager);
                    listview.setAdapter(mRecycAdapter);
                    listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Same bounds check as the other lists before playing a row and adding
                            // it to history.
                            if (mRadios.size() > position) {
                                Radio radio = mRadios.get(position);
                                mPlayerServiceManager.playLiveRadioForSDK(radio, -1, -1);
                                DataSqlHelper.addHistoryData(radio.getDataId());
                            }
                        }
                    });
                } else {
                    gank_loading.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                    mTvLoadFailed.setText("没有获取到热门电台");
                }

            }

            @Override
            public void onError(int code, String message) {
                gank_loading.setVisibility(View.GONE);
                listview.setVisibility(View.GONE);
                mTvLoadFailed.setVisibility(View.VISIBLE);
                mTvLoadFailed.setText(message);
            }
        });
    }

    /**
     * Builds the comma-joined id list from the collected-radio table, newest first, and fetches
     * the radios the same way as loadHistoryData.
     */
    private void loadCollectData() {
        List<CollectedData> favourites = DataSupport.order("id desc").find(CollectedData.class);
        // With no collected rows the empty-collection text is shown and no request is made.
        if (favourites.size() > 0) {
            String radioIds = "";
            for (int i = 0; i < favourites.size(); i++) {
                radioIds += favourites.get(i).getRadioid() + ",";
            }
            if (radioIds.length() > 0)
                radioIds = radioIds.substring(0, radioIds.length() - 1);
            Map<String, String> param = new HashMap<>();
            param.put("ids", radioIds);
            CommonRequest.getRadiosByIds(param, new IDataCallBack<RadioListById>() {
                @Override
                public void onSuccess(@Nullable RadioListById radioList) {
                    // A null reply shows a text different from the empty-table one, so the two
                    // cases can be told apart on screen.
                    if (radioList != null && radioList.getRadios() != null) {
                        gank_loading.setVisibility(View.GONE);
                        mTvLoadFailed.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                        mRadios = radioList.getRadios();
                        mRecycAdapter = new RadioListViewAdapter(MoreRadioAct.this, mRadios, mPlayerServiceManager);
                        listview.setAdapter(mRecycAdapter);
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (mRadios.size() > position) {
                                    Radio radio = mRadios.get(position);
                                    mPlayerServiceManager.playLiveRadioForSDK(radio, -1, -1);
                                    DataSqlHelper.addHistoryData(radio.getDataId());
                                }
                            }
                        });
                    } else {
                        gank_loading.setVisibility(View.GONE);
                        mTvLoadFailed.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                        mTvLoadFailed.setText("您还没有收藏的电台！");
                    }

                }

                @Override
                public void onError(int code, String message) {
                    gank_loading.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.VISIBLE);
                    mTvLoadFailed.setText(message);
                }
            });

        } else {
            gank_loading.setVisibility(View.GONE);
            listview.setVisibility(View.GONE);
            mTvLoadFailed.setVisibility(View.VISIBLE);
            mTvLoadFailed.setText("您还没有收藏任何电台");
        }
    }

    @Override
    protected void initListener() {
        // The long-press delete is attached only when the MY_JILU extra was true.
        if (isMyjilu) {
            listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // Reads mRadios at the pressed position, so the long press assumes a load has
                    // already filled the list.
                    new AlertDialog.Builder(MoreRadioAct.this)
                            .setTitle("删除")
                            .setMessage("是否删除《" + mRadios.get(position).getRadioName() + "》的数据")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes by the radio's data id, which matches the id that
                                    // the row-click handlers pass to addHistoryData.
                                    long radioId=mRadios.get(position).getDataId();
                                    int result = 0;
                                    // For fragFlag 2 neither delete runs, so result stays 0 and
                                    // the toast is shown.
                                    if (fragFlag == 1) {
                                        result = DataSqlHelper.deleteHistoryData(radioId);
                                    } else if (fragFlag == 3) {
                                        result = DataSqlHelper.deleteCollectedData(radioId);
                                    }
                                    // Only a result of exactly 1 removes the row from mRadios and
                                    // redraws the list; 0 or any other count leaves the list
                                    // unchanged.
                                    if (result == 1) {
                                        mRadios.remove(position);
                                        mRecycAdapter.notifyDataSetChanged();
                                    } else {
                                        Toast.makeText(MoreRadioAct.this, "没有找到要删除的数据", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            })
                            .setNegativeButton("取消", null).create().show();
                    // Returning true consumes the long press, so it is not also handled as a
                    // normal click.
                    return true;
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        if (null != mPlayerServiceManager) {
            mPlayerServiceManager.removePlayerStatusListener(mPlayerStatusListener);
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.act_moreradio;
    }
}
