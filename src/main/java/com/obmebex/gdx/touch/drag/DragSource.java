package com.obmebex.gdx.touch.drag;

/**
 * 可拖拽的对象（实体或世界）。GameTouch 在拖动和松开时调用。
 * 
 * 坐标均为世界坐标。
 */
public interface DragSource {

	/**
	 * 拖动时触发
	 * 
	 * @param tx
	 *            当前触控坐标x轴
	 * @param ty
	 *            当前触控坐标y轴
	 * @param x
	 *            按下时实体的x坐标
	 * @param y
	 *            按下时实体的y坐标
	 * @param dx
	 *            从按下点起的x轴位移
	 * @param dy
	 *            从按下点起的y轴位移
	 */
	void onDrag(float tx, float ty, float x, float y, float dx, float dy);

	/**
	 * 拖动后松开时触发，参数同 {@link #onDrag(float, float, float, float, float, float)}
	 */
	void onDragEnd(float tx, float ty, float x, float y, float dx, float dy);
}
