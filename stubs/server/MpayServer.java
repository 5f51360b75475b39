/*
 * Stand-in for the account, pay-sign and play-time servers that the library talks to: a small
 * JDK HTTP server on the loopback address that answers from a JSON data file (games, accounts,
 * Douyin codes, URS tokens). Tokens, devices, signs, realname and play time live in memory, so a restart
 * logs everyone out. Every endpoint takes a POSTed JSON object and answers a JSON object with
 * "code" (0 ok, 1 bad request, 2 token not valid, 3 not found) and "reason".
 */
package server;

import com.netease.ntunisdk.base.utils.Crypto;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MpayServer {
    private final JSONObject data;
    private final HttpServer http;
    /** token -> {sdk_uid, game_id, key} */
    private final Map<String, JSONObject> tokens = new HashMap<>();
    private final Map<String, Boolean> devices = new HashMap<>();
    /** URS token -> its device key */
    private final Map<String, String> ursKeys = new HashMap<>();
    private final Map<String, Integer> signs = new HashMap<>();
    /** sdk uid -> realname set while running */
    private final Map<String, JSONObject> realnames = new HashMap<>();
    /** sdk uid -> seconds played today, and the time its role entered */
    private final Map<String, Long> played = new HashMap<>();
    private final Map<String, Long> entered = new HashMap<>();

    private static final class Fail extends Exception {
        final int code;

        Fail(int code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    private MpayServer(int port, String dataFile) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static MpayServer start(int port, String dataFile) throws IOException, JSONException {
        return new MpayServer(port, dataFile);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        JSONObject reply;
        try {
            JSONObject req = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            synchronized (this) {
                reply = answer(exchange.getRequestURI().getPath(), req).put("code", 0).put("reason", "ok");
            }
        } catch (Fail f) {
            reply = reply(f.code, f.getMessage());
        } catch (JSONException e) {
            reply = reply(1, "bad request: " + e.getMessage());
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject reply(int code, String reason) {
        try {
            return new JSONObject().put("code", code).put("reason", reason);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private JSONObject answer(String path, JSONObject req) throws Fail, JSONException {
        JSONObject out = new JSONObject();
        switch (path) {
            case "/config": {
                JSONObject game = game(req.optString("game_id"));
                for (String key : new String[]{"app_key", "pay_style", "new_pay_ui", "aas_rollback", "platform_id"}) {
                    out.put(key, game.opt(key));
                }
                return out;
            }
            case "/device/init": {
                game(req.optString("game_id"));
                String deviceId = "dev-" + UUID.randomUUID();
                devices.put(deviceId, true);
                return out.put("device_id", deviceId);
            }
            case "/device/ticket":
                if (!devices.containsKey(req.optString("device_id"))) {
                    throw new Fail(3, "device not found");
                }
                return out.put("ticket", "dt-" + UUID.randomUUID());
            case "/login": {
                String gameId = req.optString("game_id");
                game(gameId);
                String sdkUid = req.optString("sdk_uid");
                JSONObject account = account(sdkUid);
                String token = UUID.randomUUID().toString();
                tokens.put(token, new JSONObject().put("sdk_uid", sdkUid).put("game_id", gameId).put("key", UUID.randomUUID().toString()));
                return out.put("uid", account.getString("uid")).put("username", account.getString("username"))
                        .put("token", token).put("login_type", account.getString("login_type")).put("sdk_uid", sdkUid);
            }
            case "/cbg/login":
                user(req);
                return out.put("ticket", "cbg-" + UUID.randomUUID());
            case "/doulink/auth":
                return out.put("authorized", user(req).optBoolean("doulink") || req.optBoolean("force"));
            case "/urs/pid":
                return out.put("pid", user(req).getString("pid"));
            case "/urs/ticket":
                user(req);
                return out.put("ticket", "urs-" + UUID.randomUUID());
            case "/urs/device": {
                String ursToken = req.optString("urs_token");
                String sdkUid = data.getJSONObject("urs_tokens").optString(ursToken, null);
                if (sdkUid == null) {
                    throw new Fail(2, "urs token not valid");
                }
                return out.put("device_id", "ursdev-" + account(sdkUid).getString("uid"))
                        .put("device_key", ursKeys.computeIfAbsent(ursToken, t -> UUID.randomUUID().toString()));
            }
            case "/sign/status":
                return out.put("status", signs.getOrDefault(user(req).getString("uid") + "|" + req.optString("channel"), 0));
            case "/sign":
                signs.put(user(req).getString("uid") + "|" + req.optString("channel"), 1);
                return out.put("status", 1);
            case "/epay/params": {
                JSONObject account = user(req);
                JSONObject session = tokens.get(req.getString("token"));
                String platformId = game(session.getString("game_id")).getString("platform_id");
                long now = System.currentTimeMillis() / 1000;
                String sign = Crypto.hmacSHA256Signature(game(session.getString("game_id")).getString("app_key"), platformId + now);
                return out.put("account_type", account.getString("login_type")).put("login_id", account.getString("username"))
                        .put("login_token", req.getString("token")).put("login_key", session.getString("key"))
                        .put("account_id", account.getString("uid")).put("platform_id", platformId).put("platform_time", now)
                        .put("platform_sign", sign).put("session_id", req.getString("token")).put("session_time", now)
                        .put("biz_params", "").put("order_id", "order-" + UUID.randomUUID());
            }
            case "/douyin/auth_info": {
                String openId = data.getJSONObject("douyin_codes").optString(req.optString("code"), null);
                if (openId == null) {
                    throw new Fail(3, "code not found");
                }
                return out.put("auth_info", new JSONObject().put("open_id", openId).put("code", req.optString("code")).toString());
            }
            case "/realname/age": {
                JSONObject realname = realname(user(req));
                int age = realname == null ? -1 : realname.getInt("age");
                return out.put("realname_type", realname == null ? 2 : age >= 18 ? 0 : 1).put("age", age);
            }
            case "/realname/set": {
                JSONObject account = user(req);
                if (realname(account) != null) {
                    return out.put("status", 2);
                }
                String idNum = req.optString("id_num");
                if (idNum.length() != 18 || req.optString("name").isEmpty()) {
                    throw new Fail(1, "the id number must be 18 characters and the name not empty");
                }
                int age;
                try {
                    age = Period.between(LocalDate.parse(idNum.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE), LocalDate.now()).getYears();
                } catch (RuntimeException e) {
                    throw new Fail(1, "no birth date in the id number");
                }
                realnames.put(account.getString("sdk_uid"), new JSONObject().put("name", req.optString("name")).put("id_num", idNum).put("age", age));
                return out.put("status", 0);
            }
            case "/aas/check": {
                String sdkUid = req.optString("sdkuid");
                JSONObject realname = realname(account(sdkUid));
                if (realname == null) {
                    return out.put("pass", false).put("need_realname", true);
                }
                return out.put("pass", realname.getInt("age") >= 18 || leftSeconds(sdkUid) > 0).put("need_realname", false);
            }
            case "/aas/role_enter": {
                String sdkUid = req.optString("sdkuid");
                JSONObject realname = realname(account(sdkUid));
                if (realname != null && realname.getInt("age") >= 18) {
                    return out.put("left_time", -1);
                }
                long left = leftSeconds(sdkUid);
                entered.put(sdkUid, System.currentTimeMillis());
                return out.put("left_time", left);
            }
            case "/aas/role_quit": {
                String sdkUid = req.optString("uid");
                Long since = entered.remove(sdkUid);
                if (since != null) {
                    played.put(sdkUid, played.getOrDefault(sdkUid, 0L) + (System.currentTimeMillis() - since) / 1000);
                }
                return out;
            }
            default:
                throw new Fail(3, "no such endpoint: " + path);
        }
    }

    private long leftSeconds(String sdkUid) {
        Long since = entered.get(sdkUid);
        long now = since == null ? 0 : (System.currentTimeMillis() - since) / 1000;
        return Math.max(0, data.optLong("minor_seconds") - played.getOrDefault(sdkUid, 0L) - now);
    }

    private JSONObject game(String gameId) throws Fail {
        JSONObject game = data.optJSONObject("games").optJSONObject(gameId);
        if (game == null) {
            throw new Fail(3, "game not found: " + gameId);
        }
        return game;
    }

    /** The account with its sdk uid added under "sdk_uid". */
    private JSONObject account(String sdkUid) throws Fail, JSONException {
        JSONObject account = data.optJSONObject("accounts").optJSONObject(sdkUid);
        if (account == null) {
            throw new Fail(3, "account not found: " + sdkUid);
        }
        return new JSONObject(account.toString()).put("sdk_uid", sdkUid);
    }

    /** The account whose token and uid the request carries. */
    private JSONObject user(JSONObject req) throws Fail, JSONException {
        JSONObject session = tokens.get(req.optString("token"));
        if (session != null) {
            JSONObject account = account(session.getString("sdk_uid"));
            if (account.getString("uid").equals(req.optString("uid"))) {
                return account;
            }
        }
        throw new Fail(2, "token not valid");
    }

    private JSONObject realname(JSONObject account) {
        JSONObject set = realnames.get(account.optString("sdk_uid"));
        return set != null ? set : account.optJSONObject("realname");
    }
}
