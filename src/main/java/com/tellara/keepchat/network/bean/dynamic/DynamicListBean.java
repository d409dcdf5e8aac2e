/*
 * Groups a post's text with one optional video and a list of photos, each a DynamicFileBean, so
 * their thumbnail urls come from DynamicFileBean.getThumbnailUrl; an absent video or photo list
 * reads as null.
 */
package com.tellara.keepchat.network.bean.dynamic;

import java.util.List;

public class DynamicListBean {

    private String text;
    private DynamicFileBean video;
    private List<DynamicFileBean> photos;

    public List<DynamicFileBean> getPhotos() {
        return photos;
    }

    public String getText() {
        return text;
    }

    public DynamicFileBean getVideo() {
        return video;
    }

    public void setPhotos(List<DynamicFileBean> photos) {
        this.photos = photos;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setVideo(DynamicFileBean video) {
        this.video = video;
    }
}
