// Stand-in for WiEngine's FadeOut.
package com.wiyun.engine.actions;

public class FadeOut extends IntervalAction {
	private FadeOut(float duration) { super(duration); }
	public static FadeOut make(float duration) { return new FadeOut(duration); }
}
