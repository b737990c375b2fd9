/*
 * Holds the MemberCertificate of the current member login and exposes its fields as a UserSession.
 * LoginLoader fills it through setMemCert while holding this object's lock, and invalidate empties
 * it. Most getters throw SessionException while no certificate is held, so callers check
 * isLoggedIn first, which never throws. Setting a certificate also stamps an expiry time three
 * hours ahead.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import com.jalrolix.cs.manager.datamanager.network.session.SessionException;
import com.jalrolix.cs.manager.datamanager.network.session.UserSession;
import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MemberCertificate;

import java.util.ArrayList;

class MemcertLoginContext implements UserSession {
	/**
	 * 3 * 60 * 60 * 1000 = 10,800,000, added to the current time in setMemCert.
	 */
	private static final int EXPIRED_DURATION_MS = 3 * 60 * 60 * 1000;

	final UserManagerAuth outer;

	/**
	 * Null until setMemCert runs and again after invalidate. setMemCert and invalidate set or
	 * reset it together with mExpiredTime.
	 */
	private MemberCertificate mMemberCert = null;
	private long mExpiredTime = 0;

	MemcertLoginContext(UserManagerAuth anManager) {
		this.outer = anManager;

		this.mMemberCert = null;
		this.mExpiredTime = 0;
	}

	@Override
	public String getAesConvString() throws SessionException {
		if (mMemberCert == null) {
			throw new SessionException();
		}
		return mMemberCert.getAesConvString();
	}

	public String getAppCtn() throws SessionException {
		if (mMemberCert == null) {
			throw new SessionException();
		}
		return mMemberCert.getAppSetupCtn();
	}

	public ArrayList<CtnData> getAppCtnList() throws SessionException {
		if (mMemberCert == null) {
			throw new SessionException();
		}
		return mMemberCert.getCtnList();
	}

	public String getCID() throws SessionException {
		if (mMemberCert == null) {
			throw new SessionException();
		}
		return mMemberCert.getCid();
	}

	public String getKtToken() throws SessionException {
		if (mMemberCert == null) {
			throw new SessionException();
		}
		return mMemberCert.getWebToken();
	}

	public String getLoginType() throws SessionException {
		if (mMemberCert == null) {
			throw new SessionException();
		}
		return mMemberCert.getLogin_type();
	}

	/**
	 * Package access. Returns the raw reference, which may be null, without throwing.
	 */
	MemberCertificate getMemCert() {
		return mMemberCert;
	}

	public String getPushKeepMonth() throws SessionException {
		if (mMemberCert == null) {
			throw new SessionException();
		}
		return mMemberCert.getPushKeepMonth();
	}

	public String getUserID() throws SessionException {
		if (mMemberCert == null) {
			throw new SessionException();
		}
		return mMemberCert.getUser_id();
	}

	@Override
	public String getUserName() throws SessionException {
		if (mMemberCert == null) {
			throw new SessionException();
		}
		return mMemberCert.getUser_name();
	}

	void invalidate() {
		mMemberCert = null;
		mExpiredTime = 0;
	}

	@Override
	public boolean isAdAllow() throws SessionException {
		if (mMemberCert == null) {
			throw new SessionException();
		}
		return "Y".equalsIgnoreCase(mMemberCert.getAdAllowYn());
	}

	@Override
	public boolean isLoggedIn() {
		// Any held certificate whose code is not "1" also reads as logged out.
		boolean aLoggedIn = mMemberCert != null;
		aLoggedIn = aLoggedIn && "1".equalsIgnoreCase(mMemberCert.getResultCode());
		return aLoggedIn;
	}

	public boolean isSimpleLogin() throws SessionException {
		if (mMemberCert == null) {
			throw new SessionException();
		}
		return "S".equalsIgnoreCase(mMemberCert.getLogin_type());
	}

	public boolean isSubscriber() throws SessionException {
		if (mMemberCert == null) {
			throw new SessionException();
		}
		// True only for a non-null, non-empty CTN list.
		return mMemberCert.getCtnList() != null && mMemberCert.getCtnList().size() > 0;
	}

	void setMemCert(MemberCertificate aMemberCert) {
		this.mMemberCert = aMemberCert;
		this.mExpiredTime = System.currentTimeMillis() + EXPIRED_DURATION_MS;
	}
}
