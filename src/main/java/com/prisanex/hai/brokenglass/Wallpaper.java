/*
 * Runs an OpenGL live wallpaper that shows a scaled background image, which pans with the
 * home-screen offset, and seven hidden glass sprites; on each touch one sprite appears, fades out
 * and may play a sound. onCreateEngine loads preferences, the screen size and a shared sound pool,
 * and then each GlassEngine attaches the shared Director. Only the first engine builds the initial
 * scene, and a reference count lets the last destroyed engine release the sounds and end the
 * director. All engines share state through static fields: an orientation change sets openSetting,
 * and the next onResume rebuilds the layer from the current preferences. Touches pass from the
 * engine through EventDispatcher into the layer's wyTouchesBegan.
 */
package com.prisanex.hai.brokenglass;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.preference.PreferenceManager;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.wiyun.engine.actions.FadeOut;
import com.wiyun.engine.actions.IntervalAction;
import com.wiyun.engine.events.EventDispatcher;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.nodes.Layer;
import com.wiyun.engine.nodes.Scene;
import com.wiyun.engine.nodes.Sprite;
import com.wiyun.engine.opengl.Texture2D;
import com.wiyun.engine.types.WYPoint;
import com.wiyun.engine.utils.ResourceDecoder;

import java.util.HashMap;

import net.rbgrn.opengl.GLWallpaperService;

public class Wallpaper extends GLWallpaperService {
	
	public static final int S1_CONST=1;
	public static final int S2_CONST=2;
	public static final int S3_CONST=3;
	public static final int S4_CONST=4;
	public static final int S5_CONST=5;
	public static final int S6_CONST=6;
	public static final int S7_CONST=7;
	
	protected static SharedPreferences pref;
	static boolean chooseColor,openSetting=false;
	static int saveColor,sRefCount=0;
    private static Sprite bg;
    static float scrollOffset=0;
    static boolean ResumeLayer=false;
    static int Ycolor=0;
    static Director director;
    
    private static SoundPool mSound;
    private static HashMap<Integer, Integer> soundMap;
    private static boolean landscape,openMusic;
    /**
     * widthSize and heightSize are replaced in onCreateEngine and on each orientation change, so
     * these defaults hold only until then.
     */
    public static int widthSize=480,heightSize=800,meteorCount=5;
    private static float spScale=0f;
    private static int Hour=0,nowTime=1,lastTime=0;
    public static int[] wx={190,360,112,332};
    public static int[] wy={15,15,21,21};
    public static int[] lx={450,-250};
    public static int[] ly={-30,-30};
    /**
     * Entry i-1 of each anchor array belongs to texture s<i>.png, so both arrays need seven
     * entries to match the loop in MyLayer.
     */
    public static float[] glassAnchorX={0.453125f,0.5205078f,0.51953125f,0.53125f,
    	0.5048828f,0.61621094f,0.55566406f};
    public static float[] glassAnchorY={0.46191406f,0.4736328f,0.5175781f,0.4921875f,
    	0.4736328f,0.4033203f,0.48828125f};
    

	static {

		// The native libraries load when the class initializes, so they are in place before any
		// engine or Director call needs them.
		System.loadLibrary("wiengine");
		System.loadLibrary("wiengine_binding");

	}		
	@Override
	public Engine onCreateEngine() {
		// pref must be set here before any MyLayer is built, because the layer constructor reads
		// it.
		pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		widthSize=dm.widthPixels;
		heightSize=dm.heightPixels;
		
		// Engines share the pool until the last one releases it.
		if (mSound == null) {
			// Up to 8 streams at once.
			mSound = new SoundPool(8, AudioManager.STREAM_MUSIC, 5);
			soundMap = new HashMap<Integer, Integer>();
			// Keys 1 and 2 map to the sound ids returned by load, and the touch handler plays
			// sounds through these keys.
			soundMap.put(1, mSound.load(getBaseContext(), R.raw.p1, 5));
			soundMap.put(2, mSound.load(getBaseContext(), R.raw.p2, 5));
		}

		return new GlassEngine();
	}

	public static void setOpenSetting(boolean b) {
		openSetting = b;
	}

	public static int getSaveColor() {
		// Reads the stored color on every call, returning -1 when none is saved, and caches the
		// result in saveColor.
		saveColor = pref.getInt("Color", -1);
		return saveColor;
	}

	public static boolean getChooseColor() {
		
		chooseColor = pref.getBoolean("chooseColor", false);

		return chooseColor;
	}

    @Override
	public void onConfigurationChanged(Configuration newConfig) {
    	
    	// Both orientations refresh the cached screen size and set openSetting, so the next
    	// onResume builds a new layer scaled for the new size. Any other orientation value changes
    	// nothing here.
    	if (newConfig.orientation==Configuration.ORIENTATION_PORTRAIT) {    		
    		DisplayMetrics dm = getResources().getDisplayMetrics();
    		widthSize=dm.widthPixels;
    		heightSize=dm.heightPixels;
    		landscape =false;
    		openSetting= true;
    		}    	
        if (newConfig.orientation==Configuration.ORIENTATION_LANDSCAPE) { 
    		DisplayMetrics dm = getResources().getDisplayMetrics();
    		widthSize=dm.widthPixels;
    		heightSize=dm.heightPixels;
    		landscape=true;
    		openSetting = true;
        }
    	super.onConfigurationChanged(newConfig);
	}
          
    /**
     * Builds the scene content from preferences when constructed. Only the most recently built
     * instance stays registered as a director lifecycle listener, and the static current tracks
     * which one that is.
     */
    static class MyLayer extends Layer implements Director.IDirectorLifecycleListener, ResourceDecoder {
        
        private static float bgRatio;
        private static MyLayer current;
        private Sprite glass;
        private int bgID=1;
	    private boolean openGlass;
        
    	public MyLayer() {
            Director.setResourceDecoder(this);
            
            openMusic=pref.getBoolean("music", true);
            openGlass=pref.getBoolean("glass", true);
            // The value picks texture bg<N>.jpg, and a value that is not an integer makes parseInt
            // throw here.
            bgID=Integer.parseInt(pref.getString("bg", "1"));
            
            bg = Sprite.make(Texture2D.make("bg"+bgID+".jpg"));
    	    bgRatio=bg.getWidth()/1280.0f;
            // Landscape fits the background's width to the screen and portrait fits its height, so
            // in portrait the image can be wider than the screen and pan.
            if (landscape) {
	            spScale=widthSize/bg.getWidth();			    
		        } else {
	            spScale=heightSize/bg.getHeight();
		        }
            bg.setAnchor(0, 0);
            bg.setScale(spScale);
            bg.setDither(true);
            bg.setBlend(false);
            // This uses the same formula as setBgSpritePosition, so a rebuilt layer starts at the
            // current scroll position.
            bg.setPosition(-scrollOffset*(bg.getWidth()*spScale-widthSize), 0);
            addChild(bg);
           
            if(openGlass){           
	            for (int i = 1; i < 8; i++) {
		            glass = Sprite.make(Texture2D.make("s"+i+".png"));
		            glass.setAnchor(glassAnchorX[i-1],glassAnchorY[i-1]);
		            glass.setDither(true);
		            glass.setVisible(false);
		            glass.setScale(spScale);
		      	    glass.setPosition(widthSize/2, heightSize/2);
		      	    // Tag i lets the touch handler find this sprite through getChild(i), and z
		      	    // order 2 keeps it above the background.
		      	    addChild(glass, 2, i);
	            }
	        }
	        // The layer this one replaces stops listening.
	        if (current != null) director.removeLifecycleListener(current);
	        current = this;
	        director.addLifecycleListener(this);
            setTouchEnabled(true);
    	}
	    
	  public boolean wyTouchesBegan(MotionEvent event) {
        if (openGlass) {		  
		    WYPoint loc = Director.getInstance().convertToGL(event.getX(),
				event.getY());
		    // round(random*6) yields 0 to 6, so the index runs from 1 to 7, but the two ends get
		    // half the weight of the others. For example, random 0.05 gives round(0.3)=0 and index
		    // 1, and only values below about 0.083 do so, while each middle index covers a band of
		    // 1/6.
		    int index=(int)(Math.round(Math.random()*6)+1);//[1,7]
			   getChild(index).setVisible(true);
			   setSpriteVisible(index, loc);
			   if (openMusic) {
			       // Sprites 2 to 4 play the second sound and every other sprite plays the first.
			       if (index == 2 || index== 3 ||index == 4) {
				      mSound.play(soundMap.get(2), 5, 5, 0, 0, 1);
			       } else {
				      mSound.play(soundMap.get(1), 5, 5, 0, 0, 1);
			       }
			    }
		  }
	    return false;
	  }
	  
	  /**
	   * Moves the sprite to the touch point and starts a two-second fade. A later touch that picks
	   * the same index moves the sprite again and starts another fade on it.
	   */
	  private void setSpriteVisible(int i, WYPoint loc) {
	      getChild(i).setPosition(loc);
		  getChild(i).runAction((IntervalAction) FadeOut.make(2.0f)
			      .autoRelease());
	  }

	@Override
	public void onDirectorEnded() {
		
	}

	@Override
	public void onDirectorPaused() {
		
	}

	@Override
	public void onDirectorResumed() {
		
	}

	@Override
	public void onDirectorScreenCaptured(String path) {
		
	}

	@Override
	public void onSurfaceChanged(int w, int h) {
		
	}

	@Override
	public void onSurfaceCreated() {
		
	}

	@Override
	public void onSurfaceDestroyed() {
		
	}
	
	// Deobfuscates resource bytes loaded by the engine
	@Override
	public byte[] decode(byte[] data) {
	
		// Each output byte depends only on the input byte at the same position, so an empty array
		// returns an empty array. Bitwise-not followed by an XOR with a fixed value is its own
		// inverse, so applying it twice returns the original bytes.
		byte[] ret = new byte[data.length];

        for (int i = 0; i < data.length; ++i)
        {
            ret[i] = (byte) (~data[i] ^ 0x3C34EB12);
        }

        return ret;
	}
 }
    
    /**
     * Pans the background by the fraction scrollOffset of how far it overflows the screen. With a
     * scaled width of 1200, a 480-pixel screen and an offset of 0.5, x becomes -(0.5*720) = -360.
     */
    private static void setBgSpritePosition(float xOffset){
    	bg.setPosition(-scrollOffset*(bg.getWidth() * spScale- widthSize), 0);
    }
	    
	/**
	 * Each engine wires its surface to the shared Director and forwards the host's touch and
	 * scroll events into the scene.
	 */
	class GlassEngine extends GLEngine {
		
        private EventDispatcher mDispatcher;		
		private GestureDetector mGestureDetector;
		
		
		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {	
		    super.onCreate(surfaceHolder);
		    // director is static and shared, and it must be assigned before MyLayer is built
		    // because the constructor registers with it.
		    director = Director.getInstance();
		    Director.setDefaultInDensity(1.5f);
		    director.attachContext(Wallpaper.this);
		    setRenderer(director);
		    mDispatcher = EventDispatcher.getInstance();
		    mGestureDetector = new GestureDetector(Wallpaper.this, mDispatcher);
		    mGestureDetector.setIsLongpressEnabled(true);
		    setTouchEventsEnabled(true);
		    // Only the first live engine creates the scene, and later engines render the same
		    // director.
		    if(sRefCount == 0){
		    	Scene scene = Scene.make();
		    	Layer layer = new MyLayer();
		    	scene.addChild(layer);
		    	director.runWithScene(scene);
		    	}
		    Wallpaper.sRefCount++;

		}
		
		@Override
		public void onResume() {
			Director.getInstance().resume();
			// Rebuilding with replaceScene also picks up any preferences that changed while the
			// wallpaper was hidden.
			if(openSetting){
				openSetting = false;//防止下次回来被再次设置
				Scene scene = Scene.make();
				Layer layer = new MyLayer(); 
				scene.addChild(layer);
				director.replaceScene(scene);
			}
			super.onResume();
		}

		@Override
		public void onPause() {
			Director.getInstance().pause();
			super.onPause();
		}
		
		
		@Override
		public void onDestroy() {
			// The last engine releases the sound pool, ends the director and resets the count to
			// zero. Setting mSound to null lets onCreateEngine build a new pool for the next
			// engine.
			if(Wallpaper.sRefCount<=1){
				if(Wallpaper.mSound!=null){
					Wallpaper.mSound.release();
					Wallpaper.mSound=null;}
				Director.getInstance().end();
				Wallpaper.sRefCount = 0;
			}else{
				Wallpaper.sRefCount--;
			}
			super.onDestroy();
		}
		
		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
			
			// Must be set before the call, because the background position is read from
			// scrollOffset, not from the argument.
			scrollOffset=xOffset;
	        setBgSpritePosition(scrollOffset);
		}
		
		@Override
		public void onTouchEvent(MotionEvent event) {
			// The gesture detector receives the original event, while the dispatcher receives a
			// copy made by obtain.
			mGestureDetector.onTouchEvent(event);

			MotionEvent copy = MotionEvent.obtain(event);
			switch (copy.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDispatcher.touchesBegan(copy);
				break;
			case MotionEvent.ACTION_UP:
				mDispatcher.touchesEnded(copy);
				break;
			case MotionEvent.ACTION_MOVE:
				mDispatcher.touchesMoved(copy);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				mDispatcher.touchesCancelled(copy);
				break;
			default:
				// Multi-touch actions carry the pointer index in their high bits, so they only
				// match after masking.
				switch (copy.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_POINTER_DOWN:
					mDispatcher.touchesPointerBegan(copy);
					break;
				case MotionEvent.ACTION_POINTER_UP:
					mDispatcher.touchesPointerEnded(copy);
					break;
				}
			}
		}
	}

}
