package com.example.runningmusic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.cnzz.mobile.android.sdk.MobileProbe;

import java.io.File;
import java.io.IOException;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.StrokeFont;
import org.andengine.opengl.texture.Texture;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.opengl.texture.region.TiledTextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.ui.IGameInterface;
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

public class MaoxianActivity extends BaseGameActivity implements IOnSceneTouchListener{
	// ===========================================================
	// Constants
	// ===========================================================

	private static final int CAMERA_WIDTH = 800;
	/**
	 * The 800 by 480 size also fixes the play layout: 25 obstacle slots of 32 pixels span exactly
	 * 800 pixels, and an obstacle that leaves on the left is moved right by that same 800.
	 */
	private static final int CAMERA_HEIGHT = 480;

	// ===========================================================
	// Fields
	// ===========================================================
	
	private Vibrator vibrator;

	private Camera mCamera;
	private Scene mScene;
	private TiledTextureRegion mFaceTextureRegion;
	private TiledTextureRegion coint;
	private TiledTextureRegion dialogt;
	private TiledTextureRegion dialogp;
	
	/**
	 * Twenty-five obstacle slots, za through za24, placed 32 pixels apart; each terrain step
	 * writes its code into slot gem_num % 25, and the collision, pause and end code walks them one
	 * by one.
	 */
	private zhangai za,za1,za2,za3,za4,za5,za6,za7,za8,za9,za10,za11,za12,za13,za14,za15,za16;
	private zhangai za17,za18,za19,za20,za21,za22,za23,za24;
	private TiledTextureRegion pause_button;
	private TiledTextureRegion sound_use;
	private TiledTextureRegion sound_forbid;

	private Music mMusic;

	private Sound mSound;

	/**
	 * Pool of seven diamond sprites; a negative x marks a sprite as free, so a new diamond goes to
	 * the first one whose x is below zero.
	 */
	private coin mcoin,mcoin1,mcoin2,mcoin3,mcoin4,mcoin5,mcoin6;

	/**
	 * Seconds of play; it only advances while not paused and drives both the terrain index and the
	 * shield clock compared with protect_time.
	 */
	private float music_time = 0;

	/**
	 * Index into gem of the last terrain code handed out, written by the update handler and read
	 * by chengji as the upper loop bound; the handler's local variable of the same name holds the
	 * slot index instead.
	 */
	private int zhangai_num = 0;
	/**
	 * Slot index from the previous frame; a frame in which the slot index differs from this
	 * triggers one terrain step.
	 */
	private int last_zhangai_num = 0;
	/**
	 * Diamonds collected during this song only; it is cleared when a dialog button saves the run.
	 */
	private int coin_num = 0;
	private int score_num = 0;
	/**
	 * Both flags come from preferences: iscoinsound enables the pickup sound and is toggled by the
	 * sound button, isshock enables the vibration on a wall hit.
	 */
	private boolean iscoinsound;
	private boolean isshock;
	private TiledTextureRegion zhangai;
	private File file_path = null;
	/**
	 * Song index received from the intent; the next-song button passes it on increased by one.
	 */
	private int num = 0;
	/**
	 * These flags are static so the nested static sprite classes can read and write them; as
	 * statics they also keep their values across activity instances in the same process.
	 */
	private static boolean isjump = false;
	private static boolean istouch = false;
	/**
	 * Resting height the ball lands on, written by whichever obstacle is under the ball and read
	 * by Ball; 384 matches the flat low terrain (mode 9) that every slot starts with.
	 */
	private static int ball_y = 384;
	private boolean isend = false;
	private boolean ispause = false;
	/**
	 * blood_num is the current life count; all_blood_num keeps the count the song started with and
	 * caps when a heart may spawn.
	 */
	private int blood_num = 3;
	private int all_blood_num = 3;
	/**
	 * True while a heart pickup is on screen, so at most one is in flight; the blood sprite clears
	 * it once it scrolls past x 0.
	 */
	private static boolean isblood = false;
	private Font myFont;
	private Texture myFontTexture;
	private TiledTextureRegion mwbs;
	private TiledTextureRegion mbloods;
	private TiledTextureRegion mbgs;
	/**
	 * pre and editor use the same "shop" file; values put through editor only reach storage when
	 * commit runs in the touch handler.
	 */
	private SharedPreferences pre;
	private SharedPreferences.Editor editor;
	/**
	 * Each hit multiplies the score by pow_peng once more in chengji, so hits cost a growing share
	 * of the score.
	 */
	private int peng_num = 0;//撞墙次数
	/**
	 * Counts every diamond placed, so coin_all minus coin_num is the number missed, which chengji
	 * charges jian_coin points each.
	 */
	private int coin_all = 0;//钻石产生总数
	private int sp_coin = 0;//记录的钻石
	private int sp_score = 0;//记录的分数
	private int maoxian_high_coin = 0;//刷新纪录钻石
	private int maoxian_high_score = 0;//刷新纪录分数
	private int maoxian_high_song = 0;//刷新夺宝球数
	private int song_num = 0;//通关曲数
	private int last_score = 0;//上次游戏未记录的分数
	private int last_coin = 0;//上次游戏未记录的钻石
	/**
	 * Number of finished runs, increased and saved by every dialog button that leaves this
	 * activity.
	 */
	private int game_num = 0;
	/**
	 * Seconds of invulnerability granted after a wall hit; 0.7 unless the xing decoration raises
	 * it.
	 */
	private float protect = 0.7f;
	private float pow_xin = 1.0f;
	/**
	 * 0 means no key this run; 1, 2 and 3 pick the gold, silver or copper key texture and the
	 * preference counter the pickup increments.
	 */
	private int key_mode = 0;
	/**
	 * Terrain index at which the key is placed; a negative value means the key never appears.
	 */
	private int key_num = 0;
	/**
	 * Set when the key was placed on the current step, which stops a heart from being placed on
	 * the same slot.
	 */
	private boolean iskey = false;
	private TiledTextureRegion mkeys;
	private TiledTextureRegion mprotects;
	/**
	 * music_time up to which wall collisions are skipped and the shield is drawn.
	 */
	private float protect_time = 0;
	private TiledTextureRegion protect_button;
	/**
	 * Number of stored shield uses; the shield button spends one and saves the new count at once.
	 */
	private int protect_n = 0;
	/**
	 * One terrain code per 80 ms step, matching the obstacle modes: 0 to 9 are ground pieces and
	 * 10 to 12 are walls.
	 */
	byte []gem;
	double []gecha;
	private double []ge;
	private int frequency = 44100;
	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================

	@Override
	public EngineOptions onCreateEngineOptions() {
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		
		// Full screen, landscape following the sensor, and a ratio policy that keeps the 800 by
		// 480 aspect on any screen.
		final EngineOptions engineOptions = new EngineOptions(true,
				ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(
						CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);
		pre = getSharedPreferences("shop", Context.MODE_PRIVATE);
		editor = getSharedPreferences("shop", Context.MODE_PRIVATE).edit();
		game_num = pre.getInt("game_num", 0);
		sp_coin = pre.getInt("sp_coin", 0);
		sp_score = pre.getInt("sp_score", 0);
		maoxian_high_coin = pre.getInt("maoxian_high_coin", 0);
		maoxian_high_score = pre.getInt("maoxian_high_score", 0);
		maoxian_high_song = pre.getInt("maoxian_high_song", 0);
		song_num = pre.getInt("song_num", 0);
		last_score = pre.getInt("last_score", 0);
		last_coin = pre.getInt("last_coin", 0);
		protect_n = pre.getInt("protect_n", 0);
		iscoinsound = pre.getBoolean("iscoinsound", false);
		isshock = pre.getBoolean("isshock", true);
		
		// changjing picks the scene (1 to 6) and so the background and tile images in
		// onCreateResources; zhuangshi picks the decoration that follows the ball.
		int changjing = pre.getInt("changjing", 1);
		int zhuangshi = pre.getInt("zhuangshi", 0);
		int xing_n = 0;
		// The xing decoration lengthens the post-hit shield; for example level 3 sets protect to
		// 1.2 seconds, and a level outside 1 to 5 keeps 0.7.
		if(zhuangshi == 2){
			xing_n = pre.getInt("xing_n", 1);
			switch(xing_n){
			case 1:
				protect = 0.8f;
				break;
			case 2:
				protect = 1.0f;
				break;
			case 3:
				protect = 1.2f;
				break;
			case 4:
				protect = 1.4f;
				break;
			case 5:
				protect = 1.8f;
				break;
			}
		}
		int forest_n = 0;
		if(changjing == 6){
			forest_n = pre.getInt("forest_n", 1);
			switch(forest_n){
			case 1:
				pow_xin *= 1.2f;
				break;
			case 2:
				pow_xin *= 1.44f;
				break;
			case 3:
				pow_xin *= 1.73f;
				break;
			case 4:
				pow_xin *= 2.07f;
				break;
			case 5:
				pow_xin *= 2.49;
				break;
			}
		}
		int xin_n = 0;
		if(zhuangshi == 4){
			xin_n = pre.getInt("xin_n", 1);
			switch(xin_n){
			case 1:
				pow_xin *= 1.2f;
				break;
			case 2:
				pow_xin *= 1.44f;
				break;
			case 3:
				pow_xin *= 1.73f;
				break;
			case 4:
				pow_xin *= 2.07f;
				break;
			case 5:
				pow_xin *= 2.49;
				break;
			}
		}
		
		// Both audio flags must be set before the engine is built, otherwise the music and sound
		// managers used in onCreateResources are not available.
		engineOptions.getAudioOptions().setNeedsMusic(true);
		engineOptions.getAudioOptions().setNeedsSound(true);
		// The launching intent must carry extras with the song index, the terrain array under
		// "gem", the music file path and optionally the life count.
		Intent intent = getIntent();
		Bundle data_ge = intent.getExtras();
		num = data_ge.getInt("num");
		gem = data_ge.getByteArray("gem");
		// Lives default to 3 and are carried from song to song by the next-song button;
		// all_blood_num keeps the starting value as the refill ceiling.
		blood_num = data_ge.getInt("blood_num",3);
		all_blood_num = blood_num;
		String path = data_ge.getString("path");
		file_path = new File(path);
		return engineOptions;
	}

	@Override
	public void onCreateResources(
			IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback) throws Exception {

		// If the music file cannot be read the error is only logged and mMusic stays null, which
		// the play and pause calls later check for.
		try {
			this.mMusic = MusicFactory.createMusicFromFile(mEngine.getMusicManager(), file_path);
		} catch (final IOException e) {
			Debug.e(e);
		}
			SoundFactory.setAssetBasePath("mfx/");
			try{
				this.mSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "coin.mp3");
			} catch (final IOException e) {
				Debug.e(e);
			}
		
		int changjing = pre.getInt("changjing", 1);
		int zhuangshi = pre.getInt("zhuangshi", 0);
		int juese = pre.getInt("juese", 1);
		// A 128 by 64 atlas holds the character's four 32 by 64 run frames in one row.
		final BitmapTextureAtlas mTexture = new BitmapTextureAtlas(
				this.getTextureManager(), 128, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		switch(juese){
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
		
		final BitmapTextureAtlas jinbi = new BitmapTextureAtlas(
				this.getTextureManager(), 128, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);

		// Four 32 by 32 diamond frames in one row of a 128 by 32 atlas.
		coint = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(jinbi, this, "jinbi.png", 0, 0,
						4, 1);

		// One 512 by 512 atlas holds both dialogs, the end-of-song one at y 0 and the second one
		// at y 256.
		final BitmapTextureAtlas dialog = new BitmapTextureAtlas(
				this.getTextureManager(), 512, 512,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		dialogt = BitmapTextureAtlasTextureRegionFactory
			.createTiledFromAsset(dialog, this, "maoxian_dialog_web.png", 0, 0,
					1, 1);
		dialogp = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(dialog, this, "jinbi_dialog_web.png", 0, 256,
						1, 1);
		// Four 64 by 64 icons share this atlas in a two by two grid: pause, shield, sound on and
		// sound off.
		final BitmapTextureAtlas mt_pause_button = new BitmapTextureAtlas(
				this.getTextureManager(), 128, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		pause_button = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mt_pause_button, this, "pause_button_64.png", 0, 0,
						1, 1);
		protect_button = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mt_pause_button, this, "protect_button.png", 64, 0,
						1, 1);
		sound_use = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mt_pause_button, this, "sound_use.png", 0, 64,
						1, 1);
		sound_forbid = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mt_pause_button, this, "sound_forbid.png", 64, 64,
						1, 1);
		// Shield effect: four frames of 128 by 128 across a 512-wide atlas.
		final BitmapTextureAtlas mprotect = new BitmapTextureAtlas(
				this.getTextureManager(), 512, 128,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mprotects = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mprotect, this, "protect.png", 0, 0,
						4, 1);
		final BitmapTextureAtlas mblood = new BitmapTextureAtlas(
				this.getTextureManager(), 32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mbloods = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mblood, this, "blood.png", 0, 0,
						1, 1);
		
		// The tile strip has 16 frames of 32 by 128, the size of each obstacle sprite; obstacle
		// modes pick frames from it.
		final BitmapTextureAtlas tubiao = new BitmapTextureAtlas(this.getTextureManager(), 512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		final BitmapTextureAtlas mbg = new BitmapTextureAtlas(this.getTextureManager(), 1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		
		switch(changjing){
		case 1:
			mbgs = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(mbg, this, "bg_black.png", 0, 0,1, 1);
			zhangai = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(tubiao, this, "tubiao_black.png", 0, 0, 16, 1);
			break;
		case 2:
			mbgs = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(mbg, this, "bg_grass.jpg", 0, 0,1, 1);
			zhangai = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(tubiao, this, "tubiao_grass.png", 0, 0, 16, 1);
			break;
		case 3:
			mbgs = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(mbg, this, "bg_snow.jpg", 0, 0,1, 1);
			zhangai = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(tubiao, this, "tubiao_snow.png", 0, 0, 16, 1);
			break;
		case 4:
			mbgs = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(mbg, this, "bg_ice.jpg", 0, 0,1, 1);
			zhangai = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(tubiao, this, "tubiao_ice.png", 0, 0, 16, 1);
			break;
		case 5:
			mbgs = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(mbg, this, "bg_desert.jpg", 0, 0,1, 1);
			zhangai = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(tubiao, this, "tubiao_desert.png", 0, 0, 16, 1);
			break;
		case 6:
			mbgs = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(mbg, this, "bg_forest.jpg", 0, 0,1, 1);
			zhangai = BitmapTextureAtlasTextureRegionFactory
					.createTiledFromAsset(tubiao, this, "tubiao_forest.png", 0, 0, 16, 1);
			break;
		}
		
		final BitmapTextureAtlas mwb = new BitmapTextureAtlas(
				this.getTextureManager(), 256, 64,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Decorations have four 64 by 64 frames; values 0 and 1 both use the same image, though 0
		// keeps it out of the scene later.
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
		final BitmapTextureAtlas mkey = new BitmapTextureAtlas(
				this.getTextureManager(), 32, 32,
				TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// One key colour is drawn at random; it is offered only while the player owns fewer than
		// three of that colour, so with 3 gold keys a roll of 0 leaves key_mode at 0 and no key
		// this run.
		int goldkey_n = pre.getInt("goldkey_n",0);
		int sliverkey_n = pre.getInt("sliverkey_n",0);
		int copperkey_n = pre.getInt("copperkey_n",0);
		switch((int)(Math.random()*3)){
		case 0:
			if(goldkey_n < 3){
				key_mode = 1;
			}
			break;
		case 1:
			if(sliverkey_n < 3){
				key_mode = 2;
			}
			break;
		case 2:
			if(copperkey_n < 3){
				key_mode = 3;
			}
			break;
		}
		// Mode 0 loads the gold image as well, so key_move always has a texture region; at that
		// mode the sprite is just not attached to the scene.
		switch(key_mode){
		case 0:
			mkeys = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mkey, this, "goldkey_32.png", 0, 0,
						1, 1);
			break;
		case 1:
			mkeys = BitmapTextureAtlasTextureRegionFactory
				.createTiledFromAsset(mkey, this, "goldkey_32.png", 0, 0,
						1, 1);
			break;
		case 2:
			mkeys = BitmapTextureAtlasTextureRegionFactory
			.createTiledFromAsset(mkey, this, "sliverkey_32.png", 0, 0,
					1, 1);
			break;
		case 3:
			mkeys = BitmapTextureAtlasTextureRegionFactory
			.createTiledFromAsset(mkey, this, "copperkey_32.png", 0, 0,
					1, 1);
			break;
		}
		// Regions must be defined on an atlas before it is loaded, which is why every load call
		// comes after all the createTiledFromAsset calls.
		mTexture.load();
		
		
		tubiao.load();
		jinbi.load();
		dialog.load();
		mt_pause_button.load();
		mblood.load();
		mbg.load();
		mwb.load();
		mkey.load();
		mprotect.load();
		// Bold white 32-pixel font with a 2-pixel black outline, used by the diamond counter and
		// both result texts.
		myFontTexture = new BitmapTextureAtlas(
				this.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		myFont = new StrokeFont(null, myFontTexture, Typeface.create(Typeface.DEFAULT,
		        Typeface.BOLD),32f, true,
		        Color.WHITE, 2f, Color.BLACK);
		mEngine.getTextureManager().loadTexture(myFontTexture);
		mEngine.getFontManager().loadFont(myFont);
		
		vibrator = (Vibrator)getSystemService(Service.VIBRATOR_SERVICE); 
		// Signals the engine to move on to onCreateScene; without this call the game never builds
		// its scene.
		pOnCreateResourcesCallback.onCreateResourcesFinished();

	}

	@Override
	public void onCreateScene(
			final IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {
		mScene = new Scene();
		mScene.setOnSceneTouchListener(this);
		
		// Two 1024-wide copies of the background sit side by side so the update handler can scroll
		// them and swap each to the right as it leaves.
		final Sprite bg1 = new Sprite(0, 0, 1024, CAMERA_HEIGHT,
				mbgs, this.getVertexBufferObjectManager());
		final Sprite bg2 = new Sprite(1024, 0, 1024, CAMERA_HEIGHT,
				mbgs, this.getVertexBufferObjectManager());
		mScene.attachChild(bg1);
		mScene.attachChild(bg2);
		// The decoration loops its four frames at 250 ms each; it is only added to the scene when
		// zhuangshi is not 0.
		final AnimatedSprite wb = new AnimatedSprite(0, 0, 64, 64,
				mwbs, this.getVertexBufferObjectManager());
				wb.animate(new long[] { 250, 250,
				250, 250 }, 0, 3, true);
				int zhuangshi = pre.getInt("zhuangshi", 0);
				if(zhuangshi != 0){
					mScene.attachChild(wb);
				}
		VertexBufferObjectManager vertexBufferObjectManager = getVertexBufferObjectManager();
		// AndEngine sizes a Text's buffer from its first string, so " 0     " gives the diamond
		// counter room for seven characters.
		final Text text = new Text(410, 40, myFont," 0     ", vertexBufferObjectManager);
		text.setText("12345");
		text.setText("6789");
		text.setText(" 0");
		// 12 characters hold the run's diamonds and their bonus, such as "12000+19405".
		final Text jinbi_text = new Text(370, 170, myFont,"0           ", vertexBufferObjectManager);
		jinbi_text.setVisible(false);
		final Text fenshu_text = new Text(370, 222, myFont,"0      ", vertexBufferObjectManager);
		fenshu_text.setVisible(false);
		
		mScene.attachChild(text);
		// Static diamond icon beside the counter; vx 0 keeps it from scrolling like the pickups.
		final coin mcoin_font = new coin(0, 0, 32, 32,
				coint, this.getVertexBufferObjectManager());
		mcoin_font.setvx(0);
		mcoin_font.animate(new long[] { 200, 200,
				200, 200 }, 0, 3, true);
		mcoin_font.setX(370);
		mcoin_font.setY(37);
		mScene.attachChild(mcoin_font);
		
		// Life icons from right to left, 40 pixels apart; the first lines hide the extra ones for
		// the starting count and the update handler keeps them in sync.
		final Sprite blood1 = new Sprite(750, 40, 30, 26,
				mbloods, this.getVertexBufferObjectManager());
		final Sprite blood2 = new Sprite(710, 40, 30, 26,
				mbloods, this.getVertexBufferObjectManager());
		final Sprite blood3 = new Sprite(670, 40, 30, 26,
				mbloods, this.getVertexBufferObjectManager());
		final Sprite blood4 = new Sprite(630, 40, 30, 26,
				mbloods, this.getVertexBufferObjectManager());
		if(blood_num == 3){
			blood4.setVisible(false);
		}
		else if(blood_num == 2){
			blood4.setVisible(false);
			blood3.setVisible(false);
		}
		else if(blood_num == 1){
			blood4.setVisible(false);
			blood3.setVisible(false);
			blood2.setVisible(false);
		}
		mScene.attachChild(blood1);
		mScene.attachChild(blood2);
		mScene.attachChild(blood3);
		// The heart pickup waits off screen at x -100 until a terrain step places it.
		final blood blood_move = new blood(-100, 100, 30, 26,
				mbloods, this.getVertexBufferObjectManager());
		mScene.attachChild(blood_move);
		
		// The key index is spread over four times the song length and shifted back by three
		// lengths; with 1000 codes it falls in -3000 to 999, so the key shows up in about one run
		// in four.
		int gem_length = gem.length;
		key_num = (int)(Math.random()*gem_length*4) - gem.length * 3;
		
		final key key_move = new key(-100, 100, 32, 32,
				mkeys, this.getVertexBufferObjectManager());
		if(key_mode != 0){
			mScene.attachChild(key_move);
		}
		
		// Both dialogs share one spot and start hidden: dialogs appears when the song ends,
		// dialogps when the run is paused or lives run out.
		final Sprite dialogs = new Sprite(205, 136, 392, 211,
				dialogt, this.getVertexBufferObjectManager());
		dialogs.setVisible(false);
		final Sprite dialogps = new Sprite(205, 136, 392, 211,
				dialogp, this.getVertexBufferObjectManager());
		dialogps.setVisible(false);
		// The pause icon's 64 by 64 area matches the touch test for x 20 to 84 and y 10 to 74.
		final Sprite pause_buttons = new Sprite(20, 10, 64, 64,
				pause_button, this.getVertexBufferObjectManager());
		mScene.attachChild(pause_buttons);
		final Sprite protect_buttons = new Sprite(716, 75, 64, 64,
				protect_button, this.getVertexBufferObjectManager());
		// Hidden when no shield uses remain; the update handler also hides it after the last one
		// is spent.
		if(protect_n == 0){
			protect_buttons.setVisible(false);
		}
		mScene.attachChild(protect_buttons);
		final Sprite sound_uses = new Sprite(20, 84, 64, 64,
				sound_use, this.getVertexBufferObjectManager());
		mScene.attachChild(sound_uses);
		final Sprite sound_forbids = new Sprite(20, 84, 64, 64,
				sound_forbid, this.getVertexBufferObjectManager());
		// The sound-off icon is drawn over the sound-on icon at the same spot, so its visibility
		// alone shows the current setting.
		if(iscoinsound){
			sound_forbids.setVisible(false);
		}
		mScene.attachChild(sound_forbids);
		
		// The shield animation cycles four frames at 100 ms and is only made visible while
		// protect_time is ahead of music_time.
		final AnimatedSprite protect_a = new AnimatedSprite(0, 0, 100, 100,
				mprotects, this.getVertexBufferObjectManager());
		protect_a.animate(new long[] { 100, 100,
				100, 100 }, 0, 3, true);
		protect_a.setVisible(false);
		// These centre values place the diamonds before they are moved away; the Ball constructor
		// moves the ball to 300, 300 on its own.
		final float centerX = (CAMERA_WIDTH - mFaceTextureRegion.getWidth()) / 2;
		final float centerY = (CAMERA_HEIGHT - mFaceTextureRegion.getHeight()) / 2;
		final Ball mBall = new Ball(centerX,
				centerY, 32, 64, mFaceTextureRegion, this
				.getVertexBufferObjectManager());
		// Plays frames 0 to 3 and back to 0 at 50 ms each, so the run cycle ping-pongs instead of
		// jumping from the last frame to the first.
		mBall.animate(new long[] { 50, 50, 50, 50, 50,50,50 },new int[] {0,1,2,3,2,1,0},
				true);
		mScene.attachChild(mBall);
		// Attached after the ball so the shield draws on top of it.
		mScene.attachChild(protect_a);

		// Diamonds start far to the left at negative x so the pool sees all seven as free.
		mcoin = new coin(centerX,
				centerY, 32, 32, coint, this.getVertexBufferObjectManager());
		mcoin.animate(new long[] { 200, 200, 200, 200 }, 0, 3, true);
		mcoin.setX(-900);
		mcoin.setY(200);
		mcoin1 = new coin(centerX,
				centerY, 32, 32, coint, this.getVertexBufferObjectManager());
		mcoin1.animate(new long[] { 200, 200, 200, 200 }, 0, 3, true);
		mcoin1.setX(-932);
		mcoin1.setY(200);
		mcoin2 = new coin(centerX,
				centerY, 32, 32, coint, this.getVertexBufferObjectManager());
		mcoin2.animate(new long[] { 200, 200, 200, 200 }, 0, 3, true);
		mcoin2.setX(-964);
		mcoin2.setY(200);
		mcoin3 = new coin(centerX,
				centerY, 32, 32, coint, this.getVertexBufferObjectManager());
		mcoin3.animate(new long[] { 200, 200, 200, 200 }, 0, 3, true);
		mcoin3.setX(-996);
		mcoin3.setY(200);
		mcoin4 = new coin(centerX,
				centerY, 32, 32, coint, this.getVertexBufferObjectManager());
		mcoin4.animate(new long[] { 200, 200, 200, 200 }, 0, 3, true);
		mcoin4.setX(-1028);
		mcoin4.setY(200);
		mcoin5 = new coin(centerX,
				centerY, 32, 32, coint, this.getVertexBufferObjectManager());
		mcoin5.animate(new long[] { 200, 200, 200, 200 }, 0, 3, true);
		mcoin5.setX(-1060);
		mcoin5.setY(200);
		mcoin6 = new coin(centerX,
				centerY, 32, 32, coint, this.getVertexBufferObjectManager());
		mcoin6.animate(new long[] { 200, 200, 200, 200 }, 0, 3, true);
		mcoin6.setX(-1092);
		mcoin6.setY(200);
		
		mScene.attachChild(mcoin);
		mScene.attachChild(mcoin1);
		mScene.attachChild(mcoin2);
		mScene.attachChild(mcoin3);
		mScene.attachChild(mcoin4);
		mScene.attachChild(mcoin5);
		mScene.attachChild(mcoin6);
		
		// Slots start at x 0 to 768 in steps of 32 and all at mode 9, flat ground that sets ball_y
		// to 384, until the first terrain steps replace them.
		za = new zhangai(0,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za1 = new zhangai(32,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za2 = new zhangai(64,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za3 = new zhangai(96,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za4 = new zhangai(128,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za5 = new zhangai(160,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za6 = new zhangai(192,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za7 = new zhangai(224,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za8 = new zhangai(256,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za9 = new zhangai(288,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za10 = new zhangai(320,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za11 = new zhangai(352,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za12 = new zhangai(384,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za13 = new zhangai(416,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za14 = new zhangai(448,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za15 = new zhangai(480,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za16 = new zhangai(512,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za17 = new zhangai(544,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za18 = new zhangai(576,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za19 = new zhangai(608,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za20 = new zhangai(640,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za21 = new zhangai(672,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za22 = new zhangai(704,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za23 = new zhangai(736,352,32,128,zhangai,this.getVertexBufferObjectManager());
		za24 = new zhangai(768,352,32,128,zhangai,this.getVertexBufferObjectManager());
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

		// Dialogs and result texts are attached last so they draw above every other sprite.
		mScene.attachChild(dialogs);
		mScene.attachChild(dialogps);
		mScene.attachChild(jinbi_text);
		mScene.attachChild(fenshu_text);
		// Runs every frame: keeps icons in sync, scrolls the background, checks walls and pickups,
		// advances music_time, then handles game over, song end, pause, or hands out one terrain
		// code per 80 ms step.
		mScene.registerUpdateHandler(new IUpdateHandler(){
			// Time since the decoration's y was last copied from the ball; copying only after 0.04
			// seconds makes it trail the ball vertically.
			private float retime = 0;
			@Override
			public void onUpdate(float pSecondsElapsed) {
				// The sound flag can change from a touch, so the overlay is re-synced each frame.
				if(iscoinsound == false&&sound_forbids.isVisible()==false){
					sound_forbids.setVisible(true);
				}
				else if(iscoinsound == true&&sound_forbids.isVisible()==true){
					sound_forbids.setVisible(false);
				}
				if(protect_n == 0&&protect_buttons.isVisible()==true){
					protect_buttons.setVisible(false);
				}
				// Background drifts 10 pixels per second; a copy that passes x -1024 jumps 2048 to
				// the right, for example -1024.5 becomes 1023.5, behind its twin.
				float bg1_x = bg1.getX();
				float bg2_x = bg2.getX();
				bg1_x -= 10 * pSecondsElapsed;
				bg2_x -= 10 * pSecondsElapsed;
				if(bg1_x<-1024){
					bg1_x += 1024 * 2;
				}
				if(bg2_x<-1024){
					bg2_x += 1024 * 2;
				}
				bg1.setX(bg1_x);
				bg2.setX(bg2_x);
				wb.setX(mBall.getX()-48);
				retime+=pSecondsElapsed;
				if(retime>0.04){
					wb.setY(mBall.getY());
					retime = 0;
				}
				// Walls are only checked once the shield window has passed; a hit starts a new
				// window of protect seconds.
				if(music_time+pSecondsElapsed>protect_time){//撞墙保护
					protect_a.setVisible(false);
					// The chain goes through the slots in order and tests collision only for the
					// first wall found between x 250 and 350, the area around the ball at x 300.
					if(za.mode >= 10 && za.mode <= 12 && za.getX() > 250 && za.getX() < 350){
						if(mBall.collidesWith(za) && ispeng_from_gem_y(za.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							// For example a hit at music_time 10.0 with protect 0.7 ignores walls
							// until 10.7.
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za1.mode >= 10 && za1.mode <= 12 && za1.getX() > 250 && za1.getX() < 350){
						if(mBall.collidesWith(za1) && ispeng_from_gem_y(za1.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za2.mode >= 10 && za2.mode <= 12 && za2.getX() > 250 && za2.getX() < 350){
						if(mBall.collidesWith(za2) && ispeng_from_gem_y(za2.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za3.mode >= 10 && za3.mode <= 12 && za3.getX() > 250 && za3.getX() < 350){
						if(mBall.collidesWith(za3) && ispeng_from_gem_y(za3.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za4.mode >= 10 && za4.mode <= 12 && za4.getX() > 250 && za4.getX() < 350){
						if(mBall.collidesWith(za4) && ispeng_from_gem_y(za4.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za5.mode >= 10 && za5.mode <= 12 && za5.getX() > 250 && za5.getX() < 350){
						if(mBall.collidesWith(za5) && ispeng_from_gem_y(za5.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za6.mode >= 10 && za6.mode <= 12 && za6.getX() > 250 && za6.getX() < 350){
						if(mBall.collidesWith(za6) && ispeng_from_gem_y(za6.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za7.mode >= 10 && za7.mode <= 12 && za7.getX() > 250 && za7.getX() < 350){
						if(mBall.collidesWith(za7) && ispeng_from_gem_y(za7.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za8.mode >= 10 && za8.mode <= 12 && za8.getX() > 250 && za8.getX() < 350){
						if(mBall.collidesWith(za8) && ispeng_from_gem_y(za8.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za9.mode >= 10 && za9.mode <= 12 && za9.getX() > 250 && za9.getX() < 350){
						if(mBall.collidesWith(za9) && ispeng_from_gem_y(za9.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za10.mode >= 10 && za10.mode <= 12 && za10.getX() > 250 && za10.getX() < 350){
						if(mBall.collidesWith(za10) && ispeng_from_gem_y(za10.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za11.mode >= 10 && za11.mode <= 12 && za11.getX() > 250 && za11.getX() < 350){
						if(mBall.collidesWith(za11) && ispeng_from_gem_y(za11.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za12.mode >= 10 && za12.mode <= 12 && za12.getX() > 250 && za12.getX() < 350){
						if(mBall.collidesWith(za12) && ispeng_from_gem_y(za12.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za13.mode >= 10 && za13.mode <= 12 && za13.getX() > 250 && za13.getX() < 350){
						if(mBall.collidesWith(za13) && ispeng_from_gem_y(za13.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za14.mode >= 10 && za14.mode <= 12 && za14.getX() > 250 && za14.getX() < 350){
						if(mBall.collidesWith(za14) && ispeng_from_gem_y(za14.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za15.mode >= 10 && za15.mode <= 12 && za15.getX() > 250 && za15.getX() < 350){
						if(mBall.collidesWith(za15) && ispeng_from_gem_y(za15.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za16.mode >= 10 && za16.mode <= 12 && za16.getX() > 250 && za16.getX() < 350){
						if(mBall.collidesWith(za16) && ispeng_from_gem_y(za16.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za17.mode >= 10 && za17.mode <= 12 && za17.getX() > 250 && za17.getX() < 350){
						if(mBall.collidesWith(za17) && ispeng_from_gem_y(za17.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za18.mode >= 10 && za18.mode <= 12 && za18.getX() > 250 && za18.getX() < 350){
						if(mBall.collidesWith(za18) && ispeng_from_gem_y(za18.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za19.mode >= 10 && za19.mode <= 12 && za19.getX() > 250 && za19.getX() < 350){
						if(mBall.collidesWith(za19) && ispeng_from_gem_y(za19.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za20.mode >= 10 && za20.mode <= 12 && za20.getX() > 250 && za20.getX() < 350){
						if(mBall.collidesWith(za20) && ispeng_from_gem_y(za20.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za21.mode >= 10 && za21.mode <= 12 && za21.getX() > 250 && za21.getX() < 350){
						if(mBall.collidesWith(za21) && ispeng_from_gem_y(za21.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za22.mode >= 10 && za22.mode <= 12 && za22.getX() > 250 && za22.getX() < 350){
						if(mBall.collidesWith(za22) && ispeng_from_gem_y(za22.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za23.mode >= 10 && za23.mode <= 12 && za23.getX() > 250 && za23.getX() < 350){
						if(mBall.collidesWith(za23) && ispeng_from_gem_y(za23.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[]{0, 80},-1);
							}
							peng_num++;
							blood_num--;
							protect_time = music_time+pSecondsElapsed+protect;
						}
					}
					else if(za24.mode >= 10 && za24.mode <= 12 && za24.getX() > 250 && za24.getX() < 350 &&
							mBall.collidesWith(za24) && ispeng_from_gem_y(za24.mode,mBall.getY())){
						if(isshock){
							vibrator.vibrate(new long[]{0, 80},-1);
						}
						peng_num++;
						blood_num--;
						protect_time = music_time+pSecondsElapsed+protect;
					}
				}
				else{
					// The shield is centred on the ball: ball centre is x + 16, y + 32 for a 32 by
					// 64 ball, and x - 34 + 50, y - 18 + 50 give the same centre for the 100 by
					// 100 shield.
					protect_a.setVisible(true);
					float x = mBall.getX();
					float y = mBall.getY();
					protect_a.setX(x - 34);
					protect_a.setY(y - 18);
				}
				// Redraws the life icons from blood_num; at zero lives the run is paused, which
				// makes the handler show the second dialog.
				if(blood_num == 3){
					blood4.setVisible(false);
					blood3.setVisible(true);
					blood2.setVisible(true);
					blood1.setVisible(true);
				}
				else if(blood_num == 2){
					blood4.setVisible(false);
					blood3.setVisible(false);
					blood2.setVisible(true);
					blood1.setVisible(true);
				}
				else if(blood_num == 1){
					blood4.setVisible(false);
					blood3.setVisible(false);
					blood2.setVisible(false);
					blood1.setVisible(true);
				}
				else if(blood_num == 0){
					blood4.setVisible(false);
					blood3.setVisible(false);
					blood2.setVisible(false);
					blood1.setVisible(false);
					ispause = true;
				}
				// Moving the key to x -100 ends the pickup; the key count is only staged in the
				// editor and is saved when a dialog button commits.
				if(mBall.collidesWith(key_move)){
					key_move.setX(-100);
					switch(key_mode){
					case 1:
						int goldkey_n = pre.getInt("goldkey_n", 0) + 1;
						editor.putInt("goldkey_n", goldkey_n);
						break;
					case 2:
						int sliverkey_n = pre.getInt("sliverkey_n", 0) + 1;
						editor.putInt("sliverkey_n", sliverkey_n);
						break;
					case 3:
						int copperkey_n = pre.getInt("copperkey_n", 0) + 1;
						editor.putInt("copperkey_n", copperkey_n);
						break;
					}
				}
				// A heart adds one life and clears isblood so another can spawn later.
				if(mBall.collidesWith(blood_move)){
					blood_move.setX(-100);
					blood_num++;
					isblood = false;
				}
				// Each diamond is taken by moving it to x -100, which also returns it to the free
				// pool, then the counter shows the new total.
				if(mBall.collidesWith(mcoin)){
					mcoin.setX(-100);
					if(iscoinsound){
					mSound.play();
					}
					text.setText(Integer.toString(++coin_num));
				}
				if(mBall.collidesWith(mcoin1)){
					mcoin1.setX(-100);
					if(iscoinsound){
					mSound.play();
					}
					text.setText(Integer.toString(++coin_num));
				}
				if(mBall.collidesWith(mcoin2)){
					mcoin2.setX(-100);
					if(iscoinsound){
					mSound.play();
					}
					text.setText(Integer.toString(++coin_num));
				}
				if(mBall.collidesWith(mcoin3)){
					mcoin3.setX(-100);
					if(iscoinsound){
					mSound.play();
					}
					text.setText(Integer.toString(++coin_num));
				}
				if(mBall.collidesWith(mcoin4)){
					mcoin4.setX(-100);
					if(iscoinsound){
					mSound.play();
					}
					text.setText(Integer.toString(++coin_num));
				}
				if(mBall.collidesWith(mcoin5)){
					mcoin5.setX(-100);
					if(iscoinsound){
					mSound.play();
					}
					text.setText(Integer.toString(++coin_num));
				}
				if(mBall.collidesWith(mcoin6)){
					mcoin6.setX(-100);
					if(iscoinsound){
					mSound.play();
					}
					text.setText(Integer.toString(++coin_num));
				}
				// Freezing music_time on pause also freezes the terrain index and the shield
				// clock.
				if(ispause == false){
				music_time += pSecondsElapsed;
				}
				// Rounds to the nearest 80 ms step, for example music_time 1.0 gives 12.5 + 0.5,
				// so index 13.
				int gem_num = (int) (music_time/0.08+0.5);
				int zhangai_num = (int) (music_time/0.08+0.5);
				// Slot index: terrain code n goes to slot n % 25, so 25 slots are reused in turn.
				zhangai_num = zhangai_num % 25;
				float x_now = 0;
				// The dialog check makes the result texts and bonus be computed only once, on the
				// first paused frame.
				if(ispause == true){
					if(dialogps.isVisible() == false){
					dialogps.setVisible(true);
					int jinbi_duo = jinbi();
					if(jinbi_duo == 0)
					{
						jinbi_text.setText(Integer.toString(coin_num+last_coin));
					}
					else{
						jinbi_text.setText(Integer.toString(coin_num+last_coin) + "+" + 
								Integer.toString(jinbi_duo));
					}
					jinbi_text.setVisible(true);
					score_num = chengji();
					fenshu_text.setText(Integer.toString(score_num+last_score));
					fenshu_text.setVisible(true);
					
					}
					// The pause icon is hidden so further taps there do nothing visible while the
					// dialog is up.
					if(pause_buttons.isVisible() == true){
						pause_buttons.setVisible(false);
					}
					}
				// The song ends two codes before the array does; this also keeps the gem[gem_num +
				// 2] read in the spawn step inside the array.
				if(gem_num >= gem.length - 2){
					if(dialogs.isVisible() == false){
						dialogs.setVisible(true);
						int jinbi_duo = jinbi();
						if(jinbi_duo == 0)
						{
							jinbi_text.setText(Integer.toString(coin_num+last_coin));
						}
						else{
							jinbi_text.setText(Integer.toString(coin_num+last_coin) + "+" + 
									Integer.toString(jinbi_duo));
						}
						jinbi_text.setVisible(true);
						score_num = chengji();
						fenshu_text.setText(Integer.toString(score_num+last_score));
						fenshu_text.setVisible(true);
						}
					// isend stops gameplay taps and enables the end dialog buttons; all slots are
					// set back to flat ground so no wall can hit the ball afterwards.
					isend = true;
					if(mMusic != null) mMusic.pause();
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
					
				}
				else if(ispause == true){
					if(mMusic != null) mMusic.pause();
					mcoin.setvx(0);
						mcoin1.setvx(0);
						mcoin2.setvx(0);
						mcoin3.setvx(0);
						mcoin4.setvx(0);
						mcoin5.setvx(0);
						mcoin6.setvx(0);
						blood_move.setvx(0);
						key_move.setvx(0);
						za.setvx(0);
						za1.setvx(0);
						za2.setvx(0);
						za3.setvx(0);
						za4.setvx(0);
						za5.setvx(0);
						za6.setvx(0);
						za7.setvx(0);
						za8.setvx(0);
						za9.setvx(0);
						za10.setvx(0);
						za11.setvx(0);
						za12.setvx(0);
						za13.setvx(0);
						za14.setvx(0);
						za15.setvx(0);
						za16.setvx(0);
						za17.setvx(0);
						za18.setvx(0);
						za19.setvx(0);
						za20.setvx(0);
						za21.setvx(0);
						za22.setvx(0);
						za23.setvx(0);
						za24.setvx(0);
						
				}
				else if(last_zhangai_num != zhangai_num){
					MaoxianActivity.this.zhangai_num = gem_num; // the last slot handed out, for chengji()
					// Music starts at step 14, 1.12 seconds in, while the first tiles are still
					// travelling from the right edge toward the ball at x 300.
					if(gem_num == 14){
						if(mMusic != null) mMusic.play();
					}
					// The slot being filled is the one about to re-enter at the right edge: moving
					// 32 pixels per step, slot n % 25 sits near x 800 at step n, or just below 50
					// if it has not wrapped yet; x_now records its position for pickups.
					switch(zhangai_num){
					case 0:
						za.setmode(gem[gem_num]);
						x_now = za.getX();
						break;
					case 1:
						za1.setmode(gem[gem_num]);
						x_now = za1.getX();
						break;
					case 2:
						za2.setmode(gem[gem_num]);
						x_now = za2.getX();
						break;
					case 3:
						za3.setmode(gem[gem_num]);
						x_now = za3.getX();
						break;
					case 4:
						za4.setmode(gem[gem_num]);
						x_now = za4.getX();
						break;
					case 5:
						za5.setmode(gem[gem_num]);
						x_now = za5.getX();
						break;
					case 6:
						za6.setmode(gem[gem_num]);
						x_now = za6.getX();
						break;
					case 7:
						za7.setmode(gem[gem_num]);
						x_now = za7.getX();
						break;
					case 8:
						za8.setmode(gem[gem_num]);
						x_now = za8.getX();
						break;
					case 9:
						za9.setmode(gem[gem_num]);
						x_now = za9.getX();
						break;
					case 10:
						za10.setmode(gem[gem_num]);
						x_now = za10.getX();
						break;
					case 11:
						za11.setmode(gem[gem_num]);
						x_now = za11.getX();
						break;
					case 12:
						za12.setmode(gem[gem_num]);
						x_now = za12.getX();
						break;
					case 13:
						za13.setmode(gem[gem_num]);
						x_now = za13.getX();
						break;
					case 14:
						za14.setmode(gem[gem_num]);
						x_now = za14.getX();
						break;
					case 15:
						za15.setmode(gem[gem_num]);
						x_now = za15.getX();
						break;
					case 16:
						za16.setmode(gem[gem_num]);
						x_now = za16.getX();
						break;
					case 17:
						za17.setmode(gem[gem_num]);
						x_now = za17.getX();
						break;
					case 18:
						za18.setmode(gem[gem_num]);
						x_now = za18.getX();
						break;
					case 19:
						za19.setmode(gem[gem_num]);
						x_now = za19.getX();
						break;
					case 20:
						za20.setmode(gem[gem_num]);
						x_now = za20.getX();
						break;
					case 21:
						za21.setmode(gem[gem_num]);
						x_now = za21.getX();
						break;
					case 22:
						za22.setmode(gem[gem_num]);
						x_now = za22.getX();
						break;
					case 23:
						za23.setmode(gem[gem_num]);
						x_now = za23.getX();
						break;
					case 24:
						za24.setmode(gem[gem_num]);
						x_now = za24.getX();
						break;
					}
					// The key is placed on the slot at the step chosen by key_num, at the height
					// the terrain code gives for pickups.
					iskey = false;
					if(gem_num == key_num){
						key_move.setX(x_now);
						float bolld_y = blood_y_from_gem(gem[gem_num]);
						key_move.setY(bolld_y);
						iskey = true;
					}
					if(blood_num < all_blood_num && !iskey){
						int cha = all_blood_num - blood_num;
						float gailv = 0 * pow_xin;
						switch(cha){
						case 0:
							gailv = 0;
						case 1:
							gailv *= 1.1;
						case 2:
							gailv *= 1.21;
							break;
						}
						// With a 0.0005 chance per step a heart appears about once every 2000
						// steps, roughly 160 seconds of play, and only while no other heart is on
						// screen.
						if(Math.random() < 0.0005 && isblood == false){
							blood_move.setX(x_now);
							float bolld_y = blood_y_from_gem(gem[gem_num]);
							blood_move.setY(bolld_y);
							isblood = true;
						}
					}
					// isjinbi looks two codes back and two ahead, so it is skipped until gem_num
					// is at least 2; the end test above keeps gem_num + 2 in range.
					int isjinbi = 0;
					if(gem_num > 1){
						isjinbi = isjinbi(gem[gem_num-2],gem[gem_num-1],gem[gem_num],gem[gem_num+1],
								gem[gem_num+2]);
								}
					// A diamond is placed only after step 3, for a pattern code above 10, and not
					// on the slot just given a heart; an x_now below 50 belongs to a slot that has
					// not wrapped yet, so 800 is added.
					if(gem_num > 3 && isjinbi > 10 && blood_move.getX() != x_now){
						if(x_now < 50){
							x_now += 800;
						}
						// Takes the first free sprite in the pool; if all seven are on screen, no
						// diamond is placed and coin_all is not counted.
						if(mcoin.getX()<0)
						{
							mcoin.setX(x_now);
							mcoin.setY(coin_y_from_gem(gem[gem_num],isjinbi));
							coin_all++;
						}
						else if(mcoin1.getX()<0)
						{
							mcoin1.setX(x_now);
							mcoin1.setY(coin_y_from_gem(gem[gem_num],isjinbi));
							coin_all++;
						}
						else if(mcoin2.getX()<0)
						{
							mcoin2.setX(x_now);
							mcoin2.setY(coin_y_from_gem(gem[gem_num],isjinbi));
							coin_all++;
						}
						else if(mcoin3.getX()<0)
						{
							mcoin3.setX(x_now);
							mcoin3.setY(coin_y_from_gem(gem[gem_num],isjinbi));
							coin_all++;
						}
						else if(mcoin4.getX()<0)
						{
							mcoin4.setX(x_now);
							mcoin4.setY(coin_y_from_gem(gem[gem_num],isjinbi));
							coin_all++;
						}
						else if(mcoin5.getX()<0)
						{
							mcoin5.setX(x_now);
							mcoin5.setY(coin_y_from_gem(gem[gem_num],isjinbi));
							coin_all++;
						}
						else if(mcoin6.getX()<0)
						{
							mcoin6.setX(x_now);
							mcoin6.setY(coin_y_from_gem(gem[gem_num],isjinbi));
							coin_all++;
						}
					}
				}
				// Remembering the slot index here lets the next frame tell whether a new step has
				// started.
				last_zhangai_num = zhangai_num;
			}
			
			@Override
			public void reset() {
			}

		});
		

		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
	}

	@Override
	public void onPopulateScene(final Scene pScene,
			final IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) throws Exception {
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}

	@Override
	public boolean onSceneTouchEvent(final Scene pScene, final TouchEvent pSceneTouchEvent) {
		// Only presses are handled; the method returns true for every event so the scene treats
		// all touches as used.
		if(pSceneTouchEvent.isActionDown())
		{
			float x = pSceneTouchEvent.getX();
			float y = pSceneTouchEvent.getY();
			// During play the shield button spends one stored use and grants protect plus 0.7
			// seconds, for example 0.7 + 0.7 = 1.4 seconds of invulnerability, saving the new
			// count immediately.
			if(isend == false&&ispause == false){
			if(y>=75&&y<=139&&x>=716&&x<=780&&protect_n>0){
				protect_time = music_time + protect + 0.7f;
				protect_n--;
				editor.putInt("protect_n", protect_n);
				editor.commit();
			}
			else if(y>=84&&y<=148&&x>=20&&x<=84){
				iscoinsound = !iscoinsound;
				editor.putBoolean("iscoinsound", iscoinsound);
				editor.commit();
				}
			else{
				istouch = true;
				}
			}
			// Checked after the tap above, so pressing the pause icon also clears the jump request
			// that the tap just set.
			if(isend==false&&y>=10&&y<=74&&x>=20&&x<=84){
				ispause = true;
				istouch = false;
			}
			// End dialog buttons sit between y 270 and 330: x 318 to 382 returns to the mode
			// screen, x 418 to 482 starts the next song.
			if(isend==true&&y>=270&&y<=330){
				if(x>=318&&x<=382){
					// Adds this song's diamonds plus bonus and score both to the lifetime totals
					// and to the run totals last_coin and last_score; with 30 diamonds and a bonus
					// of 26, both coin totals grow by 56.
					sp_coin+= coin_num+jinbi();
					sp_score+= score_num;
					last_coin+= coin_num+jinbi();
					last_score+= score_num;
					if(last_coin > maoxian_high_coin){
						maoxian_high_coin = last_coin;
						editor.putInt("maoxian_high_coin", maoxian_high_coin);
					}
					if(last_score > maoxian_high_score){
						maoxian_high_score = last_score;
						editor.putInt("maoxian_high_score", maoxian_high_score);
					}
					if(song_num > maoxian_high_song){
						maoxian_high_song = song_num;
						editor.putInt("maoxian_high_song", maoxian_high_song);
					}
					coin_num = 0;
					score_num = 0;
					game_num++;
					
					editor.putInt("last_coin", last_coin);
					editor.putInt("last_score", last_score);
					editor.putInt("game_num", game_num);
					editor.putInt("sp_coin", sp_coin);
					editor.putInt("sp_score", sp_score);
					editor.commit();
					// All staged preference values, including any key pickup, are committed above
					// before leaving.
					final Intent intent = new Intent(this,ModeActivity.class);
					startActivity(intent);
					finish();
					}
				// The next-song button does the same saving, also counts one more cleared song,
				// and passes the current life count on.
				if(x>=418&&x<=482){
					sp_coin+= coin_num+jinbi();
					sp_score+= score_num;
					last_coin+= coin_num+jinbi();
					last_score+= score_num;
					song_num++;
					if(last_coin > maoxian_high_coin){
						maoxian_high_coin = last_coin;
						editor.putInt("maoxian_high_coin", maoxian_high_coin);
					}
					if(last_score > maoxian_high_score){
						maoxian_high_score = last_score;
						editor.putInt("maoxian_high_score", maoxian_high_score);
					}
					if(song_num > maoxian_high_song){
						maoxian_high_song = song_num;
						editor.putInt("maoxian_high_song", maoxian_high_song);
					}
					coin_num = 0;
					score_num = 0;
					game_num++;
					
					editor.putInt("last_coin", last_coin);
					editor.putInt("last_score", last_score);
					editor.putInt("song_num", song_num);
					editor.putInt("game_num", game_num);
					editor.putInt("sp_coin", sp_coin);
					editor.putInt("sp_score", sp_score);
					editor.commit();
					// The new intent carries the next song index, mode 2 and the lives left.
					Bundle data_ge = new Bundle();

					data_ge.putInt("num",num+1);
					data_ge.putInt("mode",2);
					data_ge.putInt("blood_num",blood_num);
					final Intent intent = new Intent(this,MediaPlayerActivity.class);
					intent.putExtras(data_ge); 
	    			startActivity(intent);
	    			finish();
				}
			}
			// The second dialog has one button, x 364 to 432, which saves the run the same way and
			// returns to the mode screen.
			if(ispause==true&&y>=270&&y<=330&&x>=364&&x<=432){
				sp_coin+= coin_num+jinbi();
				sp_score+= score_num;
				last_coin+= coin_num+jinbi();
				last_score+= score_num;
				if(last_coin > maoxian_high_coin){
					maoxian_high_coin = last_coin;
					editor.putInt("maoxian_high_coin", maoxian_high_coin);
				}
				if(last_score > maoxian_high_score){
					maoxian_high_score = last_score;
					editor.putInt("maoxian_high_score", maoxian_high_score);
				}
				if(song_num > maoxian_high_song){
					maoxian_high_song = song_num;
					editor.putInt("maoxian_high_song", maoxian_high_song);
				}
				coin_num = 0;
				score_num = 0;
				game_num++;
				editor.putInt("last_coin", last_coin);
				editor.putInt("last_score", last_score);
				editor.putInt("game_num", game_num);
				editor.putInt("sp_coin", sp_coin);
				editor.putInt("sp_score", sp_score);
				editor.commit();
				final Intent intent = new Intent(this,ModeActivity.class);
				startActivity(intent);
				finish();
				}
			
		}
		return true;
	}
	/**
	 * Returns 11 or 12 when the current code sits in a valley or on a hill between matching
	 * slopes, 13 when the yin decoration allows this code, else 0; last_gem2 and next_gem1 are the
	 * immediate neighbours, last_gem1 and next_gem2 are two steps away.
	 */
	private int isjinbi(int last_gem1,int last_gem2,int gem1,int next_gem1,int next_gem2){
		/*
		 * 判断是否要产生钻石，如何产生
		 */
			if(gem1 == 9){
				// Low flat ground (9) after a descending slope (2) and before an ascending one (1)
				// is a valley, for example 2, 9, 1 returns 11.
				if((last_gem2 == 2 && (next_gem1 == 1 || next_gem2 == 1)) || (next_gem1 == 1 && last_gem1 == 2)){
					return 11;
				}
			}
			else if(gem1 == 0){
				// Ground 0 after a 5 and before a 4 is a valley (11); after a 1 and before a 2 it
				// is a hill (12), which puts the diamond higher.
				if((last_gem2 == 5 && (next_gem1 == 4 || next_gem2 == 4)) ||(next_gem1 == 4 && last_gem1 == 5)){
					return 11;
				}
				else if((last_gem2 == 1 && (next_gem1 == 2 || next_gem2 == 2)) ||(next_gem1 == 2 && last_gem1 == 1)){
					return 12;
				}
			}
			else if(gem1 == 3){
				// Ground 3 between rising slope 4 and falling slope 5 is a hill, returning 12.
				if((last_gem2 == 4 && (next_gem1 == 5 || next_gem2 == 5))){
					return 12;
				}
				else if(next_gem1 == 5 && last_gem1 == 4){
					return 12;
				}
			}
			// Codes that match no pattern fall through to the yin decoration check.
			int yin_n;
			int zhuangshi = pre.getInt("zhuangshi", 0);
			if(zhuangshi == 3){
				yin_n = pre.getInt("yin_n", 0);
				// 等级越高，符合的条件越多（依次向下贯穿）
				switch(yin_n){
				case 5:
					if(gem1 >= 10 && gem1 <= 12){
						return 13;
					}
				case 4:
					if(gem1 == 0&&last_gem2 == 10){
						return 13;
					}
				case 3:
					if(gem1 == 10){
						return 13;
					}
				case 2:
					if(gem1 == 3&&last_gem2 == 11){
						return 13;
					}
				case 1:
					if(gem1 == 11){
						return 13;
					}
				default:
					return 0;
				}
			}
			
			return 0;
	}
	/**
	 * With isjinbi 13, y follows the tile in gem. Otherwise tile 3 gives 256, tile 9 gives 384, and
	 * tile 0 gives 352 for code 11 and 288 for code 12. Any other combination returns 0.
	 */
	private float coin_y_from_gem(int gem,int isjinbi){
		/*
		 * 返回钻石的y值
		 */
			float coin_y = 0;
			// Code 13 only comes from tiles 0, 3, 10, 11 and 12, so this switch covers every tile
			// isjinbi pairs with it.
			if(isjinbi == 13){
				switch(gem){
					case 0:
						coin_y = 352;
						break;
					case 3:
						coin_y = 320;
						break;
					case 10:
						coin_y = 352;
						break;
					case 11:
						coin_y = 320;
						break;
					case 12:
						coin_y = 288;
						break;
				}
			}
			else if(gem == 3){
				coin_y = 256;
			}
			else if(gem == 9){
				coin_y = 384;
			}
			else if(gem == 0){
				if(isjinbi == 11){
					coin_y = 352;
				}
				if(isjinbi == 12){
					coin_y = 288;
				}
			}
			return coin_y;
	}
	/**
	 * For ground tiles the heart sits 32 pixels above the ball's resting height, for example tile
	 * 0 rests at 352 and gives 320; slopes use their higher end and walls 10 to 12 use 320, 288
	 * and 256; any other code gives 0.
	 */
	private float blood_y_from_gem(int gem){
		/*
		 * 返回心的y值
		 */
			float blood_y = 0;
			switch(gem){
				case 0:
					blood_y = 320;
					break;
				case 1:
					blood_y = 320;
					break;
				case 2:
					blood_y = 320;
					break;
				case 3:
					blood_y = 288;
					break;
				case 4:
					blood_y = 288;
					break;
				case 5:
					blood_y = 288;
					break;
				case 6:
					blood_y = 256;
					break;
				case 7:
					blood_y = 256;
					break;
				case 8:
					blood_y = 256;
					break;
				case 9:
					blood_y = 352;
					break;
				case 10:
					blood_y = 320;
					break;
				case 11:
					blood_y = 288;
					break;
				case 12:
					blood_y = 256;
					break;
			}
			return blood_y;
	}
	/**
	 * A wall hits only when the ball's y is at or below its threshold: 384 for 10, 352 for 11, 320
	 * for 12; for example a ball resting at 352 clears wall 10 but hits wall 11 unless it is in
	 * the air.
	 */
	private boolean ispeng_from_gem_y(int gem,float y){
		/*
		 * 判断是否撞到墙
		 */
			boolean ispeng = false;
				if(gem == 10){
					if(!(y < 384)){
						ispeng = true;
					}
				}
				else if(gem == 11){
					if(!(y < 352)){
						ispeng = true;
					}
				}
				else if(gem == 12){
					if(!(y < 320)){
						ispeng = true;
					}
				}
			return ispeng;
	}
	/**
	 * Computes the song score from the terrain handed out so far plus hits, diamonds and upgrade
	 * levels read from preferences; the result never goes below zero.
	 */
	private int chengji(){
		int ci10_num = 0;
		int ci11_num = 0;
		int po_num = 0;
		// Counts slopes (1, 2, 4, 5) as po_num and walls (10 to 12) as ci10_num from index 1 to
		// the last code handed out; starting at 1 keeps the gem[i - 1] read in range.
		for(int i = 1; i <= zhangai_num; i++){
			switch(gem[i]){
			case 1:
				po_num++;
				break;
			case 2:
				po_num++;
				break;
			case 4:
				po_num++;
				break;
			case 5:
				po_num++;
				break;
			case 10:
				ci10_num++;
				break;
			case 11:
				ci10_num++;
				break;
			case 12:
				ci10_num++;
				break;
			}
			// A step straight from low ground 9 to ground 3 counts as a climb worth 15 points.
			if(gem[i] == 3 && gem[i-1] == 9){
				ci11_num++;
			}
		}
		// Grass scene and ye decoration add flat points, desert scene and yun decoration multiply,
		// hua raises the per-hit factor and xue lowers the charge per missed diamond.
		int changjing = pre.getInt("changjing", 1);
		int zhuangshi = pre.getInt("zhuangshi", 0);
		int extra_score = 0;
		int jian_coin = 15;
		float pow_score = 1.0f;
		float pow_peng = 0.7f;
		if(changjing == 2){
			int grass_n = pre.getInt("grass_n", 1);
			switch(grass_n){
			case 1:
				extra_score += 60;
				break;
			case 2:
				extra_score += 130;
				break;
			case 3:
				extra_score += 200;
				break;
			case 4:
				extra_score += 300;
				break;
			case 5:
				extra_score += 450;
				break;
			}
		}
		if(zhuangshi == 7){
			int ye_n = pre.getInt("ye_n", 1);
			switch(ye_n){
			case 1:
				extra_score += 60;
				break;
			case 2:
				extra_score += 130;
				break;
			case 3:
				extra_score += 200;
				break;
			case 4:
				extra_score += 300;
				break;
			case 5:
				extra_score += 450;
				break;
			}
		}
		if(changjing == 5){
			int desert_n = pre.getInt("desert_n", 1);
			switch(desert_n){
			case 1:
				pow_score *= 1.1f;
				break;
			case 2:
				pow_score *= 1.21f;
				break;
			case 3:
				pow_score *= 1.33f;
				break;
			case 4:
				pow_score *= 1.46f;
				break;
			case 5:
				pow_score *= 1.61f;
				break;
			}
		}
		if(zhuangshi == 8){
			int yun_n = pre.getInt("yun_n", 1);
			switch(yun_n){
			case 1:
				pow_score *= 1.1f;
				break;
			case 2:
				pow_score *= 1.21f;
				break;
			case 3:
				pow_score *= 1.33f;
				break;
			case 4:
				pow_score *= 1.46f;
				break;
			case 5:
				pow_score *= 1.61f;
				break;
			}
		}
		if(zhuangshi == 1){
			int hua_n = pre.getInt("hua_n", 1);
			switch(hua_n){
			case 1:
				pow_peng = 0.75f;
				break;
			case 2:
				pow_peng = 0.80f;
				break;
			case 3:
				pow_peng = 0.85f;
				break;
			case 4:
				pow_peng = 0.90f;
				break;
			case 5:
				pow_peng = 0.95f;
				break;
			}
		}
		if(zhuangshi == 5){
			int xue_n = pre.getInt("xue_n", 1);
			switch(xue_n){
			case 1:
				jian_coin = 14;
				break;
			case 2:
				jian_coin = 12;
				break;
			case 3:
				jian_coin = 9;
				break;
			case 4:
				jian_coin = 5;
				break;
			case 5:
				jian_coin = 0;
				break;
			}
		}
		
		// For example 10 slopes, 4 walls, 2 climbs, 20 of 25 diamonds and jian_coin 15 give 50 +
		// 60 + 30 + 100 - 75 = 165; one hit with pow_peng 0.7 and music_time 60 gives 115.5 + 60,
		// cast to 175.
		int chengji = 5*po_num + 15 * ci10_num + 15 * ci11_num + 5*coin_num
				- (coin_all - coin_num)*jian_coin;
		chengji = (int)(chengji * Math.pow(pow_peng,peng_num) + music_time);
		chengji = (int) (chengji * pow_score);
		int chengjiu_num = pre.getInt("chengjiu_num",0);
		// The compound assignment casts the product back to int, so with chengjiu_num 4 the 175
		// above becomes 210.
		chengji *= (1 + 0.05*chengjiu_num);
		chengji += extra_score;
		if(chengji < 0){
			chengji = 0;
		}
		return chengji;
	}
	/**
	 * Returns only the bonus on top of the diamonds collected: snow and jin add flat amounts, ice
	 * and huo multiply, and with no upgrades the result is 0, which the dialogs show without a
	 * plus sign.
	 */
	private int jinbi(){
		int changjing = pre.getInt("changjing", 1);
		int zhuangshi = pre.getInt("zhuangshi", 0);
		int extra_coin = 0;
		float pow_coin = 1.0f;
		if(changjing == 3){
			int snow_n = pre.getInt("snow_n", 1);
			switch(snow_n){
			case 1:
				extra_coin += 20;
				break;
			case 2:
				extra_coin += 40;
				break;
			case 3:
				extra_coin += 65;
				break;
			case 4:
				extra_coin += 100;
				break;
			case 5:
				extra_coin += 150;
				break;
			}
		}
		if(zhuangshi == 6){
			int jin_n = pre.getInt("jin_n", 1);
			switch(jin_n){
			case 1:
				extra_coin += 20;
				break;
			case 2:
				extra_coin += 40;
				break;
			case 3:
				extra_coin += 65;
				break;
			case 4:
				extra_coin += 100;
				break;
			case 5:
				extra_coin += 150;
				break;
			}
		}
		if(changjing == 4){
			int ice_n = pre.getInt("ice_n", 1);
			switch(ice_n){
			case 1:
				pow_coin *= 1.1f;
				break;
			case 2:
				pow_coin *= 1.21f;
				break;
			case 3:
				pow_coin *= 1.33f;
				break;
			case 4:
				pow_coin *= 1.46f;
				break;
			case 5:
				pow_coin *= 1.61f;
				break;
			}
		}
		if(zhuangshi == 9){
			int huo_n = pre.getInt("huo_n", 1);
			switch(huo_n){
			case 1:
				pow_coin *= 1.1f;
				break;
			case 2:
				pow_coin *= 1.21f;
				break;
			case 3:
				pow_coin *= 1.33f;
				break;
			case 4:
				pow_coin *= 1.46f;
				break;
			case 5:
				pow_coin *= 1.61f;
				break;
			}
		}
		// For example 30 diamonds, ice level 2 and jin level 1 give (int)(30 * 1.21 + 20) = 56, so
		// the bonus is 56 - 30 = 26.
		int jinbi_duo = (int) (coin_num * pow_coin + extra_coin) - coin_num;
		return jinbi_duo;
	}
	/**
	 * Obstacle slot moving left at vx pixels per second; while under the ball it sets ball_y from
	 * its mode, and each frame it shows the tile frame for that mode.
	 */
	private static class zhangai extends AnimatedSprite{
		float vx = 400;
		int mode = 0;
		public zhangai(float pX, float pY, float pWidth,
				float pHeight, ITiledTextureRegion pTiledTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
					pVertexBufferObjectManager);
			}
		public void setmode(int m){
			mode = m;
		}
		public void setvx(int v){
			vx = v;
		}
		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
			// Wrapping happens before the move, so a slot that drifted below 32 reappears 800
			// pixels to the right and the 25 slots stay 32 pixels apart.
			if(mX < 32){
				mX += 800;
			}
			mX += -vx*pSecondsElapsed;
			// The window from 299 to 333 is the span under the ball at x 300; walls (10 to 12) are
			// not listed here, so ball_y keeps the height of the last ground piece.
			if(mX > 299&&mX<333){
				switch(mode){
				case 0:
					ball_y = 352;
					break;
				case 1:
					// Slopes map x to a height that changes as the slot moves left: mode 1 gives
					// mX + 52, so 384 at x 332 rising to 352 at x 300; mode 2 runs the other way,
					// and modes 4, 5, 7 and 8 do the same between the higher levels.
					ball_y = (int) (mX - 32 - 32 +116);
					break;
				case 2:
					ball_y = (int) (600 - mX - 32 + 116);
					break;
				case 3:
					ball_y = 320;
					break;
				case 4:
					ball_y = (int) (mX - 64 - 32 + 116);
					break;
				case 5:
					ball_y = (int) (568 - mX - 32 + 116);
					break;
				case 6:
					ball_y = 288;
					break;
				case 7:
					ball_y = (int) (mX - 96 - 32 +116);
					break;
				case 8:
					ball_y = (int) (536 - mX - 32 + 116);
					break;
				case 9:
					ball_y = 384;
					break;
				}
			}
			// Each mode picks one frame of the 16-frame strip, re-applied every frame so a changed
			// mode shows at once.
			switch(mode){
			case 0:
				this.animate(new long[] { 100}, new int[] { 0 }, false);
				break;
			case 1:
				this.animate(new long[] { 100}, new int[] { 3 }, false);
				break;
			case 2:
				this.animate(new long[] { 100}, new int[] { 1 }, false);
				break;
			case 3:
				this.animate(new long[] { 100}, new int[] { 5 }, false);
				break;
			case 4:
				this.animate(new long[] { 100}, new int[] { 8 }, false);
				break;
			case 5:
				this.animate(new long[] { 100}, new int[] { 6 }, false);
				break;
			case 6:
				this.animate(new long[] { 100}, new int[] { 10 }, false);
				break;
			case 7:
				this.animate(new long[] { 100}, new int[] { 13 }, false);
				break;
			case 8:
				this.animate(new long[] { 100}, new int[] { 11 }, false);
				break;
			case 9:
				this.animate(new long[] { 100}, new int[] { 15 }, false);
				break;
			case 10:
				this.animate(new long[] { 100}, new int[] { 2 }, false);
				break;
			case 11:
				this.animate(new long[] { 100}, new int[] { 7 }, false);
				break;
			case 12:
				this.animate(new long[] { 100}, new int[] { 12 }, false);
				break;
				}
			// mX is written directly, so setPosition is called to apply it before the base class
			// update runs.
			setPosition(this.mX, this.mY);
			super.onManagedUpdate(pSecondsElapsed);
		}
		}
	/**
	 * Key pickup that moves left at vx pixels per second and never wraps; it is placed by the
	 * terrain step and moved off screen when taken.
	 */
	private static class key extends AnimatedSprite{
		float vx = 400;
		public key(float pX, float pY, float pWidth,
				float pHeight, ITiledTextureRegion pTiledTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
					pVertexBufferObjectManager);
			}
		public void setvx(int v){
			vx = v;
		}
		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
			mX += -vx*pSecondsElapsed;
			setPosition(this.mX, this.mY);
			super.onManagedUpdate(pSecondsElapsed);
		}
		}
	/**
	 * Heart pickup moving left; once its x drops below 0 it clears isblood so the handler may
	 * place a new one.
	 */
	private static class blood extends AnimatedSprite{
		float vx = 400;
		public blood(float pX, float pY, float pWidth,
				float pHeight, ITiledTextureRegion pTiledTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
					pVertexBufferObjectManager);
			}
		public void setvx(int v){
			vx = v;
		}
		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
			mX += -vx*pSecondsElapsed;
			if(mX<0){
				isblood = false;
			}
			setPosition(this.mX, this.mY);
			super.onManagedUpdate(pSecondsElapsed);
		}
		}
	/**
	 * Diamond moving left at vx; once it has scrolled past x 0 its negative x returns it to the
	 * free pool.
	 */
	private static class coin extends AnimatedSprite{
		float vx = 400;
		public coin(float pX, float pY, float pWidth,
				float pHeight, ITiledTextureRegion pTiledTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
					pVertexBufferObjectManager);
			}
		public void setvx(int v){
			vx = v;
		}
		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
			mX += -vx*pSecondsElapsed;
			setPosition(this.mX, this.mY);
			super.onManagedUpdate(pSecondsElapsed);
		}
		}
	/**
	 * The player character: it jumps along a fixed curve when a tap is pending and otherwise falls
	 * under gravity onto ball_y.
	 */
	private static class Ball extends AnimatedSprite{
		float time = 0;
		float jump_base = 300;
		float v_y = 0;
		public Ball(float pX, float pY, float pWidth,
				float pHeight, ITiledTextureRegion pTiledTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
					pVertexBufferObjectManager);
			// The ball sits at x 300 for the whole run, which is where obstacles set ball_y and
			// where walls are checked.
			this.mX = 300;
			this.mY = 300;
			}
		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
			// With height 200 and duration 0.5, v_0 is 800 and a is 3200 pixels per second
			// squared, so the jump peaks 100 pixels above its start after 0.25 seconds and is back
			// at the start height at 0.5 seconds.
			float gao = 200;
			float duration = 0.5f;
			float v_0 = 2*gao/duration;
			float a = 2*v_0/duration;
			// A tap during a jump stays pending because istouch is only cleared here, so the next
			// jump starts as soon as the ball lands.
			if(istouch&&isjump==false){
				istouch = false;
				isjump = true;
				jump_base = ball_y;
			}
			if(isjump)
			{
				time += pSecondsElapsed;
				mY = (float) (jump_base - time * v_0 + 0.5 * a * time * time);
				// The jump ends when the ball passes the current ball_y, which may differ from the
				// height it left from if the terrain changed meanwhile.
				if (mY > ball_y)
				{
					mY = ball_y;
					isjump = false;
					time = 0;
				}
				}
			else
			{
				// When off a ledge the ball falls at 3200 pixels per second squared, using the
				// average of old and new speed for the step.
				if(mY < ball_y){
					float last_v = v_y;
					v_y += 400*8*pSecondsElapsed;
					mY = (float) ( mY + (v_y + last_v) * pSecondsElapsed * 0.5);
				}
				// Snapping to ball_y also lifts the ball at once when terrain rises under it, and
				// zeroes the fall speed.
				if(mY >= ball_y){
					mY = ball_y;
					v_y = 0;
				}
				}
			setPosition(this.mX, this.mY);
			super.onManagedUpdate(pSecondsElapsed);
		}
		}
	
	/**
	 * Back pauses the run like the pause icon unless the song has ended; returning false reports
	 * the key as not consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_BACK && isend == false) {
			ispause = true;
			istouch = false;
		}
		return false;
	}
		/**
		 * Both lifecycle methods call the base class first and then notify the MobileProbe SDK.
		 */
		@Override
		public void onResume() {
			super.onResume();
			MobileProbe.onResume(this);
		}
		
		@Override
		public void onPause() {
			super.onPause();
			MobileProbe.onPause(this);
		}

}
