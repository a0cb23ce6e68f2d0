/* Replacement for the Ximalaya open SDK (written from its callers in this app): a sound ad. The stand-in player plays none, so none is ever made. */
package com.ximalaya.ting.android.opensdk.model.advertis;

public class Advertis {
    private final String name;

    public Advertis(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
