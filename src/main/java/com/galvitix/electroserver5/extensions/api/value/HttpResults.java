/*
 * Holds a success flag, error text and raw body bytes. It decodes the body on demand into a
 * string, then into a map of name=value fields joined by '&'. Each decoding is cached on first
 * use.
 */
package com.galvitix.electroserver5.extensions.api.value;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class HttpResults {
	
	public static final String UTF8 = "UTF-8";
	public static final String DEFAULT_ENCODING = UTF8;
	
	private boolean successful;
	private String errorText;
	private byte[] dataAsBytes;
	private String dataAsString;
	private Map<String, String> dataAsMap;
	
	public boolean wasSuccessful() {
		return successful;
	}
	public void setSuccessful(boolean successful) {
		this.successful = successful;
	}
	public byte[] getDataAsBytes() {
		return dataAsBytes;
	}
	public void setDataAsBytes(byte[] dataAsBytes) {
		this.dataAsBytes = dataAsBytes;
	}
	public String getDataAsString(String encoding) {
		// Cached after the first call, so a different encoding passed later is ignored; null bytes
		// throw NullPointerException on that first call.
		if (dataAsString == null) { // lazy loading
			try {
				dataAsString = new String(getDataAsBytes(), encoding);
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
		}
		return dataAsString;
	}
	public String getDataAsString() {
		return getDataAsString(DEFAULT_ENCODING);
	}
	public Map<String, String> getDataAsMap(String encoding) {
		String data = getDataAsString(encoding);
		
		if (dataAsMap == null) { // lazy loading
			final Map<String, String> map = new HashMap<String, String>();
			try {
		        // Example: "a=1&b=x%20y&c" gives {a=1, b=x y}, since "c" has no '='. Values are
		        // URL-decoded as UTF-8 whatever encoding was passed, keys are left as is, and a
		        // repeated key keeps its last value.
		        final String[] pairs = data.split("&");
				for (int i = 0; i < pairs.length; i++) {
					final String[] varParts = pairs[i].split("=");
					if (varParts.length >= 2) {
						map.put(varParts[0], URLDecoder.decode(varParts[1], UTF8));
					}
				}
			} catch (UnsupportedEncodingException e) {
				throw new RuntimeException(e);
			}
			dataAsMap = map;
		}
		return dataAsMap;
	}
	public Map<String, String> getDataAsMap() {
		return getDataAsMap(DEFAULT_ENCODING);
	}
	public String getErrorText() {
		return errorText;
	}
	public void setErrorText(String errorText) {
		this.errorText = errorText;
	}
}
