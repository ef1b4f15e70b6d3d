/*
 * Runs an app-integrity check and holds its state. init clears the check flags kept in the default
 * SharedPreferences. When SessionInfo.mode is 1, it also checks the network and session, loads the
 * encrypted Setting.dat flags and may take the iv, the key and the check flags from a server
 * response. When the mode is not 1, it turns on the app-modify and data-modify checks. verify then
 * runs a SecurityChecker HMAC check or a Validator request and keeps the returned token, which
 * getEncodedResult encodes. setAppModified and verify return 100 until init has succeeded. The
 * preference keys "TMAMAppModify", "TMAMDataModify", "TMMRooting", "TMAMEmulator" and "TMAMUSB"
 * carry the flags between these methods.
 */
package com.android.tmamcontrol;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import com.android.tmamcontrol.check.AppChecker;
import com.android.tmamcontrol.check.SecurityChecker;
import com.android.tmamcontrol.check.Session;
import com.android.tmamcontrol.check.Validator;
import com.android.tmamcontrol.protect.Guard;
import com.android.tmamcontrol.common.Codec;
import com.android.tmamcontrol.common.RandomToken;
import com.android.tmamcontrol.common.SessionInfo;
import com.android.tmamcontrol.reg.NetworkChecker;
import com.android.tmamcontrol.reg.TMAMEnc;
import com.dalvilia.mcm.common.util.define.TMCMDefine;

import java.io.IOException;
import java.io.InputStream;

public final class TmamManager
{
    private Context context = null;
    private boolean initialized = false;
    private boolean appModifyEnabled = false;
    private boolean dataModifyEnabled = false;
    private boolean resultReady = false;
    private boolean rootingFlag = false;
    private boolean forceCheck = false;
    private boolean emulatorFlag = false;
    private boolean usbFlag = false;
    private boolean usbEnabled = false;
    /**
     * Static, so it is shared by every instance. loadSettings sets it from settings character 10,
     * and initialize clears it.
     */
    private static boolean cleanupRequested = false;

    private String responseData = "";
    private String token = null;

    /**
     * verify passes this to checkSecurity as its nonce argument, where it becomes the HMAC key. It
     * starts as the account id bytes and is replaced by the second response field.
     */
    private byte[] secretKey = null;
    /**
     * verify passes this to checkSecurity as its iv argument, where it becomes the data field. It
     * starts as the bytes of a random 16-character token and is replaced by the first response
     * field.
     */
    private byte[] iv = null;

    private Session session = null;

    /**
     * Returns 0 on success. Returns 100 for a null context or an empty sessionId, 204 when offline
     * and 102 from checkSession. It can also return the code from loadSettings, a nonzero status
     * from checkNetwork, or 207 when there is no response. accountId and sessionId must not be
     * null, because getBytes and length are called on them.
     */
    public final int init(Context context, String sessionId, String accountId)
    {
        this.secretKey = accountId.getBytes();
        this.iv = new RandomToken(16).generate().getBytes();
        SessionInfo.mode = 2;

        String language= "jsp";
        String mobileURL = null;
        String serviceURL = null;

        if(context == null) return 100;
        this.initialize(context);

        if(sessionId.length() <= 0) return 100;
        if(language.length() <= 0) language="jsp";

        this.context = context;

        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor= preferences.edit();
        editor.putString("TMAMLanguage", language);
        editor.commit();

        if (SessionInfo.mode == 1)
        {
            int status;

            status = SecurityChecker.getNetworkStatus(context);
            if (status == TMCMDefine.NOT_CONNECTED) return 204;

            // Only 102 stops init here. Any other session status falls through to loadSettings.
            if ((status= SessionInfo.checkSession(context, sessionId)) == 102)
            {
                return (status);
            }

            if ((status= this.loadSettings()) != 0) return status;
            // Clears the static session fields so that no data from an earlier session is carried
            // forward.
            SessionInfo.sessionId = null;
            SessionInfo.cache = null;
            SessionInfo.token = null;
            SessionInfo.sessionData = null;

            if (this.forceCheck)
            {
                NetworkChecker networkChecker= new NetworkChecker();

                status= networkChecker.checkNetwork(this.context);
                if (status != 0) return status;

                this.responseData = networkChecker.getResult();
                if (this.responseData == null) return 207;

                // fields of the response are separated by "||"
                int start= 0;
                // The response holds 13 fields split by "||", and the last one runs to the end of
                // the string. For "I||K||s||1||2||m||3||4||1||0||1||0||1", iv is "I", secretKey is
                // "K", serviceURL is "s" and mobileURL is "m". The last five fields give
                // app-modify 1, data-modify 0, rooting 1, emulator 0 and USB 1. A missing
                // separator makes indexOf return -1, and substring then throws.
                int end= this.responseData.indexOf("||", start);

                this.iv = this.responseData.substring(start, end).getBytes();

                start = end + 2;
                end = this.responseData.indexOf("||", start);

                this.secretKey = this.responseData.substring(start, end).getBytes();

                start = end + 2;
                end = this.responseData.indexOf("||", start);
                serviceURL = this.responseData.substring(start, end);

                start = end + 2;
                end = this.responseData.indexOf("||", start);
                Integer.parseInt(this.responseData.substring(start, end));

                start = end + 2;
                end = this.responseData.indexOf("||", start);
                Integer.parseInt(this.responseData.substring(start, end));

                start = end + 2;
                end = this.responseData.indexOf("||", start);
                mobileURL = this.responseData.substring(start, end);

                start = end + 2;
                end = this.responseData.indexOf("||", start);
                Integer.parseInt(this.responseData.substring(start, end));

                start = end + 2;
                end = this.responseData.indexOf("||", start);
                Integer.parseInt(this.responseData.substring(start, end));

                start = end + 2;
                end = this.responseData.indexOf("||", start);
                int nAppModify = Integer.parseInt(this.responseData.substring(start, end));

                start = end + 2;
                end = this.responseData.indexOf("||", start);
                int nDataModify = Integer.parseInt(this.responseData.substring(start, end));

                start = end + 2;
                end = this.responseData.indexOf("||", start);
                int nRooting = Integer.parseInt(this.responseData.substring(start, end));

                start = end + 2;
                end = this.responseData.indexOf("||", start);
                int nEmulator = Integer.parseInt(this.responseData.substring(start, end));

                start = end + 2;
                end = this.responseData.length();
                int nUSB = Integer.parseInt(this.responseData.substring(start, end));

                // Only the exact value 1 turns a flag on. Any other integer turns it off.
                boolean appModify = nAppModify == 1;
                boolean dataModify = nDataModify == 1;
                boolean rooting = nRooting == 1;
                boolean emulator = nEmulator == 1;
                boolean usb = nUSB == 1;

                // The server flags are masked by the local settings. A flag the server sends as 1
                // stays true only if Setting.dat also enabled it.
                if(!this.appModifyEnabled) appModify = false;
                if(!this.dataModifyEnabled) dataModify = false;
                if(!this.rootingFlag) rooting = false;
                if(!this.emulatorFlag) emulator = false;
                if(!this.usbEnabled) usb = false;

                SharedPreferences preferences2= PreferenceManager.getDefaultSharedPreferences(this.context);
                SharedPreferences.Editor editor2= preferences2.edit();

                editor2.putBoolean("TMAMAppModify", appModify);
                editor2.putBoolean("TMAMDataModify", dataModify);
                editor2.putBoolean("TMMRooting", rooting);
                editor2.putBoolean("TMAMEmulator", emulator);
                editor2.putBoolean("TMAMUSB", usb);
                editor2.commit();
            }
        }
        else
        {
            this.appModifyEnabled = true;
            this.dataModifyEnabled = true;
        }
        this.initialized = true;
        return 0;
    }

    /**
     * Reads the first 51 bytes of the Setting.dat asset, decrypts them and turns on the flags at
     * fixed positions. Returns 212 if the asset cannot be opened or read. The flags are only ever
     * set to true here. initialize does not clear forceCheck, appModifyEnabled or
     * dataModifyEnabled, so these stay on across later init calls on the same instance.
     */
    private int loadSettings()
    {
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor editor= preferences.edit();

        String settingData;
        try
        {
            AssetManager assetManager= this.context.getResources().getAssets();

            InputStream in= assetManager.open("Setting.dat");
            byte[] buffer= new byte[51];

            in.read(buffer);
            in.close();

            buffer= TMAMEnc.decryptSetting(this.context, buffer);
            settingData= new String(buffer);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return 212;
        }

        // The decrypted text must be at least 31 characters long, because charAt(30) throws
        // otherwise. Only the character '1' turns a flag on.
        if(settingData.charAt(0) == '1') this.forceCheck = true;
        if(settingData.charAt(4) == '1') this.appModifyEnabled = true;
        if(settingData.charAt(6) == '1') this.dataModifyEnabled = true;
        if(settingData.charAt(10) == '1') cleanupRequested = true;
        if(settingData.charAt(12) == '1') SessionInfo.flag = true;
        if(settingData.charAt(26) == '1') this.rootingFlag = true;
        if(settingData.charAt(28) == '1') this.usbEnabled = true;
        if(settingData.charAt(30) == '1') this.emulatorFlag = true;

        if(cleanupRequested) Guard.applyRestriction(context);

        // Stores the local flags so that verify and setAppModified can read them before any server
        // values are written.
        editor.putBoolean("TMAMAppModify", this.appModifyEnabled);
        editor.putBoolean("TMAMDataModify", this.dataModifyEnabled);
        editor.putBoolean("TMMRooting", this.rootingFlag);
        editor.putBoolean("TMAMEmulator", this.emulatorFlag);
        editor.putBoolean("TMAMUSB", this.usbEnabled);
        editor.commit();
        return 0;
    }

    /**
     * Returns 100 before a successful init. Returns 213 if app-modify checking is off, and in that
     * case nothing is written. The reason argument is not read.
     */
    public final int setAppModified(int reason, boolean modified)
    {
        if (this.context == null) return 100;
        if (!this.initialized) return 100;
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this.context);
        SharedPreferences.Editor editor= preferences.edit();

        if (!this.appModifyEnabled) return 213;

        editor.putBoolean("TMAMAppModify", modified);
        editor.commit();
        return 0;
    }

    /**
     * Returns 100 before a successful init. Returns 0 without any check when app-modify checking
     * is off. In mode 1, a stored app-modify flag of true runs the HMAC security check, and false
     * sends a Validator request with "1". In other modes only the HMAC check runs, and only when
     * the flag is true. The token is replaced only when a check returns 0.
     */
    public final int verify()
    {
        SecurityChecker securityChecker;
        Validator validator;

        if (this.context == null) return 100;
        if (!this.initialized) return 100;

        int result= 0;
        if (this.appModifyEnabled)
        {
            SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(this.context);
            boolean appModify= preferences.getBoolean("TMAMAppModify", false);

            if (SessionInfo.mode == 1)
            {
                if (appModify)
                {
                    securityChecker = new SecurityChecker();
                    result = securityChecker.checkSecurity(this.context, this.iv, this.secretKey);
                    if (result == 0) this.token = securityChecker.getResult();
                }
                else
                {
                    validator = new Validator();
                    result = validator.validate(this.context, "1", null);
                    if (result == 0) this.token = validator.getResult();
                }
            }
            else
            {
                if (appModify)
                {
                    securityChecker = new SecurityChecker();
                    result = securityChecker.checkSecurity(this.context, this.iv, this.secretKey);
                    if (result == 0) this.token = securityChecker.getResult();
                }
            }
        }
        return result;
    }

    /**
     * Returns null when verify has not set a token or when encoding throws.
     */
    public final String getEncodedResult()
    {
        String encodedString = null;
        try
        {
            if (this.token == null) return null;
            Codec codec = new Codec();
            encodedString = codec.encode(this.token.getBytes());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return encodedString;
    }

    /**
     * Clears the per-check state but leaves initialized set, so verify can run again without
     * another init.
     */
    public final void reset()
    {
        this.rootingFlag = false;
        this.resultReady = false;
        this.emulatorFlag = false;
        this.usbFlag = false;
        this.token = null;
    }

    // clears the stored check flags and the state of a previous init
    private void initialize(Context ctx)
    {
        SharedPreferences preferences= PreferenceManager.getDefaultSharedPreferences(ctx);
        SharedPreferences.Editor editor= preferences.edit();
        editor.putBoolean("TMAMAppModify", false);
        editor.putBoolean("TMAMDataModify", false);
        editor.putBoolean("TMMRooting", false);
        editor.putBoolean("TMAMEmulator", false);
        editor.putBoolean("TMAMUSB", false);
        editor.commit();

        this.rootingFlag = false;
        this.resultReady = false;
        this.emulatorFlag = false;
        this.usbFlag = false;
        this.token = null;
        this.initialized = false;
        cleanupRequested = false;
        this.context = null;
    }

    /**
     * Static and separate from init. It registers the application through a new AppChecker and
     * returns its status code.
     */
    public static int checkApplication(Context ctx, String serverURL, String apkPath, String username, String imei, String appVersion, String androidID, String phoneNumber)
    {
        AppChecker appChecker = new AppChecker(ctx);
        return (appChecker.register(apkPath, serverURL, username, imei, appVersion, androidID, phoneNumber));
    }
}
