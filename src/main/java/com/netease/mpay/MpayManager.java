/*
 * Keeps one process-wide instance holding the context, game id and config set by MpayApi's
 * constructor, which DoulinkSupport and AASProxy read. It also parks callbacks that screens take
 * back by key, and clears a stored token on logout errors.
 */
package com.netease.mpay;

import android.app.Activity;
import android.content.Context;

import com.netease.mpay.storage.StorageManager;
import com.netease.mpay.storage.module.UserRecord;
import com.netease.mpay.task.core.TaskCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The library's process-wide state: the context, game and config it was started with, and the
 * callbacks of callers whose screens are open.
 */
public class MpayManager {
    private static final MpayManager INSTANCE = new MpayManager();

    /**
     * Maps keys to the callbacks of open screens. Taking a key removes it, so each callback is
     * handed out once.
     */
    private final Map<String, Object> callers = new HashMap<>();
    /**
     * Counts every key issued and is never reset, so keys stay unique in the process: caller_1,
     * then caller_2, and so on.
     */
    private int callerCount;
    private Context context;
    private String gameId;
    private MpayConfig config;

    public interface ErrorHandledListener {
        void onHandled();
    }

    public static MpayManager getInstance() {
        return INSTANCE;
    }

    /**
     * A later call replaces all three values, so the last MpayApi built wins.
     */
    public void init(Context context, String gameId, MpayConfig config) {
        this.context = context;
        this.gameId = gameId;
        this.config = config;
    }

    public Context getContext() {
        return context;
    }

    public String getGameId() {
        return gameId;
    }

    public MpayConfig getConfig() {
        return config;
    }

    /** Keeps a caller's callback until its screen ends; returns the key to put in the intent. */
    public synchronized String addCaller(Object callback) {
        // The increment and put run under the lock that takeCaller also uses, so two threads never
        // get the same key.
        String caller = "caller_" + (++callerCount);
        callers.put(caller, callback);
        return caller;
    }

    public synchronized Object takeCaller(String caller) {
        return callers.remove(caller);
    }

    /** ERR_LOGOUT clears that user's stored token; then the listener is told. */
    public void handleLoginError(Activity activity, String caller, TaskCallback.ErrorType error, UserRecord user, String reason, int scene, ErrorHandledListener listener) {
        Logger.debug("handleLoginError " + caller + " " + error + " " + reason + " scene " + scene);
        // Only ERR_LOGOUT with a known user changes storage.
        if (TaskCallback.ErrorType.ERR_LOGOUT == error && user != null) {
            // Storage is opened with the manager's game id, not one from the caller.
            StorageManager.Users users = new StorageManager(activity, gameId).getUsers();
            // The record is looked up again by uid, so the stored copy loses its token and is
            // written back with false as the login flag.
            UserRecord stored = users.get(user.uid);
            if (stored != null) {
                stored.token = null;
                users.put(stored, false);
            }
        }
        // The listener runs in every case, including when nothing was cleared.
        listener.onHandled();
    }

    public void trackEvent(String id, String tag, Map data) {
        Logger.debug("trackEvent " + id + " [" + tag + "] " + data);
    }
}
