package com.quarario.plumbermanager.ui.passwd;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.quarario.plumbermanager.R;

/**
 * Forgotten-password screen: a toolbar over the fragment container in which the steps replace one
 * another, starting with the phone check (SignVerifyPhoneFragment in reset mode).
 */
public class FindPasswdActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_host);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.find_passwd_title);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, SignVerifyPhoneFragment.newInstance(false))
                    .commit();
        }
    }
}
