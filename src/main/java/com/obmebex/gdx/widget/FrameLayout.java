/*
 * Stacks children in the same area and aligns each one inside the group by its layout gravity and
 * margins. onPrepare sets each child's position from the group's position and size. onValidate
 * sets that size either from the fixed layout size or from the largest child plus its margins.
 */
package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.Entity;
import com.obmebex.gdx.entity.EntityGroup;

/**
 * 帧布局：在同一范围内安排和控制多个组件
 */
public class FrameLayout extends EntityGroup {

	public FrameLayout() {
		super();
	}

	public FrameLayout(Entity... components) {
		super(components);
	}

	@Override
	public void onPrepare() {
		for (int i = 0; i < children.size(); ++i) {
			currentChild = children.get(i);

			// 水平对齐：1 居中，5 靠右，其余靠左
			int horizontalGravity = currentChild.getLayoutGravity() & 0x07;
			switch (horizontalGravity) {
				default:
					if (!currentChild.isUpdateLocked()) {
						currentChild.setX(getX() + currentChild.getMarginLeft());
					}
					break;
				case 1:
					if (!currentChild.isUpdateLocked()) {
						currentChild.setX(getCenterX() - currentChild.getWidth() / 2 + currentChild.getMarginLeft() - currentChild.getMarginRight());
					}
					break;
				case 5:
					if (!currentChild.isUpdateLocked()) {
						// For right alignment, a group at x 0 with width 100, a child of width 20
						// and a right margin of 5 put the child at 75.
						currentChild.setX(getX() + getWidth() - currentChild.getWidth() - currentChild.getMarginRight());
					}
					break;
			}

			// 垂直对齐：16 居中，80 靠下，其余靠上
			int verticalGravity = currentChild.getLayoutGravity() & 0x70;
			switch (verticalGravity) {
				default:
					if (!currentChild.isUpdateLocked()) {
						currentChild.setY(getY() + currentChild.getMarginTop());
					}
					break;
				case 16:
					if (!currentChild.isUpdateLocked()) {
						// Centring shifts the child by the difference of its two margins, so equal
						// margins cancel out.
						currentChild.setY(getCenterY() - currentChild.getHeight() / 2 + currentChild.getMarginTop() - currentChild.getMarginBottom());
					}
					break;
				case 80:
					if (!currentChild.isUpdateLocked()) {
						currentChild.setY(getY() + getHeight() - currentChild.getHeight() - currentChild.getMarginBottom());
					}
					break;
			}
		}
	}

	@Override
	public void onValidate() {
		// -2 表示按内容自适应
		if (getLayoutWidth() == -2) {
			// The fit size counts both margins; for example, a child 20 wide with margins of 5 and
			// 5 needs 30.
			float blockWidth = 0;
			for (int i = 0; i < children.size(); ++i) {
				currentChild = children.get(i);
				blockWidth = Math.max(blockWidth,
						currentChild.getWidth() + currentChild.getMarginLeft() + currentChild.getMarginRight());
			}
			super.setWidth(blockWidth);
		} else {
			super.setWidth(getLayoutWidth());
		}

		if (getLayoutHeight() == -2) {
			float blockHeight = 0;
			for (int i = 0; i < children.size(); ++i) {
				currentChild = children.get(i);
				blockHeight = Math.max(blockHeight,
						currentChild.getHeight() + currentChild.getMarginTop() + currentChild.getMarginBottom());
			}
			super.setHeight(blockHeight);
		} else {
			super.setHeight(getLayoutHeight());
		}
	}
}
