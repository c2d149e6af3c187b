// Stand-in for WiEngine's Director: keeps the running scene, surface height, paused state and listeners;
// it draws nothing, calls no listener and does not apply the resource decoder.
package com.wiyun.engine.nodes;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ResourceDecoder;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class Director implements GLSurfaceView.Renderer {

	public interface IDirectorLifecycleListener {
		void onDirectorEnded();
		void onDirectorPaused();
		void onDirectorResumed();
		void onDirectorScreenCaptured(String path);
		void onSurfaceChanged(int w, int h);
		void onSurfaceCreated();
		void onSurfaceDestroyed();
	}

	private static Director instance;
	private static ResourceDecoder decoder;
	private final List<IDirectorLifecycleListener> listeners = new ArrayList<IDirectorLifecycleListener>();
	private Context context;
	private Scene running;
	private int height;
	private boolean paused;

	public static Director getInstance() {
		if (instance == null) instance = new Director();
		return instance;
	}

	public static void setResourceDecoder(ResourceDecoder d) { decoder = d; }
	/**
	 * WiEngine uses this density when loading images; this stub ignores it.
	 */
	public static void setDefaultInDensity(float density) {}
	public void attachContext(Context context) { this.context = context; }
	public Context getContext() { return context; }
	public void addLifecycleListener(IDirectorLifecycleListener l) { listeners.add(l); }
	public void removeLifecycleListener(IDirectorLifecycleListener l) { listeners.remove(l); }
	public void runWithScene(Scene scene) { running = scene; }
	public void replaceScene(Scene scene) { running = scene; }
	public Scene getRunningScene() { return running; }
	public boolean isPaused() { return paused; }
	public WYPoint convertToGL(float x, float y) { return WYPoint.make(x, height - y); }

	public void pause() { paused = true; }
	public void resume() { paused = false; }
	public void end() { instance = null; running = null; }

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) { this.height = height; }

	@Override
	public void onDrawFrame(GL10 gl) {}
}
