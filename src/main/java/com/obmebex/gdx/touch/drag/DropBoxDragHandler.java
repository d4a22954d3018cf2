package com.obmebex.gdx.touch.drag;

import com.obmebex.gdx.entity.Entity;

import java.util.Arrays;
import java.util.List;

/**
 * 落在指定触控区是触发相应事件
 * 
 * 自动判定触控区结束时落点是否在list里的任意触控区内
 * 
 * 落点仅在触控区被一次性添加在list里的前提下只会落在一个触控区内（单纯位置匹配）
 *
 */

public abstract class DropBoxDragHandler extends DragOffsetHandler {

	/** 放置区域 */
	protected List<? extends DropBox> dropBoxes;

	/**
	 * 构造函数
	 * 
	 * @param dropBoxes
	 *            放置区域列表
	 */
	public DropBoxDragHandler(List<? extends DropBox> dropBoxes) {
		this.dropBoxes = dropBoxes;
	}

	/**
	 * 构造函数
	 * 
	 * @param dropBoxes
	 *            放置区域数组
	 */
	public DropBoxDragHandler(DropBox... dropBoxes) {
		// Arrays.asList gives a fixed-size list backed by the array, so the box list cannot grow
		// or shrink.
		this(Arrays.asList(dropBoxes));
	}

	/**
	 * 拖拽结束时使用
	 */
	@Override
	public void onRelease(Entity entity, float x, float y, float startX, float startY, float dx, float dy) {
		DropBox matchedBox = null;
		for (DropBox dropBox : dropBoxes) {
			// A box that contains the start position is skipped, so dropping back where the drag
			// began never counts as a match.
			if (dropBox != null && entity != null && !dropBox.containsPoint(this.getStartPosition())) {
				// The first matching box in list order wins; overlapping boxes later in the list
				// are ignored.
				if (dropBox.containsEntity(entity)) {
					matchedBox = dropBox;
					break;
				}
			}
		}
		if (matchedBox != null) {
			this.onDropInBox(entity, matchedBox, x, y);
		} else {
			this.onDropMissed(entity, x, y);
		}
	}

	/**
	 * 检测到拖拽对象落在dropBoxes游戏区域时调用
	 * 
	 * @param entity
	 *            拖拽的对象
	 * @param dropBox
	 *            匹配的区域
	 * @param x
	 *            最后一次touch的x位置
	 * @param y
	 *            最后一次touch的y位置
	 */
	public abstract void onDropInBox(Entity entity, DropBox dropBox, float x, float y);

	/**
	 * 未检测到拖拽对象落在dropBoxes游戏区域时调用
	 * 
	 * @param entity
	 *            拖拽的对象
	 * @param x
	 *            最后一次touch的x位置
	 * @param y
	 *            最后一次touch的y位置
	 */
	public abstract void onDropMissed(Entity entity, float x, float y);

}
