/*
 * Broadcast receiver that hands each intent it receives, with its context unchanged, to the
 * onReceive of a WidgetProvider4.
 */
package com.jalrolix.cs.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WidgetProviderReceiver extends BroadcastReceiver {
    final WidgetProvider4 provider;

    WidgetProviderReceiver(WidgetProvider4 provider) {
        this.provider = provider;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        provider.onReceive(context, intent);
    }
}
