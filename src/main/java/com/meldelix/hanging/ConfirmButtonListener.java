/*
 * Button handler that forwards any click to the rack's confirm and ignores the click coordinates.
 */
package com.meldelix.hanging;

class ConfirmButtonListener implements ButtonListener {

	// Captures
	final TileRack4 rack;
    
    ConfirmButtonListener(TileRack4 rack) {
        this.rack = rack;
    }

	@Override
	public void onClick(Button param1, float param2, float param3) {
		rack.confirm();
	}

}
