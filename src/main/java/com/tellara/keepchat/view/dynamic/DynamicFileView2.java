/*
 * Binds one post to a recycled row by parsing the bean's JSON content, showing or hiding the text,
 * and handing media to the nine-grid. The grid reports its measured height through a listener, and
 * that height is stored on whichever bean is currently bound. showFiles hands the stored height
 * back to the grid before setting the images, so a rebound row gets the height recorded for its
 * post. setContent must run before showFiles, because showFiles reads dynamicBean.
 */
package com.tellara.keepchat.view.dynamic;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tellara.keepchat.network.bean.dynamic.DynamicBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicFileBean;
import com.tellara.keepchat.network.bean.dynamic.DynamicListBean;
import com.tellara.keepchat.view.combination.ninegridlayout.NineGridLayout2;
import com.qyxt.qyxim.R;

import json.GsonHelper;

import java.util.ArrayList;
import java.util.List;

public class DynamicFileView2 extends ConstraintLayout {
    public DynamicNineGridLayout2 nineGridLayout; //图片布局
    public TextView contentView;//动态内容
    public DynamicBean dynamicBean;

    public DynamicFileView2(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public DynamicFileView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DynamicFileView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.combination_dynamic_item_file_2, this, true);
        nineGridLayout = findViewById(R.id.nine_grid_layout);
        contentView = findViewById(R.id.txv_content);
        nineGridLayout.setNineGridLayoutListener(new NineGridLayout2.NineGridLayoutListener() {
            @Override
            public void onHeightChanged(int height) {
                // The listener is installed once and outlives every bound bean, so a height
                // reported before any setContent call has no bean to store it on and is dropped.
                if (dynamicBean != null)
                    dynamicBean.setNineGridLayoutHeight(height);
            }
        });
    }

    public void showFiles(List<DynamicFileBean> fileList) {
        // dynamicBean must already be set by setContent; called on a fresh view it would
        // dereference null.
        nineGridLayout.setLayoutHeight(dynamicBean.getNineGridLayoutHeight(), false);
        nineGridLayout.setImageList(fileList);
    }

    public void setContent(DynamicBean dynamicBean) {
        this.dynamicBean = dynamicBean;
        DynamicListBean dynamicListBean = GsonHelper.fromJson2(dynamicBean.getContent(), DynamicListBean.class, false);

        // TextUtils.isEmpty treats null and "" alike, so a post with no text takes no space in the
        // row.
        contentView.setVisibility(TextUtils.isEmpty(dynamicListBean.getText()) ? GONE : VISIBLE);
        contentView.setText(dynamicListBean.getText());
        // Photos win over a video: when both are present, only the photos are shown.
        if (dynamicListBean.getPhotos() != null) {
            showFiles(dynamicListBean.getPhotos());
        } else if (dynamicListBean.getVideo() != null) {
            List<DynamicFileBean> videoList = new ArrayList<>();
            // File type 1 is what DynamicNineGridLayout2 checks to draw the play icon and to open
            // the video player on click.
            dynamicListBean.getVideo().setFileType(1);
            videoList.add(dynamicListBean.getVideo());
            showFiles(videoList);
        } else {
            // A text-only post drops the images left from the post this recycled view showed.
            nineGridLayout.setImageList(null);
        }
    }
}
