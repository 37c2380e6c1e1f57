/*
 * Picks one of four tip images, holds the screen for about one second, then moves to ZjmActivity
 * and finishes. The delay runs on a separate thread. When it ends, that thread sends code 100 to a
 * handler built in onCreate, which passes along any extras and launches the next screen.
 */
package com.example.runningmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class toZjm extends Activity {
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
					final Intent intent = new Intent(toZjm.this,
							ZjmActivity.class);
					if (data != null)
						intent.putExtras(data);
					startActivity(intent);
					finish();
				}
			}
		};

		SThread test = new SThread(handler);
		// Sleeping off the main thread keeps this screen responsive and drawn during the wait.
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
		// Values 0 to 3, each mapped to its own image, so every run replaces the layout's image.
		int i=(int)(Math.random()*4);
		switch(i){
		case 0:tip.setImageResource(R.drawable.tip1);break;
		case 1:tip.setImageResource(R.drawable.tip2);break;
		case 2:tip.setImageResource(R.drawable.tip3);break;
		case 3:tip.setImageResource(R.drawable.tip0);break;
		}
	}

}
