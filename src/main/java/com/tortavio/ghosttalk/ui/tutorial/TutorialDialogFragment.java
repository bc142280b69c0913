/*
 * Shows a dialog slideshow of twelve tutorial screenshots that cross-fades between two stacked
 * image views. Each startTimer call puts the slide at index into the current view, fades the other
 * view out, flips viewIndex and schedules an ImageTimerTask after that slide's delay. The task
 * posts to the UI thread and, unless paused, advances index and calls startTimer again, while
 * clicks change index, pause and the timer.
 */
package com.tortavio.ghosttalk.ui.tutorial;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.tortavio.ghosttalk.R;

import java.util.Timer;
import java.util.TimerTask;

public class TutorialDialogFragment extends DialogFragment implements View.OnClickListener {

	public static final String FRAGMENT_TAG = "TutorialFragmentTag";

	/**
	 * The two views take turns: one fades in the new slide while the other, still holding the
	 * previous slide, fades out.
	 */
	ImageView[] imageViews = new ImageView[2];

	int[] imagesIds;
	float[] delaySeconds;
	int index;
	int viewIndex = 0;

	/**
	 * Starts true, so after the first slide appears nothing advances until Play or a tap on an
	 * image clears it.
	 */
	volatile boolean pause = true;

	ImageTimerTask imageTimerTask;
	Timer timer;

	Button playButton, pauseButton, prevButton, nextButton;
	RelativeLayout adLayout;

	public static TutorialDialogFragment newInstance() {
		return new TutorialDialogFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tutorial, container, false);

		// A window feature has to be requested before the dialog's content is set, so it is done
		// while the view is being created.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		initSlideViewer();

		imageViews[0] = v.findViewById(R.id.imageView1);
		imageViews[0].setOnClickListener(this);
		imageViews[1] = v.findViewById(R.id.imageView2);
		imageViews[1].setOnClickListener(this);
		v.findViewById(R.id.topBackButton).setOnClickListener(this);
		v.findViewById(R.id.topStart).setOnClickListener(this);
		playButton = v.findViewById(R.id.topPlay);
		playButton.setOnClickListener(this);
		pauseButton = v.findViewById(R.id.topPause);
		pauseButton.setOnClickListener(this);
		prevButton = v.findViewById(R.id.topPrev);
		prevButton.setOnClickListener(this);
		nextButton = v.findViewById(R.id.topNext);
		nextButton.setOnClickListener(this);

		System.gc();

		adLayout = v.findViewById(R.id.adLayout);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// cleanUp clears the arrays, and they are rebuilt here if the fragment resumes afterwards.
		if (imagesIds == null) {
			initSlideViewer();
		}
	}

	private void initSlideViewer() {
		imagesIds = new int[] {
				R.drawable.scr01,
				R.drawable.scr02,
				R.drawable.scr03,
				R.drawable.scr04,
				R.drawable.scr05,
				R.drawable.scr06,
				R.drawable.scr07,
				R.drawable.scr08,
				R.drawable.scr09,
				R.drawable.scr10,
				R.drawable.scr11,
				R.drawable.scr12
		};

		// Display time per slide in seconds, matched to imagesIds by position, so both arrays need
		// the same length.
		delaySeconds = new float[] { 5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f };
	}

	/**
	 * Restarts from the first slide with both views hidden; pause is left as it is.
	 */
	private void startViewing() {
		index = 0;
		viewIndex = 0;
        imageViews[0].setVisibility(View.INVISIBLE);
        imageViews[1].setVisibility(View.INVISIBLE);

		startTimer();
	}

	private int nextViewIndex() {
		if (++viewIndex > 1) {
			viewIndex = 0;
		}

		return viewIndex;
	}

	/**
	 * On running past the last slide it stops the show, swaps Pause for Play and returns -1 as an
	 * end marker, which the timer task turns back into 0.
	 */
	private int nextImageIndex() {
		if (imagesIds == null) initSlideViewer();

		if (++index >= imagesIds.length) {
			pause = true;
			cancelTimer();
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.GONE);
			index = -1;
		}

		return index;
	}

	private int currentImageViewIndex() {
		return viewIndex;
	}

	private void startTimer() {
		final ImageView fadingInView;
		final ImageView fadingOutView;

		if (imageViews == null) return;

		fadingInView = imageViews[currentImageViewIndex()];
		fadingInView.setImageResource(imagesIds[index]);

		// The first slide appears without a fade: index 0 uses the dummy animation for both views.
		int animResId = index > 0 ? R.anim.tut_fade_in : R.anim.tut_dummy_anim;
		Animation anim = AnimationUtils.loadAnimation(getActivity(), animResId);
		fadingInView.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				fadingInView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		// After the flip this is the other view, still showing the previous slide: for index 1,
		// view 1 fades in, viewIndex becomes 0 and view 0 with slide 0 fades out.
		fadingOutView = imageViews[nextViewIndex()];
		fadingOutView.setVisibility(View.VISIBLE);

		animResId = index > 0 ? R.anim.tut_fade_out : R.anim.tut_dummy_anim;
		anim = AnimationUtils.loadAnimation(getActivity(), animResId);
		fadingOutView.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation animation) {
				fadingOutView.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		// A cancelled Timer cannot schedule again, so each call makes a new one, which also drops
		// any pending task.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		imageTimerTask = new ImageTimerTask();

		// The float is cast before multiplying, so 5f gives 5000 ms and any fraction of a second
		// in a delay is dropped.
		timer.schedule(imageTimerTask, (long)delaySeconds[index] * 1000L);
	}

	/**
	 * Runs on the Timer's own thread, so it only posts work to the UI thread, and does nothing
	 * once the fragment has no activity.
	 */
	class ImageTimerTask extends TimerTask {

		@Override
		public void run() {
			if (getActivity() == null)
				return;

			getActivity().runOnUiThread( new Runnable() {

				@Override public void run() {
					if (!pause) {
						nextImageIndex();
						// -1 means the last slide was passed and the show is already stopped, so
						// index is only reset for the next Play.
						if (index == -1) {
							index = 0;
						}
						else {
							startTimer();
						}
					}
				}
			});
		}
	}

	private void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.topPause) {
			pause = true;
			cancelTimer();
			playButton.setVisibility(View.VISIBLE);
			pauseButton.setVisibility(View.INVISIBLE);
		}
		else if (id == R.id.topPlay) {
			pause = false;
			startTimer();
			pauseButton.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.INVISIBLE);
		}
		else if (id == R.id.topStart) {
			imageViews[0].setImageDrawable(null);
			imageViews[1].setImageDrawable(null);
			cancelTimer();
			startViewing();
		}
		else if (id == R.id.topPrev) {
			cancelTimer();
			// Prev and Next wrap around: from 0 Prev goes to 11, from 11 Next goes to 0, and
			// startTimer shows that slide at once.
			if (--index < 0) {
				index = imagesIds.length - 1;
			}
			startTimer();
		}
		else if (id == R.id.topNext) {
			cancelTimer();
			if (++index > imagesIds.length - 1) {
				index = 0;
			}
			startTimer();
		}
		else if (id == R.id.topBackButton) {
			cleanUp();
			dismiss();
		}
		else if ((id == R.id.imageView1) || (id == R.id.imageView2)) {
			// A tap on either image toggles between playing and paused, with the same effect as
			// the Play and Pause buttons.
			pause = !pause;
			if (pause) {
				cancelTimer();
				playButton.setVisibility(View.VISIBLE);
				pauseButton.setVisibility(View.INVISIBLE);
			}
			else {
				startTimer();
				pauseButton.setVisibility(View.VISIBLE);
				playButton.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cleanUp();
		System.gc();
	}

	private void cleanUp() {
		imageViews = null;
		imagesIds = null;
		delaySeconds = null;
		cancelTimer();
		imageTimerTask = null;
		System.gc();
	}
}
