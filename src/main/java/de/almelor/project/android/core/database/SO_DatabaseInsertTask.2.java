package de.almelor.project.android.core.database;

import android.os.AsyncTask;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Background task class that removes local database rows which a newer data set no longer lists,
 * along with the rows that depend on them. Every helper here takes the open DaoSession from its
 * caller and deletes row by row through the DAOs.
 */
public class SO_DatabaseInsertTask extends AsyncTask<Void, Void, Object> {
    
    /**
     * Deletes the link between one navigation menu item and one organization menu item. When no
     * row matches, nothing happens.
     */
    private void deleteOrganizationMenuAssignment(long menuNavigationItemId, long menuOrganizationItemId, DaoSession daoSession){
        AbstractDao assignmentDao = daoSession.getOrganizationMenuAssignmentDao();
        QueryBuilder assignmentQueryBuilder = assignmentDao.queryBuilder();
        assignmentQueryBuilder.where(
                OrganizationMenuAssignmentDao.Properties.Menuorganizationitemid.eq(menuOrganizationItemId),
                OrganizationMenuAssignmentDao.Properties.Menunavigationitemid.eq(menuNavigationItemId));
        Query assignmentQuery = assignmentQueryBuilder.build();
        OrganizationMenuAssignment toDeleteAssignment = null;
        try {
            // greenDAO's unique() returns null when nothing matches and throws DaoException when
            // more than one row matches. The catch therefore handles the duplicate case, and
            // toDeleteAssignment stays null there.
            toDeleteAssignment = (OrganizationMenuAssignment) assignmentQuery.unique();
        } catch (DaoException e){
            // more than one match: delete all of them
            for(OrganizationMenuAssignment _tempAssignment : (List<OrganizationMenuAssignment>) assignmentQuery.list()){
                assignmentDao.delete(_tempAssignment);
            }
        }
        if(toDeleteAssignment != null){
            assignmentDao.delete(toDeleteAssignment);
        }
    }

    /**
     * Deletes the link between one navigation option item and one organization option item.
     * Duplicates are all removed and a missing row is ignored.
     */
    private void deleteOrganizationOptionAssignment(long optionNavigationItemId, long optionOrganizationItemId, DaoSession daoSession){
        AbstractDao assignmentDao = daoSession.getOrganizationOptionAssignmentDao();
        QueryBuilder assignmentQueryBuilder = assignmentDao.queryBuilder();
        assignmentQueryBuilder.where(
                OrganizationOptionAssignmentDao.Properties.Optionorganizationitemid.eq(optionOrganizationItemId),
                OrganizationOptionAssignmentDao.Properties.Optionnavigationitemid.eq(optionNavigationItemId));
        Query assignmentQuery = assignmentQueryBuilder.build();
        OrganizationOptionAssignment toDeleteAssignment = null;
        try {
            // unique() returns null for no match and throws DaoException for several matches. In
            // the duplicate case every match is deleted in the catch block, so the null check
            // below skips a second delete.
            toDeleteAssignment = (OrganizationOptionAssignment) assignmentQuery.unique();
        } catch (DaoException e){
            // more than one match: delete all of them
            for(OrganizationOptionAssignment _tempAssignment : (List<OrganizationOptionAssignment>) assignmentQuery.list()){
                assignmentDao.delete(_tempAssignment);
            }
        }
        if(toDeleteAssignment != null){
            assignmentDao.delete(toDeleteAssignment);
        }
    }
    
    /**
     * Deletes the user assignments of navigation item menuItemId whose user item id is not in
     * permissionItemIds. Assignments of other navigation items are not touched. An empty list
     * removes all assignments of this item.
     */
    private void deletePermissionItems(List<Long> permissionItemIds, DaoSession daoSession, long menuItemId){
        AbstractDao assignmentDao = daoSession.getNavigationUserAssignmentDao();
        QueryBuilder assignmentQueryBuilder = assignmentDao.queryBuilder();
        assignmentQueryBuilder.where(NavigationUserAssignmentDao.Properties.Navigationitemid.eq(menuItemId));
        Query assignmentQuery = assignmentQueryBuilder.build();
        List<NavigationUserAssignment> assignmentList = assignmentQuery.list();
        for(NavigationUserAssignment assignment : assignmentList){
            // is  permission item no longer in list
            boolean doesExist = false;
            for(long permissionItemId : permissionItemIds){
                if(assignment.getNavigationuseritemid() == permissionItemId){
                    doesExist = true;
                    break;
                }
            }
            if(!doesExist){
                // delete permission item
                assignmentDao.delete(assignment);
            }
        }
    }
    
    /**
     * Keeps only the relation types whose ids appear in pimItemRelationTypeIds and deletes all
     * others. After that it removes the language rows and relations that reference the deleted
     * types. The check costs rows times ids.
     */
    private void deletePimItemRelationTypes(List<Long> pimItemRelationTypeIds, DaoSession daoSession){
        AbstractDao pimItemRelationTypeDao = daoSession.getPIMItemRelationTypeDao();
        
        // loadAll reads the whole table into memory before the keep or delete check.
        List<PIMItemRelationType> allPimItemRelationTypeList = pimItemRelationTypeDao.loadAll();
        ArrayList<Long> pimItemRelationTypeIdDeletionList = new ArrayList<>();
        for(PIMItemRelationType pimItemRelationType : allPimItemRelationTypeList){
            // is pim item relation type no longer in list
            boolean doesExist = false;
            for(long pimItemRelationTypeId : pimItemRelationTypeIds){
                // getId() is unboxed to compare with the primitive id, so a row with a null id
                // would throw here. An empty pimItemRelationTypeIds list marks every stored
                // relation type for deletion. A null list throws NullPointerException in the
                // for-each.
                if(pimItemRelationType.getId() == pimItemRelationTypeId){
                    doesExist = true;
                    break;
                }
            }
            if(!doesExist){
                // delete pim item relation type
                pimItemRelationTypeIdDeletionList.add(pimItemRelationType.getId());
                // The id is recorded before the delete so that the dependent rows can still be
                // found by it afterwards.
                pimItemRelationTypeDao.delete(pimItemRelationType);
            }
        }
        
        // When nothing was deleted, the dependent-data DAOs and queries are never created.
        if(pimItemRelationTypeIdDeletionList.size() > 0){
            // delete corresponding data
            AbstractDao pimItemRelationTypeLanguageDao = daoSession.getPIMItemRelationTypeLanguageDao();
            AbstractDao pimItemRelationDao = daoSession.getPIMItemRelationDao();
            
            Query pimItemRelationTypeLanguageQuery = null;
            Query pimItemRelationQuery = null;
            for(Long pimItemRelationTypeId : pimItemRelationTypeIdDeletionList){
                if(pimItemRelationTypeLanguageQuery == null){
                    QueryBuilder assignmentQueryBuilder = pimItemRelationTypeLanguageDao.queryBuilder();
                    assignmentQueryBuilder.where(PIMItemRelationTypeLanguageDao.Properties.Pimitemrelationtypeid.eq(pimItemRelationTypeId));
                    pimItemRelationTypeLanguageQuery = assignmentQueryBuilder.build();
                } else {
                    // Reuses the query built on the first pass. Parameter 0 is the single eq
                    // condition, so only the id value changes between loop turns.
                    pimItemRelationTypeLanguageQuery.setParameter(0, pimItemRelationTypeId);
                }
                List<PIMItemRelationTypeLanguage> pimItemRelationTypeLanguageList = pimItemRelationTypeLanguageQuery.list();
                if(pimItemRelationTypeLanguageList != null && pimItemRelationTypeLanguageList.size() > 0){
                    for(PIMItemRelationTypeLanguage pimItemRelationTypeLanguage : pimItemRelationTypeLanguageList){
                        pimItemRelationTypeLanguageDao.delete(pimItemRelationTypeLanguage);
                    }
                }
                if(pimItemRelationQuery == null){
                    QueryBuilder assignmentQueryBuilder = pimItemRelationDao.queryBuilder();
                    assignmentQueryBuilder.where(PIMItemRelationDao.Properties.Relationtypeid.eq(pimItemRelationTypeId));
                    pimItemRelationQuery = assignmentQueryBuilder.build();
                } else {
                    pimItemRelationQuery.setParameter(0, pimItemRelationTypeId);
                }
                List<PIMItemRelation> pimItemRelationList = pimItemRelationQuery.list();
                if(pimItemRelationList != null && pimItemRelationList.size() > 0){
                    for(PIMItemRelation pimItemRelation : pimItemRelationList){
                        pimItemRelationDao.delete(pimItemRelation);
                    }
                }
            }
        }
    }
    
    /**
     * Keeps only the PIM items listed in pimItemIds and deletes every other stored item. It then
     * cascades to watchlist entries, relations, assignments and language items with their media
     * and content-image assignments. An empty id list clears all items.
     */
    private void deletePimItems(List<Long> pimItemIds, DaoSession daoSession){
        AbstractDao pimItemDao = daoSession.getPIMItemDao();

        // loadAll reads the whole table into memory. Deleting rows while looping over this list is
        // safe because the list is a separate copy, not a live cursor.
        List<PIMItem> allPimItemList = pimItemDao.loadAll();
        ArrayList<Long> pimItemIdDeletionList = new ArrayList<>();
        for(PIMItem pimItem : allPimItemList){
            // is pim item no longer in list
            boolean doesExist = false;
            for(long pimItemId : pimItemIds){
                // Unboxing getId() means a stored item with a null id throws NullPointerException
                // here.
                if(pimItem.getId() == pimItemId){
                    doesExist = true;
                    break;
                }
            }
            if(!doesExist){
                // delete pim item
                pimItemIdDeletionList.add(pimItem.getId());
                pimItemDao.delete(pimItem);
            }
        }
        
        if(pimItemIdDeletionList.size() > 0){
            // delete corresponding data
            AbstractDao pimWatchlistItemDao = daoSession.getPIMWatchlistItemDao();
            AbstractDao pimItemRelationDao = daoSession.getPIMItemRelationDao();
            AbstractDao pimItemAssignmentDao = daoSession.getPIMItemAssignmentDao();
            AbstractDao pimLanguageItemDao = daoSession.getPIMLanguageItemDao();
            
            Query pimWatchlistItemQuery = null;
            Query pimItemRelationQuery = null;
            Query pimItemAssignmentQuery = null;
            Query pimLanguageItemQuery = null;
            for(Long pimItemId : pimItemIdDeletionList){
                if(pimWatchlistItemQuery == null){
                    QueryBuilder assignmentQueryBuilder = pimWatchlistItemDao.queryBuilder();
                    assignmentQueryBuilder.where(PIMWatchlistItemDao.Properties.Pimitemid.eq(pimItemId));
                    pimWatchlistItemQuery = assignmentQueryBuilder.build();
                } else {
                    pimWatchlistItemQuery.setParameter(0, pimItemId);
                }
                List<PIMWatchlistItem> pimWatchlistItemList = pimWatchlistItemQuery.list();
                if(pimWatchlistItemList != null && pimWatchlistItemList.size() > 0){
                    for(PIMWatchlistItem pimWatchlistItem : pimWatchlistItemList){
                        pimWatchlistItemDao.delete(pimWatchlistItem);
                    }
                }
                if(pimItemRelationQuery == null){
                    QueryBuilder assignmentQueryBuilder = pimItemRelationDao.queryBuilder();
                    assignmentQueryBuilder.whereOr(PIMItemRelationDao.Properties.Pimitemid.eq(pimItemId),
                            PIMItemRelationDao.Properties.Relatedpimitemid.eq(pimItemId));
                    pimItemRelationQuery = assignmentQueryBuilder.build();
                } else {
                    // This query was built with whereOr(pimitemid, relatedpimitemid), so
                    // parameters 0 and 1 follow that order. Both get the same id, so relations
                    // where the item is on either side are removed.
                    pimItemRelationQuery.setParameter(0, pimItemId);
                    pimItemRelationQuery.setParameter(1, pimItemId);
                }
                List<PIMItemRelation> pimItemRelationList = pimItemRelationQuery.list();
                if(pimItemRelationList != null && pimItemRelationList.size() > 0){
                    for(PIMItemRelation pimItemRelation : pimItemRelationList){
                        pimItemRelationDao.delete(pimItemRelation);
                    }
                }
                if(pimItemAssignmentQuery == null){
                    QueryBuilder assignmentQueryBuilder = pimItemAssignmentDao.queryBuilder();
                    assignmentQueryBuilder.whereOr(PIMItemAssignmentDao.Properties.Pimitemid.eq(pimItemId),
                            PIMItemAssignmentDao.Properties.Parentpimitemid.eq(pimItemId));
                    pimItemAssignmentQuery = assignmentQueryBuilder.build();
                } else {
                    // Parameter order matches the whereOr above: 0 is pimitemid and 1 is
                    // parentpimitemid. Both are set so that assignments naming the item as child
                    // or as parent are deleted.
                    pimItemAssignmentQuery.setParameter(0, pimItemId);
                    pimItemAssignmentQuery.setParameter(1, pimItemId);
                }
                List<PIMItemAssignment> pimItemAssignmentList = pimItemAssignmentQuery.list();
                if(pimItemAssignmentList != null && pimItemAssignmentList.size() > 0){
                    for(PIMItemAssignment pimItemAssignment : pimItemAssignmentList){
                        pimItemAssignmentDao.delete(pimItemAssignment);
                    }
                }
                if(pimLanguageItemQuery == null){
                    QueryBuilder assignmentQueryBuilder = pimLanguageItemDao.queryBuilder();
                    assignmentQueryBuilder.where(PIMLanguageItemDao.Properties.Pimitemid.eq(pimItemId));
                    pimLanguageItemQuery = assignmentQueryBuilder.build();
                } else {
                    pimLanguageItemQuery.setParameter(0, pimItemId);
                }
                List<PIMLanguageItem> pimLanguageItemList = pimLanguageItemQuery.list();
                // The DAOs for the language-item assignments are fetched only when language items
                // exist for this PIM item.
                if(pimLanguageItemList != null && pimLanguageItemList.size() > 0){
                    AbstractDao pimLanguageItemMediaItemAssignmentDao = daoSession.getPIMLanguageItemMediaItemAssignmentDao();
                    AbstractDao pimLanguageItemContentImageItemAssignmentDao = daoSession.getPIMLanguageItemContentImageItemAssignmentDao();
                    Query pimLanguageItemMediaItemAssignmentQuery = null;
                    Query pimLanguageItemContentImageItemAssignmentQuery = null;
                    // The media and content-image assignments of each language item are deleted
                    // before the language item itself, so no assignment is left pointing at a
                    // removed row.
                    for(PIMLanguageItem pimLanguageItem : pimLanguageItemList){
                        // delete assignments
                        if(pimLanguageItemMediaItemAssignmentQuery == null){
                            QueryBuilder assignmentQueryBuilder = pimLanguageItemMediaItemAssignmentDao.queryBuilder();
                            // The query is built once per language-item list and then rebound with
                            // setParameter for each following language item.
                            assignmentQueryBuilder.where(PIMLanguageItemMediaItemAssignmentDao.Properties.Pimlanguageitemid.eq(pimLanguageItem.getId()));
                            pimLanguageItemMediaItemAssignmentQuery = assignmentQueryBuilder.build();
                        } else {
                            pimLanguageItemMediaItemAssignmentQuery.setParameter(0, pimLanguageItem.getId());
                        }
                        List<PIMLanguageItemMediaItemAssignment> pimLanguageItemMediaItemAssignmentList = pimLanguageItemMediaItemAssignmentQuery.list();
                        if(pimLanguageItemMediaItemAssignmentList != null && pimLanguageItemMediaItemAssignmentList.size() > 0){
                            for(PIMLanguageItemMediaItemAssignment pimLanguageItemMediaItemAssignment : pimLanguageItemMediaItemAssignmentList){
                                pimLanguageItemMediaItemAssignmentDao.delete(pimLanguageItemMediaItemAssignment);
                            }
                        }
                        
                        if(pimLanguageItemContentImageItemAssignmentQuery == null){
                            QueryBuilder assignmentQueryBuilder = pimLanguageItemContentImageItemAssignmentDao.queryBuilder();
                            assignmentQueryBuilder.where(PIMLanguageItemContentImageItemAssignmentDao.Properties.Pimlanguageitemid.eq(pimLanguageItem.getId()));
                            pimLanguageItemContentImageItemAssignmentQuery = assignmentQueryBuilder.build();
                        } else {
                            pimLanguageItemContentImageItemAssignmentQuery.setParameter(0, pimLanguageItem.getId());
                        }
                        List<PIMLanguageItemContentImageItemAssignment> pimLanguageItemContentImageItemAssignmentList = pimLanguageItemContentImageItemAssignmentQuery.list();
                        if(pimLanguageItemContentImageItemAssignmentList != null && pimLanguageItemContentImageItemAssignmentList.size() > 0){
                            for(PIMLanguageItemContentImageItemAssignment pimLanguageItemContentImageItemAssignment : pimLanguageItemContentImageItemAssignmentList){
                                pimLanguageItemContentImageItemAssignmentDao.delete(pimLanguageItemContentImageItemAssignment);
                            }
                        }
                        // delete item
                        pimLanguageItemDao.delete(pimLanguageItem);
                    }
                }
            }
            
        }
    }
    
    /**
     * Removes the session event assignments of navigation item menuSessionEventItemId that are
     * missing from sessionEventItemIds. Then, for each removed one, it deletes the session event
     * item and all of its dependent rows. The item itself is deleted even when other navigation
     * items still reference it.
     */
    private void deleteSessionEventItems(List<Long> sessionEventItemIds, DaoSession daoSession, long menuSessionEventItemId){
        AbstractDao assignmentDao = daoSession.getNavigationSessionEventAssignmentDao();
        AbstractDao sessionEventItemDao = daoSession.getSessionEventItemDao();
        
        QueryBuilder assignmentQueryBuilder = assignmentDao.queryBuilder();
        assignmentQueryBuilder.where(NavigationSessionEventAssignmentDao.Properties.Navigationitemid.eq(menuSessionEventItemId));
        Query assignmentQuery = assignmentQueryBuilder.build();
        List<NavigationSessionEventAssignment> assignmentList = assignmentQuery.list();

        ArrayList<Long> sessionEventItemIdDeletionList = new ArrayList<>();
        for(NavigationSessionEventAssignment assignment : assignmentList){
            // is  session event item no longer in list
            boolean doesExist = false;
            for(long sessionEventItemId : sessionEventItemIds){
                if(assignment.getSessioneventitemid() == sessionEventItemId){
                    doesExist = true;
                    break;
                }
            }
            if(!doesExist){
                // delete session event item
                sessionEventItemIdDeletionList.add(assignment.getSessioneventitemid());
                assignmentDao.delete(assignment);
            }
        }
        // A new query is built for each id here, unlike the setParameter reuse in the other
        // helpers. The result is the same, with more query building.
        for(long sessionEventItemId : sessionEventItemIdDeletionList){
            // delete related data
            // user assignment
            AbstractDao sessionEventUserAssignmentDao = daoSession.getSessionEventUserAssignmentDao();
            QueryBuilder assignmentQueryBuilder2 = sessionEventUserAssignmentDao.queryBuilder();
            assignmentQueryBuilder2.where(SessionEventUserAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItemId));
            Query assignmentQuery2 = assignmentQueryBuilder2.build();
            List<SessionEventUserAssignment> assignmentList2 = assignmentQuery2.list();
            for(SessionEventUserAssignment assignment : assignmentList2){
                sessionEventUserAssignmentDao.delete(assignment);
            }

            // user group assignment
            AbstractDao sessionEventUserGroupAssignmentDao = daoSession.getSessionEventUserGroupAssignmentDao();
            QueryBuilder assignmentQueryBuilder6 = sessionEventUserGroupAssignmentDao.queryBuilder();
            assignmentQueryBuilder6.where(SessionEventUserGroupAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItemId));
            Query assignmentQuery6 = assignmentQueryBuilder6.build();
            List<SessionEventUserGroupAssignment> assignmentList6 = assignmentQuery6.list();
            for(SessionEventUserGroupAssignment assignment : assignmentList6){
                sessionEventUserGroupAssignmentDao.delete(assignment);
            }
            
            // role assignment
            AbstractDao sessionEventRoleAssignmentDao = daoSession.getSessionEventRoleAssignmentDao();
            QueryBuilder assignmentQueryBuilder3 = sessionEventRoleAssignmentDao.queryBuilder();
            assignmentQueryBuilder3.where(SessionEventRoleAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItemId));
            Query assignmentQuery3 = assignmentQueryBuilder3.build();
            List<SessionEventRoleAssignment> assignmentList3 = assignmentQuery3.list();
            for(SessionEventRoleAssignment assignment : assignmentList3){
                sessionEventRoleAssignmentDao.delete(assignment);
            }
            
            // category assignment
            AbstractDao sessionEventCategoryAssignmentDao = daoSession.getSessionEventCategoryAssignmentDao();
            QueryBuilder assignmentQueryBuilder4 = sessionEventCategoryAssignmentDao.queryBuilder();
            assignmentQueryBuilder4.where(SessionEventCategoryAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItemId));
            Query assignmentQuery4 = assignmentQueryBuilder4.build();
            List<SessionEventCategoryAssignment> assignmentList4 = assignmentQuery4.list();
            for(SessionEventCategoryAssignment assignment : assignmentList4){
                sessionEventCategoryAssignmentDao.delete(assignment);
            }
            
            // header item
            AbstractDao headerItemDao = daoSession.getHeaderItemDao();
            QueryBuilder assignmentQueryBuilder5 = headerItemDao.queryBuilder();
            assignmentQueryBuilder5.where(HeaderItemDao.Properties.Sessioneventitemid.eq(sessionEventItemId));
            Query assignmentQuery5 = assignmentQueryBuilder5.build();
            List<HeaderItem> assignmentList5 = assignmentQuery5.list();
            for(HeaderItem headerItem : assignmentList5){
                headerItemDao.delete(headerItem);
            }

            // session event option
            AbstractDao sessionEventOptionAssignmentDao = daoSession.getSessionEventOptionAssignmentDao();
            QueryBuilder assignmentQueryBuilder7 = sessionEventOptionAssignmentDao.queryBuilder();
            assignmentQueryBuilder7.where(SessionEventOptionAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItemId));
            Query assignmentQuery7 = assignmentQueryBuilder7.build();
            List<SessionEventOptionAssignment> assignmentList7 = assignmentQuery7.list();
            for(SessionEventOptionAssignment navigationAssignment : assignmentList7){
                // For option and feedback assignments, the linked navigation item is deleted by
                // key before the assignment row itself. deleteByKey on a key that no longer exists
                // just deletes nothing.
                daoSession.getNavigationItemDao().deleteByKey(navigationAssignment.getNavigationitemid());
                sessionEventOptionAssignmentDao.delete(navigationAssignment);
            }

            // session event feedback
            AbstractDao sessionEventFeedbackAssignmentDao = daoSession.getSessionEventFeedbackAssignmentDao();
            QueryBuilder assignmentQueryBuilder8 = sessionEventFeedbackAssignmentDao.queryBuilder();
            assignmentQueryBuilder8.where(SessionEventFeedbackAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItemId));
            Query assignmentQuery8 = assignmentQueryBuilder8.build();
            List<SessionEventFeedbackAssignment> assignmentList8 = assignmentQuery8.list();
            for(SessionEventFeedbackAssignment navigationAssignment : assignmentList8){
                daoSession.getNavigationItemDao().deleteByKey(navigationAssignment.getNavigationitemid());
                sessionEventFeedbackAssignmentDao.delete(navigationAssignment);
            }
            
            // The session event item row is removed last, after all rows that reference it.
            sessionEventItemDao.deleteByKey(sessionEventItemId);
        }
    }
    
    /**
     * Deletes the assignment between one session event item and one user item, if exactly one
     * exists.
     */
    private void deleteSessionEventUserAssignment(long sessionEventItemId, long userItemId, DaoSession daoSession){
        AbstractDao assignmentDao = daoSession.getSessionEventUserAssignmentDao();
        QueryBuilder assignmentQueryBuilder = assignmentDao.queryBuilder();
        assignmentQueryBuilder.where(SessionEventUserAssignmentDao.Properties.Sessioneventitemid.eq(sessionEventItemId),
                SessionEventUserAssignmentDao.Properties.Useritemid.eq(userItemId));
        Query assignmentQuery = assignmentQueryBuilder.build();
        SessionEventUserAssignment toDeleteAssignment = null;
        try {
            // If more than one row matches, unique() throws and the exception is swallowed.
            // toDeleteAssignment then stays null, so no row is deleted at all. Only an exact
            // single match gets removed.
            toDeleteAssignment = (SessionEventUserAssignment) assignmentQuery.unique();
        } catch (DaoException e){
            // ignore
        }
        if(toDeleteAssignment != null){
            assignmentDao.delete(toDeleteAssignment);
        }
    }
    
    /**
     * Loads every string resource item and deletes each one whose id is absent from
     * stringResourceItemIds. It then deletes the string content rows of each removed resource. An
     * empty list deletes all resources and their content.
     */
    private void deleteStringResourceItems(List<Long> stringResourceItemIds, DaoSession daoSession){
        AbstractDao stringResourceItemDao = daoSession.getStringResourceItemDao();
        AbstractDao stringContentItemDao = daoSession.getStringContentItemDao();
        
        QueryBuilder stringResourceItemQueryBuilder = stringResourceItemDao.queryBuilder();
        Query stringResourceItemQuery = stringResourceItemQueryBuilder.build();
        List<StringResourceItem> stringResourceItemList = stringResourceItemQuery.list();
        ArrayList<Long> stringResourceItemIdDeletionList = new ArrayList<>();
        for(StringResourceItem stringResourceItem : stringResourceItemList){
            // is  string resource item no longer in list
            boolean doesExist = false;
            for(long stringResourceItemId : stringResourceItemIds){
                if(stringResourceItem.getId() == stringResourceItemId){
                    doesExist = true;
                    break;
                }
            }
            if(!doesExist){
                // delete string resource item
                stringResourceItemIdDeletionList.add(stringResourceItem.getId());
                stringResourceItemDao.delete(stringResourceItem);
            }
        }
        // Runs only over ids deleted above, so content of the kept resources stays untouched.
        for(long stringResourceItemId : stringResourceItemIdDeletionList){
            // delete related data
            QueryBuilder stringContentItemQueryBuilder = stringContentItemDao.queryBuilder();
            stringContentItemQueryBuilder.where(StringContentItemDao.Properties.Stringresourceid.eq(stringResourceItemId));
            Query stringContentItemQuery = stringContentItemQueryBuilder.build();
            List<StringContentItem> stringContentItemList = stringContentItemQuery.list();
            for(StringContentItem stringContentItem: stringContentItemList){
                stringContentItemDao.delete(stringContentItem);
            }
        }
    }
    
    private void deleteTodoContentItems(List<Long> todoContentItemIds, DaoSession daoSession, long todoItemId){
        AbstractDao assignmentDao = daoSession.getTodoContentItemDao();
        QueryBuilder assignmentQueryBuilder = assignmentDao.queryBuilder();
        assignmentQueryBuilder.where(TodoContentItemDao.Properties.Todoitemid.eq(todoItemId));
        Query assignmentQuery = assignmentQueryBuilder.build();
        List<TodoContentItem> assignmentList = assignmentQuery.list();
        
        ArrayList<Long> todoContentItemIdDeletionList = new ArrayList<>();
        for(TodoContentItem todoContentItem : assignmentList){
            // is  todo content item no longer in list
            boolean doesExist = false;
            for(long todoContentItemId : todoContentItemIds){
                // getId() returns a boxed Long, so when it is null the unboxing for this
                // comparison throws before the null guard below is reached.
                if(todoContentItem.getId() == todoContentItemId){
                    doesExist = true;
                    break;
                }
            }
            // A content item with a null or non-positive id is never deleted, even when it is
            // absent from the list. The null check comes before the comparison that uses the
            // value.
            if(!doesExist && todoContentItem.getId() != null && todoContentItem.getId() > 0){
                // delete todo content item
                todoContentItemIdDeletionList.add(todoContentItem.getId());
                assignmentDao.delete(todoContentItem);
            }
        }
    }
    
    /**
     * Deletes every user group not listed in userGroupItemIds, skipping groups with a null or
     * non-positive id. It then deletes the user, session event and navigation assignments that
     * reference each removed group.
     */
    private void deleteUserGroupItems(List<Long> userGroupItemIds, UserGroupItemDao userGroupItemDao, DaoSession daoSession){
        List<UserGroupItem> allUserGroupItemList = userGroupItemDao.queryBuilder().build().list();
        ArrayList<Long> userGroupItemIdDeletionList = new ArrayList<>();
        for(UserGroupItem userGroupItem : allUserGroupItemList){
            // is  user group item no longer in list
            boolean doesExist = false;
            for(long userGroupItemId : userGroupItemIds){
                if(userGroupItem.getId() == userGroupItemId){
                    doesExist = true;
                    break;
                }
            }
            // This null check comes after the comparison loop, which has already unboxed the id.
            if(!doesExist && userGroupItem.getId() != null && userGroupItem.getId() > 0){
                // delete user group item
                userGroupItemIdDeletionList.add(userGroupItem.getId());
                userGroupItemDao.delete(userGroupItem);
            }
        }
        // The dependent queries are built lazily on the first deleted id and then rebound through
        // parameter 0 for each following id.
        if(userGroupItemIdDeletionList.size() > 0){
            AbstractDao userUserGroupAssignmentDao = daoSession.getUserUserGroupAssignmentDao();
            AbstractDao sessionEventUserGroupAssignmentDao = daoSession.getSessionEventUserGroupAssignmentDao();
            AbstractDao navigationUserGroupAssignmentItemDao = daoSession.getNavigationUserGroupAssignmentDao();
            
            Query userUserGroupAssignmentQuery = null;
            Query sessionEventUserGroupAssignmentQuery = null;
            Query navigationUserGroupAssignmentItemQuery = null;
            // delete corresponding data
            for(Long userGroupItemId : userGroupItemIdDeletionList){
                if(userUserGroupAssignmentQuery == null){
                    QueryBuilder assignmentQueryBuilder = userUserGroupAssignmentDao.queryBuilder();
                    assignmentQueryBuilder.where(UserUserGroupAssignmentDao.Properties.Usergroupitemid.eq(userGroupItemId));
                    userUserGroupAssignmentQuery = assignmentQueryBuilder.build();
                } else {
                    userUserGroupAssignmentQuery.setParameter(0, userGroupItemId);
                }
                List<UserUserGroupAssignment> userUserGroupAssignmentList = userUserGroupAssignmentQuery.list();
                for(UserUserGroupAssignment assignment : userUserGroupAssignmentList){
                    userUserGroupAssignmentDao.delete(assignment);
                }
                
                if(sessionEventUserGroupAssignmentQuery == null){
                    QueryBuilder assignmentQueryBuilder = sessionEventUserGroupAssignmentDao.queryBuilder();
                    assignmentQueryBuilder.where(SessionEventUserGroupAssignmentDao.Properties.Usergroupitemid.eq(userGroupItemId));
                    sessionEventUserGroupAssignmentQuery = assignmentQueryBuilder.build();
                } else {
                    sessionEventUserGroupAssignmentQuery.setParameter(0, userGroupItemId);
                }
                List<SessionEventUserGroupAssignment> sessionEventUserGroupAssignmentList = sessionEventUserGroupAssignmentQuery.list();
                for(SessionEventUserGroupAssignment assignment : sessionEventUserGroupAssignmentList){
                    sessionEventUserGroupAssignmentDao.delete(assignment);
                }
                
                if(navigationUserGroupAssignmentItemQuery == null){
                    QueryBuilder assignmentQueryBuilder2 = navigationUserGroupAssignmentItemDao.queryBuilder();
                    assignmentQueryBuilder2.where(NavigationUserGroupAssignmentDao.Properties.Usergroupitemid.eq(userGroupItemId));
                    navigationUserGroupAssignmentItemQuery = assignmentQueryBuilder2.build();
                } else {
                    navigationUserGroupAssignmentItemQuery.setParameter(0, userGroupItemId);
                }
                List<NavigationUserGroupAssignment> navigationUserGroupAssignmentList = navigationUserGroupAssignmentItemQuery.list();
                for(NavigationUserGroupAssignment assignment : navigationUserGroupAssignmentList){
                    navigationUserGroupAssignmentItemDao.delete(assignment);
                }
            }
        }
    }
}
