/*
 * Shows one radio station's broadcast schedule in a list and lets the user play an entry from it.
 * The argument key is split into a radio id, an optional weekday and a mode, and these drive a
 * schedule request whose result fills the adapter. A player status listener is added when the data
 * loads and removed in onDestroyView, and keeps the adapter's highlighted row matched to the
 * player's current index.
 */
package com.obsanix.web.read.frgment;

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
import com.obsanix.web.read.adpater.ScheduleListAdapter;
import com.obsanix.web.read.base.BaseFragment;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.live.schedule.ScheduleList;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragScheduleList extends BaseFragment {
    /**
     * Bundle key for the single underscore-joined string this fragment is built from.
     */
    private static final String ARG_KEY = "radioid_and_time";
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.gank_load_failed_tv)
    TextView mTvLoadFailed;
    @BindView(R.id.gank_loading)
    ProgressBar gank_loading;
    XmPlayerManager mPlayerManager;
    ScheduleListAdapter mAdapter;
    List<Schedule> mList;
    private String key;
    String mRadioId;
    String weekDay;
    private String TAG = "FragScheduleList";
    /**
     * Picks how taps behave, as the inline note says; any value other than 0 or 1 is handled as a
     * past-day schedule in the click handler.
     */
    private int mCurrentFrag = 0;//0,直播中，1，预约直播

    /**
     * Storing the key in the arguments lets it be read again in onCreate when the fragment is
     * recreated.
     */
    public static final Fragment newInstance(String key) {
        FragScheduleList fragment = new FragScheduleList();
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
    protected void initData(View view) {
        // Example: "123_3_1" gives radio "123", weekday "3" and mode 1, while "123" gives radio
        // "123" and mode 0 and leaves weekDay null, so no weekday parameter is sent.
        String[] parts = key.split("_");
        if (parts.length > 1) {
            mRadioId = parts[0];
            weekDay = parts[1];
            mCurrentFrag = Integer.parseInt(parts[2]);
        } else {
            mRadioId = parts[0];
            mCurrentFrag = 0;
        }

        mPlayerManager = XmPlayerManager.getInstance(this.getActivity());
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
        // Only the spinner shows until the request answers, and each callback then hides it and
        // shows either the list or the failure text.
        gank_loading.setVisibility(View.VISIBLE);
        mTvLoadFailed.setVisibility(View.GONE);
        listview.setVisibility(View.GONE);
        Map<String, String> params = new HashMap<>();
        params.put("radio_id", mRadioId);
        if (weekDay != null && !weekDay.isEmpty()) {
            params.put("weekday", weekDay);
        }
        CommonRequest.getSchedules(params, new IDataCallBack<ScheduleList>() {
            @Override
            public void onSuccess(@Nullable ScheduleList scheduleList) {
                // A null result or a null inner list is shown like a failure, with fixed text in
                // place of a server message.
                if (scheduleList != null && scheduleList.getmScheduleList() != null) {
                    gank_loading.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.GONE);
                    listview.setVisibility(View.VISIBLE);
                    mList = scheduleList.getmScheduleList();
                    mAdapter = new ScheduleListAdapter(getActivity(), mList, mCurrentFrag);
                    // Seeds the highlight with the player's current index, so a row already
                    // playing is marked as soon as the list appears.
                    mAdapter.setCurrentPlayIndex(mPlayerManager.getCurrentIndex());
                    listview.setAdapter(mAdapter);
                } else {
                    gank_loading.setVisibility(View.GONE);
                    mTvLoadFailed.setVisibility(View.VISIBLE);
                    mTvLoadFailed.setText("未获取到节目列表");
                    listview.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int code, String message) {
                gank_loading.setVisibility(View.GONE);
                mTvLoadFailed.setVisibility(View.VISIBLE);
                // The server's message is shown as it comes.
                mTvLoadFailed.setText(message);
                listview.setVisibility(View.GONE);
            }

        });


    }

    @Override
    protected void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Mode 1 never plays. Mode 0 plays only rows at or before the adapter's current
                // time index; for example, index 4 allows rows 0 to 4. Other modes always play and
                // set the global yesterday flag to true.
                if (mCurrentFrag == 1) {
                    Toast.makeText(getActivity(), "节目尚未开始", Toast.LENGTH_SHORT).show();
                    return;
                } else if (mCurrentFrag == 0) {
                    if (position > mAdapter.getCurrentTimeIndex()) {//切换到播了到了的节目提示
                        Toast.makeText(getActivity(), "节目尚未开始", Toast.LENGTH_SHORT).show();
                        return;
                    }else {
                        App.setIsPlayYesterdaySchedule(false);
                    }
                } else {
                    App.setIsPlayYesterdaySchedule(true);
                }
                // The whole list goes to the player with the tapped position, not just the single
                // entry.
                mPlayerManager.playSchedule(mList, position);

            }
        });
    }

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
            // A switch can arrive before the schedule has loaded, and then there is no adapter to
            // update.
            if (mAdapter != null) {
                mAdapter.setCurrentPlayIndex(mPlayerManager.getCurrentIndex());
                mAdapter.notifyDataSetChanged();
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
            // Every player error returns false with no change to the views.
            return false;
        }
    };

    @Override
    public void onDestroyView() {
        // Removing the listener stops player callbacks from reaching this fragment's adapter after
        // its views are gone; mPlayerManager is still null if initData never ran.
        if (mPlayerManager != null) {
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
        }
        super.onDestroyView();

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.frag_schedulelist;
    }

}
