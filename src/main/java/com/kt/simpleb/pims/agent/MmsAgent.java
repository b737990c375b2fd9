/*
 * Backs up device MMS into the app's PIMS message provider and restores them from a local backup
 * database into the device MMS provider. Backup walks the device MMS list and queues each
 * message's text parts, then its pdu row and its addresses. Batches of 150 or more operations are
 * applied to the PIMS provider. Restore skips backup messages whose tr_id is already on the
 * device. It inserts pdu rows in batches of 30 and pairs each returned URI with its backup _id by
 * index to insert that message's addresses and parts. The counters, cancel flag, manufacturer
 * index and DBManager are instance state shared across one stage, so a stage entry point must run
 * before the helpers.
 */
package com.kt.simpleb.pims.agent;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.kt.simpleb.mms.CharacterSets;
import android.provider.Telephony;
import com.kt.simpleb.pims.dbmanager.DBManager;
import com.kt.simpleb.pims.provider.PimsMessageProvider;
import com.kt.simpleb.pims.statuslistener.PimsStatusListener;
import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.utils.CpOperationBuilderFactory;
import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MmsAgent extends ContentAgent {

	/**
	 * Set by cancel() and polled inside every loop and before each apply; once true, the apply
	 * helpers return null and the loops report onCancel or stop quietly.
	 */
	private boolean cancelled = false;
	private Context context;

	private PimsStatusListener statusListener;

	private static String TAG = MmsAgent.class.getSimpleName();
	private static final String mmsAuthority = "mms";

	/**
	 * Cached from Util at the start of each stage. The value 1 selects the Samsung-style subject
	 * handling in queuePdu and queueMmsValues, 2 drops "st" and may add alert_time, and 3 adds
	 * x_extra_boxtype on restore.
	 */
	private int manufacturerIndex;
	private int totalCount;
	private int backupCount;
	private int restoreCount;
	/**
	 * During backup this counts every MMS examined, including ones skipped for having no text
	 * part. During restore it starts at the number of skipped duplicates and then grows by each
	 * applied batch's result count.
	 */
	private int processedCount;
	/**
	 * Number of messages queued since the last apply. rollbackCounts subtracts it after a failed
	 * apply, and every apply path resets it to zero in its finally block.
	 */
	private int batchCount;
	/**
	 * Opened per stage by getMms or restoreMessages and closed and nulled in their finally or
	 * catch blocks; restoreAddresses and restoreParts read through it, so they only work while
	 * restoreMessages holds it open.
	 */
	private DBManager dbManager;

	@Override
	public boolean readDataToPhoneDB() {
		manufacturerIndex = Util.switchManufacturerNametoIndex();
		// Stage 10 is backup; the -1 is ignored because beginStage takes the total from the device
		// MMS count for that stage.
		beginStage(10, -1);
		getMms();
		return !cancelled;
	}

	@Override
	public boolean readRestoreDataToDB(int backupDataCount) {
		manufacturerIndex = Util.switchManufacturerNametoIndex();
		// Stage 11 is restore, and the caller's backup count becomes the total reported in every
		// status callback.
		beginStage(11, backupDataCount);
		restoreMessages();
		return !cancelled;
	}

	@Override
	public ContentProviderResult[] writeRestoreDataToPhoneDB(ArrayList<ContentProviderOperation> ops) throws ContentException {
		// A null return tells restoreMessages that the batch was not applied; it then checks the
		// flag to choose between onCancel and an RS204 completion.
		if (cancelled) return null;
		try {
			return applyToMms(ops);
		} catch (Exception e) {
			// Takes this batch's messages back out of the counters before the failure is rethrown
			// with code RS204.
			rollbackCounts();
			throw new ContentException(e, "RS204");
		} finally {
			// Clearing the caller's list here lets restoreMessages, restoreAddresses and
			// restoreParts keep reusing one list after each flush, whether the apply succeeded or
			// failed.
			batchCount = 0;
			ops.clear();
		}
	}

	@Override
	public void writeBackupDataToDB(Uri uri, String relativePath) {
		//MMS 백업 시에는 아무 작업도 수행하지 않는다. (readDataToPhoneDB에서 모두 수행한다.)
	}

	@Override
	public void cancel() {
		cancelled = true;
	}

	@Override
	public void setPimsStatusListener(PimsStatusListener listener) {
		this.statusListener = listener;
	}

	@Override
	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Start metric fields for a new stage.
	 * @param what the stage identifier for status reporting
	 * @param messageCount total count used for restore; ignored for backup
	 */
	private void beginStage(int what, int messageCount) {
		resetCounters();
		// For backup the total is the device MMS count from Util. It can differ from the rows
		// getMms selects, because getBackupSelection filters by box and manufacturer.
		if(what == 10) totalCount = Util.getMmsCount(context);
		else totalCount = messageCount;
		// Initial progress report with processedCount just reset to 0.
		statusListener.onStatus(9, what, processedCount, totalCount, "0");
	}

	private void resetCounters() {
		totalCount = 0;
		backupCount = 0;
		restoreCount = 0;
		processedCount = 0;
		batchCount = 0;
	}

	/**
	 * Apply staged operations to the PIMS backup DB, then emit a status update.
	 * Clears the batch on success or failure (failure triggers rollback).
	 */
	private void flushBatch(ArrayList<ContentProviderOperation> ops) throws ContentException {
		// When cancelled, the batch is neither applied nor cleared, and getMms reports onCancel on
		// its next check.
		if (cancelled) return;
		try {
			applyToMessages(ops);
			// Progress uses processedCount, which includes messages skipped for having no text
			// part, so it tracks position in the device list rather than the number stored.
			statusListener.onStatus(9, 10, processedCount, totalCount, "0");
		} catch (Exception e) {
			rollbackCounts();
			ErrorManager.writeLog("_applybatchToBackupDB 함수에서 발생한 오류입니다. " + e.toString());
			throw new ContentException(e, "RS103");
		} finally {
			batchCount = 0;
			ops.clear();
		}
	}

	/**
	 * Queues the text/plain parts of a single MMS for the PIMS backup DB.
	 */
	private void copyParts(ArrayList<ContentProviderOperation> ops, int backIndex, String mmsId) throws ContentException {
		String contentType;
		// Column set stored for each backed-up part row; queueCursorRow copies these columns by
		// name into the PIMS "part" table.
		String[] projection = new String[]{"mid","ct","fn","text","chset","cl"};

		 // Select all parts of the specified MMS
		Uri.Builder b = Uri.parse("content://mms").buildUpon();
		b.appendPath(mmsId).appendPath("part");
		ContentResolver resolver = context.getContentResolver();
		Cursor cur = resolver.query(b.build(), projection, null, null, null);
        if (cur != null && cur.getCount() > 0) {
	        try {
	        	cur.moveToFirst();
		        do {
		        	if (cancelled) return;
		        	contentType = cur.getString(cur.getColumnIndex("ct"));
		        	// Only text parts are copied. A message whose parts are all non-text queues
		        	// nothing here, and copyMms then skips it entirely.
		        	if ("text/plain".equalsIgnoreCase(contentType)) {
		        		queueCursorRow(ops, cur, backIndex, "part");
		        	}
		        } while (cur.moveToNext());
	        } catch (Exception e) {
	        	throw new ContentException(e, "RS103");
	        } finally {
		        if(cur != null) cur.close();
	        }
        } else {
        	ErrorManager.writeLog("cursor is null or count is zero - mms part");
        }
	}

	/**
	 * Reads one MMS and its parts/addresses into the staged content-provider batch.
	 */
	private void copyMms(ArrayList<ContentProviderOperation> ops, Cursor cur, int backIndex) throws ContentException {
		String mmsId = cur.getString(cur.getColumnIndex("_id"));
		// copyParts appends to ops, so a size above backIndex (the size before this message) means
		// at least one text part was queued. For example, backIndex 12 with two text parts gives
		// size 14 and the message is kept.
		copyParts(ops, backIndex, mmsId);
		// only messages with a text part are backed up
		if(ops.size() > backIndex) {
			backupCount++;
			batchCount++;
			Log.i(TAG, "getMms mCurProcessCount : "+processedCount+" ,  mBackupTotalCount : " +backupCount+ " ,  bulkCount : " +batchCount);
			// The pdu row and addresses are queued after the parts, so one message's rows stay
			// together in a batch, apart from the last message of a cancelled run.
			queuePdu(ops, cur, backIndex, "pdu");
			copyAddresses(ops, backIndex, mmsId);
		}
	}

	/**
	 * Restores the address rows of the restored MMS from the backup DB.
	 */
	private void restoreAddresses(ArrayList<Integer> backupIds, ArrayList<ContentProviderResult> mmsRows) throws ContentException {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		for(int j = 0; j<backupIds.size(); j++) {
			// mmsRows[j] must be the insert result for backupIds[j]. The new device message id is
			// the last path segment of the URI the MMS provider returned.
			String message_id = mmsRows.get(j).uri.getLastPathSegment().trim();
			Cursor cursor = dbManager.query("addr", null, "msg_id=?", new String[]{String.valueOf(backupIds.get(j))});
			try {
				while(cursor.moveToNext()) {
					queueAddress(ops, cursor, message_id);
				}
			} finally {
				if(cursor!=null) cursor.close();
			}
			// Flushes whenever 150 or more address inserts have built up. The write clears ops, so
			// accumulation restarts for the next message.
			if(ops.size() >= 150) {
				writeRestoreDataToPhoneDB(ops);
			}
		}
		if(!ops.isEmpty()) writeRestoreDataToPhoneDB(ops);
	}

	/**
	 * Undoes the current batch accounting after a failed apply.
	 */
	private void rollbackCounts() {
		// Example: processedCount 200 and batchCount 40 with a failed apply leave 160, so the
		// reported progress excludes the lost batch.
		processedCount -= batchCount;
		backupCount -= batchCount;
		restoreCount -= batchCount;
	}

	/**
	 * Queues the address rows of a single MMS for the PIMS backup DB.
	 */
	private void copyAddresses(ArrayList<ContentProviderOperation> ops, int backIndex, String mmsId) {
		String[] projection = new String[]{"msg_id", "contact_id", "address", "type", "charset"};
		
		// Select all addresses of the specified MMS
		Uri.Builder b = Uri.parse("content://mms").buildUpon();
		b.appendPath(mmsId).appendPath("addr");
		ContentResolver resolver = context.getContentResolver();
		Cursor cursorMmsAddress = resolver.query(b.build(), projection, null, null, null);
        if (cursorMmsAddress != null && cursorMmsAddress.getCount() > 0) {
            try {
            	// Insert all addresses of the MMS
            	cursorMmsAddress.moveToFirst();
			    do {
			    	if (cancelled) return;
					// Address rows go to the PIMS "addr" table with every projected column copied,
					// including msg_id, which keeps the device message id for restore to match
					// against.
					queueRow(ops, cursorMmsAddress, backIndex, "addr");
			    } while (cursorMmsAddress.moveToNext());
            } finally {
		        if(cursorMmsAddress != null) {
					cursorMmsAddress.close();
				}
	        }
        } else {
        	Log.i(TAG, "cursor is null or count is zero - mms addr");
        }
	}

	/**
	 * Lists the transaction ids of the MMS already on the device.
	 */
	private ArrayList<String> getTransactionIds() throws ContentException {
		if(cancelled) return null;
		
		ArrayList<String> trIds = new ArrayList<String>();
		
		// Uses the same filter as backup, so only device messages that backup would select count
		// as already present.
		String selection = getBackupSelection();
		String[] projection = new String[]{"tr_id"};
        	
		Cursor cur = null;

        try {
	        cur = context.getContentResolver().query(Telephony.Mms.CONTENT_URI, projection, selection, null, null);
	        if (cur != null && cur.getCount() != 0) {
	        	cur.moveToFirst();
		        do {
		        	if (cancelled) return null;
					trIds.add(cur.getString(cur.getColumnIndex("tr_id")));
		        } while (cur.moveToNext());
	        } else {
	        	Log.i(TAG, "cursor is null or count is zero");
	        }
        } catch (Exception e) {
        	ErrorManager.writeLog(e);
        	throw new ContentException(e, "RS103");
        } finally {
	        if(cur != null) cur.close();
        }
		
		return trIds;
	}

	/**
	 * Applies staged operations to the device MMS provider.
	 */
	private ContentProviderResult[] applyToMms(ArrayList<ContentProviderOperation> ops) throws OperationApplicationException, RemoteException {
		if (cancelled) return null;
		// The "mms" authority is the device Telephony MMS provider, and results come back in the
		// same order as ops.
		return context.getContentResolver().applyBatch(mmsAuthority, ops);
	}

	/**
	 * Copies the device MMS into the PIMS backup DB.
	 */
	private void getMms() {
		String[] projection = new String[]{
				"_id",
				"thread_id",
				"date",
				"msg_box",
				"read",
				"seen",
				"m_id",
				"sub",
				"sub_cs",
				"ct_t",
				"ct_l",
				"exp",
				"m_cls",
				"m_type",
				"v",
				"m_size",
				"pri",
				"rr",
				"rpt_a",
				"resp_st",
				"st",
				"tr_id",
				"retr_st",
				"retr_txt",
				"retr_txt_cs",
				"read_status",
				"ct_cls",
				"d_rpt",
				"d_tm",
				"resp_txt",
				"locked"
		};

		// Limits backup to inbox and sent messages with a thread and transaction id, plus any
		// OEM-specific condition.
		String selection = getBackupSelection();

		ContentResolver resolver = context.getContentResolver();
		Cursor cursorForMmsList = resolver.query(Telephony.Mms.CONTENT_URI, projection, selection, null, null);
        if (cursorForMmsList != null && cursorForMmsList.getCount() > 0) {
        	ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
	        try {
		        if (cancelled) {
					statusListener.onCancel(3, 10);
		        	return;
		        }

		        // DBManager is opened here and closed in the finally block below.
		        dbManager = new DBManager(context, 2);
				dbManager.open();

				cursorForMmsList.moveToFirst();
				do {
					if (cancelled) {
						statusListener.onCancel(3, 10);
						return;
					}
					// Records where this message's operations begin so that copyMms can tell
					// whether any text part was queued.
					int backIndex = ops.size();
					processedCount++;
					copyMms(ops, cursorForMmsList, backIndex);
					// The check runs only after a whole message has been queued, so a batch may
					// exceed 150 operations but never splits one message.
					if (ops.size() >= 150) {
						flushBatch(ops);
					}
				} while (cursorForMmsList.moveToNext());
				// Applies the remainder that is smaller than a full batch.
				if (!ops.isEmpty()) {
					flushBatch(ops);
				}
		        if (cancelled) {
					statusListener.onCancel(3, 10);
		        	return;
		        }
		        statusListener.onComplete(9, 10, backupCount, totalCount, "0", -1);
	        } catch (ContentException e) {
	        	if(statusListener != null) {
        			// Reports processedCount minus batchCount, using the exception's own code when
        			// present and RS103 otherwise. After a failed flush, rollbackCounts has
        			// already subtracted the batch and batchCount is zero.
        			if(e.mContentException == null)
        				statusListener.onComplete(9, 10, processedCount - batchCount, totalCount, "RS103", -1);

        			else
        				statusListener.onComplete(9, 10, processedCount - batchCount, totalCount, e.mContentException, -1);
        		}
            	ErrorManager.writeLog(e);
	        } finally {
                if(cursorForMmsList != null)
                    cursorForMmsList.close();

				if(dbManager!=null) {
					dbManager.close();
					dbManager = null;
				}
            }

        } else {
        	Log.i(TAG, "cursor is null or count is zero");
			// RS101 signals that there was nothing to back up or the query returned no cursor,
			// with the counts still at zero.
			statusListener.onComplete(9, 10, backupCount, totalCount, "RS101", -1);
        }
	}

	/**
	 * Restores messages from the MMS PIMS backup DB to the device MMS database.
	 */
	private void restoreMessages() {
		ArrayList<Integer> backupIds = new ArrayList<Integer>();
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ArrayList<ContentProviderResult> messageId = new ArrayList<ContentProviderResult>();

		ArrayList<String> trIds;
		try {
			// Device tr_ids are used to skip backup messages that already exist, which keeps a
			// repeated restore from duplicating them.
			trIds = getTransactionIds();
		} catch (ContentException e) {
			ErrorManager.writeLog(e);
			if (statusListener != null) {
				if (e.mContentException == null)
					statusListener.onComplete(9, 11, processedCount - batchCount, totalCount, "RS204", -1);
				else
					statusListener.onComplete(9, 11, processedCount - batchCount, totalCount, e.mContentException, -1);
			}
			return;
		}
		if (cancelled) {
			statusListener.onCancel(3, 11);
			return;
		}

		// Collect the transaction ids stored in the backup DB
		ArrayList<String> backupTrIds = new ArrayList<String>();
		Cursor cursor = null;
		try {
			if(cancelled) {
				statusListener.onCancel(3, 11);
				return;
			}
			dbManager = new DBManager(context, 2);
			dbManager.open();
			// Reads the tr_id column of the backup pdu table; the boolean argument is passed
			// straight to DBManager.query.
			cursor = dbManager.query(true, "pdu", new String[]{"tr_id"}, null);
			while (cursor.moveToNext()) {
				if(cancelled) {
					statusListener.onCancel(3, 11);
					return;
				}
				backupTrIds.add(cursor.getString(0));
			}
		} catch (Exception e) {
			// A failure while reading backup tr_ids ends the restore with an error.
			ErrorManager.writeLog(e);
			if(dbManager!=null) {
				dbManager.close();
				dbManager = null;
			}
			if (statusListener != null) {
				statusListener.onComplete(9, 11, processedCount - batchCount, totalCount, "RS204", -1);
			}
			return;
		} finally {
			if (cursor != null) cursor.close();
		}

		// Skip messages whose transaction id already exists on the device
		int backupIdSize = backupTrIds.size();
		// removeAll drops every backup entry whose tr_id appears on the device. For example, 10
		// backup tr_ids with 3 already present leave 7 to restore.
		boolean isRemoved = backupTrIds.removeAll(trIds);
		if(isRemoved) {
			if(cancelled) {
				statusListener.onCancel(3, 11);
				return;
			}
			// Skipped messages count as processed, so in that example progress starts at 3 out of
			// the total.
			processedCount = backupIdSize - backupTrIds.size();
			statusListener.onStatus(9, 11, processedCount, totalCount, "0");
		}

		Cursor cursorPdu = null;
		Cursor cursorAddr = null;
		try {
			ContentProviderResult[] results = null;

			for (String trId : backupTrIds) {
				if(cancelled) {
					statusListener.onCancel(3, 11);
					return;
				}
				String[] args = new String[]{trId};
				// Several backup pdu rows can share one tr_id, and each row found is restored.
				cursorPdu = dbManager.query("pdu", null, "tr_id=?", args);
				while (cursorPdu.moveToNext()) {
					// Order matters: backupIds gets one entry per queued pdu insert, in the same
					// order as ops, so the index pairing in restoreAddresses and restoreParts
					// holds.
					backupIds.add(cursorPdu.getInt(cursorPdu.getColumnIndex("_id")));

					String[] pduArgs = new String[]{String.valueOf(cursorPdu.getInt(cursorPdu.getColumnIndex("_id")))};
					cursorAddr = dbManager.query("addr", null, "msg_id=?", pduArgs);
					Set<String> addressSet = new HashSet<String>();
					while(cursorAddr.moveToNext() && !cancelled) {
						addressSet.add(cursorAddr.getString(cursorAddr.getColumnIndex("address")));
					}

					if(cancelled) {
						statusListener.onCancel(3, 11);
						return;
					}
					// The thread is resolved from the message's backup addresses, so the restored
					// message joins the device conversation for those recipients.
					long mmsThreadId = Telephony.Threads.getOrCreateThreadId(context, addressSet);
					// Counted before the apply so that a failure inside writeRestoreDataToPhoneDB
					// can roll this batch back.
					batchCount++;
					queueMmsRow(ops, cursorPdu, mmsThreadId);
					// The pdu batch is 30 messages, while the address and part batches flush at
					// 150 operations.
					if (ops.size() >= 30) {
						results = writeRestoreDataToPhoneDB(ops);
						if(results == null) {
							if(cancelled) {
								statusListener.onCancel(3, 11);
								return;
							}
							if(statusListener != null) {
								statusListener.onComplete(9, 11, processedCount - batchCount, totalCount, "RS204", -1);
							}
							return;
						}
						// One result per inserted pdu, so both counters grow by the number of
						// messages restored in this batch.
						processedCount += results.length;
						restoreCount += results.length;
						messageId.addAll(Arrays.asList(results));
						// Addresses and parts are inserted only after the pdu batch has been
						// applied, because their insert paths need the new device message ids.
						restoreAddresses(backupIds, messageId);
						restoreParts(backupIds, messageId);
						// The pairing lists are reset together so the next batch starts at index 0
						// in both.
						backupIds.clear();
						messageId.clear();
						statusListener.onStatus(9, 11, processedCount, totalCount, "0");
					}
					cursorAddr.close();
					cursorAddr = null;
				}
				cursorPdu.close();
			}
			// Final partial pdu batch, followed by its addresses and parts in the same order as a
			// full batch.
			if(!ops.isEmpty()) {
				results = writeRestoreDataToPhoneDB(ops);
				if(results == null) {
					if(cancelled) {
						statusListener.onCancel(3, 11);
						return;
					}
					if(statusListener != null) {
						statusListener.onComplete(9, 11, processedCount - batchCount, totalCount, "RS204", -1);
					}
					return;
				}
				processedCount += results.length;
				restoreCount += results.length;
				messageId.addAll(Arrays.asList(results));
				restoreAddresses(backupIds, messageId);
				restoreParts(backupIds, messageId);	
				statusListener.onStatus(9, 11, processedCount, totalCount, "0");
			}
			if(cancelled) {
				statusListener.onCancel(3, 11);
			}
			else {
				// Completion reports restoreCount, which excludes the skipped duplicates that
				// processedCount includes.
				statusListener.onComplete(9, 11, restoreCount, totalCount, "0", -1);
			}
		} catch (ContentException e) {
			ErrorManager.writeLog(e);
			if (statusListener != null) {
				if (e.mContentException == null)
					statusListener.onComplete(9, 11, processedCount - batchCount, totalCount, "RS204", -1);
				else
					statusListener.onComplete(9, 11, processedCount - batchCount, totalCount, e.mContentException, -1);
			}
		} finally {
			if(cursorPdu != null) {
				cursorPdu.close();
			}
			if(cursorAddr != null) {
				cursorAddr.close();
			}
			if(dbManager!=null) {
				dbManager.close();
				dbManager = null;
			}
		}
	}

	/**
	 * Copies a generic cursor row into a new content provider insert operation for the target URI/path.
	 */
	private void queueRow(ArrayList<ContentProviderOperation> ops, Cursor cursor, int backIndex, String where) {
		ContentValues cv = new ContentValues();
		for (int i = 0; i < cursor.getColumnCount(); i++) {
			if (cancelled) return;
			cv.put(cursor.getColumnName(i), cursor.getString(i));
		}
		ContentProviderOperation.Builder b = CpOperationBuilderFactory.getCpOperationInsertBuilderWithPath(PimsMessageProvider.CONTENT_URI, where);
		b.withValues(cv);
		ops.add(b.build());
	}

	/**
	 * Builds the MMS telephony selection according to OEM box/threading needs
	 * on backup.
	 */
	private String getBackupSelection() {
		// Message box 1 is the inbox and 2 is the sent box in the Telephony MMS columns; both ids
		// are required so that restore can thread and match the messages.
		String selection = "thread_id IS NOT NULL AND tr_id IS NOT NULL AND (msg_box=1 OR msg_box=2)";
		String manufacturerName = Util.getDeviceManufacturer();
		// On Samsung devices other than the three listed models, rows must also have reserved=0.
		if(manufacturerName.equalsIgnoreCase("samsung")) {
			if(!Build.MODEL.equalsIgnoreCase(Constants.MODEL.SHW_M250K)
					&& !Build.MODEL.equalsIgnoreCase(Constants.MODEL.SHV_E120K)
					&& !Build.MODEL.equalsIgnoreCase(Constants.MODEL.SHV_E160K)) {
				selection += " AND reserved=0";
			}
		} else if(manufacturerName.equalsIgnoreCase("LGE")) {
			// no extra condition
		} else if(manufacturerName.equalsIgnoreCase("PANTECH")) {
			// On Pantech devices the vendor box column must also be one of the listed box types.
			selection += " AND (x_extra_boxtype=1 OR x_extra_boxtype=2 OR x_extra_boxtype=102)";
		} else if(manufacturerName.equalsIgnoreCase("KTTech")) {
			// no extra condition
		}
		return selection;
	}

	/**
	 * Builds one MMS pdu insert row from the source cursor for the staged batch.
	 */
	private void queueMmsRow(ArrayList<ContentProviderOperation> ops, Cursor cursor, long mmsThreadId) {
		ContentProviderOperation.Builder builder = CpOperationBuilderFactory.getCpOperationInsertBuilder(Telephony.Mms.CONTENT_URI);
		queueMmsValues(ops, cursor, builder, mmsThreadId);
	}

	/**
	 * Fills the device MMS pdu values from a backup pdu row, adjusted per manufacturer and model.
	 */
	private void queueMmsValues(ArrayList<ContentProviderOperation> ops, Cursor cursor, ContentProviderOperation.Builder builder, long mmsThreadId) {
		String msgBox = null;
		ContentValues cv = new ContentValues();
		String title = null;
		// Starts at column 1 and also skips "_id" by name, so the backup row's own key never
		// reaches the device insert.
		for(int i = 1; i < cursor.getColumnCount(); i++) {
			// On manufacturer index 2 the "st" column is left out of the device row.
			if((cursor.getColumnName(i).equalsIgnoreCase("st") && manufacturerIndex == 2)
					|| cursor.getColumnName(i).equalsIgnoreCase("_id")) continue;
			if(cursor.getColumnName(i).equalsIgnoreCase("thread_id")) {
				// The thread id is taken from the thread resolved for this restore, not from the
				// backup row.
				cv.put(cursor.getColumnName(i), Long.valueOf(mmsThreadId));
			} else if(cursor.getColumnName(i).equalsIgnoreCase("date")) {
				cv.put(cursor.getColumnName(i), cursor.getString(i));
				if(manufacturerIndex == 2 && Build.VERSION.SDK_INT <= 16
						&& (Build.MODEL.equalsIgnoreCase(Constants.MODEL.LG_F160K)
						|| Build.MODEL.equalsIgnoreCase(Constants.MODEL.LG_F180K)
						|| Build.MODEL.equalsIgnoreCase(Constants.MODEL.LG_F200K))) {
					// On the listed LG models up to SDK 16 the date is copied into alert_time as
					// well.
					cv.put("alert_time", cursor.getString(i));
				}
			} else if(cursor.getColumnName(i).equalsIgnoreCase("locked")) {
				// Restored messages are always inserted unlocked.
				cv.put(cursor.getColumnName(i), "0");
			} else {
				if(cursor.getColumnName(i).equalsIgnoreCase("msg_box")) {
					msgBox = cursor.getString(i);
				}
				// This condition is the exact complement of the raw-copy condition in queuePdu.
				// Whenever backup decoded the subject, restore re-encodes it here, and otherwise
				// both directions copy it unchanged.
				if(manufacturerIndex != 1 || Build.VERSION.SDK_INT >= 19
						|| Build.MODEL.equalsIgnoreCase(Constants.MODEL.SHW_M250K) && Build.VERSION.SDK_INT < 16
						|| Build.MODEL.equalsIgnoreCase(Constants.MODEL.SHV_E120K) && Build.VERSION.SDK_INT < 16
						|| Build.MODEL.equalsIgnoreCase(Constants.MODEL.SHV_E160K) && Build.VERSION.SDK_INT < 16) {
					// The subject is held aside until sub_cs arrives. This relies on sub preceding
					// sub_cs in the backup columns; otherwise title is null, the re-encode throws,
					// and the subject is dropped.
					if(cursor.getColumnName(i).equalsIgnoreCase("sub")) {
						title = cursor.getString(i);
						continue;
					}
					// When sub_cs is null, neither sub nor sub_cs is written to the device row.
					if(cursor.getColumnName(i).equalsIgnoreCase("sub_cs")) {
						String title_cs = cursor.getString(i);
						if(title_cs != null) {
							cv.put(cursor.getColumnName(i), title_cs);
							int cs_mib = Integer.valueOf(title_cs);
							try {
								// The decoded subject is encoded in the charset named by the MIB
								// number, and each resulting byte becomes one ISO-8859-1
								// character, so the provider receives the raw byte form.
								byte[] bytes = title.getBytes(CharacterSets.getMimeName(cs_mib));
								cv.put("sub", new String(bytes, "iso-8859-1"));
							} catch (Exception e) {
								// the subject is left out when it can't be re-encoded
							}
						}
						continue;
					}
				}
				if(cursor.getString(i) != null) {
					cv.put(cursor.getColumnName(i), cursor.getString(i));
				}
			}
		}
		// Manufacturer index 3 also needs the vendor box column. It copies msg_box, except that
		// box "4" is stored as "5".
		if(manufacturerIndex == 3) {
			if(msgBox.equalsIgnoreCase("4")) {
				cv.put("x_extra_boxtype", "5");
			} else {
				cv.put("x_extra_boxtype", msgBox);
			}
		}
		builder.withValues(cv);
		ops.add(builder.build());
	}

	/**
	 * Restores the part rows of the restored MMS from the backup DB.
	 */
	private void restoreParts(ArrayList<Integer> backupIds, ArrayList<ContentProviderResult> mmsRows) throws ContentException {
		ArrayList<ContentProviderOperation> ops = new ArrayList<>();
		for (int i = 0; i < backupIds.size(); i++) {
			String message_id = mmsRows.get(i).uri.getLastPathSegment().trim();
			Cursor cursor = dbManager.query("part", null, "mid=?", new String[]{String.valueOf(backupIds.get(i))});
			try {
				while (cursor.moveToNext()) {
					queuePart(ops, cursor, message_id);
				}
			} finally {
				if(cursor!=null) cursor.close();
			}
			if(ops.size() >= 150) {
				writeRestoreDataToPhoneDB(ops);
			}
		}
		if(!ops.isEmpty()) writeRestoreDataToPhoneDB(ops);
	}

	/**
	 * Transfers one backup address row into the device MMS provider batch.
	 */
	private void queueAddress(ArrayList<ContentProviderOperation> ops, Cursor cursor, String message_id) {
		ContentProviderOperation.Builder b = CpOperationBuilderFactory.getCpOperationInsertBuilderWithPath(Telephony.Mms.CONTENT_URI, message_id, "addr");
		ContentValues cv = new ContentValues();
		// Column 0 is skipped along with "_id" and "msg_id"; the owning message comes from
		// message_id in the insert path.
		for(int i = 1; i < cursor.getColumnCount(); i++) {
			if(cursor.getColumnName(i).equalsIgnoreCase("_id") || cursor.getColumnName(i).equalsIgnoreCase("msg_id")) continue;
			if(cursor.getString(i) != null) cv.put(cursor.getColumnName(i), cursor.getString(i));
		}
		b.withValues(cv);
		ops.add(b.build());
	}

	/**
	 * Transfers one backup part row into the device MMS provider batch.
	 */
	private void queuePart(ArrayList<ContentProviderOperation> ops, Cursor cursor, String message_id) {
		ContentProviderOperation.Builder b = CpOperationBuilderFactory.getCpOperationInsertBuilderWithPath(Telephony.Mms.CONTENT_URI, message_id, "part");
		ContentValues cv = new ContentValues();
		for(int i = 1; i < cursor.getColumnCount(); i++) {
			if(cursor.getColumnName(i).equalsIgnoreCase("_id") || cursor.getColumnName(i).equalsIgnoreCase("mid")) continue;
			// The chset column is replaced regardless of its backed-up value, matching text stored
			// as Java strings during backup.
			if(cursor.getColumnName(i).equalsIgnoreCase("chset")) {
				// 106 is the MIBenum of UTF-8
				cv.put(cursor.getColumnName(i), Integer.valueOf(106));
			} else if(cursor.getString(i) != null) {
				cv.put(cursor.getColumnName(i), cursor.getString(i));
			}
		}
		b.withValues(cv);
		ops.add(b.build());
	}

	/**
	 * Copies generic cursor columns into a new content provider insert operation row.
	 */
	private void queueCursorRow(ArrayList<ContentProviderOperation> ops, Cursor cursor, int backIndex, String where) {
		ContentValues cv = new ContentValues();
		// Copies every projected column as a string; backIndex and the cancelled early return
		// leave the row unqueued.
		for(int i=0; i < cursor.getColumnCount(); i++) {
			if(cancelled) return;
			try {
				cv.put(cursor.getColumnName(i), cursor.getString(i));
			} catch (Exception e) {
				ErrorManager.writeLog("cursor가 part값을 가져오지 못함. key는" + cursor.getColumnName(i) + " : " + e.toString());
				// When the string read fails, only "mid" is retried as an integer; any other
				// failed column is simply left out of the row.
				if(cursor.getColumnName(i).equalsIgnoreCase("mid")) {
					try {
						cv.put(cursor.getColumnName(i), String.valueOf(cursor.getInt(i)));
					} catch (Exception e1) {
						ErrorManager.writeLog("cursor가 part값에서 msg_id값을 가져오지 못했음."+ e1.toString());
					}
				}
			}
		}

		ContentProviderOperation.Builder b = CpOperationBuilderFactory.getCpOperationInsertBuilderWithPath(PimsMessageProvider.CONTENT_URI, where);
		b.withValues(cv);
		ops.add(b.build());
	}

	/**
	 * MMS PDU 정보를 PIMS MMS 백업 DB에 복사한다.
	 */
	private void queuePdu(ArrayList<ContentProviderOperation> ops, Cursor cursor, int backIndex, String where) {
		byte[] titleBytes = null;
		ContentValues cv = new ContentValues();
		for(int i=0; i < cursor.getColumnCount(); i++) {
			if(cancelled) return;
			// Raw copy applies on manufacturer index 1 below KitKat, except on the three listed
			// models below Jelly Bean. All other devices take the subject-decoding branches below.
			if(manufacturerIndex == 1
					&& Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
					&& (!Build.MODEL.equalsIgnoreCase(Constants.MODEL.SHW_M250K) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					&& (!Build.MODEL.equalsIgnoreCase(Constants.MODEL.SHV_E120K) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					&& (!Build.MODEL.equalsIgnoreCase(Constants.MODEL.SHV_E160K) || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)) {
				cv.put(cursor.getColumnName(i), cursor.getString(i));
			} else if (cursor.getColumnName(i).equalsIgnoreCase("sub")) {
				String title = cursor.getString(i);
				if (title != null) {
					try {
						// Each ISO-8859-1 character maps to exactly one byte, which recovers the
						// subject's raw bytes as the provider stored them.
						titleBytes = title.getBytes("iso-8859-1");
					} catch (UnsupportedEncodingException e) {
						// iso-8859-1 is always supported
					}
				}
			} else if (cursor.getColumnName(i).equalsIgnoreCase("sub_cs")) {
				String title_cs = cursor.getString(i);
				if (title_cs != null) {
					int cs_mib = Integer.valueOf(title_cs);
					try {
						// The raw bytes are decoded with the charset named by sub_cs. If sub was
						// null, titleBytes is null, this throws, and both sub and sub_cs are left
						// out.
						String temp = new String(titleBytes, CharacterSets.getMimeName(cs_mib));
						cv.put(cursor.getColumnName(i), title_cs);
						cv.put("sub", temp);
					} catch (Exception e) {
						ErrorManager.writeLog("제목필드 CharacterSets : " + title_cs + " : Exception발생으로 제목필드 추가하지 않음 ## error : " + e.toString());
					}
				}
			} else {
				cv.put(cursor.getColumnName(i), cursor.getString(i));
			}
		}

		ContentProviderOperation.Builder b = CpOperationBuilderFactory.getCpOperationInsertBuilderWithPath(PimsMessageProvider.CONTENT_URI, where);
		b.withValues(cv);
		ops.add(b.build());
	}

	/**
	 * Writes staged operations into the PIMS MMS provider as part of backup.
	 */
	private ContentProviderResult[] applyToMessages(ArrayList<ContentProviderOperation> ops) throws OperationApplicationException, RemoteException {
		if (cancelled) return null;
		// Backup writes go to the app's own PIMS message provider authority, not to the device MMS
		// provider.
		return context.getContentResolver().applyBatch("com.kt.simpleb.pims.message.cp", ops);
	}

}
