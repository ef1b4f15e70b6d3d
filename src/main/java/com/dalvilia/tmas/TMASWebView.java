package com.dalvilia.tmas;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvilia.mcm.TMCM;
import com.dalvilia.tmw.TMW;

public class TMASWebView extends WebView {

    WebView webView;
    Context context;
    private int tmasResult;
    private TMCM protect;
    private TMW watermark;
    private TMAS tmas;
    private int mode;

    public TMASWebView(@NonNull Context context) {
        super(context);
        this.context = context;

        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
    }

    public TMASWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
    }

    public void setTMASWebView(Context context, WebView webView, int incomingMode) {
        this.context = context;
        this.webView = webView;
        this.webView.addJavascriptInterface(new WebAppInterface(this), "dalvilia");
        this.webView.setWebViewClient(new TMASWebViewClient(this));

        switch (incomingMode) {
            case 700:
                mode = 700;
                protect = new TMCM();
                protect.initProtect(this.context);
                break;
            case 701:
                mode = 701;
                watermark = new TMW(this.context);
                break;
            case 702:
                mode = 702;
                tmas = new TMAS();
                break;
        }
    }

    public int setPolicy(int option) {
        switch(mode) {
            case 700:
                if(option == 14) {
                    if(watermark == null) {
                        watermark = new TMW(context);
                        watermark.setPolicy(16, true);
                    }
                }
                else {
                    protect.setProtect(option);
                }

                return 0;
            default:
                return -2;
        }
    }
    public int setPolicy(int option, boolean value) {
        switch(mode) {
            case 701:
                watermark.setPolicy(option, value);
                return 0;
            default:
                return -2;
        }
    }
    public int setPolicy(int option, String value) {
        switch(mode) {
            case 701:
                watermark.setPolicy(option, value);
                return 0;
            default:
                return -2;
        }
    }
    public int setPolicy(int option, int value) {
        switch(mode) {
            case 701:
                watermark.setPolicy(option, value);
                return 0;
            default:
                return -2;
        }
    }
    public int setPolicy(String senderID, String domainURL, String employeeNumber, String companyName) {
        switch(mode) {
            case 702:
                tmasResult = tmas.init(context, employeeNumber, senderID, domainURL, companyName);

                return 0;
            default:
                return -2;
        }
    }

    public void startProtect() {
        switch(mode) {
            case 700:
                protect.start(context);
                if(watermark != null) {
                    watermark.startWatermark(context);
                }
                break;
            case 701:
                watermark.startWatermark(context);
                break;
            case 702:
                if(tmasResult == 0) {
                    tmas.startTMAS(context);
                }
                else {
                    watermark = new TMW(context);
                    watermark.setPolicy(3, "워터마크");
                    watermark.setPolicy(6, true);
                    watermark.setPolicy(15, true);
                    watermark.startWatermark(context);
                }
                break;
        }
    }
    public void resumeProtect() {
        switch(mode) {
            case 700:
                protect.resume(context);
                protect.checkProtect();
                if(watermark != null) {
                    watermark.resume();
                }
                break;
            case 701:
                watermark.resume();
                break;
            case 702:
                if(tmasResult == 0) {
                    tmas.resumeTMAS(context);
                }
                else {
                    if(watermark != null) {
                        watermark.resume();
                    }
                }
                break;
        }
    }
    public void pauseProtect() {
        switch(mode) {
            case 700:
                protect.pause();
                if(watermark != null) {
                    watermark.pause();
                }
                break;
            case 701:
                watermark.pause();
                break;
            case 702:
                if(tmasResult == 0) {
                    tmas.pauseTMAS(context);
                }
                else {
                    if(watermark != null) {
                        watermark.pause();
                    }
                }
                break;
        }
    }
    public void stopProtect() {
        switch(mode) {
            case 700:
                protect.finalProtect();
                if(watermark != null) {
                    watermark.stopWatermark(context);
                }
                break;
            case 701:
                watermark.stopWatermark(context);
                break;
            case 702:
                if(tmasResult == 0) {
                    tmas.stopTMAS(context);
                }
                else {
                    if(watermark != null) {
                        watermark.stopWatermark(context);
                    }
                }
                break;
        }
    }

    public static class WebAppInterface {
        private TMASWebView webView;

        // JavaScript -> WebView -> Android 인터페이스
        public WebAppInterface(TMASWebView myWebView) {
            this.webView = myWebView;
        }

        @JavascriptInterface
        public void startCapturePrevent() {
            Toast.makeText(webView.context, "보호 시작", Toast.LENGTH_SHORT).show();
            webView.startProtect();
        }

        @JavascriptInterface
        public void stopCapturePrevent() {
            Toast.makeText(webView.context, "보호 종료", Toast.LENGTH_SHORT).show();
            webView.stopProtect();
        }
    }
}
