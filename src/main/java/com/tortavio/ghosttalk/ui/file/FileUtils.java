/*
 * Owns every file path the recording pipeline uses and the byte-level work on them. A single
 * instance, built from the application context, derives all names from one data folder. Recording
 * streams PCM into the raw temp file, and writeWaveFileHeader supplies the header for the WAV
 * files. saveFile and saveAsRingtone copy the processed WAV out. Folders are created only when
 * openForWriting first writes, so readers can meet missing files until then.
 */
package com.tortavio.ghosttalk.ui.file;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.media.AudioRecord;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.tortavio.ghosttalk.R;
import com.tortavio.ghosttalk.audio.AudioManager;
import com.tortavio.ghosttalk.audio.EffectsManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * The app's files: the recording and processing temp files, the two WAV files, the scream sample
 * copy and the saved effects, all in the data folder under the app's files directory (which the
 * FolderChooser starts from and the FileProvider shares).
 */
public class FileUtils {
    private static final String TAG = "FileUtils";
    private static final String DATA_FOLDER = "GhostTalk";
    private static final int WAV_HEADER_SIZE = 44;

    /**
     * Shared by getInstance; destroyInstance drops it, so the next call builds a fresh one with
     * the folder chooser fields reset.
     */
    private static FileUtils instance;

    /**
     * The folder chooser's last folder and file name, so the next chooser opens with them.
     */
    public String m_chosenDir;
    public String m_fileName = "ghost_talk.wav";

    private final Context context;
    /**
     * A subfolder of the files directory that may not exist yet; only openForWriting creates it.
     */
    private final File dataFolder;

    private FileUtils(Context context) {
        // The application context is kept, so the long-lived instance never holds on to an
        // activity.
        this.context = context.getApplicationContext();
        dataFolder = new File(this.context.getFilesDir(), DATA_FOLDER);
        // The folder chooser first opens at the files directory itself, one level above the data
        // folder.
        m_chosenDir = this.context.getFilesDir().getAbsolutePath();
    }

    /**
     * Synchronized so two first calls on different threads can't build two instances.
     */
    public static synchronized FileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtils(context);
        }
        return instance;
    }

    public static synchronized void destroyInstance() {
        instance = null;
    }

    /**
     * False until the app first writes into its data folder.
     */
    public boolean dataFolderExists() {
        return dataFolder.isDirectory();
    }

    private String path(String name) {
        return new File(dataFolder, name).getAbsolutePath();
    }

    /** The raw recording as WAV. */
    public String getFilename() {
        return path("recording.wav");
    }

    /** The processed recording as WAV. */
    public String getFilenameEdited() {
        return path("processed.wav");
    }

    /** The raw 16-bit PCM being recorded. */
    public String getTempFilename() {
        return path("recording.pcm");
    }

    /** The second place for the raw PCM, used when the data folder can't be written. */
    public String getTempFilenameSecondTrials() {
        // Lies directly in the cache directory, outside the data folder.
        return new File(context.getCacheDir(), "recording.pcm").getAbsolutePath();
    }

    /** The processed 16-bit PCM. */
    public String getTempFilename2() {
        return path("processed.pcm");
    }

    private String getScreamFilename() {
        return path("scream.wav");
    }

    private String getSettingsFilename() {
        return path("settings.json");
    }

    /**
     * Creates missing parent folders first. The result of mkdirs is not checked, so a failure
     * there shows up as FileNotFoundException from the stream.
     */
    private static FileOutputStream openForWriting(String filename) throws FileNotFoundException {
        File parent = new File(filename).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return new FileOutputStream(filename);
    }

    /**
     * Runs on the recording thread: copies what the recorder gives, bufferSize bytes at a time,
     * into the raw temp file until recording stops.
     */
    public void writeAudioDataToFile(AudioManager audioManager) {
        AudioRecord recorder = audioManager.recorder;
        // One buffer of the recorder's size is reused for every read.
        byte[] data = new byte[audioManager.bufferSize];
        FileOutputStream os;
        try {
            // If the data-folder file can't be opened, recording goes to the cache-directory file
            // instead; if that fails too, nothing is recorded and the method returns.
            os = openForWriting(getTempFilename());
        } catch (FileNotFoundException e) {
            try {
                os = openForWriting(getTempFilenameSecondTrials());
            } catch (FileNotFoundException f) {
                Log.e(TAG, "writeAudioDataToFile: ", f);
                return;
            }
        }
        try {
            // Loops until another thread clears isRecording; reads that return zero or a negative
            // error code write nothing.
            while (audioManager.isRecording) {
                int read = recorder.read(data, 0, data.length);
                if (read > 0) {
                    os.write(data, 0, read);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "writeAudioDataToFile: ", e);
        } finally {
            try {
                // Closed in finally, so the file is closed even when a read or write throws.
                os.close();
            } catch (IOException e) {
                Log.e(TAG, "writeAudioDataToFile: ", e);
            }
        }
    }

    public byte[] readFile(String filename) throws IOException {
        try (FileInputStream in = new FileInputStream(filename)) {
            return readAll(in);
        }
    }

    /**
     * Reads into a growing array that doubles whenever it fills, so the next read always has room.
     * For example, a 10000-byte stream fills the first 8192 bytes, the array grows to 16384, the
     * rest is read and the result is trimmed to 10000.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        byte[] data = new byte[8192];
        int length = 0;
        int read;
        while ((read = in.read(data, length, data.length - length)) != -1) {
            length += read;
            if (length == data.length) {
                data = Arrays.copyOf(data, data.length * 2);
            }
        }
        return Arrays.copyOf(data, length);
    }

    public void writeFile(byte[] data, String filename) throws IOException {
        try (FileOutputStream out = openForWriting(filename)) {
            out.write(data);
        }
    }

    /**
     * The 44-byte header of a 16-bit PCM WAV file. totalDataLen is the RIFF size (36 plus the
     * audio), totalAudioLen the size of the samples that follow.
     */
    public void writeWaveFileHeader(FileOutputStream out, long totalAudioLen, long totalDataLen,
                                    long longSampleRate, int channels, long byteRate) throws IOException {
        // Fixed offsets follow the standard WAV layout. For example, 1000 bytes of stereo audio
        // with RECORDER_BPP of 16 give totalDataLen 1036 and a block align of 2 × 16 / 8 = 4.
        byte[] header = new byte[WAV_HEADER_SIZE];
        putAscii(header, 0, "RIFF");
        putInt(header, 4, totalDataLen);
        putAscii(header, 8, "WAVE");
        putAscii(header, 12, "fmt ");
        putInt(header, 16, 16);                                    // size of the fmt chunk
        putShort(header, 20, 1);                                   // PCM
        putShort(header, 22, channels);
        putInt(header, 24, longSampleRate);
        putInt(header, 28, byteRate);
        putShort(header, 32, channels * AudioManager.RECORDER_BPP / 8);   // block align
        putShort(header, 34, AudioManager.RECORDER_BPP);
        putAscii(header, 36, "data");
        putInt(header, 40, totalAudioLen);
        out.write(header, 0, WAV_HEADER_SIZE);
    }

    private static void putAscii(byte[] header, int at, String s) {
        // Always copies exactly four bytes, so s must have at least four ASCII characters.
        System.arraycopy(s.getBytes(StandardCharsets.US_ASCII), 0, header, at, 4);
    }

    /**
     * Little-endian, low byte first: 44100 (0xAC44) is written as 0x44, 0xAC, 0x00, 0x00. Bits
     * above the lowest 32 are dropped.
     */
    private static void putInt(byte[] header, int at, long value) {
        for (int i = 0; i < 4; i++) {
            header[at + i] = (byte) ((value >> (8 * i)) & 0xff);
        }
    }

    private static void putShort(byte[] header, int at, int value) {
        // Low byte first, as in putInt.
        header[at] = (byte) (value & 0xff);
        header[at + 1] = (byte) ((value >> 8) & 0xff);
    }

    /**
     * The samples of a raw WAV resource (after its header), read through the scream temp file.
     */
    public short[] getScreamShortData(int rawId) throws IOException {
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            // The resource is copied to the scream file and read back, so the file stays on disk
            // until deleteScreamFile.
            writeFile(readAll(in), getScreamFilename());
        }
        byte[] wav = readFile(getScreamFilename());
        // Skips the 44-byte header, or everything when the data is shorter, in which case
        // byteToShort gets no bytes.
        return EffectsManager.getInstance().conversionUtils.byteToShort(Arrays.copyOfRange(wav, Math.min(WAV_HEADER_SIZE, wav.length), wav.length));
    }

    public void deleteScreamFile() {
        // The delete result is ignored, so a missing file is not an error here.
        new File(getScreamFilename()).delete();
    }

    public void saveSettings(String json) throws IOException {
        // Written as UTF-8, replacing any earlier settings.
        writeFile(json.getBytes(StandardCharsets.UTF_8), getSettingsFilename());
    }

    /**
     * The saved effects, or null when none were saved.
     */
    public JSONObject getJsonDataFromFile() throws IOException, JSONException {
        File file = new File(getSettingsFilename());
        if (!file.exists()) {
            return null;
        }
        // Content that isn't valid JSON throws JSONException to the caller.
        return new JSONObject(new String(readFile(file.getPath()), StandardCharsets.UTF_8));
    }

    /**
     * Copies the processed WAV to dir/name, with a toast when showToast is set.
     *
     * @throws FileNotFoundException when there is no processed file, or the copy can't be made
     */
    public void saveFile(String dir, String name, boolean showToast) throws FileNotFoundException {
        File source = new File(getFilenameEdited());
        // Checked first so that a missing processed file is reported with its own path.
        if (!source.exists()) {
            throw new FileNotFoundException(source.getPath());
        }
        File target = new File(dir, name);
        try {
            writeFile(readFile(source.getPath()), target.getPath());
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            Log.e(TAG, "saveFile: ", e);
            return;
        }
        if (showToast) {
            Toast.makeText(context, context.getString(R.string.file_saved, target.getPath()), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Adds the processed WAV to the shared ringtones and makes it the default ringtone. Needs
     * WRITE_SETTINGS, which the caller has checked.
     */
    public void saveAsRingtone(Activity activity) {
        File source = new File(getFilenameEdited());
        // With no processed file yet, the user gets the click_start_recording message instead.
        if (!source.exists()) {
            Toast.makeText(activity, R.string.click_start_recording, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "GhostTalk_" + System.currentTimeMillis() + ".wav");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
            values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
            // The entry is inserted first to get a URI to write into. A null URI is turned into an
            // exception so it ends in the same error toast as other failures.
            Uri uri = activity.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                throw new IOException("no ringtone entry");
            }
            try (OutputStream out = activity.getContentResolver().openOutputStream(uri)) {
                out.write(readFile(source.getPath()));
            }
            // Reached only when the write succeeded.
            RingtoneManager.setActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE, uri);
            Toast.makeText(activity, R.string.ringtone_saved, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Log.e(TAG, "saveAsRingtone: ", e);
            Toast.makeText(activity, R.string.exception_when_processing, Toast.LENGTH_SHORT).show();
        }
    }
}
