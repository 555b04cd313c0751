/*
 * Shows the auditing notice and closes when its root view is tapped, returning to the screen that
 * started it.
 */
package com.quarario.plumbermanager.ui.sign;

import android.app.Activity;
import android.os.Bundle;

import com.quarario.plumbermanager.R;

public class LoginAuditingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_auditing);
        findViewById(R.id.root_view).setOnClickListener(v -> finish());
    }
}
