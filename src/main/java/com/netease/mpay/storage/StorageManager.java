/*
 * Persists per-game user records, the logged-in uid, a device id and a config object in one
 * private SharedPreferences file, keeping records and config as JSON strings. Users and
 * ConfigStore are inner views that read the preferences on every call, so nothing is cached and
 * each read sees the latest applied write. All writes use apply, which updates memory at once and
 * saves to disk in the background.
 */
package com.netease.mpay.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.mpay.storage.module.GameConfig;
import com.netease.mpay.storage.module.UserRecord;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One game's stored accounts, device id and config, over SharedPreferences.
 */
public class StorageManager {
    private final SharedPreferences prefs;

    public StorageManager(Context context, String gameId) {
        // The file name includes gameId, so each game keeps separate accounts and config.
        prefs = context.getSharedPreferences("netease_mpay_" + gameId, Context.MODE_PRIVATE);
    }

    public Users getUsers() {
        return new Users();
    }

    public ConfigStore getConfigStore() {
        return new ConfigStore();
    }

    public ConfigStore getConfigs() {
        return getConfigStore();
    }

    public String getDeviceId() {
        return prefs.getString("device_id", null);
    }

    public void setDeviceId(String deviceId) {
        prefs.edit().putString("device_id", deviceId).apply();
    }

    private JSONObject read(String key) {
        try {
            // A missing key reads as an empty object, and stored text that fails to parse also
            // yields an empty object, so callers never see an exception here.
            return new JSONObject(prefs.getString(key, "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public class Users {
        /** The key "login" gives the logged-in user; any other key is a uid. */
        public UserRecord get(String key) {
            // With "login" the uid comes from the stored login pointer; if none is set, or no
            // record exists for that uid, null is returned.
            String uid = "login".equals(key) ? prefs.getString("login", null) : key;
            JSONObject json = uid == null ? null : read("users").optJSONObject(uid);
            return json == null ? null : new UserRecord(json);
        }

        /** Stores the record under its uid, and as the logged-in user when asLogin is set. */
        public void put(UserRecord record, boolean asLogin) {
            // Read-modify-write of the whole users object, so an existing entry with the same uid
            // is replaced.
            JSONObject users = read("users");
            try {
                users.put(record.uid, record.toJson());
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            // The users map and the login pointer go into one editor and are applied together.
            SharedPreferences.Editor editor = prefs.edit().putString("users", users.toString());
            if (asLogin) {
                editor.putString("login", record.uid);
            }
            editor.apply();
        }

        public List<UserRecord> list() {
            // An empty or unreadable store gives an empty list.
            JSONObject users = read("users");
            List<UserRecord> list = new ArrayList<>();
            for (Iterator<String> it = users.keys(); it.hasNext(); ) {
                list.add(new UserRecord(users.optJSONObject(it.next())));
            }
            return list;
        }
    }

    public class ConfigStore {
        /** The stored config; every field is empty before the first save. */
        public GameConfig load() {
            return new GameConfig(read("config"));
        }

        public GameConfig get() {
            return load();
        }

        public void save(JSONObject config) {
            prefs.edit().putString("config", config.toString()).apply();
        }
    }
}
