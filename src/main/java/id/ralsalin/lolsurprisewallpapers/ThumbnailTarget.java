package id.ralsalin.lolsurprisewallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Where a decoded thumbnail goes. A recycled view's tag names the path it waits for now, so a
 * late thumbnail for another path is not shown.
 */
public final class ThumbnailTarget {
  private final ImageView view;
  private final String path;

  public ThumbnailTarget(ImageView view, String path) {
    this.view = view;
    this.path = path;
  }

  public void onThumbnailLoaded(BitmapDrawable drawable) {
    if(this.path.equals(this.view.getTag())) {
      this.view.setImageDrawable(drawable);
    }
  }
}
