/*
 * Converts a JSON body into an Intro object with Gson. It returns a new default Intro when the
 * reader is null or the text is not valid JSON for Intro.
 */
package com.jalrolix.cs.manager.datamanager.network.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.network.parser.model.Intro;
import com.jalrolix.cs.util.CsLog;

import java.io.Reader;

public class IntroParser extends TextResponseParser {

    @Override
    public BaseBean parseReader(Reader reader) {

        Intro result;
        if (reader == null) {
            result = new Intro();

        } else {
            Gson gson = new Gson();

            try {
                result = gson.fromJson(reader, Intro.class);

            } catch (JsonSyntaxException e) {
                // FIXME 예외 처리는 어떻게 할 것인가???
                CsLog.logException(TAG, "[parse] JsonSyntaxException : ", e);
                // Callers receive a default Intro rather than an exception, so a parse failure
                // shows only in the log.
                result = new Intro();
            }
        }
        return result;
    }
}
