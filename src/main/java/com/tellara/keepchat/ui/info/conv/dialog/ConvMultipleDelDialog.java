/*
 * Shows a bottom sheet for a group of selected messages, with a "together" option, an "own" option
 * and a cancel button. show() sets the listener and a MultiDelTarget, whose type chooses the label
 * and whose data holds the selected ConvContent items. onViewCreated runs refreshButtons and then
 * bindClicks. The own option calls onPrimary, the together option calls onSecondary, and every
 * button closes the sheet afterwards.
 */
package com.tellara.keepchat.ui.info.conv.dialog;

import app.util.ClickDelayUtils;

import android.content.Context;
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
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentConvMultipleDelDialogBinding;
import com.tellara.keepchat.room.ConvContent;
import com.qyxt.qyxim.R;

import java.util.List;

public class ConvMultipleDelDialog extends BaseDialog {
    public FragmentConvMultipleDelDialogBinding binding;

    public MultiDelTarget target;
    public MultiDelListener listener;

    /**
     * Returns the fragment already registered under the class-name tag if there is one, so
     * repeated shows reuse it and overwrite its listener and target.
     */
    public static ConvMultipleDelDialog newInstance(Context context, FragmentManager fm) {
        final String fname = ConvMultipleDelDialog.class.getName();
        ConvMultipleDelDialog fragment = (ConvMultipleDelDialog) fm.findFragmentByTag(fname);
        if (fragment == null) {
            fragment = (ConvMultipleDelDialog) fm.getFragmentFactory().instantiate(context.getClassLoader(), fname);
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            fragment.setCancelable(true);
        }
        return fragment;
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The sheet is full width at the bottom with a 0.3 dim. The navigation bar is drawn white
        // behind it.
        params.gravity = Gravity.BOTTOM;
        params.alpha = 1f;
        params.dimAmount = 0.3f;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.animate_dialog);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.white));
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * Type 1 shows sxw_key_240 and any other type shows sxw_key_242. For type 2, one item with
     * view type 2 is enough to hide the together option and its divider. Example: view types [1,
     * 2] hide them, [1, 1] or an empty list keep them. data must be a List of ConvContent, since
     * the cast is unchecked and a wrong element type only fails inside the loop.
     */
    public final void refreshButtons() {
        binding.deleteTogetherText.setText(target.getType() == 1 ? R.string.sxw_key_240 : R.string.sxw_key_242);
        List<ConvContent> data = (List<ConvContent>) target.getData();
        if (target.getType() == 2) {
            boolean newCount = false;
            for (ConvContent content : data) {
                if (content.getViewType() == 2) {
                    newCount = true;
                    break;
                }
            }
            if (newCount) {
                binding.deleteTogetherText.setVisibility(View.GONE);
                binding.divider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The together text triggers onSecondary and the own text triggers onPrimary, so the two
     * listener names are the reverse of the layout order a reader might expect.
     */
    public final void bindClicks() {
        binding.deleteTogetherText.setOnClickListener(this::onSecondaryClick);
        binding.deleteOwnText.setOnClickListener(this::onPrimaryClick);
        binding.cancelText.setOnClickListener(this::onCancelClick);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog restored by the system has no target or listener, so it closes at once.
        if (target == null) {
            dismissSafely(isResumed());
            return;
        }
        refreshButtons();
        bindClicks();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentConvMultipleDelDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public final void onCancelClick(final View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        dismissSafely(isResumed());
    }

    /**
     * Clicks are throttled through ClickDelayUtils. The listener gets the target before the sheet
     * is dismissed.
     */
    public final void onPrimaryClick(final View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        if (listener != null) {
            listener.onPrimary(target);
        }
        dismissSafely(isResumed());
    }

    public final void onSecondaryClick(final View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        if (listener != null) {
            listener.onSecondary(target);
        }
        dismissSafely(isResumed());
    }

    public void setTarget(MultiDelTarget target) {
        this.target = target;
    }

    public void setListener(MultiDelListener listener) {
        this.listener = listener;
    }

    /**
     * Listener and target are set before showing, so onViewCreated finds them. The last flag is
     * passed unchanged to showDialogSafely.
     */
    public static void show(final Context context, final FragmentManager fm, final MultiDelTarget target, final MultiDelListener listener, final boolean probability) {
        ConvMultipleDelDialog dialog = ConvMultipleDelDialog.newInstance(context, fm);
        dialog.setListener(listener);
        dialog.setTarget(target);
        dialog.showDialogSafely(fm, ConvMultipleDelDialog.class.getName(), probability);
    }

    public interface MultiDelListener {
        void onPrimary(final MultiDelTarget target);

        void onSecondary(final MultiDelTarget target);
    }

    /**
     * Holds the label type and the selected items as an untyped object. refreshButtons reads the
     * items as List of ConvContent.
     */
    public static class MultiDelTarget {
        public int type;
        public Object data;

        public MultiDelTarget(int type, Object data) {
            this.type = type;
            this.data = data;
        }

        public int getType() {
            return type;
        }

        public Object getData() {
            return data;
        }
    }
}
