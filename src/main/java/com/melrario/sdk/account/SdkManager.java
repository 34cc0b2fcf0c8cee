/*
 * Process-wide settings holder: init keeps the context, parses the settings JSON into AppInfo with
 * Gson, then initialises AccountManager with the same context. Every accessor except isInitialized
 * reads AppInfo directly, so calling one before init throws NullPointerException.
 */
package com.melrario.sdk.account;

import android.content.Context;

import com.google.gson.Gson;
import com.melrario.sdk.data.model.AppInfo;
import com.melrario.sdk.utils.TextUtils2;

/**
 * The game's settings, and the context it gave init (its Activity).
 */
public class SdkManager {

    /**
     * Volatile so the unlocked null check in getInstance never sees a half-built instance.
     */
    private static volatile SdkManager instance;

    public Context context;

    private AppInfo appInfo;

    private SdkManager() {
    }

    public static SdkManager getInstance() {
        if (instance == null) {
            synchronized (SdkManager.class) {
                if (instance == null) {
                    instance = new SdkManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context, String settingsJson) {
        this.context = context;
        // Keys missing from the JSON keep Gson defaults, so settings with no loginUiEnabled key
        // give false; calling init again replaces all settings.
        appInfo = new Gson().fromJson(settingsJson, AppInfo.class);
        AccountManager.getInstance().init(context);
    }

    public boolean isInitialized() {
        return appInfo != null;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public boolean isLoginUiEnabled() {
        return appInfo.isLoginUiEnabled();
    }

    public boolean isSupportEnabled() {
        return !TextUtils2.isEmpty(appInfo.getSupportMail());
    }

    public String getGuestMailDomain() {
        return appInfo.getGuestMailDomain();
    }
}
