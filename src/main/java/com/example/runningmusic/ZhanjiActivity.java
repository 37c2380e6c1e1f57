/*
 * Shows the achievement screen. On creation it reads lifetime totals, per-mode bests and per-item
 * counts from the "shop" preferences. It marks each reached achievement with the zj_yes
 * background, counts them into chengjiu_num, and writes that count back to the same preferences.
 * Every threshold uses a strict greater-than, so a value equal to a threshold does not unlock it.
 * The info button opens a dialog built from the fields loaded in onCreate, and the back image and
 * the hardware Back key both start toZjm and finish this screen.
 */
package com.example.runningmusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;

public class ZhanjiActivity extends Activity {

	private ImageView back, button_i;
	/**
	 * Loaded from preferences in onCreate and kept as fields so information_dialog can show them
	 * later; each is 0 when its key has never been written.
	 */
	int single_high_coin, maoxian_high_coin, single_high_score,
			maoxian_high_score, game_num, song_num, sp_coin, sp_score;
	/**
	 * One image per threshold achievement; onCreate switches each reached one to the zj_yes
	 * background and leaves the others as the layout defines them.
	 */
	private ImageView s300f, s800f, s1500f, s2500f, s100j, s200j, s400j, s1000j,
			m900f, m2500f, m4500f, m7500f, m300j, m600j, m1200j, m3000j, m3s,
			m6s, m10s, m20s,
			z15c, z50c, z100c, z250c, z500c, z500j, z2500j, z10000j, z25000j,
			z50000j, z3000f, z10000f, z20000f, z50000f, z100000f; // 战绩达成
	/**
	 * Mastery images, driven by the per-item counts read in onCreate rather than by score or coin
	 * totals.
	 */
	private ImageView d1, d2, d3, d4, d5, d6; // 大师成就
	/**
	 * Sound id returned by SoundPool.load and passed to play by both touch listeners.
	 */
	private int click;
	/**
	 * Unlocked achievements out of 41 possible: 5 each for total coins, total score and game
	 * count, 4 each for single-song coin, single-song score, adventure score, adventure coin and
	 * song streak, plus 6 mastery checks. It is saved to preferences and shown in the dialog.
	 */
	private int chengjiu_num = 0;
	/**
	 * Defaults to true when absent. The listeners read it only when touched, so setting it after
	 * they are registered still takes effect.
	 */
	private boolean issound;
	private SoundPool snd_c; // 音效

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.zhanji);

		// A pool of one stream on the system stream, so at most one click sound plays at a time.
		snd_c = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		AssetFileDescriptor m = null;
		try {
			m = this.getAssets().openFd("mfx/click.wav");
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// SoundPool loading is asynchronous; the returned id is kept so later touches can play the
		// click once it has loaded.
		click = snd_c.load(m, 1);
		try {
			m.close(); // the pool keeps its own descriptor
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// The info button is looked up by R.id.button_i and held in back only long enough to
		// attach its listener; back is then reassigned to the real back image below.
		back = (ImageView) this.findViewById(R.id.button_i);

		back.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Reacting only to ACTION_DOWN fires once per touch; returning false leaves the
				// event unconsumed.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (issound == true) {
						// Plays at 4% volume on both channels, with priority 0, no loop and normal
						// rate.
						snd_c.play(click, 0.04f, 0.04f, 0, 0, 1f);
					}
					information_dialog();
				}

				return false;
			}
		});

		back = (ImageView) this.findViewById(R.id.back);

		back.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					if (issound == true) {
						snd_c.play(click, 0.04f, 0.04f, 0, 0, 1f);
					}
					// Starting toZjm and then finishing removes this screen from the back stack,
					// so leaving toZjm does not return here.
					Intent intent = new Intent(ZhanjiActivity.this,
							toZjm.class);
					ZhanjiActivity.this.startActivity(intent);
					ZhanjiActivity.this.finish();
				}

				return false;
			}
		});
		// 找到组件
		s300f = (ImageView) this.findViewById(R.id.s300f);
		s800f = (ImageView) this.findViewById(R.id.s800f);
		s1500f = (ImageView) this.findViewById(R.id.s1500f);
		s2500f = (ImageView) this.findViewById(R.id.s2500f);
		s100j = (ImageView) this.findViewById(R.id.s100j);
		s200j = (ImageView) this.findViewById(R.id.s200j);
		s400j = (ImageView) this.findViewById(R.id.s400j);
		s1000j = (ImageView) this.findViewById(R.id.s1000j);

		m900f = (ImageView) this.findViewById(R.id.m900f);
		m2500f = (ImageView) this.findViewById(R.id.m2500f);
		m4500f = (ImageView) this.findViewById(R.id.m4500f);
		m7500f = (ImageView) this.findViewById(R.id.m7500f);
		m300j = (ImageView) this.findViewById(R.id.m300j);
		m600j = (ImageView) this.findViewById(R.id.m600j);
		m1200j = (ImageView) this.findViewById(R.id.m1200j);
		m3000j = (ImageView) this.findViewById(R.id.m3000j);
		m3s = (ImageView) this.findViewById(R.id.m3s);
		m6s = (ImageView) this.findViewById(R.id.m6s);
		m10s = (ImageView) this.findViewById(R.id.m10s);
		m20s = (ImageView) this.findViewById(R.id.m20s);

		z15c = (ImageView) this.findViewById(R.id.z15c);
		z50c = (ImageView) this.findViewById(R.id.z50c);
		z100c = (ImageView) this.findViewById(R.id.z100c);
		z250c = (ImageView) this.findViewById(R.id.z250c);
		z500c = (ImageView) this.findViewById(R.id.z500c);
		z500j = (ImageView) this.findViewById(R.id.z500j);
		z2500j = (ImageView) this.findViewById(R.id.z2500j);
		z10000j = (ImageView) this.findViewById(R.id.z10000j);
		z25000j = (ImageView) this.findViewById(R.id.z25000j);
		z50000j = (ImageView) this.findViewById(R.id.z50000j);
		z3000f = (ImageView) this.findViewById(R.id.z3000f);
		z10000f = (ImageView) this.findViewById(R.id.z10000f);
		z20000f = (ImageView) this.findViewById(R.id.z20000f);
		z50000f = (ImageView) this.findViewById(R.id.z50000f);
		z100000f = (ImageView) this.findViewById(R.id.z100000f);

		d1 = (ImageView) this.findViewById(R.id.d1);
		d2 = (ImageView) this.findViewById(R.id.d2);
		d3 = (ImageView) this.findViewById(R.id.d3);
		d4 = (ImageView) this.findViewById(R.id.d4);
		d5 = (ImageView) this.findViewById(R.id.d5);
		d6 = (ImageView) this.findViewById(R.id.d6);

		// Every counter defaults to 0 and issound to true, so with no stored data no achievement
		// is unlocked.
		SharedPreferences pref = this.getSharedPreferences("shop",
				Context.MODE_PRIVATE); // 获取当前的金币和分数
		issound = pref.getBoolean("issound", true);
		sp_coin = pref.getInt("sp_coin", 0);
		sp_score = pref.getInt("sp_score", 0);
		game_num = pref.getInt("game_num", 0);
		single_high_score = pref.getInt("single_high_score", 0);
		single_high_coin = pref.getInt("single_high_coin", 0);
		maoxian_high_score = pref.getInt("maoxian_high_score", 0);
		maoxian_high_coin = pref.getInt("maoxian_high_coin", 0);
		song_num = pref.getInt("song_num", 0);
		// Per-item counts used only by the mastery checks; the first five keys and the last nine
		// form two separate groups.
		int grass_n = pref.getInt("grass_n", 0);
		int snow_n = pref.getInt("snow_n", 0);
		int ice_n = pref.getInt("ice_n", 0);
		int desert_n = pref.getInt("desert_n", 0);
		int forest_n = pref.getInt("forest_n", 0);
		int hua_n = pref.getInt("hua_n", 0);
		int xing_n = pref.getInt("xing_n", 0);
		int yin_n = pref.getInt("yin_n", 0);
		int xin_n = pref.getInt("xin_n", 0);
		int xue_n = pref.getInt("xue_n", 0);
		int jin_n = pref.getInt("jin_n", 0);
		int ye_n = pref.getInt("ye_n", 0);
		int yun_n = pref.getInt("yun_n", 0);
		int huo_n = pref.getInt("huo_n", 0);

		// 设置图片
		if (sp_coin > 50000) {
			// The tiers are independent ifs, not else-ifs, so a value also unlocks every lower
			// tier. For example, sp_coin 3000 passes 2500 and 500 but not 10000, which adds 2 to
			// chengjiu_num.
			z50000j.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (sp_coin > 25000) {
			z25000j.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (sp_coin > 10000) {
			z10000j.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (sp_coin > 2500) {
			z2500j.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (sp_coin > 500) {
			z500j.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (sp_score > 100000) {
			z100000f.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (sp_score > 50000) {
			z50000f.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (sp_score > 20000) {
			z20000f.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (sp_score > 10000) {
			z10000f.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (sp_score > 3000) {
			z3000f.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}

		if (game_num > 500) {
			z500c.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (game_num > 250) {
			z250c.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (game_num > 100) {
			z100c.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (game_num > 50) {
			z50c.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (game_num > 15) {
			z15c.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}

		// Single-song bests follow the same pattern: single_high_coin 150 unlocks only s100j, and
		// exactly 100 unlocks nothing because of the strict comparison.
		if (single_high_coin > 1000) {
			s1000j.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (single_high_coin > 400) {
			s400j.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (single_high_coin > 200) {
			s200j.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (single_high_coin > 100) {
			s100j.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (single_high_score > 2500) {
			s2500f.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (single_high_score > 1500) {
			s1500f.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (single_high_score > 800) {
			s800f.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (single_high_score > 300) {
			s300f.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}

		if (maoxian_high_score > 7500) {
			m7500f.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (maoxian_high_score > 4500) {
			m4500f.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (maoxian_high_score > 2500) {
			m2500f.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (maoxian_high_score > 900) {
			m900f.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (maoxian_high_coin > 3000) {
			m3000j.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (maoxian_high_coin > 1200) {
			m1200j.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (maoxian_high_coin > 600) {
			m600j.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (maoxian_high_coin > 300) {
			m300j.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		// Song streak: song_num 7 passes 6 and 3 but not 10, which adds 2.
		if (song_num > 20) {
			m20s.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (song_num > 10) {
			m10s.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (song_num > 6) {
			m6s.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if (song_num > 3) {
			m3s.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		// 大师成就
		if ((grass_n > 0) && (snow_n > 0) && (ice_n > 0) && (desert_n > 0)
				&& (forest_n > 0)) {
			// d1 needs all five of the first group's counts above 0.
			d1.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if ((grass_n == 5) || (snow_n == 5) || (ice_n == 5) || (desert_n == 5)
				|| (forest_n == 5)) {
			// d3 needs any one of the five to equal exactly 5; this is an equality test, not a
			// minimum.
			d3.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if ((grass_n == 5) && (snow_n == 5) && (ice_n == 5) && (desert_n == 5)
				&& (forest_n == 5)) {
			// d5 needs all five at exactly 5, so it can only unlock together with d1 and d3.
			d5.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if ((hua_n > 0) && (xing_n > 0) && (yin_n > 0) && (xin_n > 0   )
				&& (xue_n > 0) && (jin_n > 0) && (ye_n > 0) && (yun_n > 0)
				&& (huo_n > 0)) {
			// d2 applies d1's rule to the nine-item group, and d4 and d6 below apply d3's and d5's
			// rules to that group.
			d2.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if ((hua_n == 5) || (xing_n == 5) || (yin_n == 5) || (xin_n == 5)   
				|| (xue_n == 5) || (jin_n == 5) || (ye_n == 5) || (yun_n == 5)
				|| (huo_n == 5)) {
			d4.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		if ((hua_n == 5) && (xing_n == 5) && (yin_n == 5) && (xin_n == 5)    
				&& (xue_n == 5) && (jin_n == 5) && (ye_n == 5) && (yun_n == 5)
				&& (huo_n == 5)) {
			d6.setBackgroundResource(R.drawable.zj_yes);
			chengjiu_num++;
		}
		//存储成就信息
		SharedPreferences.Editor editor = this.getSharedPreferences("shop",
				Context.MODE_PRIVATE).edit();
		// Written after all 41 checks so the stored count matches the screen; commit writes
		// synchronously before onCreate returns.
		editor.putInt("chengjiu_num", chengjiu_num);
		editor.commit();

	} // end of onCreate

	/**
	 * Builds a new dialog on each call, showing chengjiu_num out of 41 plus every total and best
	 * as loaded in onCreate; values changed elsewhere while this screen is open are not picked up.
	 */
	private void information_dialog() {

		AlertDialog.Builder ad_information = new AlertDialog.Builder(this);
		ad_information.setTitle("信息");
		ad_information.setMessage("\n" + "成就：" + Integer.toString(chengjiu_num)
				+ "/41 \n" + "总共获得金币： " + Integer.toString(sp_coin) + "\n"
				+ "总共获得分数： " + Integer.toString(sp_score) + "\n" + "总共进行游戏： "
				+ Integer.toString(game_num) + "\n" + "单曲获得最多金币： "
				+ Integer.toString(single_high_coin) + "\n" + "单曲获得最多分数： "
				+ Integer.toString(single_high_score) + "\n" + "冒险获得最多金币： "
				+ Integer.toString(maoxian_high_coin) + "\n" + "冒险获得最多分数： "
				+ Integer.toString(maoxian_high_score) + "\n" + "冒险连续进行歌曲： "
				+ Integer.toString(song_num) + "\n");
		// The listener body is empty, so the button only dismisses the dialog.
		ad_information.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog, int which) {

					}

				});
		AlertDialog ad = ad_information.create();
		ad.show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves for toZjm the same way as the back image, but without the click sound; other
		// keys are reported as unhandled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent intent = new Intent(ZhanjiActivity.this, toZjm.class);
			ZhanjiActivity.this.startActivity(intent);
			ZhanjiActivity.this.finish();

		}

		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the pool's native resources once the screen is destroyed; the click id cannot
		// be played after this.
		snd_c.release();
	}
}
