/*
 * Reads a PlusSearchListData from a JSON body with Gson. It gives back a new empty
 * PlusSearchListData when no reader is supplied or the JSON is malformed.
 */
package com.jalrolix.cs.manager.datamanager.network.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.network.parser.model.PlusSearchListData;
import com.jalrolix.cs.util.CsLog;

import java.io.Reader;

public class PlusSearchListDataParser extends TextResponseParser {

    @Override
    public BaseBean parseReader(Reader reader) {

        PlusSearchListData result;
        if (reader == null) {
            result = new PlusSearchListData();

        } else {
            Gson gson = new Gson();

            try {
                result = gson.fromJson(reader, PlusSearchListData.class);

            } catch (JsonSyntaxException e) {
                // The fallback is assigned before logging, and the log uses a fixed tag and
                // message instead of the inherited TAG.
                result = new PlusSearchListData();
                CsLog.logException("KTCS", "PlusSearchListParser parse ERROR = ", e);
            }
        }
        return result;
    }
}
