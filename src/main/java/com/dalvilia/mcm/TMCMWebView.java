/*
 * This WebView has JavaScript and file access turned on, and it drives one TMCM protection
 * instance. startTMCMWebView creates the instance, sets the short-key preset and starts it. The
 * resume, pause and destroy methods then pass calls to that instance. startTMCMWebView must run
 * first, because the other three use the tmcm field that it sets.
 */
package com.dalvilia.mcm;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvilia.mcm.common.util.define.TMCMDefine;

public class TMCMWebView extends WebView {
    private boolean started = false;
    private int mode = 0;
    private Context context;
    private TMCM tmcm;

    public TMCMWebView(@NonNull Context context) {
        super(context);
        this.context = context;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
    }

    public TMCMWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
    }

    public void startTMCMWebView(Context context) {
        //프리셋 인터페이스 사용
        tmcm = new TMCM();

        /** 초기 인터페이스 **/
        tmcm.initProtect(context);

        /** 프리셋 설정 **/
        tmcm.setProtect(TMCMDefine.TYPE_SHORTKEY);

        /** 시작 **/
        tmcm.start(context);
    }

    /**
     * Resume uses the context saved by the constructor, not the one given to startTMCMWebView, and
     * it is followed by checkProtect.
     */
    public void TMCMResume() {
        tmcm.resume(context);
        tmcm.checkProtect();
    }

    public void TMCMPause() {
        tmcm.pause();
    }

    public void TMCMDestroy() {
        tmcm.finalProtect();
    }
}
