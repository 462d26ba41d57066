/*
 * Runs the app's start under Robolectric, printing what happens instead of asserting. It dumps the
 * log gathered while the application was created, streams later entries to standard output,
 * launches through GameHarness and sends init.
 */
package com.tellario.mailiang;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start under Robolectric, its host here (mvn test -Dtest=Start): the user-centre
 * stand-in at DOMAIN, MainActivity with the real GameApplication, the splash, every permission
 * allowed, then the game's first call, init. It prints the app's log and what the game received.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends GameHarness {

    @Test
    public void start() throws Exception {
        // What the application logged as it was created, then the rest as it comes.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        // From here on, ShadowLog prints each entry as it is logged.
        ShadowLog.stream = System.out;
        launch();
        // Each message the game receives is in the log, from the engine stand-in.
        game().callFromGame("init", "");
    }
}
