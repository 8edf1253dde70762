/*
 * Ring widget that stacks a background image, a rotating image and a centered percent label.
 * startScan spins the ring four turns counter-clockwise over 2 s while a Scroller counts the label
 * down to 0. It then runs scanEndTask at 2.5 s. setPercent either sets the label at once or counts
 * it up from 0 over 500 ms, and it runs percentEndTask 500 ms later. computeScroll advances the
 * label each frame while the Scroller runs. The listeners passed in are stored so the posted tasks
 * can fetch them through the static getters.
 */
package com.tv.clean;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Scroller;
import android.widget.TextView;

import unnamed.OnPercentListener;
import unnamed.OnScanFinishListener;
import unnamed.ProgressNumberStartTask;
import unnamed.ProgressNumberStopTask;

public class ProgressNumberView extends FrameLayout {
	private ImageView rotateImage;
	private ImageView backgroundImage;
	private TextView percentText;
	private Scroller scroller;
	private RotateAnimation rotateAnim;
	/**
	 * Last percent shown on the label. startScan counts down from this value.
	 */
	private int currentPercent = 0;

	private boolean scanning = false;
	private boolean animatingPercent = false;

	private Runnable scanEndTask = new ProgressNumberStartTask(ProgressNumberView.this);
	private Runnable percentEndTask = new ProgressNumberStopTask(ProgressNumberView.this);

	private OnScanFinishListener finishListener;
	private OnPercentListener percentListener;
	/**
	 * Field initializers run before the constructor body, so this drawable is ready when the
	 * constructor assigns it to rotateImage.
	 */
	private Drawable rotateDrawable = getResources().getDrawable(com.ql.shunjian.R.drawable.clean_rotate);

	public static OnScanFinishListener getFinishListener(ProgressNumberView view) {
		return view.finishListener;
	}

	public static OnPercentListener getPercentListener(ProgressNumberView view) {
		return view.percentListener;
	}

	public ProgressNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);

		rotateImage = new ImageView(context);
		rotateImage.setImageDrawable(rotateDrawable);
		rotateImage.setFocusable(false);
		backgroundImage = new ImageView(context);
		backgroundImage.setImageResource(com.ql.shunjian.R.drawable.clean_rotate_bg);
		percentText = new TextView(context);
		percentText.setFocusable(false);
		percentText.setGravity(Gravity.CENTER);
		percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
		percentText.setTextColor(Color.WHITE);
		scroller = new Scroller(context, new LinearInterpolator());

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Children are drawn in the order they are added, so the percent text sits on top of both
		// images.
		addView(backgroundImage, layoutParams);
		addView(rotateImage, layoutParams);
		addView(percentText, layoutParams);
	}

	public final void startScan(OnScanFinishListener finishListener) {
		scanning = true;
		this.finishListener = finishListener;
		rotateAnim = new RotateAnimation(0, -1440, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(2000);
		rotateAnim.setInterpolator(new AccelerateInterpolator(0.3f));
		// scanEndTask is posted 500 ms after the 2000 ms rotation would end.
		postDelayed(scanEndTask, 2500);
		rotateImage.startAnimation(rotateAnim);

		// A negative dx counts from the current value to 0. For example, 70 counts down 70, 69 and
		// so on to 0 over 2 s.
		scroller.startScroll(currentPercent, 0, -currentPercent, 0, 2000);
		invalidate();
	}

	public void setPercent(int percent, boolean anim, OnPercentListener percentListener) {
		animatingPercent = true;
		this.percentListener = percentListener;
		rotateAnim = new RotateAnimation(0, 1440, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotateAnim.setDuration(500);
		// Removing the pending task first leaves only one end task, timed from the latest call.
		removeCallbacks(percentEndTask);
		postDelayed(percentEndTask, 500);
		if (anim) {
			// The count always starts at 0 whatever was shown before. For example, 45 counts 0 to
			// 45 over 500 ms.
			scroller.startScroll(0, 0, percent, 0, 500);
			invalidate();
		} else {
			currentPercent = percent;
			percentText.setText(String.valueOf(currentPercent) + "%");
		}
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// computeScrollOffset is true while the scroll runs. Each frame copies the current x into
		// the label and calls invalidate to request the next frame. Once the scroll finishes,
		// animatingPercent is cleared.
		if (scroller.computeScrollOffset()) {
			currentPercent = scroller.getCurrX();
			percentText.setText(String.valueOf(currentPercent) + "%");
			invalidate();
		} else {
			if (animatingPercent) {
				animatingPercent = false;
			}
		}
	}
}
