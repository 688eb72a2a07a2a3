package id.ralsalin.lolsurprisewallpapers;

// Receives a tap on the photo at a grid position.
public interface PhotoClickHandler {
  void openPhotoDetail(int itemIndex);
}
