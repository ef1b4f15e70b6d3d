package com.android.tmamcontrol.check;

import android.content.Context;

/**
 * Verifies an app key and token with the server on a ValidationTask thread, polled as
 * SecurityChecker polls its ApplicationCheckTask: at most 100 times 100 ms, then 204.
 */
public final class Validator {
  Context context = null;
  String appKey = null;
  String token = null;
  int resultCode = 0;
  String result = null;

  private volatile boolean done = false;

  void finished(boolean done) {
    this.done = done;
  }

  public final int validate(Context context, String appKey, String token) {
    this.context = context;
    this.appKey = appKey;
    this.token = token;
    this.done = false;

    try {
      Thread thread = new Thread(new ValidationTask(this));
      thread.start();
      int count = 0;
      while (!this.done) {
        if (count == 100) {
          this.resultCode = 204;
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

  public final String getResult() {
    return this.result;
  }
}
