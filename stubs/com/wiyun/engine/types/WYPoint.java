// Stand-in for WiEngine's WYPoint.
package com.wiyun.engine.types;

public class WYPoint {
	public final float x, y;

	private WYPoint(float x, float y) { this.x = x; this.y = y; }
	public static WYPoint make(float x, float y) { return new WYPoint(x, y); }
}
