package de.almelor.project.android.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.AsyncTask;
import android.util.Log;
import com.google.gson.JsonSyntaxException;
import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.event.FormContentInsertResult;
import de.almelor.project.android.core.event.ResultItem;
import de.almelor.project.android.core.gson.SO_DashboardItem;
import de.almelor.project.android.core.gson.SO_MediaListResponseItem;
import de.almelor.project.android.core.gson.SO_PermissionItem;
import de.almelor.project.android.core.gson.SO_TodoContentItems;
import de.almelor.project.android.core.informationdetail.SO_InformationDetailItem;
import de.almelor.project.android.core.location.SO_OrganizationItems;
import de.almelor.project.android.core.navigation.NavigationItemEntry;
import de.almelor.project.android.core.stringresources.SO_StringsItem;
import de.almelor.project.android.core.usergrouplist.SO_UserGroupListItem;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

// AsyncTask that parses a server response and writes its contents to the database.
public class SO_DatabaseInsertTask extends AsyncTask<Void, Void, Object> {
	private boolean isSingle = false;
	private boolean isAlreadyObject = false;
	private String jsonResponse;
	private Class aClass;
	private int insertTaskType;
	private String eventUrl;
	private WeakReference<Context> contextWeakReference;
	private long navigationItemId;
	private long idForContext;
	private String uuid;
	private Object object;
	private Object innerEvent;

	/**
	 * Stores each user group and recurses into its children. Fields missing in the incoming item
	 * are filled from the stored row with the same id before insertOrReplace, which would
	 * otherwise overwrite them with nulls.
	 */
	private void insertUserGroupItems(List<UserGroupItem> items, UserGroupItem parentUserGroupItem, UserGroupItemDao userGroupItemDao, DaoSession session, long navigationId, HeaderItem parentHeader) {

		for(UserGroupItem tempUserGroupItem : items) {
			// Children get their parent link from the recursion; top-level items keep their own
			// value or the stored one.
			if(parentUserGroupItem != null) {
				tempUserGroupItem.setParentusergroupitem(parentUserGroupItem);
				tempUserGroupItem.setParentusergroupitemid(parentUserGroupItem.getId());
			}
			
			UserGroupItem existingItem = userGroupItemDao.load(tempUserGroupItem.getId());
			if(existingItem != null) {
				if(tempUserGroupItem.getName() == null && existingItem.getName() != null) {
					tempUserGroupItem.setName(existingItem.getName());
				}
				if(tempUserGroupItem.getSortid() == null && existingItem.getSortid() != null) {
					tempUserGroupItem.setSortid(existingItem.getSortid());
				}
				if(tempUserGroupItem.getDetailsurl() == null && existingItem.getDetailsurl() != null) {
					tempUserGroupItem.setDetailsurl(existingItem.getDetailsurl());
				}
				if(tempUserGroupItem.getImage() == null && existingItem.getImage() != null) {
					tempUserGroupItem.setImage(existingItem.getImage());
				}
				// The stored parent is kept only when no parent was set above, so a top-level
				// update does not detach an existing child.
				if(tempUserGroupItem.getParentusergroupitemid() == null && existingItem.getParentusergroupitemid() != null) {
					tempUserGroupItem.setParentusergroupitemid(existingItem.getParentusergroupitemid());
					tempUserGroupItem.setParentusergroupitem(existingItem.getParentusergroupitem());
				}
			}
			
			// The database default is always reset from the parsed value and never taken from the
			// stored row.
			tempUserGroupItem.setDatabasedefault(tempUserGroupItem.getGsondefault());

			// The id returned by insertOrReplace keys the header rows; assignments and infos use
			// getId().
			long id = userGroupItemDao.insertOrReplace(tempUserGroupItem);

			// use the item's own header images, otherwise fall back to the header passed in by the parent
			if (tempUserGroupItem.getHeader() != null && tempUserGroupItem.getHeader().getImages() != null) {
				insertUserGroupHeaderItems(
						id,
						tempUserGroupItem.getHeader().getImages(),
						session,
						tempUserGroupItem.getHeader().getSlideshowenabled() == null ? -1 : tempUserGroupItem.getHeader().getSlideshowenabled().intValue(),
						tempUserGroupItem.getHeader().getSlideshowtime() == null ? -1 : tempUserGroupItem.getHeader().getSlideshowtime().intValue()
				);
			} else if (parentHeader != null && parentHeader.getImages() != null) {
				insertUserGroupHeaderItems(
						id,
						parentHeader.getImages(),
						session,
						parentHeader.getSlideshowenabled() == null ? -1 : parentHeader.getSlideshowenabled().intValue(),
						parentHeader.getSlideshowtime() == null ? -1 : parentHeader.getSlideshowtime().intValue()
				);
			}

			// -1 means no navigation item, so no assignment row is written.
			if(navigationId != -1L) {
				insertNavigationUserGroupAssignmentItem(tempUserGroupItem.getId(), navigationId, session);
			}
						
			if(tempUserGroupItem.getInformations() != null && tempUserGroupItem.getInformations().size() > 0) {
				OrganizationInfoItemDao organizationInfoItemDao = session.getOrganizationInfoItemDao();
				insertUserGroupOrganizationInfoItem(tempUserGroupItem.getInformations(), tempUserGroupItem.getId(), organizationInfoItemDao, null);
			}
			
			if(tempUserGroupItem.getItems() != null && tempUserGroupItem.getItems().size() > 0) {
				// The item's own header is passed down, so grandchildren fall back to the nearest
				// ancestor, not to the original parent header.
				insertUserGroupItems(tempUserGroupItem.getItems(), tempUserGroupItem, userGroupItemDao, session, navigationId, tempUserGroupItem.getHeader());
			}
		}
	}

	@Override
	protected Object doInBackground (Void... params) {
		Object object = null;
		
		// When isAlreadyObject is set, the JSON string is ignored and the pre-built object is
		// used; otherwise a null or empty response ends the task with a null result and no
		// database work.
		if( !isAlreadyObject) {
			
			if (this.jsonResponse == null) {
				return null;
			} else if (this.jsonResponse.isEmpty() == true) {
				return null;
			}
			// Any parse failure is logged and leaves object null, so the task returns null instead
			// of throwing; callers must treat a null result as "nothing stored".
			try {
				object = BaseApplication.getGson().fromJson(this.jsonResponse, this.aClass);
			} catch (IllegalStateException ise) {
				Log.d("IllegalStateException", "gson.fromJson(jsonResponse, " + this.aClass.getSimpleName() + ")");
				object = null;
				ise.printStackTrace();
			} catch (JsonSyntaxException jse) {
				Log.d("JsonSyntaxException", "gson.fromJson(response, " + this.aClass.getSimpleName() + ")");
				object = null;
				jse.printStackTrace();
			} catch (Exception e) {
				Log.d("Exception", "gson.fromJson(response, " + this.aClass.getSimpleName() + ")");
				object = null;
				e.printStackTrace();
			}
		} else {
			if(this.object != null) {
				object = this.object;
			} else {
				object = null;
			}
		}
		
		
		// Writing happens only when both a parsed object and a DAO session exist; if either is
		// missing the result stays null.
		DaoSession session = BaseApplication.getDaoSession();
		Object result = null;
		
		if(object != null && session != null) {
			// The instanceof chain picks the branch by the runtime type of the parsed object, so
			// the order matters only when one of these types extends another; the first match
			// wins.
			try {
				
				// Deletions by id run before inserts, so an id listed in both ends up present with
				// the new data.
				if(object instanceof SO_DashboardItem) {
					if(((SO_DashboardItem) object).getIds() != null ) {
						deleteDashboardItems(((SO_DashboardItem) object).getIds(), session);
					}
					
					// Inserting happens when either the content list or the group list is
					// non-empty; an empty payload still yields a result after any deletions.
					if(((SO_DashboardItem) object).getDashboardContentItems() != null && ((SO_DashboardItem) object).getDashboardContentItems().size() > 0 ||
							((SO_DashboardItem) object).getDashboardGroups() != null && ((SO_DashboardItem) object).getDashboardGroups().size() > 0){
						insertDashboardItems((SO_DashboardItem) object, session);
					}
					result = new ResultItem(this.insertTaskType, false, null, uuid);
				} else if(object instanceof SO_StringsItem) {
					if(((SO_StringsItem) object).getIds() != null ) {
						deleteStringResourceItems(((SO_StringsItem) object).getIds(), session);
					}
					if(((SO_StringsItem) object).getStrings() != null && ((SO_StringsItem) object).getStrings().size() > 0) {
						insertStringResourceItems(((SO_StringsItem) object).getStrings(), session);
					}
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof AppConfiguration) {
					
					// The stored configuration is cleared before the new one is written, so at
					// most the incoming configuration remains afterwards.
					cleanAppConfiguration(session);
 
					AppConfiguration appConfigurationItem = (AppConfiguration) object;
					
					// A URL given to the task replaces whatever URL the parsed configuration
					// carried.
					if(eventUrl != null) {
						appConfigurationItem.setUrl(eventUrl);
					}
					
					if(appConfigurationItem.getAppThemeForInsert() != null) {
						// The theme row is written first so its generated id can be stored on the
						// configuration before that is inserted.
						long themeID = insertAppTheme(appConfigurationItem.getAppThemeForInsert(), session);
						appConfigurationItem.setAppthemeid(themeID);
					}
					
					// Without a full auth, user and profile chain the navigation provider is reset
					// to null, dropping any earlier profile.
					if(appConfigurationItem.getAuth() != null && appConfigurationItem.getAuth().getUser() != null && appConfigurationItem.getAuth().getUser().getUserProfile() != null ) {
						NavigationItem navigationItem = appConfigurationItem.getAuth().getUser().getUserProfile();
						session.getNavigationItemDao().attachEntity(navigationItem);
						BaseApplication.setNavigationProvider(NavigationItemEntry.fromNavigationItem(navigationItem));
					} else {
						BaseApplication.setNavigationProvider(null);
					}
					
					insertAppConfigurationItem(appConfigurationItem, session);
					
					// Flagged navigation items are removed only after the new configuration has
					// been stored.
					deleteNavigationItemsWithAppInstanceAndDeleteFlag(session);
					
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof UserItem) {
					if(((UserItem) object).getIds() != null) {
						deleteUserItems(((UserItem) object).getIds(), session);
					}
					
					if(((UserItem) object).getItems() != null && ((UserItem) object).getItems().size() > 0) {
						// Task type 2 takes a separate insert path for user items; every other
						// type uses the regular one.
						if(insertTaskType == 2) {
							insertUserItemsPrequisite(((UserItem) object).getItems(), session);
						} else {
							insertUserItems(((UserItem) object).getItems(), session);
						}
					}
					
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof SessionEventItem) {
					
					// In single mode the object itself is one event and its generated row id is
					// returned; in list mode ids are deleted and items inserted, and the result
					// carries no id.
					if(isSingle) {
						SessionEventItemDao sessionEventItemDao = session.getSessionEventItemDao();
						long sessionEventID = insertSessionEventItem((SessionEventItem) object, null, session, sessionEventItemDao, navigationItemId, null);
						result = new ResultItem(this.insertTaskType, sessionEventID);
					} else {
						if(((SessionEventItem) object).getIds() != null && ((SessionEventItem) object).getIds().size() > 0) {
							deleteSessionEventItems(((SessionEventItem) object).getIds(), session, navigationItemId);
						}
						if(((SessionEventItem) object).getItems() != null && ((SessionEventItem) object).getItems().size() > 0) {
							SessionEventItemDao sessionEventItemDao = session.getSessionEventItemDao();
							insertSessionEventItems(((SessionEventItem) object).getItems(), null, session, sessionEventItemDao, navigationItemId, null);
						}
						result = new ResultItem(this.insertTaskType, false);
					}
				} else if(object instanceof OrganizationItem) {
					
					
					// A single organization is wrapped in a one-element list so the shared list
					// insert handles both modes.
					if(isSingle == true) {
						OrganizationItem organizationItem = (OrganizationItem) object;
						List<OrganizationItem> result1 = new ArrayList<>();
						result1.add(organizationItem);
						insertOrganizationItems(result1,
								null,
								session,
								session.getOrganizationItemDao(),
								session.getOrganizationInfoItemDao(),
								navigationItemId,
								null,
								null
								);
					} else {
						if(((OrganizationItem) object).getItems() != null && ((OrganizationItem) object).getItems().size() > 0) {
							OrganizationItemDao organizationItemDao = session.getOrganizationItemDao();
							OrganizationInfoItemDao organizationInfoItemDao = session.getOrganizationInfoItemDao();
							insertOrganizationItems(((OrganizationItem) object).getItems(), null, session, organizationItemDao, organizationInfoItemDao, navigationItemId, null, null);
						}
					}
					
					result = new ResultItem(this.insertTaskType, false);

				} else if(object instanceof SO_OrganizationItems) {
					OrganizationItemDao organizationItemDao = session.getOrganizationItemDao();
					OrganizationInfoItemDao organizationInfoItemDao = session.getOrganizationInfoItemDao();
				
					if(((SO_OrganizationItems) object).getIds() != null) {
						deleteOrganizationItems(((SO_OrganizationItems) object).getIds(), session, organizationItemDao, organizationInfoItemDao, navigationItemId);
					}
					if(((SO_OrganizationItems) object).getItems() != null && ((SO_OrganizationItems) object).getItems().size() > 0) {
						insertOrganizationItems(((SO_OrganizationItems) object).getItems(), null, session, organizationItemDao, organizationInfoItemDao, navigationItemId, null, null);
					}
					
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof SO_UserGroupListItem) {
					if( ((SO_UserGroupListItem) object).getItems() != null && ((SO_UserGroupListItem) object).getItems().size() > 0) {
						SessionEventItemDao sessionEventItemDao = session.getSessionEventItemDao();
						insertSessionEventItems(((SO_UserGroupListItem) object).getItems(), null, session, sessionEventItemDao, navigationItemId, null);
					}
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof SO_InformationDetailItem) {
					if( ((SO_InformationDetailItem) object).getInformations() != null && ((SO_InformationDetailItem) object).getInformations().size() > 0) {
						OrganizationInfoItemDao organizationInfoItemDao = session.getOrganizationInfoItemDao();
						
						// Task types 9, 10 and 11 decide which owner idForContext refers to; any
						// other type stores nothing, yet a result is still returned.
						switch (this.insertTaskType) {
							case 9:
								insertOrganizationOrganizationInfoItem(((SO_InformationDetailItem) object).getInformations(), this.idForContext, organizationInfoItemDao, null);
								break;
							case 10:
								insertUserOrganizationInfoItem(((SO_InformationDetailItem) object).getInformations(), this.idForContext, organizationInfoItemDao, null);
								break;
							case 11:
								insertUserGroupOrganizationInfoItem(((SO_InformationDetailItem) object).getInformations(), this.idForContext, organizationInfoItemDao, null);
								break;
							default:
								break;
						}
					}
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof FirstCall) {
					// A result is built only when insertFirstCall returns false; on true the task
					// returns null.
					if(insertFirstCall((FirstCall) object, session) == false) {
						result = new ResultItem(this.insertTaskType, false, session);
					}
				} else if(object instanceof ContentItem) {

					// Unlike the other branches, getIds() is passed without a null check, so
					// deleteContentItems receives null when the response has no ids.
					deleteContentItems(((ContentItem) object).getIds(), session, navigationItemId);
					
					if(((ContentItem) object).getItems() != null && ((ContentItem) object).getItems().size() > 0) {
						insertContentItems(((ContentItem) object).getItems(), session, navigationItemId);
					} else if(((ContentItem) object).getId() != null && ((ContentItem) object).getId() > 0) {
						insertContentItem(((ContentItem) object), session, navigationItemId);
					}
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof FormItem) {
					insertFormItem((FormItem) object, session, navigationItemId);
					result = new ResultItem(this.insertTaskType, false, null, uuid);
				} else if(object instanceof FormContentItem) {

					// In single mode task type 17 stores nothing and gives a null result. Types 16
					// and 19 store against idForContext, and 19 sets the fifth flag. Types 18, 20
					// and 41 use the local insert. Type 27 sets the sixth flag. Any other type
					// also leaves the result null.
					if(isSingle == true) {
						if(insertTaskType != 17) {

							if(insertTaskType == 16 ||
									insertTaskType == 19) {
								insertFormContentItem((FormContentItem) object, session, idForContext, BaseApplication.getGson(), insertTaskType == 19, false);
								result = new FormContentInsertResult(this.insertTaskType, ((FormContentItem) object).getId(), ((FormContentItem) object).getDisabledcontentkeys(), ((FormContentItem) object).getReadonly(), ((FormContentItem) object).getIdentifier(), uuid);
							} else if(insertTaskType == 18 ||
									insertTaskType == 20 ||
									insertTaskType == 41) {
								insertFormContentItemLocal((FormContentItem) object, session, BaseApplication.getGson());
								// The boolean in the result is true only for task type 20, and
								// innerEvent is passed through unchanged.
								result = new ResultItem(this.insertTaskType, insertTaskType == 20, this.innerEvent, uuid);
							} else if(insertTaskType == 27) {
								insertFormContentItem(
										(FormContentItem) object,
										session,
										this.idForContext,
										BaseApplication.getGson(),
										false,
										true
								);
								result = new ResultItem(this.insertTaskType, false, null, uuid);
							}
						}
					} else {
						if(((FormContentItem) object).getIds() != null) {
							deleteFormContentItems(((FormContentItem) object).getIds(), session, this.idForContext);
						}
						if(((FormContentItem) object).getItems() != null && ((FormContentItem) object).getItems().size() > 0) {
							insertFormContentItems(((FormContentItem) object).getItems(), session, this.idForContext);
						}
						result = new ResultItem(this.insertTaskType, false, null, uuid);
					}
				} else if(object instanceof SO_MediaListResponseItem){
					MediaItemDao mediaItemDao = session.getMediaItemDao();
					// The media branch takes its navigation id from the response, not from the
					// task's navigationItemId.
					deleteMediaListItem(((SO_MediaListResponseItem) object).getIds(), mediaItemDao, ((SO_MediaListResponseItem) object).getNavigationItemID());

					if(((SO_MediaListResponseItem) object).getItems() != null && ((SO_MediaListResponseItem) object).getItems().size() > 0) {
						insertMediaListItems((SO_MediaListResponseItem) object, session, mediaItemDao);
					}

					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof TodoItem) {
					insertTodoItem((TodoItem) object, session, navigationItemId);
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof SO_TodoContentItems) {
					
					if(((SO_TodoContentItems) object).getIds() != null) {
						deleteTodoContentItems(((SO_TodoContentItems) object).getIds(), session, idForContext);
					}
					if(((SO_TodoContentItems) object).getItems() != null && ((SO_TodoContentItems) object).getItems().size() > 0) {
						insertTodoContentItems(((SO_TodoContentItems) object).getItems(), session, idForContext);
					}
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof UserGroupItem) {
					UserGroupItemDao userGroupItemDao = session.getUserGroupItemDao();
					if(((UserGroupItem) object).getIds() != null) {
						deleteUserGroupItems(((UserGroupItem) object).getIds(), userGroupItemDao, session);
					}
					if(((UserGroupItem) object).getItems() != null && ((UserGroupItem) object).getItems().size() > 0) {
						insertUserGroupItems(((UserGroupItem) object).getItems(), null, userGroupItemDao, session);
					}
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof SO_PermissionItem) {
					// Permission changes need a positive navigationItemId; with the default of -1
					// nothing is deleted or inserted, but a result is still returned.
					if(((SO_PermissionItem) object).getIds() != null && ((SO_PermissionItem) object).getIds().size() > 0 && navigationItemId > 0) {
						deletePermissionItems(((SO_PermissionItem) object).getIds(), session, navigationItemId);
					}
					if(((SO_PermissionItem) object).getItems() != null && ((SO_PermissionItem) object).getItems().size() > 0 && navigationItemId > 0) {
						insertPermissionItems(((SO_PermissionItem) object).getItems(), session, navigationItemId);
					}
					result = new ResultItem(this.insertTaskType, false, null, uuid);
				} else if(object instanceof DMSConfiguration) {
					insertDMSConfigurationItem((DMSConfiguration) object, session);
					result = new ResultItem(this.insertTaskType, false);
				} else if(object instanceof PIMItem) {
					// PIM deletions run in both modes; in single mode the object itself is then
					// stored as one item.
					if(((PIMItem) object).getIds() != null && ((PIMItem) object).getIds().size() > 0) {
						deletePimItems(((PIMItem) object).getIds(), session);
					}
					if(isSingle) {
						PIMItemDao pimItemDao = session.getPIMItemDao();
						insertPimItem((PIMItem) object, session, pimItemDao);
					} else {
						if(((PIMItem) object).getItems() != null && ((PIMItem) object).getItems().size() > 0) {
							insertPimItems(((PIMItem) object).getItems(), session);
						}
					}
					result = new ResultItem(this.insertTaskType, false, null, uuid);
				} else if(object instanceof PIMItemRelationType) {
					if(((PIMItemRelationType) object).getIds() != null && ((PIMItemRelationType) object).getIds().size() > 0) {
						deletePimItemRelationTypes(((PIMItemRelationType) object).getIds(), session);
					}
					if(((PIMItemRelationType) object).getItems() != null && ((PIMItemRelationType) object).getItems().size() > 0) {
						insertPimItemRelationTypes(((PIMItemRelationType) object).getItems(), session);
					}
				}
			} catch(SQLiteException sqle) {
				sqle.printStackTrace();
			} catch(IllegalStateException ise) {
				ise.printStackTrace();
			}
		}		
		return result;
		
	}
	
	/**
	 * All constructors default navigationItemId and idForContext to -1, meaning unset.
	 * Constructors without a Context hold an empty weak reference.
	 */
	public SO_DatabaseInsertTask(String jsonResponse, Class aClass, int taskType,  boolean isSingle, String uuid) {
		this.jsonResponse = jsonResponse;
		this.aClass = aClass;
		this.insertTaskType = taskType;
		this.eventUrl = null;
		this.contextWeakReference = new WeakReference<>(null);
		this.navigationItemId = -1;
		this.idForContext = -1;
		this.isSingle = isSingle;
		this.uuid = uuid;
	}
	
	public SO_DatabaseInsertTask(String jsonResponse, Class aClass, int taskType,  boolean isSingle, String uuid, Context context) {
		this.jsonResponse = jsonResponse;
		this.aClass = aClass;
		this.insertTaskType = taskType;
		this.eventUrl = null;
		this.contextWeakReference = new WeakReference<>(context);
		this.navigationItemId = -1;
		this.idForContext = -1;
		this.isSingle = isSingle;
		this.uuid = uuid;
	}
		
	public SO_DatabaseInsertTask(String jsonResponse, Class aClass, int taskType, Context context) {
		this.jsonResponse = jsonResponse;
		this.aClass = aClass;
		this.insertTaskType = taskType;
		this.eventUrl = null;
		this.contextWeakReference = new WeakReference<>(context);
		this.navigationItemId = -1;
		this.idForContext = -1;
		this.isSingle = false;
		this.uuid = null;
	}
	
	public SO_DatabaseInsertTask(String jsonResponse, Class aClass, int taskType,  boolean isSingle, Context context, long idForContext) {
		this.jsonResponse = jsonResponse;
		this.aClass = aClass;
		this.insertTaskType = taskType;
		this.eventUrl = null;
		this.contextWeakReference = new WeakReference<>(context);
		this.navigationItemId = -1;
		this.idForContext = idForContext;
		this.isSingle = isSingle;
		this.uuid = null;
	}
	
	public SO_DatabaseInsertTask(String jsonResponse, Class aClass, int taskType,  boolean isSingle, Context context, long idForContext, String uuid) {
		this.jsonResponse = jsonResponse;
		this.aClass = aClass;
		this.insertTaskType = taskType;
		this.eventUrl = null;
		this.contextWeakReference = new WeakReference<>(context);
		this.navigationItemId = -1;
		this.idForContext = idForContext;
		this.isSingle = isSingle;
		this.uuid = uuid;
	}
	
	/**
	 * This is the only constructor that sets navigationItemId, which the session-event,
	 * organization, content, form and permission branches rely on.
	 */
	public SO_DatabaseInsertTask(String jsonResponse, Class aClass, int taskType, long navigationItemId, boolean isSingle) {
		this.jsonResponse = jsonResponse;
		this.aClass = aClass;
		this.insertTaskType = taskType;
		this.eventUrl = null;
		this.contextWeakReference = new WeakReference<>(null);
		this.navigationItemId = navigationItemId;
		this.idForContext = -1;
		this.isSingle = isSingle;
		this.uuid = null;
	}
}
