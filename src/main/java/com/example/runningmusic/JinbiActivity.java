/*
 * Runs one round of a rhythm runner on AndEngine, in which coins arrive in time with a song and a
 * tap makes the runner jump to catch them. onCreateEngineOptions must run first: it reads the song
 * path and the rhythm bytes from the launching Intent and opens the "shop" preferences.
 * onCreateResources then loads the chosen skins and turns the rhythm into one coin height per 0.2
 * s slot. Each frame, a scene update handler scrolls the backgrounds, spawns a coin per slot onto
 * a ring of ten reused zhangai sprites, counts catches and shows the result dialog. Taps reach
 * Ball only through the static istouch flag, and a tap on the dialog button saves the totals and
 * moves on to toMode.
 */
package com.example.runningmusic;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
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

/**
 * Registers itself as the scene's touch listener in onCreateScene, so onSceneTouchEvent gets every
 * touch on the game scene.
 */
public class JinbiActivity extends BaseGameActivity implements IOnSceneTouchListener{
	// ===========================================================
		// Constants
		// ===========================================================

		private static final int CAMERA_WIDTH = 800;
		/**
		 * Every hard-coded position below uses this 800x480 space; for example the coin strip sits
		 * at y 416, which is 480 minus its 64 px height.
		 */
		private static final int CAMERA_HEIGHT = 480;

		// ===========================================================
		// Fields
		// ===========================================================
		private int frequency=44100; 
		/**
		 * Built in onCreateEngineOptions and handed to the engine; nothing else in the class uses
		 * it.
		 */
		private Camera mCamera;
		
		private Scene mScene;
		
		/**
		 * Game clock in seconds. It grows only while ispause is false, and rounding it to the
		 * nearest 0.2 s gives the rhythm slot to spawn.
		 */
		private float music_time=0;
		/**
		 * Ten coin sprites spaced 80 px apart at 400 px/s, which is exactly 0.2 s, one rhythm
		 * slot. Slot index modulo 10 picks which one gets the next height.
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
		/**
		 * The update handler declares a local with the same name, so this field changes only
		 * through the explicit JinbiActivity.this assignment when a coin is handed out.
		 */
		private int zhangai_num=0;
		/**
		 * Ring index from the previous frame. A coin spawns only when the index differs from this,
		 * which gives one spawn per 0.2 s slot.
		 */
		private int last_zhangai_num=0;
		private TiledTextureRegion dialogt;
		private TiledTextureRegion sound_forbid;
		private TiledTextureRegion sound_use;
		private TiledTextureRegion pause_button;
		private TiledTextureRegion mFaceTextureRegion;
		private TiledTextureRegion coint;
		private TiledTextureRegion jinbi_bgs;
		private TiledTextureRegion mbgs;
		private TiledTextureRegion mwbs;
		/**
		 * Coins caught this round. It is shown in the HUD, fed into jinbi() and chengji(), and
		 * reset to 0 when the round is saved.
		 */
		private int coin_num=0;
		private int score_num=0;
		private File file_path=null;
		private  Font myFont; 
		private  Texture myFontTexture; 
		private int num=0;
		private Sound mSound;
		/**
		 * isend becomes true once the rhythm runs out. ispause is set by the pause button or the
		 * back key, and nothing in this class sets it back, so the dialog button is the way on.
		 */
		private boolean isend=false;
		private boolean ispause=false;
		/**
		 * Whether a catch plays coin.mp3. It is loaded from and saved to preferences, defaults to
		 * false, and is toggled by a tap on the sound icon.
		 */
		private boolean iscoinsound;
		/**
		 * Coins spawned this round. chengji() treats coin_all minus coin_num as misses and charges
		 * jian_coin for each.
		 */
		private int coin_all=0;
        /**
         * Running totals across rounds, read at start and increased and written back when the
         * player leaves through the dialog button.
         */
        private int sp_coin=0;
        private int sp_score=0;
        private int game_num=0;
        /**
         * Both pre and editor point at the "shop" preference file, which also holds the skin
         * choices and item levels read by chengji() and jinbi().
         */
        private SharedPreferences pre;
		private SharedPreferences.Editor editor;
		private Music mMusic;

		// ===========================================================
		// Methods for/from SuperClass/Interfaces
		// ===========================================================
		
		@Override
		public EngineOptions onCreateEngineOptions() {
			this.mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);

			// Full screen, landscape with sensor rotation, and a ratio policy that keeps the
			// 800x480 aspect by letterboxing.
			final EngineOptions mEngineOptions = new EngineOptions(true, ScreenOrientation.LANDSCAPE_SENSOR, new RatioResolutionPolicy(CAMERA_WIDTH,CAMERA_HEIGHT), this.mCamera);
			//读取数据文件
	        this.pre=getSharedPreferences("shop",MODE_PRIVATE);
	        this.editor=getSharedPreferences("shop",MODE_PRIVATE).edit();
	        // Missing keys fall back to 0, or to false for the sound flag, so the first run starts
	        // with empty totals and the coin sound off.
	        this.game_num=pre.getInt("game_num", 0);
	        this.sp_coin=pre.getInt("sp_coin", 0);
	        this.sp_score=pre.getInt("sp_score", 0);
	        this.iscoinsound=pre.getBoolean("iscoinsound", false);
	        // AndEngine's music and sound managers must be enabled in the options before
	        // onCreateResources creates the Music and Sound objects.
	        mEngineOptions.getAudioOptions().setNeedsMusic(true);
	        mEngineOptions.getAudioOptions().setNeedsSound(true);
			final Intent intent=this.getIntent();
			// The caller must supply extras holding "num", "gem" and "path". getExtras returns
			// null when there are none, and the next calls would then throw.
			final Bundle data_ge=intent.getExtras();
			this.num=data_ge.getInt("num");
			 
			// Raw rhythm, one byte per 0.08 s cell according to the resampling note below.
			// onCreateResources replaces it with coin heights.
			this.gem=data_ge.getByteArray("gem");
			final String path=data_ge.getString("path");
			// Path of the song file. It is opened as Music in onCreateResources.
			this.file_path=new File(path);
			return mEngineOptions;
		}

		@Override
	    public void onCreateResources(
	            IGameInterface.OnCreateResourcesCallback pOnCreateResourcesCallback)
	            throws Exception {
			//=========================读取音乐对象===========//
			try {
				// If loading fails, the IOException is only logged and mMusic stays null, which is
				// why every later play or pause first checks mMusic for null.
				this.mMusic = MusicFactory.createMusicFromFile(this.mEngine.getMusicManager(), file_path);
			} catch (final IOException e) {
				Debug.e(e);
			}
			//=======================coinsound==============//
			 SoundFactory.setAssetBasePath("mfx/");
			 try {
				   mSound = SoundFactory.createSoundFromAsset(mEngine.getSoundManager(),this, "coin.mp3"); 
			 } catch (final IOException e) {
			   Debug.e(e);
			 }
			 //===========================关联选取的皮肤==========//
			 final int changjing = this.pre.getInt("changjing",1);
			 final int zhuangshi = pre.getInt("zhuangshi",0);
		     int juese= pre.getInt("juese",1);
			final BitmapTextureAtlas mTexture;
			  BitmapTextureAtlas jinbi;
			  BitmapTextureAtlas dialog;
			  BitmapTextureAtlas mt_pause_button;
			  BitmapTextureAtlas jinbi_bg;
			  BitmapTextureAtlas mbg;
			  // A 128x64 atlas holds one 4x1 runner sheet, so each frame is at most 32x64,
			  // matching the Ball size set in onCreateScene.
			  mTexture=new BitmapTextureAtlas(this.getTextureManager(),128,64,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	         // Only values 1 to 3 are handled. Any other juese leaves mFaceTextureRegion
	         // unassigned, and onCreateScene reads its width.
	         switch(juese){
			 case 1:
				 mFaceTextureRegion=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTexture,this,"yinfu1.png",0,0,4,1);
	    		 break;
			 case 2:
	    		 mFaceTextureRegion=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTexture,this,"yinfu2.png",0,0,4,1);
	    		 break;
	    	 case 3:
	    		 mFaceTextureRegion=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mTexture,this,"yinfu3.png",0,0,4,1);
	    		 break;
			 }
	         // Four 32x32 coin frames in a row. The HUD icon and all ten coin sprites share this
	         // one region.
	         jinbi=new BitmapTextureAtlas(this.getTextureManager(),128,32,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	         coint=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(jinbi,this,"jinbi.png",0,0,4,1);
	         dialog=new BitmapTextureAtlas(this.getTextureManager(),512,256,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	         dialogt=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(dialog,this,"jinbi_dialog_web.png",0,0,1,1);
	         // A 128x128 atlas packs three 64x64 icons at (0,0), (0,64) and (64,0): pause, sound
	         // on and sound off.
	         mt_pause_button=new BitmapTextureAtlas(this.getTextureManager(),128,128,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	         pause_button=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mt_pause_button,this,"pause_button_64.png",0,0,1,1);
	         sound_use=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mt_pause_button,this,"sound_use.png",0,64,1,1);
	         sound_forbid=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mt_pause_button,this,"sound_forbid.png",64,0,1,1);
	         // The 1024x64 strip is wider than the 800 px screen, so it can slide left by up to
	         // 200 px and still cover it.
	         jinbi_bg=new BitmapTextureAtlas(this.getTextureManager(),1024,64,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	         mbg=new BitmapTextureAtlas(this.getTextureManager(),1024,512,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	         // Values 1 to 6 are handled. Any other changjing leaves both background regions
	         // unassigned.
	         switch(changjing){
	         case 1:
	        	 mbgs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mbg,this,"bg_black.png",0,0,1,1);
	        	 jinbi_bgs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(jinbi_bg,this,"jinbi_black.png",0,0,1,1);
	        	 break;
	         case 2:
	        	 mbgs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mbg,this,"bg_grass.jpg",0,0,1,1);
	        	 jinbi_bgs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(jinbi_bg,this,"jinbi_grass.png",0,0,1,1);
	        	 break;
	         case 3:
	        	 mbgs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mbg,this,"bg_snow.jpg",0,0,1,1);
	        	 jinbi_bgs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(jinbi_bg,this,"jinbi_snow.png",0,0,1,1);
	        	 break;
	         case 4:
	        	 mbgs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mbg,this,"bg_ice.jpg",0,0,1,1);
	        	 jinbi_bgs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(jinbi_bg,this,"jinbi_ice.png",0,0,1,1);
	        	 break;
	         case 5:
	        	 mbgs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mbg,this,"bg_desert.jpg",0,0,1,1);
	        	 jinbi_bgs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(jinbi_bg,this,"jinbi_desert.png",0,0,1,1);
	        	 break;
	         case 6:
	        	 mbgs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mbg,this,"bg_forest.jpg",0,0,1,1);
	        	 jinbi_bgs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(jinbi_bg,this,"jinbi_forest.png",0,0,1,1);
	        	 break;
	         }
	         final BitmapTextureAtlas mwb=new BitmapTextureAtlas(this.getTextureManager(),256,64,TextureOptions.BILINEAR_PREMULTIPLYALPHA);
	         // zhuangshi 0 and 1 load the same hua.png. With 0 the trail sprite is still created
	         // but never attached to the scene.
	         switch(zhuangshi){
	         case 0:
	        	 mwbs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb,this,"hua.png",0,0,4,1);
	        	 break;
	         case 1:
	        	 mwbs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb,this,"hua.png",0,0,4,1);
	        	 break;
	         case 2:
	        	 mwbs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb,this,"xing.png",0,0,4,1);
	        	 break;
	         case 3:
	        	 mwbs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb,this,"yin.png",0,0,4,1);
	        	 break;
	         case 4:
	        	 mwbs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb,this,"xin.png",0,0,4,1);
	        	 break;
	         case 5:
	        	 mwbs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb,this,"xue.png",0,0,4,1);
	        	 break;
	         case 6:
	        	 mwbs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb,this,"jin.png",0,0,4,1);
	        	 break;
	         case 7:
	        	 mwbs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb,this,"ye.png",0,0,4,1);
	        	 break;
	         case 8:
	        	 mwbs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb,this,"yun.png",0,0,4,1);
	        	 break;
	         case 9:
	        	 mwbs=BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(mwb,this,"huo.png",0,0,4,1);
	        	 break;
	         }
	         // Regions created above only become drawable once their atlas is loaded, so these
	         // calls must come before any sprite uses them.
	         mTexture.load();
	         jinbi.load();
	         dialog.load();
	         mt_pause_button.load();
	         jinbi_bg.load();
	         mbg.load();
	         mwb.load();
		     myFontTexture = new BitmapTextureAtlas(getTextureManager(), 128, 128, TextureOptions.BILINEAR_PREMULTIPLYALPHA); 
	          // A 32 px bold white font with a 2 px black outline, drawn on its own 128x128 atlas.
	          myFont = new StrokeFont(null,myFontTexture, Typeface.create(Typeface.DEFAULT, Typeface.BOLD), 32, true, Color.WHITE, 2, Color.BLACK); 
	          // The font is loaded through the engine's texture and font managers here, not
	          // through its constructor, which gets null.
	          mEngine.getTextureManager().loadTexture(myFontTexture); 
	          mEngine.getFontManager().loadFont(myFont); 
	         //把节奏数据从0.08秒一格重采样为0.2秒一格,再映射为金币高度
	         double time_n=gem.length*0.08*1/(0.2);
			    gemc=new byte[(int) time_n];
				for(int i=0;i<gemc.length;i++){
				 // Slot i takes the cell at i*2.5, truncated. For example, slot 3 reads cell 7.
				 // The largest index stays below gem.length, because gemc.length was truncated
				 // from gem.length*0.4.
				 int n=(int)((i*0.2*1/0.08));
				 gemc[i]=gem[n];
				}
				// gem becomes a fresh copy, so the remapping below changes only gem, and gemc
				// keeps the raw values for chengji().
				gem= new byte[gemc.length];
				System.arraycopy(gemc, 0, gem, 0, gemc.length);
				// Turns each resampled value into a coin height mode for zhangai.setmode: 1 is the
				// low lane, 2 the middle and 3 the high one. Values 0 to 12 always end up in 1..3,
				// and any value outside that range is left unchanged. chengji() counts the raw
				// values kept in gemc.
				for (int i = 0; i < gem.length; i++) {
			      switch(gem[i]){
			    	  case 0:gem[i] = 2;break;
			    	  case 1:gem[i] = 2;break;
			    	  case 2:gem[i] = 1;break;
			    	  case 3:gem[i] = 3;break;
			    	  case 4:gem[i] = 3;break;
			    	  case 5:gem[i] = 2;break;
			    	  case 6:gem[i] = 3;break;
			    	  case 7:gem[i] = 3;break;
			    	  case 8:gem[i] = 3;break;
			    	  case 9:gem[i] = 1;break;
			    	  case 10:gem[i] = 1;break;
			    	  case 11:gem[i] = 3;break;
			    	  case 12:gem[i] = 3;break;
			    	  }
			    
				}
	         // Tells the engine that resources are ready. It must come after every atlas and the
	         // font are loaded.
	         pOnCreateResourcesCallback.onCreateResourcesFinished();
	    }
		
		@Override
	    public void onCreateScene(
	            IGameInterface.OnCreateSceneCallback pOnCreateSceneCallback)
	            throws Exception {
	            this.mScene = new Scene();
	            this.mScene.setOnSceneTouchListener(this);
	            // Two 1024-wide copies side by side. The update handler moves both and sends
	            // whichever scrolls off the left edge to the far right, giving an endless
	            // background.
	            final Sprite bg1=new Sprite(0,0,1024, CAMERA_HEIGHT,this.mbgs,getVertexBufferObjectManager());
	            final Sprite bg2=new Sprite(1024,0,1024, CAMERA_HEIGHT,this.mbgs,getVertexBufferObjectManager());
	            this.mScene.attachChild(bg1);
	            this.mScene.attachChild(bg2);
	            
	            // Trail decoration. Each frame the update handler keeps it 48 px behind the
	            // runner.
	            final AnimatedSprite wb=new AnimatedSprite(0,0,64,64,this.mwbs,getVertexBufferObjectManager());
	            //依次显示每帧图片.每帧的实现频率、是否循环可由种种参数set
	            wb.animate(new long[] { 250, 250, 250, 250} , 0, 3 , true);
	            // The trail is attached only for decorations other than 0, though the update
	            // handler still moves it either way.
	            final int zhuangshi = pre.getInt("zhuangshi",0);
	            if(zhuangshi!=0){
	             this.mScene.attachChild(wb);}
	            
	            
	            VertexBufferObjectManager vertexBufferObjectManager = this.getVertexBufferObjectManager(); 
	            //分数金币分开显示
	            final Text text; 
	            // The text built here sets how many characters the object can hold: 7 for " 0
	            // ". Later setText calls must stay within that, so jinbi_text starts with 12
	            // characters, room for "coins+bonus" such as "12000+19405".
	            text = new Text(410,40,myFont," 0     ",vertexBufferObjectManager);
	            text.setText("12345"); 
	            text.setText("6789"); 
	            text.setText(" 0");
	            // Result lines on the dialog. Both stay hidden until a pause or the end of the
	            // round fills them in.
	            final Text jinbi_text=new Text(370,170,this.myFont,"0           ",vertexBufferObjectManager);
	            jinbi_text.setVisible(false);
	            final Text fenshu_text=new Text(370,222,this.myFont,"0      ",vertexBufferObjectManager);
	            fenshu_text.setVisible(false);
	            this.mScene.attachChild(text);
	            // HUD coin icon at (370,37), just left of the counter text at x 410.
	            final AnimatedSprite mcoin_font=new AnimatedSprite(0,0,32,32,this.coint,this.getVertexBufferObjectManager());
	            mcoin_font.animate(new long[] { 200, 200, 200, 200} , 0, 3 , true);
	            mcoin_font.setX(370);
	            mcoin_font.setY(37);
	            this.mScene.attachChild(mcoin_font);
	            // A 392x211 dialog placed near the screen centre. Its button is the 364..432 by
	            // 270..330 region checked in onSceneTouchEvent.
	            final Sprite dialogs=new Sprite(205,136,392, 211,dialogt,this.getVertexBufferObjectManager());
	            dialogs.setVisible(false);
	            // At (20,10) and 64x64, it matches the 20..84 by 10..74 pause region checked in
	            // onSceneTouchEvent.
	            final Sprite pause_buttons=new Sprite(20,10,64,64,this.pause_button,this.getVertexBufferObjectManager());
	            this.mScene.attachChild(pause_buttons);
	            final Sprite sound_uses=new Sprite(20,84,64,64,this.sound_use,this.getVertexBufferObjectManager());
	            this.mScene.attachChild(sound_uses);
	            // The sound-off icon sits on top of the sound-on icon at the same spot, so showing
	            // or hiding it is all that switches the look.
	            final Sprite sound_forbids=new Sprite(20,84,64,64,this.sound_forbid,this.getVertexBufferObjectManager());
	            if(iscoinsound==true){
	            	sound_forbids.setVisible(false);
	            }
	            this.mScene.attachChild(sound_forbids);
		        // Centres the runner by its region size. The Ball constructor then overwrites the
		        // position with (300,300), so these values only seed the coin constructors.
		        final float centerX = (CAMERA_WIDTH - this.mFaceTextureRegion.getWidth()) / 2;
		    	   final float centerY = (CAMERA_HEIGHT - this.mFaceTextureRegion.getHeight()) / 2;
		    		   
		         final AnimatedSprite mBall=new Ball(centerX,centerY, 32, 64, this.mFaceTextureRegion, this.getVertexBufferObjectManager());
		       //依次显示每帧图片.每帧的实现频率、是否循环可由种种参数set
		         // A 7-frame ping-pong over the 4 runner frames at 50 ms each, so one cycle lasts
		         // 350 ms.
		         mBall.animate(new long[] { 50, 50, 50, 50, 50, 50, 50 } , new int[] { 0, 1, 2, 3, 2, 1, 0 } , true);
		         this.mScene.attachChild(mBall);
		         //===========设置金币背景=====//
		         final Sprite jinbi_bg=new Sprite(0,416,1024,64,this.jinbi_bgs,this.getVertexBufferObjectManager());
		         this.mScene.attachChild(jinbi_bg);
		         
		         //定义障碍运动方式
		            this.za=new zhangai(centerX,centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		            za.animate(new long[] { 200, 200, 200, 200} , 0, 3 , true); 
		            za.setX(800);
		            za.setY(236);
		            this.za1=new zhangai(centerX,centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		            za1.animate(new long[] { 200, 200, 200, 200} , 0, 3 , true); 
		            za1.setX(880);
		            za1.setY(236);
		            this.za2=new zhangai(centerX,centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		            za2.animate(new long[] { 200, 200, 200, 200} , 0, 3 , true); 
		            za2.setX(960);
		            za2.setY(236);
		            this.za3=new zhangai(centerX,centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		            za3.animate(new long[] { 200, 200, 200, 200} , 0, 3 , true); 
		            za3.setX(1040);
		            za3.setY(236);
		            this.za4=new zhangai(centerX,centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		            za4.animate(new long[] { 200, 200, 200, 200} , 0, 3 , true); 
		            za4.setX(1120);
		            za4.setY(236);
		            this.za5=new zhangai(centerX,centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		            za5.animate(new long[] { 200, 200, 200, 200} , 0, 3 , true); 
		            za5.setX(1200);
		            za5.setY(236);
		            this.za6=new zhangai(centerX,centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		            za6.animate(new long[] { 200, 200, 200, 200} , 0, 3 , true); 
		            za6.setX(1280);
		            za6.setY(236);
		            this.za7=new zhangai(centerX,centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		            za7.animate(new long[] { 200, 200, 200, 200} , 0, 3 , true); 
		            za7.setX(1360);
		            za7.setY(236);
		            this.za8=new zhangai(centerX,centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		            za8.animate(new long[] { 200, 200, 200, 200} , 0, 3 , true); 
		            za8.setX(1440);
		            za8.setY(236);
		            this.za9=new zhangai(centerX,centerY, 32, 32, this.coint, this.getVertexBufferObjectManager());
		            za9.animate(new long[] { 200, 200, 200, 200} , 0, 3 , true); 
		            za9.setX(1520);
		            za9.setY(236);
		           
		            za.setmode(0);
		            //mode=3,最高跳跃高度;mode=2,一般跳跃高度;mode=1,最低跳跃高度;mode=0,不显示;
		            za1.setmode(0);
		            za2.setmode(0);
		            za3.setmode(0);
		            za4.setmode(0);
		            za5.setmode(0);
		            za6.setmode(0);
		            za7.setmode(0);
		            za8.setmode(0);
		            za9.setmode(0);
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
		            this.mScene.attachChild(dialogs);
		            this.mScene.attachChild(jinbi_text);
		            this.mScene.attachChild(fenshu_text);
		            // All per-frame game logic runs here: scrolling, collisions, the clock, the
		            // dialog and coin spawning, in that order.
		            this.mScene.registerUpdateHandler(new IUpdateHandler()
		            {
		                    // Seconds since the trail's y last followed the runner. Updating y
		                    // only every 0.04 s or more makes the trail lag slightly behind jumps.
		                    private float retime = 0;

 		 // Makes sure the song is started only once, even though the start check runs on every
 		 // slot change after 1.06 s.
 		 private boolean isplayed=false;

						@Override
		                    public void reset()
		                    {
		                            
		                    }

		                    @Override
		                    public void onUpdate(float pSecondsElapsed)
		                    {
		            	 // Keeps the sound-off icon visible exactly when iscoinsound is false, so
		            	 // a toggle in onSceneTouchEvent shows on the next frame.
		            	 if(iscoinsound==true||sound_forbids.isVisible()==true)
		            	 {if(iscoinsound==true&&sound_forbids.isVisible()==true)
		            	 {
		            		 sound_forbids.setVisible(false);
		            	 }}
		            	 else
		            	 {
		            		 sound_forbids.setVisible(true);
		            	 }
		                            // Background drifts at 10 px/s. Once a copy passes -1024 it
		                            // jumps 2048 to the right; for example, -1024.5 becomes
		                            // 1023.5.
		                            float x1 = bg1.getX()-pSecondsElapsed*10;
				                    float x2 = bg2.getX()-pSecondsElapsed*10;
		                            if (x1 < -1024)
		                           {
		                            	x1 += 1024 * 2;
		                            }
		                            if (x2 < -1024)
		                           {
		                            	x2 += 1024 * 2;
		                            }
		                   //=====================游动========================//
		                            bg1.setX(x1);
				                    bg2.setX(x2);
		                            // x follows the runner every frame, while y follows only on
		                            // the timed step below.
		                            wb.setX(mBall.getX()-48);
			                        retime += pSecondsElapsed;
	 
		                            if (retime>0.04)
		                           {                      
		                            	wb.setY(mBall.getY());
		                            	retime = 0;
		                            }
		                            
		                            // The strip moves at 400 px/s, the same speed as the coins.
		                            // Past -200 it is shifted 192 px right, so x stays between
		                            // about -200 and 0 and the 1024 px strip always spans the 800
		                            // px screen.
		                            final float x3 = jinbi_bg.getX()-pSecondsElapsed*400;
		                            if (x3 < -(200))
		                           {
		                            	jinbi_bg.setX(x3 +192);
		                            }
		                   //=====================游动========================//
		                            else{
		                            	jinbi_bg.setX(x3);
		                             }
		                          //碰撞检测
		                            
		                            if(mBall.collidesWith(za))
		                            {
			                            za.setX(za.getX()+800);
			                            if(iscoinsound==true)
			                            {
			                             mSound.play();
			                            }
			                            text.setText(Integer.toString(++coin_num));
		                             }
		                            else if(mBall.collidesWith(za1))
		                            {
			                            za1.setX(za1.getX()+800);
			                            if(iscoinsound==true)
			                            {
			                             mSound.play();
			                            }
			                            text.setText(Integer.toString(++coin_num));
		                             }
		                            else if(mBall.collidesWith(za2))
		                            {
			                            za2.setX(za2.getX()+800);
			                            if(iscoinsound==true)
			                            {
			                             mSound.play();
			                            }
			                            text.setText(Integer.toString(++coin_num));
		                             }
		                            else if(mBall.collidesWith(za3))
		                            {
			                            za3.setX(za3.getX()+800);
			                            if(iscoinsound==true)
			                            {
			                             mSound.play();
			                            }
			                            text.setText(Integer.toString(++coin_num));
		                             }
		                            else if(mBall.collidesWith(za4))
		                            {
			                            za4.setX(za4.getX()+800);
			                            if(iscoinsound==true)
			                            {
			                             mSound.play();
			                            }
			                            text.setText(Integer.toString(++coin_num));
		                             }
		                            else if(mBall.collidesWith(za5))
		                            {
			                            za5.setX(za5.getX()+800);
			                            if(iscoinsound==true)
			                            {
			                             mSound.play();
			                            }
			                            text.setText(Integer.toString(++coin_num));
		                             }
		                            else if(mBall.collidesWith(za6))
		                            {
			                            za6.setX(za6.getX()+800);
			                            if(iscoinsound==true)
			                            {
			                             mSound.play();
			                            }
			                            text.setText(Integer.toString(++coin_num));
		                             }
		                            else if(mBall.collidesWith(za7))
		                            {
			                            za7.setX(za7.getX()+800);
			                            if(iscoinsound==true)
			                            {
			                             mSound.play();
			                            }
			                            text.setText(Integer.toString(++coin_num));
		                             }
		                            else if(mBall.collidesWith(za8))
		                            {
			                            za8.setX(za8.getX()+800);
			                            if(iscoinsound==true)
			                            {
			                             mSound.play();
			                            }
			                            text.setText(Integer.toString(++coin_num));
		                             }
		                            else if(mBall.collidesWith(za9))
		                            {
			                            za9.setX(za9.getX()+800);
			                            if(iscoinsound==true)
			                            {
			                             mSound.play();
			                            }
			                            text.setText(Integer.toString(++coin_num));
		                             }
		                            //=========暂停处理或者排除按键======//
		                            
		                             if(!ispause)
		                            	 music_time+=pSecondsElapsed; 
		                             // Rounds to the nearest slot; for example, music_time 1.13
		                             // gives 5.65 + 0.5 = 6.15, so slot 6. Slot boundaries
		                             // therefore fall at 0.1 s, 0.3 s, 0.5 s and so on.
		                             int gem_num=(int)(music_time/0.2+0.5);
		                             int zhangai_num=(int)(music_time/0.2+0.5);//由于zhangai个数始终为十个,可用gem_num
		                            // Example: slot 16 maps to ring index 6, so za6 takes the
		                            // height.
		                            zhangai_num=zhangai_num%10;
		                             //====成绩出来====//
		                            if(!isend&&dialogs.isVisible()){
		                              dialogs.setVisible(false);	
		                              jinbi_text.setVisible(false);
		                              fenshu_text.setVisible(false);
		                            }
		                            // The pause view shows caught coins with any shop bonus after
		                            // a plus sign, plus the score, and hides the pause button.
		                            if(ispause){
		                            	if(!dialogs.isVisible()){
		                              	  dialogs.setVisible(true);
		                                int jinbi_duo=jinbi();
		                                if(jinbi_duo==0){
		                                jinbi_text.setText(Integer.toString(coin_num));
		                                }else{
		                                jinbi_text.setText(Integer.toString(coin_num)+"+"+Integer.toString(jinbi_duo));
		                                }
		                                jinbi_text.setVisible(true);
		                              	score_num=chengji();
		                              	fenshu_text.setText(Integer.toString(score_num));
		                                fenshu_text.setVisible(true);
	                              	}
		                            	if(pause_buttons.isVisible()){
		                            		pause_buttons.setVisible(false);
		                            	}
		                            	
		                            }else{
		                            	if(!pause_buttons.isVisible()){
			                      	    pause_buttons.setVisible(true);
		                            	}
		                            }
		                            
		                            Log.d("testt",Integer.toString(gem_num)+"+"+Integer.toString(gem.length));
		                            // The round ends two slots before the data runs out. For
		                            // example, with 40 slots it ends at slot 38, once music_time
		                            // reaches 7.5 s, so gem[gem_num] below never goes past index
		                            // 37.
		                            if(gem_num>=gem.length-2){
		                              if(!dialogs.isVisible()){
		                            	  dialogs.setVisible(true);
		                                int jinbi_duo=jinbi();
		                                 if(jinbi_duo==0){
		                                 jinbi_text.setText(Integer.toString(coin_num));
		                                 }else{
		                                 jinbi_text.setText(Integer.toString(coin_num)+"+"+Integer.toString(jinbi_duo));
		                                 }
		                                jinbi_text.setVisible(true);
		                              	score_num=chengji();
		                              	fenshu_text.setText(Integer.toString(score_num));
		                                fenshu_text.setVisible(true);
	                              	}
		                              // isend is set only after the dialog is shown, so the dialog
		                              // is filled once here. After that, the not-ended reset above
		                              // no longer runs.
		                              isend=true;
		                              if(mMusic!=null) mMusic.pause();
		                              za.setmode(0);
		                              za1.setmode(0);
		                              za2.setmode(0);
		                              za3.setmode(0);
		                              za4.setmode(0);
		                              za5.setmode(0);
		                              za6.setmode(0);
		                              za7.setmode(0);
		                              za8.setmode(0);
		                              za9.setmode(0);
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
		                              }else{
		                               // A pause stops the song and freezes all ten coins in place
		                               // by setting their speed to 0.
		                               if(ispause){
		                            	if(mMusic!=null) mMusic.pause();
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
		                                
		                                
		                               }else{
		                            	 // Spawns only when the ring index changes. Because
		                            	 // last_zhangai_num starts at 0, slot 0 never spawns and
		                            	 // the first coin comes at 0.1 s. A frame longer than 0.2
		                            	 // s skips slots.
		                            	 if(last_zhangai_num!=zhangai_num)
		                            	 {
		                            		 JinbiActivity.this.zhangai_num=gem_num;//the last slot handed out, for chengji()
		                            		 // The first slot change at or after 1.06 s is the one
		                            		 // at 1.1 s, so that is when the song actually starts.
		                            		 if(music_time>=1.06&&!isplayed){
		                                 	if(mMusic!=null) mMusic.play();
		                                 	isplayed=true;}
		                            		
		                            	 // Each case gives one ring coin the slot's height (1 to 3
		                            	 // for mapped values), makes it visible and counts it in
		                            	 // coin_all.
		                            	 switch(zhangai_num){
		                            	 case 0:za.setmode(gem[gem_num]);
		                            	        if(!za.isVisible())
		                            	        {
		                            	      	 za.setVisible(true);
		                            	        }
		                            	         coin_all++;
		                            	         break;
		                            	 case 1:za1.setmode(gem[gem_num]);
		                                         if(!za1.isVisible())
		                                         {
		                                         za1.setVisible(true);
		                                         }
		                                         coin_all++;
		                                         break;
		                            	 case 2:za2.setmode(gem[gem_num]);
		                                         if(!za2.isVisible())
		                                         {
		                                         za2.setVisible(true);
		                                         }
		                                         coin_all++;
		                                         break;
		                            	 case 3:za3.setmode(gem[gem_num]);
		                                         if(!za3.isVisible())
		                                         {
		                                         za3.setVisible(true);
		                                         } 
		                                         coin_all++;
		                                         break;
		                            	 case 4:za4.setmode(gem[gem_num]);
		                                         if(!za4.isVisible())
		                                         {
		                                         za4.setVisible(true);
		                                         }
		                                         coin_all++;
		                                         break;
		                            	 case 5:za5.setmode(gem[gem_num]);
		                                         if(!za5.isVisible())
		                                         {
		                                         za5.setVisible(true);
		                                         }
		                                         coin_all++;
		                                         break;
		                            	 case 6:za6.setmode(gem[gem_num]);
		                                         if(!za6.isVisible())
		                                         {
		                                         za6.setVisible(true);
		                                         }
		                                         coin_all++;
		                                         break;
		                            	 case 7:za7.setmode(gem[gem_num]);
		                                         if(!za7.isVisible())
		                                         {
		                                         za7.setVisible(true);
		                                         }
		                                         coin_all++;
		                                         break;
		                            	 case 8:za8.setmode(gem[gem_num]);
		                                         if(!za8.isVisible())
		                                         {
		                                         za8.setVisible(true);
		                                         }
		                                         coin_all++;
		                                         break;
		                            	 case 9:za9.setmode(gem[gem_num]);
		                                         if(!za9.isVisible())
		                                         {
		                                         za9.setVisible(true);
		                                         }
		                                         coin_all++;
		                                         break;
		                            	 }
		                            	 }
		                               }
		                            } 
		                            // Stored on every frame, including paused and ended ones, so
		                            // spawning picks up at the next slot change once the index
		                            // moves.
		                            last_zhangai_num=zhangai_num;
		                    }
		            });
		            pOnCreateSceneCallback.onCreateSceneFinished(this.mScene);
	           
	            
	    }
		@Override
	    public void onPopulateScene(Scene pScene,
	            IGameInterface.OnPopulateSceneCallback pOnPopulateSceneCallback) 
	            throws Exception {
	            // Everything is built in onCreateScene, so this only reports completion.
	            pOnPopulateSceneCallback.onPopulateSceneFinished();
	    }

		private double[] ge;
		/**
		 * After onCreateResources, gem holds coin heights for each 0.2 s slot, indexed by gem_num
		 * in the update handler.
		 */
		byte[] gem;
		byte[] gemc; // the resampled rhythm before it becomes coin heights, for chengji()
		double[] gecha;
		@Override
		public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
			// Only finger-down events act, so one tap makes one jump or one button press.
			if(pSceneTouchEvent.isActionDown()){
				final float x=pSceneTouchEvent.getX();
				final float y=pSceneTouchEvent.getY();
				//是否点击音效
				if(isend==false&&ispause==false){
					if(y>=84&&y<=148&&x>=20&&x<=84)
					{
						iscoinsound=!iscoinsound;
						editor.putBoolean("iscoinsound", iscoinsound);
						editor.commit();
					}else{
				istouch=true;}}
				// The pause check clears the istouch just set by the branch above, so pressing
				// pause does not also make the runner jump.
				if(isend==false&&y>=10&&y<=74&&x>=20&&x<=84)
					{
					ispause=true;
					istouch=false;
					}
					
                    // The dialog button works both at the end of a round and while paused.
                    if ((isend==true||ispause==true))
                    {
                    	if(y>=270&&y<=330&&x>=364&&x<=432)
                    	    {
                    		 //保存东西;
                    	    this.sp_coin += this.coin_num+this.jinbi();
                    	    this.sp_score += this.score_num;
                    	    this.coin_num = 0;
                    	    this.score_num = 0;
                    	    this.game_num++;
                    	    editor.putInt("game_num", this.game_num);
                    	    editor.putInt("sp_coin", this.sp_coin);
                    	    editor.putInt("sp_score", this.sp_score);
                    	    editor.commit();
                    		// finish() removes this screen, so back from toMode does not return to
                    		// the finished round.
                    		Intent intent=new Intent(this, toMode.class);
                    		startActivity(intent);
                    		finish();
                    		
                    	    }}
                    }
			// Returns true for every event, so the scene treats all touches as handled.
			return true;
			
				
		}
		 /**
		  * Score. It counts rhythm entries of gemc from index 1 up to the field zhangai_num, the
		  * last slot handed out, and each index also reads the entry before it. Bonus
		  * coins, misses and shop items then adjust the result. For example, 10 counted entries,
		  * 20 coins caught of 25 spawned with a penalty of 15 and music_time 60.4 give 50+100-75 =
		  * 75, then (int)(75+60.4) = 135, and with chengjiu_num 2 that is (int)(135*1.1) = 148
		  * plus extra_score.
		  */
		 private int chengji(){
			 int ci10_num=0;
			 int ci11_num=0;
			 int po_num=0;
			 // Example: with zhangai_num 10, indexes 1 to 10 are counted, so the two reads of gemc
			 // reach indexes 0 to 10.
			 for(int i=1;i<=zhangai_num;i++){
				 switch(gemc[i]){
				 case 1:po_num++;break;
				 case 2:po_num++;break;
				 case 4:po_num++;break;
				 case 5:po_num++;break;
				 case 10:ci10_num++;break;
				 case 11:ci10_num++;break;
				 case 12:ci10_num++;break;
				 
				 }
				 // A 9 directly followed by a 3 scores 15 on top of whatever the 3 itself gets
				 // from the switch above.
				 if(gemc[i]==3&&gemc[i-1]==9){
					 ci11_num++;
				 }
			 }
			 // Shop effects: grass scene or ye decoration add a flat bonus, desert or yun multiply
			 // the score, and xue lowers the penalty per missed coin from 15 down to 0.
			 final int changjing=pre.getInt("changjing",1);
		     final int zhuangshi=pre.getInt("zhuangshi",0);
			 int extra_score=0;
			 int jian_coin=15;
			 float pow_score=1;
			 if(changjing==2){
				 final int grass_n=pre.getInt("grass_n",1);
				 switch(grass_n){
				 case 1:extra_score+=60;break;
				 case 2:extra_score+=130;break;
				 case 3:extra_score+=200;break;
				 case 4:extra_score+=300;break;
				 case 5:extra_score+=450;break;
				 }
			 }
			 if(zhuangshi==7){
				 final int ye_n=pre.getInt("ye_n",1);
				 switch(ye_n){
				 case 1:extra_score+=60;break;
				 case 2:extra_score+=130;break;
				 case 3:extra_score+=200;break;
				 case 4:extra_score+=300;break;
				 case 5:extra_score+=450;break;
				 }
			 }
			 if(changjing==5){
				 final int desert_n=pre.getInt("desert_n",1);
				 switch(desert_n){
				 case 1:pow_score*=1.1f;break;
				 case 2:pow_score*=1.21f;break;
				 case 3:pow_score*=1.33f;break;
				 case 4:pow_score*=1.46f;break;
				 case 5:pow_score*=1.61f;break;
				 }
			 }
			 if(zhuangshi==8){
				 final int yun_n=pre.getInt("yun_n",1);
				 switch(yun_n){
				 case 1:pow_score*=1.1f;break;
				 case 2:pow_score*=1.21f;break;
				 case 3:pow_score*=1.33f;break;
				 case 4:pow_score*=1.46f;break;
				 case 5:pow_score*=1.61f;break;
				 }
			 }
			 if(zhuangshi==5){
				 final int xue_n=pre.getInt("xue_n",1);
				 switch(xue_n){
				 case 1:jian_coin=14;break;
				 case 2:jian_coin=12;break;
				 case 3:jian_coin=9;break;
				 case 4:jian_coin=5;break;
				 case 5:jian_coin=0;break;
				 }
			 }
			 
			 int chengji=po_num*5+ci10_num*15+ci11_num*15+coin_num*5-(coin_all-coin_num)*(jian_coin);
			 // The inner cast drops the fraction of the time bonus before the shop multiplier. For
			 // example, 75 + 60.4 gives 135, and with pow_score 1.21f that gives 163.
			 chengji=(int)((int)(chengji+music_time)*pow_score);
			 final int chengjiu_num=pre.getInt("chengjiu_num",0);
			 // Each achievement adds 5 percent, and extra_score is added after all the
			 // multipliers.
			 chengji=(int)(chengji*(1+0.05*chengjiu_num))+extra_score;
			 // Misses can push the total below zero. For example, 0 caught of 10 spawned in 5 s
			 // gives -150 + 5 = -145, which is clamped to 0.
			 if(chengji<0){
				 chengji=0;
			 }
			 return chengji; 
	    }
		 /**
		  * Returns only the bonus coins on top of coin_num: snow or jin add a flat amount, and ice
		  * or huo multiply. Example: 20 coins with ice level 2 (1.21f) and jin level 1 (+20) give
		  * (int)(24.2 + 20) - 20 = 24. With no bonus item the result is 0, and the dialog then
		  * shows the plain count.
		  */
		 private int jinbi(){
			 final int changjing=pre.getInt("changjing",1);
		     final int zhuangshi=pre.getInt("zhuangshi",0);
			 int extra_coin=0;
			 float pow_coin=1;
			 // The level defaults to 1, so choosing the snow scene alone already gives 20 extra
			 // coins.
			 if(changjing==3){
				 final int snow_n=pre.getInt("snow_n",1);
				 switch(snow_n){
				 case 1:extra_coin+=20;break;
				 case 2:extra_coin+=40;break;
				 case 3:extra_coin+=65;break;
				 case 4:extra_coin+=100;break;
				 case 5:extra_coin+=150;break;
				 }
			 }
			 if(zhuangshi==6){
				 final int jin_n=pre.getInt("jin_n",1);
				 switch(jin_n){
				 case 1:extra_coin+=20;break;
				 case 2:extra_coin+=40;break;
				 case 3:extra_coin+=65;break;
				 case 4:extra_coin+=100;break;
				 case 5:extra_coin+=150;break;
				 }
			 }
			 if(changjing==4){
				 final int ice_n=pre.getInt("ice_n",1);
				 switch(ice_n){
				 case 1:pow_coin*=1.1f;break;
				 case 2:pow_coin*=1.21f;break;
				 case 3:pow_coin*=1.33f;break;
				 case 4:pow_coin*=1.46f;break;
				 case 5:pow_coin*=1.61f;break;
				 }
			 }
			 if(zhuangshi==9){
				 final int huo_n=pre.getInt("huo_n",1);
				 switch(huo_n){
				 case 1:pow_coin*=1.1f;break;
				 case 2:pow_coin*=1.21f;break;
				 case 3:pow_coin*=1.33f;break;
				 case 4:pow_coin*=1.46f;break;
				 case 5:pow_coin*=1.61f;break;
				 }
			 }
			 int jinbi_duo=(int)(coin_num*pow_coin+extra_coin)-coin_num;
			 return jinbi_duo;
	    }
		// ===========================================================
		// Methods
		// ===========================================================
		 @Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// Back acts like the pause button unless the round has ended. It also cancels any
				// pending jump, and the method returns false for every key without calling the
				// superclass.
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
				
					if(!isend){
					ispause=true;
					istouch=false;
					}
							}
					return false;
		 }
		 @Override
		 public void onResume() {
		     super.onResume();
		     // Lifecycle events are passed to MobileProbe after the engine's own resume and pause
		     // handling.
		     MobileProbe.onResume(this);
		 }
		 @Override
		 public void onPause() {
		     super.onPause();
		     MobileProbe.onPause(this);
		 }
		// ===========================================================
		// Inner and Anonymous Classes
		// ===========================================================
		 private static  boolean istouch=false;
		 private static  boolean isjump=false;
		 /**
		  * Ground y for the 64 px tall runner. The three coin heights below are 32 px tall targets
		  * that the jump arc passes through at different times.
		  */
		 private static int ball_y=352;
		 private static int coin_y_low=362;
		 private static int coin_y_mid=310;
		 private static int coin_y_high=268;
	/**
	 * The runner. A tap starts a fixed 0.5 s jump arc. Whenever it is above the ground without
	 * jumping, as at start, it falls under a constant acceleration, and it always lands exactly on
	 * ball_y.
	 */
	private static class Ball extends AnimatedSprite{
		 float time=0;
		 float jump_base=300;
	     float v_y=0;
		
		public Ball(float pX, float pY, float pWidth, float pHeight,
				ITiledTextureRegion pTiledTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
					pVertexBufferObjectManager);
			// Overwrites the position passed in, so the runner starts at (300,300), above the
			// ground, and first falls into place.
			this.mX=300;this.mY=300;
		}
		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
			 final float t=0.5f;final float height=200;
			 // With t 0.5 and height 200, v is 800 px/s and a is 3200 px/s². The arc is y = base -
			 // 800t + 1600t², which rises 100 px to its top at 0.25 s and returns to the ground at
			 // 0.5 s.
			 final float v=2*height/t;final float a=v*2/t;
			if(istouch){
				istouch=false;
				isjump=true;
				// A tap during a jump only resets jump_base to the same ground value and leaves
				// time running, so it does not start a second jump.
				jump_base=ball_y;
			}
		if(isjump)
			{time+=pSecondsElapsed;
			this.mY=(float) (jump_base-time*v+0.5*a*time*time);
			// Clamps to the ground on landing and resets time for the next jump.
			if(this.mY>ball_y){
			 this.mY=ball_y;
			 isjump=false;
			 time=0;
			   }}else{
				   
				   if(this.mY<ball_y){
					   float last_v=this.v_y;
					   // Falls at 3200 px/s², moving by the average of the old and new speed over
					   // the frame, a trapezoid step.
					   this.v_y+=4*800*pSecondsElapsed;
					   this.mY=(float)(this.mY+(v_y+last_v)*pSecondsElapsed*0.5);
				   }
				   // Stops on the ground and clears the fall speed, so the next fall starts from
				   // rest.
				   if(this.mY>=ball_y){
					   this.mY=ball_y;
					   this.v_y=0;
				   }
				   
			   }
		// Writes the changed mX and mY through setPosition so the sprite's transform picks up the
		// new place.
		this.setPosition(this.mX,this.mY);
         
		
		super.onManagedUpdate(pSecondsElapsed);
		}
		
	 
	}
	/**
	 * One reusable coin. It moves left at vx, is sent 800 px right once it passes x 32, and takes
	 * its y from mode. Only the update handler turns it visible; mode 0 hides it again on the next
	 * frame.
	 */
	private static class zhangai extends AnimatedSprite{
		/**
		 * Default speed 400 px/s matches the coin strip. mode 0 means hidden, and 1 to 3 mean the
		 * low, middle and high rows.
		 */
		float vx=400;int mode=0;
		public zhangai(float pX, float pY, float pWidth, float pHeight,
				ITiledTextureRegion pTiledTextureRegion,
				VertexBufferObjectManager pVertexBufferObjectManager) {
			super(pX, pY, pWidth, pHeight, pTiledTextureRegion,
					pVertexBufferObjectManager);
		}
		public void setmode(int m){
			mode=m;
		}
		/**
		 * The update handler sets this to 0 to freeze the coin on pause or at the end of the
		 * round.
		 */
		public void setvx(int v){
			vx=v;
		}
		@Override
		protected void onManagedUpdate(final float pSecondsElapsed) {
			// The wrap is checked before moving; for example, x 30 becomes 830, which keeps the
			// ring of ten coins 80 px apart over an 800 px loop.
			if(this.mX<32){this.mX+=800;}
			this.mX+=-vx*pSecondsElapsed;
			// Modes other than 0 to 3 leave y unchanged, and modes 1 to 3 set only y, not
			// visibility.
			switch(mode){
			case 0:this.setVisible(false);break; 
			case 1: this.mY=coin_y_low;break;
			case 2: this.mY=coin_y_mid;break;
			case 3: this.mY=coin_y_high;break;
		   }
		   this.setPosition(this.mX,this.mY);
			super.onManagedUpdate(pSecondsElapsed);
		}
		
	}

}
