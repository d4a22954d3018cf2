/*
 * Lays out TableRow children vertically and derives column widths that all rows share, then draws
 * grid lines over them. onValidate counts the columns as the largest sum of spans in any row, and
 * makes each column as wide as the widest share any cell gives it. TableRow.onPrepare reads these
 * widths through getColumnWidths to place its cells. draw() renders the children, pauses the batch
 * and draws borders with the scene's ShapeRenderer.
 */
package com.obmebex.gdx.widget;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.obmebex.gdx.entity.Entity;

/**
 * 表格布局
 */
public class TableLayout extends VerticalLayout {

    protected Color borderColor = Color.BLACK;

    /**
     * Thickness of the grid lines; it defaults to 0.
     */
    protected int borderSize;

    private float[] mColumnWidths;

    /**
     * 预加载之后
     */
    @Override
    public void onValidate() {
        super.onValidate();

        // 计算列的数量
        int maxColumnSize = 0;
        // A row whose cells have spans 1 and 2 needs 3 columns; children that are not TableRow are
        // skipped.
        for (Entity child : this.getChildren()) {
            if (child instanceof TableRow) {
                TableRow row = (TableRow) child;

                int size = 0;
                for (Entity rowChild : row.getChildren()) {
                    size += (Integer) rowChild.getLayoutParam(TableRow.SPAN, 1);
                }
                if (maxColumnSize < size) {
                    maxColumnSize = size;
                }
            }
        }
        // A new array on each validation; with no rows it is empty, and draw() then draws only the
        // left vertical line.
        this.mColumnWidths = new float[maxColumnSize];

        // 计算最大值
        for (Entity child : this.getChildren()) {
            if (child instanceof TableRow) {
                TableRow row = (TableRow) child;

                int size = row.getChildren().size();
                int column = 0;
                for (int index = 0; index < size; ++index) {
                    Entity rowChild = row.getChildren().get(index);
                    // A spanning cell's width is split evenly across every column it covers.
                    // Width 120 with span 2 gives 60 for each of those columns.
                    int span = (Integer) rowChild.getLayoutParam(TableRow.SPAN, 1);
                    float cellWidth = (rowChild.getWidth() + rowChild.getMarginLeft() + rowChild.getMarginRight()) / span;
                    for (int i = 0; i < span; ++i, ++column) {
                        if (this.mColumnWidths[column] < cellWidth) {
                            this.mColumnWidths[column] = cellWidth;
                        }
                    }
                }
            }
        }
    }

    /**
     * 边框颜色
     */
    public Color getBorderColor() {
        return this.borderColor;
    }

    /**
     * 边框尺寸
     */
    public int getBorderSize() {
        return this.borderSize;
    }

    /**
     * 列宽
     */
    public float[] getColumnWidths() {
        return this.mColumnWidths;
    }

    /**
     * 绘制边框
     */
    @Override
    public void draw(Batch batch) {
        // The batch is ended because the ShapeRenderer draws outside it; it is begun again at the
        // end.
        super.draw(batch);

        batch.end();

        // 3042: GL_BLEND; 770/771: GL_SRC_ALPHA / GL_ONE_MINUS_SRC_ALPHA
        Gdx.gl.glEnable(3042);
        Gdx.gl.glBlendFunc(770, 771);

        ShapeRenderer sr = this.getScene().getShapeRenderer();
        sr.begin(ShapeRenderer.ShapeType.Filled);
        sr.setColor(this.borderColor);

        // 绘制横向线条
        float y2 = this.getY();
        // Horizontal lines are drawn at the top and after each child. They extend half a border
        // beyond both sides so they meet the vertical lines. Rows 30 and 40 high starting at y 0
        // give lines at 0, 30 and 70.
        sr.rectLine(this.getX() - this.borderSize / 2f, y2, this.getX() + this.getWidth() + this.borderSize / 2f, y2, this.borderSize);
        for (int i = 0; i < this.getChildren().size(); ++i) {
            Entity row = this.getChildren().get(i);
            y2 += row.getHeight() + row.getMarginTop() + row.getMarginBottom();
            sr.rectLine(this.getX() - this.borderSize / 2f, y2, this.getX() + this.getWidth() + this.borderSize / 2f, y2, this.borderSize);
        }

        // 绘制纵向线条
        float x2 = this.getX();
        sr.rectLine(x2, this.getY() - this.borderSize / 2f, x2, this.getY() + this.getHeight() + this.borderSize / 2f, this.borderSize);
        // A vertical line follows each column at its running total: widths 60, 60 and 80 give
        // lines at x+60, x+120 and x+200.
        for (int i = 0; i < this.mColumnWidths.length; ++i) {
            x2 += this.mColumnWidths[i];
            sr.rectLine(x2, this.getY() - this.borderSize / 2f, x2, this.getY() + this.getHeight() + this.borderSize / 2f, this.borderSize);
        }

        sr.end();

        Gdx.gl.glDisable(3042);

        // Restarted so the caller can continue drawing with the batch.
        batch.begin();
    }

    /**
     * 设置边框颜色
     */
    public void setBorderColor(Color borderColor) {
        this.borderColor = borderColor;
    }

    /**
     * 设置边框尺寸
     */
    public void setBorderSize(int borderSize) {
        this.borderSize = borderSize;
    }

}
