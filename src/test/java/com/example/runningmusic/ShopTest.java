/*
 * Opens the shop with a coin balance saved in the "shop" preferences and buys items by tapping
 * them and confirming each dialog. It checks the counts, the coins spent and the digit images. It
 * checks that a purchase beyond what the balance or the caps allow leaves the counts unchanged. It
 * also checks that the look picks and the back paths go to the right screens.
 */
package com.example.runningmusic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 12: the shop spends the coins earned on levels, hearts and shields, and sets the look. */
public class ShopTest extends AppTest {
	ShopActivity shop;

	/** Taps an item and confirms the dialog it opens. */
	void buy(int id) {
		shop.findViewById(id).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// A brief idle delivers anything the confirmation posted.
		run(0.01);
	}

	int shown(int id) {
		// The drawable resource the image was created from, so images compare by id.
		return shadowOf(((ImageView) shop.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void coinsBuyLevelsHeartsAndShieldsAndChooseTheLook() throws Exception {
		// 1000 coins to spend.
		shop().edit().putInt("sp_coin", 1000).commit();
		launch(toShop.class);
		shop = (ShopActivity) next();
		buy(R.id.grass_num);
		assertEquals(1, shop().getInt("grass_n", 0));
		assertEquals(R.drawable.shop_1, shown(R.id.grass_num));
		shop.findViewById(R.id.grass).performClick();
		assertEquals(2, shop().getInt("changjing", 1));
		buy(R.id.hongxin_num);
		buy(R.id.protect_ge_num);
		assertEquals(1, shop().getInt("hongxin_n", 0));
		assertEquals(1, shop().getInt("protect_n", 0));
		// The three purchases cost 700 in total, leaving 300.
		assertEquals(700, shop().getInt("coin_spend", 0));

		buy(R.id.grass_num); // level 2 costs 400, 300 are left
		assertEquals("金币不足~", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shop().getInt("grass_n", 0));

		// A decoration that was never bought cannot be chosen, so the decoration stays 0.
		shop.findViewById(R.id.hua).performClick(); // not bought: nothing
		shop.findViewById(R.id.yinfu3).performClick();
		assertEquals(0, shop().getInt("zhuangshi", 0));
		assertEquals(3, shop().getInt("juese", 1));
		shop.findViewById(R.id.goldkey_num).performClick();
		assertEquals("钥匙只能在游戏中获得~", ShadowToast.getTextOfLatestToast());
		shop.findViewById(R.id.imageView1).performClick();
		assertEquals("暂未开放~", ShadowToast.getTextOfLatestToast());
		shop.findViewById(R.id.button1).performClick();
		assertEquals(toZjm.class.getName(), started().getComponent().getClassName());
		launch(ShopActivity.class).onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals(toZjm.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void aFirstLaunchHighlightsTheLookThatNeedsNoPurchase() throws Exception {
		shop = launch(ShopActivity.class);
		assertEquals(R.drawable.shop_bg, shadowOf(shop.findViewById(R.id.black).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.shop_bg, shadowOf(shop.findViewById(R.id.yinfu1).getBackground()).getCreatedFromResId());
	}

	@Test
	public void levelsStopAtFiveHeartsAtThreeShieldsAtNinetyNine() throws Exception {
		shop().edit().putInt("sp_coin", 100000).putInt("snow_n", 4).putInt("hongxin_n", 2).putInt("protect_n", 98).commit();
		shop = launch(ShopActivity.class);
		// Each item is bought twice, and the second purchase hits its cap.
		for (int i = 0; i < 2; i++) {
			buy(R.id.snow_num);
			buy(R.id.hongxin_num);
			buy(R.id.protect_shi_num);
		}
		assertEquals(5, shop().getInt("snow_n", 0));
		assertEquals(3, shop().getInt("hongxin_n", 0));
		assertEquals(99, shop().getInt("protect_n", 0));
		// Only the first purchases cost anything: 3200 for snow 4→5, 1600 for hearts 2→3 and 100
		// for shields 98→99.
		assertEquals(3200 + 1600 + 100, shop().getInt("coin_spend", 0));
		assertEquals(R.drawable.shop_9, shown(R.id.protect_shi_num));
		// At 99 shields both digit images show shop_9.
		assertEquals(R.drawable.shop_9, shown(R.id.protect_ge_num));
	}
}
