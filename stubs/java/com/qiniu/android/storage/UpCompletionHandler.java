/*
 * Stand-in for the Qiniu Android SDK's UpCompletionHandler (the served SDK resolves its upload hosts
 * through fixed public DNS servers, which no setting redirects here): told the upload's outcome.
 */
package com.qiniu.android.storage;

import org.json.JSONObject;

public interface UpCompletionHandler {
    void complete(String key, ResponseInfo info, JSONObject response);
}
