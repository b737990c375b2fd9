/*
 * Deserializes the body into an InformList via Gson. A missing reader or a JsonSyntaxException
 * both produce a freshly constructed InformList, and the syntax error is logged under the shared
 * TAG.
 */
package com.jalrolix.cs.manager.datamanager.network.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.network.parser.model.InformList;
import com.jalrolix.cs.util.CsLog;

import java.io.Reader;

public class InformListParser extends TextResponseParser {

    @Override
    public BaseBean parseReader(Reader reader) {

        InformList result;
        if (reader == null) {
            result = new InformList();

        } else {
            Gson gson = new Gson();

            try {
                // Other Gson failures, such as I/O errors while reading, are not caught here and
                // reach the caller.
                result = gson.fromJson(reader, InformList.class);

            } catch (JsonSyntaxException e) {
                // FIXME 예외 처리는 어떻게 할 것인가???
                CsLog.logException(TAG, "[parse] JsonSyntaxException : ", e);
                result = new InformList();
            }
        }
        return result;
    }
}
