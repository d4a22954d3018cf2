/*
 * Base for entities drawn with a ShapeRenderer instead of the sprite batch and hit-tested through
 * a Shape2D. Subclasses supply drawShape(). draw() finds the screen that owns the batch, opens
 * shape drawing in the chosen fill mode, sets the colour and GL line width, calls drawShape() and
 * closes drawing again. containsPoint() and the alpha accessors act on the shape and the colour.
 */
package com.obmebex.gdx.shape;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Shape2D;
import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.game.GameLauncher;
import com.obmebex.gdx.game.WorldScreen;

public abstract class ShapeEntity<T extends Shape2D> extends Entity {

    /**
     * The shape tested by containsPoint(); the no-argument constructor leaves it null until
     * setShape() is called.
     */
    protected T shape;
    /**
     * Starts as the shared Color.BLACK constant.
     */
    protected Color color = Color.BLACK;
    protected ShapeType shapeType = ShapeType.Filled;
    protected float lineWidth;

    public ShapeEntity() {

    }

    public ShapeEntity(T shape) {
        this.shape = shape;
    }
    
    public Color getColor() {
        return color;
    }
    
    public void setShape(T shape){
    	this.shape = shape;
    }

    @Override
    public void update(float deltaTime) {

    }

    @Override
    public void draw(Batch batch) {
        WorldScreen gameScreen = GameLauncher.getInstance().findScreenByBatch(batch);
        // When no screen owns the batch, nothing is drawn.
        if(gameScreen != null){
        	ShapeRenderer shapeRenderer = gameScreen.beginShapes(shapeType);
        	shapeRenderer.setColor(color);
        	Gdx.gl.glLineWidth(lineWidth);
        	// drawShape() runs between beginShapes() and endShapes(), with the colour and line
        	// width already set.
        	drawShape(shapeRenderer);
        	gameScreen.endShapes();
        }
    }

    @Override
    public boolean containsPoint(float x, float y) {
        return shape.contains(x, y);
    }

    @Override
    public void setAlpha(float alpha) {
        // A new Color is made instead of writing the alpha in place, so setAlpha never alters the
        // shared Color.BLACK default or a colour the caller passed to setColor().
        this.color = new Color(color.r, color.g, color.b, alpha);
    }

    @Override
    public float getAlpha() {
        return color.a;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public T getShape() {
        return shape;
    }

    public void setColor(Color color) {
        // Stores the caller's Color as it is.
        this.color = color;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setShapeType(ShapeType shapeType) {
        this.shapeType = shapeType;
    }

    public ShapeType getShapeType() {
        return shapeType;
    }

    public abstract void drawShape(ShapeRenderer shapeRenderer);
            
}
