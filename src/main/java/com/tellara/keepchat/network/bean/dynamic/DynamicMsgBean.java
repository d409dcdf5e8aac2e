/*
 * Holds a post's message body: text, one optional VideoBean and a list of PhotoBean, nested types
 * that each derive a thumbnail url from their own url. Unlike DynamicFileBean, they keep the
 * original extension and do not add "_mini" again when the url already has it, so a thumbnail url
 * passed in as the url yields itself.
 */
package com.tellara.keepchat.network.bean.dynamic;

import android.text.TextUtils;

import java.util.List;

public class DynamicMsgBean {

    private String text;
    private VideoBean video;
    private List<PhotoBean> photos;

    public List<PhotoBean> getPhotos() {
        return photos;
    }

    public String getText() {
        return text;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setPhotos(List<PhotoBean> photos) {
        this.photos = photos;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    /**
     * Has a public no-argument constructor and no setter for thumbnailUrl, so that field is filled
     * only by getThumbnailUrl.
     */
    public static class PhotoBean {
        public PhotoBean() {
        }

        private String url;
        private String thumbnailUrl;
        private int width;
        private int height;

        public int getHeight() {
            return height;
        }

        /**
         * Prefers the thumbnail; calling getThumbnailUrl fills the cache as a side effect, and the
         * plain url is returned only when no thumbnail could be derived, e.g. a url with no dot.
         */
        public String getShowImageUrl() {
            if (!TextUtils.isEmpty(this.getThumbnailUrl())) {
                return thumbnailUrl;
            } else {
                return url;
            }
        }

        public String getThumbnailUrl() {
            // Derived once and cached: pics/x.png becomes pics/x_mini.png, while pics/x_mini.png
            // is kept as it is. The cut is at the last dot, so a url with no dot leaves the
            // thumbnail null.
            if (TextUtils.isEmpty(this.thumbnailUrl) && !TextUtils.isEmpty(this.url)) {
                int index = this.url.lastIndexOf(".");
                if (index != -1) {
                    String beforeStr = this.url.substring(0, index);
                    // 已是缩略图地址时直接使用
                    if (beforeStr.endsWith("_mini")) {
                        this.thumbnailUrl = this.url;
                    } else {
                        this.thumbnailUrl = beforeStr + "_mini" + this.url.substring(index);
                    }
                }
            }
            return this.thumbnailUrl;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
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


    public static class VideoBean {

        private String url;
        private String thumbnailUrl;
        private int width;
        private int height;
        private int duration;

        public int getDuration() {
            return duration;
        }

        public int getHeight() {
            return height;
        }

        /**
         * Same rule as PhotoBean.getThumbnailUrl, e.g. clip.mp4 gives clip_mini.mp4; VideoBean has
         * no getShowImageUrl, so callers get null here when the url has no dot.
         */
        public String getThumbnailUrl() {
            if (TextUtils.isEmpty(this.thumbnailUrl) && !TextUtils.isEmpty(this.url)) {
                int index = this.url.lastIndexOf(".");
                if (index != -1) {
                    String beforeStr = this.url.substring(0, index);
                    if (beforeStr.endsWith("_mini")) {
                        this.thumbnailUrl = this.url;
                    } else {
                        this.thumbnailUrl = beforeStr + "_mini" + this.url.substring(index);
                    }
                }
            }
            return this.thumbnailUrl;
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
}
