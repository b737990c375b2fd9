package com.kt.simpleb.pims.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.kt.simpleb.pims.dbmanager.DBManager;
import com.kt.simpleb.utils.ErrorManager;

import java.util.ArrayList;

public class PimsCallLogProvider extends ContentProvider {
    private DBManager dbManager = null;

    private SQLiteDatabase database;

    public static final String AUTHORITY = "com.kt.simpleb.pims.calllog.cp";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);  // 외부에서 PimsCallLogProvider DB로 접근하기 위해서 사용됨

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        int index = 0;
        ContentProviderResult[] results = new ContentProviderResult[operations.size()];
        // insert writes through this field, which is assigned only here and not in onCreate.
        database = dbManager.getDB();
        // The whole batch shares one transaction, committed only if every apply succeeds; on
        // OperationApplicationException it rolls back and an IllegalStateException is thrown.
        database.beginTransaction();

        try
        {
            // The array index is evaluated first, so apply receives the already incremented index:
            // the first operation gets 1.
            for(ContentProviderOperation operation : operations)
                results[index++] = operation.apply(this, results, index);

            database.setTransactionSuccessful();
        }
        catch (OperationApplicationException e)
        {
            ErrorManager.writeLog(e);
            throw new IllegalStateException(e);
        }
        finally
        {
            database.endTransaction();
        }

        return results;
    }

    /*
     * 삭제요청시 처리를 담당
     * */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    /*
     * getType()의 타입으로 AUTHORITY 를 반환한다.
     * */
    @Override
    public String getType(Uri uri) {
        String type = AUTHORITY;

        return type;
    }

    /*
     * 입력요청시 처리를 담당
     * */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Uri returnUri = null;
        long rowId = -1;
        // Every insert goes to the calls table, whatever the URI.
        String strTab = "calls";

        /*
         * The code below uses the SQLite database to insert new items.
         * */
        try {
            // A failed insert returns -1, and a caught exception leaves the initial -1; either way
            // null is returned and nothing is notified.
            rowId = database.insert(strTab, null, values);
        } catch (Exception e) {
            ErrorManager.writeLog(e);
        }

        // 데이터가 성공적으로 입력 되었다면 rowId 를 반환받을 수 있다.
        if (rowId > 0) {
            // With rowId 12, the returned URI is CONTENT_URI with /12 appended.
            returnUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(returnUri, null);
        }

        return returnUri;
    }

    /*
     * DB를 사용 가능 상태로 만든다.
     * */
    @Override
    public boolean onCreate() {
        // 4: 통화기록 DB
        dbManager = new DBManager(getContext(), 4);

        return false;
    }

    /*
     * 데이터 업데이트 요청시 처리를 담당
     * */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /*
     * 데이터 요청시 처리를 담당
     * */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }
}
