/*
 * Singleton front end for login and simple-login requests. Each request method asks the
 * UserManagerAuth instance for a loader task and passes it to releaseAndRunTask. The session
 * getters read fields straight from that same instance. mUserManagerAuth is null until initContext
 * runs, so initContext must come before any other instance method, or they throw
 * NullPointerException.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import android.content.Context;

import com.jalrolix.cs.manager.datamanager.network.session.IdentitySession;
import com.jalrolix.cs.manager.datamanager.network.session.UserSession;
import com.jalrolix.cs.manager.datamanager.task.ExecutionMode;

public class UserManager extends BaseDataManager {
	
	
	// ====================================================================================================================
	// Static Values
	private static final String LOG_TAG = UserManager.class.getSimpleName();
	
	private static final int LOGIN_TIMEOUT = 10000;
	
	private static final int DATA_TIMEOUT = 10000;
	
	private static SingletonHolder<UserManager> mSingletonHolder = new SingletonHolder<UserManager>(UserManager.class);
	
	// ====================================================================================================================
	// Member Values

	private UserManagerAuth mUserManagerAuth;
	

	// ====================================================================================================================
	// Contructor
	private UserManager(ExecutionMode mode) {
		super(mode);
		
	}

	// ====================================================================================================================
	// Public Methods
	public static UserManager getInstance() {
		// The holder is rebuilt if the static field has been cleared, so getInstance never
		// dereferences a null holder.
		if(mSingletonHolder == null)
			mSingletonHolder = new SingletonHolder<UserManager>(UserManager.class);
		
		return mSingletonHolder.get();
	}

	public 	void getRegInfoSimpleLogin(UserManagerAuth.GetRegInfoSimpleLoginDcl getRegInfodcl){
		releaseAndRunTask(mUserManagerAuth .getRegInfoSimpleLoginLoader(getRegInfodcl));
	}
	

	public void requestSimpleLogin(UserManagerAuth.RequestSimpleLoginDcl requestSimpleLogin, String phone){
		releaseAndRunTask(mUserManagerAuth.requestSimpleLoginLoader(requestSimpleLogin, phone));
	}
	
	public void setRegisterSimpleLogin(UserManagerAuth.SetRegInfoSimpleLoginDcl setRegInfoSimpleLogin
			, String ctn, String id, String pass, String certification, String naid){
		releaseAndRunTask(mUserManagerAuth.setRegisterSimpleLoginLoader(setRegInfoSimpleLogin, ctn, id, pass,certification,naid));
		
	}	

	public 	void logoutSimpleLogin(UserManagerAuth.BaseDcl mBaseDcl, String sid,boolean push){
		releaseAndRunTask(mUserManagerAuth .logoutSimpleLoginLoader(mBaseDcl,sid,push));
	}
	
	public void loadLoginIdp(UserManagerAuth.LoginDcl loginDcl, String ctn, String socCd, boolean mSavePw) {
		
		releaseAndRunTask(mUserManagerAuth.IdpLoginLoader(loginDcl, ctn, socCd, mSavePw));
	}

	public void loadLoginSimple(UserManagerAuth.LoginDcl loginDcl, String ctn, String svcNum, String socCd, boolean mSavePw) {
		
		releaseAndRunTask(mUserManagerAuth.SimpleLoginLoader(loginDcl, ctn,svcNum, socCd, mSavePw));
	}
	
	
	/**
	 * Reads the field live from the current UserManagerAuth, so after initContext these getters
	 * see the new instance's values.
	 */
	public IdentitySession getSimpleLoginContext() {
		return mUserManagerAuth.mSimpleLoginContext;
	}
	
	public UserSession getLoginContext() {
		return mUserManagerAuth.mMemcertLoginContext;
	}

	UserManagerAuth getUserManagerAuth() {
		return mUserManagerAuth;
	}
	
	/**
	 * Each call drops the previous UserManagerAuth and builds a new one from the given context.
	 * Session state held by the old one is then no longer returned by the getters.
	 */
	public void initContext(Context context) {
		if(mUserManagerAuth != null)
			mUserManagerAuth = null;
		
		mUserManagerAuth = new UserManagerAuth(context);
	}

}
