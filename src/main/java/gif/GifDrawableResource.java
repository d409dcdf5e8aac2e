/*
 * Glide Resource wrapper for a GifDrawable, giving its size and class and handling preparation and
 * recycling.
 */
package gif;

import androidx.annotation.NonNull;

import app.drawable.DrawableResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class GifDrawableResource extends DrawableResource<GifDrawable> {
    public GifDrawableResource(GifDrawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize() {
        // Glide's memory cache uses this byte size for its accounting.
        return drawable.getSize();
    }

    @NonNull
    @Override
    public Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public void initialize() {
        // Prepares the Bitmap from getFirstFrame() for drawing ahead of its first display.
        drawable.getFirstFrame().prepareToDraw();
    }

    @Override
    public void recycle() {
        // The animation is stopped before recycling so no frame is drawn after its bitmaps are
        // returned.
        drawable.stop();
        drawable.recycle();
    }
}
