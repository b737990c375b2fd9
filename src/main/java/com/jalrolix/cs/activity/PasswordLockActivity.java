/*
 * Runs a numeric passcode screen in one of four modes: set, change, unlock or none. The mode comes
 * from the "GET_INTENT_LOCK_TYPE" extra in handleLaunchIntent or onNewIntent. The current position
 * within a mode is kept in inputStep, and updateInputPrompt turns the pair (lockType, inputStep)
 * into the title and message shown. For mismatch steps it also rolls the step back and clears the
 * typed digits. The fields are package-private so that the keypad listener in the same package can
 * drive this state. While the activity lives, a screen-off receiver stays registered, and leaving
 * the app while the lock is on forces unlock mode through lockScreen.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.jalrolix.cs.R;
import com.jalrolix.cs.base.BaseActivity;
import com.jalrolix.cs.base.WebBaseException;
import com.jalrolix.cs.common.LockState;
import com.jalrolix.cs.common.ToastUtil;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.ui.OnNotiListActionListener;
import com.jalrolix.cs.ui.PasswordLockView;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.PhoneUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class PasswordLockActivity extends BaseActivity {

	//	Constants
	private static final String logTag = PasswordLockActivity.class.getSimpleName();
	
	/**
	 * These mode values are public and not final, and the same ints are stored in lockType and
	 * passed through the intent extra.
	 */
	public static int MODE_SET = 0;
	
	public static int MODE_NONE = -1;
	
	public static int MODE_CHANGE = 1;
	
	public static int MODE_UNLOCK = 2;
	
	int lockType = MODE_SET;

	/**
	 * The step values below overlap across modes (several are 0 or 1), so inputStep only has
	 * meaning together with lockType.
	 */
	int inputStep = 0;

	int stepEnter = 0;

	int stepConfirm = 1;
	
	int stepMismatch = 2;
	
	/**
	 * MODE_NONE uses this pair of steps, while MODE_UNLOCK uses stepUnlockEnter and
	 * stepUnlockMismatch further down; both pairs hold 0 and 1.
	 */
	int stepEnterUnlock = 0;

	int stepMismatchUnlock = 1;
	
	int stepChangeEnter = 0;

	int stepChangeNew = 1;
	
	int stepChangeMismatch = 2;
	
	int stepChangeConfirm = 3;
	
	int stepChangeRetypeMismatch = 4;
	
	int stepUnlockEnter = 0;

	int stepUnlockMismatch = 1;

	
	/**
	 * Digits typed in the first pass (the new password in set or change mode); cleared when a mode
	 * restarts.
	 */
	String inputDigits = "";

	/**
	 * Digits typed in the current pass; they are also what updateConfirmDigits draws as number
	 * icons.
	 */
	String confirmDigits = "";

	private final ScreenOffReceiver screenOffReceiver = new ScreenOffReceiver(
			this);

	/**
	 * CLEAR_TOP with SINGLE_TOP reuses an instance already at the top of the task, so a new mode
	 * arrives through onNewIntent instead of opening a second lock screen.
	 */
	public static Intent createIntent(Context context, int passwordLockType) {
		Intent i = new Intent(context, PasswordLockActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_SINGLE_TOP);

		i.putExtra("GET_INTENT_LOCK_TYPE", passwordLockType);
		return i;
	}

	// Views
	private PasswordLockView lockView = null;

	private OnNotiListActionListener userActionListener = new PasswordLockKeypadListener(PasswordLockActivity.this);

	/**
	 * Does nothing until initViews has set lockView.
	 */
	void updateConfirmDigits(String digits) {
		if (lockView != null)
			lockView.setNumberIconDraw(digits);
	}

	private void showMessage(String title, String message) {
		if (lockView != null)
			lockView.setTitles(title, message);
	}

	/**
	 * Hashes the default-charset bytes of the digits with SHA-256, puts a fixed prefix in front of
	 * the hex and compares it to the stored value without regard to case. If hashing throws, the
	 * exception is logged and the comparison uses the empty initial value.
	 */
	boolean isValidPw(String keyDigits) {
		String digested = "";
		try {
			digested = "029f"
					+ PhoneUtil.digestToHex(
							keyDigits.getBytes(), "SHA-256");
		} catch (Exception e1) {
			CsLog.logException(logTag, "[isKeyMatch] Exception: ", e1);
		}

		boolean match = (PrefStore.peekInstance().getLockPw()).equalsIgnoreCase(digested);
		return match;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Must run before updateInputPrompt, because the unlock and none branches call lockView
	 * directly instead of going through the null-checked showMessage.
	 */
	private void initViews() {
		setContentView(R.layout.activity_password_lock_screen);

		lockView = (PasswordLockView) findViewById(R.id.password_lock_view);

		lockView.setUserActionListener(userActionListener);
	}

	private void registerScreenOffReceiver() {
		final IntentFilter screenOffIntentFilter = new IntentFilter();
		screenOffIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);

		// The permission argument means only broadcasters that hold that permission reach
		// screenOffReceiver.
		registerReceiver(screenOffReceiver, screenOffIntentFilter,
				"com.jalrolix.cs.CS_INTENT_PERMISSION", null);
	}

	/**
	 * Discards any half-typed set or change input and restarts in unlock mode at its first step.
	 */
	final void lockScreen() {
		inputDigits = "";
		confirmDigits = "";
		updateConfirmDigits(confirmDigits);
		lockType = MODE_UNLOCK;
		inputStep = stepUnlockEnter;
		updateInputPrompt();
	}

	/**
	 * Example: in change mode, step stepChangeRetypeMismatch shows the retype error and returns to
	 * stepChangeConfirm, clearing only confirmDigits. The new password in inputDigits is kept, so
	 * the user retypes just the confirmation. At stepChangeMismatch both strings are cleared and
	 * the flow returns to stepChangeEnter.
	 */
	final void updateInputPrompt() {
		if(lockType == MODE_SET) {
			if (inputStep == stepEnter) {
				showMessage("암호 입력", "암호를 입력해 주세요");
			} else if (inputStep == stepConfirm) {
				showMessage("암호 재입력", "확인을 위해서 다시 암호를 입력해 주세요");
			} else if (inputStep == stepMismatch) {
				showMessage("암호 입력", "암호가 일치하지 않습니다.\n다시 입력해 주세요");
				inputStep = stepEnter;
				inputDigits = "";
				confirmDigits = "";
			}
		} else if(lockType == MODE_CHANGE) {
			
			if (inputStep == stepChangeEnter) {
				showMessage("암호 입력", "암호를 입력해 주세요");
			} else if (inputStep == stepChangeNew) {
				showMessage("암호 입력", "변경하실 암호를 입력해 주세요");
			} else if (inputStep == stepChangeMismatch) {
				showMessage("암호 입력", "암호가 일치하지 않습니다.\n다시 입력해 주세요");
				inputStep = stepChangeEnter;
				inputDigits = "";
				confirmDigits = "";
			} else if (inputStep == stepChangeConfirm) {
				showMessage("암호 재입력", "확인을 위해서 변경하실 암호를 다시 입력해 주세요");
			} else if (inputStep == stepChangeRetypeMismatch) {
				showMessage("암호 재입력", "암호가 일치하지 않습니다.\n다시 입력해 주세요");
				inputStep = stepChangeConfirm;
				confirmDigits = "";
			}
		} else if(lockType == MODE_UNLOCK) {
			// The cancel control is hidden in unlock mode, so the user cannot dismiss the lock
			// from the view.
			lockView.setCancelVisibility(View.INVISIBLE);
			if (inputStep == stepUnlockEnter) {
				showMessage("암호 입력", "암호를 입력해 주세요");
			} else if (inputStep == stepUnlockMismatch) {
				// Only confirmDigits is reset on an unlock mismatch; inputDigits is left as it
				// was.
				showMessage("암호 입력", "암호가 일치하지 않습니다.\n다시 입력해 주세요");
				inputStep = stepUnlockEnter;
				confirmDigits = "";
			}
		} else if(lockType == MODE_NONE) {
			lockView.setCancelVisibility(View.INVISIBLE);
			if (inputStep == stepEnterUnlock) {
				showMessage("암호 입력", "암호를 입력해 주세요");
			} else if (inputStep == stepMismatchUnlock) {
				showMessage("암호 입력", "암호가 일치하지 않습니다.\n다시 입력해 주세요");
				inputStep = stepEnterUnlock;
				confirmDigits = "";
			}
		}
	}

	@Override
	protected void checkLaunchCondition() throws WebBaseException {
		super.checkLaunchCondition();
	}
	
	
	
	
	
	@Override
	protected void handleLaunchIntent(Intent intent) {
		if (intent != null) {
			// A missing extra falls back to MODE_SET.
			lockType = intent.getIntExtra("GET_INTENT_LOCK_TYPE", MODE_SET);
		}
	}
	
	
	@Override
	protected void initFromBundle(Bundle savedInstanceState) {
		super.initFromBundle(savedInstanceState);
		TrackingHelper.trackCategoryEvents("^APP^Acme고객센터5.0^설정^정보설정^암호잠금설정^암호입력",
				PackageUtil.getVersionName(this));
		initViews();

		registerScreenOffReceiver();

		// Any other lockType value leaves inputStep at its current value, which is 0 on first
		// creation.
		if (lockType == MODE_SET)
			inputStep = stepEnter;
		else if (lockType == MODE_CHANGE)
			inputStep = stepChangeEnter;
		else if (lockType == MODE_UNLOCK)
			inputStep = stepUnlockEnter;
		else if (lockType == MODE_NONE)
			inputStep = stepEnterUnlock;
		updateInputPrompt();
	}
	
	
	@Override
	protected void onPauseWork() {
		
	}
	
	@Override
	protected void onResumeWork() {

	}
	
	@Override
	protected void onDestroyWork() {
		try {
			// unregisterReceiver throws if the receiver is not registered, for example when
			// initFromBundle did not reach registerScreenOffReceiver, so the failure is logged
			// instead of propagating.
			unregisterReceiver(screenOffReceiver);
		} catch (Exception e) {
			CsLog.logException(logTag, "[doDestroy] Exception: ", e);
		}
	}
		
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean consumed = false;
		
		// In unlock mode, Back only exits when pressed twice within 3000 ms. The first press
		// records the time and shows a toast; a second press 2 s later passes the check and
		// finishes with the flag. Other keys and other modes are handled by the superclass.
		if(lockType == MODE_UNLOCK && keyCode == KeyEvent.KEYCODE_BACK) {
			if (System.currentTimeMillis() - lastActionTime < 3000) {
				UserManager.getInstance().initContext(getApplicationContext());
				finishWithFlag();
			} else {
				lastActionTime = System.currentTimeMillis();
				ToastUtil.showToast(PasswordLockActivity.this, R.string.exit_toast_msg, 0);
			}
			consumed = true;
		} else {
			consumed = super.onKeyUp(keyCode, event);
		}
		return consumed;
	}
	
	
	
		// ///////////////////////////////////////////////////////////////////////
	// 생명주기
		// ///////////////////////////////////////////////////////////////////////

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A reused instance keeps its old digits, so they are cleared before the new mode starts.
		inputDigits = "";
		confirmDigits = "";

		if (intent != null)
			lockType = intent.getIntExtra("GET_INTENT_LOCK_TYPE", MODE_SET);

		// This chain has no MODE_NONE branch, so in that mode inputStep keeps whatever value it
		// had before.
		if (lockType == MODE_SET)
			inputStep = stepEnter;
		else if (lockType == MODE_CHANGE)
			inputStep = stepChangeEnter;
		else if (lockType == MODE_UNLOCK)
			inputStep = stepUnlockEnter;
		updateInputPrompt();
	}

	@Override
	protected void onUserLeaveHint() {
		// Leaving the screen while the lock is on switches even an unfinished set or change flow
		// into unlock mode, so the password is asked for on return.
		if (PrefStore.peekInstance().getLockState() == LockState.LOCK_ON) {
			lockScreen();
		}
		super.onUserLeaveHint();
	}
}
