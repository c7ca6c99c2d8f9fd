package com.meldelix.hanging;


import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.ui.gameslist.HangingGameListActivity;
import com.meldelix.hanging.ui.settings.store.StarterPackActivity;
import com.meldelix.wfframework.datamodel.WFAppConfig;
import com.meldelix.wfframework.datamodel.WFUser;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The games list offers the starter pack at start-up to a recent install in the experiment's group. */
@RunWith(RobolectricTestRunner.class)
public class StarterPackTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void theListOffersThePackToARecentInstallInTheGroup() throws Exception {
        OtherPlayer.<WFUser>await(callback -> ServiceLocator2.getSessionManager().createAccount("ann@example.com", "ann", callback));
        // The server's experiment variants put the user in the offer's group; the app was
        // installed a day ago, and the player has seen the in-game "keep hanging on" tutorial.
        RuntimeEnvironment.getApplication().getSharedPreferences("WFTutorials", 0).edit().putBoolean("13", true).commit();
        WFAppConfig.saveExperimentVariants(Collections.singletonMap("hwf_starterpack_package", 3));
        Field installDate = StarterPackManager.class.getDeclaredField("installDate");
        installDate.setAccessible(true);
        installDate.set(null, System.currentTimeMillis() - 24 * 3600 * 1000L);
        try {
            Robolectric.buildActivity(HangingGameListActivity.class).setup().visible();
            // The list's cold start runs 250 ms after it resumes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Intent[] started = new Intent[1];
            LoginScreen.waitFor("the starter pack", () -> (started[0] = LoginScreen.nextStartedActivity()) != null
                && started[0].getComponent().getClassName().equals(StarterPackActivity.class.getName()));
        } finally {
            installDate.set(null, 0L);
        }
    }
}
