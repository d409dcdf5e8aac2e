/*
 * Holds one process-wide Builder in a static field. init must run, then the builder is configured
 * and build() called, before getFloatingWidget returns a usable widget.
 */
package com.tellara.keepchat.util.floating;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public class FloatingManager {

	public static Builder instance;

	public static FloatingWidget getFloatingWidget() {
		if (instance == null) {
			throw new IllegalArgumentException("can not invoke before with()!");
		}
		// If init has run but build has not, floatingWidget is still null and null is returned.
		return instance.floatingWidget;
	}

	public static Builder init(@NonNull Application application) {
		instance = new Builder(application);
		return instance;
	}

	public static class Builder {
		public Application application;
		public ActivityLifecycleDispatcher lifecycleCallbacks;
		public Class<? extends Activity>[] activities;
		public FloatingWidget floatingWidget;
		public int layoutId;
		public ViewGroup.LayoutParams layoutParams;

		public Builder(Application application) {
			this.application = application;
			// The lifecycle dispatcher is registered at once, but its listener is set only when
			// build() creates the controller.
			this.lifecycleCallbacks = new ActivityLifecycleDispatcher().register(application);
		}

		public void build() {
			floatingWidget = new FloatingViewController(this);
		}

		/**
		 * These are the activities the floating view is kept out of.
		 */
		public Builder setActivities(@NonNull Class<? extends Activity>... activities) {
			this.activities = activities;
			return this;
		}

		public Builder setLayout(int layoutId) {
			this.layoutId = layoutId;
			return this;
		}

		public Builder setLayoutParams(ViewGroup.LayoutParams layoutParams) {
			this.layoutParams = layoutParams;
			return this;
		}
	}
}
