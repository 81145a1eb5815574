/*
 * Turns an image URL into a Bitmap, first from the local file cache kept by ImageUtil and
 * otherwise through an HTTP GET. getResource names the cache entry and tries ImageUtil.getImage.
 * On a miss it calls getImageResource, which runs the request and passes the entity to
 * ImageInputStream to collect its bytes. The decoded bitmap is then saved under the same name.
 */
package com.veltara.hicdmacoupon2.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veltara.hicdmacoupon2.utils.ImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class RequestManager {
	
	public static String TAG = "RequestManager";
	public static final int HTTP_TIMEOUT = 20000;

	
	public static final Integer DEFAULT_GET_REQUEST_TIMEOUT = 20000;
	public static final Integer DEFAULT_POST_REQUEST_TIMEOUT = 30000;
	/**
	 * 读取数据的缓冲区大小 10K
	 */
	private static final int MAX_BYTE = 10240;	
	
	
	public static Bitmap getResource(Context context,
			String resURL_mid ) throws Exception {	
		boolean isClient = false;
		Bitmap bmp = null;
		// A null or empty URL returns null without touching the cache or the network.
		if(resURL_mid==null || resURL_mid.equals(""))
			return bmp;	
		// The name is the URL's String hash written in decimal, so it can carry a minus sign (a
		// hash of -5 gives "-5"), and two URLs with equal hashes share one file.
		String imgName = Integer.toString(resURL_mid.hashCode());
		if (com.veltara.hicdmacoupon2.controller.Constant.isCache && resURL_mid != null && !"".equals(resURL_mid)
				&& !isClient) {
			bmp = ImageUtil.getImage(imgName);
		}
		if(bmp==null){
			try{
				HttpGet httpGet = new HttpGet(resURL_mid);
				byte[] bit = getImageResource(httpGet);
				if ( bit != null ) {
					BitmapFactory.Options options = new  BitmapFactory.Options();  
					//这里内存占用小的类型
					options.inPreferredConfig  = android.graphics.Bitmap.Config.ARGB_4444;  
					bmp = BitmapFactory.decodeByteArray( bit, 0, bit.length , options);   
					if (com.veltara.hicdmacoupon2.controller.Constant.isCache && resURL_mid != null && !"".equals(resURL_mid)) {////增加本地缓存
						ImageUtil.saveImage(imgName,bmp);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return bmp;
	}
	
	public static byte[] getImageResource(HttpGet httpGet) throws IllegalStateException,IOException {
		byte[] buffer = null;
		try {	
			HttpParams mHttpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(mHttpParams, HTTP_TIMEOUT);
			HttpClient httpClient = new DefaultHttpClient(mHttpParams);
			// These settings replace the 20000 ms connection timeout set above, so connecting and
			// reading each wait up to 30000 ms.
			httpClient.getParams().setIntParameter("http.connection.timeout", DEFAULT_POST_REQUEST_TIMEOUT);
			httpClient.getParams().setIntParameter("http.socket.timeout", DEFAULT_POST_REQUEST_TIMEOUT);		
			HttpResponse response = httpClient.execute(httpGet);
			HttpEntity entity = response.getEntity();
			buffer = ImageInputStream(entity);
		} catch (SocketTimeoutException e) {
			throw e;
		} finally{
			// Aborting in finally releases the connection whether the read succeeded or threw.
			httpGet.abort();
		}	
		return buffer;
	}
	
	protected static byte[] ImageInputStream(HttpEntity entity) {
		InputStream in;
		byte[] imgbyte = null;
		try {
			in = entity.getContent();
			ByteArrayOutputStream bytestream = new ByteArrayOutputStream();
			StringBuffer sbBuffer = new StringBuffer();  
			byte[] b = new byte[MAX_BYTE];
			int k = 0;
			// Reads in 10 KB chunks until the end of the stream; a read failure returns null
			// rather than partial bytes.
			while ((k = in.read(b)) != -1) {
				bytestream.write(b, 0, k);			
			}
			imgbyte = bytestream.toByteArray();
			bytestream.close();
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return imgbyte;
	}
}
