/*
 * Writes the event name and props, joined by a space, through Logger.error; a null map prints as
 * null.
 */
package com.melrario.sdk;

import android.content.Context;

import com.melrario.sdk.utils.Logger;

import java.util.HashMap;

/**
 * Records SDK events in the SDK's log; there is no analytics service.
 */
public class IRGTracking {

    public static void trackEvent(Context context, String event, HashMap<String, Object> props) {
        Logger.error(event + " " + props);
    }
}
