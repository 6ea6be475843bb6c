/*
 * Runs the app's launch path without a device. The splash screen is set up, the main looper is
 * advanced so the splash can start its next screen, and that intent goes to TestSupport.startMain
 * with permissions granted. The main window is then measured and laid out at 1080×1920, its
 * visible texts are printed depth-first, and it is drawn into a bitmap of the same size that is
 * saved as PNG.
 */
package com.bixolon.labelartist;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bixolon.labelartist.activities.MainActivity;
import com.bixolon.labelartist.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): runs the app from its launcher inside Robolectric, prints what the
 * main screen shows and writes a PNG of it to target/main-screen.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Advancing the looper's clock by one second runs whatever the splash posted to happen
        // within that time; the next line assumes an activity has been started by then and throws
        // a NullPointerException otherwise.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Splash started: " + next.getComponent().getClassName());

        MainActivity main = TestSupport.startMain(next, true);

        View root = main.getWindow().getDecorView();
        // The exact measure and layout match the bitmap created below, so the drawing fills the
        // image exactly.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        System.out.println("Main screen shows:");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // FileOutputStream fails when its folder does not exist; mkdirs returns false when the
        // folder is already there, and that result is ignored.
        new java.io.File("target").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/main-screen.png; finishing: " + main.isFinishing());
        // Runs whatever the drawing or the screen posted before the test returns.
        TestSupport.idle();
    }

    /**
     * A view that is not VISIBLE is skipped together with its whole subtree. Buttons and EditTexts
     * are TextViews, so their labels are printed too.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
