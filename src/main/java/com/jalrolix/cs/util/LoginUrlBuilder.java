/*
 * Builds two login requests. One decodes Base64-URL credentials and posts them with fixed form
 * fields through the shared HttpRequestManager, returning the response text. The other
 * concatenates an app-link URL from a device id and the bridge URL held in ServerUrls.
 */
package com.jalrolix.cs.util;

import com.jalrolix.cs.ServerUrls;
import com.jalrolix.cs.common.AuthSession;
import com.jalrolix.cs.manager.datamanager.network.HttpRequestManager;

import java.util.HashMap;
import java.util.Map;

public class LoginUrlBuilder {
	private AuthSession session;

	public LoginUrlBuilder(AuthSession session) {
		this.session = session;
	}

	public String requestLogin(String encodedId, String encodedPw) {

		Map<String,String> bodyParam = new HashMap<String,String>();

		// Both values arrive Base64-URL encoded and are decoded here, so the form is sent with the
		// plain text.
		String userId = Base64Util.decodeBase64Url(encodedId);
		String password = Base64Util.decodeBase64Url(encodedPw);

		bodyParam.put("userId", userId);
		bodyParam.put("password", password);
		bodyParam.put("loginGubun", "Login");
		bodyParam.put("domainNameCd", "2");

		// Setting the system property cs.login.url replaces the endpoint; when it is absent, the
		// built-in address is used.
		String url = System.getProperty("cs.login.url", "https://login.portal.example/wamui/AthMobileLink.do");

		// Whatever getResult returns is passed back to the caller unchanged, with no parsing or
		// status check here.
		String result = HttpRequestManager
				.getInstance()
				.newRequest(url, bodyParam, 0)
				.getResult();
		return result;

	}

	public String buildAppLinkUrl(String server, String appId, String encodedDeviceId) {

		// The device id is concatenated without further URL encoding, so it goes into the query
		// exactly as given.
		String appParam = "?appParam=" + encodedDeviceId;
		String mRt = "&mRt=" + ServerUrls.loginBridgeUrl;


		return "https://login.portal.example/wamui/AthCustomerCenterAppLink" + ".do" + appParam + mRt;
	}
}
