package id.ralsalin.lolsurprisewallpapers;

// Whether this build offers wallpaper actions at all.
public final class WallpaperSupport {
  private WallpaperSupport() {
  }

  public static boolean isDisabled() {
    return false;
  }
}
