/*
 * Holds the SimpleLoginDto from the last successful SimpleLogin call and exposes its ids as an
 * IdentitySession. The get-reg, request and register loaders replace it on code "1", and the
 * logout loader clears it.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import android.text.TextUtils;

import com.jalrolix.cs.manager.datamanager.network.session.IdentitySession;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;

class SimpleLoginContext implements IdentitySession {
	final UserManagerAuth outer;

	private SimpleLoginDto mSimpleLoginDto = null;

	SimpleLoginContext(UserManagerAuth anManager) {
		this.outer = anManager;

		this.mSimpleLoginDto = null;
	}

	@Override
	public String getCreditId() {
		// Returns "" only when no dto is held. With a dto it returns the field as stored, which
		// makeSimpleLoginDto sets only when the library result had that key.
		return mSimpleLoginDto == null ? "" : mSimpleLoginDto.credId;
	}

	@Override
	public String getOllehId() {
		return mSimpleLoginDto == null ? "" : mSimpleLoginDto.ollehId;
	}

	@Override
	public String getUid() {
		return mSimpleLoginDto == null ? "" : mSimpleLoginDto.uid;
	}

	void invalidate() {
		mSimpleLoginDto = null;
	}

	@Override
	public boolean isSimpleLoggedIn() {
		// credID, ollehID, uid가 모두 있어야 Simple Login 상태로 본다.
		boolean aLoggedIn = mSimpleLoginDto != null;
		aLoggedIn = aLoggedIn && !TextUtils.isEmpty(mSimpleLoginDto.credId);
		aLoggedIn = aLoggedIn && !TextUtils.isEmpty(mSimpleLoginDto.ollehId);
		aLoggedIn = aLoggedIn && !TextUtils.isEmpty(mSimpleLoginDto.uid);
		return aLoggedIn;
	}

	void setSImpleLoginData(SimpleLoginDto simpleLoginDto) {
		mSimpleLoginDto = simpleLoginDto;
	}
}
