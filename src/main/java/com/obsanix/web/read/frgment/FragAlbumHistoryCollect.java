/*
 * Shows either the albums a user has played or the albums they have favourited, chosen by the
 * integer flag passed to newInstance and read back in onCreate. initData first registers a player
 * listener. Unless the flag is 0, it then reads the matching local LitePal table newest-first,
 * joins the album ids into one comma-separated string and asks the SDK's CommonRequest.getBatch
 * for the full Album objects. The callback replaces the loading spinner with either the list or
 * the failure text, and sets taps to open ZjInfoAct and long presses to open a delete dialog.
 * Pull-to-refresh repeats the same load, and onDestroyView removes the listener that initData
 * added.
 */
package com.obsanix.web.read.frgment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.adpater.RecyclerAlbumAdapter;
import com.obsanix.web.read.base.BaseFragment;
import com.obsanix.web.read.data.ZjCollectedData;
import com.obsanix.web.read.data.ZjHistoryData;
import com.obsanix.web.read.ui.ZjInfoAct;
import com.obsanix.web.read.util.DataSqlHelper;
import com.obsanix.web.read.view.XrecyclerView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;

/**
 * 有声历史/收藏
 * 说明：传入 flag 判断
 */

public class FragAlbumHistoryCollect extends BaseFragment {

    /**
     * Bound through FragAlbumHistoryCollect_ViewBinding. After every load path shown here, exactly
     * one of this list, mTvLoadFailed and gank_loading is left visible.
     */
    @BindView(R.id.xreyclerview)
    XrecyclerView xreyclerview;
    //加载失败的文字
    @BindView(R.id.failed_tv)
    TextView mTvLoadFailed;
    //加载框
    @BindView(R.id.gank_loading)
    ProgressBar gank_loading;
    //当前页
    private int mCurPage = 1;

    /**
     * Read from the fragment arguments in onCreate, so it is set before initData runs; both
     * initData and the refresh listener branch on it.
     */
    int flag;    //1:历史 其他:收藏，0时不加载

    Map<String, String> map;

    private static final String ARG_FLAG = "flag";

    /**
     * Stores the flag in the arguments Bundle rather than in a field, so onCreate can read it back
     * with getInt; getInt yields 0, which loads nothing, when the key is absent.
     */
    public static final Fragment newInstance(int flag) {
        FragAlbumHistoryCollect fragment = new FragAlbumHistoryCollect();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_FLAG, flag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.frag_zjhistorycollect;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the fragment was built through newInstance. Otherwise getArguments()
        // returns null and this line throws.
        flag = getArguments().getInt(ARG_FLAG);
    }

    /**
     * The albums on screen. The adapter is constructed from this list, the click handlers index
     * into it by adapter position, and it is replaced on each successful load.
     */
    List<Album> mAlbums;

    @Override
    protected void initData(View view) {
        // Registered before the flag-0 early return, so the listener is added for every flag;
        // onDestroyView removes it again.
        mPlayerServiceManager = XmPlayerManager.getInstance(getActivity());
        mPlayerServiceManager.addPlayerStatusListener(mPlayerStatusListener);

        if (flag == 0) return;
        // Starts in the loading state. Each outcome in the loaders hides the spinner again.
        gank_loading.setVisibility(View.VISIBLE);
        mTvLoadFailed.setVisibility(View.GONE);
        xreyclerview.setVisibility(View.GONE);
        //根据标识判断 历史/收藏
        if (flag == 1) {
            loadHistoryData();   //历史数据
        } else {
            loadCollectData();    //收藏数据
        }

    }

    /**
     * Outcomes: no history rows shows the empty text without any request; a request error shows
     * the server message; a null response or null album list shows the no-record text; otherwise
     * the list and adapter are rebuilt.
     */
    private void loadHistoryData() {
        // "id desc" puts the most recently stored records first, so the newest ids come first in
        // the joined string.
        List<ZjHistoryData> histories = DataSupport.order("id desc").find(ZjHistoryData.class); //从本地数据库中查找所有历史播放的专辑
        if (histories.size() > 0) {
            //遍历记录，把每条的albumid用逗号拼接，用于批量获取专辑
            String AlbumIds = "";
            for (int i = 0; i < histories.size(); i++) {
                ZjHistoryData history = histories.get(i);
                // Example: stored album ids 12, 7 and 30 produce "12,7,30,", which the trim below
                // turns into "12,7,30".
                AlbumIds = AlbumIds + history.getAlbumid() + ",";
            }
            // Always true here, because the list is non-empty and each pass appends a comma. The
            // guard stops substring from receiving -1 on an empty string.
            if (AlbumIds.length() > 0)
                AlbumIds = AlbumIds.substring(0, AlbumIds.length() - 1);   //去除最后的逗号
            // Declared locally, so the map field of the class is left unchanged.
            final Map<String, String> map = new HashMap<>();
            map.put("ids", AlbumIds);   //对应专辑

            // The views are updated only inside the callback methods below.
            CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
                @Override
                public void onSuccess(@Nullable BatchAlbumList batchAlbumList) {
                    if (batchAlbumList == null || batchAlbumList.getAlbums() == null) {
                        gank_loading.setVisibility(View.GONE);
                        mTvLoadFailed.setVisibility(View.VISIBLE);
                        xreyclerview.setVisibility(View.GONE);
                        mTvLoadFailed.setText("没有获取到播放记录");
                    } else {
                        gank_loading.setVisibility(View.GONE);
                        mTvLoadFailed.setVisibility(View.GONE);
                        xreyclerview.setVisibility(View.VISIBLE);
                        mAlbums = batchAlbumList.getAlbums();
                        // A new adapter is created on every successful load, including refreshes,
                        // so both click listeners are attached again each time.
                        mRecycAdapter = new RecyclerAlbumAdapter(getActivity(), mAlbums, mPlayerServiceManager);
                        xreyclerview.setItemDecoration(R.drawable.list_line);
                        mRecycAdapter.setItemClickListener(new RecyclerAlbumAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The bounds check skips a position that no longer exists in
                                // mAlbums, for example after a delete has shrunk the list.
                                if (mAlbums.size() > position) {
                                    Album album = mAlbums.get(position);
                                    Intent intent = new Intent(getActivity(), ZjInfoAct.class);
                                    intent.putExtra("album", album);
                                    startActivity(intent);
                                }
                            }
                        });
                        mRecycAdapter.setItemLongClickListener(new RecyclerAlbumAdapter.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(final int position) {
                                // Only asks for confirmation. Nothing is deleted until the
                                // positive button is pressed.
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("删除")
                                        .setMessage("是否删除《" + mAlbums.get(position).getAlbumTitle() + "》的数据")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The key passed to DataSqlHelper is the album id
                                                // from the server's Album object, not the local
                                                // record's id.
                                                long albumId = mAlbums.get(position).getId();
                                                int ret = 0;
                                                ret = DataSqlHelper.deleteZjHistoryData(albumId);
                                                // The list and its rows change only when the helper
                                                // reports exactly one deleted record. Any other
                                                // count, including 0, leaves them as they are and
                                                // shows a toast.
                                                if (ret == 1) {
                                                    mAlbums.remove(position);
                                                    mRecycAdapter.notifyDataSetChanged();
                                                } else {
                                                    Toast.makeText(getActivity(), "没有找到要删除的数据", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .create()
                                        .show();

                                // Reports every long press as handled.
                                return true;
                            }
                        });
                        xreyclerview.setAdapter(mRecycAdapter);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    gank_loading.setVisibility(View.GONE);
                    xreyclerview.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.VISIBLE);
                    // Shows the SDK's message text; the numeric code is not used.
                    mTvLoadFailed.setText(message);
                }
            });
        } else {
            // No stored history, so no request is made and the empty message is shown straight
            // away.
            gank_loading.setVisibility(View.GONE);
            xreyclerview.setVisibility(View.GONE);
            mTvLoadFailed.setVisibility(View.VISIBLE);
            mTvLoadFailed.setText("没有获取到播放记录");
        }
    }

    /**
     * Follows loadHistoryData step for step, but reads ZjCollectedData, deletes through
     * deleteZjCollectedData and uses favourite-specific messages. A change to one loader usually
     * needs the same change in the other.
     */
    private void loadCollectData() {
        List<ZjCollectedData> favourites = DataSupport.order("id desc").find(ZjCollectedData.class); //从本地数据库中查找所有收藏的专辑
        if (favourites.size() > 0) {
            //遍历记录，把每条的albumid用逗号拼接，用于批量获取专辑
            String AlbumIds = "";
            for (int i = 0; i < favourites.size(); i++) {
                ZjCollectedData favourite = favourites.get(i);
                AlbumIds = AlbumIds + favourite.getAlbumid() + ",";
            }
            if (AlbumIds.length() > 0)
                AlbumIds = AlbumIds.substring(0, AlbumIds.length() - 1);   //去除最后的逗号
            final Map<String, String> map = new HashMap<>();
            map.put("ids", AlbumIds);   //对应专辑

            CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
                @Override
                public void onSuccess(@Nullable BatchAlbumList batchAlbumList) {
                    if (batchAlbumList == null || batchAlbumList.getAlbums() == null) {
                        gank_loading.setVisibility(View.GONE);
                        mTvLoadFailed.setVisibility(View.VISIBLE);
                        xreyclerview.setVisibility(View.GONE);
                        // Shown when the server returned nothing usable. This text differs from
                        // the one shown when the local table is empty.
                        mTvLoadFailed.setText("您还没有收藏的专辑！");
                    } else {
                        gank_loading.setVisibility(View.GONE);
                        mTvLoadFailed.setVisibility(View.GONE);
                        xreyclerview.setVisibility(View.VISIBLE);
                        mAlbums = batchAlbumList.getAlbums();
                        mRecycAdapter = new RecyclerAlbumAdapter(getActivity(), mAlbums, mPlayerServiceManager);
                        xreyclerview.setItemDecoration(R.drawable.list_line);
                        mRecycAdapter.setItemClickListener(new RecyclerAlbumAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                if (mAlbums.size() > position) {
                                    Album album = mAlbums.get(position);
                                    Intent intent = new Intent(getActivity(), ZjInfoAct.class);
                                    intent.putExtra("album", album);
                                    startActivity(intent);
                                }
                            }
                        });
                        mRecycAdapter.setItemLongClickListener(new RecyclerAlbumAdapter.OnItemLongClickListener() {
                            @Override
                            public boolean onItemLongClick(final int position) {
                                new AlertDialog.Builder(getActivity())
                                        .setTitle("删除")
                                        .setMessage("是否删除《" + mAlbums.get(position).getAlbumTitle() + "》的数据")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                long albumId = mAlbums.get(position).getId();
                                                int ret = 0;
                                                // Removes the local favourite record matching this
                                                // album id. The same ret == 1 rule as in the history
                                                // delete decides whether the row disappears.
                                                ret = DataSqlHelper.deleteZjCollectedData(albumId);
                                                if (ret == 1) {
                                                    mAlbums.remove(position);
                                                    mRecycAdapter.notifyDataSetChanged();
                                                } else {
                                                    Toast.makeText(getActivity(), "没有找到要删除的数据", Toast.LENGTH_SHORT).show();

                                                }
                                            }
                                        })
                                        .setNegativeButton("取消", null)
                                        .create()
                                        .show();

                                return true;
                            }
                        });
                        xreyclerview.setAdapter(mRecycAdapter);
                    }
                }

                @Override
                public void onError(int code, String message) {
                    gank_loading.setVisibility(View.GONE);
                    xreyclerview.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.VISIBLE);
                    mTvLoadFailed.setText(message);
                }
            });
        } else {
            gank_loading.setVisibility(View.GONE);
            xreyclerview.setVisibility(View.GONE);
            mTvLoadFailed.setVisibility(View.VISIBLE);
            // Reached without any network request when the favourites table has no rows.
            mTvLoadFailed.setText("您还没有收藏任何专辑");

        }
    }

    @Override
    protected void initListener() {
        // The loaders do not show the spinner or hide the list, so during a refresh the old rows
        // stay visible until a callback replaces them.
        xreyclerview.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Any flag other than 1 reloads favourites, except 0, which loads nothing here as
                // in initData.
                if (flag == 1) {
                    loadHistoryData();
                } else if (flag != 0) {
                    loadCollectData();
                }
                //停止刷新动画
                xreyclerview.stopRefreshing();
            }
        });

    }

    private RecyclerAlbumAdapter mRecycAdapter;

    XmPlayerManager mPlayerServiceManager;

    /**
     * Only onSoundSwitch acts. The other callbacks are empty, and onError returns false.
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {

        public void onPlayStart() {
            //什么都不需要做
        }

        public void onPlayPause() {
            //什么都不需要做
        }

        public void onPlayStop() {
            //什么都不需要做
        }

        public void onSoundPlayComplete() {

        }

        public void onSoundPrepared() {

        }

        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            // Any track switch clears the App-wide yesterday-schedule flag and redraws every row.
            // The null check covers switches that arrive before any load has built an adapter, for
            // example when the flag is 0 or the request failed.
            App.setIsPlayYesterdaySchedule(false);
            if (mRecycAdapter != null)
                mRecycAdapter.notifyDataSetChanged();
        }

        @Override
        public void onBufferingStart() {

        }

        @Override
        public void onBufferingStop() {

        }

        @Override
        public void onBufferProgress(int position) {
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
    public void onDestroyView() {
        // Null only if initData never ran. Removing the listener here pairs with the add in
        // initData, so later track switches no longer reach this fragment.
        if (mPlayerServiceManager != null)
            mPlayerServiceManager.removePlayerStatusListener(mPlayerStatusListener);
        super.onDestroyView();
    }

}
