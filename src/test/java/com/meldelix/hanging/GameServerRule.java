package com.meldelix.hanging;

import com.meldelix.standin.server.StandInServer;

import org.junit.rules.ExternalResource;

/**
 * Starts the stand-in game server on a free port of this machine and points the program's
 * "ServerUrl" setting at it (the application has set it from SERVICE_URL in its onCreate).
 */
public class GameServerRule extends ExternalResource {

    private StandInServer server;

    @Override
    protected void before() throws Throwable {
        server = StandInServer.start(0);
        ServiceLocator.getAccountService().putString("ServerUrl", server.getUrl());
    }

    @Override
    protected void after() {
        server.stop();
    }

    public String getUrl() {
        return server.getUrl();
    }
}
