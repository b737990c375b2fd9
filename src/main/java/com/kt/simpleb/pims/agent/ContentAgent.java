/*
 * Abstract base for agents that move one kind of PIMS data between the phone's content providers
 * and a backup store. Callers give an agent a context and a status listener, then start a backup
 * read or a restore read chosen by an int type. The restore write takes a batch of content
 * provider operations and returns their results. Both write methods report failure by throwing
 * ContentException.
 */
package com.kt.simpleb.pims.agent;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.net.Uri;

import com.kt.simpleb.pims.statuslistener.PimsStatusListener;

import java.util.ArrayList;

public abstract class ContentAgent {
	abstract public boolean readDataToPhoneDB();
	abstract public boolean readRestoreDataToDB(int aType);
	
	abstract public void writeBackupDataToDB(Uri uri, String column) throws ContentException;
	
	abstract public ContentProviderResult[] writeRestoreDataToPhoneDB(ArrayList<ContentProviderOperation> ops) throws ContentException;
	
	abstract public void setContext(Context context);
	abstract public void setPimsStatusListener(PimsStatusListener pimsStatusManager);
	abstract public void cancel();
}
