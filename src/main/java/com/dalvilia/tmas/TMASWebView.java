/*
 * Connects a page's JavaScript to one of three protection back ends, chosen by a mode.
 * setTMASWebView must run first: it adds the bridge and client to the target WebView, sets the
 * mode and creates the matching TMCM, TMW or TMAS object. The setPolicy overloads and the start,
 * resume, pause and stop methods switch on that mode and use only that object. In TMAS mode, the
 * result stored by the string setPolicy decides between the TMAS object and a fallback watermark.
 */
package com.dalvilia.tmas;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvilia.mcm.TMCM;
import com.dalvilia.mcm.common.util.define.TMCMDefine;
import com.dalvilia.tmas.common.TMASDefine;
import com.dalvilia.tmw.TMW;
import com.dalvilia.tmw.TMWDefine;

public class TMASWebView extends WebView {

    WebView webView;
    Context context;
    /**
     * Result of tmas.init: 0 sends the lifecycle calls to the TMAS object, and any other value
     * sends them to a fallback watermark. It stays 0 until the string setPolicy runs.
     */
    private int tmasResult;
    private TMCM protect;
    private TMW watermark;
    private TMAS tmas;
    /**
     * Stays 0 until setTMASWebView receives one of the three product codes; an unmatched code
     * leaves the previous mode in place.
     */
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

        // Only the object for the chosen product is created and the other two fields stay null,
        // which is why each later switch touches only the object of its own mode.
        switch (incomingMode) {
            case TMASDefine.PRODUCT_TMCM:
                mode = TMASDefine.PRODUCT_TMCM;
                protect = new TMCM();
                protect.initProtect(this.context);
                break;
            case TMASDefine.PRODUCT_TMW:
                mode = TMASDefine.PRODUCT_TMW;
                watermark = new TMW(this.context);
                break;
            case TMASDefine.PRODUCT_TMAS:
                mode = TMASDefine.PRODUCT_TMAS;
                tmas = new TMAS();
                break;
        }
    }

    /**
     * Acts only in TMCM mode and returns 0 there; any other mode returns -2 with nothing changed.
     * TYPE_SHORTKEY creates a TMW with the screen-capture policy on the first call only, because
     * later calls find watermark non-null. Every other option goes to protect.setProtect.
     */
    public int setPolicy(int option) {
        switch(mode) {
            case TMASDefine.PRODUCT_TMCM:
                if(option == TMCMDefine.TYPE_SHORTKEY) {
                    if(watermark == null) {
                        watermark = new TMW(context);
                        watermark.setPolicy(TMWDefine.TMW_POLICY_SCREEN_CAPTURE, true);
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
    /**
     * This overload and the next two act only in TMW mode, handing option and value to the
     * watermark and returning 0; any other mode returns -2.
     */
    public int setPolicy(int option, boolean value) {
        switch(mode) {
            case TMASDefine.PRODUCT_TMW:
                watermark.setPolicy(option, value);
                return 0;
            default:
                return -2;
        }
    }
    public int setPolicy(int option, String value) {
        switch(mode) {
            case TMASDefine.PRODUCT_TMW:
                watermark.setPolicy(option, value);
                return 0;
            default:
                return -2;
        }
    }
    public int setPolicy(int option, int value) {
        switch(mode) {
            case TMASDefine.PRODUCT_TMW:
                watermark.setPolicy(option, value);
                return 0;
            default:
                return -2;
        }
    }
    /**
     * Acts only in TMAS mode; employeeNumber is passed to init before senderID. It returns 0 even
     * when init fails, so the outcome is visible only through tmasResult, which the later
     * lifecycle calls read.
     */
    public int setPolicy(String senderID, String domainURL, String employeeNumber, String companyName) {
        switch(mode) {
            case TMASDefine.PRODUCT_TMAS:
                tmasResult = tmas.init(context, employeeNumber, senderID, domainURL, companyName);

                return 0;
            default:
                return -2;
        }
    }

    /**
     * In TMCM mode the watermark is started too, but only if a TYPE_SHORTKEY policy created one.
     */
    public void startProtect() {
        switch(mode) {
            case TMASDefine.PRODUCT_TMCM:
                protect.start(context);
                if(watermark != null) {
                    watermark.startWatermark(context);
                }
                break;
            case TMASDefine.PRODUCT_TMW:
                watermark.startWatermark(context);
                break;
            case TMASDefine.PRODUCT_TMAS:
                if(tmasResult == 0) {
                    tmas.startTMAS(context);
                }
                else {
                    // On a nonzero init result, every call builds a fresh watermark with fixed
                    // text, repetition and date shown, replacing any earlier one, so stopProtect
                    // reaches only the latest.
                    watermark = new TMW(context);
                    watermark.setPolicy(TMWDefine.TMW_POLICY_TEXT, "워터마크");
                    watermark.setPolicy(TMWDefine.TMW_POLICY_REPETITION, true);
                    watermark.setPolicy(TMWDefine.TMW_POLICY_DATE_VISIBLE, true);
                    watermark.startWatermark(context);
                }
                break;
        }
    }
    /**
     * Follows startProtect's routing. On the TMAS fallback path the watermark is null until
     * startProtect has run, hence the null check.
     */
    public void resumeProtect() {
        switch(mode) {
            case TMASDefine.PRODUCT_TMCM:
                protect.resume(context);
                protect.checkProtect();
                if(watermark != null) {
                    watermark.resume();
                }
                break;
            case TMASDefine.PRODUCT_TMW:
                watermark.resume();
                break;
            case TMASDefine.PRODUCT_TMAS:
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
            case TMASDefine.PRODUCT_TMCM:
                protect.pause();
                if(watermark != null) {
                    watermark.pause();
                }
                break;
            case TMASDefine.PRODUCT_TMW:
                watermark.pause();
                break;
            case TMASDefine.PRODUCT_TMAS:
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
            case TMASDefine.PRODUCT_TMCM:
                protect.finalProtect();
                if(watermark != null) {
                    watermark.stopWatermark(context);
                }
                break;
            case TMASDefine.PRODUCT_TMW:
                watermark.stopWatermark(context);
                break;
            case TMASDefine.PRODUCT_TMAS:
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

    /**
     * Bridge object handed to page JavaScript. It keeps the owning TMASWebView so that each call
     * can show a short toast with that view's context and then run its start or stop method.
     */
    public static class WebAppInterface {
        private TMASWebView webView;

        // JavaScript -> WebView -> Android 인터페이스
        public WebAppInterface(TMASWebView myWebView) {
            this.webView = myWebView;
        }

        /**
         * Without this annotation, page scripts cannot see the method; it runs on the WebView's
         * JavaScript thread, not the main thread.
         */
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
