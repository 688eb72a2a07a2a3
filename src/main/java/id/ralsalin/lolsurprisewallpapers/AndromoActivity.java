package id.ralsalin.lolsurprisewallpapers;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens: a screen gives its layout, title and ad settings, and setupActivity
 * applies them. This build has no ad network, so loadAds and InterstitialHelper are stand-ins that
 * show no banner and never an interstitial.
 */
public abstract class AndromoActivity extends AppCompatActivity {
  protected abstract boolean isAdsEnabled();

  public abstract String[] getActivityClasses();

  protected abstract String getActivityName();

  protected abstract String getActivityTitle();

  protected abstract boolean shouldShowInterstitial();

  protected abstract void setLayout();

  // Stand-in: no ad network in this build, so there is no banner to load.
  public void loadAds() {
  }

  protected void setupActivity() {
    this.setLayout();
    this.setTitle(this.getActivityTitle());
    if(this.isAdsEnabled()) {
      this.loadAds();
    }
  }

  // Stand-in: no ad network in this build, so an interstitial is never due.
  public static class InterstitialHelper {
    public boolean shouldShow(Activity activity, String placement) {
      return false;
    }
  }
}
