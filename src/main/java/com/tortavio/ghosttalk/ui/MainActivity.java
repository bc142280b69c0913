/*
 * Runs the main screen, where the user records a voice clip, sets effect parameters and processes,
 * plays, saves or shares the result. Sliders, switches, the gate checkbox and the sample spinner
 * each write one field of the shared Settings instance. updateWidgetsWithSettings goes the other
 * way: it fills Settings from saved or random values and pushes them into every widget. Recording
 * starts from the start button after a RECORD_AUDIO check and is stopped by hand or by a 30-second
 * timer. Processing is started on AudioManager, which reports back through onPreExecute,
 * onPostExecute, onCancelled and errorAlert. Lifecycle methods own two executors, the progress
 * dialog, the ad helpers and the ghost animation loop.
 */
package com.tortavio.ghosttalk.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.tortavio.ghosttalk.R;
import com.tortavio.ghosttalk.audio.AudioManager;
import com.tortavio.ghosttalk.audio.EffectsManager;
import com.tortavio.ghosttalk.ui.ads.DbdBannerAd;
import com.tortavio.ghosttalk.ui.ads.DbdInterAd;
import com.tortavio.ghosttalk.ui.file.FileUtils;
import com.tortavio.ghosttalk.ui.file.FolderChooser;
import com.tortavio.ghosttalk.ui.oscilloscope.OscilloscopeManager;
import com.tortavio.ghosttalk.ui.settings.SettingsDialogFragment;
import com.tortavio.ghosttalk.ui.tutorial.TutorialDialogFragment;
import com.tortavio.ghosttalk.ui.widget.LabelLayout;
import com.tortavio.ghosttalk.util.Settings;
import com.tortavio.ghosttalk.util.SharedPrefUtils;
import com.tortavio.ghosttalk.util.ThemeManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, SettingsDialogFragment.SettingsListener,
        AudioManager.AudioManagerListener {
    public static String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
    public static final String TAG = "ghost";
    private static final int MAX_PROCESS_COUNT = 6;
    static int processCount = 3;
    //advert
    static int count = 0;
    static boolean holdAd = true;
    /**
     * The request codes from here to REQUEST_SAVE_FILE are handed to
     * ActivityCompat.requestPermissions. onRequestPermissionsResult then switches on them to
     * resume the action that needed the permission. They must stay distinct from each other and
     * from REQUEST_WRITE_SETTINGS_PERMISSION.
     */
    private final int REQUEST_RECORD = 834;
    private final int REQUEST_PROCESS = 835;
    private final int REQUEST_SAVE_SETTINGS = 836;
    //Save current stage as ringtone
    private static final int REQUEST_WRITE_SETTINGS_PERMISSION = 838;
    Spinner screamSpinner;
    /**
     * The bars' ranges and start values are set in setViews. Each bar is matched by view id in
     * seekBarListener.onProgressChanged, so a new bar needs both a branch there and a registration
     * in setViews.
     */
    SeekBar pulseDurationBar, pulsePeriodBar, phaseFreqBar, phaseAmpBar,
            delayBar, decayBar, stretchBar, mixBar, screamPositionBar,
            screamAmplitudeBar, phaseRateBar, phaseRangeBar, phaseFeedbackBar,
            phaseMixBar, clampLevelSeekBar, thresholdLevelSeekBar,
            distortedOutSeekBar, dryOutSeekBar;
    AudioManager audioManager;
    Settings settings;
    /**
     * Each text view shows the current value of one bar. It is rewritten only from
     * seekBarListener.
     */
    TextView delayText, decayText, stretchText, mixText, phaseFreqText, phaseAmpText,
            screamAmplitudeText, screamPositionText,
            phaseRateText, phaseRangeText, phaseFeedbackText, phaseMixText,
            clampLevelText, thresholdLevelText, distortedOutText, dryOutText,
            pulseDurationText, pulsePeriodText;
    FloatingActionButton processButton;
    /**
     * Collapsible section headers. Most of them carry a switch that writes one effect-enable flag
     * in Settings; reverseLabel and randomLabel have no arrow, and mixLabel has no switch.
     */
    LabelLayout reverseLabel, delayLabel, sweepLabel, flangerLabel,
            pulseLabel, distortionLabel, sampleLabel, stretchLabel, mixLabel,
            randomLabel;
    EffectsManager effectsManager;
    OscilloscopeManager oscilloscopeManager;
    Animation fadeInAnimation1;
    FileUtils fileUtils;
    Button redoEffects;
    Button appSettingsBottom;
    /**
     * firstAnim is set true in onResume and cleared on the first uiAnim pass that runs while
     * animate is true.
     */
    boolean firstAnim = true;
    /**
     * animate gates uiAnim. It is true between onResume and onPause, so a tick that arrives after
     * onPause draws nothing.
     */
    boolean animate = false;
    /**
     * draw mirrors the audio-graph preference. refreshAudioGraph sets it, onResume passes it to
     * oscilloscopeManager, and onPostExecute checks it before redrawing.
     */
    boolean draw = false;
    /**
     * recExec holds the 30-second stop timer; a new one is created for each recording in
     * recordingTimer. executor drives the ghost animations; it is created in onResume and shut
     * down in onPause.
     */
    ScheduledExecutorService recExec, executor;
    /**
     * Runs on the executor's worker thread and only posts uiAnim to the main thread, because the
     * ghost views may only be touched there.
     */
    Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            runOnUiThread(uiAnim);
        }
    };

    private final int REQUEST_SAVE_FILE = 837;
    //Ads
    String INTERSTITIAL_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    /**
     * nextInt(4) gives 0 to 3, so animate receives 1 to 4, one value per ghost case. An exception
     * thrown here would surface on the main thread's looper. It is caught and logged so it cannot
     * end the process.
     */
    Runnable uiAnim = new Runnable() {
        @Override
        public void run() {
            Random r = new Random();
            if (animate) {
                if (firstAnim) {
                    firstAnim = false;

                }
                try {
                    animate(r.nextInt(4) + 1);
                } catch (Exception e) {
                    Log.e(TAG, "run: ", e);
                }
            }
        }
    };
    DbdBannerAd dbdBannerAd;
    DbdInterAd dbdInterAd;
    /**
     * Created false in onCreate and set back to false in onPause.
     */
    private AtomicBoolean canDisplayInter;

    /**
     * Read from the launching intent's "npa" extra in onCreate, before startAds, which passes it
     * to both ad helpers.
     */
    Boolean npa = false;
    ImageView ghost1View, ghost2View, ghost3View, ghost4View;
    RelativeLayout adLayout;
    /**
     * Used only inside playEdited to read the edited clip's length, and released there.
     */
    private MediaPlayer mp;
    /**
     * Holds the processing dialog while it is showing. hideProgressDialog sets it to null so a
     * second hide does nothing.
     */
    ProgressDialog nDialog;
    //Theme changes
    ThemeManager themeManager;
    //Intersitial ad
    private InterstitialAd interstitialAd;
    //Analytics
    private FirebaseAnalytics mFirebaseAnalytics;
    //Click listeners
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seek) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seek) {
        }

        // This also fires for programmatic setProgress calls with fromUser false. That is how
        // updateWidgetsWithSettings and setViews refresh the labels and Settings without a
        // separate pass.
        @Override
        public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
            int id = seek.getId();
            if (id == R.id.delayBar) {
                delayText.setText(getString(R.string.echo_delay, progress));
                settings.delay = progress;
            } else if (id == R.id.decayBar) {
                decayText.setText(getString(R.string.echo_decay, progress));
                settings.decay = progress;
            } else if (id == R.id.stretchBar) {
                // The stretch bar runs 0 to 200, with 100 as the midpoint. Progress 130 shows the
                // "faster" string with 30, progress 70 shows "slower" with 30, and 100 shows the
                // plain string with 0.
                if (progress > 100) {
                    stretchText.setText(getString(R.string.stretch_faster, progress - 100));
                } else if (progress < 100) {
                    stretchText.setText(getString(R.string.stretch_slower, Math.abs(progress - 100)));
                } else {
                    stretchText.setText(getString(R.string.stretch_, progress - 100));
                }
                settings.stretch = progress;
            } else if (id == R.id.mixBar) {
                mixText.setText(getString(R.string.effects_mix, progress));
                settings.wetMix = progress;
            } else if (id == R.id.flangerFreqBar) {
                phaseFreqText.setText(getString(R.string.flanger_frequency_text, progress));
                settings.phaseFreq = progress;
            } else if (id == R.id.flangerAmpBar) {
                phaseAmpText.setText(getString(R.string.flanger_amplitude_text, progress));
                settings.phaseAmp = progress;
            } else if (id == R.id.pulseDurationBar) {
                pulseDurationText.setText(getString(R.string.pulse_duration_text, progress));
                settings.pulseDuration = progress;
            } else if (id == R.id.pulsePeriodBar) {
                pulsePeriodText.setText(getString(R.string.pulse_period_text, progress));
                settings.pulsePeriod = progress;
            } else if (id == R.id.screamPositionBar) {
                screamPositionText.setText(getString(R.string.sample_position, progress));
                settings.screamPosition = progress;
            } else if (id == R.id.screamAmplitudeBar) {
                screamAmplitudeText.setText(getString(R.string.sample_mix, progress));
                settings.screamAmplitude = progress;
            } else if (id == R.id.phaseRateSeekBar) {
                phaseRateText.setText(getString(R.string.sweep_rate, progress));
                settings.sweepRate = progress;
            } else if (id == R.id.phaseRangeSeekBar) {
                phaseRangeText.setText(getString(R.string.sweep_range, progress));
                settings.sweepRange = progress;
            } else if (id == R.id.phaseFeedbackSeekBar) {
                phaseFeedbackText.setText(getString(R.string.phase_feedback, progress));
                settings.sweepFeedback = progress;
            } else if (id == R.id.phaseMixSeekBar) {
                phaseMixText.setText(getString(R.string.phase_mix, progress));
                settings.sweepMix = progress;
            } else if (id == R.id.clampLevelSeekBar) {
                clampLevelText.setText(getString(R.string.clamp_level, progress));
                settings.clampLevel = progress;
            } else if (id == R.id.thresholdLevelSeekBar) {
                thresholdLevelText.setText(getString(R.string.threshold_level, progress));
                settings.thresholdLevel = progress;
            } else if (id == R.id.distortedOutSeekBar) {
                distortedOutText.setText(getString(R.string.distorted_out, progress));
                settings.distortedOut = progress;
            } else if (id == R.id.dryOutSeekBar) {
                dryOutText.setText(getString(R.string.dry_out, progress));
                settings.dryOut = progress;
            }
            // Only a touch on a bar leaves random mode. Values pushed in by
            // updateWidgetsWithSettings arrive with fromUser false and keep the random switch as
            // it is.
            if (fromUser) {
                turnOffRandom();
            }
        }
    };

    /**
     * Scheduled by recordingTimer to run once, 30 seconds after recording starts. shutdown() on a
     * ScheduledThreadPoolExecutor does not cancel an already delayed task by default, so this can
     * still fire after a manual stop. The getHasStopped flag, reset to false in recordingTimer,
     * decides whether it acts.
     */
    Runnable stopRecRunnable = new Runnable() {
        @Override
        public void run() {
            if (!audioManager.getHasStopped()) {
                runOnUiThread(stopUIRunnable);
            }
        }
    };

    /**
     * Repeats the stop-button steps on the main thread: buttons are reset, the timer pool is shut
     * down, and then the recording is stopped.
     */
    Runnable stopUIRunnable = new Runnable() {
        @Override
        public void run() {
            enableButtons(false);
            if (recExec != null) {
                recExec.shutdown();
            }
            stopRecording();
        }
    };
    /**
     * All buttons, labels and the gate checkbox share this listener, which dispatches on the
     * clicked view's id.
     */
    private View.OnClickListener btnClick = new View.OnClickListener() {
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.shareButton) {
                shareApp();
            } else if (i == R.id.gateBox) {
                // The gate checkbox uses a click listener, so setChecked calls from
                // updateWidgetsWithSettings do not come back here.
                settings.isGate = ((CheckBox) v).isChecked();
                turnOffRandom();
            } else if (i == R.id.btnStart) {
                // Recording needs RECORD_AUDIO. The request code tells onRequestPermissionsResult
                // to start recording once the permission is granted.
                if (permissionsNotGranted()) {
                    requestPermissions(REQUEST_RECORD);
                } else {
                    startRecording();
                }

            } else if (i == R.id.btnStop) {
                // Buttons are reset and the timer pool shut down before stopRecording runs.
                // stopRecording may first load a new random set into the widgets.
                enableButtons(false);
                if (recExec != null) {
                    recExec.shutdown();
                }
                stopRecording();

            } else if (i == R.id.playFile) {
                try {
                    audioManager.prepareToPlay(fileUtils.getFilename());
                } catch (Exception e) {
                    Log.e(TAG, "onClick: ", e);
                }
            } else if (i == R.id.playFileEdited) {
                playEdited();
            } else if (i == R.id.processButton || i == R.id.redoEffects) {
                if (permissionsNotGranted()) {
                    requestPermissions(REQUEST_PROCESS);
                } else {
                    processEffects();
                }
            } else if (i == R.id.save) {
                // Saving settings is gated on the same RECORD_AUDIO check, with its own request
                // code to resume save().
                if (permissionsNotGranted()) {
                    requestPermissions(REQUEST_SAVE_SETTINGS);
                } else {
                    save();
                }
            } else if (i == R.id.load) {
                try {
                    // Random mode is turned off first so that updateWidgetsWithSettings takes the
                    // loadSettings branch. Otherwise "load" would show a fresh random set instead
                    // of the stored one.
                    turnOffRandom();
                    updateWidgetsWithSettings();
                } catch (Exception e) {
                    Log.e(TAG, "onClick: ", e);
                }
            } else if (i == R.id.saveFileButton) {
                if (permissionsNotGranted()) {
                    requestPermissions(REQUEST_SAVE_FILE);
                } else {
                    saveToFile();
                }
            } else if (i == R.id.ghost_camera) {
                // The companion app is launched if it is installed. Otherwise its store page opens
                // through ACTION_VIEW, and a toast appears when no activity can handle that
                // intent.
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.tortavio.ghostcamera");
                if (launchIntent != null) {
                    startActivity(launchIntent);//null pointer check in case package name was not found
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.tortavio.ghostcamera")));
                    } catch (ActivityNotFoundException anfe) {
                        Toast.makeText(MainActivity.this, R.string.no_appstore_app, Toast.LENGTH_SHORT).show();
                    }
                }
            } else if (i == R.id.appSettingsTop || i == R.id.appSettingsBottom) {
                openSettingsDialog();
            } else if (i == R.id.shareFileButton) {
                // A VmPolicy built with no detect options replaces any VM policy currently in
                // force.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                File f = new File(fileUtils.getFilenameEdited());
                // A missing edited file means nothing has been processed yet, so the user gets the
                // record-first alert instead of an empty share.
                if (!f.exists()) {
                    errorAlert();
                } else {
                    // FileProvider turns the path into a content URI the receiving app can read.
                    // The authority string must match the provider declared in the manifest.
                    Uri share = FileProvider.getUriForFile(MainActivity.this, "com.tortavio.ghosttalk.fileprovider", f);
                    Intent i2 = new Intent(android.content.Intent.ACTION_SEND);
                    i2.setType("audio/wav");
                    i2.putExtra(Intent.EXTRA_STREAM, share);
                    startActivity(Intent.createChooser(i2, getString(R.string.ghost_talk_share)));
                }
            } else if (i == R.id.infoButton) {
                info();
            } else if (i == R.id.delayLabel) {
                // The value returned by the SharedPrefUtils toggle is passed to expand, so the
                // stored expanded state and the visible section change together. The same pattern
                // is used for the seven other section labels.
                delayLabel.expand(SharedPrefUtils.toggleDelayExpanded(MainActivity.this), true);
            } else if (i == R.id.sweepLabel) {
                sweepLabel.expand(SharedPrefUtils.toggleSweepExpanded(MainActivity.this), true);
            } else if (i == R.id.flangerLabel) {
                flangerLabel.expand(SharedPrefUtils.toggleFlangerExpanded(MainActivity.this), true);
            } else if (i == R.id.pulseLabel) {
                pulseLabel.expand(SharedPrefUtils.togglePulseExpanded(MainActivity.this), true);
            } else if (i == R.id.distortionLabel) {
                distortionLabel.expand(SharedPrefUtils.toggleDistortionExpanded(MainActivity.this), true);
            } else if (i == R.id.sampleLabel) {
                sampleLabel.expand(SharedPrefUtils.toggleSampleExpanded(MainActivity.this), true);
            } else if (i == R.id.stretchLabel) {
                stretchLabel.expand(SharedPrefUtils.toggleStretchExpanded(MainActivity.this), true);
            } else if (i == R.id.mixLabel) {
                mixLabel.expand(SharedPrefUtils.toggleMixExpanded(MainActivity.this), true);
            } else if (i == R.id.saveAsRingtoneButton) {
                // Setting a ringtone goes through the special write-settings permission, not a
                // runtime permission request.
                checkSettingsPermissionsForRingtone();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The "npa" extra is read before startAds, which uses it. setTheme is called before
        // setContentView so the layout is inflated with the chosen style.
        super.onCreate(savedInstanceState);
        npa = getIntent().getBooleanExtra("npa", false);
        setVolumeControlStream(android.media.AudioManager.STREAM_MUSIC);
        canDisplayInter = new AtomicBoolean(false);
        themeManager = ThemeManager.getInstance(this);
        setTheme(themeManager.getStyleId());
        setContentView(R.layout.activity_main);

        //Main helper classes
        audioManager = new AudioManager(this);
        settings = Settings.getInstance();
        fileUtils = FileUtils.getInstance(this);
        effectsManager = EffectsManager.getInstance();

        // The oscilloscope helper gets both graph views, the arrow view and its animation, plus
        // the theme's graph colour. The views must exist in activity_main.
        oscilloscopeManager = new OscilloscopeManager(fileUtils, effectsManager,
                findViewById(R.id.ocil),
                findViewById(R.id.ocilEdited),
                findViewById(R.id.arrowView),
                AnimationUtils.loadAnimation(this, R.anim.arrow_anim),
                getResources().getColor(themeManager.getGraphColorId()));

        // setViews, setLabels and initSampleSpinner must all run before updateWidgetsWithSettings,
        // which writes into every bar, label switch and the spinner. setViews must also run before
        // updateSettingsAndProcessButton, which uses processButton. enableButtons(false) leaves
        // start enabled and stop disabled.
        setViews();
        enableButtons(false);

        // When the data folder is absent, the random-effects preference is forced on. The first
        // widget values then come from loadRandomSettings.
        if (!fileUtils.dataFolderExists()) {
            SharedPrefUtils.setRandomEffects(this, true);
        }
        settings.isRandomEffects = SharedPrefUtils.isRandomEffects(this);
        updateSettingsAndProcessButton();
        setLabels();
        initSampleSpinner();

        // If loading fails, the widgets keep the start values written by setViews and the error is
        // only logged.
        try {
            updateWidgetsWithSettings();
        } catch (Exception e) {
            Log.e(TAG, "onCreate: ", e);
        }

        fadeInAnimation1 = AnimationUtils.loadAnimation(this, R.anim.ghost1_anim);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.show();
        }

        startAds();
        startFirebase();
    }

    /**
     * MobileAds is initialised with an empty completion callback. The banner and interstitial
     * helpers are then created with the npa flag, and the interstitial starts loading at once.
     */
    private void startAds() {
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        dbdBannerAd = new DbdBannerAd(npa);
        dbdBannerAd.showAd(findViewById(R.id.adManagerAdView));

        dbdInterAd = new DbdInterAd(INTERSTITIAL_UNIT_ID, npa);
        dbdInterAd.loadInterstitial(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The animation loop is re-armed here, and draw is refreshed before it is handed to
        // oscilloscopeManager.onResume.
        firstAnim = true;
        animate = true;
        refreshAudioGraph(false);
        oscilloscopeManager.onResume(getWindowManager().getDefaultDisplay(), draw);
        // A new executor is created on each resume because onPause shuts the previous one down.
        // rTime is called twice, so the first delay and the period are drawn separately. For
        // example, 3 and 2 mean the first ghost appears after 3 minutes and then one every 2
        // minutes.
        executor = Executors.newScheduledThreadPool(1);
        executor.scheduleAtFixedRate(animRunnable, rTime(), rTime(), TimeUnit.MINUTES);
        // An interstitial is requested on every resume, and the ad helper decides whether one is
        // shown.
        showInter();
    }

    /**
     * Obtains the analytics instance and sets one user property on it.
     */
    private void startFirebase() {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setUserProperty("favorite_food", "pizza");
    }

    private void showInter() {
        // dbdInterAd is only assigned in startAds, so it is checked for null first.
        if(dbdInterAd!=null) {
            dbdInterAd.showInterstitial(this, () -> null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Each handled item returns true to consume the event; anything else goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem i) {
        int id = i.getItemId();
        if (id == R.id.action_privacy_policy) {
            Intent pIntent = new Intent(getBaseContext(), PrivacyPolicyActivity.class);
            startActivity(pIntent);
            return true;
        } else if (id == R.id.action_gdpr_compliance) {
            Intent gIntent = new Intent(this, ConsentActivity.class);
            // The consent screen is opened with resetConsent set to true.
            gIntent.putExtra("resetConsent", true);
            startActivity(gIntent);
            return true;
        } else if (id == R.id.tutorial) {
            info();
            return true;
        } else if (id == R.id.share_app) {
            shareApp();
            return true;
        }

        return super.onOptionsItemSelected(i);
    }

    // Tracking

    private void trackBuild() {
        // Clears the stored build flag if it is set.
        if (SharedPrefUtils.isBuild(this)) {
            SharedPrefUtils.setBuild(this, false);
        }
    }


    /**
     * GONE removes the floating button from layout entirely, not just from view.
     */
    private void updateSettingsAndProcessButton() {
        if (SharedPrefUtils.isFloatingButton(this)) {
            processButton.setVisibility(View.VISIBLE);
        } else {
            processButton.setVisibility(View.GONE);
        }
    }

    /**
     * Rotations 0 and 180 map to "p"; 90, 270 and any other value map to "l".
     */
    private String getRotation(Context context) {
        final int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getOrientation();
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                return "p";
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
            default:
                return "l";
        }
    }

    private void initSampleSpinner() {
        screamSpinner = findViewById(R.id.samplesSpinner);

        String[] effectTypes = getResources().getStringArray(R.array.samples_array);

        // Spinner positions follow the order of samples_array. The selected position is stored
        // directly as settings.sample in onItemSelected.
        SamplesAdapter screamAdapter = new SamplesAdapter(this, R.layout.simple_spinner_item,
                effectTypes, getResources().getColor(themeManager.getSpinnerTextColorId()), themeManager);

        screamSpinner.setOnItemSelectedListener(this);
        screamSpinner.setAdapter(screamAdapter);
        screamSpinner.setSelection(0);

        // Any touch on the spinner leaves random mode. Returning false lets the spinner still
        // handle the touch and open its list.
        screamSpinner.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                turnOffRandom();
                return false;
            }
        });
    }

    /**
     * Every switch here uses a click listener rather than a checked-change listener. As a result,
     * setChecked calls from updateWidgetsWithSettings and turnOffRandom neither write Settings nor
     * switch random mode off. Each section starts collapsed when its stored expanded flag is
     * false.
     */
    private void setLabels() {
        int tintColor = getResources().getColor(themeManager.getLabelTextColorId());
        //Delay
        delayLabel = findViewById(R.id.delayLabel);
        delayLabel.setLayoutView(findViewById(R.id.delayLayout));
        delayLabel.setOnClickListener(btnClick);
        delayLabel.setText(getString(R.string.delay));
        delayLabel.setTintColor(tintColor);

        delayLabel.getLabelSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOffRandom();
                settings.isDelay = ((SwitchCompat) v).isChecked();
            }
        });
        if (!SharedPrefUtils.isDelayExpanded(this)) {
            delayLabel.collapse();
        }
        //Sweep
        sweepLabel = findViewById(R.id.sweepLabel);
        sweepLabel.setLayoutView(findViewById(R.id.sweepLayout));
        sweepLabel.setOnClickListener(btnClick);
        sweepLabel.setText(getString(R.string.sweep));
        sweepLabel.setTintColor(tintColor);

        sweepLabel.getLabelSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOffRandom();
                settings.isSweep = ((SwitchCompat) v).isChecked();
            }
        });
        if (!SharedPrefUtils.isSweepExpanded(this)) {
            sweepLabel.collapse();
        }

        //Flanger
        flangerLabel = findViewById(R.id.flangerLabel);
        flangerLabel.setLayoutView(findViewById(R.id.flangerLayout));
        flangerLabel.setOnClickListener(btnClick);
        flangerLabel.setText(getString(R.string.flanger));
        flangerLabel.setTintColor(tintColor);

        flangerLabel.getLabelSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOffRandom();
                settings.isFlange = ((SwitchCompat) v).isChecked();
            }
        });
        if (!SharedPrefUtils.isFlangerExpanded(this)) {
            flangerLabel.collapse();
        }
        //Pulse
        pulseLabel = findViewById(R.id.pulseLabel);
        pulseLabel.setLayoutView(findViewById(R.id.pulseLayout));
        pulseLabel.setOnClickListener(btnClick);
        pulseLabel.setText(getString(R.string.pulse));
        pulseLabel.setTintColor(tintColor);

        pulseLabel.getLabelSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOffRandom();
                settings.isPulse = ((SwitchCompat) v).isChecked();
            }
        });
        if (!SharedPrefUtils.isPulseExpanded(this)) {
            pulseLabel.collapse();
        }
        //Distortion
        distortionLabel = findViewById(R.id.distortionLabel);
        distortionLabel.setLayoutView(findViewById(R.id.distortionLayout));
        distortionLabel.setOnClickListener(btnClick);
        distortionLabel.setText(getString(R.string.distortion));
        distortionLabel.setTintColor(tintColor);

        distortionLabel.getLabelSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOffRandom();
                settings.isDistortion = ((SwitchCompat) v).isChecked();
            }
        });
        if (!SharedPrefUtils.isDistortionExpanded(this)) {
            distortionLabel.collapse();
        }
        //Sample
        sampleLabel = findViewById(R.id.sampleLabel);
        sampleLabel.setLayoutView(findViewById(R.id.sampleLayout));
        sampleLabel.setOnClickListener(btnClick);
        sampleLabel.setText(getString(R.string.sample));
        sampleLabel.setTintColor(tintColor);

        sampleLabel.getLabelSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOffRandom();
                settings.isScream = ((SwitchCompat) v).isChecked();
            }
        });
        if (!SharedPrefUtils.isSampleExpanded(this)) {
            sampleLabel.collapse();
        }
        //Stretch
        stretchLabel = findViewById(R.id.stretchLabel);
        stretchLabel.setLayoutView(findViewById(R.id.stretchLayout));
        stretchLabel.setOnClickListener(btnClick);
        stretchLabel.setText(getString(R.string.stretch));
        stretchLabel.setTintColor(tintColor);

        stretchLabel.getLabelSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOffRandom();
                settings.isStretch = ((SwitchCompat) v).isChecked();
            }
        });
        if (!SharedPrefUtils.isStretchExpanded(this)) {
            stretchLabel.collapse();
        }
        //Mix
        mixLabel = findViewById(R.id.mixLabel);
        mixLabel.setLayoutView(findViewById(R.id.mixLayout));
        mixLabel.setOnClickListener(btnClick);
        mixLabel.setText(getString(R.string.mix));
        mixLabel.setTintColor(tintColor);
        // The mix section has no enable switch, only its collapsible layout.
        mixLabel.hideSwitch();
        if (!SharedPrefUtils.isMixExpanded(this)) {
            mixLabel.collapse();
        }
        //Reverse
        reverseLabel = findViewById(R.id.reverseLabel);
        reverseLabel.setText(getString(R.string.reverse));
        reverseLabel.setTintColor(tintColor);

        // Reverse has no layout to expand, so its arrow is hidden and only the switch is wired.
        reverseLabel.hideArrow();
        reverseLabel.getLabelSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turnOffRandom();
                settings.isReverse = ((SwitchCompat) v).isChecked();
            }
        });

        //Random
        randomLabel = findViewById(R.id.randomLabel);
        randomLabel.setText(getString(R.string.random));
        randomLabel.setTintColor(tintColor);

        randomLabel.hideArrow();
        // The random switch is the only one that does not call turnOffRandom. It also persists the
        // flag, which the other switches do not.
        randomLabel.getLabelSwitch().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                settings.isRandomEffects = ((SwitchCompat) v).isChecked();
                SharedPrefUtils.setRandomEffects(MainActivity.this, settings.isRandomEffects);
            }
        });
    }

    /**
     * Wires every clickable view to btnClick, then caches the text views and bars, registers
     * seekBarListener on each bar, and sets each bar's range and start value.
     */
    private void setViews() {
        findViewById(R.id.btnStart).setOnClickListener(btnClick);
        findViewById(R.id.btnStop).setOnClickListener(btnClick);
        findViewById(R.id.playFile).setOnClickListener(btnClick);
        findViewById(R.id.playFileEdited).setOnClickListener(btnClick);
        findViewById(R.id.save).setOnClickListener(btnClick);
        findViewById(R.id.load).setOnClickListener(btnClick);
        findViewById(R.id.saveFileButton).setOnClickListener(btnClick);
        findViewById(R.id.saveAsRingtoneButton).setOnClickListener(btnClick);
        findViewById(R.id.ghost_camera).setOnClickListener(btnClick);
        findViewById(R.id.shareFileButton).setOnClickListener(btnClick);
        findViewById(R.id.infoButton).setOnClickListener(btnClick);
        redoEffects = findViewById(R.id.redoEffects);
        redoEffects.setOnClickListener(btnClick);
        appSettingsBottom = findViewById(R.id.appSettingsBottom);
        appSettingsBottom.setOnClickListener(btnClick);
        processButton = findViewById(R.id.processButton);
        processButton.setOnClickListener(btnClick);
        findViewById(R.id.shareButton).setOnClickListener(btnClick);

        findViewById(R.id.gateBox).setOnClickListener(btnClick);

        findViewById(R.id.mainLayout).setBackgroundResource(themeManager.getBackgroundDrawableId());

        delayText = findViewById(R.id.delayText);
        decayText = findViewById(R.id.decayText);
        stretchText = findViewById(R.id.pitchText);
        mixText = findViewById(R.id.mixText);
        phaseFreqText = findViewById(R.id.flangerFreqText);
        phaseAmpText = findViewById(R.id.flangerAmpText);
        screamPositionText = findViewById(R.id.screamPositionText);
        screamAmplitudeText = findViewById(R.id.screamAmplitudeText);
        phaseRateText = findViewById(R.id.phaseRateTextView);
        phaseRangeText = findViewById(R.id.phaseRangeTextView);
        phaseFeedbackText = findViewById(R.id.phaseFeedbackTextView);
        phaseMixText = findViewById(R.id.phaseMixTextView);
        clampLevelText = findViewById(R.id.clampLevelTextView);
        thresholdLevelText = findViewById(R.id.thresholdLevelTextView);
        distortedOutText = findViewById(R.id.distortedOutTextView);
        dryOutText = findViewById(R.id.dryOutTextView);
        pulseDurationText = findViewById(R.id.pulseDurationText);
        pulsePeriodText = findViewById(R.id.pulsePeriodText);

        delayBar = findViewById(R.id.delayBar);
        phaseFreqBar = findViewById(R.id.flangerFreqBar);
        decayBar = findViewById(R.id.decayBar);
        phaseAmpBar = findViewById(R.id.flangerAmpBar);
        mixBar = findViewById(R.id.mixBar);
        stretchBar = findViewById(R.id.stretchBar);
        screamPositionBar = findViewById(R.id.screamPositionBar);
        screamAmplitudeBar = findViewById(R.id.screamAmplitudeBar);
        phaseRateBar = findViewById(R.id.phaseRateSeekBar);
        phaseRangeBar = findViewById(R.id.phaseRangeSeekBar);
        phaseFeedbackBar = findViewById(R.id.phaseFeedbackSeekBar);
        phaseMixBar = findViewById(R.id.phaseMixSeekBar);
        clampLevelSeekBar = findViewById(R.id.clampLevelSeekBar);
        thresholdLevelSeekBar = findViewById(R.id.thresholdLevelSeekBar);
        distortedOutSeekBar = findViewById(R.id.distortedOutSeekBar);
        dryOutSeekBar = findViewById(R.id.dryOutSeekBar);
        pulseDurationBar = findViewById(R.id.pulseDurationBar);
        pulsePeriodBar = findViewById(R.id.pulsePeriodBar);

        // The listener is registered before setMax and setProgress. Each setProgress that changes
        // a bar's value therefore runs onProgressChanged and writes the start value into that
        // bar's text and Settings field.
        decayBar.setOnSeekBarChangeListener(seekBarListener);
        stretchBar.setOnSeekBarChangeListener(seekBarListener);
        mixBar.setOnSeekBarChangeListener(seekBarListener);
        phaseFreqBar.setOnSeekBarChangeListener(seekBarListener);
        delayBar.setOnSeekBarChangeListener(seekBarListener);
        phaseAmpBar.setOnSeekBarChangeListener(seekBarListener);
        screamPositionBar.setOnSeekBarChangeListener(seekBarListener);
        screamAmplitudeBar.setOnSeekBarChangeListener(seekBarListener);
        phaseRateBar.setOnSeekBarChangeListener(seekBarListener);
        phaseRangeBar.setOnSeekBarChangeListener(seekBarListener);
        phaseFeedbackBar.setOnSeekBarChangeListener(seekBarListener);
        phaseMixBar.setOnSeekBarChangeListener(seekBarListener);
        clampLevelSeekBar.setOnSeekBarChangeListener(seekBarListener);
        thresholdLevelSeekBar.setOnSeekBarChangeListener(seekBarListener);
        distortedOutSeekBar.setOnSeekBarChangeListener(seekBarListener);
        dryOutSeekBar.setOnSeekBarChangeListener(seekBarListener);
        pulseDurationBar.setOnSeekBarChangeListener(seekBarListener);
        pulsePeriodBar.setOnSeekBarChangeListener(seekBarListener);

        delayBar.setMax(1000);
        delayBar.setProgress(0);

        decayBar.setMax(100);
        decayBar.setProgress(0);

        // The stretch start value of 100 is the midpoint that onProgressChanged shows as neither
        // faster nor slower.
        stretchBar.setMax(200);
        stretchBar.setProgress(100);

        mixBar.setMax(100);
        mixBar.setProgress(50);

        phaseFreqBar.setMax(100);
        phaseFreqBar.setProgress(50);

        phaseAmpBar.setMax(1000);
        phaseAmpBar.setProgress(0);

        screamPositionBar.setMax(100);
        screamPositionBar.setProgress(50);

        screamAmplitudeBar.setMax(100);
        screamAmplitudeBar.setProgress(50);

        // Both level bars have a maximum of 32767, which equals Short.MAX_VALUE.
        clampLevelSeekBar.setMax(32767);
        clampLevelSeekBar.setProgress(50);

        thresholdLevelSeekBar.setMax(32767);
        thresholdLevelSeekBar.setProgress(10);

        distortedOutSeekBar.setMax(100);
        distortedOutSeekBar.setProgress(50);

        dryOutSeekBar.setMax(100);
        dryOutSeekBar.setProgress(50);

        // The pulse bars run 0 to 10000 and start at 1000.
        pulseDurationBar.setMax(10000);
        pulseDurationBar.setProgress(1000);

        pulsePeriodBar.setMax(10000);
        pulsePeriodBar.setProgress(1000);

        phaseRateBar.setMax(50);
        phaseRateBar.setProgress(5);

        phaseRangeBar.setMax(10);
        phaseRangeBar.setProgress(5);

        phaseFeedbackBar.setMax(100);
        phaseFeedbackBar.setProgress(70);

        phaseMixBar.setMax(100);
        phaseMixBar.setProgress(75);

        ImageView arrowView = findViewById(R.id.arrowView);
        // The arrow drawable is tinted with the theme's arrow colour.
        arrowView.getDrawable().setTint(getResources().getColor(themeManager.getArrowColorId()));
    }

    /**
     * The dialog reports its changes back through onSettingsSelected.
     */
    private void openSettingsDialog() {
        FragmentManager fm = getSupportFragmentManager();
        SettingsDialogFragment settingsDialogFragment = SettingsDialogFragment.newInstance();
        settingsDialogFragment.show(fm, "SettingsDialogFragmentTag");
    }

    /**
     * The preference sets both the graph visibility and the draw flag. The arrow is only shown
     * when the caller asks for it.
     */
    private void refreshAudioGraph(boolean showArrow) {
        final boolean showOscilloscope = SharedPrefUtils.isAudioGraph(this);
        int visibility = showOscilloscope ? View.VISIBLE : View.GONE;
        oscilloscopeManager.setViewsVisibility(visibility);
        draw = showOscilloscope;
        if (draw) {
            oscilloscopeManager.drawOscillator();
        }

        if (showArrow) {
            oscilloscopeManager.showArrow();
        }
    }

    @Override
    public void onSettingsSelected(boolean recreate, boolean audioGraphChanged, boolean audioArrowShowing) {
        // The settings dialog fragment calls back with just the settings that were changed using booleans
        if (audioGraphChanged) {
            refreshAudioGraph(audioArrowShowing);
        }

        // When recreate is true, this step is skipped because the new instance's onCreate sets the
        // button visibility anyway.
        if (!recreate) {
            updateSettingsAndProcessButton();
        }

        // The auto-play preference is copied into Settings before any recreate, so the copy
        // survives in the shared instance.
        settings.isAutoPlay = SharedPrefUtils.isAutoPlay(this);

        if (recreate) {
            recreate();
        }
    }

    /**
     * A missing view is ignored. A view that is found must be a Button, because of the cast. Its
     * text colour follows the theme's enabled or disabled colour.
     */
    private void enableButton(int id, boolean isEnable) {
        View v = findViewById(id);
        if (v == null) {
            return;
        }
        v.setEnabled(isEnable);
        if (isEnable) {
            ((Button) v).setTextColor(getResources().getColor(themeManager.getPlayButtonColorId()));
        } else {
            ((Button) v).setTextColor(getResources().getColor(themeManager.getPlayButtonDisabledColorId()));
        }
    }

    /**
     * With isRecording true, start is disabled and stop enabled; with false, the reverse.
     */
    private void enableButtons(boolean isRecording) {
        enableButton(R.id.btnStart, !isRecording);
        enableButton(R.id.btnStop, isRecording);
    }

    /**
     * The flag is reset before scheduling so that the timer's getHasStopped check sees a live
     * recording. Any recording is cut off after 30 seconds.
     */
    private void recordingTimer() {
        recExec = Executors.newScheduledThreadPool(1);
        audioManager.setHasStopped(false);
        recExec.schedule(stopRecRunnable, 30, TimeUnit.SECONDS);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        final int viewId = parent.getId();
        if (viewId == R.id.samplesSpinner) {
            // Only the samples spinner is handled, and its position becomes the sample index.
            settings.sample = pos;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Sends a plain-text share with the app name as subject and the share message followed by the
     * store link.
     */
    private void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");

        String shareBody = getString(R.string.share_app_message) + "https://play.google.com/store/apps/details?id=com.tortavio.ghosttalk" + "\n" + "\n";
        String shareSub = getString(R.string.app_name);

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(sharingIntent);
    }

    private void info() {
        FragmentManager fm = getSupportFragmentManager();
        TutorialDialogFragment tutorialDialogFragment = TutorialDialogFragment.newInstance();
        tutorialDialogFragment.show(fm, "TutorialFragmentTag");
    }

    // Save current stage as ringtone
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_WRITE_SETTINGS_PERMISSION:
                if (android.provider.Settings.System.canWrite(this)) {
                    saveAsRingTone();
                } else {
                    Toast.makeText(this, R.string.setting_permission_needed, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    public void checkSettingsPermissionsForRingtone() {
        // With access already granted, the ringtone is saved at once. Otherwise the system screen
        // for this package opens, and onActivityResult continues.
        if (android.provider.Settings.System.canWrite(this)) {
            saveAsRingTone();
        } else {
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(intent, REQUEST_WRITE_SETTINGS_PERMISSION);
        }
    }

    private void saveAsRingTone() {
        fileUtils.saveAsRingtone(this);
    }

    private void saveToFile() {
        // The VM policy is reset before the folder chooser runs, in the same way as on the share
        // path.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        showFolderChooser();
    }

    private void save() {
        saveSettings();
    }

    /**
     * In random mode a fresh random set is loaded and shown before processing starts, so each run
     * uses new values. A failure in loading or starting is only logged.
     */
    private void processEffects() {
        try {
            if (settings.isRandomEffects) {
                updateWidgetsWithSettings();
            }
            audioManager.startProcessing();
        } catch (Exception e) {
            Log.e(TAG, "onClick: ", e);
        }
    }

    //Recording and processing
    private void startRecording() {
        // The timer is armed before recording starts, and the buttons switch to the recording
        // state.
        recordingTimer();
        enableButtons(true);
        audioManager.startRecording(this);
    }

    /**
     * An interrupted request returns empty arrays, which the length checks treat as a denial.
     * After a grant, RECORD_AUDIO is checked again before resuming the stored action. A denial
     * shows permissionAlert.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_RECORD:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionsNotGranted()) {
                        requestPermissions(REQUEST_RECORD);
                    } else {
                        startRecording();
                    }
                } else {
                    permissionAlert();
                }
                return;
            case REQUEST_PROCESS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionsNotGranted()) {
                        requestPermissions(REQUEST_PROCESS);
                    } else {
                        processEffects();
                    }

                } else {
                    permissionAlert();
                }
                return;
            case REQUEST_SAVE_SETTINGS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionsNotGranted()) {
                        requestPermissions(REQUEST_SAVE_SETTINGS);
                    } else {
                        save();
                    }

                } else {
                    permissionAlert();
                }
                return;
            case REQUEST_SAVE_FILE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (permissionsNotGranted()) {
                        requestPermissions(REQUEST_SAVE_FILE);
                    } else {
                        saveToFile();
                    }

                } else {
                    permissionAlert();
                }
                return;
            // This case handles REQUEST_WRITE_SETTINGS_PERMISSION; unknown codes fall through to
            // the superclass.
            case REQUEST_WRITE_SETTINGS_PERMISSION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveAsRingTone();
                } else {
                    Toast.makeText(this, R.string.setting_permission_needed, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    /**
     * Only RECORD_AUDIO is checked, and every gated action in this class uses this same check.
     */
    private boolean permissionsNotGranted() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED;
    }

    /**
     * This private overload takes a single request code and is separate from
     * Activity.requestPermissions. Each caller checks permissionsNotGranted first. The else branch
     * therefore runs only if the permission was granted in between, and it starts recording
     * whatever the request code.
     */
    private void requestPermissions(int request) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, request);
        } else {
            startRecording();
        }
    }

    public void permissionAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.permission_required));
        builder.setMessage(getString(R.string.permission_message));
        builder.setPositiveButton("OK", null);

        Dialog al = builder.create();
        // The window exists once create() has run, so the themed background can be set before
        // show.
        al.getWindow().setBackgroundDrawableResource(themeManager.getBackgroundDrawableId());

        al.show();
    }

    private void stopRecording() {
        // In random mode a new random set is loaded into the widgets as recording stops. The next
        // processing run then starts from fresh values.
        if (settings.isRandomEffects) {
            try {
                updateWidgetsWithSettings();
            } catch (Exception e) {
                Log.e(TAG, "stopRecording: ", e);
            }
        }

        // onDestroy sets audioManager to null, hence the check.
        if (audioManager != null) {
            audioManager.stopRecording();
        }
    }

    /**
     * The edited file is played through audioManager. The MediaPlayer is created only to read the
     * clip length, and released after, so the interstitial is posted for when playback would end;
     * getDuration and postDelayed both use milliseconds. MediaPlayer.create returns null when the
     * file cannot be opened. The exception that follows lands in the catch, and no ad is scheduled.
     */
    private void playEdited() {
        try {
            audioManager.prepareToPlay(fileUtils.getFilenameEdited());
            mp = MediaPlayer.create(this, Uri.parse(fileUtils.getFilenameEdited()));
            // The no-argument Handler binds to the calling thread's looper, which is the main
            // thread here, so showInter runs on the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    showInter();
                }
            }, mp.getDuration());
            mp.release();
        } catch (Exception e) {
            Log.e(TAG, "playEdited: " , e);
        }

    }

    /**
     * The chooser returns the folder and file name joined by an asterisk, split at the first one.
     * For example, "/music*ghost.wav" gives the folder "/music" and the name "ghost.wav". Both are
     * kept in fileUtils and passed back in, so the next chooser opens at the last place and name.
     */
    private void showFolderChooser() {
        FolderChooser fc = new FolderChooser(this, new FolderChooser.ChosenDirectoryListener() {
            @Override
            public void onChosenDir(String chosenDir) {
                fileUtils.m_chosenDir = chosenDir.substring(0, chosenDir.indexOf("*"));
                fileUtils.m_fileName = chosenDir.substring(chosenDir.indexOf("*") + 1);
                try {
                    // A FileNotFoundException while saving shows the record-first alert.
                    fileUtils.saveFile(fileUtils.m_chosenDir, fileUtils.m_fileName, true);
                } catch (FileNotFoundException e) {
                    errorAlert();
                }

            }
        }, fileUtils.m_fileName, themeManager);
        fc.setNewFolderEnabled(true);
        fc.chooseDirectory(fileUtils.m_chosenDir, fileUtils.m_fileName);
    }

    private int rTime() {
        Random r = new Random();
        // nextInt(3) gives 0 to 2, so the result is 2, 3 or 4. onResume uses it as minutes.
        return r.nextInt(3) + 2;
    }

    private void saveSettings() {
        try {
            // A toast reports success or failure; the exception itself is not logged.
            settings.saveSettings(MainActivity.this);
            Toast.makeText(this, getString(R.string.effects_saved), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.could_not_save_effects), Toast.LENGTH_LONG).show();
        }
    }

    private void turnOffRandom() {
        // Only the in-memory flag and the switch are cleared. The stored random preference is
        // written only by the random switch's click listener. setChecked here does not trigger
        // that listener.
        settings.isRandomEffects = false;
        randomLabel.getLabelSwitch().setChecked(false);
    }

    /**
     * First fills Settings from random values or from storage, depending on the random flag, then
     * pushes every value into its widget. Each setProgress that changes a bar runs
     * onProgressChanged with fromUser false, which refreshes the label and writes the bar's value
     * back. A value above a bar's maximum is clamped by the bar; for example, sweepRange 12 on the
     * 0 to 10 bar shows 10. If loading throws, no widget is changed.
     */
    private void updateWidgetsWithSettings() throws Exception {
        if (settings.isRandomEffects) {
            settings.loadRandomSettings();
        } else {
            settings.loadSettings(MainActivity.this);
        }

        delayBar.setProgress(settings.delay);
        decayBar.setProgress(settings.decay);
        stretchBar.setProgress(settings.stretch);
        mixBar.setProgress(settings.wetMix);
        phaseFreqBar.setProgress(settings.phaseFreq);
        phaseAmpBar.setProgress(settings.phaseAmp);
        screamAmplitudeBar.setProgress(settings.screamAmplitude);
        screamPositionBar.setProgress(settings.screamPosition);
        // The spinner selection goes through onItemSelected, which writes the position back into
        // settings.sample.
        screamSpinner.setSelection(settings.sample);
        phaseRateBar.setProgress(settings.sweepRate);
        phaseRangeBar.setProgress(settings.sweepRange);
        phaseFeedbackBar.setProgress(settings.sweepFeedback);
        phaseMixBar.setProgress(settings.sweepMix);
        clampLevelSeekBar.setProgress(settings.clampLevel);
        thresholdLevelSeekBar.setProgress(settings.thresholdLevel);
        distortedOutSeekBar.setProgress(settings.distortedOut);
        dryOutSeekBar.setProgress(settings.dryOut);
        pulseDurationBar.setProgress(settings.pulseDuration);
        pulsePeriodBar.setProgress(settings.pulsePeriod);

        ((CheckBox) findViewById(R.id.gateBox)).setChecked(settings.isGate);

        delayLabel.getLabelSwitch().setChecked(settings.isDelay);
        sweepLabel.getLabelSwitch().setChecked(settings.isSweep);
        flangerLabel.getLabelSwitch().setChecked(settings.isFlange);
        distortionLabel.getLabelSwitch().setChecked(settings.isDistortion);
        sampleLabel.getLabelSwitch().setChecked(settings.isScream);
        stretchLabel.getLabelSwitch().setChecked(settings.isStretch);
        reverseLabel.getLabelSwitch().setChecked(settings.isReverse);
        pulseLabel.getLabelSwitch().setChecked(settings.isPulse);
        // The random switch is set last, so it reflects the flag that chose the source above.
        randomLabel.getLabelSwitch().setChecked(settings.isRandomEffects);
    }

    /**
     * Values 1 to 4 each pick one ghost view and choose one of two images at random. The animation
     * is loaded fresh before starting, and other values do nothing.
     */
    private void animate(int i) {
        switch (i) {
            case 1:
                ghost1View = findViewById(R.id.ghost1);
                Random r = new Random();
                if (r.nextFloat() > 0.5f) {
                    ghost1View.setImageResource(R.drawable.ghost1);
                } else {
                    ghost1View.setImageResource(R.drawable.ghost1alt);
                }
                fadeInAnimation1 = AnimationUtils.loadAnimation(this, R.anim.ghost1_anim);
                ghost1View.startAnimation(fadeInAnimation1);
                break;
            case 2:
                ghost2View = findViewById(R.id.ghost2);
                r = new Random();
                if (r.nextFloat() > 0.5f) {
                    ghost2View.setImageResource(R.drawable.ghost2);
                } else {
                    ghost2View.setImageResource(R.drawable.ghost2alt);
                }
                Animation fadeInAnimation2 = AnimationUtils.loadAnimation(this, R.anim.ghost2_anim);
                ghost2View.startAnimation(fadeInAnimation2);
                break;
            case 3:
                ghost3View = findViewById(R.id.ghost3);
                r = new Random();
                if (r.nextFloat() > 0.5f) {
                    ghost3View.setImageResource(R.drawable.ghost3);
                } else {
                    ghost3View.setImageResource(R.drawable.ghost3alt);
                }
                Animation fadeInAnimation3 = AnimationUtils.loadAnimation(this, R.anim.ghost3_anim);
                ghost3View.startAnimation(fadeInAnimation3);
                break;
            case 4:
                ghost4View = findViewById(R.id.ghost4);
                r = new Random();
                if (r.nextFloat() > 0.5f) {
                    ghost4View.setImageResource(R.drawable.ghost4);
                } else {
                    ghost4View.setImageResource(R.drawable.ghost4alt);
                }
                Animation fadeInAnimation4 = AnimationUtils.loadAnimation(this, R.anim.ghost2_anim);
                ghost4View.startAnimation(fadeInAnimation4);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The singletons are dropped so a recreated activity builds them again with its own
        // context and theme. shutdownNow also cancels a pending 30-second stop task.
        ThemeManager.destroyInstance();
        if (recExec != null) {
            recExec.shutdownNow();
        }
        // Audio resources are released before the manager reference is set to null.
        audioManager.releaseRecorder();
        audioManager.releaseRecordingThread();
        audioManager.cleanUp();
        audioManager = null;
        oscilloscopeManager.cleanUp();
        oscilloscopeManager = null;
        FileUtils.destroyInstance();

        // Detaching drawable callbacks and removing child views breaks the drawable-to-view
        // references that would otherwise keep this activity reachable.
        unbindDrawables(findViewById(R.id.mainLayout));

        this.destroyViews();
        System.gc();
        super.onDestroy();
    }

    /**
     * Sets the section label fields to null once the view tree has been emptied.
     */
    private void destroyViews() {
        delayLabel = null;
        sweepLabel = null;
        flangerLabel = null;
        sampleLabel = null;
        stretchLabel = null;
        mixLabel = null;
        distortionLabel = null;
        pulseLabel = null;
        reverseLabel = null;
        randomLabel = null;
    }

    @Override
    public void errorAlert() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.cannot_process));
        builder.setMessage(getString(R.string.click_start_recording));
        builder.setPositiveButton("OK", null);

        Dialog al = builder.create();
        al.getWindow().setBackgroundDrawableResource(themeManager.getBackgroundDrawableId());

        al.show();
    }

    @Override
    public void onPause() {
        // The interstitial flag is cleared before super.onPause.
        canDisplayInter.set(false);

        super.onPause();

        // animate is set false so late animation ticks do nothing. Running processing is
        // cancelled, the animation executor is shut down to match the one created in onResume, and
        // the audio track is released.
        animate = false;
        if (audioManager.isProcessing()) {
            audioManager.cancelProcess();
        }
        executor.shutdown();
        audioManager.releaseAudioTrack();
    }

    public void showProgressDialog() {
        nDialog = new ProgressDialog(MainActivity.this);
        nDialog.setMessage("Processing..");
        nDialog.setIndeterminate(false);
        // Cancelable lets the back key dismiss the dialog. No cancel listener is set, so
        // dismissing it does not call cancelProcess.
        nDialog.setCancelable(true);
        nDialog.show();
    }

    @Override
    public void onPreExecute() {
        showProgressDialog();
        // The dialog is shown before processing begins.
        System.gc();
    }

    @Override
    public void onPostExecute(String res) {
        // "exception" and "error" are the two failure markers. Any other string counts as success,
        // which may auto-play the edited clip and redraw the graph. The dialog is hidden on every
        // path.
        if (res.equals("exception")) {
            Toast.makeText(MainActivity.this, R.string.exception_when_processing, Toast.LENGTH_SHORT).show();
        } else if (res.equals("error")) {
            errorAlert();
        } else {
            if (SharedPrefUtils.isAutoPlay(this)) {
                playEdited();
            }
            if (draw) {
                oscilloscopeManager.drawOscillator();
            }
        }
        hideProgressDialog();
    }

    @Override
    public void onCancelled() {
        // Cancelling only hides the dialog.
        hideProgressDialog();
    }

    private void hideProgressDialog() {
        // dismiss can throw when the dialog's window is no longer attached, for example while the
        // activity is finishing. The field is cleared in both paths so a later call does nothing.
        try {
            if (nDialog != null) {
                nDialog.dismiss();
                nDialog = null;
            }
        } catch (Exception e) {
            Log.e(TAG, "hideProgressDialog: ", e);
            nDialog = null;
        }
    }

    /**
     * Recurses depth-first, clearing each background's callback, and then empties each ViewGroup.
     * AdapterView is skipped because removeAllViews throws UnsupportedOperationException on it.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    // Determine the screen width (less decorations) to use for the ad width.
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Pixels are divided by density to get dp. For example, 1080 px at density 2.625 gives
        // 411.43, which truncates to 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);

    }


    private void initInter() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // A successful load stores the ad and attaches its callbacks. A failed load logs the
        // message and clears the reference.
        InterstitialAd.load(this, INTERSTITIAL_UNIT_ID, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.d("TAG", "The ad was dismissed.");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Log.d("TAG", "The ad failed to show.");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The reference is cleared as soon as the ad shows, so the same instance
                        // is not shown a second time.
                        interstitialAd = null;
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.e(TAG, loadAdError.getMessage());
                interstitialAd = null;
            }
        });
    }

    /**
     * Maps sample indexes 0 to 6 to display names, and any other index to "unknown". The arrow
     * cases do not fall through.
     */
    private String getSampleString(int sample) {
        String sampleName = "unknown";
        switch (sample) {
            case 0 -> {
                sampleName = "Scream 01";
            }
            case 1 -> {
                sampleName = "Scream 02";
            }
            case 2 -> {
                sampleName = "Scream 03";
            }
            case 3 -> {
                sampleName = "Door 01";
            }
            case 4 -> {
                sampleName = "Door 02";
            }
            case 5 -> {
                sampleName = "Ho ho ho";
            }
            case 6 -> {
                sampleName = "Sleigh bells";
            }
        }
        return sampleName;
    }

}
