/*
 * Leaves children at their own absolute coordinates, because onPrepare and onValidate do nothing;
 * update2 only advances its clock and passes the frame time to every child.
 */
package com.obmebex.gdx.widget;

import com.obmebex.gdx.entity.EntityGroup;

/**
 * 分层面板
 */
public class LayeredPane extends EntityGroup {
	
	public LayeredPane() {
		super();
	}
	
	public LayeredPane(int layoutWidth, int layoutHeight) {
		super();
		setLayoutWidth(layoutWidth);
		setLayoutHeight(layoutHeight);
	}
	
	@Override
	public void onPrepare() {
		// 对子entity使用绝对坐标
	}
	
	@Override
	public void onValidate() {
	}
	
	@Override
	public void update2(float dt) {
		this.elapsedTime += dt;
		this.deltaTime = dt;
		
		for (int i = 0; i < children.size(); ++i) {
			currentChild = children.get(i);
			currentChild.update2(deltaTime);
		}
	}
}
