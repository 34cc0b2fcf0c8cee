/*
 * Login screen: the account label opens a dropdown of stored accounts, and the guest button calls
 * LoginManager.loginAsGuest. The login button logs the current account in again through an
 * AutoLoginTask that reports back to this activity. That activity forwards every outcome to the
 * game's callback held by LoginManager, and only success closes the screen.
 */
package com.melrario.sdk.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.melrario.sdk.IRGCallback;
import com.melrario.sdk.R;
import com.melrario.sdk.account.AccountManager;
import com.melrario.sdk.account.LoginManager;
import com.melrario.sdk.data.model.UserInfo;
import com.melrario.sdk.login.AutoLoginTask;
import com.melrario.sdk.ui.UserListAdapter;
import com.melrario.sdk.ui.UserListPopup;

/**
 * Login screen. Results go to the game's callback.
 */
public class IRGMainActivity extends Activity implements View.OnClickListener,
        UserListAdapter.OnUserSelectListener, IRGCallback.ILoginCallBack {

    private TextView accountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.irg_activity_main);
        accountText = findViewById(R.id.account_text);
        accountText.setOnClickListener(this);
        findViewById(R.id.login_btn).setOnClickListener(this);
        findViewById(R.id.guest_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Checked in this order: the label by identity, then the guest button by id. Any other
        // registered view, which is the login button, falls through to the current-user test.
        if (view == accountText) {
            UserListPopup popup = new UserListPopup(this);
            popup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popup.setAdapter(new UserListAdapter(this));
            popup.setOnUserSelectListener(this);
            popup.showAsDropDown(accountText);
        } else if (view.getId() == R.id.guest_btn) {
            LoginManager.getInstance().loginAsGuest(this, true);
        } else if (AccountManager.getInstance().getCurrentUser() == null) {
            Toast.makeText(this, R.string.irg_txt_choose_account, Toast.LENGTH_SHORT).show();
        } else {
            // A new task per tap, since an AsyncTask runs only once; true makes LoginTask show a
            // progress dialog.
            new AutoLoginTask(this, this, true).execute();
        }
    }

    @Override
    public void onUserSelected(int position) {
        // The position is not used: the label takes the name AccountManager reports as current
        // when this fires, and stays unchanged if there is none.
        UserInfo user = AccountManager.getInstance().getCurrentUser();
        if (user != null) {
            accountText.setText(user.getShowName());
        }
    }

    @Override
    public void loginSuccess(UserInfo user) {
        LoginManager.getInstance().getCallback().loginSuccess(user);
        finish();
    }

    @Override
    public void loginFail(UserInfo user) {
        LoginManager.getInstance().getCallback().loginFail(user);
    }

    @Override
    public void loginError() {
        LoginManager.getInstance().getCallback().loginError();
    }
}
