/*
 * Gathers device identifiers and exchanges a small properties file in the shared Downloads folder.
 * getUniqueKey is the entry point for identifiers: it switches on a key type from TMCMDefine and
 * delegates to the Android ID, the persisted UUID, the IMEI, the wlan0 MAC or the first account
 * name. It turns any exception into one fixed message string. The properties pair work
 * independently of that: WriteToProperty writes timestamps into remote_status_monitor.properties,
 * and the reader above it loads the modify time back from that same path.
 */
package com.dalvilia.mcm.common.util;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dalvilia.mcm.common.util.define.TMCMDefine;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;
import java.util.UUID;

public class DalviliaUtil {
    /**
     * Sentinel returned by the properties reader when the file is absent, so callers can tell a
     * missing file apart from an empty modify time.
     */
    public static final String NOT_EXIST_PROPERTIES_FILE = "not exist";

    public static String samsungFireRemoteReadToProperty(Context context) {

        String duration = "";
        String startTimeMillis = "";
        String modifyTimeMillis = "";

        try {
            File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + "remote_status_monitor.properties");
            Log.d("DALVILIA", "remote_status_monitor.properties exists : " + file.exists());
            // Returning here avoids opening a stream on a missing file, which would throw
            // FileNotFoundException, be caught as IOException and yield "" instead of the
            // sentinel.
            if( !file.exists() ) {
                return NOT_EXIST_PROPERTIES_FILE;
            }
            FileInputStream fis = new FileInputStream(file);
            Properties prop = new Properties();
            prop.load(fis);
            fis.close();

            duration = prop.getProperty("duration","");
            startTimeMillis = prop.getProperty("startTimeMillis","");
            modifyTimeMillis = prop.getProperty("modifyTimeMillis","");

        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Only modifyTimeMillis is returned; it is "" when the key is absent or when loading
        // failed with a SecurityException or IOException.
        return modifyTimeMillis;
    }

    /**
     * Writes remote_status_monitor.properties in Downloads, the same file the reader above loads,
     * with duration "4" and both timestamps set to one shared value.
     */
    public static void WriteToProperty(Context context){
        Log.d("test", "Environment.getExternalStorageDirectory() : " + Environment.getExternalStorageDirectory());
        File file = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS,"remote_status_monitor.properties");
        FileOutputStream fos = null;

        try {
            if(!file.exists()){
                file.createNewFile();
            }

            fos = new FileOutputStream(file);

            // Backdates by 50,000 ms, so startTimeMillis and modifyTimeMillis both read as 50
            // seconds in the past.
            long cTime = System.currentTimeMillis() - 50000;
            String mtimeStr = String.valueOf(cTime);

            SimpleDateFormat dayTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Log.d("test", "Write 현재시간 : " + dayTime.format(cTime));


            Properties prop = new Properties();
            prop.setProperty("test","Property에서\u00a0데이터를\u00a0저장");
            prop.setProperty("duration","4");
            prop.setProperty("startTimeMillis",mtimeStr);
            prop.setProperty("modifyTimeMillis",mtimeStr);
            // The stream was opened without append, so store replaces the whole file; the second
            // argument is written as a header comment line.
            prop.store(fos, "Property\u00a0Test");
            fos.close();
            Log.d("prop","write\u00a0success");

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     *  Key값 (ANDROID ID)를 가져오는 메소드
     */
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /*
     *  Key값 (IMEI)를 가져오는 메소드
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getDeviceId();
    }

    /*
     *  Key값 (MAC)를 가져오는 메소드
     */
    private static String getWlanMacAddress() {
        String address = "";
        try {
            ArrayList<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }
                StringBuilder res = new StringBuilder();
                // Each byte becomes two uppercase hex digits plus a colon, e.g. bytes 0x0A and
                // 0x1B give "0A:1B:", and the trailing colon is then removed.
                for (int i =0; i < macBytes.length; i++) {
                    res.append(String.format("%02X:", macBytes[i]));
                }
                if (res.length() > 0) {
                    res.deleteCharAt(res.length() - 1);
                }
                address = res.toString();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return address;
    }

    /*
     *  저장된 기기 ID를 가져오거나 새로 만들어 저장하는 메소드
     */
    @SuppressLint("MissingPermission")
    private static String getOrCreateDeviceId(Context context) {
        final String fileName = "device_id.xml";
        final String name = "device_id";
        final SharedPreferences storage = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        final String id = storage.getString(name, null);
        if (id != null) {
            return id;
        }
        final String androidId = getAndroidId(context);
        UUID uuid;
        try {
            // For any Android ID other than this fixed constant, the UUID is a name-based UUID of
            // its UTF-8 bytes, so the same Android ID always yields the same UUID. For the
            // constant, the IMEI is hashed instead, or a random UUID is used when there is no
            // IMEI.
            if (!"9774d56d682e549c" .equals(androidId)) {
                uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
            } else {
                final String deviceId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                uuid = deviceId != null ? UUID.nameUUIDFromBytes(deviceId.getBytes("utf8")) : UUID.randomUUID();
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        // apply writes asynchronously while the value is returned at once, so the caller gets the
        // new id even before it reaches disk.
        storage.edit().putString(name, uuid.toString()).apply();
        return uuid.toString();
    }

    /**
     * keytype selects one identifier source; a keytype matching no case returns "".
     */
    public static String getUniqueKey(int keytype, Context context) {
        String tmcmKey = "";
        Log.d("EMAILtest","DalviliaUtil getUniqueKey start");
        try {
            switch (keytype) {
                case TMCMDefine.FLAG_ANDROID_UNIQUE_KEY_ID:
                    tmcmKey = DalviliaUtil.getAndroidId(context);
                    break;
                case TMCMDefine.FLAG_ANDROID_UNIQUE_KEY_UUID:
                    tmcmKey =getOrCreateDeviceId(context);
                    break;
                case TMCMDefine.FLAG_ANDROID_UNIQUE_KEY_IMEI:
                    tmcmKey = getIMEI(context);
                    break;
                case TMCMDefine.FLAG_ANDROID_UNIQUE_KEY_MAC_ADDRESS:
                    tmcmKey = getWlanMacAddress();
                    break;
                case TMCMDefine.FLAG_ANDROID_UNIQUE_KEY_EMAIL:
                    AccountManager manager = AccountManager.get(context);
                    Account account = null;
                    // Only the first account of type "com.google" is used; with no such account
                    // the key is "".
                    Account[] accounts = manager.getAccountsByType("com.google");
                    if (accounts.length>0){
                        account = accounts[0];
                    }
                    tmcmKey = (account == null) ? "" :account.name;
                    break;
                default:
                    break;
            }
        } catch(Exception e) {
            e.printStackTrace();
            tmcmKey = "READ_PHONE_STATE PERMISSION NOT GRANTED";
        }
        // 키 값 자체는 로그에 남기지 않는다
        Log.d("EMAILtest","DalviliaUtil getUniqueKey key length : " + (tmcmKey == null ? 0 : tmcmKey.length()));

        return tmcmKey;
    }
}
