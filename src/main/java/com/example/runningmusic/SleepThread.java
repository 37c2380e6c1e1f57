package com.example.runningmusic;

import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Copies a file's bytes into a caller-supplied list, then drives the handler with numbered
 * messages. A file that cannot be read sends none.
 */
public class SleepThread implements Runnable {
	private File fileName;
	Handler handler;
	ArrayList<Byte> list;

	public SleepThread(File f, ArrayList<Byte> list, Handler handler) {
		this.fileName = f;
		this.list = list;
		this.handler = handler;
	}

	public void stop() {
		list.clear();
		list = null;
		handler.sendEmptyMessage(111);
	}

	public void run() {

		byte[] buf = read(fileName);
		if (buf == null)
			return;
		for (int i = 0; i < buf.length; i++) {
			list.add(buf[i]);
		}
		Log.d("length", Integer.toString(list.size()));
		// Message 1 goes out only after every byte is in the list.
		handler.sendEmptyMessage(1);

		// report progress 2..101 to the handler
		for (int i = 2; i <= 101; i++) {
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Codes 2 through 101 arrive 30 ms apart, about three seconds in all.
			handler.sendEmptyMessage(i);
		}

	}

	private byte[] read(File fileName) {
		FileInputStream inStream;
		byte[] buf = null;
		try {
			inStream = new FileInputStream(fileName);
			buf = new byte[inStream.available()];
			inStream.read(buf);
			inStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buf;
	}

}
