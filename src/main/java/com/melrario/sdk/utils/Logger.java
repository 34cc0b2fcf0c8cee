/*
 * Logs at error level under the IRGSdk tag; String.valueOf turns a null message into the text
 * null.
 */
package com.melrario.sdk.utils;

import android.util.Log;

public class Logger {

    public static void error(String message) {
        Log.e("IRGSdk", String.valueOf(message));
    }
}
