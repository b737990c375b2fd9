/*
 * Base class for the text parsers. parse wraps the response body bytes in a Reader, logs the body
 * as text, and delegates to the subclass's parseReader, which turns the Reader into a BaseBean
 * subtype.
 */
package com.jalrolix.cs.manager.datamanager.network.parser;

import com.jalrolix.cs.manager.datamanager.network.HttpResponse;
import com.jalrolix.cs.manager.datamanager.network.parser.base.ResponseParser;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.util.CsLog;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public abstract class TextResponseParser implements ResponseParser {

    public static final String TAG = TextResponseParser.class.getSimpleName();

    @Override
    public BaseBean parse(HttpResponse response) {

        ByteArrayInputStream bais = new ByteArrayInputStream(response.getBody());

        if (response.getBody() != null) {
            CsLog.logDebug(TAG, getClass().getSimpleName() + " : " + new String(response.getBody()));
        }
        // Both this reader and the logged String decode the bytes with the platform default
        // charset.
        Reader reader = new InputStreamReader(bais);

        return parseReader(reader);
    }

    public abstract BaseBean parseReader(Reader reader);
}
