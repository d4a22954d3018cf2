/*
 * Base login activity that closes itself on every resume while a user is already logged in.
 */
package com.obmebex.lib.payment.view.login;

import app.plugin.ServiceLocator;

import com.obmebex.babyutil.activity.BaseActivity;

public class LoginActivity extends BaseActivity {

    @Override
    public void onResume() {
        super.onResume();

        if (ServiceLocator.users.isLoggedIn()) {
            onBackPressed();
        }
    }

}
