/*
 * A loading screen that shows one of five tip images, picked at random. A worker thread sleeps one
 * second and then posts message 100 to a handler created on the UI thread. That handler opens
 * ModeActivity with the extras this screen received and finishes this screen.
 */
package com.example.runningmusic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

public class toMode extends Activity {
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
				// Only message 100 moves on; any other what is ignored.
				if (msg.what == 100) {
					final Intent intent = new Intent(toMode.this,
							ModeActivity.class);
					// data is null when the screen was started without extras; the next screen
					// then gets none.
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

			// Sent even when the sleep is interrupted, so the screen always moves on, only sooner.
			handler.sendEmptyMessage(100);

		}

	}
	private void settip(){
		tip=(ImageView)findViewById(R.id.imageView2);
		// Math.random() is below 1, so truncation gives 0 to 4, one case per image.
		int i=(int)(Math.random()*5);
		switch(i){
		case 0:tip.setImageResource(R.drawable.tip4);break;
		case 1:tip.setImageResource(R.drawable.tip5);break;
		case 2:tip.setImageResource(R.drawable.tip13);break;
		case 3:tip.setImageResource(R.drawable.tip14);break;
		case 4:tip.setImageResource(R.drawable.tip15);break;
		}
	}

}
