package id.ralsalin.lolsurprisewallpapers;

import android.app.Activity;
import android.content.Intent;

// How this build sets a wallpaper: through the "set as" chooser where one exists, no custom setter.
public final class WallpaperCompat {
  private WallpaperCompat() {
  }

  public static boolean isChooserForced() {
    return false;
  }

  public static boolean hasCustomSetter() {
    return false;
  }

  // Opens the system's wallpaper picker.
  public static void openCustomSetter(Activity activity) {
    activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
  }
}
