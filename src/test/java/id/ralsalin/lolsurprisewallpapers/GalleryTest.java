/*
 * Robolectric tests of the gallery screen. Static helpers start the activity and drain the main
 * looper, reach grid cells and their thumbnails, long-press a cell to get its context menu dialog,
 * pick a menu item, and read or decode assets for comparison. Images are compared by the single
 * pixel at (1,1) of each decoded bitmap. The tests cover grid layout, tap navigation, share
 * intents and the asset provider, and WallpaperTest reuses these helpers.
 */
package id.ralsalin.lolsurprisewallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
  /**
   * Asset folder holding both thumbnails and full photos; every asset path in the tests starts
   * with it.
   */
  static final String FOLDER = "Gallery225350/gallery_1065608_914360_225350/";

  /**
   * Runs the full create-start-resume cycle, then idles the main looper so work posted during
   * startup runs before any assertion.
   */
  static Gallery225350 start() {
    Gallery225350 activity = Robolectric.buildActivity(Gallery225350.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  /**
   * cell indexes the RecyclerView's currently attached child views.
   */
  static View cell(Gallery225350 activity, int cell) {
    return ((RecyclerView) activity.findViewById(R.id.recycler)).getChildAt(cell);
  }

  static ImageView thumbnail(Gallery225350 activity, int cell) {
    return cell(activity, cell).findViewById(R.id.thumbnail);
  }

  // Long-presses a cell; the context menu shows as a dialog listing its items.
  static AlertDialog longPress(Gallery225350 activity, int cell) {
    // performLongClick returns false when no listener handled the press, which fails the test at
    // once.
    assertTrue(cell(activity, cell).performLongClick());
    shadowOf(Looper.getMainLooper()).idle();
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  static void choose(AlertDialog menu, int item) {
    ListView list = menu.getListView();
    // Taps the row at position item; the idle then lets the chosen action's posted work run.
    list.performItemClick(null, item, list.getItemIdAtPosition(item));
    shadowOf(Looper.getMainLooper()).idle();
  }

  static byte[] asset(String path) throws IOException {
    return read(RuntimeEnvironment.getApplication().getAssets().open(path));
  }

  static byte[] read(InputStream input) throws IOException {
    // try-with-resources closes the caller's stream once all bytes are read.
    try (InputStream in = input) {
      return in.readAllBytes();
    }
  }

  /**
   * The pixel at (1,1) serves as a fingerprint, compared with the same pixel of a shown drawable.
   */
  static int color(String path) throws IOException {
    return BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open(path)).getPixel(1, 1);
  }

  static int color(ImageView view) {
    // Casts the drawable to BitmapDrawable, the type the thumbnail cache and the detail screen
    // set.
    return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
  }

  /**
   * 360dp at xxhdpi, 3 px per dp, makes the screen 1080 px wide.
   */
  @Test
  @Config(qualifiers = "w360dp-h640dp-xxhdpi")
  public void startShowsTitledGridOfOwnThumbnailsInThreeColumns() throws Exception {
    Gallery225350 activity = start();
    Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
    assertEquals(Gallery225350.class.getName(), launch.getComponent().getClassName());
    assertEquals(activity.getString(R.string.Gallery225350_activity_title), activity.getSupportActionBar().getTitle());
    RecyclerView recycler = activity.findViewById(R.id.recycler);
    // Three columns across 1080 px.
    assertEquals(3, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    assertEquals(3, recycler.getChildCount());
    // Thumbnails are decoded off the main thread, then posted to it.
    for(int tries = 0; tries < 200 && thumbnail(activity, 2).getDrawable() == null; tries++) {
      // Waits up to 200 × 10 ms for the last cell's thumbnail; each idle delivers any decode
      // already posted.
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    // photo_index_files names the thumbnails, whereas photo_files names the full photos.
    String[] thumbnails = activity.getResources().getStringArray(R.array.Gallery225350_photo_index_files);
    for(int cell = 0; cell < 3; cell++) {
      // 360 px = 1080 px / 3 columns.
      assertEquals(360, thumbnail(activity, cell).getLayoutParams().width);
      // Each cell must show the thumbnail at its own position, not another one.
      assertEquals(color(FOLDER + thumbnails[cell]), color(thumbnail(activity, cell)));
    }
    // A gap between cell 0's right edge and cell 1's left edge shows the item decoration's
    // offsets.
    assertTrue("cells stand apart", recycler.getChildAt(1).getLeft() > recycler.getChildAt(0).getRight());
  }

  /**
   * 640dp at xxhdpi is 1920 px wide.
   */
  @Test
  @Config(qualifiers = "w640dp-h360dp-xxhdpi")
  public void wideScreenRoundsColumnsUp() {
    Gallery225350 activity = start();
    RecyclerView recycler = activity.findViewById(R.id.recycler);
    assertEquals(6, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
    // 1920 px / 6 columns = 320 px per cell.
    assertEquals(320, thumbnail(activity, 0).getLayoutParams().width);
  }

  @Test
  public void activityClassesNameTheGalleryScreens() {
    assertArrayEquals(new String[]{"id.ralsalin.lolsurprisewallpapers.Gallery225350", "id.ralsalin.lolsurprisewallpapers.Gallery225350_Content"}, start().getActivityClasses());
  }

  @Test
  public void longPressOffersWallpaperAndShareForThatCell() {
    Gallery225350 activity = start();
    // Long-presses the third cell, position 2.
    AlertDialog menu = longPress(activity, 2);
    assertEquals(activity.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle());
    MenuItem wallpaper = (MenuItem) menu.getListView().getAdapter().getItem(0);
    MenuItem share = (MenuItem) menu.getListView().getAdapter().getItem(1);
    assertEquals(activity.getString(R.string.photo_context_menu_wallpaper), wallpaper.getTitle());
    // Both items have item id 2 and differ only by group: 1 for wallpaper, 3 for share.
    assertEquals(1, wallpaper.getGroupId());
    assertEquals(2, wallpaper.getItemId());
    assertEquals(activity.getString(R.string.photo_context_menu_share), share.getTitle());
    assertEquals(3, share.getGroupId());
    assertEquals(2, share.getItemId());
  }

  @Test
  public void tapOpensDetailOfThatPhoto() throws Exception {
    Gallery225350 activity = start();
    // Taps the second cell, position 1.
    assertTrue(cell(activity, 1).performClick());
    Intent detail = shadowOf(activity).getNextStartedActivity();
    assertEquals(Gallery225350_Content.class.getName(), detail.getComponent().getClassName());
    // The default of -1 makes a missing extra fail the check.
    assertEquals(1, detail.getIntExtra("index_position", -1));
    assertTrue((detail.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

    // Starts the detail screen with the very intent the tap produced.
    Gallery225350_Content content = Robolectric.buildActivity(Gallery225350_Content.class, detail).setup().get();
    assertEquals(activity.getString(R.string.Gallery225350_activity_title), content.getSupportActionBar().getTitle());
    // The detail screen's only view is the ImageView set as content, the first child of
    // android.R.id.content.
    ImageView photo = (ImageView) ((ViewGroup) content.findViewById(android.R.id.content)).getChildAt(0);
    // Position 1 resolves to photo_2.jpg.
    assertEquals(color(FOLDER + "photo_2.jpg"), color(photo));
  }

  @Test
  public void shareSendsPhotoThatProviderServes() throws Exception {
    Gallery225350 activity = start();
    // Picks share, the second menu item, for the cell at position 1.
    choose(longPress(activity, 1), 1);
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(activity.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertEquals("image/jpeg", send.getType());
    Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
    // The URI is the provider authority followed by the asset path, which FileAssetProvider opens
    // after dropping the leading slash.
    assertEquals("content://id.ralsalin.lolsurprisewallpapers.provider.FileAssetProvider/" + FOLDER + "photo_2.jpg", stream.toString());
    // The bytes read through the resolver must equal the raw asset.
    assertArrayEquals(asset(FOLDER + "photo_2.jpg"), read(activity.getContentResolver().openInputStream(stream)));
    assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
  }

  @Test(expected = FileNotFoundException.class)
  public void providerRefusesMissingAsset() throws Exception {
    // Opening an absent asset must raise FileNotFoundException from the provider's catch.
    start().getContentResolver().openInputStream(Uri.parse("content://id.ralsalin.lolsurprisewallpapers.provider.FileAssetProvider/" + FOLDER + "none.jpg"));
  }
}
