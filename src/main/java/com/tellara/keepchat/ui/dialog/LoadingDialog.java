package com.tellara.keepchat.ui.dialog;

import android.content.Context;
import android.graphics.Color;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentLoadingDialogBinding;
import com.tellara.keepchat.view.DrawHookView;
import com.qyxt.qyxim.R;

/**
 * A status dialog that shows a spinner while loading and an animated hook for a checked or
 * unchecked result, driven by DialogState objects holding a state from 1 to 4. showWithCallback
 * reuses the single instance found by tag, stores the new state and callback, and then either
 * redraws the existing view or shows the dialog; a done state (4) is never shown fresh. updateView
 * maps the state onto the views; a done state closes the dialog and reports to the callback, and
 * so does the end of the hook animation. State and callback are held only in fields, not in
 * arguments.
 */
public class LoadingDialog extends BaseDialog {
    /**
     * Not saved with the fragment, so a dialog recreated by the system starts with null here;
     * onViewCreated closes it in that case.
     */
    public DialogState _state;
    /**
     * May be null; each call site checks it before use.
     */
    public OnStateSelectedListener _callback;
    public FragmentLoadingDialogBinding binding;

    public void setState(DialogState state){
        _state = state;
    }
    public void setCallback(OnStateSelectedListener callback){
        _callback = callback;
    }
    /**
     * 方  法  获取或创建Dialog 实例
     */
    public static LoadingDialog getOrCreate(Context context,
                                            FragmentManager fragmentManager){
        final String tag = LoadingDialog.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null)
        {//dialog还不存在
            LoadingDialog dialog = (LoadingDialog) fragmentManager.getFragmentFactory()
                    .instantiate(context.getClassLoader(), tag);
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            dialog.setCancelable(false);
            return dialog;
        }
        return (LoadingDialog)fragment;
    }

    /**
     * 方  法  显示弹窗
     */
    public static void showWithCallback(Context context,
                                        DialogState dialogState,
                                        OnStateSelectedListener callback,
                                        boolean cancel){
        // The context has to be an AppCompatActivity, since it is cast to one to reach the support
        // fragment manager.
        FragmentManager fragmentManager = ((AppCompatActivity)context).getSupportFragmentManager();
        LoadingDialog dialog = getOrCreate(context, fragmentManager);
        dialog.setState(dialogState);
        dialog.setCallback(callback);
        // An open dialog, or one hidden while its activity is stopped, only redraws; a done state
        // closes it in updateView and calls the callback.
        if (dialog.isDialogShowing() || dialog.isAdded() && dialog.binding != null) {
            dialog.updateView();
            return;
        }
        // A done state for a dialog that is not on screen returns here without showing anything
        // and without calling the callback.
        if (DialogState.stateOf(dialogState) == STATE_DONE)
            return;
        dialog.showDialogSafely(fragmentManager, LoadingDialog.class.getName(), cancel);
    }
    /**
     * 方  法  显示通知弹窗
     */
    public static void show(Context context,
                            DialogState dialogState, boolean cancel) {
        showWithCallback(context, dialogState, null, cancel);
    }

    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams params = window.getAttributes();
        // A 160dp square, centered, dimmed by 0.7, with a zoom animation and a transparent window
        // background.
        int size = getResources().getDimensionPixelOffset(R.dimen.dp_160);
        params.width = size;
        params.height = size;
        params.gravity = Gravity.CENTER;
        params.alpha = 1.0f;
        params.dimAmount = 0.7f;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.AnimationDialog_Zoom);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    public final void setupHookListener(){
        // The hook view reports when its drawing animation ends; only the end event acts.
        binding.hookView.setDrawHookViewListener(new DrawHookView.DrawHookListener() {
            @Override
            public void onHookStart(boolean stop) {

            }

            @Override
            public void onHookEnd(boolean stop) {
                //等待动画结束后消失
                dismissSafely(isResumed());
                // Any state whose hook animation finishes closes the dialog and hands the current
                // state to the callback.
                if (null != _callback){
                    _callback.onStateSelected(_state);
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_loading_dialog, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binding is attached to the view inflated in onCreateView rather than inflated
        // separately.
        binding = FragmentLoadingDialogBinding.bind(view);
        // A dialog restored by the system has no state or callback, so it closes at once.
        if (_state == null) {
            dismissSafely(isResumed());
            return;
        }
        binding.hookView.setCover(true);
        // A done state present at first display closes the dialog right here through updateView.
        updateView();
        setupHookListener();
    }



    public final void updateView(){
        // Every value other than 4, including unknown ones, takes the default branch and redraws
        // the views.
        switch (DialogState.stateOf(_state)){
            default:
                // Example: state 1 shows the spinner, hides the hook and uses white text; state 2
                // hides the spinner, shows the hook, colors the text teal_200 and checks the hook;
                // state 3 does the same with hook_un_tick_color and an unchecked hook.
                binding.pbLoad.setVisibility(STATE_LOADING == DialogState.stateOf(_state) ? View.VISIBLE : View.INVISIBLE);
                binding.hookView.setVisibility(STATE_LOADING == DialogState.stateOf(_state) ? View.INVISIBLE : View.VISIBLE);
                binding.txvLoadDialog.setText(DialogState.messageOf(_state));
                binding.txvLoadDialog.setTextColor(STATE_LOADING == DialogState.stateOf(_state) ? Color.WHITE :
                        ContextCompat.getColor(getContext(),STATE_CHECKED == DialogState.stateOf(_state) ? R.color.teal_200 :
                                R.color.hook_un_tick_color));
                // setChecked is called only for states 2 and 3, so a loading or unknown state
                // leaves the hook's checked state as it was.
                if (STATE_CHECKED == DialogState.stateOf(_state) || STATE_UNCHECK == DialogState.stateOf(_state)){
                    binding.hookView.setChecked(STATE_CHECKED == DialogState.stateOf(_state));
                }
                break;
            case STATE_DONE:
                // Done closes the dialog at once, without waiting for a hook animation, and passes
                // the state to the callback.
                dismissSafely(isResumed());
                if (null != _callback){
                    _callback.onStateSelected(_state);
                }
                break;
        }
    }

    /**
     * Private, so callers outside this class pass the raw values 1 to 4 when they build a
     * DialogState.
     */
    private static final int STATE_LOADING = 1;
    private static final int STATE_CHECKED = 2;
    private static final int STATE_UNCHECK = 3;
    private static final int STATE_DONE = 4;

    /**
     * 类  名  控制弹窗状态的类
     */
    public static class DialogState{
        public int state; //内部状态
        public String message; //显示的内容
        public Object payload; //扩展字段
        public int options; //配置

        /**
         * Static accessors used by the dialog; the argument must be non-null, since the field is
         * read directly.
         */
        public static int stateOf(DialogState state){
            return state.state;
        }
        public static String messageOf(DialogState message){
            return message.message;
        }

        /**
         * The shorter constructors chain down with a null payload and options 0.
         */
        public DialogState(int state, String message){
            this(state, message, null);
        }

        public int getState() {
            return state;
        }

        public Object getPayload() {
            return payload;
        }

        public int getOptions() {
            return options;
        }

        public DialogState(int state,String message,Object payload){
            this(state, message, payload,0);
        }

        public DialogState(int state, String message, Object payload, int options) {
            this.state = state;
            this.message = message;
            this.payload = payload;
            this.options = options;
        }
    }

    /**
     * 接  口  选择回调
     */
    public interface OnStateSelectedListener{
        /**
         * Receives the same DialogState that ended the dialog, either the done state or the state
         * current when the hook animation finished.
         */
        void onStateSelected(DialogState state);
    }
}
