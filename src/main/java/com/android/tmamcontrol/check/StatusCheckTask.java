/*
 * Runs on a worker thread for AppChecker. It maps the SessionInfo response code to a status and
 * then sets finished.
 */
package com.android.tmamcontrol.check;

import com.android.tmamcontrol.common.SessionInfo;

final class StatusCheckTask implements Runnable {

  private AppChecker owner = null;

  StatusCheckTask(AppChecker owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    String result = SessionInfo.getResponseCode();

    // "0" gives 0, "-7" gives 306, "NetWork" gives 204 and anything else gives 301.
    if (result.equals("0")) {
      this.owner.resultCode = 0;
    } else {
      if (result.equals("-7")) {
        this.owner.resultCode = 306;
      }
      else if (result.equals("NetWork")) {
        this.owner.resultCode = 204;
      }
      else
      {
        this.owner.resultCode = 301; }
    }
    this.owner.finished = true;
  }
}
