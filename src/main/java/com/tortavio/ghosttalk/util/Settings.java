/*
 * Keeps one shared set of effect parameters and on/off switches in public fields, reached through
 * getInstance. saveSettings writes the numeric parameters and switches as hand-built JSON through
 * FileUtils, and loadSettings reads the same keys back. loadSettings chooses a default for each
 * absent key and resets to fixed defaults when anything in the read throws. loadRandomSettings
 * fills the same fields from random ranges and fixed values without touching storage, so
 * saveSettings must follow if the result is to be kept.
 */
package com.tortavio.ghosttalk.util;

import android.content.Context;

import com.tortavio.ghosttalk.ui.file.FileUtils;

import java.io.IOException;
import java.util.Random;

import org.json.JSONObject;

public class Settings {
    /**
     * Set on the first getInstance call; every later caller gets this same object, so a load made
     * from one place changes what all others read.
     */
    private static Settings instance = null;

    //Delay
    public int delay;
    public int decay;
    /**
     * The is* switches go to storage as the strings "1" and "0" and come back true only when the
     * stored number equals 1.
     */
    public boolean isDelay;

    //Sweep
    public int sweepRate;
    public int sweepRange;
    public int sweepFeedback;
    public int sweepMix;
    public boolean isSweep;

    //Flanger
    public int phaseFreq;
    public int phaseAmp;
    public boolean isFlange;

    //Reverse
    public boolean isReverse;

    //Distortion
    public int clampLevel;
    public int thresholdLevel;
    /**
     * clampLevel and thresholdLevel are set to 8191 by loadRandomSettings and by each default path
     * of loadSettings.
     */
    public boolean isDistortion;

    //Gate
    public int pulseDuration;
    public int pulsePeriod;
    public boolean isGate;

    //Sample
    public int sample;
    public boolean isSample;

    //Auto Play
    public boolean isAutoPlay;

    //Scream
    public boolean isScream;
    public int screamPosition;
    public int screamAmplitude;

    //Stretch
    public int stretch;
    public boolean isStretch;

    //Mix
    public int wetMix;
    public int distortedOut;
    /**
     * distortedOut and dryOut default to 50 each in the same paths.
     */
    public int dryOut;

    //Pulse
    public boolean isPulse;

    public boolean isRandomEffects;

    public static Settings getInstance() {
        // Until loadSettings or loadRandomSettings runs, a fresh object has every int at 0 and
        // every boolean false.
        if (instance == null) {
            instance = new Settings();
        }

        return instance;
    }

    /**
     * An IOException from the write is not caught here and reaches the caller.
     */
    public void saveSettings(Context context) throws IOException {
        FileUtils fileUtils = FileUtils.getInstance(context);

        // Every value, numbers included, is written as a quoted string; loadSettings relies on
        // JSONObject.getInt converting such strings, so "205" reads back as 205.
        String settings = "{\n";
        settings += "\"delay\":\"" + this.delay + "\",\n";
        settings += "\"decay\":\"" + this.decay + "\",\n";
        settings += "\"stretch\":\"" + this.stretch + "\",\n";
        settings += "\"wetMix\":\"" + this.wetMix + "\",\n";
        settings += "\"screamPosition\":\"" + this.screamPosition + "\",\n";
        settings += "\"screamAmplitude\":\"" + this.screamAmplitude + "\",\n";
        settings += "\"phaseFreq\":\"" + this.phaseFreq + "\",\n";
        settings += "\"phaseAmp\":\"" + this.phaseAmp + "\",\n";
        settings += "\"sweepRate\":\"" + this.sweepRate + "\",\n";
        settings += "\"sweepRange\":\"" + this.sweepRange + "\",\n";
        settings += "\"sweepFeedback\":\"" + this.sweepFeedback + "\",\n";
        settings += "\"sweepMix\":\"" + this.sweepMix + "\",\n";
        settings += "\"clampLevel\":\"" + this.clampLevel + "\",\n";
        settings += "\"thresholdLevel\":\"" + this.thresholdLevel + "\",\n";
        settings += "\"distortedOut\":\"" + this.distortedOut + "\",\n";
        settings += "\"dryOut\":\"" + this.dryOut + "\",\n";
        settings += "\"pulseDuration\":\"" + this.pulseDuration + "\",\n";
        settings += "\"pulsePeriod\":\"" + this.pulsePeriod + "\",\n";
        // Booleans become "1" or "0" rather than JSON true/false, matching the == 1 checks in
        // loadSettings.
        settings += "\"isGate\":\"" + (this.isGate ? "1" : "0") + "\",\n";
        settings += "\"sample\":\"" + this.sample + "\",\n";
        settings += "\"isScream\":\"" + (this.isScream ? "1" : "0") + "\",\n";
        settings += "\"isAutoPlay\":\"" + (this.isAutoPlay ? "1" : "0") + "\",\n";
        settings += "\"isReverse\":\"" + (this.isReverse ? "1" : "0") + "\",\n";
        settings += "\"isDelay\":\"" + (this.isDelay ? "1" : "0") + "\",\n";
        settings += "\"isSweep\":\"" + (this.isSweep ? "1" : "0") + "\",\n";
        settings += "\"isFlange\":\"" + (this.isFlange ? "1" : "0") + "\",\n";
        settings += "\"isDistortion\":\"" + (this.isDistortion ? "1" : "0") + "\",\n";
        settings += "\"isSample\":\"" + (this.isSample ? "1" : "0") + "\",\n";
        settings += "\"isStretch\":\"" + (this.isStretch ? "1" : "0") + "\",\n";
        // The last entry carries no trailing comma so the text stays valid JSON; a key appended
        // after it needs a comma added here.
        settings += "\"isPulse\":\"" + (this.isPulse ? "1" : "0") + "\"\n";
        settings += "}";

        fileUtils.saveSettings(settings);
    }

    public void loadRandomSettings() {
        Random rand = new Random();

        // nextInt(n) returns 0 to n - 1, so delay is 130..224, decay 45..79, stretch 30..74,
        // screamPosition 50..74, screamAmplitude 7..13, phaseFreq 10..29, phaseAmp 100..199 and
        // sample 0..4.
        this.delay = rand.nextInt(95) + 130;
        this.decay = rand.nextInt(35) + 45;
        this.stretch = rand.nextInt(45) + 30;
        this.isScream = rand.nextBoolean();
        this.sample = rand.nextInt(5);
        this.screamPosition = rand.nextInt(25) + 50;
        this.screamAmplitude = rand.nextInt(7) + 7;
        this.isFlange = rand.nextBoolean();
        this.phaseFreq = rand.nextInt(20) + 10;
        this.phaseAmp = rand.nextInt(100) + 100;
        // From here every value is fixed and equals the catch-block default loadSettings uses for
        // the same field.
        this.isReverse = false;
        this.wetMix = 80;
        this.sweepRate = 5;
        this.sweepRange = 5;
        this.sweepFeedback = 70;
        this.sweepMix = 75;
        this.clampLevel = 8191;
        this.thresholdLevel = 8191;
        this.distortedOut = 50;
        this.dryOut = 50;
        this.pulseDuration = 1000;
        this.pulsePeriod = 1000;
        this.isGate = true;
        this.isAutoPlay = true;
        this.isDelay = true;
        this.isSweep = false;
        this.isDistortion = false;
        this.isSample = true;
        this.isStretch = true;
        this.isPulse = false;
    }

    /**
     * Only FileUtils.getInstance sits outside the try, so apart from it every failure is absorbed
     * by the catch and the method returns normally.
     */
    public void loadSettings(Context context) throws Exception {
        FileUtils fileUtils = FileUtils.getInstance(context);
        JSONObject settings = null;

        try {
            // A null result makes the first isNull call throw, which also lands in the catch.
            settings = fileUtils.getJsonDataFromFile();

            // isNull is true for an absent key and for a JSON null, and either picks the default;
            // a present value that getInt cannot turn into an int throws and sends the whole load
            // to the catch.
            if (!settings.isNull("delay")) {
                this.delay = settings.getInt("delay");
            } else {
                this.delay = 205;
            }

            if (!settings.isNull("decay")) {
                this.decay = settings.getInt("decay");
            } else {
                this.decay = 60;
            }

            if (!settings.isNull("stretch")) {
                this.stretch = settings.getInt("stretch");
            } else {
                this.stretch = 75;
            }

            // The camel-case key wins; the all-lowercase spelling is read only when it is absent,
            // and 80 is used when neither exists. phaseFreq and phaseAmp below follow the same
            // rule.
            if (!settings.isNull("wetMix")) {
                this.wetMix = settings.getInt("wetMix");
            } else if (!settings.isNull("wetmix")) {
                this.wetMix = settings.getInt("wetmix");
            } else {
                this.wetMix = 80;
            }

            if (!settings.isNull("screamPosition")) {
                this.screamPosition = settings.getInt("screamPosition");
            } else {
                this.screamPosition = 65;
            }

            if (!settings.isNull("screamAmplitude")) {
                this.screamAmplitude = settings.getInt("screamAmplitude");
            } else {
                this.screamAmplitude = 10;
            }

            if (!settings.isNull("phaseFreq")) {
                this.phaseFreq = settings.getInt("phaseFreq");
            } else if (!settings.isNull("phasefreq")) {
                this.phaseFreq = settings.getInt("phasefreq");
            } else {
                this.phaseFreq = 10;
            }

            if (!settings.isNull("phaseAmp")) {
                this.phaseAmp = settings.getInt("phaseAmp");
            } else if (!settings.isNull("phaseamp")) {
                this.phaseAmp = settings.getInt("phaseamp");
            } else {
                this.phaseAmp = 100;
            }

            if (!settings.isNull("sweepRate")) {
                this.sweepRate = settings.getInt("sweepRate");
            } else {
                this.sweepRate = 5;
            }

            if (!settings.isNull("sweepRange")) {
                this.sweepRange = settings.getInt("sweepRange");
            } else {
                this.sweepRange = 5;
            }

            if (!settings.isNull("sweepFeedback")) {
                this.sweepFeedback = settings.getInt("sweepFeedback");
            } else {
                this.sweepFeedback = 70;
            }

            if (!settings.isNull("sweepMix")) {
                this.sweepMix = settings.getInt("sweepMix");
            } else {
                this.sweepMix = 75;
            }

            if (!settings.isNull("clampLevel")) {
                this.clampLevel = settings.getInt("clampLevel");
            } else {
                this.clampLevel = 8191;
            }

            if (!settings.isNull("thresholdLevel")) {
                this.thresholdLevel = settings.getInt("thresholdLevel");
            } else {
                this.thresholdLevel = 8191;
            }

            if (!settings.isNull("distortedOut")) {
                this.distortedOut = settings.getInt("distortedOut");
            } else {
                this.distortedOut = 50;
            }

            if (!settings.isNull("dryOut")) {
                this.dryOut = settings.getInt("dryOut");
            } else {
                this.dryOut = 50;
            }

            if (!settings.isNull("pulseDuration")) {
                this.pulseDuration = settings.getInt("pulseDuration");
            } else {
                this.pulseDuration = 1000;
            }

            if (!settings.isNull("pulsePeriod")) {
                this.pulsePeriod = settings.getInt("pulsePeriod");
            } else {
                this.pulsePeriod = 1000;
            }

            // Only the number 1 turns a switch on, so a stored 2 or 0 both read as false.
            if (!settings.isNull("isGate")) {
                this.isGate = settings.getInt("isGate") == 1;
            } else {
                this.isGate = true;
            }

            if (!settings.isNull("sample")) {
                this.sample = settings.getInt("sample");
            } else {
                this.sample = 0;
            }

            if (!settings.isNull("isScream")) {
                this.isScream = settings.getInt("isScream") == 1;
            } else {
                this.isScream = true;
            }

            if (!settings.isNull("isAutoPlay")) {
                this.isAutoPlay = settings.getInt("isAutoPlay") == 1;
            } else {
                this.isAutoPlay = true;
            }

            if (!settings.isNull("isReverse")) {
                this.isReverse = settings.getInt("isReverse") == 1;
            } else {
                this.isReverse = false;
            }

            // This fallback uses delay and decay assigned above, so it must stay after them; the
            // defaults 205 and 60 make it true.
            if (!settings.isNull("isDelay")) {
                this.isDelay = settings.getInt("isDelay") == 1;
            } else {
                this.isDelay = this.delay > 0 && this.decay > 0;
            }

            // Without a stored flag, sweep is on when sweepMix is positive, e.g. the default 75
            // gives true.
            if (!settings.isNull("isSweep")) {
                this.isSweep = settings.getInt("isSweep") == 1;
            } else {
                this.isSweep = this.sweepMix > 0;
            }

            // The defaults 10 and 100 give true here, unlike the catch block, which sets false.
            if (!settings.isNull("isFlange")) {
                this.isFlange = settings.getInt("isFlange") == 1;
            } else {
                this.isFlange = this.phaseFreq > 0 && this.phaseAmp > 0;
            }

            if (!settings.isNull("isDistortion")) {
                this.isDistortion = settings.getInt("isDistortion") == 1;
            } else {
                this.isDistortion = false;
            }

            // Copies isScream, which must already be assigned, so this block stays after the
            // isScream block.
            if (!settings.isNull("isSample")) {
                this.isSample = settings.getInt("isSample") == 1;
            } else {
                this.isSample = this.isScream;
            }

            if (!settings.isNull("isPulse")) {
                this.isPulse = settings.getInt("isPulse") == 1;
            } else {
                this.isPulse = false;
            }

            // Any stretch except exactly 100 turns this on; the default 75 gives true.
            if (!settings.isNull("isStretch")) {
                this.isStretch = settings.getInt("isStretch") == 1;
            } else {
                this.isStretch = this.stretch != 100;
            }
        } catch (Exception e) {
            this.delay = 205;
            this.decay = 60;
            this.stretch = 75;
            this.wetMix = 80;
            this.phaseFreq = 10;
            this.phaseAmp = 100;
            this.sweepRate = 5;
            this.sweepRange = 5;
            this.sweepFeedback = 70;
            this.sweepMix = 75;
            this.clampLevel = 8191;
            this.thresholdLevel = 8191;
            this.distortedOut = 50;
            this.dryOut = 50;
            this.pulseDuration = 1000;
            this.pulsePeriod = 1000;
            this.isGate = true;
            this.sample = 0;
            this.isScream = true;
            this.isAutoPlay = true;
            this.screamPosition = 65;
            this.screamAmplitude = 10;
            this.isReverse = false;
            this.isDelay = true;
            // isSweep and isFlange are plainly false here, whereas the per-key fallbacks above
            // derive them from sweepMix and from phaseFreq with phaseAmp.
            this.isSweep = false;
            this.isFlange = false;
            this.isDistortion = false;
            this.isSample = true;
            this.isStretch = true;
            this.isPulse = false;
        }
    }
}
