/*
 * Reads the extras that MpayApi.startScreen put into the intent, and turns a screen's end into one
 * callback call. finishWith is the single exit path: it finishes the activity, takes the callback
 * out of MpayManager by the caller key, and maps the result object to onSuccess or an ErrorCode.
 */
package com.netease.mpay.intent;

import android.app.Activity;
import android.content.Intent;

import com.netease.mpay.MpayApi;
import com.netease.mpay.MpayConfig;
import com.netease.mpay.MpayManager;
import com.netease.mpay.UserTicketCallback;

/**
 * What a login screen's intent carries: the game id, the caller's registry key and the config.
 */
public class IntentData {
    private final String gameId;
    private final String caller;
    private final MpayConfig config;

    /**
     * Extras missing from the intent leave these fields null.
     */
    public IntentData(Intent intent) {
        gameId = intent.getStringExtra("gameId");
        caller = intent.getStringExtra("caller");
        config = (MpayConfig) intent.getSerializableExtra("config");
    }

    public String getGameId() {
        return gameId;
    }

    public MpayConfig getConfig() {
        return config;
    }

    public String getCaller() {
        return caller;
    }

    /**
     * Finishes the screen and gives the result to the UserTicketCallback registered under the
     * caller, if one is.
     */
    public void finishWith(Activity activity, Object result) {
        // The activity finishes even when no callback is found.
        activity.finish();
        // Taking removes the entry, so a second finishWith for the same caller reports nothing.
        Object callback = MpayManager.getInstance().takeCaller(caller);
        // A callback of another type, such as AuthCallback, or one already taken, ends here
        // without a report.
        if (!(callback instanceof UserTicketCallback)) {
            return;
        }
        UserTicketCallback ticketCallback = (UserTicketCallback) callback;
        // A result of any other class, or null, matches no branch, and the callback is never
        // called.
        if (result instanceof TicketResult) {
            ticketCallback.onSuccess(((TicketResult) result).ticket);
        } else if (result instanceof ErrorResult) {
            ticketCallback.onFailure(MpayApi.ErrorCode.NOT_LOGIN, ((ErrorResult) result).message);
        } else if (result instanceof CancelResult) {
            ticketCallback.onFailure(MpayApi.ErrorCode.CANCEL, "cancel");
        } else if (result instanceof CloseResult) {
            ticketCallback.onFailure(MpayApi.ErrorCode.CLOSE, "close");
        }
    }
}
