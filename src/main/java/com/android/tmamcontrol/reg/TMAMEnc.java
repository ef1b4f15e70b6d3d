package com.android.tmamcontrol.reg;

import android.content.Context;

public class TMAMEnc
{
	private static boolean libraryLoaded = false;

	/**
	 * Loads the library once per process. The path comes from the app's private "lib" directory,
	 * so ".../app_lib" becomes ".../lib/libTMAMEnc.so".
	 */
	private static void loadLibrary(Context context)
	{
		if ( !libraryLoaded ) {
			final String str_LIB_NAME = "libTMAMEnc.so";
			final String str_DATA_DIR = context.getDir("lib", 0) .getAbsolutePath();
			final String str_LIB_PATH = str_DATA_DIR.replace("app_lib", "lib/" + str_LIB_NAME);
			System.load(str_LIB_PATH);
			// Set only after System.load returns, so a failed load throws and the next call tries
			// again.
			libraryLoaded = true;
		}
	}

	private static native byte[] MakeHashData(byte[] encKey, byte[] buf, int len);

	/**
	 * 네이티브 라이브러리로 해시 데이터를 만든다.
	 *
	 * @param key 키
	 * @param data 해시할 데이터
	 * @return 해시 데이터
	 */
	public static byte[] makeHashData(Context context, byte[] key, byte[] data)
	{
		if ( !libraryLoaded )
			loadLibrary(context);

		// data must be non-null, and its whole length is hashed.
		int length = data.length;

		return MakeHashData(key, data, length);
	}

	private static native byte[] SettingDecrypt(byte[] strRecvBuff, int nCodeKind);

	/**
	 * 네이티브 라이브러리로 설정 데이터를 복호화한다.
	 *
	 * @param dataEnc 암호화된 설정 데이터
	 * @return 복호화된 데이터
	 */
	public static byte[] decryptSetting(Context context, byte[] dataEnc)
	{
		byte decSettingKey[] = new byte[]{51};

		if ( !libraryLoaded )
			loadLibrary(context);

		return SettingDecrypt(dataEnc, decSettingKey[0]);
	}
}
