/*
 * Account centre: onCreate fills one text view from AccountManager's current user, or shows a
 * no-account message. The switch button opens the login screen through LoginManager and closes
 * this one.
 */
package com.melrario.sdk.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrario.sdk.R;
import com.melrario.sdk.account.AccountManager;
import com.melrario.sdk.account.LoginManager;
import com.melrario.sdk.data.model.UserInfo;

/**
 * Account centre: the current account, and Switch account to the login screen.
 */
public class IRGAccountActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.irg_activity_account);
        // Read once at creation, so later account changes do not show here; bindStatus 0 picks the
        // unbound text and any other value the bound one.
        UserInfo user = AccountManager.getInstance().getCurrentUser();
        ((TextView) findViewById(R.id.account_info)).setText(user == null ? getString(R.string.irg_txt_no_account)
                : getString(R.string.irg_txt_account_info, user.getShowName(), user.getUserId(),
                getString(user.getBindStatus() == 0 ? R.string.irg_txt_unbound : R.string.irg_txt_bound)));
        findViewById(R.id.switch_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Only the switch button has this listener, so the view is not checked; finishing keeps
        // Back from returning here.
        LoginManager.getInstance().openMainActivity(this);
        finish();
    }
}
