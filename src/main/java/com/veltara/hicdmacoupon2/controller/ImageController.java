/*
 * Loads images away from the caller's thread through a shared command queue drained by three
 * worker threads. Callers queue an ImgCommand with addCommand. A worker takes it, looks in the
 * in-memory soft-reference cache or else asks RequestManager, then sends the command back through
 * its own Handler with the bitmap and a SUCCESS or FAILURE code. The workers start when the single
 * instance is first created by getInstance, and they stop after destroyAllThread clears their run
 * flags.
 */
package com.veltara.hicdmacoupon2.controller;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Message;

import com.veltara.hicdmacoupon2.common.BaseActivity;
import com.veltara.hicdmacoupon2.utils.ImageUtil;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageController {
 
// =========================================================
// Fields
// =========================================================
    private static ImageController controller = null;			//	单例实例
  
    /**
     * Soft references let the system reclaim cached drawables under memory pressure; a key can
     * stay in the map after its drawable is cleared, so readers check get() for null.
     */
    private Map<String, SoftReference<Drawable>> imageCache = new HashMap<String, SoftReference<Drawable>>(); 	//定义软引用集合对象 	
    /**
     * Guarded by this object's monitor through the synchronized addCommand and getCommand;
     * commands are taken in the order they were added.
     */
    private final List<Object> _commandList = new ArrayList<Object>();		//定义List集合封装对象
  
	private final int _threadNum = 3;
    private final ControlThread[] _threads = new ControlThread[_threadNum];			//	定义控制线程
    
    public BaseActivity _baseActivity = null;				// 定义基本的活动类Base
    
    private ImageController() {
        init();
    }
    
    public static ImageController getInstance() {
        if (controller == null) {
            controller = new ImageController();
        }
        return controller;
    }
    
    public void set_baseActivity(BaseActivity activity) {
		_baseActivity = null;
		_baseActivity = activity;
	}

    /*
     * 返回Bitmap图片
     * @param imageURL	图片URL
     * @return bitmap	Bitmap类型图片
     */
    public Bitmap getBitmap(String imageURL) {
        // Returns null both when the URL was never cached and when its drawable has been
        // reclaimed; it never starts a load.
        if (imageCache.containsKey(imageURL)) {
            final SoftReference<Drawable> softReference = imageCache.get(imageURL);
            if (softReference.get() != null) {
                Drawable drawable = softReference.get();
                return ImageUtil.drawableToBitmap(drawable);
            }
        }
        
        return null;
    }
    
    public synchronized void addCommand(Object cmd) {
        _commandList.add(cmd);
    }
    
    /*
     * 同步获取并移除队列中的第一个命令
     */
    private synchronized Object getCommand() {
        Object cmd = null;
        if (_commandList.size() > 0) {
            cmd = _commandList.get(0);
            _commandList.remove(cmd);
        }
        return cmd;
    }
    
    /*
     * 启动处理命令队列的工作线程
     */
    private void init() {
        for (int i = 0; i < _threadNum; i ++) {
            _threads[i] = new ControlThread() {
                public void run() {
                    // The volatile flag is re-read on every pass, so after destroyAllThread a
                    // worker exits once its current command and the sleep after it (at most 500
                    // ms) finish.
                    while (_isRun) {
                        Object cmd = getCommand();
                        if (cmd != null) {
                            executeCmd(cmd);
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                // _isSleep is true only while an idle worker waits 500 ms before
                                // polling the queue again.
                                _isSleep = true;
                                Thread.sleep(500);
                                _isSleep = false;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
            _threads[i].start();
        }
        
    }
    
    /*
     * 线程中执行命令
     */
    private void executeCmd(Object cmd) {
        // Commands of any other type are taken off the queue and dropped without a reply.
        if (cmd instanceof ImgCommand) {
            ImgCommand imgCommand = (ImgCommand)cmd;
            
            Bitmap bmp = null;
			try {
				//先从缓存中取图片，否则从网络或本地获取
		        if (imageCache.containsKey(imgCommand._url)) {
		            final SoftReference<Drawable> softReference = imageCache.get(imgCommand._url);
		            // A cached key whose drawable was reclaimed leaves bmp null and produces a
		            // FAILURE reply; the network path runs only when the key is absent.
		            if (softReference.get() != null) {
		                Drawable drawable = softReference.get();
		                bmp = ImageUtil.drawableToBitmap(drawable);
		            }
		        } else{
		        	bmp =RequestManager.getResource(_baseActivity, imgCommand._url);
		        }	        
		        //主线程回调
	            Message msg = Message.obtain();
	            if (bmp != null) {
	                imgCommand._bmp = null;
	                imgCommand._bmp = bmp;
	                imgCommand._isSuccess = Constant.SUCCESS;
	            } else {
	                imgCommand._isSuccess = Constant.FAILURE;
	            }
	            msg.obj = imgCommand;
	            // The receiving Handler reads the bitmap and the status from msg.obj, on the
	            // thread that Handler belongs to.
	            imgCommand._handler.sendMessage(msg);
				
			} catch (IOException e) {
				// An exception still produces a FAILURE reply, so a failed load answers the caller
				// as well.
				imgResponseFailure(imgCommand);
				e.printStackTrace();
			} catch (Exception e) {
				imgResponseFailure(imgCommand);
				e.printStackTrace();
			}
        }
    }
    
    /*
     * 销毁所有线程
     */
    public void destroyAllThread() {
        for (int i = 0; i < _threadNum; i++) {
            _threads[i]._isRun = false;
        }
    }
    
    /*
     * 图片获取失败后执行的相关方法
     */
    private void imgResponseFailure(ImgCommand cmd) {
        Message msg = Message.obtain();
        msg.obj = cmd;
        cmd._isSuccess = Constant.FAILURE;
        cmd._handler.sendMessage(msg);
    }
    
}
