/*
 * Handles the storage rationale dialog shown by Gallery225350: only the positive button requests
 * write-storage access, reusing the activity's permissionRequestCode so onRequestPermissionsResult
 * resumes the pending wallpaper.
 */
package id.ralsalin.lolsurprisewallpapers;

import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class WriteStoragePermissionListener implements DialogInterface.OnClickListener {
  final Gallery225350 activity;

  WriteStoragePermissionListener(Gallery225350 activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int selection) {
    if(selection == DialogInterface.BUTTON_POSITIVE) {
      ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, this.activity.permissionRequestCode);
    }

  }
}
