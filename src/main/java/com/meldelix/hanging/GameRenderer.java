package com.meldelix.hanging;

import android.content.Context;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public abstract class GameRenderer extends ExpandableRowView
{
  protected GameEngine scene;
  protected RenderSurfaceView renderSurface;
  private final Set<String> loadedPaths = new HashSet<String>();

  public GameRenderer(Context context)
  {
    super(context);
  }
  
  @Override
  protected GameDelegate getDelegate()
  {
    return (GameDelegate) super.getDelegate();
  }
  
  public void setRenderSurface(RenderSurfaceView nv)
  {
    renderSurface = nv;
  }
  
  protected abstract EngineOptions getEngineOptions();

  protected GameEngine initScene(final EngineOptions engineOptions)
  {
    // The manager getters below dereference scene, so initScene must run before them.
    scene = createScene(engineOptions);
    
    return scene;
  }

  protected abstract GameEngine createScene(final EngineOptions engineOptions);

  public abstract void setResourcesCallback(ResourcesCallback pOnCreateResourcesCallback);

  public abstract void setSceneCallback(SceneCreatedCallback pOnCreateSceneCallback);

  public abstract void populateScene(Scene pScene, GameCreatedCallback3 pOnPopulateSceneCallback);
  
  /**
   * Before initScene has run, scene is null and this throws.
   */
  public TextureManager getTextureManager()
  {
    return scene.getTextureManager();
  }
  
  public FontManager getFontManager()
  {
    return scene.getFontManager();
  }
  
  public ShaderManager getShaderProgramManager()
  {
    return scene.getShaderProgramManager();
  }
  
  public SoundManager2 getSoundManager()
  {
    return scene.getSoundManager();
  }
  
  public MusicManager getMusicManager()
  {
    return scene.getMusicManager();
  }

  protected abstract int getRenderSurfaceViewId();

  /**
   * Create a texture. A texture from the asset pack is used when one is available; otherwise the
   * texture factory creates it from the app's assets.
   *
   * @param textureFactory Factory used to create the texture when there is no asset pack texture.
   * @param directFilePath Path in the asset pack to load.
   * @param pixelFormat Value passed to the texture factory.
   * @param skipLookup When true, skips the asset pack lookup.
   * @return Loaded texture, or null when it could not be created.
   */
  protected LoadedTexture loadTexture(TextureFactory textureFactory, String directFilePath, String pixelFormat, boolean skipLookup)
  {
    return loadTextureWithFallback(textureFactory, null, directFilePath, pixelFormat, skipLookup);
  }

  /**
   * Create a texture. A texture from the asset pack is used when one is available; otherwise the
   * texture factory creates it from the app's assets.
   * 
   * @param textureFactory Factory used to create the texture when there is no asset pack texture.
   * @param fallbackDirectory Prefix tried in the asset pack when the direct path is not found.
   * @param directFilePath Path in the asset pack to load.
   * @param pixelFormat Value passed to the texture factory.
   * @param skipLookup When true, skips the asset pack lookup.
   * @return Loaded texture, or null when it could not be created.
   */
  protected LoadedTexture loadTextureWithFallback(TextureFactory textureFactory, String fallbackDirectory, String directFilePath, String pixelFormat,
      boolean skipLookup)
  {
    Texture texture = null;

    try
    {
      // Lookup order: the direct path in the asset pack, then fallbackDirectory plus the path,
      // then the texture factory.
      if (directFilePath != null && !skipLookup)
      {
        InputStream stream = ServiceLocator.getAssetStore().openStream(directFilePath);
        TextureLoader assetTextureFactory = new TextureLoader();
        if (stream != null)
        {
          // A direct hit is resolved against the files directory. A fallback hit is resolved in
          // the assets under fallbackDirectory.
          texture = assetTextureFactory.loadFromContext(getTextureManager(), getContext(), stream);
          texture.load();
          loadedPaths.add(directFilePath);
          // false marks a texture that came from the asset pack lookup.
          return new LoadedTexture(texture, false);
        }
        else if ((stream = ServiceLocator.getAssetStore().openStream(fallbackDirectory + directFilePath)) != null)
        {
          // The path was built by plain concatenation. For example, "hd/" plus "board.png" gives
          // "hd/board.png". A null fallbackDirectory, as passed by loadTexture, gives
          // "nullboard.png".
          texture = assetTextureFactory.loadFromAssets(getTextureManager(), getContext().getAssets(), fallbackDirectory, stream);
          texture.load();
          loadedPaths.add(directFilePath);
          return new LoadedTexture(texture, false);
        }
      }
    }
    catch (TextureLoadException ade)
    {
      // allow if the direct path has no file
    }
    
    // Reached when lookup is skipped, nothing was found, or the asset pack load threw
    // TextureLoadException.
    try
    {
      texture = textureFactory.createTexture(getContext().getAssets(), pixelFormat);
      texture.load();
    }
    catch (TextureLoadException mode)
    {
      // the texture could not be created
      return null;
    }
    
    // true marks a texture built by the factory from the app's assets.
    return new LoadedTexture(texture, true);
  }

}
