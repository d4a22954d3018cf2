/*
 * Finds a JadeGame by id. The other lookups take that game and return its item, asset and world,
 * plus its item and asset info arrays.
 */
package app.plugin;

import com.obmebex.gdx.jade.JadeAsset;
import com.obmebex.gdx.jade.JadeAssetInfo;
import com.obmebex.gdx.jade.JadeGame;
import com.obmebex.gdx.jade.JadeItem;
import com.obmebex.gdx.jade.JadeItemInfo;
import com.obmebex.gdx.jade.JadeWorld;

public interface JadeLoader {

    JadeGame findGame(String id);

    JadeItem getItem(JadeGame game);

    JadeAsset getAsset(JadeGame game);

    JadeWorld getWorld(JadeGame game);

    JadeItemInfo[] getItemInfos(JadeGame game);

    JadeAssetInfo[] getAssetInfos(JadeGame game);
}
