/*
 * Stacks its children one after another in order of increasing y, each aligned horizontally by its
 * layout gravity. onValidate sizes the group, using either the fixed layout width or the widest
 * child plus margins, and a height equal to the sum of the children's heights plus margins.
 * onPrepare then assigns the positions. Both methods iterate using the inherited currentChild
 * field.
 */
package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.EntityGroup;

/**
 * 垂直布局
 */
public class VerticalLayout extends EntityGroup {

    /**
     * 预加载
     */
    @Override
    public void onPrepare() {
        // 布局算法
        float itemStartX = this.getX();
        float itemStartY = this.getY();
        float currentHeight = 0;
        for (int i = 0; i < this.children.size(); ++i) {
            // 获取实体节点
            currentChild = this.children.get(i);

            // Each child's slot includes its margins: a child 20 high with margins of 5 and 5
            // moves the next child 30 further on.
            currentHeight = currentChild.getHeight() + currentChild.getMarginTop() + currentChild.getMarginBottom();

            // 对齐方式（7 为横向对齐掩码）
            int horizontalGravity = currentChild.getLayoutGravity() & 7;
            switch (horizontalGravity) {
            case 1: // 横向居中
                if (!currentChild.isUpdateLocked()) {
                    // Centres the child on the group's centre, shifted by the difference between
                    // its left and right margins.
                    currentChild.setX(this.getCenterX() - currentChild.getWidth() / 2 + currentChild.getMarginLeft() - currentChild.getMarginRight());
                }
                break;
            case 5: // 右对齐
                if (!currentChild.isUpdateLocked()) {
                    // Puts the child's right edge, less its right margin, at the group's right
                    // edge.
                    currentChild.setX(this.getX() + this.getWidth() - currentChild.getWidth() - currentChild.getMarginRight());
                }
                break;
            default:
                if (!currentChild.isUpdateLocked()) {
                    currentChild.setX(itemStartX + currentChild.getMarginLeft());
                }
            }

            // Update-locked children keep their position but still use their slot, because
            // itemStartY advances regardless.
            if (!currentChild.isUpdateLocked()) {
                currentChild.setY(itemStartY + currentChild.getMarginTop());
            }
            itemStartY += currentHeight;
        }
    }

    /**
     * 预加载之后
     */
    @Override
    public void onValidate() {
        // 重置布局尺寸（-2 表示宽度自适应内容）
        if (this.getLayoutWidth() == -2) {
            // For -2, the width is that of the widest child including margins; with no children it
            // is 0.
            float maxWidth = 0;
            for (int i = 0; i < this.children.size(); ++i) {
                currentChild = this.children.get(i);
                float currentWidth = currentChild.getWidth() + currentChild.getMarginLeft() + currentChild.getMarginRight();
                if (currentWidth > maxWidth) {
                    maxWidth = currentWidth;
                }
            }
            super.setWidth(maxWidth);
        } else {
            super.setWidth(this.getLayoutWidth());
        }

        // The height is always the sum of the slots: children of 30 and 40 including margins give
        // 70, whatever the layout height is.
        float totalHeight = 0;
        for (int i = 0; i < this.children.size(); ++i) {
            currentChild = this.children.get(i);
            totalHeight += currentChild.getHeight() + currentChild.getMarginTop() + currentChild.getMarginBottom();
        }
        super.setHeight(totalHeight);
    }

}
