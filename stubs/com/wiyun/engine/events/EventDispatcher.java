// Stand-in for WiEngine's EventDispatcher: hands each touch to the running scene's touch-enabled layers.
package com.wiyun.engine.events;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Node;

import java.util.function.BiPredicate;

public class EventDispatcher extends GestureDetector.SimpleOnGestureListener {
	private static final EventDispatcher instance = new EventDispatcher();

	public static EventDispatcher getInstance() { return instance; }

	private void dispatch(MotionEvent event, BiPredicate<Layer, MotionEvent> call) {
		for (Node node : Director.getInstance().getRunningScene().getChildren())
			if (node instanceof Layer && ((Layer) node).isTouchEnabled() && call.test((Layer) node, event)) return;
	}

	public void touchesBegan(MotionEvent event) { dispatch(event, Layer::wyTouchesBegan); }
	public void touchesEnded(MotionEvent event) { dispatch(event, Layer::wyTouchesEnded); }
	public void touchesMoved(MotionEvent event) { dispatch(event, Layer::wyTouchesMoved); }
	public void touchesCancelled(MotionEvent event) { dispatch(event, Layer::wyTouchesCancelled); }
	public void touchesPointerBegan(MotionEvent event) { dispatch(event, Layer::wyTouchesPointerBegan); }
	public void touchesPointerEnded(MotionEvent event) { dispatch(event, Layer::wyTouchesPointerEnded); }
}
