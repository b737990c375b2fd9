package com.jalrolix.cs.gcm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.activity.IntroActivity;
import com.jalrolix.cs.activity.MainActivity;
import com.jalrolix.cs.manager.dto.DeepLinkInfoDto;

public class PushScheme extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both stay empty when there is no Intent or no data. getQueryParameter returns null for a
		// missing parameter, which the checks below allow for.
		String link = "";
		String windows = "";
		
		if(getIntent() != null){
			Uri uri = getIntent().getData();

			if (uri != null) {
				link = uri.getQueryParameter("pLink");
				windows = uri.getQueryParameter("pWindows");
			}
		}

		StringBuilder sb = new StringBuilder();
		if(!TextUtils.isEmpty(link) && !link.contains("http") && !link.contains("://")){
			sb.append("http://");
		}
		
		sb.append(link == null ? "" : link);
		
		String deepLinkUrl = sb.toString();
		// pWindows "1", in any case, gives "Y". Any other value, including null, gives "N".
		// IS_LINK is "Y" only when the URL is non-empty.
		final String isOutLink = "1".equalsIgnoreCase(windows) ? "Y" : "N"; // Y가 true입니다.
		final String isLink = TextUtils.isEmpty(deepLinkUrl) ? "N" : "Y"; // Y가 true입니다.

		DeepLinkInfoDto deepLinkInfoDto = new DeepLinkInfoDto();
		deepLinkInfoDto.setParam("LINK_URL", deepLinkUrl);
		deepLinkInfoDto.setParam("IS_LINK", isLink);
		deepLinkInfoDto.setParam("IS_OUTLINK", isOutLink);

		Intent newIntent;
		if (KTCSApplication.sessionReady) {
			newIntent = MainActivity.createIntent(this, deepLinkInfoDto);
		} else {
			newIntent = IntroActivity.createIntent(this, deepLinkInfoDto);
		}

		startActivity(newIntent);
		// Finishes right away, so this pass-through activity does not stay in the back stack.
		finish();
	}

}
