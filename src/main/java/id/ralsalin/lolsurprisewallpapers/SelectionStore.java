package id.ralsalin.lolsurprisewallpapers;

import android.content.Context;
import android.preference.PreferenceManager;

// The photo selection kept in the app's preferences.
public final class SelectionStore {
  private SelectionStore() {
  }

  // -1 where no selection is stored.
  public static int getSelectedIndex(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context).getInt("selected_index", -1);
  }
}
