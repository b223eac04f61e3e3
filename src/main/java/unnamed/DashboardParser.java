/*
 * Turns a JSON text describing dashboards into a tree of dashboard objects and saves it through a
 * DashboardStore. parseDashboards is the entry point: it reads the top-level count and list, and
 * each level then hands every nested object to its own parse method (dashboard, then styles and
 * menu, then menu items, then actions, with images and horizontal backgrounds at the leaves);
 * menus and menu items call into each other, so nesting follows the JSON. Every nested parse
 * method catches its own exceptions and returns null, so a broken sub-object leaves a null slot
 * instead of aborting its parent. Image parsing reads the two name tables given to the constructor
 * and also writes to them and to the store.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Parser for the dashboard hierarchy held in a JSON text.
 * Builds the dashboard object graph and hands it to the dashboard store.
 */
public final class DashboardParser {
    
    /**
     * Created fresh for each parser; it receives the finished dashboard list, the revision bytes
     * of each dashboard reached and the image name mappings found by parseImage.
     */
    private DashboardStore store;
    
    /**
     * Consulted only for base names of image uris longer than 20 characters, to swap such a name
     * for its indexed unique name; this class only reads it.
     */
    private Hashtable fileNameIndex;
    /**
     * Id-to-local-name table: AppUtils.abbreviate reads it, and parseImage adds an entry whenever
     * the derived name differs from the id. The constructor keeps the caller's table reference, so
     * those additions are visible to whoever else holds the same Hashtable, and entries added by
     * one image affect how later ids are abbreviated.
     */
    private Hashtable resolvedPaths;
    
    /**
     * Held unparsed until parseDashboards runs; the constructor does no parsing work.
     */
    private String jsonText;

    /**
     * Initializes the dashboard parser with the raw JSON payload and file mappings.
     * @param jsonText The complete JSON response string.
     * @param fileNameIndex Map of long file names to their unique names.
     * @param resolvedPaths Map of ids to their abbreviated names.
     */
    public DashboardParser(String jsonText, Hashtable fileNameIndex, Hashtable resolvedPaths) {
        // The constructor only stores its inputs and creates the store, so building a parser
        // cannot fail on bad JSON.
        this.store = new DashboardStore();
        this.fileNameIndex = fileNameIndex;
        this.resolvedPaths = resolvedPaths;
        this.jsonText = jsonText;
    }

    /**
     * Parses the dashboard data and saves the resulting collection to the store.
     * @throws DashboardException If the JSON text cannot be parsed.
     */
    public final void parseDashboards() throws DashboardException {
        // Unlike the nested parsers, this method has no catch, so anything thrown while building
        // or reading the root node reaches the caller.
        JsonNode l_jsonNode = new JsonNode(jsonText);

        // The count, not the array length, decides how many entries are read. A missing
        // dashboardCount leaves it at 0, so a present list is then saved as an empty list rather
        // than skipped.
        int l_dashboardCount = 0;
        JsonArray l_dashboardArray = null;
        
        if (l_jsonNode.has("dashboardCount"))
            l_dashboardCount = l_jsonNode.getInt("dashboardCount");
        
        if (l_jsonNode.has("dashboardList") && !l_jsonNode.isNull("dashboardList"))
            l_dashboardArray = l_jsonNode.getArray("dashboardList");

        // Nothing is saved when dashboardList is missing or null. If parseDashboardList fails it
        // returns null, and that null is what saveDashboard receives.
        if (l_dashboardArray != null)
            store.saveDashboard(parseDashboardList(l_dashboardArray, l_dashboardCount));
    }

    /**
     * Parses a list of dashboard objects from the JSON array.
     * @param p_jsonArray The array containing dashboard elements.
     * @param p_numberOfDashboard The target number of dashboards to parse.
     * @return The populated dashboard collection, or null if an error occurs.
     */
    private ItemList parseDashboardList(JsonArray p_jsonArray, int p_numberOfDashboard) {
        try {
            Vector l_dashboards = new Vector();
            Dashboard l_item = null;
            
            // Reads entries 0 to count-1 in order and ignores any beyond the count. An exception
            // anywhere in the loop discards the whole list, because the catch returns null instead
            // of the dashboards gathered so far.
            for (int i = 0; i < p_numberOfDashboard; i++) {
                l_item = parseDashboard((JsonNode) p_jsonArray.get(i));
                
                // A dashboard that failed to parse comes back null and is left out, so the list
                // can be shorter than the count: with count 3 and the second entry failing, the
                // list holds two dashboards.
                if (l_item != null)
                    l_dashboards.addElement(l_item);
            }
            
            return new ItemList(l_dashboards);
        } catch (Exception e) {
            System.out.println("Dashboards parser : "+e.toString());
            return null;
        }
    }

    /**
     * Parses an individual dashboard node and its nested components.
     * @param p_jsonObject The JsonNode containing the dashboard definition.
     * @return A populated Dashboard with the parsed dashboard, or null if an error occurs.
     */
    private Dashboard parseDashboard(JsonNode p_jsonObject){
        try {
            ///////////gridStyle
            GridStyle l_gridStyle = null;
            // Each child object is parsed only when its key is present and not JSON null;
            // otherwise the slot stays null. A child whose own parse throws also ends up null,
            // since the child methods catch their exceptions, so the dashboard is still built.
            if (p_jsonObject.has("gridStyle") && !p_jsonObject.isNull("gridStyle"))
                l_gridStyle = parseGridStyle(p_jsonObject.getObject("gridStyle"));

            /////////headerStyle
            HeaderStyle l_headerStyle = null;
            if (p_jsonObject.has("headerStyle") && !p_jsonObject.isNull("headerStyle"))
                l_headerStyle = parseHeaderStyle(p_jsonObject.getObject("headerStyle"));

            /////////listStyle
            ListStyle l_listStyle = null;
            if (p_jsonObject.has("listStyle") && !p_jsonObject.isNull("listStyle"))
                l_listStyle = parseListStyle(p_jsonObject.getObject("listStyle"));

            ////////menu
            DashboardMenu l_menu = null;
            if (p_jsonObject.has("menu") && !p_jsonObject.isNull("menu"))
                l_menu = parseMenu(p_jsonObject.getObject("menu"));

            // Missing or null text fields fall back to the empty string and revision to 0; only
            // the string fields get the isNull check.
            String l_id = "";
            String l_language = "";
            String l_title = "";
            String l_publishDate = "";
            String l_expiryDate = "";
            int l_revision = 0;
            
            if (p_jsonObject.has("id") && !p_jsonObject.isNull("id"))
                l_id = p_jsonObject.getString("id");

            if (p_jsonObject.has("language") && !p_jsonObject.isNull("language"))
                l_language = p_jsonObject.getString("language");

            if (p_jsonObject.has("title") && !p_jsonObject.isNull("title"))
                l_title = p_jsonObject.getString("title");

            if (p_jsonObject.has("publishDate") && !p_jsonObject.isNull("publishDate"))
                l_publishDate = p_jsonObject.getString("publishDate");

            if (p_jsonObject.has("expiryDate") && !p_jsonObject.isNull("expiryDate"))
                l_expiryDate = p_jsonObject.getString("expiryDate");

            if (p_jsonObject.has("revision"))
                l_revision = p_jsonObject.getInt("revision");

            //save version
            store.saveVersion("DashboardVersion",Integer.toString(l_revision).getBytes());
            
            // The revision has already been saved under DashboardVersion as the bytes of its
            // decimal text (revision 12 gives the bytes of "12"), so if either date conversion
            // throws, that version stays stored while this dashboard comes back null. The call
            // runs once per dashboard reached.
            long l_startTime = AppUtils.parseDateMillis(l_publishDate);
            long l_endTime = AppUtils.parseDateMillis(l_expiryDate);
            
            return new Dashboard(l_gridStyle, l_headerStyle, l_listStyle, l_menu, l_id, l_language, l_title,l_endTime,l_startTime,l_revision);

        } catch (Exception e) {
            // The exception text is printed to standard output and the null result is skipped by
            // parseDashboardList.
            System.out.println("Parse Dashboard : "+e.toString());
            return null;
        }
    }

    /**
     * Parses a horizontal background definition with left, middle, and right image assets.
     */
    private HorizontalBackground parseHorizontalBackground(JsonNode p_jsonObject) {
        // Three optional image slots plus a style id: an absent image stays null and an absent
        // styleId becomes empty. Used for the count indicator of grid and list styles and for the
        // plain and selected backgrounds of a list style.
        try {
            DashboardImage l_leftBI = null;
            DashboardImage l_middleBI = null;
            DashboardImage l_rightBI = null;
            String l_styleId = "";
            
            if (p_jsonObject.has("leftBackgroundImage") && !p_jsonObject.isNull("leftBackgroundImage"))
                l_leftBI = parseImage(p_jsonObject.getObject("leftBackgroundImage"));

            if (p_jsonObject.has("middleBackgroundImage") && !p_jsonObject.isNull("middleBackgroundImage"))
                l_middleBI = parseImage(p_jsonObject.getObject("middleBackgroundImage"));

            if (p_jsonObject.has("rightBackgroundImage") && !p_jsonObject.isNull("rightBackgroundImage"))
                l_rightBI = parseImage(p_jsonObject.getObject("rightBackgroundImage"));

            if (p_jsonObject.has("styleId") && !p_jsonObject.isNull("styleId"))
                l_styleId = p_jsonObject.getString("styleId");

            // Returned even when every slot is empty, so the caller cannot tell a bare object from
            // a filled one by null.
            return new HorizontalBackground(l_leftBI, l_middleBI, l_rightBI, l_styleId);

        } catch (Exception e) {
            System.out.println("Parse Horizontal Background : "+e.toString());
            return null;
        }
    }

    /**
     * Parses the grid style definition, including backgrounds, icons, and style IDs.
     */
    private GridStyle parseGridStyle(JsonNode p_jsonObject) {
        // The selectedBackgroundImage key fills the third image slot of the grid style; the
        // constructor position is what counts.
        try {
            // Three single-image slots and one horizontal-background slot default to null, and
            // three style ids to the empty string; countIndicatorBackground is parsed as a
            // three-part horizontal background, not a single image.
            DashboardImage l_backgroundImage = null;
            DashboardImage l_checkedIcon = null;
            DashboardImage l_selectedBackgroundImage = null;
            HorizontalBackground l_countIndicatorBackground = null;
            String l_iconStyleId = "";
            String l_styleId = "";
            String l_titleStyleId = "";
            
            if (p_jsonObject.has("backgroundImage") && !p_jsonObject.isNull("backgroundImage"))
                l_backgroundImage = parseImage(p_jsonObject.getObject("backgroundImage"));
            
            if (p_jsonObject.has("checkedIcon") && !p_jsonObject.isNull("checkedIcon"))
                l_checkedIcon = parseImage(p_jsonObject.getObject("checkedIcon"));
            
            if (p_jsonObject.has("selectedBackgroundImage") && !p_jsonObject.isNull("selectedBackgroundImage"))
                l_selectedBackgroundImage = parseImage(p_jsonObject.getObject("selectedBackgroundImage"));
            
            if (p_jsonObject.has("countIndicatorBackground") && !p_jsonObject.isNull("countIndicatorBackground"))
                l_countIndicatorBackground = parseHorizontalBackground(p_jsonObject.getObject("countIndicatorBackground"));
            
            if (p_jsonObject.has("iconStyleId") && !p_jsonObject.isNull("iconStyleId"))
                l_iconStyleId = p_jsonObject.getString("iconStyleId");
            
            if (p_jsonObject.has("styleId") && !p_jsonObject.isNull("styleId"))
                l_styleId = p_jsonObject.getString("styleId");
            
            if (p_jsonObject.has("titleStyleId") && !p_jsonObject.isNull("titleStyleId"))
                l_titleStyleId = p_jsonObject.getString("titleStyleId");
            
            return new GridStyle(l_backgroundImage, l_checkedIcon, l_selectedBackgroundImage, l_countIndicatorBackground, l_iconStyleId, l_styleId, l_titleStyleId);
        } catch (Exception e) {
            // Failures are printed with this prefix and return null, so the owning dashboard, menu
            // or menu item keeps a null grid style.
            System.out.println("Parse Grid Style : "+e.toString());
            return null;
        }
    }

    /**
     * Parses header styling properties and returns a HeaderStyle object.
     */
    private static HeaderStyle parseHeaderStyle(JsonNode p_jsonObject) {
        // Holds only four style ids and touches neither the store nor the name tables, so it needs
        // no instance state and is static.
        try {
            String l_iconStyleId = "";
            String l_styleId = "";
            String l_subtitleStyleId = "";
            String l_titleStyleId = "";
            
            if (p_jsonObject.has("iconStyleId") && !p_jsonObject.isNull("iconStyleId"))
                l_iconStyleId = p_jsonObject.getString("iconStyleId");
            
            if (p_jsonObject.has("styleId") && !p_jsonObject.isNull("styleId"))
                l_styleId = p_jsonObject.getString("styleId");
            
            if (p_jsonObject.has("subtitleStyleId") && !p_jsonObject.isNull("subtitleStyleId"))
                l_subtitleStyleId = p_jsonObject.getString("subtitleStyleId");
            
            if (p_jsonObject.has("titleStyleId") && !p_jsonObject.isNull("titleStyleId"))
                l_titleStyleId = p_jsonObject.getString("titleStyleId");
            
            // Built with empty strings for every id the JSON lacks, so a header style object
            // always exists when its key was present.
            return new HeaderStyle(l_iconStyleId, l_styleId, l_subtitleStyleId, l_titleStyleId);
        } catch (Exception e) {
            System.out.println("Parse Header Style : "+e.toString());
            return null;
        }
    }

    /**
     * Parses the list styling structure including selected and checked assets.
     */
    private ListStyle parseListStyle(JsonNode p_jsonObject) {
        // Unlike the grid style, each of the three background slots here is a full horizontal
        // background; only checkedIcon is a single image.
        try {
            HorizontalBackground l_background = null;
            HorizontalBackground l_countIndicatorBackground = null;
            HorizontalBackground l_selectedBackground = null;
            DashboardImage l_checkedIcon = null;
            String l_iconStyleId = "";
            String l_styleId = "";
            String l_subtitleStyleId = "";
            String l_titleStyleId = "";
            
            if (p_jsonObject.has("background") && !p_jsonObject.isNull("background"))
                l_background = parseHorizontalBackground(p_jsonObject.getObject("background"));
            
            if (p_jsonObject.has("countIndicatorBackground") && !p_jsonObject.isNull("countIndicatorBackground"))
                l_countIndicatorBackground = parseHorizontalBackground(p_jsonObject.getObject("countIndicatorBackground"));
            
            if (p_jsonObject.has("selectedBackground") && !p_jsonObject.isNull("selectedBackground"))
                l_selectedBackground = parseHorizontalBackground(p_jsonObject.getObject("selectedBackground"));
            
            if (p_jsonObject.has("checkedIcon") && !p_jsonObject.isNull("checkedIcon"))
                l_checkedIcon = parseImage(p_jsonObject.getObject("checkedIcon"));
            
            if (p_jsonObject.has("iconStyleId") && !p_jsonObject.isNull("iconStyleId"))
                l_iconStyleId = p_jsonObject.getString("iconStyleId");
            
            if (p_jsonObject.has("styleId") && !p_jsonObject.isNull("styleId"))
                l_styleId = p_jsonObject.getString("styleId");
            
            if (p_jsonObject.has("subtitleStyleId") && !p_jsonObject.isNull("subtitleStyleId"))
                l_subtitleStyleId = p_jsonObject.getString("subtitleStyleId");
            
            if (p_jsonObject.has("titleStyleId") && !p_jsonObject.isNull("titleStyleId"))
                l_titleStyleId = p_jsonObject.getString("titleStyleId");
            
            return new ListStyle(l_background, l_countIndicatorBackground, l_selectedBackground, l_checkedIcon, l_iconStyleId, l_styleId, l_subtitleStyleId, l_titleStyleId);
            
        } catch (Exception e) {
            // A failure anywhere, including inside a nested background, is printed and the whole
            // list style becomes null.
            System.out.println("Parse List Style : "+e.toString());
            return null;
        }
    }

    /**
     * Parses a navigation menu bundle, including its grid style, list style, and items.
     */
    private DashboardMenu parseMenu(JsonNode p_jsonObject) {
        // Parses one menu level; parseMenuItem calls back into this method for a sub-menu, so the
        // depth of recursion equals the nesting depth of menus in the JSON.
        try {
            GridStyle l_gridStyle = null;
            DashboardImage l_headerIcon = null;
            ListStyle l_listStyle = null;
            HeaderStyle l_headerStyle = null;
            String l_title = "";
            // itemCount decides how many entries of itemList are read; a missing itemCount gives a
            // menu with no items even when itemList has entries.
            int l_menuItemCount = 0;
            JsonArray l_jsonArray = null;
            
            if (p_jsonObject.has("gridStyle") && !p_jsonObject.isNull("gridStyle"))
                l_gridStyle = parseGridStyle(p_jsonObject.getObject("gridStyle"));
            
            if (p_jsonObject.has("headerIcon") && !p_jsonObject.isNull("headerIcon"))
                l_headerIcon = parseImage(p_jsonObject.getObject("headerIcon"));
            
            if (p_jsonObject.has("listStyle") && !p_jsonObject.isNull("listStyle"))
                l_listStyle = parseListStyle(p_jsonObject.getObject("listStyle"));
            
            if (p_jsonObject.has("headerStyle") && !p_jsonObject.isNull("headerStyle"))
                l_headerStyle = parseHeaderStyle(p_jsonObject.getObject("headerStyle"));
            
            if (p_jsonObject.has("title") && !p_jsonObject.isNull("title"))
                l_title = p_jsonObject.getString("title");
            
            if (p_jsonObject.has("itemCount"))
                l_menuItemCount = p_jsonObject.getInt("itemCount");
            
            if (p_jsonObject.has("itemList") && !p_jsonObject.isNull("itemList"))
                l_jsonArray = p_jsonObject.getArray("itemList");
            
            MenuItem l_menuItem = null;
            Vector l_menuItems = new Vector();
            
            // With a positive itemCount but no itemList, l_jsonArray is still null, the first get
            // throws NullPointerException and the catch returns null for the whole menu.
            for (int i = 0; i < l_menuItemCount; i++) {
                l_menuItem = parseMenuItem((JsonNode) l_jsonArray.get(i));
                
                // Items that fail to parse are dropped rather than kept as null, so a position in
                // the Vector can differ from the position in itemList.
                if (l_menuItem != null)
                    l_menuItems.addElement(l_menuItem);
            }
            
            return new DashboardMenu(l_gridStyle, l_headerIcon, l_listStyle, l_headerStyle, l_menuItems, l_title);
        } catch (Exception e) {
            System.out.println("Parse Menu : "+e.toString());
            return null;
        }
    }

    /**
     * Parses image metadata (URI, dimensions, ID) and resolves the local name of the image.
     */
    private DashboardImage parseImage(JsonNode p_jsonObject) {
        // Builds the image record and also works out the local name the image is known by, with
        // side effects on the page cache, the store and resolvedPaths.
        try {
            String l_contentType = "";
            String l_id = "";
            String l_styleId = "";
            String l_uri = "";
            String l_simpleName = "";
            int l_fileSize = 0;
            int l_height = 0;
            int l_width = 0;
            
            if (p_jsonObject.has("contentType") && !p_jsonObject.isNull("contentType"))
                l_contentType = p_jsonObject.getString("contentType");
            
            if (p_jsonObject.has("id") && !p_jsonObject.isNull("id"))
                l_id = p_jsonObject.getString("id");
            
            if (p_jsonObject.has("styleId") && !p_jsonObject.isNull("styleId"))
                l_styleId = p_jsonObject.getString("styleId");
            
            if (p_jsonObject.has("uri") && !p_jsonObject.isNull("uri"))
                l_uri = p_jsonObject.getString("uri");
            
            if (p_jsonObject.has("fileSize"))
                l_fileSize = p_jsonObject.getInt("fileSize");
            
            if (p_jsonObject.has("height"))
                l_height = p_jsonObject.getInt("height");
            
            if (p_jsonObject.has("width"))
                l_width = p_jsonObject.getInt("width");
            
            // Four cases: an id with an http uri, an id with any other uri, an id alone (name from
            // the id only, nothing loaded or recorded), and a uri alone; with neither, the simple
            // name stays empty.
            if (!l_id.equals("")){
            	// ID exists: derive the local name from it and, if a URI is
            	// also present, hand it to the loader or record the mapping.
            	l_simpleName = AppUtils.abbreviate(l_id, resolvedPaths);
            			
                if (!l_uri.equals("")){
                	String uriLower = l_uri.toLowerCase();
                    // The uri is lowercased for this test and for the local names below; the
                    // loader fetches it as given.
                    if (uriLower.startsWith("http://")){
                    	// The abbreviated name is the cache key and the uri as given is the
                    	// source. The id is added to resolvedPaths only when abbreviation changed
                    	// it, so identity entries never enter the table.
                    	PageLoader l_loader = new PageLoader();
                    	l_loader.ensureCached(l_simpleName, l_uri);
                        if (!l_simpleName.equals(l_id))
                            resolvedPaths.put(l_id, l_simpleName);
                    } else {
            			String uriBase = AppUtils.baseName(uriLower);
            			// A base name over 20 characters goes through fileNameIndex: for a
            			// 25-character name with an index entry, the indexed unique name is mapped
            			// to the simple name and the id is recorded; with no entry nothing is
            			// saved. A shorter name is mapped directly unless it already equals the
            			// simple name, and this branch never touches resolvedPaths.
            			if (uriBase.length() > 20) {
            				String uriSimple = (String) fileNameIndex.get(uriBase);
            				if (uriSimple != null) {
            					store.saveMapping(uriSimple, l_simpleName);
            					if (!l_simpleName.equals(l_id))
            						resolvedPaths.put(l_id, l_simpleName);
            				}
            			} else if (!uriBase.equals(l_simpleName)) {
            				store.saveMapping(uriBase, l_simpleName);
            			}
                    }
                }
            }
            else if (!l_uri.equals("")){
            	// Without an id the name comes from the uri alone, and neither the store nor
            	// resolvedPaths is written.
            	String uriLower = l_uri.toLowerCase();
                if (uriLower.startsWith("http://")){
                    PageLoader l_loader = new PageLoader();
                    l_simpleName = AppUtils.baseName(uriLower);
                    // For a fetched image, a base name over 20 characters is replaced by
                    // AppUtils.makeUniqueId before it becomes the cache key; shorter names are
                    // used as they are.
                    if (l_simpleName.length() > 20)
                    	l_simpleName = AppUtils.makeUniqueId(l_simpleName);
                    l_loader.ensureCached(l_simpleName, l_uri);
                }
                else{
                    l_simpleName = AppUtils.baseName(uriLower);
                    
                    // For a local uri the long name is looked up in fileNameIndex instead; without
                    // an entry the long base name is kept unchanged.
                    if (l_simpleName.length() > 20){
                        //get unique name from file name index
                        String l_uniqueId = (String)fileNameIndex.get(l_simpleName);
                        if (l_uniqueId != null)
                            l_simpleName = l_uniqueId;
                    }
                }
            }
            return new DashboardImage(l_contentType, l_id, l_styleId, l_uri, l_simpleName, l_fileSize, l_height, l_width);
        } catch (Exception e) {
            // Returns null without printing anything, unlike the style parsers, so a broken image
            // just leaves its slot empty in the parent.
            return null;
        }
    }

    /**
     * Parses an individual menu item definition.
     */
    private MenuItem parseMenuItem(JsonNode p_jsonObject) {
        // Like parseDashboard for one menu entry: an optional action, styles, icon and nested
        // menu, then text fields with empty defaults and the two dates converted to milliseconds.
        try {
            DashboardAction l_action = null;
            GridStyle l_gridStyle = null;
            DashboardImage l_icon = null;
            ListStyle l_listStyle = null;
            DashboardMenu l_menu = null;
            String l_id = "";
            String l_title = "";
            String l_publishDate = "";
            String l_expiryDate = "";
            String l_type = "";
            
            if (p_jsonObject.has("action") && !p_jsonObject.isNull("action"))
                l_action = parseAction(p_jsonObject.getObject("action"));
            
            if (p_jsonObject.has("gridStyle") && !p_jsonObject.isNull("gridStyle"))
                l_gridStyle = parseGridStyle(p_jsonObject.getObject("gridStyle"));
            
            if (p_jsonObject.has("icon") && !p_jsonObject.isNull("icon"))
                l_icon = parseImage(p_jsonObject.getObject("icon"));
            
            if (p_jsonObject.has("listStyle") && !p_jsonObject.isNull("listStyle"))
                l_listStyle = parseListStyle(p_jsonObject.getObject("listStyle"));
            
            if (p_jsonObject.has("menu") && !p_jsonObject.isNull("menu"))
                l_menu = parseMenu(p_jsonObject.getObject("menu"));
            
            if (p_jsonObject.has("id") && !p_jsonObject.isNull("id"))
                l_id = p_jsonObject.getString("id");
            
            if (p_jsonObject.has("title") && !p_jsonObject.isNull("title"))
                l_title = p_jsonObject.getString("title");
            
            if (p_jsonObject.has("publishDate") && !p_jsonObject.isNull("publishDate"))
                l_publishDate = p_jsonObject.getString("publishDate");
            
            if (p_jsonObject.has("expiryDate") && !p_jsonObject.isNull("expiryDate"))
                l_expiryDate = p_jsonObject.getString("expiryDate");
            
            if (p_jsonObject.has("type") && !p_jsonObject.isNull("type"))
                l_type = p_jsonObject.getString("type");
            
            long l_startTime = AppUtils.parseDateMillis(l_publishDate);
            long l_endTime = AppUtils.parseDateMillis(l_expiryDate);
            
            return new MenuItem(l_action, l_gridStyle, l_icon, l_listStyle, l_menu, l_id, l_title,l_startTime,l_endTime,l_type);
        } catch (Exception e) {
            // Returns null without printing; parseMenu then leaves this item out.
            return null;
        }
    }

    /**
     * Parses an action tied to a menu item.
     */
    private DashboardAction parseAction(JsonNode p_jsonObject) {
        // Each of the five action kinds is parsed whenever its key is present; nothing here
        // compares them with the type string, so an action can carry several kinds or none.
        try {
            CallNowAction l_callNowAction = null;
            DisplayTextAction l_displayTextAction = null;
            LaunchApplicationAction l_launchApplicationAction = null;
            LaunchBrowserAction l_launchBrowserAction = null;
            SendSmsAction l_sendSmsAction = null;
            String l_id = "";
            String l_type = "";
            
            if (p_jsonObject.has("callNowAction") && !p_jsonObject.isNull("callNowAction"))
                l_callNowAction = parseCallNowAction(p_jsonObject.getObject("callNowAction"));
            
            if (p_jsonObject.has("displayTextAction") && !p_jsonObject.isNull("displayTextAction"))
                l_displayTextAction = parseDisplayTextAction(p_jsonObject.getObject("displayTextAction"));
            
            if (p_jsonObject.has("launchApplicationAction") && !p_jsonObject.isNull("launchApplicationAction"))
                l_launchApplicationAction = parseLaunchApplicationAction(p_jsonObject.getObject("launchApplicationAction"));
            
            if (p_jsonObject.has("launchBrowserAction") && !p_jsonObject.isNull("launchBrowserAction"))
                l_launchBrowserAction = parseLaunchBrowserAction(p_jsonObject.getObject("launchBrowserAction"));
            
            if (p_jsonObject.has("sendSmsAction") && !p_jsonObject.isNull("sendSmsAction"))
                l_sendSmsAction = parseSendSmsAction(p_jsonObject.getObject("sendSmsAction"));
            
            if (p_jsonObject.has("id") && !p_jsonObject.isNull("id"))
                l_id = p_jsonObject.getString("id");
            
            if (p_jsonObject.has("type") && !p_jsonObject.isNull("type"))
                l_type = p_jsonObject.getString("type");
            
            return new DashboardAction(l_callNowAction, l_displayTextAction, l_launchApplicationAction, l_launchBrowserAction, l_sendSmsAction, l_id, l_type);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads destinationAddress and prompt, each empty when missing or null; any exception gives
     * null, which leaves the call slot of the action empty.
     */
    private static CallNowAction parseCallNowAction(JsonNode p_jsonObject) {
        try {
            String destinationAddress = "";
            String prompt = "";
            
            if (p_jsonObject.has("destinationAddress") && !p_jsonObject.isNull("destinationAddress"))
                destinationAddress = p_jsonObject.getString("destinationAddress");
            
            if (p_jsonObject.has("prompt") && !p_jsonObject.isNull("prompt"))
                prompt = p_jsonObject.getString("prompt");
            
            return new CallNowAction(destinationAddress, prompt);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads only text, empty when missing or null; an exception gives null.
     */
    private static DisplayTextAction parseDisplayTextAction(JsonNode p_jsonObject) {
        try {
            String text = "";
            
            if (p_jsonObject.has("text") && !p_jsonObject.isNull("text"))
                text = p_jsonObject.getString("text");
            
            return new DisplayTextAction(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Seven text fields, each read only when present and non-null and otherwise empty, handed to
     * the constructor in the order they are read.
     */
    private static LaunchApplicationAction parseLaunchApplicationAction(JsonNode p_jsonObject) {
        try {
            String applicationId = "";
            String applicationName = "";
            String downloadPrompt = "";
            String downloadUri = "";
            String installedDescription = "";
            String launchPrompt = "";
            String notInstalledDescription = "";
            
            if (p_jsonObject.has("applicationId") && !p_jsonObject.isNull("applicationId"))
                applicationId = p_jsonObject.getString("applicationId");
            
            if (p_jsonObject.has("applicationName") && !p_jsonObject.isNull("applicationName"))
                applicationName = p_jsonObject.getString("applicationName");
            
            if (p_jsonObject.has("downloadPrompt") && !p_jsonObject.isNull("downloadPrompt"))
                downloadPrompt = p_jsonObject.getString("downloadPrompt");
            
            if (p_jsonObject.has("downloadUri") && !p_jsonObject.isNull("downloadUri"))
                downloadUri = p_jsonObject.getString("downloadUri");
            
            if (p_jsonObject.has("installedDescription") && !p_jsonObject.isNull("installedDescription"))
                installedDescription = p_jsonObject.getString("installedDescription");
            
            if (p_jsonObject.has("launchPrompt") && !p_jsonObject.isNull("launchPrompt"))
                launchPrompt = p_jsonObject.getString("launchPrompt");
            
            if (p_jsonObject.has("notInstalledDescription") && !p_jsonObject.isNull("notInstalledDescription"))
                notInstalledDescription = p_jsonObject.getString("notInstalledDescription");
            
            return new LaunchApplicationAction(applicationId, applicationName, downloadPrompt, downloadUri, installedDescription, launchPrompt, notInstalledDescription);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Reads contentType, prompt and uri; unlike image uris, this uri is stored unchanged and
     * nothing is fetched, cached or recorded for it.
     */
    private static LaunchBrowserAction parseLaunchBrowserAction(JsonNode p_jsonObject) {
        try {
            String contentType = "";
            String prompt = "";
            String uri = "";
            
            if (p_jsonObject.has("contentType") && !p_jsonObject.isNull("contentType"))
                contentType = p_jsonObject.getString("contentType");
            
            if (p_jsonObject.has("prompt") && !p_jsonObject.isNull("prompt"))
                prompt = p_jsonObject.getString("prompt");
            
            if (p_jsonObject.has("uri") && !p_jsonObject.isNull("uri"))
                uri = p_jsonObject.getString("uri");
            
            return new LaunchBrowserAction(contentType, prompt, uri);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Four text fields default to empty and editableText to false; editableText is read with
     * getBoolean whenever the key exists, without the isNull check the strings get.
     */
    private static SendSmsAction parseSendSmsAction(JsonNode p_jsonObject) {
        try {
            String destinationAddress = "";
            String prompt = "";
            String textBody = "";
            String textHeader = "";
            boolean editableText = false;
            
            if (p_jsonObject.has("destinationAddress") && !p_jsonObject.isNull("destinationAddress"))
                destinationAddress = p_jsonObject.getString("destinationAddress");
            
            if (p_jsonObject.has("prompt") && !p_jsonObject.isNull("prompt"))
                prompt = p_jsonObject.getString("prompt");
            
            if (p_jsonObject.has("textBody") && !p_jsonObject.isNull("textBody"))
                textBody = p_jsonObject.getString("textBody");
            
            if (p_jsonObject.has("textHeader") && !p_jsonObject.isNull("textHeader"))
                textHeader = p_jsonObject.getString("textHeader");
            
            if (p_jsonObject.has("editableText"))
                editableText = p_jsonObject.getBoolean("editableText");
            
            return new SendSmsAction(destinationAddress, prompt, textBody, textHeader, editableText);
        } catch (Exception e) {
            return null;
        }
    }
}
