/*
 * Records audio through a fake microphone, processes it and plays it, and also checks random mode
 * and the effect functions themselves. feedMicrophone fills fed with a sine wave and installs a
 * ShadowAudioRecord source that hands it out once. recordAndStop presses Start, waits for the temp
 * file to hold all of fed, and presses Stop, which writes both the raw WAV and the processed WAV.
 * Tests compare those files' headers and bytes with fed. Several tests leave random mode first,
 * because Stop in random mode loads a new random effects set.
 */
package com.tortavio.ghosttalk.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.tortavio.ghosttalk.R;
import com.tortavio.ghosttalk.audio.EffectsManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

/** Jobs 3, 4, 5 and 7: record, process, play, and random mode. */
public class RecordProcessTest extends AppTestBase {
    /** A tenth of a second of 44.1 kHz 16-bit stereo. */
    private static final int FED_BYTES = 4410 * 4;
    /**
     * 4410 × 4 = 17640 bytes, refilled by feedMicrophone before each recording.
     */
    private final byte[] fed = new byte[FED_BYTES];

    @After
    public void clearMicrophone() {
        // The source is static in the shadow, so clearing it keeps later tests from reading fed.
        ShadowAudioRecord.clearSource();
    }

    /** The microphone gives `fed` once, then silence. */
    private void feedMicrophone() {
        for (int i = 0; i < FED_BYTES; i += 2) {
            // Each 16-bit sample is 8000 × sin(i / 40), about a quarter of full scale, stored low
            // byte first as little-endian PCM.
            short sample = (short) (8000 * Math.sin(i / 40.0));
            fed[i] = (byte) sample;
            fed[i + 1] = (byte) (sample >> 8);
        }
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            int position = 0;

            @Override
            public int readInByteArray(byte[] audioData, int offset, int size, boolean isBlocking) {
                // Hands out whatever remains of fed, up to the requested size; once position
                // reaches FED_BYTES, every read returns 0 bytes.
                int n = Math.min(size, FED_BYTES - position);
                System.arraycopy(fed, position, audioData, offset, n);
                position += n;
                return n;
            }
        });
    }

    /** Records `fed` and presses Stop, which processes it. */
    private void recordAndStop() throws Exception {
        // The buffer size set below, 22048, is 5512 whole 4-byte frames.
        feedMicrophone();
        // Robolectric's AudioRecord.getMinBufferSize gives 22050 bytes for 16-bit stereo, which is
        // no whole number of 4-byte frames; a device gives whole frames.
        activity.audioManager.bufferSize = 22048;
        click(R.id.btnStart);
        assertFalse(activity.findViewById(R.id.btnStart).isEnabled());
        assertTrue(activity.findViewById(R.id.btnStop).isEnabled());
        File temp = new File(activity.fileUtils.getTempFilename());
        // Recording runs on another thread, so this polls every 10 ms, at most 500 times (about
        // five seconds), until the temp file holds all 17640 bytes.
        for (int i = 0; i < 500 && temp.length() < FED_BYTES; i++) {
            Thread.sleep(10);
        }
        click(R.id.btnStop);
        assertTrue(activity.findViewById(R.id.btnStart).isEnabled());
        assertFalse(activity.findViewById(R.id.btnStop).isEnabled());
    }

    private void leaveRandomMode() {
        // Clicks only when the switch is on, since a click toggles it and would turn random mode
        // on if it were off.
        if (activity.randomLabel.getLabelSwitch().isChecked()) {
            activity.randomLabel.getLabelSwitch().performClick();
        }
    }

    private static int intAt(byte[] wav, int at) {
        // Reads a 32-bit little-endian integer at a byte offset, the byte order of WAV header
        // fields.
        return ByteBuffer.wrap(wav, at, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    @Test
    public void startWithoutMicrophoneAsksForItAndDenialShowsTheAlert() {
        startMain();
        click(R.id.btnStart);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(activity.findViewById(R.id.btnStart).isEnabled());

        // Feeding a denial straight into the result callback must raise the permission_required
        // alert.
        activity.onRequestPermissionsResult(834, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app().getString(R.string.permission_required), latestAlertTitle());
    }

    @Test
    public void recordThenStopWritesTheRawAndTheProcessedWav() throws Exception {
        grantMicrophone();
        startMain();
        leaveRandomMode();
        // Stretch is turned off so that the processed clip keeps the input length and its size can
        // be checked exactly.
        activity.stretchLabel.getLabelSwitch().performClick();
        assertFalse(activity.settings.isStretch);

        recordAndStop();

        byte[] raw = Files.readAllBytes(new File(activity.fileUtils.getFilename()).toPath());
        assertEquals("RIFF", new String(raw, 0, 4, "US-ASCII"));
        assertEquals("WAVE", new String(raw, 8, 4, "US-ASCII"));
        // Traced header values: the RIFF size is 44 + 17640 − 8 = 17676, the sample rate is 44100,
        // the byte rate is 44100 × 4 = 176400 and the data size is 17640. The data that follows is
        // fed, unchanged.
        assertEquals(44 + FED_BYTES - 8, intAt(raw, 4));
        assertEquals(44100, intAt(raw, 24));
        assertEquals(176400, intAt(raw, 28));
        assertEquals(FED_BYTES, intAt(raw, 40));
        assertArrayEquals(fed, Arrays.copyOfRange(raw, 44, raw.length));

        byte[] processed = Files.readAllBytes(new File(activity.fileUtils.getFilenameEdited()).toPath());
        // The processed file keeps the same header size and data length, but its samples differ
        // from fed.
        assertEquals(44 + FED_BYTES, processed.length);
        assertEquals(FED_BYTES, intAt(processed, 40));
        assertFalse(Arrays.equals(fed, Arrays.copyOfRange(processed, 44, processed.length)));
    }

    @Test
    public void processingWithNothingRecordedShowsTheRecordFirstAlert() {
        grantMicrophone();
        startMain();
        click(R.id.redoEffects);
        assertEquals(app().getString(R.string.cannot_process), latestAlertTitle());
        // Redo with nothing recorded must also leave no processed file behind.
        assertFalse(new File(activity.fileUtils.getFilenameEdited()).exists());
    }

    @Test
    public void rawDataFoundOnlyInTheSecondPlaceIsStillProcessed() throws Exception {
        grantMicrophone();
        startMain();
        leaveRandomMode();
        // Only the second temp file gets data; redo must still read it and write more than the
        // 44-byte header.
        activity.fileUtils.writeFile(fed, activity.fileUtils.getTempFilenameSecondTrials());
        click(R.id.redoEffects);
        assertTrue(new File(activity.fileUtils.getFilenameEdited()).length() > 44);
    }

    private static short lowest(short[] audio) {
        // Starting at Short.MAX_VALUE, the minimum falls to any sample that wrapped past 32767
        // into a negative value.
        short lowest = Short.MAX_VALUE;
        for (short sample : audio) {
            lowest = (short) Math.min(lowest, sample);
        }
        return lowest;
    }

    @Test
    public void loudAudioClipsInsteadOfWrappingRoundAndTheBufferedDistortionRuns() {
        EffectsManager effects = EffectsManager.getInstance();
        short[] loud = new short[4410];
        Arrays.fill(loud, (short) 30000);
        // Every input sample is 30000, so any gain or sum passes 32767. A minimum of at least
        // 30000 shows each result was held at the top of the range rather than wrapping negative.
        assertTrue(lowest(effects.flange(loud.clone(), 10, 100)) >= 30000);
        assertTrue(lowest(effects.reverb(loud.clone(), 10, 0.5f)) >= 30000);
        assertTrue(lowest(effects.distortion(loud.clone(), false, 32767, 10000, 100, 100)) >= 30000);
        assertEquals("half the input until the fed-back tap adds to it", 15000, lowest(effects.distortion(loud.clone())));
    }

    @Test
    public void playingSendsTheFileToTheAudioTrackAndAMissingFileShowsTheAlert() throws Exception {
        grantMicrophone();
        startMain();
        // Before any recording, playing the edited file shows the cannot_process alert.
        click(R.id.playFileEdited);
        assertEquals(app().getString(R.string.cannot_process), latestAlertTitle());

        recordAndStop();
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // The listener collects every buffer written to any AudioTrack. It is registered in the
        // shadow's static state, so finally removes it even if the click throws.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, audioData, format) -> played.write(audioData, 0, audioData.length);
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            click(R.id.playFile);
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
        // playFile plays the raw recording, so exactly the fed bytes reach the track.
        assertArrayEquals(fed, played.toByteArray());
    }

    @Test
    public void randomModeLoadsANewSetOnStopAndAManualChangeLeavesIt() throws Exception {
        grantMicrophone();
        startMain();
        assertTrue(activity.settings.isRandomEffects);
        // -1 lies outside the random range, so any other value proves Stop loaded a new set; the
        // check below requires 130 to 224.
        activity.settings.delay = -1;
        recordAndStop();
        assertNotEquals("stop in random mode loads a random set", -1, activity.settings.delay);
        assertTrue(activity.settings.delay >= 130 && activity.settings.delay < 225);

        activity.randomLabel.getLabelSwitch().performClick();
        assertFalse(activity.settings.isRandomEffects);
        // The activity is torn down and the singletons dropped, so the restart sees only stored
        // state, which must keep random mode off.
        controller.pause().stop().destroy();
        dropSingletons();
        startMain();
        assertFalse("the random switch is stored", activity.randomLabel.getLabelSwitch().isChecked());
    }

    /** Sign changes in the processed clip after a second of silence went through the sample effect alone. */
    private int crossingsWithSample(int sample) throws Exception {
        // One second of zeros is 44100 frames × 4 bytes. Every effect but the sample is switched
        // off, so any sound in the processed clip comes from the sample mix alone.
        activity.fileUtils.writeFile(new byte[44100 * 4], activity.fileUtils.getTempFilename());
        activity.settings.isRandomEffects = false;
        activity.settings.isScream = true;
        activity.settings.sample = sample;
        activity.settings.screamAmplitude = 100;
        activity.settings.isStretch = activity.settings.isDelay = activity.settings.isFlange = false;
        activity.settings.isSweep = activity.settings.isPulse = activity.settings.isDistortion = false;
        click(R.id.redoEffects);
        byte[] wav = Files.readAllBytes(new File(activity.fileUtils.getFilenameEdited()).toPath());
        short[] audio = activity.effectsManager.conversionUtils.byteToShort(Arrays.copyOfRange(wav, 44, wav.length));
        int crossings = 0;
        // Steps two shorts at a time, so it compares samples of the same channel in the
        // interleaved stereo data and counts each sign change.
        for (int i = 2; i < audio.length; i += 2) {
            if ((audio[i - 2] < 0) != (audio[i] < 0)) {
                crossings++;
            }
        }
        return crossings;
    }

    @Test
    public void theChosenSampleIsMixedIntoTheClip() throws Exception {
        grantMicrophone();
        startMain();
        // Sample 0 must bring more than 20 crossings into the silence, and sample 6 must bring
        // over three times as many, so each index mixes in different audio.
        int scream = crossingsWithSample(0);
        int bells = crossingsWithSample(6);
        assertTrue("the sample is heard", scream > 20);
        assertTrue("each sample is its own", bells > 3 * scream);
    }
}
