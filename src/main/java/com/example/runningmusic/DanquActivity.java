/*
 * Runs one level of a music-driven runner on AndEngine. The launching intent supplies a song file
 * and a byte array of obstacle modes, one for each 0.08 s step. A per-frame handler feeds those
 * modes into a ring of 25 obstacle sprites that scroll left at 400 px/s past a ball held at x 300.
 * The obstacle under the ball writes the static ground height that Ball falls or lands on, a touch
 * sets a static jump flag that Ball consumes, and hazard modes 10–12 cost a hit unless a
 * protection window is open. When the modes run out or the player pauses, a dialog shows coins and
 * a score built from the "shop" preferences. Its buttons add the run to the persisted totals
 * before leaving or restarting.
 */
package com.example.runningmusic;

import android.app.Service;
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
import org.andengine.ui.activity.BaseGameActivity;
import org.andengine.util.color.Color;
import org.andengine.util.debug.Debug;

/**
 * The lifecycle order matters. onCreateEngineOptions reads the preferences and intent extras that
 * onCreateResources and onCreateScene then use. After that, game state changes only in the scene's
 * update handler, onSceneTouchEvent and onKeyDown.
 */
public class DanquActivity extends BaseGameActivity implements IOnSceneTouchListener {
	/**
	 * All sprite positions and touch regions below use these 800×480 scene units. The obstacles'
	 * hard-coded wrap distance of 800 equals this width.
	 */
	private static final int CAMERA_WIDTH = 800;
	private static final int CAMERA_HEIGHT = 480;

	private Camera mCamera;

	private Scene mScene;
	private Music mMusic;  
	private int frequency = 44100;
	/**
	 * Seconds of game time. It advances only while not paused and is set back to 0 by the restart
	 * button. Dividing it by 0.08 gives the index into gem, and chengji adds it to the score.
	 */
	private float music_time = 0;  
	/**
	 * Game time up to which hazard hits are ignored. A hit sets it to music_time plus protect, and
	 * the protect button sets it to music_time plus protect plus 0.7.
	 */
	private float protect_time = 0; 
	/**
	 * Seven reusable coins. A coin with negative x counts as free, so collection (x −100),
	 * scrolling off the left edge and the restart reset (x −900) all return it to the pool.
	 */
	private coin mcoin,mcoin1,mcoin2,mcoin3,mcoin4,mcoin5,mcoin6;
	/**
	 * The field holds the last gem index handed to an obstacle and bounds chengji's count. The
	 * update handler's local of the same name is a slot number (gem index mod 25).
	 * last_zhangai_num keeps the previous frame's slot, so each new slot is acted on once.
	 */
	private int zhangai_num = 0,last_zhangai_num = 0;
	/**
	 * The 25 obstacles start 32 px apart at x 0 to 768 and wrap by 800, forming a ring one screen
	 * wide. Slot k takes the gem values whose index is k mod 25.
	 */
	private zhangai za,za1,za2,za3,za4,za5,za6,za7,za8,za9,
	za10,za11,za12,za13,za14,za15,za16,za17,za18,za19,za20,za21,za22,za23,za24;
	private TiledTextureRegion  mbgs,mFaceTextureRegion,zhangai,coint,dialogt,pause_button,protect_button,
	sound_use,sound_forbid,mprotects,mwbs;
	private Text text;  
	private SharedPreferences pre;
	private SharedPreferences.Editor editor;
	/**
	 * coin_num counts coins collected this run. score_num holds the score chengji gave when the
	 * dialog last opened, and the dialog buttons add it to the totals.
	 */
	private int coin_num = 0,score_num = 0;
	private Sound mSound;
	/**
	 * Persisted under iscoinsound. When false, pickups stay silent and the muted icon covers the
	 * sound icon.
	 */
	private boolean iscoinsound;

	private File file_path = null;
	private Font myFont;
	private Texture myFontTexture;
	/**
	 * Read from the intent; the third dialog button passes num + 1 on to toMp.
	 */
	private int num = 0;
	double[] gecha;
	/**
	 * isend becomes true when the gem timeline runs out; ispause is set by the pause button or the
	 * back key. Either flag keeps the dialog up and enables its three buttons, and only the
	 * restart button clears them.
	 */
	private boolean isend = false,ispause = false;
	/**
	 * One byte per 0.08 s step. Each value is used directly as an obstacle mode: 0–9 set a ground
	 * height and 10–12 are hazards. The same values also drive coin placement and the score.
	 */
	byte gem[];
	/**
	 * Static because the static nested Ball reads them. istouch is a pending jump request from a
	 * touch, and isjump is true while a jump arc runs.
	 */
	private static boolean isjump = false,istouch = false;                     
	private boolean isshock;
	/**
	 * peng_num counts hazard hits, each of which scales the score by pow_peng. coin_all counts
	 * spawned coins, so coin_all − coin_num is the number missed.
	 */
	private int peng_num = 0,coin_all = 0;
	/**
	 * sp_coin and sp_score are lifetime totals; the single_high values are the best single run.
	 * All are persisted when a dialog button is pressed.
	 */
	private int sp_coin = 0,sp_score = 0,single_high_coin = 0,single_high_score = 0;
	private Vibrator vibrator;   
	/**
	 * Ground y for the ball's top edge, written by whichever obstacle is under the ball and read
	 * by Ball each frame. 384 is the lowest level, and 352, 320 and 288 are one, two and three 32
	 * px steps up.
	 */
	private static int ball_y = 384;
	/**
	 * Count of finished runs, persisted by every dialog button.
	 */
	private int game_num = 0;
	/**
	 * Seconds of hit immunity after a hit. It is 0.7 by default and becomes 0.8 to 1.8 from xing_n
	 * when zhuangshi is 2.
	 */
	private float protect = 0.7f;
	/**
	 * Remaining protection charges, persisted. The protect button uses one, and the button is
	 * hidden at zero.
	 */
	private int protect_n = 0;
	/**
	 * Runs first in the AndEngine lifecycle, so it loads every persisted setting and the intent
	 * extras here. Later callbacks read pre, file_path and gem as set by this method. The intent
	 * must carry extras holding gem and path.
	 */
	@Override
	public EngineOptions onCreateEngineOptions() {
		this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
		// A sensor-driven landscape orientation with a ratio policy keeps the 800×480 aspect ratio
		// on any screen.
		EngineOptions mEngineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR,
				new RatioResolutionPolicy(CAMERA_WIDTH, CAMERA_HEIGHT), this.mCamera);
		pre = getSharedPreferences("shop", MODE_PRIVATE);
		editor=getSharedPreferences("shop", MODE_PRIVATE).edit(); 
		game_num = pre.getInt("game_num", 0);
		sp_coin = pre.getInt("sp_coin", 0);
		sp_score = pre.getInt("sp_score", 0);
		single_high_coin = pre.getInt("single_high_coin", 0);
		single_high_score = pre.getInt("single_high_score", 0);
		protect_n = pre.getInt("protect_n", 0);
		iscoinsound = pre.getBoolean("iscoinsound", false);
		isshock = pre.getBoolean("isshock", true);
		// Only zhuangshi 2 changes the protection window. An xing_n outside 1–5 leaves the default
		// 0.7.
		if(pre.getInt("zhuangshi", 1)==2){
			int xing_n = pre.getInt("xing_n", 1);
			switch(xing_n){
			case 1:
				protect  = 0.8f;
				break;
			case 2:
				protect  = 1.0f;
				break;
			case 3:
				protect  = 1.2f;
				break;
			case 4:
				protect  = 1.4f;
				break;
			case 5:
				protect  = 1.8f;
				break;
			}
		}

		// AndEngine creates its music and sound managers only when these flags are set, and both
		// factories in onCreateResources use those managers.
		mEngineOptions.getAudioOptions().setNeedsMusic(true);
		mEngineOptions.getAudioOptions().setNeedsSound(true);

		Intent intent = getIntent();	
		Bundle data_ge = intent.getExtras();
		num = data_ge.getInt("num");
		gem = data_ge.getByteArray("gem");
		String path = data_ge.getString("path");
		// The song is read from this file in onCreateResources.
		file_path = new File(path);

		return mEngineOptions;
	}
	/**
	 * Loads the song, the coin sound, textures chosen by the preferences and a stroke font, then
	 * reports completion. Each region is added to its atlas before that atlas's load() call
	 * further down.
	 */
	@Override
	public void onCreateResources(OnCreateResourcesCallback pOnCreateResourcesCallback)  throws Exception {

		try {
			// A failure to read the song is only logged; mMusic stays unset and the run goes on silent.
			mMusic = MusicFactory.createMusicFromFile(mEngine.getMusicManager(), file_path);
		} catch (final IOException e) {
			Debug.e(e);
		}
		// Sound asset paths resolve under mfx/, so the pickup sound is read from mfx/coin.mp3. A
		// failure is only logged.
		SoundFactory.setAssetBasePath("mfx/");
		try {
			mSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(), this, "coin.mp3");
		} catch (final IOException e) {
			Debug.e(e);
		}

		// changjing picks the background and obstacle sheet (1–6), zhuangshi the trail decoration
		// (0–9) and juese the ball sheet (1–3). Other values assign no region to the matching
		// field.
		int changjing = pre.getInt("changjing", 1);
		int zhuangshi = pre.getInt("zhuangshi", 0);
		int juese = pre.getInt("juese", 1);

		BitmapTextureAtlas mTexture;
		// Ball sheet: four frames in one row of a 128×64 atlas, so each frame is 32×64.
		mTexture = new BitmapTextureAtlas(this.getTextureManager(), 128, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		switch(juese){
		case 1:
			mFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTexture, this, "yinfu1.png", 0, 0, 4, 1);
			break;
		case 2:
			mFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTexture, this, "yinfu2.png", 0, 0, 4, 1);
			break;
		case 3:
			mFaceTextureRegion = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTexture, this, "yinfu3.png", 0, 0, 4, 1);
			break;
		}

		BitmapTextureAtlas jinbi;
		// Coin sheet: four 32×32 frames in a 128×32 atlas.
		jinbi = new BitmapTextureAtlas(this.getTextureManager(), 128, 32, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		coint = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(jinbi, this, "jinbi.png", 0, 0, 4, 1);

		BitmapTextureAtlas dialog;
		dialog = new BitmapTextureAtlas(this.getTextureManager(), 512, 256, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		dialogt = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(dialog, this, "dialog.png", 0, 0, 1, 1);

		BitmapTextureAtlas mt_pause_button;
		// One 128×128 atlas holds four 64×64 icons, one per quadrant: pause, protect, sound on and
		// sound off.
		mt_pause_button = new BitmapTextureAtlas(this.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		pause_button = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mt_pause_button, this, "pause_button_64.png", 0, 0, 1, 1);
		protect_button = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mt_pause_button, this, "protect_button.png", 64, 0, 1, 1);
		sound_use = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mt_pause_button, this, "sound_use.png", 0, 64, 1, 1);
		sound_forbid = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mt_pause_button, this, "sound_forbid.png", 64, 64, 1, 1);


		BitmapTextureAtlas mprotect;
		mprotect = new BitmapTextureAtlas(this.getTextureManager(), 512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		mprotects = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mprotect, this, "protect.png", 0, 0, 4, 1);

		BitmapTextureAtlas tubiao;
		// Obstacle sheet: 16 frames of 32×128 across a 512×128 atlas; zhangai shows one fixed
		// frame per mode.
		tubiao = new BitmapTextureAtlas(this.getTextureManager(), 512, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		BitmapTextureAtlas mbg;
		// The background region is drawn at 1024×480 by the sprites in onCreateScene.
		mbg = new BitmapTextureAtlas(this.getTextureManager(), 1024, 512, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		switch(changjing){
		case 1:
			mbgs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mbg, this, "bg_black.png", 0, 0, 1, 1);
			zhangai = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(tubiao, this,"tubiao_black.png", 0, 0, 16, 1);
			break;
		case 2:
			mbgs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mbg, this, "bg_grass.jpg", 0, 0, 1, 1);
			zhangai = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(tubiao, this,"tubiao_grass.png", 0, 0, 16, 1);
			break;
		case 3:
			mbgs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mbg, this, "bg_snow.jpg", 0, 0, 1, 1);
			zhangai = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(tubiao, this,"tubiao_snow.png", 0, 0, 16, 1);
			break;
		case 4:
			mbgs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mbg, this, "bg_ice.jpg", 0, 0, 1, 1);
			zhangai = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(tubiao, this,"tubiao_ice.png", 0, 0, 16, 1);
			break;
		case 5:
			mbgs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mbg, this, "bg_desert.jpg", 0, 0, 1, 1);
			zhangai = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(tubiao, this,"tubiao_desert.png", 0, 0, 16, 1);
			break;
		case 6:
			mbgs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mbg, this, "bg_forest.jpg", 0, 0, 1, 1);
			zhangai = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(tubiao, this,"tubiao_forest.png", 0, 0, 16, 1);
			break;
		}


		BitmapTextureAtlas mwb;
		mwb = new BitmapTextureAtlas(this.getTextureManager(), 256, 64, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		// Cases 0 and 1 both load hua.png, but onCreateScene attaches the trail only when
		// zhuangshi is not 0.
		switch(zhuangshi){
		case 0:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "hua.png", 0, 0, 4, 1);
			break;
		case 1:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "hua.png", 0, 0, 4, 1);
			break;
		case 2:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "xing.png", 0, 0, 4, 1);
			break;
		case 3:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "yin.png", 0, 0, 4, 1);
			break;
		case 4:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "xin.png", 0, 0, 4, 1);
			break;
		case 5:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "xue.png", 0, 0, 4, 1);
			break;
		case 6:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "jin.png", 0, 0, 4, 1);
			break;
		case 7:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "ye.png", 0, 0, 4, 1);
			break;
		case 8:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "yun.png", 0, 0, 4, 1);
			break;
		case 9:
			mwbs = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb, this, "huo.png", 0, 0, 4, 1);
			break;
		}

		mTexture.load();
		tubiao.load();
		jinbi.load();
		dialog.load();
		mt_pause_button.load();
		mbg.load();
		mwb.load();
		mprotect.load();

		// Bold 32 px white text with a 2 px black stroke. Its texture and the font are both
		// registered with the engine before any Text uses them.
		this.myFontTexture = new BitmapTextureAtlas(this.getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA);
		this.myFont = new StrokeFont(null,this.myFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true, Color.WHITE, 2, Color.BLACK);
		this.mEngine.getTextureManager().loadTexture(this.myFontTexture);
		this.mEngine.getFontManager().loadFont(this.myFont);

		vibrator = (Vibrator) this.getSystemService(Service.VIBRATOR_SERVICE);
		pOnCreateResourcesCallback.onCreateResourcesFinished();
	}
	/**
	 * Builds every sprite once and attaches them in draw order: backgrounds, trail, HUD, ball,
	 * shield, coins, obstacles, then the dialog and its two texts on top. All per-frame game logic
	 * is in the single update handler registered at the end.
	 */
	@Override
	public void onCreateScene(OnCreateSceneCallback pOnCreateSceneCallback) throws Exception {

		this.mScene = new Scene();
		this.mScene.setOnSceneTouchListener(this);

		// Two copies placed side by side at x 0 and 1024 let the update handler scroll them as one
		// endless strip.
		final Sprite bg1 = new Sprite(0, 0, 1024, CAMERA_HEIGHT, this.mbgs, this.getVertexBufferObjectManager());
		final Sprite bg2 = new Sprite(1024, 0, 1024, CAMERA_HEIGHT, this.mbgs, this.getVertexBufferObjectManager());
		this.mScene.attachChild(bg1);
		this.mScene.attachChild(bg2);

		final AnimatedSprite wb = new AnimatedSprite(0, 0, 64, 64, this.mwbs, this.getVertexBufferObjectManager());
		// Loops frames 0 to 3 at 250 ms each.
		wb.animate(new long[]{250, 250, 250, 250}, 0, 3, true);
		int zhuangshi = pre.getInt("zhuangshi", 0);
		if(zhuangshi!=0){
			this.mScene.attachChild(wb);
		}

		final VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager();
		// Coin counter beside the coin icon at x 370. A Text's capacity is the length of its
		// initial string, seven characters here, and the three setText calls leave it showing "
		// 0".
		text = new Text(410, 40, this.myFont, " 0     ", vertexBufferObjectManager);
		text.setText("12345");
		text.setText("6789");
		text.setText(" 0");
		// The initial string sets the text capacity: 12 characters, enough for a result such as
		// "12000+19405".
		final Text jinbi_text = new Text(370, 170, this.myFont, "0           ", vertexBufferObjectManager);
		jinbi_text.setVisible(false);
		// Score line below the coin line inside the dialog, with seven characters of capacity.
		final Text fenshu_text = new Text(370, 222, this.myFont, "0      ", vertexBufferObjectManager);
		fenshu_text.setVisible(false);
		this.mScene.attachChild(text);

		// With vx 0 this coin never moves, so it serves as the static HUD icon next to the
		// counter.
		final coin mcoin_font = new coin(0, 0, 32, 32, this.coint, this.getVertexBufferObjectManager());
		mcoin_font.setvx(0);
		mcoin_font.animate(new long[]{200, 200, 200, 200}, 0, 3, true);
		mcoin_font.setX(370);
		mcoin_font.setY(37);
		this.mScene.attachChild(mcoin_font);
		// The dialog covers x 205–597 and y 136–347. Its three buttons are the touch regions in
		// the row y 270–330 in onSceneTouchEvent.
		final Sprite dialogs = new Sprite(205, 136, 392, 211, this.dialogt, this.getVertexBufferObjectManager());
		dialogs.setVisible(false);
		final Sprite pause_buttons = new Sprite(20, 10, 64, 64, this.pause_button, this.getVertexBufferObjectManager());
		this.mScene.attachChild(pause_buttons);

		final Sprite protect_buttons = new Sprite(716, 10, 64, 64, this.protect_button, this.getVertexBufferObjectManager());
		// With no charges left the button starts hidden; the update handler also hides it when the
		// count reaches 0.
		if(protect_n == 0)
			protect_buttons.setVisible(false);
		this.mScene.attachChild(protect_buttons);
		final Sprite sound_uses = new Sprite(20, 84, 64, 64, this.sound_use, this.getVertexBufferObjectManager());
		this.mScene.attachChild(sound_uses);
		// The muted icon sits exactly over the sound icon and shows whenever iscoinsound is false,
		// so the pair looks like one toggle.
		final Sprite sound_forbids = new Sprite(20, 84, 64, 64, this.sound_forbid, this.getVertexBufferObjectManager());
		if(this.iscoinsound)
			sound_forbids.setVisible(false);
		this.mScene.attachChild(sound_forbids);

		final AnimatedSprite protect_a = new AnimatedSprite(0, 0, 100, 100, this.mprotects, this.getVertexBufferObjectManager());
		protect_a.animate(new long[]{100, 100, 100, 100}, 0, 3, true);
		protect_a.setVisible(false);
		// centerX and centerY only seed constructors. Ball moves itself to (300, 300), and each
		// coin is repositioned right after creation.
		final float centerX = (CAMERA_WIDTH - this.mFaceTextureRegion.getWidth()) / 2;
		final float centerY = (CAMERA_HEIGHT - this.mFaceTextureRegion.getHeight()) / 2;
		final Ball mBall = new Ball(centerX, centerY, 32, 64, this.mFaceTextureRegion, this.getVertexBufferObjectManager());
		// Ping-pong frame order 0,1,2,3,2,1,0 at 50 ms per frame.
		mBall.animate(new long[]{50, 50, 50, 50,50,50,50}, new int[]{0,1,2,3,2,1,0}, true);
		this.mScene.attachChild(mBall);


		this.mScene.attachChild(protect_a);

		this.mcoin = new coin(centerX, centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		this.mcoin.animate(new long[]{200, 200, 200, 200}, 0, 3, true);
		// Coins start parked at x −900 to −1092. Negative x marks them free for the spawn code.
		this.mcoin.setX(-900);
		this.mcoin.setY(200);
		this.mcoin1 = new coin(centerX, centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		this.mcoin1.animate(new long[]{200, 200, 200, 200}, 0, 3, true);
		this.mcoin1.setX(-932);
		this.mcoin1.setY(200);
		this.mcoin2 = new coin(centerX, centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		this.mcoin2.animate(new long[]{200, 200, 200, 200}, 0, 3, true);
		this.mcoin2.setX(-964);
		this.mcoin2.setY(200);
		this.mcoin3 = new coin(centerX, centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		this.mcoin3.animate(new long[]{200, 200, 200, 200}, 0, 3, true);
		this.mcoin3.setX(-996);
		this.mcoin3.setY(200);
		this.mcoin4 = new coin(centerX, centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		this.mcoin4.animate(new long[]{200, 200, 200, 200}, 0, 3, true);
		this.mcoin4.setX(-1028);
		this.mcoin4.setY(200);
		this.mcoin5 = new coin(centerX, centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		this.mcoin5.animate(new long[]{200, 200, 200, 200}, 0, 3, true);
		this.mcoin5.setX(-1060);
		this.mcoin5.setY(200);
		this.mcoin6 = new coin(centerX, centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		this.mcoin6.animate(new long[]{200, 200, 200, 200}, 0, 3, true);
		this.mcoin6.setX(-1092);
		this.mcoin6.setY(200);    

		this.mScene.attachChild(mcoin);	
		this.mScene.attachChild(mcoin1);
		this.mScene.attachChild(mcoin2);
		this.mScene.attachChild(mcoin3);
		this.mScene.attachChild(mcoin4);
		this.mScene.attachChild(mcoin5);
		this.mScene.attachChild(mcoin6);

		// Each obstacle is 32×128 at y 352, so it reaches the bottom edge at 480.
		za = new zhangai(0, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za1 = new zhangai(32, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za2 = new zhangai(64, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za3 = new zhangai(96, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za4 = new zhangai(128, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za5 = new zhangai(160, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za6 = new zhangai(192, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za7 = new zhangai(224, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za8 = new zhangai(256, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za9 = new zhangai(288, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za10 = new zhangai(320, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za11 = new zhangai(352, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za12 = new zhangai(384, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za13 = new zhangai(416, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za14 = new zhangai(448, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za15 = new zhangai(480, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za16 = new zhangai(512, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za17 = new zhangai(544, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za18 = new zhangai(576, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za19 = new zhangai(608, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za20 = new zhangai(640, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za21 = new zhangai(672, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za22 = new zhangai(704, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za23 = new zhangai(736, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());
		za24 = new zhangai(768, 352, 32, 128, this.zhangai, this.getVertexBufferObjectManager());

		// Mode 9 keeps the ground at level 384 with no hazard until the timeline assigns real
		// modes.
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

		this.mScene.attachChild(za);	
		this.mScene.attachChild(za1);
		this.mScene.attachChild(za2);
		this.mScene.attachChild(za3);
		this.mScene.attachChild(za4);
		this.mScene.attachChild(za5);
		this.mScene.attachChild(za6);
		this.mScene.attachChild(za7);
		this.mScene.attachChild(za8);
		this.mScene.attachChild(za9);
		this.mScene.attachChild(za10);
		this.mScene.attachChild(za11);
		this.mScene.attachChild(za12);
		this.mScene.attachChild(za13);
		this.mScene.attachChild(za14);
		this.mScene.attachChild(za15);
		this.mScene.attachChild(za16);
		this.mScene.attachChild(za17);
		this.mScene.attachChild(za18);
		this.mScene.attachChild(za19);
		this.mScene.attachChild(za20);
		this.mScene.attachChild(za21);
		this.mScene.attachChild(za22);
		this.mScene.attachChild(za23);
		this.mScene.attachChild(za24);		

		this.mScene.attachChild(dialogs);
		this.mScene.attachChild(jinbi_text);
		this.mScene.attachChild(fenshu_text);


		// Runs once per engine frame with the elapsed seconds. Its steps run in a fixed order: HUD
		// sync, background scroll, hazard check or shield, coin pickup, timeline advance, dialog
		// handling, then the end, pause or spawn branch.
		this.mScene.registerUpdateHandler(new IUpdateHandler() {
			// Seconds since the trail last copied the ball's y.
			private float retime = 0;
			@Override
			public void onUpdate(final float pSecondsElapsed) {

				// Makes the muted icon follow iscoinsound, which the touch handler toggles between
				// frames.
				if(!iscoinsound&&!sound_forbids.isVisible()){
					sound_forbids.setVisible(true);
				}
				else if(iscoinsound&&sound_forbids.isVisible()){
					sound_forbids.setVisible(false);
				}

				// The handler only ever hides the protect button; nothing here shows it again
				// during the run.
				if(protect_n == 0 && protect_buttons.isVisible()){
					protect_buttons.setVisible(false);
				}


				// Scrolls at 10 px/s. A copy that passes x −1024 moves right by 2048 to sit just
				// behind the other, so −1024.2 becomes 1023.8.
				float bg1_x = bg1.getX()-10*pSecondsElapsed;
				float bg2_x = bg2.getX()-10*pSecondsElapsed;
				if(bg1_x < -1024)
					bg1_x +=1024*2;
				if(bg2_x < -1024)
					bg2_x +=1024*2;
				bg1.setX(bg1_x);
				bg2.setX(bg2_x);


				// The trail stays 48 px left of the ball every frame. It copies the ball's y only
				// after 0.04 s or more, so it follows jumps in small lagging steps.
				wb.setX(mBall.getX()-48);
				retime += pSecondsElapsed;
				if(retime>0.04){
					wb.setY(mBall.getY());
					retime = 0;
				}

				// Outside the protection window, only the first obstacle in za..za24 order that
				// has mode 10–12 and x between 250 and 350 is tested. A hit vibrates if enabled,
				// opens a window of protect seconds and counts in peng_num. For example, protect
				// 0.7 at music_time 10 gives immunity until about 10.7.
				if(music_time+pSecondsElapsed > protect_time ){

					protect_a.setVisible(false);
					if(za.mode>=10&&za.mode<=12&&za.getX()>250&&za.getX()<350){
						// collidesWith compares sprite bounds. ispeng_from_gem_y also requires the
						// ball's top to be at or below the hazard's threshold, so a ball high
						// enough in a jump is not hit.
						if(mBall.collidesWith(za)&&ispeng_from_gem_y(za.mode,mBall.getY())){

							if(isshock){
								// Pattern {0, 80} waits 0 ms, then vibrates 80 ms; repeat index −1
								// plays it once.
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za1.mode>=10&&za1.mode<=12&&za1.getX()>250&&za1.getX()<350){
						if(mBall.collidesWith(za1)&&ispeng_from_gem_y(za1.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za2.mode>=10&&za2.mode<=12&&za2.getX()>250&&za2.getX()<350){
						if(mBall.collidesWith(za2)&&ispeng_from_gem_y(za2.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za3.mode>=10&&za3.mode<=12&&za3.getX()>250&&za3.getX()<350){
						if(mBall.collidesWith(za3)&&ispeng_from_gem_y(za3.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za4.mode>=10&&za4.mode<=12&&za4.getX()>250&&za4.getX()<350){
						if(mBall.collidesWith(za4)&&ispeng_from_gem_y(za4.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za5.mode>=10&&za5.mode<=12&&za5.getX()>250&&za5.getX()<350){
						if(mBall.collidesWith(za5)&&ispeng_from_gem_y(za5.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za6.mode>=10&&za6.mode<=12&&za6.getX()>250&&za6.getX()<350){
						if(mBall.collidesWith(za6)&&ispeng_from_gem_y(za6.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za7.mode>=10&&za7.mode<=12&&za7.getX()>250&&za7.getX()<350){
						if(mBall.collidesWith(za7)&&ispeng_from_gem_y(za7.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za8.mode>=10&&za8.mode<=12&&za8.getX()>250&&za8.getX()<350){
						if(mBall.collidesWith(za8)&&ispeng_from_gem_y(za8.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za9.mode>=10&&za9.mode<=12&&za9.getX()>250&&za9.getX()<350){
						if(mBall.collidesWith(za9)&&ispeng_from_gem_y(za9.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za10.mode>=10&&za10.mode<=12&&za10.getX()>250&&za10.getX()<350){
						if(mBall.collidesWith(za10)&&ispeng_from_gem_y(za10.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za11.mode>=10&&za11.mode<=12&&za11.getX()>250&&za11.getX()<350){
						if(mBall.collidesWith(za11)&&ispeng_from_gem_y(za11.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za12.mode>=10&&za12.mode<=12&&za12.getX()>250&&za12.getX()<350){
						if(mBall.collidesWith(za12)&&ispeng_from_gem_y(za12.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za13.mode>=10&&za13.mode<=12&&za13.getX()>250&&za13.getX()<350){
						if(mBall.collidesWith(za13)&&ispeng_from_gem_y(za13.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za14.mode>=10&&za14.mode<=12&&za14.getX()>250&&za14.getX()<350){
						if(mBall.collidesWith(za14)&&ispeng_from_gem_y(za14.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za15.mode>=10&&za15.mode<=12&&za15.getX()>250&&za15.getX()<350){
						if(mBall.collidesWith(za15)&&ispeng_from_gem_y(za15.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za16.mode>=10&&za16.mode<=12&&za16.getX()>250&&za16.getX()<350){
						if(mBall.collidesWith(za16)&&ispeng_from_gem_y(za16.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za17.mode>=10&&za17.mode<=12&&za17.getX()>250&&za17.getX()<350){
						if(mBall.collidesWith(za17)&&ispeng_from_gem_y(za17.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za18.mode>=10&&za18.mode<=12&&za18.getX()>250&&za18.getX()<350){
						if(mBall.collidesWith(za18)&&ispeng_from_gem_y(za18.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za19.mode>=10&&za19.mode<=12&&za19.getX()>250&&za19.getX()<350){
						if(mBall.collidesWith(za19)&&ispeng_from_gem_y(za19.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za20.mode>=10&&za20.mode<=12&&za20.getX()>250&&za20.getX()<350){
						if(mBall.collidesWith(za20)&&ispeng_from_gem_y(za20.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za21.mode>=10&&za21.mode<=12&&za21.getX()>250&&za21.getX()<350){
						if(mBall.collidesWith(za21)&&ispeng_from_gem_y(za21.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za22.mode>=10&&za22.mode<=12&&za22.getX()>250&&za22.getX()<350){
						if(mBall.collidesWith(za22)&&ispeng_from_gem_y(za22.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za23.mode>=10&&za23.mode<=12&&za23.getX()>250&&za23.getX()<350){
						if(mBall.collidesWith(za23)&&ispeng_from_gem_y(za23.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

					else if(za24.mode>=10&&za24.mode<=12&&za24.getX()>250&&za24.getX()<350){
						if(mBall.collidesWith(za24)&&ispeng_from_gem_y(za24.mode,mBall.getY())){
							if(isshock){
								vibrator.vibrate(new long[] { 0, 80 }, -1);		
							}
							protect_time = music_time +pSecondsElapsed+protect;
							peng_num++;
						}
					}

				}

				else{
					// Inside the window the shield covers the ball. Offsets −34 and −18 centre the
					// 100×100 shield on the 32×64 ball: a ball at (300, 384) puts the shield at
					// (266, 366), both centred on (316, 416).
					protect_a.setVisible(true);
					float x = mBall.getX();
					float y = mBall.getY();
					protect_a.setX(x-34);
					protect_a.setY(y-18);					

				}


				// Moving a collected coin to x −100 hides it and returns it to the free pool. The
				// counter shows the count after the increment.
				if(mBall.collidesWith(mcoin)){
					mcoin.setX(-100);
					if(iscoinsound)
						mSound.play();
					text.setText(Integer.toString( ++coin_num));
				}	
				if(mBall.collidesWith(mcoin1)){
					mcoin1.setX(-100);
					if(iscoinsound)
						mSound.play();
					text.setText(Integer.toString( ++coin_num));
				}	
				if(mBall.collidesWith(mcoin2)){
					mcoin2.setX(-100);
					if(iscoinsound)
						mSound.play();
					text.setText(Integer.toString( ++coin_num));
				}	
				if(mBall.collidesWith(mcoin3)){
					mcoin3.setX(-100);
					if(iscoinsound)
						mSound.play();
					text.setText(Integer.toString( ++coin_num));
				}	
				if(mBall.collidesWith(mcoin4)){
					mcoin4.setX(-100);
					if(iscoinsound)
						mSound.play();
					text.setText(Integer.toString( ++coin_num));
				}	
				if(mBall.collidesWith(mcoin5)){
					mcoin5.setX(-100);
					if(iscoinsound)
						mSound.play();
					text.setText(Integer.toString( ++coin_num));
				}	
				if(mBall.collidesWith(mcoin6)){
					mcoin6.setX(-100);
					if(iscoinsound)
						mSound.play();
					text.setText(Integer.toString( ++coin_num));
				}


				// Game time stops while paused, which freezes gem_num and the slot computed below.
				if(!ispause)
					music_time+= pSecondsElapsed;
				float x_now = 0;
				// Both round music_time / 0.08 to the nearest step. At 2.5 s, (int)(31.25 + 0.5) =
				// 31, which is slot 31 mod 25 = 6. This local zhangai_num hides the field of the
				// same name.
				int gem_num = (int) ((music_time+0)/0.08+0.5);
				int zhangai_num = (int) ((music_time-0)/0.08+0.5);
				zhangai_num = zhangai_num% 25;		

				// While the run has not ended this hides the dialog every frame. When paused, the
				// block below shows it again in the same frame, so jinbi() and chengji() run again
				// on every paused frame.
				if(!isend){
					if(dialogs.isVisible()){
						dialogs.setVisible(false);   
						jinbi_text.setVisible(false);
						fenshu_text.setVisible(false);
					}
				}

				// The pause button is hidden while paused and shown again once ispause is cleared
				// by the restart button.
				if(ispause){
					if(!dialogs.isVisible()){
						dialogs.setVisible(true); 
						// jinbi() returns only the bonus. With 0 the line shows coin_num alone;
						// otherwise 20 coins and a bonus of 4 read "20+4".
						int jinbi_duo = jinbi();
						if(jinbi_duo == 0)
							jinbi_text.setText(Integer.toString(coin_num));
						else
							jinbi_text.setText(Integer.toString(coin_num)+"+"+Integer.toString(jinbi_duo));
						jinbi_text.setVisible(true);
						score_num = chengji();
						fenshu_text.setText(Integer.toString(score_num));
						fenshu_text.setVisible(true);
					}
					if(pause_buttons.isVisible())
						pause_buttons.setVisible(false);
				}
				else if(!pause_buttons.isVisible()){
					pause_buttons.setVisible(true);
				}

				// The run ends two steps before the end of gem, which keeps gem_num + 2 a valid
				// index for the isjinbi window below. Ending pauses the music and flattens every
				// obstacle to mode 9, but does not stop the scrolling.
				if(gem_num >= gem.length-2){
					if(!dialogs.isVisible()){
						dialogs.setVisible(true); 
						int jinbi_duo = jinbi();
						if(jinbi_duo == 0)
							jinbi_text.setText(Integer.toString(coin_num));
						else
							jinbi_text.setText(Integer.toString(coin_num)+"+"+Integer.toString(jinbi_duo));
						jinbi_text.setVisible(true);
						score_num = chengji();
						fenshu_text.setText(Integer.toString(score_num));
						fenshu_text.setVisible(true);
					}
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
				else if(ispause){
					// Pausing stops the music and every coin and obstacle. Only the restart button
					// sets vx back to 400.
					if(mMusic != null) mMusic.pause();
					mcoin.setvx(0);
					mcoin1.setvx(0);
					mcoin2.setvx(0);
					mcoin3.setvx(0);
					mcoin4.setvx(0);
					mcoin5.setvx(0);
					mcoin6.setvx(0);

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
					DanquActivity.this.zhangai_num = gem_num; // the last slot handed out, for chengji()
					// Rounding reaches step 14 at 13.5 × 0.08 = 1.08 s. A freshly set obstacle
					// sits near the right edge and needs about (800 − 300) / 400 = 1.25 s to reach
					// the ball. The check is an equality, so play is called only in a frame whose
					// gem_num is exactly 14.
					if(gem_num == 14){
						if(mMusic != null) mMusic.play();
					}
					// The slot's obstacle takes gem[gem_num] as its mode. Slot k starts at x 32k
					// and the ring moves 32 px per step (400 px/s × 0.08 s), so the chosen slot is
					// at or just before its wrap to the right edge. x_now keeps its x for coin
					// placement.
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

					// The window starts only when gem_num > 1, so gem_num − 2 is valid. gem_num +
					// 2 is valid because this branch runs only while gem_num < gem.length − 2.
					int isjinbi=0; 
					if(gem_num>1){
						isjinbi =  isjinbi(gem[gem_num-2],gem[gem_num-1],gem[gem_num],gem[gem_num+1],gem[gem_num+2]);
					}


					// An x below 50 means the obstacle is about to wrap or has not yet wrapped, so
					// adding 800 puts the coin where it reappears: 16 becomes 816. The first free
					// coin is used. If all seven are out, nothing spawns and coin_all stays
					// unchanged.
					if(gem_num>3&&isjinbi>10){
						if(x_now<50)
							x_now = x_now + 800;  
						if(mcoin.getX()<0){
							mcoin.setX(x_now);
							mcoin.setY(coin_y_from_gem(gem[gem_num], isjinbi));
							coin_all++;
						}
						else if(mcoin1.getX()<0){
							mcoin1.setX(x_now);
							mcoin1.setY(coin_y_from_gem(gem[gem_num], isjinbi));
							coin_all++;
						}
						else if(mcoin2.getX()<0){
							mcoin2.setX(x_now);
							mcoin2.setY(coin_y_from_gem(gem[gem_num], isjinbi));
							coin_all++;
						}
						else if(mcoin3.getX()<0){
							mcoin3.setX(x_now);
							mcoin3.setY(coin_y_from_gem(gem[gem_num], isjinbi));
							coin_all++;
						}
						else if(mcoin4.getX()<0){
							mcoin4.setX(x_now);
							mcoin4.setY(coin_y_from_gem(gem[gem_num], isjinbi));
							coin_all++;
						}
						else if(mcoin5.getX()<0){
							mcoin5.setX(x_now);
							mcoin5.setY(coin_y_from_gem(gem[gem_num], isjinbi));
							coin_all++;
						}
						else if(mcoin6.getX()<0){
							mcoin6.setX(x_now);
							mcoin6.setY(coin_y_from_gem(gem[gem_num], isjinbi));
							coin_all++;
						}
					}

				}
				// Stored every frame, paused and ended ones included, so the spawn branch fires
				// once per slot change. A frame longer than 0.08 s skips the steps in between, and
				// their gem values are never assigned.
				last_zhangai_num = zhangai_num;

			}

			// Required by IUpdateHandler; run state is reset by the restart button instead.
			@Override
			public void reset() {
			}
		});
		pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
	}
	
	/**
	 * The scene is fully built in onCreateScene, so this only reports completion.
	 */
	@Override
	public void onPopulateScene(Scene pScene,
			OnPopulateSceneCallback pOnPopulateSceneCallback)
					throws Exception { 
		pOnPopulateSceneCallback.onPopulateSceneFinished();
	}
	/**
	 * Only touch-down events act. The regions match the sprites: protect 716–780 × 10–74, sound
	 * 20–84 × 84–148, pause 20–84 × 10–74, and dialog buttons in the row y 270–330. Every event
	 * returns true, reporting it as handled.
	 */
	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		if(pSceneTouchEvent.isActionDown()){
			float x=pSceneTouchEvent.getX();
			float y=pSceneTouchEvent.getY();	

			// During play a touch on the protect button or the sound toggle does that job. Any
			// other touch, including one on the pause button, queues a jump for Ball.
			if(!isend&&!ispause){
				if(y>=10&&y<=74&&x>=716&&x<=780&&protect_n>0){
					// The button's window is 0.7 s longer than the post-hit window: protect 1.0 at
					// music_time 20 protects until 21.7. The lowered count is committed right
					// away.
					protect_time = music_time +protect+0.7f;
					protect_n--;
					editor.putInt("protect_n", protect_n);
					editor.commit();
				}
				else if(y>=84&&y<=148&&x>=20&&x<=84){   
					// Persisted at once; the update handler swaps the icon on the next frame.
					iscoinsound = !iscoinsound;
					editor.putBoolean("iscoinsound", iscoinsound);
					editor.commit();
				}
				else{
					istouch = true;
				}
			}
			if(!isend&&y>=10&&y<=74&&x>=20&&x<=84){
				// Cancels the jump request the block above queued for this same touch.
				ispause = true;	
				istouch = false;
			}

			// With the dialog up, each button first adds the run's coins (jinbi bonus included)
			// and score_num to the lifetime totals, updates the single-run bests and counts a
			// game. It then either leaves for toMp, restarts in place, or leaves for toMp with num
			// + 1 and mode 1.
			if((isend||ispause)&&y>=270&&y<=330){
				if(x>=264&&x<=332){
					// score_num is the value chengji gave when the dialog opened. jinbi() is
					// recomputed from the same coin_num each time, so all three calls agree.
					sp_coin += coin_num+jinbi();
					sp_score += score_num;
					if((coin_num+jinbi())>single_high_coin){
						single_high_coin = coin_num+jinbi();
						editor.putInt("single_high_coin", single_high_coin);
					}
					if(score_num>single_high_score){
						single_high_score = score_num;
						editor.putInt("single_high_score", single_high_score);
					}
					coin_num = 0;
					score_num = 0;
					game_num++;
					editor.putInt("game_num", game_num);
					editor.putInt("sp_coin", sp_coin);
					editor.putInt("sp_score", sp_score);
					editor.commit();

					// Starts toMp with no extras and finishes this activity.
					Intent intent = new Intent(DanquActivity.this,toMp.class);
					startActivity(intent);
					finish();	
				}
				// Restarts the same song in place. It resets game time, hits, spawned-coin count
				// and both flags, rewinds the music, and returns obstacles to their ring positions
				// in mode 9. Coins are parked off screen and every speed goes back to 400.
				if(x>=364&&x<=432){
					sp_coin += coin_num+jinbi();
					sp_score += score_num;
					if((coin_num+jinbi())>single_high_coin){
						single_high_coin = coin_num+jinbi();
						editor.putInt("single_high_coin", single_high_coin);
					}
					if(score_num>single_high_score){
						single_high_score = score_num;
						editor.putInt("single_high_score", single_high_score);
					}
					coin_num = 0;
					score_num = 0;
					game_num++;
					editor.putInt("game_num", game_num);
					editor.putInt("sp_coin", sp_coin);
					editor.putInt("sp_score", sp_score);
					editor.commit();
					
					music_time = 0;  
					protect_time = 0;
					peng_num = 0;
					coin_all = 0;
					isend = false;
					ispause = false;
					// Rewinds without playing; the spawn branch calls play again at step 14.
					if(mMusic != null) mMusic.seekTo(0);     
					text.setText(Integer.toString(0));	
					// za goes to 800 instead of 0. An obstacle below x 32 is moved right by 800 on
					// its next update, so 0 would end up there too.
					za.setX(800);
					za1.setX(32);
					za2.setX(64);
					za3.setX(96);
					za4.setX(128);
					za5.setX(160);
					za6.setX(192);
					za7.setX(224);
					za8.setX(256);
					za9.setX(288);
					za10.setX(320);
					za11.setX(352);
					za12.setX(384);
					za13.setX(416);
					za14.setX(448);
					za15.setX(480 );
					za16.setX(512);
					za17.setX(544);
					za18.setX(576);
					za19.setX(608);
					za20.setX(640);
					za21.setX(672);
					za22.setX(704);
					za23.setX(736);
					za24.setX(768);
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
					// Negative x returns every coin to the free pool.
					mcoin.setX(-900);
					mcoin1.setX(-900);
					mcoin2.setX(-900);
					mcoin3.setX(-900);
					mcoin4.setX(-900);
					mcoin5.setX(-900);
					mcoin6.setX(-900);

					za.setvx(400);
					za1.setvx(400);
					za2.setvx(400);
					za3.setvx(400);
					za4.setvx(400);
					za5.setvx(400);
					za6.setvx(400);
					za7.setvx(400);
					za8.setvx(400);
					za9.setvx(400);
					za10.setvx(400);
					za11.setvx(400);
					za12.setvx(400);
					za13.setvx(400);
					za14.setvx(400);
					za15.setvx(400);
					za16.setvx(400);
					za17.setvx(400);
					za18.setvx(400);
					za19.setvx(400);
					za20.setvx(400);
					za21.setvx(400);
					za22.setvx(400);
					za23.setvx(400);
					za24.setvx(400);
					mcoin.setvx(400);
					mcoin1.setvx(400);
					mcoin2.setvx(400);
					mcoin3.setvx(400);
					mcoin4.setvx(400);
					mcoin5.setvx(400);
					mcoin6.setvx(400);
				}
				if(x>=464&&x<=532){
					sp_coin += coin_num+jinbi();
					sp_score += score_num;
					if((coin_num+jinbi())>single_high_coin){
						single_high_coin = coin_num+jinbi();
						editor.putInt("single_high_coin", single_high_coin);
					}
					if(score_num>single_high_score){
						single_high_score = score_num;
						editor.putInt("single_high_score", single_high_score);
					}
					coin_num = 0;
					score_num = 0;
					game_num++;
					editor.putInt("game_num", game_num);
					editor.putInt("sp_coin", sp_coin);
					editor.putInt("sp_score", sp_score);
					editor.commit();
					
					// The next activity receives num + 1 and mode 1 in its extras.
					Bundle data_ge = new Bundle();
					data_ge.putInt("num", num+1);
					data_ge.putInt("mode", 1);

					Intent intent = new Intent(DanquActivity.this,toMp.class);
					intent.putExtras(data_ge);
					startActivity(intent);
					finish();
				}
			}
		}
		return true;
	}

	/**
	 * Decides whether a coin spawns at slot n. In call order the arguments are the gem values at
	 * n−2, n−1, n, n+1 and n+2. It returns 11 or 12 for base patterns, 13 for upgrade patterns and
	 * 0 for none. The caller spawns only above 10.
	 */
	private int isjinbi(int last_gem1, int last_gem2, int gem1, int next_gem1, int next_gem2) {
		// Base patterns are checked first and return at once. For example, last_gem2 2, gem1 9 and
		// next_gem1 1 return 11, and coin_y_from_gem then places that coin at y 384.
		int jinbi = 11;
		if(gem1==9){
			if(last_gem2==2&&(next_gem1==1||next_gem2==1))
				return jinbi;
			if(next_gem1==1&&last_gem1==2)
				return jinbi;
		}
		else if(gem1==0){
			if(last_gem2==5&&(next_gem1==4||next_gem2==4))
				return jinbi;
			if(next_gem1==4&&last_gem1==5)
				return jinbi;
			if(last_gem2==1&&(next_gem1==2||next_gem2==2))
				return 12;
			if(next_gem1==2&&last_gem1==1)
				return 12;
		}
		else if(gem1==3){
			if(last_gem2==4&&(next_gem1==5||next_gem2==5))
				return 12;
			if(next_gem1==5&&last_gem1==4)
				return 12;
		}
		// Upgrade patterns are reached only when no base pattern matched and zhuangshi is 3. A
		// yin_n outside 1–5 adds none.
		if(pre.getInt("zhuangshi", 0)==3){
			int yin_n = pre.getInt("yin_n", 0);
			// each level falls through to the checks of all lower levels
			switch(yin_n){
			case 5:
				if(gem1==10||gem1==11||gem1==12)
					return 13;
			case 4:
				if(gem1==0&&last_gem2==10)
					return 13;
			case 3:
				if(gem1==10)
					return 13;
			case 2:
				if(gem1==3&&last_gem2==11)
					return 13;
			case 1:
				if(gem1==11)
					return 13;
			}
		}
		return 0;

	}

	/**
	 * Every result above 10 from isjinbi is covered. 13 comes only with gem 10, 11, 12, 0 or 3; 11
	 * only with 9 or 0; 12 only with 0 or 3. Other combinations give y 0. Example: gem 11 with 13
	 * gives y 320, 32 px above that hazard's hit threshold of 352.
	 */
	private float coin_y_from_gem(int gem, int isjinbi) {
		float y =0;
		if(isjinbi==13){
			switch(gem){
			case 10:
				y = 352;
				break;
			case 11:
				y = 320;
				break;
			case 12:
				y = 288;
				break;
			case 0:
				y = 352;
				break;
			case 3:
				y = 320;
				break;
			}	
		}
		else{
			if(gem==3){
				y = 256;
			}
			else if(gem==9){
				y=384;
			}
			else if(gem==0){
				if(isjinbi==11)
					y=352;
				if(isjinbi==12)
					y=288;
			}
		}
		return y;
	}
	/**
	 * Only hazard modes 10, 11 and 12 can hit, when the ball's top is at or below 384, 352 or 320
	 * respectively. With mode 11 a ball at y 360 is hit and one at y 340 is not.
	 */
	private boolean ispeng_from_gem_y(int gem,float y) {
		boolean ispeng = false;

		if(gem==10){
			if(y>=384)
				ispeng = true;
		}
		else  if(gem==11){
			if(y>=352)
				ispeng = true;
		}
		else if(gem==12){
			if(y>=320)
				ispeng = true;
		}
		return ispeng;
	}
	/**
	 * Scores the run from the gem values handed out so far plus persisted perks. It builds a base
	 * sum, multiplies by pow_peng per hit, adds music_time, then applies pow_score and 5% per
	 * chengjiu_num, adds extra_score and clamps at 0. With no perks: 10 ramps, 4 hazards, 2 "3
	 * after 9" steps and 8 of 10 coins give 150; two hits and 60 s give (int)(150 × 0.49 + 60) =
	 * 133.
	 */
	private int chengji() {
		int coin = 5;
		int ci10 =15;
		int ci11 =15;
		int po =5;
		int duo_coin = 15;                                  
		float pow_score = 1;				
		float pow_peng = 0.7f;
		int extra_score = 0;
		int chengji = 0;
		int ci10_num = 0,ci11_num = 0,po_num = 0;

		// Starts at 1 because gem[i − 1] is read. zhangai_num is at most gem.length − 3, so i
		// stays in range.
		for(int i=1;i<=zhangai_num;i++){
			switch(gem[i]){
			case 10:
				ci10_num++;
				break;
			case 11:
				ci10_num++;
				break;
			case 12:
				ci10_num++;
				break;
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
			}
			if(gem[i]==3&&gem[i-1]==9){
				ci11_num++;
			}
		}

		int changjing = pre.getInt("changjing", 1);
		int zhuangshi = pre.getInt("zhuangshi", 0);

		// Flat bonuses come from the grass scene and the ye decoration, multipliers from the
		// desert scene and the yun decoration. Both flat bonuses, or both multipliers, can stack.
		// A level outside 1–5 adds nothing.
		if(changjing == 2){
			int grass_n = pre.getInt("grass_n", 1);
			switch(grass_n){
			case 1:
				extra_score = extra_score + 60;
				break;
			case 2:
				extra_score = extra_score + 130;
				break;
			case 3:
				extra_score = extra_score + 200;
				break;
			case 4:
				extra_score = extra_score + 300;
				break;
			case 5:
				extra_score = extra_score + 450;
				break;
			}
		}
		if(zhuangshi == 7){
			int ye_n = pre.getInt("ye_n", 1);
			switch(ye_n){
			case 1:
				extra_score = extra_score + 60;
				break;
			case 2:
				extra_score = extra_score + 130;
				break;
			case 3:
				extra_score = extra_score + 200;
				break;
			case 4:
				extra_score = extra_score + 300;
				break;
			case 5:
				extra_score = extra_score + 450;
				break;
			}
		}
		if(changjing == 5){
			int desert_n = pre.getInt("desert_n", 1);
			switch(desert_n){
			case 1:
				pow_score = pow_score * 1.1f;
				break;
			case 2:
				pow_score = pow_score * 1.21f;
				break;
			case 3:
				pow_score = pow_score * 1.33f;
				break;
			case 4:
				pow_score = pow_score * 1.46f;
				break;
			case 5:
				pow_score = pow_score * 1.61f;
				break;
			}
		}
		if(zhuangshi == 8){
			int yun_n = pre.getInt("yun_n", 1);
			switch(yun_n){
			case 1:
				pow_score = pow_score * 1.1f;
				break;
			case 2:
				pow_score = pow_score * 1.21f;
				break;
			case 3:
				pow_score = pow_score * 1.33f;
				break;
			case 4:
				pow_score = pow_score * 1.46f;
				break;
			case 5:
				pow_score = pow_score * 1.61f;
				break;
			}
		}

		// Raises the per-hit multiplier from 0.7 up to 0.95, so hits cost less.
		if(zhuangshi == 1){
			int hua_n = pre.getInt("hua_n", 1);
			switch(hua_n){
			case 1:
				pow_peng = 0.75f;
				break;
			case 2:
				pow_peng = 0.8f;
				break;
			case 3:
				pow_peng = 0.85f;
				break;
			case 4:
				pow_peng = 0.9f;
				break;
			case 5:
				pow_peng = 0.95f;
				break;
			}
		}

		// Lowers the penalty per missed coin from 15 to as little as 0 at level 5.
		if(zhuangshi == 5){
			int xue_n = pre.getInt("xue_n", 1);
			switch(xue_n){
			case 1:
				duo_coin = 14;
				break;
			case 2:
				duo_coin = 12;
				break;
			case 3:
				duo_coin = 9;
				break;
			case 4:
				duo_coin = 5;
				break;
			case 5:
				duo_coin = 0;
				break;
			}
		}

		// Each missed coin (coin_all − coin_num) costs duo_coin, so this sum can go negative; the
		// clamp below keeps the final score at 0 or more.
		chengji = po_num*po+ci10_num*ci10+ci11_num*ci11+this.coin_num*coin-(this.coin_all-this.coin_num)*duo_coin;
		// music_time is added after the hit multiplier, so hits never reduce the time part.
		chengji = (int) (chengji*Math.pow(pow_peng, this.peng_num)+this.music_time);
		chengji = (int) (chengji*pow_score);
		// Each chengjiu_num adds 5%: a value of 4 multiplies by 1.2.
		int chengjiu_num = pre.getInt("chengjiu_num", 0);
		chengji = (int) (chengji*(1+chengjiu_num*0.05));
		chengji = chengji + extra_score;
		if(chengji<0)
			chengji=0;
		return chengji;
	}
	/**
	 * Returns the bonus coins on top of coin_num. Flat extras come from the snow scene or jin
	 * decoration and multipliers from the ice scene or huo decoration, and the result is
	 * truncated. 20 coins with ice_n 2 give (int)(20 × 1.21 − 20) = 4; with snow_n 1 instead, 20.
	 * With no perk it returns 0.
	 */
	private int jinbi(){
		int changjing = pre.getInt("changjing", 1);
		int zhuangshi = pre.getInt("zhuangshi", 0);
		int extra_coin = 0;
		float pow_coin = 1;

		if(changjing == 3){
			int snow_n = pre.getInt("snow_n", 1);
			switch(snow_n){
			case 1:
				extra_coin = extra_coin + 20;
				break;
			case 2:
				extra_coin = extra_coin + 40;
				break;
			case 3:
				extra_coin = extra_coin + 65;
				break;
			case 4:
				extra_coin = extra_coin + 100;
				break;
			case 5:
				extra_coin = extra_coin + 150;
				break;
			}
		}
		if(zhuangshi == 6){
			int jin_n = pre.getInt("jin_n", 1);
			switch(jin_n){
			case 1:
				extra_coin = extra_coin + 20;
				break;
			case 2:
				extra_coin = extra_coin + 40;
				break;
			case 3:
				extra_coin = extra_coin + 65;
				break;
			case 4:
				extra_coin = extra_coin + 100;
				break;
			case 5:
				extra_coin = extra_coin + 150;
				break;
			}
		}
		if(changjing == 4){
			int ice_n = pre.getInt("ice_n", 1);
			switch(ice_n){
			case 1:
				pow_coin = pow_coin * 1.1f;
				break;
			case 2:
				pow_coin = pow_coin * 1.21f;
				break;
			case 3:
				pow_coin = pow_coin * 1.33f;
				break;
			case 4:
				pow_coin = pow_coin * 1.46f;
				break;
			case 5:
				pow_coin = pow_coin * 1.61f;
				break;
			}
		}
		if(zhuangshi == 9){
			int huo_n = pre.getInt("huo_n", 1);
			switch(huo_n){
			case 1:
				pow_coin = pow_coin * 1.1f;
				break;
			case 2:
				pow_coin = pow_coin * 1.21f;
				break;
			case 3:
				pow_coin = pow_coin * 1.33f;
				break;
			case 4:
				pow_coin = pow_coin * 1.46f;
				break;
			case 5:
				pow_coin = pow_coin * 1.61f;
				break;
			}
		}
		int jinbi_duo = (int) ((this.coin_num*pow_coin+extra_coin)-this.coin_num);
		return jinbi_duo;
	}

	/**
	 * Back pauses the run unless it has ended. Every key returns false, reporting the event as not
	 * handled.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK ) {
			if(!isend){
				ispause = true;	
				istouch = false;
			}
		}
		return false;
	}

	/**
	 * Moves left at vx px/s in its own update, with no wrap. setvx(0) freezes it, which the HUD
	 * icon and pause rely on.
	 */
	private static class coin extends AnimatedSprite {
		float vx = 400;
		public coin(float pX, float pY, float pWidth, float pHeight, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
		}
		public void setvx(int new_vx){
			this.vx = new_vx;
		}
		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {           
			mX += -vx*pSecondsElapsed;
			this.setPosition(mX, mY);

			super.onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * Stays at x 300 and moves only vertically against the ground height in ball_y. A pending
	 * touch starts a parabolic jump; otherwise it falls under gravity until it reaches ball_y.
	 */
	private static class Ball extends AnimatedSprite {
		float time = 0;
		float jump_base = 300;	
		float v_y = 0;
		public Ball(float pX, float pY, float pWidth, float pHeight, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
			// The constructor ignores pX and pY. The ball spans x 300–332, which the obstacles'
			// 299–333 ground window covers.
			this.mX = 300;
			this.mY = 300;
		}
		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {         
			// jump_speed = 2 × 200 / 0.5 = 800 px/s and jump_accel = 2 × 800 / 0.5 = 3200 px/s².
			// So y = base − 800t + 1600t², which peaks 100 px above base at t 0.25 s and returns
			// to base at t 0.5 s.
			float jump_duration = 0.5f;
			float height = 200; 
			float jump_speed = 2 * height / jump_duration;
			float jump_accel = 2 * jump_speed / jump_duration;

			// A touch made during a jump keeps istouch set and starts the next jump right after
			// landing. Each jump starts from the ground height current at that moment.
			if(DanquActivity.istouch&&!DanquActivity.isjump){
				DanquActivity.istouch = false;
				DanquActivity.isjump = true;
				jump_base = DanquActivity.ball_y;
			}
			if(DanquActivity.isjump){  
				time+=pSecondsElapsed;
				this.mY = (float) (jump_base - (time * jump_speed) + (jump_accel * 0.5 * time * time));
				// The arc ends when it passes the current ball_y, which can differ from jump_base
				// if the ground changed meanwhile. Landing on a step 32 px higher ends the arc
				// sooner.
				if(this.mY>DanquActivity.ball_y){
					this.mY = DanquActivity.ball_y;
					DanquActivity.isjump=false;						
					time=0;
				}
			}

			else{
				// Falling uses the average of the old and new speed with 3200 px/s², the same
				// acceleration as the jump arc. From rest, one 0.02 s frame gives v 64 and a drop
				// of 0.64 px.
				if(this.mY<DanquActivity.ball_y){
					float v_y_before = v_y;
					v_y += 3200*pSecondsElapsed;
					this.mY = (float) (this.mY+(v_y+v_y_before)*pSecondsElapsed*0.5);  
				}
				// Snaps to the ground and clears the fall speed. Ground that rises above the ball
				// lifts it there at once.
				if(this.mY>=DanquActivity.ball_y){
					this.mY = DanquActivity.ball_y;
					v_y=0;
				}
			}

			this.setPosition(mX, mY);

			super.onManagedUpdate(pSecondsElapsed);
		}
	}

	/**
	 * One slot of the ring. Modes 0, 3, 6 and 9 are flat levels 352, 320, 288 and 384. Pairs 1/2,
	 * 4/5 and 7/8 are ramps up and down between neighbouring levels. Modes 10–12 have no ground
	 * case and leave ball_y as the previous obstacle set it.
	 */
	private static class zhangai extends AnimatedSprite {
		float vx = 400;
		int mode = 0;
		public zhangai(float pX, float pY, float pWidth, float pHeight, ITiledTextureRegion pTiledTextureRegion, VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion, pVertexBufferObjectManager);
		}
		public void setmode(int new_mode){
			this.mode = new_mode;
		}
		public void setvx(int new_vx){
			this.vx = new_vx;
		}
		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {     
			// The wrap check runs before the move, so an obstacle at x 20 jumps to 820 and then
			// moves left by vx × pSecondsElapsed.
			if(mX<32){
				mX +=(800);
			}
			mX += -vx*pSecondsElapsed;		
			// Only while this obstacle is under the ball does its mode write the shared ground
			// height.
			if(mX>299&&mX<333){
				switch(mode){
				case 0:
					DanquActivity.ball_y = 384-32;
					break;
				case 1:
					// Rising ramp, ball_y = mX + 52: 333 gives 385 and 299 gives 351, climbing
					// from level 384 to 352 as it passes under the ball.
					DanquActivity.ball_y = (int)(mX-32-32+32*2+52);
					break;
				case 2:
					// Falling ramp, ball_y = 684 − mX: 333 gives 351 and 299 gives 385, from level
					// 352 back to 384.
					DanquActivity.ball_y = (int)((32+536+32)-mX-32+32*2+52);
					break;
				case 3:
					DanquActivity.ball_y = 384-64;
					break;
				case 4:
					// Rising ramp, ball_y = mX + 20: 333 gives 353 and 299 gives 319, from level
					// 352 to 320.
					DanquActivity.ball_y = (int)(mX-32-64+32*2+52);
					break;
				case 5:
					// Falling ramp, ball_y = 652 − mX: 333 gives 319 and 299 gives 353, from level
					// 320 to 352.
					DanquActivity.ball_y = (int)((32+536)-mX-32+32*2+52);
					break;
				case 6:
					DanquActivity.ball_y = 384-96;
					break;
				case 7:
					// Rising ramp, ball_y = mX − 12: 333 gives 321 and 299 gives 287, from level
					// 320 to 288.
					DanquActivity.ball_y = (int)(mX-32-96+32*2+52);
					break;
				case 8:
					// Falling ramp, ball_y = 620 − mX: 333 gives 287 and 299 gives 321, from level
					// 288 to 320.
					DanquActivity.ball_y = (int)((32+536-32)-mX-32+32*2+52);
					break;
				case 9:
					DanquActivity.ball_y = 384;
					break;
				}
			}
			// Each update restarts a one-frame animation showing this mode's frame of the 16-frame
			// sheet. Values outside 0–12 keep the frame last shown.
			switch(mode){
			case 0:
				this.animate(new long[]{100}, new int[]{0},false);
				break;
			case 1:
				this.animate(new long[]{100}, new int[]{3},false);
				break;
			case 2:
				this.animate(new long[]{100}, new int[]{1},false);
				break;
			case 3:
				this.animate(new long[]{100}, new int[]{5},false);
				break;
			case 4:
				this.animate(new long[]{100}, new int[]{8},false);
				break;
			case 5:
				this.animate(new long[]{100}, new int[]{6},false);
				break;
			case 6:
				this.animate(new long[]{100}, new int[]{10},false);
				break;
			case 7:
				this.animate(new long[]{100}, new int[]{13},false);
				break;
			case 8:
				this.animate(new long[]{100}, new int[]{11},false);
				break;
			case 9:
				this.animate(new long[]{100}, new int[]{15},false);
				break;
			case 10:
				this.animate(new long[]{100}, new int[]{2},false);
				break;	
			case 11:
				this.animate(new long[]{100}, new int[]{7},false);
				break;	
			case 12:
				this.animate(new long[]{100}, new int[]{12},false);
				break;	
			}
			this.setPosition(mX, mY);
			super.onManagedUpdate(pSecondsElapsed);
		}
	}
	/**
	 * Forwards the resume to MobileProbe after the engine's own handling.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobileProbe.onResume(this);
	}
	/**
	 * Forwards the pause to MobileProbe after the engine's own handling.
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobileProbe.onPause(this);

	}
}
