/*
 * Starts the app on the JVM and saves screenshots. main runs the Launch test through JUnitCore and
 * turns its result into the exit code. The test builds the consent screen and declines
 * personalised ads. It then builds the main screen from the intent that click produced, so the
 * main screen gets the same npa extra as on a device.
 */
package com.tortavio.ghosttalk;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.tortavio.ghosttalk.ui.ConsentActivity;
import com.tortavio.ghosttalk.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

/**
 * The README's start command: runs the app under Robolectric from its launcher, through the
 * consent screen to the main screen, and writes a PNG of each to target/screens.
 */
public class StartApp {
    static final File OUT = new File("target/screens");

    public static void main(String[] args) {
        // Set before the runner starts, so it applies to this run.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result result = JUnitCore.runClasses(Launch.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Exit status 1 on any failure lets a calling script see that the start failed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** A tall phone, so the picture holds the whole main screen. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h1560dp")
    public static class Launch {
        @Test
        public void launch() throws IOException {
            ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
            snap(consent, "consent.png");
            // The cancel button asks for non-personalised ads, so the main screen starts with npa
            // set.
            consent.findViewById(R.id.cancelButton).performClick();
            Intent next = shadowOf(consent).getNextStartedActivity();
            assertNotNull("the consent screen starts the main screen", next);
            // Robolectric records the next activity instead of launching it, so the main screen is
            // built here from that intent.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            // The Sample section starts collapsed; it is opened as a user would, so that the
            // picture shows the sample spinner too.
            main.findViewById(R.id.sampleLabel).performClick();
            // Advances the clock one simulated second and runs the work that falls due, so the
            // section's expansion is done before drawing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            snap(main, "main.png");
        }

        private static void snap(Activity activity, String name) throws IOException {
            View root = activity.getWindow().getDecorView();
            // Sized from the decor view that setup laid out; native graphics mode is what makes
            // draw produce real pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            OUT.mkdirs();
            File file = new File(OUT, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect on it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote " + file.getPath());
        }
    }
}
