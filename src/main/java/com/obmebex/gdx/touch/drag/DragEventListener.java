package com.obmebex.gdx.touch.drag;

import com.obmebex.gdx.entity.Entity;

/**
 * 拖拽事件监听器
 *
 */

public interface DragEventListener {

	/**
	 * 当拖拽时触发
	 * 
	 * @param entity
	 *            拖拽对象
	 * @param x
	 *            当前触控坐标x轴
	 * @param y
	 *            当前触控坐标y轴
	 * @param startX
	 *            按下时的触控坐标x轴
	 * @param startY
	 *            按下时的触控坐标y轴
	 * @param dx
	 *            x轴增量
	 * @param dy
	 *            y轴增量
	 */
	void onDrag(Entity entity, float x, float y, float startX, float startY, float dx, float dy);

	/**
	 * 当拖拽的位置落在某个点上的时候触发
	 * 
	 * @param entity
	 *            拖拽对象
	 * @param x
	 *            当前触控坐标x轴
	 * @param y
	 *            当前触控坐标y轴
	 * @param startX
	 *            按下时的触控坐标x轴
	 * @param startY
	 *            按下时的触控坐标y轴
	 * @param dx
	 *            x轴增量
	 * @param dy
	 *            y轴增量
	 */
	void onRelease(Entity entity, float x, float y, float startX, float startY, float dx, float dy);
}
