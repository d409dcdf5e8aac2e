/*
 * Subclasses the switch widget only to add a listener interface whose callback receives this
 * subclass; a default method bridges the widget's own callback to it.
 */
package com.tellara.keepchat.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The settings on/off switch: the switch-button widget (com.suke.widget, its sb_* attributes
 * drawn and animated there), with a change listener that receives this type.
 */
public class SwitchButton extends com.suke.widget.SwitchButton {

    public SwitchButton(Context context) {
        super(context);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Chosen over the widget's own setter for lambdas and method references, since this listener
     * type is a subtype of the widget's.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        super.setOnCheckedChangeListener(listener);
    }

    public interface OnCheckedChangeListener extends com.suke.widget.SwitchButton.OnCheckedChangeListener {

        /**
         * Implementers write only this method. The default method below receives the widget's
         * callback and forwards it here.
         */
        void onCheckedChange(SwitchButton view, boolean isChecked);

        @Override
        default void onCheckedChanged(com.suke.widget.SwitchButton view, boolean isChecked) {
            // The cast holds for instances of this subclass, which is where this listener is meant
            // to be set.
            onCheckedChange((SwitchButton) view, isChecked);
        }
    }
}
