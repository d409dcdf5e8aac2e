/*
 * Registers itself for an application's activity callbacks and forwards only resume and pause, as
 * shown and hidden, to one optional listener; the other callbacks do nothing.
 */
package com.tellara.keepchat.util.floating;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 *Activity生命周期分发器
 */

public class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {

	/**
	 * A single listener; setListener replaces any earlier one, and events are dropped while it is
	 * null.
	 */
	public ActivityStateListener callback;

	/**
	 * Returns this so creation and registration fit in one expression, as FloatingManager.Builder
	 * uses it.
	 */
	public ActivityLifecycleDispatcher register(Application app) {
		app.registerActivityLifecycleCallbacks(this);
		return this;
	}
	
	public void setListener(ActivityStateListener callback) {
		this.callback = callback;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (callback != null) {
			callback.onActivityShown(activity);
		}
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (callback != null) {
			callback.onActivityHidden(activity);
		}
	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}

	public interface ActivityStateListener {
		void onActivityShown(Activity activity);

		void onActivityHidden(Activity activity);
	}
}
