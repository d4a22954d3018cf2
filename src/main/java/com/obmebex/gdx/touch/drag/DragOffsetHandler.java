/*
 * While dragging, moves the entity by the touch's offset from the press point; on release, snaps
 * it back to where it was at press time.
 */
package com.obmebex.gdx.touch.drag;

import com.obmebex.gdx.entity.Entity;

/**
 * 默认拖拽方法
 * 
 * 以初始拖拽点作为坐标原点及拖拽对象初始定格位置
 * 
 */

public class DragOffsetHandler extends DragHandler {

	@Override
	public void onDrag(Entity entity, float x, float y, float touchX, float touchY, float dx, float dy) {
		// startX and startY hold the entity position saved at press, so the grab offset is kept.
		entity.setPosition(startX + dx, startY + dy);
	}

	@Override
	public void onRelease(Entity entity, float x, float y, float touchX, float touchY, float dx, float dy) {
		entity.setPosition(startX, startY);
	}

}
