/*
 * Binds the activity_user_dynamic layout: a header include, a RecyclerView and a
 * SmartRefreshLayout under a ConstraintLayout root. Callers either use inflate, which builds the
 * tree and calls bind, or call bind on an existing tree. bind resolves three ids in order and
 * wraps the header. Only after that does it construct the holder, so a binding returned by bind
 * never holds a null field.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qyxt.qyxim.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityUserDynamicBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final IncCommentHeadBinding incHead;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Looked up independently of recyclerView; findChildViewById searches every descendant of
   * rootView, so how the two are nested does not matter to bind.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public ActivityUserDynamicBinding(@NonNull ConstraintLayout root,
      @NonNull IncCommentHeadBinding incHead, @NonNull RecyclerView recyclerView,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.root = root;
    this.incHead = incHead;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityUserDynamicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserDynamicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_dynamic, parent, false);
    // Needs a non-null parent; the root already carries LayoutParams derived from the parent by
    // the inflate call above.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserDynamicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      // When the include is found, its binding is built before recycler_view and refresh_layout
      // are checked.
      IncCommentHeadBinding binding_incHead = IncCommentHeadBinding.bind(incHead);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new ActivityUserDynamicBinding((ConstraintLayout) rootView, binding_incHead,
          recyclerView, refreshLayout);
    }
    // Reached only through a break; id is whichever of inc_head, recycler_view or refresh_layout
    // failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
