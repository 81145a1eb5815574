/*
 * Shows the settings screen with entries for sharing, checking for updates, the disclaimer and the
 * about page. An update check calls the "updataversion" request, compares the installed version
 * with the first server entry and offers a download. GetApkThread downloads the file to
 * apkDownLoadPath and reports progress and outcome through handler, which installs the file only
 * if its package name and signatures match this app. The static context and apkDownLoadPath are
 * set on first creation and read by the static getVersionInfo and by the download code. The static
 * share method sends the share text either as a WX webpage message or into a prefilled SMS.
 */
package com.veltara.hicdmacoupon2;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.veltara.hicdmacoupon2.common.AsyncDataLoader;
import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.json.bean.UpdataResult;
import com.veltara.hicdmacoupon2.json.bean.UpdataVersion;
import com.veltara.hicdmacoupon2.logic.CommonImpl;
import com.veltara.hicdmacoupon2.recommend.activity.ShopDetailActivity;
import com.veltara.hicdmacoupon2.view.SetSharePopWindow;
import com.veltara.hicdmacoupon2.weixin.Util;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener,AsyncDataLoader.ICallBackData{


	/**
	 * UPDATE tags the version-check request. DOWN_LOAD_APK travels in arg1 of progress messages,
	 * while the negative STATUS codes travel in what, so the two kinds never clash in handler;
	 * progress messages keep what 0.
	 */
	private static final int UPDATE = 1;
	private AsyncDataLoader mDataLoader;
	private static final int DOWN_LOAD_APK = 2;
	private static final int STATUS_DOWNLOAD_NEW_VERSION_SUCCESS = -1;
	private static final int STATUS_CONNECTION_ERROR = -2;
	private static final int STATUS_DOWNLOAD_NEW_VERSION_FAIL = -3;
	private String mCurrentVersion = "";
	/**
	 * Download URL of the first server entry; handleData writes it before GetApkThread reads it.
	 */
	private String VERSION_URL = "";
	private PackageInfo packageInfo;
	private ArrayList<UpdataVersion> updateList;
	private UpdataResult updateResult;

	private ProgressDialog downLoadApkDialog = null;
    public static String apkDownLoadPath;
    
    
    private RelativeLayout share;
    private RelativeLayout check_update;
    private RelativeLayout about_us;
    
    /**
     * Application context held statically so getVersionInfo works without an activity. It is set
     * only on the first onCreate, so getVersionInfo needs that to have run.
     */
    public static Context context;
    /**
     * Set when the user cancels the download; the handler then skips the install and the error
     * toasts. GetApkThread clears it at the start of each run.
     */
    private boolean downloadApkInterrupted = false;
    
    private GetApkThread getApkThread;
    private SetSharePopWindow menuWindow;
    private RelativeLayout disclaimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		if (context == null) {
            context = getApplicationContext();
        }
        if (apkDownLoadPath == null) {
            // Environment.getDataDirectory() is /data, giving /data/data/<package
            // name>/VeltaraCoupon2.apk inside the app's private storage.
            apkDownLoadPath = Environment.getDataDirectory()
                    + "/data/" + getPackageName() + "/VeltaraCoupon2.apk";
        }
		initView();
	}

	private void initView() {
		setLButton("返回", R.drawable.top_button_arrow);
		setTitle("设置");
		setRButton("", 0);
		share = (RelativeLayout) findViewById(R.id.share);
		check_update = (RelativeLayout) findViewById(R.id.check_update);
		about_us = (RelativeLayout) findViewById(R.id.about_us);
		disclaimer = (RelativeLayout) findViewById(R.id.disclaimer);
		check_update.setOnClickListener(this);
		about_us.setOnClickListener(this);
		share.setOnClickListener(this);
		findViewById(R.id.disclaimer).setOnClickListener(this);
		disclaimer.setOnClickListener(this);
		// Logs an analytics event each time the settings screen is set up.
		MobclickAgent.onEvent(SettingActivity.this, "Event_Enter_Setting");
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.share:
			//分享
			menuWindow = new SetSharePopWindow(SettingActivity.this, itemsOnClick);
			//设置layout在PopupWindow中显示的位置
			menuWindow.showAtLocation((View) findViewById(R.id.setting_share_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.check_update:
			CheckUpdate();
			break;
		case R.id.disclaimer:
			intent  = new Intent(SettingActivity.this,DisclaimerActivity.class);
			startActivity(intent);
			break;
		case R.id.about_us:
			intent  = new Intent(SettingActivity.this,AboutActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * The request takes no arguments and shows a loading indicator; its result comes back through
	 * handleData as type UPDATE.
	 */
	private void CheckUpdate() {
		mDataLoader = new AsyncDataLoader();
		List<Object> list = new ArrayList<Object>();
		mDataLoader.execute(this, "updataversion", list, UPDATE);
		mDataLoader.setCallBack(this);
		mDataLoader.setShowLoading(true);
	}
	
	/**
	 * Only a non-null UPDATE result is handled; anything else shows the failure toast. Only the
	 * first entry of the root list is read, so the list must hold at least one entry.
	 * getVersionInfo returns null if this package cannot be found.
	 */
	@Override
	public void handleData(Message msg, Object result, int type) {
		packageInfo = getVersionInfo();
		
		// mCurrentVersion holds versionCode as text, while the comparison below passes
		// versionName.
		mCurrentVersion = Integer.toString(packageInfo.versionCode);
		if (result != null && type == UPDATE) {
			updateResult = (UpdataResult) result;
			updateList = updateResult.getRoot();
			VERSION_URL = updateList.get(0).getUrl();
			// When isUpdate returns true, the download offer shows the server's remark; when it
			// returns false, the up-to-date dialog shows the server's version.
			boolean version = MainActivity.isUpdate(packageInfo.versionName,updateList.get(0).getVersion_code());
			if (!version) {
				new AlertDialog.Builder(this)
				.setTitle("提示")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage("您安装的是最新版本!"+" 版本："+updateList.get(0).getVersion_code())
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create().show();
			} else {
				new AlertDialog.Builder(this)
				.setTitle("新版本更新")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setMessage(updateList.get(0).getRemark())
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// ProgressDialog's default maximum is 100, so the handler's total*10 fills
						// the bar in steps of ten.
						downLoadApkDialog = new ProgressDialog(SettingActivity.this);
						downLoadApkDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						downLoadApkDialog.setMessage("下载更新包....");
						downLoadApkDialog.setButton("取消",new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface paramDialogInterface,int paramInt) {
										// The flag is set before the interrupt, so the handler
										// ignores any status the thread still posts.
										downLoadApkDialog.dismiss();
										downloadApkInterrupted = true;
										getApkThread.interrupt();
									}
								});
						downLoadApkDialog.show();
						// Each confirmed download starts a fresh thread.
						getApkThread = new GetApkThread();
						getApkThread.start();
					}
				})
				.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								return;
							}
						}).create().show();
			}
		} else {
			Toast.makeText(this, "检查更新失败！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Downloads the APK and turns progress callbacks and exceptions into handler messages; the
	 * dialog itself is updated only from handler.
	 */
	private class GetApkThread extends Thread implements NotifyProgress {
        /**
         * A total below 10 becomes a progress message (total 4 shows 40 on the bar). A total of 10
         * or more counts as finished and posts the success status instead.
         */
        public void notifyProgress(int total) {
            Message msg = handler.obtainMessage();
            Bundle b = new Bundle();
            b.putInt("total", total);
            msg.setData(b);
            msg.arg1 = DOWN_LOAD_APK;
            if (total < 10) {
                handler.sendMessage(msg);
            } else { // 事件通知完成
                handler.sendEmptyMessage(STATUS_DOWNLOAD_NEW_VERSION_SUCCESS);
            }
        }

        @Override
        public synchronized void run() {
            // Clears any earlier cancellation so that this run's results are shown.
            downloadApkInterrupted = false;
            try {
                // downLoadApk receives this thread as its NotifyProgress and reports through
                // notifyProgress.
                CommonImpl.downLoadApk(VERSION_URL, apkDownLoadPath, this);
            } catch (UnsupportedOperationException e) {
                // An UnsupportedOperationException posts STATUS_CONNECTION_ERROR; any other
                // exception posts STATUS_DOWNLOAD_NEW_VERSION_FAIL.
                handler.sendEmptyMessage(STATUS_CONNECTION_ERROR);
            } catch (Exception ex) {
                handler.sendEmptyMessage(STATUS_DOWNLOAD_NEW_VERSION_FAIL);
            }
        }
    }

    /**
     * Progress callback for the download; GetApkThread treats a total of 10 or more as complete.
     */
    public interface NotifyProgress {
        void notifyProgress(int total);
    }
	
    /**
     * Reads this app's package info with no extra flags through the static context; returns null
     * when the package is not found.
     */
    public static PackageInfo getVersionInfo() {
        PackageInfo packageInfo = null;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return packageInfo;
    }

    /**
     * Accepts the file only if it parses as an archive, carries signatures, has this app's package
     * name and has the same signature array as the installed app. Arrays.equals needs the same
     * count and order. Every other case returns false.
     */
    private boolean isSignedLikeInstalledApp(File apkFile) {
        PackageManager packageManager = getPackageManager();
        PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(
                apkFile.getPath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || archiveInfo.signatures.length == 0
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = packageManager.getPackageInfo(
                    getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

	/**
	 * Progress and status are checked separately: progress messages carry arg1 DOWN_LOAD_APK with
	 * what 0, and status messages carry a negative what with arg1 0.
	 */
	final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.arg1 == DOWN_LOAD_APK) { // 下载新版
                int total = msg.getData().getInt("total");
                // A total of 0 to 9 maps to 0 to 90 on the bar.
                downLoadApkDialog.setProgress(total * 10);
            }
            if (msg.what == STATUS_DOWNLOAD_NEW_VERSION_SUCCESS) {
                downLoadApkDialog.cancel();
                // After a cancel the dialog still closes, but nothing is installed.
                if (!downloadApkInterrupted) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    File apkFile = new File(apkDownLoadPath);
                    // A file that fails the signature check is deleted and the download is
                    // reported as failed.
                    if (!isSignedLikeInstalledApp(apkFile)) {
                        apkFile.delete();
                        Toast.makeText(SettingActivity.this, "无法完成下载更新包！",
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Opens the system installer on the file, using the package-archive MIME type.
                    intent.setDataAndType(Uri.fromFile(apkFile),
                            "application/vnd.android.package-archive");
                    startActivity(intent);
                }
            } else if (msg.what == STATUS_CONNECTION_ERROR) {
                downLoadApkDialog.cancel();
                // Each error status closes the dialog and shows a toast only if the user did not
                // cancel.
                if (!downloadApkInterrupted) {
                    Toast.makeText(SettingActivity.this, "无法完成下载更新包！",
                            Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == STATUS_DOWNLOAD_NEW_VERSION_FAIL) {
                downLoadApkDialog.cancel();
                if (!downloadApkInterrupted) {
                    Toast.makeText(SettingActivity.this, "无法连接服务器, 请检查网络接入点设置！",
                            Toast.LENGTH_SHORT).show();
                }
            }
        };
    };
    
    /**
     * Closes the popup, then shares through the tapped button's id with the fixed share text and
     * SMS text.
     */
    private View.OnClickListener  itemsOnClick = new View.OnClickListener(){//分享为按钮监听事件
        public void onClick(View v) 
        {
        	menuWindow.dismiss();
        	share(SettingActivity.this, v.getId(), "快来抢购吧!优惠利器在手,吃喝玩乐我有!翼优惠下载地址:http://www.coupon-app.example:8081/download.htm",
        			"百货超市的最新打折信息、餐饮美食优惠券，花更少的钱，买更多的东西，快来试试翼优惠吧！优惠利器在手，吃喝玩乐我有！http://www.coupon-app.example:8081/download.htm");
        }
    };

    /**
     * 分享弹窗的按钮：微信发网页消息（description 为文字），短信打开短信应用并填好 smsBody
     */
    public static void share(Activity activity, int id, String description, String smsBody) {
                   // Ids other than the two share buttons do nothing.
                   switch (id)
                   {
                     case R.id.btn_share_weixin:
                	 // The message is sent only when the WX app is installed and supports the API;
                	 // otherwise a toast names whichever check failed.
                	 if(api.isWXAppInstalled()&&api.isWXAppSupportAPI()){
                		try {
							WXWebpageObject webpage = new WXWebpageObject();
							webpage.webpageUrl = "http://203.0.113.10:8080/download.htm";
							WXMediaMessage msg = new WXMediaMessage(webpage);
							msg.title = "翼优惠";
							msg.description = description;
							// The logo is scaled to a 50×50 thumbnail, and the full-size bitmap is
							// recycled before the thumbnail is converted to bytes.
							Bitmap bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.logo);
							Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
							bmp.recycle();
							msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
							
							SendMessageToWX.Req req = new SendMessageToWX.Req();
							req.transaction = ShopDetailActivity.buildTransaction("webpage");
							req.message = msg;
							api.sendReq(req);
						} catch (Exception e) {
							// Any failure while building or sending the message is only printed.
							e.printStackTrace();
						}
                	 }else{
                		 if(!api.isWXAppInstalled()){
                			 Toast.makeText(activity, "不好意思，微信没安装", Toast.LENGTH_SHORT).show();
                		 }else if(!api.isWXAppSupportAPI()){
                			 Toast.makeText(activity, "系统版本不支持此功能", Toast.LENGTH_SHORT).show();
                		 }
                	 }
                        break;
                    case R.id.btn_share_sms:
                    	// ACTION_VIEW with the SMS MIME type opens a messaging app with the text
                    	// from the sms_body extra.
                    	Intent sendIntent = new Intent(Intent.ACTION_VIEW); 
                    	sendIntent.putExtra("sms_body", smsBody); 
                    	sendIntent.setType("vnd.android-dir/mms-sms"); 
                    	activity.startActivity(sendIntent); 
                        break;
                   }
    }
}
