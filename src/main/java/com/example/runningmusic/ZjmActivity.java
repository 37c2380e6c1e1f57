/*
 * Runs the game's main menu on AndEngine. It reads saved options from the "shop" preferences,
 * loads the textures and two sounds they select, and builds a scene with a background, a hopping
 * character, an optional trailing decoration, five buttons and two hidden dialogs. A tap on a
 * button does not act at once. The touch handler stores the button number in the static to_button
 * and dis_button, and Ball hops right one button spacing per hop until it stands on that button.
 * The scene's update handler then pushes that button down and back, and only then opens settings,
 * shows the exit dialog or starts another activity.
 */
package com.example.runningmusic;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.Log;
import android.view.KeyEvent;

import java.io.IOException;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.activity.BaseGameActivity;

/**
 * Acts as the scene's touch listener, so onSceneTouchEvent receives every touch on the scene.
 */
public class ZjmActivity extends BaseGameActivity implements
		IOnSceneTouchListener {
	/**
	 * The camera is 800 by 480, while the background sprite is 1024 wide, so its right 224 pixels
	 * fall outside the view.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;

	private Camera mCamera;

	private TiledTextureRegion mFaceTextureRegion;
	private TiledTextureRegion mbuttons;
	private TiledTextureRegion mshezhis;
	private TiledTextureRegion mforbids;
	private TiledTextureRegion mexits;
	private TiledTextureRegion mbgs;
	private TiledTextureRegion mwbs;
	
	private Scene mScene;

	/**
	 * Drives Ball and the update handler: 0 is idle, 1 to 5 are hops still to make (1 is a hop in
	 * place), and -1 means the button press is animating. It is static so the static Ball class
	 * can read and change it, and it keeps its value across instances of this activity.
	 */
	private static int to_button = 0;
	/**
	 * Holds which button (1 to 5) the press animation acts on; 0 selects no action and no button.
	 */
	private static int dis_button = 0;
	private boolean isshezhi = false;
	private boolean isexit = false;
	/**
	 * Gates the button row: cleared on a button tap and set again when settings closes or the exit
	 * dialog returns, so only one hop sequence runs at a time.
	 */
	private boolean isfirst = true;
	/**
	 * Set when the exit dialog is dismissed by touch, so Ball's next landing goes idle instead of
	 * starting a button press.
	 */
	private static boolean isrefresh = false;
	/**
	 * Marks an exit dialog opened by the back key; its "return" then only closes the dialog and
	 * leaves the character where it is.
	 */
	private boolean isbackkey=false;
	/**
	 * These four flags start from preferences, are toggled in the settings dialog and decide which
	 * forbid overlays show.
	 */
	private boolean issound;
	private boolean isshock;
	private boolean isshunxu;
	private boolean isxunhuan;
	private SoundPool snd_c;
	/**
	 * Sample ids returned by SoundPool.load, passed to play for the landing and click sounds.
	 */
	private int chen;
	private int click;

	@Override
	public EngineOptions onCreateEngineOptions() {
		// Fullscreen landscape that follows the sensor; RatioResolutionPolicy keeps the 800:480
		// ratio on any screen.
		mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		EngineOptions mEngineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		mEngineOptions.getAudioOptions().setNeedsSound(true);// 需要音效
		return mEngineOptions;
	}

	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		// 读配置文件
		SharedPreferences pre = getSharedPreferences("shop",
				Context.MODE_PRIVATE);
		// The defaults apply before anything has been saved: sound, vibration and sequential order
		// on, loop off.
		issound = pre.getBoolean("issound", true);// 声音
		isshock = pre.getBoolean("isshock", true);// 震动
		isshunxu = pre.getBoolean("isshunxu", true);// 顺序
		isxunhuan = pre.getBoolean("isxunhuan", false);// 循环

		// 播放音效----------------------------------------------------------------------------------------
		snd_c = new SoundPool(2, AudioManager.STREAM_SYSTEM, 0);// 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
		AssetFileDescriptor afd_click = null;
		AssetFileDescriptor afd_chen = null;
		try {
			afd_click = getAssets().openFd("mfx/click.wav");
			afd_chen = getAssets().openFd("mfx/chen.mp3");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Priority 1 for both samples; each later play uses volume 0.04 on both channels, no loop
		// and normal rate.
		click = snd_c.load(afd_click, 1);
		chen = snd_c.load(afd_chen, 1);
		afd_click.close(); // the pool keeps its own descriptors
		afd_chen.close();
		
		// Only changjing 1 to 6, zhuangshi 0 to 9 and juese 1 to 3 are handled by the switches
		// below; other values leave the matching region null.
		int changjing = pre.getInt("changjing", 1);// 场景
		int zhuangshi = pre.getInt("zhuangshi", 0);// 装饰，0表示无
		int juese = pre.getInt("juese", 1);// 小人

		// 128 by 64 split into 4 by 1 tiles gives 32 by 64 frames, the same size the Ball sprite
		// is created with.
		BitmapTextureAtlas mTexture = new BitmapTextureAtlas(
				getTextureManager(), 128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// 加载人物纹理
		switch (juese) {
		case 1:
			mFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(mTexture, this, "yinfu1.png", 0, 0,
							4, 1);
			break;
		case 2:
			mFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(mTexture, this, "yinfu2.png", 0, 0,
							4, 1);
			break;
		case 3:
			mFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(mTexture, this, "yinfu3.png", 0, 0,
							4, 1);
			break;
		}
		// 加载按钮图片
		BitmapTextureAtlas mbutton = new BitmapTextureAtlas(
				getTextureManager(), 512, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// The five tiles are the button faces; each button later shows one fixed tile: start 0,
		// settings 1, shop 2, records 3, exit 4.
		mbuttons = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mbutton, this, "start_5.png", 0, 0, 5, 1); // 512x64
		// 加载设置背景板
		BitmapTextureAtlas mshezhi = new BitmapTextureAtlas(getTextureManager(),
				512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mshezhis = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				mshezhi, this, "shezhi_web.png", 0, 0, 1, 1); // 392x254
		// 加载Forbid
		BitmapTextureAtlas mforbid = new BitmapTextureAtlas(getTextureManager(),
				64, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mforbids = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				mforbid, this, "forbid_web_64.png", 0, 0, 1, 1); // 64x64
		// 加载退出板
		BitmapTextureAtlas mexit = new BitmapTextureAtlas(getTextureManager(), 256,256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mexits = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
				mexit, this, "exit_web.png", 0, 0, 1, 1); // 256x206
		// 加载背景图片
		BitmapTextureAtlas mbg = new BitmapTextureAtlas(getTextureManager(), 1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		switch (changjing) {
		case 1:
			mbgs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
					mbg, this, "bg_black.png", 0, 0, 1, 1); // 1024x480
			break;
		case 2:
			mbgs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
					mbg, this, "bg_grass.jpg", 0, 0, 1, 1); // 1024x480
			break;
		case 3:
			mbgs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
					mbg, this, "bg_snow.jpg", 0, 0, 1, 1); // 1024x480
			break;
		case 4:
			mbgs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
					mbg, this, "bg_ice.jpg", 0, 0, 1, 1); // 1024x480
			break;
		case 5:
			mbgs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
					mbg, this, "bg_desert.jpg", 0, 0, 1, 1); // 1024x480
			break;
		case 6:
			mbgs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
					mbg, this, "bg_forest.jpg", 0, 0, 1, 1); // 1024x480
			break;
		}
		BitmapTextureAtlas mwb = new BitmapTextureAtlas(getTextureManager(), 256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);		
		// Cases 0 and 1 load the same image; with 0 the decoration is still built but never
		// attached to the scene.
		switch (zhuangshi) {
		case 0:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "hua.png", 0, 0, 4, 1); // 256x64
			break;
		case 1:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "hua.png", 0, 0, 4, 1); // 256x64
			break;
		case 2:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "xing.png", 0, 0, 4, 1); // 256x64
			break;
		case 3:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "yin.png", 0, 0, 4, 1); // 256x64
			break;
		case 4:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "xin.png", 0, 0, 4, 1); // 256x64
			break;
		case 5:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "xue.png", 0, 0, 4, 1); // 256x64
			break;
		case 6:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "jin.png", 0, 0, 4, 1); // 256x64
			break;
		case 7:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "ye.png", 0, 0, 4, 1); // 256x64
			break;
		case 8:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "yun.png", 0, 0, 4, 1); // 256x64
			break;
		case 9:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "huo.png", 0, 0, 4, 1); // 256x64
			break;
		}
		
		// Every atlas must be loaded before the callback, since the scene built next draws from
		// all of them.
		mTexture.load();
		mbutton.load();
		mshezhi.load();
		mforbid.load();
		mexit.load();
		mbg.load();
		mwb.load();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		mScene = new Scene();
		mScene.setOnSceneTouchListener(this);
		// 背景---------------------------------------------------------------------------------------------------------
		Sprite bg1 = new Sprite(0, 0, 1024, CAMERA_HEIGHT, mbgs, this
				.getVertexBufferObjectManager());
		// Attached first, so it is drawn beneath everything else.
		mScene.attachChild(bg1);
		
		//标识物
		final AnimatedSprite wb=new AnimatedSprite(0, 0, 64, 64, mwbs, this.getVertexBufferObjectManager());
		wb.animate(new long[] { 250, 250, 250,250 }, 0, 3, true);
		SharedPreferences pre = getSharedPreferences("shop",
				Context.MODE_PRIVATE);
		int zhuangshi = pre.getInt("zhuangshi", 0);// 装饰，0表示无
		if(zhuangshi!=0){
		    mScene.attachChild(wb);
		}
		
		// 小球---------------------------------------------------------------------------------------------
		final Ball mBall = new Ball(0, 0, 32, 64, mFaceTextureRegion, this
				.getVertexBufferObjectManager());
		// The character is 64 tall, so y 286 puts its feet at 350, the top of the button row; x 84
		// centres its 32 width over the first button (50 to 150).
		mBall.setX(84);
		mBall.setY(286);
		mScene.attachChild(mBall);

		// 按钮--------------------------------------------------------------------------------------------------------
		final button button_shezhi = new button(0, 0, 100, 64, mbuttons, this
				.getVertexBufferObjectManager());
		// A one-frame, non-looping animation just pins the sprite to tile 1 of the strip.
		button_shezhi.animate(new long[] { 100 }, new int[] { 1 }, false);
		button_shezhi.setX(50);
		button_shezhi.setY(350);
		final button button_zhanji = new button(0, 0, 100, 64, mbuttons, this
				.getVertexBufferObjectManager());
		button_zhanji.animate(new long[] { 100 }, new int[] { 3 }, false);
		// Buttons are 150 apart, the same distance Ball moves in one hop.
		button_zhanji.setX(200);
		button_zhanji.setY(350);
		final button button_kaishi = new button(0, 0, 100, 64, mbuttons, this
				.getVertexBufferObjectManager());
		button_kaishi.animate(new long[] { 100 }, new int[] { 0}, false);
		button_kaishi.setX(350);
		button_kaishi.setY(350);
		final button button_shangdian = new button(0, 0, 100, 64, mbuttons,
				this.getVertexBufferObjectManager());
		button_shangdian.animate(new long[] { 100 }, new int[] { 2 }, false);
		button_shangdian.setX(500);
		button_shangdian.setY(350);
		final button button_tuichu = new button(0, 0, 100, 64, mbuttons, this
				.getVertexBufferObjectManager());
		button_tuichu.animate(new long[] { 100 }, new int[] { 4 }, false);
		button_tuichu.setX(650);
		button_tuichu.setY(350);
		final Sprite shezhi_dialog = new Sprite(0, 0, 392, 254, mshezhis, this
				.getVertexBufferObjectManager());
		shezhi_dialog.setVisible(false);
		// 204 + 392/2 = 400 and 113 + 254/2 = 240, so the settings panel sits at the camera's
		// centre.
		shezhi_dialog.setX(204);
		shezhi_dialog.setY(113);
		final Sprite exit_dialog = new Sprite(0, 0, 256, 206, mexits, this
				.getVertexBufferObjectManager());
		exit_dialog.setVisible(false);
		exit_dialog.setX(297);
		exit_dialog.setY(112);
		final Sprite forbid_sound = new Sprite(0, 0, 64, 64, mforbids, this
				.getVertexBufferObjectManager());
		forbid_sound.setVisible(false);
		// The four overlays sit over the sound, vibration, order and loop switches that the touch
		// handler tests.
		forbid_sound.setX(298);
		forbid_sound.setY(148);
		final Sprite forbid_shock = new Sprite(0, 0, 64, 64, mforbids, this
				.getVertexBufferObjectManager());
		forbid_shock.setVisible(false);
		forbid_shock.setX(444);
		forbid_shock.setY(148);
		final Sprite forbid_shunxu = new Sprite(0, 0, 64, 64, mforbids, this
				.getVertexBufferObjectManager());
		forbid_shunxu.setVisible(false);
		forbid_shunxu.setX(386);
		forbid_shunxu.setY(210);
		final Sprite forbid_xunhuan = new Sprite(0, 0, 64, 64, mforbids, this
				.getVertexBufferObjectManager());
		forbid_xunhuan.setVisible(false);
		forbid_xunhuan.setX(483);
		forbid_xunhuan.setY(210);
		// Attach order is draw order: overlays come after the settings panel to cover it, and the
		// exit dialog is last so it covers all.
		mScene.attachChild(button_shezhi);
		mScene.attachChild(button_zhanji);
		mScene.attachChild(button_kaishi);
		mScene.attachChild(button_shangdian);
		mScene.attachChild(button_tuichu);
		mScene.attachChild(shezhi_dialog);
		mScene.attachChild(forbid_sound);
		mScene.attachChild(forbid_shock);
		mScene.attachChild(forbid_shunxu);
		mScene.attachChild(forbid_xunhuan);
		mScene.attachChild(exit_dialog);

		// 监听-------------------------------------------------------------------------------------------------------------
		class IuUpdate implements IUpdateHandler {
			/**
			 * Seconds since the current button press began; 0 also marks the first press frame.
			 */
			private float time=0.0f;
			/**
			 * Throttles the decoration's vertical follow.
			 */
			private float retime=0.0f;
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// 标识物跟随人物
				wb.setX(mBall.getX()- 48);
				retime+=pSecondsElapsed;
				// Updating y only after more than 0.04 s makes the decoration lag behind the
				// character's hops, while x follows every frame.
				if(retime>0.04){
					wb.setY(mBall.getY());
					retime=0;
				}
				// 按钮升降
				final float t = 0.2f;
				final float h = 40f;
				// With t 0.2 and h 40, v is 400 and a is 4000, so y = 350 + 400s - 2000s²: it
				// reaches 370 (20 pixels down) at 0.1 s and drops back below 350 just after 0.2 s.
				final float v = h * 2 / t;
				final float a = v * 2 / t;
				if (to_button == -1) {
					// The landing sound plays once, on the frame the press begins, and only with
					// sound enabled.
					if(time==0 && issound ){
						snd_c.play(chen, 0.04f, 0.04f, 0, 0, 1);						
					}
					time = time
							+ pSecondsElapsed;
					float y = (float) (350 + v * time - a
							* 0.5 * time * time);
					// Below 350 the press is over: the button is snapped back, to_button returns
					// to idle and the chosen action runs once.
					if (y < 350) {
						time = 0;
						y = 350;
						to_button = 0;
						switch (dis_button) {
						case 1:
							// Opening settings also sets each overlay from its flag so the panel
							// is correct on its first frame.
							isshezhi = true;
							shezhi_dialog.setVisible(true);
							forbid_sound.setVisible(!issound);
							forbid_shock.setVisible(!isshock);
							forbid_shunxu.setVisible(!isshunxu);
							forbid_xunhuan.setVisible(!isxunhuan);
							break;
						case 2:
							Intent intent = new Intent(ZjmActivity.this,
									toZhanji.class);
							startActivity(intent);
							// Finishing after startActivity removes this menu from the back stack.
							finish();
							break;
						case 3:
							Intent intent1 = new Intent(ZjmActivity.this,
									toMode.class);
							startActivity(intent1);
							finish();
							break;
						case 4:
							Intent intent2 = new Intent(ZjmActivity.this,
									toShop.class);
							startActivity(intent2);
							finish();
							break;
						case 5:
							//退出
							isexit = true;
							break;
						}
					}
					// The character rides on the button by keeping its 64-pixel height above the
					// button's top.
					mBall.setY(y - 64);
					switch (dis_button) {
					case 1:
						button_shezhi.setY(y);
						break;
					case 2:
						button_zhanji.setY(y);
						break;
					case 3:
						button_kaishi.setY(y);
						break;
					case 4:
						button_shangdian.setY(y);
						break;
					case 5:
						button_tuichu.setY(y);
						break;
					}
				}
				// 界面------------------------------
				if (isexit) {
					// Each frame the exit dialog follows isexit, so touch and back key only change
					// the flag.
					exit_dialog.setVisible(true);
				} else {
					if (!isexit && exit_dialog.isVisible()) {
						exit_dialog.setVisible(false);
					}
				}
				// Each overlay is shown when its option is off and hidden when on, so taps on the
				// panel show up on the next frame.
				if (isshezhi) {
					if (!issound && !forbid_sound.isVisible()) {
						forbid_sound.setVisible(true);
					} else if (issound && forbid_sound.isVisible()) {
						forbid_sound.setVisible(false);
					}
					if (!isshock && !forbid_shock.isVisible()) {
						forbid_shock.setVisible(true);
					} else if (isshock && forbid_shock.isVisible()) {
						forbid_shock.setVisible(false);
					}
					if (!isshunxu && !forbid_shunxu.isVisible()) {
						forbid_shunxu.setVisible(true);
					} else if (isshunxu && forbid_shunxu.isVisible()) {
						forbid_shunxu.setVisible(false);
					}
					if (!isxunhuan && !forbid_xunhuan.isVisible()) {
						forbid_xunhuan.setVisible(true);
					} else if (isxunhuan && forbid_xunhuan.isVisible()) {
						forbid_xunhuan.setVisible(false);
					}
				} else {
					// With settings closed, the panel and all overlays are hidden every frame.
					shezhi_dialog.setVisible(false);
					forbid_sound.setVisible(false);
					forbid_shock.setVisible(false);
					forbid_shunxu.setVisible(false);
					forbid_xunhuan.setVisible(false);
				}
			}

			@Override
			public void reset() {
			}
		}

		// Registered on the scene, so it runs every frame for the life of the scene.
		mScene.registerUpdateHandler(new IuUpdate());
		pOnCreateSceneCallback.onCreateSceneFinished(mScene);
	}

	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		// Nothing is added here; the scene is complete when onCreateScene finishes.
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// Only the press of a touch is handled; moves and releases fall through to return true.
		if (pSceneTouchEvent.isActionDown()) {
			float x = pSceneTouchEvent.getX();
			float y = pSceneTouchEvent.getY();
			// The row spans y 350 to 414, the buttons' 64-pixel height, and each x range below
			// matches one button's 100-pixel width.
			if (isfirst && !isshezhi && !isexit
					&& y <= 414&& y >= 350) {
				if (x >= 50 && x <= 150) {
					if (issound) {
						snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);			
					}
					isfirst = false;
					// Setting to_button to N makes Ball hop N-1 times to the right, or once in
					// place for N = 1, before the press starts.
					to_button = 1;
					dis_button = 1;// 设置
					Log.d("jian", "1");
				}
				if (x >= 200 && x <= 300) {
					if (issound) {
						snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);			
					}
					isfirst = false;
					to_button = 2;
					dis_button = 2;// 战绩
					Log.d("jian", "2");
				}
				if (x >= 350 && x <= 450) {
					if (issound) {
						snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);			
					}
					isfirst = false;
					to_button = 3;
					dis_button = 3;// 开始
					Log.d("jian", "3");
				}
				if (x >= 500 && x <= 600) {
					if (issound) {
						snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);			
					}
					isfirst = false;
					to_button = 4;
					dis_button = 4;// 商店
					Log.d("jian", "4");
				}
				if (x >= 650 && x <= 750) {
					if (issound) {
						snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);			
					}
					isfirst = false;
					to_button = 5;
					dis_button = 5;// 退出
					Log.d("jian", "5");
				}
			}
			if (isshezhi) {//设置
				if (y >= 275 && y <= 363) {
					// The left button on the panel saves all four flags to preferences and closes
					// the panel.
					if (x >= 304 && x <= 394) {
						if (issound) {
							snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);			
						}
						isfirst = true;
						isshezhi = false;
						SharedPreferences pre = getSharedPreferences("shop", Context.MODE_PRIVATE);
						Editor editor = pre.edit();
						editor.putBoolean("issound", issound);
						editor.putBoolean("isshock", isshock);
						editor.putBoolean("isshunxu", isshunxu);
						editor.putBoolean("isxunhuan", isxunhuan);
						editor.commit();
					} else if (x >= 412 && x <= 502) {
						if (issound) {
							snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);			
						}
						isfirst = true;
						isshezhi = false;
					}
				} else if (y >= 160 && y <= 200) {
					if (x >= 295 && x <= 365) {
						if (issound) {
							snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);			
						}
						// The click is played by the old sound setting, so turning sound off still
						// clicks and turning it on does not.
						issound = !issound;
					} else if (x >= 440 && x <= 512) {
						if (issound) {
							snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);			
						}
						isshock = !isshock;
					}
				} else if (y >= 225 && y <= 260) {
					if (x >= 383 && x <= 453) {
						if (issound) {
							snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);			
						}
						// Order and loop are kept opposite: tapping either one sets the other to
						// the inverse, so exactly one is true afterwards.
						isshunxu = !isshunxu;
						isxunhuan = !isshunxu;
					} else if (x >= 480 && x <= 550) {
						if (issound) {
							snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);			
						}
						isxunhuan = !isxunhuan;
						isshunxu = !isxunhuan;
					}
				}
			}
			// Only the dialog's button band, y 254 to 340, is tested while it shows.
			if (isexit && y >= 254 && y <= 340) {// 退出对话框
				if (x >= 300 && x <= 390) {// 退出
					if (issound) {
						snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);			
					}
					this.finish();
					// System.exit ends the whole process after finish.
					System.exit(0);
				} else if (x >= 410 && x <= 500) {//返回
					if (issound) {
						snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);			
					}
					// After the exit button the character stands at x 684. to_button 2 sends it on
					// one more right hop that passes x 800, wraps to x 0 and lands near its start.
					// isrefresh then makes it go idle instead of pressing a button.
					if(!isbackkey){
					    isfirst = true;
					    isrefresh = true;
					    to_button = 2;
					    dis_button = 0;
					}else{
					    isbackkey=false;
					}
					isexit = false;
				}
			}
		}
		// Every touch is reported as handled.
		return true;
	}
	
	//返回键监听
	public boolean onKeyDown (int keyCode, KeyEvent event) {
		// Back opens the exit dialog, unless it is already open, and marks it as opened by the
		// key.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(!isexit){
			    isexit=true;
			    isbackkey=true;
			}
	    }
	    // Returns false and does not call the superclass.
	    return false;
	 }

	/**
	 * The character. Its hops are driven by to_button, which it counts down as it lands.
	 */
	private static class Ball extends AnimatedSprite {
		private float time = 0.0f;

		public Ball(float pX, float pY, float pWidth, float pHeight,
				ITiledTextureRegion pTiledTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
					pVertexBufferObjectManager);
		}

		protected void onManagedUpdate(float pSecondsElapsed) {
			final float t = 0.7f;
			final float h = 250.0f;
			// With t 0.7 and h 250, v is about 714 and a about 2041, so y = 286 - 714s + 1020s²:
			// the apex is 125 pixels up (y 161) at 0.35 s, and it lands back at 286 at 0.7 s.
			final float v = h * 2 / t;
			final float a = v * 2 / t;
			// A settings tap hops in place, with no x change.
			if (to_button == 1) {// 设置
				time = time + pSecondsElapsed;
				mY = (float) (286 - time * v + a * 0.5 * time * time);
			} else if (to_button >= 2) {
				time = time + pSecondsElapsed;
				mY = (float) (286 - time * v + a * 0.5 * time * time);
				// Over one 0.7 s hop this adds about 150 pixels, the spacing between buttons.
				mX = mX + pSecondsElapsed / t * 150;
			}
			// Landing is skipped while to_button is -1, so the y the update handler sets during a
			// press is kept.
			if (to_button != -1 && mY > 286) {// 落地
				mY = 286;
				time = 0;
				// The last hop lands when to_button is 1 or 2. It then passes control to the press
				// animation by setting -1, or goes idle if isrefresh is set.
				if (to_button == 2 || to_button == 1) {// 转向
					if(!isrefresh){
					    to_button = -1;
				    }else{
					    to_button=0;
				    	isrefresh=false;
				    }
				} else {
					// Any higher count means more hops remain: 5 lands three times to reach 2,
					// then hops once more.
					to_button--;
				}
			}
			// Past the right edge the character reappears at x 0 with time at the apex, 0.35 s, so
			// it falls from the top of the arc.
			if (mX > CAMERA_WIDTH) {
				mX = 0;
				time = 0.35f;
			}
			// mX and mY were written directly, so setPosition is called with the same values to
			// apply them to the entity.
			setPosition(mX, mY);
			super.onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Button sprite; its position is only changed through setY calls from the update handler.
	 */
	private static class button extends AnimatedSprite {

		public button(float pX, float pY, float pWidth, float pHeight,
				ITiledTextureRegion pTiledTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
					pVertexBufferObjectManager);
		}

		protected void onManagedUpdate(float pSecondsElapsed) {
			// Reapplies the current coordinates before the normal animation update.
			setPosition(mX, mY);
			super.onManagedUpdate(pSecondsElapsed);
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pool is released only if onCreateResources got far enough to create it.
		if (snd_c != null) {
			snd_c.release();
		}
	}
}
