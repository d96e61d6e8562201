/*
 * Parses parts of an HTTP/1.x request from a MINA buffer: CRLF-terminated lines, the request line,
 * header lines, hexadecimal chunk-size lines and fixed-length bodies. HttpRequestDecoder calls
 * decodeLine repeatedly, passes the first line to decodeRequest and later lines to decodeHeader,
 * and calls decodeContent once the whole body is buffered. decodeHeader copies Cookie,
 * Content-Type, Content-Length and Connection values onto the request message as it goes.
 * decodeLine moves the buffer position only when a full line is present, so a caller can retry
 * after more bytes arrive.
 */
package com.galvitix.electroserver5.protocol.mina.http;

import com.galvitix.electroserver5.protocol.http.Cookie;
import com.galvitix.electroserver5.protocol.http.DateUtil;
import com.galvitix.electroserver5.entities.NameValuePair;
import com.galvitix.electroserver5.utils.CachingCharset;

import java.net.URI;
import java.nio.charset.Charset;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.mina.common.ByteBuffer;

public class HttpDecoder {

    public static final String CHUNKED = "chunked";
    public static final String CONNECTION = "Connection";
    public static final String CLOSE = "close";

    public static final String COOKIE_COMMENT = "comment";
    public static final String COOKIE_DOMAIN = "domain";
    public static final String COOKIE_EXPIRES = "expires";
    public static final String COOKIE_MAX_AGE = "max-age";
    public static final String COOKIE_PATH = "path";
    public static final String COOKIE_SECURE = "secure";
    public static final String COOKIE_VERSION = "version";
    public static final String LOCATION = "Location";
    public static final String COOKIE = "Cookie";
    public static final String WWW_AUTH = "WWW-Authenticate";

    public static final String TRANSFER_ENCODING = "Transfer-Encoding";

    private static final byte CR = 13;
    private static final byte LF = 10;

    /**
     * Every line is decoded as US-ASCII.
     */
    private final Charset charset = new CachingCharset(Charset.forName("US-ASCII"));
    /**
     * Requires an upper-case method, one space, the target and an HTTP/1.0 or HTTP/1.1 suffix. For
     * example, "GET /x HTTP/1.1" gives group 1 "GET" and group 2 "/x".
     */
    private static final Pattern REQUEST_LINE = Pattern.compile("^([A-Z]+) (.*) HTTP/1.[01]$");

    /**
     * Scans forward from the position without moving it until it finds a CR immediately followed
     * by an LF. When no such pair is buffered, it returns null with the position unchanged, so a
     * partial line waits for more input. A lone LF does not end a line.
     */
    public String decodeLine(ByteBuffer in) throws Exception {
        boolean lastIsCR;
        int beginPos = in.position();
        int limit = in.limit();
        lastIsCR = false;
        int terminatorPos = -1;
        for (int i = beginPos; i < limit; i++) {
            byte b = in.get(i);
            if (b == CR) {
                // The continue skips the reset below, so the flag stays set for the next byte. In
                // CR CR LF the second CR keeps it set, and the first CR ends up in the line text.
                lastIsCR = true;
                continue;
            } else if (b == LF && lastIsCR) {
                terminatorPos = i;
                break;
            }
            lastIsCR = false;
        }
        if (terminatorPos == -1) {
            return null;
        }
        String result = null;
        if (terminatorPos > beginPos) {
            // The limit drops the CR and the LF: "Host: a" followed by CRLF at position 0 has its
            // LF at 8, which gives a limit of 8-0-1=7 and the text "Host: a". A bare CRLF gives a
            // zero-length slice, which callers read as the blank line.
            result = in.slice().limit(terminatorPos - beginPos - 1).getString(charset.newDecoder());
        }
        // Consumes the line together with its terminator.
        in.position(terminatorPos + 1);
        return result;
    }

    public void decodeRequest(String header, HttpRequestMessage request) throws Exception {
        // A line that does not match leaves the method and URI unset, with no error; new URI
        // throws URISyntaxException when the target is not a valid URI.
        Matcher m = REQUEST_LINE.matcher(header);
        if (m.matches()) {
            request.setRequestMethod(m.group(1));
            request.setUri(new URI(m.group(2)));
        }
    }

    /**
     * Splits at the first colon and drops one space after it if present, so "Content-Length: 12"
     * gives the name "Content-Length" and the value "12". Lines with no colon are ignored, and the
     * name is not trimmed.
     */
    public void decodeHeader(String line, HttpRequestMessage msg) throws Exception {
        int pos = line.indexOf(':');
        if (pos < 0)
            return;
        String name = line.substring(0, pos);
        String value;
        if (pos + 1 < line.length() && line.charAt(pos + 1) == ' ')
            value = line.substring(pos + 2);
        else {
            value = line.substring(pos + 1);
        }
        NameValuePair nvp = new NameValuePair(name, value);
        msg.addHeader(nvp);
        if (name.equalsIgnoreCase("Cookie")) {
            // Because the header value is split on ';' first, each decodeCookie call receives a
            // single name=value piece, so "a=1; b=2" adds two cookies.
            String[] cookieStrs = value.split(";");
            for (int i = 0; i < cookieStrs.length; i++) {
                if (cookieStrs[i].trim().length() == 0)
                    continue;
                Cookie cookie = decodeCookie(cookieStrs[i]);
                if (cookie != null)
                    msg.addCookie(cookie);
            }
        }
        if (name.equalsIgnoreCase("Content-Type")) {
            msg.setContentType(value);
        }
        if (name.equalsIgnoreCase("Content-Length")) {
            // parseInt throws NumberFormatException on a non-numeric value, and that fails the
            // decode.
            msg.setContentLength(Integer.parseInt(value));
        }
        if (name.equalsIgnoreCase("Connection")) {
            msg.setConnection(value);
        }
    }

    /**
     * Reads a chunk-size line as hexadecimal up to the first non-hex character, so "1A;ext" gives
     * 26. A line with no leading hex digit parses an empty string and throws
     * NumberFormatException.
     */
    public int decodeSize(String line) throws Exception {
        String strippedLine = line.trim().toLowerCase();
        for (int i = 0; i < strippedLine.length(); i++) {
            char ch = strippedLine.charAt(i);
            // && binds tighter than ||, so the test stops at a character below '0', between '9'
            // and 'a', or above 'f'.
            if (ch < '0' || ch > '9' && ch < 'a' || ch > 'f')
                return Integer.parseInt(strippedLine.substring(0, i), 16);
        }
        return Integer.parseInt(strippedLine, 16);
    }

    public void decodeContent(ByteBuffer in, HttpRequestMessage msg) throws Exception {
        // Copies exactly getContentLength() bytes from the position into a new content buffer. The
        // caller must already have checked that this many bytes remain, as processContent does, or
        // setting the limit throws.
        msg.setContent(ByteBuffer.allocate(msg.getContentLength()).put(in.slice().limit(msg.getContentLength())).flip());
        // Advances past the copied body, because the slice copy does not move the input.
        in.position(in.position() + msg.getContentLength());
    }

    /**
     * The first ';'-separated part supplies the cookie's name and value, with an empty value when
     * there is no '='. Later parts are matched case-insensitively as attributes.
     */
    public Cookie decodeCookie(String cookieStr) throws Exception {
        Cookie cookie = null;
        String[] vals;
        String name;
        String[] nameValue;
        vals = cookieStr.split(";");
        for (int i = 0; i < vals.length; i++) {
            nameValue = vals[i].trim().split("=");
            name = nameValue[0].trim();
            if (i == 0) // first special
            {
                // Only the first part creates the cookie, so the attribute branches below always
                // have a cookie to update.
                cookie = new Cookie(name, nameValue.length > 1 ? nameValue[1].trim() : "");
            } else if (name.equalsIgnoreCase(COOKIE_COMMENT)) {
                cookie.setComment(nameValue[1].trim());
            } else {
                if (name.equalsIgnoreCase(COOKIE_PATH))
                    cookie.setPath(nameValue[1].trim());
                if (name.equalsIgnoreCase(COOKIE_SECURE))
                    cookie.setSecure(true);
                if (name.equalsIgnoreCase(COOKIE_VERSION))
                    cookie.setVersion(Integer.parseInt(nameValue[1]));
                if (name.equalsIgnoreCase(COOKIE_MAX_AGE)) {
                    int age = (Integer.parseInt(nameValue[1]));
                    // Converts max-age seconds into an absolute expiry: 3600 gives now plus
                    // 3,600,000 ms, and the 1000L keeps the multiplication in long.
                    cookie.setExpires(new Date(System.currentTimeMillis() + (age * 1000L)));
                }
                if (name.equalsIgnoreCase(COOKIE_EXPIRES)) {
                    cookie.setExpires(DateUtil.parseDate(nameValue[1]));
                }
                if (name.equalsIgnoreCase(COOKIE_DOMAIN)) {
                    cookie.setDomain(nameValue[1]);
                }
            }

        }
        return cookie;
    }

}
