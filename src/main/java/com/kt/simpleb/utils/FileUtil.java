/*
 * Groups file helpers for the app: clearing the database directory, copying, reading, writing,
 * creating, renaming and checking files and directories. Most methods return false, null or an
 * empty result on missing input and log errors through ErrorManager instead of throwing, while
 * convertStreamToString and getStringFromFile pass IOException to the caller and copy gives no
 * result at all. The methods keep no state between calls apart from the TAG and file-name
 * constants.
 */
package com.kt.simpleb.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;

public class FileUtil {
	public static final String TAG = FileUtil.class.getSimpleName();
	public static final String CONTACT_DATA_FILE = "ContactData.txt";
	public static final String SMS_DATA_FILE = "SmsData.txt";
	public static final String MMS_DATA_FILE = "MmsData.txt";
	public static final String CALL_LOG_DATA_FILE = "CallLogData.txt";
	
	/**
	 * Deletes only the direct children of the directory, then the directory itself; a child
	 * directory that still has contents is not removed, and then the parent delete also fails,
	 * without any report.
	 */
	public static void clearDatabaseDir() {
		try {
			File mediaRoot = new File(Constants.PATH_DATABASE);
			
			if (mediaRoot.exists()) {
				File[] dirFiles = mediaRoot.listFiles();
				
				if (dirFiles != null && dirFiles.length > 0) {
					for (File dirFile : dirFiles) {
						dirFile.delete();
					}
				}
				
				mediaRoot.delete();
			}
		} catch (Exception e) {
            ErrorManager.writeLog(e);
		}
	}
	
	/**
	 * Every line, the last included, gets "\n", so "a\r\nb" becomes "a\nb\n"; closing the reader
	 * also closes the stream.
	 */
	public String convertStreamToString(InputStream is) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line).append("\n");
		}
		reader.close();
		return sb.toString();
	}

	/**
	 * Copies the whole source with one channel transfer; any error is swallowed and nothing tells
	 * the caller whether the copy happened.
	 */
	public void copy(String src, String dst) {
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		FileChannel inputChannel = null;
		FileChannel outputChannel = null;
		File srcFile = new File(src);

		try {
			inputStream = new FileInputStream(srcFile);
			outputStream = new FileOutputStream(dst);
			inputChannel = inputStream.getChannel();
			outputChannel = outputStream.getChannel();

			inputChannel.transferTo(0, inputChannel.size(), outputChannel);
		} catch (Exception e1) {
		} finally {
			// Channels and streams are closed separately so one failed close does not skip the
			// others.
			try {
				if (outputChannel != null) {
					outputChannel.close();
				}
			} catch (IOException e) {

			}
			try {
				if (inputChannel != null) {
					inputChannel.close();
				}
			} catch (IOException e) {

			}
			try {
				if (outputStream != null) {
					outputStream.close();
				}
			} catch (IOException e) {

			}
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {

			}
		}
	}
	
	/**
	 * 한 파일에서 한 파일로 복사
	 * @param file 복사할 파일
	 * @param name 복사할 곳
	 */
	public boolean copyFile(File file, String name) {
		// true means the copy completed. Copy errors are logged and the result stays
		// false.
		boolean bRet = false;
		
		// A null or missing file leaves the result false without logging.
		if (file != null) {
			if (file.exists() == true) {
				try {
					int count = 0;
					byte[] buf = new byte [1024];
					FileInputStream in = new FileInputStream(file);
					FileOutputStream out = new FileOutputStream(name);

					// Copies in 1024-byte chunks until read returns -1, e.g. a 2500-byte file
					// takes writes of 1024, 1024 and 452 bytes.
					while(true) {
						count = in.read(buf, 0, 1024);
						if (count == -1) {
							break;
						} else {
							out.write(buf, 0, count);
						}
					}
					
					out.close();
					in.close();
					bRet = true;
				} catch(Exception e) {
                    ErrorManager.writeLog(e);
				}
			}
		}
		
		return bRet;
	}
	
	/**
	 * 파일 삭제
	 * @param file 파일
	 */
	public boolean deleteFile(File file) {
		boolean bRet = false;
		
		if (file != null) {
			if (file.exists() == true) {
				// The result reports that the file existed; the boolean returned by delete is not
				// checked.
				file.delete();
				bRet = true;
			}
		}
		
		return bRet;
	}
	
	/**
	 * 파일에서 절대 경로를 가지고 온다.
	 * @param file 파일
	 * @return 경로
	 */
	public String getAbsolutePath(File file) {
		String result = "";
		result += file.getAbsolutePath();
		return result;
	}
	
	/**
	 * 파일에서 byte[] 정보를 가지고 온다.
	 * @param file 파일
	 * @return byte[]
	 */
	public byte[] getBytesFromFile(File file) { 
		InputStream is = null;
		
		try {
			is = new FileInputStream(file);
		} catch (FileNotFoundException e) {
            ErrorManager.writeLog(e);
			return null;
		}
		
		long length = file.length();
		// The buffer is sized once from the file length, cast to int.
		byte[] bytes = new byte[(int)length];
		
		int offset = 0;
		// Reads repeatedly into the remaining space until full or end of stream, e.g. 3000 bytes
		// read as 2048 then 952 ends with offset 3000.
		int numRead = 0; try { while (offset < bytes.length && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) { offset += numRead;
		} if (offset < bytes.length) { throw new IOException("Could not completely read file "+file.getName()); }
		} catch (IOException e) {
            ErrorManager.writeLog(e);
		} finally{
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
                ErrorManager.writeLog(e);
			}
		}
		return bytes;
	}
	
	/**
	 * 디렉토리 내부의 모든 파일에 대한 이름을 가지고 온다.
	 * @param dirName 파일
	 * @return 파일 목록
	 */
	public String[] getList(File dirName) {
		// Null for a null or missing directory; list itself returns null when the path exists but
		// is not a directory.
		String[] result = null;
		
		if (dirName != null) {
			if (dirName.exists() == true) {
				result = dirName.list();
			}
		}
		
		return result;
	}
	
	/**
	 * IOException from opening or reading the file reaches the caller.
	 */
	public String getStringFromFile (String filePath) throws IOException {
        File fl = new File(filePath);
        FileInputStream fin = new FileInputStream(fl);
        String ret = convertStreamToString(fin);
        //Make sure you close all streams.
        fin.close();        
        return ret;
    }

	/**
	 * 디렉토리 여부를 알려준다.
	 * @param dirName 디렉토리
	 * @return 디렉토리 여부
	 */
	public boolean isDirectory(File dirName) {
		boolean result = false;
		
		if (dirName != null) {
			result = dirName.isDirectory();
		}
		
		return result;
	}
	
	/**
	 * 파일의 존재 여부를 알려준다.
	 * @param file 파일
	 * @return 파일 여부
	 */
	public boolean isFile(File file) {
		boolean result = false;
		if (file != null) {
			if (file.exists() == true) {
				if (file.isFile() == true) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * 파일 존재 여부
	 * @param file 파일
	 * @return true:파일 존재, false:파일 비 존재
	 */
	public boolean isFileExist(File file) {
		boolean result = false;
		if (file != null) {
			if (file.exists() == true) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * 디렉토리 만들기
	 * @param dirName 디렉토리
	 */
	public File makeDirectory(final String dirName) {
		// mkdirs also creates missing parents; the File is returned whether or not creation
		// succeeded.
		File file = new File(dirName);
		if (!file.exists()) {			
			file.mkdirs();
			Log.i(TAG, "!dir.exists");
		}else 
			Log.i(TAG, "dir.exists");
	
		return file;
	}
	
	/**
	 * 파일 만들기
	 * @param path 경로
	 * @param fileName 파일 이름
	 */
	public File makeFile(File path, String fileName) {
		// Returns null when path is not an existing directory; otherwise returns the File even if
		// creation failed.
		File file = null;
		
		if (path.isDirectory() == true) {
			file = new File(path, fileName);
			if (file != null) {
				if (file.exists() == false) {
					Log.i(TAG, "!file.exists");
					boolean isSuccess = false;
					try {
						isSuccess = file.createNewFile();
					} catch (IOException e) {
                        ErrorManager.writeLog(e);
					} finally {
						Log.i(TAG, "파일생성 여부 = " + isSuccess);
					}
				} else {
					Log.i(TAG, "file.exists");
				}
			}
		}
		
		return file;
	}
	
	/**
	 * 이름 바꾸기
	 * @param beforeName 이전 이름
	 * @param afterName 변경 이름
	 */
	public boolean reNameFile(File beforeName, File afterName) {
		boolean result = false;
		if (beforeName != null) {
			if (beforeName.exists() == true) {
				// True only when the source exists and renameTo succeeds.
				if (beforeName.renameTo(afterName) == true) {
					result = true;
				}
			}
		}
		return result;
	}
	
	/**
	 * 파일 읽기
	 * @param file 파일
	 * @return 읽은 데이터
	 */
	public byte[] readFile(File file) {
		byte[] buff = null;
		
		if (file != null) {
			if (file.exists() == true) {
                FileInputStream in;
                try {
                    in = new FileInputStream(file);
                    // The buffer is sized from the file length and filled by one read call.
                    buff = new byte[(int)file.length()];

                    in.read(buff);

                    // Logs every byte at debug level, one log line per byte.
                    for (int i = 0; i < file.length(); i++) {
                        Log.d(TAG, buff[i] + "");
                    }

                    in.close();
                } catch (Exception e) {
                    ErrorManager.writeLog(e);
                }
			}
		}
		
		return buff;
	}
	
	/**
	 * 파일에 데이터 쓰기
	 * @param file 파일
	 * @param data 데이터
	 */
	public boolean writeFile(File file, byte[] data) {
		// Only writes to a file that already exists, replacing its contents because the stream is
		// opened without append.
		boolean bRet = false;
		
		if (file != null) {
			if (file.exists() == true) {
				if (data != null) {
					FileOutputStream out;
					try {
						out = new FileOutputStream(file);

						try {
							out.write(data);

							out.flush();

							out.close();

							// Reached only after write, flush and close all succeed.
							bRet = true;
						} catch (IOException e) {
                            ErrorManager.writeLog(e);
						}
					} catch (FileNotFoundException e) {
                        ErrorManager.writeLog(e);
					}
					
				}
			}
		}

		return bRet;
	}
}
