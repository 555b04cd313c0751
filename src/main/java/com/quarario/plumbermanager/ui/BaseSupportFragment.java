/*
 * Base of the support-library fragments: onCreateView inflates the layout, binds views to it,
 * injects three shared objects, keeps the host activity and calls updateUI before returning the
 * view.
 */
package com.quarario.plumbermanager.ui;

import android.support.v4.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quarario.plumbermanager.App;
import com.quarario.plumbermanager.data.local.PreferencesHelper;
import com.quarario.plumbermanager.data.local.UserDao;
import com.quarario.plumbermanager.data.remote.RemoteService;

import javax.inject.Inject;

import butterknife.ButterKnife;
import rx.Subscription;

/**
 * Base of the support fragments (home pages and order lists): inflates the content view, binds
 * it, injects the shared objects and then calls updateUI.
 */
public abstract class BaseSupportFragment extends Fragment {

    @Inject protected RemoteService mRemoteService;
    @Inject protected PreferencesHelper mPrefsHelper;
    @Inject protected UserDao mUserDao;

    protected Subscription mSubscription;
    protected Context context;
    protected View rootView;

    protected abstract int getContentView();

    protected abstract void updateUI();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds rootView to the container itself.
        rootView = inflater.inflate(getContentView(), container, false);
        ButterKnife.bind(this, rootView);
        // Injection precedes updateUI so a subclass can use the services there.
        App.get(getActivity()).getApplicationComponent().inject(this);
        context = getActivity();
        updateUI();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Ended with the view, so a late reply does not reach views that are gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
