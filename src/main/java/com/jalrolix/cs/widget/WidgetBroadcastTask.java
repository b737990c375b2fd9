/*
 * Runnable that sends one stored intent through the provider's context, so the broadcast can be
 * queued and run later.
 */
package com.jalrolix.cs.widget;

import android.content.Intent;

class WidgetBroadcastTask implements Runnable {
    final WidgetProvider service;
    final Intent intent;

    WidgetBroadcastTask(WidgetProvider service, Intent intent) {
        this.service = service;
        this.intent = intent;
    }

    @Override
    public void run() {
        // Only receivers holding com.jalrolix.cs.CS_INTENT_PERMISSION get this intent.
        service.context.sendBroadcast(intent, "com.jalrolix.cs.CS_INTENT_PERMISSION");
    }
}
