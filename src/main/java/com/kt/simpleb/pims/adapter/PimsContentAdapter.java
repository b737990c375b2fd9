/*
 * Implements the adapter by handing each call straight to the given agent, so success or failure
 * is whatever the agent's read method returns.
 */
package com.kt.simpleb.pims.adapter;

import com.kt.simpleb.pims.agent.ContentAgent;

public class PimsContentAdapter implements ContentAdapter{

	@Override
	public boolean backupPimsData(ContentAgent pimsContents) {
		return pimsContents.readDataToPhoneDB();
	}

	@Override
	public boolean restorePimsData(int aType, ContentAgent pimsContents) {
		return pimsContents.readRestoreDataToDB(aType);
	}

}
