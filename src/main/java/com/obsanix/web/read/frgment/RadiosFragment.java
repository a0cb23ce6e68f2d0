/*
 * Shows a radio tab that requests five ranked stations and up to five collected and five recently
 * played stations, and drives a mini player bar for live playback through the player SDK. initData
 * configures the request and player singletons, registers the status and ad listeners, wires row
 * taps to playLiveRadioForSDK, and then starts the three asynchronous loads. Each load fills its
 * own list on success and creates or refreshes a RadioAdapter for it, or hides its section on
 * failure. Only the player listener writes the shared radioId and radioName fields, and the
 * control bar, collect and play buttons read them to tell whether anything has been chosen. Every
 * adapter row is compared with the player's current sound each time it is bound, so sound switches
 * call notifyDataSetChanged to move the playing indicator.
 */
package com.obsanix.web.read.frgment;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseFragment;
import com.obsanix.web.read.data.CollectedData;
import com.obsanix.web.read.data.HistoryData;
import com.obsanix.web.read.reciver.MyPlayerReceiver;
import com.obsanix.web.read.ui.CityRadioAct;
import com.obsanix.web.read.ui.MainActivity;
import com.obsanix.web.read.ui.MoreRadioAct;
import com.obsanix.web.read.ui.PlayRadioAct;
import com.obsanix.web.read.ui.RadioCategoryAct;
import com.obsanix.web.read.ui.SearchKeyAct;
import com.obsanix.web.read.util.DataSqlHelper;
import com.obsanix.web.read.util.ToolUtil;
import com.obsanix.web.read.util.Util;
import com.obsanix.web.read.view.ListViewForScrollView;
import com.obsanix.web.read.view.MusicView;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioList;
import com.ximalaya.ting.android.opensdk.model.live.radio.RadioListById;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.BaseUtil;
import com.ximalaya.ting.android.opensdk.util.Logger;
import com.ximalaya.ting.android.opensdk.util.NetworkType;
import com.ximalaya.ting.android.sdkdownloader.XmDownloadManager;
import com.ximalaya.ting.android.sdkdownloader.http.RequestParams;
import com.ximalaya.ting.android.sdkdownloader.http.app.RequestTracker;
import com.ximalaya.ting.android.sdkdownloader.http.request.UriRequest;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.xutils.x;

/**
 * Fragment for the radio tab. BaseFragment supplies the layout through getLayoutRes, then calls
 * initData and initListener after the ButterKnife views are bound.
 */
public class RadiosFragment extends BaseFragment {
    private static String TAG = "RadiosFragment";
    @BindView(R.id.collectListview)
    ListViewForScrollView collectListview;
    /**
     * Created on the first successful collect load and kept for later loads, which only refresh
     * it; long-press deletes on the collect list also go through it.
     */
    private RadioAdapter collectRadioAdapter;
    @BindView(R.id.histoyListview)
    ListViewForScrollView histoyListview;
    @BindView(R.id.iv_cellect)
    ImageView iv_cellect;
    @BindView(R.id.ll_collect)
    LinearLayout ll_collect;
    @BindView(R.id.ll_hot)
    LinearLayout ll_hot;
    @BindView(R.id.ll_jilu)
    LinearLayout ll_jilu;
    @BindView(R.id.play_or_pause)
    ImageView mBtnPlay;
    private Context mContext;
    /**
     * One list object for the life of the fragment: the history adapter keeps a reference to it,
     * so loads clear and refill it in place and never replace it.
     */
    private List<Radio> mHistoyRadios = new ArrayList();
    @BindView(R.id.hotListview)
    ListViewForScrollView mListView;
    /**
     * Guards loadRadios against overlapping rank requests; set before the request and cleared in
     * both of its callbacks.
     */
    private boolean mLoading = false;
    /**
     * Shared in place with collectRadioAdapter, in the same way as mHistoyRadios.
     */
    private List<Radio> mCollectRadios = new ArrayList();
    private RadioAdapter histroyRadioAdapter;
    private RadioAdapter mRadioAdapter;
    /**
     * Backing list for the hot list and its adapter; row clicks index into it by position.
     */
    private List<Radio> mRadios = new ArrayList();
    @BindView(R.id.buffering_progress)
    ProgressBar mProgress;
    @BindView(R.id.message)
    TextView mTextView;
    @BindView(R.id.time)
    TextView mTime;
    private boolean mUpdateProgress = true;
    @BindView(R.id.sound_cover)
    MusicView mSoundCover;
    private XmPlayerManager mPlayerServiceManager;
    /**
     * Zero until the player reports a sound, and used by onClick as the "nothing chosen yet" test;
     * set from the Track, Schedule or Radio that is currently playing.
     */
    private long radioId;
    /**
     * Set only in onPlayProgress: null for a Track, and the station name for a Schedule or Radio.
     * The control bar falls back to the time text when it is empty.
     */
    String radioName;
    @BindView(R.id.act_solution_4_sv)
    ScrollView scrollView;
    @BindView(R.id.tv_title)
    TextView textView;
    /**
     * Reused for the category screens on every click, so extras from one click stay on the intent
     * until a later click overwrites them.
     */
    Intent intent;
    /**
     * Reused by the three "more" buttons; each of them sets all three extras it uses, so no value
     * is left over from an earlier click.
     */
    Intent moreIntent;

    /**
     * 初始化界面
     */
    @Override
    protected void initData(View view) {

        textView.setText("电台");
        // Runs first so that CommonRequest has its key, pack id and secret before loadRadios and
        // the other two loads at the end of this method send requests.
        initXimalay();
        intent = new Intent(getActivity(), RadioCategoryAct.class);
        moreIntent = new Intent(getActivity(), MoreRadioAct.class);
        mContext = getActivity();
        // Starts the scroll view at its top.
        scrollView.smoothScrollTo(0, 0);
        mPlayerServiceManager = XmPlayerManager.getInstance(mContext);
        // The notification opens MainActivity and is handed to the player manager at init.
        Notification initNotification = XmNotificationCreater.getInstanse(getActivity()).initNotification(getActivity(), MainActivity.class);

        // The current time in milliseconds is cast to int, so only its low 32 bits become the
        // notification id passed to init.
        mPlayerServiceManager.init((int) System.currentTimeMillis(), initNotification);
        // Both listeners stay registered until onDestroyView removes them; until then they update
        // this fragment's bound views.
        mPlayerServiceManager.addPlayerStatusListener(mPlayerStatusListener);
        mPlayerServiceManager.addAdsStatusListener(mAdsListener);
        // Marks that the listeners are attached, so onResume skips its refresh block.
        isHasListener = true;
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes mRadios directly, because the hot adapter is built over that
                // same list.
                Radio radio = mRadios.get(position);
                // The two -1 arguments are passed as is to the SDK call for every list.
                mPlayerServiceManager.playLiveRadioForSDK(radio, -1, -1);
                // Only a tap on the hot list records history; taps on history or collected rows
                // play without adding a record.
                DataSqlHelper.addHistoryData(radio.getDataId());
            }
        });
        histoyListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Radio radio = mHistoyRadios.get(position);
                mPlayerServiceManager.playLiveRadioForSDK(radio, -1, -1);
            }
        });
        collectListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Radio radio = mCollectRadios.get(position);
                mPlayerServiceManager.playLiveRadioForSDK(radio, -1, -1);
            }
        });
        // The history and hot sections start hidden, and their load callbacks show them again only
        // when the server returns radios.
        ll_jilu.setVisibility(View.GONE);
        ll_hot.setVisibility(View.GONE);
        // The three loads are asynchronous and independent, so their sections can appear in any
        // order.
        loadRadios();

        loadCollectData();

        loadHistoryData();
    }

    /**
     * Configures the request singleton, builds a download manager outside the player process, and
     * sets notification button intents inside the player process.
     */
    private void initXimalay() {
        // getExternalFilesDir can return null when external storage is not available, and the next
        // line calls a method on the result.
        final File file = getActivity().getExternalFilesDir("mp3");
        String savePath = file.getAbsolutePath();
        CommonRequest instanse = CommonRequest.getInstanse();
        instanse.setAppkey("YOUR_APP_KEY");
        instanse.setPackid("YOUR_PACK_ID");
        instanse.init(getActivity().getApplication(), "YOUR_APP_SECRET");
        // The download manager is built only in the main process, with one download thread, 15
        // second timeouts, up to three retries and progress callbacks at most every 1000 ms.
        if (!BaseUtil.isPlayerProcess(getActivity().getApplication())) {
            XmDownloadManager.Builder(getActivity().getApplication()).maxDownloadThread(1)
                    .maxSpaceSize(Long.MAX_VALUE)
                    .connectionTimeOut(15000)
                    .readTimeOut(15000)
                    .fifo(false)
                    .maxRetryCount(3)
                    .progressCallBackMaxTimeSpan(1000)
                    .requestTracker(this.requestTracker)
                    .savePath(savePath)
                    .create();
        }
        // Runs only when the process name contains ":player". The next and previous buttons get
        // null PendingIntents, while close and pause/start send broadcasts to MyPlayerReceiver.
        if (BaseUtil.getCurProcessName(getActivity().getApplication()).contains(":player")) {
            XmNotificationCreater instanse1 = XmNotificationCreater.getInstanse(getActivity().getApplication());
            PendingIntent pendingIntent = null;
            instanse1.setNextPendingIntent(pendingIntent);
            instanse1.setPrePendingIntent(pendingIntent);
            Intent closeIntent = new Intent(MyPlayerReceiver.ACTION_CLOSE);
            closeIntent.setClass(getActivity().getApplication(), MyPlayerReceiver.class);
            // Close and pause/start both use request code 0, but their actions differ, so they
            // stay two separate PendingIntents and neither replaces the other.
            instanse1.setClosePendingIntent(PendingIntent.getBroadcast(getActivity().getApplication(), 0, closeIntent, 0));
            Intent pauseStartIntent = new Intent(MyPlayerReceiver.ACTION_PAUSE_START);
            pauseStartIntent.setClass(getActivity().getApplication(), MyPlayerReceiver.class);
            instanse1.setStartOrPausePendingIntent(PendingIntent.getBroadcast(getActivity().getApplication(), 0, pauseStartIntent, 0));
        }
    }

    /**
     * Passed to the download manager; every callback only logs the request and its outcome.
     */
    private RequestTracker requestTracker = new RequestTracker() {
        public void onWaiting(RequestParams requestParams) {
            Logger.log("TingApplication : onWaiting " + requestParams);
        }

        public void onStart(RequestParams requestParams) {
            Logger.log("TingApplication : onStart " + requestParams);
        }

        public void onRequestCreated(UriRequest uriRequest) {
            Logger.log("TingApplication : onRequestCreated " + uriRequest);
        }

        public void onSuccess(UriRequest uriRequest, Object result) {
            Logger.log("TingApplication : onSuccess " + uriRequest + "   result = " + result);
        }

        public void onRemoved(UriRequest uriRequest) {
            Logger.log("TingApplication : onRemoved " + uriRequest);
        }

        public void onCancelled(UriRequest uriRequest) {
            Logger.log("TingApplication : onCanclelled " + uriRequest);
        }

        public void onError(UriRequest uriRequest, Throwable error, boolean isCallbackError) {
            Logger.log("TingApplication : onError " + uriRequest + "   ex = " + error + "   isCallbackError = " + isCallbackError);
        }

        public void onFinished(UriRequest uriRequest) {
            Logger.log("TingApplication : onFinished " + uriRequest);
        }
    };

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the hot and history adapters only while the listeners are marked as not
        // attached. initData and this block are the only places that set the flag, and both set it
        // to true.
        if (mPlayerServiceManager != null  && ! isHasListener) {

            isHasListener = true;
            if (mRadioAdapter!= null){
                mRadioAdapter.notifyDataSetChanged();
            }
            if (histroyRadioAdapter!= null){
                histroyRadioAdapter.notifyDataSetChanged();
            }
        }

        // Sets the status bar color on every resume, because another screen may have changed it.
        Util.setStatusBarColor(getActivity(), R.color.colorPrimary);
    }

    /**
     * Maps player events onto the bar: play/pause icon, cover animation, buffering spinner, title
     * and time text, and the shared radioId and radioName.
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {
        public boolean onError(XmPlayerException xmPlayerException) {
            Log.i(TAG, "XmPlayerException = onError " + xmPlayerException.getMessage());
            System.out.println("MainFragmentActivity.onError   " + xmPlayerException);
            // Any error shows the play icon and stops the cover animation. The toast appears only
            // when the network check reports no connection.
            mBtnPlay.setImageResource(R.drawable.widget_main_paly);
            if (mSoundCover != null) {
                mSoundCover.stopMusic();
            }
            if (!NetworkType.isConnectTONetWork(getActivity())) {
                Toast.makeText(getActivity(), "没有网络导致停止播放", Toast.LENGTH_SHORT).show();
            }
            return false;
        }

        public void onPlayPause() {
            Log.i(TAG, "onPlayPause");
            mBtnPlay.setImageResource(R.drawable.widget_main_paly);
            if (mSoundCover != null) {
                mSoundCover.stopMusic();
            }
        }

        // Runs when the current sound changes. It first refreshes all three adapters so each row
        // compares itself with the new sound, then reads the sound again from the manager to
        // update the bar.
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            Log.i(TAG, "onSoundSwitch index:" + curModel);

            // The App flag is cleared on every sound switch.
            App.setIsPlayYesterdaySchedule(false);
            if (mRadioAdapter != null) {
                mRadioAdapter.notifyDataSetChanged();
            }
            if (histroyRadioAdapter != null) {
                histroyRadioAdapter.notifyDataSetChanged();
            }
            if (collectRadioAdapter != null) {
                collectRadioAdapter.notifyDataSetChanged();
            }

            // The sound is read from the manager rather than from curModel. Anything other than a
            // Track, Schedule or Radio leaves the title, cover and radioId unchanged.
            PlayableModel currSound = mPlayerServiceManager.getCurrSound();
            String trackTitle = null;
            String coverUrl = null;
            if (currSound != null) {
                if (currSound instanceof Track) {
                    Track track = (Track) currSound;
                    trackTitle = track.getTrackTitle();
                    radioId = track.getRadioId();
                    coverUrl = track.getCoverUrlLarge();
                } else if (currSound instanceof Schedule) {
                    Schedule schedule = (Schedule) currSound;
                    trackTitle = schedule.getRelatedProgram().getProgramName();
                    coverUrl = schedule.getRelatedProgram().getBackPicUrl();
                    radioId = schedule.getRadioId();
                } else if (currSound instanceof Radio) {
                    Radio radio = (Radio) currSound;
                    trackTitle = radio.getRadioName();
                    coverUrl = radio.getCoverUrlLarge();
                    radioId = radio.getDataId();
                }

                mTextView.setText(trackTitle);

                // The collect icon follows the new radioId. For example, a switch to a station
                // whose id is stored in the collected table shows the filled icon.
                if (DataSqlHelper.isHasCollect(radioId)) {
                    iv_cellect.setImageResource(R.drawable.widget_cellected);
                } else {
                    iv_cellect.setImageResource(R.drawable.widget_no_cellect);
                }

                // Glide loads the cover into mSoundCover. A null coverUrl reaches load unchanged,
                // because no branch above set it.
                Glide.with(getActivity()).load(coverUrl).into(mSoundCover);

                // The cover animation is stopped here and starts again in onPlayStart once
                // playback begins.
                if (mSoundCover != null) {
                    mSoundCover.stopMusic();
                }
            }
        }

        // Pairs with onBufferingStart to hide the spinner; onSoundPrepared also hides it.
        public void onBufferingStop() {
            mProgress.setVisibility(View.GONE);
        }

        public void onBufferProgress(int percent) {
            System.out.println("MainFragmentActivity.onBufferProgress   " + percent);
        }

        // Called as playback moves. It recomputes the title and radioName each time, so the bar
        // and the control-bar extra follow the current sound.
        public void onPlayProgress(int currPos, int duration) {
            PlayableModel currSound = mPlayerServiceManager.getCurrSound();
            String title = "";
            if (currSound != null) {
                if (currSound instanceof Track) {
                    title = ((Track) currSound).getTrackTitle();
                    // A Track clears radioName, so the zero-position branch below shows null text
                    // and the control bar falls back to mTime's text.
                    radioName = null;
                } else if (currSound instanceof Schedule) {
                    Schedule schedule = (Schedule) currSound;
                    title = schedule.getRelatedProgram().getProgramName();
                    radioName = schedule.getRadioName();
                    // Only the Schedule branch also updates radioId here; the other types rely on
                    // onSoundSwitch for it.
                    radioId = schedule.getRadioId();
                } else if (currSound instanceof Radio) {
                    title = ((Radio) currSound).getRadioName();
                    radioName = title;
                }
            }
            mTextView.setText(title);
            // While position or duration is zero, as in live radio, the time field shows the radio
            // name instead. A track has no radio name.
            if (currPos == 0 || duration == 0) {
                mTime.setText(radioName);
                return;
            }
            // With both values non-zero, the time reads "[position/duration]", each part formatted
            // by ToolUtil.formatTime.
            mTime.setText("[" + ToolUtil.formatTime(currPos) + "/" + ToolUtil.formatTime(duration) + "]");
        }

        public void onSoundPrepared() {
            Log.i(TAG, "onSoundPrepared");
            mProgress.setVisibility(View.GONE);
        }

        public void onSoundPlayComplete() {
            Log.i(TAG, "onSoundPlayComplete");
            mBtnPlay.setImageResource(R.drawable.widget_main_paly);
            if (mSoundCover != null) {
                mSoundCover.stopMusic();
            }
        }

        public void onPlayStop() {
            Log.i(TAG, "onPlayStop");
            mBtnPlay.setImageResource(R.drawable.widget_main_paly);
            if (mSoundCover != null) {
                mSoundCover.stopMusic();
            }
        }

        public void onPlayStart() {
            Log.i(TAG, "onPlayStart");
            mBtnPlay.setImageResource(R.drawable.widget_main_pause);
            if (mSoundCover != null) {
                mSoundCover.playMusic();
            }
        }

        // The spinner shows while the player buffers, and onBufferingStop or onSoundPrepared hide
        // it.
        public void onBufferingStart() {
            mProgress.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Reads up to five collected rows, newest id first, joins their radio ids and asks the server
     * for the full Radio objects.
     */
    private void loadCollectData() {
        // The LitePal query orders by the local row id descending, so the most recently added
        // collections come first.
        List<CollectedData> collected = DataSupport.order("id desc").limit(5).find(CollectedData.class);
        if (collected.size() > 0) {
            // Joins ids with commas. For stored ids 12, 7 and 3 the loop builds "12,7,3," and the
            // trim below gives "12,7,3".
            String ids = "";
            for (int i = 0; i < collected.size(); i++) {
                ids = ids + collected.get(i).getRadioid() + ",";
            }
            if (ids.length() > 0) {
                // The guard always passes here, because at least one id followed by a comma was
                // appended.
                ids = ids.substring(0, ids.length() - 1);
            }
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("ids", ids);
            // The callback arrives later. If the fragment's views are gone by then, the
            // setVisibility calls still run on the old references.
            CommonRequest.getRadiosByIds(hashMap, new IDataCallBack<RadioListById>() {
                public void onSuccess(@Nullable RadioListById radioListById) {
                    // A null list or a null radios field hides the whole collect section, just as
                    // an error does.
                    if (radioListById == null || radioListById.getRadios() == null) {
                        ll_collect.setVisibility(View.GONE);
                        return;
                    }
                    ll_collect.setVisibility(View.VISIBLE);
                    mCollectRadios.clear();
                    mCollectRadios.addAll(radioListById.getRadios());
                    // The adapter is created once over mCollectRadios; later loads only notify it,
                    // because it already holds the refilled list.
                    if (collectRadioAdapter == null) {
                        collectRadioAdapter = new RadioAdapter(mCollectRadios);
                        collectListview.setAdapter(collectRadioAdapter);
                        return;
                    }
                    collectRadioAdapter.notifyDataSetChanged();
                }

                public void onError(int code, String message) {
                    ll_collect.setVisibility(View.GONE);
                }
            });
            return;
        }
        // With no local rows, only the list view is hidden; ll_collect keeps whatever visibility
        // the layout gave it.
        collectListview.setVisibility(View.GONE);
    }

    /**
     * Same flow as loadCollectData, but over HistoryData rows and the ll_jilu section.
     */
    private void loadHistoryData() {
        int count;
        // limit(5) caps the rows at five, so count below ends up equal to histories.size().
        List<HistoryData> histories = DataSupport.order("id desc").limit(5).find(HistoryData.class);
        if (histories.size() > 0) {
            if (histories.size() > 5) {
                count = 5;
            } else {
                count = histories.size();
            }
            String ids = "";
            for (int i = 0; i < count; i++) {
                ids = ids + histories.get(i).getRadioid() + ",";
            }
            if (ids.length() > 0) {
                ids = ids.substring(0, ids.length() - 1);
            }
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("ids", ids);
            CommonRequest.getRadiosByIds(hashMap, new IDataCallBack<RadioListById>() {
                public void onSuccess(@Nullable RadioListById radioListById) {
                    if (radioListById == null || radioListById.getRadios() == null) {
                        ll_jilu.setVisibility(View.GONE);
                        return;
                    }
                    ll_jilu.setVisibility(View.VISIBLE);
                    mHistoyRadios.clear();
                    mHistoyRadios.addAll(radioListById.getRadios());
                    if (histroyRadioAdapter == null) {
                        histroyRadioAdapter = new RadioAdapter(mHistoyRadios);
                        histoyListview.setAdapter(histroyRadioAdapter);
                        return;
                    }
                    histroyRadioAdapter.notifyDataSetChanged();
                }

                public void onError(int code, String message) {
                    ll_jilu.setVisibility(View.GONE);
                }
            });
            return;
        }
        histoyListview.setVisibility(View.GONE);
    }

    /**
     * Adds long-press delete dialogs to the history and collect lists. Both read the row by
     * position from the backing list when the dialog is confirmed.
     */
    @Override
    protected void initListener() {

        histoyListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                // The dialog message inserts the station name of the row that was pressed.
                new AlertDialog.Builder(getActivity()).setTitle("播放记录").setMessage("是否删除" + mHistoyRadios.get(position).getRadioName() + "的记录").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The row is removed from the list only when the helper returns 1; any
                        // other result leaves the list and the screen unchanged.
                        if (DataSqlHelper.deleteHistoryData(mHistoyRadios.get(position).getDataId()) == 1) {
                            mHistoyRadios.remove(position);
                            histroyRadioAdapter.notifyDataSetChanged();
                        }
                    }
                }).setNegativeButton("取消", null).create().show();
                // Returning true consumes the long press, so the item click listener does not also
                // start playback.
                return true;
            }
        });
        collectListview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {
                new AlertDialog.Builder(getActivity()).setTitle("取消收藏").setMessage("是否取消收藏" + mCollectRadios.get(position).getRadioName() + "?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // A result of 1 removes the row from the list. The bar's collect icon is
                        // not updated here, even when this row is the current station.
                        if (DataSqlHelper.deleteCollectedData(mCollectRadios.get(position).getDataId()) == 1) {
                            mCollectRadios.remove(position);
                            collectRadioAdapter.notifyDataSetChanged();
                            return;
                        }
                        Toast.makeText(mContext, "", Toast.LENGTH_SHORT).show();
                    }
                }).setNegativeButton("取消", null).create().show();
                return true;
            }
        });


    }

    /**
     * One ButterKnife handler for all ten clickable ids; the view id picks the branch.
     */
    @OnClick({R.id.control_bar, R.id.ll_countryRadio, R.id.ll_netRadio, R.id.ll_shengRadio, R.id.tv_jilu_more, R.id.tv_collect_more, R.id.tv_hot_more, R.id.iv_cellect, R.id.play_or_pause, R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.control_bar:
                // A non-zero radioId means the player has reported a sound. Only then does the
                // full player screen open, with a name extra from radioName or from the time text.
                if (radioId != 0) {
                    Intent intent = new Intent(getActivity(), PlayRadioAct.class);
                    if (radioName != null && !radioName.isEmpty()) {
                        intent.putExtra(App.RADIO_NAME, radioName);
                    } else {
                        // When no radio name is known, as for a track, the text in the time field
                        // is used as the name: the time text once playback has progress.
                        intent.putExtra(App.RADIO_NAME, mTime.getText().toString());
                    }
                    startActivity(intent);
                    break;
                } else {
                    Toast.makeText(getActivity(), "您还没有选择要播放的电台", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.iv_cellect:
                // Toggles the collected state of the current station. When removal returns
                // something other than 1, the icon stays filled and a failure toast is shown.
                if (radioId == 0) {
                    Toast.makeText(getActivity(), "您还没有播放的电台", Toast.LENGTH_SHORT).show();
                    return;
                } else if (DataSqlHelper.isHasCollect(radioId)) {
                    if (DataSqlHelper.deleteCollectedData(radioId) == 1) {
                        iv_cellect.setImageResource(R.drawable.widget_no_cellect);
                        Toast.makeText(getActivity(), "已取消收藏", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Adds the current station to the collected table. The collect list on this
                    // screen is not reloaded, so it updates on the next loadCollectData call.
                    DataSqlHelper.addCollectedData(radioId);
                    iv_cellect.setImageResource(R.drawable.widget_cellected);
                    Toast.makeText(getActivity(), "已收藏电台", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.play_or_pause:
                // Before any sound is reported there is nothing to resume. Afterwards the button
                // pauses or plays according to isPlaying.
                if (radioId == 0) {
                    Toast.makeText(getActivity(), "您还没有选择电台", Toast.LENGTH_SHORT).show();
                    return;
                } else if (mPlayerServiceManager.isPlaying()) {
                    mPlayerServiceManager.pause();
                    break;
                } else {
                    mPlayerServiceManager.play();
                    break;
                }
            case R.id.tv_collect_more:
                // The collect, hot and history "more" buttons open the same screen, with FRAG_FLAG
                // values 3, 2 and 1 and MY_JILU true, false and true.
                moreIntent.putExtra(App.RADIO_TYPE_NAME, "我的收藏");
                moreIntent.putExtra(App.MY_JILU, true);
                moreIntent.putExtra(App.FRAG_FLAG, 3);
                startActivity(moreIntent);
                break;
            case R.id.tv_hot_more:
                moreIntent.putExtra(App.RADIO_TYPE_NAME, "热门排行");
                moreIntent.putExtra(App.FRAG_FLAG, 2);
                moreIntent.putExtra(App.MY_JILU, false);
                startActivity(moreIntent);
                break;
            case R.id.tv_jilu_more:
                moreIntent.putExtra(App.RADIO_TYPE_NAME, "播放记录");
                moreIntent.putExtra(App.FRAG_FLAG, 1);
                moreIntent.putExtra(App.MY_JILU, true);
                startActivity(moreIntent);
                break;
            // The country and net buttons both set RADIO_TYPE, "1" or "3", on the shared intent
            // with FRAG_FLAG 1, so each click replaces the previous type.
            case R.id.ll_countryRadio:
                intent.putExtra(App.RADIO_TYPE, "1");
                intent.putExtra(App.RADIO_TYPE_NAME, "国家台");
                intent.putExtra(App.FRAG_FLAG, 1);
                startActivity(intent);
                break;
            case R.id.ll_netRadio:
                intent.putExtra(App.RADIO_TYPE_NAME, "网络台");
                intent.putExtra(App.FRAG_FLAG, 1);
                intent.putExtra(App.RADIO_TYPE, "3");
                startActivity(intent);
                break;
            case R.id.ll_shengRadio:
                // The province button opens CityRadioAct with a new intent, not the shared one.
                startActivity(new Intent(getActivity(), CityRadioAct.class));
                break;
            case R.id.iv_search:
                startActivity(new Intent(getActivity(), SearchKeyAct.class));
                break;
        }
    }

    /**
     * Tells onResume whether the listeners are attached; initData sets it when they are added.
     */
    private boolean isHasListener = false;

    @Override
    public void onDestroyView() {
        // Both listeners leave the shared player manager with this view; initData adds them to
        // the next one.
        if (mPlayerServiceManager != null ) {
            mPlayerServiceManager.removePlayerStatusListener(mPlayerStatusListener);
            mPlayerServiceManager.removeAdsStatusListener(mAdsListener);

        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * Reloads only the hot list. The collect and history sections are not refreshed by this call.
     */
    public void refresh() {
        loadRadios();
    }

    /**
     * Requests the ranked stations. A call made while an earlier request is still pending does
     * nothing.
     */
    public void loadRadios() {
        if (!mLoading) {
            mLoading = true;
            Map<String, String> hashMap = new HashMap<>();
            // The server is asked for five stations, and the adapter shows as many as come back.
            hashMap.put("radio_count", "5");
            CommonRequest.getRankRadios(hashMap, new IDataCallBack<RadioList>() {
                public void onSuccess(@Nullable RadioList radioList) {
                    // A null list or a null radios field hides the hot section and leaves mRadios
                    // as it was.
                    if (radioList == null || radioList.getRadios() == null) {
                        ll_hot.setVisibility(View.GONE);
                    } else {
                        mRadios.clear();
                        ll_hot.setVisibility(View.VISIBLE);
                        mRadios.addAll(radioList.getRadios());
                        if (mRadioAdapter == null) {
                            mRadioAdapter = new RadioAdapter(mRadios);
                            mListView.setAdapter(mRadioAdapter);
                        } else {
                            mRadioAdapter.notifyDataSetChanged();
                        }
                    }
                    // Cleared after both the success and the empty-result paths, so the next
                    // refresh can run.
                    mLoading = false;
                }

                // Errors also clear the flag; otherwise every later loadRadios call would be
                // skipped.
                public void onError(int code, String message) {
                    ll_hot.setVisibility(View.GONE);
                    mLoading = false;
                }
            });
        }

    }

    /**
     * Keeps the play button disabled while ad info is being fetched and restores it, and the track
     * cover, when the ad ends.
     */
    private IXmAdsStatusListener mAdsListener = new IXmAdsStatusListener() {
        public void onAdsStopBuffering() {
            Log.i(TAG, "onAdsStopBuffering");
        }

        public void onError(int what, int extra) {
            Log.i(TAG, "onError what:" + what + ", extra:" + extra);
            mBtnPlay.setEnabled(true);
        }

        // The pause icon is shown while an ad plays; the button is enabled again so the ad can be
        // paused.
        public void onStartPlayAds(Advertis ad, int position) {
            Log.i(TAG, "onStartPlayAds, Ad:" + ad.getName() + ", pos:" + position);
            mBtnPlay.setEnabled(true);
            mBtnPlay.setImageResource(R.drawable.widget_pause_normal);
        }

        public void onStartGetAdsInfo() {
            Log.i(TAG, "onStartGetAdsInfo");
            // Disabled while ad info is fetched and enabled again when an ad starts, finishes or
            // fails.
            mBtnPlay.setEnabled(false);
        }

        public void onGetAdsInfo(AdvertisList advertisList) {

        }

        // Once the ad finishes, the cover is reloaded from the current sound, but only when that
        // sound is a Track.
        public void onCompletePlayAds() {
            Log.i(TAG, "onCompletePlayAds");
            mBtnPlay.setEnabled(true);
            PlayableModel currSound = mPlayerServiceManager.getCurrSound();
            if (currSound != null && (currSound instanceof Track)) {
                Glide.with(getActivity()).load(((Track) currSound).getCoverUrlLarge()).into(mSoundCover);
            }
        }

        public void onAdsStartBuffering() {
            Log.i(TAG, "onAdsStartBuffering");
        }
    };

    /**
     * Adapter used for the hot, history and collect lists. Each instance holds its own list
     * reference and its own playing-indicator animation state.
     */
    class RadioAdapter extends BaseAdapter {
        /**
         * The animation currently running in this adapter, or null. Each adapter has at most one,
         * on the last row that matched the current sound.
         */
        AnimationDrawable mAnimationDrawable;
        /**
         * Position of the row whose animation was last started, so a rebind of a different
         * matching row can tell that it is a new row.
         */
        int mFirstVoicePlayItem;
        List<Radio> mRadios;
        /**
         * "#.#" keeps at most one decimal digit. For example, 25300 plays become 2.53 and are
         * shown as "2.5" with the ten-thousand unit.
         */
        DecimalFormat df;
        int mSecondVoicePlayItem;

        RadioAdapter(List<Radio> list) {
            mRadios = list;
            df = new DecimalFormat("#.#");
        }

        public int getCount() {
            return mRadios.size();
        }

        public Object getItem(int i) {
            return mRadios.get(i);
        }

        /**
         * Uses the position as the id, so ids do not stay with a Radio when the list changes.
         */
        public long getItemId(int i) {
            return (long) i;
        }

        /**
         * Binds one row and shows the playing indicator when the row matches the player's current
         * sound.
         */
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Inflates a new row and caches its children in a ViewHolder; recycled rows reuse the
            // holder from their tag.
            if (view == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.track_content, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.content = (ViewGroup) view;
                viewHolder.title = (TextView) view.findViewById(R.id.trackname);
                viewHolder.intro = (TextView) view.findViewById(R.id.intro);
                viewHolder.cover = (ImageView) view.findViewById(R.id.imageview);
                viewHolder.iv_bofang = (ImageView) view.findViewById(R.id.iv_bofang);
                viewHolder.tv_peopele = (TextView) view.findViewById(R.id.tv_peopele);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            Radio radio = mRadios.get(i);
            viewHolder.title.setText(radio.getRadioName());
            viewHolder.intro.setText("正在播放: " + radio.getProgramName());
            // The xUtils image loader fills the cover from the small cover URL.
            x.image().bind(viewHolder.cover, radio.getCoverUrlSmall());
            int radioPlayCount = radio.getRadioPlayCount();
            // Counts above 10000 are shown in units of ten thousand. Exactly 10000 takes the else
            // branch and shows "10000".
            if (radioPlayCount > 10000) {
                viewHolder.tv_peopele.setText("收听人数: " + df.format(radioPlayCount / 10000.0) + "万");
            } else {
                viewHolder.tv_peopele.setText("收听人数: " + radioPlayCount);
            }
            // The current sound is read on each bind, which is why the listener calls
            // notifyDataSetChanged on every sound switch.
            PlayableModel currSound = mPlayerServiceManager.getCurrSound();

            // Name compared with the current sound, plus the schedule's radio name and this item's radio name
            String compareName = "";
            String scheduleRadioName = "";
            String itemRadioName = "";
            String    itemName = "";

            // For a Track, the track title is compared with the row's station name.
            if (currSound instanceof Track) {

                compareName = ((Track) currSound).getTrackTitle();
                itemName = radio.getRadioName();

        } else if  (currSound instanceof Schedule) {

                // For a Schedule, the program name is compared with the row's program name,
                // falling back to the row's station name. Matching station names also count, in
                // the second branch below.
                Schedule schedule = (Schedule) currSound;
                compareName = schedule.getRelatedProgram().getProgramName();
                scheduleRadioName = schedule.getRadioName();
                itemRadioName = radio.getRadioName();
                itemName = radio.getProgramName();
                // This handles a row whose program name is empty. For example, a row with program
                // "" and station "A" compares "A" with the schedule's program name.
                if (itemName.isEmpty()){
                    itemName = radio.getRadioName();
                }
            } else if (currSound instanceof Radio) {

                // For a live Radio, the two station names are compared.
                compareName = ((Radio) currSound).getRadioName();
                itemName = radio.getRadioName();
            }


            // With no current sound, or a sound of another type, itemName stays empty and the
            // indicator is hidden.
            if (! itemName.isEmpty()) {
                if (itemName.equals(compareName)) {
                    viewHolder.iv_bofang.setVisibility(View.VISIBLE);

                    mSecondVoicePlayItem = -1;
                    // When an animation is already running, it is stopped and reset to frame 0. It
                    // restarts on this row only if this row's position differs from the last one,
                    // so binding the same position again leaves it stopped.
                    if (mAnimationDrawable != null) {
                        mAnimationDrawable.stop();
                        mAnimationDrawable.selectDrawable(0);
                        mAnimationDrawable = null;
                        if (mFirstVoicePlayItem != i) {
                            mFirstVoicePlayItem = i;
                            viewHolder.iv_bofang.setImageResource(R.drawable.lottery_animlist);
                            mAnimationDrawable = (AnimationDrawable) viewHolder.iv_bofang.getDrawable();
                            mAnimationDrawable.start();
                        }
                    } else {
                        // The first match starts the animation list on this row and records the
                        // row's position.
                        mFirstVoicePlayItem = i;
                        viewHolder.iv_bofang.setImageResource(R.drawable.lottery_animlist);
                        mAnimationDrawable = (AnimationDrawable) viewHolder.iv_bofang.getDrawable();
                        mAnimationDrawable.start();
                    }
                } else if (scheduleRadioName != null && itemRadioName != null && !scheduleRadioName.isEmpty() && !itemRadioName.isEmpty() && scheduleRadioName.equals(itemRadioName)) {
                    viewHolder.iv_bofang.setVisibility(View.VISIBLE);

                    mSecondVoicePlayItem = -1;
                    if (mAnimationDrawable != null) {
                        mAnimationDrawable.stop();
                        mAnimationDrawable.selectDrawable(0);
                        mAnimationDrawable = null;
                        if (mFirstVoicePlayItem != i) {
                            mFirstVoicePlayItem = i;
                            viewHolder.iv_bofang.setImageResource(R.drawable.lottery_animlist);
                            mAnimationDrawable = (AnimationDrawable) viewHolder.iv_bofang.getDrawable();
                            mAnimationDrawable.start();
                        }
                    } else {
                        mFirstVoicePlayItem = i;
                        viewHolder.iv_bofang.setImageResource(R.drawable.lottery_animlist);
                        mAnimationDrawable = (AnimationDrawable) viewHolder.iv_bofang.getDrawable();
                        mAnimationDrawable.start();
                    }

                } else {
                    // Rows that do not match hide the indicator, which also clears one left on a
                    // recycled view.
                    viewHolder.iv_bofang.setVisibility(View.GONE);
                }

            } else {
                viewHolder.iv_bofang.setVisibility(View.GONE);
            }
            return view;
        }

        /**
         * Row child views found once at inflation; getView fills title, intro, cover, iv_bofang
         * and tv_peopele.
         */
        public class ViewHolder {
            public CheckBox checkBox;
            public ViewGroup content;
            public ImageView cover;
            public Button downloadStatue;
            public TextView intro;
            public ImageView iv_bofang;
            public Button pause;
            public TextView status;
            public TextView title;
            public TextView tv_peopele;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.live_fragment;
    }
}
