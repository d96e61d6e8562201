/*
 * Performs one blocking HTTP GET or POST through URLConnection and reports the outcome in an
 * HttpResults value instead of throwing. makeHttpCall builds the request from
 * convertParametersToQueryString: the string is appended to the URL for GET and written as the
 * body, without its leading '?', for POST. It then reads the whole response into a byte array.
 * Failures in the write or read phase set phase-specific error text and are rethrown to the outer
 * handlers, which set the final error text and log a warning.
 */
package com.galvitix.electroserver5.utils;

import com.galvitix.electroserver5.extensions.api.value.HttpResults;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpTools {
    private static final Logger logger = LoggerFactory.getLogger(HttpTools.class);

    public static HttpResults makeHttpCall(String urlIn, boolean isPost, Map<String, String> parameters) {
        // The result starts out successful, and every failure path below flips it to false before
        // returning.
        HttpResults httpResults = new HttpResults();
        httpResults.setSuccessful(true);
        // Marks that a write-phase or read-phase handler already set the error text. Only the
        // final generic catch checks it; the IOException and FileNotFoundException handlers
        // overwrite that text with their own.
        boolean alreadyHandled = false;
        try {
            URL url = new URL(isPost ? urlIn : urlIn + HttpTools.convertParametersToQueryString(parameters));

            URLConnection con = url.openConnection();
            con.setDoInput(true);
            // Output is enabled only for POST, because the body is written only in that branch.
            con.setDoOutput(isPost);
            con.setUseCaches(false);

            if (isPost) {
                String message = HttpTools.convertParametersToQueryString(parameters);
                // The body format drops the '?' that convertParametersToQueryString prepends. An
                // empty or null map yields "" and so an empty body.
                if (message.startsWith("?")) {
                    message = message.substring(1);
                }
                // The header value is the character count of the body string, set before the
                // output stream is opened.
                con.setRequestProperty("CONTENT_LENGTH", Integer.toString(message.length()));

                OutputStream os = null;
                OutputStreamWriter osw = null;

                try {
                    os = con.getOutputStream();
                    // The writer uses the platform default charset to turn the query string into
                    // bytes.
                    osw = new OutputStreamWriter(os);
                    osw.write(message);
                    osw.flush();
                } catch (Exception e) {
                    alreadyHandled = true;
                    httpResults.setSuccessful(false);
                    httpResults.setErrorText("General exception while posting data to URL - Message: " + e.getMessage());
                    // The exception is rethrown so that the outer handlers log it with the URL.
                    throw e;
                } finally {
                    // Both close calls run in finally, so the streams are released whether or not
                    // the write succeeded.
                    if (osw != null) {
                        osw.close();
                    }
                    if (os != null) {
                        os.close();
                    }
                }

            }

            byte[] dataOut = null;

            InputStream is = null;
            ByteArrayOutputStream out = null;

            try {
                is = con.getInputStream();
                out = new ByteArrayOutputStream();
                int read = -1;
                // The response is copied in 1024-byte chunks until read returns -1, so the body
                // can be of any length.
                byte[] buffer = new byte[1024];

                while ((read = is.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }

                dataOut = out.toByteArray();
            } catch (Exception e) {
                alreadyHandled = true;
                httpResults.setSuccessful(false);
                httpResults.setErrorText("General exception while processing data from URL - Message: " + e.getMessage());
                throw e;
            } finally {
                if (out != null) {
                    out.close();
                }
                if (is != null) {
                    is.close();
                }
            }

            // This is reached only after both phases succeeded, so failed calls carry no data.
            httpResults.setDataAsBytes(dataOut);
        } catch (MalformedURLException mue) {
            httpResults.setSuccessful(false);
            httpResults.setErrorText("Malformed URL Exception - Message: " + mue.getMessage());
            logger.warn("Error executing HTTP request for url '" + urlIn + "'", mue);
        } catch (FileNotFoundException fnfe) {
            httpResults.setSuccessful(false);
            httpResults.setErrorText("File Not Found Exception - Message: " + fnfe.getMessage());
            logger.warn("Error executing HTTP request for url '" + urlIn + "'", fnfe);
        } catch (IOException ioe) {
            httpResults.setSuccessful(false);
            httpResults.setErrorText("IO Exception - Message: " + ioe.getMessage());
            logger.warn("Error executing HTTP request for url '" + urlIn + "'", ioe);
        } catch (Exception e) {
            // Keeps the more specific text set by an inner handler. In practice these handlers
            // rethrow only non-IO exceptions to this point, because IO exceptions are caught
            // above.
            if (!alreadyHandled) {
                httpResults.setSuccessful(false);
                httpResults.setErrorText("Exception - Message: " + e.getMessage());
            }
            logger.warn("Error executing HTTP request for url '" + urlIn + "'", e);
        }

        return httpResults;
    }

    /**
     * Builds "?k1=v1&k2=v2" in the map's iteration order. Values are URL-encoded as UTF-8, but
     * keys are appended unencoded. A null or empty map gives "" with no '?'.
     */
    public static String convertParametersToQueryString(Map<String, String> parameters) {
        String results = null;

        if (parameters == null || parameters.size() == 0) {
            results = "";
        } else {
            try {
                StringBuilder builder = new StringBuilder("?");

                boolean first = true;

                Iterator<Map.Entry<String, String>> i = parameters.entrySet().iterator();
                Map.Entry<String, String> entry;
                String value;
                while (i.hasNext()) {
                    // The '&' goes before every entry except the first, so there is never a
                    // trailing separator.
                    if (!first) {
                        builder.append("&");
                    } else {
                        first = false;
                    }

                    entry = i.next();
                    value = URLEncoder.encode(entry.getValue(), "UTF-8");

                    builder.append(entry.getKey());
                    builder.append("=");
                    builder.append(value);
                }

                results = builder.toString();
            } catch (UnsupportedEncodingException uee) {
                // Every Java platform must support UTF-8, so this wrapper only satisfies the
                // checked exception.
                throw new RuntimeException(uee);
            }
        }

        return results;
    }
}
