/*
 * Shows a random tip image, then after about one second opens ShopActivity and closes itself.
 * onCreate builds a main-thread handler and hands it to SThread, which sleeps and then posts code
 * 100. The handler forwards any extras this screen was started with, so the shop receives the same
 * bundle.
 */
package com.example.runningmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class toShop extends Activity {
	private ImageView tip;
	private Bundle data;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to);
		settip();
		Intent intent = getIntent();
		data = intent.getExtras();
		// 消息处理
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 100) {
					final Intent intent = new Intent(toShop.this,
							ShopActivity.class);
					if (data != null)
						intent.putExtras(data);
					startActivity(intent);
					finish();
				}
			}
		};

		// The handler was created on the main thread, so the message posted after the sleep is
		// handled there, where starting activities is allowed.
		SThread test = new SThread(handler);
		new Thread(test).start();

	}

	class SThread implements Runnable {

		Handler handler;

		public SThread(Handler h) {

			handler = h;

		}



		public void run() {

			try {

				// 延时1秒

				Thread.sleep(1000);

			} catch (InterruptedException e) {

				// An interrupted sleep still falls through to the send, so the jump only comes
				// early.
				e.printStackTrace();

			}

			handler.sendEmptyMessage(100);

		}

	}
	private void settip(){
		tip=(ImageView)findViewById(R.id.imageView2);
		// Gives 0 to 3; 3 has no case and leaves the layout's image.
		int i=(int)(Math.random()*4);
		switch (i) {
		case 0:
			tip.setImageResource(R.drawable.tip6);
			break;
		case 1:
			tip.setImageResource(R.drawable.tip7);
			break;
		case 2:
			tip.setImageResource(R.drawable.tip8);
			break;
		}
	}

}
