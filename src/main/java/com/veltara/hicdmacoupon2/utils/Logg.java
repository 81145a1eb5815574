/*
 * Finds the external storage root path when storage is mounted, and writes text or raw bytes to a
 * file path, creating the file and its parent folders first. The text writer encodes UTF-8 and
 * ends each entry with a CRLF. Once the file has reached 1 MB, the text writer truncates the file
 * and starts over, so the file stays near that size. The byte writer always appends. Both writers
 * catch I/O failures and print them instead of passing them to the caller.
 */
package com.veltara.hicdmacoupon2.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class Logg {	
	public final static String LOG2 = "/sdcard/XML.txt";
	/**
	 * 获取SD卡的根目录，SD卡未挂载时为 null
	 */
	public static String getSDPath(){ 
		File sdDir = null; 
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);   //判断sd卡是否存在 
		if(sdCardExist)   
		{                               
			sdDir = Environment.getExternalStorageDirectory();//获取跟目录
		}   
		// Returns null when the storage state is anything other than mounted.
		return sdDir == null ? null : sdDir.toString(); 
	}
	public static void Logg(String xml)
	{
	}
	private static void writeFile(String filepath, String content)throws IOException{

			OutputStreamWriter osw = null;
			File f = new File(filepath);
			try {
				if( ! f.isFile() ) {
					// The folder is everything before the last "/", so "/sdcard/a/log.txt" gives
					// "/sdcard/a" to create.
					String filefolder = filepath.substring(0, filepath.lastIndexOf("/"));
					File filepack = new File(filefolder);
					filepack.mkdirs();
					f.createNewFile();
				}
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			FileOutputStream fOut = null;
			long size = f.length();
			try {
				// 文件超过1MB时覆盖重写，否则追加
				if(size >= 1024*1024){
					 fOut=new FileOutputStream(f,false);
				}else{
					fOut=new FileOutputStream(f,true);
				}
				
				osw=new OutputStreamWriter(fOut, "UTF-8");
				osw.write(content+"\r\n");
				osw.flush();
			} catch (Exception e) {
				e.printStackTrace();
			}finally{
				try {
					if (osw != null) {
						// Closing the writer also closes the stream beneath it, so the second
						// close comes after the stream is already closed.
						osw.close();
					}
					if (fOut != null) {
						fOut.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}

		}
	
	
	public static void writeFile(String filepath, byte[] content)throws IOException{
		FileOutputStream fOut = null;

		File f = new File(filepath);
		try {
			if( ! f.isFile() ) {
				String filefolder = filepath.substring(0, filepath.lastIndexOf("/"));
				File filepack = new File(filefolder);
				filepack.mkdirs();
				f.createNewFile();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		try {
			// This always appends, with no size limit, unlike the text writer.
			fOut=new FileOutputStream(f,true);
			fOut.write(content, 0, content.length);;
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (fOut != null) {
					fOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}
	

}
