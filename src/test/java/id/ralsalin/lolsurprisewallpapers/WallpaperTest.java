/*
 * Robolectric tests of the long-press wallpaper action. With the storage permission, the photo is
 * copied under the public Pictures directory, a media scan is broadcast, a media row is inserted
 * or reused, and a set-as chooser is offered for that row's content URI. Other tests cover
 * requesting the permission, the rationale dialog, and the case with no chooser target, where the
 * wallpaper is written directly and a change is toasted once.
 */
package id.ralsalin.lolsurprisewallpapers;

import static id.ralsalin.lolsurprisewallpapers.GalleryTest.FOLDER;
import static id.ralsalin.lolsurprisewallpapers.GalleryTest.asset;
import static id.ralsalin.lolsurprisewallpapers.GalleryTest.choose;
import static id.ralsalin.lolsurprisewallpapers.GalleryTest.color;
import static id.ralsalin.lolsurprisewallpapers.GalleryTest.longPress;
import static id.ralsalin.lolsurprisewallpapers.GalleryTest.read;
import static id.ralsalin.lolsurprisewallpapers.GalleryTest.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
  /**
   * The permission the save path checks and requests.
   */
  static final String PERMISSION = "android.permission.WRITE_EXTERNAL_STORAGE";

  /**
   * Expected place of a saved copy under the public Pictures directory.
   */
  static File saved(String fileName) {
    return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "LOL Surprise Wallpapers/" + fileName);
  }

  static void grant() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
  }

  // Checks that the photo was saved under the name given and offered with the media URI given.
  static void assertOffered(Gallery225350 activity, String fileName, String mediaUri) throws Exception {
    File saved = saved(fileName);
    assertArrayEquals(asset(FOLDER + "photo_2.jpg"), read(new FileInputStream(saved)));
    // reduce keeps the last matching broadcast, so the newest scan must name the saved file.
    Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
        .filter(i -> "android.intent.action.MEDIA_SCANNER_SCAN_FILE".equals(i.getAction())).reduce((a, b) -> b).get();
    assertEquals(saved.getPath(), scan.getData().getPath());
    // Takes the chooser the save started.
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(activity.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    assertEquals("image/*", attach.getType());
    assertEquals(mediaUri, attach.getData().toString());
  }

  @Test
  public void grantedSavesPhotoAndOffersItInSetAsChooser() throws Exception {
    grant();
    Gallery225350 activity = start();
    choose(longPress(activity, 1), 0);
    // Without a cursor set, the first insert into the shadow resolver yields row 1, so the offered
    // URI ends in /1.
    assertOffered(activity, "wallpaper.jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
    // The inserted row's _data column must hold the saved file's absolute path.
    assertEquals(saved("wallpaper.jpg").getAbsolutePath(),
        shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString("_data"));

    // A second save takes the next free name; a media row that already names it is reused.
    shadowOf(activity.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
      @Override public boolean moveToFirst() { return true; }
      // Every column lookup returns index 0, which is enough for reading one id.
      @Override public int getColumnIndex(String column) { return 0; }
      // Row id 9 stands for the existing media entry, so the reused URI ends in /9.
      @Override public int getInt(int column) { return 9; }
      @Override public void close() { }
    });
    choose(longPress(activity, 1), 0);
    // wallpaper.jpg exists from the first save, so the next free name is wallpaper1.jpg.
    assertOffered(activity, "wallpaper1.jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/9");
  }

  @Test
  public void withoutPermissionItIsRequestedAndAGrantSaves() throws Exception {
    Gallery225350 activity = start();
    choose(longPress(activity, 1), 0);
    // 2 is the request code the activity uses for this permission.
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    // Nothing is written before the permission is granted.
    assertFalse(saved("wallpaper.jpg").exists());
    // Clears earlier starts so the null check below sees only starts caused by the result.
    shadowOf(activity).clearNextStartedActivities();

    // An empty result, as from a cancelled request, must start nothing.
    activity.onRequestPermissionsResult(2, new String[0], new int[0]);
    assertNull(shadowOf(activity).getNextStartedActivity());
    grant();
    // Grant result 0 is PackageManager.PERMISSION_GRANTED; with the same request code the photo is
    // now saved and offered.
    activity.onRequestPermissionsResult(2, new String[]{PERMISSION}, new int[]{0});
    assertOffered(activity, "wallpaper.jpg", MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
  }

  @Test
  public void rationaleDialogRequestsOnlyOnPositiveButton() {
    Gallery225350 activity = start();
    // Makes the activity show its rationale dialog before asking.
    shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
    choose(longPress(activity, 0), 0);
    android.support.v7.app.AlertDialog rationale = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(rationale.isShowing());
    assertEquals(activity.getString(R.string.file_save_permission_request),
        ((android.widget.TextView) rationale.findViewById(android.R.id.message)).getText().toString());
    // The negative button closes the dialog without requesting the permission.
    rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertNull(shadowOf(activity).getLastRequestedPermission());

    // Second attempt: only the positive button issues the request, with code 2.
    choose(longPress(activity, 0), 0);
    ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
  }

  @Test
  public void withNoChooserTargetWallpaperIsWrittenAndItsChangeToasted() throws Exception {
    grant();
    Gallery225350 activity = start();
    // checkActivities makes startActivity throw when no activity resolves the intent, leaving the
    // chooser with no target.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    choose(longPress(activity, 1), 0);
    WallpaperManager wallpaperManager = WallpaperManager.getInstance(activity);
    // The system wallpaper bitmap must be the chosen photo, compared at pixel (1,1).
    assertEquals(color(FOLDER + "photo_2.jpg"), shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(1, 1));
    // No toast yet: it comes from the change broadcast, not from the write.
    assertEquals(0, ShadowToast.shownToastCount());

    // Sends two change broadcasts, yet exactly one toast is expected.
    for(int change = 0; change < 2; change++) {
      activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
  }
}
