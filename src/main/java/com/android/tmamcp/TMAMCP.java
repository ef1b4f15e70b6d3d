package com.android.tmamcp;

import android.app.Activity;
import android.content.Context;

import com.dalvilia.mcm.common.util.NetworkUtil;
import com.dalvilia.mcm.common.util.define.TMCMDefine;
import com.dalvilia.mcm.module.TMCMCore;

import java.util.Locale;

/**
 * Wraps TMCMCore and maps each step's own success code to 0, so callers check for 0 throughout.
 */
public class TMAMCP implements TMCMDefine {
    private TMCMCore core;

    private Context context;

    public TMAMCP() {
        core = new TMCMCore();
    }

    /**
     * application의 컨텐츠를 보호해 주기위한 함수.
     * @param context 액티비티
     * @return 결과 코드
     */
    public int initProtect(Context context) {
        return initProtect(context, false);
    }

    public int initProtect(Context context, boolean isCountry) {
        return initProtect(context, isCountry, null);
    }

    public int initProtect(Context context, String agentId) {
        return initProtect(context, false, agentId);
    }

    public int initProtect(Context context, boolean isCountry, String agentId) {
        // Keeps the first two characters of the default locale, so "ko_KR" gives "ko". A shorter
        // locale string throws StringIndexOutOfBoundsException.
        String lang = Locale.getDefault().toString().substring(0,2); //앱의 디폴트 Locale 설정값을 가져옴, Locale 중에서 언어 부분만 가져옴(Ex. ko 또는 ja)
        // Country is passed as null on this path.
        return initProtect(context, lang, null, agentId, isCountry);
    }

    public int initProtect(Context context, String lang, String country, boolean isCountry) {
        return initProtect(context, lang, country, null, isCountry);
    }

    public int initProtect(Context context, String lang, String country, String agentId, boolean isCountry) {
        // Each init builds a fresh core, dropping the constructor's core and any earlier state.
        // The context is kept for isNetworkMode.
        core = new TMCMCore();
        this.context = context;
        int resultCode = core.initProtect(context, lang, country, agentId, isCountry);
        // Success is OK_INIT at init, OK_SET from setProtect and OK_START from start. Each becomes 0
        // here, and other codes pass through unchanged.
        if (OK_INIT == resultCode) { //초기 단계에서 반환되는 return code를 구분
            return 0;
        }
        else {
            return resultCode;
        }
    }

    /**
     * 로고 이미지 경로를 설정하는 함수.
     * @param path 로고의 경로
     * @return void
     */
    public void setLogoImagePath(String path) {
        core.setLogoImagePath(path);
    }

    /**
     * 보안에 적용할 프리셋 파라미터
     */
    public int setProtect(int protectMode) {
        int resultCode = core.setProtect(protectMode);
        // OK_SET is this step's success code.
        if (OK_SET == resultCode) { //적용된 플래그에 따라서 수행되는 결과 값을 구분
            return 0;
        }
        else {
            return resultCode;
        }
    }

    /**
     * 보안에 적용시킬 프로텍션 또는 시큐어 함수
     */
    public int setProtect(String path, boolean isWebView) {
        int resultCode = core.setProtect(path, isWebView);
        if (OK_SET == resultCode) { //적용된 플래그에 따라서 수행되는 결과 값을 구분
            return 0;
        }
        else {
            return resultCode;
        }
    }

    /**
     * 보호 시작
     * @param context 액티비티
     */
    public int start(Context context) {
        int resultCode = core.start(context);
        // OK_START is this step's success code.
        if (OK_START == resultCode) { //적용된 플래그에 따라서 수행되는 결과 값을 구분
            return 0;
        }
        else {
            return resultCode;
        }
    }

    /**
     * 패스워드가 있는 와이파이만 허용
     */
    public int setAllowPasswordWiFi() {
        return core.setProtectOption(TYPE_WIFI, TYPE_WIFI_OPT_PWD_AP);
    }

    /**
     * 특정 이름을 가진 와이파이만 허용
     * @param ssid 와이파이 SSID
     */
    public int setAllowSpecialWiFi(String ssid) {
        // Delegates with a null password.
        return setAllowSpecialWiFi(ssid, null);
    }

    /**
     * 특정 이름 및 암호를 가진 와이파이만 허용
     * @param ssid 와이파이 SSID
     * @param password 와이파이 패스워드
     */
    public int setAllowSpecialWiFi(String ssid, String password) {
        return core.setProtectOption(TYPE_WIFI, TYPE_WIFI_OPT_SPECIAL_AP, ssid, password);
    }

    /**
     * Top 액티비티의 클래스네임 얻기
     */
    public String getTopActivityClassName() {
        return core.getTopActivityClassName();
    }

    /**
     * 보호 일시 정지
     */
    public void pause() {
        core.pause();
    }

    /**
     * 보호 재개
     * @param activity 액티비티
     */
    public void resume(Activity activity) {
        core.resume(activity);
    }

    /**
     * App Pause, App Resume 동시 사용 기능
     */
    public void checkProtect(){
        core.checkProtect();
    }

    /**
     * 현재 와이파이, 데이터 상태를 받을 수 있음
     * @return int 값
     */
    public int isNetworkMode() {
        // Returns ERR_INIT until initProtect has stored a context.
        if (context == null) return ERR_INIT;

        NetworkUtil networkUtil = new NetworkUtil(context);

        // Order matters: mobile data (MOBILE) is reported ahead of Wi-Fi (WIFI) when both are on.
        // NOT_CONNECTED means no network, and 0 means none of the checks matched.
        if (networkUtil.isMobileEnable()) {
            return MOBILE;
        }
        if (networkUtil.isWiFiEnable()) {
            return WIFI;
        }
        if (!networkUtil.isNetworkEnable()) {
            return NOT_CONNECTED;
        }

        return 0;
    }

    public void finalProtect() {
        core.finalProtect();
    }
}
