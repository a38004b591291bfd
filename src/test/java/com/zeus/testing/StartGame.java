package com.zeus.testing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The start command (not a test: its name keeps surefire away): starts the server stand-in, the
 * Application and UnityPlayerActivity, then reads lines from stdin as the engine and a player act:
 * "<public method of UnityPlayerActivity> [args...]" calls it and prints what it returns;
 * "click <view id name>", "type <view id name> <text>", "screen", "back", and "wait <ms>" (lets
 * that much time pass on the main thread's clock). End of input ends the run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void run() throws Exception {
        GameHarness h = GameHarness.start();
        System.out.println("started " + h.activity().getClass().getName());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                act(h, line);
            } catch (Exception e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                System.out.println("error " + cause);
            }
        }
    }

    private static void act(GameHarness h, String line) {
        String[] parts = line.split("\\s+", 2);
        String command = parts[0];
        String rest = parts.length > 1 ? parts[1] : "";
        switch (command) {
            case "click":
                h.click(rest);
                break;
            case "type": {
                String[] idText = rest.split("\\s+", 2);
                h.type(idText[0], idText.length > 1 ? idText[1] : "");
                break;
            }
            case "screen":
                System.out.print(h.screen());
                break;
            case "back":
                h.back();
                break;
            case "wait":
                h.advance(Long.parseLong(rest));
                break;
            default: {
                List<String> args = rest.isEmpty() ? new ArrayList<String>() : Arrays.asList(rest.split("\\s+"));
                Object result;
                try {
                    result = h.call(command, args.toArray());
                } catch (IllegalArgumentException e) {
                    // a method of one String takes the whole rest of the line
                    result = h.call(command, rest);
                }
                if (result != null) {
                    System.out.println("= " + result);
                }
            }
        }
    }
}
