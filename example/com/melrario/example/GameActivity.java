/*
 * Sample game screen that puts a single text view on screen, hands the SDK its settings, starts a
 * login with itself as both host activity and callback, and builds the float menu. The three
 * callback methods overwrite the text with the outcome. The menu follows the activity's lifecycle:
 * shown on resume, hidden on pause and torn down on destroy.
 */
package com.melrario.example;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.melrario.sdk.IRGCallback;
import com.melrario.sdk.account.LoginManager;
import com.melrario.sdk.account.SdkManager;
import com.melrario.sdk.data.model.UserInfo;
import com.melrario.sdk.ui.FloatMenuController;

/** A game. Its server address is the system property irg.server. */
public class GameActivity extends Activity implements IRGCallback.ILoginCallBack {

    private TextView status;
    private FloatMenuController floatMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        status = new TextView(this);
        setContentView(status);
        // Settings are handed over before login is called, because the login request reads the
        // server URL from them.
        SdkManager.getInstance().init(this, "{\"serverUrl\":\"" + System.getProperty("irg.server")
                + "\",\"website\":\"https://example.com\",\"guestMailDomain\":\"example\"}");
        LoginManager.getInstance().login(this, this);
        floatMenu = new FloatMenuController(this);
    }

    @Override
    public void loginSuccess(UserInfo user) {
        status.setText("Logged in: " + user.getShowName());
    }

    @Override
    public void loginFail(UserInfo user) {
        status.setText("Refused");
    }

    @Override
    public void loginError() {
        status.setText("Error");
    }

    @Override
    protected void onResume() {
        super.onResume();
        floatMenu.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        floatMenu.hide();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        floatMenu.destroy();
    }
}
