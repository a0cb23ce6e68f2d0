/*
 * Lists the stations from one local table, play history or collected stations, chosen by the flag
 * argument, and lets the user delete rows. initData reads the flag set by newInstance: 0 loads
 * nothing, 1 loads history, and any other value loads collected stations. Each loader reads its
 * LitePal table with the highest id first, joins the stored radio ids into one comma-separated
 * string and asks CommonRequest.getRadiosByIds for the stations, which fill mRadios and a new
 * adapter. A long click asks for confirmation and deletes the row's id from the table chosen by
 * the same flag, removing the row only when exactly one record was deleted.
 */
package com.obsanix.web.read.frgment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.obsanix.web.read.base.BaseFragment;
import com.obsanix.web.read.data.CollectedData;
import com.obsanix.web.read.data.HistoryData;
import com.obsanix.web.read.util.DataSqlHelper;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class FragRadioHistoryCollect extends BaseFragment {
    /**
     * 0 for nothing, 1 for history, anything else for collected stations; read in onCreate and
     * checked again when deleting.
     */
    int flag;

    XmPlayerManager mPlayerServiceManager;

    /**
     * Stations returned by getRadiosByIds; the click handler and the delete dialog both index into
     * it by list position.
     */
    List<Radio> mRadios;


    @BindView(R.id.listview)
    ListView listview;

    @BindView(R.id.failed_tv)
    TextView mTvLoadFailed;

    @BindView(R.id.gank_loading)
    ProgressBar gank_loading;


    private static final String ARG_FLAG = "flag";
    private RadioListViewAdapter mRecycAdapter;
    Map<String, String> map;

    private int mCurPage = 1;

    /**
     * Only onSoundSwitch acts, clearing the App flag and redrawing the rows after the playing
     * sound changes.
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
            App.setIsPlayYesterdaySchedule(false);
            if (mRecycAdapter != null) {
                mRecycAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int percent) {

        }

        @Override
        public void onPlayProgress(int currPos, int duration) {

        }

        @Override
        public boolean onError(XmPlayerException e) {
            return false;
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.frag_radiohistorycollect;
    }

    /**
     * Putting flag in the arguments lets onCreate read it back even when the system recreates the
     * fragment.
     */
    public static final Fragment newInstance(int flag) {
        FragRadioHistoryCollect f = new FragRadioHistoryCollect();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FLAG, flag);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flag = getArguments().getInt(ARG_FLAG);
    }

    @Override
    protected void initData(View view) {
        mPlayerServiceManager = XmPlayerManager.getInstance(getActivity());
        // Registered before the flag check, so onDestroyView always has a listener to remove.
        mPlayerServiceManager.addPlayerStatusListener(mPlayerStatusListener);

        // Flag 0 makes no query and leaves the views as the layout sets them.
        if (flag == 0) {
            return;
        }

        gank_loading.setVisibility(View.VISIBLE);
        mTvLoadFailed.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);

        if (flag == 1) {
            loadHistoryData();
        } else {
            loadCollectData();
        }

    }

    private void loadHistoryData() {
        // Reads every history row, highest id first; the radio ids are joined and sent in this
        // order.
        List<HistoryData> historyDatas = DataSupport.order("id desc").find(HistoryData.class);
        if (historyDatas.size() > 0) {
            // Radio ids 7 and 3 build "7,3,", and the substring below drops the final comma to
            // give "7,3".
            String ids = "";
            for (int i = 0; i < historyDatas.size(); i++) {
                ids += String.valueOf(historyDatas.get(i).getRadioid()) + ",";
            }
            // Each loop pass adds at least a comma, so with one or more rows this trims exactly
            // the trailing one.
            if (ids.length() > 0) {
                ids = ids.substring(0, ids.length() - 1);
            }

            Map<String, String> map = new HashMap<>();
            map.put("ids", ids);
            //multiple id
            CommonRequest.getRadiosByIds(map, new IDataCallBack<RadioListById>() {

                @Override
                public void onSuccess(@Nullable RadioListById radioList) {

                    // An empty but non-null station list still takes this branch and shows an
                    // empty list rather than the failure text.
                    if (radioList != null && radioList.getRadios() != null) {
                        gank_loading.setVisibility(View.GONE);
                        mTvLoadFailed.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);

                        mRadios = radioList.getRadios();

                        // A new adapter and click listener are set each time this loader runs.
                        mRecycAdapter = new RadioListViewAdapter(getActivity(), mRadios, mPlayerServiceManager);

                        listview.setAdapter(mRecycAdapter);
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (mRadios.size() > position) {
                                    Radio radio = mRadios.get(position);
                                    mPlayerServiceManager.playLiveRadioForSDK(radio, -1, -1);
                                    // Playing a station from this list also passes its data id to
                                    // DataSqlHelper.addHistoryData.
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
            // No local rows: no request is made and the empty-history text is shown.
            gank_loading.setVisibility(View.GONE);
            mTvLoadFailed.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);

            mTvLoadFailed.setText("没有获取到记录");
        }
    }

    /**
     * Same flow as loadHistoryData, but over CollectedData and with its own empty-list messages.
     */
    private void loadCollectData() {

        List<CollectedData> collectedDataList = DataSupport.order("id desc").find(CollectedData.class);
        if (collectedDataList.size() > 0) {
            String ids = "";
            for (int i = 0; i < collectedDataList.size(); i++) {
                ids += String.valueOf(collectedDataList.get(i).getRadioid()) + ",";
            }
            if (ids.length() > 0) {
                ids = ids.substring(0, ids.length() - 1);
            }

            Map<String, String> map = new HashMap<>();
            map.put("ids", ids);
            //multiple id
            CommonRequest.getRadiosByIds(map, new IDataCallBack<RadioListById>() {

                @Override
                public void onSuccess(@Nullable RadioListById radioList) {

                    if (radioList != null && radioList.getRadios() != null) {
                        gank_loading.setVisibility(View.GONE);
                        mTvLoadFailed.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);

                        mRadios = radioList.getRadios();

                        mRecycAdapter = new RadioListViewAdapter(getActivity(), mRadios, mPlayerServiceManager);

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
        // position is final so the dialog's confirm handler can still use it after this method has
        // returned.
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setTitle("删除")
                        .setMessage("是否删除《" + mRadios.get(position).getRadioName() + "》的数据")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {


                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The row's data id picks the record; flag 1 deletes from history,
                                // any other flag from collected stations.
                                long dataId = mRadios.get(position).getDataId();
                                int deletedCount = 0;
                                if (flag == 1) {
                                    deletedCount = DataSqlHelper.deleteHistoryData(dataId);
                                } else {
                                    deletedCount = DataSqlHelper.deleteCollectedData(dataId);
                                }

                                // Only a count of exactly 1 removes the row; any other count, such
                                // as 0 or 2, keeps the list unchanged and shows the not-found
                                // toast.
                                if (1 == deletedCount) {
                                    // mRadios is changed before the adapter is told to redraw, so
                                    // positions used by later clicks and deletes match the rows
                                    // shown.
                                    mRadios.remove(position);
                                    mRecycAdapter.notifyDataSetChanged();
                                } else {
                                    Toast.makeText(getActivity(), "没有找到要删除的数据", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }).setNegativeButton("取消", null).create();
                dialog.show();

                return true;//true 消耗事件，false 响应了，但是不消耗
            }
        });
    }




    @Override
    public void onDestroyView() {
        // Removes the listener added in initData; the null check covers a view destroyed before
        // initData ran.
        if (mPlayerServiceManager != null) {
            mPlayerServiceManager.removePlayerStatusListener(mPlayerStatusListener);
        }
        super.onDestroyView();
    }
}
