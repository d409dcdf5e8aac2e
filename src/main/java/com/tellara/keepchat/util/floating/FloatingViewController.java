/*
 * Moves one shared floating view into the content FrameLayout of whichever non-excluded activity
 * resumes, and takes it out when that activity pauses. isShowing, set by show and hide, decides
 * whether the view is added to the current container. The container is held weakly, so this
 * reference alone does not keep an activity's layout alive.
 */
package com.tellara.keepchat.util.floating;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import app.util2.Logger2;

import java.lang.ref.WeakReference;

public class FloatingViewController implements FloatingWidget,
		ActivityLifecycleDispatcher.ActivityStateListener {

	public final DkFloatingView floatingView;
	public final Class<? extends Activity>[] excludedActivities;
	public WeakReference<FrameLayout> containerRef;
	public boolean isShowing = false;

	public FloatingViewController(FloatingManager.Builder builder) {
		this.excludedActivities = builder.activities;
		this.floatingView = new DkFloatingView(builder.application, builder.layoutId, builder.layoutParams);
		builder.lifecycleCallbacks.setListener(this);
	}

	@Override
	public View getView() {
		return floatingView.getView();
	}

	@Override
	public void show() {
		isShowing=true;
		updateVisibility();
	}

	/**
	 * The view is first removed from its current parent, then re-added to the current container
	 * only while showing. With no container nothing changes until an activity resumes.
	 */
	public final void updateVisibility() {
		if (getContainer() == null) {
			return;
		}

		if (floatingView.getParent() != null) {
			((ViewGroup) floatingView.getParent()).removeView(floatingView);
		}
		Logger2.getInstance().info("Floating show", isShowing + "");
		if (isShowing) {
			if (!ViewCompat.isAttachedToWindow(floatingView)) {
				getContainer().addView(floatingView);
			}
		}
	}

	public final FrameLayout getContainer() {
		return containerRef == null ? null : containerRef.get();
	}

	@Override
	public void onActivityShown(Activity activity) {
		if (!isExcluded(activity)) {
			attachTo(findContentLayout(activity));
		}
	}


	/**
	 * Replaces the previous container; if the new one is null, updateVisibility does nothing.
	 */
	public final void attachTo(FrameLayout container) {
		if (getContainer() != null) {
			containerRef.clear();
		}
		containerRef = new WeakReference<>(container);
		updateVisibility();
	}

	@Override
	public void setClickListener(DkFloatingView.RegionClickListener listener) {
		floatingView.setOnClickListener(listener);
	}

	@Override
	public void onActivityHidden(Activity activity) {
		if (!isExcluded(activity)) {
			detachFrom(findContentLayout(activity));
		}
	}

	@Override
	public void hide() {
		isShowing=false;
		Logger2.getInstance().info("Floating show", isShowing + "");
		updateVisibility();
	}

	/**
	 * The reference is cleared only if the pausing activity's container is the current one, so a
	 * late pause of an older activity does not detach the view from a newer one.
	 */
	public final void detachFrom(FrameLayout container) {
		if (container != null && floatingView.getParent() == container) {
			container.removeView(floatingView);
		}

		if (getContainer() != null && getContainer() == container) {
			containerRef.clear();
			containerRef = null;
		}
	}


	public final boolean isExcluded(Activity activity) {
		if (excludedActivities == null) {
			return false;
		}

		for (Class<? extends Activity> activityClass : excludedActivities) {
			// Matches by class name, so subclasses of an excluded activity are not excluded.
			if (activityClass.getName().equals(activity.getClass().getName())) {
				return true;
			}
		}

		return false;
	}

	public final FrameLayout findContentLayout(Activity activity) {
		if(activity==null){
			return null;
		}
		try {
			// android.R.id.content is the frame that holds the activity's layout; any exception
			// here is printed and treated as no container.
			FrameLayout container = activity.getWindow().getDecorView().findViewById(android.R.id.content);
			return container;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
