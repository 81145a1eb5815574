/*
 * Runs a single update download: check shows a horizontal progress dialog and starts GetApkThread,
 * which calls CommonImpl.downLoadApk and reports through handler messages. handler runs on the
 * main looper, so every dialog, toast and installer call happens on the UI thread even though the
 * reports come from the worker. The cancel button and handler share downloadApkInterrupted, which
 * suppresses both installing and error toasts after a cancel. Calling check again replaces the
 * dialog and thread fields.
 */
package com.veltara.hicdmacoupon2.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.SettingActivity;
import com.veltara.hicdmacoupon2.logic.CommonImpl;

import java.io.File;
import java.util.Arrays;

/**
 * 下载并安装新版本 APK（与设置页的检查更新流程相同）：进度条对话框，后台下载，
 * 校验包名和签名与已安装的应用一致后交给系统安装器。context 须为 Activity。
 */
public class DownAPK {

	private final static int DOWN_LOAD_APK = 99; // 下载进度
	private final static int STATUS_DOWNLOAD_NEW_VERSION_SUCCESS = -1; // 下载安装包完毕
	private final static int STATUS_CONNECTION_ERROR = -2; // 连接错误
	private final static int STATUS_DOWNLOAD_NEW_VERSION_FAIL = -3; // 无法连接服务器

	private final Context mContext;
	private final String mApkUrl;
	private final String mApkPath;
	private ProgressDialog downLoadApkDialog;
	private GetApkThread getApkThread;
	/**
	 * Once set true it is never cleared, so this instance skips the install and error toasts for
	 * every later message.
	 */
	private volatile boolean downloadApkInterrupted = false;

	public DownAPK(Context context, String apkUrl) {
		mContext = context;
		mApkUrl = apkUrl;
		// 应用自己的数据目录（设备上即 /data/data/<包名>）
		mApkPath = context.getApplicationInfo().dataDir + "/VeltaraCoupon2.apk";
	}

	/**
	 * 显示进度条并开始下载
	 */
	public void check() {
		downLoadApkDialog = new ProgressDialog(mContext);
		downLoadApkDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downLoadApkDialog.setMessage("下载更新包....");
		downLoadApkDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downLoadApkDialog.dismiss();
						// The flag is set before the interrupt, so any result the thread still
						// sends is ignored by handler.
						downloadApkInterrupted = true;
						// interrupt only requests a stop; whether the download actually halts
						// depends on how CommonImpl.downLoadApk responds to it.
						getApkThread.interrupt();
					}
				});
		downLoadApkDialog.show();
		getApkThread = new GetApkThread();
		getApkThread.start();
	}

	/**
	 * 进度 0..9 按 10 倍显示，10 表示完成
	 */
	private class GetApkThread extends Thread implements SettingActivity.NotifyProgress {
		public void notifyProgress(int total) {
			// Values below 10 become progress messages with arg1 set to DOWN_LOAD_APK and what
			// left at 0. For example, total 7 sets the bar to 70. A value of 10 or more counts as
			// finished.
			if (total < 10) {
				Message msg = handler.obtainMessage();
				msg.arg1 = DOWN_LOAD_APK;
				msg.arg2 = total;
				handler.sendMessage(msg);
			} else { // 事件通知完成
				handler.sendEmptyMessage(STATUS_DOWNLOAD_NEW_VERSION_SUCCESS);
			}
		}

		@Override
		public void run() {
			try {
				// A normal return sends nothing itself: completion is reported only through
				// notifyProgress, and failures through the catches below.
				CommonImpl.downLoadApk(mApkUrl, mApkPath, this);
			} catch (UnsupportedOperationException e) {
				// UnsupportedOperationException has to be caught before the general Exception, and
				// it gets its own status code.
				handler.sendEmptyMessage(STATUS_CONNECTION_ERROR);
			} catch (Exception ex) {
				handler.sendEmptyMessage(STATUS_DOWNLOAD_NEW_VERSION_FAIL);
			}
		}
	}

	/**
	 * 安装包可解析、包名与本应用相同、签名与已安装的一致时才返回 true
	 */
	private boolean isSignedLikeInstalledApp(File apkFile) {
		PackageManager packageManager = mContext.getPackageManager();
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(
				apkFile.getPath(), PackageManager.GET_SIGNATURES);
		// Rejects an archive that cannot be parsed, one with no signatures, and one whose package
		// name differs from this app's.
		if (archiveInfo == null || archiveInfo.signatures == null
				|| archiveInfo.signatures.length == 0
				|| !mContext.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = packageManager.getPackageInfo(
					mContext.getPackageName(), PackageManager.GET_SIGNATURES);
			// Arrays.equals compares the two signature arrays element by element in order, so they
			// must match exactly, not just overlap.
			return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			// If this app's own package info cannot be found, the archive is treated as a
			// mismatch.
			return false;
		}
	}

	/**
	 * Bound to the main looper, so messages from GetApkThread are handled on the UI thread, where
	 * the dialog and toasts may be touched.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			// Progress is matched on arg1. Status messages come from sendEmptyMessage, which
			// leaves arg1 at 0, and progress messages keep what at 0, so neither kind enters the
			// other's branch.
			if (msg.arg1 == DOWN_LOAD_APK) { // 下载进度
				downLoadApkDialog.setProgress(msg.arg2 * 10);
			}
			if (msg.what == STATUS_DOWNLOAD_NEW_VERSION_SUCCESS) {
				downLoadApkDialog.cancel();
				// Skipped after a cancel, so a download that finished anyway is not installed.
				if (!downloadApkInterrupted) {
					File apkFile = new File(mApkPath);
					// 包名或签名不符的安装包删除，不交给安装器
					if (!isSignedLikeInstalledApp(apkFile)) {
						apkFile.delete();
						Toast.makeText(mContext, "无法完成下载更新包！", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// A file Uri with the package-archive MIME type hands the file to whatever
					// activity handles that type.
					intent.setDataAndType(Uri.fromFile(apkFile),
							"application/vnd.android.package-archive");
					mContext.startActivity(intent);
				}
			} else if (msg.what == STATUS_CONNECTION_ERROR) {
				downLoadApkDialog.cancel();
				if (!downloadApkInterrupted) {
					Toast.makeText(mContext, "无法完成下载更新包！", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == STATUS_DOWNLOAD_NEW_VERSION_FAIL) {
				downLoadApkDialog.cancel();
				if (!downloadApkInterrupted) {
					Toast.makeText(mContext, "无法连接服务器, 请检查网络接入点设置！",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	};
}
