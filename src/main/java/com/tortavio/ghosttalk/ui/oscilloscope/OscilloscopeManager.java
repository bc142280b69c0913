/*
 * Renders two waveforms as lines onto bitmaps shown in two ImageViews: one from the recording temp
 * file and one from the processed temp file. It also starts an arrow animation on request.
 * drawOscillator cancels any earlier task and starts a new AsyncTask whose pre-execute step
 * rebuilds both bitmaps on the main thread. Its background step draws the recording trace and
 * then, unless cancelled, the processed trace, and its post-execute step invalidates both views.
 * onResume sets the bitmap size from the display, and that size takes effect at the next draw.
 */
package com.tortavio.ghosttalk.ui.oscilloscope;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.Display;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.tortavio.ghosttalk.audio.EffectsManager;
import com.tortavio.ghosttalk.ui.file.FileUtils;

public class OscilloscopeManager {
    ImageView oscillatorView;
    ImageView oscillatorViewEdited;
    ImageView arrowView;
    private final int themeColor;
    /**
     * Bitmap width and height in pixels; these defaults size the bitmaps made in the constructor,
     * and onResume replaces them with display-based values used from the next draw.
     */
    int oscillatorLength = 400;
    int oscillatorHeight = 800;
    Paint oscillatorPaint;
    Paint centerLinePaint;
    Paint oscillatorPaintEdited;
    Canvas oscillatorCanvasEdited;
    Canvas oscillatorCanvas;
    FileUtils fileUtils;
    EffectsManager effectsManager;
    Animation fadeInAnimation;
    /**
     * Current draw task; a fresh one is created for each draw because an AsyncTask instance can be
     * executed only once.
     */
    AsyncTask drawTask;

    /**
     * Oscillogram (oscilloscope) manager
     * @param fileUtils - contains the temp files
     * @param effectsManager - translates and copies audio data into memory
     * @param oscillatorView - the top oscillogram
     * @param oscillatorViewEdited - the bottom oscillogram
     * @param arrowView - down arrow image
     * @param arrowAnimation - animates the arrow makes the signal important
     * @param themeColor - drawing color
     */
    public OscilloscopeManager(FileUtils fileUtils, EffectsManager effectsManager,
                               ImageView oscillatorView, ImageView oscillatorViewEdited, ImageView arrowView,
                               Animation arrowAnimation, int themeColor) {
        this.fileUtils = fileUtils;
        this.effectsManager = effectsManager;
        this.oscillatorView = oscillatorView;
        this.oscillatorViewEdited = oscillatorViewEdited;
        this.arrowView = arrowView;
        this.fadeInAnimation = arrowAnimation;
        this.themeColor = themeColor;

        prepareOscillatorView();
        prepareOscillatorViewEdited();

    }

    public void setOscillatorLength(int oscillatorLength) {
        this.oscillatorLength = oscillatorLength;
    }

    public void setOscillatorHeight(int oscillatorHeight) {
        this.oscillatorHeight = oscillatorHeight;
    }
    /**
     * Creates a bitmap at the current size for the top view and binds a canvas to it; it runs
     * before each draw, so every trace starts on a blank bitmap of the latest size.
     */
    private void prepareOscillatorView() {
        Bitmap oscillatorBitmap = Bitmap.createBitmap(oscillatorLength, oscillatorHeight, Bitmap.Config.ARGB_8888);
        oscillatorCanvas = new Canvas(oscillatorBitmap);
        oscillatorPaint = new Paint();
        oscillatorPaint.setColor(0xff33e5b5);

        centerLinePaint = new Paint();
        centerLinePaint.setColor(Color.GRAY);
        centerLinePaint.setStyle(Paint.Style.FILL);
        centerLinePaint.setTypeface(Typeface.DEFAULT);
        centerLinePaint.setAntiAlias(true);

        oscillatorView.setImageBitmap(oscillatorBitmap);
        oscillatorPaint.setTypeface(Typeface.DEFAULT);
        oscillatorPaint.setAntiAlias(true);
        oscillatorPaint.setStyle(Paint.Style.FILL);
        oscillatorPaint.setTextSize(40);

    }
    /**
     * Does the same for the bottom view, drawn in themeColor. It also creates centerLinePaint
     * again, and this later instance is the one both traces use.
     */
    private void prepareOscillatorViewEdited() {
        Bitmap oscillatorBitmapEdited = Bitmap.createBitmap(oscillatorLength, oscillatorHeight, Bitmap.Config.ARGB_8888);
        oscillatorCanvasEdited = new Canvas(oscillatorBitmapEdited);
        oscillatorPaintEdited = new Paint();
        oscillatorPaintEdited.setColor(themeColor);

        centerLinePaint = new Paint();
        centerLinePaint.setColor(Color.GRAY);
        centerLinePaint.setStyle(Paint.Style.FILL);
        centerLinePaint.setTypeface(Typeface.DEFAULT);
        centerLinePaint.setAntiAlias(true);

        oscillatorViewEdited.setImageBitmap(oscillatorBitmapEdited);
        oscillatorPaintEdited.setTypeface(Typeface.DEFAULT);
        oscillatorPaintEdited.setAntiAlias(true);
        oscillatorPaintEdited.setStyle(Paint.Style.FILL);
        oscillatorPaintEdited.setTextSize(40);
    }
    /**
     * Cancels any running task first so that only the newest one draws, then creates and starts a
     * new task.
     */
    public void drawOscillator() {
        cancelDraw();
        createDrawTask();
        drawTask.execute();
    }

    public void cancelDraw() {
        if(drawTask != null) {
            drawTask.cancel(true);
        }
    }

    /**
     * Reads one temp file, halves its sample count by averaging pairs, and draws one line segment
     * per horizontal pixel on the chosen canvas. If reading or conversion throws, the samples are
     * empty and only the center line and the label are drawn.
     */
    private void drawOscillator(boolean recording) {
        String tempFile;
        Canvas ourCanvas;
        Paint ourPaint;

        if(recording) {
            tempFile = fileUtils.getTempFilename();
            ourCanvas = oscillatorCanvas;
            ourPaint = oscillatorPaint;
        } else {
            tempFile = fileUtils.getTempFilename2();
            ourCanvas = oscillatorCanvasEdited;
            ourPaint = oscillatorPaintEdited;
        }
        int centerLine = oscillatorHeight/2;
        short[] audioDataFull;
        try {
            byte[] tempAudioBuffer = fileUtils.readFile(tempFile);
            audioDataFull = effectsManager.conversionUtils.byteToShort(tempAudioBuffer);
        } catch (Exception e) {
            audioDataFull = new short[0];
        }
        // Integer division drops an odd last sample from the averaged array.
        short[] audioData = new short[audioDataFull.length/2];

        // Average each pair of samples into one
        int mean;
        int index = 0;
        for (int i = 0; i < audioDataFull.length; i=i+2) {
            try {
                // The sum is computed in int, so two samples of 32767 average to 32767 without
                // overflow. For an odd count, the final i+1 is out of range and the catch skips
                // that sample.
                mean = (audioDataFull[i] + audioDataFull[i+1])/2;
                audioData[index] = (short) mean;
                index++;
            } catch (Exception e) {

            }
        }

        // Maps the full short range onto half the height: height 800 gives centerLine 400 and a
        // factor of 32767/400, about 81.9, so a sample of 16384 lands about 200 pixels from the
        // center.
        float audioDataNormalization = Short.MAX_VALUE / (float) centerLine;
        // Sample step per horizontal pixel, rounded up so the whole trace fits the width
        int step = Math.max(1, (int) Math.ceil((float) audioData.length/ oscillatorLength));

        ourCanvas.drawLine(0, centerLine, oscillatorLength, centerLine, centerLinePaint);

        int lastY = centerLine;
        int lastX = 0;

        float amplitude;
        float y;

        // n is the x pixel; with 1000 averaged samples and a width of 400, step is 3 and the trace
        // ends near x 333.
        for (int i = 0, n = 0; i < audioData.length; i += step, n++) {
            amplitude = audioData[i]/audioDataNormalization;

            // Screen y grows downward, so positive amplitudes go above the center and negative
            // ones below: with centerLine 400, an amplitude of 200 gives y 200 and -200 gives y
            // 600.
            if (amplitude == 0) {
                y = centerLine;
            } else {
                if (amplitude > 0) {
                    y = centerLine - amplitude;
                } else {
                    y = Math.abs(amplitude) + centerLine;
                }
            }
            int pointY = (int) y;
            ourCanvas.drawLine(lastX, lastY, n, pointY, ourPaint);
            lastY = pointY;
            lastX = n;
        }

        if(recording) {
            ourCanvas.drawText("Recording", 30, 30, ourPaint);
        } else {
            ourCanvas.drawText("Processed", 30, 30, ourPaint);
        }
    }

    public void showArrow() {
        arrowView.startAnimation(fadeInAnimation);
    }

    public void setViewsVisibility(int visibility) {
        oscillatorView.setVisibility(visibility);
        oscillatorViewEdited.setVisibility(visibility);
    }

    /**
     * Uses the display width as the bitmap width and half the display height for each view. The
     * new sizes apply only when a draw runs, and exceptions from starting that draw are ignored.
     */
    public void onResume(Display display, boolean redraw) {
        Point size = new Point();
        display.getSize(size);
        setOscillatorLength(size.x);
        setOscillatorHeight(size.y/2);
        if(redraw) {
            try {
                drawOscillator();
            } catch (Exception e) {

            }
        }
    }
    private void createDrawTask() {
        drawTask = new AsyncTask<Object, Void, Void>(){
            @Override
            protected void onPreExecute() {
                prepareOscillatorView();
                prepareOscillatorViewEdited();
            }

            @Override
            protected Void doInBackground(Object... params) {
                // Runs off the main thread. The views are invalidated only in onPostExecute, which
                // a cancelled task never reaches; nor does it draw onto the next task's canvases.
                drawOscillator(true);
                if (!isCancelled()) drawOscillator(false);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                oscillatorView.invalidate();
                oscillatorViewEdited.invalidate();
            }

        };
    }

    /**
     * Cancels drawing and clears every reference, so the manager cannot draw or animate afterward.
     */
    public void cleanUp() {
        cancelDraw();
        drawTask = null;
        fileUtils = null;
        effectsManager = null;
        fadeInAnimation = null;
        oscillatorView = null;
        oscillatorViewEdited = null;
        arrowView = null;
        oscillatorPaint = null;
        centerLinePaint = null;
        oscillatorPaintEdited = null;
        oscillatorCanvasEdited = null;
        oscillatorCanvas = null;
    }
}
