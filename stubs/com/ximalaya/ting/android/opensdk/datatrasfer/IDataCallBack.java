/* Replacement for the Ximalaya open SDK (written from its callers in this app): the answer of a
   CommonRequest, delivered on the main thread. */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
