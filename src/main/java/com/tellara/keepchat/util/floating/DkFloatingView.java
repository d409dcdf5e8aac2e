/*
 * A draggable floating view that inflates one layout and turns taps into per-child click events by
 * hit-testing stored rectangles. setOnClickListener waits for layout, records the bounds of each
 * leaf view keyed by its id, then registers itself as the magnet listener. From then on
 * FloatingMagnetView's short taps reach onTouch.
 */
package com.tellara.keepchat.util.floating;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import magnet.MagnetViewListener;

import java.util.HashMap;
import java.util.Map;

public class DkFloatingView extends FloatingMagnetView implements MagnetViewListener {

	public final HashMap<Integer, Region> regions = new HashMap<>();
	public final View contentView;
	public DkFloatingView(@NonNull Context context, @LayoutRes int layoutId,ViewGroup.LayoutParams params) {
		super(context, null);
		contentView = inflate(context, layoutId, this);
		// Without caller params the view wraps its content at the bottom start, 100 px in from the
		// start and bottom edges.
		setLayoutParams(params==null?getParams():params);
	}

	private FrameLayout.LayoutParams getParams(){
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.START | Gravity.BOTTOM;
		params.setMargins(100, params.topMargin, params.rightMargin, 100);
		return params;
	}

	/**
	 * Makes every view in the tree non-clickable, so touches fall through to this view's own
	 * onTouchEvent. Only leaves are stored; a later leaf with the same id replaces the earlier
	 * entry.
	 */
	public final void collectRegions(View view){
		if (view == null){
			return;
		}else if(view instanceof ViewGroup){
			((ViewGroup) view).setClickable(false);
			int c = ((ViewGroup) view).getChildCount();
			for (int i = 0; i < c; i++) {
				collectRegions(((ViewGroup) view).getChildAt(i));
			}
		}else{
			view.setClickable(false);
			// Bounds are mapped into this view's coordinates, where onTouch's events arrive.
			Rect bounds = new Rect(0, 0, view.getWidth(), view.getHeight());
			offsetDescendantRectToMyCoords(view, bounds);
			Region region = new Region(bounds);
			regions.put(view.getId(), region);
		}

	}

	public void setOnClickListener(RegionClickListener listener){
		this.clickListener = listener;
		// Posted so the children have been measured; before layout their widths and heights would
		// be 0 and every region empty.
		contentView.post(new Runnable() {
			@Override
			public void run() {
				regions.clear();
				collectRegions(contentView);
				setMagnetViewListener(DkFloatingView.this);
			}
		});
	}

	public RegionClickListener clickListener;

	@Override
	public void onTouch(MotionEvent event) {
		// HashMap order is unspecified, so when regions overlap, which id is reported is not
		// fixed; the loop stops at the first hit.
		for(Map.Entry<Integer, Region> entry:regions.entrySet()){
			if ((entry.getValue().contains((int) event.getX(), (int) event.getY()))){
				//处理点击
				if (clickListener != null){
					clickListener.onRegionClick(entry.getKey());
				}
				break;
			}
		}
	}

	public View getView(){
		return contentView;
	}

	public interface RegionClickListener{
		void onRegionClick(int id);
	}
}
