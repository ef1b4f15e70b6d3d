/*
 * Module of type TYPE_SMS that, while protection runs, registers a broadcast receiver for incoming
 * SMS and a content observer on the SMS provider. The constructor builds the intent filter from
 * the smsActions list at high priority. startProtect registers both only when receiver is null.
 * stopProtect unregisters both and clears receiver so that a later start registers again.
 */
package com.dalvilia.mcm.module;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

import com.dalvilia.mcm.common.util.LogMsg;

import java.util.ArrayList;

final class SmsModule extends TMCMModule {

    private SmsReceiver receiver = null;
    private final SmsContentObserver smsContentObserver;
    private final IntentFilter intentFilter = new IntentFilter();
    private final int flagA = 1, flagB = 2, flagC =3;

    private ArrayList<SmsAction> smsActions = new ArrayList<>();

    protected SmsModule(Context context, TMCMCore mcm, ModuleConfig conf, boolean enabled) {
        super(TYPE_SMS, context, mcm, conf, enabled);

        smsActions.add(new SmsAction(this, "android.provider.Telephony.SMS_RECEIVED","status", flagC));

        // Each SmsAction adds its action string to the filter.
        for (SmsAction action : smsActions) {
            LogMsg.w("reg Sms action -> " + action.action);
            intentFilter.addAction(action.action);
            intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        }
        // For ordered broadcasts such as SMS_RECEIVED, priority 9999 puts this receiver ahead of
        // receivers with lower priority.
        intentFilter.setPriority(9999);


        // The content observer is registered and unregistered with the receiver, by
        // startProtect and stopProtect.
        smsContentObserver = new SmsContentObserver(
                this, new Handler());
    }

    @Override
    protected final void startProtect() {
        super.startProtect();

        // receiver doubles as the registered flag, so a second startProtect without a stopProtect
        // between them registers nothing.
        if(receiver == null) {
            receiver = new SmsReceiver(this);
            ContentResolver contentResolver = context.getContentResolver();
            contentResolver.registerContentObserver(Uri.parse("content://sms"), true,
                    smsContentObserver);

            // From Android 13, registerReceiver takes an export flag, and here the receiver is
            // registered as exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(receiver, intentFilter);
            }
        }
    }

    @Override
    protected final void stopProtect() {
        if(receiver != null) {
            context.unregisterReceiver(receiver);
            context.getContentResolver().unregisterContentObserver(smsContentObserver);
        }

        // Cleared after unregistering and before super.stopProtect, so startProtect can register
        // again.
        receiver = null;
        super.stopProtect();
    }

}
