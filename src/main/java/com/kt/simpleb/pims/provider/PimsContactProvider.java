/*
 * Content provider for the contact database: applyBatch takes the database from DBManager and runs
 * a batch of operations in one transaction, and each insert operation calls back into insert,
 * which picks the table from the URI path and writes through that same handle. Delete, update and
 * query do nothing and return 0 or null, so the provider is only used to write rows. The database
 * field is assigned only by applyBatch, so insert needs a batch to have run first.
 */
package com.kt.simpleb.pims.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.kt.simpleb.pims.dbmanager.DBManager;
import com.kt.simpleb.utils.ErrorManager;

import java.util.ArrayList;

public class PimsContactProvider extends ContentProvider {

    public static final String AUTHORITY = "com.kt.simpleb.pims.contact.cp";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);  // 외부에서 PimsContactProvider DB로 접근하기 위해서 사용됨

    /**
     * Codes that uriMatcher returns for the three table paths; any other path gives NO_MATCH and
     * takes the switch default in insert.
     */
    private static final int CODE_CONTACT = 1;
    private static final int CODE_DATA = 2;
    private static final int CODE_GROUPS = 3;

    static final UriMatcher uriMatcher;
    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "contact", CODE_CONTACT);
        uriMatcher.addURI(AUTHORITY, "data", CODE_DATA);
        uriMatcher.addURI(AUTHORITY, "groups", CODE_GROUPS);
    }

    private DBManager dbManager = null;
    private SQLiteDatabase database;

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        int index = 0;
        ContentProviderResult[] results = new ContentProviderResult[operations.size()];
        // Refreshes the handle that insert writes through, so rows inserted by this batch land in
        // the transaction begun below.
        database = dbManager.getDB();
        // One transaction covers the batch and is committed only when every apply succeeds; on
        // OperationApplicationException it rolls back and the failure is rethrown to the caller.
        database.beginTransaction();

        try
        {
            // Each apply gets the shared results array, so a later operation can read values
            // produced by earlier ones.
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
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs)
    {
        // Nothing is deleted here; the count is always 0.
        return 0;
    }

    /*
     * getType()의 타입으로 AUTHORITY 를 반환한다.
     */
    @Override
    public String getType(Uri uri)
    {
        // The same string is returned for every URI, whatever its path.
        String type = AUTHORITY;

        return type;
    }

    /*
     * 입력요청시 처리를 담당
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = uriMatcher.match(uri);
        Uri returnUri = null;
        String strTab;
        long rowId = -1;

        switch (uriType) {
            case CODE_CONTACT:
                strTab = "contact";
                break;
            case CODE_DATA:
                strTab = "data";
                break;
            case CODE_GROUPS:
                strTab = "groups";
                break;
            default:
                strTab = "contact";
        }

        // The code below uses the SQLite database to insert new items.
        try {
            // SQLiteDatabase.insert returns -1 on an error; a thrown exception is logged and also
            // leaves rowId at -1, so the method returns null.
            rowId = database.insert(strTab, null, values);
        } catch (Exception e) {
            ErrorManager.writeLog(e);
        }

        // 데이터가 성공적으로 입력 되었다면 rowId 를 반환받을 수 있다.
        if (rowId > 0) {
            returnUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(returnUri, null);
        }

        return returnUri;
    }

    /*
     * DB를 사용 가능 상태로 만든다.
    */
    @Override
    public boolean onCreate() {
        // 1: 연락처 DB
        dbManager = new DBManager(getContext(), 1);

        return false;
    }


     @Override
     public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
     }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder)
    {
        return null;
    }
}
