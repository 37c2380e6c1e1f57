/*
 * Lists the .mp3 files found under /sdcard. For a chosen track it builds a byte array of per-slot
 * codes, caches it as a .txt file under RunningMusic on external storage, and hands it to one of
 * three game activities picked by mode. onCreate reads the sound and playback preferences and the
 * extras, then audioPlay scans storage, fills the list and, when an index was passed in, processes
 * that track at once and starts the game when done. Processing runs on a worker thread:
 * SleepThread reads an existing cache into list_byte, otherwise mp3_PlayingThread fills list with
 * values, and both report through a Handler that drives a progress dialog. Tapping a row only
 * processes the track; the start button then converts, saves and launches.
 */
package com.example.runningmusic;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能：用来处理mp3音频文件<br>
 * 目的：能够选定mp3文件 ，根据输入的mp3文件生成符合音乐特点的关键点数据  （包括生成的部分在mp3_PlayingThread.java 和SleepThread.java两个类中）<br>
 */
public class MediaPlayerActivity extends Activity {

	/**
	 * Both are overwritten on every recursive call of getfiles, so after a scan they hold whatever
	 * directory was listed last.
	 */
	private File mfile = null; // 文件/文件夹
	private File[] files = null; // 文件夹目录下的文件数组
	private ListView lv = null; // listview
	Runnable r = null;
	private List<String> audioList = null;
	private ArrayAdapter<String> adapter = null;
	/**
	 * Only ".mp3" is listed, so isAudioFile accepts only paths containing that text.
	 */
	private static String formatset[] = new String[] { ".mp3", // 支持的音频格式
															
	};
	private ImageView back; // 返回按钮
	private ImageView start;// 开始按钮
	private int blood_num; // 血池量

	/**
	 * Sound id returned by SoundPool.load for the click effect, passed to play on each button
	 * press.
	 */
	private int click;
	private boolean isshunxu; // 是否顺序播放
	private boolean isxunhuan; // 是否循环播放
	private boolean issound; // 音效
	/**
	 * Set when a track's processing starts. The progress handler, the cancel button and the start
	 * button all read it to choose between the cached bytes and freshly computed values.
	 */
	private boolean isexist = false; // 判断音频文件是否已经存在

	private SoundPool snd_c; // SoundPool类对象

	// 为了传递音频数据
	private double[] ge = null;
	/**
	 * ge holds the values from mp3_PlayingThread, and gem holds the codes derived from them or
	 * read from the cache; gem is what the game activities receive under "gem".
	 */
	private byte[] gem = null;
	
	private String file_path = null;  //音频文件路径
	/**
	 * Index into audioList of the current track; -1 means none was passed in, so audioPlay skips
	 * automatic processing.
	 */
	private int num = -1;  //该条音频在listview中的位置
	/**
	 * 1, 2 or 3 pick DanquActivity, MaoxianActivity or JinbiActivity in both launch switches.
	 */
	private int mode = 0; //当前的游戏模式

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
	
        //从SharedPreferences获得存储数据
		SharedPreferences pre = getSharedPreferences("shop", Context.MODE_PRIVATE);	
		issound = pre.getBoolean("issound", true);
		isshunxu = pre.getBoolean("isshunxu", true);
		isxunhuan = pre.getBoolean("isxunhuan", false);

		//音效处理
		snd_c = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
		AssetFileDescriptor afd = null;
		try {
			afd = this.getAssets().openFd("mfx/click.wav");
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The id is loaded asynchronously by SoundPool; until loading finishes, play with it does
		// nothing audible.
		click = snd_c.load(afd, 1);
		try {
			afd.close(); // the pool keeps its own descriptor
		} catch (IOException e) {
			e.printStackTrace();
		}
		
        audioList = new ArrayList<String>();
       
        //接受传过来的音频标记 
        Intent intent = this.getIntent();
        Bundle data = intent.getExtras();
       // With extras present, a missing "mode" still defaults to 1, and a missing "num" leaves -1.
       if(data != null)
        {
        	num = data.getInt("num",-1); //音频编号
        	mode = data.getInt("mode", 1);  //游戏模式
        	blood_num = data.getInt("blood_num", -1);
        }else{  //无音频文件传送过来，默认为单曲模式
        	mode = 1;
        }
     
       // Must run before the listeners below, since it builds the list and may start processing
       // immediately.
       audioPlay(num);    //调用该函数用于处理音频文件

      back = (ImageView)findViewById(R.id.button_back);
      back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (issound) {  
				snd_c.play(click, 0.04f, 0.04f, 0, 0, 1f);}
				Intent intent = new Intent(MediaPlayerActivity.this,toMode.class);
				startActivity(intent);
				finish();
			}
        });
      
   //开始游戏按钮的事件处理
      start = (ImageView)findViewById(R.id.button_start);
      start.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (issound) {
				snd_c.play(click, 0.04f, 0.04f, 0, 0, 1f);}
				// When the track came from the cache, gem is already filled and ge is null, so no
				// conversion happens here.
				if(isexist == false && ge !=null)   //如果音频文件之前已经存在，就不用再生成一次了
				{
					  gem = from_ge_to_gem();					 					
			     }

			      if(gem == null || gem.length == 0)
			      {
			    	  Toast.makeText(getApplicationContext(), "请先选择歌曲~", Toast.LENGTH_SHORT).show(); 
			      }else{
			    	  // Only newly computed codes are written; cached ones already exist on disk.
			    	  if(isexist == false)
			    	  {
			    		  // The cache name is the full path with every ".mp3" removed and each "/"
			    		  // turned into "_", e.g. "/sdcard/music/a.mp3" becomes "_sdcard_music_a".
			    		  String filename = file_path.substring(0,file_path.length()); //取出文件路径
						  filename = filename.replace(".mp3", ""); //去掉.mp3后缀名
						  filename = filename.replace("/", "_");  //斜杠换成下划线
						   Log.d("filename", filename);
			    		    write(filename,gem);
			    	  }
			    	   //把数据传输到不同模块中去
						Bundle data_ge = new Bundle();
						data_ge.putByteArray("gem", gem);
						data_ge.putString("path", file_path);
				        data_ge.putInt("num", num);
				       Intent intent = null; 
				       switch(mode){
				       case 1:
				    	    intent = new Intent(MediaPlayerActivity.this,DanquActivity.class);
							break;
				       case 2:
				    	    intent = new Intent(MediaPlayerActivity.this, MaoxianActivity.class);
				    	   
				    	    // In this path the blood value comes from the stored "hongxin_n"
				    	    // count, and the running totals for coins, score and notes restart at
				    	    // zero before the mode begins.
				    	    SharedPreferences pre = getSharedPreferences("shop", Context.MODE_PRIVATE);		
							SharedPreferences.Editor editor = getSharedPreferences("shop", Context.MODE_PRIVATE).edit();
							
							int hongxin_n = pre.getInt("hongxin_n", 0);
							
							data_ge.putInt("blood_num", hongxin_n);
							editor.putInt("last_coin", 0); //累积金币
							editor.putInt("last_score", 0); //累积分数
							editor.putInt("song_num", 0); //音符累积数目
							editor.commit(); 
							break;
				       case 3:
				    	   intent = new Intent(MediaPlayerActivity.this,JinbiActivity.class);
						   break;
				       }
				     
					    intent.putExtras(data_ge);			       		       
						startActivity(intent);
						finish();
			      }
				
			}
     });
}  

	 /**
	  * 功能： 知道filename与文件后缀名 ，判断文件是否是音频文件
	  * @param filename-文件路径与名字
	  * @return-是否是音频文件
	  */
	 public  boolean isAudioFile(String filename)
	    {       
	        // The test uses contains, so a match anywhere in the path counts, for example
	        // "x.mp3.bak".
	        boolean  ret = false;  //初始化为不是音频文件          	        
	       for(String attrs :formatset)
	        { 
	    	   if(filename.contains(attrs))  //判断文件后缀名
	    	   {
	    		      ret = true;   //说明是音频文件
	    		      break;
	    	   }
	        }       
	        return ret;
	    }
	 
	
	 /**
	  * 功能说明：找到所有音频文件，保存到audioList中
	  * @param uri-查找的路径
	  */
	 public void getfiles(String uri){
		mfile = new File(uri);
	 	// listFiles returns null for a path that cannot be listed; the for loop then throws, and
	 	// the catch below skips that directory while keeping paths already added.
	 	files = mfile.listFiles();
		        	
		try{
			for(File s :files)
        	{
        		if(s.isDirectory())
        		{  
        			// Depth-first recursion appends to the shared audioList, so the order follows
        			// each directory's listing order.
        			getfiles(s.getAbsolutePath());
        		}else if(isAudioFile(s.getPath())){		
        			audioList.add(s.getPath());
        	    }		        			  
				}	
			}catch(Exception e){
				e.printStackTrace();
			}
	}
	 
	 /**
	  * 功能说明：处理音频
	  * @param n-listView里的音频编号
	  */
	public void audioPlay(int n)
    {
            // audioList is only appended to, so this call runs once per activity, from onCreate.
            getfiles("/sdcard/"); //将目录下的所有音频文件保存在audioList数组里 
                        
            adapter = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1,audioList); //将文件路径写入到Listview里面
            lv = (ListView)findViewById(R.id.audiolv);
            lv.setAdapter(adapter);
           
           //设置顺序或者是单曲播放模式
            if(n != -1)
            {
            	  int next_n = n;
            	     
                 // Random choice happens only when isshunxu is false and isxunhuan is true. For
                 // example, with 20 files, Math.random()*20 truncates to an index from 0 to 19.
                 if(isshunxu == true || isxunhuan == false) //顺序模式播放（默认）
                 	{
                 		 next_n = n;    		 
                    }else if(isshunxu == false && isxunhuan == true)  //随机播放
                 	{
                 		double n_random =  Math.random() * audioList.size();   //随机数
                 		int intnum = (int)n_random;                                 
                 	    next_n = intnum;                                 
                 	}
            	  
            	String stitle = "" ; //音频文件标题
        		String stime = "" ;  //音频文件持续时间
        		String sartist  = "" ; //歌手
        		String salbum = "" ; //专辑
        		
         	file_path = audioList.get(next_n);            	
            	
        		String selection = "_data like ?"; 
        		
        		// The MediaStore row is matched by prefix with LIKE, e.g. "/sdcard/a.mp3" gives
        		// "/mnt/sdcard/a.mp3%". Only the first row is read, and with no row the four
        		// strings stay empty.
        		String path = "/mnt" + file_path ; 
        		
        		String[] selectionArgs = new String[] { path +"%" };
        		Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
        				new String[] { MediaStore.Audio.Media.TITLE, // 0
                              MediaStore.Audio.Media.DURATION, //1
                              MediaStore.Audio.Media.ARTIST, //2
                              MediaStore.Audio.Media._ID, //3
                              MediaStore.Audio.Media.DISPLAY_NAME, //4
                              MediaStore.Audio.Media.DATA, //5
                              MediaStore.Audio.Media.ALBUM, //6
                              MediaStore.Audio.Media.ALBUM_ID //7
                             
                            }, selection, selectionArgs, null);	
        		if (cursor != null && cursor.getCount() != 0) {  		
        			             
        			cursor.moveToFirst();
        			stitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
        			stime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));       			
        			sartist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
        			salbum = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)); 	
        		}   
        		if (cursor != null) {
        			cursor.close();
        		}
            	
            	
            	
            	//此处用进度条来显示生成关键点的情况
        	    final ArrayList<Double> list = new ArrayList<Double>(); 
        	    final ArrayList<Byte> list_byte = new ArrayList<Byte>();
				final ProgressDialog dialog = new ProgressDialog(this);
				// Messages up to 100 set the bar. 101 marks completion: the result is copied from
				// whichever list the worker filled, newly computed codes are cached, and the game
				// starts right away.
				final Handler handler1 = new Handler(){
					public void handleMessage (Message msg)
					{
					  if (msg.what <= 100)
					  {
						// 设置水平进度条的进度值
						dialog.setProgress(msg.what);
				
					  } else if (msg.what == 101) {
						// 如果进度达到101, 取得关键点数据，隐藏对话框，并进入对应的游戏模式
						
						  if(isexist == true)
				            {//说明音频文件已经存在，从文件中提取关键点数据
				            	  gem = new byte[list_byte.size()];				    	    	  
				    	    	 
				    	      for(int i=0;i<list_byte.size();i++)
				    	      {
				    	    	  gem[i] = list_byte.get(i);
				    	      }
				    	      
				    	      
				            }else if(list.size()>0)
				            {//说明音频文件之前不存在，需要现生成
				            	ge = new double[list.size()];				    	    	  
				    	    	 
				    	    	  for(int i=0;i<list.size();i++)
				    	    	  {
				    	    		  ge[i] = list.get(i);
				    	    	  }
				    	    	  gem = from_ge_to_gem();
						    	    	  
				    	      String filename = file_path.substring(0,file_path.length()); //取出文件路径
							  filename = filename.replace(".mp3", ""); //去掉.mp3后缀名
							  filename = filename.replace("/", "_");  //斜杠换成下划线
							   Log.d("filename", filename);
				    	    write(filename,gem);
				            }				      	 
						  dialog.dismiss();		
						  if(gem != null && gem.length > 0)
						  {
							 //把数据传输到不同模块中去
								Bundle data_ge = new Bundle();
								data_ge.putByteArray("gem", gem);
								data_ge.putString("path", file_path);
								// num receives the index passed in, not next_n, so after a random
								// pick the game gets the original index.
								num = n;
						       data_ge.putInt("num", num);
						       Intent intent = null; 
						       switch(mode){
						       case 1:
						    	    intent = new Intent(MediaPlayerActivity.this,DanquActivity.class);
									break;
						       case 2:
						    	    intent = new Intent(MediaPlayerActivity.this, MaoxianActivity.class);
						    	    // Unlike the start button, this path forwards the blood value
						    	    // received in the extras.
						    	    data_ge.putInt("blood_num", blood_num);
									break;
						       case 3:
						    	   intent = new Intent(MediaPlayerActivity.this,JinbiActivity.class);
								   break;
						       }
						     
							    intent.putExtras(data_ge);			       		       
								startActivity(intent);
								finish();
						  }
						
					  }  
					}
				};
				
				
				  String filename = file_path.substring(0,file_path.length()); //取出文件路径
				  filename = filename.replace(".mp3", ""); //去掉.mp3后缀名
				  filename = filename.replace("/", "_");  //斜杠换成下划线
				  File sdCardDir = Environment.getExternalStorageDirectory();  //获取sd卡的目录
				  File rmDir = new File(sdCardDir + "/RunningMusic/" + filename + ".txt");  //关键点数据文件路径
		
				  
			     final mp3_PlayingThread test = new mp3_PlayingThread(file_path,list,handler1);   //做音频处理的 ，提取关键点					    
		
				  final SleepThread sleep = new SleepThread(rmDir,list_byte,handler1);  //也是做音频处理的，但是是从已经生成好的文件里面提取关键点数据！
	
				final  Thread thread1;
				// The cache file decides the path. If it exists, SleepThread reads stored codes
				// into list_byte and isexist is true; otherwise mp3_PlayingThread fills list with
				// frame values. The handler and the cancel button rely on isexist to pick which
				// result to read and which thread to stop.
				if(rmDir.exists())
				{   
					isexist = true;
					thread1 = new Thread(sleep);											
				}else{
					thread1 = new Thread(test);
					isexist = false;
				}
				
				thread1.start();
	           
				dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				dialog.setTitle("提示");										
				// MediaStore DURATION is in milliseconds, so dropping the last three characters
				// gives whole seconds, e.g. "215000" becomes "215".
				if (stime.length() >= 3) {
					stime = stime.substring(0, stime.length()-3);
				}
				dialog.setMessage("名称："+ stitle+ "\n歌手：" + sartist + "\n专辑：" + salbum + "\n时间：" + stime + "\n");  
				dialog.setIndeterminate(false);
				dialog.setCancelable(false);								
				// Cancelling stops whichever worker was started, as chosen by isexist, and returns
				// to the mode screen.
				dialog.setButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {										
					if(isexist == true)
					{
						    	   sleep.stop();
					}else{
						    	   test.stop();
					}
				   list.clear();   //提取数据的操作被终止了
			
				    Intent intent = new Intent(MediaPlayerActivity.this,toMode.class);
					startActivity(intent);
					finish();
				}});
				
			   	
				dialog.show();		
										
					
            } 
        	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> lisView, View v,
						int position, long id) {
				
				String stitle = "" ; //音频文件标题
				String stime = "" ;  //音频文件持续时间
				String sartist  = "" ; //歌手
				String salbum = "" ; //专辑
					
				file_path = audioList.get(position);  //选中的某一首音频的路径	
				// Clearing both makes the start button report no song until this track's worker
				// has finished.
				ge = null; //前一首的关键点数据不属于这首
				gem = null;
				
				String selection = "_data like ?"; 
				
				String path = "/mnt" + file_path ; 
				
				String[] selectionArgs = new String[] { path +"%" };
				Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
						new String[] { MediaStore.Audio.Media.TITLE, // 0
                     MediaStore.Audio.Media.DURATION, //1
                     MediaStore.Audio.Media.ARTIST, //2
                     MediaStore.Audio.Media._ID, //3
                     MediaStore.Audio.Media.DISPLAY_NAME, //4
                     MediaStore.Audio.Media.DATA, //5
                     MediaStore.Audio.Media.ALBUM, //6
                     MediaStore.Audio.Media.ALBUM_ID //7
                    
                   }, selection, selectionArgs, null);	
				if (cursor != null && cursor.getCount() != 0) {  		
					             
					cursor.moveToFirst();
					stitle = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE));
					stime = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION));       			
					sartist = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
					salbum = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)); 	
					
				}   	
				if (cursor != null) {
					cursor.close();
				}
				
				num = position; //音频文件的标记 
				
				
			  //此处用进度条来显示生成关键点的情况
				final ArrayList<Double> list = new ArrayList<Double>();    //生成的关键点数据存在list中
				final ArrayList<Byte> list_byte = new ArrayList<Byte>(); //提取的关键点数据存在list_byte中
				final ProgressDialog dialog = new ProgressDialog(MediaPlayerActivity.this);
				// Unlike the automatic path, completion here only copies the result and closes the
				// dialog. Conversion and saving of new values wait for the start button.
				final Handler handler1 = new Handler(){
					public void handleMessage (Message msg)
					{
					  if (msg.what <= 100)
					  {
						// 设置水平进度条的进度值
						dialog.setProgress(msg.what);
				
					  } else if (msg.what > 100) {
						// 如果进度超过100, 取得关键点数据并隐藏对话框
						  if(isexist == true)
				            {//说明音频文件已经存在，从文件中提取关键点数据
				            	  gem = new byte[list_byte.size()];
				    	    	  
				    	    	 
				    	      for(int i=0;i<list_byte.size();i++)
				    	      {
				    	    	  gem[i] = list_byte.get(i);
				    	      }
				    	      
				    	      
				            }else if(list.size()>0)
				            {//说明音频文件之前不存在，需要现生成
				            	ge = new double[list.size()];
				    	    	  
				    	    	 
				    	    	  for(int i=0;i<list.size();i++)
				    	    	  {
				    	    		  ge[i] = list.get(i);
				    	    	  }
				            }
						 						
						  dialog.dismiss();	 
					  }  
					}
				};
				
				
				  String filename = file_path.substring(0,file_path.length()); //取出文件路径
				  filename = filename.replace(".mp3", ""); //去掉.mp3后缀名
				  filename = filename.replace("/", "_");  //斜杠换成下划线
				  File sdCardDir = Environment.getExternalStorageDirectory();  //获取sd卡的目录
				  File rmDir = new File(sdCardDir + "/RunningMusic/" + filename + ".txt");  //关键点数据文件路径
		
				  
			     final mp3_PlayingThread test = new mp3_PlayingThread(file_path,list,handler1);   //做音频处理的 ，提取关键点					    
		
				  final SleepThread sleep = new SleepThread(rmDir,list_byte,handler1);  //也是做音频处理的，但是是从已经生成好的文件里面提取关键点数据！
	
		
				 // Same cache check as in the automatic path; here the threads are not kept, and
				 // only the runnables are stopped on cancel.
				 if(rmDir.exists())
					{    
						isexist = true;
						(new Thread(sleep)).start();						
					}else{
						 (new Thread(test)).start();
						 isexist = false;
					}
				
					dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					dialog.setTitle("提示");										
					if (stime.length() >= 3) {
						stime = stime.substring(0, stime.length()-3);
					}
					dialog.setMessage("名称："+ stitle+ "\n歌手：" + sartist + "\n专辑：" + salbum + "\n时间：" + stime + "\n");  
					dialog.setIndeterminate(false);
					dialog.setCancelable(false);								
					// Cancel here stops the worker but stays on this screen, so another row can be
					// chosen.
					dialog.setButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {										
						
						if(isexist == true)
						{
							    	   sleep.stop();
						}else{
							    	   test.stop();
						}
			
					}});
										
							      
				   	
					dialog.show();		
					
				 
				}
        	});
        	                  
    }
        
	
	/**
	 * 功能说明：保存关键点数据到本地文件夹中
	 */
   private void write(String filename,byte[] gem) {

          // Nothing is written when external storage is not mounted, and a failed write is printed
          // and its file removed; in both cases the codes are generated again next time.
          if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
          {
       	   File sdCardDir = Environment.getExternalStorageDirectory();  //获取sd卡的目录
       	   File rmDir = new File(sdCardDir + "/RunningMusic");  //关键点数据文件夹
       	   //如果rmDir路径下没有该文件夹的话 ， 就创建一个
       	  if(!rmDir.exists())
       	  {
       		  rmDir.mkdirs();
       	  }
       	  //创建文件
       	  File saveFile = new File(rmDir, filename + ".txt"); //在rmDir目录下创建一个”音频文件名+.txt"
       	  
        //创建保存数据流
       
       FileOutputStream outStream;
       try{
       	
       	outStream = new FileOutputStream(saveFile);
       	// The inner finally closes the stream even when write throws; that exception is still
       	// caught below.
       	try {
       		outStream.write(gem);
       	} finally {
       		outStream.close();
       	}


       }catch (FileNotFoundException e) {
           e.printStackTrace();
       }catch(IOException e){
       e.printStackTrace();
       saveFile.delete(); // a partial file would be read as the codes next time
       }
          }


   }
   
   
	/**
	 * Reads ge, so it needs ge to be filled first. It returns a code per slot, built in passes
	 * that each overwrite codes from earlier ones.
	 */
	private byte[] from_ge_to_gem() {
		double[] gec = new double[ge.length];
		// The slot count scales with the number of values. For example, 100 values give
		// 100*9216/44100/0.08 ≈ 261.2, so 261 slots.
		double time_n = (double) (ge.length * 9216) / 44100 / 0.08;
		byte[] gem = new byte[(int) time_n];

		System.arraycopy(ge, 0, gec, 0, ge.length);
		Arrays.sort(gec); // 由小到大排序

		// 提取特征值
		double f01 = gec[ge.length / 3];
		double f12 = gec[ge.length / 3 * 2];

		// 对每一关键点数据进行处理，得到关键点类型 ， 当做默认关键点处理
		for (int i = 0; i < gem.length; i++) {
			// Maps a slot to a value index, about 0.383 values per slot. With 100 values, slot 260
			// maps to index 99, so the index stays within ge.
			int n = (int) (i * 0.08 * 44100 / 9216);
			// Values below the lower threshold give 9, middle ones give 0 and the top third gives
			// 3.
			if (ge[n] < f01) {
				gem[i] = 9;
			} else if (ge[n] < f12) {
				gem[i] = 0;
			} else {
				gem[i] = 3;
			}
		}
		// 生成特殊关键点 （由默认关键点组成）
		for (int k = 1; k < gem.length - 1; k++) {
			if (gem[k] == 0 && gem[k - 1] == 9) // 过渡节拍
			{
				gem[k] = 1;
			}
			if (gem[k] == 3 && gem[k - 1] == 0) // 过渡节拍
			{
				gem[k] = 4;
			}
			if (gem[k] == 3 && gem[k + 1] == 0) // 过渡节拍
			{
				gem[k + 1] = 5;
			}
			if (gem[k] == 0 && gem[k + 1] == 9) { // 过渡节拍
				gem[k + 1] = 2;
			}
		}

		// Step-to-step change of the raw values, with index 0 fixed at 0.
		double[] gecha = new double[ge.length]; // ge的差分
		gecha[0] = 0;
		for (int k = 1; k < ge.length; k++) {
			gecha[k] = ge[k] - ge[k - 1];
		}

		double[] gecha_copy = new double[gecha.length];
		System.arraycopy(gecha, 0, gecha_copy, 0, gecha.length);
		Arrays.sort(gecha_copy); // 从小到大排序

		// 生成很特殊的节拍
		int last_n = 0;
		// A top value directly after a low one, that is 9 then 3, becomes 11.
		for (int k = 1; k < gem.length; k++) {
			if (gem[k] == 3 && gem[k - 1] == 9) {
				gem[k] = 11;
			}

		}
		// For each value index whose change is above the 90th percentile (index 90 of 100 sorted
		// changes), the slot is upgraded: 9 to 10, 0 to 11, and a 3 between two 3s to 12.
		for (int k = 1; k < gem.length - 1; k++) {
			int n = (int) (k * 0.08 * 44100 / 9216);
			// Several slots map to the same value index, so comparing with last_n tests each index
			// only once.
			if (last_n < n) {
				if (gecha[n] > gecha_copy[gecha_copy.length * 45 / 50]) {
					if (gem[k] == 9) {
						gem[k] = 10;
					} else if (gem[k] == 0) {
						gem[k] = 11;
					} else if (gem[k] == 3 && gem[k - 1] == 3
							&& gem[k + 1] == 3) { // 过渡节拍
						gem[k] = 12;

					}
					// Together with the loop's k++, the next slot checked is k+6.
					k = k + 5; // 跳过几个点再做检测
				}
			}
			n = (int) (k * 0.08 * 44100 / 9216);
			last_n = n;

		}

		// 前面连续num_ping个点相同时，过渡节拍升级为特殊节拍
		int num_ping = 7;
		// Starts at 7 so that k-7 is never negative. A 1 whose seven preceding slots are all 9
		// becomes 10; a 4 whose seven preceding slots are all 0 becomes 11.
		for (int k = num_ping; k < gem.length; k++) {
			if (gem[k] == 1) // 过渡节拍
			{
				int num = 0;
				for (int i = 1; i <= num_ping; i++) {
					if (gem[k - i] == 9)
						num++;

				}
				if (num == num_ping) {
					gem[k] = 10;
				}

			} else if (gem[k] == 4) // 过渡节拍
			{
				int num = 0;
				for (int i = 1; i <= num_ping; i++) {
					if (gem[k - i] == 0)
						num++;

				}
				if (num == num_ping) {
					gem[k] = 11;
				}
			}
		}
		return gem;
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes to the mode screen and closes this activity instead of returning to
		// the previous one.
		if(keyCode == KeyEvent.KEYCODE_BACK)   //返回键
		{
			Intent intent = new Intent(MediaPlayerActivity.this,toMode.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the pool that holds the click sound loaded in onCreate.
		snd_c.release();
	}
}
