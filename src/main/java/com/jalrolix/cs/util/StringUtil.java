/*
 * Static string helpers with no shared state: lenient int parsing, emptiness checks, thousands
 * grouping, masking of account ids and phone numbers, dash grouping of barcodes, and a regex
 * scrubber for markup. The scrubber removes script tags, src attributes, eval and expression
 * calls, script URL schemes, onload handlers and some SQL words. It asks isTrustedJavascriptUrl
 * whether a javascript: call may be kept.
 */
package com.jalrolix.cs.util;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 *
 * 문자열 유틸
 * 
 */

public class StringUtil {


	/**
	 * Null or non-numeric input gives 0, which looks the same as a real "0".
	 */
	public static int stringToInt(String str) {
		int rtn = 0;

		try {
			rtn = Integer.parseInt(str);
		} catch (Exception e) {
			CsLog.logException("KTCS","StringUtil StringToInt ERROR = ",e );
			e.printStackTrace();
		}

		return rtn;

	}

	/**
	 * Check if a CharSequence is empty
	 *
	 * @param cs CharSequence to be checked for emptiness
	 * @return true if {@param cs} is empty, false otherwise
	 */
	public static boolean isEmpty(CharSequence cs) {
		return (cs == null || cs.length() == 0);
	}

	/**
	 * Check if a CharSequence is not empty
	 *
	 * @param cs CharSequence to be checked for emptiness
	 * @return true if {@param cs} is not empty, false otherwise
	 */
	public static boolean isNotEmpty(CharSequence cs) {
		return !isEmpty(cs);
	}

	/**
	 * Example: "1234567" becomes "1,234,567", with the separator taken from the default locale.
	 * Null or empty input gives "". Non-numeric input comes back unchanged, because rtn holds str
	 * before the parse.
	 */
	public static String formatThousands(String str) {
		String rtn = "";

		try {
			if (str != null && str.length() != 0) {
				rtn = str;
				long l = Long.parseLong(str);
				DecimalFormat format = new DecimalFormat("###,###");
				rtn = format.format(l);
			}
		} catch (Exception e) {}

		return rtn;
	}

	public static String maskAccount(String ID) {
		String account = "";

		if(!TextUtils.isEmpty(ID)){
			if ((ID.length()) == 1) {
				account = "*";
			}
			else if ((ID.length()) == 2) {
				account += "**";
			}
			else {
				if (ID.indexOf("@") > -1 && ID.indexOf(".") > -1) {
					String[] splitedStr = TextUtils.split(ID, "@");
					String mailId = splitedStr[0].trim();
					if (mailId.length() == 1) {
						account = "*@" + splitedStr[1];
					} else if (mailId.length() == 2) {
						account = "**@" + splitedStr[1];
					} else {
						account = mailId.substring(0, mailId.length() - 3) + "***@" + splitedStr[1];
					}
				} else {
					String nonmailedID = ID.substring(0, ID.length() - 3) + "***";
					account = nonmailedID;
				}
			}
		}

		return account;
	}
	
	/**
	 * 바코드번호 -를 넣어서 리턴
	 */
	public static String formatBarcode(String orgbarcode) {
		// Inputs of four characters or fewer are returned unchanged. Example: "1234567890" becomes
		// "1234-5678-90", and the last group is shorter when the length is not a multiple of four.
		if (orgbarcode.length() > 4) {
			try {
				String barcode = orgbarcode.substring(0, 4);
				for(int i = 4; i < orgbarcode.length(); i += 4) {
					if ((i + 4) > orgbarcode.length()) {
						barcode += "-" + orgbarcode.substring(i);
					}
					else {
						barcode += "-" + orgbarcode.substring(i, (i + 4));
					}
				}
				return barcode;
			} catch (Exception e) {
				CsLog.logException("KTCS","StringUtil makeBarcodeNumber ERROR = ",e );
				e.printStackTrace();
			}
		}
		
		return orgbarcode;
	}
	
	public static String sanitizeHtml(String htmlMarkup) {
		String injectedHTML = "";
		// Input that is only whitespace comes back as "".
		htmlMarkup = htmlMarkup.trim();
		if (htmlMarkup.length() > 0) {
			// script태그 처리 -1
			Pattern scriptPattern = Pattern.compile("<script>(.*?)</script>", Pattern.CASE_INSENSITIVE);
			// Order matters. Whole script blocks go first, then src values, then any leftover
			// opening and closing tags. This first pattern has no DOTALL, so it only removes
			// blocks that fit on one line.
			injectedHTML = scriptPattern.matcher(htmlMarkup).replaceAll("");

			// script태그 처리 2
			Pattern scriptPattern_src1 = Pattern.compile("src[\r\n]*=[\r\n]*\\\'(.*?)\\\'",
					Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
			// Removes src='...' and src="..." together with the quoted value. Line breaks are
			// allowed around the equals sign.
			injectedHTML = scriptPattern_src1.matcher(injectedHTML).replaceAll("");
			Pattern scriptPattern_src2 = Pattern.compile("src[\r\n]*=[\r\n]*\\\"(.*?)\\\"",
					Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
			injectedHTML = scriptPattern_src2.matcher(injectedHTML).replaceAll("");

			// script태그 처리3
			Pattern scriptPattern3 = Pattern.compile("</script>", Pattern.CASE_INSENSITIVE);
			injectedHTML = scriptPattern3.matcher(injectedHTML).replaceAll("");
			Pattern scriptPattern4 = Pattern.compile("<script(.*?)>",
					Pattern.CASE_INSENSITIVE | Pattern.MULTILINE | Pattern.DOTALL);
			injectedHTML = scriptPattern4.matcher(injectedHTML).replaceAll("");

			// expression code block 제거
			Pattern exp = Pattern.compile("eval\\((.*?)\\)", Pattern.CASE_INSENSITIVE
					| Pattern.MULTILINE | Pattern.DOTALL);
			injectedHTML = exp.matcher(injectedHTML).replaceAll("");
			Pattern exp2 = Pattern.compile("expression\\((.*?)\\)", Pattern.CASE_INSENSITIVE
					| Pattern.MULTILINE | Pattern.DOTALL);
			injectedHTML = exp2.matcher(injectedHTML).replaceAll("");

			// javascript 제거
			Pattern javascript = Pattern.compile("javascript:", Pattern.CASE_INSENSITIVE);
			// javascript: is kept only when the whole text is an allowed call with no second
			// javascript: after its first character. Example: "javascript:setSmsAuthNum('1')"
			// stays as it is. In any other text every occurrence is removed.
			if (javascript.matcher(injectedHTML).find()) {
				if (!isTrustedJavascriptUrl(injectedHTML)
						|| javascript.matcher(injectedHTML.substring(1)).find()) {
					injectedHTML = javascript.matcher(injectedHTML).replaceAll("");
				}
			}
			Pattern vbscript = Pattern.compile("vbscript:", Pattern.CASE_INSENSITIVE);
			injectedHTML = vbscript.matcher(injectedHTML).replaceAll("");

			// onload 제거
			Pattern imgOnerror = Pattern.compile("onload(.*?)=", Pattern.CASE_INSENSITIVE
					| Pattern.MULTILINE | Pattern.DOTALL);
			// Removes everything from onload up to the next equals sign. Example: onload="f()"
			// becomes "f()".
			injectedHTML = imgOnerror.matcher(injectedHTML).replaceAll("");

			Pattern nullPattern = Pattern
					.compile("(null)", Pattern.CASE_INSENSITIVE);
			// The parentheses are a capture group, so this removes the bare word null, ignoring
			// case. Example: "nullable" becomes "able".
			injectedHTML = nullPattern.matcher(injectedHTML).replaceAll("");

			// sql injection
			Pattern sp = Pattern.compile("sp_",
					Pattern.CASE_INSENSITIVE);
			// These are plain substrings, so longer words change too. Example: "reunion" becomes
			// "re" and "execute" becomes "ute".
			injectedHTML = sp.matcher(injectedHTML).replaceAll("");

			Pattern xp = Pattern.compile("xp_",
					Pattern.CASE_INSENSITIVE);
			injectedHTML = xp.matcher(injectedHTML).replaceAll("");

			Pattern union = Pattern.compile("union",
					Pattern.CASE_INSENSITIVE);
			injectedHTML = union.matcher(injectedHTML).replaceAll("");

			Pattern exec = Pattern.compile("exec",
					Pattern.CASE_INSENSITIVE);
			injectedHTML = exec.matcher(injectedHTML).replaceAll("");

			return injectedHTML;
		}
		return htmlMarkup;
	}

	/**
	 * 예외로 허용할 javascript 호출 문자열인지 확인
	 * */
	public static boolean isTrustedJavascriptUrl(String url) {

		// The first two are whole-string matches ignoring case. The other three are case-sensitive
		// prefixes.
		if (url.equalsIgnoreCase("javascript:ktcsAppIn.checkMain()")
				|| url.equalsIgnoreCase("javascript:ktcsAppIn.setWebmobileCardClose()")
				|| url.startsWith("javascript:setSmsAuthNum")
				|| url.startsWith("javascript:ktcsAppIn.getAppInfo")
				|| url.startsWith("javascript:ktcsAppIn.setWebLoginInfo")) {
			return true;
		}

		return false;
	}

	public static String formatPhoneNumber(String rawPhoneNum) {
		String phoneNum = rawPhoneNum.trim();
		
		if(TextUtils.isEmpty(phoneNum)) {
			phoneNum = "";
		}
		else if(phoneNum.length() < 3) {
			phoneNum = "*";
		}
		else {
			// Only runs of 10 or 11 digits are split. Example: "01012345678" becomes
			// "010-1234-5678", and masking then gives "010-1234-*678". Text without three
			// dash-separated parts is returned unmasked, and input shorter than 3 characters gives
			// "*".
			phoneNum = phoneNum.replaceAll("(\\d{3})(\\d{3,4})(\\d{4})", "$1-$2-$3");

			// 마지막 자리의 첫 숫자를 가려줌
			String[] phoneNum_split = phoneNum.split("-");
			if(phoneNum_split.length >= 3){
				phoneNum = phoneNum_split[0]+ "-" + phoneNum_split[1] + 
						"-*" + phoneNum_split[2].substring(1,phoneNum_split[2].length());
			}
		}

		return phoneNum;
	}
}
