/*
 * Entity that draws the outline of a libGDX Polygon.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Polygon;

public class PolygonEntity extends ShapeEntity<Polygon> {

    public Polygon polygon;

    public PolygonEntity(Polygon shape) {
        super(shape);
        this.polygon = shape;
        // ShapeRenderer draws a polygon only as lines
        this.shapeType = ShapeRenderer.ShapeType.Line;
    }

    @Override
    public void drawShape(ShapeRenderer shapeRenderer) { 
        // The transformed vertices apply the Polygon's own position, origin, rotation and scale,
        // not the entity's.
        shapeRenderer.polygon(polygon.getTransformedVertices());
    }

}
