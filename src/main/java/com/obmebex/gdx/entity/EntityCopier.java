/*
 * Copies chosen geometric and display attributes from an Entity onto another Entity or onto a
 * libGDX Sprite, where integer codes pick the attributes. When no codes are given, each overload
 * copies position, size, rotation, scale and alpha. Otherwise each code is applied in the order
 * passed, so a later code overwrites any field an earlier one set. Compound codes (position,
 * center, size, bounds) set several fields in one call. The text variant runs the Entity copy
 * first and then copies the text-specific fields.
 */
package com.obmebex.gdx.entity;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.obmebex.gdx.text.TextEntity;

public class EntityCopier {

    /**
     * Single-field codes use 1 to 9, center coordinates use 11 and 12, and compound codes use 21
     * to 24. Every value is a case label in the same switch statements, so each one must stay
     * distinct.
     */
    public static final int ATTR_X = 1;
    public static final int ATTR_Y = 2;
    public static final int ATTR_WIDTH = 3;
    public static final int ATTR_HEIGHT = 4;
    public static final int ATTR_ROTATION = 5;
    public static final int ATTR_SCALE = 6;
    public static final int ATTR_ALPHA = 7;
    public static final int ATTR_VISIBILITY = 8;
    public static final int ATTR_Z_INDEX = 9;

    /**
     * 中心点X坐标
     */
    public static final int ATTR_CENTER_X = 11;

    /**
     * 中心点Y坐标
     */
    public static final int ATTR_CENTER_Y = 12;

    /**
     * 坐标属性
     */
    public static final int ATTR_POSITION = 21;

    /**
     * 中心点属性
     */
    public static final int ATTR_CENTER = 22;

    /**
     * 尺寸属性
     */
    public static final int ATTR_SIZE = 23;

    /**
     * 边界属性
     */
    public static final int ATTR_BOUNDS = 24;

    /**
     * Codes are read left to right. A code with no matching case is ignored, and a repeated code
     * simply copies the same field again. A null array throws NullPointerException at
     * attributes.length.
     */
    public static void copyAttributes(Entity from, Entity to, int... attributes) {
        if (attributes.length == 0) {
            // Default set for a call with no codes. Visibility and Z order are not part of it:
            // copyAttributes(a, b) copies a's x, y, width, height, rotation, scale and alpha, and
            // leaves b's visibility and Z order as they were.
            to.setPosition(from.getX(), from.getY());
            to.setSize(from.getWidth(), from.getHeight());
            to.setRotation(from.getRotation());
            to.setScale(from.getScale());
            to.setAlpha(from.getAlpha());
        } else {
            for (int i = 0; i < attributes.length; i++) {
                int attribute = attributes[i];
                switch (attribute) {
                    case ATTR_X:
                        to.setX(from.getX());
                        break;
                    case ATTR_Y:
                        to.setY(from.getY());
                        break;
                    case ATTR_WIDTH:
                        to.setWidth(from.getWidth());
                        break;
                    case ATTR_HEIGHT:
                        to.setHeight(from.getHeight());
                        break;
                    case ATTR_ROTATION:
                        to.setRotation(from.getRotation());
                        break;
                    case ATTR_SCALE:
                        to.setScale(from.getScale());
                        break;
                    case ATTR_ALPHA:
                        to.setAlpha(from.getAlpha());
                        break;
                    case ATTR_VISIBILITY:
                        to.setVisibility(from.getVisibility());
                        break;
                    case ATTR_Z_INDEX:
                        to.setZOrder(from.getZOrder());
                        break;
                    // Center codes go through the entities' own center accessors, so the result
                    // depends on the target's size at that moment. Putting ATTR_SIZE before
                    // ATTR_CENTER_X centers the target using its new width.
                    case ATTR_CENTER_X:
                        to.setCenterX(from.getCenterX());
                        break;
                    case ATTR_CENTER_Y:
                        to.setCenterY(from.getCenterY());
                        break;
                    // Uses the Entity's own getPosition/setPosition pair. The Sprite overload
                    // passes X and Y separately instead.
                    case ATTR_POSITION:
                        to.setPosition(from.getPosition());
                        break;
                    case ATTR_CENTER:
                        to.setCenter(from.getCenter());
                        break;
                    case ATTR_SIZE:
                        to.setSize(from.getWidth(), from.getHeight());
                        break;
                    case ATTR_BOUNDS:
                        to.setBounds(from.getX(), from.getY(), from.getWidth(), from.getHeight());
                        break;

                }
            }
        }
    }

    /**
     * Same codes, mapped onto Sprite setters. ATTR_VISIBILITY and ATTR_Z_INDEX have no case here,
     * so passing them changes nothing on the sprite.
     */
    public static void copyAttributes(Entity from, Sprite to, int... attributes) {
        if (attributes.length == 0) {
            to.setPosition(from.getX(), from.getY());
            to.setSize(from.getWidth(), from.getHeight());
            to.setRotation(from.getRotation());
            to.setScale(from.getScale());
            to.setAlpha(from.getAlpha());
        } else {
            for (int i = 0; i < attributes.length; i++) {
                int attribute = attributes[i];
                switch (attribute) {
                    case ATTR_X:
                        to.setX(from.getX());
                        break;
                    case ATTR_Y:
                        to.setY(from.getY());
                        break;

                    case ATTR_WIDTH:
                        // The width is changed through setSize, passing the sprite's current
                        // height back so that only the width changes. The height case does the
                        // mirror image.
                        to.setSize(from.getWidth(), to.getHeight());
                        break;
                    case ATTR_HEIGHT:
                        to.setSize(to.getWidth(), from.getHeight());
                        break;
                    case ATTR_ROTATION:
                        to.setRotation(from.getRotation());
                        break;
                    case ATTR_SCALE:
                        to.setScale(from.getScale());
                        break;
                    case ATTR_ALPHA:
                        to.setAlpha(from.getAlpha());
                        break;
                    case ATTR_CENTER_X:
                        // Sprite.setCenterX places the sprite's left edge half its current width
                        // left of the given X. Example: a sprite 40 wide and a center X of 100
                        // gives x = 80. Apply ATTR_WIDTH or ATTR_SIZE first if the center should
                        // use the copied width.
                        to.setCenterX(from.getCenterX());
                        break;
                    case ATTR_CENTER_Y:
                        to.setCenterY(from.getCenterY());
                        break;
                    case ATTR_POSITION:
                        // Both X and Y come from the entity.
                        to.setPosition(from.getX(), from.getY());
                        break;
                    case ATTR_CENTER:
                        to.setCenter(from.getCenterX(), from.getCenterY());
                        break;
                    case ATTR_SIZE:
                        to.setSize(from.getWidth(), from.getHeight());
                        break;
                    case ATTR_BOUNDS:
                        to.setBounds(from.getX(), from.getY(), from.getWidth(), from.getHeight());
                        break;

                }
            }
        }
    }

    /**
     * The codes only filter the Entity-level attributes. Text, color and size are copied on every
     * call, whatever codes are passed. The casts pick the Entity-to-Entity overload.
     */
    public static void copyTextAttributes(TextEntity from, TextEntity to, int... attributes) {
        copyAttributes((Entity) from, (Entity) to, attributes);
        to.setText(from.getText());
        to.setColor(from.getColor());
        to.setSize(from.getSize());
    }
}
