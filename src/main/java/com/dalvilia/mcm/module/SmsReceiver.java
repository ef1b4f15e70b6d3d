package com.dalvilia.mcm.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalvilia.mcm.common.util.LogMsg;

/**
 * Registered by SmsModule with a filter holding the actions of its SmsActions, so every intent
 * delivered here is a matching one.
 */
final class SmsReceiver extends BroadcastReceiver {

    private SmsModule module;

    SmsReceiver(SmsModule module) {
        this.module = module;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction() == null) return;
        LogMsg.w("Sms action_receiver -> " + intent.getAction());

        module.detected = true;
        module.noticeProtect();
    }
}
