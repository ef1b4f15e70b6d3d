/*
 * Runs on a worker thread for Validator. It sends a verify request with the owner's appKey and
 * token and then records the result.
 */
package com.android.tmamcontrol.check;

import com.android.tmamcontrol.common.RequestSender;
import com.android.tmamcontrol.common.SessionInfo;

final class ValidationTask implements Runnable {

  private Validator owner = null;

  ValidationTask(Validator owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    this.owner.resultCode = 0;
    this.owner.result = null;

    RequestSender.sendVerify(this.owner.context, this.owner.appKey, this.owner.token);

    String result = SessionInfo.getResponseCode();

    // A 36-character response or "0" counts as success and is stored. "NetWork" gives 204 and any
    // other response gives 214.
    if ((result.length() == 36) || (result.compareTo("0") == 0)) {
      this.owner.result = result;
      this.owner.resultCode = 0;
    } else {
      if (result.equals("NetWork"))
        this.owner.resultCode = 204;
      else
        this.owner.resultCode = 214;
    }
    // Called last, so the result fields are set before the owner is told the task has finished.
    this.owner.finished(true);
  }
}
