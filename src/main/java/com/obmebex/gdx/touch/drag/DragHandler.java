package com.obmebex.gdx.touch.drag;

import app.touch.handler.TouchHandler;
import com.badlogic.gdx.math.Vector2;
import com.obmebex.gdx.entity.Entity;

/**
 * 拖拽时触发的事件
 * 
 * 向子类提供了触控的起始坐标
 * 
 * 提供两个必须实现的abstract函数onDrag()和onRelease()
 *
 */

public abstract class DragHandler extends TouchHandler {

	/** 触碰坐标x */
	protected float touchX;

	/** 触碰坐标y */
	protected float touchY;

	/** 初始坐标x */
	protected float startX;

	/** 初始坐标y */
	protected float startY;

	@Override
	public void onPress(Entity entity, int pointer, float x, float y) {
		// The press point and the entity position are recorded here; onHold and onRelease measure
		// deltas from this press.
		touchX = x;
		touchY = y;
		startX = entity.getX();
		startY = entity.getY();
	}

	@Override
	public void onHold(Entity entity, int pointer, float x, float y) {
		// dx and dy are the total movement since the press, not the change since the last event.
		onDrag(entity, x, y, touchX, touchY, x - touchX, y - touchY);
	}

	@Override
	public void onRelease(Entity entity, int pointer, float x, float y) {
		onRelease(entity, x, y, touchX, touchY, x - touchX, y - touchY);
	}

	/**
	 * 当拖动过程中重复调用
	 * 
	 * @param entity
	 *            拖拽对象
	 * @param x
	 *            当前触控坐标x
	 * @param y
	 *            当前触控坐标y
	 * @param touchX
	 *            按下时的触控坐标x
	 * @param touchY
	 *            按下时的触控坐标y
	 * @param dx
	 *            x增量
	 * @param dy
	 *            y增量
	 */
	public abstract void onDrag(Entity entity, float x, float y, float touchX, float touchY, float dx, float dy);

	/*
	 * 当拖拽的位置落在某个点上的时候触发
	 * 
	 * @param entity
	 *            拖拽对象
	 * @param x
	 *            当前触控坐标x
	 * @param y
	 *            当前触控坐标y
	 * @param touchX
	 *            按下时的触控坐标x
	 * @param touchY
	 *            按下时的触控坐标y
	 * @param dx
	 *            x增量
	 * @param dy
	 *            y增量
	 */
	public abstract void onRelease(Entity entity, float x, float y, float touchX, float touchY, float dx, float dy);

	/**
	 * 获得触控坐标
	 * 
	 * @return 坐标点 (x,y)
	 */
	public Vector2 getTouchPosition() {
		return new Vector2(touchX, touchY);
	}

	/**
	 * 获得起始坐标
	 * 
	 * @return 坐标点 (x,y)
	 */
	public Vector2 getStartPosition() {
		return new Vector2(startX, startY);
	}

}
