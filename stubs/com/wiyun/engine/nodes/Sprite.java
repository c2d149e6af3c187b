// Stand-in for WiEngine's Sprite: a node showing a texture; nothing draws.
package com.wiyun.engine.nodes;

import com.wiyun.engine.opengl.Texture2D;

public class Sprite extends Node {
	private final Texture2D texture;

	private Sprite(Texture2D texture) { this.texture = texture; }
	public static Sprite make(Texture2D texture) { return new Sprite(texture); }
	public Texture2D getTexture() { return texture; }
	public float getWidth() { return texture.getWidth(); }
	public float getHeight() { return texture.getHeight(); }
	/**
	 * Ignored here; WiEngine applies dithering and blending when drawing the sprite.
	 */
	public void setDither(boolean dither) {}
	public void setBlend(boolean blend) {}
}
