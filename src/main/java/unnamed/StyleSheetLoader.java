/*
 * Parses a style sheet held as JSON text into a StyleSet and saves it through DashboardStore. load
 * reads the count and the list from the root, and readStyleSheet turns the first count entries
 * into Style objects. readStyle fills each style from optional fields and resolves its background
 * image to a short local id, either through the shared image map or by downloading it. Parse
 * failures inside a style or an insets object are caught and turn that value into null rather than
 * stopping the load.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

public final class StyleSheetLoader {

	private Hashtable imageCache; /* Maps long image names to their local ids. */
	private String source; /* Data for the style sheet. */

	public StyleSheetLoader (String input, Hashtable imageCache) {
		this.imageCache = imageCache;
		this.source = input;
	}

	public final void load () throws DashboardException {
		JsonNode root = new JsonNode(this.source);

		// A missing styleCount leaves the count at 0, so no styles are read even if styleList has
		// entries; a missing or null styleList saves nothing.
		int count = 0;
		JsonArray styleList = null;
		if (root.has("styleCount")) {
			count = root.getInt("styleCount");
		}
		if (root.has("styleList")) {
			if (!root.isNull("styleList")) {
				styleList = root.getArray("styleList");
			}
		}
		
		StyleSet styles = null;
		if (styleList != null) {
			styles = readStyleSheet(styleList, count);
			new DashboardStore().saveStyles(styles);
		}
		else {
			System.out.println("stylelist null");
		}
	}

    /**
     * Read the styles in this style sheet
     * @param styleList
     * @param count
     * @return StyleSet
     */
	private StyleSet readStyleSheet(JsonArray styleList, int count) {
		StyleSet styles = null;
		try {
			Style style;
			Vector list = new Vector();
			// The loop goes by count rather than by the array's size; an exception from any entry,
			// such as an index past the end, is caught below and the whole set becomes null, while
			// entries that fail inside readStyle are only skipped.
			for (int i = 0; i < count; i++) {
				style = readStyle((JsonNode) styleList.get(i));
				if (style != null) {
					list.addElement(style);
				}
			}
			styles = new StyleSet(list);
		} catch (Exception ex) {
			styles = null;
		}
		return styles;
	}
    
    /**
     * Read a single style in the style sheet
     * @param styleJson (json)
     * @return Style
     */
	private Style readStyle(JsonNode styleJson) {
		Style style = null;
		
		try {
			// Numeric fields default to 0 when their key is absent; text fields default to an
			// empty string when their key is absent or holds JSON null.
			int borderCornerRadius = 0;
			if (styleJson.has("borderCornerRadius")) {
				borderCornerRadius = styleJson.getInt("borderCornerRadius");
			}
			
			int fontSize = 0;
			if (styleJson.has("fontSize")) {
				fontSize = styleJson.getInt("fontSize");
			}
			
			int textLineHeight = 0;
			if (styleJson.has("textLineHeight")) {
				textLineHeight = styleJson.getInt("textLineHeight");
			}
			
			int backgroundColor = 0;
			if (styleJson.has("backgroundColor")) {
				backgroundColor = styleJson.getInt("backgroundColor");
			}
			
			int borderColor = 0;
			if (styleJson.has("borderColor")) {
				borderColor = styleJson.getInt("borderColor");
			}
			
			int color = 0;
			if (styleJson.has("color")) {
				color = styleJson.getInt("color");
			}

			int textMaxLines = 0;
			if (styleJson.has("textMaxLines")) {
				textMaxLines = styleJson.getInt("textMaxLines");
			}
			
			String backgroundAttachment = "";
			if (styleJson.has("backgroundAttachment")) {
				if (!styleJson.isNull("backgroundAttachment")) {
					backgroundAttachment = styleJson.getString("backgroundAttachment");
				}
			}
			
			String backgroundHorizontalAlignment = "";
			if (styleJson.has("backgroundHorizontalAlignment")) {
				if (!styleJson.isNull("backgroundHorizontalAlignment")) {
					backgroundHorizontalAlignment = styleJson.getString("backgroundHorizontalAlignment");
				}
			}
			
			String backgroundImageUri = "";
			if (styleJson.has("backgroundImageUri")) {
				if (!styleJson.isNull("backgroundImageUri")) {
					backgroundImageUri = styleJson.getString("backgroundImageUri");
				}
			}
			
			String backgroundRepeat = "";
			if (styleJson.has("backgroundRepeat")) {
				if (!styleJson.isNull("backgroundRepeat")) {
					backgroundRepeat = styleJson.getString("backgroundRepeat");
				}
			}

			String backgroundVerticalAlignment = "";
			if (styleJson.has("backgroundVerticalAlignment")) {
				if (!styleJson.isNull("backgroundVerticalAlignment")) {
					backgroundVerticalAlignment = styleJson.getString("backgroundVerticalAlignment");
				}
			}
			
			String floatPosition = "";
			if (styleJson.has("floatPosition")) {
				if (!styleJson.isNull("floatPosition")) {
					floatPosition = styleJson.getString("floatPosition");
				}
			}
			
			String fontStyle = "";
			if (styleJson.has("fontStyle")) {
				if (!styleJson.isNull("fontStyle")) {
					fontStyle = styleJson.getString("fontStyle");
				}
			}
			
			String fontWeight = "";
			if (styleJson.has("fontWeight")) {
				if (!styleJson.isNull("fontWeight")) {
					fontWeight = styleJson.getString("fontWeight");
				}
			}
			
			String id = "";
			if (styleJson.has("id")) {
				if (!styleJson.isNull("id")) {
					id = styleJson.getString("id");
				}
			}
			
			String textAlignment = "";
			if (styleJson.has("textAlignment")) {
				if (!styleJson.isNull("textAlignment")) {
					textAlignment = styleJson.getString("textAlignment");
				}
			}
			
			String textDecoration = "";
			if (styleJson.has("textDecoration")) {
				if (!styleJson.isNull("textDecoration")) {
					textDecoration = styleJson.getString("textDecoration");
				}
			}

			String textTransform = "";
			if (styleJson.has("textTransform")) {
				if (!styleJson.isNull("textTransform")) {
					textTransform = styleJson.getString("textTransform");
				}
			}

			// Each inset group stays null when it is absent, null, or missing any of its four
			// sides.
			Insets border = null;
			if (styleJson.has("border")) {
				if (!styleJson.isNull("border")) {
					border = readInsets(styleJson.getObject("border"));
				}
			}

			Insets margin = null;
			if (styleJson.has("margin")) {
				if (!styleJson.isNull("margin")) {
					margin = readInsets(styleJson.getObject("margin"));
				}
			}

			Insets padding = null;
			if (styleJson.has("padding")) {
				if (!styleJson.isNull("padding")) {
					padding = readInsets(styleJson.getObject("padding"));
				}
			}

			// The font family count and list are read without presence checks, so a style lacking
			// either one throws, is caught below and comes back null, which readStyleSheet then
			// drops.
			int fontFamilyCount = styleJson.getInt("fontFamilyCount");
			JsonArray fontFamilyList = styleJson.getArray("fontFamilyList");
			Vector encodedFamilies = new Vector();
			// Only the first fontFamilyCount entries are copied, in order, as the raw list
			// elements.
			for (int i = 0; i < fontFamilyCount; i++) {
				encodedFamilies.addElement(fontFamilyList.get(i));
			}

            String resolvedImageUri = backgroundImageUri;
			if (!resolvedImageUri.equals("")) {
				// The URI is lowercased before the base name is taken, so cached ids are
				// case-insensitive; the image is fetched at the URI as given.
				String download = resolvedImageUri.toLowerCase();
				resolvedImageUri = AppUtils.baseName(download);
				if (download.startsWith("http://")) {
                    /* Remote image: fetch it under its (shortened) id. */
					PageLoader loader = new PageLoader();
					if (resolvedImageUri.length() > 20) {
						resolvedImageUri = AppUtils.makeUniqueId(resolvedImageUri);
					}
					loader.ensureCached(resolvedImageUri, backgroundImageUri);
				}
				else {
                    /* Long local names are replaced by their cached id. */
					if (resolvedImageUri.length() > 20) {
						String localId = (String) this.imageCache.get(resolvedImageUri);
						if (localId != null) {
							resolvedImageUri = localId;
						}
					}
				}
			}
			// If the base name comes out empty, the original URI is kept instead.
			if (!resolvedImageUri.equals("")) {
				backgroundImageUri = resolvedImageUri;
			}

			style = new Style(borderCornerRadius, fontSize, textLineHeight, backgroundColor, borderColor, color, textMaxLines, 
				backgroundAttachment, backgroundHorizontalAlignment, backgroundImageUri, backgroundRepeat, backgroundVerticalAlignment, 
				floatPosition, fontStyle, fontWeight, id, textAlignment, textDecoration, textTransform, 
				border, margin, padding, encodedFamilies);
		} catch (Exception ex) {
			style = null;
		}
		return style;
	}

    /**
     * Creates Insets from json node
     * @param styleJson (json)
     * @return Insets
     */
	private static Insets readInsets(JsonNode styleJson) {
		Insets insets = null;
		try {
			// All four sides are required, and a missing or non-numeric one makes the whole insets
			// null; the values are passed to Insets in the order top, right, bottom, left.
			int bottom = styleJson.getInt("bottom");
			int left = styleJson.getInt("left");
			int right = styleJson.getInt("right");
			int top = styleJson.getInt("top");
			insets = new Insets(top, right, bottom, left);
		} catch (Exception ex) {
			insets = null;
		}
		return insets;
	}
}
