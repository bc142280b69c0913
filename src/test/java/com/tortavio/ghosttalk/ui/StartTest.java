/*
 * Covers the launch path from the consent screen to the main activity, the main screen's defaults
 * and menu, the privacy policy screen, the analytics user property and the interstitial callback.
 * chooseOnConsent builds a fresh ConsentActivity, optionally presses a button, and returns the
 * intent it starts for MainActivity. The answer travels in that intent's npa extra. Because the
 * answer is stored, a later ConsentActivity started without resetConsent finishes at once with the
 * same value.
 */
package com.tortavio.ghosttalk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.tortavio.ghosttalk.R;
import com.tortavio.ghosttalk.ui.ads.DbdInterAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

import java.util.concurrent.atomic.AtomicInteger;

/** Jobs 1, 2, 18, 19 and 20: start, main screen, privacy policy, ads and analytics. */
public class StartTest extends AppTestBase {

    private Intent chooseOnConsent(int buttonId) {
        ConsentActivity consent = Robolectric.buildActivity(ConsentActivity.class).setup().get();
        // A buttonId of 0 presses nothing, for starts where the stored answer alone must make the
        // screen finish.
        if (buttonId != 0) {
            consent.findViewById(buttonId).performClick();
        }
        assertTrue(consent.isFinishing());
        Intent next = shadowOf(consent).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void consentIsAskedOnceThenAgainFromTheMenu() {
        // With no stored answer, the first ConsentActivity shows its consent view and stays open.
        ActivityController<ConsentActivity> first = Robolectric.buildActivity(ConsentActivity.class).setup();
        assertNotNull(first.get().findViewById(R.id.consent));
        assertFalse(first.get().isFinishing());

        // Cancel sends npa true.
        assertTrue(chooseOnConsent(R.id.cancelButton).getBooleanExtra("npa", false));
        // The stored answer is used at once on the next start.
        assertTrue(chooseOnConsent(0).getBooleanExtra("npa", false));

        // The main activity is built from the intent the consent screen started, so its npa field
        // mirrors the extra.
        controller = Robolectric.buildActivity(MainActivity.class, chooseOnConsent(0)).setup();
        activity = controller.get();
        assertTrue(activity.npa);
        // The GDPR menu item restarts consent with resetConsent set, which keeps the screen open
        // even though an answer is stored. OK then sends npa false.
        shadowOf(activity).clickMenuItem(R.id.action_gdpr_compliance);
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertTrue(again.getBooleanExtra("resetConsent", false));
        ConsentActivity asked = Robolectric.buildActivity(ConsentActivity.class, again).setup().get();
        assertFalse(asked.isFinishing());
        assertFalse(chooseOnConsent(R.id.okButton).getBooleanExtra("npa", true));
    }

    @Test
    public void theLauncherReachesTheMainScreenWithItsSectionsDefaultsAndMenu() {
        controller = Robolectric.buildActivity(MainActivity.class, chooseOnConsent(R.id.okButton)).setup();
        activity = controller.get();
        assertFalse(activity.npa);
        // Each section label shows its own string in its textView child.
        assertEquals(getString(R.string.delay), ((TextView) activity.delayLabel.findViewById(R.id.textView)).getText().toString());
        // A fresh install starts in random mode, with captions that match the bars.
        assertTrue(activity.randomLabel.getLabelSwitch().isChecked());
        assertTrue(activity.settings.isRandomEffects);
        SeekBar delay = activity.findViewById(R.id.delayBar);
        assertEquals(activity.getString(R.string.echo_delay, delay.getProgress()), ((TextView) activity.findViewById(R.id.delayText)).getText().toString());
        assertEquals(activity.settings.delay, delay.getProgress());
        // The clamp bar's maximum is 32767, the largest 16-bit sample value.
        assertEquals(32767, ((SeekBar) activity.findViewById(R.id.clampLevelSeekBar)).getMax());

        // Echo, flanger and stretch are expanded by default; the others are collapsed.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delayLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.sweepLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.mixLayout).getVisibility());
        // The mix section is collapsed, and its label also hides its on/off switch.
        assertEquals(View.GONE, activity.mixLabel.getLabelSwitch().getVisibility());

        Spinner samples = activity.findViewById(R.id.samplesSpinner);
        // Seven samples, with "Sleigh bells" at index 6.
        assertEquals(7, samples.getAdapter().getCount());
        assertEquals("Sleigh bells", samples.getAdapter().getItem(6));

        assertTrue(activity.getSupportActionBar().isShowing());
        Menu menu = new RoboMenu(activity);
        // The options menu is inflated into a RoboMenu, and it must hold four items, including
        // privacy policy and share.
        activity.onCreateOptionsMenu(menu);
        assertEquals(4, menu.size());
        assertNotNull(menu.findItem(R.id.action_privacy_policy));
        assertNotNull(menu.findItem(R.id.share_app));
        assertTrue(activity.findViewById(R.id.btnStart).isEnabled());
        assertFalse(activity.findViewById(R.id.btnStop).isEnabled());
    }

    @Test
    public void privacyPolicyOpensFromTheMenuAndTheSettingsAndShowsThePolicy() {
        startMain();
        // Both the settings row and the menu item must start PrivacyPolicyActivity.
        row(openSettings(), R.string.privacy_policy).findViewById(R.id.layout).performClick();
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        shadowOf(activity).clickMenuItem(R.id.action_privacy_policy);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyPolicyActivity.class.getName(), intent.getComponent().getClassName());

        PrivacyPolicyActivity policy = Robolectric.buildActivity(PrivacyPolicyActivity.class, intent).setup().get();
        assertEquals(getString(R.string.privacy_policy), policy.getTitle().toString());
        // The policy text is the first child of the first view in the content frame, and it must
        // begin with the policy heading.
        View content = ((android.view.ViewGroup) policy.findViewById(android.R.id.content)).getChildAt(0);
        TextView text = (TextView) ((android.view.ViewGroup) content).getChildAt(0);
        assertTrue(text.getText().toString().startsWith("Ghost Talk privacy policy"));
    }

    @Test
    public void analyticsUserPropertyIsSetOnStart() {
        startMain();
        assertEquals("pizza", FirebaseAnalytics.getInstance(activity).getUserProperty("favorite_food"));
    }

    @Test
    public void interstitialCallbackRunsAtOnceWithoutAnAdAndAfterTheAdCloses() {
        startMain();
        AtomicInteger closed = new AtomicInteger();
        DbdInterAd inter = new DbdInterAd("unit", true);

        // With no ad loaded, showInterstitial runs the callback at once and asks for an ad.
        inter.showInterstitial(activity, () -> closed.incrementAndGet());
        assertEquals("no ad loaded: the callback runs at once", 1, closed.get());

        idle(); // the ad that showInterstitial asked for has loaded
        // An ad is now loaded, so the callback waits until idle closes the ad, which brings the
        // count to 2.
        inter.showInterstitial(activity, () -> closed.incrementAndGet());
        assertEquals("the ad is showing", 1, closed.get());
        idle(); // and closes
        assertEquals(2, closed.get());
    }

    private String getString(int id) {
        return app().getString(id);
    }
}
