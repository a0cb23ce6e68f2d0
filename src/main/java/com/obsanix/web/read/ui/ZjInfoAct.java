/*
 * Shows one album and one page of its tracks, fetched through CommonRequest. initData wires the
 * views and adapter, then either shows the album passed in the intent or first fetches it by id.
 * showAlbum then shows the collect state and loads the current page. Each page load refills
 * mTracks, which the adapter shares, and a tapped track starts playing a copy of that page. The
 * page dialog changes pages, pull-to-refresh reloads the same page, loading more is turned off,
 * and the collect and page buttons do nothing until mAlbum is set.
 */
package com.obsanix.web.read.ui;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.adpater.RecyclerTrackAdapter;
import com.obsanix.web.read.base.BaseActivity;
import com.obsanix.web.read.util.DataSqlHelper;
import com.obsanix.web.read.view.ButtomDialogView1;
import com.obsanix.web.read.view.XrecyclerView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.BatchAlbumList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 专辑详情：标题、封面、简介、收藏，以及按页（每页20条）显示的声音列表。
 * Started with the Parcelable "album", or with the long "albumId" and optionally App.TRACK_PAGE.
 */
public class ZjInfoAct extends BaseActivity {

    Toolbar toolbar;
    ImageView iv_cover;
    TextView tv_title;
    TextView tv_intro;
    Button btn_collect;
    TextView tv_page;
    XrecyclerView xreyclerview;
    TextView mTvLoadFailed;
    ProgressBar gank_loading;

    /**
     * Null until the intent or loadAlbum supplies it; the buttons check it.
     */
    Album mAlbum;
    /**
     * Key for the collection and history records and for track requests; 0 when the intent has
     * neither album nor albumId.
     */
    long albumId;
    /**
     * Page number sent to the server, starting at 1; set from the intent or the page dialog.
     */
    private int mCurPage = 1;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<Track> mTracks = new ArrayList<>();
    RecyclerTrackAdapter mRecycAdapter;
    XmPlayerManager mPlayerManager;

    @Override
    public int getLayoutRes() {
        return R.layout.act_zjinfo;
    }

    @Override
    protected void initData() {
        toolbar = (Toolbar) findViewById(R.id.widget_toolbar);
        iv_cover = (ImageView) findViewById(R.id.iv_cover);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_intro = (TextView) findViewById(R.id.tv_intro);
        btn_collect = (Button) findViewById(R.id.btn_collect);
        tv_page = (TextView) findViewById(R.id.tv_page);
        xreyclerview = (XrecyclerView) findViewById(R.id.xreyclerview);
        mTvLoadFailed = (TextView) findViewById(R.id.gank_load_failed_tv);
        gank_loading = (ProgressBar) findViewById(R.id.gank_loading);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPlayerManager = XmPlayerManager.getInstance(this);
        mRecycAdapter = new RecyclerTrackAdapter(this, mTracks, mPlayerManager);
        mRecycAdapter.setItemClickListener(new RecyclerTrackAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                playTrack(position);
            }
        });
        xreyclerview.setItemDecoration(R.drawable.list_line);
        xreyclerview.setAdapter(mRecycAdapter);

        Intent intent = getIntent();
        // Defaults to page 1; playTrack passes the page on under the same key.
        mCurPage = intent.getIntExtra(App.TRACK_PAGE, 1);
        // A passed album skips the request for its details.
        mAlbum = intent.getParcelableExtra("album");
        if (mAlbum != null) {
            albumId = mAlbum.getId();
            showAlbum();
        } else {
            albumId = intent.getLongExtra("albumId", 0);
            loadAlbum();
        }
    }

    /** Gets the album by its id alone. */
    private void loadAlbum() {
        Map<String, String> map = new HashMap<>();
        // A batch request for a single id, so only the first album returned is used; an empty
        // answer shows the no-album text.
        map.put("ids", String.valueOf(albumId));
        CommonRequest.getBatch(map, new IDataCallBack<BatchAlbumList>() {
            @Override
            public void onSuccess(@Nullable BatchAlbumList albumList) {
                if (albumList != null && albumList.getAlbums() != null && albumList.getAlbums().size() > 0) {
                    mAlbum = albumList.getAlbums().get(0);
                    showAlbum();
                } else {
                    showFailed(getString(R.string.zj_no_album));
                }
            }

            @Override
            public void onError(int code, String message) {
                showFailed(message);
            }
        });
    }

    private void showAlbum() {
        toolbar.setTitle(mAlbum.getAlbumTitle());
        tv_title.setText(mAlbum.getAlbumTitle());
        tv_intro.setText(mAlbum.getAlbumIntro());
        Glide.with(this).load(mAlbum.getCoverUrlLarge()).into(iv_cover);
        // The collect state comes from local records before the tracks start loading.
        showCollect();
        loadTracks();
    }

    private void showCollect() {
        btn_collect.setText(DataSqlHelper.isZjHasCollect(albumId) ? R.string.zj_collected : R.string.zj_collect);
    }

    /** Loads page mCurPage (20 tracks) in place of the shown list. */
    private void loadTracks() {
        gank_loading.setVisibility(View.VISIBLE);
        mTvLoadFailed.setVisibility(View.GONE);
        Map<String, String> map = new HashMap<>();
        // Tracks come in ascending order, 20 to a page, so page 3 holds tracks 41 to 60 of that
        // order.
        map.put("album_id", String.valueOf(albumId));
        map.put("sort", "asc");
        map.put("page", String.valueOf(mCurPage));
        map.put("count", "20");
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(@Nullable TrackList trackList) {
                // Stops the refresh indicator on both outcomes, since pull-to-refresh also calls
                // loadTracks.
                xreyclerview.stopRefreshing();
                if (trackList != null && trackList.getTracks() != null && trackList.getTracks().size() > 0) {
                    gank_loading.setVisibility(View.GONE);
                    xreyclerview.setVisibility(View.VISIBLE);
                    // The shown page is replaced, not appended to.
                    mTracks.clear();
                    mTracks.addAll(trackList.getTracks());
                    mRecycAdapter.notifyDataSetChanged();
                    // Shows the current page against the total page count the server reports.
                    tv_page.setText(getString(R.string.zj_page, mCurPage, trackList.getTotalPage()));
                } else {
                    // An empty page counts as a failure and hides the list.
                    showFailed(getString(R.string.zj_no_track));
                }
            }

            @Override
            public void onError(int code, String message) {
                xreyclerview.stopRefreshing();
                showFailed(message);
            }
        });
    }

    /**
     * Serves album and track failures alike; the message from onError is shown as given.
     */
    private void showFailed(String message) {
        gank_loading.setVisibility(View.GONE);
        xreyclerview.setVisibility(View.GONE);
        mTvLoadFailed.setVisibility(View.VISIBLE);
        mTvLoadFailed.setText(message);
    }

    /** Plays the shown page from the tapped track and opens the player at this page. */
    private void playTrack(int position) {
        // Skips a position beyond the current list.
        if (position >= mTracks.size()) return;
        // The player gets a copy, so the next page load clearing mTracks leaves the playing list
        // as it was.
        mPlayerManager.playList(new ArrayList<>(mTracks), position);
        // Playing a track records the album in history.
        DataSqlHelper.addZjHistoryData(albumId);
        Intent intent = new Intent(this, PlayRadioAct.class);
        intent.putExtra(App.RADIO_NAME, mTracks.get(position).getTrackTitle());
        intent.putExtra(App.TRACK_PAGE, mCurPage);
        startActivity(intent);
    }

    @Override
    protected void initListener() {
        btn_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlbum == null) return;
                // Toggles the local collection record, then reads it again to relabel the button.
                if (DataSqlHelper.isZjHasCollect(albumId)) {
                    DataSqlHelper.deleteZjCollectedData(albumId);
                } else {
                    DataSqlHelper.addZjCollectedData(albumId);
                }
                showCollect();
            }
        });
        tv_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAlbum == null) return;
                // Offers pages based on the album's track count; the chosen page replaces mCurPage
                // and is loaded.
                ButtomDialogView1 dialog = new ButtomDialogView1(ZjInfoAct.this, true, true,
                        (int) mAlbum.getIncludeTrackCount(), true);
                dialog.setUpdateInterface(new ButtomDialogView1.UpdateInterface() {
                    @Override
                    public void refreshData(int page, String title) {
                        mCurPage = page;
                        loadTracks();
                    }
                });
                dialog.show();
            }
        });
        xreyclerview.setListener(new XrecyclerView.xAdapterListener() {
            @Override
            public void startRefresh() {
                // Refresh reloads the current page, not page 1.
                loadTracks();
            }

            @Override
            public void startLoadMore() {
                // Other pages are picked through the page dialog.
                xreyclerview.stopLoadingMore();
            }
        });
    }
}
