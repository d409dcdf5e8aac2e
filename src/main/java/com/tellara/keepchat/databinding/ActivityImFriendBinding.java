/*
 * Binds a detail screen layout made of several cards, two SwitchButton toggles, a CUserHeadView, a
 * ConstraintLayout Group, many text views, plain divider views and the shared header. Both inflate
 * overloads end in bind. bind checks all 29 ids in a fixed order and either builds the object with
 * every reference filled or throws naming the first missing id. Many field names differ from their
 * ids, so the constructor assignments are the only reliable map from a field to the view it holds.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.SwitchButton;
import com.tellara.keepchat.view.combination.CUserHeadView;
import com.qyxt.qyxim.R;

public final class ActivityImFriendBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the Button with id btn_add_book.
   */
  @NonNull
  public final Button btnAddFriend;

  @NonNull
  public final CardView cardDel;

  @NonNull
  public final CardView cardDynamic;

  /**
   * messageSettingsGroup holds the CardView with id card_friend, and chatSettingsGroup the one
   * with id card_im_setting; both are cards, not constraint Groups.
   */
  @NonNull
  public final CardView messageSettingsGroup;

  @NonNull
  public final CardView chatSettingsGroup;

  @NonNull
  public final CardView cardImgHead;

  /**
   * chatRecordGroup holds card_record_setting, and friendSettingsGroup holds card_remark.
   */
  @NonNull
  public final CardView chatRecordGroup;

  @NonNull
  public final CardView friendSettingsGroup;

  /**
   * A ConstraintLayout Group with id group_del_friend. Setting its visibility applies to the views
   * it references in the layout rather than to children of its own.
   */
  @NonNull
  public final Group deleteFriendContainer;

  /**
   * Binding over the included inc_head view, built in bind through IncWalletHeadBinding.
   */
  @NonNull
  public final IncWalletHeadBinding titleBar;

  /**
   * switchNotRemind holds switch_im_not_disturb and switchTop holds switch_im_top; both are the
   * project's SwitchButton type, so toggle behaviour comes from that class.
   */
  @NonNull
  public final SwitchButton switchNotRemind;

  @NonNull
  public final SwitchButton switchTop;

  @NonNull
  public final TextView tvAccount;

  /**
   * layoutClearChat, layoutDeleteFriend, layoutDynamic and layoutSearchChat hold the TextViews
   * txv_clear_conv, txv_delete, txv_dynamic and txv_search_conv; they are not layouts, so only
   * TextView methods apply.
   */
  @NonNull
  public final TextView layoutClearChat;

  @NonNull
  public final TextView layoutDeleteFriend;

  @NonNull
  public final TextView layoutDynamic;

  @NonNull
  public final TextView txvImNotDisturb;

  @NonNull
  public final TextView txvImTop;

  /**
   * tvShowName holds txv_name. layoutRemark holds txv_remark and tvRemark holds txv_remark_msg, so
   * the two remark fields are different views.
   */
  @NonNull
  public final TextView tvShowName;

  @NonNull
  public final TextView layoutRemark;

  @NonNull
  public final TextView tvRemark;

  @NonNull
  public final TextView layoutSearchChat;

  @NonNull
  public final TextView txvSendConv;

  /**
   * Holds the TextView with id txv_sick_name.
   */
  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final View viewDivider1;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final View viewDivider222;

  /**
   * btnSendMessage is a plain View from view_send_message, not a Button; click listeners work on
   * it, but Button methods need a cast.
   */
  @NonNull
  public final View btnSendMessage;

  /**
   * Holds the CUserHeadView with id view_user_head.
   */
  @NonNull
  public final CUserHeadView avatarView;

  /**
   * Takes the root plus 29 views in the same order bind finds them. Many neighbours share a type,
   * such as eight CardViews and twelve TextViews, so the compiler cannot catch an argument passed
   * in the wrong position.
   */
  public ActivityImFriendBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAddBook,
      @NonNull CardView cardDel, @NonNull CardView cardDynamic, @NonNull CardView cardFriend,
      @NonNull CardView cardImSetting, @NonNull CardView cardImgHead,
      @NonNull CardView cardRecordSetting, @NonNull CardView cardRemark,
      @NonNull Group groupDelFriend, @NonNull IncWalletHeadBinding incHead,
      @NonNull SwitchButton switchImNotDisturb, @NonNull SwitchButton switchImTop,
      @NonNull TextView txvAccount, @NonNull TextView txvClearConv, @NonNull TextView txvDelete,
      @NonNull TextView txvDynamic, @NonNull TextView txvImNotDisturb, @NonNull TextView txvImTop,
      @NonNull TextView txvName, @NonNull TextView txvRemark, @NonNull TextView txvRemarkMsg,
      @NonNull TextView txvSearchConv, @NonNull TextView txvSendConv, @NonNull TextView txvSickName,
      @NonNull View viewDivider1, @NonNull View viewDivider2, @NonNull View viewDivider222,
      @NonNull View viewSendMessage, @NonNull CUserHeadView viewUserHead) {
    this.rootView = rootView;
    this.btnAddFriend = btnAddBook;
    this.cardDel = cardDel;
    this.cardDynamic = cardDynamic;
    // From here the field names stop following the parameter names; each assignment below is the
    // mapping a caller must rely on.
    this.messageSettingsGroup = cardFriend;
    this.chatSettingsGroup = cardImSetting;
    this.cardImgHead = cardImgHead;
    this.chatRecordGroup = cardRecordSetting;
    this.friendSettingsGroup = cardRemark;
    this.deleteFriendContainer = groupDelFriend;
    this.titleBar = incHead;
    this.switchNotRemind = switchImNotDisturb;
    this.switchTop = switchImTop;
    this.tvAccount = txvAccount;
    this.layoutClearChat = txvClearConv;
    this.layoutDeleteFriend = txvDelete;
    this.layoutDynamic = txvDynamic;
    this.txvImNotDisturb = txvImNotDisturb;
    this.txvImTop = txvImTop;
    this.tvShowName = txvName;
    this.layoutRemark = txvRemark;
    this.tvRemark = txvRemarkMsg;
    this.layoutSearchChat = txvSearchConv;
    this.txvSendConv = txvSendConv;
    this.tvNickname = txvSickName;
    this.viewDivider1 = viewDivider1;
    this.viewDivider2 = viewDivider2;
    this.viewDivider222 = viewDivider222;
    this.btnSendMessage = viewSendMessage;
    this.avatarView = viewUserHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Leaves the root detached with no container layout params; the caller attaches it itself.
   */
  @NonNull
  public static ActivityImFriendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImFriendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; attaching by hand below keeps the returned root the
    // layout itself instead of the parent.
    View root = inflater.inflate(R.layout.activity_im_friend, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImFriendBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // With 29 sequential lookups, a layout with several missing ids reports them one at a time:
    // each run stops at the first gap in this order, so fixing it may reveal the next.
    missingId: {
      id = R.id.btn_add_book;
      Button btnAddBook = ViewBindings.findChildViewById(rootView, id);
      if (btnAddBook == null) {
        break missingId;
      }

      id = R.id.card_del;
      CardView cardDel = ViewBindings.findChildViewById(rootView, id);
      if (cardDel == null) {
        break missingId;
      }

      id = R.id.card_dynamic;
      CardView cardDynamic = ViewBindings.findChildViewById(rootView, id);
      if (cardDynamic == null) {
        break missingId;
      }

      id = R.id.card_friend;
      CardView cardFriend = ViewBindings.findChildViewById(rootView, id);
      if (cardFriend == null) {
        break missingId;
      }

      id = R.id.card_im_setting;
      CardView cardImSetting = ViewBindings.findChildViewById(rootView, id);
      if (cardImSetting == null) {
        break missingId;
      }

      id = R.id.card_img_head;
      CardView cardImgHead = ViewBindings.findChildViewById(rootView, id);
      if (cardImgHead == null) {
        break missingId;
      }

      id = R.id.card_record_setting;
      CardView cardRecordSetting = ViewBindings.findChildViewById(rootView, id);
      if (cardRecordSetting == null) {
        break missingId;
      }

      id = R.id.card_remark;
      CardView cardRemark = ViewBindings.findChildViewById(rootView, id);
      if (cardRemark == null) {
        break missingId;
      }

      id = R.id.group_del_friend;
      // Group is a View subclass, so it is found by id the same way as the ordinary views.
      Group groupDelFriend = ViewBindings.findChildViewById(rootView, id);
      if (groupDelFriend == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The header is bound before the remaining lookups; if a later id is missing, this header
      // binding is simply discarded along with the rest.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.switch_im_not_disturb;
      SwitchButton switchImNotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (switchImNotDisturb == null) {
        break missingId;
      }

      id = R.id.switch_im_top;
      SwitchButton switchImTop = ViewBindings.findChildViewById(rootView, id);
      if (switchImTop == null) {
        break missingId;
      }

      id = R.id.txv_account;
      TextView txvAccount = ViewBindings.findChildViewById(rootView, id);
      if (txvAccount == null) {
        break missingId;
      }

      id = R.id.txv_clear_conv;
      TextView txvClearConv = ViewBindings.findChildViewById(rootView, id);
      if (txvClearConv == null) {
        break missingId;
      }

      id = R.id.txv_delete;
      TextView txvDelete = ViewBindings.findChildViewById(rootView, id);
      if (txvDelete == null) {
        break missingId;
      }

      id = R.id.txv_dynamic;
      TextView txvDynamic = ViewBindings.findChildViewById(rootView, id);
      if (txvDynamic == null) {
        break missingId;
      }

      id = R.id.txv_im_not_disturb;
      TextView txvImNotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (txvImNotDisturb == null) {
        break missingId;
      }

      id = R.id.txv_im_top;
      TextView txvImTop = ViewBindings.findChildViewById(rootView, id);
      if (txvImTop == null) {
        break missingId;
      }

      id = R.id.txv_name;
      TextView txvName = ViewBindings.findChildViewById(rootView, id);
      if (txvName == null) {
        break missingId;
      }

      id = R.id.txv_remark;
      TextView txvRemark = ViewBindings.findChildViewById(rootView, id);
      if (txvRemark == null) {
        break missingId;
      }

      id = R.id.txv_remark_msg;
      TextView txvRemarkMsg = ViewBindings.findChildViewById(rootView, id);
      if (txvRemarkMsg == null) {
        break missingId;
      }

      id = R.id.txv_search_conv;
      TextView txvSearchConv = ViewBindings.findChildViewById(rootView, id);
      if (txvSearchConv == null) {
        break missingId;
      }

      id = R.id.txv_send_conv;
      TextView txvSendConv = ViewBindings.findChildViewById(rootView, id);
      if (txvSendConv == null) {
        break missingId;
      }

      id = R.id.txv_sick_name;
      TextView txvSickName = ViewBindings.findChildViewById(rootView, id);
      if (txvSickName == null) {
        break missingId;
      }

      id = R.id.view_divider_1;
      View viewDivider1 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider1 == null) {
        break missingId;
      }

      id = R.id.view_divider_2;
      View viewDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider2 == null) {
        break missingId;
      }

      id = R.id.view_divider_222;
      View viewDivider222 = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider222 == null) {
        break missingId;
      }

      id = R.id.view_send_message;
      View viewSendMessage = ViewBindings.findChildViewById(rootView, id);
      if (viewSendMessage == null) {
        break missingId;
      }

      id = R.id.view_user_head;
      CUserHeadView viewUserHead = ViewBindings.findChildViewById(rootView, id);
      if (viewUserHead == null) {
        break missingId;
      }

      // Example of the ordering risk: txvRemark and txvRemarkMsg are adjacent TextViews, so
      // swapping them still compiles but puts txv_remark_msg into layoutRemark and txv_remark into
      // tvRemark.
      return new ActivityImFriendBinding((ConstraintLayout) rootView, btnAddBook, cardDel,
          cardDynamic, cardFriend, cardImSetting, cardImgHead, cardRecordSetting, cardRemark,
          groupDelFriend, binding_incHead, switchImNotDisturb, switchImTop, txvAccount, txvClearConv,
          txvDelete, txvDynamic, txvImNotDisturb, txvImTop, txvName, txvRemark, txvRemarkMsg,
          txvSearchConv, txvSendConv, txvSickName, viewDivider1, viewDivider2, viewDivider222,
          viewSendMessage, viewUserHead);
    }
    // Turns the id left by the failed lookup into its resource name, so the message names the
    // exact missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
