/*
 * Rotates a view about its vertical axis over 300 ms: entry turns from -90 to 0 degrees and exit
 * from 0 to 90. The pivot sits at half the display width. Only the exit takes a listener, which
 * hears when the content has turned edge-on.
 */
package com.dalterix.tm.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.WindowManager;

/**
 * Turns a screen's content in on entry and out on exit, around the middle of the display.
 */
public class ActivitySwitcher {

	private static final long DURATION = 300;

	public interface AnimationFinishedListener {
		/** Called when the exit animation has ended. */
		void onAnimationFinished();
	}

	public static void animationIn(View container, WindowManager windowManager) {
		turn(container, windowManager, -90, 0, null);
	}

	public static void animationOut(View container, WindowManager windowManager,
			AnimationFinishedListener listener) {
		turn(container, windowManager, 0, 90, listener);
	}

	private static void turn(View container, WindowManager windowManager, float from,
			float to, final AnimationFinishedListener listener) {
		// Pivot X is in the view's own coordinates, so half the display width (for example 360 for
		// a 720 px display) is the view's middle only when the view spans the whole width.
		container.setPivotX(windowManager.getDefaultDisplay().getWidth() / 2f);
		ObjectAnimator turn = ObjectAnimator.ofFloat(container, "rotationY", from, to);
		turn.setDuration(DURATION);
		// Entry passes null, so no end listener is attached for it.
		if (listener != null) {
			turn.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					listener.onAnimationFinished();
				}
			});
		}
		turn.start();
	}
}
