/*
 * Shows a drop-down option menu placed at the top end of the screen, level with an anchor view,
 * with its entries chosen by type. show stores the anchor, type and listener on the one instance
 * found by class-name tag and displays it. onViewCreated then closes it if no anchor was set, or
 * else builds the list. Selecting an entry either starts an activity and dismisses the menu, or
 * reports the option id to the listener. Type 1 gives three entries, type 2 gives two, and any
 * other type gives an empty list.
 */
package com.tellara.keepchat.ui.dialog.option;

import android.content.Context;
import android.content.Intent;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentFactory;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellara.keepchat.base.BaseDialog;
import com.tellara.keepchat.databinding.FragmentOptionFunctionDialogBinding;
import com.tellara.keepchat.ui.book.add.AddFriendActivity;
import com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendActivity;
import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;

import model.OptionItem;

public class OptionFunctionDialog extends BaseDialog {

     /*
    1.聊天菜单:发起群聊、添加朋友、扫一扫
    2.钱包菜单:银行卡、支付宝
     */
    public FragmentOptionFunctionDialogBinding binding;
    /**
     * Selects the entry set in setupList: 1 or 2, while any other value leaves the list empty.
     */
    public int type ;
    /**
     * Dereferenced in applyWindowAttributes to place the window, so it must be non-null when that
     * runs.
     */
    public View anchorView;
    public OptionSelectedListener listener;

    /**
     * Unlike RemindDialog, a new instance stays cancelable, and onViewCreated also lets an outside
     * touch close it.
     */
    public static OptionFunctionDialog getOrCreate(Context context, FragmentManager fragmentManager) {
        String tag = OptionFunctionDialog.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            FragmentFactory fragmentFactory = fragmentManager.getFragmentFactory();
            OptionFunctionDialog remindDialog = (OptionFunctionDialog) fragmentFactory.instantiate(context.getClassLoader(), tag);
            remindDialog.setStyle(STYLE_NO_TITLE, 0);
            return remindDialog;
        }
        return (OptionFunctionDialog) fragment;
    }

    public static void show(Context context, FragmentManager fragmentManager, View anchorView, int type, OptionSelectedListener listener, boolean showNow) {
        OptionFunctionDialog orCreate = getOrCreate(context, fragmentManager);
        orCreate.setAnchorView(anchorView);
        orCreate.setType(type);
        orCreate.setListener(listener);
        // Anchor, type and listener are set before showing, because the window and view setup read
        // them.
        orCreate.showDialogSafely(fragmentManager, OptionFunctionDialog.class.getName(), showNow);
    }


    @Override
    public void applyWindowAttributes(Window window) {
        super.applyWindowAttributes(window);
        WindowManager.LayoutParams attributes = window.getAttributes();
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);

        // Drop down from the top end, just below the anchor's top edge
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // With TOP|END gravity, x is an inset from the end edge and y an offset from the top. An
        // anchor whose top sits at 200 px and a dp_10 of 30 px put the menu's top at 230 px, 30 px
        // in from the end.
        attributes.gravity = Gravity.TOP|Gravity.END;
        attributes.x = getResources().getDimensionPixelOffset(R.dimen.dp_10);
        attributes.y = location[1] + getResources().getDimensionPixelOffset(R.dimen.dp_10);

        attributes.alpha = 1f;
        attributes.dimAmount = .7f;
        window.setAttributes(attributes);

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public final void setupList() {
        OptionFunctionAdapter adapter = new OptionFunctionAdapter(this::onOptionSelected);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(adapter);
        List<OptionItem> items = new ArrayList<>();
        // The third argument is the option id that onOptionSelected switches on.
        if (type == 1) {
            items.add(new OptionItem(R.string.chat_key_26, R.drawable.ic_info_group_friend, 2));
            items.add(new OptionItem(R.string.chat_key_27, R.drawable.ic_info_add_friend, 1));
            items.add(new OptionItem(R.string.contacts_key_8, R.drawable.ic_info_scan, 3));
        }else if (type == 2) {
            items.add(new OptionItem(R.string.sxw_key_125, R.drawable.ic_wallet_quick_bank, 4));
            items.add(new OptionItem(R.string.sxw_key_126, R.drawable.ic_wallet_quick_alipay, 5));
        }
        adapter.setItems(items);
    }

    public final void onOptionSelected(OptionItem optionItem) {
        // Ids 1 and 2 are handled here by starting an activity and then dismissing. Every other
        // id, including 3, 4 and 5, goes to the listener and leaves the dialog open for the
        // listener to close.
        switch (optionItem.getId()) {
            case 2:
                Intent intent = new Intent(getContext(), ForwardToFriendActivity.class);
                intent.putExtra("isisMultiple", true);
                intent.putExtra("code", 2);
                startActivity(intent);
                dismissSafely(isResumed());
                break;
            case 1:
                //添加朋友
                startActivity(new Intent(getContext(),AddFriendActivity.class));
                dismissSafely(isResumed());
                break;
            case 3:
            default:
                if (null != listener){
                    listener.onSelected(this,optionItem.getId());
                }
                break;
        }
    }

    public void setListener(OptionSelectedListener listener) {
        this.listener = listener;
    }

    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentOptionFunctionDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment keeps no views after they are destroyed.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog restored by the system has no anchor, type or listener, so it closes at once.
        if (anchorView == null) {
            dismissSafely(isResumed());
            return;
        }
        // getDialog can be null when the fragment is not shown as a dialog, hence the check; when
        // it is, an outside touch cancels the menu.
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(true);
        }
        // The list is built only after the anchor check, by which time show has set type.
        setupList();
    }


    public interface OptionSelectedListener {
        void onSelected(OptionFunctionDialog optionFunctionDialog, int optionId);
    }

    public void setType(int type) {
        this.type = type;
    }
}
