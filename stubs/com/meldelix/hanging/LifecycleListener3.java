package com.meldelix.hanging;

/**
 * Stand-in for the 2D engine's game interface: the steps that create a game on the engine.
 */
public interface LifecycleListener3 {
    EngineOptions getEngineOptions();

    GameEngine createScene(EngineOptions engineOptions);

    void setResourcesCallback(ResourcesCallback callback);

    void setSceneCallback(SceneCreatedCallback callback);

    void populateScene(Scene scene, GameCreatedCallback3 callback);

    void reloadResources();

    void markResourcesUnloaded();

    void pauseEngine();

    void createGame(boolean createGame);
}
