package android.app.wallpaper;

// Robolectric's wallpaper shadow names this SDK 36 type; SDK 35 lacks it.
public final class WallpaperDescription {
}
