package com.netease.ntunisdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.MpayServer;

/**
 * The example host: plays the game's part. Starts MpayServer, makes SdkNetease on an activity,
 * calls init, then sends each line of the calls file (-Dcalls) and prints every reply.
 * Lines: {...} goes to ntExtendFunc, "prop KEY VALUE" sets a prop, gameLoginSuccess.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    private final List<String> replies = new ArrayList<>();

    @Test
    public void run() throws Exception {
        MpayServer server = MpayServer.start(0, System.getProperty("mpay.data", "stubs/mpay-data.json"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkNetease sdk = new SdkNetease(activity);
        sdk.setPropStr("MPAY_GAME_ID", System.getProperty("mpay.game", "g37"));
        sdk.setPropStr("MPAY_SERVER_URL", server.url());
        sdk.setExtendFuncListener(json -> {
            System.out.println("reply: " + json);
            replies.add(json);
        });
        sdk.init(code -> {
            System.out.println("init: " + code);
            replies.add("init");
        });
        waitForReply();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "calls-example.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            replies.clear();
            if (line.startsWith("{")) {
                sdk.ntExtendFunc(line);
            } else if (line.startsWith("prop ")) {
                String[] parts = line.split(" ", 3);
                sdk.setPropStr(parts[1], parts.length > 2 ? parts[2] : "");
                continue;
            } else if ("gameLoginSuccess".equals(line)) {
                sdk.ntGameLoginSuccess();
            }
            waitForReply();
        }
        server.stop();
    }

    /** Runs the main looper, its clock following real time, until a reply comes or two seconds pass. */
    private void waitForReply() {
        long end = System.currentTimeMillis() + 2000;
        while (replies.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
