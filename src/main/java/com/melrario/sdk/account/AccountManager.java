/*
 * Keeps the process-wide account state in shared preferences: a list of known users, the current
 * user id and a guest user id. init must run first so the context is set and the stored values are
 * loaded back. saveUser then makes a user current, merges it into the list by user id and writes
 * everything in one commit. Callers such as the login flow, the float menu and the user list
 * adapter look users up by id or by index through the one instance.
 */
package com.melrario.sdk.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrario.sdk.IRGTracking;
import com.melrario.sdk.utils.JsonUtils;
import com.melrario.sdk.utils.Logger;
import com.melrario.sdk.utils.PrefsUtils;
import com.melrario.sdk.utils.TextUtils2;
import com.melrario.sdk.data.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class AccountManager {

    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile AccountManager instance;

    /**
     * Starts empty in getInstance and is replaced by the decoded stored list in init when one
     * exists. Its order is what getUserAt and the list adapter use as positions.
     */
    private ArrayList<UserInfo> userList;

    private String currentUserId;

    private String guestUid;

    private Context context;

    private AccountManager() {
    }

    private void updateUser(UserInfo newUser) {
        // Every entry whose id equals the new user's is overwritten, and the user is appended only
        // when none matched. For example, with ids [a, b], saving b replaces index 1 and saving c
        // appends it at index 2.
        boolean hasUser = false;
        for (int i = 0; i < userList.size(); i++) {
            if (newUser.getUserId().equals(userList.get(i).getUserId())) {
                userList.set(i, newUser);
                hasUser = true;
            }
        }
        if (!hasUser) {
            userList.add(newUser);
        }
    }

    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null) {
                    instance = new AccountManager();
                    instance.currentUserId = "";
                    instance.userList = new ArrayList<UserInfo>();
                }
            }
        }
        return instance;
    }

    private void save() {
        SharedPreferences.Editor editor = PrefsUtils.getEditor(context);
        // An empty current id, guest id or list is not written at all, so that key is left out of
        // this commit.
        if (!TextUtils2.isEmpty(currentUserId))
            editor.putString("irg_curuser", currentUserId);
        if (userList.size() > 0)
            editor.putString("irg_userlist", JsonUtils.toJson(userList));
        if (!TextUtils2.isEmpty(guestUid))
            editor.putString("irg_guestuid", guestUid);
        editor.putString("irg_sdkver", "1.0.0");
        // commit writes synchronously and returns false on failure. The failure is logged and sent
        // as a tracking event, with the user id attached when there is one.
        if (!editor.commit()) {
            Logger.error("sp_commit_fail:" + currentUserId);
            HashMap<String, Object> props = new HashMap<>();
            if (!TextUtils2.isEmpty(currentUserId))
                props.put("uid", currentUserId);
            IRGTracking.trackEvent(context, "sp_commit_fail", props);
        }
    }

    public UserInfo getUserAt(int index) {
        // Any out-of-range index, negative ones included, yields null instead of throwing.
        if (index >= 0 && index < userList.size()) {
            return userList.get(index);
        } else {
            return null;
        }
    }

    public UserInfo findUser(String uid) {
        // Returns the first match. It returns null for an empty list, an empty or null uid, or no
        // match.
        if (userList.size() > 0 && !TextUtils.isEmpty(uid)) {
            for (UserInfo user : userList) {
                if (uid.equals(user.getUserId())) {
                    return user;
                }
            }
        }
        return null;
    }

    public void init(Context context) {
        // The context is kept for save, so init has to run before saveUser or switchUser.
        this.context = context;
        //load userId
        String curUserId = PrefsUtils.getString(context, "irg_curuser", "");
        if (!TextUtils2.isEmpty(curUserId))
            AccountManager.getInstance().setCurrentUserId(curUserId);
        String guestUid = PrefsUtils.getString(context, "irg_guestuid", "");
        if (!TextUtils2.isEmpty(guestUid))
            AccountManager.getInstance().setGuestUid(guestUid);
        String userListJson = PrefsUtils.getString(context, "irg_userlist", "");
        if (!TextUtils2.isEmpty(userListJson)) {
            //get from userslist String
            userList = new Gson().fromJson(userListJson, new TypeToken<ArrayList<UserInfo>>() {
            }.getType());
        }
    }

    /**
     * 切换到一个之前登陆过的帐号
     */
    public void switchUser(UserInfo userInfo, boolean ifGuest) {
        // A guest switch records the user's id as the guest id before saving, so isGuest returns
        // true afterwards.
        if (ifGuest) {
            setGuestUid(userInfo.getUserId());
        }
        saveUser(userInfo);
    }

    /**
     * 判断之前登录的帐号是否游客
     */
    public boolean isGuest() {
        // Returns false while no guest id is set, since equals with null gives false.
        // currentUserId starts as an empty string.
        return currentUserId.equals(guestUid);
    }

    public String getCurrentUserId() {
        return this.currentUserId;
    }

    public void saveUser(UserInfo newUser) {
        // The id is set before the list merge and save, so save writes this user as the current
        // one.
        setCurrentUserId(newUser.getUserId());
        updateUser(newUser);
        save();
    }

    public void setCurrentUserId(String currentUserId) {
        // Changes memory only; nothing is persisted until save runs from saveUser.
        this.currentUserId = currentUserId;
    }

    public UserInfo getCurrentUser() {
        return findUser(currentUserId);
    }

    public void setGuestUid(String guestUid) {
        this.guestUid = guestUid;
    }

    public ArrayList<UserInfo> getUserList() {
        return userList;
    }
}
