/*
 * Collects the world-space outline of one slot's current attachment as flat x,y pairs and can
 * derive an axis-aligned box from it for point hit tests. update must run before
 * aabbContainsPoint, which reads the bounds that update leaves behind.
 */
package com.obmebex.gdx.animation;

import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.Slot;
import com.esotericsoftware.spine.attachments.Attachment;
import com.esotericsoftware.spine.attachments.RegionAttachment;
import com.esotericsoftware.spine.attachments.VertexAttachment;

/**
 * 单个插槽的包围盒，用法同 SkeletonBounds，但只看一个插槽。
 * <p/>
 * 顶点取自插槽当前附件的世界坐标：包围盒附件和网格附件取其顶点，区域附件取四个角。
 * 插槽没有附件时包围盒为空。调用前骨架的世界变换须已更新。
 */
public class SlotBounds {

	/**
	 * Cleared at the start of every update, so it only holds the latest slot's vertices.
	 */
	private final FloatArray polygon = new FloatArray();
	private float minX, minY, maxX, maxY;

	/**
	 * @param slot       插槽
	 * @param updateAabb 是否计算轴对齐包围盒；不计算时包围盒视为无限大（同 SkeletonBounds）
	 */
	public void update(Slot slot, boolean updateAabb) {
		polygon.clear();
		Attachment attachment = slot.getAttachment();
		if (attachment instanceof VertexAttachment) {
			VertexAttachment vertexAttachment = (VertexAttachment) attachment;
			int length = vertexAttachment.getWorldVerticesLength();
			// setSize grows the backing array to the world vertex count and returns it, so the
			// computed vertices are written straight into polygon.
			vertexAttachment.computeWorldVertices(slot, 0, length, polygon.setSize(length), 0);
		} else if (attachment instanceof RegionAttachment) {
			// 区域附件的世界顶点每个 5 个 float：x, y, 颜色, u, v
			float[] vertices = ((RegionAttachment) attachment).updateWorldVertices(slot, false);
			// Keeps only x and y of the four corners, giving 8 floats; corner 2, for example,
			// reads indices 10 and 11.
			for (int i = 0; i < 4; i++) {
				polygon.add(vertices[i * 5]);
				polygon.add(vertices[i * 5 + 1]);
			}
		}

		if (updateAabb) {
			computeAabb();
		} else {
			// Huge bounds let any point pass the box test, as long as the polygon is not empty.
			minX = Integer.MIN_VALUE;
			minY = Integer.MIN_VALUE;
			maxX = Integer.MAX_VALUE;
			maxY = Integer.MAX_VALUE;
		}
	}

	private void computeAabb() {
		// An empty polygon collapses the box to zero; aabbContainsPoint still returns false
		// because it checks the size first.
		if (polygon.size == 0) {
			minX = minY = maxX = maxY = 0;
			return;
		}
		minX = minY = Float.MAX_VALUE;
		maxX = maxY = -Float.MAX_VALUE;
		float[] vertices = polygon.items;
		for (int i = 0; i < polygon.size; i += 2) {
			float x = vertices[i], y = vertices[i + 1];
			minX = Math.min(minX, x);
			minY = Math.min(minY, y);
			maxX = Math.max(maxX, x);
			maxY = Math.max(maxY, y);
		}
	}

	/**
	 * 点是否在轴对齐包围盒内。包围盒为空时返回 false。
	 */
	public boolean aabbContainsPoint(float x, float y) {
		return polygon.size > 0 && x >= minX && x <= maxX && y >= minY && y <= maxY;
	}
}
