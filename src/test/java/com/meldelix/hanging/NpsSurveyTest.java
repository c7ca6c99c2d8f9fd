/*
 * Builds the survey screen directly from an intent naming the registry's survey activity, with a
 * URL on the test game server. It then checks the framed web view and the close button.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The NPS survey screen a survey URL opens (as the game screen starts it): framed, with a close button that closes it. */
@RunWith(RobolectricTestRunner.class)
public class NpsSurveyTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void aSurveyUrlOpensTheFramedScreenAndItsCloseButtonClosesIt() {
        Intent survey = new Intent(RuntimeEnvironment.getApplication(), ActivityRegistry.getInstance().getNPSSurveyActivity());
        survey.putExtra(WebExtraKey.URL.name(), server.getUrl() + "/jumps/nps");
        // The registry returns a class of unknown type, so asSubclass narrows it to Activity for
        // buildActivity.
        Activity screen = Robolectric.buildActivity(ActivityRegistry.getInstance().getNPSSurveyActivity().asSubclass(Activity.class), survey)
                .setup().visible().get();
        assertNotNull(screen.findViewById(ViewIds.gwf_web_view).getBackground());
        View close = screen.findViewById(ViewIds.btn_nps_web_view_close);
        assertTrue(close.isShown() && close.getBackground() != null);
        close.performClick();
        // isFinishing is true once the click has asked the activity to finish.
        assertTrue(screen.isFinishing());
    }
}
