/*
 * Deserializes a JSON body into WidgetData with Gson. It falls back to a new empty WidgetData when
 * the reader is null or the JSON is malformed.
 */
package com.jalrolix.cs.manager.datamanager.network.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.network.parser.model.WidgetData;
import com.jalrolix.cs.util.CsLog;

import java.io.Reader;

public class WidgetDataParser extends TextResponseParser {

    @Override
    public BaseBean parseReader(Reader reader) {

        WidgetData result;
        if (reader == null) {
            result = new WidgetData();

        } else {
            Gson gson = new Gson();

            try {
                result = gson.fromJson(reader, WidgetData.class);

            } catch (JsonSyntaxException e) {
                // The fallback is set before the error is logged, under a fixed tag rather than
                // the inherited TAG.
                result = new WidgetData();
                CsLog.logException("KTCS", "WidgetDataParser parse ERROR = ", e);
            }
        }
        return result;
    }
}
