package com.meldelix.hanging;

/**
 * The game's own services: the game manager, its record table, the server calls for lifelines
 * and avatars, the game cache, the sound player and the one starter pack manager.
 */
public class GameApp {

    private static final TileRackTable database = new TileRackTable();
    private static final StarterPackManager starterPackManager = new StarterPackManager();

    private GameApp() {
    }

    /**
     * The game manager HangingApplication installs in ServiceLocator2.
     */
    public static GameManager getInstance() {
        return (GameManager) ServiceLocator2.getGameManager();
    }

    /**
     * The table of per-game rack and guess records; the DataStore opens, creates, upgrades and
     * clears it with its own tables.
     */
    public static TileRackTable getDatabase() {
        return database;
    }

    /**
     * The game service client HangingApplication installs in ServiceLocator2.
     */
    public static PurchaseRequests getServerApi() {
        return (PurchaseRequests) ServiceLocator2.getHangmanApi();
    }

    public static DataStore getGameCache() {
        return ServiceLocator2.getDataStore();
    }

    public static SoundPlayer getDataManager() {
        return SoundPlayer.getInstance3();
    }

    public static StarterPackManager getStarterPackManager() {
        return starterPackManager;
    }
}
