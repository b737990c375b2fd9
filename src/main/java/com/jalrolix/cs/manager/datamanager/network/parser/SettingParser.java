/*
 * Builds a Setting from a JSON response body through Gson. A null reader or a syntax error yields
 * a default Setting, so syntax errors reach the caller only through the log.
 */
package com.jalrolix.cs.manager.datamanager.network.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.network.parser.model.Setting;
import com.jalrolix.cs.util.CsLog;

import java.io.Reader;

public class SettingParser extends TextResponseParser {

    @Override
    public BaseBean parseReader(Reader reader) {

        Setting result;
        if (reader == null) {
            result = new Setting();

        } else {
            Gson gson = new Gson();

            try {
                // I/O failures raised by Gson are not caught here and propagate to the caller.
                result = gson.fromJson(reader, Setting.class);

            } catch (JsonSyntaxException e) {
                // FIXME 예외 처리는 어떻게 할 것인가???
                CsLog.logException(TAG, "[parse] JsonSyntaxException : ", e);
                result = new Setting();
            }
        }
        return result;
    }
}
