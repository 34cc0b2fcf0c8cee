/*
 * Login outcome contract: success gives the saved user, fail a reply with a nonzero errorCode,
 * error no readable reply.
 */
package com.melrario.sdk;

import com.melrario.sdk.data.model.UserInfo;

public class IRGCallback {

    public interface ILoginCallBack {
        void loginSuccess(UserInfo user);

        void loginFail(UserInfo user);

        void loginError();
    }
}
