/*
 * Keeps a small key-to-value map as JSON in one file under external storage. The file holds an
 * outer JSON object: field "1" is the map encrypted with TokenUtils.encryptWithSeed, and field "2"
 * is the TokenUtils digest of the plain map, which is also the encryption seed. readValue and
 * writeValue both load the file through readFile, decrypt it using the stored digest, then
 * recompute the digest and accept the map only when the two match. writeValue rewrites the whole
 * file through writeFile on every call. Every file access gets its path from getStoreFilePath,
 * which creates the directory when it is missing; the singleton itself carries only a Context.
 */
package com.kt.SimpleLogin.simplelogin_lib;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("all")
class LocalDataStore {
	/**
	 * volatile so that the double-checked lock in getInstance hands other threads a fully
	 * constructed object.
	 */
	private static volatile LocalDataStore instance = null ;
	/**
	 * Double-checked locking: the outer test skips the lock once the instance exists, and the
	 * inner test stops two threads that both passed the outer test from creating two instances.
	 */
	public static LocalDataStore getInstance() {
		if (instance == null) {
			synchronized (LocalDataStore.class) {
				if (instance == null) {
					instance = new LocalDataStore();
				}
			}
		}

		return instance;
	}

	/**
	 * Stays null until setContext runs, so callers of getContext, such as SimpleLoginUtil.ism,
	 * depend on setContext having been called first.
	 */
	private Context context ;

	private String pkgName ;
	
	private LocalDataStore() {
		context = null ;
		pkgName = "" ;
	}

	Context getContext() {
		return this.context;
	}

	String getPkgName() {
		return this.pkgName;
	}

	void setContext(Context aContext) {
		this.context = aContext;
	}

	void setPkgName(String aPkgName) {
	}

	/**
	 * 데이터 스토어에서 값 획득
	 * 
	 * @param aKey
	 *            키 값
	 * @return 데이터스토어에서 읽은 값
	 */
	static String readValue(String aKey) {

		// Every failure path gives "": a missing or unreadable file, an empty decryption, a digest
		// mismatch, or any JSON error, including aKey being absent, because getString throws
		// JSONException.
		String result = "";

		try {

			String rw1 = readFile();
			if (rw1.length() <= 0) {
				result = "";

			} else {
				// The outer object must contain both "1" and "2"; if either is missing, getString
				// throws and the result is "".
				JSONObject gp1 = new JSONObject(rw1);
				String readBody = gp1.getString("1");
				String readHeader = gp1.getString("2");
				// The stored digest serves as the decryption seed, so the same header string both
				// unlocks the body and later verifies it.
				String gxs = TokenUtils.decryptWithSeed(readBody, readHeader);

				if (gxs.length() <= 0) {
					result = "";

				} else {
					String digest = TokenUtils.digestString(gxs);

					// Recomputing the digest from the decrypted text and comparing it, ignoring
					// case, with the header rejects a body or header that was changed after
					// writing.
					if (!digest.equalsIgnoreCase(readHeader)) {
						Logger.logAtLevel(StringDecoder.decode(PathSegments.STORE_LOG_TAG), 
								StringDecoder.decode(PathSegments.HEADER_MISMATCH_LOG), 2);
						result = "";

					} else {
						JSONObject rw3 = new JSONObject(gxs);

						result = rw3.getString(aKey);

						Logger.logAtLevel(StringDecoder.decode(PathSegments.STORE_LOG_TAG), 
								StringDecoder.decode(PathSegments.READ_VALUE_LOG) + " : "
								+ aKey, 2);

					}
				}
			}

		} catch (JSONException e) {
			result = "";
		}

		return result;
	}

	/**
	 * 데이터 스토어에 값 추가 또는 갱신
	 * 
	 * @param aKey
	 *            키 값
	 * @param aValue
	 *            값
	 */
	static void writeValue(String aKey, String aValue) {
		Logger.logAtLevel(StringDecoder.decode(PathSegments.STORE_LOG_TAG), 
				StringDecoder.decode(PathSegments.WRITE_VALUE_LOG) + ". " + aKey, 2);

		String readBody = null;
		JSONObject gpData = null;
		boolean newFlag = false;

		JSONObject wtData, appendData;

		// An empty string from readFile, or any parse failure, throws here, so gpData stays null
		// and the map starts fresh.
		try {
			String rwTemp = readFile();
			gpData = new JSONObject(rwTemp);
		} catch (Exception e1) {
			gpData = null;
		}

		try {

			// When newFlag is set, the existing content is dropped, so every previously stored key
			// is lost if the file cannot be decrypted or its digest no longer matches.
			if (gpData == null) {
				newFlag = true;
			} else {
				String body = gpData.getString("1");
				String header = gpData.getString("2");
				readBody = TokenUtils.decryptWithSeed(body, header);

				if (readBody.length() <= 0) {
					newFlag = true;

				} else {
					String digest = TokenUtils.digestString(readBody);

					if (!digest.equalsIgnoreCase(header)) {
						newFlag = true;

					}
				}

			}

			if (newFlag) {
				wtData = new JSONObject();
			} else {
				wtData = new JSONObject(readBody);
			}

			// A new random nonce goes into every write, so writing the same key and value twice
			// still changes the map text, its digest and therefore the encryption seed.
			wtData.put(StringDecoder.decode(PathSegments.NONCE_KEY), randomNonce());
			wtData.put(aKey, aValue);

			String gw1 = wtData.toString();
			String digestForWt = TokenUtils.digestString(gw1);
			// The digest of the plain text is both the seed and the stored header, which is the
			// pairing readValue expects.
			String encryptedWt = TokenUtils.encryptWithSeed(gw1, digestForWt);

			appendData = new JSONObject();
			appendData.put("1", encryptedWt);
			appendData.put("2", digestForWt);

			String rewTemp = appendData.toString();

			Logger.logAtLevel(StringDecoder.decode(PathSegments.STORE_LOG_TAG), 
					StringDecoder.decode(PathSegments.WRITE_CONTENT_LOG) + rewTemp, 2);

			// The outcome is only logged; callers get no signal, and any exception in this block
			// is dropped without writing.
			boolean result = writeFile(rewTemp);

			Logger.logAtLevel(StringDecoder.decode(PathSegments.STORE_LOG_TAG), 
					StringDecoder.decode(PathSegments.WRITE_RESULT_LOG) + result, 2);

		} catch (Exception e) {

		}

	}

	/**
	 * 데이터 스토어 초기화
	 */
	static void clearStore() {
		// Deleting the file is the whole reset: afterwards readValue returns "" for every key and
		// the next writeValue starts an empty map.
		String filePath = getStoreFilePath();
		File file = new File(filePath);

		if (file.exists()) {
			file.delete();
		}
	}

	/**
	 * 데이터 스토어 내부 파일 기록
	 * 
	 * @param aContent
	 *            문자열 데이터
	 * @return 기록 성공 여부
	 */
	private static boolean writeFile(String aContent) {

		boolean result = false;

		String filePath = getStoreFilePath();
		File file = new File(filePath);

		// The old file is removed first because createNewFile returns false for an existing file;
		// if the delete fails, creation fails and the failure is logged.
		if (file.exists()) {
			file.delete();
		}

		try {
			boolean succ = file.createNewFile();

			if (!succ) {
				Logger.logAtLevel(StringDecoder.decode(PathSegments.STORE_LOG_TAG), 
						StringDecoder.decode(PathSegments.CREATE_FAILED_LOG), 2);
			} else {

				if (file.canWrite()) {
					FileOutputStream fos = null;

					fos = new FileOutputStream(file);
					// getBytes uses the platform default charset, and readFile decodes with
					// InputStreamReader's default, so both sides agree on the same device.
					fos.write(aContent.getBytes());

					fos.flush();
					fos.close();

					result = true;
				} else {
					Logger.logAtLevel(StringDecoder.decode(PathSegments.STORE_LOG_TAG), 
							StringDecoder.decode(PathSegments.NOT_WRITABLE_LOG), 2);
				}
			}
		} catch (IOException ioe) {
			Logger.logAtLevel(StringDecoder.decode(PathSegments.STORE_LOG_TAG), 
					StringDecoder.decode(PathSegments.WRITE_ERROR_LOG), 2);
		}

		return result;
	}

	/**
	 * Random Nonce 생성함수
	 * 
	 * @return Nonce 값
	 */
	static String randomNonce() {
		// Math.random() lies in [0,1), so the product is below 99998 and the cast truncates it to
		// 0 through 99997; for example, 0.5 gives 49999.
		return String.valueOf((int) (Math.random() * 99998));
	}

	/**
	 * 저장 파일 내부 문자열 읽기
	 * 
	 * @return 문자열 데이터
	 */
	private static String readFile() {

		// Returns "" when the file is missing, unreadable or fails partway through reading;
		// callers treat "" as an empty store.
		String gp = "";

		String filePath = getStoreFilePath();
		File file = new File(filePath);

		if (!file.exists()) {
			Logger.logAtLevel(StringDecoder.decode(PathSegments.STORE_LOG_TAG), 
					StringDecoder.decode(PathSegments.FILE_MISSING_LOG), 2);
			gp = "";

		} else {
			if (!file.canRead()) {

				Logger.logAtLevel(StringDecoder.decode(PathSegments.STORE_LOG_TAG), 
						StringDecoder.decode(PathSegments.NOT_READABLE_LOG), 2);
				gp = "";

			} else {
				try {
					FileInputStream fis = new FileInputStream(filePath);
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(fis));
					String tempData = "";
					gp = "";

					try {
						while ((tempData = reader.readLine()) != null) {
							// Lines are joined without separators, which keeps the single-line
							// JSON that writeFile produces intact.
							gp = gp + tempData;
						}
					} catch (IOException e) {

						try {
							reader.close();
						} catch (IOException e1) {

						}
						gp = "";
						return gp;

					}

					try {
						reader.close();
					} catch (IOException e) {

						gp = "";
						return gp;

					}

					Logger.logAtLevel(StringDecoder.decode(PathSegments.STORE_LOG_TAG), 
							StringDecoder.decode(PathSegments.READ_CONTENT_LOG) + gp, 2);

				} catch (FileNotFoundException fnfe) {
					gp = "";
				}
			}
		}

		return gp;
	}

	private static String getStoreFilePath() {
		String result = "";
		String newPath;

		try {
			// The directory is the external storage root plus STORE_DIR, and STORE_FILE_NAME is
			// appended after it; the result of mkdirs is not checked here, so a directory that
			// cannot be created only shows up later when writeFile's createNewFile fails.
			newPath = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + StringDecoder.decode(PathSegments.STORE_DIR);

			File newDir = new File(newPath);

			if (!newDir.isDirectory()) {
				newDir.mkdirs();
			}
		} catch (Exception e) {
			return result;
		}

		result = newPath + StringDecoder.decode(PathSegments.STORE_FILE_NAME);

		Logger.logAtLevel(StringDecoder.decode(PathSegments.STORE_LOG_TAG), 
				StringDecoder.decode(PathSegments.STORE_PATH_LOG) + result, 2);

		return result;
	}

}
