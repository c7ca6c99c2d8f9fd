package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Buying with coins in the customize store: with enough coins the server takes them for the
 * avatar and the coin bank shows the rest; with too few, the store says so and offers coins. A free
 * avatar unlocks for nothing and is saved as the player's.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomizeStoreTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @After
    public void forgetStartingCoins() {
        System.clearProperty("standin.startingCoins");
    }

    @Test
    public void anAvatarBoughtWithCoinsLowersTheBank() throws Exception {
        System.setProperty("standin.startingCoins", "130");
        FragmentActivity store = CoinStoreTest.openStore(PlayRoundTest.annsGamesList(server));
        TextView bank = store.findViewById(R.id.coin_bank_value);
        PlayRoundTest.waitFor("the bank", () -> "130".contentEquals(bank.getText()));
        unlock(store, "AVT_ROBOT");
        PlayRoundTest.waitFor("the bank after the purchase", () -> "30".contentEquals(bank.getText()));
        assertEquals(30, ServiceLocator2.getSessionManager().getCurrentUser().getCoin());
        assertTrue(ServiceLocator2.getInventoryProvider().hasItem("AVT_ROBOT"));
    }

    @Test
    public void tooFewCoinsOfferTheCoinTabAndSpendNothing() throws Exception {
        System.setProperty("standin.startingCoins", "40");
        FragmentActivity store = CoinStoreTest.openStore(PlayRoundTest.annsGamesList(server));
        TextView bank = store.findViewById(R.id.coin_bank_value);
        PlayRoundTest.waitFor("the bank", () -> "40".contentEquals(bank.getText()));
        unlock(store, "AVT_ROBOT");
        CoinStoreTest.confirm(store, HangingDialogId.HangingCustomizeFragment_NotEnoughCoins);
        PlayRoundTest.waitFor("the coin packs", () -> store.findViewById(R.id.iap_listview).isShown());
        assertEquals("40", bank.getText().toString());
        assertTrue(!ServiceLocator2.getInventoryProvider().hasItem("AVT_ROBOT"));
    }

    @Test
    public void aFreeAvatarUnlocksAndIsEquipped() throws Exception {
        FragmentActivity store = CoinStoreTest.openStore(PlayRoundTest.annsGamesList(server));
        unlock(store, "AVT_KIM");
        // Owned once the user data is stored, a moment before the unlock's end selects Kim and
        // closes its progress dialog (which keeps a user from tapping Okay before).
        PlayRoundTest.waitFor("Kim owned", () -> ServiceLocator2.getInventoryProvider().hasItem("AVT_KIM")
                && CoinStoreTest.dialog(store, HangingDialogId.HangingCustomizeFragment_UnlockInProgress) == null);
        store.findViewById(R.id.customize_okay_button).performClick();
        server.awaitRequest("POST /public_data", "avatar=kim");
    }

    /** Taps the item in the store's grid and the unlock button of the dialog it opens. */
    private static void unlock(FragmentActivity store, String key) {
        GridView grid = findGrid(store);
        int[] at = {-1};
        PlayRoundTest.waitFor("the item " + key, () -> (at[0] = position(grid, key)) >= 0);
        android.view.View cell = grid.getAdapter().getView(at[0], null, grid);
        assertTrue(key + "'s picture", CoinStoreTest.hasPicture(cell));
        grid.performItemClick(cell, at[0], grid.getAdapter().getItemId(at[0]));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && dialog.findViewById(R.id.UnlockNowDialog_productIcon).isShown());
        dialog.findViewById(R.id.Dialog_unlockOkButton).performClick();
        PlayRoundTest.waitFor("the tap", () -> true);
    }

    private static int position(GridView grid, String key) {
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            Object item = grid.getAdapter().getItem(i);
            if (item instanceof StoreItem && key.equals(((StoreItem) item).getKey())) {
                return i;
            }
        }
        return -1;
    }

    private static GridView findGrid(FragmentActivity store) {
        return (GridView) ((android.view.ViewGroup) store.findViewById(R.id.content_container)).getChildAt(0);
    }
}
