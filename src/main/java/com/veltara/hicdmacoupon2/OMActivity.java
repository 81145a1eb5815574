/*
 * Full-screen viewer that downloads the image named by the "pic" extra into a PorterDuffView that
 * shows progress, then lets the user pan with one finger, pinch-zoom with two and double-tap to
 * reset. The first touch snapshots the fitted image matrix as the initial state. matrix holds the
 * working transform and savedMatrix the transform at the start of the current gesture, and every
 * move rebuilds matrix from savedMatrix. mode, set when a finger goes down, decides whether a move
 * pans or zooms. On release, a pan is pulled back inside the view edges, and a zoom below the
 * initial scale or 1 is reset.
 */
package com.veltara.hicdmacoupon2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.veltara.hicdmacoupon2.utils.CouponImageLoader;
import com.veltara.hicdmacoupon2.utils.loader.DownloadImgTask;
import com.veltara.hicdmacoupon2.utils.loader.PorterDuffView;

public class OMActivity  extends Activity implements View.OnTouchListener {

	DownloadImgTask task;
	private PorterDuffView pViewA;
	private String path = "com.veltara.hicdmacoupon2" + ".yiyouhui";

	// 获取屏幕的大小
	private int MaxWidth;
	/**
	 * Screen size in pixels; MaxHeight decides when a small image dragged down has gone past the
	 * bottom edge.
	 */
	private int MaxHeight;

	// 变换矩阵
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();

	//记录图片初始尺寸
	private Float  sWidth = null;
	/**
	 * sWidth and sHeight stay null until the first touch, and sWidth being null is how onTouch
	 * knows the initial values are not yet captured.
	 */
	private Float  sHeight = null;
	// 模式
	int mode = NONE;

	// 触屏位置
	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger spacing when the second finger went down; the zoom factor is the current spacing
	 * divided by this.
	 */
	float oldDist = 1f;

	private ImageView imgview;

	private float mX1;
	private float mX;
	LinearLayout.LayoutParams lp;
	private float mY1;
	private float mY;

	// 初始化状态
	static final int NONE = 0;
	// 移动状态
	static final int DRAG = 1;
	// 缩放状态
	static final int ZOOM = 2;
	
	private CouponImageLoader mPhotoLoader;
	private String pic;//获取图片

	private GestureDetector gestureScanner;
	
	//记录图片初始缩放状态
	private float  initScaleX;
	/**
	 * Scale and translation of the fitted image at first touch, which isZoom and onDoubleTap
	 * restore.
	 */
	private float  initScaleY;
	private float  initTransY;
	private float  initTransX;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.show_pic);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		pViewA = (PorterDuffView) findViewById(R.id.pViewA);
		Intent intent = getIntent();
		// Every touch event is passed to this detector from onTouch, so double taps are recognised
		// alongside pan and zoom.
		gestureScanner = new GestureDetector(new MySimpleGesture());
		if (intent != null)
			pic = intent.getStringExtra("pic");
		
		// The download starts only when the view isn't already loading, and the view is put into
		// loading mode at progress 0 so it draws progress until the image arrives.
		if (!pViewA.isLoading()) {
			task = new DownloadImgTask(pViewA,this);
			task.execute(new String[] {pic});
			pViewA.setPorterDuffMode(true);
			pViewA.setLoading(true);
			pViewA.setProgress(0);
			pViewA.invalidate();
		}
		pViewA.setScaleType( ImageView.ScaleType.FIT_CENTER); 
		// Being long-clickable lets the view's own handler take the down event, so move and up
		// events keep arriving even though onTouch returns false.
		pViewA.setLongClickable(true);
		pViewA.setOnTouchListener(this);

		// 获取屏幕大小
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		MaxWidth = dm.widthPixels;
		MaxHeight = dm.heightPixels;
	}

	// 求手指之间两点间的距离,计算两点的距离
	private float spacing(MotionEvent event) {
		float x, y;
		// With fewer than two pointers this returns 0, which the 10-pixel checks treat as too
		// small to zoom; pointers at (0,0) and (30,40) give 50.
		if (event.getPointerCount() < 2)
			return 0;
		x = event.getX(0) - event.getX(1);
		y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	// 求两指之间的中间点
	private void midPoint(PointF point, MotionEvent event) {
		// Fingers at (100,200) and (300,400) give (200,300), the pivot for scaling.
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	public boolean onTouch(View v, MotionEvent event) {
		gestureScanner.onTouchEvent(event);
		//记录初始尺寸和缩放状态
		if (null == sWidth)
		{
			// Snapshot of the fit-center matrix, taken before the scale type becomes MATRIX below.
			// For a 480x800 view showing a 960x640 image at scale 0.5, transY is (800-320)/2 =
			// 240, so sWidth = 480/0.5 = 960 and sHeight = 2*(400-240)/0.5 = 640.
			Matrix imageMatrix = pViewA.getImageMatrix();
            float values[] = new float[9];  
            imageMatrix.getValues(values); 
            initScaleX = values[Matrix.MSCALE_X];
            initScaleY = values[Matrix.MSCALE_Y];
            initTransY = values[Matrix.MTRANS_Y];
            initTransX = values[Matrix.MTRANS_X];
            float initScale = values[Matrix.MSCALE_X];
            sWidth = pViewA.getWidth() / initScale;
            sHeight =  2 * ((pViewA.getHeight() / 2 - values[Matrix.MTRANS_Y]))  / initScale;
           
		}
		PorterDuffView view = (PorterDuffView) v;
		// Under MATRIX scaling the setImageMatrix calls below decide what is drawn.
		view.setScaleType(ImageView.ScaleType.MATRIX);

		Log.d("Infor", "size:" + event.getSize());
		if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP)
		{
			Log.d("Infor", "多点操作");
		}
		switch (event.getActionMasked()) {
		// 主点按下
		case MotionEvent.ACTION_DOWN:
			// The working matrix starts from what is on screen, so a new pan continues from the
			// last position instead of jumping.
			matrix.set(pViewA.getImageMatrix());
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			Log.d("Infor", "触摸了...");
			mode = DRAG;
			break;
		// 副点按下
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Below 10 pixels apart the ratio newDist/oldDist would swing wildly, so such touches
			// don't enter ZOOM.
			if (oldDist > 10f) 
			{
				Log.d("Infor", "oldDist" + oldDist);
				savedMatrix.set(matrix);
				midPoint(mid, event);
				mode = ZOOM;
			}
			break;
		// 主点抬起：拖动超出边界时把图片拉回
		case MotionEvent.ACTION_UP:
			// values[0], values[2] and values[5] are the scale and the x and y translation; mwidth
			// and mheight are the image size on screen, and mx and my the total drag since
			// ACTION_DOWN.
			if (mode == DRAG)
			{
				float values[] = new float[9];
				Matrix imageMatrix = pViewA.getImageMatrix();
				imageMatrix.getValues(values);
				float times = values[0];
				float mwidth = times * sWidth;
				float mheight = times * sHeight;
				float  mx = event.getX() - start.x;
				float  my = event.getY() - start.y;
				// An image that fits inside the view is moved back: a downward drag whose bottom
				// passes the screen height, or an upward drag whose top is above 0, is undone in
				// full; any other drag has only its horizontal part undone.
				if (mwidth <= pViewA.getWidth() && mheight <= pViewA.getHeight())
				{
					if (my > 0 && values[5] + mheight > MaxHeight) {
						matrix.postTranslate(-mx, -my);
					} else if (my < 0 && values[5] < 0) {
						matrix.postTranslate(-mx, -my);
					} else if (mx < 0 || mx > 0) {
						matrix.postTranslate(-mx, 0);
					}
				}
				else if (mx > 0 && my > 0)
				{
					// A larger image dragged toward the bottom right is pulled back so no gap
					// shows at the left or top: a positive translation is moved to 0.
					if (values[2] > 0 && values[5] > 0) {
						matrix.postTranslate(-values[2], -values[5]);
					} else if (values[2] > 0) {
						matrix.postTranslate(-values[2], 0);
					} else if (values[5] > 0) {
						matrix.postTranslate(0, -values[5]);
					}
				}
				else if (mx < 0 && my < 0)
				{
					// Dragged toward the top left, a right or bottom edge left inside the view is
					// pushed out to the view edge; with view width 480, mwidth 960 and transX -600
					// the right edge sits at 360, so it shifts by 480-960+600 = 120 to -480.
					if (values[2] < pViewA.getWidth() - mwidth && values[5] < pViewA.getHeight() - mheight) {
						matrix.postTranslate(pViewA.getWidth() - mwidth - values[2],
								pViewA.getHeight() - mheight - values[5]);
					} else if (values[2] < pViewA.getWidth() - mwidth) {
						matrix.postTranslate(pViewA.getWidth() - mwidth - values[2], 0);
					} else if (values[5] < pViewA.getHeight() - mheight) {
						matrix.postTranslate(0, pViewA.getHeight() - mheight - values[5]);
					}
				}
				else if (mx > 0 && my < 0)
				{
					// Mixed directions combine the two rules above, one per axis.
					if (values[2] > 0 && values[5] < pViewA.getHeight() - mheight) {
						matrix.postTranslate(-values[2], pViewA.getHeight() - mheight - values[5]);
					} else if (values[2] > 0) {
						matrix.postTranslate(-values[2], 0);
					} else if (values[5] < pViewA.getHeight() - mheight) {
						matrix.postTranslate(0, pViewA.getHeight() - mheight - values[5]);
					}
				}
				else if (mx < 0 && my > 0)
				{
					if (values[2] < pViewA.getWidth() - mwidth && values[5] > 0) {
						matrix.postTranslate(pViewA.getWidth() - mwidth - values[2], -values[5]);
					} else if (values[2] < pViewA.getWidth() - mwidth) {
						matrix.postTranslate(pViewA.getWidth() - mwidth - values[2], 0);
					} else if (values[5] > 0) {
						matrix.postTranslate(0, -values[5]);
					}
				}
				else if (mx < 0)
				{
					// A drag along one axis checks only the edge on the side the image moved away
					// from.
					if (values[2] < pViewA.getWidth() - mwidth) {
						matrix.postTranslate(pViewA.getWidth() - mwidth - values[2], 0);
					}
				}
				else if (my < 0)
				{
					if (values[5] < pViewA.getHeight() - mheight) {
						matrix.postTranslate(0, pViewA.getHeight() - mheight - values[5]);
					}
				}
				else if (mx > 0)
				{
					if (values[2] > 0) {
						matrix.postTranslate(-values[2], 0);
					}
				}
				else if (my > 0 && values[5] > 0)
				{
					matrix.postTranslate(0, -values[5]);
				}
				pViewA.setImageMatrix(matrix);
			}
			break;
		// 副点抬起
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting a second finger ends the gesture: later moves are ignored until the next
			// ACTION_DOWN, and isZoom resets the image if it was shrunk too far.
			mode = NONE;
			if (!isZoom()) 
			{
			} 
			break;
			// 滑动
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) //单点触屏
			{
				
				Log.d("Infor", "pViewA ImageMatrix="+ pViewA.getImageMatrix());
				// Rebuilding from savedMatrix and applying the whole offset since ACTION_DOWN
				// keeps repeated move events from adding up.
				matrix.set(savedMatrix);
				float values[] = new float[9];
				Matrix imageMatrix = pViewA.getImageMatrix();
	            imageMatrix.getValues(values);
	
				float  mx = event.getX() - start.x;
				float  my = event.getY() - start.y;
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
					
				pViewA.setImageMatrix(matrix);
			} else if (mode == ZOOM) 
			{
				float values[] = new float[9];
				Matrix imageMatrix = pViewA.getImageMatrix();
	            imageMatrix.getValues(values);
	            float newDist = spacing(event);
	            
				// 缩放
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// Fingers 100 apart at the start and 150 now give a scale of 1.5 around mid;
					// because each move restarts from savedMatrix, the factor is always relative
					// to the start of the gesture.
					float scale = newDist / oldDist;	
					com.veltara.hicdmacoupon2.utils.Log.info("tag", ""+ values[0]);
					matrix.postScale(scale, scale, mid.x, mid.y);
				}

				pViewA.setImageMatrix(matrix);
			} 
			break;
		}
		// Returning false leaves the event to the view itself, which keeps the gesture flowing
		// because it is long-clickable.
		return false;
	}
	
	public boolean isZoom()
	{
		boolean zoom = true;
		float values[] = new float[9];

		Matrix imageMatrix = pViewA.getImageMatrix();
        imageMatrix.getValues(values);
        //缩放因子小于1且小于初始缩放时，还原最小尺寸（大图初始缩放本就小于1）
        if (values[Matrix.MSCALE_X] < Math.min(1.0f, initScaleX))
        {  
        	// With an initial scale of 0.5, zooming to 0.4 resets; with an initial scale of 2.0,
        	// shrinking to 1.5 is kept and 0.9 resets. Only scale and translation are replaced,
        	// and the other entries keep their current values.
        	zoom = false;
        	values[Matrix.MSCALE_X] = initScaleX;
            values[Matrix.MSCALE_Y] = initScaleY;
            values[Matrix.MTRANS_Y] = initTransY;
            values[Matrix.MTRANS_X] = initTransX;
            savedMatrix.setValues(values);
            
            // savedMatrix is reset too, so the next gesture starts from the initial state.
            matrix.set(savedMatrix);
            
            pViewA.setImageMatrix(matrix);  
        }
		return zoom;
}
	private  class MySimpleGesture extends GestureDetector.SimpleOnGestureListener
	{

		// 双击还原图片初始缩放状态
		@Override
		public boolean onDoubleTap(MotionEvent e) 
		{
			// Same reset as in isZoom but built from savedMatrix; both matrices end at the initial
			// state, and returning true marks the double tap as handled.
			float values[] = new float[9];  
            savedMatrix.getValues(values); 
            values[Matrix.MSCALE_X] = initScaleX;
            values[Matrix.MSCALE_Y] = initScaleY;
            values[Matrix.MTRANS_Y] = initTransY;
            values[Matrix.MTRANS_X] = initTransX;
            savedMatrix.setValues(values);
            
            matrix.set(savedMatrix);
            pViewA.setImageMatrix(matrix);
			return true;
		}
	}

}
