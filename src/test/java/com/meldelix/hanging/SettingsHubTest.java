/*
 * Robolectric tests drive the settings hub that the games list opens, and the web-view screens for
 * help and account support, each against the server that GameServerRule provides. openHub signs up
 * ann through PlayRoundTest, clicks the games list's left header button and builds
 * SettingsActivity from the intent that click started. A click never runs the next screen by
 * itself: each test catches the started intent and builds the activity from it by hand. loadedUrl
 * first lets queued main-thread work finish, then reads the URL the shadow WebView last loaded.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.login.ServerAccounts;
import com.meldelix.wfframework.ui.common.GenericWebViewActivity;
import com.meldelix.wfframework.ui.common.UserAccountSupportActivity;
import com.meldelix.wfframework.ui.settings.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings hub the games list opens, and the web pages of help and support. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHubTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void eachRowOfTheHubOpensItsScreen() throws Exception {
        Activity hub = openHub();
        ActivityRegistry screens = ActivityRegistry.getInstance();
        // The order matters: row i of the menu must open expected[i], so the menu must have
        // exactly these four rows in this order.
        Class<?>[] expected = {screens.getCustomizeActivity(), screens.getCoinStoreActivity(), screens.getOptionsActivity(), screens.getHelpActivity()};
        ViewGroup menu = hub.findViewById(ViewIds.settings_menu);
        assertEquals(expected.length, menu.getChildCount());
        for (int row = 0; row < expected.length; row++) {
            menu.getChildAt(row).performClick();
            // Runs the click's queued work so the started activity is recorded before the next
            // line reads it.
            LoginScreen.idle();
            // The row's label is the assertion message, so a failure names the row that opened the
            // wrong screen.
            assertEquals(((TextView) menu.getChildAt(row).findViewById(ViewIds.text)).getText().toString(),
                    expected[row].getName(), LoginScreen.nextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void helpLoadsTheSupportPageWithTheUsersDetails() throws Exception {
        Activity hub = openHub();
        ((ViewGroup) hub.findViewById(ViewIds.settings_menu)).getChildAt(3).performClick();
        // Waits for the help intent, then builds the help activity from that same intent so it
        // sees the extras the hub put in it.
        Intent help = PlayRoundTest.awaitStarted(ActivityRegistry.getInstance().getHelpActivity());
        String url = loadedUrl(Robolectric.buildActivity(ActivityRegistry.getInstance().getHelpActivity(), help).setup().get());
        // Read after sign-up, so this is ann's server id, which the URL must carry.
        long ann = ServiceLocator2.getSessionManager().getCurrentUser().getUserId();
        assertTrue(url, url.startsWith(server.getUrl() + "/jumps/support?"));
        // Besides the id, the query must say the user is not a Facebook user and carry the first
        // name ann signed up with.
        assertTrue(url, url.contains("&uid=" + ann + "&isFB=false&CsLayoutId=WEB_MOBILE") && url.contains("&FirstName=ann&"));
    }

    @Test
    public void accountSupportLoadsTheMoreInfoPage() throws Exception {
        // The empty password is what leads the login flow below to show the password-not-set
        // dialog for this address.
        ServerAccounts.signUp(server, "dan@example.com", "", "dan");
        LoginScreen screen = LoginScreen.launch();
        screen.submitEmail("dan@example.com");
        // The dialog's positive button is what starts UserAccountSupportActivity.
        screen.awaitDialog(TextKey.UserLoginFragment_PasswordNotSet).getView()
                .findViewById(ViewIds.AlertDialogFragment_positiveButton).performClick();
        Intent support = PlayRoundTest.awaitStarted(UserAccountSupportActivity.class);
        // The page is the more-info path with the bundle and version appended as query parameters.
        assertEquals(server.getUrl() + "/jumps/login_more_info?bundle=HangingAndroid&version=1.0", loadedUrl(Robolectric.buildActivity(UserAccountSupportActivity.class, support).setup().get()));
    }

    @Test
    public void theGenericWebPageLoadsTheUrlItIsGiven() {
        Bundle extras = new Bundle();
        // The extra's key is the enum constant's name, so the activity must look it up by the same
        // name.
        extras.putString(WebExtraKey.URL.name(), server.getUrl() + "/jumps/login_more_info");
        Activity page = Robolectric.buildActivity(GenericWebViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GenericWebViewActivity.class).putExtras(extras)).setup().get();
        assertEquals(server.getUrl() + "/jumps/login_more_info", loadedUrl(page));
    }

    /** Ann signs up; her games list's settings button opens the hub. */
    private Activity openHub() throws Exception {
        // Signs up ann and opens her games list.
        Activity games = PlayRoundTest.annsGamesList(server).get();
        games.findViewById(ViewIds.header_button_left).performClick();
        Intent hub = PlayRoundTest.awaitStarted(SettingsActivity.class);
        // visible() attaches the views so the menu rows can be clicked.
        return Robolectric.buildActivity(SettingsActivity.class, hub).setup().visible().get();
    }

    private static String loadedUrl(Activity page) {
        // The WebView loads its URL in queued work, so idling first keeps the read from coming too
        // early.
        LoginScreen.idle();
        return shadowOf((WebView) page.findViewById(ViewIds.web_view)).getLastLoadedUrl();
    }
}
