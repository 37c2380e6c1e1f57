/*
 * Runs a landscape AndEngine screen with three mode buttons, while a self-playing demo scrolls
 * behind them. onCreateEngineOptions turns the gem track into per-index jump flags.
 * onCreateResources loads the textures chosen by the "shop" preferences, and onCreateScene builds
 * the sprites and a per-frame handler. Every 0.08 s that handler writes the next gem entry into
 * one of 25 recycled tiles, places coins and raises istouch. Tiles passing the ball's column write
 * the shared static ball_y, and Ball reads it with istouch to fall, land or jump. A tap on a
 * button launches toMp with mode 1, 2 or 3 once the stored counts allow it; otherwise a two-second
 * notice is shown.
 */
package com.example.runningmusic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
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

public class ModeActivity extends BaseGameActivity implements IOnSceneTouchListener{
	/**
	 * Raised by the update handler when the current track index is flagged, and cleared by Ball on
	 * its next update when it starts a jump; it is static so the static nested Ball class can read
	 * it.
	 */
	static boolean istouch = false;
	/**
	 * True while Ball follows its jump curve instead of falling under gravity.
	 */
	private static boolean isjump = false;
	/**
	 * Ground height under the ball's column, written by whichever tile is passing x 299–333 and
	 * read by Ball; the start value 384 matches the mode 9 ground.
	 */
	private static int ball_y = 384;
	private Camera mCamera;
	private TiledTextureRegion mFaceTextureRegion;
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;
	private Scene mScene;
	private TiledTextureRegion zhangai;
	private SoundPool snd_c;
	/**
	 * Sound id returned by SoundPool.load for the click effect.
	 */
	private int click;
	/**
	 * Read from preferences; when false the button taps stay silent.
	 */
	private boolean issound;
	private TiledTextureRegion coint;
	/**
	 * Seven reusable coins; one whose x is negative counts as free for the next placement.
	 */
	private coin mcoin;
	private coin mcoin1;
	private coin mcoin2;
	private coin mcoin3;
	private coin mcoin4;
	private coin mcoin5;
	private coin mcoin6;
	private TiledTextureRegion mbgs;
	private TiledTextureRegion mwbs;
	private TiledTextureRegion mtoasts;
	private TiledTextureRegion mtoasts1;
	/**
	 * Elapsed seconds since the scene started, converted to a track index at 0.08 s per entry.
	 */
	private float music_time = 0;
	
	/**
	 * Twenty-five tiles, each 32 px wide, form an 800 px ring that matches the camera width.
	 */
	private zhangai za;
	private zhangai za1;
	private zhangai za2;
	private zhangai za3;
	private zhangai za4;
	private zhangai za5;
	private zhangai za6;
	private zhangai za7;
	private zhangai za8;
	private zhangai za9;
	private zhangai za10;
	private zhangai za11;
	private zhangai za12;
	private zhangai za13;
	private zhangai za14;
	private zhangai za15;
	private zhangai za16;
	private zhangai za17;
	private zhangai za18;
	private zhangai za19;
	private zhangai za20;
	private zhangai za21;
	private zhangai za22;
	private zhangai za23;
	private zhangai za24;
	private int zhangai_num = 0;
	/**
	 * Starts at -1 so the first frame's slot number always differs and is applied at once.
	 */
	private int last_zhangai_num = -1;
	/**
	 * One jump flag per gem index, built once in onCreateEngineOptions before the scene exists.
	 */
	boolean[] istouchs;
	
	private TiledTextureRegion mbuttons;
	/**
	 * Track of tile modes as read by the zhangai class: 9, 0, 3 and 6 set flat ground at y 384,
	 * 352, 320 and 288. 1/2, 4/5 and 7/8 are the up and down ramps between those levels, and 10
	 * and 11 change only the drawn frame.
	 */
	int gem[] = {9,9,9,9,9,9,9,9,9,9,9,9,9,9,1,
				 0,2,9,9,9,9,9,9,9,9,9,9,1,0,0,2,
				 9,9,9,9,9,9,9,9,9,9,1,0,0,0,0,2,
				 9,1,0,0,0,0,2,9,9,1,0,0,0,0,2,
				 9,9,9,9,9,9,9,9,9,9,1,0,4,3,
	            9,9,9,9,9,9,9,9,9,9,9,10,
	            9,9,9,9,9,9,9,9,9,9,9,10,
	            0,0,2,
	            9,9,9,9,9,9,9,9,9,9,9,11,3,
	            9,9,9,9,9,9,9,9,9,9,9,1,
	            0,0,0,0,0,0,4,3,5,
	            0,0,0,0,0,0,4,3,3,5,
	            0,0,0,0,0,0,4,3,3,3,3,5,
	            0,4,3,3,3,3,5,
	            0,0,4,3,3,3,3,5,
	            0,0,0,0,0,0,0,0,0,0,
	            2,
	            9,9,9,9,9,9,9,9,9,9,9,9,9,9};
	/**
	 * Set when the second button is refused. While either notice flag is set, button taps are
	 * ignored, so at most one notice is active at a time.
	 */
	private boolean ismaoxiantoast = false;
	private boolean isjinbitoast = false;

	/**
	 * Builds an 800x480 camera and letterboxed landscape options, then precomputes istouchs. This
	 * must finish before onCreateScene's handler reads the flags.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		//构造一个相机前通常须要用前视宽高计算比例
		//0表示相对于窗口的左上角
		//CAMERA_WIDTH CAMERA_HEIGHT为游戏最初始设置的宽和高
		mCamera = new Camera(0,0,CAMERA_WIDTH,CAMERA_HEIGHT);
		
		//创建一个选项给引擎
		//1.选择分辨率
		//2.屏幕方向
		//3.控制使用的相机
		//解决模拟器不同屏幕分辨率的问题，
		//我们可以设置一个尺寸 然后调用这个Resolution策略去包装一下我们原有的尺寸，
		//创建屏幕时会根据这对应的是什么尺寸 
		//最终以我们设置的尺寸返回
		EngineOptions engineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), mCamera);
		engineOptions.getAudioOptions().setNeedsSound(true);
		
		// Same length as gem, so indices map directly. The last eight entries are never visited by
		// the loop and stay false.
		istouchs = new boolean[gem.length];
		// Stopping at gem.length - 8 keeps the widest lookahead, i + 4, inside the array.
		for(int i = 0;i < gem.length - 8;i++){
			// Index i is flagged when the entries just after it start a 1,0,2 or 1,0,0,2 bump, a 9
			// followed by 10 or 11, or a 4,3,5 or 4,3,3,5 step. The flag therefore sits one entry
			// before the pattern begins.
			if(gem[i+1] == 1 && gem[i+2] == 0 && gem[i+3] == 2){
    			istouchs[i] = true;
    		}
    		else if(gem[i+1] == 1 && gem[i+2] == 0 && gem[i+3] == 0 && gem[i+4] == 2){
    			istouchs[i] = true;
    		}
    		else if(gem[i+1] == 9 && gem[i+2] == 10){
    			istouchs[i] = true;
    		}
    		else if(gem[i+1] == 9 && gem[i+2] == 11){
    			istouchs[i] = true;
    		}
    		else if(gem[i+1] == 4 && gem[i+2] == 3 && gem[i+3] == 5){
    			istouchs[i] = true;
    		}
    		else if(gem[i+1] == 4 && gem[i+2] == 3 && gem[i+3] == 3 && gem[i+4] == 5){
    			istouchs[i] = true;
    		}
		}
		return engineOptions;
	}
	/**
	 * Creates the click SoundPool, reads the player's choices from the "shop" preferences and
	 * fills one texture atlas per asset group. The atlases are loaded only after all of their
	 * regions are placed.
	 */
	@Override
	public void onCreateResources(
			OnCreateResourcesCallback pOnCreateResourcesCallback)
			throws Exception {
		// A single stream on the system audio stream, so at most one click plays at a time.
		snd_c = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		
		AssetFileDescriptor afd = null;
		try {
			afd = getAssets().openFd("mfx/click.wav");
			// chen.mp3 is opened only to be closed again; an IOException from it lands in the same
			// catch as click.wav.
			getAssets().openFd("mfx/chen.mp3").close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		click = snd_c.load(afd, 1);
		afd.close(); // the pool keeps its own descriptor
		// Defaults when a key is absent: scene 1, decoration 0, character 1 and sound on.
		SharedPreferences pre = getSharedPreferences("shop", MODE_PRIVATE);
		int changjing = pre.getInt("changjing", 1);
		int zhuangshi = pre.getInt("zhuangshi", 0);
		int juese = pre.getInt("juese", 1);
		issound = pre.getBoolean("issound", true);
		BitmapTextureAtlas mTexture = new BitmapTextureAtlas(
				getTextureManager(), 128, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// juese selects one of three four-frame character strips; a value outside 1–3 leaves
		// mFaceTextureRegion unset.
		switch(juese){
			case 1:
				mFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(mTexture, this, "yinfu1.png", 0, 0, 4, 1);
				break;
			case 2:
				mFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(mTexture, this, "yinfu2.png", 0, 0, 4, 1);
				break;
			case 3:
				mFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(mTexture, this, "yinfu3.png", 0, 0, 4, 1);
				break;
		}
		BitmapTextureAtlas jinbi = new BitmapTextureAtlas(
				getTextureManager(), 128, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		coint = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(jinbi, this, "jinbi.png", 0, 0, 4, 1);
		BitmapTextureAtlas mbutton = new BitmapTextureAtlas(
				getTextureManager(), 128, 256,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Three frames stacked vertically; frames 0, 1 and 2 become the three buttons in
		// onCreateScene.
		mbuttons = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mbutton, this, "mode_button_web.png", 0, 0, 1, 3);
		BitmapTextureAtlas mtoast = new BitmapTextureAtlas(
				getTextureManager(), 512, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mtoasts = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mtoast, this, "mode_toast.png", 0, 0, 1, 1);
		// The second notice shares the 512x128 atlas, placed at y 64 below the first.
		mtoasts1 = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mtoast, this, "jinbi_toast.png", 0, 64, 1, 1);
		// Atlas for the 16-frame tile strip, filled inside the changjing switch below.
		BitmapTextureAtlas tubiao = new BitmapTextureAtlas(
				getTextureManager(), 512, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		BitmapTextureAtlas mbg = new BitmapTextureAtlas(
				getTextureManager(), 1024, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// changjing (1–6) picks a background together with the tile strip drawn in the same style.
		switch(changjing){
			case 1:
				mbgs = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mbg, this, "bg_black.png", 0, 0, 1, 1);
				zhangai = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(tubiao, this, "tubiao_black.png", 0, 0, 16, 1);
				break;
			case 2:
				mbgs = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mbg, this, "bg_grass.jpg", 0, 0, 1, 1);
				zhangai = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(tubiao, this, "tubiao_grass.png", 0, 0, 16, 1);
				break;
			case 3:
				mbgs = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mbg, this, "bg_snow.jpg", 0, 0, 1, 1);
				zhangai = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(tubiao, this, "tubiao_snow.png", 0, 0, 16, 1);
				break;
			case 4:
				mbgs = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mbg, this, "bg_ice.jpg", 0, 0, 1, 1);
				zhangai = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(tubiao, this, "tubiao_ice.png", 0, 0, 16, 1);
				break;
			case 5:
				mbgs = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mbg, this, "bg_desert.jpg", 0, 0, 1, 1);
				zhangai = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(tubiao, this, "tubiao_desert.png", 0, 0, 16, 1);
				break;
			case 6:
				mbgs = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mbg, this, "bg_forest.jpg", 0, 0, 1, 1);
				zhangai = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(tubiao, this, "tubiao_forest.png", 0, 0, 16, 1);
				break;
		}		
		BitmapTextureAtlas mwb = new BitmapTextureAtlas(
				getTextureManager(), 256, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Values 0 and 1 both load hua.png, but 0 also keeps the decoration off the scene in
		// onCreateScene.
		switch(zhuangshi){
			case 0:
				mwbs = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(mwb, this, "hua.png", 0, 0, 4, 1);
				break;
			case 1:
				mwbs = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(mwb, this, "hua.png", 0, 0, 4, 1);
				break;
			case 2:
				mwbs = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(mwb, this, "xing.png", 0, 0, 4, 1);
				break;
			case 3:
				mwbs = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(mwb, this, "yin.png", 0, 0, 4, 1);
				break;
			case 4:
				mwbs = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(mwb, this, "xin.png", 0, 0, 4, 1);
				break;
			case 5:
				mwbs = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(mwb, this, "xue.png", 0, 0, 4, 1);
				break;
			case 6:
				mwbs = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(mwb, this, "jin.png", 0, 0, 4, 1);
				break;
			case 7:
				mwbs = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(mwb, this, "ye.png", 0, 0, 4, 1);
				break;
			case 8:
				mwbs = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(mwb, this, "yun.png", 0, 0, 4, 1);
				break;
			case 9:
				mwbs = BitmapTextureAtlasTextureRegionFactory
						.createTiledFromAsset(mwb, this, "huo.png", 0, 0, 4, 1);
				break;
		}
		// Each atlas is loaded after its regions are placed and before the callback, so the scene
		// only ever sees loaded textures.
		mTexture.load();//与creatFromAsset()一起使用才能加载到内存
		tubiao.load();
		jinbi.load();
		mbutton.load();
		mbg.load();
		mwb.load();
		mtoast.load();
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}

	/**
	 * Builds the background, decoration, notices, buttons, ball, coin pool and tile ring, then
	 * registers the per-frame handler that drives the demo.
	 */
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback)
			throws Exception {
		mScene = new Scene();
		mScene.setOnSceneTouchListener(this);
        //使用可平铺的纹理区域以便使用其中一张图片构造更长的背景
		final Sprite bg1 = new Sprite(0, 0, 1024, CAMERA_HEIGHT, mbgs, getVertexBufferObjectManager());
		final Sprite bg2 = new Sprite(1024, 0, 1024, CAMERA_HEIGHT, mbgs, getVertexBufferObjectManager());
		mScene.attachChild(bg1);
		mScene.attachChild(bg2);
		// Cycles frames 0–3 at 250 ms each, looping.
		final AnimatedSprite wb = new AnimatedSprite(0, 0, 64, 64, mwbs, getVertexBufferObjectManager());
		wb.animate(new long[]{250,250,250,250},0,3,true);
		SharedPreferences pre = getSharedPreferences("shop", MODE_PRIVATE);
		int zhuangshi = pre.getInt("zhuangshi", 0);
		// The decoration is attached only when a decoration other than 0 is chosen, although the
		// handler moves it every frame either way.
		if(zhuangshi != 0){
			mScene.attachChild(wb);
		}
		// Both notices start hidden; the handler shows one for two seconds after a refused tap.
		final Sprite toast = new Sprite(195, 200, 410, 62, mtoasts, getVertexBufferObjectManager());
		toast.setVisible(false);
		mScene.attachChild(toast);
		final Sprite toast1 = new Sprite(165, 200, 471, 62, mtoasts1, getVertexBufferObjectManager());
		toast1.setVisible(false);
		mScene.attachChild(toast1);
		// The button positions and the 122x79 size match the hit boxes tested in
		// onSceneTouchEvent, for example 167 + 122 = 289 for the first button's right edge.
		AnimatedSprite button_danqu = new AnimatedSprite(167, 86, 122, 79, mbuttons, getVertexBufferObjectManager());
		button_danqu.animate(new long[]{100},new int[]{0},false);
		AnimatedSprite button_maoxian = new AnimatedSprite(339, 86, 122, 79, mbuttons, getVertexBufferObjectManager());
		button_maoxian.animate(new long[]{100},new int[]{1},false);
		AnimatedSprite button_jinbi = new AnimatedSprite(514, 86, 122, 79, mbuttons, getVertexBufferObjectManager());
		button_jinbi.animate(new long[]{100},new int[]{2},false);		
		mScene.attachChild(button_danqu);
		mScene.attachChild(button_maoxian);
		mScene.attachChild(button_jinbi);
        //使Ball居中
        final float centerX = (CAMERA_WIDTH - mFaceTextureRegion.getWidth()) / 2;
        final float centerY = (CAMERA_HEIGHT - mFaceTextureRegion.getHeight()) / 2;
        //创建Ball精灵并添加到场景中
		final Ball mBall = new Ball(centerX, centerY, 32, 64, mFaceTextureRegion, getVertexBufferObjectManager());
		// Plays frames 0,1,2,3,2,1,0 at 50 ms each, looping.
		mBall.animate(new long[]{50,50,50,50,50,50,50},new int[]{0,1,2,3,2,1,0},true);// 播放动画
		mScene.attachChild(mBall);
		mcoin = new coin(centerX, centerY, 32, 32, coint, getVertexBufferObjectManager());
		mcoin.animate(new long[]{200,200,200,200},0,3,true);
		// Coins are parked at x -900 to -1092 in 32 px steps, so they read as free from the first
		// placement.
		mcoin.setX(-900);
		mcoin.setY(200);
		mcoin1 = new coin(centerX, centerY, 32, 32, coint, getVertexBufferObjectManager());
		mcoin1.animate(new long[]{200,200,200,200},0,3,true);
		mcoin1.setX(-932);
		mcoin1.setY(200);
		mcoin2 = new coin(centerX, centerY, 32, 32, coint, getVertexBufferObjectManager());
		mcoin2.animate(new long[]{200,200,200,200},0,3,true);
		mcoin2.setX(-964);
		mcoin2.setY(200);
		mcoin3 = new coin(centerX, centerY, 32, 32, coint, getVertexBufferObjectManager());
		mcoin3.animate(new long[]{200,200,200,200},0,3,true);
		mcoin3.setX(-996);
		mcoin3.setY(200);
		mcoin4 = new coin(centerX, centerY, 32, 32, coint, getVertexBufferObjectManager());
		mcoin4.animate(new long[]{200,200,200,200},0,3,true);
		mcoin4.setX(-1028);
		mcoin4.setY(200);
		mcoin5 = new coin(centerX, centerY, 32, 32, coint, getVertexBufferObjectManager());
		mcoin5.animate(new long[]{200,200,200,200},0,3,true);
		mcoin5.setX(-1060);
		mcoin5.setY(200);
		mcoin6 = new coin(centerX, centerY, 32, 32, coint, getVertexBufferObjectManager());
		mcoin6.animate(new long[]{200,200,200,200},0,3,true);
		mcoin6.setX(-1092);
		mcoin6.setY(200);
		mScene.attachChild(mcoin);
		mScene.attachChild(mcoin1);
		mScene.attachChild(mcoin2);
		mScene.attachChild(mcoin3);
		mScene.attachChild(mcoin4);
		mScene.attachChild(mcoin5);
		mScene.attachChild(mcoin6);
		// Tiles sit at y 600-128-120 = 352, with x = k*32 for k 0–24, covering 0 to 768 px.
		za = new zhangai(0, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za1 = new zhangai(1*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za2 = new zhangai(2*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za3 = new zhangai(3*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za4 = new zhangai(4*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za5 = new zhangai(5*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za6 = new zhangai(6*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za7 = new zhangai(7*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za8 = new zhangai(8*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za9 = new zhangai(9*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za10 = new zhangai(10*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za11 = new zhangai(11*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za12 = new zhangai(12*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za13 = new zhangai(13*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za14 = new zhangai(14*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za15 = new zhangai(15*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za16 = new zhangai(16*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za17 = new zhangai(17*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za18 = new zhangai(18*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za19 = new zhangai(19*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za20 = new zhangai(20*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za21 = new zhangai(21*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za22 = new zhangai(22*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za23 = new zhangai(23*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());
		za24 = new zhangai(24*32, 600-128-120, 32, 128, zhangai, getVertexBufferObjectManager());

		// Every tile starts in mode 9 (ground 384) until the handler assigns it a track entry.
		za.setmode(9);
		za1.setmode(9);
		za2.setmode(9);
		za3.setmode(9);
		za4.setmode(9);
		za5.setmode(9);
		za6.setmode(9);
		za7.setmode(9);
		za8.setmode(9);
		za9.setmode(9);
		za10.setmode(9);
		za11.setmode(9);
		za12.setmode(9);
		za13.setmode(9);
		za14.setmode(9);
		za15.setmode(9);
		za16.setmode(9);
		za17.setmode(9);
		za18.setmode(9);
		za19.setmode(9);
		za20.setmode(9);
		za21.setmode(9);
		za22.setmode(9);
		za23.setmode(9);
		za24.setmode(9);
		
		mScene.attachChild(za);
		mScene.attachChild(za1);
		mScene.attachChild(za2);
		mScene.attachChild(za3);
		mScene.attachChild(za4);
		mScene.attachChild(za5);
		mScene.attachChild(za6);
		mScene.attachChild(za7);
		mScene.attachChild(za8);
		mScene.attachChild(za9);
		mScene.attachChild(za10);
		mScene.attachChild(za11);
		mScene.attachChild(za12);
		mScene.attachChild(za13);
		mScene.attachChild(za14);
		mScene.attachChild(za15);
		mScene.attachChild(za16);
		mScene.attachChild(za17);
		mScene.attachChild(za18);
		mScene.attachChild(za19);
		mScene.attachChild(za20);
		mScene.attachChild(za21);
		mScene.attachChild(za22);
		mScene.attachChild(za23);
		mScene.attachChild(za24);
        //添加更新游戏循环Handler
		mScene.registerUpdateHandler(new IUpdateHandler() {
			
			// retime throttles the decoration's vertical follow. toasttime is shared by both
			// notices.
			private float retime = 0;
			private float toasttime = 0;
			@Override
			public void reset() {
			}
			
			@Override
			public void onUpdate(float pSecondsElapsed) {
				float bg1_x = bg1.getX();
				float bg2_x = bg2.getX();
				// Scrolls at 10 px/s. Once a copy passes -1024 it jumps 2048 to the right, behind
				// the other copy; for example -1024.5 becomes 1023.5.
				bg1_x -= pSecondsElapsed*10;
				bg2_x -= pSecondsElapsed*10;
				if(bg1_x < -1024){
					bg1_x += 2048;
				}
				if(bg2_x < -1024){
					bg2_x += 2048;
				}
				bg1.setX(bg1_x);
				bg2.setX(bg2_x);
				
				// The decoration stays 48 px left of the ball, but its y is copied only about
				// every 0.04 s, so it trails the ball's vertical motion slightly.
				wb.setX(mBall.getX() - 48);
				retime += pSecondsElapsed;
				if(retime > 0.04){
					wb.setY(mBall.getY());
					retime = 0;
				}
				
				// Keeps the notice visible for the first 2 s after the flag is raised, then hides
				// it and resets the shared timer.
				if(ismaoxiantoast){
					toasttime += pSecondsElapsed;
					if(toasttime < 2){
						toast.setVisible(true);
					}
					else{
						toast.setVisible(false);
						ismaoxiantoast = false;
						toasttime = 0;
					}
				}
				
				if(isjinbitoast){
					toasttime += pSecondsElapsed;
					if(toasttime < 2){
						toast1.setVisible(true);
					}
					else{
						toast1.setVisible(false);
						isjinbitoast = false;
						toasttime = 0;
					}
				}
				// A touched coin is sent to x -100, which marks it free for reuse.
				if(mBall.collidesWith(mcoin)){
					mcoin.setX(-100);
				}
				if(mBall.collidesWith(mcoin1)){
					mcoin1.setX(-100);
				}
				if(mBall.collidesWith(mcoin2)){
					mcoin2.setX(-100);
				}
				if(mBall.collidesWith(mcoin3)){
					mcoin3.setX(-100);
				}
				if(mBall.collidesWith(mcoin4)){
					mcoin4.setX(-100);
				}
				if(mBall.collidesWith(mcoin5)){
					mcoin5.setX(-100);
				}
				if(mBall.collidesWith(mcoin6)){
					mcoin6.setX(-100);
				}
				music_time += pSecondsElapsed;
				// Rounds to the nearest 0.08 s slot, 12.5 entries per second; for example,
				// music_time 1.0 gives (int)(12.5 + 0.5) = 13.
				int gem_num = (int)(music_time/0.08 + 0.5);
				// Wraps the index into 0 … gem.length-3 so that isjinbi's gem_num + 2 stays in
				// range, and the track repeats.
				while(gem_num >= gem.length - 2){
					gem_num -= gem.length - 2;
				}
				// The same slot count, taken mod 25, picks the tile to rewrite. At 400 px/s one
				// slot of 0.08 s moves the tiles 32 px, exactly one tile width.
				int zhangai_num = (int)(music_time/0.08 + 0.5);
				zhangai_num %= 25;
				float x_now = 0;
				// The work below runs once per slot rather than once per frame.
				if(last_zhangai_num != zhangai_num){
						// Reads the flag 14 entries behind the entry being placed. At 32 px per
						// slot that is 448 px of scroll, so the jump lines up with tiles near the
						// ball at x 300, not with the newly placed tile near the right edge.
						if(gem_num-14 >= 0){
							istouch = istouchs[gem_num - 14];
						}
						else{
							istouch = false;
						}
						// Gives the selected tile the current entry's mode and records its x,
						// which is where a coin for this entry is placed.
						switch(zhangai_num){
							case 0:{
								za.setmode(gem[gem_num]);
								x_now = za.getX();
								break;
							}
							case 1:{
								za1.setmode(gem[gem_num]);
								x_now = za1.getX();
								break;
							}
							case 2:{
								za2.setmode(gem[gem_num]);
								x_now = za2.getX();
								break;
							}
							case 3:{
								za3.setmode(gem[gem_num]);
								x_now = za3.getX();
								break;
							}
							case 4:{
								za4.setmode(gem[gem_num]);
								x_now = za4.getX();
								break;
							}
							case 5:{
								za5.setmode(gem[gem_num]);
								x_now = za5.getX();
								break;
							}
							case 6:{
								za6.setmode(gem[gem_num]);
								x_now = za6.getX();
								break;
							}
							case 7:{
								za7.setmode(gem[gem_num]);
								x_now = za7.getX();
								break;
							}
							case 8:{
								za8.setmode(gem[gem_num]);
								x_now = za8.getX();
								break;
							}
							case 9:{
								za9.setmode(gem[gem_num]);
								x_now = za9.getX();
							   break;
							}
							case 10:
							{
								za10.setmode(gem[gem_num]);
								x_now = za10.getX();
								break;
							}
							case 11:
							{
								za11.setmode(gem[gem_num]);
								x_now = za11.getX();
								break;
							}
							case 12:
							{
								za12.setmode(gem[gem_num]);
						        x_now = za12.getX();
								break;
							}
							case 13:
							{
								za13.setmode(gem[gem_num]);
								x_now = za13.getX();
								break;
							}
							case 14:
							{
								za14.setmode(gem[gem_num]);
								x_now = za14.getX();
								break;
							}
							case 15:
							{
								za15.setmode(gem[gem_num]);
								x_now = za15.getX();
								break;
							}
							case 16:
							{
								za16.setmode(gem[gem_num]);
								x_now = za16.getX();
								break;
							}
							case 17:
							{
								za17.setmode(gem[gem_num]);
								x_now = za17.getX();
								break;
							}
							case 18:
							{
								za18.setmode(gem[gem_num]);
								x_now = za18.getX();
								break;
							}
							case 19:
							{
								za19.setmode(gem[gem_num]);
								x_now = za19.getX();
								break;
							}
							case 20:
							{
								za20.setmode(gem[gem_num]);
								x_now = za20.getX();
								break;
							}
							case 21:
							{
								za21.setmode(gem[gem_num]);
								x_now = za21.getX();
								break;
							}
							case 22:
							{
								za22.setmode(gem[gem_num]);
								x_now = za22.getX();
								break;
							}
							case 23:
							{
								za23.setmode(gem[gem_num]);
								x_now = za23.getX();
								break;
							}
							case 24:
							{
								za24.setmode(gem[gem_num]);
								x_now = za24.getX();
								break;
							}
						}
						// isjinbi looks two entries back, so gem_num must be at least 2 for
						// gem_num - 2 to be valid.
						int isjinbi = 0;
						if(gem_num > 1){
							isjinbi = isjinbi(gem[gem_num-2], gem[gem_num-1], gem[gem_num], gem[gem_num+1], gem[gem_num+2]);
						}
						// A nonzero isjinbi result is 11 or 12. A tile still under x 50 is about
						// to wrap 800 px right, so the coin goes where the tile will reappear and
						// then moves at the same speed.
						if(gem_num > 3 && isjinbi > 10){
							if(x_now < 50){
								x_now += 800;
							}
							// The first free coin in order takes the placement; if all seven are
							// still on screen, this entry gets no coin.
							if(mcoin.getX() < 0){
								mcoin.setX(x_now);
								mcoin.setY(coin_y_from_gem(gem[gem_num], isjinbi));
							}
							else if(mcoin1.getX() < 0){
								mcoin1.setX(x_now);
								mcoin1.setY(coin_y_from_gem(gem[gem_num], isjinbi));
							}
							else if(mcoin2.getX() < 0){
								mcoin2.setX(x_now);
								mcoin2.setY(coin_y_from_gem(gem[gem_num], isjinbi));
							}
							else if(mcoin3.getX() < 0){
								mcoin3.setX(x_now);
								mcoin3.setY(coin_y_from_gem(gem[gem_num], isjinbi));
							}
							else if(mcoin4.getX() < 0){
								mcoin4.setX(x_now);
								mcoin4.setY(coin_y_from_gem(gem[gem_num], isjinbi));
							}
							else if(mcoin5.getX() < 0){
								mcoin5.setX(x_now);
								mcoin5.setY(coin_y_from_gem(gem[gem_num], isjinbi));
							}
							else if(mcoin6.getX() < 0){
								mcoin6.setX(x_now);
								mcoin6.setY(coin_y_from_gem(gem[gem_num], isjinbi));
							}
						}
						last_zhangai_num = zhangai_num;
					}
				}
		});	
		
		pOnCreateSceneCallback.onCreateSceneFinished(mScene);
	}
	
	/**
	 * No extra population is needed; everything was attached in onCreateScene.
	 */
	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	
	/**
	 * Coin sprite that slides left at 400 px/s, the same speed as the tiles, so it stays over the
	 * tile it was placed on. It never wraps, and once it is past x 0 it reads as free.
	 */
	private static class coin extends AnimatedSprite{
		float vx = 400;
		public coin(float pX, float pY, float pWidth,
					   float pHeight,
					   ITiledTextureRegion pTiledTextureRegion,
					   VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
					pVertexBufferObjectManager);
		}
		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			// Moves mX directly, then calls setPosition to apply it before the animation update.
			mX += -vx * pSecondsElapsed;
			setPosition(mX, mY);
			super.onManagedUpdate(pSecondsElapsed);
		}
	}
	
	/**
	 * Track tile. Each update it wraps, moves left at 400 px/s, sets the shared ball_y while it is
	 * under the ball's column, and shows the frame for its current mode.
	 */
	private static class zhangai extends AnimatedSprite{
		float vx = 400;
		/**
		 * Mode is a gem value set by the handler; it decides both the ground height and the drawn
		 * frame.
		 */
		int mode = 0;
		public zhangai(float pX, float pY, float pWidth,
				   float pHeight,
				   ITiledTextureRegion pTiledTextureRegion,
				   VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
					pVertexBufferObjectManager);
		}
		public void setmode(int m){
			mode = m;
		}
		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			// wrap around behind the row of 25 tiles, each 32 wide
			if(mX < 32){
				mX += 25*32;
			}
			mX += -vx * pSecondsElapsed;
			// The window 299–333 brackets the ball's fixed x of 300, so the tile under the ball
			// decides the ground height.
			if(mX > 299 && mX < 333){
				switch(mode){
					case 0:{
						ball_y = 352;
						break;
					}				
					case 1:{
						// Rises from 385 to 351 as mX falls from 333 to 299, a ramp from ground
						// 384 up to level 352.
						ball_y = (int)(mX - 32 - 32 + 116);
						break;
					}
					case 2:{
						// Equals 684 - mX, giving 351 at mX 333 and 385 at mX 299, a ramp from 352
						// down to 384.
						ball_y = (int)((600 - mX) - 32 + 116);
						break;
					}
					case 3:{
						ball_y = 320;
						break;
					}			
					case 4:{
						// Equals mX + 20, giving 353 down to 319, a ramp from level 352 up to 320.
						ball_y = (int)((mX - 64) - 32 + 116);
						break;
					}
					case 5:{
						// Equals 652 - mX, giving 319 up to 353, a ramp from 320 down to 352.
						ball_y = (int)((568 - mX) - 32 + 116);
						break;
					}
					case 6:{
						ball_y = 288;
						break;
					}			
					case 7:{
						// Equals mX - 12, giving 321 down to 287, a ramp from 320 up to 288.
						ball_y = (int)((mX - 96) - 32 + 116);
						break;
					}
					case 8:{
						// Equals 620 - mX, giving 287 up to 321, a ramp from 288 down to 320.
						ball_y = (int)((536 - mX) - 32 + 116);
						break;
					}
					case 9:{
						ball_y = 384;
						break;
					}
				}
			}
			// The frame is reselected on every update. Modes 10–12 have frames but no ground case,
			// so ball_y keeps whatever the previous tile set.
			switch(mode){
				case 0:{
					animate(new long[]{100},new int[]{0},false);
					break;
				}				
				case 1:{
					animate(new long[]{100},new int[]{3},false);
					break;
				}
				case 2:{
					animate(new long[]{100},new int[]{1},false);
					break;
				}	
				case 3:{
					animate(new long[]{100},new int[]{5},false);
					break;
				}			
				case 4:{
					animate(new long[]{100},new int[]{8},false);
					break;
				}
				case 5:{
					animate(new long[]{100},new int[]{6},false);
					break;
				}	
				case 6:{
					animate(new long[]{100},new int[]{10},false);
					break;
				}
				case 7:{
					animate(new long[]{100},new int[]{13},false);
					break;
				}
				case 8:{
					animate(new long[]{100},new int[]{11},false);
					break;
				}
				case 9:{
					animate(new long[]{100},new int[]{15},false);
					break;
				}
				case 10:
				{
					animate(new long[]{100},new int[]{2},false);
					break;
				}
				case 11:
				{
					animate(new long[]{100},new int[]{7},false);
					break;
				}	
				case 12:
				{
					animate(new long[]{100},new int[]{12},false);
					break;
				}
			}
			setPosition(mX, mY);
			super.onManagedUpdate(pSecondsElapsed);
		}
	}
	
	/**
	 * Player sprite held at x 300. It either follows a fixed jump curve or falls under gravity
	 * toward the static ball_y ground.
	 */
	private static class Ball extends AnimatedSprite{
        float time = 0;
        /**
         * Starting y of the current jump, taken from the ground level when the jump begins.
         */
        float jump_base = 300;
		/**
		 * Gravity in px/s², used only when the ball is not jumping.
		 */
		float g = 3200;
		float v_y = 0;
        public Ball(float pX, float pY, float pWidth,
						   float pHeight,
						   ITiledTextureRegion pTiledTextureRegion,
						   VertexBufferObjectManager pVertexBufferObjectManager) {
				super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
                        pVertexBufferObjectManager);
				//设置小球的x坐标
				this.mX = 300;
                // Starts at y 300, above the default ground of 384, so the first frames fall.
                mY = 300;
		}
		@Override
		protected void onManagedUpdate(float pSecondsElapsed) {
			// With these values jump_v is 800 and jump_a is 3200, so y = base - 800t + 1600t². The
			// ball peaks 100 px above base at t = 0.25 s and returns to base at t = 0.5 s.
			float jump_time = 0.5f;
			float jump_height = 200;
			float jump_v = 2*jump_height/jump_time;
			float jump_a = 2*jump_v/jump_time;
			// Consumes the shared flag exactly once. The jump base is the ground height, not the
			// current mY.
			if(istouch){
				istouch = false;
				isjump = true;
				jump_base = ball_y;
			}
			if(isjump){
				time += pSecondsElapsed;
			    mY = (float) (jump_base-jump_v*time+jump_a*0.5*time*time);   
			    // A jump ends as soon as it drops below the current ground, which may have changed
			    // during the jump.
			    if(mY > ball_y){
                    mY = ball_y;
                    isjump = false;
                    time = 0;
                }
            }
            else{
                // Uses the average of the old and new velocity per step; for example, from rest
                // with dt 0.02, v becomes 64 and the ball moves 0.64 px.
                float Last_v_y = v_y;
    			if(mY < ball_y){
    				v_y += g * pSecondsElapsed;
    				mY += (Last_v_y + v_y)*pSecondsElapsed*0.5;
    			}
    			// Snaps to the ground and stops, which also lifts the ball at once when a rising
    			// tile puts the ground above it.
    			if(mY >= ball_y){
    				mY = ball_y;
    				v_y = 0;
    			}	
            }
			setPosition(mX, mY);
			super.onManagedUpdate(pSecondsElapsed);
		}
	}
	/**
	 * Handles only finger-down events inside the button row, y 86–164, and ignores taps while a
	 * notice is showing. It returns true on every path.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if(pSceneTouchEvent.isActionDown()){
			float x = pSceneTouchEvent.getX();
			float y = pSceneTouchEvent.getY();
			if(y >= 86 && y <= 164 && !ismaoxiantoast && !isjinbitoast){
				// The first button always starts toMp with mode 1 and closes this screen.
				if(x >= 167 && x <= 288){
					if(issound){
						snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);
					}
					Bundle data = new Bundle();
					data.putInt("mode", 1);
					Intent intent = new Intent(ModeActivity.this, toMp.class);
					intent.putExtras(data);
					startActivity(intent);
					ModeActivity.this.finish();
				}
				else if(x >= 339 && x <= 460){
					if(issound){
						snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);
					}
					// The second button needs a hongxin_n above 0; the count is only read here,
					// not spent.
					SharedPreferences pre = getSharedPreferences("shop", MODE_PRIVATE);
					int hongxin_n = pre.getInt("hongxin_n", 0);
					if(hongxin_n > 0){
						Bundle data = new Bundle();
						data.putInt("mode", 2);
						Intent intent = new Intent(ModeActivity.this, toMp.class);
						intent.putExtras(data);
						startActivity(intent);
						ModeActivity.this.finish();
					}
					else{
						ismaoxiantoast = true;
					}
				}
				else if(x >= 514 && x <= 635){
					if(issound){
						snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);
					}
					SharedPreferences pre = getSharedPreferences("shop", MODE_PRIVATE);
					// The editor writes to the same "shop" file that pre reads.
					SharedPreferences.Editor editor = getSharedPreferences("shop", MODE_PRIVATE).edit();
					int goldkey_n = pre.getInt("goldkey_n", 0);
					int sliverkey_n = pre.getInt("sliverkey_n", 0);
					int copperkey_n = pre.getInt("copperkey_n", 0);
					// Needs at least one of each key. All three are decremented and committed
					// before toMp starts with mode 3; if any count is short, nothing is spent and
					// the notice is shown.
					if(goldkey_n >= 1 && sliverkey_n >= 1 && copperkey_n >= 1){
						goldkey_n--;
						sliverkey_n--;
						copperkey_n--;
				        editor.putInt("goldkey_n", goldkey_n);
				        editor.putInt("sliverkey_n", sliverkey_n);
				        editor.putInt("copperkey_n", copperkey_n);
				        editor.commit();
				        Bundle data = new Bundle();
						data.putInt("mode", 3);
						Intent intent = new Intent(ModeActivity.this, toMp.class);
						intent.putExtras(data);
						startActivity(intent);
						ModeActivity.this.finish();
					}
					else{
						isjinbitoast = true;
					}
				}
			}
		}
		return true;
	}
	/**
	 * Maps a coin's track entry to a height: 3 gives 256, 9 gives 384, and 0 gives 352 or 288 for
	 * isjinbi 11 or 12. With a nonzero isjinbi, gem is always 9, 0 or 3.
	 */
	private float coin_y_from_gem(int gem, int isjinbi){
		float y = 0;
		if(gem == 3){
			y = 256;
		}
		else if(gem == 9){
			y = 384;
		}
		else if(gem == 0){
			if(isjinbi == 11){
				y = 352;
			}
			if(isjinbi == 12){
				y = 288;
			}
		}
		return y;
	}
	/**
	 * Returns 11 or 12 when the middle entry sits inside a short gap or step, and 0 otherwise. For
	 * example, the track run 2,9,1 has gem1 9, last_gem2 2 and next_gem1 1, so it gives 11 and a
	 * coin at y 384.
	 */
	private int isjinbi(int last_gem1, int last_gem2, int gem1, int next_gem1, int next_gem2){
		int result = 0;
		if(gem1 == 9){
			// A 9 right after a 2 with a 1 within the next two entries, or between a 2 two entries
			// back and a 1 right after it.
			if((last_gem2==2&&(next_gem1==1||next_gem2==1))||(next_gem1==1&&last_gem1==2)){
				result = 11;
			}
		}
		else if(gem1 == 0){
			// && binds tighter than ||, so this is (last_gem2 5 and a 4 within two) or (a 5 two
			// back and a 4 next). The run 5,0,4 gives 11, putting the coin at 352.
			if(last_gem2==5&&(next_gem1==4||next_gem2==4)||(next_gem1==4&&last_gem1==5)){
				result = 11;
			}
			else if(last_gem2==1&&(next_gem1==2||next_gem2==2)){
				result = 12;
			}
			else if((next_gem1==2&&last_gem1==1)){
				result = 12;
			}
		}
		else if(gem1 == 3){
			// A 3 inside a 4 … 5 step gives 12, and coin_y_from_gem then puts the coin at 256.
			if(last_gem2==4&&(next_gem1==5||next_gem2==5)){
				result = 12;
			}
			else if((next_gem1==5&&last_gem1==4)){
				result = 12;
			}
		}
		return result;
	}
	/**
	 * Back opens toZjm and closes this screen. The method returns false for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(ModeActivity.this, toZjm.class);
			startActivity(intent);
			ModeActivity.this.finish();
		}
		return false;
	}

	/**
	 * Releases the SoundPool after the engine's own teardown in super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (snd_c != null) {
			snd_c.release();
		}
	}
}
