package com.obmebex.gdx.touch.drag;

/**
 * 拖拽事件监听器
 * 
 * 当拖拽的位置落在某个drop box中视为drop event
 *
 */
@Deprecated
public interface DragAndDropListener {

	/**
	 * 拖到DragAndDropEntityContainer时
	 * 
	 * @param sender
	 *            拖拽对象
	 * @param tx
	 *            触控坐标 x 轴
	 * @param ty
	 *            触控坐标 y 轴
	 * @param x
	 *            目标对象坐标 x 轴
	 * @param y
	 *            目标对象坐标 y 轴
	 * @param dx
	 *            增量 x 轴
	 * @param dy
	 *            增量 y 轴
	 */
	void onDrag(DragAndDropEntityContainer sender, float tx, float ty, float x, float y, float dx, float dy);

	/**
	 * 当拖到的位置在某个DragAndDropEntityContainer中时触发
	 * 
	 * @param sender
	 *            拖拽对象
	 * @param tx
	 *            触控坐标 x 轴
	 * @param ty
	 *            触控坐标 y 轴
	 * @param x
	 *            目标对象坐标 x 轴
	 * @param y
	 *            目标对象坐标 y 轴
	 * @param dx
	 *            增量 x 轴
	 * @param dy
	 *            增量 y 轴
	 */
	void onRelease(DragAndDropEntityContainer sender, float tx, float ty, float x, float y, float dx, float dy);
}
