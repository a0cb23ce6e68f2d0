/*
 * Drives a playback screen for the XmPlayerManager audio player. initData sets up the toolbar, the
 * player, the sleep-timer dialog and an optional banner, and initListener maps the seek bar and
 * transport buttons to player calls. The player's status callbacks then keep the title, times,
 * seek bar, cover art and the back-listen/playlist shortcut in step, and record radioId, album and
 * mTitle, which the shortcut click reads later. A sleep-timer choice schedules a player pause and
 * starts LongRunningService, whose UPDATE_TIME_ACTION broadcasts update the timer label while the
 * receiver is registered between onResume and onPause. onDestroy detaches the listeners and
 * releases the banner.
 */
package com.obsanix.web.read.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.base.BaseActivity;
import com.obsanix.web.read.service.LongRunningService;
import com.obsanix.web.read.util.ToolUtil;
import com.obsanix.web.read.view.MusicView;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.appnotification.XmNotificationCreater;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayerException;
import com.ximalaya.ting.android.opensdk.util.NetworkType;

/**
 * Besides its own UI work, the activity is the banner's ad listener, so the
 * UnifiedBannerADListener callbacks at the end of the class show or hide rl_ad.
 */
public class PlayRadioAct extends BaseActivity implements UnifiedBannerADListener {
    private static String TAG = "PlayRadioAct";
    @BindView(R.id.widget_toolbar)
    Toolbar toolbar;
    @BindView(R.id.buffering_progress)
    ProgressBar mProgress;
    @BindView(R.id.message)
    TextView mTextView;
    @BindView(R.id.next_sound)
    ImageButton mBtnNextSound;
    @BindView(R.id.pre_sound)
    ImageButton mBtnPreSound;
    @BindView(R.id.play_or_pause)
    ImageButton mBtnPlay;
    @BindView(R.id.ltime)
    TextView mLTime;
    @BindView(R.id.rtime)
    TextView mRTime;
    @BindView(R.id.seek_bar)
    SeekBar mSeekBar;
    @BindView(R.id.tv_jm)
    TextView tv_jm;
    @BindView(R.id.iv_htAlist)
    ImageView iv_htAlist;
    @BindView(R.id.sound_cover)
    MusicView mSoundCover;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.ll_huiting)
    LinearLayout ll_huiting;

    @BindView(R.id.rl_ad)
    RelativeLayout rl_ad;
    /**
     * Banner view created lazily by getBanner, and destroyed in onDestroy.
     */
    UnifiedBannerView bv;
    /**
     * 后台服务广播
     */
    UpdateTimeReceiver updateTimeReceiver;
    /**
     * Sleep-timer durations in seconds, indexed like the dialog items in showListDialog: 1 * 60 *
     * 10 = 600 s is the "10分钟" entry and 6 * 60 * 10 = 3600 s is "60分钟". Index 0 means no timer.
     */
    final int[] itemsTime = new int[]{0, 1 * 60 * 10, 2 * 60 * 10, 3 * 60 * 10, 6 * 60 * 10, 9 * 60 * 10};
    AlertDialog.Builder listDialog;
    Intent intent;

    /**
     * 是否更新播放进度
     */
    private boolean mUpdateProgress = true;
    /**
     * 播放器
     */
    XmPlayerManager mPlayerManager;
    /**
     * 标题
     */
    private String mTitle;
    /**
     * 是否有图片
     */
    private boolean isHasImg = false;
    /**
     * 回听数据id
     */
    private long radioId = 0;
    /**
     * 专辑id
     */
    private long album = 0;
    /**
     * Built once in initData and reused, so the LONG_TIME extra put by each timer choice replaces
     * the previous one on the same intent.
     */
    Intent mServiceIntent;
    boolean running = false;
    /**
     * List page passed through to ZjInfoAct. Stays 1 unless the launching intent carries
     * App.TRACK_PAGE.
     */
    private int page=1;

    @Override
    protected void initData() {
        // Extras may be absent, so the title falls back to the app name and page keeps its
        // default.
        Bundle extras = getIntent().getExtras();
        tv_time.setText("定时");
        if (extras != null) {
            toolbar.setTitle(extras.getString(App.RADIO_NAME));
        } else {
            toolbar.setTitle(getString(R.string.app_name));
        }
        if(extras != null && extras.containsKey(App.TRACK_PAGE)){
            page=extras.getInt(App.TRACK_PAGE);
        }
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must exist before any timer choice, because the dialog's click handler starts and stops
        // the service with this intent.
        mServiceIntent = new Intent(PlayRadioAct.this, LongRunningService.class);
        initXmla();
        showListDialog();
        // The banner is loaded only when App.isShowAd is set. Otherwise rl_ad keeps whatever
        // visibility the layout gives it.
        if (App.isShowAd) {
            rl_ad.setVisibility(View.VISIBLE);
            getBanner().loadAD();
        }
    }

    /**
     * Returns the cached banner if one was already built. Otherwise it creates a new one with this
     * activity as its listener and adds it to rl_ad, so repeated calls never add a second view.
     */
    private UnifiedBannerView getBanner() {
        if (this.bv != null) {
            return this.bv;
        }
        if (this.bv != null) {
            rl_ad.removeView(this.bv);
            this.bv.destroy();
        }
        this.bv = new UnifiedBannerView(this, "YOUR_BANNER_POS_ID", this);
        rl_ad.addView(this.bv, getUnifiedBannerLayoutParams());
        return this.bv;
    }

    /**
     * Sizes the banner to the full screen width at a 6.4:1 ratio. For example, a 1080-pixel-wide
     * screen gives a height of round(1080 / 6.4) = round(168.75) = 169.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams() {
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(((float) screenSize.x) / 6.4f));
    }

    @Override
    protected void initListener() {
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            // Stops onPlayProgress from moving the thumb while the user drags it, so the finger
            // position is not overwritten by playback ticks.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mUpdateProgress = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent only on release, as a fraction of the bar. For example,
                // progress 25 on a max of 100 seeks to 0.25 of the sound. Updates resume only
                // after the seek is issued.
                mPlayerManager.seekToByPercent(((float) seekBar.getProgress()) / seekBar.getMax());
                mUpdateProgress = true;
            }
        });
        mBtnPreSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerManager.playPre();
            }
        });

        mBtnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("MainFragmentActivity.onClick   " + mPlayerManager.isPlaying());
                // The player's current state decides the toggle. The icon itself changes later, in
                // onPlayStart, onPlayPause and the other status callbacks.
                if (mPlayerManager.isPlaying()) {
                    mPlayerManager.pause();
                } else {
                    mPlayerManager.play();
                }
            }
        });
        mBtnNextSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayerManager.playNext();
            }
        });
    }

    private void initXmla() {
        mPlayerManager = XmPlayerManager.getInstance(this);
        XmNotificationCreater mXmNotificationCreater = XmNotificationCreater.getInstanse(this);
        Notification notification = mXmNotificationCreater.initNotification(getApplicationContext(), MainActivity.class);
        // The notification id is the low 32 bits of the current time, cast to int.
        mPlayerManager.init((int) System.currentTimeMillis(), notification);
        mPlayerManager.addPlayerStatusListener(mPlayerStatusListener);
        mPlayerManager.addAdsStatusListener(mAdsListener);
        // The listener removes itself on the first connection, so list play mode is set once per
        // initXmla call and not on later reconnects.
        mPlayerManager.addOnConnectedListerner(new XmPlayerManager.IConnectListener() {
            @Override
            public void onConnected() {
                mPlayerManager.removeOnConnectedListerner(this);
                mPlayerManager.setPlayMode(XmPlayListControl.PlayMode.PLAY_MODEL_LIST);
            }
        });
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    @OnClick({R.id.ll_huiting, R.id.ll_dtime})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_huiting:
                // A radio id takes priority: when both ids are set, the back-listen schedule list
                // opens instead of the album page. When neither is set, the click does nothing.
                if (radioId != 0) {
                    intent = new Intent(PlayRadioAct.this, ScheduleListAct.class);
                    intent.putExtra(App.RADIO_ID, radioId);
                    // mTitle holds the radio name for Schedule models, not the program name shown
                    // on screen, so ScheduleListAct receives the station name.
                    intent.putExtra(App.RADIO_NAME, mTitle);
                    startActivity(intent);
                } else if (album != 0) {
                    Intent albumIntent = new Intent(PlayRadioAct.this, ZjInfoAct.class);
                    albumIntent.putExtra("albumId", album);
                    albumIntent.putExtra(App.TRACK_PAGE,page);
                    startActivity(albumIntent);
                }

                break;
            case R.id.ll_dtime:
                listDialog.show();
                break;
        }
    }

    /**
     * Only builds the dialog. It is shown from onClick when ll_dtime is tapped.
     */
    private void showListDialog() {
        final String[] items = {"关闭定时", "10分钟", "20分钟", "30分钟", "60分钟", "90分钟"};
        listDialog = new AlertDialog.Builder(PlayRadioAct.this);
        listDialog.setTitle("定时关闭");

        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // "关闭定时" cancels the scheduled pause by passing 0 and stops the countdown service.
                if (which == 0) {
                    XmPlayerManager.getInstance(getApplication()).pausePlayInMillis(0);
                    stopService(mServiceIntent);
                } else {
                    // pausePlayInMillis receives an absolute wall-clock time. For the 10-minute
                    // item that is now + 600 * 1000 ms, while the service gets the plain 600
                    // seconds.
                    long time = System.currentTimeMillis() + itemsTime[which] * 1000;
                    XmPlayerManager.getInstance(getApplication()).pausePlayInMillis(time);
                    mServiceIntent.putExtra(LongRunningService.LONG_TIME, itemsTime[which]);
                    startService(mServiceIntent);
                }
            }
        });
    }

    /**
     * 播放器监听
     */
    private IXmPlayerStatusListener mPlayerStatusListener = new IXmPlayerStatusListener() {

        @Override
        public void onPlayStart() {
            Log.i(TAG, "onPlayStart");
            mBtnPlay.setImageResource(R.drawable.widget_pause);
            if (mSoundCover != null) {
                mSoundCover.playMusic();
            }
        }

        // Called repeatedly during playback, so the title, radioId and album are refreshed from
        // the current sound on every tick, not only when the sound changes.
        @Override
        public void onPlayProgress(int currPos, int duration) {
            String text = "";
            String url = null;
            PlayableModel model = mPlayerManager.getCurrSound();
            if (model != null) {
                if (model instanceof Track) {
                    Track track = (Track) model;
                    text = track.getTrackTitle();
                    mTitle = text;
                    radioId = track.getRadioId();
                    // Assumes every Track has an album object.
                    album = track.getAlbum().getAlbumId();
                    url = track.getCoverUrlLarge();
                } else if (model instanceof Schedule) {
                    Schedule schedule = (Schedule) model;
                    // For a live schedule, the displayed text is the program name while mTitle
                    // keeps the radio name.
                    text = schedule.getRelatedProgram().getProgramName();
                    mTitle = schedule.getRadioName();
                    radioId = schedule.getRadioId();
                    album = 0;
                    url = schedule.getRelatedProgram().getBackPicUrl();
                } else if (model instanceof Radio) {
                    Radio radio = (Radio) model;
                    text = radio.getRadioName();
                    mTitle = text;
                    album = 0;
                    radioId = radio.getDataId();
                    url = radio.getCoverUrlLarge();
                }

            }
            // When there is no current sound, or it is of none of the three handled types, the
            // text becomes empty while the ids keep their previous values.
            mTextView.setText(text);
            toolbar.setTitle(text);
            mLTime.setText(ToolUtil.formatTime(currPos));
            mRTime.setText(ToolUtil.formatTime(duration));
            // A zero duration skips the update and avoids dividing by zero. Otherwise the bar gets
            // a 0–100 percentage: currPos 30000 ms of 120000 ms gives 25.
            if (mUpdateProgress && duration != 0) {
                int progress = (int) ((float) (currPos * 100) / duration);
                mSeekBar.setProgress(progress);
            }
            // The same choice as in updateButtonStatus: a radio id shows the back-listen entry, an
            // album id shows the play-list entry, and with neither the shortcut is hidden but
            // keeps its space.
            if (radioId != 0) {
                ll_huiting.setVisibility(View.VISIBLE);
                tv_jm.setText("回听");
                iv_htAlist.setImageResource(R.mipmap.icon_back_listen);
            } else if (album != 0) {
                tv_jm.setText("播放列表");
                iv_htAlist.setImageResource(R.mipmap.icon_list);
                ll_huiting.setVisibility(View.VISIBLE);
            } else {
                ll_huiting.setVisibility(View.INVISIBLE);
            }
            // The cover is loaded here at most once, because nothing in this class sets isHasImg
            // back to false. After that, only onSoundSwitch loads new covers.
            if (!isHasImg) {
                isHasImg = true;
                Glide.with(PlayRadioAct.this).load(url).into(mSoundCover);
                if (mSoundCover != null) {
                    mSoundCover.playMusic();
                }
            }
        }

        // Reads the sound from the player instead of curModel, then reloads title, ids and cover,
        // and updates the prev/next buttons and shortcut.
        @Override
        public void onSoundSwitch(PlayableModel lastModel, PlayableModel curModel) {
            Log.i(TAG, "onSoundSwitch index:" + curModel);
            PlayableModel model = mPlayerManager.getCurrSound();
            String text = null;
            String coverUrlLarge = null;
            if (model != null) {
                if (model instanceof Track) {
                    Track track = (Track) model;
                    text = track.getTrackTitle();
                    mTitle = text;
                    radioId = track.getRadioId();
                    album = track.getAlbum().getAlbumId();
                    coverUrlLarge = track.getCoverUrlLarge();
                } else if (model instanceof Schedule) {
                    Schedule schedule = (Schedule) model;
                    radioId = schedule.getRadioId();
                    text = schedule.getRelatedProgram().getProgramName();
                    mTitle = schedule.getRadioName();
                    album = 0;
                    coverUrlLarge = schedule.getRelatedProgram().getBackPicUrl();
                } else if (model instanceof Radio) {
                    Radio radio = (Radio) model;
                    text = radio.getRadioName();
                    mTitle = text;
                    album = 0;
                    radioId = radio.getDataId();
                    coverUrlLarge = radio.getCoverUrlLarge();
                }
                mTextView.setText(text);
                toolbar.setTitle(text);
                Glide.with(PlayRadioAct.this).load(coverUrlLarge).into(mSoundCover);
                if (mSoundCover != null) {
                    mSoundCover.playMusic();
                }
                // Marks the cover as loaded so the next progress tick does not load it again.
                isHasImg = true;
            }
            updateButtonStatus();
        }

        @Override
        public void onSoundPlayComplete() {
            Log.i(TAG, "onSoundPlayComplete");
            mBtnPlay.setImageResource(R.drawable.widget_play_xml);
            if (mSoundCover != null) {
                mSoundCover.stopMusic();
            }
        }

        @Override
        public void onSoundPrepared() {
            Log.i(TAG, "onSoundPrepared");
            mSeekBar.setEnabled(true);
            mProgress.setVisibility(View.INVISIBLE);
        }


        @Override
        public boolean onError(XmPlayerException exception) {
            Log.i(TAG, "XmPlayerException = onError " + exception.getMessage());
            System.out.println("MainFragmentActivity.onError   " + exception);
            mBtnPlay.setImageResource(R.drawable.widget_play_xml);
            if (mSoundCover != null) {
                mSoundCover.stopMusic();
            }
            // A toast appears only when the error coincides with having no network. Any other
            // error just resets the play icon and animation.
            if (!NetworkType.isConnectTONetWork(PlayRadioAct.this)) {
                Toast.makeText(PlayRadioAct.this, "没有网络导致停止播放", Toast.LENGTH_SHORT).show();
            }
            // Returns false to the player.
            return false;
        }

        @Override
        public void onPlayPause() {
            Log.i(TAG, "onPlayPause");
            mBtnPlay.setImageResource(R.drawable.widget_play_xml);
            if (mSoundCover != null) {
                mSoundCover.stopMusic();
            }
        }

        @Override
        public void onPlayStop() {
            Log.i(TAG, "onPlayStop");
            mBtnPlay.setImageResource(R.drawable.widget_play_xml);
            if (mSoundCover != null) {
                mSoundCover.stopMusic();
            }
        }

        // Seeking is disabled while buffering and turned back on by onBufferingStop or
        // onSoundPrepared.
        @Override
        public void onBufferingStart() {
            mSeekBar.setEnabled(false);
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onBufferingStop() {
            mSeekBar.setEnabled(true);
            mProgress.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onBufferProgress(int percent) {
            // Buffered percent is drawn as the bar's secondary progress, on the same 0–100 scale
            // as the main progress.
            mSeekBar.setSecondaryProgress(percent);
            System.out.println("MainFragmentActivity.onBufferProgress   " + percent);
        }

        // Enables previous/next only when the player reports a neighbouring sound in its list,
        // then re-evaluates the shortcut from the ids just stored.
        private void updateButtonStatus() {
            if (mPlayerManager.hasPreSound()) {
                mBtnPreSound.setEnabled(true);
            } else {
                mBtnPreSound.setEnabled(false);
            }
            if (mPlayerManager.hasNextSound()) {
                mBtnNextSound.setEnabled(true);
            } else {
                mBtnNextSound.setEnabled(false);
            }

            if (radioId != 0) {
                ll_huiting.setVisibility(View.VISIBLE);
                tv_jm.setText("回听");
                iv_htAlist.setImageResource(R.mipmap.icon_back_listen);
            } else if (album != 0) {
                tv_jm.setText("播放列表");
                iv_htAlist.setImageResource(R.mipmap.icon_list);
                ll_huiting.setVisibility(View.VISIBLE);
            } else {
                ll_huiting.setVisibility(View.INVISIBLE);
            }
        }
    };
    private IXmAdsStatusListener mAdsListener = new IXmAdsStatusListener() {
        @Override
        public void onStartGetAdsInfo() {
            Log.i(TAG, "onStartGetAdsInfo");
            mBtnPlay.setEnabled(false);
            mSeekBar.setEnabled(false);
        }

        @Override
        public void onGetAdsInfo(AdvertisList advertisList) {
        }

        @Override
        public void onAdsStartBuffering() {
            Log.i(TAG, "onAdsStartBuffering");
        }

        @Override
        public void onAdsStopBuffering() {
            Log.i(TAG, "onAdsStopBuffering");
        }

        @Override
        public void onStartPlayAds(Advertis ad, int position) {
            Log.i(TAG, "onStartPlayAds, Ad:" + ad.getName() + ", pos:" + position);
            mBtnPlay.setEnabled(true);
            mBtnPlay.setImageResource(R.drawable.widget_pause);
        }

        @Override
        public void onCompletePlayAds() {
            Log.i(TAG, "onCompletePlayAds");
            mBtnPlay.setEnabled(true);
            mSeekBar.setEnabled(true);
            // The current sound is looked up but not used for any UI change.
            PlayableModel model = mPlayerManager.getCurrSound();
            if (model != null) {
                if (model instanceof Track) {
                    Track track = (Track) model;
                } else if (model instanceof Radio) {
                }
            }
        }

        @Override
        public void onError(int what, int extra) {
            Log.i(TAG, "onError what:" + what + ", extra:" + extra);
        }

    };

    @Override
    public int getLayoutRes() {
        return R.layout.act_playradio;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tv_time.setText("" + msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 接收者
     */
    public class UpdateTimeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                int time = bundle.getInt(LongRunningService.LONG_TIME);
                if (time == 0) {
                    tv_time.setText("定时");
                } else {
                    tv_time.setText(ToolUtil.secondToTime(time));
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers on resume and unregisters on pause, so the timer label updates only while the
        // screen is in the foreground.
        registerReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        unRegisterReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayerManager != null) {
            // The player manager comes from getInstance and can outlive this activity, so the
            // listeners are removed to stop callbacks into released views.
            mPlayerManager.removePlayerStatusListener(mPlayerStatusListener);
            mPlayerManager.removeAdsStatusListener(mAdsListener);
        }
        if (bv != null) {
            bv.destroy();
        }
        // Drops any pending timer-label messages so none is handled after destroy.
        mHandler.removeCallbacksAndMessages(null);
        running = false;
    }

    /**
     * 注册广播
     */
    private void registerReceiver() {
        // A new receiver instance is created on each resume, and unRegisterReceiver releases that
        // same instance.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LongRunningService.UPDATE_TIME_ACTION);
        updateTimeReceiver = new UpdateTimeReceiver();
        registerReceiver(updateTimeReceiver, intentFilter);
    }

    /**
     * 注销广播
     */
    private void unRegisterReceiver() {
        // Must be paired with registerReceiver: Android throws IllegalArgumentException when
        // unregistering a receiver that is not registered.
        unregisterReceiver(updateTimeReceiver);
    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADCloseOverlay() {

    }

    @Override
    public void onADClosed() {
        // Hides the whole ad container when the user closes the banner.
        if (rl_ad != null) {
            rl_ad.setVisibility(View.GONE);
        }
    }

    @Override
    public void onADExposure() {

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADReceive() {
        // Shows the container once an ad has arrived.
        if (rl_ad != null) {
            rl_ad.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onNoAD(AdError adError) {

    }
}
