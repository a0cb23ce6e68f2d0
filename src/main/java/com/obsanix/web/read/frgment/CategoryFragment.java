/*
 * Shows a paged list of live radio stations fetched through CommonRequest.getRadios for a key
 * passed to newInstance, and plays a station when its row is tapped. The key is split on
 * underscores: part 0 becomes radio_type and part 1, if present, becomes province_code. initData
 * sends the first request and builds the adapter. initListener wires pull-to-refresh and
 * load-more, which both go through loadMore and share mRadios, mCurPage and mRecycAdapter. A
 * player status listener redraws the rows when the playing sound changes, and it is removed in
 * onDestroyView.
 */
package com.obsanix.web.read.frgment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.adpater.RecyclerRadioAdapter;
import com.obsanix.web.read.base.BaseFragment;
import com.obsanix.web.read.util.DataSqlHelper;
import com.obsanix.web.read.view.XrecyclerView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description 地区电台fragment
 */


public class CategoryFragment extends BaseFragment {

    /**
     * The Bundle key under which newInstance stores the key string and onCreate reads it back.
     */
    private static final String ARG_KEY = "city_radio_id";

    @BindView(R.id.xreyclerview)
    XrecyclerView xreyclerview;

    @BindView(R.id.gank_load_failed_tv)
    TextView mTvLoadFailed;

    @BindView(R.id.gank_loading)
    ProgressBar gank_loading;



    /**
     * Null until the first non-empty result. After that, loadMore clears it and appends to it in
     * place rather than replacing it, then calls notifyDataSetChanged.
     */
    List<Radio> mRadios;
    XmPlayerManager mPlayerServiceManager;

    /**
     * The request parameters, rebuilt as a new map for every request.
     */
    Map<String, String> map;
    String rProvincecode;
    String rType;

    private RecyclerRadioAdapter mRecycAdapter;

    /**
     * Sent as count. startLoadMore compares against a literal 20, which has to match this value.
     */
    String mPageSize = "20";
    private int mCurPage = 1;
    String key;

    /**
     * onCreate reads the arguments without a null check, so the fragment must be created through
     * this method.
     */
    public static final Fragment newInstance(String key) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_KEY, key);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getArguments().getString(ARG_KEY);
    }



    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category;
    }

    @Override
    protected void initData(View v) {
        // The listener is added before the empty-key return, so it is registered even when nothing
        // loads. onDestroyView removes it.
        mPlayerServiceManager = XmPlayerManager.getInstance(getActivity());
        mPlayerServiceManager.addPlayerStatusListener(mPlayerStatusListener);
        // With an empty key no request is sent, and rType and rProvincecode stay null.
        if (key.isEmpty()) {
            return;
        }
        // For example, "A_B" gives rType "A" and rProvincecode "B". A key without an underscore
        // gives one part, which is used as rType with no province_code. Parts after index 1 are
        // ignored.
        String[] parts = key.split("_");

        gank_loading.setVisibility(View.VISIBLE);
        mTvLoadFailed.setVisibility(View.GONE);
        xreyclerview.setVisibility(View.GONE);

        map = new HashMap<>();
        if (parts != null && parts.length > 1) {
            rProvincecode = parts[1];
            map.put("province_code", rProvincecode);
        }
        rType = parts[0];
        map.put("radio_type", rType);
        map.put("count", mPageSize);
        // A pager makes a far tab's view again on this same fragment; its list starts at page 1.
        mCurPage = 1;
        map.put("page", String.valueOf(mCurPage));

        CommonRequest.getRadios(map, new IDataCallBack<RadioList>() {
            @Override
            public void onSuccess(@Nullable RadioList radioList) {
                // A null or empty result shows the text and builds no adapter, so mRecycAdapter
                // stays null and a later loadMore creates it.
                if (radioList == null || radioList.getRadios() == null || radioList.getRadios().size() <= 0) {
                    gank_loading.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.VISIBLE);
                    xreyclerview.setVisibility(View.GONE);
                    mTvLoadFailed.setText("没有获取到电台数据");
                    return;
                }
                gank_loading.setVisibility(View.GONE);
                mTvLoadFailed.setVisibility(View.GONE);
                xreyclerview.setVisibility(View.VISIBLE);
                mRadios = radioList.getRadios();
                // Each successful first load makes a new adapter over mRadios.
                mRecycAdapter = new RecyclerRadioAdapter(getActivity(), mRadios, mPlayerServiceManager);
                xreyclerview.setItemDecoration(R.drawable.list_line);//设置Rv的分割线
                mRecycAdapter.setItemClickListener(new RecyclerRadioAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (mRadios.size() > position) {
                            Radio radio = mRadios.get(position);
                            // After playback starts, the station's data id is recorded through
                            // DataSqlHelper.addHistoryData.
                            mPlayerServiceManager.playLiveRadioForSDK(radio, -1, -1);
                            DataSqlHelper.addHistoryData(radio.getDataId());
                        }
                    }
                });
                xreyclerview.setAdapter(mRecycAdapter);
            }

            @Override
            public void onError(int code, String message) {
                // The message from the callback is shown as-is in place of the list.
                gank_loading.setVisibility(View.GONE);
                xreyclerview.setVisibility(View.GONE);
                mTvLoadFailed.setVisibility(View.VISIBLE);
                mTvLoadFailed.setText(message);
            }
        });
    }

    @Override
    protected void initListener() {
        xreyclerview.setListener(new XrecyclerView.xAdapterListener() {
            @Override
            public void startRefresh() {
                Log.e("fragment", "start refresh");
                // A refresh cancels any running load-more and resets to page 1. loadMore treats
                // page 1 as a replacement of the list.
                xreyclerview.stopLoadingMore();
                mCurPage = 1;
                loadMore();
            }

            @Override
            public void startLoadMore() {
                Log.e("fragment", "start load more");
                // Paging only when at least one full page (20, the value of mPageSize) is loaded.
                // mRadios is null until the first load succeeds, and until then nothing is paged.
                if (mRadios != null && mRadios.size() >= 20) {//只有大于等于一页的时候，才显示上拉加载更多
                    mCurPage ++;
                    loadMore();
                } else {
                    // When the list holds less than a full page, no request is sent, so the
                    // indicator for the current kind of pull is stopped here to end it.
                    if (mCurPage == 1) {
                        xreyclerview.stopRefreshing();
                    } else {
                        xreyclerview.stopLoadingMore();
                    }

                }
            }
        });
    }

    /**
     * Requests page mCurPage with the same filters as initData, so callers must set mCurPage
     * first. mCurPage == 1 marks a refresh and any other value marks a load-more, and that decides
     * which indicator each branch stops.
     */
    private void loadMore() {
        map = new HashMap<>();

        // Sent only when the key had a second part.
        if (rProvincecode != null) {
            map.put("province_code", rProvincecode);
        }
        map.put("radio_type", rType);
        map.put("count", mPageSize);
        map.put("page", String.valueOf(mCurPage));

        CommonRequest.getRadios(map, new IDataCallBack<RadioList>() {
            @Override
            public void onSuccess(@Nullable RadioList radioList) {
                if (radioList != null && radioList.getRadios() != null && radioList.getRadios().size() > 0) {
                    if (mCurPage == 1) {
                        xreyclerview.stopRefreshing();
                    } else {
                        xreyclerview.stopLoadingMore();
                    }

                    // Page 1 replaces the list; while mRadios is null it is taken as it is.
                    if (mCurPage == 1 && mRadios != null) {
                        mRadios.clear();
                    }
                    if (mRadios != null) {
                        mRadios.addAll(radioList.getRadios());
                    } else {
                        mRadios = radioList.getRadios();
                    }

                    // Built here only if no earlier load created it, for example when initData got
                    // an empty list or an error.
                    if (mRecycAdapter == null) {
                        mRecycAdapter = new RecyclerRadioAdapter(getActivity(), mRadios, mPlayerServiceManager);
                        mRecycAdapter.setItemClickListener(new RecyclerRadioAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (mRadios.size() > position) {
                                    Radio radio = mRadios.get(position);
                                    mPlayerServiceManager.playLiveRadioForSDK(radio, -1, -1);
                                    DataSqlHelper.addHistoryData(radio.getDataId());
                                }
                            }
                        });
                        xreyclerview.setAdapter(mRecycAdapter);
                        xreyclerview.setItemDecoration(R.drawable.list_line);//设置Rv的分割线
                    } else {
                        mRecycAdapter.notifyDataSetChanged();
                    }

                } else {
                    if (mCurPage == 1) {
                        xreyclerview.stopRefreshing();
                    } else {
                        xreyclerview.stopLoadingMore();
                    }
                    // Rolls back the page increment from startLoadMore so the next pull asks for
                    // the same page again. An empty refresh stays on page 1.
                    if (mCurPage > 1) {
                        mCurPage = mCurPage - 1;
                    }
                    Toast.makeText(getActivity(), "没有更多数据...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                // A failed load-more rolls the page counter back, so the next one asks for the
                // same page again.
                Toast.makeText(getActivity(), "没有更多数据...", Toast.LENGTH_SHORT).show();
                if (mCurPage == 1) {
                    xreyclerview.stopRefreshing();
                } else {
                    xreyclerview.stopLoadingMore();
                    // For example, a failed request for page 3 sets mCurPage back to 2, and the
                    // next startLoadMore raises it to 3 again. A failed refresh keeps page 1.
                    mCurPage = mCurPage - 1;
                }
            }

        });
    }


    /**
     * Only onSoundSwitch does any work. Every other callback is empty, and onError returns false.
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
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            // Clears the App-wide flag through its static setter on every sound change.
            // mRecycAdapter is null until a load has built it, hence the check.
            App.setIsPlayYesterdaySchedule(false);
            if (mRecycAdapter != null) {
                mRecycAdapter.notifyDataSetChanged();
            }

        }

        @Override
        public boolean onError(XmPlayerException e) {
            return false;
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
        public void onSoundPlayComplete() {

        }

        @Override
        public void onSoundPrepared() {

        }
    };

    @Override
    public void onDestroyView() {
        // Matches the add in initData. mPlayerServiceManager is null if initData never ran for
        // this view.
        if (mPlayerServiceManager != null)
            mPlayerServiceManager.removePlayerStatusListener(mPlayerStatusListener);
        super.onDestroyView();
    }

}
