package com.meldelix.hanging.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.meldelix.hanging.TextKey;
import com.meldelix.hanging.ViewIds;
import com.meldelix.hanging.ui.launch.HangingMainActivity;
import com.meldelix.wfframework.ui.login.UserLoginActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the login screen as a user does: the launcher routes a fresh install to it, then taps and
 * typed text go through the real views and dialogs.
 */
public final class LoginScreen {

    public final FragmentActivity activity;

    public LoginScreen(FragmentActivity activity) {
        this.activity = activity;
    }

    /** Starts the launcher and the screen it routes to, which must be the login screen. */
    public static LoginScreen launch() {
        Robolectric.buildActivity(HangingMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent next = nextStartedActivity();
        assertNotNull("the launcher starts a screen", next);
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        FragmentActivity login = Robolectric.buildActivity(UserLoginActivity.class, next).setup().visible().get();
        idle();
        return new LoginScreen(login);
    }

    public static Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper with its clock moved on by the delay, so the program's postDelayed work due by then runs. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Taps "Log in with e-mail", types the address and taps connect. */
    public void submitEmail(String email) {
        click(ViewIds.button_login_gwf);
        ((TextView) activity.findViewById(ViewIds.edit_login)).setText(email);
        click(ViewIds.button_connect);
    }

    public void click(int id) {
        View view = activity.findViewById(id);
        assertNotNull("view " + id, view);
        view.performClick();
        idle();
    }

    /** The alert shown for the given key, once it is up (the progress dialog gone). */
    public DialogFragment awaitDialog(TextKey key) {
        String tag = "dialog" + key.ordinal();
        waitFor("dialog " + key, () -> dialog(tag) != null
                && dialog(TextKey.UserLoginFragment_Progress) == null);
        return dialog(tag);
    }

    public DialogFragment dialog(TextKey key) {
        return dialog("dialog" + key.ordinal());
    }

    private DialogFragment dialog(String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment instanceof DialogFragment && fragment.isAdded() ? (DialogFragment) fragment : null;
    }

    public static String text(DialogFragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    /** Types the answer into the dialog's input and taps its OK button. */
    public void answer(TextKey key, String input) {
        DialogFragment dialog = awaitDialog(key);
        ((TextView) dialog.getView().findViewById(ViewIds.AlertDialogFragment_editText)).setText(input);
        dialog.getView().findViewById(ViewIds.AlertDialogFragment_positiveButton).performClick();
        idle();
    }

    /** Waits until the login screen starts the next one, and returns what it started. */
    public Intent awaitStartedActivity() {
        Intent[] started = new Intent[1];
        waitFor("a started activity", () -> (started[0] = nextStartedActivity()) != null);
        return started[0];
    }
}
