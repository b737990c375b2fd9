/*
 * Backs up the phone's SMS rows into a PIMS message provider table and restores them from a local
 * backup database into the system SMS provider, reporting progress through a PimsStatusListener.
 * Backup starts at readDataToPhoneDB, which resets counters and chooses getSmsEx or getSms; these
 * buffer rows in the shared sms list and flush them through writeBackupDataToDB every 30 rows.
 * Restore starts at readRestoreDataToDB, which runs smsGroupByDate: it skips dates already on the
 * phone, builds insert operations per date through newSmsItem and applies them through
 * performSmsData. Counters, the cancelled flag and the date-grouping fields are shared instance
 * state. setContext and setPimsStatusListener must be called first, because context and listener
 * are used without null checks.
 */
package com.kt.simpleb.pims.agent;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import android.provider.Telephony.Sms;
import android.provider.Telephony.Threads;
import com.kt.simpleb.pims.dbmanager.DBManager;
import com.kt.simpleb.pims.provider.PimsMessageProvider;
import com.kt.simpleb.pims.statuslistener.PimsStatusListener;
import com.kt.simpleb.utils.CpOperationBuilderFactory;
import com.kt.simpleb.utils.ErrorManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class SmsAgent extends ContentAgent {
	private static String TAG = SmsAgent.class.getSimpleName();
	/**
	 * Serves both as the backup table queried through DBManager during restore and as the path
	 * appended to PimsMessageProvider.CONTENT_URI during backup.
	 */
	private static final String smsTable = "sms";

	private Context context;
	private PimsStatusListener listener;
	/**
	 * Buffer of pending backup rows; readDataToPhoneDB creates or clears it, each flush empties
	 * it, and getSms/getSmsEx set it to null when they finish, so the next backup recreates it.
	 */
	private ArrayList<ContentValues> sms;
	/**
	 * Only cancel() assigns true and nothing shown resets it, so once cancelled this agent stays
	 * cancelled for later backups and restores.
	 */
	private boolean cancelled = false;
	private DBManager dbManager;

	private int totalCount;
	private int backupTotalCount;
	private int restoreTotalCount;
	/**
	 * Counts logical messages (one per distinct date or group), while backupTotalCount counts raw
	 * rows and bulkCount counts logical messages since the last flush.
	 */
	private int processCount;
	private int bulkCount;

	/**
	 * Values 1, 2 and 3 switch on per-manufacturer columns in getPlatformKey and newSmsItem; any
	 * other value adds nothing.
	 */
	private int manufacturerIndex;
	/**
	 * These three fields carry grouping state from one newSmsItem call to the next; reset() does
	 * not clear them.
	 */
	private String lastDate = "";
	private String groupAddress = "";
	private boolean appendAddress = false;
	
	/**
	 * Builds the extra row for one more recipient of a multi-recipient message: _id is dropped,
	 * address replaced, hidden forced to 1, thread_id read back as Long and every other column as
	 * String, matching how newSmsItem filled the source values.
	 */
	private ContentValues copySmsToKtValues(ContentValues c, String address){
		ContentValues ktvalues = new ContentValues();
		Set<String> str = c.keySet();
		for(String key : str){
			if(key.equalsIgnoreCase("_id") == false){
				if(key.equalsIgnoreCase("thread_id")){
					ktvalues.put(key, (Long)c.get(key));
				} else if(key.equalsIgnoreCase("address")) {
					ktvalues.put(key, address);
				} else if("hidden".equalsIgnoreCase(key)){
					// 메시지 저장시 최근걸 제외하고 hidden값 1로 변경 
					ktvalues.put(key, 1);
				} else {
					ktvalues.put(key, (String)c.get(key));
				}
			}
		}
		return ktvalues;
	}
	
	/**
	 * Zeroes only the counters; lastDate, groupAddress, appendAddress and cancelled keep their
	 * values.
	 */
	private void reset(){
		totalCount = 0;
		backupTotalCount = 0;
		processCount = 0;
		restoreTotalCount = 0;
		bulkCount = 0;
	}
	
	/**
	 * Action 10 is used by backup, where the total comes from Util.getSmsCount; action 11 is used
	 * by restore, where the caller's count is kept. The report always starts from zero progress
	 * because reset() runs first.
	 */
	private void sendStatus(int actionType, int totalCount){
		reset();
		if(actionType==10){
			this.totalCount= com.kt.simpleb.utils.Util.getSmsCount(this.context);
		}else{
			this.totalCount = totalCount; 
		}
		listener.onStatus(8, actionType, processCount, this.totalCount, "0");
	}
	
	/**
	 * newSmsItem passes the message date as addresses. For manufacturer 1, hidden is 0 on the
	 * first row of a date and 1 on its followers; for 2, group_id holds the date so rows sharing a
	 * date share a group; for 3, only appendAddress is set, telling newSmsItem to merge follower
	 * rows into the previous one.
	 */
	private void getPlatformKey(ContentValues values, String addresses, boolean newGroup){
		switch(manufacturerIndex){
		case 1:
		{
			if(newGroup)
				values.put("hidden", 0);
			else
				values.put("hidden", 1);
		}
		break;
		case 2:
		{
			values.put("group_id", addresses);
		}
		break;
		case 3:
		{
			if(newGroup){
				appendAddress = false;
			} else {
				appendAddress = true;
			}
		}
		break;
		default:
		break;
		}
	}
	
	/**
	 * Copies every column as a string except group_id; if cancelled mid-row it returns without
	 * adding the partial row.
	 */
	private void saveNotKtColumns(Cursor cursor){
		ContentValues c = new ContentValues();
		for (int i = 0; i < cursor.getColumnCount(); i++) {			
			if(cancelled == true) return;
			if(cursor.getColumnName(i).equalsIgnoreCase("group_id") == false){
				c.put(cursor.getColumnName(i), cursor.getString(i));
			}
		}
		sms.add(c);
	}
	
	/**
	 * Same copy, but the date column is replaced by the given value, so follower rows of a group
	 * are stored under their group's first date.
	 */
	private void saveNotKtColumns(Cursor cursor, String date){
		ContentValues c = new ContentValues();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			if(cancelled == true) return;
			if(cursor.getColumnName(i).equalsIgnoreCase("date")){
				c.put(cursor.getColumnName(i), date);
			} else if(cursor.getColumnName(i).equalsIgnoreCase("group_id") == false){				
				c.put(cursor.getColumnName(i), cursor.getString(i));
			}
		}
		sms.add(c);
	}
	
	/**
	 * writeRestoreDataToPhoneDB returns null only when cancelled, so progress is reported only for
	 * batches actually applied.
	 */
	private void performSmsData(ArrayList<ContentProviderOperation> cpo) throws ContentException{
        ContentProviderResult[] results = writeRestoreDataToPhoneDB(cpo);
        if(results != null){
        	listener.onStatus(8, 11, processCount, totalCount, "0");
        }
        
    }
	
	/**
	 * Appends insert operations for one backup row to cpo. Rows with the same date as the previous
	 * call are treated as one message: for manufacturer 3, if rows A and B share date D, the
	 * second call sets address to "A;B", removes the first operation and adds the merged one. For
	 * other manufacturers a row with several addresses keeps only the first, and for 1 and 2 one
	 * copy per remaining recipient is added.
	 */
	private void newSmsItem(ArrayList<ContentProviderOperation> cpo, Cursor cursor, long threadId, String date){
		ArrayList<ContentProviderOperation> smsList = cpo;
		ContentValues c = new ContentValues();
		String addresses = cursor.getString(cursor.getColumnIndex("address"));
		// A null address becomes empty so split still yields one element.
		if (addresses == null) addresses = "";
		String[] address = addresses.split(";");
		
		// lastDate는 sms에 대한 날짜값을 가진다.
		if(lastDate.equalsIgnoreCase(date)){
			getPlatformKey(c, date, false);
		} else {
			getPlatformKey(c, date, true);
			lastDate = date;
			groupAddress = addresses;
		}

		boolean kt = false;
		ContentProviderOperation.Builder builder = null;

		for (int i = 0; i < cursor.getColumnCount(); i++) {	
			if(cursor.getColumnName(i).equalsIgnoreCase("_id") == false){
				if(cursor.getColumnName(i).equalsIgnoreCase("thread_id")){
					c.put(cursor.getColumnName(i), threadId);
				} else if(cursor.getColumnName(i).equalsIgnoreCase("address")) {
					if(manufacturerIndex == 3){
						if(appendAddress){
							groupAddress = groupAddress + ";" + addresses;
							addresses = groupAddress;
						} 
					}else {
						// Multi-recipient row: the first recipient goes in this row and the
						// continue skips the generic put below; kt triggers the extra copies
						// later.
						if(address.length > 1){
							kt = true;
							c.put(cursor.getColumnName(i), address[0]);
							continue;
						}	
					}
					
					c.put(cursor.getColumnName(i), addresses);
				} else if(cursor.getColumnName(i).equalsIgnoreCase("date")){
					c.put(cursor.getColumnName(i), cursor.getString(i));
					if(manufacturerIndex == 2){
						if(android.os.Build.VERSION.SDK_INT <= 16){
							// These LG models on API 16 or lower also get modified_time equal to
							// the message date.
							if(android.os.Build.MODEL.equalsIgnoreCase(com.kt.simpleb.utils.Constants.MODEL.LG_F160K) || android.os.Build.MODEL.equalsIgnoreCase(com.kt.simpleb.utils.Constants.MODEL.LG_F180K) || android.os.Build.MODEL.equalsIgnoreCase(com.kt.simpleb.utils.Constants.MODEL.LG_F200K)){
								c.put("modified_time", cursor.getString(i));
							}
						}
					}
				} else if(cursor.getColumnName(i).equalsIgnoreCase("locked")){
					// Restored messages are always written unlocked, whatever the backup held.
					c.put(cursor.getColumnName(i), "0");
				} else if(cursor.getColumnName(i).equalsIgnoreCase("type")){
					c.put(cursor.getColumnName(i), cursor.getString(i));
					if(manufacturerIndex == 3){
						// Manufacturer 3 also needs x_extra_boxtype, mirroring type.
						c.put("x_extra_boxtype", cursor.getString(i));
					}
				} else {
					c.put(cursor.getColumnName(i), cursor.getString(i));
				}
				
				
			}
		}
		// The operation being replaced is still in cpo because smsGroupByDate flushes only after
		// all rows of a date are processed.
		if(appendAddress) smsList.remove(smsList.size()-1);
		
		builder = CpOperationBuilderFactory.getCpOperationInsertBuilder(Sms.CONTENT_URI);
		builder.withValues(c);
		smsList.add(builder.build());
		// Extra per-recipient rows are added only for manufacturers 1 and 2; manufacturer 3
		// already merged addresses above.
		switch(manufacturerIndex){
		case 1:
		case 2:
			if(kt != false){
				for (int i = 1; i < address.length; i++) {
					ContentValues ktvalues = copySmsToKtValues(c, address[i]);

					builder = CpOperationBuilderFactory.getCpOperationInsertBuilder(Sms.CONTENT_URI);
					builder.withValues(ktvalues);
					smsList.add(builder.build());
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rolls back the progress counted for a batch that failed to write, so reported progress
	 * matches what was stored.
	 */
	private void resetSmsCount() {
		processCount -= bulkCount;
		backupTotalCount -= bulkCount;
	}

	/**
	 * Returns null without touching the provider when cancelled; callers treat null as not
	 * applied.
	 */
	private ContentProviderResult[] applyBatchPims(ArrayList<ContentProviderOperation> cpo) throws OperationApplicationException, RemoteException{
		if (cancelled) return null;
		return context.getContentResolver().applyBatch("com.kt.simpleb.pims.message.cp", cpo);
	}

	private ContentProviderResult[] applyBatchSms(ArrayList<ContentProviderOperation> cpo) throws OperationApplicationException, RemoteException{
		if (cancelled) return null;
		return context.getContentResolver().applyBatch("sms", cpo);
	}

	/**
	 * Reads the phone's message dates and the backup's dates, drops backup dates already present,
	 * then for each remaining date inserts its rows into one thread and reports progress. Example:
	 * 10 backup dates with 3 already on the phone report 3 as processed and restore 7.
	 */
	private void smsGroupByDate(){
		ArrayList<String> localDates = null;
		try {
			// Same condition that picks getSmsEx for backup, so dates are compared the way they
			// were stored.
			if(manufacturerIndex == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
				localDates = getLocalDatesEx();
			}else {
				localDates = getLocalDates();
			}
		} catch (ContentException e) {
			if(listener!=null){
				// A ContentException without a code is reported as RS204.
				if(e.mContentException == null){
					listener.onComplete(8, 11, processCount, totalCount, "RS204", -1);
				}else{
					listener.onComplete(8, 11, processCount, totalCount, e.mContentException, -1);
				}
			}
			return;
		}
		
		ArrayList<String> backupDates = new ArrayList<String>();
		
		Cursor dc = null;
		
		try {
			
			if(cancelled == true) {
				listener.onCancel(3, 11);
				return;
			}
			
			dbManager = new DBManager(context, 2);
			dbManager.open();
		    
		    dc = dbManager.query(true, smsTable, new String[] { "date" }, null);
		    		    
			while (dc.moveToNext()) {
				if(cancelled == true) {
					listener.onCancel(3, 11);
					return;
				}
				backupDates.add(dc.getString(0));
			}
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			if(listener!=null){
				listener.onComplete(8, 11, processCount, totalCount, "RS204", -1);
			}
			return;
		}finally{
			if (dc != null) {
				dc.close();
				dc = null;
			}
		}

		int sampleCount = backupDates.size();
		// removeAll returns false when nothing matched, in which case processCount stays 0 and no
		// extra status is sent.
		if(backupDates.removeAll(localDates)){
			// 이전에 전송된 내역을 계산한다.
			processCount = sampleCount - backupDates.size();
			listener.onStatus(8, 11, processCount, totalCount, "0");
		}
		
		ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();
		try {
			// 각 날짜에 해당되는 메시지를 삽입하고 보고한다.
			for(String date : backupDates){
				if(cancelled == true) {
					listener.onCancel(3, 11);
					return;
				}
				
				processCount++;			// 현재 처리번호
				restoreTotalCount++;	// 메시지 복원된 갯수
				bulkCount++;			// 현재 cpo 갯수
				
				// Collects every distinct recipient across all rows of this date so they all share
				// one thread id.
				Set<String> set = new HashSet<String>();
				String seletion = "date=?";
				String[] args = {date};
				
		        dc = dbManager.query(smsTable, null, seletion, args);
		        while(dc.moveToNext()){
		        	String address = dc.getString(dc.getColumnIndex("address"));
					if (address == null) address = "";
					String[] addresses = address.split(";");
					for (String a : addresses) {
						if(set.contains(a) == false){
							set.add(a);
						}
					}
		        }

				long threadId = Threads.getOrCreateThreadId(context, set);
				
				// The address loop left the cursor past the end, so it is rewound; the date came
				// from this table, so at least one row is expected.
				dc.moveToFirst();
			    do {
			    	if(cancelled ==true) {
			    		listener.onCancel(3, 11);
						return;
			    	}
			    	newSmsItem(cpo, dc, threadId, date);
			    } while(dc.moveToNext());
					
			    // The size check runs only after a whole date, so a date's operations are never
			    // split across batches.
			    if(cpo.size() >= 30){
					performSmsData(cpo);
				}
			    Log.i(TAG, "mCurProcessCount : " + processCount + " ,  mRestoreTotalCount : " + restoreTotalCount + " ,  mBulkItemCount : " + bulkCount);
    			if(dc != null) {dc.close(); dc = null;}
			}
			
			if (cpo.isEmpty() == false) {
				performSmsData(cpo);
			}
			
			if(cancelled ==true) {
	    		listener.onCancel(3, 11);
				return;
	    	}
			// Completion reports restoreTotalCount, the number of dates restored in this run,
			// rather than processCount.
			listener.onComplete(8, 11, restoreTotalCount, totalCount, "0", -1);
		} catch (ContentException e) {
			if(listener!=null){
				if(e.mContentException == null){
					listener.onComplete(8, 11, processCount, totalCount, "RS204", -1);
				}else{
					listener.onComplete(8, 11, processCount, totalCount, e.mContentException, -1);
				}
			}
			ErrorManager.writeLog(e);
		} finally {
			if(dc != null) {dc.close(); dc = null;}
			if (dbManager != null) { dbManager.close(); dbManager = null; }
		}
	}
	/**
	 * Base filter keeps rows with a thread and type 1 or 2; Samsung adds reserved=0 except on
	 * three listed models, Pantech limits x_extra_boxtype to 1, 2 or 102, and LGE, KTTech and
	 * others add nothing.
	 */
	private String getBackupSelection(){
		String selection;
		final String manufacturerName = com.kt.simpleb.utils.Util.getDeviceManufacturer();
		
		selection = "thread_id IS NOT NULL AND (type=1 OR type=2)";
		
		if (manufacturerName.equalsIgnoreCase("samsung")){
			
			if( !android.os.Build.MODEL.equalsIgnoreCase( com.kt.simpleb.utils.Constants.MODEL.SHW_M250K ) &&
					!android.os.Build.MODEL.equalsIgnoreCase( com.kt.simpleb.utils.Constants.MODEL.SHV_E120K ) &&
					!android.os.Build.MODEL.equalsIgnoreCase( com.kt.simpleb.utils.Constants.MODEL.SHV_E160K ) )
			{
				selection = selection + " AND reserved=0";
			}
			
		}else if(manufacturerName.equalsIgnoreCase("LGE")){
			
		}else if(manufacturerName.equalsIgnoreCase("PANTECH")){
			
			selection += " AND (x_extra_boxtype=1";
			selection += " OR x_extra_boxtype=2";
			selection += " OR x_extra_boxtype=102)";
			
		}else if(manufacturerName.equalsIgnoreCase("KTTech")){
			
		}
		
		return selection;
	}
	
	private ArrayList<String> getLocalDates() throws ContentException {
		Cursor c = null;
		ArrayList<String> localDates = new ArrayList<String>();
		// Prefixing the column with DISTINCT makes the provider return each date once.
		final String[] projection = { "DISTINCT date" };
		String selection;

		selection = getBackupSelection();
		try {			
			c = context.getContentResolver().query(Sms.CONTENT_URI, projection,	selection, null, null);
			if(c == null || c.getCount() == 0) {
				Log.i(TAG, "로컬 DB에 SMS가 한개도 없음");			
			} else {
				c.moveToFirst();
				do {
					if(cancelled) return null;
					String date = c.getString(c.getColumnIndex("date"));
					localDates.add(date);
				}while(c.moveToNext());
			}
		} catch (Exception e) {
			// Any failure, including a provider error, is logged and rethrown with code RS103.
			ErrorManager.writeLog(e);
			throw new ContentException(e, "RS103");
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}		
		return localDates;
	}
	
	/**
	 * Rows come sorted by group_id; ungrouped rows add their own date, while each grouped row adds
	 * the date of the first row seen in its group. Example: group 7 with dates D1 then D2 adds
	 * only D1, matching how getSmsEx stored followers under the first date.
	 */
	private ArrayList<String> getLocalDatesEx() throws ContentException {
		Cursor c = null;
		ArrayList<String> localDates = new ArrayList<String>();
		final String[] projection = { "group_id",  "date" };
		String selection;

		selection = getBackupSelection();
		try {			
			c = context.getContentResolver().query( Sms.CONTENT_URI, projection, selection, null, "group_id desc" );
			if(c == null || c.getCount() == 0) {
				Log.i(TAG, "로컬 DB에 SMS가 한개도 없음");
			} else {
				String savedDate = "";
				String savedGroupId = "";
				c.moveToFirst();
				do {
					if(cancelled)return null;
					String groupId = c.getString(c.getColumnIndex("group_id"));
					if(groupId == null){
						if(localDates.contains(c.getString(c.getColumnIndex("date"))) == false)
							localDates.add(c.getString(c.getColumnIndex("date")));
					} else {
						if(savedGroupId.equalsIgnoreCase(groupId) == false){
							savedDate = c.getString(c.getColumnIndex("date"));
							savedGroupId = groupId;
						}
						
						if(localDates.contains(savedDate) == false)
							localDates.add(savedDate);
					}
					
				}while(c.moveToNext());
			}
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			throw new ContentException(e, "RS103");
		} finally {
			if (c != null) {
				c.close();
				c = null;
			}
		}
		return localDates;
	}
	
	/**
	 * Rows are sorted newest first, and consecutive rows with the same date count as one message
	 * in processCount and bulkCount, while backupTotalCount counts every row. This lastDate is
	 * local and separate from the field used by restore.
	 */
	private void getSms(){
		Log.i(TAG, "getSMSItem()");
		final String[] projection = { "thread_id", "type", "address", "date", "read", "seen", 
				"status", "subject", "body", "person", "protocol", "reply_path_present", 
				"service_center", "locked", "error_code" };
		
		String selection;
		Cursor c = null;
		
		selection = getBackupSelection();
		
		c = context.getContentResolver().query(
				Sms.CONTENT_URI,
				projection, selection,
				null, "date desc");
		
		if (c != null && c.getCount() > 0) {			
			try {
				if(c == null || c.getCount() == 0){
					Log.i(TAG, "cursor is null or count is zero");
				} else {
					if(cancelled) {
						listener.onCancel(3, 10);
						return;
					}
					dbManager = new DBManager(context, 2);
					dbManager.open();
					String lastDate = "";
					c.moveToFirst();
					do{
						if(cancelled == true) {
							listener.onCancel(3, 10);
							return;
						}
						String date = c.getString(c.getColumnIndex("date"));
						// 같은 메세지는 하나로 카운팅되도록
						if(lastDate.equalsIgnoreCase(date) == false){
							processCount++;
							bulkCount++;
							lastDate = date;
						}
						
						backupTotalCount++;
						
						Log.i(TAG, "getSms mCurProcessCount : " + processCount + " ,  mBackupTotalCount : " + backupTotalCount + " ,  bulkCount : " + bulkCount);
						saveNotKtColumns(c);
										
						// Flushes after 30 buffered rows; writeBackupDataToDB empties the buffer
						// and resets bulkCount.
						if(sms.size() >= 30){
							writeBackupDataToDB(PimsMessageProvider.CONTENT_URI, smsTable);
						}
						
					}while(c.moveToNext());
					
					if(sms.isEmpty() == false) {
						writeBackupDataToDB(PimsMessageProvider.CONTENT_URI, smsTable);
					}
					if(cancelled) {
						listener.onCancel(3, 10);
						return;
					}
					listener.onComplete(8, 10, processCount, totalCount, "0", -1);
				}

			} catch (ContentException e) {
				if(listener!=null){
					if(e.mContentException == null){
						// A ContentException without a code is reported as RS103.
						listener.onComplete(8, 10, processCount, totalCount, "RS103", -1);
					}else{
						listener.onComplete(8, 10, processCount, totalCount, e.mContentException, -1);
					}
				}
				
			} finally {

				if (c != null) {
					c.close();
					c =null;
				}

				if (dbManager != null){
					dbManager.close();
					dbManager = null;
				}
				if(sms != null) {
					sms.clear();
					sms = null;
				}
			}
		}else{
			Log.i(TAG, "sms is null or count 0");
			// No matching rows, or a null cursor, is reported as RS101.
			listener.onComplete(8, 10, processCount, totalCount, "RS101", -1);
		}
		
	}

	/**
	 * Variant for manufacturer 1 on API 18 and above: rows are sorted by group_id, ungrouped rows
	 * count once per date change and grouped rows count once per group id. Followers of a group
	 * are saved with the group's first date so restore can regroup them by date.
	 */
	private void getSmsEx(){
		Log.i(TAG, "getSmsEx()");
		final String[] projection = { "thread_id", "type", "address", "date", "read", "seen", 
				"status", "subject", "body", "person", "protocol", "reply_path_present", 
				"service_center", "locked", "error_code", "group_id" };
		
		String selection;
		Cursor c = null;
		
		selection = getBackupSelection();
		
		c = context.getContentResolver().query(
				Sms.CONTENT_URI,
				projection, selection,
				null, "group_id desc");
		if (c != null && c.getCount() > 0) {			
			try {
				if(c == null || c.getCount() == 0){
					Log.i(TAG, "cursor is null or count is zero");
				} else {
					if(cancelled) {
						listener.onCancel(3, 10);
						return;
					}
					dbManager = new DBManager(context, 2);
					dbManager.open();

					String lastDate = "";
					String savedGroupId = "";
					
					c.moveToFirst();
					
					do{
						if(cancelled == true) {
							listener.onCancel(3, 10);
							return;
						}
						// Marks a follower row of a group already counted.
						boolean alreay = false;
						String groupId = c.getString(c.getColumnIndex("group_id"));
						if(groupId == null){
							// 단일 메세지는 날짜로 카운팅 되도록
							String date = c.getString(c.getColumnIndex("date"));
							if(lastDate.equalsIgnoreCase(date) == false){
								processCount++;
								bulkCount++;
								lastDate = date;
							}
						} else {
							// 같은 메세지는 하나로 카운팅되도록
							if(savedGroupId.equalsIgnoreCase(groupId) == false){
								processCount++;
								bulkCount++;
								
								savedGroupId = groupId;
								lastDate = c.getString(c.getColumnIndex("date"));
							} else {
								alreay = true;
							}
							
						}
						
						backupTotalCount++;
						
						Log.i(TAG, "getSms mCurProcessCount : " + processCount + " ,  mBackupTotalCount : " + backupTotalCount + " ,  bulkCount : " + bulkCount);
						if(alreay) 
							saveNotKtColumns(c, lastDate);
						else
							saveNotKtColumns(c);
										
						if(sms.size() >= 30){
							writeBackupDataToDB(PimsMessageProvider.CONTENT_URI, smsTable);
						}
						
					}while(c.moveToNext());
					
					if(sms.isEmpty() == false) {
						writeBackupDataToDB(PimsMessageProvider.CONTENT_URI, smsTable);
					}
					
					if(cancelled) {
						listener.onCancel(3, 10);
						return;
					}
					listener.onComplete(8, 10, processCount, totalCount, "0", -1);
				}

			} catch (ContentException e) {
				if(listener!=null){
					if(e.mContentException == null){
						listener.onComplete(8, 10, processCount, totalCount, "RS103", -1);
					}else{
						listener.onComplete(8, 10, processCount, totalCount, e.mContentException, -1);
					}
				}
				
			} finally {

				if (c != null) {
					c.close();
					c =null;
				}

				if (dbManager != null){
					dbManager.close();
					dbManager = null;
				}
				if(sms != null) {
					sms.clear();
					sms = null;
				}
			}
		}else{
			Log.i(TAG, "sms is null or count 0");
			listener.onComplete(8, 10, processCount, totalCount, "RS101", -1);
		}
		
	}
	
	/**
	 * Only sets the flag; the loops and batch methods check it and stop at their next check.
	 */
	@Override
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Returns false only when cancelled; failures reported as ContentException go to the listener
	 * and this still returns true.
	 */
	@Override
	public boolean readDataToPhoneDB() {
		if(sms == null){
			sms = new ArrayList<ContentValues>();
		} else {
			sms.clear();
		}
		
		sendStatus(10, -1);
		
		manufacturerIndex = com.kt.simpleb.utils.Util.switchManufacturerNametoIndex();
		if(manufacturerIndex == 1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2){
			getSmsEx();
		}else{
			getSms();
		}
		
		if(cancelled == true){
			return false;
		}
		return true;
	}

	@Override
	public boolean readRestoreDataToDB(int totalCount) {
		manufacturerIndex = com.kt.simpleb.utils.Util.switchManufacturerNametoIndex();
		
		sendStatus(11, totalCount);

		smsGroupByDate();
		if(cancelled == true){
			return false;
		}
		return true;
	}

	@Override
	public void setContext(Context c) {
		context = c;
	}

	@Override
	public void setPimsStatusListener(PimsStatusListener l) {
		listener = l;
	}

	/**
	 * Turns every buffered row into an insert on uri with ktEndPoint as path and applies them in
	 * one batch. On failure the counters are rolled back and RS103 is thrown; in every case past
	 * the cancel check, bulkCount and the buffer are cleared, so rows of a failed batch are not
	 * retried.
	 */
	@Override
	public void writeBackupDataToDB(Uri uri, String ktEndPoint) throws ContentException {
		if(cancelled) return;

		ArrayList<ContentProviderOperation> cpo = new ArrayList<ContentProviderOperation>();

		try {
			for (ContentValues c : sms) {
				ContentProviderOperation.Builder cb = CpOperationBuilderFactory.getCpOperationInsertBuilderWithPath(uri, ktEndPoint);
				cb.withValues(c);
				cpo.add(cb.build());
			}
			
			applyBatchPims(cpo);
			listener.onStatus(8, 10, processCount, totalCount, "0");
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			resetSmsCount();
			throw new ContentException(e, "RS103");
		} finally {
			bulkCount = 0;
			cpo.clear();
			sms.clear();
		}
		
	}
	
	/**
	 * Clearing cpo in finally lets smsGroupByDate keep appending to the same list after each
	 * flush. A failure rolls back the counters and is rethrown as RS204; a cancel returns before
	 * the list is cleared.
	 */
	@Override
	public ContentProviderResult[] writeRestoreDataToPhoneDB(ArrayList<ContentProviderOperation> cpo) throws ContentException {
		if(cancelled) return null;
		try {
			return applyBatchSms(cpo);
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			resetSmsCount();
			throw new ContentException(e, "RS204");
		} finally {
			bulkCount = 0;
			cpo.clear();
		}
	}
}
