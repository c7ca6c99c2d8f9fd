/*
 * Callbacks that TileRack4 fires for tile selection and for its confirm, recall and shuffle
 * buttons.
 */
package com.meldelix.hanging;

public interface RackListener {
	void onTileSelected(int index);
	void onRecall();
	void onShuffle();
	void onConfirm();
}
