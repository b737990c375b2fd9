/*
 * Deserializes a JSON body into a MemberCertificate with Gson. Unlike the sibling parsers, it
 * returns null both for a null reader and for malformed JSON, so callers must check for null.
 */
package com.jalrolix.cs.manager.datamanager.network.parser;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.jalrolix.cs.manager.datamanager.exception.MessageException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.BaseBean;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MemberCertificate;
import com.jalrolix.cs.util.CsLog;

import java.io.Reader;

public class MemberCertificateParser extends TextResponseParser {

	@Override
	public BaseBean parseReader(Reader reader) {
		
		// Starting at null is what makes a null reader return null.
		MemberCertificate result = null;
		
		if (reader != null) {
			Gson gson = new Gson();

			try {
                // Gson may also return null here for an empty body.
                result = gson.fromJson(reader, MemberCertificate.class);
				
			} catch (JsonSyntaxException e) {
				CsLog.logException(TAG, "[parse] JsonSyntaxException : ", e);
				
				// the exception is created but not thrown; null is returned instead
				new MessageException(e.toString());
				result = null;
			}
		}
		return result;
	}

}
