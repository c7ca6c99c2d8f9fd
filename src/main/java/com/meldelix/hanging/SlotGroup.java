package com.meldelix.hanging;

/**
 * A SlotGroup maintains a collection of LetterTiles by index.
 */
public abstract class SlotGroup extends MainThreadQueueScene {

    protected LetterTile[] slots;

    private boolean interactive = true;

    protected abstract int getSlotCount();

    public abstract void onLetterSelected(LetterTile selected);

    public abstract int getCurrentIndex();

    protected abstract void setCurrentIndex(int newIndex);

    public SlotGroup(float x, float y, TextureRegion tile, Renderer renderer) {
        super(x, y, tile, renderer);
    }

    public void addSprites(Scene scene) {
        // slots must be assigned before this call. Tiles are added to the scene before the group
        // itself.
        for (LetterTile slot : slots) {
            scene.addChild(slot);
        }

        scene.addChild(this);
    }

    @Override
    public boolean onTouch(TouchEvent event, float worldX, float worldY) {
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
