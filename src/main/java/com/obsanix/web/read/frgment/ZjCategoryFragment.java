/*
 * Shows a paged list of albums for one category, and optionally one tag, fetched with the Ximalaya
 * SDK's CommonRequest.getAlbumList. Tapping a row opens ZjInfoAct for that album. newInstance
 * stores an id string, onCreate reads it back, and initData splits it into categoryId and tagname,
 * requests the first page and builds the adapter. initListener hooks pull-to-refresh and
 * load-more, and both go through loadMore, which rebuilds the query from categoryId, tagname and
 * mCurPage and merges the results into mAlbum. mCurPage is shared state: a refresh resets it to 1,
 * a load-more raises it before the request, and an empty or failed load-more lowers it again. A
 * player status listener is registered in initData, removed in onDestroyView, and redraws the list
 * whenever the sound switches.
 */
package com.obsanix.web.read.frgment;

import android.content.Intent;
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
import com.obsanix.web.read.adpater.RecyclerAlbumAdapter;
import com.obsanix.web.read.base.BaseFragment;
import com.obsanix.web.read.ui.ZjInfoAct;
import com.obsanix.web.read.view.XrecyclerView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按分类获取专辑列表
 */

public class ZjCategoryFragment extends BaseFragment {

    /**
     * The argument key under which newInstance stores the id string and onCreate reads it back.
     */
    private static final String ARG_KEY = "city_radio_id";

    @BindView(R.id.xreyclerview)
    XrecyclerView xreyclerview;//专辑
    @BindView(R.id.gank_load_failed_tv)
    TextView mTvLoadFailed;//加载失败
    @BindView(R.id.gank_loading)
    ProgressBar gank_loading;
    /**
     * Expected as "<categoryId>_<tagName>" or just "<categoryId>". For example, "12_abc" gives
     * categoryId "12" and tagname "abc", while "12" leaves tagname null.
     */
    String key;
    Map<String, String> map;
    /**
     * loadMore changes this list in place with clear and addAll rather than replacing it, then
     * calls notifyDataSetChanged.
     */
    List<Album> mAlbum;
    private RecyclerAlbumAdapter mRecycAdapter;
    /**
     * Sent as "count" only by loadMore. startLoadMore's size check hard-codes the same 20, so the
     * two values must change together.
     */
    String mPageSize = "20";
    /**
     * 1-based. It is reset to 1 on refresh and raised before each load-more. It is lowered again
     * when that load returns nothing or fails.
     */
    private int mCurPage = 1;//当前页数
    XmPlayerManager mPlayerServiceManager;
    String categoryId;
    String tagname;

    /**
     * The id travels in the fragment arguments, so the framework restores it when it re-creates
     * the fragment.
     */
    public static final Fragment newInstance(String id) {
        ZjCategoryFragment fragment = new ZjCategoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_KEY, id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was created through newInstance; otherwise getArguments returns
        // null.
        key = getArguments().getString(ARG_KEY);
    }

    @Override
    protected void initData(View rootView) {
        mPlayerServiceManager = XmPlayerManager.getInstance(getActivity());
        // The listener is registered before the empty-key return, so onDestroyView's removal
        // always has a matching registration.
        mPlayerServiceManager.addPlayerStatusListener(mPlayerStatusListener);
        if (key.isEmpty()) return;
        // With no underscore, split returns a one-element array, so split[0] is always set.
        String[] split = key.split("_");
        gank_loading.setVisibility(View.VISIBLE);
        mTvLoadFailed.setVisibility(View.GONE);
        xreyclerview.setVisibility(View.GONE);
        map = new HashMap<>();
        // split is never null. The length check only decides whether a tag part exists, and
        // tagname otherwise stays null and is put into the map as a null value.
        if (split != null && split.length > 1) {
            tagname = split[1];
        }
        categoryId = split[0];
        map.put("category_id", categoryId);
        map.put("tag_name", tagname);
        // Only this first request sends sort and omits count. The requests from loadMore send
        // count instead of sort.
        map.put("sort", "desc");
        map.put("calc_dimension", 1 + "");
        map.put("page", String.valueOf(mCurPage));
        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(@Nullable AlbumList albumList) {
                // A null response or an empty album list is shown as "no data" rather than as an
                // error.
                if (albumList != null && albumList.getAlbums() != null && albumList.getAlbums().size() > 0) {
                    gank_loading.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.GONE);
                    xreyclerview.setVisibility(View.VISIBLE);
                    mAlbum = albumList.getAlbums();
                    try {
                        //设置适配器
                        mRecycAdapter = new RecyclerAlbumAdapter(getActivity(), mAlbum, mPlayerServiceManager);
                        //设置分割线
                        xreyclerview.setItemDecoration(R.drawable.list_line);
                        //设置item的点击事件
                        mRecycAdapter.setItemClickListener(new RecyclerAlbumAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // Guards against a position past the end of the list, for example
                                // after a refresh has just cleared it.
                                if (mAlbum.size() > position) {
                                    Album album = mAlbum.get(position);
                                    Intent intent = new Intent(getActivity(), ZjInfoAct.class);
                                    intent.putExtra("album", album);
                                    startActivity(intent);
                                }
                            }
                        });
                        xreyclerview.setAdapter(mRecycAdapter);
                    } catch (Exception e) {
                    }
                } else {
                    gank_loading.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.VISIBLE);
                    xreyclerview.setVisibility(View.GONE);
                    mTvLoadFailed.setText("没有获取到电台数据");
                }
            }

            @Override
            public void onError(int code, String message) {
                // Shows the SDK's message in place of the list and hides the spinner.
                xreyclerview.setVisibility(View.GONE);
                mTvLoadFailed.setVisibility(View.VISIBLE);
                gank_loading.setVisibility(View.GONE);
                mTvLoadFailed.setText(message);
            }
        });
    }

    @Override
    protected void initListener() {
        //xrecyclerview列表监听事件
        xreyclerview.setListener(new XrecyclerView.xAdapterListener() {

            @Override
            public void startRefresh() {
                // Load-more is stopped first so the two loading states never run at once. The page
                // is then reset so loadMore fetches page 1 and replaces the list.
                Log.e("fragment", "start refresh");
                xreyclerview.stopLoadingMore();
                mCurPage = 1;
                loadMore();
            }

            @Override
            public void startLoadMore() {
                Log.e("fragment", "start load more");
                //是否可以上拉
                if (mAlbum != null && mAlbum.size() % 20 == 0) {
                    mCurPage++;
                    loadMore();
                } else {
                    // Nothing is requested here, so the indicator that matches the current page is
                    // stopped.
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
     * 加载更多
     */
    private void loadMore() {
        // A fresh map each time, so the sort key from initData is not carried into these requests.
        map = new HashMap<String, String>();
        map.put("category_id", categoryId);
        map.put("tag_name", tagname);
        map.put("count", mPageSize);
        map.put("calc_dimension", 1 + "");
        map.put("page", String.valueOf(mCurPage));
        //加载最新数据
        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(@Nullable AlbumList albumList) {
                if (albumList != null && albumList.getAlbums() != null && albumList.getAlbums().size() > 0) {
                    // Page 1 came from a refresh, and any other page from load-more, so the
                    // matching indicator is stopped.
                    if (mCurPage == 1) {
                        xreyclerview.stopRefreshing();
                    } else {
                        xreyclerview.stopLoadingMore();
                    }
                    // A refresh replaces the contents: the list is cleared, then page 1 is added.
                    if (mCurPage == 1 && mAlbum != null) {
                        mAlbum.clear();
                    }
                    if (mAlbum != null) {
                        mAlbum.addAll(albumList.getAlbums());
                    } else {
                        // Reached when initData got no list, for example after it failed, so the
                        // response list is taken as it is.
                        mAlbum = albumList.getAlbums();
                    }
                    //设置适配器
                    if (mRecycAdapter == null) {
                        mRecycAdapter = new RecyclerAlbumAdapter(getActivity(), mAlbum, mPlayerServiceManager);
                        //设置item的点击事件
                        mRecycAdapter.setItemClickListener(new RecyclerAlbumAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (mAlbum.size() > position) {
                                    Album album = mAlbum.get(position);
                                    Intent intent = new Intent(getActivity(), ZjInfoAct.class);
                                    intent.putExtra("album", album);
                                    startActivity(intent);
                                }
                            }
                        });
                        xreyclerview.setAdapter(mRecycAdapter);
                        xreyclerview.setItemDecoration(R.drawable.list_line);
                    } else {
                        mRecycAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Stops the indicator even on an empty page, so the spinner does not keep
                    // running.
                    if (mCurPage == 1) {
                        xreyclerview.stopRefreshing();
                    } else {
                        xreyclerview.stopLoadingMore();
                    }
                    // Rolls back the increment from startLoadMore so the next attempt asks for the
                    // same page again. A refresh stays on page 1.
                    if (mCurPage > 1) mCurPage--;
                    Toast.makeText(getActivity(), "没有更多数据...", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(int code, String message) {
                // As in the empty case, a failed load-more rolls mCurPage back, so the next one
                // asks for the same page again.
                Toast.makeText(getActivity(), "没有更多数据...", Toast.LENGTH_SHORT).show();
                // On page 1 the counter is left at 1; only a load-more is rolled back.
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
        if (mPlayerServiceManager != null) {
            // The listener is removed before super, while mPlayerServiceManager and the adapter
            // are still reachable.
            mPlayerServiceManager.removePlayerStatusListener(mPlayerStatusListener);
        }
        super.onDestroyView();
    }

    /**
     * Only onSoundSwitch acts. Every other callback is left empty.
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            App.setIsPlayYesterdaySchedule(false);
            // The adapter may still be null if no list has loaded yet. When it exists, every row
            // is redrawn after the sound changes.
            if (mRecycAdapter != null) {
                mRecycAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onSoundPrepared() {
        }

        @Override
        public void onSoundPlayComplete() {
        }

        @Override
        public void onPlayStop() {
        }

        @Override
        public void onPlayStart() {
        }

        @Override
        public void onPlayProgress(int currPos, int duration) {
        }

        @Override
        public void onPlayPause() {
        }

        @Override
        public boolean onError(XmPlayerException exception) {
            return false;
        }

        @Override
        public void onBufferProgress(int progress) {
        }

        @Override
        public void onBufferingStop() {
        }

        @Override
        public void onBufferingStart() {
        }
    };
}
