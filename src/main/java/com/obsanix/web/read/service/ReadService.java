/*
 * Reads text aloud in a foreground Android service through the platform TextToSpeech engine, one
 * line-separated paragraph at a time, and keeps a queue of texts waiting to be read. Intents to
 * onStartCommand start a reading, add a text to the queue, stop or pause. A text is first cut to
 * begin at a chosen substring, then split into mList and spoken in order, first by startRead and
 * then by the utterance listener's onDone; both post to the same Handler. The text being read is
 * always the last entry of dList, and mFlag holds its index; when it ends, that entry is removed
 * and the new last one is read. A custom notification shows progress and sends broadcasts back to
 * the inner receiver for play/pause, next, open and close, while the static isService and isPlay
 * flags expose state to other classes.
 */
package com.obsanix.web.read.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.obsanix.web.read.App;
import com.obsanix.web.read.R;
import com.obsanix.web.read.database.ReadData;
import com.obsanix.web.read.ui.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class ReadService extends Service implements TextToSpeech.OnInitListener 
{
	
	//标题	
    public static final String TITLE = "title";
    //全文
    public static final String WORD = "word";
    //当前选中
    public static final String CURSTR = "curstr";
    //语速
    public static final String SPEED = "speed";
    //语调
    public static final String PITCH = "pitch";    
    //服务是否存在标识
    public static boolean   isService = false;
    //是否播放
    public   static boolean isPlay = false;
    //加入列表
    public  static final String READDATA = "READDATA";

	//广播接头
    private static final String TAG = ReadService.class.getSimpleName();
    /**
     * The package code path from the application context prefixes every action string below, so
     * App.getAppContext() must already return a context when this class is first loaded, or the
     * static initialiser fails.
     */
    private static final String BASE=App.getAppContext().getPackageCodePath();
    //开始朗读
    public static final String ACTION_START=BASE+"ACTION_START";
    //更新朗读数量
    public static final String ACTION_LISTNUM=BASE+"ACTION_LISTNUM";
    //停止
    public static final String ACTION_STOP=BASE+"ACTION_STOP";
    //暂停朗读
    public static final String ACTION_PAUSE=BASE+"ACTION_PASUE";
    //加入朗读
    public static final String ACTION_ADD=BASE+"ACTION_ADD";
    //退出
    public static final String ACTION_EXIT=BASE+"ACTION_EXIT";

    //通知的点击事件监听
    public static final String NOTIFY_ACTION =BASE+"NOTIFY_ACTION";
    //播放状态更改
    public static final String AGAIN_ACTION =BASE+"AGAIN_ACTION";


    //当前朗读内容数量
    public static final String READ_NUM = "ReadNum";

    /**
     * Title, full text, selection, rate and pitch from the latest start or add intent; the
     * receiver's resume branch checks word to decide whether there is anything to read.
     */
    String title;
    String word;
    String mCurStr;
    float speed;
    float pitch;

    /**
     * Only creates a new engine when StopTts has nulled mTts; otherwise it just changes rate and
     * pitch. SetSpeed and SetPitch dereference mTts, so each call runs after mTts is known to
     * exist.
     */
    public void InitTts(float cspeed,float cpitch)
    {
        //初始化语音转换引擎
        if (speakParams.size() == 0) {
            // Map结构(消息ID,提醒信息)
            speakParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                    UTTERANCE_ID);
        }
        if(mTts!=null)
        {
            //语速
            SetSpeed(cspeed);
            //音调
            SetPitch(cpitch);
        }
        else {
            mTts = new TextToSpeech(getApplicationContext(), this);
            // A fresh engine binds asynchronously, so the ready flag is cleared and startRead will
            // defer to onInit if speak fails before then.
            mTtsReady = false;
            // 设置 语音合成处理类 回调接口
            mTts.setOnUtteranceProgressListener(new TtsUtteranceListener());

            //语速
            SetSpeed(cspeed);
            //音调
            SetPitch(cpitch);
        }
    }

    /**
     * Registered in onCreate for NOTIFY_ACTION and unregistered in onDestroy.
     */
    NotificationClickReceiver notificationClickReceiver;
	
	@Override
	public void onCreate() {
        super.onCreate();
        speakParams.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,UTTERANCE_ID);
        // Service lifecycle methods run on the main thread, so this handler runs there too; every
        // posted speak step and every onDone step runs on it, one after another, which keeps
        // mList, mCurIndex and dList from being changed at once by two threads.
        mHandler=new Handler();
        mTts = new TextToSpeech(getApplicationContext(), this);
        mTts.setOnUtteranceProgressListener(new TtsUtteranceListener());
        dList=new ArrayList<ReadData>();
        isService=true;
        //注册监听广播
        notificationClickReceiver =new  NotificationClickReceiver();
        // The notification's buttons all broadcast this one action and are told apart by their
        // integer "type" extra.
        IntentFilter intentFilter = new IntentFilter(NOTIFY_ACTION);
        registerReceiver(notificationClickReceiver, intentFilter);
        // Created once and reused by sendUpdateNum for every count broadcast.
        updateNum=new Intent();
	}

    /**
     * A null intent or a null action is passed straight to the default handling; each branch below
     * assumes getExtras() is non-null, and a missing float key reads as 0f.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent==null)
        {
            return super.onStartCommand(null, flags, startId);
        }
        String action=intent.getAction();
        if(action==null)
        {
           return super.onStartCommand(intent, flags, startId);
        }
        if(ACTION_START.equals(action))
        {
            speed=intent.getExtras().getFloat(SPEED);
            pitch=intent.getExtras().getFloat(PITCH);
            //初始化语音转换引擎
            InitTts(speed,pitch);
            word=intent.getExtras().getString(WORD);
            title=intent.getExtras().getString(TITLE);
            mCurStr=intent.getExtras().getString(CURSTR);
            // Cuts the text to start at the selection, for example word "Intro\nBody text" with
            // selection "Body" becomes "Body text".
            word= getWordSplit(mCurStr,word);
            //通知的标题
            if(title==null||title.equals(""))
            {
                 title=this.getString(R.string.app_name);
            }
            ReadData rd=new  ReadData();
            rd.setTitle(title);
            rd.setWord(word);
            // A started text goes to the end of the queue and becomes current at once, since speak
            // uses QUEUE_FLUSH; when it finishes, the text that was current before it becomes the
            // last entry again and is read from its first paragraph.
            dList.add(rd);
            addReadData(rd);
            sendUpdateNum(dList);
            mFlag=dList.size()-1;
            //分割
            splitParagraphs(dList.get(mFlag).getWord());
            //朗读
            startRead();
            //通知栏
            notification(false);
        }
        else if(ACTION_ADD.equals(action))
        {
            speed=intent.getExtras().getFloat(SPEED);
            pitch=intent.getExtras().getFloat(PITCH);
            //初始化语音转换引擎
            InitTts(speed,pitch);
            //从列表中的添加朗读
            if(intent.getExtras().containsKey(READDATA))
            {
                // Adding from the stored list: the record is not passed to addReadData here, so it
                // is not saved or stamped again.
                ReadData rd=(ReadData)intent.getExtras().get(READDATA);
                String rdWord=rd.getWord();
                String rdTitle=rd.getTitle();
                String curStr=intent.getExtras().getString(CURSTR);
                String wordSplit= getWordSplit(curStr,rdWord);
                rd.setWord(wordSplit);
                // With an empty queue an added text behaves like a start and is read immediately.
                if(dList==null||dList.size()==0)
                {
                    title=rdTitle;
                    word=wordSplit;
                    mCurStr=curStr;
                    // Applying the split a second time leaves the text unchanged, because it
                    // already begins with curStr, so indexOf returns 0.
                    word= getWordSplit(mCurStr,word);
                    //通知的标题
                    if(title==null||title.equals(""))
                    {
                        title=this.getString(R.string.app_name);
                    }
                    dList.add(rd);
                    sendUpdateNum(dList);
                    mFlag=dList.size()-1;
                    //分割
                    splitParagraphs(dList.get(mFlag).getWord());
                    //朗读
                    startRead();
                    //通知栏
                    notification(false);
                    Toast.makeText(this,"加入听单成功",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Duplicates are detected only by an exact title match; a null or empty title
                    // never matches, so untitled texts are always added.
                    if(!isHasTitle(rdTitle))
                    {
                        // Index 0 is the far end of the queue: reading moves from the last index
                        // toward 0, so this text is read after all texts already queued.
                        dList.add(0,rd);
                        sendUpdateNum(dList);
                        // The current text moved up one slot with the insert, so size-1 still
                        // points at it; the notification is rebuilt only to show the new remaining
                        // count.
                        mFlag=dList.size()-1;
                        notification(false);
                        Toast.makeText(this,"加入听单成功",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(this,"已经加入听单",Toast.LENGTH_SHORT).show();
                    }
                }
            }
            //添加当前朗读的内容
            else
            {
                String newWord=intent.getExtras().getString(WORD);
                String newTitle=intent.getExtras().getString(TITLE);
                String curStr=intent.getExtras().getString(CURSTR);
                String wordSplit= getWordSplit(curStr,newWord);


                if(dList==null||dList.size()==0)
                {
                    title=newTitle;
                    word=wordSplit;
                    mCurStr=curStr;
                    word= getWordSplit(mCurStr,word);
                    //通知的标题
                    if(title==null||title.equals(""))
                    {
                        title=this.getString(R.string.app_name);
                    }
                    ReadData rd=new  ReadData();
                    rd.setTitle(title);
                    rd.setWord(word);
                    addReadData(rd);
                    //数据库添加缓存
                    dList.add(rd);
                    sendUpdateNum(dList);
                    mFlag=dList.size()-1;
                    //分割
                    splitParagraphs(dList.get(mFlag).getWord());
                    //朗读
                    startRead();
                    //通知栏
                    notification(false);
                    Toast.makeText(this,"加入听单成功",Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The raw page title is checked, before any fallback to the app name, so a
                    // page with an empty title always passes this check.
                    if(!isHasTitle(newTitle))
                    {
                        //数据库添加缓存
                        ReadData readData=new  ReadData();
                        readData.setTitle(newTitle);
                        readData.setWord(wordSplit);
                        addReadData(readData);
                        dList.add(0,readData);
                        sendUpdateNum(dList);
                        mFlag=dList.size()-1;
                        notification(false);
                        Toast.makeText(this,"加入听单成功",Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(this,"该网页已经加入听单",Toast.LENGTH_SHORT).show();
                    }
                }

            }

        }
        else if(ACTION_STOP.equals(action))
        {
            // Stopping empties the queue, removes the notification and then shuts the engine and
            // the service through closeWindow; onDestroy follows stopSelf.
            if(dList!=null)
            {
                dList.clear();
            }
            if(mNotificationManager!=null)
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    // On N and above, stopForeground(STOP_FOREGROUND_REMOVE) also removes the
                    // notification. On older versions it is cancelled by id instead.
                    stopForeground(STOP_FOREGROUND_REMOVE);
                } else
                {
                    mNotificationManager.cancel(notifyId);
                }
                Log.e(TAG,"*************onReceive ************");
            }
            closeWindow();
        }
        else if(ACTION_PAUSE.equals(action))
        {
            // Pausing keeps the queue, paragraphs and index, so the notification's play action can
            // resume from the same place.
            pause();
        }
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * A null record is ignored; otherwise the time is stored as whole seconds, for example
     * 12345678 ms gives "12345", the record's save is called and the history-list refresh is
     * broadcast.
     */
    private void addReadData(ReadData rd)
    {
        if(rd==null)
        {
            return;
        }
        rd.setTime(String.valueOf(System.currentTimeMillis()/1000));
        rd.save();
        sendUpdateReadList();
    }
    /**
     * Silences the engine and drops the foreground notification but does not stop the service or
     * reset any reading state.
     */
    private  void pause()
    {
        if(mTts!=null)
        {
            mTts.stop();
        }

        if(mNotificationManager!=null)
        {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            stopForeground(STOP_FOREGROUND_REMOVE);
        } else
        {
            mNotificationManager.cancel(notifyId);
        }
            Log.e(TAG,"*************"+ACTION_PAUSE+"************");
    }
    }
    /**
     * 判断列表是否有该标题的朗读
     * @param ctitle 标题
     */
    private boolean isHasTitle(String ctitle)
    {
        // A null or empty title and an empty queue both give false; otherwise it is a linear scan
        // comparing each stored title with equals.
        if(ctitle==null||ctitle.equals(""))
        {
            return false;
        }
        if(dList==null||dList.size()==0)
        {
           return false;
        }

        for(int i=0;i<dList.size();i++)
        {
            if(ctitle.equals(dList.get(i).getTitle()))
            {
                return  true;
            }
        }
        return false;
    }


    /**
     * Uses the first occurrence of the selection: word "a b a c" with selection "a c" gives index
     * 4 and returns "a c"; if the selection is absent the whole text is kept. word must be
     * non-null whenever curStr is non-empty.
     */
    private   String getWordSplit(String curStr,String word)
    {
        //全文以当前选中为朗读起点
        if(curStr!=null&&!curStr.equals(""))
        {
            if(word.contains(curStr))
            {
                int index=word.indexOf(curStr);
                word=word.substring(index);
            }
        }
        return  word;
    }

    /**
     * 朗读当前段落，朗读内容为空时提示
     */
    private  void startRead()
    {
        // Callers split the text first; a blank text leaves mList empty or null and only this
        // toast is shown.
        if(mList==null||mList.size()==0)
        {
            Toast.makeText(this,"朗读内容不能为空",Toast.LENGTH_SHORT).show();
            return;
        }

        // speak is posted rather than called directly, so it runs after any pending onDone work on
        // the same handler thread. Before onInit the engine is not bound and speak fails; onInit
        // then starts the paragraph again.
        mHandler.post(new  Runnable()
        {
            @Override
            public void run() {
                if(mTts!=null)
                {
                    // Stopping first makes a resume or a text switch cut off whatever paragraph is
                    // playing.
                    if(mTts.isSpeaking())
                    {
                        mTts.stop();
                    }
                    // An index already past the end does nothing, so speaking a finished text is a
                    // no-op.
                    if(mCurIndex<mList.size()) {
                        int res=mTts.speak(mList.get(mCurIndex), TextToSpeech.QUEUE_FLUSH, speakParams);

                        Log.e(TAG, res+"*************" + mCurIndex + "************" + mList.get(mCurIndex));
                        isPlay=true;
                        // A failure before onInit keeps mCurIndex unchanged and flags a retry, so
                        // onInit speaks the same paragraph.
                        if(res==TextToSpeech.ERROR&&!mTtsReady)
                        {
                            mReadOnInit=true;
                        }
                        else if(res==TextToSpeech.ERROR)
                        {
                            closeWindow();
                            Log.e(TAG,"---------------------------朗读失败------------------");
                        }
                        else
                        {
                            // The index only advances on success, so after a speak it names the
                            // paragraph after the one being spoken; onDone relies on this to pick
                            // the next line.
                            mCurIndex++;
                        }
                    }
                }
            }
        });
    }

    /**
     * 分割朗读的内容
     * @param memo
     */
    private void  splitParagraphs(String memo)
    {
        // Clears the old paragraphs; a blank text returns before mCurIndex is reset.
        if(mList!=null) {
            mList.clear();
        }
        if(memo==null||memo.trim().equals(""))
        {
            return;
        }
        mList=new ArrayList<String>();
        mCurIndex=0;
        // Splits on "\n" and keeps every non-empty piece, so "A\n\nB" gives ["A","B"], while a
        // line of spaces or a trailing "\r" is kept as it is.
        String [] lines=memo.split("\n");
        for(int i=0;i<lines.length;i++)
        {
            if(!lines[i].equals(""))
            {
                mList.add(lines[i]);
            }
        }
    }

    /**
     * Removes the notification, unregisters the receiver and drops all pending handler posts, so
     * no queued speak runs after the engine is shut down.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mNotificationManager!=null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                stopForeground(STOP_FOREGROUND_REMOVE);
            } else
            {
                mNotificationManager.cancel(notifyId);
            }
            Log.e(TAG,"*************onDestroy************");
        }
        if (null != notificationClickReceiver)
        {
            unregisterReceiver(notificationClickReceiver);
        }
        if(mHandler!=null)
        {
            mHandler.removeCallbacksAndMessages(null);
        }
        StopTts();
    }

    /**关闭窗口*/
    private void closeWindow() {
        // Clears both static flags before shutting the engine and asking the system to stop the
        // service.
        isService=false;
        isPlay=false;
        StopTts();
        stopSelf();
    }
    //通知栏目
    private int mCurIndex = 0;
    /**
     * Index in dList of the text being read; every assignment sets it to dList.size()-1. mCurIndex
     * above is the index in mList of the next paragraph to speak.
     */
    private int mFlag=0;
    NotificationManager mNotificationManager;
    Notification.Builder  mBuilder;
    RemoteViews mRemoteViews;
    /**
     * The same id is used for every startForeground call and for cancel on older versions, so each
     * call replaces the single notification.
     */
    public static int notifyId = 1234;
    /**
     * Paragraphs of the current text, rebuilt by splitParagraphs.
     */
    ArrayList<String> mList;
    /**
     * Queue of texts; reading goes from the last index down to 0.
     */
    ArrayList<ReadData> dList;
    TextToSpeech mTts;
    //引擎已初始化 / 初始化后再朗读
    boolean mTtsReady;
    /**
     * mTtsReady is set once onInit has run; mReadOnInit is set by startRead when speak failed
     * before that and asks onInit to retry.
     */
    boolean mReadOnInit;
    Handler mHandler;




    /**
     * Binding is not supported; the service is driven only by start intents and broadcasts.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A missing or unsupported Chinese voice only shows a toast. mTtsReady is set whatever the
     * status, so after a failed init any later speak error closes the service instead of being
     * deferred.
     */
    @Override
    public void onInit(int status)
    {
        if(status==TextToSpeech.SUCCESS)
        {
            int result=mTts.setLanguage(Locale.CHINA);
            if(result==TextToSpeech.LANG_MISSING_DATA ||result==TextToSpeech.LANG_NOT_SUPPORTED)
            {
                Toast.makeText(this,"语音引擎初始化错误",Toast.LENGTH_SHORT).show();
            }
        }
        // StopTts may have nulled the engine before this callback arrives.
        if(mTts==null)
        {
            return;
        }
        if(mTts.isSpeaking()) {
            mTts.stop();
        }
        mTtsReady=true;
        if(mReadOnInit)
        {
            mReadOnInit=false;
            // Replays the paragraph that failed before the engine was bound, through the same
            // handler path.
            startRead();
        }
    }

    /**
     * Every speak call uses this single id; onDone ignores utterances with any other id.
     */
    static String UTTERANCE_ID = "huaguread";
    HashMap<String, String> speakParams=new HashMap<String,String>();
		
	/**
	 * Engine callbacks are handed to mHandler, so all list and index changes happen on the same
	 * thread as startRead.
	 */
	private class TtsUtteranceListener extends UtteranceProgressListener 
	{
		
		@Override
		public void onDone(String utteranceId) 
		{
            if(!utteranceId.equals(UTTERANCE_ID))
            {
                return;
            }
            mHandler.post(new  Runnable()
            {
                @Override
                public void run() {

                    if(mTts!=null)
                    {
                        if(mCurIndex<mList.size())
                        {
                        // Speaks the next paragraph directly rather than through startRead.
                        // mBuilder and mRemoteViews must exist here; the start and add paths call
                        // notification() before their posted speak runs, so the first onDone finds
                        // them set.
                        mTts.speak(mList.get(mCurIndex), TextToSpeech.QUEUE_FLUSH, speakParams);

                        isPlay=true;
                          Log.e(TAG,"_____________" + mCurIndex + "_____________" +mList.size()+"_____________"+mList.get(mCurIndex));
                            int all=mList.size();
                            // Percent counts paragraphs finished before this one: with 10
                            // paragraphs and mCurIndex 3 the bar shows 30%.
                            int percent=mCurIndex*100/all;
                            mRemoteViews.setTextViewText(R.id.tv_message,mList.get(mCurIndex));
                            mRemoteViews.setTextViewText(R.id.tv_per,percent+"%");
                            startForeground(notifyId, mBuilder.build());
                        mCurIndex++;
                        }
                        else
                        {
                            // mFlag>0 means at least two texts are queued. For example, with 3
                            // texts and mFlag 2, the last entry is removed, mFlag becomes 1, and
                            // that text is split and read from its start, with the percent reset
                            // to 0%.
                            if(mFlag>0&&dList!=null&&dList.size()>=mFlag)
                            {
                                mFlag--;
                                //移除最后添加的一个朗读内容
                                dList.remove(dList.size()-1);
                                mFlag=dList.size()-1;
                                sendUpdateNum(dList);
                                title=dList.get(mFlag).getTitle();
                                word=dList.get(mFlag).getWord();
                                splitParagraphs(dList.get(mFlag).getWord());
                                startRead();
                                notification(true);
                            }
                            else
                            {
                                // The last text ended: the queue is emptied, a count of 0 is
                                // broadcast and the notification removed, while the service itself
                                // stays alive.
                                if(dList!=null)
                                {
                                    dList.clear();
                                    sendUpdateNum(dList);
                                }
                                pause();
                            }
                        }
                    }
                }
            });
		}

		@Override
		public void onError(String utteranceId) 
		{
            // Only logs; nothing here moves on to the next paragraph.
            Log.e("service",utteranceId);
		}

		@Override
		public void onStart(String utteranceId) {
		}
	}
	//关闭语音
	public void StopTts()
	{
		// Stops and shuts down the engine, then nulls it so InitTts builds a new one and the
		// posted runnables skip speaking; any exception from the engine is swallowed.
		if(mTts==null)
		{
			return;
		}
		try 
		{
			mTts.stop();
			mTts.shutdown();
            mTts = null;
		}
		catch (Exception e) 
		{
		}
	}
	//设置语速
	public void SetSpeed(float cspeed)
	{
		// Passed straight to the engine, where 1.0 is the normal rate; mTts must be non-null.
		mTts.setSpeechRate(cspeed); 
	}
	//设置音调
	public void SetPitch(float cpitch)
	{
		// Passed straight to the engine, where 1.0 is the normal pitch; mTts must be non-null.
		mTts.setPitch(cpitch);
	}


    /**
     * 显示通知栏
     * @param isNext
     */
    private void notification(boolean isNext) {

         // The builder and views are rebuilt on every call; onDone and the receiver later change
         // these same objects and repost them.
         mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        String channelId = "1";

         mBuilder = new Notification.Builder(this);


        //Android 8.0 后  NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.app_name);
            int importance = NotificationManager.IMPORTANCE_MIN;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            // Creating a channel that already exists does not add a second one, so repeated calls
            // are harmless.
            mNotificationManager.createNotificationChannel(channel);

            mBuilder.setChannelId(channelId);

        }
        mRemoteViews = new RemoteViews(getPackageName(), R.layout.activity_notification);

        //暂停和继续的广播

        Intent pauseIntent = new Intent();
        pauseIntent.setAction(ReadService.NOTIFY_ACTION);
        pauseIntent.putExtra("type",1);

        // Each button's PendingIntent uses its own request code (100, 102, 103, 104), because
        // intents that differ only in extras would otherwise map to one PendingIntent and every
        // button would send the same type.
        PendingIntent pausePendingIntent = PendingIntent.getBroadcast(getApplicationContext(),100, pauseIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.iv_pasue, pausePendingIntent);//给RemoteViews的ImageButton绑定事件


        //下一条
        Intent nextIntent = new Intent();
        nextIntent.setAction(ReadService.NOTIFY_ACTION);
        nextIntent.putExtra("type",2);
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(getApplicationContext(),102, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.iv_next, nextPendingIntent);//给RemoteViews的ImageButton绑定事件

        //点击通知打开主界面
        Intent openIntent = new Intent();
        openIntent.setAction(ReadService.NOTIFY_ACTION);
        openIntent.putExtra("type",3);
        PendingIntent openPendingIntent = PendingIntent.getBroadcast(getApplicationContext(),103, openIntent, 0);
        //关闭
        Intent closeIntent = new Intent();
        closeIntent.setAction(ReadService.NOTIFY_ACTION);
        closeIntent.putExtra("type",4);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(getApplicationContext(),104, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.iv_close, closePendingIntent);
        if(mList!=null&&mCurIndex<mList.size())
        {
            mRemoteViews.setTextViewText(R.id.tv_message,mList.get(mCurIndex));
        }

        // Requires dList to be non-empty and mFlag to be a valid index; every caller sets both
        // just before calling.
        mRemoteViews.setTextViewText(R.id.tv_titile,dList.get(mFlag).getTitle());
        if(isNext)
        {
            mRemoteViews.setTextViewText(R.id.tv_per,  "0%");
        }
        // The remaining count includes the text now being read.
        mRemoteViews.setTextViewText(R.id.tv_count,  "剩"+dList.size()+"条");
        mBuilder.setContent(mRemoteViews);
        mBuilder.setSmallIcon(R.mipmap.logo_small);//设置通知小ICON
        mBuilder.setOngoing(true);
        mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        mBuilder.setAutoCancel(true);
        mBuilder.setContentIntent(openPendingIntent);

        // The first call makes the service foreground; later calls with the same id replace the
        // shown notification.
        startForeground(ReadService.notifyId, mBuilder.build());


    }
    Intent updateNum;
    Intent updateReadList;
    //发出更新听单数据的广播
    private  void   sendUpdateNum(ArrayList<ReadData> dataList)
    {
      // Broadcasts the queue size under READ_NUM with the ACTION_LISTNUM action, reusing one
      // Intent object.
      if(updateNum==null)
      {
          updateNum=new Intent();
      }
        updateNum.setAction(ACTION_LISTNUM);
        updateNum.putExtra(READ_NUM,dataList.size());
        sendBroadcast(updateNum);
    }
    Intent exitIntent;
    //发出结束
    private  void  sendExit()
    {
        // Tells listeners that the user closed reading from the notification.
        if(exitIntent==null)
        {
            exitIntent=new Intent();
        }
        exitIntent.setAction(ACTION_EXIT);
        sendBroadcast(exitIntent);
    }
    //发出更新历史列表的广播
    private  void   sendUpdateReadList()
    {
        if(updateReadList==null)
        {
            updateReadList=new Intent();
        }
        // Fixed action that history screens listen on after a record is saved.
        updateReadList.setAction("com.obsanix.refreshlistendata");
        sendBroadcast(updateReadList);
    }

    /**
     * 通知点击事件触发广播，区分播放/暂停、下一条、打开主界面、关闭
     */

    public class NotificationClickReceiver extends BroadcastReceiver {

        /**
         * Runs on the main thread. Type 1 toggles play/pause, 2 skips to the next queued text, 3
         * opens the main screen, and any other value closes everything.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || intent.getExtras() == null||!intent.getExtras().containsKey("type")) {
                return;
            }
            //播放/暂停
            if (intent.getExtras().getInt("type") == 1) {
                if (mTts != null && mTts.isSpeaking()) {
                    if (mTts == null) {
                        return;
                    }
                    mTts.stop();
                    //可以 更换状态
                    mRemoteViews.setImageViewResource(R.id.iv_pasue, android.R.drawable.ic_media_play);
                } else if (word != null && !word.equals("")) {
                    // mCurIndex already points past the interrupted paragraph, so stepping back
                    // one speaks it again: paused during paragraph 4 with the index at 5, resume
                    // reads 4.
                    if(mCurIndex!=0)
                    mCurIndex--;
                    startRead();
                    //可以 更换状态
                    mRemoteViews.setImageViewResource(R.id.iv_pasue, android.R.drawable.ic_media_pause);
                }


                //刷新
                try {
                    // Reposts the notification so the changed icon shows; an exception here is
                    // swallowed.
                    startForeground(ReadService.notifyId, mBuilder.build());
                }catch (Exception e)
                {

                }
            } else if (intent.getExtras().getInt("type") == 2) {
                //下一条
                if(mFlag>0&&dList!=null&&dList.size()>=mFlag)
                {
                    mFlag--;
                    //移除最后添加的一个朗读内容
                    dList.remove(dList.size()-1);
                    mFlag=dList.size()-1;
                    sendUpdateNum(dList);
                    title=dList.get(mFlag).getTitle();
                    word=dList.get(mFlag).getWord();
                    splitParagraphs(dList.get(mFlag).getWord());
                    startRead();
                    notification(true);
                }
                else
                {
                    Toast.makeText(ReadService.this,"已经是最后一条",Toast.LENGTH_SHORT).show();
                }

            } else if (intent.getExtras().getInt("type") == 3) {
                //打开主界面
                Intent startIntent = new Intent(context, MainActivity.class);
                //在新任务中启动Activity
                startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A receiver context is not an Activity, so the new-task flag is needed to start
                // one.
                context.startActivity(startIntent);
            } else {

                // Clears the queue, stops the engine and the service, removes the notification and
                // broadcasts ACTION_EXIT so other screens can react.
                if(dList!=null)
                {
                    dList.clear();
                }
                closeWindow();
                if(mNotificationManager!=null)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                    {
                        stopForeground(STOP_FOREGROUND_REMOVE);
                    } else
                    {
                        mNotificationManager.cancel(notifyId);
                    }
                    Log.e(TAG,"*************onReceive ************");
                }
                sendExit();
            }

        }
    }


}
