// Stand-in for WiEngine's Scene.
package com.wiyun.engine.nodes;

public class Scene extends Node {
	public static Scene make() { return new Scene(); }
}
