/*
 * Screen for managing a group conversation whose id arrives as the "convId" intent extra: a switch
 * for hiding member ids, an ownership-transfer entry, a multi-select member picker whose result
 * goes to updateBanChat, and a link to the manager list. Group data is requested from
 * ImGroupManageViewModel.loadGroup on every resume, and the LiveData observer then enables the
 * owner-only controls and sets the switch. Both pickers open ForwardToFriendActivity through one
 * result launcher; the returned "type" decides whether the result becomes an ownership-transfer
 * confirmation dialog (7) or an updateBanChat call (8).
 */
package com.tellara.keepchat.ui2.im;

import app.util.ClickDelayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.reflect.TypeToken;
import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityImGroupManageBinding;
import com.tellara.keepchat.network.bean.conv.FriendBean;
import com.tellara.keepchat.room.ConvGroup;
import com.tellara.keepchat.ui.dialog.LoadingDialog;
import com.tellara.keepchat.ui.dialog.RemindDialog;
import com.tellara.keepchat.ui.info.conv.forward.ForwardToFriendActivity;
import com.tellara.keepchat.view.SwitchButton;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import java.util.List;

public class ImGroupManageActivity extends BaseActivity {
    public ActivityImGroupManageBinding binding;

    public ImGroupManageViewModel viewModel;

    /**
     * Group conversation id; read from the intent in onCreate and carried across recreation
     * through the saved state under the same "convId" key.
     */
    public String convId;

    /**
     * Shared by the transfer and code-8 pickers; the result handler tells them apart by the
     * returned "type" extra.
     */
    public ActivityResultLauncher<Intent> forwardLauncher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must exist before initTitleBar and the listener setup, which all touch its
        // views.
        binding = ActivityImGroupManageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        readConvId();

        initTitleBar();

        initViewModel();

        // registerForActivityResult must be called before the activity reaches STARTED, so it is
        // done here rather than on click.
        registerResultLauncher();

        bindClickListeners();

        setupSwitchListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        binding = null;
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate and before onResume, so the restored id replaces the intent value
        // before loadGroup uses it.
        convId = savedInstanceState.getString("convId");
    }

    @Override
    public void onResume() {
        // Reloading on each resume refreshes the settings after returning from the manager screen
        // or the picker.
        super.onResume();

        //加载群信息
        viewModel.loadGroup(convId);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("convId", convId);
    }

    @Override
    public void onLoadingDialogResult(LoadingDialog.DialogState state) {
        super.onLoadingDialogResult(state);
        // Only this state and option pair closes the screen; other dialog results are left to the
        // base class.
        if (state.getState() == 2 &&
                state.getOptions() == 102) {
            onBackPressed();
        }
    }

    public final void initTitleBar() {
        //设置状态栏
        initStatusHeight(binding.includedHead.viewStatusBar);
        binding.includedHead.txvTitle.setText(R.string.sxw_key_405);
        binding.includedHead.imgRight.setVisibility(View.GONE);

        // Both cards start hidden and nothing in this class shows them again.
        binding.cardGroupDissolve.setVisibility(View.GONE);
        binding.cardInvite.setVisibility(View.GONE);
    }

    public final void readConvId() {
        convId = getIntent().getStringExtra("convId");
    }

    public final void initViewModel() {
        viewModel = new ViewModelProvider(this).get(ImGroupManageViewModel.class);
        viewModel.getGroupLiveData().observe(this, new Observer<ConvGroup>() {
            @Override
            public void onChanged(ConvGroup convGroup) {
                onGroupChanged(convGroup);
            }
        });

        viewModel.getLoadingState().observe(this, new Observer<LoadingDialog.DialogState>() {
            @Override
            public void onChanged(LoadingDialog.DialogState state) {
                showLoadingDialogWithCallback(state);
            }
        });
    }

    public final void registerResultLauncher() {
        forwardLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        onForwardResult(result);
                    }
                });
    }

    public final void bindClickListeners() {
        binding.includedHead.imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });

        binding.txvLeaderGroupUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTransferClick(v);
            }
        });

        binding.txvProhibitGroupUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForwardClick(v);
            }
        });

        binding.txvGroupManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onManageClick(v);
            }
        });
    }

    public final void setupSwitchListener() {
        binding.switchHideUserId.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(SwitchButton button, boolean isChecked) {
                onBanShowIdChanged(button, isChecked);
            }
        });
    }

    public final void onGroupChanged(ConvGroup convGroup) {
        // Only the owner may change the hide-id switch or start an ownership transfer; for other
        // members both stay disabled.
        binding.switchHideUserId.setEnabled(convGroup.isOwner());
        binding.txvLeaderGroupUser.setEnabled(convGroup.isOwner());
        // is_ban_showid is stored as an int, 1 meaning checked.
        binding.switchHideUserId.setChecked(convGroup.getIs_ban_showid() == 1);
    }

    public final void onBackClick(View view) {
        // Clicks rejected by ClickDelayUtils are dropped here and in the other click handlers.
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        onBackPressed();
    }

    public final void onTransferClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        // Nothing opens until the group has loaded, because the current owner uid is passed to the
        // picker.
        ConvGroup convGroup = viewModel.getGroupLiveData().getValue();
        if (convGroup != null) {
            Intent intent = new Intent(ImGroupManageActivity.this, ForwardToFriendActivity.class);
            // Single selection with code 7; the picker returns a JSON list holding the chosen
            // friend.
            intent.putExtra("isisMultiple", false);
            intent.putExtra("code", 7);
            intent.putExtra("data", convGroup.getOwner_uid());
            intent.putExtra("conv_id", convId);
            forwardLauncher.launch(intent);
        }
    }

    public final void onManageClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        Intent intent = new Intent(ImGroupManageActivity.this, ImGroupManagerActivity.class);
        intent.putExtra("convId", convId);
        startActivity(intent);
    }

    public final void onForwardClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }

        ConvGroup convGroup = viewModel.getGroupLiveData().getValue();
        if (convGroup != null) {
            Intent intent = new Intent(ImGroupManageActivity.this, ForwardToFriendActivity.class);
            // Same picker with multiple selection and code 8; its "data" result is passed
            // unchanged to updateBanChat.
            intent.putExtra("isisMultiple", true);
            intent.putExtra("code", 8);
            intent.putExtra("data", convGroup.getOwner_uid());
            intent.putExtra("conv_id", convId);
            forwardLauncher.launch(intent);
        }
    }

    public final void onBanShowIdChanged(SwitchButton buttonView, boolean isChecked) {
        if (viewModel != null) {
            // The switch state is sent as 1 for checked and 0 for unchecked.
            viewModel.updateBanShowId(convId, isChecked ? 1 : 0);
        }
    }

    public final void onForwardResult(ActivityResult result) {
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                String uid = data.getStringExtra("data");
                // A missing "type" extra defaults to 4, which matches neither branch, so the
                // result is ignored.
                int code = data.getIntExtra("type", 4);
                if (code == 7) {
                    TypeToken<List<FriendBean>> type = new TypeToken<List<FriendBean>>() {
                    };
                    // "data" holds a JSON array of FriendBean; only the first entry is used,
                    // matching the single-selection request.
                    List<FriendBean> friendBeans = GsonHelper.fromJsonType(uid, type.getType(), false);
                    FriendBean friend = friendBeans.get(0);
                    RemindDialog.RemindInfo info = new RemindDialog.RemindInfo();
                    info.setTitle(getString(R.string.sxw_key_49));
                    String formatText = friend.getShowName();
                    String string = getString(R.string.sxw_key_288, formatText);
                    SpannableString spannableString = new SpannableString(string);
                    // Finds the name inside the formatted message to color just that range; e.g. a
                    // name "Ann" found at index 10 gives a span from 10 to 13.
                    int formatIndex = string.indexOf(formatText);
                    spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.color_3460f7)), formatIndex, formatIndex + formatText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    info.setMessage(spannableString);
                    info.setConfirmText(getString(R.string.login_key_15));
                    info.setCancelText(getString(R.string.login_key_14));
                    // The chosen friend travels with the dialog as its tag so onRemindConfirm can
                    // read its uid.
                    info.setTag(friend);

                    RemindDialog.show(this, info, new RemindDialog.RemindConfirmListener() {
                        @Override
                        public void onConfirm(RemindDialog dialog, RemindDialog.RemindInfo info) {
                            onRemindConfirm(dialog, info);
                        }
                    }, isActivityResumed());
                } else if (code == 8) {
                    viewModel.updateBanChat(convId, uid);
                }
            }
        }
    }

    public final void onRemindConfirm(RemindDialog dialog, RemindDialog.RemindInfo info) {
        // Ownership transfer starts only after the user confirms in the dialog.
        dialog.dismissSafely(isActivityResumed());
        FriendBean friendBean = (FriendBean) info.getTag();
        viewModel.transferOwner(convId, friendBean.getUid());
    }
}
