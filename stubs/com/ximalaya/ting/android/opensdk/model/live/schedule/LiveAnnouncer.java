/* Replacement for the Ximalaya open SDK (written from its callers in this app): an announcer of a radio programme. */
package com.ximalaya.ting.android.opensdk.model.live.schedule;

public class LiveAnnouncer {
    private final String nickName;

    public LiveAnnouncer(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }
}
