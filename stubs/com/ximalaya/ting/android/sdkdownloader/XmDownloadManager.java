/* Plain stand-in for the Ximalaya open SDK's track download manager (written from its callers in
   this app): the app builds it but downloads nothing, so the Builder's settings are accepted and not
   kept, and the tracker is never told anything. */
package com.ximalaya.ting.android.sdkdownloader;

import android.content.Context;

import com.ximalaya.ting.android.sdkdownloader.http.app.RequestTracker;

public class XmDownloadManager {
    public static Builder Builder(Context context) {
        return new Builder();
    }

    public static class Builder {
        public Builder maxDownloadThread(int threads) {
            return this;
        }

        public Builder maxSpaceSize(long bytes) {
            return this;
        }

        public Builder connectionTimeOut(int millis) {
            return this;
        }

        public Builder readTimeOut(int millis) {
            return this;
        }

        public Builder fifo(boolean fifo) {
            return this;
        }

        public Builder maxRetryCount(int count) {
            return this;
        }

        public Builder progressCallBackMaxTimeSpan(int millis) {
            return this;
        }

        public Builder requestTracker(RequestTracker tracker) {
            return this;
        }

        public Builder savePath(String path) {
            return this;
        }

        public XmDownloadManager create() {
            return new XmDownloadManager();
        }
    }
}
