/*
 * Gives each test a fresh server and SDK: startHost starts MpayServer with the data file from
 * dataFile(), builds an activity, points an SdkNetease at the server and blocks until init reports
 * 0. Replies from the SDK land in the shared replies list, which call clears before each request
 * and reads after waitFor has pumped the main looper. restartServer and stopServer own the
 * server's lifetime, and subclasses change its data by overriding dataFile(). login and loginUser
 * use the same game id, g37, that the SDK is configured with, so the stored user belongs to this
 * game.
 */
package com.netease.ntunisdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.netease.mpay.storage.StorageManager;
import com.netease.mpay.storage.module.UserRecord;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MpayServer;

/** Starts MpayServer on a free port and an initialised SdkNetease on an activity, as GameHost does. */
@RunWith(RobolectricTestRunner.class)
public abstract class MpayTestBase {
    protected MpayServer server;
    protected Activity activity;
    protected SdkNetease sdk;
    /**
     * Filled by the extend-func listener on whatever thread delivers the reply; call and the tests
     * clear it before each request so that index 0 is the reply they expect.
     */
    protected final List<JSONObject> replies = new ArrayList<>();

    /** The data file of this test's server. */
    protected String dataFile() throws Exception {
        // A relative path, so it is resolved against the test run's working directory; overriders
        // return a path to another file.
        return "stubs/mpay-data.json";
    }

    @Before
    public void startHost() throws Exception {
        // Port 0 lets the server pick any free port; restartServer later reads the chosen port
        // back from the url.
        server = MpayServer.start(0, dataFile());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new SdkNetease(activity);
        sdk.setPropStr("MPAY_GAME_ID", "g37");
        sdk.setPropStr("MPAY_SERVER_URL", server.url());
        sdk.setPropStr("JF_LOGIN_AAS_VERSION", "");
        // A reply that is not valid JSON fails the test with an AssertionError instead of being
        // dropped.
        sdk.setExtendFuncListener(json -> {
            try {
                replies.add(new JSONObject(json));
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        });
        // A one-element array because the lambda can only write to an effectively final variable;
        // -1 means no answer yet, so a non-zero init code keeps waitFor looping until it times
        // out.
        int[] init = {-1};
        sdk.init(code -> init[0] = code);
        waitFor(() -> init[0] == 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Restarts the server on its port: its tokens are gone. */
    protected void restartServer() throws Exception {
        String url = server.url();
        server.stop();
        // Takes the text after the last colon of the url as the port, so the url must end in the
        // port number; dataFile() runs again, which in an override may build a new file.
        server = MpayServer.start(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)), dataFile());
    }

    /** Sends one game call and returns its reply. */
    protected JSONObject call(String json) {
        // Clearing first means a stale reply from an earlier call cannot satisfy the wait; if the
        // call yields several replies, only the first is returned.
        replies.clear();
        sdk.ntExtendFunc(json);
        waitFor(() -> !replies.isEmpty());
        return replies.get(0);
    }

    protected JSONObject login(String sdkUid) {
        return call("{\"methodId\":\"loginBySdkUid\",\"sdkUid\":\"" + sdkUid + "\"}");
    }

    protected UserRecord loginUser() {
        // Reads the stored user under the key "login" for game g37, which matches MPAY_GAME_ID set
        // in startHost.
        return new StorageManager(activity, "g37").getUsers().get("login");
    }

    /** Runs the main looper until the condition holds; fails after five seconds. */
    protected static void waitFor(BooleanSupplier condition) {
        // The five seconds are wall-clock time, not looper time, so a test that also advances the
        // looper by hours still gets the full budget.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advancing the looper by 1 ms runs tasks due now; the 5 ms real sleep gives other
            // threads, such as the server's, time to answer before the next check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
