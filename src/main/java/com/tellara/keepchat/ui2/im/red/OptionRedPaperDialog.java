/*
 * Presents a bottom-anchored choice dialog with two paper options and a cancel entry, and reports
 * the chosen option to an OptionSelectListener as an integer. Callers go through show, which
 * reuses any instance already registered under the class-name tag, attaches the listener and then
 * displays the dialog. The view binding exists only between onCreateView and onDestroyView, and
 * onViewCreated wires the three text views to the click handlers. Each option handler asks for the
 * dismiss first and only then calls the listener.
 */
package com.tellara.keepchat.ui2.im.red;

import app.util.ClickDelayUtils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentOptionRedPaperDialogBinding;
import com.qyxt.qyxim.R;

public class OptionRedPaperDialog extends BaseDialog {

    public FragmentOptionRedPaperDialogBinding binding;
    public OptionSelectListener listener;

    /**
     * An existing fragment found under the class-name tag is returned unchanged, so the no-title
     * style and setCancelable(true) are applied only to a new instance. A new instance is built
     * through the FragmentManager's FragmentFactory, so a custom factory set on that manager is
     * used.
     */
    public static OptionRedPaperDialog getInstance(Context context ,FragmentManager fragmentManager) {
        final String tag = OptionRedPaperDialog.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            OptionRedPaperDialog dialogFragment = (OptionRedPaperDialog) fragmentManager.getFragmentFactory()
                    .instantiate(context.getClassLoader(), tag);
            dialogFragment.setStyle(STYLE_NO_TITLE, 0);
            dialogFragment.setCancelable(true);
            return dialogFragment;
        } else {
            return (OptionRedPaperDialog) fragment;
        }
    }

    /**
     * The listener is set before showDialogSafely, so on a reused instance the new listener
     * replaces the old one. The cancelable argument goes to BaseDialog's showDialogSafely,
     * separately from the setCancelable(true) call in getInstance.
     */
    public static void show(Context context, FragmentManager fragmentManager, OptionSelectListener listener, boolean cancelable) {
        OptionRedPaperDialog dialog = OptionRedPaperDialog.getInstance(context , fragmentManager);
        dialog.setListener(listener);
        dialog.showDialogSafely(fragmentManager, OptionRedPaperDialog.class.getName(),cancelable);
    }

    /**
     * Makes a full-width, content-height window pinned to the bottom edge, dims the area behind it
     * to 0.7 and uses a fully transparent window background. The translucent-navigation and
     * system-bar-background flags are added before the navigation bar color is set to white.
     */
    @Override
    public void applyWindowAttributes(@NonNull Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1f;
        params.dimAmount = 0.7f;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.animate_dialog);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor( ContextCompat.getColor(getContext() , R.color.white));
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    /**
     * Clicks that ClickDelayUtils does not allow are dropped. Otherwise the dialog passes
     * isResumed() to dismissSafely and calls no listener.
     */
    public final void onCloseClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        dismissSafely(isResumed());
    }

    /**
     * Reports option 3 and is bound to txvRedPaperLuck. When setListener was never called the
     * listener is null, and the dialog just closes.
     */
    public final void onOption3Click(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        dismissSafely(isResumed());
        if (listener != null) {
            listener.onOptionSelected(3);
        }
    }

    /**
     * Reports option 2 and is bound to txvRedPaperNormal, with the same click filter and
     * null-listener handling as option 3.
     */
    public final void onOption2Click(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        dismissSafely(isResumed());
        if (listener != null) {
            listener.onOptionSelected(2);
        }
    }

    public void setListener(OptionSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentOptionRedPaperDialogBinding.inflate(inflater , container , false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the binding does not outlive the view; code that runs after this point must
        // not use binding.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.txvRedPaperNormal.setOnClickListener(this::onOption2Click);
        binding.txvRedPaperLuck.setOnClickListener(this::onOption3Click);
        binding.txvCancel.setOnClickListener(this::onCloseClick);
    }

    /**
     * Receives only 2 or 3 from this dialog, because the cancel entry never calls it.
     */
    public interface OptionSelectListener{

        /**
         * 当选中某个选项
         * @param option 选项
         */
        void onOptionSelected(int option);
    }
}
