/*
 * Restyles the toolbar of the user posts screen as the list scrolls. While item 0 sits below the
 * toolbar, the toolbar is transparent and uses the "_write" drawables. As item 0's bottom edge
 * rises into the toolbar, the solid background and regular drawables apply, with alpha rising from
 * 0 toward 1. Once item 0 is no longer first visible, the toolbar is fully opaque. isSelf picks
 * the take-photo icon or the follow button; set it with setIsSelf before scrolling starts.
 */
package com.tellara.keepchat.view.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tellara.keepchat.databinding.ActivityUserDynamicBinding;
import com.qyxt.qyxim.R;

public class UserDynamicScrollListener extends RecyclerView.OnScrollListener {
    public LinearLayoutManager layoutManager;

    public boolean isSelf;
    public int toolbarHeight;
    public final ActivityUserDynamicBinding binding;

    public UserDynamicScrollListener(ActivityUserDynamicBinding binding) {
        this.binding = binding;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Both values are read lazily on the first scroll event, when the toolbar has been
        // measured. A height still 0 is read again on the next event.
        if (layoutManager == null)
            layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (toolbarHeight == 0) {
            toolbarHeight = binding.incHead.toolbar.getHeight();
        }
        updateToolbarAlpha(recyclerView, dx, dy);
    }

    /**
     * 根据第一项的位置调整toolbar的透明度
     */
    public final void updateToolbarAlpha(RecyclerView recyclerView, int x, int dy) {
        // Only item 0's position matters: any later first item means the header has fully scrolled
        // away.
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstPosition == 0) {
            // With no measured height, the alpha division below would be by zero, so the update is
            // skipped.
            if (toolbarHeight == 0)
                return;
            View view = layoutManager.findViewByPosition(firstPosition);
            if (view == null)
                return;
            int bottom = view.getBottom();
            if (bottom <= toolbarHeight) {
                applyScrolledStyle(recyclerView.getContext());
                // Alpha grows as item 0 slides under the toolbar. With toolbarHeight 150 and
                // bottom 60, alpha is (150 - 60) / 150 = 0.6; with bottom 150 it is 0.
                binding.incHead.toolbar.setAlpha((toolbarHeight - bottom) / (float) toolbarHeight);
            } else {
                applyTopStyle();
            }
        } else {
            binding.incHead.toolbar.setAlpha(1f);
            applyScrolledStyle(recyclerView.getContext());
        }
    }

    public void setIsSelf(boolean self) {
        isSelf = self;
    }

    /**
     * Solid style: opaque background, regular back icon, and, depending on isSelf, the take-photo
     * icon or the follow-button selector.
     */
    public final void applyScrolledStyle(Context context) {
        binding.incHead.toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.mine_bg_color));
        binding.incHead.backView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_wallet_previus, 0, 0, 0);
        if (isSelf) {
            binding.incHead.rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_dynamic_take_photo, 0);
        } else {
            binding.incHead.focusButton.setBackgroundResource(R.drawable.ic_dynamic_focus_on_selector);
            binding.incHead.focusButton.setTextColor(ContextCompat.getColorStateList(context, R.color.dynamic_focus_on_text_color));
        }
    }

    /**
     * Top style also resets alpha to 1, so the transparent background, not a faded view, shows the
     * header below.
     */
    public final void applyTopStyle() {
        binding.incHead.toolbar.setAlpha(1f);
        binding.incHead.toolbar.setBackgroundColor(Color.TRANSPARENT);
        if (isSelf) {
            binding.incHead.rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_dynamic_take_photo_write, 0);
        } else {
            binding.incHead.focusButton.setBackgroundResource(R.drawable.bg_dynamic_focus_on_write);
            binding.incHead.focusButton.setTextColor(Color.WHITE);
        }
        binding.incHead.backView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_wallet_previous_write, 0, 0, 0);
    }
}
