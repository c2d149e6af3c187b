// Stand-in for WiEngine's IntervalAction: an action that lasts a given time.
package com.wiyun.engine.actions;

public abstract class IntervalAction {
	private final float duration;

	protected IntervalAction(float duration) { this.duration = duration; }
	public float getDuration() { return duration; }
	public IntervalAction autoRelease() { return this; }
}
