/*
 * Binds the activity_zxing layout, the scan screen per the class comment, to typed fields: an
 * ImageView, a wallet header include and a ZXingView, all under a RelativeLayout root. inflate
 * builds the tree from the layout and passes its root to bind. bind checks imv_picture, then
 * inc_head, then zxingview. It throws a NullPointerException with the resource name of the first
 * missing one, so a constructed binding never holds a null field.
 */
package com.tellara.keepchat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.qyxt.qyxim.R;

/**
 * 扫一扫
 */
public final class ActivityZxingBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final ImageView imvPicture;

  @NonNull
  public final IncWalletHeadBinding incHead;

  @NonNull
  public final ZXingView zxingView;

  public ActivityZxingBinding(@NonNull RelativeLayout root, @NonNull ImageView imvPicture,
      @NonNull IncWalletHeadBinding incHead, @NonNull ZXingView zxingView) {
    this.root = root;
    this.imvPicture = imvPicture;
    this.incHead = incHead;
    this.zxingView = zxingView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityZxingBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and a false flag leave the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityZxingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_zxing, parent, false);
    if (attachToParent) {
      // Calling this with a null parent and a true flag throws, since addView needs a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityZxingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // imv_picture is looked up before the header, so if both are missing the error names
      // imv_picture.
      id = R.id.imv_picture;
      ImageView imvPicture = ViewBindings.findChildViewById(rootView, id);
      if (imvPicture == null) {
        break missingId;
      }

      id = R.id.inc_head;
      View incHead = ViewBindings.findChildViewById(rootView, id);
      if (incHead == null) {
        break missingId;
      }
      IncWalletHeadBinding binding_incHead = IncWalletHeadBinding.bind(incHead);

      id = R.id.zxingview;
      ZXingView zxingView = ViewBindings.findChildViewById(rootView, id);
      if (zxingView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ActivityZxingBinding((RelativeLayout) rootView, imvPicture, binding_incHead,
          zxingView);
    }
    // id is left on the lookup that failed, and its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
