// Stand-in for WiEngine's node: what Layer, Scene and Sprite share. Nothing draws.
package com.wiyun.engine.nodes;

import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.types.WYPoint;

import java.util.ArrayList;
import java.util.List;

public class Node {
	private final List<Node> children = new ArrayList<Node>();
	private int tag = -1, zOrder;
	private float x, y, anchorX = 0.5f, anchorY = 0.5f, scale = 1;
	private boolean visible = true;
	private IntervalAction action;

	public void addChild(Node child) { addChild(child, 0, -1); }

	public void addChild(Node child, int z, int tag) {
		child.zOrder = z;
		child.tag = tag;
		children.add(child);
	}

	public Node getChild(int tag) {
		for (Node child : children)
			if (child.tag == tag) return child;
		return null;
	}

	public List<Node> getChildren() { return children; }
	public int getTag() { return tag; }
	public int getZOrder() { return zOrder; }
	public void setPosition(WYPoint p) { setPosition(p.x, p.y); }
	public void setPosition(float x, float y) { this.x = x; this.y = y; }
	public float getPositionX() { return x; }
	public float getPositionY() { return y; }
	public void setAnchor(float x, float y) { anchorX = x; anchorY = y; }
	public float getAnchorX() { return anchorX; }
	public float getAnchorY() { return anchorY; }
	public void setScale(float scale) { this.scale = scale; }
	public float getScale() { return scale; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public boolean isVisible() { return visible; }
	/**
	 * The action is only stored and never stepped, so a FadeOut changes nothing here, unlike
	 * WiEngine, which runs it over its duration.
	 */
	public void runAction(IntervalAction action) { this.action = action; }
	public IntervalAction getAction() { return action; }
}
