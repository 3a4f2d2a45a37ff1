/*
 * Gathers unrelated helpers behind one class: percent-encoding and decoding of URL text,
 * query-string splitting, a hop-by-hop header test and body removal from a response, plus instance
 * methods that each fulfil one implemented interface. The kind field, fixed at construction,
 * decides how convert() turns a ResponseBody into a value; the eight shared constants differ only
 * in that field. The other instance methods ignore kind: they read a notification Intent from a
 * task result, fetch package signatures, create executors and read the boot clock.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class CompatHelper implements AdapterFactory, ElapsedClock, ValueConverter, NotificationParser, InstanceProvider, LazyProvider {
    /**
     * Only kinds 1 and 6 change convert's result; every other constant makes it return the body as
     * a string.
     */
    public static final CompatHelper KIND_ONE = new CompatHelper(1);

    public static final CompatHelper KIND_TWO = new CompatHelper(2);

    public static final CompatHelper KIND_THREE = new CompatHelper(3);

    public static final CompatHelper KIND_FOUR = new CompatHelper(4);

    public static final CompatHelper KIND_FIVE = new CompatHelper(5);

    public static final CompatHelper KIND_SIX = new CompatHelper(6);

    public static final CompatHelper KIND_SEVEN = new CompatHelper(7);

    public static final CompatHelper KIND_EIGHT = new CompatHelper(8);

    // Selects the behaviour of convert().
    public final int kind;

    public CompatHelper(int kind) {
        this.kind = kind;
    }

    /**
     * Picks the insets controller by platform level, the API 30 class from R upward and the legacy
     * class below; kind 17 falls to convert's string branch.
     */
    public CompatHelper(View view) {
        this.kind = 17;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            new InsetsControllerApi30(view);
        } else {
            new InsetsControllerLegacy(view);
        }
    }


    // Returns a copy of the response without its body, or the response itself if it has none.
    public static final HttpResponse withoutBody(HttpResponse response) {
        if ((response == null ? null : response.body) != null) {
            HttpResponseBuilder builder = response.newBuilder();
            builder.body = null;
            return builder.build();
        }
        return response;
    }

    // Bits of mask select the defaults for start (1), end (2), alreadyEncoded (8), strict (16),
    // plusIsSpace (32) and unicodeAllowed (64).
    public static String percentEncode(String input, int pos, int limit, String encodeSet, int mask) {
        int start = (mask & 1) != 0 ? 0 : pos;
        int end = (mask & 2) != 0 ? input.length() : limit;
        // A flag is on when its bit is clear: mask 0 turns on all four, while mask 8 turns off
        // only alreadyEncoded.
        boolean alreadyEncoded = (mask & 8) == 0;
        boolean strict = (mask & 16) == 0;
        boolean plusIsSpace = (mask & 32) == 0;
        boolean unicodeAllowed = (mask & 64) == 0;
        // Throws NullPointerException for a null input before any index is read.
        input.getClass();
        int index = start;
        Buffer utf8Buffer = null;
        // Scans for the first code point that must change; if none does, the slice comes back as a
        // plain substring without building a buffer.
        while (index < end) {
            int codePoint = input.codePointAt(index);
            if (codePoint >= 32 && codePoint != 127 && (codePoint < 128 || unicodeAllowed)) {
                if (!TextUtil.contains(encodeSet, (char) codePoint)) {
                    // A percent sign passes only when input counts as already encoded and, in
                    // strict mode, starts a valid %XX escape; a plus passes only when plus is not
                    // read as a space.
                    if (codePoint != 37 || (alreadyEncoded && (!strict || isPercentEncodedAt(index, end, input)))) {
                        if (codePoint != 43 || !plusIsSpace) {
                            index += Character.charCount(codePoint);
                            continue;
                        }
                    }
                }
            }
            // From the first changed code point on, the kept prefix is copied once and the rest is
            // rewritten code point by code point.
            Buffer out = new Buffer();
            out.writeUtf8Range(start, index, input);
            while (index < end) {
                int nextCodePoint = input.codePointAt(index);
                // In already-encoded input, tab, line feed, form feed and carriage return are
                // dropped rather than escaped.
                if (!alreadyEncoded || (nextCodePoint != 9 && nextCodePoint != 10 && nextCodePoint != 12 && nextCodePoint != 13)) {
                    if (nextCodePoint == 43 && plusIsSpace) {
                        out.writeUtf8(alreadyEncoded ? "+" : "%2B");
                    } else if (nextCodePoint < 32 || nextCodePoint == 127 || ((nextCodePoint >= 128 && !unicodeAllowed) || TextUtil.contains(encodeSet, (char) nextCodePoint) || (nextCodePoint == 37 && (!alreadyEncoded || (strict && !isPercentEncodedAt(index, end, input)))))) {
                        if (utf8Buffer == null) {
                            utf8Buffer = new Buffer();
                        }
                        // Each escaped code point becomes its UTF-8 bytes and each byte a percent
                        // sign plus two hex digits, so U+00E9 yields two escapes, one for 0xC3 and
                        // one for 0xA9.
                        utf8Buffer.writeCodePoint(nextCodePoint);
                        while (!utf8Buffer.exhausted()) {
                            byte readByte = utf8Buffer.readByte();
                            out.writeByte(37);
                            char[] hexDigits = UrlConstants.HEX_DIGITS;
                            out.writeByte(hexDigits[((readByte & 255) >> 4) & 15]);
                            out.writeByte(hexDigits[readByte & 15]);
                        }
                    } else {
                        out.writeCodePoint(nextCodePoint);
                    }
                }
                index += Character.charCount(nextCodePoint);
            }
            return out.readUtf8();
        }
        return input.substring(start, end);
    }

    /**
     * Returns false for the hop-by-hop headers Connection, Keep-Alive, Proxy-Authenticate,
     * Proxy-Authorization, TE, Trailers, Transfer-Encoding and Upgrade, and true for any other name.
     */
    public static boolean isEndToEndHeader(String name) {
        return !"Connection".equalsIgnoreCase(name)
                && !"Keep-Alive".equalsIgnoreCase(name)
                && !"Proxy-Authenticate".equalsIgnoreCase(name)
                && !"Proxy-Authorization".equalsIgnoreCase(name)
                && !"TE".equalsIgnoreCase(name)
                && !"Trailers".equalsIgnoreCase(name)
                && !"Transfer-Encoding".equalsIgnoreCase(name)
                && !"Upgrade".equalsIgnoreCase(name);
    }

    public static boolean isPercentEncodedAt(int pos, int limit, String input) {
        // Needs two characters after pos within the limit: for "%2F" with pos 0 and limit 3, last
        // is 2 and 2 < 3 holds; with limit 2 the test fails before any charAt.
        int last = pos + 2;
        return last < limit && input.charAt(pos) == '%' && (HexUtil.decodeHexDigit(input.charAt(pos + 1)) != -1) && (HexUtil.decodeHexDigit(input.charAt(last)) != -1);
    }

    // Bits of mask select the defaults for start (1), end (2) and plusIsSpace (4).
    public static String percentDecode(String encoded, int pos, int limit, int mask) {
        int start = (mask & 1) != 0 ? 0 : pos;
        int end = (mask & 2) != 0 ? encoded.length() : limit;
        boolean plusIsSpace = (mask & 4) == 0;
        encoded.getClass();
        int index = start;
        // Only a percent sign, or a plus when plus means space, forces a rewrite; otherwise the
        // slice is returned as a substring.
        while (index < end) {
            char ch = encoded.charAt(index);
            if (ch == '%' || (ch == '+' && plusIsSpace)) {
                Buffer out = new Buffer();
                out.writeUtf8Range(start, index, encoded);
                while (index < end) {
                    int codePoint = encoded.codePointAt(index);
                    // A percent sign with fewer than two characters before end is copied
                    // literally, so a trailing "%4" stays "%4".
                    if (codePoint != 37 || index + 2 >= end) {
                        if (codePoint == 43 && plusIsSpace) {
                            out.writeByte(32);
                            index++;
                            continue;
                        }
                        out.writeCodePoint(codePoint);
                        index += Character.charCount(codePoint);
                    } else {
                        int high = HexUtil.decodeHexDigit(encoded.charAt(index + 1));
                        int low = HexUtil.decodeHexDigit(encoded.charAt(index + 2));
                        // Invalid digits, as in "%zz", keep the percent sign and resume at the
                        // next character, so the letters are copied too.
                        if (high == -1 || low == -1) {
                            out.writeCodePoint(codePoint);
                            index += Character.charCount(codePoint);
                        } else {
                            // Writes the raw byte; multi-byte escapes such as %C3%A9 are rejoined
                            // into é when the buffer is read back as UTF-8.
                            out.writeByte((high << 4) + low);
                            index += Character.charCount(codePoint) + 2;
                        }
                    }
                }
                return out.readUtf8();
            }
            index++;
        }
        return encoded.substring(start, end);
    }

    /**
     * Returns a mutable list containing alternating names and values of the query string.
     */
    public static ArrayList splitQuery(String query) {
        ArrayList list = new ArrayList();
        int pos = 0;
        // Runs while pos <= length, so an empty query or a trailing '&' still yields a last pair:
        // "" gives ["", null], and "a=1&b" gives ["a", "1", "b", null].
        while (pos <= query.length()) {
            int ampersand = TextUtil.indexOf(query, '&', pos, 4);
            if (ampersand == -1) {
                ampersand = query.length();
            }
            int equalsSign = TextUtil.indexOf(query, '=', pos, 4);
            // An '=' past the next '&' belongs to a later pair, so this segment is a bare name
            // with a null value; only the first '=' splits, so "a=b=c" yields value "b=c".
            if (equalsSign == -1 || equalsSign > ampersand) {
                String nameOnly = query.substring(pos, ampersand);
                list.add(nameOnly);
                list.add(null);
            } else {
                String pairName = query.substring(pos, equalsSign);
                list.add(pairName);
                String pairValue = query.substring(equalsSign + 1, ampersand);
                list.add(pairValue);
            }
            pos = ampersand + 1;
        }
        return list;
    }


    @Override
    public Object convert(Object obj) {
        switch (kind) {
            case 1:
                ResponseBody body = (ResponseBody) obj;
                try {
                    Buffer buffer = new Buffer();
                    // Reads the whole source into memory and returns a body with the original
                    // content type and length; finally closes the original even when reading
                    // throws.
                    body.source().readAll(buffer);
                    MediaType contentType = body.contentType();
                    long contentLength = body.contentLength();
                    return new BufferedBody(contentType, contentLength, buffer, 1);
                } finally {
                    body.close();
                }
            case 6:
                // Double.valueOf throws NumberFormatException when the body text is not a number.
                return Double.valueOf(((ResponseBody) obj).string());
        }
        return ((ResponseBody) obj).string();
    }


    @Override
    public Object parseNotification(Task task) {
        // The task result must be a Bundle; an Intent stored under "notification_data" becomes a
        // NotificationMessage, and a missing one gives null.
        Intent intent = (Intent) ((Bundle) task.getResult()).getParcelable("notification_data");
        if (intent != null) {
            return new NotificationMessage(intent);
        }
        return null;
    }


    public Signature[] getSignatures(PackageManager packageManager, String packageName) throws PackageManager.NameNotFoundException {
        return packageManager.getPackageInfo(packageName, 64).signatures;
    }


    @Override
    public Object get() {
        // Each call creates a new single-thread executor, so every returned SerialExecutor runs on
        // its own thread.
        return new SerialExecutor(Executors.newSingleThreadExecutor());
    }

    @Override
    public Object createAdapter(ComponentContainer container) {
        // Needs an Executor qualified with Background in the container; a missing one fails here
        // with NullPointerException.
        Object executor = container.get(new QualifiedKey(Background.class, Executor.class));
        Objects.requireNonNull(executor);
        return new ExecutorHolder((Executor) executor);
    }

    @Override
    public long elapsedMillis() {
        // Counts time since boot, including deep sleep and unaffected by wall-clock changes, so it
        // suits measuring intervals.
        return SystemClock.elapsedRealtime();
    }
}
