/*
 * Binds R.layout.fragment_mine to typed fields. inflate builds the view tree and passes its root
 * to bind, which finds twenty-nine views beneath a ConstraintLayout root: five CardViews, fourteen
 * TextViews, seven divider Views, two plain Views and one CUserHeadView. bind returns a binding
 * only after every lookup succeeds and otherwise throws naming the first missing id, so callers
 * can read any public field without null checks. Fields are final and set once by the constructor.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.combination.CUserHeadView;
import com.qyxt.qyxim.R;

public final class FragmentMineBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind gets it by casting the inflated root, so the layout's top element
   * must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The five CardViews are looked up first in bind, in the order function, setting, us, user,
   * wallet, so a missing card is reported before any missing text view.
   */
  @NonNull
  public final CardView cardFunction;

  @NonNull
  public final CardView cardSetting;

  @NonNull
  public final CardView cardUs;

  @NonNull
  public final CardView cardUser;

  @NonNull
  public final CardView cardWallet;

  @NonNull
  public final TextView txvAboutUs;

  @NonNull
  public final TextView txvAccountSafe;

  @NonNull
  public final TextView txvCollect;

  @NonNull
  public final TextView txvFeedback;

  @NonNull
  public final TextView txvFriendInvite;

  @NonNull
  public final TextView txvLanguage;

  @NonNull
  public final TextView txvLanguageMsg;

  @NonNull
  public final TextView txvMessageNotify;

  @NonNull
  public final TextView txvSetting;

  @NonNull
  public final TextView txvUserAccount;

  @NonNull
  public final TextView txvUserName;

  @NonNull
  public final TextView txvValuationManage;

  @NonNull
  public final TextView txvWallet;

  @NonNull
  public final TextView txvWalletManage;

  /**
   * The seven divider fields take their suffixes from seven of the TextView fields. bind looks
   * them up after all TextViews, in the same alphabetical order of suffix.
   */
  @NonNull
  public final View viewDividerAccountSafe;

  @NonNull
  public final View viewDividerFeedback;

  @NonNull
  public final View viewDividerFriendInvite;

  @NonNull
  public final View viewDividerLanguage;

  @NonNull
  public final View viewDividerMessageNotify;

  @NonNull
  public final View viewDividerValuationManage;

  @NonNull
  public final View viewDividerWalletManage;

  /**
   * qrCode and statusBar are filled from ids view_qr_code and view_status, and userHead below from
   * view_user_head, so these field names do not match their id names.
   */
  @NonNull
  public final View qrCode;

  @NonNull
  public final View statusBar;

  /**
   * If the view under view_user_head is not a CUserHeadView, the assignment in bind throws
   * ClassCastException instead of being treated as a missing view.
   */
  @NonNull
  public final CUserHeadView userHead;

  /**
   * Stores all thirty arguments as given, with no null checks of its own. Many share the type
   * TextView or View, so a direct caller must keep exactly this order, because a swapped pair
   * compiles and silently binds the wrong view.
   */
  public FragmentMineBinding(@NonNull ConstraintLayout rootView, @NonNull CardView cardFunction,
      @NonNull CardView cardSetting, @NonNull CardView cardUs, @NonNull CardView cardUser,
      @NonNull CardView cardWallet, @NonNull TextView txvAboutUs, @NonNull TextView txvAccountSafe,
      @NonNull TextView txvCollect, @NonNull TextView txvFeedback,
      @NonNull TextView txvFriendInvite, @NonNull TextView txvLanguage,
      @NonNull TextView txvLanguageMsg, @NonNull TextView txvMessageNotify,
      @NonNull TextView txvSetting, @NonNull TextView txvUserAccount, @NonNull TextView txvUserName,
      @NonNull TextView txvValuationManage, @NonNull TextView txvWallet,
      @NonNull TextView txvWalletManage, @NonNull View viewDividerAccountSafe,
      @NonNull View viewDividerFeedback, @NonNull View viewDividerFriendInvite,
      @NonNull View viewDividerLanguage, @NonNull View viewDividerMessageNotify,
      @NonNull View viewDividerValuationManage, @NonNull View viewDividerWalletManage,
      @NonNull View viewQrCode, @NonNull View viewStatus, @NonNull CUserHeadView viewUserHead) {
    this.rootView = rootView;
    this.cardFunction = cardFunction;
    this.cardSetting = cardSetting;
    this.cardUs = cardUs;
    this.cardUser = cardUser;
    this.cardWallet = cardWallet;
    this.txvAboutUs = txvAboutUs;
    this.txvAccountSafe = txvAccountSafe;
    this.txvCollect = txvCollect;
    this.txvFeedback = txvFeedback;
    this.txvFriendInvite = txvFriendInvite;
    this.txvLanguage = txvLanguage;
    this.txvLanguageMsg = txvLanguageMsg;
    this.txvMessageNotify = txvMessageNotify;
    this.txvSetting = txvSetting;
    this.txvUserAccount = txvUserAccount;
    this.txvUserName = txvUserName;
    this.txvValuationManage = txvValuationManage;
    this.txvWallet = txvWallet;
    this.txvWalletManage = txvWalletManage;
    this.viewDividerAccountSafe = viewDividerAccountSafe;
    this.viewDividerFeedback = viewDividerFeedback;
    this.viewDividerFriendInvite = viewDividerFriendInvite;
    this.viewDividerLanguage = viewDividerLanguage;
    this.viewDividerMessageNotify = viewDividerMessageNotify;
    this.viewDividerValuationManage = viewDividerValuationManage;
    this.viewDividerWalletManage = viewDividerWalletManage;
    this.qrCode = viewQrCode;
    this.statusBar = viewStatus;
    this.userHead = viewUserHead;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; attachment happens in the check below.
    // That check calls addView on parent, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Twenty-nine lookups run in a fixed order: cards, then text views, dividers, and finally
    // view_qr_code, view_status and view_user_head. If card_setting and txv_wallet were both
    // absent, the break at card_setting ends the block and only card_setting is reported.
    missingId: {
      id = R.id.card_function;
      // findChildViewById takes its result type from the variable it is assigned to. A view of the
      // wrong class under an id therefore throws ClassCastException at the assignment rather than
      // yielding null.
      CardView cardFunction = ViewBindings.findChildViewById(rootView, id);
      if (cardFunction == null) {
        break missingId;
      }

      id = R.id.card_setting;
      CardView cardSetting = ViewBindings.findChildViewById(rootView, id);
      if (cardSetting == null) {
        break missingId;
      }

      id = R.id.card_us;
      CardView cardUs = ViewBindings.findChildViewById(rootView, id);
      if (cardUs == null) {
        break missingId;
      }

      id = R.id.card_user;
      CardView cardUser = ViewBindings.findChildViewById(rootView, id);
      if (cardUser == null) {
        break missingId;
      }

      id = R.id.card_wallet;
      CardView cardWallet = ViewBindings.findChildViewById(rootView, id);
      if (cardWallet == null) {
        break missingId;
      }

      id = R.id.txv_about_us;
      TextView txvAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (txvAboutUs == null) {
        break missingId;
      }

      id = R.id.txv_account_safe;
      TextView txvAccountSafe = ViewBindings.findChildViewById(rootView, id);
      if (txvAccountSafe == null) {
        break missingId;
      }

      id = R.id.txv_collect;
      TextView txvCollect = ViewBindings.findChildViewById(rootView, id);
      if (txvCollect == null) {
        break missingId;
      }

      id = R.id.txv_feedback;
      TextView txvFeedback = ViewBindings.findChildViewById(rootView, id);
      if (txvFeedback == null) {
        break missingId;
      }

      id = R.id.txv_friend_invite;
      TextView txvFriendInvite = ViewBindings.findChildViewById(rootView, id);
      if (txvFriendInvite == null) {
        break missingId;
      }

      id = R.id.txv_language;
      TextView txvLanguage = ViewBindings.findChildViewById(rootView, id);
      if (txvLanguage == null) {
        break missingId;
      }

      id = R.id.txv_language_msg;
      TextView txvLanguageMsg = ViewBindings.findChildViewById(rootView, id);
      if (txvLanguageMsg == null) {
        break missingId;
      }

      id = R.id.txv_message_notify;
      TextView txvMessageNotify = ViewBindings.findChildViewById(rootView, id);
      if (txvMessageNotify == null) {
        break missingId;
      }

      id = R.id.txv_setting;
      TextView txvSetting = ViewBindings.findChildViewById(rootView, id);
      if (txvSetting == null) {
        break missingId;
      }

      id = R.id.txv_user_account;
      TextView txvUserAccount = ViewBindings.findChildViewById(rootView, id);
      if (txvUserAccount == null) {
        break missingId;
      }

      id = R.id.txv_user_name;
      TextView txvUserName = ViewBindings.findChildViewById(rootView, id);
      if (txvUserName == null) {
        break missingId;
      }

      id = R.id.txv_valuation_manage;
      TextView txvValuationManage = ViewBindings.findChildViewById(rootView, id);
      if (txvValuationManage == null) {
        break missingId;
      }

      id = R.id.txv_wallet;
      TextView txvWallet = ViewBindings.findChildViewById(rootView, id);
      if (txvWallet == null) {
        break missingId;
      }

      id = R.id.txv_wallet_manage;
      TextView txvWalletManage = ViewBindings.findChildViewById(rootView, id);
      if (txvWalletManage == null) {
        break missingId;
      }

      id = R.id.view_divider_account_safe;
      View viewDividerAccountSafe = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerAccountSafe == null) {
        break missingId;
      }

      id = R.id.view_divider_feedback;
      View viewDividerFeedback = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerFeedback == null) {
        break missingId;
      }

      id = R.id.view_divider_friend_invite;
      View viewDividerFriendInvite = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerFriendInvite == null) {
        break missingId;
      }

      id = R.id.view_divider_language;
      View viewDividerLanguage = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerLanguage == null) {
        break missingId;
      }

      id = R.id.view_divider_message_notify;
      View viewDividerMessageNotify = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerMessageNotify == null) {
        break missingId;
      }

      id = R.id.view_divider_valuation_manage;
      View viewDividerValuationManage = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerValuationManage == null) {
        break missingId;
      }

      id = R.id.view_divider_wallet_manage;
      View viewDividerWalletManage = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerWalletManage == null) {
        break missingId;
      }

      id = R.id.view_qr_code;
      View viewQrCode = ViewBindings.findChildViewById(rootView, id);
      if (viewQrCode == null) {
        break missingId;
      }

      id = R.id.view_status;
      View viewStatus = ViewBindings.findChildViewById(rootView, id);
      if (viewStatus == null) {
        break missingId;
      }

      id = R.id.view_user_head;
      CUserHeadView viewUserHead = ViewBindings.findChildViewById(rootView, id);
      if (viewUserHead == null) {
        break missingId;
      }

      // Reached only when all twenty-nine lookups found a view. Arguments follow the constructor's
      // order, with viewQrCode, viewStatus and viewUserHead becoming qrCode, statusBar and
      // userHead.
      return new FragmentMineBinding((ConstraintLayout) rootView, cardFunction, cardSetting, cardUs,
          cardUser, cardWallet, txvAboutUs, txvAccountSafe, txvCollect, txvFeedback,
          txvFriendInvite, txvLanguage, txvLanguageMsg, txvMessageNotify, txvSetting,
          txvUserAccount, txvUserName, txvValuationManage, txvWallet, txvWalletManage,
          viewDividerAccountSafe, viewDividerFeedback, viewDividerFriendInvite, viewDividerLanguage,
          viewDividerMessageNotify, viewDividerValuationManage, viewDividerWalletManage, viewQrCode,
          viewStatus, viewUserHead);
    }
    // id still holds the lookup that came back null, and getResourceName expands it into the full
    // resource name. For example, if view_status was absent, the message ends in id/view_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
