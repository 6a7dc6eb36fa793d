package de.almelor.project.android.smingo_ixdaren.model;

import java.text.SimpleDateFormat;
import java.util.Locale;

/***
 * IxdaRen FolderItem
 * 
 * IxdaRen File / Folder /Document Informationen
 * 
 *
 */
public class FDFolderItem {
	/**
	 * Locale.US keeps day and month names in English whatever the device locale, so strings in
	 * this pattern parse and format the same on every device.
	 */
	public static SimpleDateFormat ixdarenDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz",Locale.US);
	
	protected String Id;
	protected String DocumentTypeId;
	protected String ParentFolderId;
	protected String Name;
	/**
	 * Kept as the raw date string; nothing in this class parses it.
	 */
	protected String Created;
	protected String MimeType;
	/**
	 * Boxed Long, so it is null until set.
	 */
	protected Long Size;
	
	public FDFolderItem() {
	}

	/**
	 * @return the createdDateTime
	 */
	public String getCreated() {
		return Created;
	}

	/**
	 * @return the documentTypeIdentifier
	 */
	public String getDocumentTypeId() {
		return DocumentTypeId;
	}

	/**
	 * @return the id
	 */
	public String getId() {
		return Id;
	}
	public String getMimeType() {
		return MimeType;
	}
	

	/**
	 * @return the name
	 */
	public String getName() {
		return Name;
	}

	public String getParentFolderId() {
		return ParentFolderId;
	}

	/**
	 * @return the size
	 */
	public Long getSize() {
		return Size;
	}

	/**
	 * @param createdDateTime the createdDateTime to set
	 */
	public void setCreated(String createdDateTime) {
		Created = createdDateTime;
	}

	/**
	 * @param documentTypeIdentifier the documentTypeIdentifier to set
	 */
	public void setDocumentTypeId(String documentTypeIdentifier) {
		DocumentTypeId = documentTypeIdentifier;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		Id = id;
	}

	/**
	 * @param fileType the fileType to set
	 */
	public void setMimeType(String fileType) {
		MimeType = fileType;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		Name = name;
	}

	/**
	 * @param parentFolderId the parentFolderId to set
	 */
	public void setParentFolderId(String parentFolderId) {
		ParentFolderId = parentFolderId;
	}

	/**
	 * @param size the size to set
	 */
	public void setSize(Long size) {
		Size = size;
	}

}
