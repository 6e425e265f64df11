/*
 * Receives the adapter position of a clicked list or grid item.
 */
package com.fentanex.ghetto.wallpapers;

public interface ItemClickListener {

	void onItemClick(int position);
}
