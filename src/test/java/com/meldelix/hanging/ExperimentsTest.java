package com.meldelix.hanging;

import com.meldelix.hanging.ui.gameslist.HangingGameListActivity;
import com.meldelix.wfframework.datamodel.WFUser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** On the games list after a log-in, the experiments service's assignments come from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ExperimentsTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @After
    public void forgetGroups() {
        System.clearProperty("standin.experiments");
    }

    @Test
    public void theUsersGroupsTurnTheirExperimentsOn() throws Exception {
        System.setProperty("standin.experiments", "hwf_branded_hud=2");
        OtherPlayer.<WFUser>await(callback -> ServiceLocator2.getSessionManager().createAccount("ann@example.com", "ann", callback));
        // The games list's start begins a session, which asks for the user's assignments.
        Robolectric.buildActivity(HangingGameListActivity.class).setup().visible();
        OtherPlayer.waitFor(() -> ExperimentManager.getBooleanVariable(ExperimentManager.getInstance().getExperiment("hwf_branded_hud"), "enabled", false));
    }
}
