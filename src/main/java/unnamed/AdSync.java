/*
 * Reads an XML list of ads and stores each ad's teaser content, functional content, keywords and
 * menu in record stores, taking that content either from resources in the application jar
 * (bundled) or over HTTP. loadAds drives everything: it opens the three stores, walks the children
 * of the Ads root, applies delete commands, parses each Ad into strings and a flat menu vector,
 * obtains both content pieces through storeContent or fetchContent, then records the ad with
 * saveAd and buildMenu. The stores and the lazily created DocumentParser are fields shared by
 * these methods; stores must be open before any save, and loadAds closes them in a finally block.
 * storeFile fills a name map that the archive readers consult and then clear. The public static
 * helpers download files and images, read a client identifier document and copy streams.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * This Class controls the syncronisation of structured content
 */
public class AdSync{
	/**
	 * Cleared when a non-bundled load starts with too little free space; nothing in this class
	 * sets it back to true, so later loads on the same object skip every Ad element.
	 */
	private boolean enabled = true;
	private int minDiskSpace = 0;
	/**
	 * Null until openStores runs and set back to null by closeStores, which lets openStores reopen
	 * only the stores that are closed.
	 */
	private RecordStore contentStore = null;
	private RecordStore keywordStore = null;
	private RecordStore artifactStore = null;
	/**
	 * Created on first use by storeContent or fetchContent and reused for later ads; after each
	 * load the readers take its elements and cachedImageUris.
	 */
	private DocumentParser loader = null;
	/**
	 * Maps archive entry names to destination names; filled by storeFile, read by the archive
	 * readers, and cleared and set to null at the end of every archive read.
	 */
	private Hashtable fileNames = null;

	// XML pull-parser event types
	private static final int START_TAG = 2;
	private static final int END_TAG = 3;
	
	public AdSync(){}
	
	/**
	 * This method  loads ads from an input stream.
	 * @param input
	 * @param canvas
	 * @param bundled
	 * @throws IOException, XmlPullParserException
	 * @return void
	 */
	public final void loadAds(InputStream input, MainCanvas canvas, boolean bundled) 
		throws IOException, XmlPullParserException
	{
		// The setting is shifted left by 10, i.e. multiplied by 1024; a setting of 200 gives
		// 204800, which is then compared with ByteCache.getFreeSpace.
		this.minDiskSpace = AppUtils.cache.getInt("KAffleMinimumDiskSpace") << 10;

		// Bundled loads ignore free space because their content comes from the jar.
		if(!bundled && (ByteCache.getFreeSpace("a") < this.minDiskSpace)) this.enabled = false;

		KXmlParser parser = new KXmlParser();
		parser.setInput(input, null);

		// nextTag moves to the first start tag; a failure here is rethrown with a message saying
		// the input was empty.
		try{ parser.nextTag(); 
		}catch(XmlPullParserException ex){ throw new XmlPullParserException("NO DATA RECEIVED : 0 BYTES"); }
		
		// The root is checked before the stores are opened, so input with the wrong root leaves
		// them untouched.
		parser.require(START_TAG, null, "Ads");
		this.openStores(bundled);

		// The stores are closed also when the XML breaks off mid-list.
		try{ while(parser.nextTag() == START_TAG){
			AppUtils.tick();
			parser.require(START_TAG, null, null);
			String elementName = parser.getName();
			
			if(elementName.equals("DeleteAd")){
				String id = parser.nextText();
				// Removes a single content record whose id is the element's text.
				AppUtils.cache.deleteContent(this.contentStore, id);
				
			}else if(elementName.equals("DeleteAds")){
				boolean isEmpty = parser.isEmptyElementTag();

				// An empty DeleteAds wipes everything: the content store, the teaser list and the
				// cache. The stores are closed around resetContent and reopened afterwards so
				// later siblings in the same Ads list still write to open stores; nextText then
				// moves the parser to the end tag.
				if(isEmpty) {
					AppUtils.cache.deleteContent(this.contentStore, "");
					canvas.teaser.clear();
					this.closeStores();
					AppUtils.cache.resetContent();
					this.openStores(bundled);
					parser.nextText();
					
				}else{
					while(parser.nextTag() == START_TAG){
						parser.require(START_TAG, null, null);
						String tag = parser.getName();

						// Errors from deleteContentBefore, such as an unusable date, are swallowed
						// so the remaining children are still processed.
						if(tag.equals("BeforePublishDate")){ try{
							AppUtils.cache.deleteContentBefore(this.contentStore, parser.nextText()); }catch(Exception ex){}
						}else parser.skipSubTree();

						parser.require(END_TAG, null, tag);
					}
					parser.require(END_TAG, null, "DeleteAds");
				}
			}else if(elementName.equals("Ad")){				
				if(this.enabled){
					// Free space is checked again for every Ad because earlier ads in the same
					// list use up space.
					if(bundled || ByteCache.getFreeSpace("a") > this.minDiskSpace){
						// Every field starts as an empty string, so an Ad lacking an element
						// passes "" on to the storage calls.
						String startDate = "", endDate = "", id = "", keywords = "";
						String functionalContent = "", functionalType = "", teaserContent = "", teaserType = "";
						Vector menuData = new Vector();
						String menuId = ""; //overall menu id

						// An exception anywhere inside one Ad is swallowed and that ad is dropped;
						// if it left the parser somewhere other than the Ad end tag, the check at
						// the bottom of the outer loop throws and ends the whole load.
						try{
							while(parser.nextTag() == START_TAG){
								AppUtils.tick();
								parser.require(START_TAG, null, null);
								String title = parser.getName();

								if(title.equals("AdInfo")){
									while(parser.nextTag() == START_TAG){
										parser.require(START_TAG, null, null);
										String info = parser.getName();
		
										if(info.equals("ID")) id = parser.nextText();
										else if(info.equals("KeyWords")) keywords = parser.nextText();
										else if(info.equals("PublishDate")) startDate = parser.nextText();
										else if(info.equals("ExpiryDate")) endDate = parser.nextText();
										else if(info.equals("AdTeaser")){
											// The type comes from the attribute named content; the
											// element text is the resource name or URL later
											// handed to storeContent or fetchContent.
											teaserType = parser.getAttributeValue("", "content");
											parser.getAttributeValue("", "type");
											teaserContent = parser.nextText(); //content
										}else if(info.equals("AdFunctional")){
											functionalType = parser.getAttributeValue("", "content");
											parser.getAttributeValue("", "type");
											functionalContent = parser.nextText(); //content
										}else if(info.equals("AdForwardUrl")) parser.nextText();
										else parser.skipSubTree();
		
										parser.require(END_TAG, null, info);
									}
								}else if(title.equals("Menu")){
									while(parser.nextTag() == START_TAG){
										String actionLib, actionParams, action, actionURL, itemId, menuTitle;
										// Reset for every child of Menu, so each MenuItem starts
										// from empty values and values never carry over between
										// items.
										actionLib = action = actionParams = actionURL = itemId = menuTitle = "";
										// Set to 1 when the item names an action outside the
										// accepted set; such an item is left out of menuData.
										int invalidAction = 0;

										parser.require(START_TAG, null, null);
										String info = parser.getName();

										if(info.equals("MenuID")) menuId = parser.nextText();
										else if(info.equals("MenuItem")){
											while(parser.nextTag() == START_TAG){
												parser.require(START_TAG, null, null);
												String items = parser.getName();
	
												if(items.equals("MenuID")) itemId = parser.nextText();
												else if(items.equals("MenuTitle")) menuTitle = parser.nextText();
												else if(items.equals("ActionLib")) actionLib = parser.nextText();
												else if(items.equals("Action")){
													action = parser.nextText();

													// Only these five action names, compared
													// case-insensitively, are accepted; the empty
													// statement leaves a match as it is.
													if(action.equalsIgnoreCase("LaunchBrowser") ||
														action.equalsIgnoreCase("SendSmS") ||
														action.equalsIgnoreCase("CallNow") ||
														action.equalsIgnoreCase("DisplayText") ||
														action.equalsIgnoreCase("CallMeBack"));
													else invalidAction = 1;
												}else if(items.equals("ActionUrl")){
													actionURL = parser.nextText();
	
													// An empty URL becomes the filler "000". For bundled
													// ads only, the placeholder token is replaced with
													// the configured feedback short code.
													if(actionURL == null || actionURL.equals("")) actionURL = "000";
													else if(bundled){
														if(actionURL.indexOf("$SMS2.0$") >= 0){
															actionURL = AppUtils.replaceAll(actionURL, "$SMS2.0$", AppUtils.cache.getString("KFeedbackShortCode"));
														}
													}
												}else if(items.equals("ActionParams")){
													// The attributes must be read while the parser is
													// still on the ActionParams start tag; skipSubTree
													// afterwards moves it to the end tag.
													String actionNumber, actionAuto, actionNotify, actionText, actionCallBackCode, actionFailureMessage;

													actionNumber = parser.getAttributeValue("", "actionNumber");
													actionAuto = parser.getAttributeValue("", "actionAuto");
													actionNotify = parser.getAttributeValue("", "actionNotify");
													actionText = parser.getAttributeValue("", "actionText");
													actionCallBackCode = parser.getAttributeValue("", "actionCallBackCode");
													actionFailureMessage = parser.getAttributeValue("", "actionFailureMessage");

													parser.skipSubTree();

													// Four fields are joined with "$%@", each defaulting
													// to "000": number or callback code, auto value or
													// failure message, notify value, then text. With
													// actionNumber="123" and actionNotify="yes" only,
													// the result is "123$%@000$%@yes$%@000".
													if(actionNumber != null && !actionNumber.equals("")) actionParams = actionNumber  + "$%@";
													else if(actionCallBackCode != null && !actionCallBackCode.equals("")) actionParams = actionCallBackCode + "$%@";
													else actionParams = "000$%@";

													if(actionAuto != null && !actionAuto.equals("")) actionParams = actionParams + actionAuto + "$%@";
													else if(actionFailureMessage != null && !actionFailureMessage.equals("")) actionParams = actionParams + actionFailureMessage + "$%@";
													else actionParams = actionParams + "000$%@";

													if(actionNotify != null && !actionNotify.equals("")) actionParams = actionParams + actionNotify +  "$%@";
													else actionParams = actionParams + "000$%@";

													if(actionText != null && !actionText.equals("")) actionParams = actionParams + actionText;
													else actionParams = actionParams + "000";
												}else parser.skipSubTree();

												parser.require(END_TAG, null, items);
											}

											// Each accepted item adds exactly six entries in this
											// fixed order, which buildMenu relies on when it reads
											// the vector in steps of six.
											if(invalidAction == 0){
												// An item with no ActionParams element gets all four
												// fields as filler.
												if(actionParams.equals("")) actionParams = "000$%@000$%@000$%@000";
												if(actionURL.equals("")) actionURL= "000";
												
												menuData.addElement(itemId);
												menuData.addElement(menuTitle);
												menuData.addElement(actionLib);
												menuData.addElement(action);
												menuData.addElement(actionParams);
												menuData.addElement(actionURL);
											}
										}else parser.skipSubTree();

										parser.getAttributeValue("", info);
									}
								}else parser.skipSubTree();

								parser.require(END_TAG, null, title);
							}

							parser.require(END_TAG, null, "Ad");
							
							System.gc();
							// An ad whose id already has a content record is not loaded or saved
							// again.
							if(!AppUtils.cache.hasRecord(this.contentStore, id)){

								// The teaser is handled first and the functional content only if
								// the teaser succeeded; the functional call passes override as
								// true. The ad record is written only when both succeed, though
								// files from a successful teaser step stay in place if the second
								// step fails.
								if(bundled){
									boolean done = true;
									if(!this.storeContent(teaserType, teaserContent, id, false)) done = false;
									if(done && !this.storeContent(functionalType, functionalContent, id, true)) done = false;

									if(done){
										this.saveAd(id, keywords, teaserType, teaserContent, functionalType, 
											functionalContent, buildMenu(menuData, menuId), startDate, endDate);
		
										AppUtils.tick();
									}
								}else if(ByteCache.getFreeSpace("a") >= this.minDiskSpace){
									boolean done = true;
									if(!this.fetchContent(teaserType, teaserContent, id, false)) done = false;
									if(done && !this.fetchContent(functionalType, functionalContent, id, true)) done = false;
		
									if(done){
										this.saveAd(id, keywords, teaserType, teaserContent, functionalType, 
											functionalContent, buildMenu(menuData, menuId), startDate, endDate);
		
										AppUtils.tick();
									}
								}
							}
						}catch(Exception ex){}
					}else parser.skipSubTree();
				}else parser.skipSubTree();
			
			}else parser.skipSubTree();

			// Confirms the branch consumed the whole child, including skipped unknown elements.
			parser.require(END_TAG, null, elementName);
		}
		}finally{ this.closeStores(); }

		// Checked after the stores are closed, so a malformed end still leaves the stores closed.
		parser.require(END_TAG, "", "Ads");
		
		AppUtils.tick();
		System.gc();

	}
	
/**
 *  Opens the content, keyword and artifact stores, or their default
 *  variants for bundled content.
 * @param bundled
*/

	private void openStores(boolean bundled){
		// Store names depend on bundled, so bundled and downloaded ads live in separate stores.
		// Opening errors are swallowed, which can leave a store null for the saves that follow.
		try{
			if(this.contentStore == null) this.contentStore = AppUtils.cache.openStore(bundled ? "DefaultContent" : "Content");
			if(this.keywordStore == null) this.keywordStore = AppUtils.cache.openStore(bundled ? "DefaultKeyword" : "Keyword");
			if(this.artifactStore == null) this.artifactStore = AppUtils.cache.openStore(bundled ? "DefaultArtifact" : "Artifact");
		 }catch(Exception ex){}
	}
	
	/**
	 * Setting each field to null is what allows openStores to reopen the store later.
	 */
	private void closeStores(){
		try{
			if(this.contentStore != null){
				this.contentStore.closeRecordStore();
				this.contentStore = null;
			}

			if(this.keywordStore != null){
				this.keywordStore.closeRecordStore();
				this.keywordStore = null;
			}

			if(this.artifactStore != null){
				this.artifactStore.closeRecordStore();
				this.artifactStore = null;
			}
		 }catch(Exception ex){}
	}
	
	/**
	 *  This is a save Ads function which will take an id, keywords, functional content, 
	 *  functional type, menu, startdate, and enddate
	 * @param  id
	 * @param keywords
	 * @param functionalType
	 * @param functionalContent
	 *  @param menu
	 *  @param startDate
	 *  @param endDate
	 * @return true on success or false on failure
	 */
	private boolean saveAd(String id, String keywords, String teaserType, String teaserContent,
		String functionalType, String functionalContent, byte[] menu, String startDate, String endDate)
	{
		// Artifacts are keyed by "T" or "F" plus the id; loadScaledImage uses the same leading
		// letter to choose textual or functional data. Writes done before an exception are not
		// undone when false is returned.
		try{
			AppUtils.cache.saveArtifact(this.artifactStore, "T" + id, id, teaserType, 0, 0, teaserContent);
			AppUtils.cache.saveArtifact(this.artifactStore, "F" + id, id, functionalType, 0, 0, functionalContent);
			addKeywords(this.keywordStore, id, keywords);
			AppUtils.cache.saveContent(contentStore, id, "0", keywords, startDate, endDate, "0", 0, menu);

			return true;
		}catch(Exception ex){
			return false;
		}
	}

	/**
	 * Returns true in every case. The trimmed keyword string, with one space appended, is split on
	 * spaces and each word is linked to the ad separately; a failing word is ignored and the rest
	 * are still added.
	 */
	private static boolean addKeywords(RecordStore keywordStore, String adId, String keywords){
		if(!keywords.equals("")){
			String tmp = keywords.trim() + " ";
			String[] words = AppUtils.split(tmp, " ");
	
			for(int i = 0; i < words.length; i++){
				String keyword = words[i];
				try{ AppUtils.cache.addKeyword(keywordStore, keyword, adId);
				}catch(Exception ex){}
			}

			return true;
		}else return true;
	}
	
	/**
	 *  @param menuData
	 * @param menuId
	 * @return the serialized menu
	 */
	private static byte[] buildMenu(Vector menuData, String menuId){
		// Each menu item occupies six vector entries, so 12 entries give 2 items. If serialization
		// fails the method returns the bytes of "0" instead.
		int size = menuData.size();
		int length = size / 6;
		byte[] menu = "0".getBytes();

		String[] tagIDs = new String[length];
		String[] titles = new String[length];
		String[] actionLibs = new String[length];
		String[] action = new String[length];
	 	String[] actionParams = new String[length];
		String[] actionUrls = new String[length];

		int index = 0;

		for(int i = 0; i < size; i+=6){
			tagIDs[index] = String.valueOf(menuData.elementAt(i));
			titles[index] = String.valueOf(menuData.elementAt(i+1));
			actionLibs[index] = String.valueOf(menuData.elementAt(i+2));
			action[index] = String.valueOf(menuData.elementAt(i+3));
			actionParams[index] = String.valueOf(menuData.elementAt(i+4));
			actionUrls[index] = String.valueOf(menuData.elementAt(i+5));

			index++;
		}

	    // Called even with zero items, in which case all six arrays are empty.
	    MenuSerializer serialize = new MenuSerializer(menuId, tagIDs, titles, actionLibs, action, actionParams, actionUrls);
		try{ menu = serialize.toBytes(); }catch(Exception ex){}
		System.gc();
		
		return menu;
	}
	
	/**
	 * This method stores textual and functional files in the record store.
	 * @param id
	 * @param type
	 * @param content
	 * @param override
	 * @return true on success
	 */
	private boolean storeContent(String type, String content, String id, boolean override){ 		
		// Image types and an empty type only write the bytes of "1" under the id and report
		// success; the content string is not read. Savage text goes to loadSavageResource, zipped
		// savage to extractArchive, and any other type returns false.
		try{
			if (type.equalsIgnoreCase("image/jpeg") ||
				type.equalsIgnoreCase("image/jpg") ||
				type.equalsIgnoreCase("image/png") ||
				type.equalsIgnoreCase("image/gif") ||
				type.equals("")){

				AppUtils.cache.saveFile("1".getBytes(), id, false);
				return true;
			}else if(type.equalsIgnoreCase("text/x-sms2-savage-v1")){
				if(this.loader == null) this.loader = new DocumentParser(this);

				return this.loadSavageResource(content, id, override);
			}else if(type.equalsIgnoreCase("application/x-sms2-savage-v1-zipped")){
				if(this.loader == null) this.loader = new DocumentParser(this);

				return this.extractArchive(content, id, override);
			}
		}catch(Exception ex){}

		return false;
	}
	
	/**
	 * This method retrieves textual and functional files from a web server.
	 * @param id
	 * @param type
	 * @param content
	 * @param override
	 * @return true on success
	 */
	private boolean fetchContent(String type, String content, String id, boolean override){
		// Same dispatch as storeContent but over the network; for images, content is the URL and
		// the id is the destination name.
		try{
			if(type.equalsIgnoreCase("image/jpeg") ||
				type.equalsIgnoreCase("image/jpg") ||
				type.equalsIgnoreCase("image/png") ||
				type.equalsIgnoreCase("image/gif") ||
				type.equals("")){

			return downloadImage(content, id, override);
			}else if(type.equalsIgnoreCase("text/x-sms2-savage-v1")){
				if(this.loader == null) this.loader = new DocumentParser(this);

				return this.downloadSavage(content, id, override);
			}else if(type.equalsIgnoreCase("application/x-sms2-savage-v1-zipped")){
				if(this.loader == null) this.loader = new DocumentParser(this);

				return this.downloadArchive(content, id, override);
			}
		}catch(Exception ex){}

		return false;
	}

	/**
	 * Fetches a zip over HTTP and buffers each entry fully in memory. index.savage is parsed by
	 * the shared loader and its elements saved; other entries are written as files. Only a saved
	 * index.savage makes the result true, and any exception returns whatever found held.
	 */
	private boolean downloadArchive(String sourceURL, String id, boolean override){
		boolean found = false;
		HttpConnection connection = null;
		ZipEntryStream stream = null;
		InputStream input = null;
		ByteArrayOutputStream output = null;

		try{
			connection = (HttpConnection)Connector.open(sourceURL);
			connection.setRequestProperty("User-Agent", "SMS2.0");
			connection.setRequestProperty("Cache-Control", "no-cache");
			connection.setRequestProperty("HTTP-Version", "HTTP/1.0");
			if(connection.getResponseCode() == HttpConnection.HTTP_OK){
				input = connection.openInputStream();

				stream = new ZipEntryStream(input);
				ArchiveEntry entry = null;
				output = new ByteArrayOutputStream();

				while((entry = stream.getNextEntry()) != null){
					String name = entry.getName();
					// The 256-byte buffer is only for reading; afterwards data is replaced by the
					// whole entry's bytes.
					byte[] data = new byte[256];
					int bytesRead = 0;

					while((bytesRead = stream.read(data, 0, data.length)) != -1)
						output.write(data, 0, bytesRead);

					output.flush();
					data = output.toByteArray();

					// Entry names are compared exactly, so only a top-level entry named
					// index.savage is parsed.
					if(entry.getName().equals("index.savage")){
						InputStream source = new ByteArrayInputStream(data);
						this.loader.load(source, id, true);

						if(AppUtils.cache.saveElements(this.loader.elements, id, override)){
							if(this.loader.cachedImageUris.size() > 0){
								AppUtils.cache.saveImageUris(this.loader.cachedImageUris, id);
							 }

							found = true;
						}
					}else if(this.fileNames != null){
						String filename = (String)this.fileNames.get(name);
						AppUtils.cache.writeFile(data, filename);
					}else{
						String filename = DocumentParser.shortenName(name, false);
						AppUtils.cache.writeFile(data, filename);
					}
					
					// Resetting the buffer keeps one entry's bytes from being prepended to the
					// next.
					output.reset();
				}
			}
		}catch(Exception ex){
		}finally{
			if(stream != null) try{ stream.close(); }catch(Exception ex){}
			if(input != null) try{ input.close(); }catch(Exception ex){}
			if(connection != null) try{ connection.close(); }catch(Exception ex){}
			if(output != null) try{ output.close(); }catch(Exception ex){}

			// The name map serves a single archive; clearing it here means the next archive starts
			// without stale mappings.
			if(this.fileNames != null){
				this.fileNames.clear();
				this.fileNames = null;
			}
		}

		return found;
	}

	/**
	 * Same entry handling as downloadArchive, but the zip is a resource in the application jar at
	 * "/" plus the given name.
	 */
	private boolean extractArchive(String name, String id, boolean override){
		ZipEntryStream stream = null;
		InputStream input = null;
		ByteArrayOutputStream output = null;
		boolean found = false;

		try{
			input = getClass().getResourceAsStream("/" + name);
			stream = new ZipEntryStream(input);
			ArchiveEntry entry = null;
			output = new ByteArrayOutputStream();

			while((entry = stream.getNextEntry()) != null){
				String title = entry.getName();
				byte[] data = new byte[256];
				int bytesRead = 0;

				while((bytesRead = stream.read(data, 0, data.length)) != -1)
					output.write(data, 0, bytesRead);

				output.flush();
				data = output.toByteArray();

				if(entry.getName().equals("index.savage")){
					InputStream source = new ByteArrayInputStream(data);
					this.loader.load(source, id, true);

					if(AppUtils.cache.saveElements(this.loader.elements, id, override)){
						if(this.loader.cachedImageUris.size() > 0){
							AppUtils.cache.saveImageUris(this.loader.cachedImageUris, id);
						}

						found = true;
					}
				}else if(this.fileNames != null){
					String filename = (String)this.fileNames.get(title);
					AppUtils.cache.writeFile(data, filename);
				}else{
					String filename = DocumentParser.shortenName(title, false);
					AppUtils.cache.writeFile(data, filename);
				}
				
				output.reset();
			}
		}catch(Exception ex){}
		finally{
			if(stream != null) try{ stream.close(); }catch(Exception ex){}
			if(input != null) try{ input.close(); }catch(Exception ex){}
			if(output != null) try{ output.close(); }catch(Exception ex){}

			if(this.fileNames != null){
				this.fileNames.clear();
				this.fileNames = null;
			}
		}

		return found;
	}

	
	/**
	 * Streams the savage document straight from the HTTP response into the loader, with false as
	 * the third argument where the archive readers pass true. True only when the response is 200
	 * and the elements are saved.
	 */
	private boolean downloadSavage(String sourceURL, String id, boolean override){
		boolean found = false;

		InputStream input = null;
		HttpConnection connection = null;

		try{
			connection = (HttpConnection)Connector.open(sourceURL);
			connection.setRequestProperty("User-Agent", "SMS2.0");
			connection.setRequestProperty("Cache-Control", "no-cache");
			connection.setRequestProperty("HTTP-Version", "HTTP/1.0");
			int responseCode = 0;
			if((responseCode = connection.getResponseCode()) == HttpConnection.HTTP_OK){
				input = connection.openInputStream();
				this.loader.load(input, id, false);

				if(AppUtils.cache.saveElements(this.loader.elements, id, override)){
					if(this.loader.cachedImageUris.size() > 0){
						AppUtils.cache.saveImageUris(this.loader.cachedImageUris, id);
					}

					found = true;
				}
			}
		}catch(Exception ex){
		}finally{
			if(input != null) try{ input.close(); }catch(Exception ex){}
			if(connection != null) try{ connection.close(); }catch(Exception ex){}
		}

		return found;
	}

	/**
	 * Reads the savage document from a jar resource; if the resource is missing, the resulting
	 * exception is swallowed and false is returned.
	 */
	private boolean loadSavageResource(String name, String id, boolean override){
		InputStream input = null;
		boolean found = false;
	
		try{
			input = getClass().getResourceAsStream("/" + name);
			this.loader.load(input, id, false);
			if(AppUtils.cache.saveElements(this.loader.elements, id, override)){
				if(this.loader.cachedImageUris.size() > 0){
					AppUtils.cache.saveImageUris(this.loader.cachedImageUris, id);
				}

				found = true;
			}		
		}catch(Exception ex){
		}finally{
			if(input != null) try{ input.close(); }catch(Exception ex){}
		}

		return found;
	}

	/**
	 * An existing destination is never downloaded again: it is only marked when override is set,
	 * and true is returned. Otherwise only image types or an empty type are stored, after
	 * Image.createImage has decoded the bytes; a decode failure throws, is caught, and the method
	 * returns false.
	 */
	public static boolean downloadFile(String sourceURL, String destinationURI, boolean override, String type){
		if(!AppUtils.cache.fileExists(destinationURI)){
			HttpConnection connection = null;
			DataInputStream input = null;
			ByteArrayOutputStream output = null;
			boolean found = false;

			try{
				connection = (HttpConnection)Connector.open(sourceURL);
				connection.setRequestProperty("User-Agent", "SMS2.0");
				connection.setRequestProperty("Cache-Control", "no-cache");
				connection.setRequestProperty("HTTP-Version", "HTTP/1.0");
				if(connection.getResponseCode() == HttpConnection.HTTP_OK){
					output = new ByteArrayOutputStream();
					input = connection.openDataInputStream();

					byte[] data = new byte[256];
					int bytesRead = 0;

					while((bytesRead = input.read(data, 0, data.length)) != -1)
						output.write(data, 0, bytesRead);

					output.flush();
					data = output.toByteArray();

					if (type.equalsIgnoreCase("image/jpeg") ||
						type.equalsIgnoreCase("image/jpg") ||
						type.equalsIgnoreCase("image/png") ||
						type.equalsIgnoreCase("image/gif") ||
						type.equals("")){

						if(data != null){
							// decoding validates the image data before it is stored
							Image.createImage(data, 0, data.length);
							if(AppUtils.cache.writeFile(data, destinationURI)) found = true;
						}
					}
				}
			}catch(Exception ex){
			}finally{
				if(connection != null) try{ connection.close(); }catch(Exception ex){}
				if(input != null) try{ input.close(); }catch(Exception ex){}
				if(output != null) try{ output.close(); }catch(Exception ex){}
			}

			return found;
		}else{
			if(override) AppUtils.cache.markFile(destinationURI, true);
			return true;
		}
	}

	/**
	 * Always returns true. A missing destination is filled by moving an existing resource file, or
	 * else the key is mapped to the destination for the next archive read. With an existing
	 * destination the resource file is deleted and the destination marked when override is set.
	 */
	public final boolean storeFile(String resourceName, String destinationURI, boolean override, String key){
		if(!AppUtils.cache.fileExists(destinationURI)){
			if(AppUtils.cache.fileExists(resourceName)) AppUtils.cache.moveFile(resourceName, destinationURI);
			else{
				if(this.fileNames == null) this.fileNames = new Hashtable();
				this.fileNames.put(key, destinationURI);
			}
		}else{
			if(AppUtils.cache.fileExists(resourceName)) ByteCache.deleteFile(resourceName);

			if(override) AppUtils.cache.markFile(destinationURI, true);
		}

		return true;
	}

	/**
	 * Unlike downloadFile it does not check whether the destination exists, and it stores through
	 * saveFile with override. Data that fails to decode as an image throws before saving, so false
	 * is returned.
	 */
	public static boolean downloadImage(String sourceURL, String destinationURI, boolean override){
		DataInputStream input = null;
		HttpConnection connection = null;
		ByteArrayOutputStream output = null;
		boolean found = false;

		try{
			connection = (HttpConnection)Connector.open(sourceURL);
			connection.setRequestProperty("User-Agent", "SMS2.0");
			connection.setRequestProperty("Cache-Control", "no-cache");
			connection.setRequestProperty("HTTP-Version", "HTTP/1.0");
			if(connection.getResponseCode() == HttpConnection.HTTP_OK){
				output = new ByteArrayOutputStream();
				input = connection.openDataInputStream();

				byte[] data = new byte[256];
				int bytesRead = 0;

				while((bytesRead = input.read(data, 0, data.length)) != -1)
					output.write(data, 0, bytesRead);

				output.flush();
				data = output.toByteArray();

				// decoding validates the image data before it is stored
				Image.createImage(data, 0, data.length);
				if(AppUtils.cache.saveFile(data, destinationURI, override)) found = true;
			}
		}catch(Exception ex){
		}finally{
			if(connection != null) try{ connection.close(); }catch(Exception ex){}
			if(input != null) try{ input.close(); }catch(Exception ex){}
			if(output != null) try{ output.close(); }catch(Exception ex){}
		}

		return found;
	}

	/**
	 * This method loads images from a specific path.
	 * @param  path
	 * @param  isBundled
	 * @return image
	 */
	public final Image loadScaledImage(String path, int maxWidth, int maxHeight, boolean isBundled){
		InputStream input = null;
		Image image = null;

		try{
			if(isBundled){
				input = getClass().getResourceAsStream("/" + AppUtils.cache.resolvePath(isBundled, path));
				image = Image.createImage(input);
			}else{
				byte[] data = null;
							
				if(path.charAt(0) == 'T')
					data = AppUtils.cache.readTextualData(path.substring(1, path.length()), isBundled);
				else data = AppUtils.cache.readFunctionalData(path.substring(1, path.length()), isBundled);

				image = Image.createImage(data, 0, data.length);
			}

			int originalWidth = image.getWidth();
			int originalHeight = image.getHeight();
			// Taking the smaller ratio keeps the aspect ratio within both limits: 200x100 into
			// 100x100 gives 0.5 and 1.0, so 0.5 and a 100x50 image; smaller images are enlarged.
			double scale1 = ((double)maxWidth/originalWidth);
			double scale2 = ((double)maxHeight/originalHeight);
			double scale = scale1 < scale2 ? scale1 : scale2;
			image = ScreenLayout.stretchImage(image, (int)(originalWidth*scale), (int)(originalHeight*scale));
		}catch(IllegalArgumentException ex){
			// Undecodable data yields a blank image of the maximum size; other exceptions return
			// whatever image held, which is null if decoding never finished.
			image = Image.createImage(maxWidth, maxHeight);	
		}catch(Exception ex){
		}finally{
			try{
				if(input != null){ 
					input.close();
				}

				System.gc();
			}catch(Exception ex){}			
		}

		return image;
	}

	/**
	 * Reads imsi, imei and cid from a client-identifier document and skips unknown elements.
	 * Nothing is saved unless all three are non-empty.
	 */
	public static void readClientIdentifier(InputStream source) throws IOException, XmlPullParserException{
		String imsi = "", imei = "", cid = "";

		KXmlParser parser = new KXmlParser();
		parser.setInput(source, null);
		parser.nextTag();
		parser.require(START_TAG, null, "client-identifier");

		while(parser.nextTag() == START_TAG){
			parser.require(START_TAG, null, null);
			String tag = parser.getName();

			if(tag.equals("imsi")) imsi = parser.nextText();
			else if(tag.equals("imei")) imei = parser.nextText();
			else if(tag.equals("cid")) cid = parser.nextText();
			else parser.skipSubTree();

			parser.require(END_TAG, null, tag);
		}

		parser.require(END_TAG, "", "client-identifier");

		if(!imsi.equals("") && !imei.equals("") && !cid.equals("")){
			AppUtils.cache.saveClientIdentifier(imsi, imei, cid);
		}
	}

	/**
	 * Copies until read returns -1, in chunks of up to 1024 bytes. A full chunk is written as it
	 * is; a shorter one is first copied into an array of the exact length, and a read of 0 writes
	 * an empty array.
	 */
	public static void copyStream(InputStream source, OutputStream destination)
		throws java.io.IOException
	{
		int read;

		do{
			byte[] data = new byte[1024];

			if((read = source.read(data, 0, data.length)) >= 0)
				if(read == data.length) destination.write(data);
				else{
					byte[] content = new byte[read];
					System.arraycopy(data, 0, content, 0, read);
					destination.write(content);
					data = null;content = null;System.gc();
				}

			data = null;System.gc();
		}while(read != -1);
	}
}
