package id.ralsalin.lolsurprisewallpapers;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One per process. Thumbnails are decoded from the assets off the main thread and kept by asset
 * path; the cache is read and filled on the main thread only.
 */
public final class ThumbnailCache {
  private static ThumbnailCache instance;
  private final Context context;
  private final Map<String, BitmapDrawable> drawables = new HashMap<String, BitmapDrawable>();
  private final ExecutorService decoder = Executors.newSingleThreadExecutor();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  private ThumbnailCache(Context context) {
    this.context = context;
  }

  public static synchronized ThumbnailCache getInstance(Context context) {
    if(instance == null) {
      instance = new ThumbnailCache(context.getApplicationContext());
    }

    return instance;
  }

  // Returns the cached drawable, or null after starting a decode that hands it to the target.
  public BitmapDrawable loadThumbnail(final String path, final ThumbnailTarget target) {
    BitmapDrawable cached = this.drawables.get(path);
    if(cached != null) {
      return cached;
    }

    this.decoder.execute(() -> {
      try (InputStream input = this.context.getAssets().open(path)) {
        BitmapDrawable drawable = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeStream(input));
        this.mainHandler.post(() -> {
          this.drawables.put(path, drawable);
          target.onThumbnailLoaded(drawable);
        });
      } catch (IOException e) {
        e.printStackTrace();
      }
    });
    return null;
  }
}
