/*
 * Reads a file by path through a read-only RandomAccessFile, giving mp3_IRandomRead callers
 * positioned reads, length, seeking and the current offset.
 */
package com.example.runningmusic;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class mp3_BuffRandReadFile implements mp3_IRandomRead
{
	private RandomAccessFile rafIn = null;
	
	public mp3_BuffRandReadFile()
	{
	}
	
	@Override
	public boolean open(String strName)
	{
		// A missing or unreadable file raises an IOException, which is reported as false instead
		// of thrown; the other methods expect open to have succeeded.
		try{
			rafIn = new RandomAccessFile(strName, "r");
		}catch(IOException e){
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		return rafIn.read(b, off, len);
	}

	@Override
	public long length() throws IOException
	{
		return rafIn.length();
	}

	@Override
	public boolean seek(long pos) throws IOException
	{
		rafIn.seek(pos);
		return true;
	}

	public long getFilePointer() throws IOException
	{
		return rafIn.getFilePointer();
	}

	@Override
	public void close()
	{
		try{
			// Failures while closing are ignored.
			rafIn.close();
		}catch(IOException e){}
	}
}
