package com.tortavio.ghosttalk.audio;

import com.tortavio.ghosttalk.util.ConversionUtils;

public class EffectsManager {
    private static EffectsManager instance;
    public ConversionUtils conversionUtils;

    /**
     * Created lazily on first call. Every caller shares this one instance, including its phaser
     * filter state.
     */
    public static EffectsManager getInstance() {
        if (instance == null) {
            instance = new EffectsManager();
        }
        return instance;
    }

    private EffectsManager() {
        this.conversionUtils = new ConversionUtils();
    }

    /** A sum of samples, held at full scale rather than wrapped round to the other sign. */
    private static short clip(double sample) {
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample));
    }

    /**
     * Returns a new array in reverse order and leaves the input unchanged. An empty input gives an
     * empty result.
     */
    public short[] reverse(short[] audio) {
        int counter = 0;

        short[] reverseAudioTemp = new short[audio.length];
        for (int i = audio.length - 1; i >= 0; i--) {
            reverseAudioTemp[counter] = audio[i];
            counter ++;
        }

        return reverseAudioTemp;
    }

    public short[] pulse(short[] audio, int pulseMillisOn, int pulseMillisOff) {


        /// TODO modify pulse so frequency can be inputted instead of pulse on and off
        boolean off = false;
        // Counts are in samples, one per loop step, and the array is changed in place. Each phase
        // lasts one sample more than its argument: with on 2 and off 1, three samples are kept and
        // then two are zeroed. Sample 0 is never touched because the loop starts at 1.
        int counter = 0;

        // TODO can optimize
        for (int i = 1; i < audio.length; i++) {
            if (off && counter > pulseMillisOff) {
                off = false;
                counter = 0;
            } else if (!off && counter > pulseMillisOn) {
                counter = 0;
                off = true;
            }
            if (off) {
                audio[i] = 0;
            }
            counter++;
        }

        return audio;
    }


    short[] reduceAmp(short[] audio, float amp) {
        int arraysize = audio.length;
        short reduceAmpTemp[] = new short[arraysize];
        for (int i = 0; i < arraysize; i++) {
            // The cast truncates toward zero, so 0.5 * 3 gives 1.
            reduceAmpTemp[i] = (short) (amp * audio[i]);
        }
        return reduceAmpTemp;
    }

    public short[] flange(short[] input, float freq, float highestShift) {

        // Coefficient of a first-order all-pass. At 1000 Hz, fr is about 0.0712 and G about 0.867;
        // at 0 Hz, G is 1.
        float fr = (float) (freq * Math.PI / AudioManager.RECORDER_SAMPLE_RATE);
        float G = (1 - fr) / (1 + fr);

        /* sweep the delay along a cosine */
        short delay[] = new short[input.length];
        short[] output = new short[input.length];
        for (int i = 0; i < input.length; i++) {
            // The delay swings between -highestShift and +highestShift, so negative values read
            // ahead of the current sample.
            delay[i] = (short) (highestShift * Math.cos(2.0f * Math.PI * freq / AudioManager.RECORDER_SAMPLE_RATE * (float) i));
        }

        if (freq > 0 && highestShift > 0) {
            for (int i = 0; i < input.length; i++) {
                int p = i - delay[i];
                // Taps that fall outside the array leave the sample dry.
                if (p >= 0 && p < input.length) {
                    output[i] = clip(input[i] + G * input[p]);
                } else {
                    output[i] = input[i];
                }
            }
        } else {
            // Returns the input array itself rather than a copy.
            return input;
        }

        return output;
    }

    // TODO add classes so multiple functions can use after
    public short[] envelope(short[] audioSource) {
        return envelope(audioSource, 10);

    }

    short[] envelope(short[] audioSource, int envelopWidth) {

        // The ramp length is length / width, applied in place. For 100 samples and width 10,
        // samples 0 to 9 are scaled by 0, 0.1 ... 0.9. An array shorter than the width gives 0,
        // and the array is returned unchanged.
        int thisWidth = audioSource.length / envelopWidth;

        int j = 0;
        // fades in array
        int s;
        for (s = 0; s < thisWidth; s++) {
            audioSource[s] = (short) (audioSource[s] * ((float) s / thisWidth));
        }

        // fades out array
        for (int d = audioSource.length - 1; d > (audioSource.length - thisWidth); d--) {
            // j starts at 0, so the last sample is zeroed. For 100 samples, indices 99 down to 91
            // are scaled from 0 to 0.8.
            audioSource[d] = (short) (audioSource[d] * ((float) j / thisWidth));
            j++;
        }

        return audioSource;
    }

    // use this for mixing
    public short[] mix(short[] passiveAudio, short[] activeAudio, float mixOffset) {

        short[] newPassiveAudio = passiveAudio;
        short[] newActiveAudio = activeAudio;
        short[] dummyAudio;

        // make sure the lengths of the audio are the same
        if (passiveAudio.length > activeAudio.length) {
            // The shorter track is zero-padded: active audio at its end and passive audio at its
            // start, so both tracks end together.
            int lengthDifference = passiveAudio.length - activeAudio.length;
            dummyAudio = new short[activeAudio.length + lengthDifference];
            for (int i = 0; i < activeAudio.length; i++)
                dummyAudio[i] = newActiveAudio[i];
            newActiveAudio = dummyAudio;
        }
        if (activeAudio.length > passiveAudio.length) {
            int lengthDifference = activeAudio.length - passiveAudio.length;

            dummyAudio = new short[passiveAudio.length + lengthDifference];
            for (int i = lengthDifference; i < passiveAudio.length + lengthDifference; i++)
                dummyAudio[i] = newPassiveAudio[i - lengthDifference];
            newPassiveAudio = dummyAudio;
        }

        int audioLen = newPassiveAudio.length;
        short[] mixedAudio = new short[audioLen];
        for (int i = 0; i < audioLen; i++) {
            // A mixOffset of 1 gives only active audio, and 0 gives only passive audio.
            mixedAudio[i] = (short) ((newActiveAudio[i] * mixOffset) + (newPassiveAudio[i] * (1 - mixOffset)));
        }

        return mixedAudio;
    }

    void fadeIn(short[] audioSource, float lengthPercentage) {
        float amp = 0.0f;
        // lengthPercentage is a fraction of the length, applied in place. With 1000 samples at
        // 0.1, the ramp rises over 100 samples at 0.01 per sample.
        float ampIncrement = 1.0f / ((int) (lengthPercentage * (float) audioSource.length));

        for (int i = 0; i < audioSource.length; i++) {
            audioSource[i] = (short) (audioSource[i] * amp);

            if (amp < 1.0) {
                amp += ampIncrement;
            }
        }
    }

    void fadeOut(short[] audioSource, float lengthPercentage) {
        // The ramp starts at sample 0. With 1000 samples at 0.1, gain reaches zero after 100
        // samples.
        float fadeOutStart = ((int) (lengthPercentage * (float) audioSource.length));
        float amp = 1.0f;
        float ampIncrement = 1.0f / fadeOutStart;

        for (int i = 0; i < audioSource.length; i++) {
            audioSource[i] = (short) (audioSource[i] * amp);

            if (amp > 0.0f) {
                amp -= ampIncrement;
            }
        }
    }

    // TODO cap overreaching bounds of the screams
    public short[] mixScream(short[] backgroundAudio, short[] activeAudio, float dropLoc, float dropAmp) {

        short[] rollOver = activeAudio;
        short[] dummyAudio;


        // a scream longer than the background is cut to its centre and enveloped
        if (backgroundAudio.length < activeAudio.length) {
            // Takes the centre of the scream, as many samples as the background has. For a
            // 1000-sample scream and a 600-sample background, the window starts at 200.
            int windowStart = (activeAudio.length - backgroundAudio.length) / 2;
            dummyAudio = new short[backgroundAudio.length];
            for (int i = 0; i < backgroundAudio.length; i++) {
                int screamIndex = windowStart + i;
                if (screamIndex >= activeAudio.length) {
                    break;
                }
                dummyAudio[i] = activeAudio[screamIndex];
            }
            rollOver = envelope(dummyAudio);
        }

        // TODO add support for centering on the appropriate frequency
        int audioLoc = (int) (((float) backgroundAudio.length * dropLoc) - (rollOver.length / 2));

        // Centres the scream on the dropLoc fraction of the background. With 1000 samples, dropLoc
        // 0.5 and a 200-sample scream, it starts at 400. A negative start instead skips that many
        // samples of the scream's head.
        int locOffsetRollOverCounter = 0;

        if (audioLoc < 0) {
            locOffsetRollOverCounter = Math.abs(audioLoc);
            audioLoc = 0;
        }

        int audioLen = backgroundAudio.length;
        short[] mixedAudio = new short[audioLen];

        for (int i = 0; i < audioLen; i++) {
            // Scream samples past the background's end are dropped, since the output keeps the
            // background length.
            if (i >= audioLoc && locOffsetRollOverCounter < rollOver.length) {
                mixedAudio[i] = (short) ((rollOver[locOffsetRollOverCounter] * dropAmp) + (backgroundAudio[i] * (1.0f - dropAmp)));
                locOffsetRollOverCounter ++;
            } else {
                // outside the scream just scale the background
                mixedAudio[i] = (short) (backgroundAudio[i] * (1.0f - dropAmp));
            }
        }

        return mixedAudio;
    }

    /**
     * Turns the stretch setting, a percentage of normal speed, into the factor by which stretch
     * scales the length
     *
     * @param stretchPercent
     * @return factor by which the sound's length is scaled
     */
    public float stretchFactor(int stretchPercent) {

        int normalSpeedPercent = 100;

        // For example, 150 gives 0.5 here and is returned as 0.5; 50 gives -0.5 and is returned as
        // 1.5; 100 returns 1.
        float stretchFactor = ((stretchPercent - normalSpeedPercent)) / (normalSpeedPercent + 0.0f);// 100 is normal speed.

        // a faster speed means a stretchFactor greater than zero, which means a smaller fraction
        if (stretchFactor < 0) {
            stretchFactor = Math.abs(stretchFactor);
            stretchFactor += 1.0f;
        } else {
            stretchFactor = (1.0f - stretchFactor);
        }
        return stretchFactor;
    }

    public short[] reverb(short[] audioSource, int delayInMS, float reverbAmp) {
        if (delayInMS > 0 && reverbAmp > 0.0f) {
            float sampleRatePerMS = (AudioManager.RECORDER_SAMPLE_RATE / 1000f);
            // A 100 ms delay is 4410 samples at 44100 Hz. A delay longer than the audio leaves it
            // unchanged.
            int reverbDelay = (int) (delayInMS * sampleRatePerMS);

            for (int i = reverbDelay; i < audioSource.length ; i++) {
                // Reads a sample that this loop may already have changed. Each echo is therefore
                // fed back and repeats every delay, scaled by reverbAmp again, clipped at full scale.
                audioSource[i] = clip(audioSource[i] + reverbAmp * audioSource[i - reverbDelay]);
            }

        }
        return audioSource;
    }

    public short[] stretch(short[] audio_original, float stretchSpeed) {

        short[] stretched;

        int waveLen = audio_original.length;


        short[] even = new short[waveLen / 2];
        short[] odd = new short[waveLen / 2];

        // split the samples into alternating pairs
        int counter = 0;
        // Samples go in groups of four: the first two to even, the next two to odd. The final
        // group of up to four samples is never copied and stays zero.
        for (int i = 0; i < audio_original.length - 4; i += 4) {
            even[counter] = audio_original[i];
            even[counter + 1] = audio_original[i + 1];
            odd[counter] = audio_original[i + 2];
            odd[counter + 1] = audio_original[i + 3];
            counter += 2;
        }


        // even and odd have the same length, so one index serves both. At speed 2, 1000 samples
        // give 500 per half, 1000 per resampled half and 2000 out.
        int arrayLen = (int) (even.length * stretchSpeed);
        short[] evenTemp = new short[arrayLen];
        short[] oddTemp = new short[(int) (odd.length * stretchSpeed)];

        // resample both halves by stepping through them at 1 / speed
        float position = 0.0f;
        int templateLine = 0;
        for (int i = 0; i < arrayLen; i++) {
            templateLine = (int) position;
            if (templateLine >= even.length) {
                templateLine = even.length - 1;
            }
            evenTemp[i] = even[templateLine];
            oddTemp[i] = odd[templateLine];
            position += 1.0f / stretchSpeed;
        }

        int evenOddStitchedLength = oddTemp.length + evenTemp.length;
        stretched = new short[evenOddStitchedLength];

        templateLine = 0;

        // stitch the pairs back together
        for (int j = 0; j < evenOddStitchedLength - 4; j += 4) {
            // Keeps both indices of the pair inside the resampled halves. The last four output
            // samples are never written.
            if (templateLine + 1 >= (arrayLen)) {
                templateLine = arrayLen - 2;
            }
            int newTempLine = templateLine + 1;
            stretched[j] = evenTemp[templateLine];
            stretched[j + 1] = evenTemp[newTempLine];
            stretched[j + 2] = oddTemp[templateLine];
            stretched[j + 3] = oddTemp[newTempLine];
            templateLine += 2;
        }

        return stretched;
    }

    /**
     * Four-stage all-pass phaser, applied in place.
     */
    public short[] sweep(short[] audio_original, float sweepRate, int sweepRange, int sweepFeedback, int sweepDryWetMix) {
        // All dry: returns the input untouched and leaves the filter state as it is.
        if (sweepDryWetMix == 0)
            return audio_original;

        setDryWetMixPercent(sweepDryWetMix);
        // The rate and range setters each reset wp, so the sweep restarts from its bottom on every
        // call. The filter history carries over from the previous call.
        setSweepRate(sweepRate);
        setSweepRangeInOctaves(sweepRange);
        setFeedbackPercent(sweepFeedback);
        for(int i = 0; i<audio_original.length; i++) {

           audio_original[i] = processPhaseEffectSample(audio_original[i]);
        }
        return audio_original;
    }


    /**
     * Baseline cutoff frequency of the all pass filters at the center of the phaser's range, when Sweep Rate != 0.
     */
    private static final double PHASER_BASE_FREQUENCY = 100.0;

    /**
     * Default dry/wet mix value: 75%.
     */
    public static final double PHASER_DRY_WET_MIX_PERCENT_DEFAULT = 75.0;
    /**
     * Min dry/wet mix value is 0 percent (all dry, no wet). Settings lower than this get clamped to this value.
     */
    public static final double PHASER_DRY_WET_MIX_PERCENT_MIN = 0.0;
    /**
     * Max dry/wet mix value is 100 percent (no dry, all wet). Settings greater than this get clamped to this value.
     */
    public static final double PHASER_DRY_WET_MIX_PERCENT_MAX = 100.0;


    /**
     * Default value of the feedback percentage for the phaser's all pass filter loop
     * (how much of the final signal gets feedback into the input, percentage of maximum possible).
     */
    public static final double PHASER_FEEDBACK_PERCENT_DEFAULT = 70.0;
    /**
     * Minimum value of the feedback percentage for the phaser's all pass filter loop, which is 0.
     */
    public static final double PHASER_FEEDBACK_PERCENT_MIN = 0.0;
    /**
     * Maximum value of the feedback percentage for the phaser's all pass filter loop, which is 100.
     */
    public static final double PHASER_FEEDBACK_PERCENT_MAX = 100.0;

    /**
     * Default sweep rate in Hz.
     */
    public static final double PHASER_SWEEP_RATE_HZ_DEFAULT = 0.5;
    /**
     * Min allowable sweep rate is 0.1 Hz. Settings lower than this get clamped to this value.
     */
    public static final double PHASER_SWEEP_RATE_MIN_HZ = 0.1;
    /**
     * Max allowable sweep rate is 5 Hz. Settings greater than this get clamped to this value.
     */
    public static final double PHASER_SWEEP_RATE_MAX_HZ = 5.0;

    /**
     * Default Sweep Range - this is the width of the frequency range for the sweep in octaves.
     */
    public static final int PHASER_SWEEP_RANGE_DEFAULT = 5;
    /**
     * Minimum Sweep Range value in octaves.
     */
    public static final int PHASER_SWEEP_RANGE_MIN = 1;
    /**
     * Maximum Sweep Range value in octaves.
     */
    public static final int PHASER_SWEEP_RANGE_MAX = 10;

    private double prevIn1 ; ///< previous input 1
    private double prevIn2 ; ///< previous input 2
    private double prevIn3 ; ///< previous input 3
    private double prevIn4 ; ///< previous input 4
    private double dryWetMixPercent ; ///< dry/wet mix of the effect
    private double sweepRate ; ///< sweep rate
    private int sweepRangeInOctaves ; ///< sweep range in octaves
    private double feedbackPercent ; ///< feeback percentage for filter loop
    private double thisOut1 ; ///< current output 1
    private double thisOut2 ; ///< current output 2
    private double thisOut3 ; ///< current output 3
    private double thisOut4 ; ///< current output 4
    private double wp ; ///< wp
    private double minWp ; ///< min wp
    private double maxWp ; ///< max wp
    private double step ; ///< step amount
    private double currentStep ; ///< current step amount

    public void setDryWetMixPercent (double mixPercent) {
        if (mixPercent < PHASER_DRY_WET_MIX_PERCENT_MIN)
            mixPercent = PHASER_DRY_WET_MIX_PERCENT_MIN;

        dryWetMixPercent = mixPercent > PHASER_DRY_WET_MIX_PERCENT_MAX ? PHASER_DRY_WET_MIX_PERCENT_MAX : mixPercent;
    }

    public void setSweepRate(double sweep){
        if (sweep < PHASER_SWEEP_RATE_MIN_HZ)
            sweep = PHASER_SWEEP_RATE_MIN_HZ;

        sweepRate  = sweep > PHASER_SWEEP_RATE_MAX_HZ ? PHASER_SWEEP_RATE_MAX_HZ : sweep;
        initializePhaser();
    }

    public void setSweepRangeInOctaves(int octaves){
        if (octaves < PHASER_SWEEP_RANGE_MIN)
            octaves = PHASER_SWEEP_RANGE_MIN;

        sweepRangeInOctaves = octaves > PHASER_SWEEP_RANGE_MAX ? PHASER_SWEEP_RANGE_MAX : octaves;
        initializePhaser();
    }

    /**
     * Set the feedback, expressed in as a percentage of the range 0 - 100.
     *
     * @param feedback Value of the feedback as a percentage of the full range of feedback.
     */
    public void setFeedbackPercent(double feedback){
        if (feedback < PHASER_FEEDBACK_PERCENT_MIN)
            feedback = PHASER_FEEDBACK_PERCENT_MIN;

        feedbackPercent = feedback > PHASER_FEEDBACK_PERCENT_MAX ? PHASER_FEEDBACK_PERCENT_MAX : feedback;
    }

    private void initializePhaser() {
        double rate;
        double range;
        double sweepMultipler = 2.0;

        // Starting wp, the bottom of the sweep
        double baseWP = 2 * Math.PI * PHASER_BASE_FREQUENCY / AudioManager.RECORDER_SAMPLE_RATE;

        // The sweep does this by scaling the wp value by a running multiplier "step".
        rate = sweepRate;
        range = sweepRangeInOctaves;
        minWp = baseWP;
        wp = baseWP;

        // The range in octaves becomes a ratio: 5 octaves gives 32, so maxWp is 32 * minWp. step =
        // 32^(rate / 22050) climbs the full range in 22050 / rate samples. At 0.5 Hz that is 44100
        // samples, so one up-and-down cycle takes 1 / rate seconds at 44100 Hz.
        double rangeInOctaves = Math.pow(sweepMultipler,range);
        maxWp = minWp * rangeInOctaves;

        // wp is multiplied by step every sample and turns around at the ends of the range
        step = Math.pow(rangeInOctaves, rate / 22050.0);
        currentStep = step;
    }


    /**
     * Process one sample through the phaser.
     *
     * @param sample The sample to be processed by the phaser.
     */
    public short processPhaseEffectSample(short sample) {

        // Scales to about -1..1. An input of -32768 falls just under -1 and is clamped below.
        double sampleAsDouble = sample / 32767.0;

        // Recomputed every sample because wp moves every sample.
        double g = (1.0 - wp) / (1.0 + wp);  // For 1st order APF
        double outSample;

        // calculate input to first filter
        double inputSample = sampleAsDouble + (feedbackPercent * thisOut4)/100.0;
        // Feedback uses the fourth stage's output from the previous sample; at 70 percent, 0.7 of
        // it is added. Each stage uses its previous input, so prevIn must be stored only after the
        // output is computed.
        thisOut1 = g*(thisOut1 + inputSample) - prevIn1;

        // Store previous values for next pass
        prevIn1 = inputSample;
        inputSample = thisOut1;

        // Calculate the output of the 2nd all pass filter
        thisOut2 = g*(thisOut2 + inputSample) - prevIn2;
        prevIn2 = inputSample;
        inputSample = thisOut2;

        // Calculate the output of the 3rd all pass filter
        thisOut3 = g*(thisOut3 + inputSample) - prevIn3;
        prevIn3 = inputSample;
        inputSample = thisOut3;

        // Calculate the output of the     4th all pass filter
        thisOut4 = g*(thisOut4 + inputSample) - prevIn4;
        prevIn4 = inputSample;

        // Here we calculate the output
        outSample = (dryWetMixPercent * thisOut4)/100.0 +
                ((100.0 - dryWetMixPercent)*sampleAsDouble)/100.0 ;

        // check for overflow
        if (outSample > 1.f)
            outSample = 1.f;
        if (outSample < -1.f)
            outSample = -1.f;

        // vary the notches by modifying wp
        wp = wp * currentStep;
        if (wp > maxWp)
            currentStep = 1.0 / step;
        else if (wp < minWp)
            currentStep = step;

        // outSample is already within -1..1, so the product fits in a short.
        return (short) (Short.MAX_VALUE * outSample);
    }

    public short[] distortion(short[] audio, boolean distortionInvert, int distortionAmount, int distortionThreshold, int distortionMix, int distortionPercentage) {

        double distortedSample, finalSample;
        for (int i = 0; i < audio.length; i++) {

            short originalSample = audio[i];

            // Percent arguments are divided by 100. For example, with percentage 50, mix 100,
            // threshold 10000 and amount 8000, a sample of 20000 scales to 10000, is replaced by
            // 8000 and ends as 18000. The array is changed in place.
            distortedSample = (distortionPercentage * originalSample) / 100.0;

            double sampleAsDouble = originalSample;

            // Without invert, samples at or beyond the threshold are clipped to the amount. With
            // invert, samples inside the threshold are raised to the amount.
            if (sampleAsDouble  >= distortionThreshold && !distortionInvert) {
                sampleAsDouble = distortionAmount;
            }

            if (sampleAsDouble  <= -distortionThreshold && !distortionInvert) {
                sampleAsDouble = -distortionAmount;
            }

            if (sampleAsDouble <= distortionThreshold && sampleAsDouble >= -distortionThreshold && distortionInvert) {
                sampleAsDouble = distortionAmount;
            }

            // follow the sign of the scaled input
            if (distortedSample < 0.0) {
                sampleAsDouble = -sampleAsDouble;
            }

            finalSample = distortedSample + ((distortionMix * sampleAsDouble) / 100.0);

            audio[i] = clip(finalSample);

        }

        return audio;
    }

    public short[] distortion(short[] audio) {
        float mixPercentage = 1;
        float distortionPercentage = 50;

        short[] buffer = new short[1024];

        // 14700 samples is a third of a second at 44100 Hz; c cycles through this period.
        int delay = (int)(AudioManager.RECORDER_SAMPLE_RATE/3.0f);
        int counter = 0;
        int c = 0;

        for(int i=0; i < audio.length; i++){
            short original = audio[i];
            double sample = original;
            double c2 = c;
            double bufpos;

            if(c2 < delay/2.) {
                bufpos = counter - 972405   -   13230 *2 * c2/ (double) delay;
            }
            else{
                bufpos = counter - 972405   -   13230 *2 * (delay-c2)/ (double) delay;
            }
            // the read position wraps into the 1024-sample ring buffer, as the write index does
            bufpos = (bufpos % 1024 + 1024) % 1024;

            int u = (int)bufpos;
            int v = (int) ((bufpos+1) % 1024);

            // linear interpolation between the two buffered samples
            double mixed = (mixPercentage) * ((buffer[u] * (1.0 - bufpos + u)) + (buffer[v] * (bufpos-u)));
            sample = (sample * distortionPercentage) / 100.0;
            mixed = ((mixed* mixPercentage) * distortionPercentage)/100.;

            // The ring buffer stores the input plus the mixed tap, so earlier output is fed back.
            buffer[counter] = clip(original + mixed);

            audio[i] =  clip(sample + mixed);
            counter ++;
            // Wraps the write index within the 1024-sample buffer.
            counter = counter % 1024;
            c += 1;

            c = c % delay;


        }

        return audio;

    }

}
