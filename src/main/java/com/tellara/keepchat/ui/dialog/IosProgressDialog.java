/*
 * A small, centered, non-cancelable progress box with an optional message. show and dismissDialog
 * both find the single instance through getOrCreate by its class-name tag, so one shared dialog
 * per fragment manager is shown and then closed. The message comes from the "msg" argument in
 * onCreate and replaces the layout's text only when it is non-empty.
 */
package com.tellara.keepchat.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tellara.keepchat.base.BaseDialog;
import com.qyxt.qyxim.R;

/**
 * 功  能  提供在IOS效果的Progress加载框
 */
public class IosProgressDialog extends BaseDialog {


    /**
     * Empty when the "msg" key is missing and null when there are no arguments; in both cases the
     * layout's own text stays.
     */
    public String message;


    public static IosProgressDialog getOrCreate(Context context,
                                                FragmentManager fragmentManager){
        // The same class-name tag is used in show, which lets dismissDialog find the instance that
        // show added.
        final String tag = IosProgressDialog.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {//dialog还不存在
            IosProgressDialog dialog = (IosProgressDialog) fragmentManager.getFragmentFactory()
                    .instantiate(context.getClassLoader(), tag);
            dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            // Back presses and outside touches do not close it, so callers have to close it
            // through dismissDialog.
            dialog.setCancelable(false);
            return dialog;
        }else {
            return (IosProgressDialog) fragment;
        }
    }

    public static void dismissDialog(Context context,FragmentManager manager,boolean cancel){
        // If no dialog exists yet, this builds an unshown instance with no fragment manager, and
        // BaseDialog ignores its dismiss.
        BaseDialog dialog = getOrCreate(context,manager);
        dialog.dismissSafely(cancel);
    }


    /**
     * Arguments are set before showing, so onCreate can read "msg".
     */
    public static void show(Context context, FragmentManager manager, Bundle args, boolean cancel){
        IosProgressDialog dialog = getOrCreate(context,manager);
        dialog.setArguments(args);
        dialog.showDialogSafely(manager, IosProgressDialog.class.getName(), cancel);
    }


    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams params = window.getAttributes();
        // A fixed 100dp square with no dim, so the screen behind stays fully visible, and a
        // transparent window background so only the layout draws.
        params.width = getResources().getDimensionPixelOffset(R.dimen.dp_100);
        params.height = getResources().getDimensionPixelOffset(R.dimen.dp_100);
        params.gravity = Gravity.CENTER;
        params.alpha = 1.0f;
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(0));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (null != bundle){
            message = bundle.getString("msg","");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ios_progress_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView txvLoad = view.findViewById(R.id.txv_load_dialog);
        // TextUtils.isEmpty covers both null and "", so a missing message never blanks the
        // layout's default text.
        if (!TextUtils.isEmpty(message)){
            txvLoad.setText(message);
        }
    }
}
