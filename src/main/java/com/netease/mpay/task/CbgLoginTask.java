/*
 * Sends a stored user's uid and token to the /cbg/login path through the shared server task, which
 * runs the request off the main thread, and converts a code-0 answer into a ticket response
 * delivered on the main looper.
 */
package com.netease.mpay.task;

import android.app.Activity;

import com.netease.mpay.MpayConfig;
import com.netease.mpay.server.response.CbgLoginResponse;
import com.netease.mpay.storage.module.UserRecord;
import com.netease.mpay.task.core.ServerTask;
import com.netease.mpay.task.core.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Exchanges a stored user's token for a CBG login ticket.
 */
public class CbgLoginTask extends ServerTask<CbgLoginResponse> {

    public CbgLoginTask(Activity activity, String gameId, MpayConfig config, UserRecord user, TaskCallback<CbgLoginResponse> callback) {
        super(config, "/cbg/login", params("uid", user.uid, "token", user.token), callback);
    }

    @Override
    protected CbgLoginResponse parse(JSONObject json) throws JSONException {
        return new CbgLoginResponse(json);
    }
}
