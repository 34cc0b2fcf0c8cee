/*
 * Shared login flow on AsyncTask: onPreExecute shows the optional progress dialog, and
 * doInBackground builds a form body from the subclass's pairs and posts it to the configured
 * server. onPostExecute closes the dialog and makes exactly one callback. Settings must be
 * initialised before execute, since the server URL is read in the background step.
 */
package com.melrario.sdk.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.melrario.sdk.IRGCallback;
import com.melrario.sdk.R;
import com.melrario.sdk.account.AccountManager;
import com.melrario.sdk.account.SdkManager;
import com.melrario.sdk.data.model.UserInfo;
import com.melrario.sdk.utils.Logger;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts a form to the server; the UserInfo answer is saved (a guest as the guest) on success.
 */
abstract class LoginTask extends AsyncTask<String, Void, UserInfo> {

    private final IRGCallback.ILoginCallBack callback;
    /**
     * Chooses both the request path and how AccountManager.switchUser records the user.
     */
    private final boolean guest;
    private ProgressDialog progressDialog;

    LoginTask(Context context, IRGCallback.ILoginCallBack callback, boolean showProgress, boolean guest) {
        this.callback = callback;
        this.guest = guest;
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.irg_txt_loading));
        }
    }

    /** Names and values in turn. */
    protected abstract String[] getForm(String... params);

    @Override
    protected void onPreExecute() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    @Override
    protected UserInfo doInBackground(String... params) {
        try {
            String[] form = getForm(params);
            StringBuilder body = new StringBuilder();
            // Names are appended raw and values URL-encoded, each pair ending in '&':
            // {"userId","7","token","a b"} becomes userId=7&token=a+b&.
            for (int i = 0; i < form.length; i += 2) {
                body.append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8")).append('&');
            }
            URL url = new URL(SdkManager.getInstance().getAppInfo().getServerUrl() + (guest ? "/guest" : "/autologin"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Writing a body makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.toString().getBytes("UTF-8"));
            // getInputStream throws IOException on an HTTP error status, so such replies end as
            // loginError rather than loginFail.
            return new Gson().fromJson(new InputStreamReader(connection.getInputStream(), "UTF-8"), UserInfo.class);
        } catch (IOException ex) {
            Logger.error(ex.toString());
            return null;
        }
    }

    @Override
    protected void onPostExecute(UserInfo user) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Null means the request threw; a parsed reply with errorCode 0 is success, and any other
        // code is a refusal passed to loginFail.
        if (user == null) {
            callback.loginError();
        } else if (user.getErrorCode() != 0) {
            callback.loginFail(user);
        } else {
            // Saved before the callback, so the callback already sees this user as current.
            AccountManager.getInstance().switchUser(user, guest);
            callback.loginSuccess(user);
        }
    }
}
