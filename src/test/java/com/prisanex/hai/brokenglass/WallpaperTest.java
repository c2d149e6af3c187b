/*
 * Robolectric tests that start a GlassEngine on a 480 by 800 surface and drive it with touches,
 * scrolls, visibility and configuration changes and preference edits. Results are read from the
 * process-wide Director's running scene, whose first child holds the background at index 0 and the
 * shards after it, and from the SoundPool in Wallpaper's private static mSound field through its
 * Robolectric shadow. Both outlive a single test, so tearDown destroys every engine made by start
 * and resets the static scroll offset.
 */
package com.prisanex.hai.brokenglass;

import static android.content.res.Configuration.*;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.content.SharedPreferences;
import android.app.WallpaperInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.preference.*;
import android.service.wallpaper.WallpaperService;
import android.service.wallpaper.WallpaperService.Engine;
import android.view.MotionEvent;
import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.nodes.*;
import java.lang.reflect.Field;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
	private final Wallpaper service = Robolectric.setupService(Wallpaper.class);
	private final List<Engine> engines = new ArrayList<>();

	@After
	public void tearDown() {
		for (Engine e : engines) e.onDestroy();
		// scrollOffset is static, so a scroll left in place would shift the next test's
		// background.
		Wallpaper.scrollOffset = 0;
	}

	/**
	 * The order is create, size, then show; the 480 by 800 surface fixes the screen centre (240,
	 * 400) and the touch position that the checks below expect.
	 */
	private Engine start() {
		Engine e = service.onCreateEngine();
		engines.add(e);
		e.onCreate(e.getSurfaceHolder());
		e.onSurfaceChanged(e.getSurfaceHolder(), 0, 480, 800);
		e.onVisibilityChanged(true);
		return e;
	}

	/**
	 * Children of the scene's first child, treated as the wallpaper layer; this throws if no scene
	 * is running, so call it only after start.
	 */
	private static List<Node> layer() {
		return Director.getInstance().getRunningScene().getChildren().get(0).getChildren();
	}

	/**
	 * Reads the private static pool by reflection; it is null once the last engine is destroyed.
	 */
	private static SoundPool pool() throws Exception {
		Field f = Wallpaper.class.getDeclaredField("mSound");
		f.setAccessible(true);
		return (SoundPool) f.get(null);
	}

	private static boolean played(int sound) throws Exception {
		return Shadows.shadowOf(pool()).wasResourcePlayed(sound);
	}

	private static void touch(Engine e, int action) {
		e.onTouchEvent(MotionEvent.obtain(0, 0, action, 100, 300, 0));
	}

	private SharedPreferences.Editor edit() {
		return PreferenceManager.getDefaultSharedPreferences(service).edit();
	}

	@Test
	public void startDeclaresTheServiceAndGivesAGlassEngine() throws Exception {
		ResolveInfo ri = service.getPackageManager().queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE)
				.setPackage(service.getPackageName()), PackageManager.GET_META_DATA).get(0);
		assertEquals("android.permission.BIND_WALLPAPER", ri.serviceInfo.permission);
		assertEquals(SettingsActivity.class.getName(), new WallpaperInfo(service, ri).getSettingsActivity());
		assertTrue(service.onCreateEngine() instanceof Wallpaper.GlassEngine);
	}

	@Test
	public void sceneShowsTheScaledBackgroundAndSevenHiddenShards() {
		start();
		Sprite bg = (Sprite) layer().get(0);
		assertEquals("bg1.jpg", bg.getTexture().getPath());
		assertEquals(0, bg.getAnchorX() + bg.getAnchorY() + bg.getPositionX(), 0);
		assertEquals(1, bg.getScale(), 0);
		assertEquals(8, layer().size());
		for (int i = 1; i < 8; i++) {
			Sprite s = (Sprite) layer().get(i);
			assertEquals("s" + i + ".png", s.getTexture().getPath());
			assertEquals(i, s.getTag());
			assertEquals(2, s.getZOrder());
			assertFalse(s.isVisible());
			// Centre of the 480 by 800 surface: 240 times 400 = 96000.
			assertEquals(240 * 400, s.getPositionX() * s.getPositionY(), 0);
		}
	}

	@Test
	public void scrollMovesTheBackground() {
		// Arguments are xOffset 0.5, yOffset 0, xOffsetStep 0.25 and yOffsetStep 0, with no pixel
		// offsets.
		start().onOffsetsChanged(0.5f, 0, 0.25f, 0, 0, 0);
		assertEquals(-400, layer().get(0).getPositionX(), 0);
	}

	@Test
	public void touchShowsOneFadingShardAtTheTouchWithItsSound() throws Exception {
		Engine e = start();
		for (int k = 0; k < 100; k++) {
			// Only nodes with a negative tag stay visible, so after the touch any visible node
			// with a positive tag was shown by it.
			layer().forEach(n -> n.setVisible(n.getTag() < 0));
			Shadows.shadowOf(pool()).clearPlayed();
			touch(e, ACTION_DOWN);
			Node shown = null;
			// assertNull fails on a second visible shard; if none is visible, shown stays null and
			// the next line throws.
			for (Node n : layer()) if (n.isVisible() && n.getTag() > 0) { assertNull(shown); shown = n; }
			// Touch y 300 from the top of an 800-high surface gives GL y 800 - 300 = 500, so the
			// shard sits at (100, 500), product 50000.
			assertEquals(100 * 500, shown.getPositionX() * shown.getPositionY(), 0);
			assertEquals(2, ((FadeOut) shown.getAction()).getDuration(), 0);
			// Each touch plays exactly one sound: p2 for shards 2 to 4, p1 for shards 1, 5, 6 and
			// 7.
			boolean second = shown.getTag() >= 2 && shown.getTag() <= 4;
			assertEquals(second, played(R.raw.p2));
			assertEquals(!second, played(R.raw.p1));
		}
	}

	@Test
	public void musicOffShowsAShardAndPlaysNothing() throws Exception {
		edit().putBoolean("music", false).commit();
		touch(start(), ACTION_DOWN);
		assertEquals(2, layer().stream().filter(Node::isVisible).count());
		assertFalse(played(R.raw.p1) || played(R.raw.p2));
	}

	@Test
	public void settingsChangeWhileHiddenRebuildsTheSceneWithTheNewChoice() throws Exception {
		Engine e = start();
		Scene scene = Director.getInstance().getRunningScene();
		e.onVisibilityChanged(false);
		e.onVisibilityChanged(true);
		assertSame(scene, Director.getInstance().getRunningScene());
		// setupActivity runs onCreate, which registers the listener, so the changes below call
		// Wallpaper.setOpenSetting(true) while the engine is hidden.
		SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
		e.onVisibilityChanged(false);
		((ListPreference) settings.findPreference("bg")).setValue("2");
		((CheckBoxPreference) settings.findPreference("glass")).setChecked(false);
		e.onVisibilityChanged(true);
		assertEquals("bg2.jpg", ((Sprite) layer().get(0)).getTexture().getPath());
		assertEquals(1, layer().size());
		touch(e, ACTION_DOWN);
		assertFalse(played(R.raw.p1) || played(R.raw.p2));
	}

	@Test
	public void orientationRebuildsTheLayerToTheScreenWidthOrHeight() {
		Engine e = start();
		Configuration c = new Configuration();
		for (int o : new int[] {ORIENTATION_LANDSCAPE, ORIENTATION_PORTRAIT}) {
			RuntimeEnvironment.setQualifiers(o == ORIENTATION_LANDSCAPE ? "+land" : "+port");
			c.orientation = o;
			service.onConfigurationChanged(c);
			e.onVisibilityChanged(false);
			e.onVisibilityChanged(true);
			// The surface stays 480 by 800; landscape expects scale 800 / 1280 = 0.625 and
			// portrait expects 1.
			assertEquals(o == ORIENTATION_LANDSCAPE ? 800 / 1280f : 1, layer().get(0).getScale(), 1e-6);
		}
	}

	@Test
	public void hidingPausesTheDirectorAndShowingResumesIt() {
		Engine e = start();
		e.onVisibilityChanged(false);
		assertTrue(Director.getInstance().isPaused());
		e.onVisibilityChanged(true);
		assertFalse(Director.getInstance().isPaused());
	}

	@Test
	public void enginesShareOneSceneAndTheLastOneReleasesIt() throws Exception {
		Engine preview = start(), home = start();
		Scene scene = Director.getInstance().getRunningScene();
		// Cleared so tearDown does not destroy these two engines a second time.
		engines.clear();
		preview.onDestroy();
		assertSame(scene, Director.getInstance().getRunningScene());
		assertNotNull(pool());
		home.onDestroy();
		assertNull(pool());
		assertNull(Director.getInstance().getRunningScene());
		start();
		assertNotSame(scene, Director.getInstance().getRunningScene());
	}

	@Test
	public void savedColourReadsGiveTheirDefaultsOrTheSavedValues() {
		service.onCreateEngine();
		assertEquals(-1, Wallpaper.getSaveColor());
		assertFalse(Wallpaper.getChooseColor());
		// commit writes at once, and the getters must then return the new values with no new
		// engine, so they have to reflect preferences at call time.
		edit().putInt("Color", 5).putBoolean("chooseColor", true).commit();
		assertEquals(5, Wallpaper.getSaveColor());
		assertTrue(Wallpaper.getChooseColor());
	}
}
