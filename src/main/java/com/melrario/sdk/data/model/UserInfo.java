/*
 * Account record parsed by Gson from server replies and saved accounts; a refusal uses the same
 * class, told apart by a nonzero errorCode.
 */
package com.melrario.sdk.data.model;

public class UserInfo {
    private String userId;
    private String showName;
    private String token;
    private int bindStatus;
    private int errorCode;

    public String getUserId() {
        return userId;
    }

    public String getShowName() {
        return showName;
    }

    public String getToken() {
        return token;
    }

    /** 0: not bound. */
    public int getBindStatus() {
        return bindStatus;
    }

    /** 28: the guest email is taken. */
    public int getErrorCode() {
        return errorCode;
    }
}
