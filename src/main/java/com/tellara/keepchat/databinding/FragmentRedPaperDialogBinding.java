/*
 * Binds fragment_red_paper_dialog: a ConstraintLayout root holding two CardViews, three TextViews
 * and a CUserHeadView. inflate creates the tree and passes it to bind. bind resolves the six
 * children by id in a fixed order and hands them to the constructor, which keeps them in public
 * final fields.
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

public final class FragmentRedPaperDialogBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Found under card_open; redPaperCard below is the other CardView, found under card_red_paper.
   * Both fields have the same type and are told apart only by these ids.
   */
  @NonNull
  public final CardView openCard;

  @NonNull
  public final CardView redPaperCard;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final TextView remarkText;

  @NonNull
  public final TextView senderText;

  /**
   * A view of the project's CUserHeadView type, found under view_sender_head.
   */
  @NonNull
  public final CUserHeadView senderHeadView;

  public FragmentRedPaperDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView openCard, @NonNull CardView redPaperCard, @NonNull TextView closeText,
      @NonNull TextView remarkText, @NonNull TextView senderText,
      @NonNull CUserHeadView senderHeadView) {
    this.rootView = rootView;
    this.openCard = openCard;
    this.redPaperCard = redPaperCard;
    this.closeText = closeText;
    this.remarkText = remarkText;
    this.senderText = senderText;
    this.senderHeadView = senderHeadView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRedPaperDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching so the parent's layout params still apply. It is
    // added to parent only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_red_paper_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRedPaperDialogBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order card_open, card_red_paper, txv_close, txv_remark, txv_sender,
    // view_sender_head. The first id that yields null ends the block, so later ids are not
    // checked.
    missingId: {
      id = R.id.card_open;
      CardView openCard = ViewBindings.findChildViewById(rootView, id);
      if (openCard == null) {
        break missingId;
      }

      id = R.id.card_red_paper;
      CardView redPaperCard = ViewBindings.findChildViewById(rootView, id);
      if (redPaperCard == null) {
        break missingId;
      }

      id = R.id.txv_close;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      id = R.id.txv_remark;
      TextView remarkText = ViewBindings.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      id = R.id.txv_sender;
      TextView senderText = ViewBindings.findChildViewById(rootView, id);
      if (senderText == null) {
        break missingId;
      }

      id = R.id.view_sender_head;
      CUserHeadView senderHeadView = ViewBindings.findChildViewById(rootView, id);
      if (senderHeadView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a ConstraintLayout.
      return new FragmentRedPaperDialogBinding((ConstraintLayout) rootView, openCard, redPaperCard,
          closeText, remarkText, senderText, senderHeadView);
    }
    // The message names the missing view by its full resource name, for example
    // package:id/view_sender_head.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
