/*
 * Lays out children at fixed offsets from the group's own position. onPrepare places each child at
 * the group origin plus its layout_x and layout_y parameters. onValidate sizes the group either to
 * its fixed layout size or to fit its children.
 */
package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.EntityGroup;

/**
 * 绝对布局
 */
public class AbsoluteLayout extends EntityGroup {

	public static final String LAYOUT_X = "layout_x";

	public static final String LAYOUT_Y = "layout_y";

	public AbsoluteLayout() {
		super();
	}

	public AbsoluteLayout(int layoutWidth, int layoutHeight) {
		super();
		setLayoutWidth(layoutWidth);
		setLayoutHeight(layoutHeight);
	}

	@Override
	public void onPrepare() {
		for (int i = 0; i < children.size(); ++i) {
			currentChild = children.get(i);

			// A missing offset puts the child at the group's edge, and the parameter must be a
			// Float or the cast throws; children whose updates are locked keep their position.
			if (currentChild.hasLayoutParam(LAYOUT_X)) {
				if (!currentChild.isUpdateLocked()) {
					currentChild.setX(getX() + (Float) currentChild.getLayoutParam(LAYOUT_X));
				}
			} else {
				if (!currentChild.isUpdateLocked()) {
					currentChild.setX(getX());
				}
			}

			if (currentChild.hasLayoutParam(LAYOUT_Y)) {
				if (!currentChild.isUpdateLocked()) {
					currentChild.setY(getY() + (Float) currentChild.getLayoutParam(LAYOUT_Y));
				}
			} else {
				if (!currentChild.isUpdateLocked()) {
					currentChild.setY(getY());
				}
			}
		}
	}

	@Override
	public void onValidate() {
		// -2 表示按内容自适应
		if (getLayoutWidth() == -2) {
			// The fit width is the widest child plus its left margin; for example, 40+5 and 30+20
			// give 50, and layout offsets are not counted.
			float blockWidth = 0;
			for (int i = 0; i < children.size(); ++i) {
				currentChild = children.get(i);
				blockWidth = Math.max(blockWidth, currentChild.getWidth() + currentChild.getMarginLeft());
			}
			super.setWidth(blockWidth);
		} else {
			super.setWidth(getLayoutWidth());
		}

		if (getLayoutHeight() == -2) {
			float blockHeight = 0;
			for (int i = 0; i < children.size(); ++i) {
				currentChild = children.get(i);
				blockHeight = Math.max(blockHeight, currentChild.getHeight() + currentChild.getMarginTop());
			}
			super.setHeight(blockHeight);
		} else {
			super.setHeight(getLayoutHeight());
		}
	}
}
