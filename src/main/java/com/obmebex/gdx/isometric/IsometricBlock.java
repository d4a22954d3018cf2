/*
 * Draws a block in isometric view from three entities. The left and right faces are sheared
 * sprites and the top is drawn flat above them. Each draw scales the faces by the current block
 * size over the original size, which is taken from the left entity. It builds a translate, shear
 * and scale affine for each face, sets it on the batch, draws the entity and then its subclass
 * hook. At the end it restores the batch's prior transform. getScreenBounds reuses one rectangle
 * that covers the top face and the block height, and update passes delta on to all three faces.
 */
package com.obmebex.gdx.isometric;

import com.badlogic.gdx.math.Affine2;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Shape2D;
import com.obmebex.gdx.entity.Entity;

/**
 * 等距投影块
 * 
 */
public class IsometricBlock extends Entity {
    
    /** 上面 */
    protected Entity top;
    
    /** 左边 */
    protected Entity left;
    
    /** 右边 */
    protected Entity right;
    
    /** 初始视图角度 */
    private float angle;
    
    /** 初始块高 */
    private float orgBlockHeight;
    
    /** 初始块宽 */
    private float orgBlockWidth;
    
    /** 显示块高 */
    private float blockHeight;
    
    /** 显示块宽 */
    private float blockWidth;
    
    /**
     * Shear factor for the side faces; for a 30 degree angle it is about 0.577, so y rises 0.577
     * for each unit of x.
     */
    private float angleTanValue;
    
    private Matrix4 transformMatrix = new Matrix4();
    
    private Matrix4 orgTransformMatrix;
    
    private Affine2 translationAffine;
    
    private Affine2 shearAffine;
    
    private Affine2 scaleAffine;
    
    /**
     * Zero at 30 degrees; otherwise it shifts the top face vertically, e.g. 45 degrees with width
     * 64 gives (1 - 0.577) * 64 ≈ 27.1.
     */
    private float angleOffset;
    
    /**
     * The same instance is returned by every getScreenBounds call and overwritten on the next one.
     */
    private Rectangle mPHViewBound = new Rectangle();
    
    /**
     * 构造函数
     * 
     * @param left 左边
     * @param right 右边
     * @param top 上
     * @param angle 角度
     */
    public IsometricBlock(Entity left, Entity right, Entity top, float angle) {
        
        this.left = left;
        this.right = right;
        this.top = top;
        this.angle = angle;
        
        // The left entity must have non-zero width and height, since draw divides by these
        // original sizes.
        this.orgBlockHeight = left.getHeight();
        this.blockHeight = this.orgBlockHeight;
        
        this.orgBlockWidth = left.getWidth();
        this.blockWidth = this.orgBlockWidth;
        
        // Converts degrees to radians before taking the tangent.
        this.angleTanValue = (float) Math.tan(angle * Math.PI / 180);
        
        this.angleOffset = (float) (this.angleTanValue - Math.tan(Math.PI / 6)) * this.orgBlockWidth;

        this.top.setLayoutOrigin(19);
        
        this.translationAffine = new Affine2();
        this.shearAffine = new Affine2();
        this.scaleAffine = new Affine2();
        
    }
    
    /**
     * @return 原始块宽
     */
    public float getOrgBlockWidth() {
        return this.orgBlockWidth;
    }
    
    public Entity getRight() {
        return this.right;
    }
    
    public Entity getTop() {
        return this.top;
    }
    
    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch) {
        
        // Copied so the original values survive the setTransformMatrix calls below and can be
        // restored at the end.
        this.orgTransformMatrix = batch.getTransformMatrix().cpy();
        
        // For example, blockWidth 32 over an original 64 gives 0.5, halving the face width.
        float scaleWidth = (this.blockWidth / this.orgBlockWidth);
        
        float scaleHeight = (this.blockHeight / this.orgBlockHeight);
        
        // Pushed on every draw so all three faces fade with the block.
        this.left.setAlpha(this.getAlpha());
        this.right.setAlpha(this.getAlpha());
        this.top.setAlpha(this.getAlpha());
        
        // 绘制左边矩形
        this.shearAffine.setToShearing(0, this.angleTanValue);
        // Offset left by blockWidth, so after shearing the left face's right edge lands at
        // position.x, raised by blockWidth * tan.
        this.translationAffine.setToTranslation(this.mPosition.x - this.blockWidth, this.mPosition.y - this.blockHeight);
        this.scaleAffine.setToScaling(scaleWidth, scaleHeight);
        // Affine2.mul works in place, so translationAffine becomes translate·shear·scale: points
        // are scaled, then sheared, then moved. Each face calls setToTranslation first to undo
        // this.
        batch.setTransformMatrix(
                this.transformMatrix.set(this.translationAffine.mul(this.shearAffine).mul(this.scaleAffine)));
        this.left.draw(batch);
        this.drawLeftFace(batch);
        
        // 绘制右边矩形
        this.shearAffine.setToShearing(0, -this.angleTanValue);
        // Raised by blockWidth * tan so the right face's left edge meets the left face's right
        // edge at position.x.
        this.translationAffine.setToTranslation(this.mPosition.x, this.mPosition.y - this.blockHeight + this.blockWidth * this.angleTanValue);
        this.scaleAffine.setToScaling(scaleWidth, scaleHeight);
        batch.setTransformMatrix(
                this.transformMatrix.set(this.translationAffine.mul(this.shearAffine).mul(this.scaleAffine)));
        this.right.draw(batch);
        this.drawRightFace(batch);
        
        // 绘制上面矩形
        this.translationAffine.setToTranslation(
                this.mPosition.x - this.top.getWidth() / 2 * scaleWidth,
                this.mPosition.y - this.blockHeight - this.top.getHeight() * scaleWidth / 2 + this.angleOffset);
        // Scaled by the width factor on both axes, so the top keeps its proportions and ignores
        // blockHeight changes.
        this.scaleAffine.setToScaling(scaleWidth, scaleWidth);
        batch.setTransformMatrix(this.transformMatrix.set(this.translationAffine.mul(this.scaleAffine)));
        this.top.draw(batch);
        this.drawTopFace(batch);
        
        // Restores the transform so later drawing in the batch is not sheared or moved.
        batch.setTransformMatrix(this.orgTransformMatrix);
    }
    
    /**
     * 自定义左边
     * 
     * @param batch 绘图
     */
    protected void drawLeftFace(com.badlogic.gdx.graphics.g2d.Batch batch) {
        
    }
    
    /**
     * 自定义右边
     * 
     * @param batch 绘图
     */
    protected void drawRightFace(com.badlogic.gdx.graphics.g2d.Batch batch) {
        
    }
    
    /**
     * 自定义上面
     * 
     * @param batch 绘图
     */
    protected void drawTopFace(com.badlogic.gdx.graphics.g2d.Batch batch) {
        
    }
    
    @Override
    public Shape2D getScreenBounds() {
        float scaleWidth = (this.blockWidth / this.orgBlockWidth);
        
        float scaleHeight = (this.blockHeight / this.orgBlockHeight);
        // Uses the same horizontal centring and vertical offset as the top face in draw. The
        // height spans the block height plus the scaled top height.
        mPHViewBound.set(
                getX() - this.top.getWidth() * scaleWidth / 2,
               getY() - getBlockHeight() - this.top.getHeight() * scaleWidth / 2 + this.angleOffset,
                this.top.getWidth() * scaleWidth,
                getBlockHeight() + this.top.getHeight() * scaleWidth);
        return mPHViewBound;
    }
    
    /**
     * @return 角度
     */
    public float getAngle() {
        return this.angle;
    }
    
    /**
     * @return 获取方块高度
     */
    public float getBlockHeight() {
        return this.blockHeight;
    }
    
    /**
     * 设置方块高度
     * 
     * @param blockHeight 块高
     */
    public void setBlockHeight(float blockHeight) {
        // Takes effect on the next draw and getScreenBounds, with no bounds check.
        this.blockHeight = blockHeight;
    }
    
    /**
     * @return 获取方块宽度
     */
    public float getBlockWidth() {
        return this.blockWidth;
    }
    
    /**
     * 设置方块框度
     * 
     * @param blockWidth 块宽
     */
    public void setBlockWidth(float blockWidth) {
        this.blockWidth = blockWidth;
    }
    
    public Entity getLeft() {
        return this.left;
    }
    
    /**
     * @return 获取方块原始高度
     */
    public float getOrgBlockHeight() {
        return this.orgBlockHeight;
    }

    @Override
    public void update(float delta) {
        // Forwards delta to the three faces only.
        left.update(delta);
        right.update(delta);
        top.update(delta);
    }
    
}
