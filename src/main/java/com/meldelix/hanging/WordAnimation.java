/*
 * Sprite that draws as its base class does and then calls restoreState on the surface context
 * after every draw.
 */
package com.meldelix.hanging;

class WordAnimation extends Sprite {
  final GameScreen screen;

  WordAnimation(final GameScreen screen, final float x, final float y, final float width,
                final float height, final TextureRegion textureRegion,
                final Renderer renderer) {
    super(x, y, width, height, textureRegion, renderer);
    this.screen = screen;
  }

  @Override
  protected void onDraw(final SurfaceContext context, final SceneCamera camera) {
    super.onDraw(context, camera);
    context.restoreState();
  }
}
