/*
 * Content observer that, on any change under the observed SMS content, sets the module's detected
 * flag and writes one event log without retries. Nothing here clears the flag.
 */
package com.dalvilia.mcm.module;

import android.database.ContentObserver;
import android.os.Handler;

import com.dalvilia.mcm.common.util.LogMsg;

final class SmsContentObserver extends ContentObserver {

    private SmsModule module;

    SmsContentObserver(SmsModule _module, Handler handler) {
        super(handler);
        this.module = _module;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);

        LogMsg.w("Sms action_contentObserver -> " + selfChange);

        module.detected = true;
        module.core.putEventLog("A021");
    }

}
