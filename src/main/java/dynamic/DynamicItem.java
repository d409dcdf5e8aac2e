/*
 * Mutable bean for one dynamic entry: a numeric id, image URL, title, text, and comment, like and
 * share counts. Strings start null and counts start at 0 until their setters run. DynamicRow and
 * DynamicSection hold these items.
 */
package dynamic;

public class DynamicItem {
    public int id;
    public String imageUrl;
    public String title;
    public String text;
    /**
     * The three counts are stored as given, with no check against negative values.
     */
    public int commentCount;
    public int likeCount;
    public int shareCount;

    public String getText() {
        return text;
    }

    public int getId() {
        return id;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
