package com.dalvilia.mcm.module;

/**
 * One broadcast action that SmsModule listens for.
 */
final class SmsAction {

    final String action;

    SmsAction(SmsModule module, String action, String extraName, int flag) {
        this.action = action;
    }
}
