package com.obsanix.web.read.ui;

//enum 语音朗读状态
enum ESpeak {
    /**
     * Tells the reader whether to go on to the next paragraph or to stop.
     */
    eNextSpeak,//下一段
    eStopSpeak//停止
}
