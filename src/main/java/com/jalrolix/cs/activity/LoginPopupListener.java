/*
 * Receives events from the login dialog and routes them to LoginActivity. Submitting credentials
 * starts a login. The auto-login and save-ID toggles update the activity's flags and keep
 * loginView's checkboxes in sync. Three link buttons each open the same confirm popup with a
 * different callback that launches a portal web page. Dismissing the dialog chooses the next
 * dialog from a stored preference.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.ui.SettingsEventListener;

/**
 * Login popup dialog listener.
 *
 */
class LoginPopupListener implements SettingsEventListener {

	final LoginActivity activity;
	
	LoginPopupListener(LoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * Get dialog post data to login
	 * @param userID user id
	 * @param userPw user password
	 */
	@Override
	public void onSaved(String userID, String userPw) {
		activity.login(userID, userPw); // 로그인 요청
	}

	/** 자동로그인 체크 버튼 클릭 */
	@Override
	public void onToggled(boolean clicked) {
        // Turning auto-login off is refused while save-ID is enabled: only a warning appears, and
        // both the flag and the checkbox stay unchanged.
        if (!clicked && activity.saveIdEnabled) {
        	activity.showAlertPopup(activity.getString(R.string.common_popup_title),activity.getString(R.string.warning_check_simple), null);
            
        } else {
        	activity.autoLogin = clicked;
            // loginView may be null, so the checkbox is synced only when the view exists; the flag
            // is set in either case.
            if (activity.loginView != null){
            	activity.loginView.setAutoCheckSelected(clicked);
            }
        }
	}
	
    /** 실명 확인 버튼 클릭 */
    @Override
    public void onRefresh() {
        // The real-name, find-ID and find-password buttons share the same title, message and
        // buttons; only the callback differs.
        activity.showConfirmPopup(activity.getString(R.string.common_popup_title)
                                , activity.getString(R.string.msg_move_olleh_popup)
                                , activity.getString(R.string.common_decision_popup_left_button)
                                , activity.getString(R.string.common_decision_popup_right_button)
                                , new RealNameCheckCallback(this));
    }

    /** 아이디 찾기 버튼 클릭 */
    @Override
    public void onReset() {
        activity.showConfirmPopup(activity.getString(R.string.common_popup_title)
                                , activity.getString(R.string.msg_move_olleh_popup)
                                , activity.getString(R.string.common_decision_popup_left_button)
                                , activity.getString(R.string.common_decision_popup_right_button)
                                , new FindIdCallback(this));
    }

    /** 비밀번호 찾기 버튼 클릭 */
    @Override
    public void onClear() {
        activity.showConfirmPopup(activity.getString(R.string.common_popup_title)
                                , activity.getString(R.string.msg_move_olleh_popup)
                                , activity.getString(R.string.common_decision_popup_left_button)
                                , activity.getString(R.string.common_decision_popup_right_button)
                                , new FindPasswordCallback(this));
    }

    /**
     * The save-ID checkbox also drives auto-login, so its handling is tied to onToggled.
     */
    @Override
    public void onEnabledChanged(boolean enabled) {
		// Save Id 체크박스 클릭
		activity.saveIdEnabled = enabled;
		
		if (activity.loginView != null){
			activity.loginView.setEasyCheckSelected(enabled);
		}
		
		// Enabling save-ID also switches auto-login on through onToggled. Disabling it leaves
		// auto-login as it was, so the refusal in onToggled cannot trigger from here.
		if (enabled){
			onToggled(enabled);
		}
	}

	@Override
	public void onDismiss() {
		// The stored do-not-see preference decides which follow-up dialog appears.
		if (PrefStore.peekInstance().isSimpleLookupDoNotSee()){
			activity.showFirstDialog();
		}else{
			activity.showSecondDialog();
		}
	}
	
}
