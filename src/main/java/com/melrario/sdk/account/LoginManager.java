/*
 * Starts the SDK login. With a stored current user it runs an automatic login. Otherwise it opens
 * the main login screen, or, when the login UI is disabled, creates a guest account with random
 * credentials. The game's callback is kept in one shared field, and guest results go to whatever
 * that field holds when they arrive. After a guest login succeeds, a popup activity is started
 * with the generated email and password.
 */
package com.melrario.sdk.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrario.sdk.IRGCallback;
import com.melrario.sdk.login.AutoLoginTask;
import com.melrario.sdk.login.GuestLoginTask;
import com.melrario.sdk.activities.IRGGuestPopupActivity;
import com.melrario.sdk.activities.IRGMainActivity;
import com.melrario.sdk.utils.TextUtils2;
import com.melrario.sdk.data.model.UserInfo;

public class LoginManager {

    private IRGCallback.ILoginCallBack callback;
    private static volatile LoginManager instance;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        if (instance == null) {
            synchronized (LoginManager.class) {
                if (instance == null) {
                    instance = new LoginManager();
                }
            }
        }
        return instance;
    }

    public void finishActivity(Context context) {
        // The context must be an Activity, or the cast throws.
        if (context != null) {
            ((Activity) context).finish();
        }
    }

    public void login(Context context, IRGCallback.ILoginCallBack callback) {
        // Without a callback or a context the call is dropped silently. An uninitialized SDK
        // reports loginError instead.
        if (callback == null || context == null) {
            return;
        }
        if (!SdkManager.getInstance().isInitialized()) {
            if (callback != null) {
                callback.loginError();
            }
            return;
        }

        // Stored before branching, so the guest callbacks below and getCallback see it.
        this.callback = callback;
        // A current user exists only when the stored current id matches an entry in
        // AccountManager's list.
        if (AccountManager.getInstance().getCurrentUser() != null) {
            new AutoLoginTask(context, this.callback, false).execute();
        } else {
            if (SdkManager.getInstance().isLoginUiEnabled()) {
                openMainActivity(context);
            } else {
                loginAsGuest(context, false);
            }
        }
    }

    public void loginAsGuest(final Context context, final boolean finishAfterLogin) {
        // One random letter, nine random characters, "@", the configured domain and ".com". With
        // domain "d" that is 16 characters, e.g. "a" + 9 chars + "@d.com".
        final String email = TextUtils2.randomLetters(1, false) + TextUtils2.randomString(9, false) +
                "@" + SdkManager.getInstance().getGuestMailDomain() + ".com";
        // Six-character password. Both credentials are captured by the callback so the popup can
        // show them.
        final String password = TextUtils2.randomString(6, true);
        new GuestLoginTask(context, new IRGCallback.ILoginCallBack() {
            @Override
            public void loginError() {
                if (callback != null) {
                    callback.loginError();
                }
            }

            @Override
            public void loginSuccess(UserInfo user) {
                // The game is told of success before the popup opens. With no callback set, only
                // the popup is shown.
                if (callback != null) {
                    callback.loginSuccess(user);
                }
                Intent intent = new Intent(context, IRGGuestPopupActivity.class);
                intent.putExtra("email", email);
                intent.putExtra("password", password);
                context.startActivity(intent);
                // When finishAfterLogin is set, the calling activity is closed after the popup is
                // started.
                if (finishAfterLogin) {
                    finishActivity(context);
                }
            }

            // Only code 28 retries, with new credentials; other failures go to the game callback.
            @Override
            public void loginFail(UserInfo userInfo) {
                // retry with newly generated credentials
                if (userInfo.getErrorCode() == 28) {
                    // Each retry builds a fresh email and password and starts a new task.
                    loginAsGuest(context, finishAfterLogin);
                } else if (callback != null) {
                    callback.loginFail(userInfo);
                }
            }
        }, false).execute(email, password, "isguest");
    }

    public IRGCallback.ILoginCallBack getCallback() {
        return callback;
    }

    public void openMainActivity(Context context) {
        Intent intent = new Intent(context, IRGMainActivity.class);
        context.startActivity(intent);
    }

    public void release() {

    }
}
