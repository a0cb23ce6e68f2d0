/* Replacement for the Ximalaya open SDK (written from its callers in this app): a download request's parameters. */
package com.ximalaya.ting.android.sdkdownloader.http;

public class RequestParams {
}
