/*
 * Declares the calls a random-access MP3 reader offers: opening by name with a success flag,
 * bounded reads, length, seeking and closing.
 */
package com.example.runningmusic;

import java.io.IOException;

/**
 * Random-access reading of an MP3 file, as mp3_BuffRandReadFile gives it.
 */
public interface mp3_IRandomRead
{
	public boolean open(String strName);

	public int read(byte[] b, int off, int len) throws IOException;

	public long length() throws IOException;

	public boolean seek(long pos) throws IOException;

	public void close();
}
