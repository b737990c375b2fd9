package com.jalrolix.cs.common.http;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReceiveDataTest {

	@Test
	public void serverReplyValuesAreSeedDecryptedIntoIndexedKeys() throws Exception {
		SeedCipherSvcImpl seed = new SeedCipherSvcImpl();
		seed.setCryptoPaddingSvc(new CryptoPaddingSvcImpl());
		// 24 bytes in UTF-8: the second block is zero padded, and the padding comes off again.
		String sName = "요금조회 (이번달)";
		String xml = "<Root><Header><RESULT_CODE>" + seed.encryptBase64("00") + "</RESULT_CODE></Header>"
				+ "<DST_MENU_LIST><MENU_NAME>" + seed.encryptBase64("홈") + "</MENU_NAME></DST_MENU_LIST>"
				+ "<DST_MENU_LIST><MENU_NAME>" + seed.encryptBase64(sName) + "</MENU_NAME></DST_MENU_LIST></Root>";

		HashMap<String, String> hm = new ReceiveData().xml2HashMap(xml, "UTF-8");

		assertEquals("00", hm.get("RESULT_CODE[0]"));
		assertEquals(sName, hm.get("DST_MENU_LIST[MENU_NAME[1]]"));
		assertEquals("1", hm.get("DST_MENU_LIST[count]"));
		// The request side: HttpClient sends the parameters URL-encoded the same way.
		assertEquals("ctn=010&channel=ad", seed.decryptAsStringBase64ByURLDecoder(seed.encryptBase64ByURLEncooder("ctn=010&channel=ad")));
	}
}
