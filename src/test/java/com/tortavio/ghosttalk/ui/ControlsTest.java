/*
 * Drives the main screen's controls as a user would and checks what they write. One test moves
 * bars, switches and the samples spinner, then reads back settings and captions. Another collapses
 * sections and restarts the screen. A third changes settings, including the theme, through the
 * dialog. The last feeds a sine wave into the temp files and checks that the graphs draw it. Each
 * starts from a fresh MainActivity through AppTestBase.
 */
package com.tortavio.ghosttalk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.tortavio.ghosttalk.R;
import com.tortavio.ghosttalk.util.SharedPrefUtils;
import com.tortavio.ghosttalk.util.ThemeManager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Jobs 6, 9, 15 and 16: effect controls, section headers, the settings dialog and the audio graph. */
public class ControlsTest extends AppTestBase {

    /** A finger put down on the bar at `fraction` of its width and lifted. */
    private static void touch(SeekBar bar, float fraction) {
        // Maps the fraction onto the track between the paddings. For example, width 1000 with 20
        // px padding on each side and fraction 0.75 gives x = 20 + 0.75 × 960 = 740.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down followed by an up at the same point, 10 ms apart, acts as a tap with no drag.
        bar.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void controlsWriteSettingsAndCaptionsAndLeaveRandomMode() {
        startMain();
        // A fresh screen starts in random-effects mode, which moving any control has to leave.
        assertTrue(activity.settings.isRandomEffects);
        SeekBar delay = activity.findViewById(R.id.delayBar);
        touch(delay, 0.75f);
        // Touch positioning is only approximate, so a tolerance of 10 around 750 is allowed.
        assertTrue(Math.abs(delay.getProgress() - 750) <= 10);
        assertEquals(delay.getProgress(), activity.settings.delay);
        assertEquals(activity.getString(R.string.echo_delay, delay.getProgress()), ((TextView) activity.findViewById(R.id.delayText)).getText().toString());
        assertFalse(activity.settings.isRandomEffects);
        assertFalse(activity.randomLabel.getLabelSwitch().isChecked());

        SeekBar stretch = activity.findViewById(R.id.stretchBar);
        // Stretch captions show the distance from 100: 130 reads as 30 faster, 70 as 30 slower.
        stretch.setProgress(130);
        assertEquals(activity.getString(R.string.stretch_faster, 30), ((TextView) activity.findViewById(R.id.pitchText)).getText().toString());
        stretch.setProgress(70);
        assertEquals(activity.getString(R.string.stretch_slower, 30), ((TextView) activity.findViewById(R.id.pitchText)).getText().toString());

        boolean wasDelay = activity.settings.isDelay;
        activity.delayLabel.getLabelSwitch().performClick();
        assertEquals(!wasDelay, activity.settings.isDelay);
        boolean wasGate = activity.settings.isGate;
        click(R.id.gateBox);
        assertEquals(!wasGate, activity.settings.isGate);
        ((Spinner) activity.findViewById(R.id.samplesSpinner)).setSelection(5);
        // The idle lets the posted selection callback reach the settings.
        idle();
        assertEquals(5, activity.settings.sample);
    }

    /** On a narrow screen, where the distortion section is taller than the screen is wide. */
    @Test
    @Config(qualifiers = "w240dp")
    public void aSectionHeaderCollapsesAndStaysCollapsedAfterARestart() {
        startMain();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delayLayout).getVisibility());
        click(R.id.delayLabel);
        assertFalse(activity.delayLabel.isExpanded());
        click(R.id.sweepLabel);
        assertTrue(activity.sweepLabel.isExpanded());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sweepLayout).getVisibility());
        click(R.id.distortionLabel);
        View distortion = activity.findViewById(R.id.distortionLayout);
        // Uses clampLevelSeekBar, a bar in the same section, as the height a full bar should have.
        assertEquals("an expanded section has room for its last bar", distortion.findViewById(R.id.clampLevelSeekBar).getHeight(),
                distortion.findViewById(R.id.dryOutSeekBar).getHeight());

        // Tearing down the screen and dropping the singletons makes the restart find the collapse
        // state without anything held in memory.
        controller.pause().stop().destroy();
        dropSingletons();
        startMain();
        assertFalse(activity.delayLabel.isExpanded());
        assertEquals(View.GONE, activity.findViewById(R.id.delayLayout).getVisibility());
        assertTrue(activity.sweepLabel.isExpanded());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sweepLayout).getVisibility());
    }

    @Test
    public void settingsOkStoresWhatChangedAndANewThemeRecreatesTheScreen() {
        startMain();
        // Theme 2 is what a fresh start has in these tests.
        assertEquals(2, ThemeManager.getInstance(activity).getTheme());

        View settings = openSettings();
        ((CheckBox) row(settings, R.string.auto_play).findViewById(R.id.checkBox)).setChecked(false);
        settings.findViewById(R.id.cancelButton).performClick();
        idle();
        assertTrue("cancel stores nothing", SharedPrefUtils.isAutoPlay(activity));

        settings = openSettings();
        ((CheckBox) row(settings, R.string.floating_process_button).findViewById(R.id.checkBox)).setChecked(false);
        Spinner themes = row(settings, R.string.theme).findViewById(R.id.spinner);
        // Theme 3 is red in ThemeManager's order, which the label colour check below relies on.
        themes.setSelection(3);
        idle();
        row(settings, R.string.theme);   // the list builds the theme row again, as when it scrolls
        idle();
        // OK stores both changes at once, and auto-play, untouched this time, keeps its earlier
        // stored value.
        settings.findViewById(R.id.okButton).performClick();
        idle();
        assertFalse(SharedPrefUtils.isFloatingButton(activity));
        assertEquals(3, SharedPrefUtils.getTheme(activity));
        assertTrue(SharedPrefUtils.isAutoPlay(activity));

        // The controller now holds the activity rebuilt for the new theme, so the checks use it
        // instead of the old field.
        MainActivity recreated = controller.get();
        assertEquals(3, ThemeManager.getInstance(recreated).getTheme());
        // Unticking the floating process button hides processButton on the new screen.
        assertEquals(View.GONE, recreated.findViewById(R.id.processButton).getVisibility());
        assertEquals(recreated.getResources().getColor(R.color.label_text_theme_red),
                ((TextView) recreated.delayLabel.findViewById(R.id.textView)).getCurrentTextColor());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theAudioGraphShowsAndDrawsTheRecordedAndProcessedWaves() throws Exception {
        startMain();
        // 4000 samples of a sine with amplitude 20000, about three-fifths of the 16-bit range, and
        // a period of 2π × 30 ≈ 188 samples, about 21 cycles.
        short[] wave = new short[4000];
        for (int i = 0; i < wave.length; i++) {
            wave[i] = (short) (20000 * Math.sin(i / 30.0));
        }
        byte[] pcm = activity.effectsManager.conversionUtils.shortToByte(wave);
        // The same PCM goes into the raw and processed temp files, so both graphs have data to
        // draw.
        activity.fileUtils.writeFile(pcm, activity.fileUtils.getTempFilename());
        activity.fileUtils.writeFile(pcm, activity.fileUtils.getTempFilename2());
        // The graph stays hidden until the setting is switched on.
        assertEquals(View.GONE, activity.findViewById(R.id.ocil).getVisibility());

        View settings = openSettings();
        ((CheckBox) row(settings, R.string.show_graph).findViewById(R.id.checkBox)).setChecked(true);
        settings.findViewById(R.id.okButton).performClick();
        idle();

        assertTrue(SharedPrefUtils.isAudioGraph(activity));
        for (int id : new int[]{R.id.ocil, R.id.ocilEdited}) {
            ImageView graph = activity.findViewById(id);
            assertEquals(View.VISIBLE, graph.getVisibility());
            Bitmap bitmap = ((BitmapDrawable) graph.getDrawable()).getBitmap();
            int centre = bitmap.getHeight() / 2;
            int drawn = 0;
            for (int y = 0; y < bitmap.getHeight(); y += 4) {
                // Scans one column at a quarter of the width, every fourth row. It skips 8 pixels
                // either side of the centre, so a flat centre line alone doesn't count as a drawn
                // wave.
                if (Math.abs(y - centre) > 8 && bitmap.getPixel(bitmap.getWidth() / 4, y) != 0) {
                    drawn++;
                }
            }
            assertTrue("the wave is drawn away from the centre line", drawn > 0);
        }
    }
}
