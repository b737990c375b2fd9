/*
 * Reacts to each push-count change by reading the count from the application context and sending
 * it out through updateBadgeCount as a badge broadcast.
 */
package com.jalrolix.cs;

class BadgeUpdater implements PushCountListener
{
    final KTCSApplication app;
    
    BadgeUpdater(KTCSApplication app_p)
    {
        app = app_p;
    }
    
    @Override
    public void onPushCountChanged()
    {
    	KTCSApplication csa = (KTCSApplication)app.getApplicationContext();
    	int count = csa.getPushCount();
        app.updateBadgeCount(count);
    }
}
