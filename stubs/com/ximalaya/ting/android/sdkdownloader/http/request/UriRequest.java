/* Replacement for the Ximalaya open SDK (written from its callers in this app): a running download request. */
package com.ximalaya.ting.android.sdkdownloader.http.request;

public class UriRequest {
}
