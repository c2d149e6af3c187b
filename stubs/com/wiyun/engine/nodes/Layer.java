// Stand-in for WiEngine's Layer: the EventDispatcher hands touches to it when enabled.
package com.wiyun.engine.nodes;

import android.view.MotionEvent;

public class Layer extends Node {
	private boolean touchEnabled;

	public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }
	public boolean isTouchEnabled() { return touchEnabled; }
	public boolean wyTouchesBegan(MotionEvent event) { return false; }
	public boolean wyTouchesEnded(MotionEvent event) { return false; }
	public boolean wyTouchesMoved(MotionEvent event) { return false; }
	public boolean wyTouchesCancelled(MotionEvent event) { return false; }
	public boolean wyTouchesPointerBegan(MotionEvent event) { return false; }
	public boolean wyTouchesPointerEnded(MotionEvent event) { return false; }
}
