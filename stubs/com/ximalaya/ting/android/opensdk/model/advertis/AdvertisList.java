/* Replacement for the Ximalaya open SDK (written from its callers in this app): the ads of a sound. The stand-in player plays none, so none is ever made. */
package com.ximalaya.ting.android.opensdk.model.advertis;

public class AdvertisList {
}
