/*
 * Stand-in for the Qiniu Android SDK's UploadOptions (see UpCompletionHandler): the app passes none.
 */
package com.qiniu.android.storage;

public final class UploadOptions {
}
