/*
 * The test builds MainActivity from the package's launch intent and reads the activity it started,
 * SetupActivity, then builds that as well. After StandIn.signIn it pauses and resumes the same
 * MainActivity controller and advances the main looper two seconds before checking that the pager
 * is shown. show prints every visible text found by collectText's depth-first walk of the view
 * tree. It also draws the window into a bitmap and writes it out.
 */
package com.bralerix.games.wordsmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bralerix.games.wordsmith.activity.MainActivity;
import com.bralerix.games.wordsmith.activity.SetupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: the launcher activity under Robolectric, against the game-server stand-in. A new
 * install shows the sign-in choice; once signed in the main screen shows the game list. Each screen
 * is printed and saved as a PNG under target/screens (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void aNewInstallAsksToSignInAndTheMainScreenShowsTheGamesAfterwards() throws Exception {
        WordsmithApplication app = StandIn.connect();

        // Built from the launch intent so MainActivity starts as it would from the launcher; setup
        // takes it through create, start and resume.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // Robolectric records started activities instead of launching them, so the next one is
        // read from the shadow and built by hand.
        Intent gate = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(SetupActivity.class.getName(), gate.getComponent().getClassName());
        Activity setup = Robolectric.buildActivity(SetupActivity.class, gate).setup().get();
        show("setup", setup);

        StandIn.signIn("starter", "secret1");
        // Pausing and resuming runs MainActivity's resume path again now that a player is signed
        // in, and two seconds of main-looper time let delayed work finish.
        main.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        show("main", main.get());
        assertTrue(main.get().findViewById(R.id.pager).isShown());
    }

    private static void show(String name, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("== " + activity.getClass().getSimpleName() + " shows:" + text);
        // Each side is at least 1 because createBitmap rejects a zero width or height, which a
        // view that was never laid out would report.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the images land under the directory the tests run from.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void collectText(View view, StringBuilder text) {
        // isShown is false when the view or any ancestor is hidden, and returning here skips the
        // whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty TextViews are skipped; each text goes on its own indented line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
