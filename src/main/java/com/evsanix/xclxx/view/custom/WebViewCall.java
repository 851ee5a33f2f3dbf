/*
 * Sorts each touch gesture on this WebView into a scroll or an idle tap and reports it to a
 * WebViewListener. The down, move and up events are counted; once the finger is up, more than 5
 * moves count as a scroll and anything less counts as idle. The firstScroll flag marks the first
 * scroll after a pause of more than 500 ms between touches. The listener is called without a null
 * check, so it must be set before any touch arrives.
 */
package com.evsanix.xclxx.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class WebViewCall extends WebView{
    private boolean touching = false;
    private boolean moved = false;
    private int moveCount = 0;
    private long lastTouchUpTime = 0;
    private boolean firstScroll = true;
    private WebViewListener listener;

    public WebViewCall(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                touching = true;
                moved = false;
                moveCount = 0;
                // Example: lifting at time t and pressing again at t + 300 ms keeps firstScroll
                // false, so the next scroll reports onScroll(false).
                if((System.currentTimeMillis() - lastTouchUpTime)> 500){
                    firstScroll = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moved = true;
                moveCount++;
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                lastTouchUpTime = System.currentTimeMillis();
                break;
        }

        // After ACTION_UP, a gesture with no moves reports onIdle.
        if(!touching && !moved){
            listener.onIdle();
        }

        if(!touching && moved){
            // Five moves or fewer is treated as a tap rather than a scroll.
            if(moveCount > 5){
                listener.onScrollStart();
                listener.onScroll(firstScroll);
                firstScroll = false;
            }else{
                listener.onIdle();
            }
        }

        // Every event still reaches WebView, so its own scrolling and clicks keep working.
        return super.onTouchEvent(event);
    }

    public void setOnWebViewListener(WebViewListener listener) {
        this.listener = listener;
    }

    public static class WebViewListener{
        // Subclasses must override this
        public void onScrollStart(){
            throw null;
        }

        public void onScroll(boolean firstScroll){

        }

        // Subclasses must override this
        public void onIdle(){
            throw null;
        }
    }
}
