package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.wfframework.datamodel.WFAppConfig;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What the program does as it starts: remote config, tokens, analytics, crash reports. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void theLoginScreenFetchesTheRemoteConfigAndA404KeepsTheDefaults() {
        LoginScreen screen = LoginScreen.launch();
        server.awaitRequest("GET /jumps/config");
        LoginScreen.waitFor("the progress to close", () -> screen.dialog(TextKey.UserLoginFragment_Progress) == null);
        assertEquals(15, WFAppConfig.getZTrackQueueLength());
        // Nothing was saved, so the next start asks again.
        assertTrue(WFAppConfig.shouldFetchConfig());
    }

    @Test
    public void aSignedInUserGetsTheGameTokens() throws Exception {
        PlayRoundTest.annsGamesList(server);
        server.awaitRequest("GET /users/gwf_token");
        PlayRoundTest.waitFor("the tokens", () -> AuthManager.getInstance().getGameToken() != null);
        assertEquals(String.valueOf(ServiceLocator2.getSessionManager().getCurrentUser().getUserId()), AuthManager.getInstance().getAccountId());
        assertTrue(AuthManager.getInstance().getNetworkToken().getExpiryDate().getTime() > System.currentTimeMillis());
    }

    @Test
    public void aCrashIsReportedInTheAnalyticsBatchOfTheNextLaunch() throws Exception {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        // The next launch: the process ended (with the application's subscriptions), the application starts again.
        EventBus.getDefault().unregister(RuntimeEnvironment.getApplication());
        FreshProcess.end();
        RuntimeEnvironment.getApplication().onCreate();
        server.pointHere();
        LoginScreen.launch();
        server.awaitRequest("POST /stats/batch", "applicationCrashed");
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("didCrash", 0).contains("crashed"));
    }
}
