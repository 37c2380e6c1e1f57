/*
 * Displays a tip image for about one second, then opens ZhanjiActivity and finishes. A background
 * SThread only sleeps and posts code 100. The main-thread handler reacts to that code by copying
 * any received extras into the new intent.
 */
package com.example.runningmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class toZhanji extends Activity {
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
					final Intent intent = new Intent(toZhanji.this,
							ZhanjiActivity.class);
					// getExtras returns null when the launching intent carried none; then
					// ZhanjiActivity starts without extras.
					if (data != null)
						intent.putExtras(data);
					startActivity(intent);
					finish();
				}
			}
		};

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

				e.printStackTrace();

			}

			handler.sendEmptyMessage(100);

		}

	}
	private void settip(){
		tip=(ImageView)findViewById(R.id.imageView2);
		// Gives 0, 1 or 2; case 2 is unmatched, so the layout's default image stays.
		int i=(int)(Math.random()*3);
		switch(i){
		case 0:tip.setImageResource(R.drawable.tip9);break;
		case 1:tip.setImageResource(R.drawable.tip10);break;
		}
	}

}
