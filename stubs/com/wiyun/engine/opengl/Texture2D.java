// Stand-in for WiEngine's Texture2D: reads an asset's size; nothing is uploaded.
package com.wiyun.engine.opengl;

import android.graphics.BitmapFactory;

import com.wiyun.engine.nodes.Director;

import java.io.IOException;
import java.io.InputStream;

public class Texture2D {
	private final String path;
	private final BitmapFactory.Options size = new BitmapFactory.Options();

	private Texture2D(String path) {
		this.path = path;
		size.inJustDecodeBounds = true;
		try (InputStream in = Director.getInstance().getContext().getAssets().open(path)) {
			BitmapFactory.decodeStream(in, null, size);
		} catch (IOException e) {
			throw new IllegalArgumentException(path, e);
		}
	}

	public static Texture2D make(String path) { return new Texture2D(path); }
	public String getPath() { return path; }
	public float getWidth() { return size.outWidth; }
	public float getHeight() { return size.outHeight; }
}
