package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.meldelix.wfframework.datamodel.WFUser;
import com.meldelix.wfframework.ui.facebook.GWFRenameActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rename screen: the keyboard's Done key submits the new name. */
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
        name.setText("annie");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        OtherPlayer.waitFor(rename::isFinishing);
        assertEquals("annie", ServiceLocator2.getSessionManager().getUserById(ann.getUserId()).getName());
    }
}
