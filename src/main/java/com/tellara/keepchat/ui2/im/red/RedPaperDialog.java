/*
 * Shows a centered dialog for opening a red paper message, with the sender's avatar and name and
 * the remark from the message's ext data; opening is delegated to RedPaperViewModel. show must set
 * the ConvContent and the listener before display, because onViewCreated dismisses a dialog
 * without content and the view model reads it. The view model's content LiveData feeds
 * bindContent, and its loading state feeds showLoadingDialogWithCallback. When onLoadingCallback
 * sees state 4, it closes the dialog and passes the paper id to the listener.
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentRedPaperDialogBinding;
import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.qyxt.qyxim.R;

import json.ScreenUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开红包
 */
public class RedPaperDialog extends BaseDialog {

    public FragmentRedPaperDialogBinding binding;

    /**
     * An existing fragment found under the class-name tag is returned as it is; only a new
     * instance gets the no-title style and the cancelable flag.
     */
    public static RedPaperDialog getInstance(Context context, FragmentManager fragmentManager) {
        final String tag = RedPaperDialog.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            RedPaperDialog dialogFragment = (RedPaperDialog) fragmentManager.getFragmentFactory()
                    .instantiate(context.getClassLoader(), tag);
            dialogFragment.setStyle(STYLE_NO_TITLE, 0);
            dialogFragment.setCancelable(true);
            return dialogFragment;
        } else {
            return (RedPaperDialog) fragment;
        }
    }

    /**
     * Content and listener are set before showDialogSafely, replacing any earlier values on a
     * reused dialog.
     */
    public static void show(Context context, FragmentManager fragmentManager, ConvContent content, RedPaperResultListener listener, boolean cancelable) {
        RedPaperDialog dialog = RedPaperDialog.getInstance(context , fragmentManager);
        dialog.setContent(content);
        dialog.setListener(listener);
        dialog.showDialogSafely(fragmentManager, RedPaperDialog.class.getName(),cancelable);
    }

    /**
     * The payload of state 4 is cast to Long and unboxed for the listener, so it must be a
     * non-null Long. The dismiss is requested before the listener is called, and any other state
     * goes only to the base class.
     */
    @Override
    public void onLoadingCallback(LoadingDialog.DialogState dialogState) {
        super.onLoadingCallback(dialogState);
        if (dialogState.getState() == 4) {
            dismissSafely(isResumed());
            if (listener != null) {
                listener.onResult((Long) dialogState.getPayload());
            }
        }
    }

    /**
     * Width is the screen width less dp_68, so with center gravity the side margins share that
     * amount. Height wraps the content, the dim is 0.7, the window zooms in and out, and the
     * background is transparent.
     */
    @Override
    public void applyWindowAttributes(@NonNull Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.getScreenWidth(getActivity())
                - getResources().getDimensionPixelOffset(R.dimen.dp_68);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.alpha = 1f;
        params.dimAmount = 0.7f;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.AnimationDialog_Zoom);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public final void initListeners() {
        binding.closeText.setOnClickListener(this::onCloseClick);
        binding.openCard.setOnClickListener(this::onActionClick);
    }

    public RedPaperViewModel viewModel;

    /**
     * The observers use the view lifecycle owner, so they stop once onDestroyView clears binding,
     * and a re-created view does not get duplicate observers. The content is then handed to
     * loadConvFriend.
     */
    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(RedPaperViewModel.class);
        viewModel.getContentLiveData().observe(getViewLifecycleOwner() , this::bindContent);
        viewModel.getLoadingState().observe(getViewLifecycleOwner() , this::showLoadingDialogWithCallback);
        viewModel.loadConvFriend(content);
    }

    public final void onCloseClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        dismissSafely(isResumed());
    }

    /**
     * Each allowed click asks the view model to open the paper for the current content.
     */
    public final void onActionClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        viewModel.openRedPaper(content);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentRedPaperDialogBinding.inflate(inflater ,container , false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog restored by the system has no content or listener, so it closes at once.
        if (content == null) {
            dismissSafely(isResumed());
            return;
        }
        initViewModel();
        initListeners();
    }

    /**
     * Read by initViewModel and onActionClick; neither is reached while it is null, because
     * onViewCreated returns first.
     */
    public ConvContent content;
    /**
     * May be null; onLoadingCallback checks it before calling.
     */
    public RedPaperResultListener listener;

    public void setContent(ConvContent content) {
        this.content = content;
    }

    public void setListener(RedPaperResultListener listener) {
        this.listener = listener;
    }

    /**
     * Name and avatar come from the group member record in a group chat (chat type 2) that has
     * one, otherwise from the friend record, otherwise from the message's own nickname and avatar.
     * The avatar key is always the message's fromId.
     */
    public final void bindContent(ConvContent convContent) {
        if (convContent.getChatType() == 2 && convContent.getConvGroupUser() != null) {
            binding.senderHeadView.loadHeadImage(convContent.getFromId() , convContent.getConvGroupUser().getNickname() ,
                    convContent.getConvGroupUser().getAvatar());
            binding.senderText.setText(getString(R.string.sxw_key_514 , convContent.getConvGroupUser().getNickname()));
        } else {
            if (convContent.getConvFriend() != null) {
                binding.senderHeadView.loadHeadImage(convContent.getFromId(), convContent.getConvFriend().getShowName(),
                        convContent.getConvFriend().getAvatar());
                binding.senderText.setText(getString(R.string.sxw_key_514, convContent.getConvFriend().getShowName()));
            } else {
                binding.senderHeadView.loadHeadImage(convContent.getFromId(), convContent.getNickname(),
                        convContent.getAvatar());
                binding.senderText.setText(getString(R.string.sxw_key_514 , convContent.getNickname()));
            }
        }
        // The remark is empty when the ext data has no "remarks" key. Ext data that cannot be
        // parsed is logged and leaves the remark text unchanged.
        try {
            JSONObject extData = new JSONObject(convContent.getExtdata());
            String remarks =  extData.has("remarks") ?  extData.getString("remarks") : "";
            binding.remarkText.setText(remarks);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called with the paper id taken from the loading state's payload.
     */
    public interface RedPaperResultListener{
        /**
         * 红包结果
         * @param redPaperId 红包id
         */
        void onResult(long redPaperId);
    }
}
