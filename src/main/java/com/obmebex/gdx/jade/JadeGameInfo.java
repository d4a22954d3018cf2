/*
 * Holds a game's class name, content panel and asset entries as a mutable bean; each setter stores
 * the given reference, and each getter returns it, or null until it is set.
 */
package com.obmebex.gdx.jade;

import com.obmebex.gdx.entity.EntityGroup;
import com.obmebex.gdx.proguard.Copyable;

public class JadeGameInfo implements Copyable {
    protected EntityGroup contentPanel;
    protected JadeAssetInfo[] assetInfo;
    public String gameClassName;

    public void setGameClassName(String gameClassName) {
        this.gameClassName = gameClassName;
    }

    public EntityGroup getContentPanel() {
        return contentPanel;
    }

    public String getGameClassName() {
        return gameClassName;
    }

    public JadeAssetInfo[] getAssetInfo() {
        return assetInfo;
    }

    public void setAssetInfo(JadeAssetInfo[] assetInfo) {
        this.assetInfo = assetInfo;
    }

    public void setContentPanel(EntityGroup contentPanel) {
        this.contentPanel = contentPanel;
    }

}
