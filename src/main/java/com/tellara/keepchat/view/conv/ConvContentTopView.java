/*
 * Shows a panel of pinned conversation contents. A vertical ViewPager2 pages through contents from
 * ConvContentTopAdapter, while a RecyclerView of indicator bars and a "#n" label follow the
 * current page. The adapter's load callback jumps the pager and rebuilds the bars. Each page
 * selection then passes through TopPageChangeCallback to update the label, select and scroll to
 * the matching bar, and notify the optional TopItemSelectedListener. The adapters and layout
 * manager are created once in initView and kept in public fields that these callbacks share, and
 * the close button hides the whole panel.
 */
package com.tellara.keepchat.view.conv;

import app.util.ClickDelayUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.tellara.keepchat.room.ConvContent;
import com.tellara.keepchat.view.scroll.recycler.WrapContentLinearLayoutManager;
import com.qyxt.qyxim.R;

public class ConvContentTopView extends ConstraintLayout {

    public RecyclerView indicatorRecycler;
    public TextView numberText;
    public ViewPager2 viewPager;
    public ImageView closeButton;

    public ConvIndicatorTopAdapter indicatorAdapter;
    public WrapContentLinearLayoutManager layoutManager;
    public ConvContentTopAdapter contentAdapter;
    public TopItemSelectedListener topItemListener;

    public ConvContentTopView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public ConvContentTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ConvContentTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public ConvContentTopAdapter getTopAdapter() {
        return contentAdapter;
    }

    /**
     * Hides the panel with GONE so it gives up its layout space; a click that ClickDelayUtils does
     * not allow is ignored.
     */
    public final void onCloseClick(View view) {
        if (!ClickDelayUtils.isClickAllowed(view)) return;
        setVisibility(GONE);
    }

    /**
     * Order matters: bindViews fills the view fields that setupPagers and setListeners
     * dereference, so running either of those first would hit null views.
     */
    public final void initView(Context context) {
        bindViews(context);
        setupPagers(context);
        setListeners();
    }

    public final void bindViews(Context context) {
        inflate(context, R.layout.custom_conv_content_top_view, this);
        indicatorRecycler = findViewById(R.id.recycler_view_indicator);
        numberText = findViewById(R.id.txv_number);
        viewPager = findViewById(R.id.view_pager2);
        closeButton = findViewById(R.id.imv_close);
    }

    public final void setListeners() {
        closeButton.setOnClickListener(this::onCloseClick);
    }

    public final void setupPagers(Context context) {
        indicatorAdapter = new ConvIndicatorTopAdapter();
        layoutManager = new WrapContentLinearLayoutManager(context);

        indicatorRecycler.setLayoutManager(layoutManager);
        indicatorRecycler.setAdapter(indicatorAdapter);

        contentAdapter = new ConvContentTopAdapter(new ConvContentTopAdapter.ContentTopListener() {
            @Override
            public void onContentsLoaded(int count) {
                // Jumps to page count without animation and rebuilds the strip with count bars,
                // the last one (count - 1) selected. For count 3 the strip gets 3 bars, bar 2 is
                // selected, and the posted scroll below targets position 2.
                viewPager.setCurrentItem(count, false);
                indicatorAdapter.setCurrentPosition(count);

                // A count of 0 leaves no bar to scroll to, so no scroll is posted.
                final int prevCount = count - 1;
                if (prevCount >= 0) {
                    // wait indicatorAdapter.setCurrentPosition set data.
                    indicatorRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            // pre scroll indicatorRecycler to last position.
                            RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext());
                            smoothScroller.setTargetPosition(prevCount);
                            layoutManager.startSmoothScroll(smoothScroller);
                        }
                    });
                }
            }

            @Override
            public void onItemSelected(int displayPosition, int contentCount, int sourcePosition) {
                // With several contents a tap moves the pager one page on with animation, and the
                // listener hears of it later from onPageSelected. With a single content no page
                // change happens, so the listener is called here with the content at
                // sourcePosition.
                if (contentCount > 1) {
                    viewPager.setCurrentItem(displayPosition + 1, true);
                } else {
                    if (topItemListener != null) {
                        topItemListener.onTopItemSelected(displayPosition, contentAdapter.getSourceContent(sourcePosition));
                    }
                }
            }
        });

        viewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);

        // Page selections reach the listener below through TopPageChangeCallback, which wraps this
        // same pager and is registered on it before the adapter is attached.
        final TopPageChangeCallback pageChangeCallback = new TopPageChangeCallback(viewPager);
        pageChangeCallback.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Labels are one-based: page 0 shows "#1" and page 4 shows "#5".
                final String pageNum = "#" + (position + 1);
                numberText.setText(pageNum);
                indicatorAdapter.selectPosition(position);

                // to select indicatorRecycler to same position.
                RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(getContext());
                smoothScroller.setTargetPosition(position);
                layoutManager.startSmoothScroll(smoothScroller);

                if (topItemListener != null) {
                    topItemListener.onTopItemSelected(position, contentAdapter.getSourceContent(position));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
        viewPager.setAdapter(contentAdapter);
    }

    /**
     * Only one listener is held and a later call replaces it; null stops notifications, since
     * every call site checks for null.
     */
    public void setTopItemSelectedChangeListener(TopItemSelectedListener listener) {
        this.topItemListener = listener;
    }

    public interface TopItemSelectedListener {
        void onTopItemSelected(int displayPosition, ConvContent content);
    }
}
