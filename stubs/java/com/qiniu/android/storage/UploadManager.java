/*
 * Stand-in for the Qiniu Android SDK's UploadManager (the served SDK resolves its upload hosts
 * through fixed public DNS servers, which no setting redirects here): posts the file over plain HTTP
 * to the SDK's default upload host, as POST http://upload.qiniu.com/?key=K&token=T with the file's
 * bytes as the body, and calls the handler on the main thread with the host's JSON answer.
 */
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public final class UploadManager {

    private static final String UPLOAD_HOST = "http://upload.qiniu.com/";

    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public void put(String filePath, String key, String token, UpCompletionHandler handler,
                    UploadOptions options) {
        HttpUrl url = HttpUrl.parse(UPLOAD_HOST).newBuilder()
                .addQueryParameter("key", key)
                .addQueryParameter("token", token)
                .build();
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath));
        new Thread(() -> {
            int status;
            JSONObject answer;
            try (Response response = mClient.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
                status = response.code();
                answer = new JSONObject(response.body().string());
            } catch (IOException | JSONException e) {
                status = -1;
                answer = null;
            }
            ResponseInfo info = new ResponseInfo(status);
            JSONObject result = answer;
            mMainHandler.post(() -> handler.complete(key, info, result));
        }).start();
    }
}
