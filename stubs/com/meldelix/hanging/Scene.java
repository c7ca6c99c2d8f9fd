package com.meldelix.hanging;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 2D engine's scene: the root entity, with the touch areas and the scene touch
 * listener. Touches go to the touch areas first, in the order they were registered; the area that
 * takes a down event gets the moves and the up that follow. Events no area takes go to the
 * listener.
 */
public class Scene extends Actor {
    private final List<TouchArea> touchAreas = new ArrayList<TouchArea>();
    private SceneEventListener sceneEventListener;
    private TouchArea boundArea;

    public Scene() {
        super(0, 0);
    }

    public void registerTouchArea(TouchArea area) {
        touchAreas.add(area);
    }

    public void setSceneEventListener(SceneEventListener listener) {
        this.sceneEventListener = listener;
    }

    /** Called by the engine on every frame, after the update: runs the draw pass. */
    protected void onManagedUpdate(SurfaceContext context, SceneCamera camera) {
        draw(context, camera);
    }

    public boolean onSceneTouch(TouchEvent event) {
        if (boundArea != null && !event.isActionDown()) {
            TouchArea area = boundArea;
            if (event.isActionUp() || event.getAction() == TouchEvent.ACTION_CANCEL) {
                boundArea = null;
            }
            if (dispatch(area, event)) {
                return true;
            }
        } else {
            for (TouchArea area : new ArrayList<TouchArea>(touchAreas)) {
                if (area.contains(event.getX(), event.getY()) && dispatch(area, event)) {
                    if (event.isActionDown()) {
                        boundArea = area;
                    }
                    return true;
                }
            }
        }
        return sceneEventListener != null && sceneEventListener.onSceneEvent(this, event);
    }

    private static boolean dispatch(TouchArea area, TouchEvent event) {
        float localX = event.getX();
        float localY = event.getY();
        if (area instanceof Actor) {
            float[] local = ((Actor) area).toLocalCoords(event.getX(), event.getY());
            localX = local[0];
            localY = local[1];
        }
        return area.onAreaTouched(event, localX, localY);
    }

    /** Called by the engine with the seconds since the last frame. */
    final void step(float secondsElapsed, SurfaceContext context, SceneCamera camera) {
        onUpdate(secondsElapsed);
        onManagedUpdate(context, camera);
    }
}
