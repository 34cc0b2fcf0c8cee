/*
 * Re-login task: the form is the current user's userId and token, read on the background thread
 * when the request is built, and posted to the autologin path. Any execute arguments are ignored.
 */
package com.melrario.sdk.login;

import android.content.Context;

import com.melrario.sdk.IRGCallback;
import com.melrario.sdk.account.AccountManager;
import com.melrario.sdk.data.model.UserInfo;

/**
 * Logs the current account in again with its stored token.
 */
public class AutoLoginTask extends LoginTask {

    public AutoLoginTask(Context context, IRGCallback.ILoginCallBack callback, boolean showProgress) {
        super(context, callback, showProgress, false);
    }

    @Override
    protected String[] getForm(String... params) {
        UserInfo user = AccountManager.getInstance().getCurrentUser();
        return new String[]{"userId", user.getUserId(), "token", user.getToken()};
    }
}
