/*
 * Runs one JSON-over-HTTP POST: execute starts a new thread that writes params, reads the whole
 * response, maps the server code to success or an error type, and answer then posts the callback
 * onto the main looper. Subclasses only override parse, and the static post helper wraps two
 * lambdas in a base task for callers that want raw JSON. Each execute sends a fresh request, so
 * calling it twice sends twice.
 */
package com.netease.mpay.task.core;

import android.os.Handler;
import android.os.Looper;

import com.netease.mpay.Logger;
import com.netease.mpay.MpayConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a JSON object to config.serverUrl + path off the main thread and answers on the main
 * looper. The server's code 2 (token not valid) is ERR_LOGOUT, other codes ERR_SERVER, and an
 * I/O failure ERR_NETWORK. Subclasses turn the answer into their response type.
 */
public class ServerTask<T> {
    private final MpayConfig config;
    private final String path;
    private final JSONObject params;
    private final TaskCallback<T> callback;

    public ServerTask(MpayConfig config, String path, JSONObject params, TaskCallback<T> callback) {
        this.config = config;
        this.path = path;
        this.params = params;
        this.callback = callback;
    }

    /** A request body from key, value pairs; a null value is sent as JSON null. */
    public static JSONObject params(Object... keyValues) {
        Map<String, Object> map = new HashMap<>();
        // Pairs are read two at a time, so with an odd count the last key is dropped, e.g.
        // ("a",1,"b") gives {"a":1}; a non-String key throws ClassCastException.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A repeated key keeps its last value.
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return new JSONObject(map);
    }

    /** Posts with the base task and hands the answer, or the error and reason, to the two functions. */
    public static void post(MpayConfig config, String path, JSONObject params, final Consumer<JSONObject> onSuccess,
                            final BiConsumer<TaskCallback.ErrorType, String> onFailure) {
        new ServerTask<JSONObject>(config, path, params, new TaskCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject response) {
                onSuccess.accept(response);
            }

            @Override
            public void onFailure(ErrorType error, String reason) {
                onFailure.accept(error, reason);
            }
        }).prepare().execute();
    }

    public ServerTask<T> prepare() {
        return this;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                post();
            }
        }).start();
    }

    /** The answer as the caller's type; the base task hands on the JSON itself. */
    @SuppressWarnings("unchecked")
    protected T parse(JSONObject json) throws JSONException {
        return (T) json;
    }

    private void post() {
        // Starting at ERR_NETWORK means any failure while connecting, writing or reading,
        // including an HTTP error status that makes getInputStream throw, is reported as a network
        // error.
        TaskCallback.ErrorType error = TaskCallback.ErrorType.ERR_NETWORK;
        String reason;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(config.serverUrl + path).openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // A connect longer than 5 seconds or a read stall longer than 10 seconds throws and
            // ends as ERR_NETWORK.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(params.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                in.transferTo(body);
            }
            // Switched only after the body is fully read, so a body that is not JSON, or a parse
            // failure in a subclass, becomes ERR_SERVER.
            error = TaskCallback.ErrorType.ERR_SERVER;
            JSONObject json = new JSONObject(body.toString("UTF-8"));
            // A missing code reads as -1, which is neither 0 nor 2 and so ends as ERR_SERVER.
            int code = json.optInt("code", -1);
            reason = json.optString("reason");
            if (code == 0) {
                // parse runs on the worker thread; only the callback moves to the main thread.
                answer(parse(json), null, null);
                return;
            }
            if (code == 2) {
                error = TaskCallback.ErrorType.ERR_LOGOUT;
            }
        } catch (Exception e) {
            reason = e.toString();
        }
        Logger.debug("ServerTask " + path + " failed: " + error + " " + reason);
        answer(null, error, reason);
    }

    private void answer(final T response, final TaskCallback.ErrorType error, final String reason) {
        // A handler on the main looper is made per answer, so the callback always runs on the main
        // thread whichever thread finished the request.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(error, reason);
                }
            }
        });
    }
}
