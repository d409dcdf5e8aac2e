/*
 * Base Glide resource that holds one non-null drawable and hands callers a fresh copy built from
 * its constant state when one exists, so state such as bounds or alpha set by one caller does not
 * leak to another. initialize() asks the bitmap behind a BitmapDrawable, or the first frame of a
 * GifDrawable, to prepare for drawing before first use.
 */
package app.drawable;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

public abstract class DrawableResource<T extends Drawable> implements Resource<T>, Initializable {
  public final T drawable;

  public DrawableResource(T drawable) {
    this.drawable = (T) Preconditions.checkNotNull(drawable);
  }

  @Override
  @NonNull
  public final T get() {
    Drawable.ConstantState constantState = drawable.getConstantState();
    // Drawables without a constant state cannot be copied, so every caller then shares the single
    // stored instance.
    if (constantState == null) {
      return drawable;
    } else {
      return (T) constantState.newDrawable();
    }
  }

  @Override
  public void initialize() {
    if (drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) drawable).getBitmap().prepareToDraw();
    } else if (drawable instanceof GifDrawable) {
      ((GifDrawable) drawable).getFirstFrame().prepareToDraw();
    }
  }
}
