/*
 * Places children in a row from the group's left edge, each one after the previous child's width
 * and both its margins. Each child's vertical position comes from its gravity. onValidate makes
 * the group as wide as the row, and either a fixed height or as tall as the tallest child.
 */
package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.EntityGroup;

/**
 * 水平布局
 */
public class HorizontalLayout extends EntityGroup {

	public HorizontalLayout() {
		super();
	}

	@Override
	public void onPrepare() {
		float currentX = getX();
		float currentY = getY();

		for (int i = 0; i < children.size(); ++i) {
			currentChild = children.get(i);

			float blockWidth = currentChild.getWidth() + currentChild.getMarginLeft() + currentChild.getMarginRight();

			// 垂直对齐：16 居中，80 靠下，其余靠上
			int verticalGravity = currentChild.getLayoutGravity() & 0x70;
			switch (verticalGravity) {
				default:
					if (!currentChild.isUpdateLocked()) {
						currentChild.setY(currentY + currentChild.getMarginTop());
					}
					break;
				case 16:
					if (!currentChild.isUpdateLocked()) {
						currentChild.setY(getCenterY() - currentChild.getHeight() / 2 + currentChild.getMarginTop() - currentChild.getMarginBottom());
					}
					break;
				case 80:
					if (!currentChild.isUpdateLocked()) {
						currentChild.setY(getY() + getHeight() - currentChild.getHeight() - currentChild.getMarginBottom());
					}
					break;
			}

			if (!currentChild.isUpdateLocked()) {
				currentChild.setX(currentX + currentChild.getMarginLeft());
			}
			// The cursor advances even past locked children, so the later ones keep their slots;
			// for example, a first child 30 wide with margins of 5 and 5 puts the second child at
			// 45.
			currentX += blockWidth;
		}
	}

	@Override
	public void onValidate() {
		// -2 表示按内容自适应
		if (getLayoutHeight() == -2) {
			float blockHeight = 0;
			for (int i = 0; i < children.size(); ++i) {
				currentChild = children.get(i);

				float realBlockHeight = currentChild.getHeight() + currentChild.getMarginTop()
						+ currentChild.getMarginBottom();

				if (realBlockHeight > blockHeight) {
					blockHeight = realBlockHeight;
				}
			}
			super.setHeight(blockHeight);
		} else {
			super.setHeight(getLayoutHeight());
		}

		// The width is always the summed row, whatever the layout width is.
		float totalWidth = 0;
		for (int i = 0; i < children.size(); ++i) {
			currentChild = children.get(i);
			totalWidth += currentChild.getWidth() + currentChild.getMarginLeft()
					+ currentChild.getMarginRight();
		}
		super.setWidth(totalWidth);
	}
}
