/*
 * Button handler that forwards any click to the rack's recall and ignores the click coordinates.
 */
package com.meldelix.hanging;

class RecallButtonListener implements ButtonListener {

	// Captures
	final TileRack4 rack;
    
    RecallButtonListener(TileRack4 rack) {
        this.rack = rack;
    }

	@Override
	public void onClick(Button param1, float param2, float param3) {
		rack.recall();
	}
}
