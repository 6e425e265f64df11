/*
 * Gives every grid item the same inset on all four sides, half the wanted gap, so that
 * neighbouring insets add up to the full gap.
 */
package com.fentanex.ghetto.wallpapers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Keeps the given space, in dp, between the items of a grid. */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpace;

	public SpaceItemDecoration(Context context, float spaceDp) {
		// For example, 8 dp at density 2.0 gives 8 * 2 / 2 = 8 px per side, so there are 16 px
		// between two items.
		halfSpace = Math.round(spaceDp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpace, halfSpace, halfSpace, halfSpace);
	}
}
