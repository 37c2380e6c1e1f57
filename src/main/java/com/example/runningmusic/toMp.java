/*
 * Shows a random tip image on a transition screen, waits about one second on a worker thread, then
 * opens MediaPlayerActivity with this screen's extras and closes itself. The worker and the
 * main-thread handler meet only through message code 100.
 */
package com.example.runningmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class toMp extends Activity {
	private ImageView tip;
	private Bundle data=null;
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
				// Code 100 is the only one SThread sends; any other code is ignored.
				if (msg.what == 100) {
					final Intent intent = new Intent(toMp.this,
							MediaPlayerActivity.class);
					if (data != null)
						intent.putExtras(data);
					startActivity(intent);
					// Calling finish means pressing Back from the player skips this screen.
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
		// Yields 0 or 1; only 0 swaps the image, so on 1 the layout's own image stays.
		int i=(int)(Math.random()*2);
		switch(i){
		case 0:tip.setImageResource(R.drawable.tip16);
		}
	}

}
