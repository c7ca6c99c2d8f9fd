package com.meldelix.hanging;

import com.meldelix.standin.server.StandInServer;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in game server on a free port of this machine and points the program's
 * "ServerUrl" setting at it (the application has set it from SERVICE_URL in its onCreate), and
 * SERVICE_URL as the application and its analytics read it (the jumps pages, the remote config,
 * stats/batch).
 */
public class GameServerRule extends ExternalResource {

    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        pointHere();
    }

    /** Points the settings at this server (again, after the application started anew). */
    void pointHere() throws ReflectiveOperationException {
        ServiceLocator.getConfigStore().putString("ServerUrl", server.getUrl());
        for (Field field : new Field[] {GameApplication.class.getDeclaredField("serviceUrl"), StatsTracker.class.getDeclaredField("apiKey")}) {
            field.setAccessible(true);
            field.set(field.getDeclaringClass() == StatsTracker.class ? StatsTracker.getInstance() : GameApplication.getInstance(), server.getUrl());
        }
    }

    @Override
    protected void after() {
        server.stop();
    }

    /** Waits until the server has served a request that starts with the prefix ("GET /users"), and returns it. */
    public String awaitRequest(String prefix) {
        return awaitRequest(prefix, "");
    }

    /** Waits for a request that starts with the prefix and holds the text (in its query or body). */
    public String awaitRequest(String prefix, String text) {
        String[] found = new String[1];
        PlayRoundTest.waitFor(prefix + " with " + text, () -> server.getRequests().stream()
                .filter(r -> r.startsWith(prefix) && r.contains(text)).findFirst().map(r -> found[0] = r).isPresent());
        return found[0];
    }

    /** The requests the server has served, as "METHOD path?query body". */
    public List<String> requests() {
        return server.getRequests();
    }

    public String getUrl() {
        return server.getUrl();
    }
}
