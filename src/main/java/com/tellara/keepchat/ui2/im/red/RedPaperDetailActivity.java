/*
 * Shows the details of one red paper, identified by a long id passed in the launching Intent.
 * onCreate reads the id, sets up the header and the receiver list, then asks
 * RedPaperDetailViewModel to load the paper. The loaded RedPaperBean arrives through LiveData in
 * bindRedPaper. bindRedPaper fills in the sender, remark, amount and status hint, and for a type
 * above 1 also the claimed count, the total and the receiver list given to RedPaperDetailAdapter.
 * The binding lives from onCreate to onDestroy.
 */
package com.tellara.keepchat.ui2.im.red;

import app.util.ClickDelayUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.tellara.keepchat.base.BaseActivity;
import com.tellara.keepchat.databinding.ActivityRedPaperDetailBinding;
import com.tellara.keepchat.network.bean.red.RedPaperBean;
import com.qyxt.qyxim.R;

import java.math.BigDecimal;

import redpaper.RedPaperTextUtils;

public class RedPaperDetailActivity extends BaseActivity {

    /**
     * Intent extra key for the paper id; an Intent without this extra gives the id 0.
     */
    public static final String PARAM_RED_PAPER_ID = "redPaperId";

    public ActivityRedPaperDetailBinding binding;
    public long redPaperId;
    public RedPaperDetailAdapter adapter;

    public final void initRecyclerView() {
        adapter = new RedPaperDetailAdapter();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
    }

    public final void initRedPaperId() {
        Intent intent = getIntent();
        redPaperId = intent.getLongExtra(PARAM_RED_PAPER_ID, 0);
    }

    public final void initHeader() {
        this.initStatusHeight(binding.incHead.statusBar);
        binding.incHead.titleText.setText("");
        binding.incHead.rightButton.setVisibility(View.GONE);
        binding.txvUnit.setText("￥");
    }

    public final void initListeners() {
        binding.incHead.backButton.setOnClickListener(this::onBackClick);
    }

    /**
     * The observer is tied to the activity lifecycle, so bindRedPaper runs only while the activity
     * is at least started. Each call, including one after re-creation, starts a new load even
     * though ViewModelProvider returns the retained view model.
     */
    public final void initViewModel() {
        RedPaperDetailViewModel viewModel = new ViewModelProvider(this).get(RedPaperDetailViewModel.class);
        viewModel.getRedPaperLiveData().observe(this , this::bindRedPaper);
        viewModel.loadRedPaperDetail(redPaperId);
    }

    public final void onBackClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) {
            return;
        }
        onBackPressed();
    }

    /**
     * The remark is hidden when it is empty. In the group branch my_amount is parsed with
     * BigDecimal, and for a sender with status 3 last_amount and amount are parsed too, so each of
     * these must be a numeric string.
     */
    public final void bindRedPaper(RedPaperBean redPaperBean) {
        binding.txvUnit.setText("￥");
        binding.txvSender.setText(getString(R.string.sxw_key_514 , redPaperBean.getSource_user_name()));
        binding.viewSenderHead.loadHeadImage(String.valueOf(redPaperBean.getSource_user_id()) ,
                redPaperBean.getSource_user_name()  , redPaperBean.getSource_user_avatar());
        binding.txvRemark.setText(redPaperBean.getComment());
        binding.txvRemark.setVisibility(TextUtils.isEmpty(redPaperBean.getComment()) ? View.GONE : View.VISIBLE);
        if (redPaperBean.getType() > 1) {
            binding.groupBottom.setVisibility(View.VISIBLE);
            binding.txvAmount.setText( redPaperBean.getMy_amount());
            // Claimed count over total: num 5 with last_num 2 gives "3/5".
            String receiverStr = (redPaperBean.getNum() - redPaperBean.getLast_num()) + "/" + redPaperBean.getNum();

            binding.txvReceivedCount.setText(receiverStr);
            String potStr = getString(R.string.sxw_key_511) +
                    "：" + redPaperBean.getAmount();
            binding.txvGroupAmount.setText(potStr);
            adapter.setReceivers(redPaperBean.getDetail());
            // compareTo ignores scale, so both "0" and "0.00" count as zero. In that case the
            // amount group is hidden, the unit gets a top margin of dp_40, and the hint depends on
            // who is viewing and on the status.
            if (new BigDecimal(redPaperBean.getMy_amount()).compareTo(BigDecimal.ZERO) == 0) {
                binding.groupAmount.setVisibility(View.INVISIBLE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                        binding.txvUnit.getLayoutParams();
                 params.topMargin =  getResources().getDimensionPixelOffset(R.dimen.dp_40);
                 binding.txvUnit.setLayoutParams(params);
                 int strId = R.string.sxw_key_518;
                 if (redPaperBean.isOwnSender()) {
                     // When the sender views a status 3 paper, sxw_key_491 is used only if the
                     // amount left is at least the total. For example, 5.00 left of 5.00 selects
                     // it. Status 2 (all claimed) uses sxw_key_508, any other sxw_key_516.
                     if (redPaperBean.getStatus() == 3) {
                         BigDecimal surplus = new BigDecimal(redPaperBean.getLast_amount());
                         BigDecimal total = new BigDecimal(redPaperBean.getAmount());
                         strId = surplus.compareTo(total) >= 0 ?
                                 R.string.sxw_key_491 :  R.string.sxw_key_518;
                     } else {
                         strId = redPaperBean.getStatus() == 2 ? R.string.sxw_key_508 : R.string.sxw_key_516;
                     }
                 } else {
                     strId = redPaperBean.getStatus() == 3 ?
                             R.string.sxw_key_518 : R.string.sxw_key_517;
                 }
                 binding.txvSaveHint.setText(strId);
            } else {
                binding.txvSaveHint.setText(R.string.sxw_key_515);
            }
        } else {
            binding.txvAmount.setText(redPaperBean.getAmount());
            binding.txvSaveHint.setText(RedPaperTextUtils.getStatusHint(redPaperBean.getStatus() ,
                    redPaperBean.isOwnSender(), redPaperBean.getType() != 1));
        }
    }

    /**
     * Order matters here. The id must be read before initViewModel starts the load, and the
     * adapter must exist before bindRedPaper can reach setReceivers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRedPaperDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        initRedPaperId();
        initHeader();
        initRecyclerView();
        initViewModel();
        initListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // LiveData drops observers whose lifecycle is destroyed, so bindRedPaper does not run
        // after the binding is released here.
        binding = null;
    }
}
