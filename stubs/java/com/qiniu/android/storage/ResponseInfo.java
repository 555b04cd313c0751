/*
 * Stand-in for the Qiniu Android SDK's ResponseInfo (see UpCompletionHandler): the HTTP status of an
 * upload, or -1 when it could not be sent.
 */
package com.qiniu.android.storage;

public final class ResponseInfo {

    public final int statusCode;

    ResponseInfo(int statusCode) {
        this.statusCode = statusCode;
    }
}
