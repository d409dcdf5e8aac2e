/*
 * All three values are fixed by the constructor and only read afterwards. No check is made on
 * them, so a zero or negative aspect reaches the cropper as given.
 */
package crop;

import android.net.Uri;

/**
 * What CropImage crops: the image and the width:height ratio of the cut.
 */
public class CropRequest {
    private final Uri uri;
    private final int aspectX;
    private final int aspectY;

    public CropRequest(Uri uri, int aspectX, int aspectY) {
        this.uri = uri;
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }

    public Uri getUri() {
        return uri;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }
}
