/*
 * Describes one media file of a post, with size, duration, type and url, and derives a thumbnail
 * url from the url when none is set.
 */
package com.tellara.keepchat.network.bean.dynamic;

import android.text.TextUtils;

public class DynamicFileBean {
    public static final int FILE_TYPE_IMG = 1;

    private String url;
    private int width;
    private int height;
    private int duration;
    private int fileType;
    private String thumbnailUrl;

    public int getDuration() {
        return duration;
    }

    public int getFileType() {
        return fileType;
    }

    public int getHeight() {
        return height;
    }

    public String getThumbnailUrl() {
        // The thumbnail is built once and cached: the part before the last dot gets "_mini" and
        // then ".jpg" for images or the original extension otherwise, e.g. pics/x.png with
        // FILE_TYPE_IMG gives pics/x_mini.jpg, and v.mp4 of another type gives v_mini.mp4. A url
        // with no dot leaves the thumbnail null.
        if (TextUtils.isEmpty(this.thumbnailUrl) && !TextUtils.isEmpty(this.url)) {
            int index = this.url.lastIndexOf(".");
            if (index != -1) {
                String endStr = "_mini";
                if (this.fileType == FILE_TYPE_IMG) {
                    endStr += ".jpg";
                } else {
                    endStr += this.url.substring(index);
                }
                this.thumbnailUrl = this.url.substring(0, index) + endStr;
            }
        }
        return thumbnailUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getWidth() {
        return width;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
