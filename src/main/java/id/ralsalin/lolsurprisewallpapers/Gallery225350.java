/*
 * Shows a grid of bundled gallery photos as square thumbnails and lets the user open a photo, set
 * it as wallpaper, or share it from a long-press menu. onCreate sizes the grid columns and builds
 * PhotoAdapter, whose view holders send taps to openPhotoDetail and add menu items whose item id
 * is the photo position. Choosing wallpaper first checks write-storage permission, storing the
 * position in pendingPosition so the permission result can resume the request. setWallpaper then
 * either writes the asset straight to WallpaperManager or copies it to public Pictures storage,
 * registers it with MediaStore and offers an attach-data chooser. The wallpaperPending flag links
 * direct wallpaper writes to WallpaperChangeReceiver, which is registered in onCreate and
 * unregistered in onDestroy.
 */
package id.ralsalin.lolsurprisewallpapers;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery225350 extends AndromoActivity implements PhotoClickHandler {
  protected RecyclerView.LayoutManager layoutManager;
  /**
   * Request code for the storage permission, set to 2 before asking;
   * WriteStoragePermissionListener reads it so its request reaches onRequestPermissionsResult with
   * the same code.
   */
  int permissionRequestCode;
  /**
   * Photo position waiting for the permission result; onRequestPermissionsResult passes it to
   * setWallpaper once access is granted.
   */
  private int pendingPosition;
  /**
   * -1 means not yet loaded, in which case onCreate reads it from SelectionStore.
   */
  int selectedIndex = -1;
  private int unusedIndex = -1;
  /**
   * True from the moment this activity writes a wallpaper directly until the receiver reports the
   * change or the write fails, so only those changes produce the success toast.
   */
  private boolean wallpaperPending = false;
  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
  /**
   * Static so the nested view holder can read both flags when it builds the context menu;
   * wallpaper options are on unless WallpaperSupport reports them disabled.
   */
  private static boolean showWallpaperOptions = !WallpaperSupport.isDisabled();
  private static boolean showShareOptions = true;
  private int columnWidth = 0;
  private int columnCount = 0;
  /**
   * 1 selects a grid in onCreate; 0 or any other value gives a single-column list.
   */
  private int layoutType = 1;
  protected RecyclerView recyclerView;
  PhotoAdapter adapter;
  /**
   * One helper shared by every instance of this activity and consulted by shouldShowInterstitial.
   */
  private static AndromoActivity.InterstitialHelper sharedHelper = new AndromoActivity.InterstitialHelper();

  private Uri buildWallpaperUri(int index, boolean isWallpaper) {
    String assetPath = this.getPhotoPath(index);
    if(assetPath != "") {
      Uri assetUri = Uri.parse(assetPath);
      if(assetUri != null) {
        String assetFileName = assetUri.getLastPathSegment();
        int fileExtensionIndex = assetFileName.lastIndexOf(".");
        String assetFileExtension = assetFileName.substring(fileExtensionIndex);
        String saveFileName;
        String saveFileExtension;
        if(isWallpaper) {
          if(assetFileName != null && !"".equals(assetFileName)) {
            fileExtensionIndex = assetFileName.lastIndexOf(".");
            saveFileExtension = assetFileName.substring(fileExtensionIndex);
          } else {
            saveFileExtension = ".jpg";
          }

          saveFileName = "wallpaper";
        } else {
          if(assetFileName == null || "".equals(assetFileName)) {
            assetFileName = "image";
            saveFileExtension = ".jpg";
          } else {
            saveFileName = assetFileName;
            saveFileExtension = assetFileExtension;
          }

          saveFileName = assetFileName;
        }

        File pictureFolder;
        // Froyo and newer have an API for the public Pictures directory; older releases build the
        // same path under external storage by hand.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
          pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "LOL Surprise Wallpapers");
        } else {
          pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "LOL Surprise Wallpapers");
        }

        if(!pictureFolder.exists()) {
          pictureFolder.mkdirs();
        }

        File saveFile = null;
        String saveUrl = pictureFolder.getAbsolutePath();
        if(saveUrl != null) {
          // uniqueFileUrl picks a name not yet used, so earlier saves are never overwritten.
          saveUrl = uniqueFileUrl(saveUrl, saveFileName, saveFileExtension);
        }

        Uri returnUri;
        if(saveUrl != null) {
          returnUri = Uri.parse(saveUrl);
          if(returnUri != null) {
            saveFile = new File(returnUri.getPath());
          }
        } else {
          returnUri = null;
        }

        if(saveFile != null) {
          try {
            // openFd gives a descriptor for the asset, which copyAssetToFile streams into the new
            // file.
            copyAssetToFile(this.getResources().getAssets().openFd(assetPath), saveFile);
            Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", returnUri);
            this.sendBroadcast(mediaScanIntent);
          } catch (IOException e) {
            e.printStackTrace();
            // A partial file is removed, so no media row or chooser is offered for it.
            saveFile.delete();
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }

        // After a failed copy the URI is still returned, but its file no longer exists.
        return returnUri;
      }
    }

    return null;
  }

  /**
   * Returns the MediaStore content URI for a file path: an existing row whose data column equals
   * the absolute path is reused, giving for example .../images/media/42 for id 42; if there is
   * none and the file is on disk, a new row is inserted; otherwise null. The cursor is closed
   * whenever one was opened.
   */
  private static Uri findOrInsertMediaUri(Context context, File outputFile) {
    String fileName = outputFile.getAbsolutePath();
    ContentResolver contentResolver = context.getContentResolver();
    Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{fileName}, null);
    Uri outputUri;
    if(cursor != null && cursor.moveToFirst()) {
      int mediaId = cursor.getInt(cursor.getColumnIndex("_id"));
      outputUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
    } else if(outputFile.exists()) {
      ContentValues mediaValues = new ContentValues();
      mediaValues.put("_data", fileName);
      outputUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaValues);
    } else {
      outputUri = null;
    }

    if(cursor != null) {
      cursor.close();
    }

    return outputUri;
  }

  // Appends an increasing counter to the base name until no file of that name exists.
  private static String uniqueFileUrl(String directory, String baseName, String extension) {
    // For example, if wallpaper.jpg and wallpaper1.jpg exist in the directory, the loop tries
    // wallpaper1 and then wallpaper2 and returns the URL ending in wallpaper2.jpg.
    String fileName = baseName + extension;
    File existingFile = new File(directory, fileName);
    int suffix = 0;
    for(; existingFile.exists(); existingFile = new File(directory, fileName)) {
      suffix++;
      fileName = baseName + suffix + extension;
    }

    return "file://" + directory + File.separator + fileName;
  }

  /**
   * Copies the asset in 8 KB chunks; errors are printed and rethrown so the caller can delete the
   * partial file and tell the user. Both streams are closed in finally, input first.
   */
  private static void copyAssetToFile(AssetFileDescriptor fileDescriptor, File outputFile) throws IOException {
    InputStream input = null;
    OutputStream os = null;

    try {
      byte[] buffer = new byte[8192];
      input = new BufferedInputStream(fileDescriptor.createInputStream());
      os = new BufferedOutputStream(new FileOutputStream(outputFile));

      int len;
      while((len = input.read(buffer)) != -1) {
        os.write(buffer, 0, len);
      }
    } catch (IOException e) {
      e.printStackTrace();
      throw e;
    } finally {
      try {
        if(input != null) {
          input.close();
        }

        if(os != null) {
          os.close();
        }
      } catch (IOException closeError) {
        closeError.printStackTrace();
        throw closeError;
      }

    }

  }

  /**
   * Maps a grid position to an asset path by prefixing the gallery folder to the entry in the
   * full-size photo array; an empty entry yields "". The position comes from the thumbnail array
   * used by PhotoAdapter, so entries at the same position in both arrays must refer to the same
   * photo.
   */
  private String getPhotoPath(int index) {
    String photoPath = "";
    String[] photoArray = this.getResources().getStringArray(R.array.Gallery225350_photo_files);
    if(photoArray[index] != "") {
      photoPath = "Gallery225350/gallery_1065608_914360_225350/" + photoArray[index];
    }

    return photoPath;
  }

  /**
   * When wallpaper options are on, Gingerbread and newer, or a forced chooser, go through
   * attachAsWallpaper; older systems stream the asset straight to WallpaperManager.
   */
  private void setWallpaper(int index) {
    if(showWallpaperOptions) {
      if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isChooserForced()) {
        this.attachAsWallpaper(index);
      } else {
        String photoPath = this.getPhotoPath(index);
        if(photoPath != "") {
          try {
            // Set before the write, so a change broadcast arriving during or right after setStream
            // finds the flag and shows the success toast.
            this.wallpaperPending = true;
            InputStream wallpaperStream = this.getResources().getAssets().open(photoPath);
            WallpaperManager.getInstance(this).setStream(wallpaperStream);
            wallpaperStream.close();
          } catch (IOException e) {
            // Cleared on failure so a later unrelated change shows no success toast.
            this.wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
          }
        }
      }

    }
  }

  /**
   * Saves a public copy of the photo, finds or creates its MediaStore row, and starts a chooser
   * for apps that accept an image through the attach-data action. If the copy failed its file is
   * gone, no media URI is found and nothing is started.
   */
  private void attachAsWallpaper(int index) {
    if(showWallpaperOptions) {
      String photoPath = this.getPhotoPath(index);
      if(photoPath != "") {
        // showWallpaperOptions is true inside this branch, so the copy is always saved under the
        // "wallpaper" name.
        Uri wallpaperUri = this.buildWallpaperUri(index, showWallpaperOptions);
        File wallpaperFile = new File(wallpaperUri.getPath());
        Uri mediaUri = findOrInsertMediaUri(this, wallpaperFile);
        if(mediaUri != null) {
          Intent attachIntent = new Intent("android.intent.action.ATTACH_DATA");
          attachIntent.setDataAndType(mediaUri, "image/*");
          attachIntent.putExtra("mimeType", "image/*");
          // The chosen app can open the media URI.
          attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
          Intent chooserIntent = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
          chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

          try {
            this.startActivity(chooserIntent);
          } catch (ActivityNotFoundException notFound) {
            // When no app handles the chooser, a custom setter from WallpaperCompat is tried
            // first.
            if(WallpaperCompat.hasCustomSetter()) {
              WallpaperCompat.openCustomSetter(this);
            } else {
              // No app can handle the chooser, so set the wallpaper directly.
              try {
                if(photoPath != "") {
                  try {
                    // Same flag handling as the direct path in setWallpaper.
                    this.wallpaperPending = true;
                    InputStream wallpaperStream = this.getResources().getAssets().open(photoPath);
                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                    wallpaperStream.close();
                  } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                  }
                }
              } catch (NullPointerException ignored) {
              }
            }
          }
        }
      }

    }
  }

  /**
   * Opens the detail activity for the tapped position, loading its class by name and passing the
   * index as "index_position". CLEAR_TOP closes activities above an existing instance rather than
   * stacking a new one; if the class cannot be found the tap does nothing.
   */
  @Override
  public final void openPhotoDetail(int itemIndex) {
    try {
      Class detailClass = Class.forName("id.ralsalin.lolsurprisewallpapers.Gallery225350_Content");
      Intent detail = new Intent(this, detailClass);
      detail.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      detail.putExtra("index_position", itemIndex);
      ActivityLauncher.launch(this, detail);
    } catch (ClassNotFoundException ignored) {
    }

  }

  // Confirms a wallpaper change that this activity started.
  final class WallpaperChangeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
      // Changes made by other apps leave the flag false and are ignored; clearing it limits each
      // request to one toast.
      if(Gallery225350.this.wallpaperPending) {
        Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
        Gallery225350.this.wallpaperPending = false;
      }

    }
  }

  @Override
  protected final boolean isAdsEnabled() {
    return false;
  }

  @Override
  public final String[] getActivityClasses() {
    return this.getResources().getStringArray(R.array.activity_000_classes);
  }

  @Override
  protected final String getActivityName() {
    return "Photo Index";
  }

  @Override
  protected final String getActivityTitle() {
    return this.getString(R.string.Gallery225350_activity_title);
  }

  @Override
  protected final boolean shouldShowInterstitial() {
    return sharedHelper.shouldShow(this, "none");
  }

  @Override
  protected final void setLayout() {
    this.setContentView(R.layout.photo_index_main);
  }

  @Override
  public final void loadAds() {
    super.loadAds();
    LinearLayout contentAdContainer = this.findViewById(R.id.contentAdLayout);
    ContentAdHelper.loadContentAd(this, contentAdContainer);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Handles the long-press menu built by PhotoViewHolder: the group id picks the action (1
   * wallpaper, 3 share) and the item id is the photo position. An item id of -1, the adapter's
   * no-position value, and unknown groups go to the superclass.
   */
  @Override
  public boolean onContextItemSelected(MenuItem menuItem) {
    int itemId = menuItem.getItemId();
    if(itemId == -1) {
      return super.onContextItemSelected(menuItem);
    } else {
      switch(menuItem.getGroupId()) {
      case 1:
        if(showWallpaperOptions) {
          this.permissionRequestCode = 2;
          this.pendingPosition = itemId;
          // If write access is held the wallpaper is set at once; if a rationale should be shown,
          // a dialog explains and its OK button requests access; otherwise access is requested
          // directly. Both requests use code 2, handled in onRequestPermissionsResult.
          if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            this.setWallpaper(this.pendingPosition);
          } else if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            String permissionMessage = this.getString(R.string.file_save_permission_request);
            WriteStoragePermissionListener permissionListener = new WriteStoragePermissionListener(this);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(permissionMessage);
            builder.setPositiveButton(android.R.string.ok, permissionListener);
            builder.setNegativeButton(android.R.string.cancel, permissionListener);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
          } else {
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
          }
        }
      // Group 1 continues into this case and stops at its break, so both groups return true.
      case 2:
        break;
      case 3:
        if(showShareOptions) {
          Intent shareIntent = null;
          if(showShareOptions) {
            shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("image/jpeg");
            String sharePath = this.getPhotoPath(itemId);
            if(sharePath != "") {
              // The stream URI is the app's FileAssetProvider authority followed by the asset
              // path; no file is written for sharing.
              shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://id.ralsalin.lolsurprisewallpapers.provider.FileAssetProvider/" + sharePath));
              shareIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            } else {
              shareIntent = null;
            }
          }

          if(shareIntent != null) {
            this.startActivity(shareIntent);
          }
        }
        break;
      default:
        return super.onContextItemSelected(menuItem);
      }

      return true;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registering here pairs with unregisterReceiver in onDestroy, covering the whole life of the
    // activity.
    IntentFilter changeFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
    this.registerReceiver(this.wallpaperReceiver, changeFilter);
    if(this.selectedIndex == -1) {
      this.selectedIndex = SelectionStore.getSelectedIndex(this);
    }

    this.setupActivity();
    this.recyclerView = this.findViewById(R.id.recycler);
    if(this.recyclerView != null) {
      Display display = ((WindowManager)this.getSystemService("window")).getDefaultDisplay();
      // Column width starts at a third of the shorter screen side, then the count is rounded up to
      // fill the width and the width is shared out evenly. On 1080x1920: min(360, 640) = 360,
      // 1080/360 = 3 exactly, width stays 360. On 1920x1080: 360 again, 1920/360 = 5 with a
      // remainder, so 6 columns of 1920/6 = 320.
      this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
      this.columnCount = display.getWidth() / this.columnWidth;
      if(this.columnCount < (double)display.getWidth() / this.columnWidth) {
        ++this.columnCount;
      }

      this.columnWidth = display.getWidth() / this.columnCount;
      this.recyclerView.setHasFixedSize(true);
      switch(this.layoutType) {
      case 0:
        this.layoutManager = new LinearLayoutManager(this);
        break;
      case 1:
        this.layoutManager = new GridLayoutManager(this, this.columnCount);
        break;
      default:
        this.layoutManager = new LinearLayoutManager(this);
      }

      this.recyclerView.setLayoutManager(this.layoutManager);
      // The adapter receives the final column width so each thumbnail becomes a square of that
      // size.
      this.adapter = new PhotoAdapter(this, this.columnWidth, this);
      if(this.layoutType == 1) {
        // The spacing decoration is added only for the grid layout.
        GridSpacingItemDecoration itemDecoration = new GridSpacingItemDecoration(this, 4.0F);
        this.recyclerView.addItemDecoration(itemDecoration);
      }

      this.recyclerView.setAdapter(this.adapter);
    }

    LinearLayout contentAdContainer = this.findViewById(R.id.contentAdLayout);
    ContentAdHelper.loadContentAd(this, contentAdContainer);
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.unregisterReceiver(this.wallpaperReceiver);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Only request code 2 is handled here; a denial leaves the wallpaper unset without a message,
    // and other codes go to the superclass.
    if(requestCode == 2) {
      if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        this.setWallpaper(this.pendingPosition);
      }

    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Supplies one grid cell per entry of the thumbnail file array and loads each thumbnail from
   * assets through ThumbnailCache.
   */
  public static final class PhotoAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private ThumbnailCache thumbnailCache = null;
    private int columnWidth;
    private PhotoClickHandler clickListener;
    Resources resources;
    int indexArrayRes;
    String[] fileNames;

    public PhotoAdapter(Context context, int columnWidth, PhotoClickHandler clickListener) {
      this.indexArrayRes = R.array.Gallery225350_photo_index_files;
      this.inflater = LayoutInflater.from(context);
      this.thumbnailCache = ThumbnailCache.getInstance(context);
      this.resources = context.getResources();
      this.fileNames = this.resources.getStringArray(this.indexArrayRes);
      this.columnWidth = columnWidth;
      this.clickListener = clickListener;
    }

    @Override
    public final int getItemCount() {
      return this.fileNames.length;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      PhotoAdapter.PhotoViewHolder h = (PhotoAdapter.PhotoViewHolder)holder;
      if(h != null && h.thumbnail != null) {
        String assetPath = "Gallery225350/gallery_1065608_914360_225350/" + this.fileNames[position];
        ThumbnailTarget thumbnailTarget = new ThumbnailTarget(h.thumbnail, assetPath);
        // The view is tagged with the asset path before loading; when the cache returns a drawable
        // at once it is shown immediately and the tag cleared, otherwise thumbnailTarget receives
        // the view and path.
        h.thumbnail.setTag(assetPath);
        BitmapDrawable wrapper = this.thumbnailCache.loadThumbnail(assetPath, thumbnailTarget);
        if(wrapper != null) {
          h.thumbnail.setImageDrawable(wrapper);
          h.thumbnail.setTag(null);
        }
      }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
      PhotoAdapter.PhotoViewHolder holder = new PhotoAdapter.PhotoViewHolder(view, this.columnWidth, this.clickListener);
      return holder;
    }

    /**
     * Holds one grid cell; taps open the photo detail, and a long-press menu is attached only when
     * wallpaper or share options are on.
     */
    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
      ImageView thumbnail;
      private PhotoClickHandler clickListener;

      public PhotoViewHolder(View view, int columnWidth, PhotoClickHandler clickListener) {
        super(view);
        this.thumbnail = null;
        this.clickListener = clickListener;
        view.setOnClickListener(this);
        if(Gallery225350.showWallpaperOptions || Gallery225350.showShareOptions) {
          view.setOnCreateContextMenuListener(this);
        }

        this.thumbnail = view.findViewById(R.id.thumbnail);
        if(this.thumbnail != null) {
          // Square thumbnail sized to the column width computed in onCreate.
          this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
        }

      }

      @Override
      public final void onClick(View v) {
        if(this.clickListener != null) {
          // The position is read at click time, so it follows the adapter's current order.
          int itemIndex = this.getAdapterPosition();
          this.clickListener.openPhotoDetail(itemIndex);
        }

      }

      @Override
      public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        int photoIndex = this.getAdapterPosition();
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(Gallery225350.showWallpaperOptions) {
          // Group ids 1 and 3 match the cases in onContextItemSelected, and the item id carries
          // the photo position.
          menu.add(1, photoIndex, 0, R.string.photo_context_menu_wallpaper);
        }

        if(Gallery225350.showShareOptions) {
          menu.add(3, photoIndex, 0, R.string.photo_context_menu_share);
        }

      }
    }
  }
}
