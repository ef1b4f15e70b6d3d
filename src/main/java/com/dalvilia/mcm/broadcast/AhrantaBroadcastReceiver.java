/*
 * Passes on remote-control broadcasts as the module's own broadcasts: start becomes the pause
 * message and finish becomes the resume message. Any other action is ignored.
 */
package com.dalvilia.mcm.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalvilia.mcm.common.util.define.TMCMDefine;

public class AhrantaBroadcastReceiver extends BroadcastReceiver {
	public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        // 원격제어 시작 브로드캐스트 메시지
        if(action.equals(TMCMDefine.REMOTE_START_MESSAGE))
        {
            Log.w("remoteTest", "AhrantaBroadcastReceiver REMOTE_START_MESSAGE");
            // Each relay is a new Intent that carries only the action, sent through the receiving
            // context.
            context.sendBroadcast(new Intent(TMCMDefine.TMCM_PAUSE_BROADCAST_MESSAGE));
        }
        // 원격제어 종료 브로드캐스트 메시지
        else if(action.equals(TMCMDefine.REMOTE_FINISH_MESSAGE))
        {
            Log.w("remoteTest", "AhrantaBroadcastReceiver REMOTE_FINISH_MESSAGE");
            // Finish maps to resume, the mirror of the start-to-pause mapping above.
            context.sendBroadcast(new Intent(TMCMDefine.TMCM_RESUME_BROADCAST_MESSAGE));
        }
    }
}
