/*
 * Maps a JSON body onto an OnestoreUpdateData with Gson. It returns a fresh OnestoreUpdateData
 * when the reader is null or a JsonSyntaxException occurs, and logs the latter under TAG.
 */
package com.jalrolix.cs.manager.datamanager.network.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.network.parser.model.OnestoreUpdateData;
import com.jalrolix.cs.util.CsLog;

import java.io.Reader;

public class OnestoreUpdateDataParser extends TextResponseParser {

	@Override
	public BaseBean parseReader(Reader reader) {
		
		OnestoreUpdateData result;
		if (reader == null) {
            result = new OnestoreUpdateData();

		} else {
			Gson gson = new Gson();

			try {
                // A null result is still possible here for an empty body, which Gson treats as end
                // of input.
                result = gson.fromJson(reader, OnestoreUpdateData.class);

			} catch (JsonSyntaxException e) {
				// FIXME 예외 처리는 어떻게 할 것인가???
		    	CsLog.logException(TAG, "[parse] JsonSyntaxException : ", e);
		    	result = new OnestoreUpdateData();
			}
		}
		return result;
	}
}
