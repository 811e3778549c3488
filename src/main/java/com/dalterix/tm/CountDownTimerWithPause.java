package com.dalterix.tm;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown like android.os.CountDownTimer that can be paused and resumed, keeping the time
 * left. It ticks every countDownInterval while running and calls onFinish() at zero.
 */
public abstract class CountDownTimerWithPause {

	/**
	 * Length of the full run in milliseconds, restored by create().
	 */
	private final long millisOnTimer;
	private final long countDownInterval;
	private final boolean runAtStart;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private long millisLeft;
	private long stopTime;
	private boolean running;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// The deadline is fixed on elapsedRealtime, so a late handler run shortens the wait
			// instead of pushing the end back.
			long left = stopTime - SystemClock.elapsedRealtime();
			if (left <= 0) {
				running = false;
				millisLeft = 0;
				onFinish();
			} else if (left < countDownInterval) {
				// Less than one interval is left, so no tick is sent; the next run lands on the
				// deadline and finishes.
				handler.postDelayed(this, left);
			} else {
				long tickStart = SystemClock.elapsedRealtime();
				onTick(left);
				// onTick may call pause() or cancel(); then it must not post the next run.
				if (!running)
					return;
				// The time onTick took is taken off the wait; if it took longer than whole
				// intervals, those ticks are skipped. E.g. interval 1000, onTick took 2300: -1300,
				// -300, then 700.
				long delay = tickStart + countDownInterval - SystemClock.elapsedRealtime();
				while (delay < 0)
					delay += countDownInterval;
				handler.postDelayed(this, delay);
			}
		}
	};

	public CountDownTimerWithPause(long millisOnTimer, long countDownInterval,
			boolean runAtStart) {
		this.millisOnTimer = millisOnTimer;
		this.countDownInterval = countDownInterval;
		this.runAtStart = runAtStart;
	}

	public abstract void onTick(long millisUntilFinished);

	public abstract void onFinish();

	/** Sets the timer up with its full time; it runs at once only when runAtStart is true. */
	public final void create() {
		// Drops a pending run first, so a tick from an earlier run cannot fire after the reset.
		handler.removeCallbacks(tick);
		running = false;
		millisLeft = millisOnTimer;
		if (runAtStart)
			resume();
	}

	/** Stops the countdown, keeping the time left for resume(). */
	public void pause() {
		if (running) {
			// Time left is read from the deadline, since the handler is about to stop.
			millisLeft = stopTime - SystemClock.elapsedRealtime();
			running = false;
			handler.removeCallbacks(tick);
		}
	}

	/** Runs the countdown from the time left. */
	public void resume() {
		// With nothing left, after onFinish() or cancel(), this does nothing until create()
		// refills the time.
		if (!running && millisLeft > 0) {
			running = true;
			stopTime = SystemClock.elapsedRealtime() + millisLeft;
			handler.post(tick);
		}
	}

	/** Ends the countdown; no further tick or finish follows. */
	public final void cancel() {
		running = false;
		millisLeft = 0;
		handler.removeCallbacks(tick);
	}
}
