/*
 * Extends ListView so that reaching the last row asks the owner for more data. onScroll sets
 * mLoading and posts START, and on handler's thread onObtainStart may veto; if it returns true,
 * LOADING starts a WorkerThread that calls onBottomObtain off that thread. The worker clears
 * mLoading through finishObtain only when that call returns true, then posts FINISH so
 * onObtainFinish gets the result back on handler's thread. While mLoading is true no further
 * request is made, so after a false result the caller must call finishObtain. The touch overrides
 * add a pull-down drag at the top, active only when mCanTopLoad is true.
 */
package com.veltara.hicdmacoupon2.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DynamicListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * 调试Log的tag
     */
    private static final String TAG = DynamicListView.class.getSimpleName();
    private static final int MESSAGE_OBTAIN_DATA_START = 0x00;
    private static final int MESSAGE_OBTAIN_DATA_LOADING = 0x01;
    private static final int MESSAGE_OBTAIN_DATA_FINISH = 0x02;

    public interface ObtainDataHandler{
        /*
         * 获取数据的回调
         * @return 如果返回true，认为后面还有数据，可以接着获取。
         * 返回false认为已经没有数据了
         */
        public boolean onBottomObtain();
        /**
         * Called on the handler's thread with the value onBottomObtain returned.
         */
        public void onObtainFinish(boolean success);
        public void onViewScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
        public void onViewScrollChange(AbsListView view, int scrollState);
        /**
         * Runs on the handler's thread before any worker starts. Returning false ends the request
         * without calling onBottomObtain, and mLoading stays true.
         */
        public boolean onObtainStart();
    }

    private class WorkerThread extends Thread{

        @Override
        public void run() {
            if(mObtainDataHandler != null){
                // The message starts as false and is switched to true only after onBottomObtain
                // succeeds, so an unsuccessful fetch still reports back.
                Message message = handler.obtainMessage(MESSAGE_OBTAIN_DATA_FINISH);
                // 告诉handler没有加载完成
                message.obj = false;
                if(mObtainDataHandler.onBottomObtain()){
                    finishObtain();
                    message.obj = true;
                }
                handler.sendMessage(message);
            }
        }
    }

    /**
     * A no-argument Handler is bound to the looper of the thread that constructs the view. START
     * and FINISH callbacks therefore run there, and only WorkerThread runs elsewhere.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message message){
            switch(message.what){
                case MESSAGE_OBTAIN_DATA_START:
                    if(mObtainDataHandler != null){
                        if(mObtainDataHandler.onObtainStart()){
                            sendEmptyMessage(MESSAGE_OBTAIN_DATA_LOADING);
                        }
                    }
                    break;
                case MESSAGE_OBTAIN_DATA_LOADING:
                    new DynamicListView.WorkerThread().start();
                    break;
                case MESSAGE_OBTAIN_DATA_FINISH:
                    if(mObtainDataHandler != null){
                        // obj is the Boolean set by WorkerThread, the only sender of FINISH.
                        boolean hasFinish = (Boolean)message.obj;
                        mObtainDataHandler.onObtainFinish(hasFinish);
                    }
                    break;
            }
        }
    };

    private boolean mLoading = false;
    private ObtainDataHandler mObtainDataHandler;
    public DynamicListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public DynamicListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DynamicListView(Context context) {
        this(context, null);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Scroll callbacks, and thus loading, begin only once an adapter is set; a later
        // setOnScrollListener call would replace this one.
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        Log.d(TAG, "firstVisibleItem= "+firstVisibleItem+" visibleItemCount= "+visibleItemCount+
                " totalItemCount= "+totalItemCount);
        // The bottom is reached when the visible rows end at the last item, e.g. first 15 +
        // visible 5 == total 20. An empty list also matches (0 + 0 == 0), so it asks for data at
        // once.
        if(firstVisibleItem + visibleItemCount == totalItemCount ){
            if(!mLoading){
                mLoading = true;
                handler.sendEmptyMessage(MESSAGE_OBTAIN_DATA_START);
            }
        }
        if(mObtainDataHandler != null){
            mObtainDataHandler.onViewScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(mObtainDataHandler != null){
            mObtainDataHandler.onViewScrollChange(view, scrollState);
        }
    }

    private boolean mTouchInterrupt = false;
    private boolean mStartDrag = false;
    private boolean mCanTopLoad = false;
    private float mStartDragX = 0;
    private float mStartDragY = 0;
	private float mDownDragX = 0;
    private float mDownDragY = 0;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if(!mCanTopLoad){
            return super.onInterceptTouchEvent(ev);
        }
        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "first position = "+getPositionForView(getChildAt(0)));
                // At the very top (first position 0, first child flush at 0), mTouchInterrupt is
                // set and this method returns true from then on, taking events from the children.
                if(getFirstVisiblePosition() == 0){
                    View firstView = getChildAt(0);
                    if(firstView.getTop() == 0){
                        Log.d(TAG, "onInterceptTouchEvent ACTION_DOWN scroll top");
                        // 属于顶部的拖拽事件，截断事件
                        mTouchInterrupt = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                Log.d(TAG, "onInterceptTouchEvent ACTION_MOVE");
                break;
        }

        if(mTouchInterrupt || super.onInterceptTouchEvent(ev)){
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(!mCanTopLoad){
            return super.onTouchEvent(ev);
        }
        float x = ev.getX();
        float y = ev.getY();

        float dx = 0;
        float dy = 0;

        switch(ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                Log.d(TAG, "onTouchEvent ACTION_DOWN");
                mStartDragX = mDownDragX = ev.getX();
				mStartDragY = mDownDragY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // dy is measured from the previous event, not from the press, because mDownDragY
                // is updated on each move.
                dx = x - mDownDragX;
                dy = y - mDownDragY;

                if(mStartDrag){
                    // While below the press point, the content scrolls by the inverse of each step
                    // and follows the finger; moving back above that point ends the drag.
                    if(y > mStartDragY){
                        scrollBy(0, -(int)dy);
                    }else{
                        // 恢复原样
                        invalidate();
                        mStartDrag = false;
                    }
                    mDownDragX = x;
                    mDownDragY = y;
                    return true;
                }
                if(getFirstVisiblePosition() == 0){
                    View firstView = getChildAt(0);
                    if(firstView.getTop() >= 0 && dy > 0){
                        mStartDrag = true;
                    }
                }
                mDownDragX = x;
                mDownDragY = y;
                break;
            case MotionEvent.ACTION_UP:
                Log.d(TAG, "onTouchEvent ACTION_UP mStartDrag = "+
                        mStartDrag);
                if(mStartDrag){
                    mStartDrag = false;
                    // Scrolls by y minus the press y, roughly undoing the drag. Pressed at 100 and
                    // released at 160, the moves scrolled about -60 and this scrolls +60.
                    scrollBy(0, -(int)(mStartDragY - y));
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void finishObtain(){
        // Clearing the flag lets the next bottom-reach in onScroll start another request.
        mLoading = false;
    }

    public void setObtainDataHandler(ObtainDataHandler listener){
        mObtainDataHandler = listener;
    }
}
