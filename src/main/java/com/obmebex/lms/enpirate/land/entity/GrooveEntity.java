/*
 * A sprite that marks a drop target for one item, drawn from graphicPath + "/word/" + the
 * lower-cased item + ".png"; BallEntity compares this item with a ball's first letter.
 */
package com.obmebex.lms.enpirate.land.entity;

import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.lms.enpirate.land.LandAsset;
import com.obmebex.lms.enpirate.land.LandGame;
import com.obmebex.lms.enpirate.land.LandWorld;

public class GrooveEntity extends SpriteEntity {

    private LandWorld world = LandGame.getInstance().getWorld();
    private LandAsset asset = LandGame.getInstance().getAsset();
    private LandGame game = LandGame.getInstance();
    private String item;

    public GrooveEntity(Vector2 pos) {
        setPosition(pos);
    }

    /**
     * The item keeps its case and only the path is lower-cased; a null item throws here.
     */
    public void setItem(String item) {
        this.item = item;
        String path = asset.graphicPath + "/word/" + item.toLowerCase() + ".png";
        setRegion(asset.loadRegion(path));
    }

    public String getItem() {
        return this.item;
    }

}
