/*
 * Builds a /doulink/auth request from a uid, a force flag and a params string, looking up the
 * token stored for that uid before the request is sent. The lookup runs synchronously in the
 * constructor on the calling thread, and a code-0 answer is parsed into an authorization response.
 */
package com.netease.mpay.task;

import android.app.Activity;

import com.netease.mpay.MpayConfig;
import com.netease.mpay.server.response.DoulinkAuthResponse;
import com.netease.mpay.storage.StorageManager;
import com.netease.mpay.storage.module.UserRecord;
import com.netease.mpay.task.core.ServerTask;
import com.netease.mpay.task.core.TaskCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether the account of uid has authorized Doulink; the token is the one stored
 * for that uid.
 */
public class DoulinkAuthTask extends ServerTask<DoulinkAuthResponse> {

    public DoulinkAuthTask(Activity activity, String gameId, MpayConfig config, String uid, boolean force, String params, TaskCallback<DoulinkAuthResponse> callback) {
        super(config, "/doulink/auth", params("uid", uid, "token", token(activity, gameId, uid), "force", force, "params", params), callback);
    }

    private static String token(Activity activity, String gameId, String uid) {
        UserRecord user = new StorageManager(activity, gameId).getUsers().get(uid);
        // A uid with no stored record sends a null token.
        return user == null ? null : user.token;
    }

    @Override
    protected DoulinkAuthResponse parse(JSONObject json) throws JSONException {
        return new DoulinkAuthResponse(json);
    }
}
