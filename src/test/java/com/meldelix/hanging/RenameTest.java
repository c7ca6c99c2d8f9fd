/*
 * Creates Ann's account through the session manager and opens the rename activity. It then submits
 * names with the editor's Done action. A name already registered on the server by another account
 * must bring a toast and keep the screen. A free name must finish the activity and be stored as
 * Ann's name under her id.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.meldelix.hanging.login.ServerAccounts;
import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.facebook.GWFRenameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rename screen: the keyboard's Done key submits the new name; a taken one is refused. */
@RunWith(RobolectricTestRunner.class)
public class RenameTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void theDoneKeyRenamesTheUser() throws Exception {
        WFUser ann = OtherPlayer.await(callback -> ServiceLocator2.getSessionManager().createAccount("ann@example.com", "ann", callback));
        GWFRenameActivity rename = Robolectric.buildActivity(GWFRenameActivity.class).setup().visible().get();
        EditText name = rename.findViewById(ViewIds.edit_username);
        // A name another player holds: the server's message says so, and the screen stays.
        ServerAccounts.signUp(server, "bob@example.com", "secret", "bob");
        name.setText("bob");
        // Sends the Done action to the field as the keyboard would; no button is pressed.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        OtherPlayer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("That name is already taken.", ShadowToast.getTextOfLatestToast());
        name.setText("annie");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // The activity finishing is the sign that the rename was accepted.
        OtherPlayer.waitFor(rename::isFinishing);
        // Reads Ann back by id from the session manager, so the stored name is checked and not
        // only the screen.
        assertEquals("annie", ServiceLocator2.getSessionManager().getUserById(ann.getUserId()).getName());
    }
}
