package unnamed;

import com.evrarex.Midlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Random;

/**
 * Helper methods
 */

public final class AppUtils {

    // Built-in smiley-names, -titles and -texts
    public static final String[] smileyNames   = { "smile", "big_smile", "grin", "cool", "wink", "kiss", "in_love", "love", "tongue", "smirk", "blush", "sad", "cry", "stoned", "angry", "dull", "birthday", "gift", "food", "beer", "coffee", "music", "mad", "skull", "vampire", "alien", "cyclop", "zombie" };
    /**
     * Each entry pairs by index with smileyNames, so both arrays must keep the same length and
     * order.
     */
    public static final String[] smileyTexts   = { ":)",    ":D",        ":]",   "(cool)", ";)",   ":*",   "(in love)", "(heart)", ":P",    "(smirk)", "(blush)", ":(", ":'(", "(sick)", "(angry)", ":|",  "(b'day)", "(gift)", "(food)", "(beer)", "(coffee)", "(music)", "(mad)", "(skull)", "(vampire)", "(alien)", "(cyclop)", "(zombie)" };
    /**
     * This holds 25 entries against 28 names, so it cannot be indexed in step with smileyNames.
     */
    public static final String[] smileyAliases = { "smile", "wink", "cry", "stoned", "dull", "sad", "big_smile", "in_love", "grin", "smirk", "smile", "wink", "tongue", "kiss", "cry", "skull",   "blush", "vampire", "sad", "mad", "angry", "alien", "cool", "cyclop", "zombie" };

    // Built-in ascii-emoticons
    public static final String[] asciiEmoticons = { ":-)", ";-)", ";-(", ":-/", ":-|", ":-(", ":-D", ":-x", ":O", ":-\"", ":)", ";)", ":-P", ":-*", ":'(", "8-)", "%-)", ";-D", ":-[", ":-C", ":-@", ":->", "B-)", ";>", ":-q" };
    public static String[] pending = null;

    /**
     * Same as asciiEmoticons minus ":)", ";)" and ":'(".
     */
    public static final String asciiEmoticonsSubset[] = {":-)", ";-)", ";-(", ":-/", ":-|", ":-(",":-D",":-x",":O",":-\"",":-P",":-*","8-)","%-)",";-D",":-[",":-C",":-@",":->","B-)",";>",":-q"} ;    
    // Built-in default search categories/providers
    public static final String[] searchCategories = {"bing", "Wikipedia", "Dictionary", "Movies", "Price"};
    public static final String[] searchProviders = { "Airtel Live", "Web-Live Search", "City Search", "Jobs", "Property" };
    public static final String[] defaultProviders = {"Web-Live Search"};

    public static final String[] fallbackProviders = {"Google Search","Web-Live Search"};
    // Platform in-use
      public static final String platform = System.getProperty("microedition.platform");

    // Profile/configuration in use  

    private static String profiles = replaceAll(System.getProperty("microedition.profiles"), " ", "%20");
    private static String configuration = System.getProperty("microedition.configuration");    
 // Profile in use
    public static final String fullProfile = profiles + "%20" + configuration;
    // Photos directory, depending on the platform
    public static String photosDir= Midlet.platform().equals("sonyericsson")?"file:///c:/pictures/":Midlet.platform().equals("motorola")? "file:///e/mobile/picture/"  : System.getProperty("fileconn.dir.photos");
    public static boolean dialogShown = false, teaserDialogShown = false, isConnected = false;              
    /**
     * elapsed climbs one per tick up to the cap for the current phase, e.g. at most 7 in phase 2.
     */
    public static int[] intervalsUp = new int[]{  0,  5,  7, 10, 15, 90, 100 };
    /**
     * secondsLeft falls one per tick down to the floor for the current phase; the index in each
     * table must stay within 0..6.
     */
    public static int[] intervalsDown = new int[]{180,165,150,125,100,  5,   0 };
    public static int maxLevel = 100, secondsLeft = 180, elapsed = 0; public static boolean isDirty = false, isStopped = false;
    // Set while the usage log is exported, so UsageLog writes nothing meanwhile.
    public static boolean exportingLog = false;
    public static final ByteCache cache = new ByteCache();

    public static int savedSelection = 0, gridColumns = 2;
    /**
     * Expand a date-string with optional placeholders for calendar
     * date-elements
     * 
     * @param s
     *            the date-string to expand
     * @return the expanded date-string
     */

    public static String expandDatePattern(String s) {
        // Only the first "dd", "mm" and "yyyy" are replaced, in that order, so "mm" here means
        // month.
        Calendar now = Calendar.getInstance();
        int   day = now.get(Calendar.DAY_OF_MONTH), 
              mon = (now.get(Calendar.MONTH) + 1), 
              year = now.get(Calendar.YEAR);
        // Day and month are padded to two digits, e.g. 3 becomes "03".
        String dd =  day < 10 ? "0" + day : day + "";
        String mm = mon < 10? "0" + mon   : mon + "";
        String yyyy = year     + "";
        s = replaceFirst( replaceFirst( replaceFirst(s, "dd", dd), "mm", mm), "yyyy", yyyy);
        return s;
    }

    /**
     * Expand a time-string with optional placeholders for calendar
     * time-elements
     * 
     * @param s
     *            the time-string to expand
     * @return the expanded time-string
     */

    public static String expandTimePattern(String s) {
        Calendar now = Calendar.getInstance();
        int    hr = now.get(Calendar.HOUR_OF_DAY), 
               mi = now.get(Calendar.MINUTE), 
               se = now.get(Calendar.SECOND), 
               ms = now.get(Calendar.MILLISECOND);
        String hh  = hr < 10 ? "0" + hr : hr + "";
        String MM  = mi < 10 ? "0" + mi : mi + "";
        String ss  = se < 10 ? "0" + se : se + "";
        // Milliseconds are padded to three digits, e.g. 7 becomes "007" and 42 becomes "042".
        String sss = ms < 10 ? "00" + ms: ms < 100 ? "0" + ms 
                             + "" : ms + "";
        // "hh" goes first and then "mm", so a date pattern run through here would have its month
        // slot filled with minutes.
        s = replaceFirst( replaceFirst( replaceFirst( replaceFirst(s, "hh", hh), "mm", MM), "ss", ss), "sss", sss);
        return s;
    }

    /**
     * Check if the current time falls within the given date range
     * 
     * @param dateRangeFrom
     *            date-string that defines the minimum borderline
     * @param dateRangeTo
     *            date-string that defines the maximum borderline
     * @return true when both date-strings are empty or unparsable, or when the
     *         current time is not before dateRangeFrom and not after dateRangeTo
     */
    public static boolean isWithinRange(String dateRangeFrom, String dateRangeTo) {
        // Both strings must be non-null; an empty pair means there is no limit.
        if (dateRangeFrom.equals("") && dateRangeTo.equals(""))
            return true;
        long now = System.currentTimeMillis();
        long from = parseDateMillis(dateRangeFrom);
        long to = parseDateMillis(dateRangeTo);
        // If both dates fail to parse they become 0 and count as no limit; if only one fails, that
        // bound becomes the epoch.
        return (from == 0 && to == 0) || (now >= from && now <= to);
    }

    /**
     * Check if the date is expired
     * 
     * @param date
     *            the date to check
     * @return true when date is in the past, false otherwise
     */

    public static boolean isExpired(String date) {
        long now = System.currentTimeMillis();
        // An empty or unparsable date parses to 0, so it always counts as expired.
        long then = parseDateMillis(date);
        return now > then;
    }

    /**
     * Parses "yyyy-mm-dd" with an optional "Thh:mm:ss" part, fixed offsets, local time zone; an
     * empty or malformed input gives 0.
     */
    public static long parseDateMillis(String dateTime) {
        if (dateTime.equals("")) {
            return 0;
        }
        try {
            int y = Integer.parseInt(dateTime.substring(0, 4));
            int m = Integer.parseInt(dateTime.substring(5, 7));
            int d = Integer.parseInt(dateTime.substring(8, 10));
            int hour = 0;
            int minute = 0;
            int second = 0;
            int millis = 0;
            if (dateTime.length() > 10) {
                hour = Integer.parseInt(dateTime.substring(11, 13));
                minute = Integer.parseInt(dateTime.substring(14, 16));
                int pos = -1;
                // Seconds end at the first ".", "+", a "-" after index 16 or "Z"; without one they
                // run to the end of the string.
                if ((pos = dateTime.indexOf(".")) <= 0)
                    if ((pos = dateTime.indexOf("+")) <= 0)
                        if ((pos = dateTime.indexOf("-", 16)) <= 0)
                            if ((pos = dateTime.indexOf("Z")) <= 0)
                                pos = -1;
                if (pos > 0) {
                    second = Integer.parseInt(dateTime.substring(17, pos));
                } else {
                    second = Integer.parseInt(dateTime.substring(17));
                }
                // The fraction is read between "." and "Z"; when "Z" is missing the exception path
                // returns 0.
                if (dateTime.indexOf(".") > 0) {
                    millis = Integer.parseInt(dateTime.substring(pos + 1, dateTime.indexOf("Z")));
                }
            }
            Calendar date = Calendar.getInstance();
            date.set(Calendar.YEAR, y);
            date.set(Calendar.MONTH, m - 1);
            date.set(Calendar.DAY_OF_MONTH, d);
            date.set(Calendar.HOUR_OF_DAY, hour);
            date.set(Calendar.MINUTE, minute);
            date.set(Calendar.SECOND, second);
            date.set(Calendar.MILLISECOND, millis);
            return date.getTime().getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getMillisOfDay() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY);
        int minute = now.get(Calendar.MINUTE);
        int second = now.get(Calendar.SECOND);
        int millis = now.get(Calendar.MILLISECOND);
        // For example 01:02:03.004 gives 3600000 + 120000 + 3000 + 4 = 3723004.
        return (hour * 60 * 60 * 1000) + (minute * 60 * 1000) + (second * 1000) + millis;
    }

    /**
     * Replaces just the first match; with no match the input is returned unchanged.
     */
    private static String replaceFirst(String s, String oldStr, String newStr) {
        int low = 0;
        if ((low = s.indexOf(oldStr)) >= 0) {
            s = s.substring(0, low) + newStr + s.substring(low + oldStr.length());
        }
        return s;
    }

    /**
     * Each pass searches from the start again, so a newStr that contains oldStr never ends.
     */
    public static String replaceAll(String s, String oldStr, String newStr) {
        int low = 0;
        while (low >= 0) {
            if ((low = s.indexOf(oldStr)) >= 0) {
                s = s.substring(0, low) + newStr + s.substring(low + oldStr.length());
            }
        }
        return s;
    }

    /**
     * Puts a two-byte big-endian length before the bytes so readUTF can decode raw modified UTF-8;
     * input over 65535 bytes has its length cut off.
     */
    public static String decodeUtf(byte[] bytes) {
        ByteArrayInputStream bais = null;
        DataInputStream dis = null;
        String ret = "";
        try {
            int stringLen = bytes.length;
            byte[] ba2 = new byte[stringLen + 2];
            ba2[0] = (byte) (stringLen >>> 8);
            ba2[1] = (byte) (stringLen);
            System.arraycopy(bytes, 0, ba2, 2, bytes.length);
            bais = new ByteArrayInputStream(ba2);
            dis = new DataInputStream(bais);
            ret = dis.readUTF();
            bais.close();
            dis.close();
        } catch (IOException ioe) {
            return ret;
        }
        return ret;
    }

    /**
     * Removes the two-byte length that writeUTF puts first; on an IOException null is returned.
     */
    public static byte[] encodeUtf(String s) {
        ByteArrayOutputStream baos = null;
        DataOutputStream dos = null;
        byte[] ret = null;
        try {
            baos = new ByteArrayOutputStream();
            dos = new DataOutputStream(baos);
            dos.writeUTF(s);
            byte[] strBA = baos.toByteArray();
            ret = new byte[strBA.length - 2];
            System.arraycopy(strBA, 2, ret, 0, strBA.length - 2);
            baos.close();
            dos.close();
        } catch (IOException ioe) {
            return ret;
        }
        return ret;
    }

    public static String[] split(String text, String delimiter) {
        int low = 0;
        int high = 0;
        int i = 0;
        int p = delimiter.length() - 1;
        // Each part is ended by a delimiter, so text after the last one is dropped; "a,b,c" with
        // "," gives {"a","b"}.
        String[] ret = new String[countOccurrences(text, delimiter)];
        while (high >= 0) {
            // The search goes on past the whole delimiter, so matches do not overlap.
            if ((high = text.indexOf(delimiter, low == 0 ? 0 : low + p)) >= 0) {
                // Past the first part, low moves by delimiter length minus one more, which handles
                // delimiters of more than one char.
                low = (low == 0 ? 0 + 0 : low + p);
                String part = text.substring(low, high);
                ret[i++] = part;
                low = (high + 1);
            }
        }
        return ret;
    }

    // Splits at any of the given characters; text after the last one is dropped
    public static String[] splitAll(String s, String chars) {
        int low = 0;
        int high = 0;
        int pos = 0;
        int from = 0;
        int found = 0;
        int count = 0;
        // The first pass counts the separators so the second pass can fill an array of exactly
        // that size.
        while (found >= 0) {
            if ((found = AppUtils.indexOfAny(s, chars, from)) >= 0) {
                count++;
                from = found + 1;
            }
        }
        String[] ret = new String[count];
        while (high >= 0) {
            if ((high = AppUtils.indexOfAny(s, chars, low)) >= 0) {
                ret[pos++] = s.substring(low, high);
                low = high + 1;
            }
        }
        return ret;
    }

    // Position of the first of the given characters at or after i, or -1
    private static int indexOfAny(String source, String symbols, int i) {
        int len = symbols.length();
        int min = -1;
        for (int p = 0; p < len; p++) {
            char c = symbols.charAt(p);
            int m = source.indexOf(c, i);
            // The first hit seeds min, and later hits replace it only when smaller.
            if (min == -1 && m != -1)
                min = m;
            if (m != -1 && m < min)
                min = m;
        }
        return min;
    }

    public static int countOccurrences(String source, String chars) {
        int low = 0;
        int i = 0;
        while (low >= 0)
            if ((low = source.indexOf(chars, low)) >= 0) {
                i++;
                // Moves past the match, as split does, so matches do not overlap: "aaa" holds "aa"
                // once.
                low += chars.length();
            }
        return i;
    }

    /**
     * Called once a second; each counter locks at the bound of the current SyncManager phase once
     * it reaches it.
     */
    public static void tick() {
        // Phases 7 and 8 use the last bound, as the tables hold 7 entries.
        int phase = SyncManager.phase < 6 ? SyncManager.phase : 6;
        if ((elapsed) >= intervalsUp[phase])
            elapsed = intervalsUp[phase];
        else
            elapsed += 1;

        if ((secondsLeft) <= intervalsDown[phase])
            secondsLeft = intervalsDown[phase];
        else
            secondsLeft -= 1;
    }

    /**
     * For example 125 seconds gives "2mins 5seconds"; 0 gives "".
     */
    public static String formatRemaining() {
        String s = "";
        int i = secondsLeft / 60;
        if (i > 0)
            s += i + "min" + (i > 1 ? "s " : " ");
        i = secondsLeft % 60;
        if (i > 0)
            s += secondsLeft % 60 + "second" + (i > 1 ? "s" : "");
        return s;
    }

    public static String baseName(String path) {
        // When a backslash is present, forward slashes are not checked; a separator at index 0 is
        // kept.
        int pos = path.lastIndexOf('\\');
        if (pos > 0)
            path = path.substring(pos + 1);
        if (pos == -1 && (pos = path.lastIndexOf('/')) > 0)
            path = path.substring(pos + 1);
        return path;
    }

    /**
     * Throws if username has fewer than 15 chars; adds five random digits, so ids can clash.
     */
    public static String makeUniqueId(String username) {
        Random random = new Random();
        String intIds = "";
        for (int i = 0; i < 5; i++)
            intIds += random.nextInt(10);
        return username.substring(0, 15) + intIds;
    }

    /**
     * Strings over 20 chars come from the table or a fresh random id; the result is not stored
     * back.
     */
    public static String abbreviate(String s, Hashtable cacheTable) {
        if (s.length() > 20) {
            String res = (String) cacheTable.get(s);
            return res != null ? res : AppUtils.makeUniqueId(s);
        }
        return s;
    }
}
