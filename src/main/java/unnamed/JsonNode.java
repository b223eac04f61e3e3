package unnamed;

import java.util.Hashtable;

/**
 * A JSON object, parsed from its text.
 */
public final class JsonNode {

    /** The JSON null value; a distinct instance, so getString gives "null" but only it is null. */
    static final Object NULL = new String("null");

    private Hashtable map = new Hashtable();

    public JsonNode(String text) throws DashboardException {
        int[] at = new int[1];
        if (next(text, at) != '{')
            throw new DashboardException("A JSON object must begin with '{'");
        map = readObject(text, at).map;
        if (next(text, at) != 0)
            throw new DashboardException("Unexpected text at " + (at[0] - 1));
    }

    private JsonNode() {
    }

    public boolean has(String key) {
        return map.containsKey(key);
    }

    /** True for a JSON null, and for a missing key. */
    public boolean isNull(String key) {
        Object v = map.get(key);
        return v == null || v == NULL;
    }

    private Object get(String key) throws DashboardException {
        Object v = map.get(key);
        if (v == null)
            throw new DashboardException("JsonNode[" + key + "] not found.");
        return v;
    }

    public int getInt(String key) throws DashboardException {
        Object v = get(key);
        if (v instanceof Integer)
            return ((Integer) v).intValue();
        if (v instanceof Long)
            return (int) ((Long) v).longValue();
        if (v instanceof Double)
            return (int) ((Double) v).doubleValue();
        try {
            return Integer.parseInt((String) v);
        } catch (Exception e) {
            throw new DashboardException("JsonNode[" + key + "] is not a number.");
        }
    }

    public String getString(String key) throws DashboardException {
        return get(key).toString();
    }

    public boolean getBoolean(String key) throws DashboardException {
        Object v = get(key);
        if (v instanceof Boolean)
            return ((Boolean) v).booleanValue();
        if ("true".equals(v))
            return true;
        if ("false".equals(v))
            return false;
        throw new DashboardException("JsonNode[" + key + "] is not a Boolean.");
    }

    public JsonArray getArray(String key) throws DashboardException {
        Object v = get(key);
        if (v instanceof JsonArray)
            return (JsonArray) v;
        throw new DashboardException("JsonNode[" + key + "] is not a JsonArray.");
    }

    public JsonNode getObject(String key) throws DashboardException {
        Object v = get(key);
        if (v instanceof JsonNode)
            return (JsonNode) v;
        throw new DashboardException("JsonNode[" + key + "] is not a JsonNode.");
    }

    /** Skips white space and returns the next character (0 at the end), moving past it. */
    private static char next(String s, int[] at) {
        while (at[0] < s.length()) {
            char c = s.charAt(at[0]++);
            if (c > ' ')
                return c;
        }
        return 0;
    }

    /** Reads the rest of an object whose '{' was just read. */
    private static JsonNode readObject(String s, int[] at) throws DashboardException {
        JsonNode o = new JsonNode();
        char c = next(s, at);
        if (c == '}')
            return o;
        while (true) {
            if (c != '"')
                throw new DashboardException("Expected a key at " + (at[0] - 1));
            String key = readString(s, at);
            if (next(s, at) != ':')
                throw new DashboardException("Expected ':' after " + key);
            o.map.put(key, readValue(s, at));
            c = next(s, at);
            if (c == '}')
                return o;
            if (c != ',')
                throw new DashboardException("Expected ',' or '}' at " + (at[0] - 1));
            c = next(s, at);
        }
    }

    /** Reads the rest of an array whose '[' was just read. */
    private static JsonArray readArray(String s, int[] at) throws DashboardException {
        JsonArray a = new JsonArray();
        char c = next(s, at);
        if (c == ']')
            return a;
        if (c != 0)
            at[0]--;
        while (true) {
            a.values.addElement(readValue(s, at));
            c = next(s, at);
            if (c == ']')
                return a;
            if (c != ',')
                throw new DashboardException("Expected ',' or ']' at " + (at[0] - 1));
        }
    }

    /** Reads the rest of a string whose '"' was just read. */
    private static String readString(String s, int[] at) throws DashboardException {
        StringBuffer sb = new StringBuffer();
        while (at[0] < s.length()) {
            char c = s.charAt(at[0]++);
            if (c == '"')
                return sb.toString();
            if (c == '\\' && at[0] < s.length()) {
                c = s.charAt(at[0]++);
                switch (c) {
                case 'b': c = '\b'; break;
                case 't': c = '\t'; break;
                case 'n': c = '\n'; break;
                case 'f': c = '\f'; break;
                case 'r': c = '\r'; break;
                case 'u':
                    try {
                        c = (char) Integer.parseInt(s.substring(at[0], at[0] + 4), 16);
                    } catch (Exception e) {
                        throw new DashboardException("Bad escape at " + at[0]);
                    }
                    at[0] += 4;
                    break;
                default: break;
                }
            }
            sb.append(c);
        }
        throw new DashboardException("Unterminated string");
    }

    private static Object readValue(String s, int[] at) throws DashboardException {
        char c = next(s, at);
        if (c == '{')
            return readObject(s, at);
        if (c == '[')
            return readArray(s, at);
        if (c == '"')
            return readString(s, at);
        if (c == 0)
            throw new DashboardException("Unexpected end of text");
        int start = --at[0];
        while (at[0] < s.length() && ",:]} \t\r\n".indexOf(s.charAt(at[0])) < 0)
            at[0]++;
        String w = s.substring(start, at[0]);
        if (w.equals("true"))
            return Boolean.TRUE;
        if (w.equals("false"))
            return Boolean.FALSE;
        if (w.equals("null"))
            return NULL;
        try {
            if (w.indexOf('.') < 0 && w.indexOf('e') < 0 && w.indexOf('E') < 0) {
                long l = Long.parseLong(w);
                if (l == (int) l)
                    return new Integer((int) l);
                return new Long(l);
            }
            return Double.valueOf(w);
        } catch (NumberFormatException e) {
            throw new DashboardException("Bad value '" + w + "' at " + start);
        }
    }
}
