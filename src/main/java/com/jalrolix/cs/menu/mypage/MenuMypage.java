/*
 * Opens the My Page tab according to the application's login flag. It starts Mypage when the user
 * is logged in and Login otherwise, both inside the local activity manager. The started activity's
 * decor view then replaces the group's view.
 */
package com.jalrolix.cs.menu.mypage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrolix.cs.Login;
import com.jalrolix.cs.common.Showlab;
import com.jalrolix.cs.common.tabgroup.NavigationGroupActivity;

/**
 * @desc 마이페이지 메뉴
 */
public class MenuMypage extends NavigationGroupActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 로그인 확인
		Showlab mResult = (Showlab) getApplication();

		if (mResult.getLogin() == true) {
			Intent intent = new Intent(this, Mypage.class);
			// With CLEAR_TOP and SINGLE_TOP, an existing instance under the same id is brought
			// back instead of stacking a new one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			View viewToLoad = getLocalActivityManager().startActivity("Mypage", intent)
					.getDecorView();
			this.replaceView(viewToLoad);
		} else {
			Intent intent = new Intent(this, Login.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			View viewToLoad = getLocalActivityManager().startActivity("Login", intent)
					.getDecorView();
			this.replaceView(viewToLoad);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
}
