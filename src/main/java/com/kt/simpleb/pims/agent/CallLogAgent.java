/*
 * Backs up the device call log into an app-owned calls table and restores it from there,
 * translating call-type codes between vendor-specific column layouts. readDataToPhoneDB resets the
 * counters, then getCallLog reads rows in ascending date order, tags each row with the device
 * manufacturer and flushes them in batches of 50 through writeBackupDataToDB. readRestoreDataToDB
 * records the local manufacturer, drops backup rows whose date already exists on the phone, and
 * turns the rest into insert operations applied 50 at a time. The loops and batch helpers share
 * the counters and the cancelled flag, and report progress, completion and cancellation to the
 * listener, which must be set along with the context first.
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
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.Log;

import com.kt.simpleb.pims.dbmanager.DBManager;
import com.kt.simpleb.pims.provider.PimsCallLogProvider;
import com.kt.simpleb.pims.statuslistener.PimsStatusListener;
import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.utils.CpOperationBuilderFactory;
import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.Util;

import java.util.ArrayList;

public class CallLogAgent extends ContentAgent {
    private final static String logTag = CallLogAgent.class.getSimpleName();
    
    /**
     * Manufacturer tag read from the first backup row. restoreCallLog sets it before any
     * addRestoreOperation call, and that method picks the source layout from it.
     */
    private String remoteManufacturer;
    /**
     * Manufacturer of this device, set by readRestoreDataToDB. queryCallDates, the restore loop
     * and applyLogsBatch all depend on it being set first.
     */
    private String localManufacturer;
    
    private Context context;
    private PimsStatusListener statusListener;
    /**
     * Rows collected during backup and waiting to be written. writeBackupDataToDB empties it after
     * every attempt, and getCallLog sets it to null when it finishes.
     */
    private ArrayList<ContentValues> pendingValues;
    
    /**
     * totalCount is the expected row count. progressCount counts rows visited, including dates
     * already on the phone. processedCount counts backup rows queued. successCount counts restore
     * rows queued minus skips. batchCount counts rows since the last flush, so a failed batch can
     * be subtracted back out.
     */
    private int totalCount;
    private int processedCount;
    private int successCount;
    private int progressCount;
    private int skippedCount;
    private int batchCount;
    
    private DBManager dbManager;
    /**
     * Only ever set to true in this class, by cancel. Loops and batch helpers poll it and return
     * early.
     */
    private boolean cancelled = false;
    
    /**
     * Alternate authority and URI, used instead of CallLog.Calls.CONTENT_URI for the
     * logtype-column layout below API 23.
     */
    private final static String logsAuthority = "logs";
    private final static Uri callLogUri = Uri.parse("content://" + logsAuthority + "/call");
    
    /**
     * Codes marking entries that are skipped. logType200 and logType300 apply to the logtype
     * layout on release 5.0.2 or later; the other four apply to the lg_type layout on API 24 or
     * later.
     */
    private static final String logType200 = "200";
    private static final String logType300 = "300";
    private static final String logType814 = "814";
    private static final String logType813 = "813";
    private static final String logType820 = "820";
    private static final String logType819 = "819";
    
    /**
     * Row i of every 12-entry map names the same kind of entry in each layout, so an index found
     * in the source map selects the matching value in the target map. Entries here are
     * "logtype,type" pairs for the logtype layout.
     */
    private final static String[] samsungTypeMap = new String[] {
            "100,1", "100,2", "100,3", "100,5",
            "500,1", "500,2", "500,3", "500,5",
            "300,1", "300,2",
            "200,1", "200,2"
    };
    
    /**
     * Source codes for the lg_type layout, indexed like the 12-entry maps. Indices 8 to 11 hold
     * the skip codes, which is why lgeTypeMap needs only 8 entries.
     */
    private final static String[] lgeTypeCodes = new String[] {
            "1", "2", "3", "10", "5", "6", "7", "8", logType814, logType813, logType820, logType819
    };
    
    /**
     * Pairs of "type,lg_type" written on API 24 or later; for example, index 3 gives type 1 and
     * lg_type 10.
     */
    private final static String[] lgeTypeMap = new String[] {
            "1,1", "2,2", "3,3", "1,10", "1,5", "2,6", "3,7", "1,8"
    };
    
    /**
     * Quadruples of "type_ex,msgtype,type,feature". A msgtype of "null" leaves the column unset on
     * insert. It also matches a null column read from the source, because Java string
     * concatenation renders null as "null".
     */
    private final static String[] pantechTypeMap = new String[] {
            "0,null,1,0", "0,null,2,0", "0,null,3,0", "0,null,1,1",
            "3,null,1,0", "3,null,2,0", "3,null,3,0", "3,null,1,1",
            "1,SMS,1,0", "1,SMS,2,0", "1,MMS,1,0", "1,MMS,2,0"
    };
    
    /**
     * Same order, for the model in Constants.MODEL.IM_100K. Its last field goes to the features
     * column instead of feature.
     */
    private final static String[] pantechModelTypeMap = new String[] {
            "1,null,1,4096", "1,null,2,4096", "1,null,3,4096", "1,null,1,4096",
            "3,null,1,4097", "3,null,2,4097", "3,null,3,4097", "3,null,1,4097",
            "2,SMS,1,0", "2,SMS,2,0", "2,MMS,1,0", "2,MMS,2,0"
    };
    
    /**
     * Standard type codes for the first 8 indices. The second half repeats the first, so a source
     * lookup in this array always lands on index 0 to 3.
     */
    private final static String[] defaultTypeCodes = new String[] {
            "1", "2", "3", "5", "1", "2", "3", "5"
    };        
    
    /**
     * Column sets double as the backup table schema: getCallLog reads a set from the phone, and
     * restoreCallLog reads the same set back from the calls table according to the source
     * manufacturer. This set carries the logtype column.
     */
    private final static String[] samsungColumns = new String[] {
            CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, "logtype",
            CallLog.Calls.TYPE, CallLog.Calls.NEW, CallLog.Calls.IS_READ, CallLog.Calls.CACHED_NUMBER_TYPE,
            CallLog.Calls.CACHED_NUMBER_LABEL
    };
    
    private final static String[] defaultColumns = new String[] {
            CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE,
            CallLog.Calls.NEW, CallLog.Calls.IS_READ, CallLog.Calls.CACHED_NUMBER_TYPE,
            CallLog.Calls.CACHED_NUMBER_LABEL
    };
    
    /**
     * Read on API 24 or later for the lg_type layout. collectCallLogRow folds lg_type into the
     * type column, so restore reads these backups with defaultColumns.
     */
    private final static String[] lgeColumns = new String[] {
            CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, CallLog.Calls.TYPE,
            "lg_type", CallLog.Calls.NEW, CallLog.Calls.IS_READ, CallLog.Calls.CACHED_NUMBER_TYPE,
            CallLog.Calls.CACHED_NUMBER_LABEL
    };
    
    /**
     * The type_ex layout. The IM_100K variant below uses a features column, which
     * collectRestoreRow renames to feature, so both variants are backed up in this shape.
     */
    private final static String[] pantechColumns = new String[] {
            CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, "type_ex", "msgtype", CallLog.Calls.TYPE, "feature", CallLog.Calls.NEW,
            CallLog.Calls.IS_READ, CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.CACHED_NUMBER_LABEL
    };
    
    private final static String[] pantechModelColumns = new String[] {
            CallLog.Calls.NUMBER, CallLog.Calls.DATE, CallLog.Calls.DURATION, "type_ex", "msgtype", CallLog.Calls.TYPE, "features", CallLog.Calls.NEW,
            CallLog.Calls.IS_READ, CallLog.Calls.CACHED_NUMBER_TYPE, CallLog.Calls.CACHED_NUMBER_LABEL
    };    
    
    /**
     * Collects the date of every call-log row already on the phone, in ascending order, so restore
     * can skip backup rows with the same date. Returns an empty list when there are no rows and
     * null when cancelled mid-scan; any query failure is logged and rethrown with RS602.
     */
    private ArrayList<String> queryCallDates(String localDBManufacturer) throws ContentException {
        Cursor cursor = null;
        ArrayList<String> callDates = new ArrayList<String>();
        
        try {
            // Uses the same URI choice as the insert builders, so dates are read from the store
            // that restore writes to.
            if (localDBManufacturer.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT < 23) {
                cursor = context.getContentResolver().query(callLogUri, new String[] {CallLog.Calls.DATE}, null, null,
                        CallLog.Calls.DATE + " ASC");    
            } else {
                cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[] {CallLog.Calls.DATE}, null, null,
                        CallLog.Calls.DATE + " ASC");
            }
                                    
            if (cursor == null || cursor.getCount() == 0) { return callDates; }
            cursor.moveToFirst();
            
            do {
                if (cancelled) { return null; }
                callDates.add(cursor.getString(0));
            } while (cursor.moveToNext());            
        } catch (Exception e) {
            ErrorManager.writeLog(e);
            throw new ContentException(e, "RS602");
        } finally {
            if (cursor != null) { cursor.close(); }
        }
        
        return callDates;
    }
    
    private void resetCounters() {
        totalCount = 0;
        processedCount = 0;
        successCount = 0;  
        progressCount = 0;
        batchCount = 0;
        skippedCount = 0;
    }
    
    /**
     * Zeroes every counter, then sets the total. For the data type readDataToPhoneDB passes, it
     * counts the device call log; otherwise it takes the caller's estimate, the logCount given to
     * readRestoreDataToDB. The first status report always carries progress 0.
     */
    private void startProgress(int dataType, int estimatedCount) {
        resetCounters();
        
        if (dataType == 10) {
            totalCount = Util.getCallLogCount(context);
        } else {
            totalCount = estimatedCount;
        }
        
        statusListener.onStatus(4, dataType, progressCount, totalCount, "0");
    }
    
    /**
     * Copies every column of the current row as a string into one ContentValues, adds the
     * manufacturer tag and queues it in pendingValues. Returns without queuing if cancelled
     * mid-row.
     */
    private void collectCallLogRow(Cursor row, String manufacturer) {
        ContentValues values = new ContentValues();
        
        for (int i = 0; i < row.getColumnCount(); i++) {            
            if (cancelled) { return; }
            
            // A logtype of 1000 is stored as 100 so it matches entries in samsungTypeMap on
            // restore.
            if (row.getColumnName(i).equals("logtype") && row.getString(i).equals("1000")) {
                values.put(row.getColumnName(i), "100");
            } else if (row.getColumnName(i).equals("lg_type")) {
                values.put(CallLog.Calls.TYPE, row.getString(i));
            } else {
                values.put(row.getColumnName(i), row.getString(i));
            }
        }
        
        values.put("manufacturer", manufacturer);
        pendingValues.add(values);        
    }
    
    /**
     * Used when source and target share a layout: copies every backup column unchanged into an
     * insert. restoreCallLog has already counted the row as a success, so a skip undoes that and
     * counts it as skipped instead.
     */
    private void addInsertOperation(ArrayList<ContentProviderOperation> operations, Cursor restoreRow, String manufacturer) {
        // On release 5.0.2 or later, logtype 200 and 300 entries are not restored; the version
        // check is a string comparison.
        if ("samsung".equalsIgnoreCase(manufacturer) && Util.getVersionRelease().compareTo("5.0.2") >= 0) {
            String logType = restoreRow.getString(restoreRow.getColumnIndex("logtype"));
            
            if (logType.equalsIgnoreCase(logType200) || logType.equalsIgnoreCase(logType300)) {
                successCount--;
                skippedCount++;
                return;
            }
        }
        
        ContentValues values = new ContentValues();
        
        for (int i = 0; i < restoreRow.getColumnCount(); i++) {
            values.put(restoreRow.getColumnName(i), restoreRow.getString(i));
        }
        
        ContentProviderOperation.Builder builder;
        
        // The target URI must agree with applyLogsBatch, which sends the batch to the logs
        // authority in the same case.
        if ("samsung".equalsIgnoreCase(manufacturer) && Build.VERSION.SDK_INT < 23) {
            builder = CpOperationBuilderFactory.getCpOperationInsertBuilder(callLogUri);
        } else {
            builder = CpOperationBuilderFactory.getCpOperationInsertBuilder(CallLog.Calls.CONTENT_URI);
        }
        
        builder.withValues(values);
        operations.add(builder.build());
    }    
    
    /**
     * Writes backup inserts to the app's own call-log provider authority, and returns null without
     * writing once cancelled.
     */
    private ContentProviderResult[] applyCallLogBatch(ArrayList<ContentProviderOperation> operations) throws OperationApplicationException, RemoteException {
        if (cancelled) { return null; }
        
        return context.getContentResolver().applyBatch("com.kt.simpleb.pims.calllog.cp", operations);
    }
    
    /**
     * Undoes the counts for the rows in the batch that just failed. It is valid only while
     * batchCount still holds that batch's size, so it must run before the finally blocks reset
     * batchCount to 0.
     */
    private void rollbackBatchCounts() {
        progressCount -= batchCount;
        processedCount -= batchCount;
        successCount -= batchCount;
    }
    
    /**
     * Backup pass: picks the column set by manufacturer, model and API level, walks the rows
     * oldest first, and reports completion, cancellation or an error code to the listener. The
     * cursor, DBManager and pendingValues are released in finally whatever the outcome.
     */
    private void getCallLog() {
        Cursor cursor = null;
        
        try {
            String phoneDBManufacturer = Util.getDeviceManufacturer();
            
            if ("samsung".equalsIgnoreCase(phoneDBManufacturer)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, samsungColumns, null, null,
                            CallLog.Calls.DATE + " ASC");
                } else {
                    cursor = context.getContentResolver().query(callLogUri, samsungColumns, null, null,
                            CallLog.Calls.DATE + " ASC");
                }
            } else if ("PANTECH".equalsIgnoreCase(phoneDBManufacturer)) {
                //IM-100K
                if (Build.MODEL.equalsIgnoreCase(Constants.MODEL.IM_100K)) {
                    cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, pantechModelColumns, null, null,
                            CallLog.Calls.DATE + " ASC");
                } else {
                    cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, pantechColumns, null, null,
                            CallLog.Calls.DATE + " ASC");
                }
            } else if ("LGE".equalsIgnoreCase(phoneDBManufacturer)) {
            	// Only API 24 or later reads lg_type; older releases use defaultColumns.
            	if (Build.VERSION.SDK_INT >= 24) {
            		cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, lgeColumns, null, null,
            				CallLog.Calls.DATE + " ASC");
            	} else {
            		cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, defaultColumns, null, null,
            				CallLog.Calls.DATE + " ASC");
            	}
            } else {
                cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, defaultColumns, null, null,
                        CallLog.Calls.DATE + " ASC");
            }
            
            if (cursor == null || cursor.getCount() <= 0) {  // 데이터가 없는 경우
                Log.i(logTag, "calllog is null or count 0");
                // Reports RS601 and returns before opening the database; the finally block still
                // closes the cursor.
                statusListener.onComplete(4, 10, progressCount, totalCount,
                        "RS601", -1);
                return;
            }
            
            dbManager = new DBManager(context, 4);
            dbManager.open();
            
            if (cursor == null || cursor.getCount() == 0) { return; }
            cursor.moveToFirst();
            
            do {
                if (cancelled) {
                    statusListener.onCancel(4, 10);
                    return;
                }
                
                progressCount++;
                
                // Rows from the IM_100K model are normalised into the common type_ex shape before
                // queuing.
                if ("PANTECH".equalsIgnoreCase(phoneDBManufacturer) &&
                        Build.MODEL.equalsIgnoreCase(Constants.MODEL.IM_100K)) {
                    collectRestoreRow(cursor, phoneDBManufacturer);
                } else {
                    collectCallLogRow(cursor, phoneDBManufacturer);
                }
                
                processedCount++;    
                batchCount++;
                
                // Flushes every 50 queued rows. A failure there rolls back this batch's counts and
                // throws ContentException, which ends the backup through the catch below.
                if (pendingValues.size() >= 50) {
                    writeBackupDataToDB(PimsCallLogProvider.CONTENT_URI, "calls");
                }
                
            } while (cursor.moveToNext());
            
            // Writes the final partial batch; for example, 120 rows give flushes of 50 and 50 in
            // the loop, then 20 here.
            if (!pendingValues.isEmpty()) {
                Log.v(logTag, "writeBackupDataToDB");
                writeBackupDataToDB(PimsCallLogProvider.CONTENT_URI, "calls");
            }
            
            if (!cancelled) {
                // Reports processedCount, the rows queued; a flush failure would already have left
                // through the catch.
                statusListener.onComplete(4, 10, processedCount, totalCount,
                        "0", -1);
            } else {
                statusListener.onCancel(4, 10);
            }
            
        } catch (ContentException e) {
            // Uses the exception's own code when it carries one, otherwise RS602.
            if (statusListener != null) {
                if (e.mContentException == null) {
                    statusListener.onComplete(4, 10, progressCount, totalCount,
                            "RS602", -1);
                } else {
                    statusListener.onComplete(4, 10, progressCount, totalCount,
                            e.mContentException, -1);
                }
            }
        } catch (Exception e) {
            if (statusListener != null) {
                statusListener.onComplete(4, 10, progressCount, totalCount,
                        "RS602", -1);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            
            if (dbManager != null) {
                dbManager.close();
                dbManager = null;
            }
            
            // pendingValues is dropped after every run, so readDataToPhoneDB must allocate it
            // again before the next backup.
            if (pendingValues != null) {
                pendingValues.clear();
                pendingValues = null;
            }          
        }
    }
    
    /** Converts an IM-100K row (type_ex, features) into the common Pantech column values. */
    private void collectRestoreRow(Cursor row, String phoneDBManufacturer) {
        ContentValues values = new ContentValues();
        
        for (int i = 0; i < row.getColumnCount(); i++) {
            if (cancelled) { return; }
            
            // type_ex 1 becomes 0 and 2 becomes 1; any other value falls through and is copied as
            // it is.
            if (row.getColumnName(i).equals("type_ex")) {
                if (row.getString(i).equals("1")) {
                    values.put(row.getColumnName(i), "0");
                    continue;
                } else if (row.getString(i).equals("2")) {
                    values.put(row.getColumnName(i), "1");
                    continue;
                }
            }
            
            // features 4096 or 4097 becomes feature 1 only when type is 1 and duration is 0,
            // otherwise 0. For example, type_ex 1, features 4096, type 1, duration 0 is stored as
            // type_ex 0, feature 1, which restore matches as "0,null,1,1", index 3.
            if (row.getColumnName(i).equals("features")) {
                if (row.getString(i).equals("4096") || row.getString(i).equals("4097")) {
                    if (row.getString(row.getColumnIndex("type")).equals("1")
                            && row.getString(row.getColumnIndex(CallLog.Calls.DURATION)).equals("0")) {
                        values.put("feature", "1");
                    } else {
                        values.put("feature", "0");
                    }
                } else {
                    // Other features values are copied under the feature name, so the row fits
                    // pantechColumns.
                    values.put("feature", row.getString(i));
                }
            } else {
                values.put(row.getColumnName(i), row.getString(i));
            }
        }
        
        values.put("manufacturer", phoneDBManufacturer);
        pendingValues.add(values);
    }
    
    /**
     * Applies the pending operations and reports restore progress. No report is sent when the
     * apply returns null, which happens when cancelled; failures propagate as ContentException.
     */
    private void flushRestoreBatch(ArrayList<ContentProviderOperation> operations) throws ContentException {
        ContentProviderResult[] results;
        results = writeRestoreDataToPhoneDB(operations);
        
        if (results != null) {
            statusListener.onStatus(4, 11, progressCount, totalCount, "0");
        }    
    }
    
    /**
     * Cross-layout restore: builds a lookup key from the source columns, finds its index in the
     * source map, then writes the target layout's values for that index and copies every other
     * column unchanged. Unknown keys, and entries the target cannot hold, are counted as skipped
     * instead of as successes.
     */
    private void addRestoreOperation(ArrayList<ContentProviderOperation> operations, Cursor restoreRow, String localDBManufacturer) {
        String type = null;
        String[] mapValues = null;
        int typeIndex = -1;
        ContentValues values = new ContentValues();
        
        // The key is "logtype,type"; for example, "500,2" is found at index 5.
        if (remoteManufacturer.equalsIgnoreCase("samsung")) {
            type = restoreRow.getString(restoreRow.getColumnIndex("logtype")) + "," +
                    restoreRow.getString(restoreRow.getColumnIndex(CallLog.Calls.TYPE));
            mapValues = samsungTypeMap;
            
            for (int i = 0; i < restoreRow.getColumnCount(); i++) {
                String column = restoreRow.getColumnName(i);
                
                if (column.equals("logtype") || column.equals(CallLog.Calls.TYPE)) {
                    continue;
                }
                values.put(column, restoreRow.getString(i));
            }
        } else if (remoteManufacturer.equalsIgnoreCase("PANTECH")) {
            // The key joins type_ex, msgtype, type and feature in that order.
            type = restoreRow.getString(restoreRow.getColumnIndex("type_ex")) + "," +
                    restoreRow.getString(restoreRow.getColumnIndex("msgtype")) + "," +
                    restoreRow.getString(restoreRow.getColumnIndex(CallLog.Calls.TYPE)) + "," +
                    restoreRow.getString(restoreRow.getColumnIndex("feature"));
            mapValues = pantechTypeMap;
            
            for (int i = 0; i < restoreRow.getColumnCount(); i++) {
                String column = restoreRow.getColumnName(i);
                
                if (column.equals("type_ex") || column.equals(CallLog.Calls.TYPE) || column.equals("msgtype") || column.equals("feature")) {
                    continue;
                }
                values.put(column, restoreRow.getString(i));
            }
        } else {
            // Other sources use the type column alone; for lg_type backups it already holds the
            // folded lg_type value.
            type = restoreRow.getString(restoreRow.getColumnIndex(CallLog.Calls.TYPE));
            
            if (remoteManufacturer.equalsIgnoreCase("LGE")) {
                mapValues = lgeTypeCodes;
            } else {
                mapValues = defaultTypeCodes;
            }
            
            for (int i = 0; i < restoreRow.getColumnCount(); i++) {
                String column = restoreRow.getColumnName(i);
                
                if (column.equals(CallLog.Calls.TYPE)) {
                    continue;
                }
                values.put(column, restoreRow.getString(i));
            }
        }
        
        for (int i = 0; i < mapValues.length; i++) {
            if (type.equals(mapValues[i])) {
                typeIndex = i;
                break;
            }
        }
        
        // This key has no mapping, so the row is dropped.
        if (typeIndex == -1) {
            successCount--;
            skippedCount++;
            return;
        }
        
        // For example, key index 5 writes logtype 500 and type 2 for this target. On release 5.0.2
        // or later, index 8 or above yields logtype 300 or 200 and is skipped.
        if (localDBManufacturer.equalsIgnoreCase("samsung")) {
            String[] split = samsungTypeMap[typeIndex].split(",");
            
            if (Util.getVersionRelease().compareTo("5.0.2") >= 0 && (split[0].trim().equalsIgnoreCase(logType200) ||
                    split[0].trim().equalsIgnoreCase(logType300))) {
                successCount--;
                skippedCount++;
                return;
            }
            
            values.put("logtype", split[0].trim());
            values.put(CallLog.Calls.TYPE, split[1].trim());
        } else if (localDBManufacturer.equalsIgnoreCase("PANTECH")) {
            String[] split = null;
            
            // For example, index 5 gives type_ex 3 and type 2, plus feature 0 here or features
            // 4097 on the IM_100K model. msgtype is set only for indices 8 to 11, where it is SMS
            // or MMS.
            if (Build.MODEL.equalsIgnoreCase(Constants.MODEL.IM_100K)) {
                split = pantechModelTypeMap[typeIndex].split(",");
            } else {
                split = pantechTypeMap[typeIndex].split(",");
            }
            
            values.put("type_ex", split[0].trim());
            
            if (!split[1].equals("null")) {
                values.put("msgtype", split[1].trim());
            }
            
            values.put(CallLog.Calls.TYPE, split[2].trim());
            
            if (Build.MODEL.equalsIgnoreCase(Constants.MODEL.IM_100K)) {
                values.put("features", split[3].trim());
            } else {
                values.put("feature", split[3].trim());
            }
        } else if (localDBManufacturer.equalsIgnoreCase("LGE")) {
        	// On API 24 or later, indices 8 to 11 are skipped, which keeps every lookup into the
        	// 8-entry lgeTypeMap in range; for example, index 5 gives type 2 and lg_type 6. Older
        	// releases write the lgeTypeCodes value straight into type.
        	if (Build.VERSION.SDK_INT >= 24) {
        		if (lgeTypeCodes[typeIndex].trim().equalsIgnoreCase(logType814)
        			|| lgeTypeCodes[typeIndex].trim().equalsIgnoreCase(logType813)
        			|| lgeTypeCodes[typeIndex].trim().equalsIgnoreCase(logType820)
        			|| lgeTypeCodes[typeIndex].trim().equalsIgnoreCase(logType819)) {
        			successCount--;
                    skippedCount++;
                    return;
        		}
        		
        		String[] split = lgeTypeMap[typeIndex].split(",");
        		values.put(CallLog.Calls.TYPE, split[0].trim());
        		values.put("lg_type", split[1].trim());
        	} else {
        		values.put(CallLog.Calls.TYPE, lgeTypeCodes[typeIndex].trim());    
        	}
        } else {
            // defaultTypeCodes covers only indices 0 to 7, so entries mapped to 8 to 11 are
            // skipped; for example, index 5 restores as type 2.
            if (typeIndex >= defaultTypeCodes.length) {
                successCount--;
                skippedCount++;
                return;
            }
            
            values.put(CallLog.Calls.TYPE, defaultTypeCodes[typeIndex].trim());
        }
        
        ContentProviderOperation.Builder builder;
        
        // The URI choice must match the authority that applyLogsBatch picks for the same
        // manufacturer and API level.
        if ("samsung".equalsIgnoreCase(localDBManufacturer) && Build.VERSION.SDK_INT < 23) {
            builder = CpOperationBuilderFactory.getCpOperationInsertBuilder(callLogUri);
        } else {
            builder = CpOperationBuilderFactory.getCpOperationInsertBuilder(CallLog.Calls.CONTENT_URI);
        }
        
        builder.withValues(values);
        operations.add(builder.build());
    }
    
    /**
     * Sends restore inserts to the logs authority for the logtype layout below API 23, otherwise
     * to CallLog.AUTHORITY. Returns null when cancelled.
     */
    private ContentProviderResult[] applyLogsBatch( ArrayList<ContentProviderOperation> operations ) throws OperationApplicationException, RemoteException {        
        ContentProviderResult[] results = null;
        
        if (cancelled) { return null; }
        
        if ("samsung".equalsIgnoreCase(localManufacturer) && Build.VERSION.SDK_INT < 23) {
            results = context.getContentResolver().applyBatch(logsAuthority, operations);
        } else {
            results = context.getContentResolver().applyBatch(android.provider.CallLog.AUTHORITY, operations);
        }
        
        return results;
    }  
    
    /**
     * Restore pass: reads the local call dates, reads the backup dates from the calls table and
     * drops duplicates by date. It then looks up each remaining backup row and queues an insert,
     * chosen by whether the source and target layouts match. Batches of 50 are applied through
     * flushRestoreBatch, and completion reports successCount and skippedCount.
     */
    private void restoreCallLog() {
        Cursor cursor = null;
        ArrayList<String> localCallDates = null;
        
        try {
            // A failure here ends the restore before the backup database is opened, reporting the
            // exception's code or RS204.
            localCallDates = queryCallDates(localManufacturer);
        } catch (ContentException e) {
            if (statusListener != null) {
                if (e.mContentException == null) {
                    statusListener.onComplete(4, 11, progressCount, totalCount,
                            "RS204", -1);
                } else {
                    statusListener.onComplete(4, 11, progressCount, totalCount,
                            e.mContentException, -1);
                }
            }
            
            return;
        }
        
        ArrayList<String> remoteCallDates = new ArrayList<String>();    
        
        try {
            if (cancelled) {
                statusListener.onCancel(4, 11);
                return;
            }
            
            // Opened here and kept open through the row lookups and getRemoteDBManufacturer; the
            // finally of this block closes only the cursor.
            dbManager = new DBManager(context, 4);
            dbManager.open();
            
            cursor = dbManager.query("calls", new String[] {CallLog.Calls.DATE}, null, null, null, null,
                    CallLog.Calls.DATE + " ASC");
            
            while (cursor.moveToNext()) {
                if (cancelled) {
                    statusListener.onCancel(4, 11);
                    return;
                }
                remoteCallDates.add(cursor.getString(0));
            }
        } catch (Exception e) {
            ErrorManager.writeLog(e);
            
            if (statusListener != null) {
                statusListener.onComplete(4, 11, progressCount, totalCount,
                        "RS204", -1);
            }
            
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
        
        // removeAll drops every backup date that equals any local date, and those rows count as
        // progress without being restored. For example, 10 backup dates with 3 already on the
        // phone leave 7 to restore and set progressCount to 3.
        int tmpCount = remoteCallDates.size();
        
        if ( remoteCallDates.removeAll(localCallDates) ) {
            progressCount = tmpCount - remoteCallDates.size();
            statusListener.onStatus(4, 11, progressCount, totalCount, "0");
        }

        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        
        try {
            // The source layout comes from the first backup row's manufacturer tag; an empty or
            // missing tag aborts with RS204.
            remoteManufacturer = getRemoteDBManufacturer();
                        
            if (TextUtils.isEmpty(remoteManufacturer)) {
                Log.e(logTag, "Remote DB has not manufacturer data");
                statusListener.onComplete(4, 11, progressCount, totalCount,
                        "RS204", -1);
                return;
            }
            
            String[] columns;
            
            // IM_100K backups were stored in the pantechColumns shape and lg_type backups in the
            // default shape, so each backup shape getCallLog writes is read back with one of these
            // three sets.
            if ("samsung".equalsIgnoreCase(remoteManufacturer)) {
                columns = samsungColumns;
            } else if ("PANTECH".equalsIgnoreCase(remoteManufacturer)) {
                columns = pantechColumns;
            } else {
                columns = defaultColumns;
            }         
            
            for (int i = 0; i < remoteCallDates.size(); i++) {
                if (cancelled) {
                    statusListener.onCancel(4, 11);
                    return;
                }
                
                // Counted as a success up front. The add helpers decrement successCount when they
                // skip the row, and batchCount lets a failed batch be rolled back.
                progressCount++;
                successCount++;
                
                batchCount++;
               
                // Only the first row returned for this date is used.
                cursor = dbManager.query("calls", columns, "date=?", new String[] { remoteCallDates.get(i) }, null, null,
                        CallLog.Calls.DATE + " ASC");
                
                if (cursor != null) {
                    cursor.moveToFirst();
                    
                    // When source and target share a layout, columns are inserted unchanged. The
                    // exceptions are the IM_100K model and the lg_type layout on API 24 or later,
                    // whose backups were reshaped and must be mapped back.
                    if (remoteManufacturer.equalsIgnoreCase(localManufacturer)) {
                        if (Build.MODEL.equalsIgnoreCase(Constants.MODEL.IM_100K)) {
                            addRestoreOperation(operations, cursor, localManufacturer);
                        } else if ("LGE".equalsIgnoreCase(localManufacturer) 
                        		&& Build.VERSION.SDK_INT >= 24) {
							addRestoreOperation(operations, cursor, localManufacturer);
						} else {
                            addInsertOperation(operations, cursor, localManufacturer);
                        }
                    } else {
                        addRestoreOperation(operations, cursor, localManufacturer);
                    }
                }
                
                // Flushes every 50 queued operations; the flush clears the list and resets
                // batchCount.
                if (operations.size() >= 50) {
                    flushRestoreBatch(operations);
                }
                
                if (cursor != null) {
                    cursor.close();
                    cursor = null;
                }
            }
            
            if (!operations.isEmpty()) {
                flushRestoreBatch(operations);
            }
            
            if (cancelled) {
                statusListener.onCancel(4, 11);
            } else {
                // Completion reports successCount rather than progressCount, with skippedCount as
                // the final argument.
                statusListener.onComplete(4, 11, successCount, totalCount,
                        "0", skippedCount);
            }
            
        } catch (ContentException e) {
            if (statusListener != null) {
                if (e.mContentException == null) {
                    statusListener.onComplete(4, 11, progressCount, totalCount,
                            "RS204", -1);
                } else {
                    statusListener.onComplete(4, 11, progressCount, totalCount,
                            e.mContentException, -1);
                }
            }
            
            ErrorManager.writeLog(e);
        } finally {
            if (dbManager != null) {
                dbManager.close();
                dbManager = null;
            }
            
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    
    /**
     * Applies a restore batch. On failure the batch's counts are rolled back and RS204 is thrown.
     * Either way the caller's operations list is cleared and batchCount is reset, so the list can
     * be refilled for the next batch.
     */
    @Override
    public ContentProviderResult[] writeRestoreDataToPhoneDB(ArrayList<ContentProviderOperation> operations) throws ContentException {
        ContentProviderResult[] result = null;
        
        if (cancelled) {
            return null;
        }
        
        try {
            result = applyLogsBatch(operations);
        } catch (Exception e) {
            ErrorManager.writeLog(e);
            rollbackBatchCounts();
            throw new ContentException(e, "RS204");
        } finally {
            batchCount = 0;
            operations.clear();
        }
        
        return result;
    }
    
    /**
     * Returns the manufacturer tag of the first backup row (limit 1), or null if the table is
     * empty or the query fails. dbManager must already be open.
     */
    private String getRemoteDBManufacturer() {
        String manufacturer = null;
        Cursor cursor = null;
        
        try {
            cursor = dbManager.query("calls", new String[] {"manufacturer"}, null, null, null, null, null, "1");
            
            if (cursor != null && cursor.moveToFirst()) {
                manufacturer = cursor.getString(0);
            }
        } catch (Exception e) {
            ErrorManager.writeLog(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        
        return manufacturer;
    }
    
    @Override
    public void cancel() {
        // Running loops notice the flag at their next check, and the public entry points then
        // return false.
        cancelled = true;
    }
    
    @Override
    public boolean readDataToPhoneDB() {
        // Backup needs a fresh queue, because the previous getCallLog run sets it to null.
        if (pendingValues == null) {
            pendingValues = new ArrayList<ContentValues>();
        } else {
            pendingValues.clear();
        }
        
        startProgress(10, -1);
        getCallLog();
        
        return !cancelled;
    }
    
    @Override
    public boolean readRestoreDataToDB(int logCount) {
        // Set before the restore starts, because queryCallDates, the restore loop and
        // applyLogsBatch read it.
        localManufacturer = Util.getDeviceManufacturer();
        startProgress(11, logCount);
        restoreCallLog();
        
        return !cancelled;
    }
    
    @Override
    public void setContext(Context context) {
        this.context = context;
    }
    
    @Override
    public void setPimsStatusListener( PimsStatusListener listener ) {
        this.statusListener = listener;
    }
    
    /**
     * Turns every queued row into an insert on the given table path and applies them in one batch.
     * On failure the counts for this batch are rolled back and RS602 is thrown. In every case
     * batchCount, the operations and pendingValues are cleared.
     */
    @Override
    public void writeBackupDataToDB(Uri uri, String table) throws ContentException {
        if (cancelled) { return; }
        
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        try {
            for (ContentValues data : pendingValues) {
                ContentProviderOperation.Builder builder = CpOperationBuilderFactory.getCpOperationInsertBuilderWithPath(uri, table);
                builder.withValues(data);
                operations.add(builder.build());
            }
            
            applyCallLogBatch(operations);
            statusListener.onStatus(4, 10, progressCount, totalCount, "0");
        } catch (Exception e) {
            ErrorManager.writeLog(e);
            rollbackBatchCounts();
            throw new ContentException(e, "RS602");
        } finally {
            batchCount = 0;
            operations.clear();
            pendingValues.clear();
        }
    }
}
