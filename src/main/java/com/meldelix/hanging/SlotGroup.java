package com.meldelix.hanging;

/**
 * A SlotGroup maintains a collection of LetterTiles by index.
 */
public abstract class SlotGroup extends MainThreadQueueScene {

    protected LetterTile[] slots;

    private boolean interactive = true;

    protected abstract int getSlotCount();

    public abstract void onLetterSelected(LetterTile selected);

    public abstract int getColumns();

    protected abstract void layoutSlot(int index);

    private int currentIndex = -1;

    public int getCurrentIndex() {
        return currentIndex;
    }

    protected void setCurrentIndex(int newIndex) {
        currentIndex = newIndex;
    }

    public SlotGroup(float x, float y, TextureRegion tile, Renderer renderer) {
        super(x, y, tile, renderer);
    }

    public void registerTouchAreas(Scene scene) {
        // slots must be assigned before this call. Tiles are registered with the scene before the
        // group itself, so they are asked first.
        for (LetterTile slot : slots) {
            scene.registerTouchArea(slot);
        }

        scene.registerTouchArea(this);
    }

    /**
     * Lays every slot out at its place again, undoing any drag.
     */
    public void refresh() {
        for (int index = 0; index < getSlotCount(); index++) {
            layoutSlot(index);
        }
    }

    /**
     * A dropped tile goes back to its slot's place; the touch handler then moves its letter.
     */
    public void onTileDropped(LetterTile tile) {
        int index = indexOf(tile);
        if (index >= 0) {
            layoutSlot(index);
        }
    }

    @Override
    public boolean onAreaTouched(TouchEvent event, float worldX, float worldY) {
        // Consumes every touch, whatever the interactive flag says.
        return true;
    }

    protected int indexOf(LetterTile letterTile) {
        for (int index = 0; index < slots.length; index++) {
            if (letterTile == slots[index])
                return index;
        }

        // Matching is by identity. An unknown tile gives -1, which selectLetter passes straight to
        // setCurrentIndex.
        return -1;
    }

    // ******* Interaction ***********

    public void selectLetter(LetterTile pendingLetter) {
        setCurrentIndex(indexOf(pendingLetter));
    }

    protected void disableInteraction() {
        interactive = false;
    }

    protected void enableInteraction() {
        interactive = true;
    }

    protected boolean isInteractive() {
        return interactive;
    }
}
