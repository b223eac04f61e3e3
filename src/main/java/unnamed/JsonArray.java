package unnamed;

import java.util.Vector;

/**
 * A JSON array. Values are JsonNode, JsonArray, String, Integer, Long, Double, Boolean or
 * JsonNode.NULL.
 */
public final class JsonArray {

    Vector values = new Vector();

    public Object get(int i) throws DashboardException {
        if (i < 0 || i >= values.size())
            throw new DashboardException("JsonArray[" + i + "] not found.");
        return values.elementAt(i);
    }
}
