/*
 * Registers the running app with a server. It computes an HMAC-SHA256 of the installed package
 * file, keyed with a random 16-character nonce, and sends the nonce and hash. In mode 1,
 * submitHash builds a form post and polls while a StatusCheckTask thread sets resultCode and
 * finished. In other modes, a network client sends the nonce and hash directly. The account must
 * exist on the device, and the network must be up, before anything is sent.
 */
package com.android.tmamcontrol.check;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.tmamcontrol.common.Codec;
import com.android.tmamcontrol.common.RandomToken;
import com.android.tmamcontrol.common.Response;
import com.android.tmamcontrol.common.SessionInfo;
import com.dalvilia.mcm.common.util.define.TMCMDefine;
import com.dalvilia.tmas.network.TMASNetwork;

import java.io.File;
import java.io.FileInputStream;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class AppChecker {

  private String filePath = null;
  private Context context = null;
  private String baseUrl = null;
  private String accountName = null;
  private String deviceInfo = null;
  private String appVersion = null;
  private String osInfo = null;

  private int retryCount = 0;
  private int waitCount = 0;
  private ArrayList pending = new ArrayList();
  Response request = null;

  /**
   * Written by StatusCheckTask on another thread. finished is volatile so that the polling loop in
   * submitHash sees the change.
   */
  int resultCode = 0;
  volatile boolean finished = false;

  public AppChecker(Context context) {
    this.context = context;
  }

  /**
   * Returns 302 if filePath is not an existing file. Returns 0 without sending anything when the
   * account is not on the device, 204 when offline and 300 when hashing fails. filePath is only
   * checked for existence and stored. computeHmac hashes the file at the app's publicSourceDir
   * instead.
   */
  public final int register(String filePath, String serverURL, String accountName, String deviceInfo, String appVersion, String osInfo, String osVersion) {
    File file = new File(filePath);
    if (file.exists() && file.isFile()) {
      if (!hasAccount(accountName)) return 0;
      if (SecurityChecker.getNetworkStatus(this.context) == TMCMDefine.NOT_CONNECTED) return 204;

      this.filePath = filePath;
      this.accountName = accountName;
      this.deviceInfo = deviceInfo;
      this.appVersion = appVersion;
      this.osInfo = osInfo;
      this.baseUrl = serverURL;

      RandomToken token = new RandomToken();
      // A new nonce is made for each call. It is both the HMAC key and the value sent, so the
      // server can compute the same hash.
      byte[] nonce = token.create(16, "").getBytes();

      String sha256 = computeHmac(nonce);

      if ((sha256 != null) && (sha256.length() > 0)) {
        if (SessionInfo.mode == 1) return (submitHash(new String(nonce), sha256));
        TMASNetwork tmas = new TMASNetwork();
        return (tmas.sendCreateApplication(this.context, new String(nonce), sha256));
      }
      return 300;
    }
    return 302;
  }

  /**
   * Returns false for a null or empty name. Otherwise it returns true if any account on the device
   * has that name, ignoring case.
   */
  private boolean hasAccount(String username) {
    boolean found = false;
    if ((username == null) || (username.length() <= 0)) {
      return found;
    }
    AccountManager manager = AccountManager.get(this.context);
    Account[] accounts = manager.getAccounts();
    for (int i = 0; i < accounts.length; i++) {
      if (username.compareToIgnoreCase(accounts[i].name) == 0) {
        found = true;
        break;
      }
    }
    return found;
  }

  /**
   * Reads the package file in 8 KB chunks into an HMAC-SHA256 keyed by the nonce bytes, then turns
   * the 32-byte MAC into text with Codec.toText. Returns null if any step throws.
   */
  private String computeHmac(byte[] nonce) {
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

  private int submitHash(String nonce, String hash) {
    try {
      this.request =
        new Response(this.baseUrl + "/InsertHesh_Info.jsp");

      String post = null;
      // When SessionInfo.flag is false, the fields are sent as a plain form. When it is true, the
      // whole form is encoded with Codec and sent as a single PARAM_TYPE field. Only the account
      // name is URL-encoded, and its "+" signs become "%20".
      if(!SessionInfo.flag) {
        post = Response.PARAM_HASH + "=" + nonce + "&" + 
            Response.PARAM_SIGNATURE + "=" + hash + "&" + 
            Response.PARAM_ACCOUNT + "=" + 
            URLEncoder.encode(accountName, "utf-8").replace("+", "%20") + "&" +
            Response.PARAM_DEVICE + "=" + this.deviceInfo + "&" + 
            Response.PARAM_VERSION + "=" + this.appVersion + "&" + 
            Response.PARAM_OS + "=" + this.osInfo + "&" + 
            Response.PARAM_CLIENT + "=Android";
      } else { 
        post =
          Response.PARAM_HASH + "=" + nonce + "&" + 
          Response.PARAM_SIGNATURE + "=" + hash + "&" + 
          Response.PARAM_ACCOUNT + "=" + 
          URLEncoder.encode(accountName, "utf-8").replace("+", "%20") + "&" +
          Response.PARAM_DEVICE + "=" + this.deviceInfo + "&" + 
          Response.PARAM_VERSION + "=" + this.appVersion + "&" + 
          Response.PARAM_OS + "=" + this.osInfo + "&" + 
          Response.PARAM_CLIENT + "=Android";

        Codec codec = new Codec();

        post = codec.encode(post.getBytes());
        post = Response.PARAM_TYPE + "=" + post;
      }
    } catch (Exception e) {
      // Any failure while building the post, such as an encoding error, gives 305.
      return 305;
    } 
    boolean bWait = true;
    this.finished = false;
    Thread thread = new Thread(new StatusCheckTask(this));
    thread.start();
    int count = 0;
    try {
      // Polls every 100 ms for at most 100 rounds, which is about 10 seconds. After that it stops
      // with 204.
      while ((!this.finished) && 
        (bWait != this.finished)) {
        if (count == 100) {
          this.resultCode = 204;
          break;
        }

        Thread.sleep(100L);
        count++;
      }
    }
    catch (Exception Ex)
    {
    }

    // Returns the code set by StatusCheckTask, or 204 on timeout.
    return this.resultCode;
  }
}
