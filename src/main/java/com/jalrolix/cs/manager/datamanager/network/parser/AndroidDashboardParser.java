/*
 * Turns a JSON response body into an AndroidDashboardData through Gson. It falls back to an empty
 * AndroidDashboardData when there is no reader or the JSON is malformed.
 */
package com.jalrolix.cs.manager.datamanager.network.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.AndroidDashboardData;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.util.CsLog;

import java.io.Reader;

public class AndroidDashboardParser extends TextResponseParser {

    @Override
    public BaseBean parseReader(Reader reader) {
        AndroidDashboardData dashboardData;
        // TextResponseParser.parse always passes a reader, so this branch serves only direct
        // callers.
        if (reader == null) {
            dashboardData = new AndroidDashboardData();

        } else {
            Gson gson = new Gson();

            try {
                // Only JsonSyntaxException is caught; Gson I/O errors reach the caller of parse.
                dashboardData = gson.fromJson(reader, AndroidDashboardData.class);

            } catch (JsonSyntaxException e) {
                CsLog.logException(TAG, "[parse] JsonSyntaxException : ", e);
                dashboardData = new AndroidDashboardData();
            }
        }
        return dashboardData;
    }
}
