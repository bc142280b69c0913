/*
 * Records 16-bit stereo PCM from the microphone at 44100 Hz, then, once recording stops, runs a
 * background task that loads the raw temp file, applies the effects switched on in Settings, and
 * writes WAV files for both the raw and the processed audio. Playback reads a WAV file whole into
 * a static AudioTrack. The hosting Activity must implement AudioManagerListener; it receives the
 * task's start, result and cancel callbacks. stopRecording always launches processing, so the raw
 * temp file should be complete by then. The flags hasStopped and processing are static and so
 * shared by every instance.
 */
package com.tortavio.ghosttalk.audio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.tortavio.ghosttalk.R;
import com.tortavio.ghosttalk.ui.file.FileUtils;
import com.tortavio.ghosttalk.util.Settings;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

public class AudioManager {
    private static final String TAG = "AudioManager";

    /**
     * Bits per sample, used with the sample rate and the channel count to get the WAV byte rate:
     * 16 * 44100 * 2 / 8 = 176400 bytes per second.
     */
    public static final int RECORDER_BPP = 16;
    public static final int RECORDER_SAMPLE_RATE = 44100;
    private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_STEREO;
    private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

    /**
     * Set once in the constructor; it sizes both the AudioRecord buffer and the chunks used to
     * copy the temp files into the WAV files.
     */
    public int bufferSize = 0;
    public AudioRecord recorder = null;
    private Thread recordingThread = null;
    public boolean isRecording = false;
    /**
     * Volatile, so a write from one thread is seen by the others; stopRecording sets it true and
     * setHasStopped and getHasStopped expose it.
     */
    static volatile boolean hasStopped = false;
    static boolean processing = false;

    AudioTrack mAudioTrack;

    FileUtils fileUtils;
    EffectsManager effectsManager;
    Settings settings;

    /**
     * Holds only the latest task, so cancelProcess reaches only the most recent run.
     */
    ProcessTask process;

    AudioManagerListener listener;

    public interface AudioManagerListener {
        void onPreExecute();
        void onPostExecute(String results);
        void errorAlert();
        void onCancelled();
        void finish();
    }

    public void finish() {
        if (listener != null) {
            listener.finish();
        }
    }

    public AudioManager(Activity activity) {
        // Throws ClassCastException if the activity does not implement AudioManagerListener.
        listener = (AudioManagerListener) activity;
        settings = Settings.getInstance();
        effectsManager = EffectsManager.getInstance();
        fileUtils = FileUtils.getInstance(activity);

        // A negative error code here makes the AudioRecord constructor throw. The same value would
        // also make the WAV copy buffers in ProcessTask throw.
        bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLE_RATE,
                RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);
    }



 //-----------------------------
 //        AudioRecord
 //-----------------------------

    public void setHasStopped(boolean state){
        hasStopped = state;
    }
    public boolean getHasStopped(){return hasStopped;}

    // cancel processing
    public void cancelProcess(){
        if (process != null){
            // Passing true interrupts the worker thread. doInBackground never checks isCancelled,
            // so the work runs on, but onCancelled is called instead of onPostExecute.
            process.cancel(true);
        }
    }

    public boolean isProcessing() { return processing; }     // check if still processing effects

    // start processing audio
    public void startProcessing(){
        // A new task is built each time because an AsyncTask can execute only once; the empty
        // string argument is ignored, since the file names come from fileUtils.
        process = new ProcessTask();
        process.execute("");
    }

    // start recording from mic
    public void startRecording(Context context) {
        // recorded data is written to file on its own thread
        try {
            if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Without the permission nothing is created and isRecording stays false.
                return;
            }
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    RECORDER_SAMPLE_RATE, RECORDER_CHANNELS,
                    RECORDER_AUDIO_ENCODING, bufferSize);

            recorder.startRecording();
            // Set before the writer thread starts; that thread gets this AudioManager and so can
            // reach recorder, bufferSize and isRecording.
            isRecording = true;
            recordingThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    fileUtils.writeAudioDataToFile(AudioManager.this);
                }
            }, "AudioRecorder Thread");
            recordingThread.start();
        }catch (Exception e){
            Log.e(TAG, "startRecording: ", e);
            // Releases a partly built recorder; this also starts processing, which then runs on
            // whatever temp file exists.
            stopRecording();
        }
    }

    // stop recording from mic
    public void stopRecording() {
        try {
            // stops the recording activity
            hasStopped = true;
            if (recorder != null) {
                isRecording = false;
                // stop throws on a recorder that never initialised, which a failed start leaves
                if (recorder.getState() == AudioRecord.STATE_INITIALIZED) recorder.stop();
                recorder.release();

                recorder = null;
                // Only the reference is dropped; the writer thread is not joined here.
                recordingThread = null;
            }
            // begin processing
            startProcessing();
        }catch (Exception e){
            Log.e(TAG, "stopRecording: ", e);
        }
    }



    /**
     * Example: a 2 second file is 44 header bytes plus 352800 bytes of audio at 176400 bytes per
     * second, and only those 352800 bytes are written to the track.
     */
    public void prepareToPlay(String filename) throws IOException, InterruptedException {

      //  Get audio data for file
        byte[] audiodata = null;
        try {
            audiodata  = fileUtils.readFile(filename);
        } catch (Exception e) {
            Log.e(TAG, "prepareToPlay: ", e);
            // On a read failure audiodata stays null, so the old track is released below but no
            // new one is made, and mAudioTrack keeps the released track.
            listener.errorAlert();
        }

        if(mAudioTrack != null){
            mAudioTrack.release();
        }

        // play audio
        if (audiodata != null) {
            // create a static track holding the whole file
            mAudioTrack = new AudioTrack(
                    android.media.AudioManager.STREAM_MUSIC,
                    RECORDER_SAMPLE_RATE, AudioFormat.CHANNEL_CONFIGURATION_STEREO,
                    RECORDER_AUDIO_ENCODING, audiodata.length,
                    AudioTrack.MODE_STATIC);

            // Offset 44 skips the WAV header that writeWaveFileHeader puts before the PCM data.
            mAudioTrack.write(audiodata, 44, audiodata.length-44);

            mAudioTrack.play();
        }
    }

    // close recorder
    public void releaseRecorder(){
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    // close audioTrack
    public void releaseAudioTrack(){
        // closes audio track
        try {
            if (mAudioTrack != null) {
                // Pausing before release stops any sound still playing from the static buffer.
                mAudioTrack.pause();
                mAudioTrack.release();
                mAudioTrack = null;
            }
        }catch (Exception e){
            Log.e(TAG, "releaseAudioTrack: ", e);
        }
    }

    // close recording thread
    public void releaseRecordingThread(){
        if (recordingThread != null) {
            // Only the reference is cleared; the thread is neither stopped nor joined.
            recordingThread = null;
        }
    }

    /**
     * Nulls references without releasing native resources, so releaseRecorder and
     * releaseAudioTrack need to run first for the recorder and track to be freed.
     */
    public void cleanUp(){
        process = null;
        settings = null;
        effectsManager = null;
        fileUtils = null;

        recorder = null;
        mAudioTrack = null;
        recordingThread = null;

        listener = null;
    }


 //-----------------------------
 //          Process
 //-----------------------------

    private class ProcessTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            // Set on the UI thread before doInBackground starts, so isProcessing reports true from
            // the first moment.
            processing = true;
            listener.onPreExecute();
        }

        @Override
        protected String doInBackground(String... filename) {
            // convert raw audio data
            short[] audioData = null;

            try {
                // The temp file holds headerless PCM, turned into shorts; if reading or converting
                // throws, the second-trials file is tried, and if that fails too the first
                // exception is logged and "error" is returned.
                audioData = effectsManager.conversionUtils.byteToShort(fileUtils.readFile(fileUtils.getTempFilename()));
            }catch (Exception e){
                try {
                    audioData = effectsManager.conversionUtils.byteToShort(fileUtils.readFile(fileUtils.getTempFilenameSecondTrials()));
                }catch (Exception f){
                    Log.e(TAG, "doInBackground: ", e); return "error";
                }
            }

            // ensure settings loaded
            if (settings == null){
                // cleanUp nulls settings, so the singleton is fetched again.
                settings = Settings.getInstance();
            }

            try {
                // process scream
                if (settings.isScream) {

                    // get scream
                    try {
                        short[] scream = fileUtils.getScreamShortData(getScreamId());

                        // mix scream into original audio
                        audioData = effectsManager.mixScream(audioData, scream, settings.screamPosition / 100F, settings.screamAmplitude / 100F);

                        cleanUpFile();

                    } catch (Exception e) { // issue with mixing audio data, just ignore
                        Log.e(TAG, "doInBackground: ", e);
                    }
                }

                // calculate stretch factor
                float stretchFactor = 1;
                if (settings.isStretch) {
                    stretchFactor = effectsManager.stretchFactor(settings.stretch);
                }

                // process
                audioData = effectsManager.stretch(audioData, stretchFactor);
                audioData = settings.isReverse ? effectsManager.reverse(audioData) : audioData;
                // The dry copy is taken after stretch and reverse but before distortion, so the
                // final mix blends the stretched, reversed signal with the wet chain.
                short[] dry = Arrays.copyOf(audioData, audioData.length);                   // dry copy for the final mix
                audioData = settings.isDistortion ? effectsManager.distortion(audioData, settings.isGate, settings.clampLevel, settings.thresholdLevel, settings.distortedOut, settings.dryOut) : audioData;
                // This reverse and the one below bracket flange and delay. They must stay paired;
                // dropping either leaves the output running in the other direction.
                audioData = effectsManager.reverse(audioData);

                audioData = settings.isFlange ? effectsManager.flange(audioData, settings.phaseFreq, settings.phaseAmp) : audioData;
                // Decay is a percent, e.g. 40 becomes 0.4.
                audioData = settings.isDelay ? effectsManager.reverb(audioData, settings.delay, settings.decay / 100F) : audioData;
                audioData = effectsManager.reverse(audioData);

                if (settings.isSweep) {
                    try {
                        // sweepRate is given in tenths, e.g. 25 becomes 2.5. A failure keeps the
                        // unswept audio.
                        audioData = effectsManager.sweep(audioData, settings.sweepRate / 10F, settings.sweepRange, settings.sweepFeedback, settings.sweepMix);
                    } catch (Exception e) { // issue with sweeping audio data, request garbage collection and ignore
                        Log.e(TAG, "doInBackground: ", e);
                        System.gc();
                    }
                }

                if (settings.isPulse)
                    effectsManager.pulse(audioData, settings.pulseDuration, settings.pulsePeriod);

                // wetMix is a percent, e.g. 70 becomes 0.7, passed to mix together with the dry
                // copy taken before distortion.
                audioData = effectsManager.mix(dry, audioData, settings.wetMix / 100F);

                audioData = effectsManager.envelope(audioData);


                // save processed audio to the second temp file
                try {
                    // convert back to bytes
                    byte[] dataToSave = effectsManager.conversionUtils.shortToByte(audioData);

                    // A write failure is only logged; the WAV step below then copies whatever the
                    // second temp file holds.
                    fileUtils.writeFile(dataToSave, fileUtils.getTempFilename2());
                } catch (IOException e) {
                    Log.e(TAG, "doInBackground: ", e);
                }

                // write WAV files for the raw and the processed audio
                byte[] rawBuffer = new byte[bufferSize];
                byte[] processedBuffer = new byte[bufferSize];
                FileInputStream rawInput = null;
                FileInputStream processedInput = null;
                FileOutputStream processedOutput = null;
                FileOutputStream rawOutput = null;

                int channels = 2;
                // 16 * 44100 * 2 / 8 = 176400.
                long byteRate = RECORDER_BPP * RECORDER_SAMPLE_RATE * channels / 8;

                // raw recording
                try {
                    rawInput = new FileInputStream(fileUtils.getTempFilename());
                    rawOutput = new FileOutputStream(fileUtils.getFilename());
                    long totalAudioLen = rawInput.getChannel().size();
                    // The RIFF size field counts everything after its own 8 bytes: the 44-byte
                    // header minus 8, plus the audio, e.g. 176400 audio bytes give 176436.
                    long totalDataLen = totalAudioLen + 36;
                    fileUtils.writeWaveFileHeader(rawOutput, totalAudioLen, totalDataLen, RECORDER_SAMPLE_RATE, channels, byteRate);
                    int read;
                    // Copies the file in chunks of bufferSize bytes; read returns -1 at the end.
                    while ((read = rawInput.read(rawBuffer)) != -1) {
                        rawOutput.write(rawBuffer, 0, read);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "doInBackground: ", e);
                } finally {
                    // a raw stream that could not be opened is skipped, so the processed WAV is
                    // still written
                    if (rawInput != null) rawInput.close();
                    if (rawOutput != null) rawOutput.close();
                }

                // processed recording
                try {
                    processedInput = new FileInputStream(fileUtils.getTempFilename2());
                    processedOutput = new FileOutputStream(fileUtils.getFilenameEdited());
                    long totalAudioLen = processedInput.getChannel().size();
                    long totalDataLen = totalAudioLen + 36;
                    // Same header layout as the raw file, so both WAVs play with the 44-byte skip
                    // in prepareToPlay.
                    fileUtils.writeWaveFileHeader(processedOutput, totalAudioLen, totalDataLen, RECORDER_SAMPLE_RATE, channels, byteRate);
                    int read;
                    while ((read = processedInput.read(processedBuffer)) != -1) {
                        processedOutput.write(processedBuffer, 0, read);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "doInBackground: ", e);
                } finally {
                    // a stream that could not be opened ends processing with "exception"
                    processedInput.close();
                    processedOutput.close();
                }

                // Asks for garbage collection after the several full-length arrays made above.
                System.gc();

                return "";
            } catch (Exception e){
                // Any exception not handled inside, such as one thrown by an effect, ends the run
                // with "exception", which reaches onPostExecute.
                return "exception";
            }
        }

        private void cleanUpFile() {
            fileUtils.deleteScreamFile();
        }

        @Override
        protected void onPostExecute(String result) {
            if (listener != null) {
                listener.onPostExecute(result);
            }
            // Cleared after the listener runs, so isProcessing stays true during its callback.
            processing = false;
        }

        @Override
        protected void onCancelled(String result) {
            if (listener != null) {
                listener.onCancelled();
            }
            // Runs instead of onPostExecute after cancelProcess, and clears the flag the same way.
            processing = false;
        }
    }



    // raw resource of the selected scream sample
    private int getScreamId(){

        // Indices 0 to 6 each choose a raw sample; any other value falls back to the same sample
        // as 0.
        switch (settings.sample){
            case 0:
                return R.raw.default_scream_01;
            case 1:
                return R.raw.scream_02;
            case 2:
                return R.raw.scream_03;
            case 3:
                return R.raw.door_01;
            case 4:
                return R.raw.door_02;
            case 5:
                return R.raw.xmas_hohoho_01;
            case 6:
                return R.raw.xmas_bells_02;
            default:
                return R.raw.default_scream_01;
        }
    }
}
