/*
 * Converts Android intents into app data and builds intents from app data. Incoming share or pick
 * intents are read by getSharedFileInfos. It gathers URIs from the stream extra, the data field or
 * the clip data, and on newer platforms it lets UriResolver map each URI to a filesystem path,
 * copying content into the app's files directory when needed. fillContact reads a picked contact
 * from the contacts provider into a ContactInfo. The outgoing helpers build insert, send and view
 * intents for contacts, calendar events and files. Each one that starts an activity shows a toast
 * when ActivityNotFoundException is thrown.
 */
package de.almelor.project.android.helper;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.ContactsContract;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.widget.Toast;

import app.resources4.StringIds;

import de.almelor.project.android.helper.contract.ContactInfo;
import de.almelor.project.android.helper.contract.Transaction;
import de.almelor.project.android.helper.contract.UserProfile;
import de.almelor.project.android.helper.provider.SO_ContentProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class IntentHelper {
	
	/**
	 * Process-wide flag that is read and written only through isEnabled and setEnabled.
	 */
	private static boolean					enabled = false;

	
	/**
	 * Pairs a path with a MIME type. The type stays null except when copyToCache builds the pair,
	 * because only that step has resolved a type.
	 */
	private static class	PathInfo	{
		private	String	path;
		private	String	mimeType;
		
		public PathInfo(String path, String mimeType) {
			super();
			this.path = path;
			this.mimeType = mimeType;
		}
		
		public String getPath() {
			return path;
		}
		
		public String getMimeType() {
			return mimeType;
		}
	}
	
	
	/**
	 * Maps a URI to a filesystem path by asking the owning provider for its _data column. For
	 * non-document content URIs on API 21 and later, it copies the bytes to a local file instead.
	 */
	private static class UriResolver	{

		/**
		 * Returns the _data value of the first matching row, or null when the query gives no
		 * cursor or no rows, or throws. The cursor is closed on every path.
		 */
		protected static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
			Cursor 	c = null;
			final	String[] column = { MediaStore.Files.FileColumns.DATA };
			
			try	{
				c = context.getContentResolver().query(uri, column, selection, selectionArgs, null);
				if ((c != null) && (c.moveToFirst())) {
					final int columnIndex = c.getColumnIndexOrThrow(column[0]);
					return c.getString(columnIndex);
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally	{
				if (c != null) {
					c.close();
				}
			}
			return null;
		}

		/**
		 * Document URIs are dispatched by provider authority before the plain scheme branches are
		 * tried. A document URI from any other authority ends in the null return. Media ids such
		 * as "image:42" select the image, video or audio table and look up _id 42 there.
		 */
		@TargetApi(Build.VERSION_CODES.KITKAT)
		protected static PathInfo resolvePath(final Context context, final Uri uri, String mimeType) {
			final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
			if ((uri != null) && isKitKat && DocumentsContract.isDocumentUri(context, uri)) {
				if (UriResolver.isExternalStorageDocument(uri)) {
					final String docId = DocumentsContract.getDocumentId(uri);
					final String[] split = docId.split(":");
					final String type = split[0];
					// External storage ids look like "primary:DCIM/a.jpg", which gives the
					// external storage root plus "/DCIM/a.jpg". Ids for other volumes leave this
					// branch and end in the null return.
					if ("primary".equalsIgnoreCase(type)) {
						return pathInfoFor(context, Environment.getExternalStorageDirectory() + "/" + split[1]);
					}
				}
				else if (UriResolver.isDownloadsDocument(uri)) {
					try	{
						final	String id = DocumentsContract.getDocumentId(uri);
						// This throws if the id has no ":" or if the part after it is not a
						// number. The catch below then returns the URI string itself as the path.
						final Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id.split(":")[1]));
						return pathInfoFor(context, queryDataColumn(context, contentUri, null, null));
					}
					catch (Exception e) {
						// This fallback gives the caller a non-file path and no MIME type rather
						// than nothing.
						return new PathInfo(uri.toString(), null);
					}
				}
				else if (UriResolver.isMediaDocument(uri)) {
					final String   documentId = DocumentsContract.getDocumentId(uri);
					final String[] split = documentId.split(":");
					final String   type = split[0];
					// For any type other than image, video or audio, the original document URI is
					// queried directly.
					Uri contentUri = uri;
					if ("image".equals(type)) {
						contentUri =MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					}
					else if ("video".equals(type)) {
						contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
					}
					else if ("audio".equals(type)) {
						contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					}
					final	String   selection = "_id=?";
					// The second half of the id is the row id matched by the "_id=?" selection.
					final	String[] selectionArgs = { split[1] };
					return pathInfoFor(context, queryDataColumn(context, contentUri, selection, selectionArgs));
				}
			}
			else if ((uri != null) && (uri.getScheme().equalsIgnoreCase("content")) && (Build.VERSION.SDK_INT >= 21)) {
				return copyToCache(context, uri, mimeType);
			}
			else if ((uri != null) && (ContentResolver.SCHEME_CONTENT.equalsIgnoreCase(uri.getScheme()))) {
				// If the provider has no _data value, the result is a PathInfo with a null path,
				// which callers check before use.
				return pathInfoFor(context, queryDataColumn(context, uri, null, null));
			}
			else if ((uri != null) && (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme()))) {
				return pathInfoFor(context, uri.getPath());
			}
			return null;
		}
		
		protected static boolean isDownloadsDocument(Uri uri) {
			return "com.android.providers.downloads.documents".equals(uri.getAuthority());
		}

		protected static boolean isExternalStorageDocument(Uri uri) {
			return "com.android.externalstorage.documents".equals(uri.getAuthority());
		}
		
		protected static boolean isMediaDocument(Uri uri) {
			return "com.android.providers.media.documents".equals(uri.getAuthority());
		}

		/**
		 * Returns null for paths inside the app's own data directory. A null path passes this
		 * check and yields a PathInfo whose path is null.
		 */
		private static PathInfo pathInfoFor(Context context, String path) {
			return isPrivatePath(context, path) ? null : new PathInfo(path, null);
		}

		/**
		 * Compares canonical forms, so ".." segments and symbolic links cannot move a path into
		 * the data directory unnoticed. The separator check stops a sibling directory whose name
		 * merely begins with the data directory's name from matching. A null path counts as not
		 * private, and an IOException during canonicalisation counts as private.
		 */
		private static boolean isPrivatePath(Context context, String path) {
			if (path == null) {
				return false;
			}
			try {
				final String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
				final String target = new File(path).getCanonicalPath();
				return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
			}
			catch (IOException e) {
				return true;
			}
		}

		
		// Copies the content behind the URI into a new file in the app's files directory
		protected	static PathInfo copyToCache(Context context, Uri uri, String mimeType) {
			try	{
				// A MIME type passed in by the caller is used as is. The provider is asked only
				// when it is null, and a null answer there means the copy gets no extension.
				if (mimeType == null) {
					mimeType = context.getContentResolver().getType(uri);
				}
				// The random UUID keeps copies of different URIs from overwriting each other. When
				// FileHelper yields a dotted extension for the type, it is appended to the UUID;
				// otherwise the name is the bare UUID.
				final	File		cachedFile = new File(context.getFilesDir(), (FileHelper.getDottedExtension(mimeType) != null) ? UUID.randomUUID().toString() + FileHelper.getDottedExtension(mimeType) : UUID.randomUUID().toString());
				final	InputStream   is = context.getContentResolver().openInputStream(uri);
				final	OutputStream  os = new FileOutputStream(cachedFile);
				final	byte[]        b = new byte[1024];
				int           n = 0;
				
				// Copies in 1024-byte chunks until read reports no more bytes.
				while ((n = is.read(b)) > 0) {
					os.write(b, 0, n);
				}
				os.close();
				is.close();
				// Returns the resolved MIME type together with the copy's absolute path.
				return new PathInfo(cachedFile.getAbsolutePath(), mimeType);
			}
			catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			catch (IOException e){
			}
			// A failure to open or copy yields null, so the caller leaves the FileInfo path unset.
			return null;
		}

	}
	
	/**
	 * Mutable result of getSharedFileInfos, filled step by step through its setters. Every field
	 * starts as null.
	 */
	public static class FileInfo	{
		private String	path;
		private String	extension;
		private	String	mimeType;
		
		
		public FileInfo() {
		};

		
		/**
		 * The name argument is accepted but not stored; path, MIME type and extension are kept as
		 * given.
		 */
		public FileInfo(String path, String name, String mimeType, String extension) {
			super();
			this.path = path;
			this.mimeType = mimeType;
			this.extension = extension;
		}

		public String getExtension() {
			return extension;
		}

		public String getPath() {
			return path;
		}

		public String getMimeType() {
			return mimeType;
		}

		// The base name is not stored
		public void setBaseName(String baseName) {
		}

		public void setExtension(String extension) {
			this.extension = extension;
		}


		public void setPath(String path) {
			this.path = path;
		}


		public void setMimeType(String mimeType) {
			this.mimeType = mimeType;
		}
		
		
		
	}
	
	/**
	 * Collects the URI of each clip item and skips items that have none. It returns an empty list,
	 * never null, when there is no clip data.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	protected  static List<Uri> getClipUris(Intent intent) {
		final	List<Uri> list = new ArrayList<Uri>();
		if (intent.getClipData() != null) {
			final ClipData clipData = intent.getClipData();
			if (clipData.getItemCount() > 0) {
				for (int i = 0; i < clipData.getItemCount(); i++) {
					if ((clipData.getItemAt(i)).getUri() != null) {
						list.add((clipData.getItemAt(i)).getUri());
					}
				}
			}
		}
		return list;
	}
	
	
	/**
	 * Fills the given profile from the contact whose id is the last path segment of the intent's
	 * data URI, and returns that same object. A null intent or data URI leaves the profile
	 * untouched. Any exception is printed, and fields set before it stay set. Phone rows are all
	 * read; for the other kinds only the first row is used.
	 */
	public  static <T extends ContactInfo> T fillContact(Context context, T profile, Intent i) {
		if (i != null) {
			Cursor	rawContactCursor = null;
			Cursor	nameCursor = null;
			Cursor	emailCurous = null;
			Cursor	addressCursor = null;
			Cursor	webCursor = null;
			Cursor	eventCursor = null;
			
			try {
				Uri	contactUri = i.getData();
				if (contactUri != null) {
					// Every query below filters on this contact id.
					String	id = contactUri.getLastPathSegment();
					ContentResolver cr = context.getContentResolver();
					if (cr != null) {
						String[] phoneProjection = {
							ContactsContract.CommonDataKinds.Phone.NUMBER,
							ContactsContract.CommonDataKinds.Phone.TYPE
					    };
						rawContactCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] { id }, null);
						if  (rawContactCursor != null) {
					        int   phoneColumn      = rawContactCursor.getColumnIndex(phoneProjection[0]);
					        int   phoneTypeColumn  = rawContactCursor.getColumnIndex(phoneProjection[1]);
							if (rawContactCursor.moveToFirst()) {
								do {
							        String phone = rawContactCursor.getString(phoneColumn);
								    int    type  = rawContactCursor.getInt(phoneTypeColumn);
								    // Only work, mobile and work-fax numbers are kept. A later row
								    // of the same type overwrites an earlier one, so with two
								    // mobile numbers the one read last wins.
								    switch (type) {
								    case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
								    	profile.setPhone(phone);
								        break;
								    case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
								    	profile.setMobile(phone);
								        break;
								    case ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK:
								    	profile.setFax(phone);
								        break;
								    default:
								        break;
								    }
								} while (rawContactCursor.moveToNext());
							}
							rawContactCursor.close();
						}
						String   where = ContactsContract.Data.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?";
						String[] args = { ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, id };
						String[] projection = { ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, ContactsContract.CommonDataKinds.StructuredName.PREFIX, ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME  };
						// Only the first structured-name row is read.
						nameCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, where, args, ContactsContract.Data.DATA2);
						if (nameCursor != null) {
					        int  firstColumn   = nameCursor.getColumnIndex(projection[0]);
					        int  lastColumn    = nameCursor.getColumnIndex(projection[1]);
					        int  prefixColumn  = nameCursor.getColumnIndex(projection[2]);
					        int  middleColumn  = nameCursor.getColumnIndex(projection[3]);
							if (nameCursor.moveToFirst()) {
						        String firstname = nameCursor.getString(firstColumn);
						        String lastname = nameCursor.getString(lastColumn);
						        String prefix = nameCursor.getString(prefixColumn);
						        String middlename = nameCursor.getString(middleColumn);
						        profile.setFirstname(firstname);
						        profile.setMiddlename(middlename);
						        profile.setLastname(lastname);
						        profile.setSalutation(prefix);
							}
						}
						// Only the first email row is used; any others are ignored.
						emailCurous = cr.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",  new String[] { id }, null);
						if (emailCurous != null) {
					        int  emailColumn  = emailCurous.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
							if (emailCurous.moveToFirst()) {
						        String email = emailCurous.getString(emailColumn);
						        profile.setEmail(email);
							}
							emailCurous.close();
						}
						addressCursor = cr.query(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI, null, ContactsContract.CommonDataKinds.StructuredPostal.CONTACT_ID + " = ?",   new String[] { id }, null);
						if (addressCursor != null) {
					        int  streetColumn  = addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET);
					        int  cityColumn  = addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY);
					        int  countryColumn  = addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION);
					        int  zipColumn  = addressCursor.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE);
							if (addressCursor.moveToFirst()) {
						        String street = addressCursor.getString(streetColumn);
						        String city = addressCursor.getString(cityColumn);
						        String country = addressCursor.getString(countryColumn);
						        String zip = addressCursor.getString(zipColumn);
						        profile.setStreet(street);
						        profile.setCity(city);
						        profile.setCountry(country);
						        profile.setZip(zip);
							}
							addressCursor.close();
						}
						webCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.CommonDataKinds.Website.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?", new String[] { ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE, id }, null);
						if (webCursor != null) {
					        int  urlColumn  = webCursor.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL);
							if (webCursor.moveToFirst()) {
						        String url = webCursor.getString(urlColumn);
						        profile.setWebsite(url);
							}
							webCursor.close();
						}
						// Reads the first organization row to get the company and job title.
						eventCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, ContactsContract.CommonDataKinds.Organization.MIMETYPE + " = ? AND " + ContactsContract.Data.CONTACT_ID + " = ?", new String[] { ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE, id }, null);
						if (eventCursor != null) {
					        int  companyColumn  = eventCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY);
					        int  positionColumn  = eventCursor.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE);
							if (eventCursor.moveToFirst()) {
						        String company = eventCursor.getString(companyColumn);
						        String position = eventCursor.getString(positionColumn);
						        profile.setCompany(company);
						        profile.setPosition(position);
							}
							eventCursor.close();
						}
					}
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				if (rawContactCursor != null) {
					rawContactCursor.close();
				}
				if (nameCursor != null) {
					nameCursor.close();
				}
				if (emailCurous != null) {
					emailCurous.close();
				}
				if (addressCursor != null) {
					addressCursor.close();
				}
				if (webCursor != null) {
					webCursor.close();
				}
				if (eventCursor != null) {
					eventCursor.close();
				}
			}
		}
		return profile;
	}


	/**
	 * Builds one FileInfo per shared URI, and returns an empty list when no URI is found. The
	 * stream extra is checked only below Jelly Bean; after that comes the data URI. Clip data,
	 * which can hold several files, is used only when neither of those gave a URI and the platform
	 * is Jelly Bean or later.
	 */
	@SuppressWarnings("deprecation")
	public static List<FileInfo> getSharedFileInfos(Context context, Intent intent) {
		final	List<FileInfo> files = new ArrayList<FileInfo>();
		Uri uri = null;
		String	name = null;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			final Bundle bundle = intent.getExtras();
			if (bundle != null) {
				uri = (Uri) bundle.get(Intent.EXTRA_STREAM);
			}
		}
		List<Uri> uris = new ArrayList<Uri>();
		if (uri != null) {
			uris.add(uri);
		}
		else if (intent.getData() != null) {
			uris.add(intent.getData());
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			uris = getClipUris(intent);
		}
		for (Uri fileUri: uris)	{
			final FileInfo fileInfo = new FileInfo();
			// From API 18 on, paths come from UriResolver, which may copy the content locally. The
			// other branch queries _data or takes a file path directly, with the same private-path
			// check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				final	PathInfo pathInfo = UriResolver.resolvePath(context, fileUri, intent.getType());
				if (pathInfo != null) {
					String	path = pathInfo.getPath();
					if (path != null)	{
						fileInfo.setPath(path);
						// The name is everything after the last "/", so "/x/docs/report.pdf" gives
						// "report.pdf". With no slash, lastIndexOf returns -1 and the whole path
						// is used.
						final	int 	i = path.lastIndexOf("/");
						name = path.substring(i + 1);
					}
					fileInfo.setMimeType(pathInfo.getMimeType());
				}
			}
			else {
				// Content URIs are resolved from the _data column of the first row. Paths inside
				// the app's data directory are skipped, which leaves the path unset.
				if (fileUri.getScheme().compareTo("content") == 0) {
					ContentResolver cr = context.getContentResolver();
					if (cr != null) {
						Cursor cursor = cr.query(fileUri, null, null, null, null);
						if (cursor.moveToFirst()) {
							final	Uri path = Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA)));
							if (!UriResolver.isPrivatePath(context, path.getPath())) {
								fileInfo.setPath(path.getEncodedPath());
								name = path.getLastPathSegment();
							}
						}
					}
				}
				else if (fileUri.getScheme().compareTo("file") == 0) {
					if (!UriResolver.isPrivatePath(context, fileUri.getPath())) {
						fileInfo.setPath(fileUri.getPath());
						name = fileUri.getLastPathSegment();
					}
				}
			}
			if (name != null) {
				final	int dotPos = name.lastIndexOf(".");
				// Requiring dotPos > 0 means a leading dot does not start an extension.
				// "report.pdf" gives base "report" and extension "pdf", while ".hidden" is taken
				// as a base name only. A trailing dot gives an empty extension.
				if (dotPos > 0) {
					fileInfo.setBaseName(name.substring(0, dotPos));
					fileInfo.setExtension(name.substring(dotPos + 1));
				}
				else {
					fileInfo.setBaseName(name);
				}
			}
			// The intent's declared type replaces any MIME type from path resolution. It supplies
			// the extension only when the file name gave none.
			if (intent.getType() != null) {
				fileInfo.setMimeType(intent.getType());
				if ((fileInfo.getExtension() == null) && (FileHelper.getExtensionFromMime(fileInfo.getMimeType(), false) != null)) {
					fileInfo.setExtension(FileHelper.getExtensionFromMime(fileInfo.getMimeType(), false));
				}
			}
			files.add(fileInfo);
		}
		return files;
	}


	public static boolean isEnabled() {
		return enabled;
	}


	/**
	 * Returns false for a null intent. Otherwise it returns true when some activity resolves the
	 * intent, so callers can check before starting it.
	 */
	public static boolean canHandleIntent(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		return ((intent != null) && (intent.resolveActivity(packageManager) != null));
	}


	public static void setEnabled(boolean enabled) {
		IntentHelper.enabled = enabled;
	}
	
	
	/**
	 * A null context is ignored and no toast is shown.
	 */
	public static void showNoActivityToast(Context context) {
		if (context != null) {
			Toast.makeText(context, StringIds.STR_ActivityNotFound, Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	 * Only ActivityNotFoundException is caught; any other exception from startActivity reaches the
	 * caller.
	 */
	public static void startActivitySafely(Context context, Intent intent) {
		try	{
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			IntentHelper.showNoActivityToast(context);
		}
	}


	/**
	 * Opens the contact editor prefilled from the profile. Phones, emails, the event and the photo
	 * are passed as DATA rows, and the address is passed through the single-address postal extras.
	 */
	public static void insertContact(final Context context, final UserProfile profile) {
		final Intent i = new Intent(Intent.ACTION_INSERT);
		i.setType(android.provider.ContactsContract.RawContacts.CONTENT_TYPE);
        i.putExtra(ContactsContract.Intents.Insert.NAME, profile.getTitle());
        i.putExtra(ContactsContract.Intents.Insert.COMPANY, profile.getLastName());
        i.putExtra(ContactsContract.Intents.Insert.JOB_TITLE, profile.getNotes());
        i.putExtra(ContactsContract.Intents.Insert.NOTES, profile.getFirstName());
		// Each ContentValues entry becomes one data row, whose kind is set by its MIMETYPE value.
		final ArrayList<ContentValues> contacts = new ArrayList<ContentValues>();
		/* Cell types
		 * TYPE_ASSISTANT
		 * TYPE_CALLBACK
		 * TYPE_CAR
		 * TYPE_COMPANY_MAIN
		 * TYPE_FAX_HOME
		 * TYPE_FAX_WORK
		 * TYPE_ISDN
		 * TYPE_MAIN
		 * TYPE_MMS
		 * TYPE_OTHER
		 * TYPE_RADIO
		 * TYPE_TELEX
		 * TYPE_TTY_TDD
		 * TYPE_WORK_MOBILE
		 * TYPE_WORK_PAGER
		 * TYPE_CUSTOM
		 */
		if ((profile.getTags() != null) && (profile.getTags().size() > 0))	{
			for (UserProfile.ProfileTag tag: profile.getTags()) {
				final ContentValues contactRow0 = new  ContentValues();
				contactRow0.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				contactRow0.put(ContactsContract.CommonDataKinds.Phone.TYPE, tag.getId());
				contactRow0.put(ContactsContract.CommonDataKinds.Phone.NUMBER, tag.getLabel());
				contacts.add(contactRow0);
			}
		}
		/* Email types
		 * TYPE_CUSTOM
		 * TYPE_HOME
		 * TYPE_MOBILE
		 * TYPE_OTHER
		 * 
		 */
		if ((profile.getEmails() != null) && (profile.getEmails().size() > 0))	{
			for (String email: profile.getEmails()) {
				final ContentValues contactRow0 = new  ContentValues();
				contactRow0.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
				contactRow0.put(ContactsContract.CommonDataKinds.Email.ADDRESS, email);
				contactRow0.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_OTHER);
				contacts.add(contactRow0);
			}
		}
		// Numbers from this list are stored without a TYPE value.
		if ((profile.getPhoneNumbers() != null) && (profile.getPhoneNumbers().size() > 0))	{
			for (String phone: profile.getPhoneNumbers()) {
				final ContentValues contactRow0 = new  ContentValues();
				contactRow0.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
				contactRow0.put(ContactsContract.CommonDataKinds.Phone.NUMBER, phone);
				contacts.add(contactRow0);
			}
		}
		/* Event types
		 * TYPE_ANNIVERSARY
		 * TYPE_BIRTHDAY
		 * TYPE_CUSTOM
		 * TYPE_OTHER
		 * 
		 */
		if (profile.getCompanyName() != null) {
			final ContentValues contactRow0 = new  ContentValues();
			contactRow0.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Event.CONTENT_ITEM_TYPE);
			contactRow0.put(ContactsContract.CommonDataKinds.Event.TYPE, ContactsContract.CommonDataKinds.Event.TYPE_BIRTHDAY);
			contactRow0.put(ContactsContract.CommonDataKinds.Event.START_DATE, profile.getCompanyName());
			contacts.add(contactRow0);
		}
		if (profile.getPhoto() != null) {
			final Bitmap bitmap = profile.getPhoto();
			if (bitmap != null) {
				// store bitmap
				final	ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Encodes the photo as PNG in memory; the bytes fill the PHOTO column of a photo
				// row.
				bitmap.compress(Bitmap.CompressFormat.PNG, 75, baos);
				final	byte[] b= baos.toByteArray();
				final ContentValues contactRow0 = new  ContentValues();
				contactRow0.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
				contactRow0.put(ContactsContract.CommonDataKinds.Photo.PHOTO, b);
				contacts.add(contactRow0);
				try {
					baos.flush();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		/* Structured address component types
		 * TYPE_HOME
		 * TYPE_WORK
		 * TYPE_CUSTOM
		 * 
		 */
		if ((profile.getAddresses() != null) && (profile.getAddresses().size() > 0))	{
			for (UserProfile.Address2 add: profile.getAddresses()) {
				final ContentValues contactRow0 = new  ContentValues();
				contactRow0.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
				String	postal = "";
				// Line2 is used when it is non-empty and not the literal text "null". Otherwise
				// street, line1, city and country are joined with spaces, so street "Main 5" with
				// city "Town" gives "Main 5 Town" after trimming.
				if ((add.getLine2() != null) && (!add.getLine2().equals("")) && (!add.getLine2().isEmpty()) && (!add.getLine2().equals("null"))) {
					postal = add.getLine2();
				}
				else if ((add.getStreet() != null) || (add.getCity() != null) || (add.getLine1() != null) || (add.getCountry() != null)) {
					if (add.getStreet() != null) {
						postal = add.getStreet();
					}
					if (add.getLine1() != null) {
						postal += " " +add.getLine1();
					}
					if (add.getCity() != null) {
						postal += " " + add.getCity();
					}
					if (add.getCountry() != null) {
						postal += " " + add.getCountry();
					}
				}
				// The postal extras hold one address, so each pass overwrites the previous one and
				// only the last address in the list is sent.
				i.putExtra(ContactsContract.Intents.Insert.POSTAL, postal.trim());
				
				if (add.getZip() != ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER) {
					i.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, add.getZip());
				}
				else {
					i.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER);
				}
			}
		}
		// Rows are attached after all the loops so that every row built above goes into the single
		// DATA extra.
		i.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contacts);
		try {
			context.startActivity(i);
		}
		catch (ActivityNotFoundException e) {
			IntentHelper.showNoActivityToast(context);
		}
	}
	
	
	/**
	 * Opens the calendar insert screen prefilled from the transaction. A timestamp of 0 is treated
	 * as unset and replaced with the current time, so an unset end time gives an event ending when
	 * the intent is built.
	 */
	public static void insertCalendarEvent(Context context, Transaction transaction) {
		Intent intent = new Intent(Intent.ACTION_INSERT);
		intent.setData(Events.CONTENT_URI);
		try {
			if (transaction.getCreatedAt() != 0L) {
				intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, transaction.getCreatedAt());
			}
			else {
				intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, System.currentTimeMillis());
			}
			if (transaction.getUpdatedAt() != 0L) {
				intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, transaction.getUpdatedAt());
			}
			else {
				intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, System.currentTimeMillis());
			}
			// getId, getTitle and getNote must return non-null values, since length() is called on
			// each and only ActivityNotFoundException is caught.
			if (transaction.getId().length() > 0) {
				intent.putExtra(Events.TITLE, transaction.getId());
			}
			else {
				intent.putExtra(Events.TITLE, "");
			}
			if (transaction.getTitle().length() > 0) {
				intent.putExtra(Events.DESCRIPTION, transaction.getTitle());
			}
			else {
				intent.putExtra(Events.DESCRIPTION, "");
			}
			if (transaction.getNote().length() > 0) {
				intent.putExtra(Events.EVENT_LOCATION, transaction.getNote());
			}
			else {
				intent.putExtra(Events.EVENT_LOCATION, "");
			}
			// The settled flag decides whether the event is marked all-day.
			intent.putExtra(Events.ALL_DAY, transaction.isSettled());
			intent.putExtra(Events.AVAILABILITY, Events.AVAILABILITY_BUSY);
			context.startActivity(intent);
		}
		catch (ActivityNotFoundException e) {
			IntentHelper.showNoActivityToast(context);
		}
	}
	
	
	/**
	 * Shares one file through a SO_ContentProvider URI built from the package name and the
	 * absolute path. The read grant lets the receiving app open it.
	 */
	public static void shareFile(Context context, File file, String mimeType, String oldFilename)	{
		final	Intent i = new Intent(Intent.ACTION_SEND);
		i.setType(mimeType);
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		i.putExtra(Intent.EXTRA_STREAM, SO_ContentProvider.buildShareUri(context.getPackageName(), file.getAbsolutePath()));
		// The original name is registered under the stored file's name before the activity starts,
		// so the provider already has it when asked. Unlike viewFile, this method registers the
		// name unchanged.
		if ((oldFilename != null) && (!oldFilename.isEmpty())) {
			SO_ContentProvider.addDisplayName(file.getName(), oldFilename);
		}
		try {
			context.startActivity(i);
		}
		catch (ActivityNotFoundException e) {
			IntentHelper.showNoActivityToast(context);
		}
	}
	

	/**
	 * Opens the contact editor prefilled from the details. Phone, mobile and fax use the work,
	 * mobile and work-fax types that fillContact maps back. Name, email, website and organization
	 * are passed as data rows, and the address as postal extras.
	 */
	public static void insertContactDetails(Context context, ContactInfo details) {
		final Intent i = new Intent(Intent.ACTION_INSERT);
		i.setType(android.provider.ContactsContract.RawContacts.CONTENT_TYPE);
        final ArrayList<ContentValues> contacts = new ArrayList<ContentValues>();
		if (details.getPhone() != null) {
			final ContentValues contactRow0 = new  ContentValues();
			contactRow0.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			contactRow0.put(ContactsContract.CommonDataKinds.Phone.NUMBER, details.getPhone());
			contactRow0.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
			contacts.add(contactRow0);
		}
		if (details.getMobile() != null) {
			final ContentValues contactRow0 = new  ContentValues();
			contactRow0.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			contactRow0.put(ContactsContract.CommonDataKinds.Phone.NUMBER, details.getMobile());
			contactRow0.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
			contacts.add(contactRow0);
		}
		if (details.getFax() != null) {
			final ContentValues contactRow0 = new  ContentValues();
			contactRow0.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
			contactRow0.put(ContactsContract.CommonDataKinds.Phone.NUMBER, details.getFax());
			contactRow0.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK);
			contacts.add(contactRow0);
		}
		if ((details.getFirstname() != null) || (details.getMiddlename() != null) || (details.getLastname() != null) || (details.getSalutation() != null)) {
			final ContentValues contactRow0 = new  ContentValues();
			contactRow0.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
			// The display name joins the parts that are present, so first "Ann" with last "Lee"
			// gives "Ann Lee". The salutation goes only into PREFIX, not into this name.
			String	name = "";
			if (details.getFirstname() != null) {
				name += details.getFirstname();
				contactRow0.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, details.getFirstname());
			}
			if (details.getMiddlename() != null) {
				name += " " + details.getMiddlename();
				contactRow0.put(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME, details.getMiddlename());
			}
			if (details.getLastname() != null) {
				name += " " + details.getLastname();
				contactRow0.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, details.getLastname());
			}
			if (!name.isEmpty()) {
				i.putExtra(ContactsContract.Intents.Insert.NAME, name);
			}
			if (details.getSalutation() != null) {
				contactRow0.put(ContactsContract.CommonDataKinds.StructuredName.PREFIX, details.getSalutation());
			}
			contacts.add(contactRow0);
		}
		if (details.getEmail() != null) {
			final ContentValues contactRow0 = new  ContentValues();
			contactRow0.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE);
			contactRow0.put(ContactsContract.CommonDataKinds.Email.ADDRESS, details.getEmail());
			contactRow0.put(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_WORK);
			contacts.add(contactRow0);
		}
		// The address is sent as one string of street, zip, city and country, marked as a work
		// address, rather than as a structured row.
		if ((details.getStreet() != null) || (details.getCity() != null) || (details.getZip() != null) || (details.getCountry() != null)) {
			String	postal = "";
			if (details.getStreet() != null) {
				postal = details.getStreet();;
			}
			if (details.getZip() != null) {
				postal += " " +details.getZip();
			}
			if (details.getCity() != null) {
				postal += " " + details.getCity();
			}
			if (details.getCountry() != null) {
				postal += " " + details.getCountry();
			}
			i.putExtra(ContactsContract.Intents.Insert.POSTAL, postal.trim());
			i.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK);
		}
		if (details.getWebsite() != null) {
			final ContentValues contactRow0 = new  ContentValues();
			contactRow0.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE);
			contactRow0.put(ContactsContract.CommonDataKinds.Website.URL, details.getWebsite());
			contacts.add(contactRow0);
		}
		if ((details.getCompany() != null) || (details.getPosition() != null)) {
			final ContentValues contactRow0 = new  ContentValues();
			contactRow0.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE);
			if (details.getCompany() != null) {
				contactRow0.put(ContactsContract.CommonDataKinds.Organization.COMPANY, details.getCompany());
			}
			if (details.getPosition() != null) {
				contactRow0.put(ContactsContract.CommonDataKinds.Organization.TITLE, details.getPosition());
			}
			contacts.add(contactRow0);
		}
		i.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, contacts);
		try {
			context.startActivity(i);
		}
		catch (ActivityNotFoundException e) {
			IntentHelper.showNoActivityToast(context);
		}
	}


	/**
	 * Opens the file for viewing through a SO_ContentProvider URI with a read grant. URI and type
	 * are set in one call because setData and setType each clear the other.
	 */
	public static void viewFile(Context context, File file, String mimeType, String oldFilename) {
		final	Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		i.setDataAndType(SO_ContentProvider.buildShareUri(context.getPackageName(), file.getAbsolutePath()), mimeType);
		// Register the display name, stripped of invalid characters
		if ((oldFilename != null) && (!oldFilename.isEmpty())) {
			if (TextValidator.containsInvalidChars(oldFilename)) {
				oldFilename = TextValidator.removeInvalidChars(oldFilename);
			}
			SO_ContentProvider.addDisplayName(file.getName(), oldFilename);
		}
		try {
			context.startActivity(i);
		}
		catch (ActivityNotFoundException e) {
			IntentHelper.showNoActivityToast(context);
		}
	}


}
