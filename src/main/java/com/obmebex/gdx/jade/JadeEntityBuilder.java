/*
 * Creates named entities and, for each sprite, button, Spine or text entity, appends an asset
 * record whose type string is one that AssetPathResolver.resolveAssetPath branches on. The records
 * accumulate in one list for the builder's lifetime and are never cleared, so toGameInfo should
 * come after every entity is created; placeholders and table layouts add no record.
 * createTableLayout arranges existing entities into rows and sets margins on them.
 */
package com.obmebex.gdx.jade;

import app.drawable.text.FreeTypeTextDrawable;
import com.badlogic.gdx.graphics.Color;
import com.obmebex.gdx.animation.SpineAnimationEntity;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityGroup;
import com.obmebex.gdx.entity.PlaceholderEntity;
import com.obmebex.gdx.entity.SpriteEntity;
import com.obmebex.gdx.text.BitmapFontCache;
import com.obmebex.gdx.text.TextAttributes;
import com.obmebex.gdx.text.TextEntity;
import com.obmebex.gdx.widget.ButtonEntity;
import com.obmebex.gdx.widget.TableLayout;
import com.obmebex.gdx.widget.TableRow;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class JadeEntityBuilder {

    /**
     * Grows with each create call; duplicate names are kept as separate records.
     */
    protected List<JadeAssetInfo> assets = new ArrayList<JadeAssetInfo>();

    public ButtonEntity createButton(String name, String imagePath) {
        assets.add(new JadeAssetInfo(name, "BUTTON", imagePath));

        ButtonEntity button = new ButtonEntity();
        button.setName(name);
        return button;
    }

    public SpineAnimationEntity createSpine(String name, String spinePath) {
        assets.add(new JadeAssetInfo(name, "SPINE", spinePath));

        SpineAnimationEntity spine = new SpineAnimationEntity();
        spine.setName(name);
        return spine;
    }

    public SpriteEntity createSprite(String name, String imagePath) {
        assets.add(new JadeAssetInfo(name, "IMAGE", imagePath));

        SpriteEntity sprite = new SpriteEntity();
        sprite.setName(name);
        return sprite;
    }

    public TextEntity createText(String name, String content, int size, Color color, String font) {
        // The font is recorded as a FONT asset under the entity's name.
        assets.add(new JadeAssetInfo(name, "FONT", font));

        TextEntity text = new TextEntity(new FreeTypeTextDrawable(content, size, color, (BitmapFontCache) null));
        text.setName(name);
        return text;
    }

    public TextEntity createText(String content, int size, Color color, String font) {
        // A random UUID name keeps each unnamed text's asset record distinct.
        return createText(UUID.randomUUID().toString(), content, size, color, font);
    }

    public TextEntity createText(TextAttributes attributes) {
        return createText(UUID.randomUUID().toString(), attributes);
    }

    public TextEntity createText(String name, TextAttributes attributes) {
        return createText(name, attributes.text, attributes.size, new Color(attributes.color), attributes.font);
    }

    public PlaceholderEntity createPlaceholder(String name) {
        PlaceholderEntity placeholder = new PlaceholderEntity();
        placeholder.setName(name);
        return placeholder;
    }

    /**
     * Create a grid of entities and returns them in a TableLayout.
     * 
     * @param vMargin
     *            vertical margin
     * @param hMargin
     *            horizontal margin
     */
    public TableLayout createTableLayout(List<? extends Entity> children, int columns, float vMargin, float hMargin) {
        TableLayout layout = new TableLayout();
        // Example: 7 children in 3 columns give 3 rows, the last holding 7 % 3 = 1; with 6
        // children the remainder is 0, so the last row is full. An empty list gives zero rows and
        // an empty layout.
        int rows = (int) Math.ceil(children.size() / (double) columns);
        int i = 0;
        for (int row = 0; row < rows; row++) {
            TableRow r = new TableRow();
            layout.addChild(r);

            int cols = columns;
            if (row == rows - 1) {
                cols = children.size() % columns;
                if (cols == 0) {
                    cols = columns;
                }
            } else {
                // Only rows before the last get a bottom margin, so no space is left under the
                // grid.
                r.setMarginBottom(vMargin);
            }

            for (int col = 0; col < cols; col++) {
                // Left margins are set on the child entities themselves, in every column but the
                // first, which stays flush.
                if (col != 0) {
                    Entity child = children.get(i);
                    child.setMarginLeft(hMargin);
                }

                r.addChild(children.get(i));
                i++;
            }
        }
        return layout;
    }

    /**
     * Create a grid of entities and returns them in a TableLayout.
     */
    public TableLayout createTableLayout(List<? extends Entity> children, int columns, float vMargin) {
        return createTableLayout(children, columns, vMargin, 0);
    }

    public TableLayout createTableLayout(List<? extends Entity> children, int columns) {
        return createTableLayout(children, columns, 0);
    }

    public JadeGameInfo toGameInfo(EntityGroup contentPage) {
        JadeGameInfo info = new JadeGameInfo();
        // The array is a snapshot of the records collected so far.
        info.setAssetInfo(assets.toArray(new JadeAssetInfo[0]));
        info.setContentPanel(contentPage);
        return info;
    }

}
