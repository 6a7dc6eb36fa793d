/*
 * Builds a FeedChannel with its FeedItems from RSS, RDF or Atom XML as a SAX handler. The base
 * handler supplies tagPath, which is compared with slash-separated paths such as rss/channel/item,
 * and textBuffer. startElement detects the feed type and creates the channel, image and item
 * objects. endElement then routes the collected text into the object its path belongs to. maxItems
 * caps how many items are created, with 0 meaning no limit.
 */
package de.almelor.project.android.core.rss;

import de.almelor.project.android.helper.TextHelper;

import app.xml.BaseXmlHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class RssParser extends BaseXmlHandler {

	private FeedChannel channel;
	private FeedItem currentItem;
	private ImageInfo image;
	// feed types
	private static final int FEED_TYPE_UNKNOWN = 0, FEED_TYPE_RSS = 1,
			FEED_TYPE_RDF = 2, FEED_TYPE_ATOM = 3;
	/**
	 * feedType is set once from the first recognised element; itemCount counts every item start,
	 * including those beyond maxItems.
	 */
	private int feedType, maxItems, itemCount;
	/**
	 * Parses RSS pubDate text laid out as English day name, day, month name, year, 24-hour time
	 * and zone.
	 */
	private SimpleDateFormat df;
	
	public RssParser() {
		this(0);
	}
	
	public RssParser(int maxItems) {
		this.feedType = this.FEED_TYPE_UNKNOWN;
		this.df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz"
				, Locale.ENGLISH);
		this.maxItems = maxItems;
		this.itemCount = 0;
	}
	
	/**
	 * Handles Atom link attributes. rel alternate sets the item link from href, and rel enclosure
	 * adds an enclosure. Other rel values are ignored, and a link without rel uses its href.
	 */
	private void parseLink(FeedItem item, Attributes atts) {
		if (atts != null) {
			if ((atts.getValue("rel")) != null) {
				if ((atts.getValue("rel")).equals("alternate")) {
					item.setLink(atts.getValue("href"));
				}
				if ((atts.getValue("rel")).equals("enclosure")) {
					this.parseEnclosure(atts, item);
				}
			} else {
				if ((atts.getValue("href")) != null) {
					item.setLink(atts.getValue("href"));
				}
			}
		}
	}
	
	/**
	 * Builds an Enclosure only when a URL attribute is found and returns whether one was added. A
	 * missing or non-numeric length stays 0 and, like any length below 1, is not passed on.
	 */
	public boolean parseEnclosure(Attributes atts, FeedItem item) {
		// The attribute names depend on the feed type.
		
		String url = null, type = null;
		int length = 0;
		
		if (atts != null) {
			switch (this.feedType) {
			
				case FEED_TYPE_RSS:
					if ((atts.getValue("url")) != null) {
						url = atts.getValue("url");
					}
					if ((atts.getValue("type")) != null) {
						type = atts.getValue("type");
					}
					if ((atts.getValue("length")) != null) {
						try {
							length = Integer.parseInt(atts.getValue("length"));
						} catch (NumberFormatException nfe) {
							length = 0;
						}
					}
				break;
				
				case FEED_TYPE_RDF:
					if ((atts.getValue("rdf:resource")) != null) {
						url = atts.getValue("rdf:resource");
					}
					if ((atts.getValue("enc:type")) != null) {
						type = atts.getValue("enc:type");
					}
					if ((atts.getValue("enc:length")) != null) {
						try {
							length = Integer.parseInt
									(atts.getValue("enc:length"));
						} catch (NumberFormatException nfe) {
							length = 0;
						}
					}
				break;
				
				case FEED_TYPE_ATOM:
					if ((atts.getValue("rel")).equals("enclosure")) {
						if ((atts.getValue("href")) != null) {
							url = atts.getValue("href");
						}
						if ((atts.getValue("type")) != null) {
							type = atts.getValue("type");
						}
						if ((atts.getValue("length")) != null) {
							try {
								length = Integer.parseInt
										(atts.getValue("length"));
							} catch (NumberFormatException nfe) {
								length = 0;
							}
						}
					}
				break;
				
				case FEED_TYPE_UNKNOWN:
				
				break;
				
			}
		}
		
		Enclosure enc = null;
		
		if (url != null) {
			enc = new Enclosure();
			
			enc.setUrl(url);
			if (type != null) {
				enc.setType(type);
			}
			if (length > 0) {
				enc.setLength(length);
			}
		}
		
		if (enc != null) {
			item.addEnclosure(enc);
			return true;
		} else {
			return false;
		}
	}
	
	public FeedChannel getChannel() {
		return this.channel;
	}
	
	@Override
	public void endElement(String ns, String ln, String qn) throws SAXException {
		// Once itemCount exceeds maxItems, text is no longer stored. With maxItems 2, the third
		// item is not created.
		if (this.maxItems >= this.itemCount || this.maxItems == 0) {
			if (this.feedType != FEED_TYPE_UNKNOWN) {
				// Text is stored in an item only under the current type's item path, only when an
				// item exists, and only when text was collected. Empty elements such as Atom
				// links, whose values come as attributes, are skipped here.
				if ((this.feedType == FEED_TYPE_RSS &&
						tagPath.startsWith("rss/channel/item/") ||
						this.feedType == FEED_TYPE_RDF &&
								tagPath.startsWith("rdf:RDF/item/") ||
						this.feedType == FEED_TYPE_ATOM &&
								tagPath.startsWith("feed/entry/"))
						&& this.currentItem != null && textBuffer.length() > 0) {
					// Paths ending in media:title also end in title, so they are excluded to keep
					// a media title from replacing the item title.
					if (tagPath.endsWith("title") && !tagPath.endsWith("media:title")) {
						this.currentItem.setTitle
								(TextHelper.stripHtml(textBuffer.toString()));
					} else if (tagPath.endsWith("link")) {
						this.currentItem.setLink(textBuffer.toString());
					} else if (tagPath.endsWith("content:encoded")) {
						this.currentItem.setEncodedContent(textBuffer.toString());
						this.currentItem.setSummary(TextHelper.stripHtml(textBuffer.toString()).trim());
					} else if (tagPath.endsWith("description")) {
						this.currentItem.setDescription
								(TextHelper.stripHtml(textBuffer.toString()));
					} else if (tagPath.endsWith("imageurl")) {
						this.currentItem.setImageUrl
								(textBuffer.toString());
					}else if (tagPath.endsWith("pubDate")) {
						// An unparseable date becomes the current time, so pubDate is still set.
						try {
							this.currentItem.setPubDate(
									this.df.parse(textBuffer.toString()));
						} catch (ParseException pe) {
							this.currentItem.setPubDate(new java.util.Date
									(System.currentTimeMillis()));
						}
					} else if (this.feedType == FEED_TYPE_ATOM) {
						switch (tagPath) {
							case "feed/entry/id":
								// this is a GUID
								this.currentItem.setGuid(textBuffer.toString());
								break;
							case "feed/entry/summary":
								this.currentItem.setSummary(TextHelper.stripHtml(
										textBuffer.toString()));
								break;
							case "feed/entry/content":
								// Full content, kept with its HTML tags.
								this.currentItem.setBody(textBuffer.toString());
								break;
						}
					}
				} else if ((this.feedType == FEED_TYPE_RSS &&
						tagPath.startsWith("rss/channel/image/") ||
						this.feedType == FEED_TYPE_RDF &&
								tagPath.startsWith("rdf:RDF/image/"))
						&& this.image != null && textBuffer.length() > 0) {
					// Image and item paths also start with the channel path. Their branches must
					// come before the channel branch, or their titles and links would overwrite
					// the channel's.
					if (tagPath.endsWith("title")) {
						this.image.setTitle(textBuffer.toString());
					} else if (tagPath.endsWith("url")) {
						this.image.setUrl(textBuffer.toString());
					} else if (tagPath.endsWith("link")) {
						this.image.setLink(textBuffer.toString());
					}
				} else if ((this.feedType == FEED_TYPE_RSS &&
						tagPath.startsWith("rss/channel/") ||
						this.feedType == FEED_TYPE_RDF &&
								tagPath.startsWith("rdf:RDF/channel/") ||
						this.feedType == FEED_TYPE_ATOM &&
								tagPath.startsWith("feed/"))
						&& this.channel != null && textBuffer.length() > 0) {
					// Channel values are stored as raw text, without the HTML stripping used for
					// item titles and descriptions.
					if (tagPath.endsWith("title")) {
						this.channel.setTitle(textBuffer.toString());
					} else if (tagPath.endsWith("link")) {
						this.channel.setLink(textBuffer.toString());
					} else if (tagPath.endsWith("description")) {
						this.channel.setDescription(textBuffer.toString());
					} else if (tagPath.endsWith("language")) {
						this.channel.setLanguage(textBuffer.toString());
					}
				}
			}
		}
		
		// The base call comes last because the checks above need tagPath to still end with the
		// element being closed.
		super.endElement(ns, ln, qn);
	}
	
	@Override
	public void startElement(String ns, String ln, String qn, Attributes atts)
		throws SAXException {
		// The base call runs first, so tagPath already includes this element when it is compared
		// below.
		super.startElement(ns, ln, qn, atts);

		// Once the limit is passed, every later element is ignored here, though the base call
		// above still tracks it.
		if (this.maxItems < this.itemCount && this.maxItems != 0) {
			return;
		}

		// While the type is unknown, each start tag is tested, so the first rss, rdf:RDF or feed
		// element in any letter case decides the type.
		if (this.feedType == FEED_TYPE_UNKNOWN) {
			if (qn.equalsIgnoreCase("rss"))
				this.feedType = FEED_TYPE_RSS;
			else if (qn.equalsIgnoreCase("rdf:RDF"))
				this.feedType = FEED_TYPE_RDF;
			else if (qn.equalsIgnoreCase("feed"))
				this.feedType = FEED_TYPE_ATOM;
			else {
			 	// not an XML file we can read
				return; 
			}
			// we do *not* return here because we want to be able to 
			// fall through and process this element if this is the
			// first one.
		}
		
		if (this.feedType == FEED_TYPE_RSS &&
				super.tagPath.equals("rss/channel") ||
				this.feedType == FEED_TYPE_RDF &&
						super.tagPath.equals("rdf:RDF/channel") ||
				this.feedType == FEED_TYPE_ATOM &&
						super.tagPath.equals("feed")) {
			this.channel = new FeedChannel();
		}
		
		if (this.feedType == FEED_TYPE_RSS &&
				super.tagPath.equals("rss/channel/image") ||
				this.feedType == FEED_TYPE_RDF &&
						super.tagPath.equals("rdf:RDF/image")) {
			this.image = new ImageInfo();
			if (this.channel != null) {
				this.channel.setImage(this.image);
			}
		}
		
		if ((this.feedType == FEED_TYPE_RSS &&
				tagPath.equals("rss/channel/item") ||
				this.feedType == FEED_TYPE_RDF &&
						tagPath.equals("rdf:RDF/item") ||
				this.feedType == FEED_TYPE_ATOM &&
						tagPath.equals("feed/entry"))) {
			// The count goes up first, so an item beyond maxItems is counted but not created.
			this.itemCount++;
			// For example, with maxItems 2 the third item start raises itemCount to 3 and returns
			// here. currentItem still points at the second item, and endElement stores nothing
			// because 2 >= 3 fails.
			if (this.maxItems != 0 && this.itemCount > this.maxItems) {
				return;
			}

			this.currentItem = new FeedItem();

			if (this.channel != null) {
				this.channel.addItem(this.currentItem);
			}
		}

		// Atom links carry their values as attributes, so they are read when the element starts.
		if (this.feedType == FEED_TYPE_ATOM &&
				this.currentItem != null && tagPath.equals("feed/entry/link")) {
			this.parseLink(this.currentItem, atts);
		}
		
		if ((this.feedType == FEED_TYPE_RSS &&
				tagPath.equals("rss/channel/item/enclosure") || 
				this.feedType == FEED_TYPE_RDF &&
						tagPath.equals("rdf:RDF/item/enclosure") ||
				this.feedType == FEED_TYPE_ATOM &&
						tagPath.startsWith("feed/entry/enclosure"))
						&& this.currentItem != null) {
			// RSS and RDF enclosures need the exact path, while Atom accepts any path that begins
			// with feed/entry/enclosure.
			this.parseEnclosure(super.attributes, this.currentItem);
		}

	}
}
