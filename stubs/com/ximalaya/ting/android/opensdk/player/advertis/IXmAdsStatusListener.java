/* Replacement for the Ximalaya open SDK (written from its callers in this app): what the player tells about
   sound ads. The stand-in player plays none, so it never calls these. */
package com.ximalaya.ting.android.opensdk.player.advertis;

import com.ximalaya.ting.android.opensdk.model.advertis.Advertis;
import com.ximalaya.ting.android.opensdk.model.advertis.AdvertisList;

public interface IXmAdsStatusListener {
    void onStartGetAdsInfo();

    void onGetAdsInfo(AdvertisList advertisList);

    void onAdsStartBuffering();

    void onAdsStopBuffering();

    void onStartPlayAds(Advertis ad, int position);

    void onCompletePlayAds();

    void onError(int what, int extra);
}
