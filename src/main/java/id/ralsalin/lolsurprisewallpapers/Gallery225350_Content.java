/*
 * Shows one full photo. The index_position extra picks a file name from the photo_files string
 * array. That asset, under the gallery folder, is decoded on the main thread into an ImageView
 * built in code, and the ImageView becomes the whole content view.
 */
package id.ralsalin.lolsurprisewallpapers;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

// Detail screen: the full photo at index_position of photo_files.
public class Gallery225350_Content extends AppCompatActivity {
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    this.setTitle(R.string.Gallery225350_activity_title);
    // Falls back to 0, the first photo, when the intent carries no index.
    int index = this.getIntent().getIntExtra("index_position", 0);
    String[] photoArray = this.getResources().getStringArray(R.array.Gallery225350_photo_files);
    ImageView photo = new ImageView(this);
    try (InputStream input = this.getAssets().open("Gallery225350/gallery_1065608_914360_225350/" + photoArray[index])) {
      photo.setImageBitmap(BitmapFactory.decodeStream(input));
    } catch (IOException e) {
      // If the asset fails to open, the screen still shows, with an empty image.
      e.printStackTrace();
    }

    this.setContentView(photo);
  }
}
