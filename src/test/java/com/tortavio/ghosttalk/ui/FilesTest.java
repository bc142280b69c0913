/*
 * Checks the effects save-and-load round trip and the three ways the processed WAV leaves the app:
 * the folder chooser, a share intent and the default ringtone. processedFile writes bytes straight
 * to the edited-file path, so the tests never run processing themselves. Each export first shows
 * that, with no processed file, the app raises the cannot_process alert instead. Dialogs are
 * reached through ShadowAlertDialog's latest dialog, so the order of clicks decides which dialog a
 * helper acts on.
 */
package com.tortavio.ghosttalk.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tortavio.ghosttalk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

/** Jobs 8, 10, 11 and 12: effects saved and loaded, and the processed file saved, shared and set as ringtone. */
public class FilesTest extends AppTestBase {

    /** Puts a processed WAV where processing leaves it. */
    private byte[] processedFile() throws Exception {
        // 44 + 400 = 444 bytes, each set to its own index cast to a byte (wrapping after 127). A
        // copy that drops, moves or reorders any byte therefore fails the array comparison.
        byte[] wav = new byte[44 + 400];
        for (int i = 0; i < wav.length; i++) {
            wav[i] = (byte) i;
        }
        // Written to getFilenameEdited, the path the save, share and ringtone buttons read.
        activity.fileUtils.writeFile(wav, activity.fileUtils.getFilenameEdited());
        return wav;
    }

    @Test
    public void savedEffectsLoadBackAndWithoutAFileLoadGivesTheDefaults() {
        grantMicrophone();
        startMain();
        // Loading with no saved file gives the defaults: random mode off and a delay of 205, which
        // also moves the delay bar.
        click(R.id.load);
        assertFalse(activity.settings.isRandomEffects);
        assertEquals("the default delay with nothing saved", 205, activity.settings.delay);
        assertEquals(205, ((SeekBar) activity.findViewById(R.id.delayBar)).getProgress());

        ((SeekBar) activity.findViewById(R.id.delayBar)).setProgress(333);
        ((SeekBar) activity.findViewById(R.id.pulsePeriodBar)).setProgress(4321);
        // Reverse has no bar, so it is set on the settings object directly; the load below must
        // then show it on the reverse switch.
        activity.settings.isReverse = true;
        click(R.id.save);
        assertEquals(app().getString(R.string.effects_saved), ShadowToast.getTextOfLatestToast());

        ((SeekBar) activity.findViewById(R.id.delayBar)).setProgress(10);
        // The bar and the flag are changed after saving, so the load must bring back 333, 4321 and
        // reverse from the file rather than keep what is on screen.
        activity.settings.isReverse = false;
        click(R.id.load);
        assertEquals(333, activity.settings.delay);
        assertEquals(4321, activity.settings.pulsePeriod);
        assertTrue(activity.reverseLabel.getLabelSwitch().isChecked());
        assertEquals(app().getString(R.string.echo_delay, 333), ((TextView) activity.findViewById(R.id.delayText)).getText().toString());
    }

    @Test
    public void anOlderEffectsFileLoadsWithItsMissingFlagsDerived() throws Exception {
        grantMicrophone();
        startMain();
        // The JSON holds string values and leaves out every on/off flag, so load has to parse the
        // strings and derive each missing flag from its value.
        activity.fileUtils.saveSettings("{\"delay\":\"0\",\"decay\":\"40\",\"wetmix\":\"33\",\"stretch\":\"100\",\"isScream\":\"0\"}");
        click(R.id.load);
        assertEquals(33, activity.settings.wetMix);
        // A delay of "0" turns echo off and a stretch of "100" turns stretch off. Flange has no
        // entry, so it comes on with its defaults, and isScream "0" leaves the sample switch off.
        assertFalse("no echo without a delay", activity.settings.isDelay);
        assertFalse("no stretch at 100", activity.settings.isStretch);
        assertTrue("flanger on with its default values", activity.settings.isFlange);
        assertFalse(activity.sampleLabel.getLabelSwitch().isChecked());
        assertEquals(40, activity.settings.decay);
    }

    @Test
    public void saveFileCopiesTheProcessedFileIntoTheChosenFolder() throws Exception {
        grantMicrophone();
        startMain();
        click(R.id.saveFileButton);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser's positive button saves; with no processed file it must show the
        // cannot_process alert.
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("nothing processed yet", app().getString(R.string.cannot_process), latestAlertTitle());

        byte[] wav = processedFile();
        File folder = new File(app().getFilesDir(), "saved");
        // mkdirs returns true only when it creates the folder, so this also proves the folder was
        // not there before.
        assertTrue(folder.mkdirs());
        // Setting m_chosenDir before the click makes the chooser open on that folder, so
        // confirming saves there under m_fileName.
        activity.fileUtils.m_chosenDir = folder.getPath();
        click(R.id.saveFileButton);
        chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        File saved = new File(folder, activity.fileUtils.m_fileName);
        assertTrue(saved.getName().endsWith(".wav"));
        assertArrayEquals(wav, Files.readAllBytes(saved.toPath()));
        assertEquals(app().getString(R.string.file_saved, saved.getPath()), ShadowToast.getTextOfLatestToast());
    }

    /** Types `text` into the latest small dialog (new folder, file name) and confirms it. */
    private static void answer(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // idle lets the chooser act on the answer, such as making the folder or changing the
        // title, before the test checks the result.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void theChooserMakesAFolderGoesUpAndRenamesTheFile() throws Exception {
        grantMicrophone();
        startMain();
        byte[] wav = processedFile();
        click(R.id.saveFileButton);
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The custom title holds the path text as child 0. Inside child 1 is a row whose first
        // three children are the up, new-folder and file-name buttons, in that order.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) shadowOf(chooser).getCustomTitleView()).getChildAt(1)).getChildAt(0);
        TextView title = (TextView) ((ViewGroup) shadowOf(chooser).getCustomTitleView()).getChildAt(0);
        View up = buttons.getChildAt(0);
        View newFolder = buttons.getChildAt(1);
        View fileName = buttons.getChildAt(2);

        newFolder.performClick();
        answer("spooky");
        // The canonical path is used because it is compared with m_chosenDir by string equality at
        // the end.
        File spooky = new File(app().getFilesDir().getCanonicalFile(), "spooky");
        assertTrue(spooky.isDirectory());
        // Making a folder also enters it, so the title becomes the new folder followed by the
        // current file name.
        assertTrue(title.getText().toString().endsWith("/spooky/" + activity.fileUtils.m_fileName));
        up.performClick();
        newFolder.performClick();
        answer("spooky");
        // Up returns to the parent, where spooky already exists, so a second make fails with the
        // failed_to_create_folder toast.
        assertEquals("an existing folder can't be made", app().getString(R.string.failed_to_create_folder, "spooky"), ShadowToast.getTextOfLatestToast());

        ListAdapter folders = chooser.getListView().getAdapter();
        // The list entries are folder names; clicking the one equal to "spooky" enters it again.
        for (int i = 0; i < folders.getCount(); i++) {
            if ("spooky".equals(folders.getItem(i))) {
                chooser.getListView().performItemClick(null, i, i);
            }
        }
        fileName.performClick();
        // The name is typed without an extension. Saving appends .wav, giving boo.wav inside
        // spooky, and both the folder and the name are kept on fileUtils.
        answer("boo");
        chooser.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(wav, Files.readAllBytes(new File(spooky, "boo.wav").toPath()));
        assertEquals(spooky.getPath(), activity.fileUtils.m_chosenDir);
        assertEquals("boo.wav", activity.fileUtils.m_fileName);
    }

    @Test
    public void shareSendsTheProcessedFileThroughTheFileProvider() throws Exception {
        startMain();
        click(R.id.shareFileButton);
        assertEquals(app().getString(R.string.cannot_process), latestAlertTitle());

        processedFile();
        click(R.id.shareFileButton);
        // The share goes out as an ACTION_CHOOSER whose EXTRA_INTENT is the actual send, typed
        // audio/wav.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("audio/wav", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's FileProvider authority, not a file path, and
        // it ends in processed.wav.
        assertEquals("content", uri.getScheme());
        assertEquals("com.tortavio.ghosttalk.fileprovider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/processed.wav"));
    }

    @Test
    public void ringtoneAsksForWriteSettingsThenBecomesTheDefault() throws Exception {
        startMain();
        AppOpsManager appOps = activity.getSystemService(AppOpsManager.class);
        // With WRITE_SETTINGS in MODE_ERRORED, the click must open the system's
        // manage-write-settings screen instead of saving.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        click(R.id.saveAsRingtoneButton);
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());

        byte[] wav = processedFile();
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The stream registered for this media URI captures whatever the app writes to that entry,
        // and the same URI must end up as the default ringtone.
        Uri entry = Uri.parse("content://media/external/audio/media/1");
        shadowOf(activity.getContentResolver()).registerOutputStream(entry, written);
        // Returning RESULT_OK for the write-settings request, now that the mode is allowed, makes
        // the app go on and save the processed file as the ringtone.
        shadowOf(activity).receiveResult(ask, android.app.Activity.RESULT_OK, null);
        idle();

        assertEquals(app().getString(R.string.ringtone_saved), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(wav, written.toByteArray());
        assertEquals(entry, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }
}
