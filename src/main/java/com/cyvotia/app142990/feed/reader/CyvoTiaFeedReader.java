/*
 * Parses an RSS 2.0 or Atom document into a Feed holding one FeedEntry per item or entry. The
 * string and URI overloads open the resource and hand its stream to the stream overload. That
 * overload builds a DOM and picks the format by whether a channel element exists. For RSS it maps
 * each item's title, date, description, author, content, enclosures, thumbnails, geo tags and
 * link. For Atom it reads the feed id, author, base URI and title, then each entry's fields.
 * Element text throughout comes from getCharacterDataFromElement.
 */
package com.cyvotia.app142990.feed.reader;

import android.text.Html;

import com.cyvotia.app142990.SystemManager;
import com.cyvotia.app142990.error.ErrorHandler;
import com.cyvotia.app142990.feed.FeedReader;
import com.cyvotia.app142990.feed.components.Author;
import com.cyvotia.app142990.feed.components.Feed;
import com.cyvotia.app142990.feed.components.FeedEntry;
import com.cyvotia.app142990.util.DateUtils;
import com.cyvotia.app142990.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.CharacterData;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CyvoTiaFeedReader extends FeedReader {
	public static final String	ATTR_TITLE       = "title";
	public static final String	ATTR_DESCRIPTION = "description";
	public static final String	ATTR_CHANNEL     = "channel";
	public static final String	ATTR_PUB_DATE    = "pubDate";
	public static final String	ATTR_LINK        = "link";
	
	/**
	 * Captures the src value of an img tag when it is bounded on both sides by a space, double
	 * quote or single quote, so <img alt=x src="/a.png"> gives group 1 as /a.png.
	 */
	private static final Pattern imgPattern = Pattern.compile("\\<img.*?src=[ \"'](.*?)[ \"'].*?\\>");
	private static final Pattern patternBaseUri = Pattern.compile(".*?[a-zA-Z](\\/|$)");


	/**
	 * Malformed text throws URISyntaxException before any connection is opened.
	 */
	public Feed read(String uri) throws 
				ParserConfigurationException, SAXException, IOException, URISyntaxException {
		return read(new URI(uri));
	}
	
	/**
	 * The finally block closes the stream even when parsing throws; a close failure goes to
	 * ErrorHandler and does not replace the returned feed or the original exception.
	 */
	public Feed read(URI uri) throws 
			ParserConfigurationException, SAXException, IOException {
		InputStream stream = null;
		try {
			// toURL throws IllegalArgumentException for a relative URI, because it needs an
			// absolute one.
			URL url = uri.toURL();
			stream = url.openStream();
			return read(stream);
		} finally {
			try {
				if (stream != null)
					stream.close();
			}
			catch (Exception e) {
				ErrorHandler.handleException(e);
			}
		}
	}
	
	/**
	 * Leaves the stream open; the caller owns it and closes it, as the URI overload does.
	 */
	public Feed read(InputStream stream)
		   throws ParserConfigurationException, SAXException, IOException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		// Feeds come from remote sources; do not expand entity references
		docFactory.setExpandEntityReferences(false);
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
		// Nor fetch external DTDs or entities: each one reads as empty
		docBuilder.setEntityResolver(new EntityResolver() {
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document doc = docBuilder.parse(stream);
		Feed rssFeed = new Feed();
		// getElementsByTagName searches the whole document, and item(0) returns null when no
		// channel exists, which sends parsing to the Atom branch.
		NodeList channelNodes = doc.getElementsByTagName(ATTR_CHANNEL);
		if (channelNodes!=null){
			Element channelElement = (Element)channelNodes.item(0);
			//RSS-2.0 format
			if (channelElement!=null){
				NodeList channelLinkList = channelElement.getElementsByTagName(ATTR_LINK);
				// The first link among all descendants of the channel supplies the base URL, so an
				// item's link is used when it comes before any channel-level link.
				Element channelLinkLine = (Element) channelLinkList.item(0);
				String channelLinkStr = getCharacterDataFromElement(channelLinkLine);
				Matcher matcherBaseUri = patternBaseUri.matcher(channelLinkStr);
				if (matcherBaseUri.find())
					rssFeed.setBaseUrl(matcherBaseUri.group(0));
				NodeList channelStringList = channelElement.getElementsByTagName(ATTR_TITLE);
				// The first title among the channel's descendants becomes the feed title, which is
				// the channel's own title when it comes before the items.
				Element channelTitleLine = (Element) channelStringList.item(0);
				String channelTitleStr = getCharacterDataFromElement(channelTitleLine);
				rssFeed.setTitle(channelTitleStr);
				
				// When the channel holds no items, items anywhere in the document are used
				// instead.
				NodeList nodes = channelElement.getElementsByTagName("item");
				if (nodes.getLength() == 0)
					nodes = doc.getElementsByTagName("item");
				for(int i=0;i<nodes.getLength();i++){
					FeedEntry rssItem =new FeedEntry();
					Element element = (Element) nodes.item(i);
					NodeList stringList = element.getElementsByTagName("title");
					Element titleLine = (Element) stringList.item(0);
					// Html.fromHtml turns markup and entities in the title into plain text, so Tom
					// &amp; Jerry becomes Tom & Jerry.
					String titleStr = titleLine != null ? getCharacterDataFromElement(titleLine) : null;
					if (titleStr != null)
						titleStr = Html.fromHtml(titleStr).toString();
					rssItem.setTitle(titleStr);
					
					// Put pubdate in correct format
					NodeList dateList = element.getElementsByTagName(ATTR_PUB_DATE);
					if (dateList!=null){
						Element line = (Element)dateList.item(0);
						if (line!=null){
							String text = getCharacterDataFromElement(line);
							
							try {
								// If the date cannot be parsed, a warning is reported and the raw
								// text is stored unchanged as the publication date.
								Date parsed = DateUtils.FEED_ENTRY_PARSER.parse(text);
								text = DateUtils.FEED_ENTRY_FORMATTER.format(parsed);
							}
							catch (Exception e) {
								ErrorHandler.handleWarning(text, e);
							}
							
							rssItem.setPubdate(text);
						}	
					}
					// Keeps this initial empty value when the item has no description element,
					// which skips the img search further down.
					String descriptionStr ="";
							
					NodeList descriptionList = 
						element.getElementsByTagName("description");
					if (descriptionList!=null){
						Element descriptionLine = (Element) descriptionList.item(0);
						if (descriptionLine!=null){
							descriptionStr = getCharacterDataFromElement(descriptionLine).trim();
							rssItem.setDescription(descriptionStr);
							if (descriptionStr!=null) {
								// Tags and entity references are removed rather than decoded, so
								// <p>Tom &amp; Jerry</p> becomes Tom  Jerry, with two spaces.
								String noHTMLString = descriptionStr.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)","").trim();
								rssItem.setSummary(noHTMLString);
							}
						}
					}
					// The factory is not namespace-aware, so the prefixed name dc:creator is
					// matched literally.
					NodeList authorNames = element.getElementsByTagName("dc:creator");
					if (authorNames!=null){
						Element authorNameLine = (Element) authorNames.item(0);
						if (authorNameLine!=null){
							String authorName = getCharacterDataFromElement(authorNameLine).trim();
							rssItem.setAuthorName(authorName);
						}
					}
					
					NodeList contentList = 
						element.getElementsByTagName("content:encoded");
					// content:encoded is preferred, with plain content as the fallback.
					if (contentList.getLength() == 0)
						contentList = element.getElementsByTagName("content");
					if (contentList != null ) {
						Element contentLine = (Element) contentList.item(0);
						if (contentLine!=null){
							String contentStr = getCharacterDataFromElement(contentLine).trim();
							// The content replaces the description only when the description is
							// missing or the content is longer; the summary set above still comes
							// from the description.
							if (rssItem.getDescription() == null || rssItem.getDescription() == "" 
								|| contentStr.length() > rssItem.getDescription().length())
								rssItem.setDescription(contentStr);
						}
					}
					NodeList enclosureList = element.getElementsByTagName("enclosure");
					// Each enclosure's type is stored as it is visited, and the loop stops at the
					// first audio or video type. The stored type is therefore the chosen one, or
					// else the last enclosure's type. A missing type attribute reads as an empty
					// string.
					for (int enc = 0; enc < enclosureList.getLength(); enc++) {
						Element enclosureLine = (Element) enclosureList.item(enc);
						if (enclosureLine!=null) {
							String mediaType = enclosureLine.getAttribute("type").toLowerCase();
							rssItem.setPlayableMediaType(mediaType);
							if (mediaType.matches(".*?(audio).*?")) {
								rssItem.setPlayableAudioUrl(enclosureLine.getAttribute("url"));
								break;
							}
							else if (mediaType.matches(".*?(video).*?")) {
								rssItem.setPlayableVideoUrl(enclosureLine.getAttribute("url"));
								break;
							}
						}
					}
					
					NodeList thumbnailList = element.getElementsByTagName("media:thumbnail");
					String thumbnail = null;
					String image = null;
					// The media:content image is read only when a media:thumbnail exists.
					if (thumbnailList.getLength()>0) {
						Element thumbnailLine = (Element) thumbnailList.item(0);
						thumbnail = thumbnailLine.getAttribute("url");
						NodeList thumbnailimageList = element.getElementsByTagName("media:content");
						if (thumbnailimageList.getLength()>0) {
							Element thumbnailImage = (Element) thumbnailimageList.item(0);
							image = thumbnailImage.getAttribute("url");
						}
					}
					
					if (thumbnail == null && descriptionStr != "" ) {
						Matcher matcher = imgPattern.matcher(descriptionStr);
						if (matcher.find()) {
							String imageUri = matcher.group(1);
							if (imageUri.toLowerCase().indexOf("http") != 0) 
								imageUri = rssFeed.getBaseUrl()+imageUri;
							thumbnail = imageUri;
						}
					}
					if (thumbnail != null)
						rssItem.setThumbnailUrl(thumbnail);
					if (image != null)
						rssItem.setImageUrl(image);
	
	
	
					NodeList geoPointList = element.getElementsByTagName("geo:point");
					NodeList geoLatList = element.getElementsByTagName("geo:lat");
					NodeList geoLongList = element.getElementsByTagName("geo:long");
					NodeList geoRSSPointList = element.getElementsByTagName("georss:point");
					// georss:point is used over geo:point when both are present. The point text
					// holds latitude, then longitude, split on whitespace, so 45.1 -93.2 gives lat
					// 45.1 and long -93.2.
					if (geoPointList.getLength()>0 || geoRSSPointList.getLength() > 0) {
						if (geoRSSPointList.getLength() > 0)
							geoPointList = geoRSSPointList;
						Element geoPointLine = (Element) geoPointList.item(0);
						String geoPointStr = getCharacterDataFromElement(geoPointLine);
						String[] geoLatLong = geoPointStr.trim().split("\\s+");
						rssItem.setGeoPointLat(geoLatLong[0]);
						rssItem.setGeoPointLong(geoLatLong[1]);
	
					}
					else if (geoLatList.getLength()>0){
						Element geoLatLine = (Element) geoLatList.item(0);
						Element geoLongLine = (Element) geoLongList.item(0);
						String geoLatStr = getCharacterDataFromElement(geoLatLine).trim();
						String geoLongStr = getCharacterDataFromElement(geoLongLine).trim();
						rssItem.setGeoPointLat(geoLatStr);
						rssItem.setGeoPointLong(geoLongStr);
					}
					//Match article linkline
					NodeList articleLinkList = element.getElementsByTagName("link");
					// An href attribute is tried first, then the element text; guid is consulted
					// only when the item has no link element at all.
					if (articleLinkList.getLength()>0){
						Element articleLinkLine = (Element) articleLinkList.item(0);
						String articleLinkStr = articleLinkLine.getAttribute("href");
						if (StringUtils.isEmpty(articleLinkStr))
							articleLinkStr = getCharacterDataFromElement(articleLinkLine);
						if (!StringUtils.isEmpty(articleLinkStr))
							rssItem.setLink(articleLinkStr);
					}
					else {
						NodeList guidList = element.getElementsByTagName("guid");
						if (guidList.getLength()>0){
							Element articleLinkLine = (Element) guidList.item(0);
							String articleLinkStr = getCharacterDataFromElement(articleLinkLine);
							rssItem.setLink(articleLinkStr);
						}
					}
					rssFeed.addItem(rssItem);
				}
			}else{
			
				//Atom Format
				//Getting feed id
				NodeList atomid = doc.getElementsByTagName("id");
				// The first id anywhere in the document gives the feed id, cut by the base-URI
				// pattern to its leading part.
				Element atomidline = (Element) atomid.item(0);				
				if (atomidline!=null){
					String atomidlineStr = getCharacterDataFromElement(atomidline);
					Matcher matcherBaseUri = patternBaseUri.matcher(atomidlineStr);
					if (matcherBaseUri.find()){
						rssFeed.setId(matcherBaseUri.group(0));
					}
				}
				//Getting author metadata
				NodeList authorNodes = doc.getElementsByTagName("author");
			    // Only the first author in the document is read, which is the feed-level author
			    // when it comes before the entries.
			    Element author = (Element) authorNodes.item(0);
				if (author!=null){
					NodeList nameNodes = author.getElementsByTagName("name");
					Element name = (Element) nameNodes.item(0);
					String nameStr = getCharacterDataFromElement(name);			
					//Optional element email for author
					NodeList emailNodes = author.getElementsByTagName("email");
					Element email = (Element) emailNodes.item(0);
					String emailStr = null;
					if (email!=null){
						emailStr = getCharacterDataFromElement(email);
					}
					//Optional element uri for author
					NodeList atomlink = author.getElementsByTagName("uri");
					Element atomlinkline = (Element) atomlink.item(0);
					String atomLinkStr = null;
					if (atomlinkline!=null){
						atomLinkStr = getCharacterDataFromElement(atomlinkline);
						// The author's uri sets the base URL, and the document-wide uri lookup
						// below sets it again.
						Matcher matcherBaseUri = patternBaseUri.matcher(atomLinkStr);
						if (matcherBaseUri.find()){
							rssFeed.setBaseUrl(matcherBaseUri.group(0));
						}
					}
					Author fa = new Author();
					fa.setEmail(emailStr);
					fa.setName(nameStr);
					fa.setUrl(atomLinkStr);
					rssFeed.setAuthor(fa);
				}
				//Optional element uri for feed
			    NodeList atomlink = doc.getElementsByTagName("uri");
        	    // Takes the first uri anywhere in the document, which can be the same author uri
        	    // read above.
        	    Element atomlinkline = (Element) atomlink.item(0);
                if (atomlinkline!=null){
                	String atomLinkStr = getCharacterDataFromElement(atomlinkline);
	    			Matcher matcherBaseUri = patternBaseUri.matcher(atomLinkStr);
		    		if (matcherBaseUri.find()){
			    		rssFeed.setBaseUrl(matcherBaseUri.group(0));
				    }
			
                }		     
				//Search for title in metadata
				NodeList titleNodes = doc.getElementsByTagName("title");
				// The first title in the document becomes the feed title.
				Element atomTitle = (Element) titleNodes.item(0);
				if (atomTitle!=null){
					String atomTitleStr = getCharacterDataFromElement(atomTitle);
					rssFeed.setTitle(atomTitleStr);
				}
				//Starting loading entry
				NodeList entryNodes = doc.getElementsByTagName("entry");
				for (int i = 0; i < entryNodes.getLength(); i++) {
					FeedEntry atomItem = new FeedEntry();
					// Fields default to empty strings, so missing elements give the entry empty
					// values rather than null.
					String entryTitleStr = "" ,summaryStr = "", 
					       publishedStr = "", urlLink = "", contentStr ="";
					Element element = (Element) entryNodes.item(i);
					//Search for element title in entry
					NodeList entrytitleNodes = element.getElementsByTagName("title");
					Element entryTitle = (Element) entrytitleNodes.item(0);
					if (entryTitle!=null){
						entryTitleStr = getCharacterDataFromElement(entryTitle);
					}
					//Search for summary in entry
				    NodeList summaryNodes = element.getElementsByTagName("summary");
					Element summaryLine = (Element) summaryNodes.item(0);
					if (summaryLine!=null){
						summaryStr = getCharacterDataFromElement(summaryLine);
					}
					//Search for published date in entry					
					NodeList publishedNodes = element.getElementsByTagName("published");
					Element publishedLine = (Element) publishedNodes.item(0);
					if (publishedLine!=null){
						publishedStr = getCharacterDataFromElement(publishedLine);
					}
					//Search for url itself in entry					
					NodeList articleLinkList = element.getElementsByTagName("link");
					if (articleLinkList.getLength()>0){
						Element articleLinkLine = (Element) articleLinkList.item(0);
						urlLink = articleLinkLine.getAttribute("href");
						if (StringUtils.isEmpty(urlLink))
							urlLink = getCharacterDataFromElement(articleLinkLine);
					}
					else{
						articleLinkList = element.getElementsByTagName("guid");
						if (articleLinkList.getLength()>0){
							Element articleLinkLine = (Element) articleLinkList.item(0);
							urlLink = getCharacterDataFromElement(articleLinkLine);
						}
					}
										
					NodeList contentList = 
						element.getElementsByTagName("content");
					// Unlike the RSS branch, plain content is tried before content:encoded.
					if (contentList.getLength() == 0)
						contentList = element.getElementsByTagName("content:encoded");
					if (contentList != null) {
						Element contentLine = (Element) contentList.item(0);
						if (contentLine!=null){
							contentStr = getCharacterDataFromElement(contentLine).trim();
					
							// The summary is rebuilt from the content with tags and entities
							// removed, then cut to feed.entry.summary.length (200 when unset).
							// With 200, a 350-character text keeps its first 200 characters and
							// replaces any summary element.
							String noHTMLString = contentStr.replaceAll("(\\<.*?\\>)|(\\&.*?\\;)","").trim();
							int max = 
								SystemManager.getInstance().getConfigSystem().getSysConfig()
									.getIntProperty("feed.entry.summary.length", 200);
							summaryStr = (noHTMLString.length() > max 
									? noHTMLString.substring(0, max) 
									: noHTMLString);
						}
					}
					
					NodeList thumbnailList = element.getElementsByTagName("media:thumbnail");
					String thumbnail = null;
					String image = null;
					if (thumbnailList.getLength()>0) {
						Element thumbnailLine = (Element) thumbnailList.item(0);
						thumbnail = thumbnailLine.getAttribute("url");
						NodeList thumbnailimageList = element.getElementsByTagName("media:content");
						if (thumbnailimageList.getLength()>0) {
							Element thumbnailImage = (Element) thumbnailimageList.item(0);
							image = thumbnailImage.getAttribute("url");
						}
					}//Putting information in a new FeedEntry
					if (thumbnail != null)
						atomItem.setThumbnailUrl(thumbnail);
					if (image != null)
						atomItem.setImageUrl(image);
					atomItem.setTitle(entryTitleStr);
					atomItem.setSummary(summaryStr);
					// The published text is stored as it is, without the date reformatting that
					// RSS items get.
					atomItem.setPubdate(publishedStr);
					atomItem.setLink(urlLink);
					atomItem.setDescription(contentStr);
					rssFeed.addItem(atomItem);
				}
			}
		}
		return rssFeed;

	}

	/**
	 * Joins only the element's direct CharacterData children, which include text, CDATA and
	 * comments. Nested markup such as <b>x</b> adds nothing, and an element with no text gives an
	 * empty string.
	 */
	protected final String getCharacterDataFromElement(Element e) {
		NodeList children = e.getChildNodes();
		StringBuilder builder = new StringBuilder();
		if (children != null){
			for (int i = 0; i < children.getLength(); i++) {
				Node child = children.item(i);
				if (child != null && child instanceof CharacterData) {
					CharacterData cd = (CharacterData) child;
					builder.append(cd.getData());
				}
			}
		}
		return builder.toString();
	}

}
