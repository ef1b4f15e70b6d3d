/*
 * On a message whose what is 1, rebuilds the watermark text from core's current fields and hands
 * it to core's service; other messages are ignored.
 */
package com.dalvilia.tmw;

import android.os.Handler;
import android.os.Message;

final class TextUpdateHandler extends Handler
{
	private TMWCore core;
	
	TextUpdateHandler(TMWCore core)
	{
		this.core = core;
	}
	
    @Override
    public final void handleMessage(Message msg) 
    {
        if (msg.what == 1)
        {
        	// Updates that arrive while no service is attached are dropped, not queued.
        	if (core.service == null)
        		return;
        	
	    	core.service.setText(core.buildText(core.text, core.emailEnabled, core.ipEnabled, core.dateEnabled, core.macEnabled, core.dateFormat, core.newLine));
	    }
    }
}
