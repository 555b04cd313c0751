package com.quarario.plumbermanager.data.remote;

import javax.inject.Inject;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Single;
import rx.schedulers.Schedulers;

/**
 * Plain HTTP GETs outside the RemoteService API (upload token, place suggestions).
 */
public class HttpClient {

    private final OkHttpClient mClient = new OkHttpClient();

    @Inject
    public HttpClient() {
    }

    /**
     * Runs the GET on an io thread when subscribed; the caller reads and closes the body.
     */
    public Single<Response> getData(String url) {
        return Single.fromCallable(() -> mClient.newCall(new Request.Builder().url(url).build()).execute())
                .subscribeOn(Schedulers.io());
    }

    /**
     * Enqueues the GET; OkHttp calls back on its own thread.
     */
    public void getData(String url, Callback callback) {
        mClient.newCall(new Request.Builder().url(url).build()).enqueue(callback);
    }
}
