/*
 * Wraps the activity_im_group_setting layout so the screen can reach its views through typed final
 * fields instead of repeated id lookups. Callers either call inflate, which builds the view tree
 * and hands its root to bind, or call bind on a tree that is already inflated. bind looks up every
 * required id in a fixed order and builds the nested header binding along the way. It calls the
 * constructor only when every lookup succeeds; otherwise it throws, naming the first id it could
 * not find. Many public field names differ from the XML ids they come from, so search by both when
 * tracing a view.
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
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.SwitchButton;
import com.tellara.keepchat.view.combination.CUserHeadView;
import com.qyxt.qyxim.R;

/**
 * The class keeps only the final references fixed at construction and no other state, so each
 * inflated tree needs its own instance from bind.
 */
public final class ActivityImGroupSettingBinding implements ViewBinding {
  /**
   * The top element of the layout, typed as ConstraintLayout because bind casts the view it
   * receives to that type before constructing.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardClear;

  @NonNull
  public final CardView cardDel;

  @NonNull
  public final CardView cardGroupBase;

  /**
   * Bound from R.id.card_group_func; the field name and the XML id do not match, so a search for
   * either finds only one side.
   */
  @NonNull
  public final CardView featureLayout;

  /**
   * Bound from R.id.card_group_manage.
   */
  @NonNull
  public final CardView ownerPanel;

  @NonNull
  public final CardView cardSearch;

  @NonNull
  public final CardView cardUsers;

  /**
   * A ConstraintLayout Group holds no content of its own: changing its visibility changes that of
   * every view it references in the XML. Hiding it can therefore hide views that are also held in
   * other fields here.
   */
  @NonNull
  public final Group groupGroupInvite;

  /**
   * Like groupGroupInvite, a Group whose visibility is pushed to the views listed in the XML, not
   * a container of them.
   */
  @NonNull
  public final Group groupManager;

  /**
   * This holds the binding of the included header, not a View. Its children are reached through
   * titleBar's own fields, and the include's root view through titleBar.getRoot().
   */
  @NonNull
  public final IncWalletHeadBinding titleBar;

  /**
   * Bound from R.id.recycler_view, the same id that the group-member and search bindings look up
   * in their own layouts.
   */
  @NonNull
  public final RecyclerView rvUsers;

  /**
   * Bound from R.id.switch_news_not_disturb.
   */
  @NonNull
  public final SwitchButton switchNotRemind;

  /**
   * Bound from R.id.switch_top_conv.
   */
  @NonNull
  public final SwitchButton switchTop;

  /**
   * Bound from R.id.txv_clear_conv, not from an id that matches the field name.
   */
  @NonNull
  public final TextView disbandButton;

  /**
   * Bound from R.id.txv_del_conv.
   */
  @NonNull
  public final TextView exitButton;

  @NonNull
  public final TextView txvGroupAnnouncement;

  /**
   * Bound from R.id.txv_group_announcement_hint.
   */
  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView txvGroupAnnouncementRight;

  @NonNull
  public final TextView txvGroupHeadHint;

  @NonNull
  public final TextView txvGroupLink;

  /**
   * Bound from R.id.txv_group_link_hint.
   */
  @NonNull
  public final TextView inviteUrlText;

  /**
   * Typed as TextView and bound from R.id.txv_group_manage, whatever the field name suggests.
   */
  @NonNull
  public final TextView manageLayout;

  /**
   * Bound from R.id.txv_group_name, while groupNameText below comes from R.id.txv_group_name_hint.
   */
  @NonNull
  public final TextView groupNameLayout;

  @NonNull
  public final TextView groupNameText;

  @NonNull
  public final TextView txvGroupNewsNotDisturb;

  /**
   * Bound from R.id.txv_group_nickname, while nicknameText comes from
   * R.id.txv_group_nickname_hint.
   */
  @NonNull
  public final TextView nicknameLayout;

  @NonNull
  public final TextView nicknameText;

  /**
   * A TextView bound from R.id.txv_group_qr_code.
   */
  @NonNull
  public final TextView qrCodeLayout;

  @NonNull
  public final TextView txvGroupQrCodeHint;

  /**
   * A TextView bound from R.id.txv_group_query.
   */
  @NonNull
  public final TextView searchLayout;

  @NonNull
  public final TextView txvGroupTopConv;

  /**
   * Bound from R.id.txv_group_users.
   */
  @NonNull
  public final TextView moreUsers;

  @NonNull
  public final View viewDivideGroupAnnouncement;

  @NonNull
  public final View viewDividerGroupHead;

  @NonNull
  public final View viewDividerGroupName;

  @NonNull
  public final View viewDividerGroupQrCode;

  @NonNull
  public final View viewDividerGroupQuery;

  @NonNull
  public final View viewDividerTop;

  /**
   * A plain View bound from R.id.view_group_announcement.
   */
  @NonNull
  public final View noticeLayout;

  @NonNull
  public final View viewGroupAnnouncementBottom;

  /**
   * A plain View bound from R.id.view_group_link.
   */
  @NonNull
  public final View inviteUrlLayout;

  /**
   * The field is named groupAvatar but bound from R.id.view_user_head. Renaming either the field
   * or the XML id leaves the other unchanged.
   */
  @NonNull
  public final CUserHeadView groupAvatar;

  /**
   * Parameters are positional and many share a type, so bind must pass them in exactly this order.
   * Swapping two TextView arguments still compiles but wires the wrong views to the fields.
   */
  public ActivityImGroupSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardClear, @NonNull CardView cardDel, @NonNull CardView cardGroupBase,
      @NonNull CardView cardGroupFunc, @NonNull CardView cardGroupManage,
      @NonNull CardView cardSearch, @NonNull CardView cardUsers, @NonNull Group groupGroupInvite,
      @NonNull Group groupManager, @NonNull IncWalletHeadBinding incHead,
      @NonNull RecyclerView recyclerView, @NonNull SwitchButton switchNewsNotDisturb,
      @NonNull SwitchButton switchTopConv, @NonNull TextView txvClearConv,
      @NonNull TextView txvDelConv, @NonNull TextView txvGroupAnnouncement,
      @NonNull TextView txvGroupAnnouncementHint, @NonNull TextView txvGroupAnnouncementRight,
      @NonNull TextView txvGroupHeadHint, @NonNull TextView txvGroupLink,
      @NonNull TextView txvGroupLinkHint, @NonNull TextView txvGroupManage,
      @NonNull TextView txvGroupName, @NonNull TextView txvGroupNameHint,
      @NonNull TextView txvGroupNewsNotDisturb, @NonNull TextView txvGroupNickname,
      @NonNull TextView txvGroupNicknameHint, @NonNull TextView txvGroupQrCode,
      @NonNull TextView txvGroupQrCodeHint, @NonNull TextView txvGroupQuery,
      @NonNull TextView txvGroupTopConv, @NonNull TextView txvGroupUsers,
      @NonNull View viewDivideGroupAnnouncement, @NonNull View viewDividerGroupHead,
      @NonNull View viewDividerGroupName, @NonNull View viewDividerGroupQrCode,
      @NonNull View viewDividerGroupQuery, @NonNull View viewDividerTop,
      @NonNull View viewGroupAnnouncement, @NonNull View viewGroupAnnouncementBottom,
      @NonNull View viewGroupLink, @NonNull CUserHeadView userHeadView) {
    this.rootView = rootView;
    this.cardClear = cardClear;
    this.cardDel = cardDel;
    this.cardGroupBase = cardGroupBase;
    // Parameter names from here follow the XML ids and field names do not; each parameter goes to
    // the field holding the same view.
    this.featureLayout = cardGroupFunc;
    this.ownerPanel = cardGroupManage;
    this.cardSearch = cardSearch;
    this.cardUsers = cardUsers;
    this.groupGroupInvite = groupGroupInvite;
    this.groupManager = groupManager;
    // The header arrives already bound, so titleBar exposes the nested binding built in bind
    // rather than the include's raw view.
    this.titleBar = incHead;
    this.rvUsers = recyclerView;
    this.switchNotRemind = switchNewsNotDisturb;
    this.switchTop = switchTopConv;
    this.disbandButton = txvClearConv;
    this.exitButton = txvDelConv;
    this.txvGroupAnnouncement = txvGroupAnnouncement;
    this.noticeText = txvGroupAnnouncementHint;
    this.txvGroupAnnouncementRight = txvGroupAnnouncementRight;
    this.txvGroupHeadHint = txvGroupHeadHint;
    this.txvGroupLink = txvGroupLink;
    this.inviteUrlText = txvGroupLinkHint;
    this.manageLayout = txvGroupManage;
    this.groupNameLayout = txvGroupName;
    this.groupNameText = txvGroupNameHint;
    this.txvGroupNewsNotDisturb = txvGroupNewsNotDisturb;
    this.nicknameLayout = txvGroupNickname;
    this.nicknameText = txvGroupNicknameHint;
    this.qrCodeLayout = txvGroupQrCode;
    this.txvGroupQrCodeHint = txvGroupQrCodeHint;
    this.searchLayout = txvGroupQuery;
    this.txvGroupTopConv = txvGroupTopConv;
    this.moreUsers = txvGroupUsers;
    this.viewDivideGroupAnnouncement = viewDivideGroupAnnouncement;
    this.viewDividerGroupHead = viewDividerGroupHead;
    this.viewDividerGroupName = viewDividerGroupName;
    this.viewDividerGroupQrCode = viewDividerGroupQrCode;
    this.viewDividerGroupQuery = viewDividerGroupQuery;
    this.viewDividerTop = viewDividerTop;
    this.noticeLayout = viewGroupAnnouncement;
    this.viewGroupAnnouncementBottom = viewGroupAnnouncementBottom;
    this.inviteUrlLayout = viewGroupLink;
    this.groupAvatar = userHeadView;
  }

  /**
   * Returns the same view that bind received, which the caller must attach itself when inflate ran
   * without attaching.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater ignores the root's layout_ attributes until a
   * caller adds getRoot to a container.
   */
  @NonNull
  public static ActivityImGroupSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false, and the root is added afterwards, so bind receives the
   * layout's own root rather than the parent that inflate returns when attaching. A true
   * attachToParent needs a non-null parent; a non-null parent still supplies layout params when
   * the flag is false.
   */
  @NonNull
  public static ActivityImGroupSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_im_group_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's descendants for each required id in turn. If card_clear and card_del exist
   * but card_group_base does not, id holds R.id.card_group_base at the break, and the exception
   * names that resource.
   */
  @NonNull
  public static ActivityImGroupSettingBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Any break leaves this block, skipping the return and reaching the throw below, with id still
    // holding the lookup that failed.
    missingId: {
      id = R.id.card_clear;
      CardView cardClear = ViewBindings.findChildViewById(rootView, id);
      if (cardClear == null) {
        break missingId;
      }

      id = R.id.card_del;
      CardView cardDel = ViewBindings.findChildViewById(rootView, id);
      if (cardDel == null) {
        break missingId;
      }

      id = R.id.card_group_base;
      CardView cardGroupBase = ViewBindings.findChildViewById(rootView, id);
      if (cardGroupBase == null) {
        break missingId;
      }

      id = R.id.card_group_func;
      CardView cardGroupFunc = ViewBindings.findChildViewById(rootView, id);
      if (cardGroupFunc == null) {
        break missingId;
      }

      id = R.id.card_group_manage;
      CardView cardGroupManage = ViewBindings.findChildViewById(rootView, id);
      if (cardGroupManage == null) {
        break missingId;
      }

      id = R.id.card_search;
      CardView cardSearch = ViewBindings.findChildViewById(rootView, id);
      if (cardSearch == null) {
        break missingId;
      }

      id = R.id.card_users;
      CardView cardUsers = ViewBindings.findChildViewById(rootView, id);
      if (cardUsers == null) {
        break missingId;
      }

      id = R.id.group_group_invite;
      Group groupGroupInvite = ViewBindings.findChildViewById(rootView, id);
      if (groupGroupInvite == null) {
        break missingId;
      }

      id = R.id.group_manager;
      Group groupManager = ViewBindings.findChildViewById(rootView, id);
      if (groupManager == null) {
        break missingId;
      }

      // The include is looked up as a plain View by its include id and then wrapped by the header
      // binding.
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The header binding is built here, before the remaining lookups, so it exists even when a
      // later id turns out to be missing and the method throws.
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.switch_news_not_disturb;
      SwitchButton switchNewsNotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (switchNewsNotDisturb == null) {
        break missingId;
      }

      id = R.id.switch_top_conv;
      SwitchButton switchTopConv = ViewBindings.findChildViewById(rootView, id);
      if (switchTopConv == null) {
        break missingId;
      }

      id = R.id.txv_clear_conv;
      TextView txvClearConv = ViewBindings.findChildViewById(rootView, id);
      if (txvClearConv == null) {
        break missingId;
      }

      id = R.id.txv_del_conv;
      TextView txvDelConv = ViewBindings.findChildViewById(rootView, id);
      if (txvDelConv == null) {
        break missingId;
      }

      id = R.id.txv_group_announcement;
      TextView txvGroupAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupAnnouncement == null) {
        break missingId;
      }

      id = R.id.txv_group_announcement_hint;
      TextView txvGroupAnnouncementHint = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupAnnouncementHint == null) {
        break missingId;
      }

      id = R.id.txv_group_announcement_right;
      TextView txvGroupAnnouncementRight = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupAnnouncementRight == null) {
        break missingId;
      }

      id = R.id.txv_group_head_hint;
      TextView txvGroupHeadHint = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupHeadHint == null) {
        break missingId;
      }

      id = R.id.txv_group_link;
      TextView txvGroupLink = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupLink == null) {
        break missingId;
      }

      id = R.id.txv_group_link_hint;
      TextView txvGroupLinkHint = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupLinkHint == null) {
        break missingId;
      }

      id = R.id.txv_group_manage;
      TextView txvGroupManage = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupManage == null) {
        break missingId;
      }

      id = R.id.txv_group_name;
      TextView txvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupName == null) {
        break missingId;
      }

      id = R.id.txv_group_name_hint;
      TextView txvGroupNameHint = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupNameHint == null) {
        break missingId;
      }

      id = R.id.txv_group_news_not_disturb;
      TextView txvGroupNewsNotDisturb = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupNewsNotDisturb == null) {
        break missingId;
      }

      id = R.id.txv_group_nickname;
      TextView txvGroupNickname = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupNickname == null) {
        break missingId;
      }

      id = R.id.txv_group_nickname_hint;
      TextView txvGroupNicknameHint = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupNicknameHint == null) {
        break missingId;
      }

      id = R.id.txv_group_qr_code;
      TextView txvGroupQrCode = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupQrCode == null) {
        break missingId;
      }

      id = R.id.txv_group_qr_code_hint;
      TextView txvGroupQrCodeHint = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupQrCodeHint == null) {
        break missingId;
      }

      id = R.id.txv_group_query;
      TextView txvGroupQuery = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupQuery == null) {
        break missingId;
      }

      id = R.id.txv_group_top_conv;
      TextView txvGroupTopConv = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupTopConv == null) {
        break missingId;
      }

      id = R.id.txv_group_users;
      TextView txvGroupUsers = ViewBindings.findChildViewById(rootView, id);
      if (txvGroupUsers == null) {
        break missingId;
      }

      id = R.id.view_divide_group_announcement;
      View viewDivideGroupAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (viewDivideGroupAnnouncement == null) {
        break missingId;
      }

      id = R.id.view_divider_group_head;
      View viewDividerGroupHead = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerGroupHead == null) {
        break missingId;
      }

      id = R.id.view_divider_group_name;
      View viewDividerGroupName = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerGroupName == null) {
        break missingId;
      }

      id = R.id.view_divider_group_qr_code;
      View viewDividerGroupQrCode = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerGroupQrCode == null) {
        break missingId;
      }

      id = R.id.view_divider_group_query;
      View viewDividerGroupQuery = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerGroupQuery == null) {
        break missingId;
      }

      id = R.id.view_divider_top;
      View viewDividerTop = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerTop == null) {
        break missingId;
      }

      id = R.id.view_group_announcement;
      View viewGroupAnnouncement = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupAnnouncement == null) {
        break missingId;
      }

      id = R.id.view_group_announcement_bottom;
      View viewGroupAnnouncementBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupAnnouncementBottom == null) {
        break missingId;
      }

      id = R.id.view_group_link;
      View viewGroupLink = ViewBindings.findChildViewById(rootView, id);
      if (viewGroupLink == null) {
        break missingId;
      }

      // The last lookup; its absence is reported only after all the earlier ids were found.
      id = R.id.view_user_head;
      CUserHeadView userHeadView = ViewBindings.findChildViewById(rootView, id);
      if (userHeadView == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast throws ClassCastException if
      // rootView is not a ConstraintLayout, even when every child exists.
      return new ActivityImGroupSettingBinding((ConstraintLayout) rootView, cardClear, cardDel,
          cardGroupBase, cardGroupFunc, cardGroupManage, cardSearch, cardUsers, groupGroupInvite,
          groupManager, binding_incHead, recyclerView, switchNewsNotDisturb, switchTopConv,
          txvClearConv, txvDelConv, txvGroupAnnouncement, txvGroupAnnouncementHint,
          txvGroupAnnouncementRight, txvGroupHeadHint, txvGroupLink, txvGroupLinkHint,
          txvGroupManage, txvGroupName, txvGroupNameHint, txvGroupNewsNotDisturb, txvGroupNickname,
          txvGroupNicknameHint, txvGroupQrCode, txvGroupQrCodeHint, txvGroupQuery, txvGroupTopConv,
          txvGroupUsers, viewDivideGroupAnnouncement, viewDividerGroupHead, viewDividerGroupName,
          viewDividerGroupQrCode, viewDividerGroupQuery, viewDividerTop, viewGroupAnnouncement,
          viewGroupAnnouncementBottom, viewGroupLink, userHeadView);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows
    // the XML id rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
