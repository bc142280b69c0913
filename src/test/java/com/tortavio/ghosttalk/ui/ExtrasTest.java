/*
 * Drives the main activity through its extra features and checks the intents, dialogs and views
 * they produce. Each test starts from startMain and acts on the shared activity. It reads started
 * intents from Robolectric's shadow of the activity and toasts from ShadowToast. The store and
 * promo tests fake installed apps with install, which registers both a package and a launcher
 * entry for it. The one test that changes the default locale puts it back before it ends.
 */
package com.tortavio.ghosttalk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tortavio.ghosttalk.R;
import com.tortavio.ghosttalk.ui.promo.AppChecker;
import com.tortavio.ghosttalk.ui.promo.PromoDialogFragment;
import com.tortavio.ghosttalk.util.SharedPrefUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/** Jobs 13, 14, 17, 21 and 22: share app, ghost camera, tutorial, ghost animation and promo. */
public class ExtrasTest extends AppTestBase {

    @Test
    public void shareAppSendsTheStoreLinkFromTheButtonAndTheMenu() {
        startMain();
        click(R.id.shareButton);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The text must hold the store path for this app's own package.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.tortavio.ghosttalk"));

        shadowOf(activity).clickMenuItem(R.id.share_app);
        assertEquals(Intent.ACTION_SEND, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void ghostCameraOpensTheAppOrItsStorePageOrSaysThereIsNoStore() {
        startMain();
        // With checkActivities(true) Robolectric throws when no activity resolves an intent, so
        // the store-page intent cannot start and the app must fall back to the no-store toast.
        shadowOf(app()).checkActivities(true);
        click(R.id.ghost_camera);
        assertEquals("nothing can open the store page", app().getString(R.string.no_appstore_app), ShadowToast.getTextOfLatestToast());

        // With the check off any intent starts, so the same tap now yields the store-page
        // ACTION_VIEW, because the camera app is still not installed.
        shadowOf(app()).checkActivities(false);
        click(R.id.ghost_camera);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getData().toString().endsWith("details?id=com.tortavio.ghostcamera"));

        // Once the package and its launcher entry exist, the tap launches that app directly
        // instead of its store page.
        install("com.tortavio.ghostcamera");
        click(R.id.ghost_camera);
        assertEquals("com.tortavio.ghostcamera", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    /**
     * Registers a PackageInfo and also a ResolveInfo for the package's MAIN/LAUNCHER intent, so
     * that a query for that intent resolves to an activity named after the package plus ".Main".
     * The PackageInfo alone would give no such match.
     */
    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = new android.content.pm.ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(launch, resolve);
    }

    /**
     * Returns the drawable resource id the image view was last set from, so a slide can be
     * compared with an R.drawable id.
     */
    private static int slide(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void tutorialStepsThroughItsSlidesAndCloses() {
        startMain();
        click(R.id.infoButton);
        DialogFragment tutorial = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("TutorialFragmentTag");
        View view = tutorial.requireView();
        ImageView first = view.findViewById(R.id.imageView1);

        // The two image views take turns; the first fades the next slide in.
        view.findViewById(R.id.topNext).performClick();
        assertEquals(R.drawable.scr02, slide(first));
        // Trace: next moves from the first slide to scr02, one prev returns to the first slide,
        // and a second prev wraps round to scr12.
        view.findViewById(R.id.topPrev).performClick();
        view.findViewById(R.id.topPrev).performClick();
        assertEquals("previous wraps to the last slide", R.drawable.scr12, slide(first));

        // Tapping the slide toggles playback: the first tap shows the pause control, and the
        // second shows the play control again.
        first.performClick();
        assertEquals("a tap plays", View.VISIBLE, view.findViewById(R.id.topPause).getVisibility());
        first.performClick();
        assertEquals("a tap pauses", View.VISIBLE, view.findViewById(R.id.topPlay).getVisibility());

        view.findViewById(R.id.topBackButton).performClick();
        // The back button removes the fragment, and idle lets that removal finish before the tag
        // lookup.
        idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("TutorialFragmentTag"));
    }

    @Test
    public void aGhostFadesInWhenTheTimerFires() {
        startMain();
        int[] ghosts = {R.id.ghost1, R.id.ghost2, R.id.ghost3, R.id.ghost4};
        for (int id : ghosts) {
            assertNull(((ImageView) activity.findViewById(id)).getDrawable());
        }
        // The runnable is called directly instead of waiting for its timer. After one run, exactly
        // one of the four ghosts has a drawable and an animation.
        activity.animRunnable.run();
        idle();
        int shown = 0;
        for (int id : ghosts) {
            ImageView ghost = activity.findViewById(id);
            if (ghost.getDrawable() != null) {
                assertNotNull(ghost.getAnimation());
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    private DialogFragment promo() {
        // Runs pending work first, so a just-committed dialog is attached before the tag lookup;
        // the result is null when no promo is showing.
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(PromoDialogFragment.FRAGMENT_TAG);
    }

    @Test
    public void promoIsShownOnceAndOkOpensTheStorePage() {
        startMain();
        new AppChecker(activity).checkGhostDetector();
        DialogFragment dialog = promo();
        assertTrue(((TextView) dialog.requireView().findViewById(R.id.promoText)).getText().toString().contains("Ghost Detector"));
        // OK opens the market URI for the default package, clears the promo flag and dismisses the
        // dialog, so the second check below finds the flag off and shows nothing.
        dialog.requireView().findViewById(R.id.okButton).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.tortavio.ghostdetector", store.getDataString());
        assertFalse(SharedPrefUtils.isPromoGhostDetector(activity));
        assertNull(promo());

        new AppChecker(activity).checkGhostDetector();
        assertNull("the flag is cleared", promo());
    }

    @Test
    public void promoNamesTheJapanesePackageAndIsSkippedWhenInstalled() {
        Locale locale = Locale.getDefault();
        try {
            // The locale is set before startMain so the activity and dialog are built under it.
            Locale.setDefault(Locale.JAPAN);
            startMain();
            new AppChecker(activity).checkGhostDetector();
            DialogFragment dialog = promo();
            // Cancel also clears the flag but starts no activity, and the dialog's packageName
            // argument carries the .jp id chosen under this locale.
            dialog.requireView().findViewById(R.id.cancelButton).performClick();
            assertFalse(SharedPrefUtils.isPromoGhostDetector(activity));
            assertNull(shadowOf(activity).getNextStartedActivity());
            assertEquals("com.tortavio.ghostdetector.jp", dialog.requireArguments().getString("packageName"));
        } finally {
            Locale.setDefault(locale);
        }

        // The flag is set again so that only the installed check can keep the dialog away; with
        // the .jp package installed, no promo appears.
        SharedPrefUtils.setPromoGhostDetector(activity, true);
        install("com.tortavio.ghostdetector.jp");
        new AppChecker(activity).checkGhostDetector();
        assertNull(promo());
    }
}
