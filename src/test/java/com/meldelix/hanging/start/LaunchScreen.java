/*
 * Starts the app's launcher activity under Robolectric with native graphics and follows every
 * activity that each screen starts, until no more starts are queued. It then prints the last
 * screen's visible view tree to standard output and draws that tree into a PNG under target. The
 * recursive print helper walks the tree depth first and indents each level.
 */
package com.meldelix.hanging.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldelix.hanging.ui.launch.HangingMainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Android's part of the start command: the manifest's application is created (onCreate), the
 * launcher activity starts, and the screen it routes to is started in turn; that screen's view
 * tree is printed and drawn to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchScreen {

    @Test
    public void showsTheScreenTheLauncherRoutesTo() throws Exception {
        // The MAIN/LAUNCHER intent matches how Android opens the app, and setup() drives the
        // activity through creation to resumed.
        Activity screen = Robolectric.buildActivity(HangingMainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().visible().get();
        Intent next;
        // Each call pops one recorded start intent, so a chain such as launcher, then splash, then
        // main ends with screen holding the last one built.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            // The intent must name an explicit component, since the class is loaded from its class
            // name.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().visible().get();
        }
        // Runs the tasks already posted to the main looper, such as handler callbacks, so the tree
        // shows their effects.
        shadowOf(Looper.getMainLooper()).idle();

        View root = screen.getWindow().getDecorView().getRootView();
        System.out.println("Screen: " + screen.getClass().getName());
        print(root, "");
        File png = new File("target/start-screen.png");
        // createBitmap rejects zero sizes, so a root that was never laid out still gets a 1×1
        // image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Drawn to " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            // An id made at runtime has no resource entry, so the lookup throws and the raw number
            // is printed instead, as in "View #42".
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException e) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
