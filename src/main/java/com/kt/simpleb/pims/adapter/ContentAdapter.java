/*
 * Declares backup and restore of PIMS data through a content agent, each returning a success flag.
 */
package com.kt.simpleb.pims.adapter;

import com.kt.simpleb.pims.agent.ContentAgent;

public interface ContentAdapter {
	boolean backupPimsData(ContentAgent pimsContents);
	boolean restorePimsData(int aType, ContentAgent pimsContents);
}
