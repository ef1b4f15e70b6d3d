package com.dalvilia.mcm;

import android.content.Context;

import com.dalvilia.mcm.common.util.define.TMCMDefine;
import com.dalvilia.mcm.module.TMCMCore;
import com.dalvilia.tmas.TMASCore;

import java.util.HashMap;

/**
 * Thin facade over TMCMCore. Core result codes are returned as-is, without TMAMCP's mapping to 0.
 */
public class TMCM implements TMCMDefine{

	/**
	 * Package-private so PauseTask can call core.pause().
	 */
	TMCMCore core;

	public TMCM() {
		core = new TMCMCore();
	}

	/**
	 * 메인 액티비티에서 가장 먼저 수행되는 함수
	 *
	 * @param context
	 * @return 결과 코드
	 */
	public int initProtect(Context context) {
		// Uses the one-argument core init, with no language, country or agent id.
		return core.initProtect(context);
	}

	/**
	 * TMAS/일반 Input 선택 Flag 설정
	 *
	 * @param flag TMAS/일반 Input 선택 Flag
	 */
	public void setTMASInputFlag(boolean flag) {
		core.setIsTMASInputFlag(flag);
	}

	/**
	 * @return TMAS/일반 Input 선택 Flag
	 */
	public boolean isTMASInputFlag() {
		return core.isTMASInputFlag();
	}

	/**
	 * 로고 이미지 경로를 설정하는 함수.
	 * @param path 로고의 경로
	 * @return void
	 */
	public void setLogoImagePath (String path) {
		core.setLogoImagePath(path);
	}

	/**
	 * 보안에 적용할 프리셋 파라미터
	 */
	public int setProtect(int protectMode) {
		return core.setProtect(protectMode);
	}

	/**
	 * 보안에 적용시킬 프로텍션 또는 시큐어 함수
	 */
	public int setProtect(String path, boolean isWebView) {
		return core.setProtect(path, isWebView);
	}

	/**
	 * setbackground
	 */
	public void setBackGround(boolean flag) {
		core.setBackGround(flag);
	}

	/**
	 * 보호 시작
	 * @param context 액티비티
	 */
	public int start(Context context) {

		return core.start(context);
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
	 * 500ms 대기 후 일시 정지 (호출한 쓰레드에서 실행됨)
	 */
	public void pause() {
		// The 500 ms sleep blocks the caller. Errors inside are printed and never reach the
		// caller.
		Thread th = new Thread(new PauseTask(this));
		th.run();
	}

	public void stop() {
		core.stop();
	}

	/**
	 * 보호 재개
	 * @param context 액티비티
	 */
	public void resume(Context context) {
		core.resume(context);
	}

	/**
	 * App Pause, App Resume 동시 사용 기능
	 */
	public void checkProtect(){
		core.checkProtect();
	}

	/**
	 * 보안 상태를 체크하고, 그 결과를 반환하는 함수.
	 *
	 * @return 상태 값
	 */
	public int checkStatus() {
		return core.checkStatus();
	}

	public void finalProtect() {
		core.finalProtect();
	}

	public void setTMASCore(TMASCore tmasCore) {
		core.setTMASCore(tmasCore);
	}

	/**
	 * 로그 정책 설정
	 * @param properties 로그 정책
	 * @return void
	 */
	public void setLogPolicy(HashMap properties) {
		// The map is handed to the core unchanged.
		core.setLogPolicyValue(properties);
	}

	/**
	 * time limit값 가져오기
	 */
	public String getTimeLimit() {
		return core.getTimeLimit();
	}

	/**
	 * time limit 시간 체크하기
	 * @return 시간 초과 여부
	 */
	public boolean isTimeOut() {
		return core.isTimeOut();
	}

    public void setAudioVolumeZero(boolean bFlag) {
        core.setAudioVolumZeroFlag(bFlag);
    }

	//디바이스 고유 키 가져오기
	public String getUniqueKey(int keyType) {
		return core.getUniqueKey(keyType);
	}

	public TMASCore getTmasCore() {
		return core.getTmasCore();
	}
}
