/*
 * Shows emoji as pages of a ViewPager2, one EmojiFragment per page, with a row of indicator dots.
 * onViewCreated derives the page count from EmojiManager's count in steps of 21, adds one dot per
 * page and hands the page list to the adapter, which gives each created page its arguments and the
 * click listener. The page callback keeps one dot selected, so dot count must equal page count.
 */
package com.tellara.keepchat.ui2.im.conv.emoji;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import chat.emoji.EmojiManager;

import com.tellara.keepchat.base.BaseFragment;
import com.tellara.keepchat.databinding.FragmentEmojiParentBinding;
import com.tellara.keepchat.ui.mian.ViewPager2FrgAdapter;
import com.qyxt.qyxim.R;

import java.util.ArrayList;
import java.util.List;

public class EmojiParentFragment extends BaseFragment {

	/**
	 * -1 means no dot is selected yet, so the first onPageSelected has nothing to clear.
	 */
	public int currentPage = -1; //当前页码
	public FragmentEmojiParentBinding binding;
	public EmojiAdapter.OnEmojiClickListener listener;
	/*
	 * 1.当页面选中的时候, 即设置当前页的导航圆点
	 * 2.将上一页的导航圆点的状态置为false
	 * */
	public final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
		@Override
		public void onPageScrollStateChanged(int state) {
			super.onPageScrollStateChanged(state);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			super.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}

		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			if (currentPage != -1) {
				binding.indicatorLayout.getChildAt(currentPage).setSelected(false);
			}
			currentPage = position;
			binding.indicatorLayout.getChildAt(position).setSelected(true);
		}
	};

	/**
	 * Set this before pages are created, since the value is copied to each page in
	 * onFragmentCreated.
	 */
	public void setListener(EmojiAdapter.OnEmojiClickListener listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
							 ViewGroup container, Bundle savedInstanceState) {
		binding = FragmentEmojiParentBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		binding = null;
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		binding.viewPager.registerOnPageChangeCallback(pageChangeCallback);
		ViewPager2FrgAdapter viewPager2FrgAdapter = new ViewPager2FrgAdapter(this) {
			@Override
			public void onFragmentCreated(int position, Fragment fragment) {
				super.onFragmentCreated(position, fragment);
				EmojiFragment emojiFragment = (EmojiFragment) fragment;
				Bundle bundle = new Bundle();
				// Each page gets a limit of 21; the same 21 drives the page count below.
				bundle.putInt("emojiLimit", 21);
				bundle.putInt("emojiPage", position); //页码
				emojiFragment.setArguments(bundle);
				emojiFragment.setListener(listener);
			}
		};
		binding.viewPager.setAdapter(viewPager2FrgAdapter);

		int emojiCount = EmojiManager.getInstance().getSecondEmojiCount();
		List<String> fClassStrs = new ArrayList<>();

		// The do-while gives at least one page even with no emoji. Example: 45 emoji loops with
		// 45, 24, then 3, making three pages and three dots.
		do {
			fClassStrs.add(EmojiFragment.class.getName());
			//创建导航圆点, 并添加到指示器布局中
			ImageView point = new ImageView(getContext());
			point.setBackgroundResource(R.drawable.emoji_indicator_background);
			binding.indicatorLayout.addView(point); //添加小圆点
			// The cast relies on indicatorLayout being a LinearLayout, which gives the added child
			// LinearLayout.LayoutParams.
			LinearLayout.LayoutParams params =
					(LinearLayout.LayoutParams) point.getLayoutParams(); //获取布局参数
			params.width = getResources().getDimensionPixelOffset(R.dimen.dp_8);
			params.height = getResources().getDimensionPixelOffset(R.dimen.dp_8);
			// Only dots after the first get the left margin, so spacing falls between dots.
			if (fClassStrs.size() - 1 > 0) {
				params.leftMargin = getResources().getDimensionPixelOffset(R.dimen.dp_10); //小圆点的左边距
			}
			point.setLayoutParams(params); //设置LinearLayout的布局参数
			emojiCount = emojiCount - 21;
		} while (emojiCount > 0);
		viewPager2FrgAdapter.updateFragments(fClassStrs);
	}
}
