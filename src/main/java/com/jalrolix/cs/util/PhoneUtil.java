/*
 * Stateless static helpers that read device, SIM, network and package details through Android
 * system services. They compare dotted version strings to decide on updates, rewrite a leading +82
 * in the line number to 0, and check the app's signing certificate. For that check,
 * isSignatureValid feeds the certificate to digestToHex as an MD5 hash, uppercases the result,
 * encrypts it with AesUtil and compares it with a fixed value.
 */
package com.jalrolix.cs.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 *
 * 단말기 유틸
 * 
 */

public class PhoneUtil {

	/**
	 * @return the device model name
	 */
	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * Produces lowercase two-digit hex pairs joined by colons. Masking with 0xff stops negative
	 * bytes from sign-extending. Example: bytes 0x0A and 0xF3 give "0a:f3", and an MD5 digest
	 * gives 16 pairs, or 47 characters.
	 */
	public static String digestToHex(byte[] byteSignature, String digestType) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance(digestType);
		md.update(byteSignature);
		byte[] digest = md.digest();

		String toHex = "";
		for ( int i = 0; i < digest.length; i++ ) {
			if ( i != 0 ) toHex += ":";
			int b = digest[i] & 0xff;
			String hex = Integer.toHexString(b);
			if ( hex.length() == 1 ) toHex += "0";
			toHex += hex;
		}

		return toHex;
	}

	/**
	 * Any state other than READY, such as no SIM or a locked SIM, gives false.
	 */
	public static boolean isSimReady(Context con) {
		if (((TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE)).getSimState() == 
				TelephonyManager.SIM_STATE_READY) {
			return true;
		}
		return false;
	}

	/**
	 * Compares the versions numerically, part by part. Example: server "1.10.0" against current
	 * "1.9.5" gives true at the second part, because 10 > 9. If every compared part is equal the
	 * result is false. A non-numeric part, or a server version with more parts than the current
	 * one, throws and lands in the catch.
	 */
	public static boolean isUpdateNeeded(Context con, String serverAppVer) {
		String currentAppVer = PackageUtil.getVersionName(con);
		CsLog.logDebug("PhoneUtil", "[checkUpdate] serverAppVer: " + serverAppVer);
		CsLog.logDebug("PhoneUtil", "[checkUpdate] currentAppVer: " + currentAppVer);
		try{
			String[] serverAppVer_split = serverAppVer.trim().split("\\.");
			String[] currentAppVer_split = currentAppVer.trim().split("\\.");

			// serverAppVer_split.length == currentAppVer_split 이라 가정함. 
			int serverVer, currentVer;

			for(int i=0;i< serverAppVer_split.length;i++){
				serverVer = Integer.parseInt(serverAppVer_split[i]);
				currentVer = Integer.parseInt(currentAppVer_split[i]);

				if(serverVer > currentVer){
					return true;
				}else if(serverVer < currentVer){
					return false;
				}
			}
		} catch (Exception e) {
			CsLog.logException("PhoneUtil","PhoneUtil checkUpdate ERROR = ",e );
			// In the fallback, any textual difference, ignoring case, counts as needing an update.
			return (!serverAppVer.equalsIgnoreCase(currentAppVer)) ? true : false;
		}

		return false;
	}

	public static String getSimSerial(Context con) {
		if (con != null) {
			if(PhoneUtil.isSimReady(con)) {
				TelephonyManager tMgr = 
						(TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
				// A null or empty serial gives "".
				if (!TextUtils.isEmpty(tMgr.getSimSerialNumber())) {
					return tMgr.getSimSerialNumber();
				}
				else {
					return "";
				}
			}
			else {
				return "";
			}
		}
		else {
			return "";
		}
	}

	public static String getPhoneNumber(Context con) {
		if (con != null) {
			TelephonyManager tMgr = 
					(TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
			if (tMgr != null) {
				int type = tMgr.getSimState();
				// When the model name contains XT910S and the SIM state is 1, the method returns
				// null without reading the line number.
				if(getModel().contains("XT910S") && type == 1){
					// 예외처리
					return null;
				}else{
					String phoneNum = tMgr.getLine1Number();
					if(!TextUtils.isEmpty(phoneNum)){ // null, empty 제거
						// Every "+82" is replaced. Example: "+821012345678" becomes "01012345678".
						phoneNum = phoneNum.replace("+82", "0");
					}
					return phoneNum;
				}
			}
		}
		return null;
	}

	public static String getDeviceId(Context context) {
		TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		return manager.getDeviceId();
	}

	public static boolean isWifiConnected(Context con) {
		ConnectivityManager cm = 
				(ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		// Reports only the Wi-Fi network's state, whichever network is active.
		return info.isConnected();
	}

	public static boolean isNetworkConnected(Context con) {
		ConnectivityManager cm = (ConnectivityManager) 
				con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if (info != null) {
			NetworkInfo.State ns = info.getState();
			// Any one of four conditions is enough, so an available or still-connecting network
			// counts as connected.
			return (info.isConnected()) || info.isAvailable() ||
					ns == NetworkInfo.State.CONNECTED ||
					ns == NetworkInfo.State.CONNECTING;
		}
		return false;
	}

	public static boolean isForeignCarrier(Context con) {
		// KR carrier code == 450
		TelephonyManager tMgr = 
				(TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
		String carrierCode = tMgr.getNetworkOperator();
		// A blank code gives false. A code starting with 450 gives false, and any other, such as
		// "310260", gives true.
		if (carrierCode != null && !carrierCode.trim().equals("")) {
			return !carrierCode.startsWith("450") ? true : false;
		}

		return false;
	}

	public static int getDataRoaming(Context con) {
		ConnectivityManager mConnService = (ConnectivityManager) con.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);

		// Gives 0 when there is no ConnectivityManager. Otherwise it returns the secure setting's
		// value, or 0 if reading it fails.
		if (mConnService == null) return 0;

		try {
			int dataRoaming = Settings.Secure.getInt(con.getContentResolver(), Settings.Secure.DATA_ROAMING);
			return dataRoaming;
		} catch (Exception e) {
			CsLog.logException("PhoneUtil","PhoneUtil dataRoamingCheck ERROR = ",e );
			return 0;
		}
	}

	public static String getOperatorName(Context con) {
		if (con != null) {
			TelephonyManager tMgr = 
					(TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
			return tMgr.getNetworkOperatorName();
		}
		return "";
	}
	
	
	/**
	 * 앱 서명의 MD5 값을 암호화하여 릴리스 서명 값과 비교
	 */
	public static boolean isSignatureValid(Context con) {
		PackageManager manager = con.getPackageManager();
		boolean isValidSignature = false;
		String pkgName = con.getPackageName();

		try{
			PackageInfo pkgInfo = manager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = pkgInfo.signatures;
			// The first matching signature sets true and stops the loop. A signature that throws
			// counts as false and the loop goes on.
			for(Signature sign : signatures) {
				try {
					byte[] byteSignature = sign.toByteArray();
					String result = digestToHex(byteSignature, "MD5");

					result = result.toUpperCase();
					result = AesUtil.encryptWithSecretKey(result); // 암호화 시켜서 비교

					if ("79f60219704c70d1f29cdb52c37ba01775a0d44967f2b18fe55aa93ad92a86c04bdf1fcb3e6b3bac6f185ad98137a415".equals(result)) {
						isValidSignature = true;
						break;
					}
					else {
						isValidSignature = false;
					}

				} catch (Exception e) {
					isValidSignature = false;
					CsLog.logException("PhoneUtil","[checkSigneture] Exception e:", e );
				}
			}

		} catch(Exception e){
			// If the package lookup fails, the result stays false.
			CsLog.logException("PhoneUtil","PhoneUtil checkSigneture ERROR = ",e );
			e.printStackTrace();
		}

		return isValidSignature;
	}
}
