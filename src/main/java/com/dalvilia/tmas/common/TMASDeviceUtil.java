/*
 * Gathers device, OS, telephony, Wi-Fi, Bluetooth and package details for the running app. The
 * constructor reads most values once from Build, system services and PackageManager and stores
 * them in fields, which the plain getters then return unchanged. getNickName and getAppName
 * URL-encode their cached value on each call. getOperatorName, getLocalIpAddress and the print
 * methods query the system again on every call through the stored Context. The print methods build
 * a text report, write it to LogMsg and return it, and printDeviceInfo runs five of them in a
 * fixed order.
 */
package com.dalvilia.tmas.common;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiManager;
import android.provider.Settings.Secure;
import android.telephony.TelephonyManager;

import com.dalvilia.mcm.common.util.LogMsg;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Locale;

/**
 * @class public class TMASDeviceUtil
 * @brief 장치 정보를 수집하기 위한 유틸 클래스
 */
public class TMASDeviceUtil
{
	/**
	 * The Context is stored so that methods called after construction can fetch system services
	 * and package data again.
	 */
	private Context context;
	private TelephonyManager telephonyManager;
	private WifiManager wifiManager;
	/**
	 * Each field below is written only by the constructor. Fields a failing call never reaches
	 * keep their Java default: null for strings and 0 for the ints.
	 */
	private String serialNumber;
	private String modelName;
	private String osType;
	private String osVersion;
	private int osSdkInt;
	private String androidId;
	private String localeLang;
	private String bootLoader;
	private String pkgName;
	private String appName;
	private String appVersion;
	private int appVersionCode;
	private String deviceId;
	private String wifiMacAddress;
	private String phoneNumber;
	private String deviceName;
	/**
	 * These are the only checkType values getLocalIpAddress acts on. Any other value matches no
	 * case, so that method returns null.
	 */
	public static final int INET4ADDRESS = 1;
	public static final int INET6ADDRESS = 2;
	/**
	 * @brief  IMEI를 얻기 위한 함수. 항상 null을 리턴한다.
	 */
	public String getImei() {
		return null;
	}
	
	/**
	 * @brief  Device 의 시간을 가져오는 함수
	 */
	public String getDeviceTime()
	{
		// setDeviceTime writes no field. It only formats the current time, so both methods return
		// the same kind of text.
		return setDeviceTime();
	}
	public String setDeviceTime()
	{
		long mNow = System.currentTimeMillis();
		Date mReDate = new Date(mNow);
		// A new formatter is made on every call because SimpleDateFormat is not thread-safe. The
		// pattern always gives 19 characters in 24-hour form, in the default time zone.
		SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return mFormat.format(mReDate);
	}
	
	/**
	 * @brief  생성자 함수. Device와 Network의 기본적인 정보를 가져와 변수에 보관한다.
	 */
	public TMASDeviceUtil(Context mContext)
	{
		context = mContext;
		// These two services are fetched once and reused during construction. The getters later
		// return only what was read here.
		telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		androidId = Secure.getString(context.getContentResolver(), Secure.ANDROID_ID);
		osSdkInt = android.os.Build.VERSION.SDK_INT;
		// Below TMASData.GB_VERSION_CODE, Build.SERIAL is not read and the serial is stored as an
		// empty string instead.
		if (osSdkInt >= TMASData.GB_VERSION_CODE) 
		{
			serialNumber = android.os.Build.SERIAL;
		}
		else
		{
			serialNumber = "";
		}
		
		// getDefaultAdapter returns null on a device without Bluetooth. In that case, and also
		// when the adapter has no name, deviceName falls back to the model name.
		BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
		modelName = android.os.Build.MODEL;
		if (mAdapter != null)
		{
			if (mAdapter.getName() != null)
			{
				deviceName = mAdapter.getName();
			}
			else
			{
				deviceName = modelName;
			}
		}
		else
		{
			deviceName = modelName;
		}
		osType = TMASData.TMAS_DEVICE_OSTYPE;
		osVersion = android.os.Build.VERSION.RELEASE;
		pkgName = context.getPackageName();
		localeLang = Locale.getDefault().getLanguage();
		bootLoader = android.os.Build.BOOTLOADER;
		try
		{
			// A missing identifier, or one only 0 or 1 characters long, becomes "". If getDeviceId
			// throws, for example without phone-state permission, deviceId keeps its default null.
			deviceId = telephonyManager.getDeviceId();
			if(deviceId == null || deviceId.length() <= 1)
			{
				deviceId = "";
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		// When the MAC flag is off, wifiMacAddress stays null rather than "". The same holds for
		// phoneNumber when its flag is off.
		if(TMASData.TMAS_LOG_MACADDRESS)
		{
			wifiMacAddress = wifiManager.getConnectionInfo().getMacAddress();
			if(wifiMacAddress == null || wifiMacAddress.length() <= 1)
			{
				wifiMacAddress = "";
			}
		}
		if(TMASData.TMAS_LOG_PHONENUMBER)
		{
			phoneNumber = extractPhoneNumber(telephonyManager);
		}
		try
		{
			ApplicationInfo appInfo = context.getApplicationInfo();
			PackageManager pkManager = context.getPackageManager();
			// The label comes from this app's ApplicationInfo and the version fields from its
			// PackageInfo. On NameNotFoundException the names become "" while appVersionCode stays
			// 0.
			PackageInfo pkInfo = pkManager.getPackageInfo(pkgName,  PackageManager.GET_ACTIVITIES);
			appName = pkManager.getApplicationLabel(appInfo).toString();
			appVersion = pkInfo.versionName;
			appVersionCode = pkInfo.versionCode;
		}
		catch(NameNotFoundException e)
		{
			appName = "";
			appVersion = "";
			e.printStackTrace();
		}
		
		// The checks run in order and the first match wins, so an operator name containing both
		// "SK" and "LG" is mapped to "SKT". Each check calls getOperatorName again. If nothing
		// matches, carrierName keeps its default null.
		if(getOperatorName().contains("SK"))
		{
			carrierName = "SKT";
		}
		else if(getOperatorName().contains("olleh"))
		{
			carrierName = "KT";
		}
		else if(getOperatorName().contains("LG"))
		{
			carrierName = "LGT";
		}
	}
	
	/**
	 * @brief  AndroidID를 리턴해주는 함수
	 */
	public String getAndroidID()
	{
		return androidId;
	}
	/**
	 * @brief  SerialNumber를 리턴해주는 함수
	 */
	public String getSerialNumber()
	{
		return serialNumber;
	}
	/**
	 * @brief  Device의 ModelName을 리턴해주는 함수
	 */
	public String getModelName()
	{
		return modelName;
	}
	
	/**
	 * @brief  BluetoothName을 리턴해주는 함수
	 */
	public String getNickName()
	{
		String sName = null;
		
		try {
			// Java always supports UTF-8, so the encoding call does not fail for that reason.
			// Replacing "+" with "%20" makes spaces come out as %20, so "My Phone" becomes
			// "My%20Phone".
			sName = java.net.URLEncoder.encode(deviceName, "utf-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
		}
		
		return sName;
	}	
	/**
	 * @brief  OSType을 리턴해주는 함수
	 */
	public String getOSTYpe()
	{
		return osType;
	}
	/**
	 * @brief  OSVersion 을 리턴해주는 함수
	 */
	public String getOSVersion()
	{
		return osVersion;
	}
	/**
	 * @brief  PackageName을 리턴해주는 함수
	 */
	public String getPkgName()
	{
		return pkgName;
	}
	/**
	 * @brief  AppName을 리턴해주는 함수
	 */
	public String getAppName()
	{
		
		String sName = null;
		
		try {
			// Encodes the same way as getNickName. If the package lookup in the constructor
			// failed, appName is "" and this method returns "".
			sName = java.net.URLEncoder.encode(appName, "utf-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
		}
		
		return sName;
	}
	/**
	 * @brief  AppVersion을 리턴해주는 함수
	 */
	public String getAppVersion()
	{
		return appVersion;
	}
	
		/**
		 * @brief  AppVersionCode를 리턴해주는 함수
		 */
	public int getAppVersionCode()
	{
		return appVersionCode;
	}
	
	/**
	 * @brief  SDK Version을 리턴해주는 함수
	 */
	public int getOSSdkInt()
	{
		return osSdkInt;
	}
	/**
	 * @brief  현재단말의 Locale Language를 리턴해주는 함수
	 */
	public String getLocaleLang()
	{
		return localeLang;
	}
	/**
	 * @brief  Device의 BootLoader를 리턴해주는 함수
	 */
	public String getBootLoader()
	{
		return bootLoader;
	}
	/**
	 * @brief  getDeviceId 리턴해주는 함수 (IMEI.. 또는 MEID)
	 */
	public String getDeviceID()
	{
		return deviceId;
	}
	
	/**
	 * @brief  Wifi(IEEE802.11) Mac Address 리턴해주는 함수
	 */
	public String getWifiMacAddress()
	{
		return wifiMacAddress;
	}
	
	/**
	 * @brief  Phone Number를 리턴해주는 함수
	 */
	public String getPhoneNumber()
	{
		return phoneNumber;
	}
	
	/**
	 * @brief  CarrierName에 대한 정보를 리턴해주는 함수
	 */
	public String getCarrierName()
	{
		
		return carrierName;
	}
	private String carrierName;
	
	/**
	 * @brief  루프백이 아닌 로컬 Ip 주소를 리턴하는 함수
	 */
    public String getLocalIpAddress(int checkType) 
    {
        try {
            // Every interface and every address on it is scanned in the order the system reports
            // them. The first non-loopback address of the requested family is returned at once, so
            // a device with several such addresses gives only one.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress())
                    {
                    	switch (checkType) {
                    	
	                    	case INET4ADDRESS:
	                    	   if (inetAddress instanceof Inet4Address)
	                    	   {
	                    	      // The address is returned in dotted-decimal text, such as
	                    	      // 192.168.0.5.
	                    	      return inetAddress.getHostAddress();
	                    	   }
	                    	   break;
	                    	case INET6ADDRESS:
	                    	    if (inetAddress instanceof Inet6Address)
	                    	    {
	                    	      // A link-local IPv6 address can include a %interface scope
	                    	      // suffix in the returned text.
	                    	      return inetAddress.getHostAddress();
	                    	    }
	                    	    break;
	                    	}

                    }
                }
            }
        } catch (SocketException ex) {

        }
        // Null means one of three things: no address of the requested family was found, checkType
        // was unknown, or the interface listing threw a SocketException.
        return null;

    }
	
	/**
	 * @brief  PhoneNumber를 만들기 위한 함수
	 */
	private static String extractPhoneNumber(TelephonyManager telephonyManager)
	{
		// Stays null when both the line number and the SIM serial are null. It becomes "" only
		// when one of the calls throws.
		String phoneNumber = null;

		try
		{
			if (telephonyManager.getLine1Number() != null)			//ReadPhoneState 권한 요청 필수(안드로이드 시스템에서)
			{
				// replace changes every "+82" in the string to "0", so "+8212345" becomes
				// "012345". The SIM serial fallback goes through the same replacement.
				phoneNumber = telephonyManager.getLine1Number().replace("+82", "0");
			}
			else if (telephonyManager.getSimSerialNumber() != null) //ReadPhoneState 권한 요청 필수(안드로이드 시스템에서)
			{
				phoneNumber = telephonyManager.getSimSerialNumber().replace("+82", "0");
			}
		}
		catch(Exception e)
		{
			phoneNumber = "";
			e.printStackTrace();
		}
		
		return phoneNumber;

	}
	// 통신사 이름
	public String getOperatorName() {
		// A new TelephonyManager is fetched on each call instead of using the stored one, so the
		// operator name is always current. It can be empty when the device has no network.
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return mTelephonyManager.getNetworkOperatorName();
	}
	
    public int getWindowWidth() {
        // All five size and density getters return a fixed 0 whatever the device is.
        return 0;
    }
    
    public int getWindowHeight() {
        return 0;
    }
	
    public int getViewWidth() {
   		return 0;
    }
    
    public int getViewHeight() {
   		return 0;
    }
    
    public int getScreenDpi() {
   		return 0;
    }
    
  //-----------------------------------------------------------------------------------------------------------------------------------
	/**
	 * @brief  deivce info & build info 출력 함수
	 */
	public void printDeviceInfo()
	{
		// The strings returned by the five print methods are dropped here. Calling printDeviceInfo
		// only writes them to the log.
		printDeviceValue();
		printBuildValue();
		printTelephonyValue();
		printNetValue();
		printAppInfoValue(pkgName);
	}
	
	/**
	 * @brief  Device 정보를 출력하는 함수
	 */
	public String printDeviceValue()
	{
		String strTemp = "";
		strTemp = strTemp + "Device Android ID: " + androidId + "\n";
		strTemp = strTemp + "Device Serial Number: " + serialNumber + "\n";
		strTemp = strTemp + "Device Model Name: " + modelName + "\n";
		strTemp = strTemp + "Device OS Name: " + osType + "\n";
		strTemp = strTemp + "Device OS Version: " + osVersion + "\n";
		// This line is labelled App Name but prints the package name, not the appName field.
		strTemp = strTemp + "Device App Name: " + pkgName + "\n";
		strTemp = strTemp + "Device Boot Loader: " + bootLoader + "\n";
		LogMsg.d(strTemp);
		
		return strTemp;
	}
	
	/**
	 * @brief  Device의 빌드정보를 출력해주는 함수
	 */
	public String printBuildValue()
	{
		String strTemp = "";
		strTemp = strTemp + "Build Board: " + android.os.Build.BOARD + "\n";
		strTemp = strTemp + "Build BootLoader: " + android.os.Build.BOOTLOADER + "\n";
		strTemp = strTemp + "Build Brand: " + android.os.Build.BRAND + "\n";
		strTemp = strTemp + "Build CPU_Abi: " + android.os.Build.CPU_ABI + "\n";
		strTemp = strTemp + "Build CPU_Abi2: " + android.os.Build.CPU_ABI2 + "\n";
		strTemp = strTemp + "Build Device: " + android.os.Build.DEVICE + "\n";
		strTemp = strTemp + "Build Display: " + android.os.Build.DISPLAY + "\n";
		strTemp = strTemp + "Build FingerPrint: " + android.os.Build.FINGERPRINT + "\n";
		strTemp = strTemp + "Build Hardware: " + android.os.Build.HARDWARE + "\n";
		strTemp = strTemp + "Build Host: " + android.os.Build.HOST + "\n";
		strTemp = strTemp + "Build ID: " + android.os.Build.ID + "\n";
		strTemp = strTemp + "Build ManuFacturer: " + android.os.Build.MANUFACTURER + "\n";
		strTemp = strTemp + "Build Model: " + android.os.Build.MODEL + "\n";
		strTemp = strTemp + "Build Product: " + android.os.Build.PRODUCT + "\n";
		strTemp = strTemp + "Build Radio: " + android.os.Build.RADIO + "\n";
		// Uses the same SDK-level check as the constructor, so the serial line is left out of the
		// report on older versions.
		if (osSdkInt >= TMASData.GB_VERSION_CODE)
		{
			strTemp = strTemp + "Build Serial: " + android.os.Build.SERIAL + "\n";
		}
		strTemp = strTemp + "Build Tags: " + android.os.Build.TAGS + "\n";
		strTemp = strTemp + "Build Time: " + android.os.Build.TIME + "\n";
		strTemp = strTemp + "Build Type: " + android.os.Build.TYPE + "\n";
		strTemp = strTemp + "Build User: " + android.os.Build.USER + "\n";
		LogMsg.i(strTemp);
		
		return strTemp;
	}
	
	/**
	 * @brief  TelephonyManager에 대한 정보를 출력하는 함수
	 */
	public String printTelephonyValue()
	{
		String strTemp = "";
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		// These values are read live from the system service, not from the cached fields. As in
		// the constructor, a call refused for lack of phone-state permission ends the list there.
		try
		{
			strTemp  = strTemp + "TelMgr DeviceId: " + tm.getDeviceId() + "\n";
			strTemp  = strTemp + "TelMgr SubscriberId: " + tm.getSubscriberId() + "\n";
			strTemp  = strTemp + "TelMgr Line1Number: " + tm.getLine1Number() + "\n";
			strTemp  = strTemp + "TelMgr NetwrokCountryIso: " + tm.getNetworkCountryIso() + "\n";
			strTemp  = strTemp + "TelMgr NetworkOperator: " + tm.getNetworkOperator() + "\n";
			strTemp  = strTemp + "TelMgr NetworkOperatorName: " + tm.getNetworkOperatorName() + "\n";
			strTemp  = strTemp + "TelMgr NetworkType: " + tm.getNetworkType() + "\n";
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		LogMsg.d(strTemp);
		
		return strTemp;
	}
	
	/**
	 * @brief  WifiManager BluetoothAdapter에 대한 정보를 출력하는 함수
	 */
	public String printNetValue()
	{
		String strTemp = "";
	    WifiManager wm = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		// The MAC address is read live here, whether or not the MAC logging flag is set. The
		// Bluetooth line is last and has no trailing newline.
		strTemp  = strTemp + "WiFiMgr MacAddress: " + wm.getConnectionInfo().getMacAddress() + "\n";
		BluetoothAdapter mAdapter = BluetoothAdapter.getDefaultAdapter();
		strTemp = strTemp + "Bluetooth Name: " + (mAdapter != null ? mAdapter.getName() : null);
		LogMsg.i(strTemp);
		
		return strTemp;
	}
	
	/**
	 * @brief  APP 정보를 출력하는 함수
	 */
	public String printAppInfoValue()
	{
		// Reports on this app's own package, the same one the constructor looked up.
		return printAppInfoValue(pkgName);
	}
    public String printAppInfoValue(String pkg)
	{
		String strTemp = "";
		try {
			// labelRes and the label always come from this app's ApplicationInfo, while
			// versionName comes from pkg. If getPackageInfo throws, nothing has been added yet, so
			// an empty string is logged and returned.
			ApplicationInfo appInfo = context.getApplicationInfo();
			PackageManager pkManager = context.getPackageManager();
        	PackageInfo pkInfo = pkManager.getPackageInfo(pkg,  PackageManager.GET_ACTIVITIES);
			strTemp = strTemp + "AppInfo labelRes: " + appInfo.labelRes + "\n";
			strTemp = strTemp + "AppInfo label: " + pkManager.getApplicationLabel(appInfo) + "\n";
			strTemp = strTemp + "AppInfo versionName: " + pkInfo.versionName + "\n";

		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		LogMsg.d(strTemp);
		
		return strTemp;
	}
}
