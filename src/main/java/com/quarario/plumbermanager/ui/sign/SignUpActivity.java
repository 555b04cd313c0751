package com.quarario.plumbermanager.ui.sign;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.quarario.plumbermanager.R;
import com.quarario.plumbermanager.ui.passwd.SignVerifyPhoneFragment;

/**
 * Sign-up screen: a toolbar over the fragment container in which the steps replace one another,
 * starting with the phone check (SignVerifyPhoneFragment in sign-up mode).
 */
public class SignUpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_host);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.sign_up_title);
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, SignVerifyPhoneFragment.newInstance(true))
                    .commit();
        }
    }
}
