/*
 * Runs on a worker thread for SecurityChecker. It computes the package HMAC keyed by owner.key. In
 * mode 1, it uses the decoded hash as a key to decrypt owner.data, sends the request through
 * RequestSender and maps the response code to a status. In other modes, a network client sends the
 * data and hash. Results go into the owner's fields, and finished is set last.
 */
package com.android.tmamcontrol.check;

import com.android.tmamcontrol.common.Codec;
import com.android.tmamcontrol.common.RequestSender;
import com.android.tmamcontrol.common.SessionInfo;
import com.dalvilia.tmas.common.TMASError;
import com.dalvilia.tmas.network.TMASNetwork;

final class ApplicationCheckTask implements Runnable {

  private SecurityChecker owner = null;

  ApplicationCheckTask(SecurityChecker owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Clears the code from an earlier run, because the owner object can be reused.
    this.owner.resultCode = 0;

    String encryptedHash = this.owner.computeHmac(this.owner.key);
    if (encryptedHash != null) {
      String sessionData = null;

      if (SessionInfo.mode == 1) {
        try {
          // If decoding or decryption throws, sessionData stays null and the request is still
          // sent.
          byte[] key = Codec.decode(encryptedHash);

          byte[] decrypted = Codec.decrypt(key, this.owner.data);
          sessionData = Codec.toText(decrypted);
        } catch (Exception e) {
          e.printStackTrace();
        }
        RequestSender.send(2, this.owner.context, new String(this.owner.data), sessionData, null, null, null, 0);

        encryptedHash = SessionInfo.getResponseCode();
        // A 36-character response or "0" counts as success, and the response is kept as the
        // result. For example, "-201" gives 202, "-204" gives 200, "-305" or an empty string gives
        // 214, and anything else gives 204.
        if ((encryptedHash.length() == 36) || (encryptedHash.compareTo("0") == 0)) {
          this.owner.resultCode = 0;
          this.owner.result = encryptedHash;
        } else {
          if (encryptedHash.compareTo("-201") == 0 || encryptedHash.compareTo("-203") == 0) {
            this.owner.resultCode = 202;
          }
          else if (encryptedHash.compareToIgnoreCase("-204") == 0) {
            this.owner.resultCode = 200;
          }
          else if (encryptedHash.compareToIgnoreCase("-100") == 0 || encryptedHash
            .compareToIgnoreCase("-305") == 0 || encryptedHash
            .compareToIgnoreCase("-306") == 0 || encryptedHash
            .length() <= 0) {
            this.owner.resultCode = 214;
          }
          else if (encryptedHash.compareToIgnoreCase("NetWork") == 0) {
            this.owner.resultCode = 204;
          }
          else
          {
            this.owner.resultCode = 204; }
        }
      } else {
        TMASNetwork tmas = new TMASNetwork();

        this.owner.resultCode = tmas.sendCheckApplication(this.owner.context, new String(this.owner.data), encryptedHash);
        if (this.owner.resultCode == 0) this.owner.result = tmas.getReason();
      }
    } else {
      // The HMAC could not be computed, so no request is sent.
      if (SessionInfo.mode == 1)
        this.owner.resultCode = 201;
      else {
        this.owner.resultCode = TMASError.TMAS_CA_ERR_READAPK;
      }
    }

    // Set last, after every result field is written. The volatile write means waitForResult sees
    // those values once it sees the flag.
    this.owner.finished = true;
  }
}
