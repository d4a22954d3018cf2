/*
 * Arranges its cells horizontally into the column slots of an enclosing TableLayout instead of
 * using the cells' own widths. A cell's SPAN layout parameter (default 1) says how many
 * consecutive columns its slot covers. When the parent is not a TableLayout, onPrepare positions
 * nothing.
 */
package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.Entity;

/**
 * 表格行
 */
public class TableRow extends HorizontalLayout {

    /**
     * 列合并的参数
     */
    public static final String SPAN = "tablerow.layoutparams.span";

    /**
     * 预加载，仅在处于表格布局中时按列宽排列
     */
    @Override
    public void onPrepare() {
        if (this.getParent() != null && this.getParent() instanceof TableLayout) {
            TableLayout tableLayout = (TableLayout) this.getParent();

            float currentX = this.getX();
            float currentY = this.getY();

            int columnIndex = 0;
            // columnIndex moves forward by each cell's span. With widths 60, 60 and 80, a span-2
            // cell gets a 120-wide slot and the next cell starts at column 2, 120 to the right.
            for (int i = 0; i < this.children.size(); ++i) {
                Entity child = this.children.get(i);

                // 获取合并列的数量
                int span = (Integer) child.getLayoutParam(SPAN, 1);

                // 计算宽度
                int totalWidth = 0;
                for (int k = 0; k < span; ++k) {
                    // 获取宽度
                    totalWidth += tableLayout.getColumnWidths()[columnIndex + k];
                }
                // 增加列的位置
                columnIndex += span;

                // 对齐Y轴（0x70 为纵向对齐掩码）
                int layoutGravityY = child.getLayoutGravity() & 0x70;
                switch (layoutGravityY) {
                case 16: // 纵向居中
                    if (!child.isUpdateLocked()) {
                        // Centres the cell on the row's centre, shifted by the difference between
                        // its top and bottom margins.
                        child.setY(this.getCenterY() - child.getHeight() / 2 + child.getMarginTop() - child.getMarginBottom());
                    }
                    break;
                case 80: // 底部对齐
                    if (!child.isUpdateLocked()) {
                        // Aligns the cell's bottom, less its bottom margin, with the row's bottom
                        // edge.
                        child.setY((this.getY() + this.getHeight()) - child.getHeight() - child.getMarginBottom());
                    }
                    break;
                default:
                    if (!child.isUpdateLocked()) {
                        child.setY(currentY + child.getMarginTop());
                    }
                }

                // 对齐X轴（7 为横向对齐掩码）
                int layoutGravityX = child.getLayoutGravity() & 7;
                switch (layoutGravityX) {
                case 1: // 横向居中
                    if (!child.isUpdateLocked()) {
                        // Centres the cell within its slot rather than within the whole row.
                        child.setX(currentX + totalWidth / 2 - child.getWidth() / 2 + child.getMarginLeft() - child.getMarginRight());
                    }
                    break;
                case 5: // 右对齐
                    if (!child.isUpdateLocked()) {
                        // Aligns the cell's right edge, less its right margin, with the right end
                        // of its slot.
                        child.setX(currentX + totalWidth - child.getWidth() - child.getMarginRight());
                    }
                    break;
                default:
                    if (!child.isUpdateLocked()) {
                        child.setX(currentX + child.getMarginLeft());
                    }
                }

                // The next slot starts at the end of this one whatever this cell's own width is;
                // update-locked cells still take up their slot.
                currentX += totalWidth;
            }
        }
    }
}
