package com.tortavio.ghosttalk.ui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;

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
        return dialog == null ? null : shadowOf(dialog).getTitle().toString();
    }
}
