/*
 * Launches other apps: a mail composer for the configured supportMail via ACTION_SENDTO and a
 * mailto URI, and a viewer for a URL via ACTION_VIEW; a null supportMail gives mailto:null.
 */
package com.melrario.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.melrario.sdk.account.SdkManager;

public class IntentUtils {

    public static void openSupportMail(Activity activity) {
        Uri mail = Uri.parse("mailto:" + SdkManager.getInstance().getAppInfo().getSupportMail());
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, mail));
    }

    public static void openUrl(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
