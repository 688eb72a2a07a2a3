package id.ralsalin.lolsurprisewallpapers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

// Half the spacing on each side of a cell, so neighbouring cells stand the whole spacing apart.
public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
  private final int halfSpacing;

  public GridSpacingItemDecoration(Context context, float spacingDp) {
    this.halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
  }

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    outRect.set(this.halfSpacing, this.halfSpacing, this.halfSpacing, this.halfSpacing);
  }
}
