package unnamed;

import static org.junit.Assert.*;

import java.util.Hashtable;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

public class RecordsTest {

    /** A sample dashboard, its icons with a local uri so that nothing is fetched. */
    static final String DASHBOARD = "{ \"dashboardCount\": 1, \"dashboardList\": [{"
            + " \"id\": \"dash1\", \"language\": \"en\", \"title\": \"What's Hot\", \"publishDate\": \"2024-01-01\","
            + " \"expiryDate\": \"2030-12-31T23:59:59\", \"revision\": 3,"
            + " \"headerStyle\": {\"styleId\": \"hdr\", \"titleStyleId\": \"hdrTitle\"},"
            + " \"gridStyle\": {\"styleId\": \"grid\", \"countIndicatorBackground\": {\"middleBackgroundImage\": {\"id\": \"mid\"}}},"
            + " \"menu\": { \"title\": \"Hot \\u0e01\", \"itemCount\": 2, \"itemList\": ["
            + "  { \"id\": \"item1\", \"title\": \"Joke of the day\", \"type\": \"MenuItemType_action\","
            + "    \"icon\": {\"id\": \"ic_sms\", \"uri\": \"ic_sms.png\", \"width\": 32, \"height\": 32},"
            + "    \"action\": {\"id\": \"act1\", \"type\": \"sendSms\", \"sendSmsAction\": {\"destinationAddress\": \"9123\","
            + "      \"prompt\": \"Send request?\", \"textHeader\": \"JOKE \", \"textBody\": \"today\", \"editableText\": false}} },"
            + "  { \"id\": \"item2\", \"title\": \"Call us\", \"type\": \"MenuItemType_action\", \"icon\": null,"
            + "    \"action\": {\"id\": \"act2\", \"type\": \"callNow\","
            + "      \"callNowAction\": {\"destinationAddress\": \"+62210000000\", \"prompt\": \"Call now?\"}} } ] } }] }";

    @Before
    public void setUp() {
        TestHost.install();
    }

    @Test
    public void parsesJsonValuesAndKeepsNullApartFromMissing() throws Exception {
        JsonNode n = new JsonNode(" {\"s\": \"a\\\"b\\u0e01\\n\", \"i\": -12, \"n\": null, \"t\": true,"
                + " \"q\": \"7\", \"o\": {\"k\": [1, \"x\", {}]}, \"e\": []} ");
        assertEquals("a\"b\u0e01\n", n.getString("s"));
        assertEquals(-12, n.getInt("i"));
        assertEquals("-12", n.getString("i"));
        assertEquals(7, n.getInt("q"));
        assertTrue(n.getBoolean("t"));
        assertTrue(n.has("n"));
        assertTrue(n.isNull("n"));
        assertFalse(n.has("missing"));
        assertTrue(n.isNull("missing"));
        assertFalse(n.isNull("s"));
        JsonArray k = n.getObject("o").getArray("k");
        assertEquals(new Integer(1), k.get(0));
        assertEquals("x", k.get(1));
        assertTrue(k.get(2) instanceof JsonNode);
        assertNotNull(n.getArray("e"));
    }

    @Test
    public void refusesBadTextAndValuesOfAnotherType() throws Exception {
        String[] bad = {"", "[1]", "{\"a\":1", "{\"a\" 1}", "{\"a\":\"x}", "{\"a\":1,}", "{\"a\":[1,]}",
            "{\"a\":tru}", "{\"a\":[1", "{\"a\":1} x", "{a:1}"};
        for (int i = 0; i < bad.length; i++) {
            try {
                new JsonNode(bad[i]);
                fail("accepted " + bad[i]);
            } catch (DashboardException expected) {
            }
        }
        JsonNode n = new JsonNode("{\"n\": null, \"s\": \"abc\", \"b\": \"yes\", \"a\": [0]}");
        String[] calls = {"getInt n", "getInt s", "getInt missing", "getBoolean n", "getBoolean b",
            "getObject s", "getArray s", "getString missing"};
        for (int i = 0; i < calls.length; i++) {
            try {
                String key = calls[i].substring(calls[i].indexOf(' ') + 1);
                if (calls[i].startsWith("getInt")) n.getInt(key);
                else if (calls[i].startsWith("getBoolean")) n.getBoolean(key);
                else if (calls[i].startsWith("getObject")) n.getObject(key);
                else if (calls[i].startsWith("getArray")) n.getArray(key);
                else n.getString(key);
                fail(calls[i]);
            } catch (DashboardException expected) {
            }
        }
        try {
            n.getArray("a").get(1);
            fail("index past the end");
        } catch (DashboardException expected) {
        }
    }

    @Test
    public void everyRecordReadsBackWhatItWrote() throws Exception {
        DashboardImage icon = new DashboardImage("image/png", "ic", "st", "http://h/ic.png", "ic", 900, 32, 24);
        HorizontalBackground chunk = new HorizontalBackground(null, icon, icon, "bg");
        GridStyle grid = new GridStyle(icon, null, icon, chunk, "i", "s", "t");
        ListStyle list = new ListStyle(chunk, null, chunk, icon, "i", "s", "u", "t");
        HeaderStyle header = new HeaderStyle("i", "s", "u", "t");
        DashboardAction call = new DashboardAction(new CallNowAction("+6221", "Call?"), new DisplayTextAction("hi"),
                new LaunchApplicationAction("1", "2", "3", "4", "5", "6", "7"), new LaunchBrowserAction("text/html", "Open?", "http://h/"),
                new SendSmsAction("9123", "Send?", "today", "JOKE ", true), "act", "callNow");
        Vector subItems = new Vector();
        subItems.addElement(new MenuItem(call, null, icon, null, null, "sub", "Sub", 1L, 2L, "MenuItemType_action"));
        DashboardMenu subMenu = new DashboardMenu(grid, icon, list, header, subItems, "Sub menu");
        Vector items = new Vector();
        items.addElement(new MenuItem(call, grid, icon, list, subMenu, "item1", "Item", 3L, 4L, "MenuItemType_menu"));
        items.addElement(new MenuItem(null, null, null, null, null, "item2", "", 0L, 0L, ""));
        DashboardMenu menu = new DashboardMenu(grid, null, list, header, items, "Menu");
        Vector dashboards = new Vector();
        dashboards.addElement(new Dashboard(grid, header, list, menu, "dash1", "en", "Hot", 5L, 6L, 3));

        byte[] bytes = new ItemList(dashboards).toBytes();
        ItemList back = ItemList.fromBytes(bytes);
        assertArrayEquals(bytes, back.toBytes());

        DashboardMenu menuBack = back.getItem(0).menu;
        assertEquals("Menu", menuBack.heading);
        assertEquals(2, menuBack.menuItems.size());
        MenuItem first = (MenuItem) menuBack.menuItems.elementAt(0);
        assertEquals("ic", first.icon.path);
        assertEquals("+6221", first.action.callNow.destinationAddress);
        assertEquals("JOKE ", first.action.sendSms.textHeader);
        assertTrue(first.action.sendSms.editableText);
        assertEquals("4", first.action.launchApplication.fourth);
        assertNull(((MenuItem) menuBack.menuItems.elementAt(1)).action);
    }

    @Test
    public void aParsedDashboardIsReadBackAndABrokenOneKeepsIt() throws Exception {
        new DashboardParser(DASHBOARD, new Hashtable(), new Hashtable()).parseDashboards();
        ItemList stored = new DashboardStore().loadDashboards();
        assertEquals(1, stored.getCount());
        Dashboard dashboard = stored.getItem(0);
        assertEquals("dash1", dashboard.id);
        assertEquals("Hot \u0e01", dashboard.menu.heading);
        MenuItem sms = (MenuItem) dashboard.menu.menuItems.elementAt(0);
        MenuItem call = (MenuItem) dashboard.menu.menuItems.elementAt(1);
        assertEquals("item1", sms.id);
        assertEquals("Joke of the day", sms.title);
        assertEquals(MenuItem.actionType, sms.type);
        assertEquals("ic_sms", sms.icon.path);
        assertEquals("9123", sms.action.sendSms.destinationAddress);
        assertFalse(sms.action.sendSms.editableText);
        assertNull(call.icon);
        assertEquals("Call now?", call.action.callNow.prompt);

        // a count past the end of the list drops the whole list; the stored one stays
        new DashboardParser("{\"dashboardCount\": 2, \"dashboardList\": [{\"id\": \"other\"}]}",
                new Hashtable(), new Hashtable()).parseDashboards();
        assertEquals("dash1", new DashboardStore().loadDashboards().getItem(0).id);
    }
}
