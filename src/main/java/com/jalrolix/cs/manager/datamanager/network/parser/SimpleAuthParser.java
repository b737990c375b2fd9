/*
 * Deserializes a response body into a SimpleAuth via Gson. It substitutes a new empty SimpleAuth
 * when the reader is null or the JSON cannot be parsed, and logs the syntax error under TAG.
 */
package com.jalrolix.cs.manager.datamanager.network.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.network.parser.model.SimpleAuth;
import com.jalrolix.cs.util.CsLog;

import java.io.Reader;

public class SimpleAuthParser extends TextResponseParser {

    @Override
    public BaseBean parseReader(Reader reader) {

        SimpleAuth result;
        if (reader == null) {
            result = new SimpleAuth();

        } else {
            Gson gson = new Gson();

            try {
                result = gson.fromJson(reader, SimpleAuth.class);

            } catch (JsonSyntaxException e) {
                // FIXME 예외 처리는 어떻게 할 것인가???
                CsLog.logException(TAG, "[parse] JsonSyntaxException : ", e);
                // Because a default object is returned, a malformed auth reply looks like an empty
                // one to callers; only the log tells them apart.
                result = new SimpleAuth();
            }
        }
        return result;
    }
}
