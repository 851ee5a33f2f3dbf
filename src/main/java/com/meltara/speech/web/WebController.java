package com.meltara.speech.web;

import android.graphics.Bitmap;
import android.view.View;

public interface WebController {
    /**
     * 加载指定 url
     */
    void loadUrl(String url);

    /**
     * 判断 WebController 是否能后退
     */
    boolean canGoBack();

    /**
     * 判断 WebView 是否能垂直滚动
     */
    boolean canScrollVertically(int direction);

    /**
     * WebView 后退
     */
    void goBack();

    /**
     * 注册 WebController 的监听器
     */
    void setListener(WebControllerListener listener);

    /**
     * 设置 WebView 触摸行为监听器
     */
    void setOnTouchListener(View.OnTouchListener listener);

    /**
     * WebView 监听器
     * WebView 各个生命周期阶段可作回调
     */
    class WebControllerListener {

        /**
         * WebView 加载页面完毕回调
         */
        public void onPageFinished(WebController model, String url) {
        }

        /**
         * WebView 开始加载页面回调
         */
        public void onPageStarted(WebController model, String url, Bitmap favicon) {
        }

        /**
         * WebView 加载错误回调
         */
        public void onReceivedError(WebController model, int errorCode, String description, String failingUrl) {
        }

        /**
         * WebView 拦截请求回调
         */
        public void onInterceptRequest(WebController model, String url) {
        }
    }
}
