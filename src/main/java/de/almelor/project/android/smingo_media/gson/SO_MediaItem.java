/*
 * Extends the folder item with the data needed to fetch and track one media file: URL, MIME type,
 * file hash and size, autoplay flag, log and details URLs, read and action timestamps, and a
 * download-in-progress flag that is read and written through MediaItem2. Every method reads or
 * writes a single field, and the long constructor hands the folder fields to SO_MediaFolderItem
 * before setting its own.
 */
package de.almelor.project.android.smingo_media.gson;

import app.media.pdfpager.MediaItem2;

import java.util.List;

/***
 * SO_MediaItem
 * 
 * SmingoOnline MediaItem Container Model
 * 
 *
 */
public class SO_MediaItem extends SO_MediaFolderItem implements MediaItem2 {

	protected String url;
	protected String mimetype;
	protected String filehash;
	protected Long filesize;
	/**
	 * Primitive int, so it is 0 unless set; no other values are checked here.
	 */
	protected int autoplay;
	protected String logurl;
	protected String detailsurl;
	/**
	 * readtimestamp and actiontimestamp are primitive longs, unlike the inherited boxed timestamp,
	 * so they start at 0 and can never be null.
	 */
	protected long readtimestamp;
	protected long actiontimestamp;
	
	/**
	 * Not set by either constructor, so every new instance starts with false until
	 * setIsProcessingDownload is called.
	 */
	protected boolean isProcessingDownload;
	
	
	/**
	 * Konstruktor
	 */
	public SO_MediaItem() {
		super();
	}
	
	public long getActiontimestamp() {
		return actiontimestamp;
	}
	public int getAutoplay() {
		return autoplay;
	}
	/* (non-Javadoc)
	 * @see app.media.pdfpager.MediaItem2#getDetailsurl()
	 */
	@Override
	public String getDetailsurl() {
		return detailsurl;
	}
	public String getFilehash() {
		return filehash;
	}
	public Long getFilesize() {
		return filesize;
	}
	/* (non-Javadoc)
	 * @see app.media.pdfpager.MediaItem2#getLogurl()
	 */
	@Override
	public String getLogurl() {
		return logurl;
	}
	/* (non-Javadoc)
	 * @see app.media.pdfpager.MediaItem2#getMimetype()
	 */
	@Override
	public String getMimetype() {
		return mimetype;
	}
	public long getReadtimestamp() {
		return readtimestamp;
	}
	
	/* (non-Javadoc)
	 * @see app.media.pdfpager.MediaItem2#getUrl()
	 */
	@Override
	public String getUrl() {
		return url;
	}
	/* (non-Javadoc)
	 * @see app.media.pdfpager.MediaItem2#isProcessingDownload()
	 */
	@Override
	public boolean isProcessingDownload() {
		return isProcessingDownload;
	}
	
	public void setActiontimestamp(long timestamp) {
		actiontimestamp = timestamp;
	}
	public void setAutoplay(int autoplay) {
		this.autoplay = autoplay;
	}
	public void setDetailsurl(String detailsurl) {
		this.detailsurl = detailsurl;
	}
	public void setFilehash(String filehash) {
		this.filehash = filehash;
	}
	public void setFilesize(Long filesize) {
		this.filesize = filesize;
	}
	/* (non-Javadoc)
	 * @see app.media.pdfpager.MediaItem2#setIsProcessingDownload(boolean)
	 */
	@Override
	public void setIsProcessingDownload(boolean b) {
		isProcessingDownload = b;
	}
	public void setLogurl(String logurl) {
		this.logurl = logurl;
	}
	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}
	public void setReadtimestamp(long timestamp) {
		
		this.readtimestamp = timestamp;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * The first ten arguments go to the parent's full constructor unchanged, so the same null
	 * rules apply to them. filesize stays boxed and may be null, while the primitive arguments
	 * cannot be.
	 */
	public SO_MediaItem(Long id, Long timestamp, String title, String subtitle,
			String imageurl, Integer sortid, List<ISO_MediaFolderItem> childItems,
			Long parentid, ISO_MediaFolderItem parentItem, String keywords, String url, String mimetype, String filehash, Long filesize, int autoplay, String logurl, String detailsurl, long readtimestamp, long actiontimestamp) {
		super(id, timestamp, title, subtitle, imageurl, sortid, childItems, parentid, parentItem, keywords);
		this.url = url;
		this.mimetype = mimetype;
		this.filehash = filehash;
		this.filesize = filesize;
		this.autoplay = autoplay;
		this.logurl = logurl;
		this.detailsurl = detailsurl;
		this.readtimestamp = readtimestamp;
		this.actiontimestamp = actiontimestamp;
	}

	
}
