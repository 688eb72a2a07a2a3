package id.ralsalin.lolsurprisewallpapers;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

// Stand-in for the ad network's content ads: this build has none, so the container stays empty and hidden.
public final class ContentAdHelper {
  private ContentAdHelper() {
  }

  public static void loadContentAd(Activity activity, LinearLayout container) {
    if(container != null) {
      container.setVisibility(View.GONE);
    }
  }
}
