/*
 * Opens the file through mp3_BuffRandReadFile and wraps it in an InputStream that counts the bytes
 * it hands out. JLayer's Bitstream and Decoder read that stream one frame at a time. Each frame's
 * samples feed running sums, and those sums close a window whenever enough samples per channel
 * have passed. The byte count, taken against the file length, drives the progress messages. stop()
 * sets a flag that is checked only between frames, so decoding ends after the current frame.
 */
package com.example.runningmusic;

import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javazoom.jl.decoder.Bitstream;
import javazoom.jl.decoder.Decoder;
import javazoom.jl.decoder.Header;
import javazoom.jl.decoder.SampleBuffer;

/**
 * Decodes an MP3 and appends to list one loudness value, the mean absolute sample, per window of
 * 9216/44100 s, the window from_ge_to_gem assumes: 9216 samples per channel (eight 1152-sample
 * frames) at 44100 Hz, scaled by the sampling rate of the frame header at any other rate. The
 * handler gets the share of the file read, 0..100, as message what, and 101 once the whole song
 * is in list. After stop(), or when the file can't be opened or decoded, no 101 follows.
 */
public class mp3_PlayingThread implements Runnable {
	private static final int WINDOW = 9216;
	private String path;
	private ArrayList<Double> list;
	private Handler handler;
	/**
	 * volatile so that a stop() called from another thread is seen by the decoding loop.
	 */
	private volatile boolean isstop = false;
	/**
	 * Bytes handed to the decoder so far, counted only in the wrapping stream; it includes any
	 * read-ahead the Bitstream buffers.
	 */
	private long done = 0;

	public mp3_PlayingThread(String path, ArrayList<Double> list, Handler handler) {
		this.path = path;
		this.list = list;
		this.handler = handler;
	}

	public void stop() {
		isstop = true;
	}

	public void run() {
		final mp3_BuffRandReadFile file = new mp3_BuffRandReadFile();
		if (!file.open(path)) {
			return;
		}
		try {
			final long length = file.length();
			InputStream in = new InputStream() {
				public int read() throws IOException {
					byte[] b = new byte[1];
					// Goes through the three-argument read so that single-byte reads are counted
					// in done too.
					return read(b, 0, 1) == 1 ? b[0] & 0xff : -1;
				}

				public int read(byte[] b, int off, int len) throws IOException {
					int n = file.read(b, off, len);
					if (n > 0) {
						done += n;
					}
					return n;
				}
			};
			Bitstream bitstream = new Bitstream(in);
			Decoder decoder = new Decoder();
			int frames = 0;
			int progress = -1;
			double sum = 0;
			long samples = 0;
			long read = 0; // samples per channel
			long windows = 0;
			Header header;
			while (!isstop && (header = bitstream.readFrame()) != null) {
				SampleBuffer output = (SampleBuffer) decoder.decodeFrame(header, bitstream);
				bitstream.closeFrame();
				frames++;
				short[] buffer = output.getBuffer();
				int channels = output.getChannelCount();
				long rate = header.frequency();
				for (int i = 0; i < output.getBufferLength(); i++) {
					sum += Math.abs(buffer[i]);
					samples++;
					// Samples are interleaved, so read grows only after the last channel of each
					// sample. The cross-multiplied test keeps to long integers: at 44100 Hz a
					// window closes every 9216 samples per channel, at 22050 Hz every 4608, so
					// each value always spans 9216/44100 s. A trailing partial window is never
					// added.
					if ((i + 1) % channels == 0 && ++read * 44100 >= (windows + 1) * WINDOW * rate) {
						list.add(sum / samples);
						sum = 0;
						samples = 0;
						windows++;
					}
				}
				// Example: 512000 bytes read of a 1024000-byte file gives 50; a message goes out
				// only when this whole percent changes.
				int now = (int) (done * 100 / length);
				if (now != progress) {
					progress = now;
					handler.sendEmptyMessage(progress);
				}
			}
			bitstream.close();
			// frames > 0 keeps a file with no decodable frame from reporting completion.
			if (!isstop && frames > 0) {
				handler.sendEmptyMessage(101);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			file.close();
		}
	}
}
