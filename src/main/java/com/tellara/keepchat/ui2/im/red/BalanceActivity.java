/*
 * Shows the wallet balance. The activity inflates its binding and sets up the header, then
 * observes the balance LiveData of BalanceViewModel, whose constructor already starts the request,
 * and writes the amount into the layout when a value arrives. The header's right text opens
 * BalanceRecordActivity and the back icon leaves the screen. The binding is cleared in onDestroy,
 * so the view code only works between onCreate and onDestroy.
 */
package com.tellara.keepchat.ui2.im.red;

import app.util.ClickDelayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityBalanceBinding;
import com.tellara.keepchat.network.bean.red.BalanceBean;
import com.qyxt.qyxim.R;

public class BalanceActivity extends BaseActivity {

    public ActivityBalanceBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityBalanceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        initViews();
        observeBalance();
        setClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        binding = null;
    }

    public final void initViews() {
        initStatusHeight(binding.head.viewStatus);

        binding.head.txvTitle.setText(R.string.other_key_4);
        binding.head.txvRight.setText(R.string.sxw_key_492);
        // Clears all four compound drawables so the right header text shows as plain text with no
        // icon.
        binding.head.txvRight.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
    }

    public final void setClickListeners() {
        binding.head.txvRight.setOnClickListener(this::onRecordClick);
        binding.head.imvBack.setOnClickListener(this::onBackClick);
    }

    public final void observeBalance() {

        // ViewModelProvider keeps one BalanceViewModel across configuration changes, so the
        // balance request runs once per ViewModel, not once per activity instance; a recreated
        // activity receives the last value again on observe.
        new ViewModelProvider(this).get(BalanceViewModel.class).getBalanceLiveData()
                .observe(this, this::showBalance);
    }

    public final void onBackClick(View view) {

        if (!ClickDelayUtils.isClickAllowed(view)) return;

        onBackPressed();
    }

    public final void onRecordClick(View view) {

        if (!ClickDelayUtils.isClickAllowed(view)) return;

        startActivity(new Intent(this, BalanceRecordActivity.class));
    }

    public final void showBalance(BalanceBean balanceBean) {

        // The currency sign is written each time a balance arrives, next to the amount string
        // taken unchanged from BalanceBean.
        binding.unit.setText("￥");

        binding.balance.setText(balanceBean.getBalance());
    }
}
