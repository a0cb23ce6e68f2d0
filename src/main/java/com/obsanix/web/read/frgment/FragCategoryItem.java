/*
 * Shows a paged list of live radio stations for one category, optionally narrowed to a province,
 * fetched with CommonRequest.getRadiosByCategory. newInstance stores a key in the arguments and
 * onCreate reads it back. initData splits the key, requests page 1 and builds the adapter;
 * initListener then wires pull-to-refresh and load-more to loadMore, which reuses the rType and
 * rProvincecode set by initData. mRadios, mCurPage and mRecycAdapter are shared by both request
 * paths and by the row click handler, which plays the tapped station and passes its id to
 * DataSqlHelper. A player listener redraws the rows whenever the playing sound changes.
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
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListByCategory;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragCategoryItem extends BaseFragment {


    /**
     * Player manager taken from XmPlayerManager.getInstance in initData; it plays tapped rows, is
     * passed to the adapter, and holds mPlayerStatusListener until onDestroyView.
     */
    XmPlayerManager mPlayerServiceManager;

    /**
     * Rows for the list; null until a request returns at least one station. A page-1 refresh
     * replaces its contents and later pages are appended to it.
     */
    List<Radio> mRadios;
    /**
     * Province code from the part of key after the underscore; it stays null when key has no
     * underscore, and loadMore then leaves province_code out.
     */
    String rProvincecode;
    String rType;
    /**
     * Argument of the form category or category_province, e.g. "3_11" gives rType "3" and
     * rProvincecode "11", while "3" alone gives only rType.
     */
    String key;

    @BindView(R.id.xreyclerview)
    XrecyclerView xreyclerview;

    @BindView(R.id.gank_load_failed_tv)
    TextView mTvLoadFailed;

    @BindView(R.id.gank_loading)
    ProgressBar gank_loading;


    private static final String ARG_KEY = "city_radio_id";
    private RecyclerRadioAdapter mRecycAdapter;
    /**
     * Request parameters, rebuilt as a new map before each request.
     */
    Map<String, String> map;

    /**
     * Sent as the count parameter and kept as a String because the request map holds only strings;
     * startLoadMore compares against the literal 20, so the two must change together.
     */
    String mPageSize = "20";
    /**
     * 1-based number of the page last requested; refresh resets it to 1, load-more raises it, and
     * loadMore lowers it again when a later page brings nothing.
     */
    private int mCurPage = 1;

    /**
     * Only onSoundSwitch acts; every other callback is empty.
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
            // Clears the App-wide flag and redraws every row after each switch of the playing
            // sound.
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
        public void onBufferProgress(int progress) {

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
        return R.layout.fragment_category;
    }

    /**
     * Putting key in the arguments lets onCreate read it back even when the system recreates the
     * fragment.
     */
    public static final Fragment newInstance(String key) {
        FragCategoryItem fragment = new FragCategoryItem();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY, key);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        key = getArguments().getString(ARG_KEY);
    }

    @Override
    protected void initData(View view) {
        // The listener is registered before the empty-key check, so the removal in onDestroyView
        // applies in every case.
        mPlayerServiceManager = XmPlayerManager.getInstance(getActivity());
        mPlayerServiceManager.addPlayerStatusListener(mPlayerStatusListener);

        // With an empty key no request is made and the views keep the visibility the layout gives
        // them.
        if (key.isEmpty()) {
            return;
        }
        // Splitting "3_11" gives ["3", "11"]; a key without an underscore gives one element, which
        // skips the province branch below.
        String[] items = key.split("_");
        // Only the spinner is visible while page 1 loads.
        gank_loading.setVisibility(View.VISIBLE);
        mTvLoadFailed.setVisibility(View.GONE);
        xreyclerview.setVisibility(View.GONE);

        map = new HashMap<>();

        if (items != null && items.length > 1) {

            rProvincecode = items[1];
            //省份code
            map.put("province_code", rProvincecode);
        }
        rType = items[0];
        //电台类型code
        map.put("radio_category_id", rType);
        //每页返回的数量
        map.put("count", mPageSize);
        //请求返回第几页
        map.put("page", String.valueOf(mCurPage));
        CommonRequest.getRadiosByCategory(map, new IDataCallBack<RadioListByCategory>() {
            @Override
            public void onSuccess(@Nullable RadioListByCategory radioListByCategory) {

                // Only a non-empty station list counts as data; a null result or an empty list
                // shows the failure text instead.
                if (radioListByCategory != null && radioListByCategory.getRadios() != null && radioListByCategory.getRadios().size() > 0) {
                    gank_loading.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.GONE);
                    xreyclerview.setVisibility(View.VISIBLE);


                    mRadios = radioListByCategory.getRadios();

                    xreyclerview.setItemDecoration(R.drawable.list_line);
                    // This path always builds a fresh adapter, whereas loadMore reuses one when it
                    // exists.
                    mRecycAdapter = new RecyclerRadioAdapter(getActivity(), mRadios, mPlayerServiceManager);
                    mRecycAdapter.setItemClickListener(new RecyclerRadioAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position) {

                            // Checks the position against the current size, since mRadios can
                            // shrink or grow on refresh.
                            if (mRadios.size() > position) {
                                Radio radio = mRadios.get(position);
                                // Plays the station, then passes its data id to
                                // DataSqlHelper.addHistoryData.
                                mPlayerServiceManager.playLiveRadioForSDK(radio, -1, -1);
                                DataSqlHelper.addHistoryData(radio.getDataId());
                            }
                        }
                    });
                    xreyclerview.setAdapter(mRecycAdapter);

                } else {
                    gank_loading.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.VISIBLE);
                    xreyclerview.setVisibility(View.GONE);

                    mTvLoadFailed.setText("没有获取到电台数据");
                }

            }

            @Override
            public void onError(int code, String message) {
                gank_loading.setVisibility(View.GONE);
                xreyclerview.setVisibility(View.GONE);
                mTvLoadFailed.setVisibility(View.VISIBLE);
                // The SDK's error message is shown as it is.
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

                // Stops a running load-more before restarting from page 1, so that indicator is
                // not left spinning.
                xreyclerview.stopLoadingMore();
                mCurPage = 1;
                // Refresh reuses loadMore with mCurPage at 1, which clears mRadios before adding
                // the new page.
                loadMore();
            }

            @Override
            public void startLoadMore() {
                //加载更多
                Log.e("fragment", "start load more");
                // A first load that returned fewer than 20 items means there is no further page,
                // so only the spinner is stopped, as it is while mRadios is null because the first
                // request failed. This 20 matches mPageSize.
                if (mRadios != null && mRadios.size() >= 20) {
                    // The page is advanced before the request; loadMore steps it back if the page
                    // comes back empty or fails.
                    mCurPage++;
                    loadMore();
                } else {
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
     * Requests page mCurPage with the stored category and province and merges it into mRadios, so
     * callers set mCurPage first and initData must already have set rType. Example: after
     * load-more raises mCurPage from 1 to 2, a page of 20 stations is appended to the first 20,
     * giving 40 rows; an empty page puts mCurPage back to 1.
     */
    private void loadMore() {

        map = new HashMap<>();
        //省份code
        if (rProvincecode != null) {
            map.put("province_code", rProvincecode);
        }
        //电台类型code
        map.put("radio_category_id", rType);
        //每页返回的数量
        map.put("count", mPageSize);
        //请求返回第几页
        map.put("page", String.valueOf(mCurPage));
        CommonRequest.getRadiosByCategory(map, new IDataCallBack<RadioListByCategory>() {
            @Override
            public void onSuccess(@Nullable RadioListByCategory radioListByCategory) {

                if (radioListByCategory != null && radioListByCategory.getRadios() != null && radioListByCategory.getRadios().size() > 0) {
                    // Ends whichever indicator started this request: refresh for page 1, load-more
                    // otherwise.
                    if (mCurPage == 1) {

                        xreyclerview.stopRefreshing();
                    } else {
                        xreyclerview.stopLoadingMore();
                    }
                    // A refresh replaces the list; while mRadios is null the page is taken as it is.
                    if (mCurPage == 1 && mRadios != null) {
                        mRadios.clear();
                    }
                    if (mRadios != null) {
                        mRadios.addAll(radioListByCategory.getRadios());
                    } else {
                        mRadios = radioListByCategory.getRadios();
                    }
                    // No adapter exists yet when the request in initData found nothing or failed;
                    // it is then built here the same way.
                    if (mRecycAdapter == null) {
                        mRecycAdapter = new RecyclerRadioAdapter(getActivity(), mRadios, mPlayerServiceManager);
                        xreyclerview.setItemDecoration(R.drawable.list_line);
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
                    } else {
                        // With an adapter in place, mRadios was changed in place and the rows are
                        // redrawn.
                        mRecycAdapter.notifyDataSetChanged();
                    }
                } else {

                    if (mCurPage == 1) {

                        xreyclerview.stopRefreshing();
                    } else {
                        xreyclerview.stopLoadingMore();
                    }
                    //没有更多
                    // Only a load-more steps back; a refresh stays on page 1.
                    if (mCurPage > 1) {
                        mCurPage--;
                    }
                    // This toast appears for an empty refresh as well as an empty load-more.
                    Toast.makeText(getActivity(), "没有更多数据...", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(int code, String message) {
                // As in the empty case, a failed load-more steps mCurPage back, so the next one asks
                // for the same page again.
                Toast.makeText(getActivity(), "没有更多数据...", Toast.LENGTH_SHORT).show();
                if (mCurPage == 1) {

                    xreyclerview.stopRefreshing();
                } else {
                    xreyclerview.stopLoadingMore();
                    mCurPage--;
                }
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
