package com.obmebex.gdx.jade;

public class JadeGameInfoHelper {

    /**
     * Get information about the game.
     */
    public static JadeGameInfo captureGameInfo(JadeGame game) {
        JadeGameInfo info = new JadeGameInfo();

        info.setGameClassName(game.getClass().getName());
        info.setAssetInfo(game.getScene().getAssetInfos());
        info.setContentPanel(game.getWorld().getMainLayer());

        return info;
    }

    /**
     * Create (or retrieve) game from the JadeGameInfo. 
     * This is ensured that the returned game instance is only initialized once.
     */
    public static JadeGame restoreGame(JadeGameInfo info) {
        return restoreGame(info, false);
    }
    
    /**
     * Create (or retrieve) game from the JadeGameInfo. 
     * This is ensured that the returned game instance is only initialized once.
     * 
     * @param overrideContentPanel Whether to override the content panel in game world/scene with the info.
     */
    @SuppressWarnings({ "rawtypes" })
    public static JadeGame restoreGame(JadeGameInfo info, boolean overrideContentPanel) {
        JadeGame game = JadeGameLoader.loadGame(info.getGameClassName());
        // A game that has already started is returned as is, so create and the asset merge never
        // run twice on it.
        if (game.isStarted()) {
            return game;
        }

        game.create();

        // Only a non-empty asset list from the info is merged into the scene's own list; a null or
        // empty one keeps the scene's list untouched.
        if (info.getAssetInfo() != null && info.getAssetInfo().length > 0) {
            // 合并场景原有的AssetInfo与info中的AssetInfo
            JadeAssetInfo[] assetInfo = JadeAssetInfoLoader.mergeAssetInfos(game.getScene().getAssetInfos(),
                    info.getAssetInfo());
            game.getScene().setAssetInfos(assetInfo);
        }

        // World and scene both get the same panel so they stay in step.
        if (overrideContentPanel) {
            game.getWorld().setEntities(info.getContentPanel());
            game.getScene().applyAssets(info.getContentPanel());
        }

        return game;
    }
}
