/*
 * Follows a user from the games list into the coin store, checks that every coin pack row has a
 * picture, and buys the first pack. The purchase must end in an error while the coin count stays
 * the same, both in the session and on screen. The static helpers are also used by
 * CustomizeStoreTest: openStore finds the store row and builds the activity it starts, dialog
 * looks a dialog up by its tag, confirm taps a dialog's positive button, and hasPicture checks a
 * cell's icon.
 */
package com.meldelix.hanging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.meldelix.hanging.login.LoginScreen;
import com.meldelix.hanging.ui.settings.store.HangingCustomizeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The coin store as a user meets it: the games list's store button opens it, its coins tab shows
 * the server's coin packs, and a pack bought with real money goes to the billing service, which
 * this device lacks: the purchase fails and no coins are granted.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinStoreTest {

    @Rule
    public final FreshProcess process = new FreshProcess();

    @Rule
    public final GameServerRule server = new GameServerRule();

    @Test
    public void aCoinPackBoughtWithMoneyFailsAndGrantsNoCoins() throws Exception {
        ActivityController<? extends FragmentActivity> games = PlayRoundTest.annsGamesList(server);
        // The balance before the purchase, compared at the end.
        long coins = ServiceLocator2.getSessionManager().getCurrentUser().getCoin();
        FragmentActivity store = openStore(games);
        // The coin tab shows the list of coin packs.
        store.findViewById(R.id.coin_tab).performClick();
        ListView packs = store.findViewById(R.id.iap_listview);
        // The rows load asynchronously; the wait needs the list visible with an adapter that has
        // at least one row.
        PlayRoundTest.waitFor("the coin packs", () -> packs.isShown() && packs.getAdapter() != null && packs.getAdapter().getCount() > 0);
        for (int row = 0; row < packs.getAdapter().getCount(); row++) {
            assertTrue("pack " + row + "'s picture", hasPicture(packs.getAdapter().getView(row, null, packs)));
        }
        // Clicks the first pack the way a tap would, with the view, position and id from the
        // adapter.
        packs.performItemClick(packs.getAdapter().getView(0, null, packs), 0, packs.getAdapter().getItemId(0));
        confirm(store, HangingDialogId.HangingCustomizeFragment_PurchaseRequested);
        // Both conditions are required: the error dialog is present and the purchasing dialog is
        // gone, so the purchase has ended.
        PlayRoundTest.waitFor("the purchase error", () -> dialog(store, HangingDialogId.HangingCustomizeFragment_CoinPackPurchaseError) != null
                && dialog(store, HangingDialogId.HangingCustomizeFragment_PurchasingCoins) == null);
        // The coins are unchanged in the session user and in the coin bank text.
        assertEquals(coins, ServiceLocator2.getSessionManager().getCurrentUser().getCoin());
        assertEquals(String.valueOf(coins), ((TextView) store.findViewById(R.id.coin_bank_value)).getText().toString());
    }

    static DialogFragment dialog(FragmentActivity activity, HangingDialogId id) {
        // Dialogs are tagged "dialog" followed by the id's number.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("dialog" + id.getId());
        // A fragment that was removed or is not a DialogFragment gives null, so a dismissed dialog
        // counts as absent.
        return fragment instanceof DialogFragment && fragment.isAdded() ? (DialogFragment) fragment : null;
    }

    /** Whether the store cell's icon shows an image. */
    static boolean hasPicture(View cell) {
        // The casts throw if the icon is not a BitmapDrawable, and a missing drawable throws too,
        // so the method returns false only for a bitmap drawable with no bitmap.
        return ((BitmapDrawable) ((ImageView) cell.findViewById(R.id.product_icon)).getDrawable()).getBitmap() != null;
    }

    /** Waits for the dialog and taps its positive button. */
    static void confirm(FragmentActivity activity, HangingDialogId id) {
        PlayRoundTest.waitFor("dialog " + id, () -> dialog(activity, id) != null);
        // Taps the positive button inside the dialog's own view.
        dialog(activity, id).getView().findViewById(ViewIds.AlertDialogFragment_positiveButton).performClick();
        // Runs the pending main-thread work the tap queued.
        LoginScreen.idle();
    }

    /** Taps the games list's store row and builds the store screen it starts. */
    static FragmentActivity openStore(ActivityController<? extends FragmentActivity> games) {
        ListView list = games.get().findViewById(ViewIds.list_games);
        // The store row shows up only once the list has filled in; storeRow returns -1 until then.
        PlayRoundTest.waitFor("the store row", () -> storeRow(list) >= 0);
        int row = storeRow(list);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getAdapter().getItemId(row));
        // Robolectric only records the started intent, so the store activity is built from it in
        // the next line.
        Intent started = PlayRoundTest.awaitStarted(HangingCustomizeActivity.class);
        return Robolectric.buildActivity(HangingCustomizeActivity.class, started).setup().visible().get();
    }

    private static int storeRow(ListView list) {
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            // Rows are matched by identity with the StoreCell constant.
            if (list.getAdapter().getItem(row) == GameListCellType.StoreCell) {
                return row;
            }
        }
        return -1;
    }
}
