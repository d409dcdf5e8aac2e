/*
 * A FrameLayout that follows the finger, then glides to the nearer side of its parent when
 * released. onTouchEvent records the start on down and moves by the raw pointer delta while
 * dragging. On up it snaps to an edge and passes the event to the MagnetViewListener when the
 * press was short. MagnetAnimator runs on the main looper and moves the view toward its target
 * each frame. On rotation the landscape y is saved and restored on the next portrait snap.
 */
package com.tellara.keepchat.util.floating;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import magnet.MagnetViewListener;

public class FloatingMagnetView extends FrameLayout {

	public boolean onLeftSide = true;
	/**
	 * maxX is the largest left edge that keeps the view inside the parent; maxY is the parent
	 * height, not reduced by this view's height.
	 */
	public int maxX;
	public int maxY;
	public MagnetAnimator animator;
	public float downX;
	public float downY;
	public float downRawX;
	public float downRawY;
	/**
	 * 0 also means nothing is saved, so a saved y of exactly 0 is never restored.
	 */
	public float savedY;
	public long touchDownTime;
	public MagnetViewListener magnetViewListener;

	public FloatingMagnetView(Context context) {
		this(context, null);
	}


	public FloatingMagnetView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatingMagnetView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initAnimator();
	}

	public final void initAnimator() {
		animator = new MagnetAnimator();
		setClickable(true);
	}

	public boolean checkOnLeftSide() {
		// The left edge is compared with half of maxX; e.g. a parent 1080 wide and a view 200 wide
		// give maxX 880, so x below 440 counts as left.
		int middle = maxX / 2;
		onLeftSide = getX() < middle;
		return onLeftSide;
	}

	public final void recordTouchDown(MotionEvent event) {
		downX = getX();
		downY = getY();
		downRawX = event.getRawX();
		downRawY = event.getRawY();
		touchDownTime = System.currentTimeMillis();
	}

	public final void clearSavedY() {
		savedY = 0;
	}

	public boolean isClick() {
		// Only press duration is checked, not distance moved, so a quick drag under 150 ms also
		// counts as a click.
		return System.currentTimeMillis() - touchDownTime < 150;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (getParent() == null) {
			return;
		}

		final boolean landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
		saveY(landscape);

		((ViewGroup) getParent()).post(new Runnable() {
			@Override
			public void run() {
				updateBounds();
				animateToSide(onLeftSide, landscape);
			}
		});
	}

	public final void saveY(boolean landscape) {
		if (landscape) {
			savedY = getY();
		}
	}

	public void animateToSide(boolean onLeftSide, boolean toLandscapeMode) {
		// Keeps a 13 px gap from the chosen side, and the y target is clamped so the view stays
		// fully inside the parent vertically.
		float endX = onLeftSide ? 13 : maxX - 13;
		float y = getY();
		if (!toLandscapeMode && savedY != 0) {
			y = savedY;
			clearSavedY();
		}
		final float endY = Math.min(Math.max(0, y), (maxY-getHeight()));
		animator.startAnimation(endX, endY);
	}

	public void updateBounds() {
		ViewGroup parent = (ViewGroup) getParent();
		if (parent != null) {
			maxX = parent.getWidth() - getWidth();
			maxY = parent.getHeight();
		}
	}

	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouchEvent(MotionEvent event) {
		if (event == null) return false;
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				recordTouchDown(event);
				// Bounds are refreshed and any running glide is stopped before dragging, so the
				// animator does not fight the finger.
				updateBounds();
				animator.stopAnimation();
				break;
			case MotionEvent.ACTION_MOVE:
				dragTo(event);
				break;
			case MotionEvent.ACTION_UP:
				clearSavedY();
				snapToEdge();
				if (isClick()) {
					dispatchTouch(event);
				}
				break;
		}
		return true;
	}

	public final void dragTo(MotionEvent event) {
		// Position follows the raw screen delta from the down point; only y is clamped, x is not.
		float newX = downX + event.getRawX() - downRawX;
		float newY = downY + event.getRawY() - downRawY;
		if (newY < 0) {
			newY = 0;
		}
		if (newY > maxY-getHeight()) {
			newY = maxY-getHeight();
		}
		setX(newX);
		setY(newY);
	}

	public void snapToEdge() {
		boolean snapLeft = checkOnLeftSide();

		animateToSide(snapLeft, false);
	}


	public class MagnetAnimator implements Runnable {

		public final Handler handler = new Handler(Looper.getMainLooper());
		public float targetX;
		public float targetY;
		public long startTime;

		public void startAnimation(float targetX, float targetY) {
			this.targetX = targetX;
			this.targetY = targetY;
			startTime = System.currentTimeMillis();

			handler.post(this);
		}

		public final void stopAnimation() {
			handler.removeCallbacks(this);
		}

		@Override
		public void run() {
			View rootView = getRootView();
			// Stops without rescheduling when the root view has no parent.
			if (rootView == null || rootView.getParent() == null) {
				return;
			}

			// 400ms during animation duration
			long animationTime = 400;
			// Each frame covers a share of the remaining distance equal to elapsed time over 400
			// ms. E.g. at 200 ms the view moves half of what is left; from 400 ms progress is 1,
			// so it lands on the target and stops posting.
			float progress = Math.min(1.0f, (float) (System.currentTimeMillis() - startTime) / animationTime);

			float deltaX = (targetX - getX()) * progress;
			float deltaY = (targetY - getY()) * progress;
			translateView(FloatingMagnetView.this, deltaX, deltaY);
			if (progress < 1) {
				handler.post(this);
			}
		}
	}

	public void dispatchTouch(MotionEvent event) {
		if (magnetViewListener != null) {
			magnetViewListener.onTouch(event);
		}
	}

	public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
		this.magnetViewListener = magnetViewListener;
	}

	public static void translateView(FloatingMagnetView view, float deltaX, float deltaY) {
		view.translateBy(deltaX, deltaY);
	}

	public final void translateBy(float deltaX, float deltaY) {
		setX(getX() + deltaX);
		setY(getY() + deltaY);
	}
}
