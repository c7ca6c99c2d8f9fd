/*
 * Robolectric tests of starting games with the phone's contacts and in pass and play. The contacts
 * test registers AddressBook as the contacts provider, so the contact list reads three fixed
 * people. It opens the contact list from the new-game screen's intent once for each contact, picks
 * that contact with pick, and confirms the alerts with yes. It then checks the games made and the
 * invite intent. The pass-and-play test checks the request sent to the server, the started game
 * screen and the stored game.
 */
package com.meldelix.hanging.newgame;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.meldelix.hanging.ActivityRegistry;
import com.meldelix.hanging.ContactListFragment;
import com.meldelix.hanging.FreshProcess;
import com.meldelix.hanging.GameServerRule;
import com.meldelix.hanging.StringResourceIds;
import com.meldelix.hanging.TextKey;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.login.ServerAccounts;
import com.meldelix.wfframework.datamodel.WFGame;
import com.meldelix.wfframework.ui.gameslist.ContactListActivity;
import com.meldelix.wfframework.ui.gameslist.CreateGamesActivity;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** New games with the phone's contacts and on this device (pass and play). */
@RunWith(RobolectricTestRunner.class)
public class NewGameWaysTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void contactsWhoPlayGetAGameByEmailOrPhoneAndTheOthersAnInvite() throws Exception {
        ServerAccounts.signUp(server, "bob@example.com", "secret", "bob");
        // Carol is signed up with the same phone number the address book gives her, so she is
        // matched by phone, and Bob by e-mail.
        ServerAccounts.signUp(server, "carol@example.com", "secret", "carol", "5550101");
        // Installs AddressBook under the contacts authority, so every contact query made by the
        // app is answered by it.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        ActivityController<CreateGamesActivity> create = NewGameTest.openCreateGames("ann");
        NewGameTest.tapOption(create.get(), StringResourceIds.txt_create_games_title_contact_list);
        Intent contacts = LoginScreen.nextStartedActivity();
        assertEquals(ContactListActivity.class.getName(), contacts.getComponent().getClassName());
        // The contact list is built afresh from the same intent for each contact, since each game
        // closes it.
        for (String name : new String[] {"Bob", "Carol"}) {
            LoginScreen list = pick(contacts, name);
            yes(list, TextKey.ContactListFragment_StartGamePrompt);
            LoginScreen.waitFor("the game with " + name, list.activity::isFinishing);
            assertEquals(ActivityRegistry.getInstance().getGameEntryActivity().getName(), LoginScreen.nextStartedActivity().getComponent().getClassName());
        }
        // A TreeSet sorts the names, so the check does not depend on the order of the games.
        Set<String> opponents = new TreeSet<String>();
        for (WFGame game : NewGameTest.games()) {
            opponents.add(game.getOpponentName());
        }
        assertEquals("[bob, carol]", opponents.toString());

        // Dave is in the address book but not on the server, so confirming the game prompt leads
        // to an invite prompt.
        LoginScreen list = pick(contacts, "Dave");
        yes(list, TextKey.ContactListFragment_StartGamePrompt);
        yes(list, TextKey.ContactListFragment_Invite);
        // The invite is a chooser wrapping a send intent addressed to Dave's e-mail.
        Intent chooser = LoginScreen.nextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertArrayEquals(new String[] {"dave@example.com"}, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void passAndPlayStartsAGameWithPlayer2OnThisDevice() throws Exception {
        ActivityController<CreateGamesActivity> create = NewGameTest.openCreateGames("ann");
        NewGameTest.tapOption(create.get(), StringResourceIds.txt_create_games_title_pass_and_play);
        // Waits until the server has seen a POST /games for a pass-and-play game.
        server.awaitRequest("POST /games", "create_type=PassAndPlay");
        Intent[] board = new Intent[1];
        LoginScreen.waitFor("the game screen", () -> (board[0] = LoginScreen.nextStartedActivity()) != null);
        assertEquals(ActivityRegistry.getInstance().getGameEntryActivity().getName(), board[0].getComponent().getClassName());
        WFGame game = NewGameTest.onlyGame();
        // The opponent of a pass-and-play game is named "Player 2".
        assertTrue(game.isPassAndPlay());
        assertEquals("Player 2", game.getOpponentName());
    }

    /** Opens the contact list and taps the contact. */
    private static LoginScreen pick(Intent contacts, String name) {
        // Builds the contact list activity and finds its list fragment, which can tell header rows
        // from contacts.
        ContactListActivity activity = Robolectric.buildActivity(ContactListActivity.class, contacts).setup().visible().get();
        ContactListFragment fragment = (ContactListFragment) activity.getSupportFragmentManager().findFragmentById(com.meldelix.hanging.R.id.fragment_container);
        ListView list = activity.findViewById(ViewIds.list_contacts);
        // Skips section headers and clicks the first row whose contact has that name, with the
        // view the adapter makes for it. The screen is returned wrapped in a LoginScreen, so its
        // dialog helpers can be used.
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            if (!fragment.isSectionHeader(row) && name.equals(fragment.getContact(row).getName())) {
                list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
                LoginScreen.idle();
                return new LoginScreen(activity);
            }
        }
        throw new AssertionError("no contact " + name);
    }

    /**
     * Waits for the dialog to be up with no progress dialog, then taps its positive button and
     * idles.
     */
    private static void yes(LoginScreen screen, TextKey dialog) {
        screen.awaitDialog(dialog).getView().findViewById(ViewIds.AlertDialogFragment_positiveButton).performClick();
        LoginScreen.idle();
    }

    /** The phone's address book: Bob with his e-mail, Carol with her phone number, Dave who doesn't play. */
    public static class AddressBook extends ContentProvider {
        /**
         * Each row holds an id, a name, an e-mail and a phone number; null means the person has
         * none.
         */
        private static final String[][] PEOPLE = {{"1", "Bob", "bob@example.com", null}, {"2", "Carol", null, "5550101"},
            {"3", "Dave", "dave@example.com", null}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] person : PEOPLE) {
                String value = uri.getPath().endsWith("emails") ? person[2] : uri.getPath().endsWith("phones") ? person[3] : person[1];
                if ((args == null || person[0].equals(args[0])) && value != null) {
                    cursor.addRow(projection.length == 2 ? new Object[] {person[0], value} : new Object[] {value});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // The address book is fixed: it reports no type, and inserts, deletes and updates
            // change nothing.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
