/*
 * Binds the comment screen layout: a comment list inside a SmartRefreshLayout, an emoji list, a
 * bottom input bar with edit, delete, face and send controls, and the user's own avatar view. bind
 * checks fourteen child ids beneath the root in a fixed order. The first absent child ends the
 * search, and its resource name goes into a NullPointerException. inflate creates the layout and
 * defers to bind, attaching it to a parent by hand when asked.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tellara.keepchat.view.KeyboardConstraintLayout;
import com.tellara.keepchat.view.combination.CUserHeadView;
import com.qyxt.qyxim.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for R.layout.activity_comment. The root is a KeyboardConstraintLayout, and keyboardLayout
 * holds that same root object, so rootView and keyboardLayout are one view.
 */
public final class ActivityCommentBinding implements ViewBinding {
  @NonNull
  public final KeyboardConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final KeyboardConstraintLayout keyboardLayout;

  /**
   * Holds the ConstraintLayout under cl_recycler; the comment list itself is recyclerView.
   */
  @NonNull
  public final ConstraintLayout recyclerContainer;

  /**
   * Holds the EditText found under edt_content.
   */
  @NonNull
  public final EditText input;

  @NonNull
  public final IncCommentHeadBinding head;

  @NonNull
  public final LinearLayoutCompat lilOption;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the second RecyclerView, found under recycler_view_emoji; recyclerView holds the one
   * under recycler_view.
   */
  @NonNull
  public final RecyclerView emojiRecyclerView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  /**
   * send, delete and face hold the TextViews under txv_conv_send, txv_edt_del and txv_edt_face
   * respectively.
   */
  @NonNull
  public final TextView send;

  @NonNull
  public final TextView delete;

  @NonNull
  public final TextView face;

  @NonNull
  public final View viewDividerBottom;

  @NonNull
  public final View viewEdtBg;

  /**
   * Holds the CUserHeadView found under view_own_head.
   */
  @NonNull
  public final CUserHeadView ownHead;

  /**
   * A caller using this constructor directly must pass the root as both rootView and clKey to keep
   * the two fields pointing at one view; bind does this by casting the same root for each.
   */
  public ActivityCommentBinding(@NonNull KeyboardConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull KeyboardConstraintLayout clKey,
      @NonNull ConstraintLayout clRecycler, @NonNull EditText edtContent,
      @NonNull IncCommentHeadBinding incHead, @NonNull LinearLayoutCompat lilOption,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView recyclerViewEmoji,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull TextView txvConvSend,
      @NonNull TextView txvEdtDel, @NonNull TextView txvEdtFace,
      @NonNull View viewDividerBottom, @NonNull View viewEdtBg,
      @NonNull CUserHeadView viewOwnHead) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.keyboardLayout = clKey;
    this.recyclerContainer = clRecycler;
    this.input = edtContent;
    this.head = incHead;
    this.lilOption = lilOption;
    this.recyclerView = recyclerView;
    this.emojiRecyclerView = recyclerViewEmoji;
    this.refreshLayout = refreshLayout;
    this.send = txvConvSend;
    this.delete = txvEdtDel;
    this.face = txvEdtFace;
    this.viewDividerBottom = viewDividerBottom;
    this.viewEdtBg = viewEdtBg;
    this.ownHead = viewOwnHead;
  }

  @Override
  @NonNull
  public KeyboardConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_comment, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentBinding bind(@NonNull View rootView) {
    // The first missing child breaks out of the block and its id is reported.
    int id;
    missingId: {
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
        break missingId;
      }

      // findChildViewById searches only beneath the root, so the root's own layout is taken by
      // cast. If the root is not a KeyboardConstraintLayout this throws ClassCastException, but
      // only after cl_bottom was found, since a missing cl_bottom breaks out first.
      KeyboardConstraintLayout clKey = (KeyboardConstraintLayout) rootView;

      id = R.id.cl_recycler;
      ConstraintLayout clRecycler = ViewBindings.findChildViewById(rootView, id);
      if (clRecycler == null) {
        break missingId;
      }

      id = R.id.edt_content;
      EditText edtContent = ViewBindings.findChildViewById(rootView, id);
      if (edtContent == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // The header include is wrapped as an IncCommentHeadBinding as soon as it is found, before
      // lil_option and the later views are looked up.
      IncCommentHeadBinding binding_incHead = IncCommentHeadBinding.bind(incHead);

      id = R.id.lil_option;
      LinearLayoutCompat lilOption = ViewBindings.findChildViewById(rootView, id);
      if (lilOption == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.recycler_view_emoji;
      RecyclerView recyclerViewEmoji = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewEmoji == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.txv_conv_send;
      TextView txvConvSend = ViewBindings.findChildViewById(rootView, id);
      if (txvConvSend == null) {
        break missingId;
      }

      id = R.id.txv_edt_del;
      TextView txvEdtDel = ViewBindings.findChildViewById(rootView, id);
      if (txvEdtDel == null) {
        break missingId;
      }

      id = R.id.txv_edt_face;
      TextView txvEdtFace = ViewBindings.findChildViewById(rootView, id);
      if (txvEdtFace == null) {
        break missingId;
      }

      id = R.id.view_divider_bottom;
      View viewDividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewDividerBottom == null) {
        break missingId;
      }

      id = R.id.view_edt_bg;
      View viewEdtBg = ViewBindings.findChildViewById(rootView, id);
      if (viewEdtBg == null) {
        break missingId;
      }

      id = R.id.view_own_head;
      CUserHeadView viewOwnHead = ViewBindings.findChildViewById(rootView, id);
      if (viewOwnHead == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the root is cast a second time here for
      // the rootView field.
      return new ActivityCommentBinding((KeyboardConstraintLayout) rootView, clBottom, clKey,
          clRecycler, edtContent, binding_incHead, lilOption, recyclerView, recyclerViewEmoji,
          refreshLayout, txvConvSend, txvEdtDel, txvEdtFace, viewDividerBottom, viewEdtBg,
          viewOwnHead);
    }
    // id names the last lookup tried, so with every view present except view_own_head the message
    // ends in id/view_own_head after the package and a colon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
