/*
 * Content provider for the message database: applyBatch takes the database from DBManager and
 * wraps every operation in one transaction, and insert maps the pdu, addr, part or sms path to the
 * table of that name and writes through the handle that applyBatch set. Delete, update and query
 * do nothing and return 0 or null, and getType gives the authority string for any URI.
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

public class PimsMessageProvider extends ContentProvider
{
    public static final String AUTHORITY = "com.kt.simpleb.pims.message.cp";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);  // 외부에서 PimsMessageProvider DB로 접근하기 위해서 사용됨

    /**
     * Match codes for the four message tables; a path outside these gives NO_MATCH and is routed
     * to pdu by insert.
     */
    private static final int CODE_PDU = 1;
    private static final int CODE_ADDR = 2;
    private static final int CODE_PART = 3;
    private static final int CODE_SMS = 4;

    static final UriMatcher uriMatcher;
    static
    {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI(AUTHORITY, "pdu", CODE_PDU);
        uriMatcher.addURI(AUTHORITY, "addr", CODE_ADDR);
        uriMatcher.addURI(AUTHORITY, "part", CODE_PART);
        uriMatcher.addURI(AUTHORITY, "sms", CODE_SMS);
    }

    private DBManager dbManager = null;
    private SQLiteDatabase database;

    @Override
    public ContentProviderResult[] applyBatch(ArrayList<ContentProviderOperation> operations) {
        int index = 0;
        ContentProviderResult[] results = new ContentProviderResult[operations.size()];
        // This is the only place the database field is set, so insert calls made outside a batch
        // have no handle to write through.
        database = dbManager.getDB();
        // All operations share one transaction, committed only if every apply succeeds; on
        // OperationApplicationException it rolls back and an IllegalStateException is thrown.
        database.beginTransaction();

        try
        {
            // Operations run in list order, and each can use the results filled in by the ones
            // before it.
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
        return 0;
    }

    /*
     * getType()의 타입으로 AUTHORITY 를 반환한다.
     */
    @Override
    public String getType(Uri uri)
    {
        String type = AUTHORITY;

        return type;
    }

    /*
     * 입력요청시 처리를 담당
     */
    @Override
    public Uri insert(Uri uri, ContentValues values)
    {
        int uriType = uriMatcher.match(uri);
        Uri returnUri = null;
        String strTab;
        long rowId = -1;

        switch(uriType)
        {
            case CODE_PDU:
                strTab = "pdu";
                break;
            case CODE_ADDR:
                strTab = "addr";
                break;
            case CODE_PART:
                strTab = "part";
                break;
            case CODE_SMS:
                strTab = "sms";
                break;
            default:
                // Any unmatched URI, for example one ending in /mms, is stored in the pdu table.
                strTab = "pdu";
        }

        // The code below uses the SQLite database to insert new items.
        try
        {
            // A failed insert, or an exception such as one for a missing column, leaves rowId at
            // -1.
            rowId = database.insert(strTab, null, values);
        }
        catch(Exception e)
        {
            ErrorManager.writeLog(e);
        }

        // 데이터가 성공적으로 입력 되었다면 rowId 를 반환받을 수 있다.
        if(rowId > 0)
        {
            returnUri = ContentUris.withAppendedId(CONTENT_URI, rowId);
            getContext().getContentResolver().notifyChange(returnUri, null);
        }

        return returnUri;
    }

    /*
     * DB를 사용 가능 상태로 만든다.
     */
    @Override
    public boolean onCreate()
    {
        // 2: 메시지 DB
        dbManager = new DBManager(getContext(), 2);

        return false;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // Update leaves every row unchanged and reports 0.
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder)
    {
        // No rows can be read back through this provider.
        return null;
    }
}
