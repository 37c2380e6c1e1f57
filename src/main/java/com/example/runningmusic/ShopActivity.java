/*
 * Runs a shop screen where the player picks one active changjing, an optional zhuangshi and a
 * juese, and buys upgrades with coins; every choice and count is kept in the "shop"
 * SharedPreferences file. onCreate loads the stored selections and counts, marks each selected
 * item with the shop_bg background, and draws each count as a digit image through changeImageNum.
 * One shared click listener routes taps: item taps switch the selection through change_changjing,
 * change_zhuangshi or change_juese, and count taps open a purchase dialog from num_dialog,
 * blood_dialog or protect_dialog. The balance shown is sp_coin minus coin_spend, and each purchase
 * adds its price to coin_spend and stores it together with the new count.
 */
package com.example.runningmusic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

/**
 * View references and cached values are filled once in onCreate; afterwards the listener and
 * dialogs read counts straight from preferences, so the *_n fields keep their startup values even
 * after a purchase.
 */
public class ShopActivity extends Activity {
	/**
	 * Assigned in onCreate after the listeners are registered; clicks only arrive after onCreate
	 * returns, so the listener never sees it null.
	 */
	private SharedPreferences pre;
	
	private ImageView button_back;
	private ImageView button_morecoin; //"获取更多金币"的按钮
	private ImageView black,grass,snow,ice,desert,forest,
		 hua,xing,yin,xin,xue,jin,ye,yun,huo,
		 grass_num,snow_num,ice_num,desert_num,forest_num,
		 hua_num,xing_num,yin_num,xin_num,xue_num,jin_num,ye_num,yun_num,huo_num;
	private ImageView yinfu1,yinfu2,yinfu3;
	
	private ImageView hongxin,hongxin_num;
	private ImageView goldkey_num,sliverkey_num,copperkey_num;
	private ImageView protect_shi_num,protect_ge_num;
	
	/**
	 * Selection indices matching the switches in onCreate: changjing 1..6, zhuangshi 0..9 with 0
	 * meaning none, juese 1..3, daoju 0..1; they are only read at startup to set the highlights.
	 */
	private int changjing=0,zhuangshi=0,juese=0,daoju=0; //记录当前套装状态
	private int black_n,grass_n,snow_n,ice_n,desert_n,forest_n;
	private int hua_n,xing_n,yin_n,xin_n,xue_n,jin_n,ye_n,yun_n,huo_n;
	private int hongxin_n,goldkey_n,sliverkey_n,copperkey_n,protect_n;

	/**
	 * Running total of coins spent, persisted under "coin_spend"; this class only reads sp_coin
	 * and never writes it, so the balance is always sp_coin minus this value.
	 */
	private int coin_spend=0; //已经花费的金币
	
	/**
	 * isenough is written while a dialog is being built and read later by that dialog's confirm
	 * button, so it carries the check made by the most recently built dialog.
	 */
	private boolean issound,isenough; //音效开关, 金币是否足够
	/**
	 * Sound id returned by SoundPool.load and passed to every play call.
	 */
	private int click;
	private SoundPool snd_c; 
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop);
		
		snd_c = new SoundPool(1,AudioManager.STREAM_SYSTEM,0);// 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
	    AssetFileDescriptor afd = null;		
	    try {
			afd = getAssets().openFd("mfx/click.wav");
		} catch (IOException e) {
			e.printStackTrace();
		}	
	    // SoundPool.load is asynchronous with priority 1; the returned id is usable at once, but a
	    // play call made before decoding finishes plays nothing.
	    click = snd_c.load(afd,1);
	    try {
	    	afd.close(); // the pool keeps its own descriptor
	    } catch (IOException e) {
	    	e.printStackTrace();
	    }
		
		//按钮的监听
		button_back = (ImageView)findViewById(R.id.button1);
		button_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Plays the click at volume 0.04 on both channels with no loop and rate 1, only
				// when the stored issound flag is true.
				if(issound==true) snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);
				// Leaves the shop by starting toZjm and finishing this activity, the same path the
				// hardware back key takes in onKeyDown.
				Intent intent = new Intent(ShopActivity.this,toZjm.class);
				startActivity(intent);
				finish();//结束当前的activity的生命周期
			}
		});
		
		button_morecoin = (ImageView)findViewById(R.id.imageView1);
		button_morecoin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(issound==true) snd_c.play(click, 0.04f, 0.04f, 0, 0, 1);
				// The more-coins button only shows a toast; nothing here changes sp_coin or
				// coin_spend.
				Toast.makeText(getApplicationContext(), "暂未开放~", Toast.LENGTH_SHORT).show();
			}
		});
		
		//实例化
		black=(ImageView)findViewById(R.id.black);
		grass=(ImageView)findViewById(R.id.grass);
		snow=(ImageView)findViewById(R.id.snow);
		ice=(ImageView)findViewById(R.id.ice);
		desert=(ImageView)findViewById(R.id.desert);
		forest=(ImageView)findViewById(R.id.forest);
		grass_num=(ImageView)findViewById(R.id.grass_num);
		snow_num=(ImageView)findViewById(R.id.snow_num);
		ice_num=(ImageView)findViewById(R.id.ice_num);
		desert_num=(ImageView)findViewById(R.id.desert_num);
		forest_num=(ImageView)findViewById(R.id.forest_num);
		//控件监听器
		black.setOnClickListener(listener); 
		grass.setOnClickListener(listener);
		snow.setOnClickListener(listener);
		ice.setOnClickListener(listener);
		desert.setOnClickListener(listener);
		forest.setOnClickListener(listener);
		grass_num.setOnClickListener(listener);
		snow_num.setOnClickListener(listener);
		ice_num.setOnClickListener(listener);
		desert_num.setOnClickListener(listener);
		forest_num.setOnClickListener(listener);
		
		hua=(ImageView)findViewById(R.id.hua);
		xing=(ImageView)findViewById(R.id.xing);
		yin=(ImageView)findViewById(R.id.yin);
		xin=(ImageView)findViewById(R.id.xin);
		xue=(ImageView)findViewById(R.id.xue);
		jin=(ImageView)findViewById(R.id.jin);
		ye=(ImageView)findViewById(R.id.ye);
		yun=(ImageView)findViewById(R.id.yun);
		huo=(ImageView)findViewById(R.id.huo);
		hua_num=(ImageView)findViewById(R.id.hua_num);
		xing_num=(ImageView)findViewById(R.id.xing_num);
		yin_num=(ImageView)findViewById(R.id.yin_num);
		xin_num=(ImageView)findViewById(R.id.xin_num);
		xue_num=(ImageView)findViewById(R.id.xue_num);
		jin_num=(ImageView)findViewById(R.id.jin_num);
		ye_num=(ImageView)findViewById(R.id.ye_num);
		yun_num=(ImageView)findViewById(R.id.yun_num);
		huo_num=(ImageView)findViewById(R.id.huo_num);
		//控件监听器
		hua.setOnClickListener(listener);
		xing.setOnClickListener(listener);
		yin.setOnClickListener(listener);
		xin.setOnClickListener(listener);
		xue.setOnClickListener(listener);
		jin.setOnClickListener(listener);
		ye.setOnClickListener(listener);
		yun.setOnClickListener(listener);
		huo.setOnClickListener(listener);
		hua_num.setOnClickListener(listener);
		xing_num.setOnClickListener(listener);
		yin_num.setOnClickListener(listener);
		xin_num.setOnClickListener(listener);
		xue_num.setOnClickListener(listener);
		jin_num.setOnClickListener(listener);
		ye_num.setOnClickListener(listener);
		yun_num.setOnClickListener(listener);
		huo_num.setOnClickListener(listener);
		
		yinfu1=(ImageView)findViewById(R.id.yinfu1);
		yinfu2=(ImageView)findViewById(R.id.yinfu2);
		yinfu3=(ImageView)findViewById(R.id.yinfu3);
		//图片点击监听器
		yinfu1.setOnClickListener(listener);
		yinfu2.setOnClickListener(listener);
		yinfu3.setOnClickListener(listener);
		
		hongxin=(ImageView)findViewById(R.id.hongxin);
		hongxin_num=(ImageView)findViewById(R.id.hongxin_num);
		goldkey_num=(ImageView)findViewById(R.id.goldkey_num);
		sliverkey_num=(ImageView)findViewById(R.id.sliverkey_num);
		copperkey_num=(ImageView)findViewById(R.id.copperkey_num);
		protect_shi_num=(ImageView)findViewById(R.id.protect_shi_num);
		protect_ge_num=(ImageView)findViewById(R.id.protect_ge_num);
		//按钮监听器
		hongxin.setOnClickListener(listener);
		hongxin_num.setOnClickListener(listener);
		goldkey_num.setOnClickListener(listener);
		sliverkey_num.setOnClickListener(listener);
		copperkey_num.setOnClickListener(listener);
		protect_shi_num.setOnClickListener(listener);
		protect_ge_num.setOnClickListener(listener);
		//从sharedpreferences里面取得各个项目的记录信息
		pre=getSharedPreferences("shop", MODE_PRIVATE);
		
		// Defaults give a fresh install changjing 1 (black) and juese 1 (yinfu1) as selected, with
		// zhuangshi and daoju at 0, meaning none.
		changjing=pre.getInt("changjing", 1);
		zhuangshi=pre.getInt("zhuangshi", 0);
		juese=pre.getInt("juese", 1);
		daoju=pre.getInt("daoju", 0);
		
		// issound is read from the same "shop" file but is never written in this class.
		issound=pre.getBoolean("issound", true);
		coin_spend=pre.getInt("coin_spend", 0);
		
		//给当前选中的项目添加背景
		switch(changjing){
		case 1: black.setBackgroundResource(R.drawable.shop_bg);break;
		case 2: grass.setBackgroundResource(R.drawable.shop_bg);break;
		case 3: snow.setBackgroundResource(R.drawable.shop_bg);break;
		case 4: ice.setBackgroundResource(R.drawable.shop_bg);break;
		case 5: desert.setBackgroundResource(R.drawable.shop_bg);break;
		case 6: forest.setBackgroundResource(R.drawable.shop_bg);break;
		}
		switch(zhuangshi){
		case 0: ;break; //无装饰
		case 1: hua.setBackgroundResource(R.drawable.shop_bg);break;
		case 2: xing.setBackgroundResource(R.drawable.shop_bg);break;
		case 3: yin.setBackgroundResource(R.drawable.shop_bg);break;
		case 4: xin.setBackgroundResource(R.drawable.shop_bg);break;
		case 5: xue.setBackgroundResource(R.drawable.shop_bg);break;
		case 6: jin.setBackgroundResource(R.drawable.shop_bg);break;
		case 7: ye.setBackgroundResource(R.drawable.shop_bg);break;
		case 8: yun.setBackgroundResource(R.drawable.shop_bg);break;
		case 9: huo.setBackgroundResource(R.drawable.shop_bg);break;
		}
		switch(juese){
		case 1: yinfu1.setBackgroundResource(R.drawable.shop_bg);break; //默认的音符，一开始就有
		case 2: yinfu2.setBackgroundResource(R.drawable.shop_bg);break;
		case 3: yinfu3.setBackgroundResource(R.drawable.shop_bg);break;
		}
		switch(daoju){
		case 0: ;break; //无道具
		// daoju is only read here: taps on hongxin itself match no case in the listener, so
		// nothing on this screen changes the selection.
		case 1: hongxin.setBackgroundResource(R.drawable.shop_bg);break;
		}
		
		//场景等级
		black_n=pre.getInt("black_n", 0);
		grass_n=pre.getInt("grass_n", 0);
		snow_n=pre.getInt("snow_n", 0);
		ice_n=pre.getInt("ice_n", 0);
		desert_n=pre.getInt("desert_n", 0);
		forest_n=pre.getInt("forest_n", 0);
		/*以下为判断数字，设置等级图片*/
		changeImageNum(grass_n,grass_num);
		changeImageNum(snow_n,snow_num);
		changeImageNum(ice_n,ice_num);
		changeImageNum(desert_n,desert_num);
		changeImageNum(forest_n,forest_num);
				
		//装饰实例化
		hua_n=pre.getInt("hua_n", 0);
		xing_n=pre.getInt("xing_n", 0);
		yin_n=pre.getInt("yin_n", 0);
		xin_n=pre.getInt("xin_n", 0);
		xue_n=pre.getInt("xue_n", 0);
		jin_n=pre.getInt("jin_n", 0);
		ye_n=pre.getInt("ye_n", 0);
		yun_n=pre.getInt("yun_n", 0);
		huo_n=pre.getInt("huo_n", 0);
		changeImageNum(hua_n,hua_num);
		changeImageNum(xing_n,xing_num);
		changeImageNum(yin_n,yin_num);
		changeImageNum(xin_n,xin_num);
		changeImageNum(xue_n,xue_num);
		changeImageNum(jin_n,jin_num);
		changeImageNum(ye_n,ye_num);
		changeImageNum(yun_n,yun_num);
		changeImageNum(huo_n,huo_num);
		
		//道具实例化
		hongxin_n=pre.getInt("hongxin_n", 0);
		goldkey_n=pre.getInt("goldkey_n",0);
		sliverkey_n=pre.getInt("sliverkey_n", 0);
		copperkey_n=pre.getInt("copperkey_n", 0);
		protect_n=pre.getInt("protect_n", 0);
		changeImageNum(hongxin_n,hongxin_num);
		changeImageNum(goldkey_n,goldkey_num);
		changeImageNum(sliverkey_n,sliverkey_num);
		changeImageNum(copperkey_n,copperkey_num);
		// The protect count is shown as two digits, tens and ones; for example 37 gives 3 and 7.
		int protect_shi = protect_n/10;
		int protect_ge = protect_n%10;
		changeImageNum(protect_shi,protect_shi_num);
		changeImageNum(protect_ge,protect_ge_num);
	}
	//根据传递过来的数值，更改对应的图片
	private void changeImageNum(int n, ImageView iv){
		switch (n){
		case 0: iv.setImageResource(R.drawable.shop_0);break;
		case 1: iv.setImageResource(R.drawable.shop_1);break;
		case 2: iv.setImageResource(R.drawable.shop_2);break;
		case 3: iv.setImageResource(R.drawable.shop_3);break;
		case 4: iv.setImageResource(R.drawable.shop_4);break;
		case 5: iv.setImageResource(R.drawable.shop_5);break;
		case 6: iv.setImageResource(R.drawable.shop_6);break;
		case 7: iv.setImageResource(R.drawable.shop_7);break;
		case 8: iv.setImageResource(R.drawable.shop_8);break;
		case 9: iv.setImageResource(R.drawable.shop_9);break;
		}
	}
	
	//控件监听器
	private  View.OnClickListener listener = new View.OnClickListener() {  
        public void onClick(View v) {  
        	ImageView iv=(ImageView) v;  
            switch (iv.getId()) {  
            /*场景*/
            case R.id.black:
            	change_changjing(1,black);
            	break;
            case R.id.grass:
            	// For example, with grass_n at 0 the tap does nothing; after one purchase sets it
            	// to 1, the same tap makes grass the active changjing.
            	if(pre.getInt("grass_n", 0)>0) change_changjing(2,grass);
            	break;
            case R.id.grass_num:
            	num_dialog("grass_n",grass_num);
            	break;
            case R.id.snow:
            	if(pre.getInt("snow_n", 0)>0) change_changjing(3,snow);
            	break;
            case R.id.snow_num:
            	num_dialog("snow_n",snow_num);
            	break;
            case R.id.ice:
            	if(pre.getInt("ice_n", 0)>0) change_changjing(4,ice);
            	break;
            case R.id.ice_num:
            	num_dialog("ice_n",ice_num);
            	break;
            case R.id.desert:
            	if(pre.getInt("desert_n", 0)>0) change_changjing(5,desert);
            	break;
            case R.id.desert_num:
            	num_dialog("desert_n",desert_num);
            	break;
            case R.id.forest:
            	if(pre.getInt("forest_n", 0)>0) change_changjing(6,forest);
            	break;
            case R.id.forest_num:
            	num_dialog("forest_n",forest_num);
            	break;
            /*装饰*/
            case R.id.hua:
            	if(pre.getInt("hua_n",0)>0) change_zhuangshi(1,hua);
            	break;
            case R.id.hua_num:
            	num_dialog("hua_n",hua_num);
            	break;
           case R.id.xing:
        	   if(pre.getInt("xing_n",0)>0) change_zhuangshi(2,xing);
        	   break;
        	   case R.id.xing_num:
        		   num_dialog("xing_n",xing_num);
        		   break;
           case R.id.yin:
        	   if(pre.getInt("yin_n",0)>0) change_zhuangshi(3,yin);
        	   break;
        	   case R.id.yin_num:
        		   num_dialog("yin_n",yin_num);
        		   break;
           case R.id.xin:
        	   if(pre.getInt("xin_n",0)>0) change_zhuangshi(4,xin);
        	   break;
        	   case R.id.xin_num:
        		   num_dialog("xin_n",xin_num);
        		   break;
           case R.id.xue:
        	   if(pre.getInt("xue_n",0)>0) change_zhuangshi(5,xue);
        	   break;
        	   case R.id.xue_num:
        		   num_dialog("xue_n",xue_num);
        		   break;
           case R.id.jin:
        	   if(pre.getInt("jin_n",0)>0) change_zhuangshi(6,jin);
        	   break;
        	   case R.id.jin_num:
        		   num_dialog("jin_n",jin_num);
        		   break;
           case R.id.ye:
        	   if(pre.getInt("ye_n",0)>0) change_zhuangshi(7,ye);
        	   break;
        	   case R.id.ye_num:
        		   num_dialog("ye_n",ye_num);
        		   break;
           case R.id.yun:
        	   if(pre.getInt("yun_n",0)>0) change_zhuangshi(8,yun);
        	   break;
        	   case R.id.yun_num:
        		   num_dialog("yun_n",yun_num);
        		   break;
           case R.id.huo:
        	   if(pre.getInt("huo_n",0)>0) change_zhuangshi(9,huo);
        	   break;
        	   case R.id.huo_num:
        		   num_dialog("huo_n",huo_num);
        		   break;
           
           /*角色*/
           case R.id.yinfu1:
        	   // Juese taps have no ownership check; all three can be picked freely.
        	   change_juese(1,yinfu1);
        	   break;
           case R.id.yinfu2:
        	   change_juese(2,yinfu2);
        	   break;
           case R.id.yinfu3:
        	   change_juese(3,yinfu3);
        	   break;
           /*道具*/
           case R.id.hongxin_num:
        	   blood_dialog("hongxin_n",hongxin_num);
        	   break;
           case R.id.goldkey_num:
           // The three key counts are display only; tapping any of them shows a toast and buys
           // nothing.
           case R.id.sliverkey_num:
           case R.id.copperkey_num:
        	   Toast.makeText(getApplicationContext(), "钥匙只能在游戏中获得~", Toast.LENGTH_SHORT).show();
        	   break;
           case R.id.protect_ge_num:
           case R.id.protect_shi_num:
        	   // Both digit views of the protect count open the same dialog, which updates both
        	   // digits.
        	   protect_dialog(protect_shi_num,protect_ge_num);
        	   break;
            default:  
                break;  
            }  
        }  
    };
    
    /* 更改当前场景 */
    private void change_changjing(int new_num,ImageView iv){
    	// Reads through a fresh getSharedPreferences handle instead of pre; both refer to the same
    	// "shop" file.
    	SharedPreferences pre1=getSharedPreferences("shop", MODE_PRIVATE);// 读入SP文件数据
    	SharedPreferences.Editor editor = getSharedPreferences("shop", MODE_PRIVATE).edit();
    	int old_num = pre1.getInt("changjing", 1);//获得原本场景的图片，要取消背景，两个参数，一个Key，默认值

    	editor.putInt("changjing",new_num);
    	// commit writes to disk synchronously before the views are updated.
    	editor.commit();
    	
    	switch(old_num){  //取消背景,重来
		case 1: black.setBackgroundDrawable(null);break;
		case 2: grass.setBackgroundDrawable(null);break;
		case 3: snow.setBackgroundDrawable(null);break;
		case 4: ice.setBackgroundDrawable(null);break;
		case 5: desert.setBackgroundDrawable(null);break;
		case 6: forest.setBackgroundDrawable(null);break;
		}
		iv.setBackgroundResource(R.drawable.shop_bg);
    }
    
    /* 更改当前装饰 */
    private void change_zhuangshi(int new_num,ImageView iv){
    	SharedPreferences pre1=getSharedPreferences("shop", MODE_PRIVATE);// 读入SP文件数据
    	SharedPreferences.Editor editor = getSharedPreferences("shop", MODE_PRIVATE).edit();
    	int old_num = pre1.getInt("zhuangshi", 0);//获得原本装饰的图片，要取消背景，两个参数，一个Key，默认值

    	// Acts as a toggle: with zhuangshi at 3, tapping yin again clears its background and
    	// stores 0, so no zhuangshi is active.
    	if(new_num==old_num){ //如果两次点击相同的装饰，就清空当前装饰
    		iv.setBackgroundDrawable(null);
    		editor.putInt("zhuangshi",0);
        	editor.commit();
    	}
    	else{
    		// The new item is highlighted before the old one is cleared; since old differs from
    		// new in this branch, the clear never touches iv.
    		iv.setBackgroundResource(R.drawable.shop_bg);
    		
    		editor.putInt("zhuangshi",new_num);
        	editor.commit();
    		
    		switch(old_num){  //取消背景,重来
    		case 1: hua.setBackgroundDrawable(null);break;
    		case 2: xing.setBackgroundDrawable(null);break;
    		case 3: yin.setBackgroundDrawable(null);break;
    		case 4: xin.setBackgroundDrawable(null);break;
    		case 5: xue.setBackgroundDrawable(null);break;
    		case 6: jin.setBackgroundDrawable(null);break;
    		case 7: ye.setBackgroundDrawable(null);break;
    		case 8: yun.setBackgroundDrawable(null);break;
    		case 9: huo.setBackgroundDrawable(null);break;
    		}
    	}
    }
    
    /* 更改当前角色 */
    private void change_juese(int new_num,ImageView iv){
    	SharedPreferences.Editor editor = getSharedPreferences("shop", MODE_PRIVATE).edit();

    	editor.putInt("juese",new_num);
    	editor.commit();
    	
		// All three juese backgrounds are cleared instead of looking up the old index, and then
		// only iv is highlighted.
		yinfu1.setBackgroundDrawable(null);
		yinfu2.setBackgroundDrawable(null);
		yinfu3.setBackgroundDrawable(null);
		iv.setBackgroundResource(R.drawable.shop_bg);
    }
    
    /* 调查对应的套装升级操作,提示框*/
    private void num_dialog(final String num1,final ImageView iv){
    	SharedPreferences pre1=getSharedPreferences("shop", MODE_PRIVATE);// 读入SP文件数据
    	final SharedPreferences.Editor editor = getSharedPreferences("shop", MODE_PRIVATE).edit();

    	final int n = pre1.getInt(num1, 0);//原本套装的等级，默认为0
    	int sp_coin = pre1.getInt("sp_coin", 0);//用户原本具有的金币
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(ShopActivity.this); 
    	String message = null;
    	// For example, sp_coin 1000 and coin_spend 200 give now_coin 800; at level 2 the price is
    	// 800, and 800-800 is not below 0, so isenough is true.
    	int now_coin=sp_coin-coin_spend;//现在用户具有的金币,要减去已经花费的金币
    	
    	switch(n){  
		case 0: message = "金币:"+Integer.toString(now_coin)+"\n"+"需花费 200 金币~"; 
				// isenough is true exactly when now_coin is at least the price.
				isenough=(now_coin-200)<0?false:true;
				break;
		case 1: message = "金币:"+Integer.toString(now_coin)+"\n"+"需花费 400 金币~";
				isenough=(now_coin-400)<0?false:true;
				break;
		case 2: message = "金币:"+Integer.toString(now_coin)+"\n"+"需花费 800 金币~"; 
				isenough=(now_coin-800)<0?false:true;
				break;
		case 3: message = "金币:"+Integer.toString(now_coin)+"\n"+"需花费 1600 金币~"; 
				isenough=(now_coin-1600)<0?false:true;
				break;
		case 4: message = "金币:"+Integer.toString(now_coin)+"\n"+"需花费 3200 金币~";
				isenough=(now_coin-3200)<0?false:true;
				break;
		// At level 5 no price is set, and the confirm handler's case 5 branch makes no change.
		case 5: message = "金币:"+Integer.toString(now_coin)+"\n"+"已经是最高等级了~"; 
				break;
    	}
    	builder.setMessage(message); 
	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
	
	    public void onClick(DialogInterface dialog, int whichButton) {  
	        // On confirm, the digit image is updated to the new level, the price is added to
	        // coin_spend, and coin_spend and the level are stored in one commit.
	        if(isenough){
	        	switch(n){//都是直接更改图片,储存更改后的信息
				case 0: iv.setImageResource(R.drawable.shop_1);
						// The in-memory coin_spend is updated as well, so later dialogs in this
						// session compute the new balance without reloading.
						coin_spend += 200;
						editor.putInt("coin_spend", coin_spend); 
						editor.putInt(num1, 1);
				        editor.commit(); 
				        break;
				case 1: iv.setImageResource(R.drawable.shop_2);
						coin_spend += 400;
						editor.putInt("coin_spend", coin_spend); 
						editor.putInt(num1, 2);
				        editor.commit();
				        break;
				case 2: iv.setImageResource(R.drawable.shop_3);
						coin_spend += 800;
						editor.putInt("coin_spend", coin_spend); 						
						editor.putInt(num1, 3);
				        editor.commit();
				        break;
				case 3: iv.setImageResource(R.drawable.shop_4);
						coin_spend += 1600;
						editor.putInt("coin_spend", coin_spend);
						editor.putInt(num1, 4);
				        editor.commit();
				        break;
				case 4: iv.setImageResource(R.drawable.shop_5);
						coin_spend += 3200;
						editor.putInt("coin_spend", coin_spend);
						editor.putInt(num1, 5);
				        editor.commit();
				        break;
				case 5: 
					break;
				}
	        }
	        else{
	        	Toast.makeText(getApplicationContext(), "金币不足~", Toast.LENGTH_SHORT).show();
	        }
	    }  
	    });  
	    // Cancel does nothing beyond the dismissal that AlertDialog buttons perform by default.
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	    public void onClick(DialogInterface dialog, int whichButton) {  
	    }  
	    });  
	    AlertDialog ad = builder.create();  
	    ad.show();
    }
    /* 红心的升级操作,提示框*/
    private void blood_dialog(final String num1,final ImageView iv){
    	SharedPreferences pre1=getSharedPreferences("shop", MODE_PRIVATE);// 读入SP文件数据
    	final SharedPreferences.Editor editor = getSharedPreferences("shop", MODE_PRIVATE).edit();

    	final int n = pre1.getInt(num1, 0);//原本红心的数，默认为0
    	int sp_coin = pre1.getInt("sp_coin", 0);//用户原本具有的金币
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(ShopActivity.this); 
    	String message = null;
    	int now_coin=sp_coin-coin_spend;//现在用户具有的金币
    	
    	switch(n){  
		case 0: message = "金币:"+Integer.toString(now_coin)+"\n"+"需花费 400 金币~"; 
				isenough=(now_coin-400)<0?false:true;
				break;
		case 1: message = "金币:"+Integer.toString(now_coin)+"\n"+"需花费 800 金币~";
				isenough=(now_coin-800)<0?false:true;
				break;
		case 2: message = "金币:"+Integer.toString(now_coin)+"\n"+"需花费 1600 金币~"; 
				isenough=(now_coin-1600)<0?false:true;
				break;
		// At 3 hongxin no price is set, and the confirm handler's case 3 branch makes no change.
		case 3: message = "金币:"+Integer.toString(now_coin)+"\n"+"最多只能有3个红心~"; 
				break;
    	}
    	builder.setMessage(message); 
	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
	
	    public void onClick(DialogInterface dialog, int whichButton) {  
	        if(isenough){
	        	switch(n){//都是直接更改图片,储存更改后的信息
				case 0: iv.setImageResource(R.drawable.shop_1);
						coin_spend += 400;
						editor.putInt("coin_spend", coin_spend);
						editor.putInt(num1, 1);
				        editor.commit(); 
				        break;
				case 1: iv.setImageResource(R.drawable.shop_2); 
						coin_spend += 800;
						editor.putInt("coin_spend", coin_spend); 
						editor.putInt(num1, 2);
				        editor.commit();
				        break;
				case 2: iv.setImageResource(R.drawable.shop_3); 
						coin_spend += 1600;
						editor.putInt("coin_spend", coin_spend); 
						editor.putInt(num1, 3);
				        editor.commit();
				        break;
				case 3: 
					break;
				}
	        }
	        else{
	        	Toast.makeText(getApplicationContext(), "金币不足~", Toast.LENGTH_SHORT).show();
	        }
	    }  
	    });  
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	    public void onClick(DialogInterface dialog, int whichButton) {  
	    }  
	    });  
	    AlertDialog ad = builder.create();  
	    ad.show();
    }
    /* 保护色的升级操作,提示框*/
    private void protect_dialog(ImageView iv_shi,ImageView iv_ge){
    	SharedPreferences pre1=getSharedPreferences("shop", MODE_PRIVATE);// 读入SP文件数据
    	final SharedPreferences.Editor editor = getSharedPreferences("shop", MODE_PRIVATE).edit();

    	// Copied into final locals because the anonymous confirm listener can only capture final
    	// variables.
    	final ImageView at = iv_shi;  
    	final ImageView atd = iv_ge;
    	final int n = pre1.getInt("protect_n", 0);//原本保护色的数，默认为0
    	int sp_coin = pre1.getInt("sp_coin", 0);//用户原本具有的金币
    	
    	AlertDialog.Builder builder = new AlertDialog.Builder(ShopActivity.this); 
    	String message = null;
    	int now_coin=sp_coin-coin_spend;//现在用户具有的金币
    	
    	// Any count other than 99 gets the 100-coin price and an affordability check.
    	switch(n){  
		case 99: message = "金币:"+Integer.toString(now_coin)+"\n"+"最多同时拥有99个~"; 
				break;
		default: message = "金币:"+Integer.toString(now_coin)+"\n"+"需花费100金币~";
				isenough=(now_coin-100)<0?false:true;
				break;
    	}
    	builder.setMessage(message); 
	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() { 
    	
	    public void onClick(DialogInterface dialog, int whichButton) {  
	        // Returns without change once the count is 99 or more, so the stored count stays
	        // within two digits.
	        if(n>=99) return; //已达上限,不再购买
	        if(isenough){
	        	// For example, n=19 gives num 20, so the tens view shows 2 and the ones view shows
	        	// 0.
	        	int num = n+1;
	        	int shi = num/10;
	        	int ge = num%10;
	        	
	        	// coin_spend and protect_n are committed before the digit images change.
	        	coin_spend += 100;
				editor.putInt("coin_spend", coin_spend); 
	        	editor.putInt("protect_n", num);
			    editor.commit(); 				        

	        	// Same digit-to-image mapping as changeImageNum, written inline for the tens and
	        	// ones views.
	        	switch(shi){
		        case 0: at.setImageResource(R.drawable.shop_0);break;
		        case 1: at.setImageResource(R.drawable.shop_1);break;
		        case 2: at.setImageResource(R.drawable.shop_2);break;
		        case 3: at.setImageResource(R.drawable.shop_3);break;
		        case 4: at.setImageResource(R.drawable.shop_4);break;
		        case 5: at.setImageResource(R.drawable.shop_5);break;
		        case 6: at.setImageResource(R.drawable.shop_6);break;
		        case 7: at.setImageResource(R.drawable.shop_7);break;
		        case 8: at.setImageResource(R.drawable.shop_8);break;
		        case 9: at.setImageResource(R.drawable.shop_9);break;
		        }
		        switch(ge){
		        case 0: atd.setImageResource(R.drawable.shop_0);break;
		        case 1: atd.setImageResource(R.drawable.shop_1);break;
		        case 2: atd.setImageResource(R.drawable.shop_2);break;
		        case 3: atd.setImageResource(R.drawable.shop_3);break;
		        case 4: atd.setImageResource(R.drawable.shop_4);break;
		        case 5: atd.setImageResource(R.drawable.shop_5);break;
		        case 6: atd.setImageResource(R.drawable.shop_6);break;
		        case 7: atd.setImageResource(R.drawable.shop_7);break;
		        case 8: atd.setImageResource(R.drawable.shop_8);break;
		        case 9: atd.setImageResource(R.drawable.shop_9);break;
		        }
	        }
	        else{
	        	Toast.makeText(getApplicationContext(), "金币不足~", Toast.LENGTH_SHORT).show();
	        }
	    }  
	    });  
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	    public void onClick(DialogInterface dialog, int whichButton) {  
	    }  
	    });  
	    AlertDialog ad = builder.create();  
	    ad.show();
    }
    
	/*返回键监听*/
	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		 // The back key takes the same route as the on-screen back button: it starts toZjm and
		 // finishes this activity.
		 if(keyCode==KeyEvent.KEYCODE_BACK)  {
			Intent intent = new Intent(ShopActivity.this,toZjm.class);
			startActivity(intent);
	    	finish();
		 }
		// Returns false for every key, including back.
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the SoundPool, so no play call may follow; this happens after super.onDestroy.
		snd_c.release();
	}
}
