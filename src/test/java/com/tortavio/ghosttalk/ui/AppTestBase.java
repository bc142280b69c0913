/*
 * Shared setup for the UI tests. Each test starts MainActivity through startMain and drives it
 * with click, which always idles the main looper afterwards. It reads dialogs through
 * openSettings, row and latestAlertTitle. Between steps the class keeps the controller and the
 * activity it produced. The AsyncTask executor is replaced before each test and the app singletons
 * are cleared after it.
 */
package com.tortavio.ghosttalk.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.tortavio.ghosttalk.R;
import com.tortavio.ghosttalk.ui.file.FileUtils;
import com.tortavio.ghosttalk.util.ThemeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts the main screen as the launcher does; background tasks (processing, the audio graph)
 * run inline so that a click's whole job is done when the main looper is idle.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void runBackgroundTasksInline() {
        // Every AsyncTask runs on the thread that executes it, so its work and its result are done
        // by the next idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The app's singletons outlive a test's application, so each test starts without them. */
    @After
    public void dropSingletons() {
        ThemeManager.destroyInstance();
        FileUtils.destroyInstance();
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    protected void grantMicrophone() {
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    protected MainActivity startMain() {
        // Built with no intent, so MainActivity gets no npa extra, unlike in StartApp.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String latestAlertTitle() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no alert dialog has been shown in this test.
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }

    protected View openSettings() {
        click(R.id.appSettingsBottom);
        // The tag must match the one the screen uses when it shows the settings dialog.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SettingsDialogFragmentTag");
        assertNotNull(dialog);
        return dialog.requireView();
    }

    /** The row of the settings list that holds `text`, on a checkbox or beside a spinner. */
    protected static View row(View settings, int textId) {
        ListView list = settings.findViewById(R.id.settingsListView);
        String text = list.getContext().getString(textId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh with no recycled view, so it reflects the adapter's current
            // state. Every row must hold both a checkBox and an itemText view, or the lookup
            // fails.
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((CheckBox) row.findViewById(R.id.checkBox)).getText().toString())
                    || text.equals(((TextView) row.findViewById(R.id.itemText)).getText().toString())) {
                return row;
            }
        }
        // An unknown text fails the test instead of returning null.
        throw new AssertionError("no row " + text);
    }
}
