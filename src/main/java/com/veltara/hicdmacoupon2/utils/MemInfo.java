/*
 * Reports memory sizes in kilobytes. The available figure comes from the ActivityManager memory
 * snapshot. The total is parsed from the first line of /proc/meminfo.
 */
package com.veltara.hicdmacoupon2.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class MemInfo {
	/**
	 * 获取剩余内存大小(ActivityManager.MemoryInfo中的availMem，单位为KB)
	 * @param mContext
	 * @return
	 */
	public  static long getmem_UNUSED(Context mContext) {
		// 得到ActivityManager
		 ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		 // 建立MemoryInfo
		 ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		 // 获取MemoryInfo
		 am.getMemoryInfo(mi);
		 // availMem is in bytes, so 2147483648 bytes becomes 2097152 KB.
		 return mi.availMem / 1024;
	}
	/**
	 * 获取系统总内存大小(/proc/meminfo中的MemTotal,单位为KB)
	 * @return
	 */
	public  static long getmem_TOTAL() {
		// /proc/meminfo读出的内核信息进行解释
		   String path = "/proc/meminfo";
		   // Stays null if the file cannot be opened or read, and the parsing below then throws
		   // NullPointerException.
		   String content = null;
		   BufferedReader br = null;
		   try {
		      br = new BufferedReader(new FileReader(path), 8);
		      String line;
		      if ((line = br.readLine()) != null) {
		         content = line;
		      }
		} catch (FileNotFoundException e) {
			         e.printStackTrace();
		} catch (IOException e) {
			         e.printStackTrace();
		} finally {
		         if (br != null) {
		            try {
		               br.close();
		         } catch (IOException e) {
			             e.printStackTrace();
		         }
		      }
		}
		// beginIndex
		    int begin = content.indexOf(':');
		   // endIndex
		   int end = content.indexOf('k');
		   // 截取字符串信息
		   content = content.substring(begin + 1, end).trim();
		   // For the line "MemTotal:  3951980 kB", the text between ':' and the first 'k' trims to
		   // "3951980".
		   return Integer.parseInt(content);
	}
}
