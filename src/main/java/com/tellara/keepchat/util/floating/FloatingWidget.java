/*
 * Operations the rest of the app uses to show, hide and click the floating view.
 */
package com.tellara.keepchat.util.floating;

import android.view.View;

public interface FloatingWidget {

	View getView();

	void show();

	void hide();

	void setClickListener(DkFloatingView.RegionClickListener listener);
}
