/*
 * Turns one asset entry into a positioned entity in the world. X and Y are either literal strings
 * or "file/index" references into a text table. The resolved strings can carry a layer prefix and
 * an alignment suffix, which are parsed into a number, a layer and an alignment. The entry's Type
 * then picks the entity class, using assets looked up by the entry's Name. The entity is added to
 * the layer named by the prefix and is named after the entry. The method returns null for audio,
 * empty coordinates, missing assets, a "bg" image, or a type that matches no branch.
 */
package com.obmebex.gdx.jade;

import app.plugin.ServiceLocator;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.obmebex.gdx.animation.FrameAnimation;
import com.obmebex.gdx.animation.FrameAnimationEntity;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.animation.SpineAsset;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.LevelListEntity;
import com.obmebex.gdx.entity.ParticleEffectEntity;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.text.FontConfig;
import com.obmebex.gdx.text.TextAttributes;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.widget.ButtonEntity;

/** Entity 工厂类 */
public class JadeEntityFactory {

    /**
     * Entities given LAYER_NONE are built, named and returned, but are not added to any world
     * layer.
     */
    final static int LAYER_BACK = 0;
    final static int LAYER_MIDDLE = 1;
    final static int LAYER_FRONT = 2;
    final static int LAYER_NONE = 3;

    /**
     * Type, X and Y must be non-null. A coordinate that does not parse as a number throws
     * NumberFormatException out of this method.
     */
    public static Entity createEntity(JadeAsset asset, JadeWorld world, JadeAssetInfo assetInfo) {
        Entity entity = null;

        if (assetInfo.Type.equals("MUSIC") || assetInfo.Type.equals("SOUND")) {
            return null;
        }

        if (assetInfo.X.equals("") || assetInfo.Y.equals("")) {
            return null;
        }

        String iConfigX = assetInfo.X;

        // Example: X "pos.txt/3" has arguments applied, is split into a file and an index, and the
        // file is loaded from the package directory. Tabs and CRLF line ends both act as cell
        // separators, and index 3 picks the fourth cell. A bare "\n" is not split on. A path with
        // a subfolder gives more than two parts and resolves to "", and so does an index past the
        // end; a negative index throws.
        if (assetInfo.X.contains("/")) {
            String resolveArgs = AssetPathResolver.applyArguments(assetInfo.X, asset.getGame()
                    .getArgs());

            String[] pXText = resolveArgs.split("/");
            if (pXText.length == 2) {
                String[] textArray = asset.loadText(asset.getPackageDir() + "/" + pXText[0])
                        .replace("\t", ",").replace("\r\n", ",").split(",");
                int fileLineNumber = Integer.parseInt(pXText[1]);
                if (fileLineNumber < textArray.length) {
                    iConfigX = textArray[fileLineNumber];
                } else {
                    iConfigX = "";
                }
            } else {
                iConfigX = "";
            }
        }


        String iConfigY = assetInfo.Y;

        if (assetInfo.Y.contains("/")) {
            String pathValue = AssetPathResolver.applyArguments(assetInfo.Y, asset.getGame()
                    .getArgs());

            String[] pYText = pathValue.split("/");
            if (pYText.length == 2) {
                String realFileText = asset.loadText(asset.getPackageDir() + "/" + pYText[0]).replace("\t", ",")
                        .replace("\r\n", ",");
                String[] textArray = realFileText.split(",");

                int fileLineNumber = Integer.parseInt(pYText[1]);

                if (fileLineNumber < textArray.length) {
                    iConfigY = realFileText.split(",")[fileLineNumber];
                } else {
                    iConfigY = "";
                }
            } else {
                iConfigY = "";
            }
        }


        // This tests the unresolved fields, so an empty value produced by a table lookup reaches
        // Float.parseFloat below, which throws NumberFormatException.
        if (assetInfo.X.equals("") || assetInfo.Y.equals("")) {
            return null;
        }

        float posX;
        float posY;
        int alignX;
        int alignY;
        int layer;

        // 解析层级前缀
        if (iConfigX.startsWith("!") || iConfigX.startsWith("c")) {
            iConfigX = iConfigX.substring(1);
            layer = LAYER_NONE;
        } else if (iConfigX.startsWith("%") || iConfigX.startsWith("s")) {
            iConfigX = iConfigX.substring(1);
            layer = LAYER_FRONT;
        } else if (iConfigX.startsWith("+") || iConfigX.startsWith("t")) {
            iConfigX = iConfigX.substring(1);
            layer = LAYER_MIDDLE;
        } else {
            layer = LAYER_BACK;
        }

        // 解析层级前缀, Y 的前缀优先
        if (iConfigY.startsWith("!") || iConfigY.startsWith("c")) {
            iConfigY = iConfigY.substring(1);
            layer = LAYER_NONE;
        } else if (iConfigY.startsWith("s")) {
            iConfigY = iConfigY.substring(1);
            layer = LAYER_FRONT;
        } else if (iConfigY.startsWith("t")) {
            iConfigY = iConfigY.substring(1);
            layer = LAYER_MIDDLE;
        }

        // 解析对齐后缀, 原字符串保留后缀供 TEXT 使用
        if (iConfigX.endsWith("c")) {
            posX = Float.parseFloat(iConfigX.substring(0, iConfigX.length() - 1));
            alignX = 1;
        } else if (iConfigX.endsWith("r")) {
            posX = Float.parseFloat(iConfigX.substring(0, iConfigX.length() - 1));
            alignX = 2;
        } else {
            posX = Float.parseFloat(iConfigX);
            alignX = 0;
        }

        // 解析对齐后缀, 原字符串保留后缀供 TEXT 使用
        if (iConfigY.endsWith("c")) {
            posY = Float.parseFloat(iConfigY.substring(0, iConfigY.length() - 1));
            alignY = 1;
        } else if (iConfigY.endsWith("b")) {
            posY = Float.parseFloat(iConfigY.substring(0, iConfigY.length() - 1));
            alignY = 2;
        } else {
            posY = Float.parseFloat(iConfigY);
            alignY = 0;
        }

        if (assetInfo.Type.equals("IMAGE")) {
            TextureRegion region = asset.getTextureRegion((assetInfo.Name));

            if (region != null) {
                // An image named "bg" in any case becomes the world background and yields no
                // entity.
                if (!assetInfo.Name.toLowerCase().equals("bg")) {
                    float x = JadeEntityFactory.alignedX(posX, alignX, region);
                    float y = JadeEntityFactory.alignedY(posY, alignY, region);

                    entity = new SpriteEntity(x, y, region);
                } else {
                    entity = null;
                    world.setBackground(region);
                }
            }
        } else if (assetInfo.Type.equals("BUTTON")) {
            Animation animation = asset.getAnimation(assetInfo.Name);

            if (animation != null && ((TextureRegion[]) animation.getKeyFrames()).length > 0) {
                float x = JadeEntityFactory.alignedX(posX, alignX, ((TextureRegion[]) animation.getKeyFrames())[0]);
                float y = JadeEntityFactory.alignedY(posY, alignY, ((TextureRegion[]) animation.getKeyFrames())[0]);

                // A single-frame animation passes the same region twice; with two or more frames
                // only frames 0 and 1 are used.
                if (((TextureRegion[]) animation.getKeyFrames()).length == 1) {
                    entity = new ButtonEntity(x, y, ((TextureRegion[]) animation.getKeyFrames())[0],
                            ((TextureRegion[]) animation.getKeyFrames())[0]);
                } else {
                    entity = new ButtonEntity(x, y, ((TextureRegion[]) animation.getKeyFrames())[0],
                            ((TextureRegion[]) animation.getKeyFrames())[1]);
                }
            }
        } else if (assetInfo.Type.equals("LIST")) {
            Animation animation = asset.getAnimation(assetInfo.Name);

            if (animation != null && ((TextureRegion[]) animation.getKeyFrames()).length > 0) {
                float x = JadeEntityFactory.alignedX(posX, alignX, ((TextureRegion[]) animation.getKeyFrames())[0]);
                float y = JadeEntityFactory.alignedY(posY, alignY, ((TextureRegion[]) animation.getKeyFrames())[0]);

                entity = new LevelListEntity(x, y, (TextureRegion[]) animation.getKeyFrames());
            }
        } else if (assetInfo.Type.equals("ANIMATION")) {
            FrameAnimation animation = asset.getAnimation(assetInfo.Name);

            if (animation != null && animation.getKeyFrames().length > 0) {
                float x = JadeEntityFactory.alignedX(posX, alignX,
                        (animation.getKeyFrames())[0]);
                float y = JadeEntityFactory.alignedY(posY, alignY,
                        (animation.getKeyFrames())[0]);

                entity = new FrameAnimationEntity(x, y, animation);
            }
        } else if (assetInfo.Type.equals("EFFECT")) {
            ParticleEffect effect = asset.getParticleEffect(assetInfo.Name);

            // Effects use the raw position with no alignment, and the highest z-order.
            if (effect != null) {
                entity = new ParticleEffectEntity(posX, posY, effect);
                entity.setZOrder(Integer.MAX_VALUE);
            }
        } else {
            if (assetInfo.Type.equals("SPINE")) {
                SpineAsset spineAsset = asset.getSpine((assetInfo.Name));

                if (spineAsset != null) {
                    // Spine entities also use the raw, unaligned position.
                    entity = new SpineAnimationEntity(posX, posY, spineAsset);
                }
            } else if (assetInfo.Type.equals("TEXT")) {
                try {
                    // The entry's Path is loaded as TextAttributes, and the font path fills both
                    // FontConfig arguments. An "r" or "b" suffix was parsed off above but does not
                    // affect text placement.
                    TextAttributes attributes = ServiceLocator.serializer.load(TextAttributes.class,
                            assetInfo.Path);

                    TextEntity textEntity = new TextEntity(attributes.text, attributes.size,
                            attributes.color, new FontConfig(attributes.font,
                            attributes.font));
                    if (iConfigX.endsWith("c")) {
                        textEntity.setCenterX(posX);
                    } else {
                        textEntity.setX(posX);
                    }

                    if (iConfigY.endsWith("c")) {
                        textEntity.setCenterY(posY);
                    } else {
                        textEntity.setY(posY);
                    }

                    entity = textEntity;
                } catch (final Exception ex) {
                    TextEntity textEntity = new TextEntity(asset.getValue(assetInfo.Name),
                            asset.getDefaultFontConfig());

                    textEntity.setPosition(posX, posY);

                    entity = textEntity;
                }
            } else if (assetInfo.Type.equals("POSITION")) {
                // Marks a point by name with an invisible entity.
                PlaceholderEntity placeholderEntity = new PlaceholderEntity(posX, posY);

                placeholderEntity.setVisibility(Entity.INVISIBLE);

                entity = placeholderEntity;
            }
        }

        if (entity != null) {
            if (layer == LAYER_BACK) {
                world.addToBackLayer(entity);
            } else if (layer == LAYER_MIDDLE) {
                world.addToMiddleLayer(entity);
            } else if (layer == LAYER_FRONT) {
                world.addToFrontLayer(entity);
            }
        }

        // 传入 Name
        if (entity != null) {
            entity.setName(assetInfo.Name);
        }

        return entity;
    }

    /**
     * Alignment 2 subtracts the full width and alignment 1 subtracts half. getRegionWidth is an
     * int, so the half is rounded down: x 100 with width 65, centered, gives 100 - 32 = 68.
     */
    private static float alignedX(float x, int alignment, TextureRegion region) {
        float result = x;

        if (alignment == 2) {
            result = x - region.getRegionWidth();
        } else if (alignment == 1) {
            result = x - region.getRegionWidth() / 2;
        }

        return result;
    }

    /**
     * Alignment 2 subtracts the full height and alignment 1 subtracts half, with the same integer
     * halving as alignedX.
     */
    private static float alignedY(float y, int alignment, TextureRegion region) {
        float result = y;

        if (alignment == 2) {
            result = y - region.getRegionHeight();
        } else if (alignment == 1) {
            result = y - region.getRegionHeight() / 2;
        }

        return result;
    }
}
