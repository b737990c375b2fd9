/*
 * Reads a response body as an InformItem with Gson. When no reader is given or the JSON fails to
 * parse, it substitutes a new empty InformItem, so callers get a non-null result in those two
 * cases.
 */
package com.jalrolix.cs.manager.datamanager.network.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.network.parser.model.InformItem;
import com.jalrolix.cs.util.CsLog;

import java.io.Reader;

public class InformItemParser extends TextResponseParser {

    @Override
    public BaseBean parseReader(Reader reader) {

        InformItem result;
        if (reader == null) {
            result = new InformItem();

        } else {
            Gson gson = new Gson();

            try {
                // An empty body can still give null here, since Gson returns null at end of input.
                result = gson.fromJson(reader, InformItem.class);

            } catch (JsonSyntaxException e) {
                // FIXME 예외 처리는 어떻게 할 것인가???
                CsLog.logException(TAG, "[parse] JsonSyntaxException : ", e);
                result = new InformItem();
            }
        }
        return result;
    }
}
