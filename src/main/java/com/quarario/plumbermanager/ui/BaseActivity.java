/*
 * Base of the app's activities: onCreate sets the layout, binds views, injects four shared data
 * objects and only then calls updateUI, so subclasses build their screen there with everything
 * ready. It also holds one reusable progress dialog and one Rx subscription, both ended in
 * onDestroy.
 */
package com.quarario.plumbermanager.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.quarario.plumbermanager.App;
import com.quarario.plumbermanager.data.local.PreferencesHelper;
import com.quarario.plumbermanager.data.local.UserDao;
import com.quarario.plumbermanager.data.remote.HttpClient;
import com.quarario.plumbermanager.data.remote.RemoteService;

import javax.inject.Inject;

import butterknife.ButterKnife;
import rx.Subscription;

/**
 * Base of the app's screens: sets the content view, binds the views, injects the shared objects and
 * then lets the subclass fill the screen in updateUI.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Inject protected UserDao mUserDao;
    @Inject protected RemoteService mRemoteService;
    @Inject protected HttpClient mHttpClient;
    @Inject protected PreferencesHelper mPrefsHelper;

    protected Subscription mSubscription;
    protected Context context;
    protected FragmentManager supportFragmentMgr;

    private ProgressDialog mProgressDialog;

    protected abstract int getContentView();

    protected abstract void updateUI();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before ButterKnife.bind, which looks the bound views up in it.
        setContentView(getContentView());
        ButterKnife.bind(this);
        // Injection precedes updateUI so a subclass can use mRemoteService and the others from its
        // first line.
        App.get(this).getApplicationComponent().inject(this);
        context = this;
        supportFragmentMgr = getSupportFragmentManager();
        updateUI();
    }

    /**
     * The dialog is built on the first call only; later calls replace its message and show it
     * again. The back key cannot close it, so callers pair this with hideProgress.
     */
    protected void showProgress(@StringRes int message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(getString(message));
        mProgressDialog.show();
    }

    /**
     * Does nothing when showProgress was never called.
     */
    protected void hideProgress() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Only the subscription last stored in mSubscription is unsubscribed here.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // Dismissed before super.onDestroy so the dialog does not outlive its window.
        hideProgress();
        super.onDestroy();
    }
}
