package com.dalvilia.security.example;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.dalvilia.mcm.TMCM;
import com.dalvilia.mcm.common.util.define.TMCMDefine;

/**
 * How a host app uses the SDK: capture protection is set up in onCreate, follows the Activity
 * through resume and pause and is released in onDestroy; a receiver hears what it finds.
 */
public class ExampleActivity extends Activity {

    private final TMCM tmcm = new TMCM();

    /** The MESSAGE code of the last notice, MESSAGE_NONE until one comes. */
    int lastMessage = TMCMDefine.MESSAGE_NONE;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lastMessage = intent.getIntExtra(TMCMDefine.MESSAGE, TMCMDefine.MESSAGE_NONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(TMCMDefine.RECEIVER);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }

        tmcm.initProtect(this);
        tmcm.setProtect(TMCMDefine.TYPE_SHORTKEY);
        tmcm.start(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        tmcm.resume(this);
        tmcm.checkProtect();
    }

    @Override
    protected void onPause() {
        tmcm.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        tmcm.finalProtect();
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
