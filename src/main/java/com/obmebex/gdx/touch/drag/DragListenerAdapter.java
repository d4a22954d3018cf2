/*
 * Adapts DragHandler to a DragEventListener by forwarding each drag and release callback
 * unchanged, so the listener receives deltas measured from the press point.
 */
package com.obmebex.gdx.touch.drag;

import com.obmebex.gdx.entity.Entity;

/**
 * 用DragEventListener来监听拖拽事件,适用于仅关心拖拽结果的情况
 * 
 * 如需进一步处理,请直接使用DragHandler
 * 
 */
public class DragListenerAdapter extends DragHandler{

	/** 拖拽事件回调 */
	private DragEventListener listener;

	/**
	 * 构造函数
	 * @param listener 拖拽事件回调
	 */
	public DragListenerAdapter(DragEventListener listener) {
		// Must be non-null, since every callback dereferences it.
		this.listener = listener;
	}

	@Override
	public void onDrag(Entity entity, float x, float y, float startX, float startY, float dx, float dy) {
		listener.onDrag(entity, x, y, startX, startY, dx, dy);
	}

	@Override
	public void onRelease(Entity entity, float x, float y, float startX, float startY, float dx, float dy) {
		listener.onRelease(entity, x, y, startX, startY, dx, dy);
	}

}
