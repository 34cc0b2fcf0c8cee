/*
 * Guest variant of LoginTask that posts to the guest path, so a successful reply is saved as the
 * guest; params must hold email, password and type, in that order.
 */
package com.melrario.sdk.login;

import android.content.Context;

import com.melrario.sdk.IRGCallback;

/**
 * Makes a new account on the server: execute(email, password, type).
 */
public class GuestLoginTask extends LoginTask {

    public GuestLoginTask(Context context, IRGCallback.ILoginCallBack callback, boolean showProgress) {
        super(context, callback, showProgress, true);
    }

    @Override
    protected String[] getForm(String... params) {
        return new String[]{"email", params[0], "password", params[1], "type", params[2]};
    }
}
