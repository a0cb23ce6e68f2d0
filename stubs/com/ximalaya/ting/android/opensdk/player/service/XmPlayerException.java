/* Replacement for the Ximalaya open SDK (written from its callers in this app): a playing error. */
package com.ximalaya.ting.android.opensdk.player.service;

public class XmPlayerException extends Exception {
    public XmPlayerException(String message) {
        super(message);
    }
}
