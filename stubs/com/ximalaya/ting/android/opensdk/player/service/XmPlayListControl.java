/* Replacement for the Ximalaya open SDK (written from its callers in this app): holds the play modes. */
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayListControl {
    public enum PlayMode {
        /** Plays the list in order and stops at its end. */
        PLAY_MODEL_LIST
    }
}
