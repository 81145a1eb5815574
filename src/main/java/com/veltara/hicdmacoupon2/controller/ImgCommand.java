/*
 * One image request: the URL to load and the Handler that receives it back with the bitmap and a
 * status code.
 */
package com.veltara.hicdmacoupon2.controller;

import android.graphics.Bitmap;
import android.os.Handler;

public class ImgCommand {
	public int _isSuccess = 0;
    public String _url = null;
    public Bitmap _bmp = null;
    public Handler _handler = null;
    
    public ImgCommand(String url, Handler handler) {
        _url = url;
        _handler = handler;
    }

}
