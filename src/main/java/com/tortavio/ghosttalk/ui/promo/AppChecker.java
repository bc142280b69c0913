/*
 * Offers a one-time promotion for another app when that app is not installed and the stored promo
 * flag is still set. Two package ids are probed for a launch intent; if either is launchable, or
 * the flag is off, nothing happens. Otherwise the device language chooses the display name and
 * store package, and PromoDialogFragment is shown with them.
 */
package com.tortavio.ghosttalk.ui.promo;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;

import com.tortavio.ghosttalk.util.SharedPrefUtils;

import java.util.Locale;

public class AppChecker {
    private final AppCompatActivity activity;

    public AppChecker(AppCompatActivity activity) {
        this.activity = activity;
    }

    // プロモですよー
    public void checkGhostDetector() {
        PackageManager pManager = activity.getPackageManager();
        String packageName = "com.tortavio.ghostdetector";
        // A null launch intent means no launchable activity exists for that package, so the
        // localized package id is tried next.
        Intent intent = pManager.getLaunchIntentForPackage(packageName);

        if(intent == null) {
            intent = pManager.getLaunchIntentForPackage("com.tortavio.ghostdetector.jp");
        }

        // Either id being launchable counts as installed, so no promo is shown.
        if(intent != null)
            return;

        if(!SharedPrefUtils.isPromoGhostDetector(activity))
            return;

        String displayName;

        // Japanese locales get the localized name and the ".jp" package; every other locale keeps
        // the default package id assigned above.
        if(Locale.getDefault().getLanguage().equals("ja")) {
            displayName = "ゴーストレーダー";
            packageName = "com.tortavio.ghostdetector.jp";
        } else {
            displayName = "Ghost Detector";
        }

        openPromoDialog(displayName, packageName);
    }

    private void openPromoDialog(String appName, String packageName) {
        // Fragment show() can throw once the activity has saved its state; any exception here just
        // means no promo this time.
        try {
            PromoDialogFragment df = PromoDialogFragment.newInstance(appName, packageName);
            df.show(activity.getSupportFragmentManager(), PromoDialogFragment.FRAGMENT_TAG);
        } catch (Exception ignored) {}
    }
}
