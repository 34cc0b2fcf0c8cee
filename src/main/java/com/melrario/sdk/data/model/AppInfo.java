/*
 * Settings filled by Gson from the game's settings JSON, each field from the key of the same name.
 * There are no setters, so only a new parse changes them, and absent keys leave null, 0 or false.
 */
package com.melrario.sdk.data.model;

public class AppInfo {
    private String serverUrl;
    private String website;
    private String supportMail;
    private int storeStatus;
    private String guestMailDomain;
    private boolean loginUiEnabled;

    public String getServerUrl() {
        return serverUrl;
    }

    public String getWebsite() {
        return website;
    }

    public String getSupportMail() {
        return supportMail;
    }

    public int getStoreStatus() {
        return storeStatus;
    }

    public String getGuestMailDomain() {
        return guestMailDomain;
    }

    public boolean isLoginUiEnabled() {
        return loginUiEnabled;
    }
}
