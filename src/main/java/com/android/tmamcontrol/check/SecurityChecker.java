/*
 * Runs the app-integrity check. checkSecurity stores the context, key and data in package-private
 * fields, starts an ApplicationCheckTask on a new thread and polls until the task sets finished or
 * 10 seconds pass. getNetworkStatus maps the active connection to a connection constant.
 * requestAdmin asks the user to make the app a device administrator.
 */
package com.android.tmamcontrol.check;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.android.tmamcontrol.common.Codec;
import com.android.tmamcontrol.common.SessionInfo;
import com.dalvilia.mcm.common.util.define.TMCMDefine;
import com.dalvilia.tmas.common.TMASError;

import java.io.File;
import java.io.FileInputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SecurityChecker {
  /**
   * resultCode and result are written by ApplicationCheckTask on its own thread. finished is
   * volatile so that the poll sees the update.
   */
  int resultCode = 0;
  volatile boolean finished = false;

  Context context = null;
  String result = null;
  /**
   * The HMAC key, which is the nonce argument of checkSecurity.
   */
  byte[] key = null;
  /**
   * The data sent to the server and, in mode 1, decrypted, which is the iv argument of
   * checkSecurity.
   */
  byte[] data = null;

  /**
   * Package-private so ApplicationCheckTask can call it. It gives the HMAC-SHA256 of the installed
   * package file keyed by nonce, as text, or null if any step throws.
   */
  String computeHmac(byte[] nonce) {
    FileInputStream in = null;
    try {
      ApplicationInfo info = this.context.getApplicationInfo();
      PackageManager pm = this.context.getPackageManager();

      pm.getPackageInfo(this.context.getPackageName(), 0);

      File file = new File(info.publicSourceDir);
      in = new FileInputStream(file);
      byte[] data = new byte[8192];
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(nonce, "HmacSHA256"));

      int readed;
      while ((readed = in.read(data)) > 0) {
        mac.update(data, 0, readed);
      }
      byte[] result = mac.doFinal();
      String newHash = Codec.toText(result);

      in.close();

      return newHash;
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      // Also when the read or the MAC setup fails.
      try {
        if (in != null) in.close();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return null;
  }

  /**
   * Polls every 100 ms for at most 100 rounds. On timeout it gives 204 in mode 1, or the network
   * error code in other modes. It otherwise returns the task's resultCode.
   */
  private int waitForResult() {
    boolean bWait = true;
    this.finished = false;
    try {
      Thread thread = new Thread(new ApplicationCheckTask(this));
      thread.start();
      int count = 0;
      while (true) {
        if (this.finished) break;
        if (bWait == this.finished) break;
        if (count == 100) {
          if (SessionInfo.mode == 1)
            this.resultCode = 204;
          else {
            this.resultCode = TMASError.TMAS_ERR_NETWORK;
          }
          break;
        }
        Thread.sleep(100L);
        count++;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return this.resultCode;
  }

  /**
   * The argument order differs from the fields: nonce becomes key and iv becomes data. Returns 100
   * for a null context, 102 in mode 1 when SessionInfo.isAvailable() is true, and 204 when
   * offline. Otherwise it returns the result of the threaded check.
   */
  public final int checkSecurity(Context context, byte[] iv, byte[] nonce) {
    this.context = context;
    this.key = nonce;
    this.data = iv;

    if (this.context == null) {
      return 100;
    }

    int status = 0;

    if (SessionInfo.mode == 1) {
      if (SessionInfo.isAvailable()) {
        return 102;
      }
    }

    status = getNetworkStatus(this.context);
    if (status == TMCMDefine.NOT_CONNECTED) return 204;

    status = waitForResult();

    return status;
  }

  public final String getResult()
  {
    return this.result;
  }

  /**
   * Mobile and Wi-Fi map to their own constants. Any other connected or connecting type counts as
   * MOBILE. No active network gives NOT_CONNECTED.
   */
  public static int getNetworkStatus(Context context)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
    if (networkInfo != null) {
      int networkType = networkInfo.getType();
      if (networkType == ConnectivityManager.TYPE_MOBILE)
        return TMCMDefine.MOBILE;
      if (networkType == ConnectivityManager.TYPE_WIFI)
        return TMCMDefine.WIFI;
      if ((networkInfo.isConnectedOrConnecting() == true) || (networkInfo.isConnected() == true)) {
        return TMCMDefine.MOBILE;
      }
    }

    return TMCMDefine.NOT_CONNECTED;
  }
  
  /**
   * Shows the system prompt only when the admin receiver is not already active. The result comes
   * back to the activity with request code 1.
   */
  public static void requestAdmin(Activity activity){
	  ComponentName deviceManger = new ComponentName(activity.getApplicationContext(),com.dalvilia.admin.device.AdminReceiver.class);
	  DevicePolicyManager mDPM = (DevicePolicyManager)activity.getSystemService(Context.DEVICE_POLICY_SERVICE);
	  boolean isAdmin = mDPM.isAdminActive(deviceManger);
	  if(!isAdmin){
		  //deviceManger 액티비티에 관리자등록을 위한 코드를 삽입한다.
		  Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
		  intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceManger);
		  intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, "Additional text explaining why this needs to be added.");
		  activity.startActivityForResult(intent, 1);
	  }
  }
}
