// Stand-in for the GLWallpaperService library (no registry serves it): no GL thread, no drawing.
package net.rbgrn.opengl;

import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class GLWallpaperService extends WallpaperService {

	public class GLEngine extends Engine {
		private GLSurfaceView.Renderer renderer;

		public void setRenderer(GLSurfaceView.Renderer renderer) { this.renderer = renderer; }
		public void onResume() {}
		public void onPause() {}

		@Override
		public void onVisibilityChanged(boolean visible) {
			if (visible) onResume(); else onPause();
		}

		/**
		 * Renderer gets null GL and config; the library passes live ones from its GL thread.
		 */
		@Override
		public void onSurfaceCreated(SurfaceHolder holder) { renderer.onSurfaceCreated(null, null); }

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			renderer.onSurfaceChanged(null, width, height);
		}
	}
}
