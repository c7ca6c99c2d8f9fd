package com.meldelix.hanging.start;

import com.meldelix.standin.server.StandInServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start command's host: starts the stand-in game server on this machine (SERVICE_URL's port),
 * then runs the program as Android starts it, under Robolectric (LaunchScreen), and prints the
 * screen it routes to.
 */
public final class StartProgram {

    private StartProgram() {
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = StandInServer.start(StandInServer.configuredPort());
        try {
            Result result = new JUnitCore().run(LaunchScreen.class);
            for (Failure failure : result.getFailures()) {
                System.err.println(failure.getTrace());
            }
            System.exit(result.wasSuccessful() ? 0 : 1);
        } finally {
            server.stop();
        }
    }
}
