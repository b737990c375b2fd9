/*
 * Parses a response body into MembershipData with Gson. When no reader is supplied or the JSON is
 * malformed, it returns a new empty MembershipData; only the syntax error case is logged.
 */
package com.jalrolix.cs.manager.datamanager.network.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MembershipData;
import com.jalrolix.cs.util.CsLog;

import java.io.Reader;

public class MembershipDataParser extends TextResponseParser {

	@Override
	public BaseBean parseReader(Reader reader) {
		
		MembershipData result;
		if (reader == null) {
            result = new MembershipData();


		} else {
			Gson gson = new Gson();

			try {
                // Gson ignores JSON fields that have no matching member.
                result = gson.fromJson(reader, MembershipData.class);

			} catch (JsonSyntaxException e) {
				// FIXME 예외 처리는 어떻게 할 것인가???
		    	CsLog.logException(TAG, "[parse] JsonSyntaxException : ", e);
		    	result = new MembershipData();
			}
		}
		return result;
	}
}
