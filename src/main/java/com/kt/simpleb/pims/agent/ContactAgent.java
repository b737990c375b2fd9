/*
 * Backs up device contacts and groups into the app's own database and restores them into the
 * platform contacts provider, reporting progress through a PimsStatusListener. Backup
 * (readDataToPhoneDB) copies groups with getGroup, then raw contacts with getContact. Rows collect
 * in backupValues and are written by writeBackupDataToDB in batches of roughly 150. Restore
 * (readRestoreDataToDB) runs restoreData: it inserts missing groups, drops backed-up contacts that
 * already exist on the device, maps backed-up group ids to device group ids and applies insert
 * batches. Every step shares the counters, group lists, the dbManager field and the cancelled flag
 * that cancel() sets and each loop polls.
 */
package com.kt.simpleb.pims.agent;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;
import android.util.SparseIntArray;

import com.kt.simpleb.pims.dbmanager.DBManager;
import com.kt.simpleb.pims.object.contact.ContactData;
import com.kt.simpleb.pims.object.contact.ContactGroup;
import com.kt.simpleb.pims.object.contact.ContactInfo;
import com.kt.simpleb.pims.provider.PimsContactProvider;
import com.kt.simpleb.pims.statuslistener.PimsStatusListener;
import com.kt.simpleb.utils.CommonPreference;
import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.utils.CpOperationBuilderFactory;
import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 연락처 백업 및 복원을 담당한다.
 */
public class ContactAgent extends ContentAgent {
	private static final String LOG_TAG = ContactAgent.class.getSimpleName();

	// 영문 그룹명
	private String[] englishGroupNames = { "Family", "Friends", "Coworkers" };
	// 한글 그룹명
	private String[] koreanGroupNames = { "\uac00\uc871", "\uce5c\uad6c", "\ub3d9\ub8cc" };

	// 그룹 정보 관련 필드
	private int manufacturerIndex;
	/**
	 * Id of the device group whose title equals the fixed temporary title; set by
	 * getLocalGroupList and written into the membership rows that
	 * addOnlyGoogleGroupBySamaungDevice adds.
	 */
	private int tempGroupId;
	/**
	 * Id of the device group with the fixed backup title, found by getLocalGroupList or created in
	 * restoreData; add compares mapped group ids against it to set backupGroupAssigned.
	 */
	private int backupGroupId;
	/**
	 * These type arrays are searched with Arrays.binarySearch, which needs them sorted in String
	 * order, not numeric order.
	 */
	private String[] phoneTypes = { "1", "2", "3", "4", "5", "6", "7" };
	private String[] emailTypes = { "1", "2", "3" };
	private String[] imTypes = { "0", "1", "2", "3", "4", "5", "6", "7" };
	/**
	 * relationTypes is in String order ("1" < "10" < ... < "14" < "2"); putting it in numeric
	 * order would make binarySearch miss valid types.
	 */
	private String[] relationTypes = { "1", "10", "11", "12", "13", "14", "2",
			"3", "4", "5", "6", "7", "8", "9" };

	private Context context;
	private DBManager dbManager;
	private PimsStatusListener statusListener;
	/**
	 * Buffer of rows waiting to be written to the backup database; created in readDataToPhoneDB,
	 * emptied after every write and set to null when getContact finishes.
	 */
	private ArrayList<ContentValues> backupValues;

	/**
	 * totalCount is the progress total, processedCount the reported position, and backupCount and
	 * restoreCount count contacts handled.
	 */
	private int totalCount;
	private int backupCount;
	private int restoreCount;
	private int processedCount;
	/**
	 * Contacts added since the last flush; rollbackCounts subtracts it after a failed write, and
	 * both write methods reset it to 0.
	 */
	private int batchCount;

	/**
	 * Raw contact ids read from the backup data table; restoreData removes duplicates from it
	 * before restoring.
	 */
	private ArrayList<Integer> rawContactIds = new ArrayList<Integer>();

	/**
	 * localGroups (device) and remoteGroups (backup) are rebuilt on each restore; mapGroupIds
	 * joins them by title into groupIdMap, keyed by backed-up group id with the device group id as
	 * value.
	 */
	ArrayList<ContactGroup> localGroups = new ArrayList<ContactGroup>();
	ArrayList<ContactGroup> remoteGroups = new ArrayList<ContactGroup>();
	private SparseIntArray groupIdMap = new SparseIntArray();

	/**
	 * Titles already queued for insertion by prepareGroups; nothing in this class clears it, so it
	 * lasts for the life of the instance.
	 */
	private ArrayList<String> addedGroupTitles = new ArrayList<String>();

	private boolean cancelled = false;
	/**
	 * Per-contact flags for restore; restoreData resets hasGroupMembership, assignedGroupIds and
	 * backupGroupAssigned before reading each raw contact's rows.
	 */
	private boolean hasGroupMembership = false;
	private ArrayList<Integer> assignedGroupIds = new ArrayList<Integer>();
	private boolean hasBackupGroup = false;
	private boolean restoreGroups = false;
	private boolean backupGroupAssigned = false;

	/**
	 * Converts a backed-up group title between the englishGroupNames and koreanGroupNames sets,
	 * picking the direction from the two manufacturer strings. b1 and b2 say whether source and
	 * destination match the compared manufacturer. Both true leaves the title unchanged. Neither
	 * true, or only b1, maps English to the Korean entry at the same index. Only b2 maps Korean to
	 * English. Example: b1 true, b2 false, title " Friends " is trimmed to "Friends", matches
	 * index 1 and becomes koreanGroupNames[1].
	 */
	private String translateGroupTitle(String srcManufacturer,
			String destManufacturer, String groupTitle) {

		boolean b1 = srcManufacturer.equalsIgnoreCase("samsung");
		boolean b2 = destManufacturer.equalsIgnoreCase("samsung");

		// Trimming matters because prepareGroups and mapGroupIds compare the result with device
		// titles by equality.
		groupTitle = groupTitle.trim();

		// The account-type rule takes priority over the manufacturer rules and always maps toward
		// English; the null check comes first because Util.accountType may be unset.
		if (Util.accountType != null
				&& Util.accountType.equalsIgnoreCase("com.google")) {
			// 한글 -> 영문 그룹명 치환
			for (int i = 0; i < koreanGroupNames.length; i++) {
				if (groupTitle.equalsIgnoreCase(koreanGroupNames[i].trim())) {
					groupTitle = englishGroupNames[i].trim();
				}
			}
			return groupTitle;
		}

		// Same manufacturer on both sides: the title is returned as trimmed, with no translation.
		if ((b1 && b2) == true) {
			return groupTitle;
		}

		if (!b1 && !b2) {
			// 영문 -> 한글 그룹명 치환
			for (int i = 0; i < englishGroupNames.length; i++) {
				if (groupTitle.equalsIgnoreCase(englishGroupNames[i].trim())) {
					groupTitle = koreanGroupNames[i].trim();
				}
			}
		} else if (b1) {
			for (int i = 0; i < englishGroupNames.length; i++) {
				if (groupTitle.equalsIgnoreCase(englishGroupNames[i].trim())) {
					groupTitle = koreanGroupNames[i].trim();
				}
			}
		} else if (b2) {
			for (int i = 0; i < koreanGroupNames.length; i++) {
				if (groupTitle.equalsIgnoreCase(koreanGroupNames[i].trim())) {
					groupTitle = englishGroupNames[i].trim();
				}
			}
		}
		return groupTitle;
	}

	private void resetCounts() {
		totalCount = 0;
		backupCount = 0;
		restoreCount = 0;
		processedCount = 0;
		batchCount = 0;
	}

	/**
	 * op 10 is backup and 11 is restore, as the callers pass. For backup the total is the live
	 * device contact count. For restore the caller's value is used as given. Counters are reset
	 * first, so the first status always reports 0 processed.
	 */
	private void reportStart(int op, int totalCount) {
		resetCounts();

		if (op == 10) {
			this.totalCount = Util.getContactCount(context, null);
		} else {
			this.totalCount = totalCount;
		}

		statusListener.onStatus(2, op, processedCount,
				this.totalCount, "0");
	}

	/**
	 * Copies the entity rows of one raw contact into backupValues. Phone, email, postal, event, IM
	 * and relation rows are kept only when their type column appears in the matching type array.
	 * The listed svoice rows are dropped, and any other mimetype is kept as is. Example: a phone
	 * row with DATA2 "2" is kept; DATA2 "8" or null is skipped.
	 */
	private void backupRawContact(String id)	{
		Cursor c = null;
		Uri uri = ContactsContract.RawContacts.CONTENT_URI;
		uri = ContentUris.withAppendedId(uri, Long.parseLong(id));
		uri = Uri.withAppendedPath(uri, ContactsContract.RawContacts.Entity.CONTENT_DIRECTORY);

		// The projection is MIMETYPE followed by DATA1 to DATA15, so index 0 is the mimetype,
		// index 2 is DATA2, index 5 is DATA5 and index 15 is DATA15.
		c = context.getContentResolver().query(uri,	new String[] {
						ContactsContract.RawContacts.Entity.MIMETYPE,
						ContactsContract.RawContacts.Entity.DATA1,
						ContactsContract.RawContacts.Entity.DATA2,
						ContactsContract.RawContacts.Entity.DATA3,
						ContactsContract.RawContacts.Entity.DATA4,
						ContactsContract.RawContacts.Entity.DATA5,
						ContactsContract.RawContacts.Entity.DATA6,
						ContactsContract.RawContacts.Entity.DATA7,
						ContactsContract.RawContacts.Entity.DATA8,
						ContactsContract.RawContacts.Entity.DATA9,
						ContactsContract.RawContacts.Entity.DATA10,
						ContactsContract.RawContacts.Entity.DATA11,
						ContactsContract.RawContacts.Entity.DATA12,
						ContactsContract.RawContacts.Entity.DATA13,
						ContactsContract.RawContacts.Entity.DATA14,
						ContactsContract.RawContacts.Entity.DATA15 }, null, null, null);

		if (c == null) {
			Log.e(LOG_TAG, "cursor is null");
		} else {
			try {
				while (c.moveToNext()) {
					// Returning here still runs the finally block, so the cursor is closed on
					// cancel.
					if (cancelled) {
						return;
					}
					// Rows with a null mimetype cannot be classified and are never backed up.
					if (c.isNull(0) == true) {
						continue;
					}

					String mimetype = c.getString(0);

					if ("vnd.android.cursor.item/phone_v2"
							.equalsIgnoreCase(mimetype)) {
						// binarySearch returns a negative value when the type is absent, so "> -1"
						// means the type was found.
						if (c.getString(2) != null
								&& Arrays.binarySearch(phoneTypes, c.getString(2)) > -1) {
							// 유효한것만 담는다.
						} else {
							continue;
						}
					} else if ("vnd.android.cursor.item/email_v2"
							.equalsIgnoreCase(mimetype)
							|| "vnd.android.cursor.item/postal-address_v2"
									.equalsIgnoreCase(mimetype)
							|| "vnd.android.cursor.item/contact_event"
									.equalsIgnoreCase(mimetype)) {
						// Email, postal-address and event rows are all checked against emailTypes,
						// the three values "1" to "3".
						if (c.getString(2) != null
								&& Arrays.binarySearch(emailTypes, c.getString(2)) > -1) {
							// 유효한것만 담는다.
						} else {
							continue;
						}
					} else if ("vnd.android.cursor.item/im"
							.equalsIgnoreCase(mimetype)) {
						// IM rows are checked on DATA5 (index 5) rather than DATA2.
						if (c.getString(5) != null
								&& Arrays.binarySearch(imTypes, c.getString(5)) > -1) {
							// 유효한것만 담는다.
						} else {
							continue;
						}
					} else if ("vnd.android.cursor.item/relation"
							.equalsIgnoreCase(mimetype)) {
						if (c.getString(2) != null
								&& Arrays.binarySearch(relationTypes,
										c.getString(2)) > -1) {
							// 유효한것만 담는다.
						} else {
							continue;
						}
					} // 다음 타입은 백업 시 제외시킨다.
					else if ("vnd.android.cursor.item/organization_svoice_korean_encoding"
							.equalsIgnoreCase(mimetype)
							|| "vnd.android.cursor.item/organization_svoice_normalization"
									.equalsIgnoreCase(mimetype)
							|| "vnd.android.cursor.item/organization_svoice_dmetaphone_primary_encoding"
									.equalsIgnoreCase(mimetype)
							|| "vnd.android.cursor.item/name_svoice_korean_encoding"
									.equalsIgnoreCase(mimetype)
							|| "vnd.android.cursor.item/name_svoice_normalization"
									.equalsIgnoreCase(mimetype)
							|| "vnd.android.cursor.item/name_svoice_dmetaphone_primary_encoding"
									.equalsIgnoreCase(mimetype)
							|| "vnd.android.cursor.item/nickname_svoice_korean_encoding"
									.equalsIgnoreCase(mimetype)
							|| "vnd.android.cursor.item/nickname_svoice_normalization"
									.equalsIgnoreCase(mimetype)) {
						continue;
					}

					ContentValues newValue = new ContentValues();

					// raw_contact_id 컬럼 추가
					newValue.put("raw_contact_id", Integer.parseInt(id));

					for (int index = 0; index < c.getColumnCount(); index++) {
						// The last column, DATA15, is read with getBlob so binary content such as
						// a photo keeps its bytes; add on restore reads it back as a blob only for
						// photo rows.
						if ((index == (c.getColumnCount() - 1))) {
							newValue.put(c.getColumnName(index), c.getBlob(index));
						} else {
							newValue.put(c.getColumnName(index), c.getString(index));
						}
					}
					backupValues.add(newValue);
				}

			} catch (Exception e) {
				// Any failure is only logged; rows already added to backupValues stay there and
				// are still written.
				ErrorManager.writeLog(e);
			} finally {
				if (c != null) {
					c.close();
				}
			}
		}
	}

	/**
	 * Returns null without applying anything once cancelled; callers treat a null result as "no
	 * progress to report".
	 */
	private ContentProviderResult[] applyContactBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException, RemoteException {
		if (this.cancelled == true) {
			return null;
		}

		return context.getContentResolver().applyBatch(
				ContactsContract.AUTHORITY, operations);
	}

	/**
	 * For each backed-up group, translates its title for this device and records the first local
	 * group with an equal title (case-insensitive) in groupIdMap. Example: backup group {_id 5,
	 * "Family"} and a local group {_id 12} whose title equals the translation give the entry 5 ->
	 * 12. Backed-up groups with no match get no entry, and add later drops memberships to them.
	 */
	private void mapGroupIds() {
		if (cancelled || remoteGroups.isEmpty() || localGroups.isEmpty()) {
			return;
		}

		ContactGroup dstGroup;
		ContactGroup srcGroup;
		String dstManufacturer;

		dstManufacturer = Util.getDeviceManufacturer();

		for (Iterator<ContactGroup> i = remoteGroups.iterator(); i.hasNext();) {
			srcGroup = i.next();

			String fixedGroupTitle = translateGroupTitle(
					srcGroup.manufacturer, dstManufacturer, srcGroup.title);

			for (Iterator<ContactGroup> j = localGroups.iterator(); j.hasNext();) {
				if (cancelled) {
					return;
				}
				dstGroup = j.next();
				if (fixedGroupTitle.equalsIgnoreCase(dstGroup.title)) {
					groupIdMap.put(srcGroup._id, dstGroup._id);
					break;
				}
			}
		}

	}

	/**
	 * Writes to the app's own provider authority instead of the platform contacts authority, and
	 * does not check the cancelled flag.
	 */
	private ContentProviderResult[] applyProviderBatch(
			ArrayList<ContentProviderOperation> operations)
			throws OperationApplicationException, RemoteException {

		ContentProviderResult[] results = context.getContentResolver()
				.applyBatch("com.kt.simpleb.pims.contact.cp", operations);

		return results;

	}

	/**
	 * Inserts into the device every backed-up group whose translated title is not already there,
	 * and also adds the group with the fixed temporary title on the three device conditions used
	 * throughout restore. Inserts are applied in batches of 150.
	 */
	private void prepareGroups() {
		String srcManufacturer, dstManufacturer;
		ArrayList<ContentProviderOperation> operations;
		
		boolean flag_sns = false;
		
		ArrayList<String> localGroupTitles;

		// A null list happens only on cancel, so nothing is inserted.
		localGroupTitles = getLocalGroupTitleByAccount();
		if (localGroupTitles == null) {
			return;
		}
		
		// flag_sns records whether a group with the temporary title already exists. It is only
		// evaluated under manufacturerIndex 1 with the checked account type, manufacturerIndex 2
		// on SDK 16 or lower, or model KM_E100, which are the same conditions that later add the
		// group.
		if (manufacturerIndex == 1 &&  Util.accountType.equalsIgnoreCase("com.google"))  {		
			flag_sns = localGroupTitles.contains("\uc784\uc2dc \uadf8\ub8f9");
		}
		else if (  manufacturerIndex == 2  && Build.VERSION.SDK_INT <= 16  ) {		
			flag_sns = localGroupTitles.contains("\uc784\uc2dc \uadf8\ub8f9");
		}
		else if(Build.MODEL.equalsIgnoreCase(Constants.MODEL.KM_E100)){
			flag_sns = localGroupTitles.contains("\uc784\uc2dc \uadf8\ub8f9");
		}

		if(cancelled){return;}
		
		operations = new ArrayList<ContentProviderOperation>();

		Cursor c = null;

		try {
			// Opens the backup database; the finally block closes it and sets dbManager to null,
			// so later steps must open their own.
			dbManager = new DBManager(context, 1);
			dbManager.open();
			c = dbManager.query("groups", null, null, null);
			if (c == null) {
				return;
			}

			dstManufacturer = Util.getDeviceManufacturer();

			while (c.moveToNext()) {
				if(cancelled){break;}
				
				int nameType = c.getColumnIndex(ContactsContract.Groups.TITLE);
				String name = c.getString(nameType);
				if (name != null) {
					srcManufacturer = c.getString(c.getColumnIndex("manufacturer"));

					// 연락처 그룹명이 한글,영문 여부에 따라 영문,한글 변환이 필요함.
					if (!flag_sns) {
						if (manufacturerIndex == 1 &&  Util.accountType.equalsIgnoreCase("com.google"))  {						
							if(name.equalsIgnoreCase("\uc784\uc2dc \uadf8\ub8f9")){
								flag_sns= true;
							}							
						}
						else if (  manufacturerIndex == 2  && Build.VERSION.SDK_INT <= 16  ) {
							
							if(name.equalsIgnoreCase("\uc784\uc2dc \uadf8\ub8f9")){
								flag_sns= true;
							}
						}
						else if(Build.MODEL.equalsIgnoreCase(Constants.MODEL.KM_E100)){
							if(name.equalsIgnoreCase("\uc784\uc2dc \uadf8\ub8f9")){
								flag_sns= true;
							}		
						}						
					}

					String fixedTitleName = translateGroupTitle(srcManufacturer,
							dstManufacturer, name);

					// group이 이미 있으면 insert를 하지 않는다.
					if (localGroupTitles.contains(fixedTitleName)) {
						continue;
					}
					
					//백업된 그룹명 중복시 첫번째것만 복원하도록 함
					if(addedGroupTitles.contains(fixedTitleName)){
						continue;
					}
					addedGroupTitles.add(fixedTitleName);

					ContentValues values = new ContentValues();
					
					// Account columns are set only when both name and type are non-empty;
					// otherwise the group is inserted with no account columns.
					if (Util.isEmptyString(Util.accountName) == false
							&& Util.isEmptyString(Util.accountType) == false) {
						values.put("account_name", Util.accountName);
						values.put("account_type", Util.accountType);
					}

					// Column 0 is never copied, _id and manufacturer are skipped by name, title is
					// replaced by the translated title, and every other column is copied as a
					// string.
					for (int index = 1; index < c.getColumnCount(); index++) {
						
						if (   c.getColumnName(index).equalsIgnoreCase("_id") 
								||c.getColumnName(index).equalsIgnoreCase("manufacturer")) {
							continue;
						} else if(c.getColumnName(index).equalsIgnoreCase(ContactsContract.Groups.TITLE)){
							values.put(c.getColumnName(index), fixedTitleName);
						}else if(c.getColumnName(index).equalsIgnoreCase(ContactsContract.Groups.NOTES)){
							values.put(c.getColumnName(index), c.getString(index));
						}else {
							values.put(c.getColumnName(index), c.getString(index));
						}
					}

					operations.add(ContentProviderOperation
							.newInsert(ContactsContract.Groups.CONTENT_URI).withValues(values)
							.build());				
					
					// 그룹은 150개 단위로 나누어 추가한다.
					if(operations.size() >= 150){
						try {
							applyContactBatch(operations);
						} catch (Exception e) {
							ErrorManager.writeLog(e);
						}
						operations.clear();
					}
				}
			}
			
			// 취소되지 않은 경우에만 임시 그룹을 추가하고 남은 그룹을 반영한다.
			if(cancelled ==false) {				
			
				if (flag_sns == false && (( manufacturerIndex == 1 &&  Util.accountType.equalsIgnoreCase("com.google")) ||
						(manufacturerIndex == 2  && Build.VERSION.SDK_INT <= 16 ) || (Build.MODEL.equalsIgnoreCase(Constants.MODEL.KM_E100)))  ){
					
					// group CONTENT_URI 추가
					ContentValues values = new ContentValues();
					// Unlike the group inserts above, the account columns are set here without
					// checking for empty values.
					values.put("account_name", Util.accountName);
					values.put("account_type", Util.accountType);
					values.put(ContactsContract.Groups.TITLE, "\uc784\uc2dc \uadf8\ub8f9");				
					
					operations.add(ContentProviderOperation.newInsert(
							ContactsContract.Groups.CONTENT_URI).withValues(values).build());				

				}
				
				// Exceptions from this final flush reach the outer catch and are only logged.
				if (!operations.isEmpty()) {
					
					applyContactBatch(operations);
					operations.clear();
				}
				
			}
			
		} catch (Exception e) {
			ErrorManager.writeLog(e);
		} finally {
			if (c != null) {
				c.close();
			}
			if (dbManager != null) {
				dbManager.close();
				dbManager = null;
			} //Database connection
		}
	}

	private void flushRestoreBatch(
			ArrayList<ContentProviderOperation> operations)
			throws ContentException {
		ContentProviderResult[] results = writeRestoreDataToPhoneDB(operations);
		if (this.cancelled == false && results != null) {
			this.statusListener.onStatus(2, 11,
					processedCount, totalCount, "0");
		}
	}

	/*
	 * 백업 DB의 연락처를 단말 주소록으로 복원한다.
	 */
	private void restoreData() {
		// 주소록 복원을 위해 DB 읽기
		Cursor c = null;
		// dupIDS holds backup raw contact ids whose content already exists on the device;
		// operations holds the pending insert batch.
		ArrayList<Integer> dupIDS = null;
		ArrayList<ContentProviderOperation> operations = null;
		
		// Group restore is on unless the stored "restore_group_option" preference is "0"; the
		// default is "0", so an unset preference means off.
		restoreGroups = !"0"
				.equalsIgnoreCase(CommonPreference
						.getPreferenceString(
								context,
								"restore_group_option",
								"0"));

		// Groups must be created before getLocalGroupList and mapGroupIds run below, or
		// memberships would find no device group ids.
		prepareGroups();

		if(cancelled ==true) {	
			statusListener.onCancel(2, 11);		
			return;
		}
		
		try {
			// 연락처에 아무 데이터가 없는 경우 중복 판단을 하지 않는다.
			if (Util.getContactCount(context, null) <= 0) {

				// With no device contacts nothing can be a duplicate, so an empty list makes
				// removeAll below remove nothing.
				dupIDS = new ArrayList<Integer>();

			} else {
				Log.e(LOG_TAG, "Before duplCheckBeforeRestore()");				
				// findDuplicateIds returns null only when cancelled, which the check right after
				// catches before dupIDS is used.
				dupIDS = this.findDuplicateIds();
				Log.e(LOG_TAG, "After duplCheckBeforeRestore()");
			}
			
			if (this.cancelled == true) {
				statusListener.onCancel(2, 11);
				return;
			}

			operations = new ArrayList<ContentProviderOperation>();

			rawContactIds.clear();

			try {
				if (this.cancelled == true) {
					statusListener.onCancel(2, 11);
					return;
				}

			// This database connection stays open through the whole restore loop, because
			// getRemoteGroupList and the per-contact queries use dbManager. findDuplicateIds has
			// already closed and cleared the earlier one, so it must be opened again here.
			dbManager = new DBManager(context, 1);
			dbManager.open(); //Database connection			
			c = dbManager.query(true, "data",	new String[] { "raw_contact_id" }, null);
				
				if (c != null) {
					while (c.moveToNext()) {
						if (this.cancelled == true) {
							statusListener.onCancel(2, 11);
							return;
						}
						rawContactIds.add(c.getInt(0));
					}
				}

			} catch (Exception e) {
				// On a read failure with a listener, RS204 is reported and the method returns;
				// both finally blocks still close the cursor and the database.
				if (statusListener != null) {
					statusListener.onComplete(2, 11, processedCount, totalCount,
							"RS204", -1);
					return;
				}
				ErrorManager.writeLog(e);
			} finally {
				if (c != null) {
					c.close();
				}
			}

			// Example: 10 backed-up contacts with 3 found on the device leave 7 to restore, and
			// processedCount is reported as 3. removeAll returns false when nothing is removed, so
			// no status is sent then.
			final int CONTACT_COUNT = rawContactIds.size();
			// 이미 단말에 있는 연락처는 복원 대상에서 제외한다.
			if (rawContactIds.removeAll(dupIDS)) {
				processedCount = CONTACT_COUNT - rawContactIds.size();

				statusListener.onStatus(2, 11,
						processedCount, totalCount, "0");
			}
			if (!rawContactIds.isEmpty()) {
				// Reset before getLocalGroupList, which sets it and backupGroupId when a group
				// with the backup title is found.
				hasBackupGroup = false;
				getLocalGroupList();
				// The backup group is created only when group restore is on and it is not already
				// present. Its id is parsed from the last segment of the returned URI. On failure,
				// backupGroupId keeps its earlier value.
				if (restoreGroups && !hasBackupGroup) {
					ContentValues values = new ContentValues();
					if (Util.isEmptyString(Util.accountName) == false
							&& Util.isEmptyString(Util.accountType) == false) {
						values.put("account_name", Util.accountName);
						values.put("account_type", Util.accountType);
					}
					values.put(ContactsContract.Groups.TITLE, "\uc2ec\ud50c\ubc31\uc5c5");
					try {
						backupGroupId = Integer.parseInt(context
								.getContentResolver()
								.insert(ContactsContract.Groups.CONTENT_URI,
										values).getLastPathSegment().trim());
					} catch (Exception e) {
						ErrorManager.writeLog(e);
					}
				}
				// getRemoteGroupList reads through the dbManager opened above; mapGroupIds needs
				// both group lists filled first.
				getRemoteGroupList();
				mapGroupIds();
			}

			if (this.cancelled == true) {
				statusListener.onCancel(2, 11);
				return;
			}
			int rawContactIndex;
			int dataIndex;
			for (Iterator<Integer> i = rawContactIds.iterator(); i.hasNext();) 
			{
													
						rawContactIndex = i.next();
						
						if (this.cancelled == true) {
							statusListener.onCancel(2, 11);
							return;
						}

						// dataIndex is the position of this contact's raw contact insert within
						// the current batch. Each data row back-references it to get the new raw
						// contact id. Example: after a contact with 5 data rows, operations holds
						// 6 entries, so the next contact's insert sits at index 6. Because a flush
						// clears the list, indexes start at 0 again.
						dataIndex = operations.size();

						ContentValues values = new ContentValues();
						if (Util.isEmptyString(Util.accountName) == false
								&& Util.isEmptyString(Util.accountType) == false) {
							values.put("account_name", Util.accountName);
							values.put("account_type", Util.accountType);
						}

						// Aggregation is suspended and the insert is marked as coming from a sync
						// adapter.
						values.put(ContactsContract.RawContacts.AGGREGATION_MODE, ContactsContract.RawContacts.AGGREGATION_MODE_SUSPENDED);
						operations.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI.buildUpon()
										.appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
										.build()).withValues(values).build());
						String where = "raw_contact_id=?";
						String[] mapped = new String[1];
						mapped[0] = String.valueOf(rawContactIndex);
						// Reads every backed-up data row of this contact; the cursor is closed and
						// nulled after the rows are added so the outer finally does not close it
						// twice.
						c = dbManager.query("data", null, where, mapped);
					
					    hasGroupMembership = false;
						assignedGroupIds.clear();
						backupGroupAssigned = false;

						while (c.moveToNext()) 
						{
							if (this.cancelled == true) {
								statusListener.onCancel(2, 11);
								return;
							}

							add(operations, c, dataIndex);

						}
						c.close();
						c = null;
						// Every restored contact gets a membership in the backup group unless one
						// of its own rows already mapped to backupGroupId.
						if (restoreGroups && !backupGroupAssigned) {
							addSimpleBackupGroup(operations, dataIndex);
						}
						// Contacts left without a mapped group membership are put in the temporary
						// group, but only under the three device conditions used in prepareGroups.
						if (hasGroupMembership == false && ((manufacturerIndex == 1 &&  Util.accountType.equalsIgnoreCase("com.google")) ||
								(manufacturerIndex == 2  && Build.VERSION.SDK_INT <= 16 )   || (Build.MODEL.equalsIgnoreCase(Constants.MODEL.KM_E100)))    ) {
						
							addOnlyGoogleGroupBySamaungDevice(operations, dataIndex);
						}
						processedCount++;
						restoreCount++;
						batchCount++;
												
						// The size is checked only after a whole contact is appended, so a raw
						// contact insert and its data rows never fall into different batches and
						// the back-references stay valid. A batch can exceed 150: 148 entries plus
						// a contact with 6 rows gives 155.
						if (operations.size() >= 150) {
							flushRestoreBatch(operations);
						}
					}
					
					if (!operations.isEmpty()) {
						
						flushRestoreBatch(operations);
					}
				

			// Completion reports restoreCount, which excludes skipped duplicates, while progress
			// used processedCount.
			if (this.cancelled == true) {
				statusListener.onCancel(2, 11);
			} else {
				statusListener.onComplete(2, 11, restoreCount, totalCount, "0", -1);
			}
		} catch (ContentException e) {
			// The error code carried by the exception is reported, with RS204 when it carries
			// none.
			if (e.mContentException == null) {
				statusListener.onComplete(2, 11, processedCount, totalCount,
						"RS204", -1);
			} else {
				statusListener.onComplete(2, 11, processedCount, totalCount, e.mContentException, -1);
			}
			ErrorManager.writeLog(e);
		} finally {
			if (c != null) {
				c.close();
			}
			if (dbManager != null) {
				dbManager.close();
				dbManager = null;//DbManager connection
			}
		}
	}

	/**
	 * Undoes the counts of the contacts in the failed batch. Example: processedCount 310 with
	 * batchCount 10 goes back to 300. backupCount is lowered the same way.
	 */
	private void rollbackCounts() {
		processedCount -= batchCount;
		backupCount -= batchCount;
	}

	/**
	 * Builds content signatures for backed-up and device contacts, keeps the backed-up ones that
	 * have an equal device signature (by ContactInfo equality), and returns their ids. These ids
	 * are backup raw contact ids, so they can be removed from rawContactIds. It returns null on
	 * cancel, and an empty list when either side could not be read.
	 */
	private ArrayList<Integer> findDuplicateIds() {
		ArrayList<Integer> duplRawContactids = new ArrayList<Integer>();
		HashSet<ContactInfo> remoteList = getRemoteContactList();
		HashSet<ContactInfo> localList = getLocalContactList();

		if (this.cancelled == true) {
			return null;
		}

		if (remoteList == null || localList == null) {
			return duplRawContactids;
		}

		// retainAll keeps elements of remoteList, so the _id values read below are backup ids, not
		// device ids.
		remoteList.retainAll(localList);
		
		for (Iterator<ContactInfo> i = remoteList.iterator(); i.hasNext();) {
			if (this.cancelled == true) {
				return null;
			}
			duplRawContactids.add(i.next()._id);
		}

		// Both sets are emptied once the ids are copied out.
		remoteList.clear();
		localList.clear();

		return duplRawContactids;
	}

	/**
	 * Backs up the device raw contacts left after duplicate removal into the backup "data" table,
	 * then reports completion or an error code.
	 */
	private void getContact() {

		Cursor rawContacts = null;
		Log.e(LOG_TAG, "Before getIdsToBackupExcludeDupl()");
		
		// Returns null only when cancelled, which the next check handles before ids is used.
		ArrayList<Integer> ids = getIdsToBackupExcludeDupl();

		Log.e(LOG_TAG, "After getIdsToBackupExcludeDupl()");
		
		if (this.cancelled == true) {
			this.statusListener.onCancel(2, 10);
			return;
		}

		// processedCount already includes the duplicates counted during the scan, so progress
		// starts above 0 when duplicates exist.
		statusListener.onStatus(2, 10,
				processedCount, totalCount, "0");

		String[] projection = { ContactsContract.RawContacts._ID };
		StringBuilder sb = null;
		// Only non-deleted raw contacts with an account name are taken, except on the two
		// manufacturers listed below, where accountless ones are kept too.
		String querystring = "deleted=0 AND account_name IS NOT NULL";
		String manufacturer = Util.getDeviceManufacturer();
		if (manufacturer.equalsIgnoreCase("PANTECH")
				|| manufacturer.equalsIgnoreCase("KTTech"))
		{
			querystring = "deleted=0";
		}

		// Example: ids [4, 9] give "... AND _id IN('4', '9')". When ids is empty, no IN clause is
		// added and every raw contact matching the base selection is backed up.
		if (!ids.isEmpty()) {
			sb = new StringBuilder(querystring);
			sb.append(" AND ");
			sb.append("_id").append(" IN(");
			for (int i = 0; i < ids.size(); i++) {
				if (i == 0) {
					sb.append("'").append(ids.get(i)).append("'");
				} else {
					sb.append(", '").append(ids.get(i)).append("'");
				}
			}
			sb.append(")");
			querystring = sb.toString();
		}

		rawContacts = context.getContentResolver().query(
				ContactsContract.RawContacts.CONTENT_URI,
				projection,
				querystring,
				null,
				null);

		// Nothing to back up is reported as completion with code RS100.
		if (rawContacts == null || rawContacts.getCount() <= 0) {

			if (rawContacts == null) {
				Log.i(LOG_TAG, "rawContacts is null");
			} else if (rawContacts.getCount() <= 0) {
				Log.i(LOG_TAG, "rawContacts count is zero");
			}

			statusListener.onComplete(2, 10,
					backupCount, totalCount, "RS100",	-1);
			return;
		}

		try {
			if (this.cancelled == true) {
				this.statusListener
						.onCancel(2, 10);
				return;
			}

			this.dbManager = new DBManager(this.context, 1);
			this.dbManager.open(); //Database connection

			if (rawContacts == null || rawContacts.getCount() == 0)	{
				return;
			}
			rawContacts.moveToFirst();

			String rawContactID = null;
			do {
				if (this.cancelled == true) {
					this.statusListener.onCancel(2, 10);
					return;
				}

				rawContactID = rawContacts.getString(rawContacts.getColumnIndex(ContactsContract.RawContacts._ID));

				// processedCount is raised before the rows are copied, so a write failure can
				// subtract it again through rollbackCounts.
				processedCount++;
								
				backupRawContact(rawContactID);

				backupCount++;
				batchCount++;
				
				// The threshold counts rows, not contacts, and is checked after a whole contact;
				// one contact with many rows can push a batch well past 150.
				if (backupValues.size() >= 150) {
					writeBackupDataToDB(PimsContactProvider.CONTENT_URI, "data");
				}

			} while (rawContacts.moveToNext());

			if (!backupValues.isEmpty()) {
				writeBackupDataToDB(PimsContactProvider.CONTENT_URI, "data");
			}
			
			if (this.cancelled == true) {
				this.statusListener.onCancel(2, 10);
			} else {
				statusListener.onComplete(2, 10, backupCount, totalCount, "0", -1);
			}
		

		} catch (SQLException e) {
			if (statusListener != null) {
				statusListener.onComplete(2, 10,processedCount, 
						totalCount,	"RS102", -1);
			}
		} catch (ContentException e) {

			if (statusListener != null) {
				if (e.mContentException == null) {
					statusListener.onComplete(2, 10, processedCount, totalCount,
							"RS102", -1);
				} else {
					statusListener.onComplete(2, 10, processedCount, totalCount,
							e.mContentException, -1);
				}
			}
			ErrorManager.writeLog(e.exception);

		} finally {

			if (dbManager != null) {
				dbManager.close();
				dbManager = null;
			}

			if (rawContacts != null) {
				rawContacts.close();
			}

			// backupValues is set to null here; readDataToPhoneDB creates a new list on the next
			// run.
			if (backupValues != null) {
				backupValues.clear();
				backupValues = null;
			}
		}
	}

	/**
	 * Copies each non-deleted device group into the backup "groups" table, tagged with this
	 * device's manufacturer, in one write. Every failure is ignored, so contact backup still runs.
	 */
	private void getGroup() {
		if (this.cancelled == true) {
			return;
		}

		Cursor cursor = null;
		ContentValues values;
		String[] projection = new String[] { ContactsContract.Groups._ID, ContactsContract.Groups.TITLE,
				ContactsContract.Groups.NOTES, ContactsContract.Groups.SHOULD_SYNC, ContactsContract.Groups.FAVORITES };
		String selection = "deleted=0";
		String currentManufacturer = Util.getDeviceManufacturer();

		cursor = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
				projection, selection, null, null);

		try {
			dbManager = new DBManager(context, 1);
			dbManager.open(); //Database connection

			if (cursor == null || cursor.getCount() == 0) {
				return;
			}

			cursor.moveToFirst();

			do {
				if (this.cancelled == true) {
					return;
				}
				values = new ContentValues();

				for (int i = 0; i < cursor.getColumnCount(); i++) {
					values.put(cursor.getColumnName(i), cursor.getString(i));
				}

				// The manufacturer tag is what restore passes to translateGroupTitle as the source
				// manufacturer.
				values.put("manufacturer", currentManufacturer);
				
				// A group without notes gets its title stored as notes.
				if(values.get(ContactsContract.Groups.NOTES) == null){
					values.put(ContactsContract.Groups.NOTES, cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE)));
				}
				
				backupValues.add(values);
				
			} while (cursor.moveToNext());
			
			writeBackupDataToDB(PimsContactProvider.CONTENT_URI, "groups");
			
			if (this.cancelled == true) {return;}

		} catch (SQLException e) {
			// 그룹 백업 실패는 무시한다.
		} catch (Exception e) {
			// 그룹 백업 실패는 무시한다.
		} finally {

			if (dbManager != null) {
				dbManager.close();
				dbManager = null;
			}// Database connection

			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Scans device raw contacts that have a row with one of the listed mimetype ids and builds a
	 * signature for each. A signature holds name rows with both DATA1 and DATA2, and phone rows
	 * with a valid type. Email rows count only when neither qualified. A contact whose signature
	 * equals an earlier one is skipped and counted in processedCount. The ids of the remaining
	 * contacts are returned. Example: two raw contacts with the same name and number yield one id
	 * and processedCount 1.
	 */
	private ArrayList<Integer> getIdsToBackupExcludeDupl() {

		if (this.cancelled == true) {
			return null;
		}

		ArrayList<Integer> ids = new ArrayList<Integer>();

		HashSet<ContactInfo> localList = new HashSet<ContactInfo>(); 

		String[] projection = { ContactsContract.RawContacts._ID };
		String[] columns = { ContactsContract.Data.MIMETYPE,
				ContactsContract.Data.DATA1,
				ContactsContract.Data.DATA2 };
		String where = null;
		String[] mapped = null;
		Cursor rawContacts = null;
		Cursor data = null;
		Uri uri;
		String manufacturer = Util.getDeviceManufacturer();
		// 주소록 중복 체크 부분
		
		String selection = "deleted=0 AND account_name IS NOT NULL";
		if (manufacturer.equalsIgnoreCase("PANTECH") || manufacturer.equalsIgnoreCase("KTTech"))
		{
			selection = "deleted=0";
		}

		// The subquery keeps only raw contacts that own data rows with the listed mimetype ids.
		String querystring = new StringBuilder(selection).append(" AND _id IN (SELECT raw_contact_id FROM data WHERE mimetype_id IN('1','5','7'))").toString();

		try {
			rawContacts = context.getContentResolver().query(
					ContactsContract.RawContacts.CONTENT_URI, projection,
					querystring, null, null);

			if (rawContacts != null && (rawContacts.getCount() != 0)) {
				rawContacts.moveToFirst();

				do {
					if (this.cancelled == true) {
						return null;
					}
					ContactInfo temp = new ContactInfo();
					temp._id = Integer.parseInt(rawContacts.getString(rawContacts
							.getColumnIndex(ContactsContract.RawContacts._ID)));
					temp.datalist = new HashSet<ContactData>();

					uri = ContactsContract.RawContacts.CONTENT_URI;
					uri = ContentUris.withAppendedId(uri, temp._id);
					uri = Uri.withAppendedPath(uri,
							ContactsContract.RawContacts.Entity.CONTENT_DIRECTORY);

					data = context.getContentResolver().query(uri, columns,
							where, mapped, null);
					if (data == null) {
						Log.e(LOG_TAG, "data_cursor is null");
						// A null data cursor stops the whole scan; ids collected so far are still
						// returned.
						break;
					}
					try {
						// 연락처안에 이름 또는 전화번호가 있는것만 가져와서 체크
						boolean dataCheck = false;
						
						HashSet<ContactData> emailList =  new HashSet<ContactData>();
						while (data.moveToNext()) {
							ContactData name = null;
							ContactData number = null;
							ContactData email = null;

							if (data.isNull(0) == false) {
								String mimetype = data.getString(0);

								if (mimetype
										.equalsIgnoreCase("vnd.android.cursor.item/name")) {
									name = new ContactData();
									name.mimetype = mimetype;
									name.data1 = data.getString(1);
									name.data2 = data.getString(2);
									if (name.data1 != null && name.data2 != null) {
										dataCheck = true;
										temp.datalist.add(name);
									}
								} else if (mimetype
										.equalsIgnoreCase("vnd.android.cursor.item/phone_v2")) {
									number = new ContactData();
									number.mimetype = mimetype;
									number.data1 = data.getString(1);
									number.data2 = data.getString(2);							
									if (number.data1 != null && number.data2 != null
											&& Arrays.binarySearch(phoneTypes, number.data2) > -1) {
										dataCheck = true;
										temp.datalist.add(number);
									}
									
								} else if(mimetype
										.equalsIgnoreCase("vnd.android.cursor.item/email_v2")){
									// 중복연락처 비교시 이메일도 비교를 추가함.
									email = new ContactData();
									email.mimetype = mimetype;
									email.data1 = data.getString(1);
									email.data2 = data.getString(2);
									
									if(email.data1 != null && email.data2 != null
											&& Arrays.binarySearch(emailTypes, email.data2) > -1){															
										emailList.add(email);
									}
								}
							}
							if (this.cancelled == true) {
								break;
							}
						}
						// Emails count in the signature only when no name or phone qualified;
						// otherwise they are discarded.
						if(dataCheck == false){
							temp.datalist.addAll(emailList);
						} else {
							emailList.clear();
						}
						
						// HashSet.add returns false for a signature equal to one already seen,
						// which marks this contact as a duplicate.
						if (!localList.add(temp)) {
							processedCount++;
						}
					} catch (Exception e) {
						ErrorManager.writeLog(e);
					} finally {
						data.close();
						data = null;
					}
				} while (rawContacts.moveToNext());
			}

		} catch (Exception e) {
			ErrorManager.writeLog(e);
		} finally {
			if (data != null) {
				data.close();
			}
			if (rawContacts != null) {
				rawContacts.close();
			}
		}
		
		ContactInfo temp2 = null;
			
		// The ids come out in HashSet order, not in the provider's order.
		for (Iterator<ContactInfo> i = localList.iterator(); i.hasNext();) {
			temp2 = i.next();
			ids.add(temp2._id);		
		}

		localList.clear();

		return ids;

	}

	/**
	 * Builds the same signatures as getIdsToBackupExcludeDupl for every matching device raw
	 * contact, without counting duplicates. Returns null on cancel or when a cursor is null;
	 * findDuplicateIds then returns an empty list. This method has no catch, so exceptions reach
	 * the caller.
	 */
	private HashSet<ContactInfo> getLocalContactList() {
		if (this.cancelled == true) {
			return null;
		}

		HashSet<ContactInfo> localList = new HashSet<ContactInfo>();

		String[] projection = { ContactsContract.RawContacts._ID };
		String[] columns = { ContactsContract.Data.MIMETYPE,
				ContactsContract.Data.DATA1,
				ContactsContract.Data.DATA2, };
		String where = null;
		String[] mapped = null;
		Cursor rawContacts = null;
		Cursor data = null;
		Uri uri;

		String manufacturer = Util.getDeviceManufacturer();		

		String selection = "deleted=0 AND account_name IS NOT NULL";
		
		if (manufacturer.equalsIgnoreCase("PANTECH")
				|| manufacturer.equalsIgnoreCase("KTTech"))
		{
			selection = "deleted=0";
		}

		String querystring = new StringBuilder(selection).append(
				" AND _id IN (SELECT raw_contact_id FROM data WHERE mimetype_id IN('1','5','7'))").toString();

		try {
			rawContacts = context.getContentResolver().query(
					ContactsContract.RawContacts.CONTENT_URI, projection,
					querystring, null, null);
			if (rawContacts == null) {
				return null;
			}

			if (rawContacts != null && (rawContacts.getCount() != 0)) {
				rawContacts.moveToFirst();

				do {
					if (this.cancelled == true) {
						return null;
					}
					ContactInfo temp = new ContactInfo();
					temp._id = Integer.parseInt(rawContacts.getString(rawContacts
									.getColumnIndex(ContactsContract.RawContacts._ID)));
					temp.datalist = new HashSet<ContactData>();

					uri = ContactsContract.RawContacts.CONTENT_URI;
					uri = ContentUris.withAppendedId(uri, temp._id);
					uri = Uri.withAppendedPath(uri,
							ContactsContract.RawContacts.Entity.CONTENT_DIRECTORY);

					data = context.getContentResolver().query(uri, columns,
							where, mapped, null);
					
					if (data == null) {
						Log.e(LOG_TAG, "data_cursor is null");
						return null;
					}
					// 중복연락처 비교시 이메일도 비교
					boolean dataCheck = false;
					HashSet<ContactData> emailList =  new HashSet<ContactData>();
					
					while (data.moveToNext()) {
						if (this.cancelled == true) {
							return null;
						}

						ContactData name = null;
						ContactData number = null;
						ContactData email = null;
						
						if (data.isNull(0) == true) {
							continue;
						}
						String mimetype = data.getString(0);

						if (mimetype.equalsIgnoreCase("vnd.android.cursor.item/name")) {
							name = new ContactData();
							name.mimetype = mimetype;
							name.data1 = data.getString(1);
							name.data2 = data.getString(2);
							if (name.data1 != null && name.data2 != null) {
								dataCheck = true;
								temp.datalist.add(name);
							}
						} else if (mimetype
								.equalsIgnoreCase("vnd.android.cursor.item/phone_v2")) {
							number = new ContactData();
							number.mimetype = mimetype;
							number.data1 = data.getString(1);
							number.data2 = data.getString(2);
							if (number.data1 != null && number.data2 != null
									&& Arrays.binarySearch(phoneTypes, number.data2) > -1) {

								dataCheck = true;
								temp.datalist.add(number);
							}
						} else if(mimetype.equalsIgnoreCase("vnd.android.cursor.item/email_v2")){								
							// 중복연락처 비교시 이메일도 비교를 추가함.
							email = new ContactData();
							email.mimetype = mimetype;
							email.data1 = data.getString(1);
							email.data2 = data.getString(2);
							
							// Email rows missing DATA1 or DATA2 are skipped before the type check.
							if(email.data1 == null || email.data2==null)
							{
								continue;
							}
							
							if(Arrays.binarySearch(emailTypes, email.data2) > -1){															
								emailList.add(email);										
							}							
						}
					}
					if(dataCheck == false){
						temp.datalist.addAll(emailList);
					} else {
						emailList.clear();
					}
					localList.add(temp);

					data.close();
					data = null;

				} while (rawContacts.moveToNext());
			}
		} finally {
			if (data != null) {
				data.close();
			}
			if (rawContacts != null) {
				rawContacts.close();
			}
		}

		return localList;
	}

	/**
	 * Refills localGroups with the device groups of Util.accountName and records the ids of the
	 * groups with the temporary and backup titles. Groups with a null title are left out.
	 */
	private void getLocalGroupList() {

		if (this.cancelled == true) {
			return;
		}

		localGroups.clear();

		Cursor c = null;
		ContactGroup group = null;

		String[] projection = new String[] { ContactsContract.Groups._ID,ContactsContract.Groups.TITLE };
		StringBuilder selection = new StringBuilder("deleted=0");

		selection.append(" AND (account_name=?)");
		// String.valueOf turns a null account name into the text "null", so with no account name
		// set no group matches this filter.
		String[] selectionArgs = { String.valueOf(Util.accountName) };

		String manufacturer = Util.getDeviceManufacturer();

		// On the two listed manufacturers (except model IM_A910K), if no account of the checked
		// type exists on the device, the account filter is dropped and all non-deleted groups are
		// read.
		if ((manufacturer.equalsIgnoreCase("PANTECH") && !Util.getDeviceModel().equalsIgnoreCase(Constants.MODEL.IM_A910K))
				|| manufacturer.equalsIgnoreCase("KTTech")) {

			boolean flag = false;
			Account[] accounts = AccountManager.get(context).getAccounts();
			if (accounts.length > 0) {
				for (Account account : accounts) {
					if (account.type
							.equalsIgnoreCase("com.google")) {
						flag = true;
						break;
					}
				}
			}

			if (flag == false) // 구글 계정이 없는 경우
			{
				selection = new StringBuilder(
						"deleted=0");
				selectionArgs = null;
			}
		}

		try {
			c = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
					projection, selection.toString(), selectionArgs, null);

			if (c != null) {
				if (c.getCount() == 0) {
					return;
				}

				c.moveToFirst();

				do {
					if (this.cancelled == true) {
						return;
					}
					group = new ContactGroup();
					group._id = Integer.parseInt(c.getString(c.getColumnIndex(ContactsContract.Groups._ID)));
					group.title = c.getString(c.getColumnIndex(ContactsContract.Groups.TITLE));
				

					if (group.title != null) {
						if (group.title.equalsIgnoreCase("\uc784\uc2dc \uadf8\ub8f9")) {
							tempGroupId = group._id;
						}
						if (group.title.equalsIgnoreCase("\uc2ec\ud50c\ubc31\uc5c5")) {
							hasBackupGroup = true;
							backupGroupId = group._id;
						}

						localGroups.add(group);
					}

				} while (c.moveToNext());
			}

		} catch (Exception e) {
			ErrorManager.writeLog(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	/**
	 * Returns the titles of the device groups under the same account filter as getLocalGroupList.
	 * It returns null only on cancel, and an empty list when the query gives no cursor or no rows.
	 */
	private ArrayList<String> getLocalGroupTitleByAccount() {

		if (this.cancelled == true) {
			return null;
		}

		ArrayList<String> localGroupTitles = new ArrayList<String>();

		Cursor c = null;

		String[] projection = new String[] { ContactsContract.Groups.TITLE };
		StringBuilder selection = new StringBuilder("deleted=0");

		selection.append(" AND (account_name=?)");
		String[] selectionArgs = { String.valueOf(Util.accountName) };

		String manufacturer = Util.getDeviceManufacturer();

		if ((manufacturer.equalsIgnoreCase("PANTECH") && !Util.getDeviceModel().equalsIgnoreCase(Constants.MODEL.IM_A910K))
				|| manufacturer.equalsIgnoreCase("KTTech")) {

			boolean flag = false;
			Account[] accounts = AccountManager.get(context).getAccounts();
			if (accounts.length > 0) {
				for (Account account : accounts) {
					if (account.type
							.equalsIgnoreCase("com.google")) {
						flag = true;
						break;
					}
				}
			}

			if (flag == false) // 구글 계정이 없는 경우
			{
				selection = new StringBuilder(
						"deleted=0");
				selectionArgs = null;
			}
		}

		try {
			c = context.getContentResolver().query(ContactsContract.Groups.CONTENT_URI,
					projection, selection.toString(), selectionArgs, null);

			if (c == null) {
				return localGroupTitles;
			}

			if (c.getCount() == 0) {
				return localGroupTitles;
			}

			c.moveToFirst();

			do {
				if (this.cancelled == true) {
					return null;
				}

				localGroupTitles.add(c.getString(c.getColumnIndex(ContactsContract.Groups.TITLE)));

			} while (c.moveToNext());

		} catch (Exception e) {
			ErrorManager.writeLog(e);
		} finally {
			if (c != null) {
				c.close();
			}
		}

		return localGroupTitles;
	}

	/**
	 * Builds signatures for every backed-up contact, using the same name, phone and email rules as
	 * the device-side scans, so equal content compares equal in findDuplicateIds. It opens its own
	 * dbManager and closes and clears it in the finally, so restoreData must reopen the database
	 * afterwards.
	 */
	private HashSet<ContactInfo> getRemoteContactList() {

		if (this.cancelled == true) {
			return null;
		}

		HashSet<ContactInfo> contactList = new HashSet<ContactInfo>();
		ArrayList<Integer> ids = new ArrayList<Integer>();
		Cursor cursor = null;
		ContactInfo contact = null;
		ids.clear();

		try {
			try {
				dbManager = new DBManager(context, 1);
				dbManager.open(); //Database connection
				// Collects every raw contact id in the backup data table; a failure here is
				// logged, and the loop below runs with the ids read so far.
				cursor = dbManager.query(true, "data", new String[] { "raw_contact_id" },	null);
				if (cursor == null) {
					return contactList;
				}
				while (cursor.moveToNext()) {
					if (this.cancelled == true) {
						return null;
					}
					ids.add(cursor.getInt(0));
				}
			} catch (Exception e) {
				ErrorManager.writeLog(e);
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}

			int rawContactIndex;
			for (Iterator<Integer> i = ids.iterator(); i.hasNext();) {
				rawContactIndex = i.next();

				if (this.cancelled == true) {
					return null;
				}

				contact = new ContactInfo();
				contact._id = rawContactIndex;
				contact.datalist = new HashSet<ContactData>();
				
				String[] projection = new String[] {
						ContactsContract.Data.MIMETYPE,
						ContactsContract.Data.DATA1, ContactsContract.Data.DATA2};
				
				String where = "raw_contact_id=?";
				String[] mapped = new String[1];
				mapped[0] = String.valueOf(rawContactIndex);
				// dbManager is still open here because only the outer finally closes it.
				cursor = dbManager.query("data", projection, where, mapped);

				boolean dataCheck = false;
				HashSet<ContactData> emailList =  new HashSet<ContactData>();

				while (cursor.moveToNext()) {

					ContactData name = null;
					ContactData number = null;
					ContactData email = null;
					
					String mimetype = cursor.getString(0);

					if (mimetype.equalsIgnoreCase("vnd.android.cursor.item/name")) {
						name = new ContactData();
						name.mimetype = mimetype;
						name.data1 = cursor.getString(1);
						name.data2 = cursor.getString(2);
						if (name.data1 != null && name.data2 != null) {
							dataCheck = true;
							contact.datalist.add(name);
						}
					} else if (mimetype
							.equalsIgnoreCase("vnd.android.cursor.item/phone_v2")) {
						number = new ContactData();
						number.mimetype = mimetype;
						number.data1 = cursor.getString(1);
						number.data2 = cursor.getString(2);
						if (number.data1 != null && number.data2 != null
								&& Arrays.binarySearch(phoneTypes, number.data2) > -1) {

							dataCheck = true;
							contact.datalist.add(number);
						}

					} else if(mimetype
								.equalsIgnoreCase("vnd.android.cursor.item/email_v2")) 
					{
						// 중복연락처 비교시 이메일도 비교를 추가함.
						email = new ContactData();
						email.mimetype = mimetype;
						email.data1 = cursor.getString(1);
						email.data2 = cursor.getString(2);
						
						if(email.data1 == null || email.data2 == null)
						{
							continue;
						}
						
						if(Arrays.binarySearch(emailTypes, email.data2) > -1)
						{															
							emailList.add(email);										
						}
						
						}

				}

				// As on the device side, emails take part only when no name or phone qualified.
				if(dataCheck == false){
					contact.datalist.addAll(emailList);
				} else {
					emailList.clear();
				}
				
				contactList.add(contact);

				if (cursor != null) {
					cursor.close();
					cursor = null;
				}

			}
		} catch (Exception e) {
			ErrorManager.writeLog(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (dbManager != null) {// DB 연결 끊기 ! 
				dbManager.close();
				dbManager = null;
			}
		}

		return contactList;
	}

	/**
	 * Loads backed-up groups, with the manufacturer each was saved from, through the dbManager
	 * that restoreData has open; calling it with no open dbManager fails inside the try and only
	 * logs. Groups with a null title are skipped.
	 */
	private void getRemoteGroupList() {
		if (this.cancelled == true) {
			return;
		}

		Cursor cursor = null;
		remoteGroups.clear();
		ContactGroup group = null;

		try {
			cursor = dbManager.query("groups", null, null, null);
			while (cursor.moveToNext()) {
				if (this.cancelled == true) {
					return;
				}
				group = new ContactGroup();
				group._id = Integer.parseInt(cursor.getString(cursor.getColumnIndex(ContactsContract.Groups._ID)));
				group.title = cursor.getString(cursor.getColumnIndex(ContactsContract.Groups.TITLE));
				if (group.title != null) {
					group.manufacturer = cursor.getString(cursor.getColumnIndex("manufacturer"));
					remoteGroups.add(group);
				}
			}

		} catch (Exception e) {
			ErrorManager.writeLog(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Turns one backed-up data row into an insert that back-references the raw contact insert at
	 * dataIndex. A membership row is rewritten to the mapped device group id. It adds nothing when
	 * the group has no mapping or when this contact already has that group. After a row with no
	 * mapping, hasGroupMembership is false, so it reflects the last membership row seen. dataIndex
	 * is returned unchanged.
	 */
	protected int add(ArrayList<ContentProviderOperation> operations,
			Cursor c, int dataIndex) {
		boolean isValid = false;
		if (c.getString(c.getColumnIndex(ContactsContract.Data.MIMETYPE))
				.equalsIgnoreCase(
						"vnd.android.cursor.item/group_membership")) {

			hasGroupMembership = true;
			String data = c.getString(c.getColumnIndex("data1"));
			Integer value = groupIdMap.get(Integer.parseInt(data),
					-1);
			if (value == -1) {
				Log.d(LOG_TAG, "No group data");
				hasGroupMembership = false;
				return dataIndex;
			}

			if (assignedGroupIds.contains(value)) {
				return dataIndex;
			}

			assignedGroupIds.add(value);
			isValid = true;
		}

		ContentValues newValue = new ContentValues();

		// Starts at column 1, skips raw_contact_id because the back-reference supplies it, and
		// uses the last column only for photo rows, read as a blob; for every other mimetype the
		// last column is dropped.
		for (int index = 1; index < c.getColumnCount(); index++) {
			if (index == c.getColumnCount() - 1) {
				if (c.getString(c.getColumnIndex(ContactsContract.Data.MIMETYPE))
						.equalsIgnoreCase("vnd.android.cursor.item/photo")) {
					newValue.put(c.getColumnName(index), c.getBlob(index));
				}
			} else if (!c.getColumnName(index).equalsIgnoreCase(
					ContactsContract.Data.RAW_CONTACT_ID)) {
				if (isValid && c.getColumnName(index).equalsIgnoreCase("data1")) {
					
					// The mapped id is written into data1; when it equals backupGroupId,
					// restoreData does not add a second backup-group membership.
					Integer value = groupIdMap.get(
							Integer.parseInt(c.getString(index)), -1);
					if (value != -1) {
						newValue.put(c.getColumnName(index), value);
					}
					if (value == backupGroupId) {
						backupGroupAssigned = true;
					}

				} else {
					newValue.put(c.getColumnName(index), c.getString(index));
				}
			}
		}

		ContentProviderOperation.Builder builder = CpOperationBuilderFactory
				.getCpOperationInsertBuilderWithParam(
						ContactsContract.Data.CONTENT_URI,
						ContactsContract.CALLER_IS_SYNCADAPTER, "true");

		// Resolves raw_contact_id at apply time from the result at position dataIndex of the same
		// batch.
		builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, dataIndex);

		builder.withValues(newValue);

		operations.add(builder.build());

		return dataIndex;
	}
	
	// 그룹이 없을 때만 적용해야함.
	protected int addOnlyGoogleGroupBySamaungDevice(
			ArrayList<ContentProviderOperation> operations, int dataIndex) {
		// Adds a membership to the group in tempGroupId, the id getLocalGroupList last recorded,
		// or 0 if it never found that group.
		ContentValues newValue = new ContentValues();

		newValue.put("mimetype", "vnd.android.cursor.item/group_membership");
		newValue.put("data1", tempGroupId);

		ContentProviderOperation.Builder builder = CpOperationBuilderFactory
				.getCpOperationInsertBuilderWithParam(
						ContactsContract.Data.CONTENT_URI,
						ContactsContract.CALLER_IS_SYNCADAPTER, "true");

		builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, dataIndex);

		builder.withValues(newValue);

		operations.add(builder.build());

		return dataIndex;
	}
	

	protected int addSimpleBackupGroup(
			ArrayList<ContentProviderOperation> operations, int dataIndex) {

		// Adds a membership to backupGroupId for the raw contact inserted at dataIndex.
		ContentValues newValue = new ContentValues();

		newValue.put("mimetype", "vnd.android.cursor.item/group_membership");
		newValue.put("data1", backupGroupId);

		ContentProviderOperation.Builder builder = CpOperationBuilderFactory
				.getCpOperationInsertBuilderWithParam(
						ContactsContract.Data.CONTENT_URI,
						ContactsContract.CALLER_IS_SYNCADAPTER, "true");

		builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, dataIndex);

		builder.withValues(newValue);

		operations.add(builder.build());

		return dataIndex;
	}

	@Override
	public void cancel() {
		// Only sets the flag; a batch already being applied finishes, and each loop stops at its
		// next check.
		this.cancelled = true;
	}

	@Override
	public boolean readDataToPhoneDB() {
		// backupValues must exist before getGroup and getContact fill it; groups are written
		// before contacts.
		if (backupValues == null) {
			backupValues = new ArrayList<ContentValues>();
		} else {
			backupValues.clear();
		}

		reportStart(10, -1);
		getGroup();
		getContact();
		// True means the run was not cancelled; errors are reported through the listener, not by
		// this value.
		return !this.cancelled;
	}

	@Override
	public boolean readRestoreDataToDB(int swNameIndex) {
		// manufacturerIndex must be set before restoreData, since prepareGroups and the restore
		// loop test it; swNameIndex is used as the progress total.
		manufacturerIndex = Util.switchManufacturerNametoIndex();
		reportStart(11, swNameIndex);
		restoreData();
		return !this.cancelled;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	@Override
	public void setPimsStatusListener(PimsStatusListener pimsStatusListener) {
		this.statusListener = pimsStatusListener;
	}

	@Override
	public void writeBackupDataToDB(Uri uri, String tableName)
			throws ContentException {
		// Turns every buffered row into an insert on uri with tableName as path and applies them
		// to the app's provider. On failure it throws RS102 when a listener exists, or else logs
		// and rolls back the counts. The finally clears batchCount and the buffer even after a
		// failure, so those rows are not retried. A cancelled call returns at once and leaves
		// backupValues as it is.
		if (this.cancelled == true) {
			return;
		}

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		ContentProviderResult[] results = null;
		try {
			for (ContentValues values : backupValues) {
				ContentProviderOperation.Builder builder = CpOperationBuilderFactory
						.getCpOperationInsertBuilderWithPath(uri, tableName);
				builder.withValues(values);
				operations.add(builder.build());
			}

			results = applyProviderBatch(operations);

			if (results != null) {
				this.statusListener.onStatus(2, 10, processedCount, totalCount, "0");
			}
		} catch (Exception e) {
			if (this.statusListener != null) {
				throw new ContentException(e, "RS102");
			} else {
				ErrorManager.writeLog(e);
				// 에러 났을 때는 count 를 원상복구 시킨다.
				rollbackCounts();
			}
		} finally {
			this.batchCount = 0;
			operations.clear();
			backupValues.clear();
		}
	}

	@Override
	public ContentProviderResult[] writeRestoreDataToPhoneDB(ArrayList<ContentProviderOperation> operations)
			throws ContentException {
		// Applies the batch to the contacts provider. On failure it rolls back counts and logs,
		// then throws RS204 when a listener exists; with no listener it returns null. The finally
		// empties the caller's list, so restoreData's next dataIndex starts at 0.
		ContentProviderResult[] results = null;
		try {
			if (this.cancelled == true) {
				return null;
			}

			results = applyContactBatch(operations);

		} catch (Exception e) {
			// 에러 났을 때는 count 를 원상복구 시킨다.
			rollbackCounts();
			ErrorManager.writeLog(e);
			if (statusListener != null) {
				throw new ContentException(e, "RS204");
			}
		} finally {
			this.batchCount = 0;
			operations.clear();
		}
		return results;
	}

}
