/*
 * Builds and holds one database session: for each of 65 entity types it copies the shared
 * DaoConfig from the passed map, gives the copy its own identity scope, creates the matching DAO
 * around that copy and this session, and registers the DAO under its entity class. The constructor
 * must finish these three phases in that order, because each DAO is built from a config that is
 * already scoped. Callers then reach the DAOs through the getters or the inherited generic
 * methods, and all of them share the Database handed to the superclass. clear() empties every
 * scope together, so cached entities are dropped for all types at once.
 */
package de.almelor.project.android.core.database;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configs from the constructor's map, one per entity type. Each is
     * final and set exactly once in the constructor, so the identity scope it carries lasts as
     * long as this session. The same object is later handed to the matching DAO, which is why
     * clearing the scope through these fields in clear() reaches the entities that DAO has cached.
     * Every entity type appears in seven places in this class: a config field, a DAO field, a
     * clone-and-scope pair, a construction, a registration, a clearIdentityScope call and a
     * getter. Adding or removing a type means editing all seven.
     */
    private final DaoConfig addressItemDaoConfig;
    private final DaoConfig appConfigurationDaoConfig;
    private final DaoConfig appInstanceDaoConfig;
    private final DaoConfig appStartDialogDaoConfig;
    private final DaoConfig appThemeDaoConfig;
    private final DaoConfig categoryItemDaoConfig;
    private final DaoConfig colorsDaoConfig;
    private final DaoConfig contentActionAssignmentDaoConfig;
    private final DaoConfig contentItemDaoConfig;
    private final DaoConfig contentMenuAssignmentDaoConfig;
    private final DaoConfig contentOptionAssignmentDaoConfig;
    private final DaoConfig dMSConfigurationDaoConfig;
    private final DaoConfig dashboardConfigurationDaoConfig;
    private final DaoConfig dashboardContentItemDaoConfig;
    private final DaoConfig dashboardGroupDaoConfig;
    private final DaoConfig dashboardItemAssignmentDaoConfig;
    private final DaoConfig demoLoginUserDaoConfig;
    private final DaoConfig externalAuthConfigurationItemDaoConfig;
    private final DaoConfig firstCallDaoConfig;
    private final DaoConfig formContentItemDaoConfig;
    private final DaoConfig formItemDaoConfig;
    private final DaoConfig geoLocationItemDaoConfig;
    private final DaoConfig headerItemDaoConfig;
    private final DaoConfig mediaItemDaoConfig;
    private final DaoConfig navigationContentAssignmentDaoConfig;
    private final DaoConfig navigationFormAssignmentDaoConfig;
    private final DaoConfig navigationItemDaoConfig;
    private final DaoConfig navigationOrganizationAssignmentDaoConfig;
    private final DaoConfig navigationSessionEventAssignmentDaoConfig;
    private final DaoConfig navigationTodoAssignmentDaoConfig;
    private final DaoConfig navigationUserAssignmentDaoConfig;
    private final DaoConfig navigationUserGroupAssignmentDaoConfig;
    private final DaoConfig organizationActionAssignmentDaoConfig;
    private final DaoConfig organizationInfoItemDaoConfig;
    private final DaoConfig organizationItemDaoConfig;
    private final DaoConfig organizationMenuAssignmentDaoConfig;
    private final DaoConfig organizationOptionAssignmentDaoConfig;
    private final DaoConfig pIMItemDaoConfig;
    private final DaoConfig pIMItemAssignmentDaoConfig;
    private final DaoConfig pIMItemRelationDaoConfig;
    private final DaoConfig pIMItemRelationTypeDaoConfig;
    private final DaoConfig pIMItemRelationTypeLanguageDaoConfig;
    private final DaoConfig pIMLanguageItemDaoConfig;
    private final DaoConfig pIMLanguageItemContentImageItemAssignmentDaoConfig;
    private final DaoConfig pIMLanguageItemMediaItemAssignmentDaoConfig;
    private final DaoConfig pIMWatchlistItemDaoConfig;
    private final DaoConfig passwordComplexityItemDaoConfig;
    private final DaoConfig roleItemDaoConfig;
    private final DaoConfig savedPIMWatchlistDaoConfig;
    private final DaoConfig savedPIMWatchlistItemDaoConfig;
    private final DaoConfig sessionEventCategoryAssignmentDaoConfig;
    private final DaoConfig sessionEventFeedbackAssignmentDaoConfig;
    private final DaoConfig sessionEventItemDaoConfig;
    private final DaoConfig sessionEventOptionAssignmentDaoConfig;
    private final DaoConfig sessionEventRoleAssignmentDaoConfig;
    private final DaoConfig sessionEventUserAssignmentDaoConfig;
    private final DaoConfig sessionEventUserGroupAssignmentDaoConfig;
    private final DaoConfig stringContentItemDaoConfig;
    private final DaoConfig stringResourceItemDaoConfig;
    private final DaoConfig todoContentItemDaoConfig;
    private final DaoConfig todoItemDaoConfig;
    private final DaoConfig uRLEntryIDItemDaoConfig;
    private final DaoConfig userGroupItemDaoConfig;
    private final DaoConfig userItemDaoConfig;
    /**
     * The class has 65 config fields in all, and each is paired with the DAO field of the same
     * type below. The config holds the table setup and the scope, and the DAO uses both to run its
     * statements and cache what it loads.
     */
    private final DaoConfig userUserGroupAssignmentDaoConfig;

    /**
     * The class keeps one DAO per entity type. Each is built in the constructor from the config
     * field of the same type and from this session, so all of them work against the single
     * Database passed to super(db). The fields are final and never replaced, so every getter call
     * returns the same instance for the life of the session. A caller who needs DAOs with separate
     * caches has to build a separate session.
     */
    private final AddressItemDao addressItemDao;
    private final AppConfigurationDao appConfigurationDao;
    private final AppInstanceDao appInstanceDao;
    private final AppStartDialogDao appStartDialogDao;
    private final AppThemeDao appThemeDao;
    private final CategoryItemDao categoryItemDao;
    private final ColorsDao colorsDao;
    private final ContentActionAssignmentDao contentActionAssignmentDao;
    private final ContentItemDao contentItemDao;
    private final ContentMenuAssignmentDao contentMenuAssignmentDao;
    private final ContentOptionAssignmentDao contentOptionAssignmentDao;
    private final DMSConfigurationDao dMSConfigurationDao;
    private final DashboardConfigurationDao dashboardConfigurationDao;
    private final DashboardContentItemDao dashboardContentItemDao;
    private final DashboardGroupDao dashboardGroupDao;
    private final DashboardItemAssignmentDao dashboardItemAssignmentDao;
    private final DemoLoginUserDao demoLoginUserDao;
    private final ExternalAuthConfigurationItemDao externalAuthConfigurationItemDao;
    private final FirstCallDao firstCallDao;
    private final FormContentItemDao formContentItemDao;
    private final FormItemDao formItemDao;
    private final GeoLocationItemDao geoLocationItemDao;
    private final HeaderItemDao headerItemDao;
    private final MediaItemDao mediaItemDao;
    private final NavigationContentAssignmentDao navigationContentAssignmentDao;
    private final NavigationFormAssignmentDao navigationFormAssignmentDao;
    private final NavigationItemDao navigationItemDao;
    private final NavigationOrganizationAssignmentDao navigationOrganizationAssignmentDao;
    private final NavigationSessionEventAssignmentDao navigationSessionEventAssignmentDao;
    private final NavigationTodoAssignmentDao navigationTodoAssignmentDao;
    private final NavigationUserAssignmentDao navigationUserAssignmentDao;
    private final NavigationUserGroupAssignmentDao navigationUserGroupAssignmentDao;
    private final OrganizationActionAssignmentDao organizationActionAssignmentDao;
    private final OrganizationInfoItemDao organizationInfoItemDao;
    private final OrganizationItemDao organizationItemDao;
    private final OrganizationMenuAssignmentDao organizationMenuAssignmentDao;
    private final OrganizationOptionAssignmentDao organizationOptionAssignmentDao;
    private final PIMItemDao pIMItemDao;
    private final PIMItemAssignmentDao pIMItemAssignmentDao;
    private final PIMItemRelationDao pIMItemRelationDao;
    private final PIMItemRelationTypeDao pIMItemRelationTypeDao;
    private final PIMItemRelationTypeLanguageDao pIMItemRelationTypeLanguageDao;
    private final PIMLanguageItemDao pIMLanguageItemDao;
    private final PIMLanguageItemContentImageItemAssignmentDao pIMLanguageItemContentImageItemAssignmentDao;
    private final PIMLanguageItemMediaItemAssignmentDao pIMLanguageItemMediaItemAssignmentDao;
    private final PIMWatchlistItemDao pIMWatchlistItemDao;
    private final PasswordComplexityItemDao passwordComplexityItemDao;
    private final RoleItemDao roleItemDao;
    private final SavedPIMWatchlistDao savedPIMWatchlistDao;
    private final SavedPIMWatchlistItemDao savedPIMWatchlistItemDao;
    private final SessionEventCategoryAssignmentDao sessionEventCategoryAssignmentDao;
    private final SessionEventFeedbackAssignmentDao sessionEventFeedbackAssignmentDao;
    private final SessionEventItemDao sessionEventItemDao;
    private final SessionEventOptionAssignmentDao sessionEventOptionAssignmentDao;
    private final SessionEventRoleAssignmentDao sessionEventRoleAssignmentDao;
    private final SessionEventUserAssignmentDao sessionEventUserAssignmentDao;
    private final SessionEventUserGroupAssignmentDao sessionEventUserGroupAssignmentDao;
    private final StringContentItemDao stringContentItemDao;
    private final StringResourceItemDao stringResourceItemDao;
    private final TodoContentItemDao todoContentItemDao;
    private final TodoItemDao todoItemDao;
    private final URLEntryIDItemDao uRLEntryIDItemDao;
    private final UserGroupItemDao userGroupItemDao;
    private final UserItemDao userItemDao;
    private final UserUserGroupAssignmentDao userUserGroupAssignmentDao;

    /**
     * Expects daoConfigMap to hold an entry for every one of the 65 DAO classes used below. If a
     * key is missing, get returns null and the chained clone() throws NullPointerException on that
     * line, so the session is never handed out. Only the clones are changed, so the map entries
     * stay as they were and can seed further sessions, each with scopes of its own. The type
     * argument is applied the same way to all 65 configs, so this constructor cannot choose a
     * different scope for each type.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the Database to AbstractDaoSession, which keeps it for the generic session methods
        // and the transaction helpers. Java requires this call to come first, and nothing else in
        // the body touches the database directly.
        super(db);

        // Clones before configuring so that the identity scope attached by the next line belongs
        // to this session only. If the map's entry were scoped directly, every session built from
        // the same map would share that object and hand out the same cached AddressItem instances.
        // The clone keeps the table and column setup that the DAO needs to build its statements.
        addressItemDaoConfig = daoConfigMap.get(AddressItemDao.class).clone();
        // With IdentityScopeType.Session the library attaches an identity map to this config. It
        // uses a long-keyed map for numeric primary keys and an object-keyed map otherwise. With
        // IdentityScopeType.None no scope is attached, and every load builds a fresh object. For
        // example, with Session, loading the AddressItem with key 3 twice returns the same Java
        // object, because the second lookup is answered from the scope before the row is read.
        addressItemDaoConfig.initIdentityScope(type);

        // Each pair looks up its key by the DAO's class, not by the entity's class. The map is
        // keyed by DAO types, while registerDao further down keys the session by entity types, and
        // the two lists must name matching pairs.
        appConfigurationDaoConfig = daoConfigMap.get(AppConfigurationDao.class).clone();
        appConfigurationDaoConfig.initIdentityScope(type);

        appInstanceDaoConfig = daoConfigMap.get(AppInstanceDao.class).clone();
        appInstanceDaoConfig.initIdentityScope(type);

        appStartDialogDaoConfig = daoConfigMap.get(AppStartDialogDao.class).clone();
        appStartDialogDaoConfig.initIdentityScope(type);

        appThemeDaoConfig = daoConfigMap.get(AppThemeDao.class).clone();
        appThemeDaoConfig.initIdentityScope(type);

        categoryItemDaoConfig = daoConfigMap.get(CategoryItemDao.class).clone();
        categoryItemDaoConfig.initIdentityScope(type);

        colorsDaoConfig = daoConfigMap.get(ColorsDao.class).clone();
        colorsDaoConfig.initIdentityScope(type);

        contentActionAssignmentDaoConfig = daoConfigMap.get(ContentActionAssignmentDao.class).clone();
        contentActionAssignmentDaoConfig.initIdentityScope(type);

        contentItemDaoConfig = daoConfigMap.get(ContentItemDao.class).clone();
        contentItemDaoConfig.initIdentityScope(type);

        contentMenuAssignmentDaoConfig = daoConfigMap.get(ContentMenuAssignmentDao.class).clone();
        contentMenuAssignmentDaoConfig.initIdentityScope(type);

        contentOptionAssignmentDaoConfig = daoConfigMap.get(ContentOptionAssignmentDao.class).clone();
        contentOptionAssignmentDaoConfig.initIdentityScope(type);

        dMSConfigurationDaoConfig = daoConfigMap.get(DMSConfigurationDao.class).clone();
        dMSConfigurationDaoConfig.initIdentityScope(type);

        dashboardConfigurationDaoConfig = daoConfigMap.get(DashboardConfigurationDao.class).clone();
        dashboardConfigurationDaoConfig.initIdentityScope(type);

        dashboardContentItemDaoConfig = daoConfigMap.get(DashboardContentItemDao.class).clone();
        dashboardContentItemDaoConfig.initIdentityScope(type);

        dashboardGroupDaoConfig = daoConfigMap.get(DashboardGroupDao.class).clone();
        dashboardGroupDaoConfig.initIdentityScope(type);

        dashboardItemAssignmentDaoConfig = daoConfigMap.get(DashboardItemAssignmentDao.class).clone();
        dashboardItemAssignmentDaoConfig.initIdentityScope(type);

        demoLoginUserDaoConfig = daoConfigMap.get(DemoLoginUserDao.class).clone();
        demoLoginUserDaoConfig.initIdentityScope(type);

        // The lookups do not depend on each other, so the pairs could run in any order. The only
        // requirement is that all 65 are done before the first DAO is constructed below.
        externalAuthConfigurationItemDaoConfig = daoConfigMap.get(ExternalAuthConfigurationItemDao.class).clone();
        externalAuthConfigurationItemDaoConfig.initIdentityScope(type);

        firstCallDaoConfig = daoConfigMap.get(FirstCallDao.class).clone();
        firstCallDaoConfig.initIdentityScope(type);

        formContentItemDaoConfig = daoConfigMap.get(FormContentItemDao.class).clone();
        formContentItemDaoConfig.initIdentityScope(type);

        formItemDaoConfig = daoConfigMap.get(FormItemDao.class).clone();
        formItemDaoConfig.initIdentityScope(type);

        geoLocationItemDaoConfig = daoConfigMap.get(GeoLocationItemDao.class).clone();
        geoLocationItemDaoConfig.initIdentityScope(type);

        headerItemDaoConfig = daoConfigMap.get(HeaderItemDao.class).clone();
        headerItemDaoConfig.initIdentityScope(type);

        mediaItemDaoConfig = daoConfigMap.get(MediaItemDao.class).clone();
        mediaItemDaoConfig.initIdentityScope(type);

        navigationContentAssignmentDaoConfig = daoConfigMap.get(NavigationContentAssignmentDao.class).clone();
        navigationContentAssignmentDaoConfig.initIdentityScope(type);

        navigationFormAssignmentDaoConfig = daoConfigMap.get(NavigationFormAssignmentDao.class).clone();
        navigationFormAssignmentDaoConfig.initIdentityScope(type);

        navigationItemDaoConfig = daoConfigMap.get(NavigationItemDao.class).clone();
        navigationItemDaoConfig.initIdentityScope(type);

        navigationOrganizationAssignmentDaoConfig = daoConfigMap.get(NavigationOrganizationAssignmentDao.class).clone();
        navigationOrganizationAssignmentDaoConfig.initIdentityScope(type);

        navigationSessionEventAssignmentDaoConfig = daoConfigMap.get(NavigationSessionEventAssignmentDao.class).clone();
        navigationSessionEventAssignmentDaoConfig.initIdentityScope(type);

        navigationTodoAssignmentDaoConfig = daoConfigMap.get(NavigationTodoAssignmentDao.class).clone();
        navigationTodoAssignmentDaoConfig.initIdentityScope(type);

        navigationUserAssignmentDaoConfig = daoConfigMap.get(NavigationUserAssignmentDao.class).clone();
        navigationUserAssignmentDaoConfig.initIdentityScope(type);

        navigationUserGroupAssignmentDaoConfig = daoConfigMap.get(NavigationUserGroupAssignmentDao.class).clone();
        navigationUserGroupAssignmentDaoConfig.initIdentityScope(type);

        organizationActionAssignmentDaoConfig = daoConfigMap.get(OrganizationActionAssignmentDao.class).clone();
        organizationActionAssignmentDaoConfig.initIdentityScope(type);

        organizationInfoItemDaoConfig = daoConfigMap.get(OrganizationInfoItemDao.class).clone();
        organizationInfoItemDaoConfig.initIdentityScope(type);

        organizationItemDaoConfig = daoConfigMap.get(OrganizationItemDao.class).clone();
        organizationItemDaoConfig.initIdentityScope(type);

        organizationMenuAssignmentDaoConfig = daoConfigMap.get(OrganizationMenuAssignmentDao.class).clone();
        organizationMenuAssignmentDaoConfig.initIdentityScope(type);

        organizationOptionAssignmentDaoConfig = daoConfigMap.get(OrganizationOptionAssignmentDao.class).clone();
        organizationOptionAssignmentDaoConfig.initIdentityScope(type);

        // If construction fails part way, for example because this map entry is missing, the
        // earlier clones become unreachable along with the unfinished session. Nothing has been
        // registered or opened yet, so there is nothing to undo.
        pIMItemDaoConfig = daoConfigMap.get(PIMItemDao.class).clone();
        pIMItemDaoConfig.initIdentityScope(type);

        pIMItemAssignmentDaoConfig = daoConfigMap.get(PIMItemAssignmentDao.class).clone();
        pIMItemAssignmentDaoConfig.initIdentityScope(type);

        pIMItemRelationDaoConfig = daoConfigMap.get(PIMItemRelationDao.class).clone();
        pIMItemRelationDaoConfig.initIdentityScope(type);

        pIMItemRelationTypeDaoConfig = daoConfigMap.get(PIMItemRelationTypeDao.class).clone();
        pIMItemRelationTypeDaoConfig.initIdentityScope(type);

        pIMItemRelationTypeLanguageDaoConfig = daoConfigMap.get(PIMItemRelationTypeLanguageDao.class).clone();
        pIMItemRelationTypeLanguageDaoConfig.initIdentityScope(type);

        pIMLanguageItemDaoConfig = daoConfigMap.get(PIMLanguageItemDao.class).clone();
        pIMLanguageItemDaoConfig.initIdentityScope(type);

        pIMLanguageItemContentImageItemAssignmentDaoConfig = daoConfigMap.get(PIMLanguageItemContentImageItemAssignmentDao.class).clone();
        pIMLanguageItemContentImageItemAssignmentDaoConfig.initIdentityScope(type);

        pIMLanguageItemMediaItemAssignmentDaoConfig = daoConfigMap.get(PIMLanguageItemMediaItemAssignmentDao.class).clone();
        pIMLanguageItemMediaItemAssignmentDaoConfig.initIdentityScope(type);

        pIMWatchlistItemDaoConfig = daoConfigMap.get(PIMWatchlistItemDao.class).clone();
        pIMWatchlistItemDaoConfig.initIdentityScope(type);

        passwordComplexityItemDaoConfig = daoConfigMap.get(PasswordComplexityItemDao.class).clone();
        passwordComplexityItemDaoConfig.initIdentityScope(type);

        roleItemDaoConfig = daoConfigMap.get(RoleItemDao.class).clone();
        roleItemDaoConfig.initIdentityScope(type);

        savedPIMWatchlistDaoConfig = daoConfigMap.get(SavedPIMWatchlistDao.class).clone();
        savedPIMWatchlistDaoConfig.initIdentityScope(type);

        // Each clone is independent of the others, so the scope for one entity type never holds
        // objects of another. The SavedPIMWatchlist and SavedPIMWatchlistItem caches are two
        // separate maps even though their names are close.
        savedPIMWatchlistItemDaoConfig = daoConfigMap.get(SavedPIMWatchlistItemDao.class).clone();
        savedPIMWatchlistItemDaoConfig.initIdentityScope(type);

        sessionEventCategoryAssignmentDaoConfig = daoConfigMap.get(SessionEventCategoryAssignmentDao.class).clone();
        sessionEventCategoryAssignmentDaoConfig.initIdentityScope(type);

        sessionEventFeedbackAssignmentDaoConfig = daoConfigMap.get(SessionEventFeedbackAssignmentDao.class).clone();
        sessionEventFeedbackAssignmentDaoConfig.initIdentityScope(type);

        sessionEventItemDaoConfig = daoConfigMap.get(SessionEventItemDao.class).clone();
        sessionEventItemDaoConfig.initIdentityScope(type);

        sessionEventOptionAssignmentDaoConfig = daoConfigMap.get(SessionEventOptionAssignmentDao.class).clone();
        sessionEventOptionAssignmentDaoConfig.initIdentityScope(type);

        sessionEventRoleAssignmentDaoConfig = daoConfigMap.get(SessionEventRoleAssignmentDao.class).clone();
        sessionEventRoleAssignmentDaoConfig.initIdentityScope(type);

        sessionEventUserAssignmentDaoConfig = daoConfigMap.get(SessionEventUserAssignmentDao.class).clone();
        sessionEventUserAssignmentDaoConfig.initIdentityScope(type);

        sessionEventUserGroupAssignmentDaoConfig = daoConfigMap.get(SessionEventUserGroupAssignmentDao.class).clone();
        sessionEventUserGroupAssignmentDaoConfig.initIdentityScope(type);

        stringContentItemDaoConfig = daoConfigMap.get(StringContentItemDao.class).clone();
        stringContentItemDaoConfig.initIdentityScope(type);

        stringResourceItemDaoConfig = daoConfigMap.get(StringResourceItemDao.class).clone();
        stringResourceItemDaoConfig.initIdentityScope(type);

        todoContentItemDaoConfig = daoConfigMap.get(TodoContentItemDao.class).clone();
        todoContentItemDaoConfig.initIdentityScope(type);

        todoItemDaoConfig = daoConfigMap.get(TodoItemDao.class).clone();
        todoItemDaoConfig.initIdentityScope(type);

        uRLEntryIDItemDaoConfig = daoConfigMap.get(URLEntryIDItemDao.class).clone();
        uRLEntryIDItemDaoConfig.initIdentityScope(type);

        userGroupItemDaoConfig = daoConfigMap.get(UserGroupItemDao.class).clone();
        userGroupItemDaoConfig.initIdentityScope(type);

        userItemDaoConfig = daoConfigMap.get(UserItemDao.class).clone();
        userItemDaoConfig.initIdentityScope(type);

        // This is the last clone. From here on every config field is non-null and scoped, which
        // the DAO construction below relies on.
        userUserGroupAssignmentDaoConfig = daoConfigMap.get(UserUserGroupAssignmentDao.class).clone();
        userUserGroupAssignmentDaoConfig.initIdentityScope(type);

        // DAOs are built only after all configs are scoped, because each DAO takes its identity
        // scope from the config it is given when it is constructed. A DAO built earlier would be
        // left without the session's cache. Each DAO receives the same config object that is held
        // in the field, not another copy, so the scope emptied in clear() is the one that DAO
        // reads from.
        addressItemDao = new AddressItemDao(addressItemDaoConfig, this);
        appConfigurationDao = new AppConfigurationDao(appConfigurationDaoConfig, this);
        appInstanceDao = new AppInstanceDao(appInstanceDaoConfig, this);
        appStartDialogDao = new AppStartDialogDao(appStartDialogDaoConfig, this);
        appThemeDao = new AppThemeDao(appThemeDaoConfig, this);
        categoryItemDao = new CategoryItemDao(categoryItemDaoConfig, this);
        colorsDao = new ColorsDao(colorsDaoConfig, this);
        contentActionAssignmentDao = new ContentActionAssignmentDao(contentActionAssignmentDaoConfig, this);
        contentItemDao = new ContentItemDao(contentItemDaoConfig, this);
        contentMenuAssignmentDao = new ContentMenuAssignmentDao(contentMenuAssignmentDaoConfig, this);
        contentOptionAssignmentDao = new ContentOptionAssignmentDao(contentOptionAssignmentDaoConfig, this);
        // The pairing of each DAO with its config is kept by name only. When editing, each DAO
        // must get the config field of its own type, since that config carries the table the DAO
        // reads and writes.
        dMSConfigurationDao = new DMSConfigurationDao(dMSConfigurationDaoConfig, this);
        dashboardConfigurationDao = new DashboardConfigurationDao(dashboardConfigurationDaoConfig, this);
        dashboardContentItemDao = new DashboardContentItemDao(dashboardContentItemDaoConfig, this);
        dashboardGroupDao = new DashboardGroupDao(dashboardGroupDaoConfig, this);
        dashboardItemAssignmentDao = new DashboardItemAssignmentDao(dashboardItemAssignmentDaoConfig, this);
        demoLoginUserDao = new DemoLoginUserDao(demoLoginUserDaoConfig, this);
        externalAuthConfigurationItemDao = new ExternalAuthConfigurationItemDao(externalAuthConfigurationItemDaoConfig, this);
        firstCallDao = new FirstCallDao(firstCallDaoConfig, this);
        formContentItemDao = new FormContentItemDao(formContentItemDaoConfig, this);
        formItemDao = new FormItemDao(formItemDaoConfig, this);
        geoLocationItemDao = new GeoLocationItemDao(geoLocationItemDaoConfig, this);
        headerItemDao = new HeaderItemDao(headerItemDaoConfig, this);
        mediaItemDao = new MediaItemDao(mediaItemDaoConfig, this);
        navigationContentAssignmentDao = new NavigationContentAssignmentDao(navigationContentAssignmentDaoConfig, this);
        navigationFormAssignmentDao = new NavigationFormAssignmentDao(navigationFormAssignmentDaoConfig, this);
        navigationItemDao = new NavigationItemDao(navigationItemDaoConfig, this);
        navigationOrganizationAssignmentDao = new NavigationOrganizationAssignmentDao(navigationOrganizationAssignmentDaoConfig, this);
        navigationSessionEventAssignmentDao = new NavigationSessionEventAssignmentDao(navigationSessionEventAssignmentDaoConfig, this);
        navigationTodoAssignmentDao = new NavigationTodoAssignmentDao(navigationTodoAssignmentDaoConfig, this);
        navigationUserAssignmentDao = new NavigationUserAssignmentDao(navigationUserAssignmentDaoConfig, this);
        navigationUserGroupAssignmentDao = new NavigationUserGroupAssignmentDao(navigationUserGroupAssignmentDaoConfig, this);
        organizationActionAssignmentDao = new OrganizationActionAssignmentDao(organizationActionAssignmentDaoConfig, this);
        organizationInfoItemDao = new OrganizationInfoItemDao(organizationInfoItemDaoConfig, this);
        organizationItemDao = new OrganizationItemDao(organizationItemDaoConfig, this);
        organizationMenuAssignmentDao = new OrganizationMenuAssignmentDao(organizationMenuAssignmentDaoConfig, this);
        organizationOptionAssignmentDao = new OrganizationOptionAssignmentDao(organizationOptionAssignmentDaoConfig, this);
        pIMItemDao = new PIMItemDao(pIMItemDaoConfig, this);
        pIMItemAssignmentDao = new PIMItemAssignmentDao(pIMItemAssignmentDaoConfig, this);
        pIMItemRelationDao = new PIMItemRelationDao(pIMItemRelationDaoConfig, this);
        pIMItemRelationTypeDao = new PIMItemRelationTypeDao(pIMItemRelationTypeDaoConfig, this);
        pIMItemRelationTypeLanguageDao = new PIMItemRelationTypeLanguageDao(pIMItemRelationTypeLanguageDaoConfig, this);
        pIMLanguageItemDao = new PIMLanguageItemDao(pIMLanguageItemDaoConfig, this);
        pIMLanguageItemContentImageItemAssignmentDao = new PIMLanguageItemContentImageItemAssignmentDao(pIMLanguageItemContentImageItemAssignmentDaoConfig, this);
        pIMLanguageItemMediaItemAssignmentDao = new PIMLanguageItemMediaItemAssignmentDao(pIMLanguageItemMediaItemAssignmentDaoConfig, this);
        pIMWatchlistItemDao = new PIMWatchlistItemDao(pIMWatchlistItemDaoConfig, this);
        passwordComplexityItemDao = new PasswordComplexityItemDao(passwordComplexityItemDaoConfig, this);
        roleItemDao = new RoleItemDao(roleItemDaoConfig, this);
        savedPIMWatchlistDao = new SavedPIMWatchlistDao(savedPIMWatchlistDaoConfig, this);
        savedPIMWatchlistItemDao = new SavedPIMWatchlistItemDao(savedPIMWatchlistItemDaoConfig, this);
        sessionEventCategoryAssignmentDao = new SessionEventCategoryAssignmentDao(sessionEventCategoryAssignmentDaoConfig, this);
        sessionEventFeedbackAssignmentDao = new SessionEventFeedbackAssignmentDao(sessionEventFeedbackAssignmentDaoConfig, this);
        sessionEventItemDao = new SessionEventItemDao(sessionEventItemDaoConfig, this);
        sessionEventOptionAssignmentDao = new SessionEventOptionAssignmentDao(sessionEventOptionAssignmentDaoConfig, this);
        sessionEventRoleAssignmentDao = new SessionEventRoleAssignmentDao(sessionEventRoleAssignmentDaoConfig, this);
        sessionEventUserAssignmentDao = new SessionEventUserAssignmentDao(sessionEventUserAssignmentDaoConfig, this);
        sessionEventUserGroupAssignmentDao = new SessionEventUserGroupAssignmentDao(sessionEventUserGroupAssignmentDaoConfig, this);
        stringContentItemDao = new StringContentItemDao(stringContentItemDaoConfig, this);
        stringResourceItemDao = new StringResourceItemDao(stringResourceItemDaoConfig, this);
        todoContentItemDao = new TodoContentItemDao(todoContentItemDaoConfig, this);
        todoItemDao = new TodoItemDao(todoItemDaoConfig, this);
        uRLEntryIDItemDao = new URLEntryIDItemDao(uRLEntryIDItemDaoConfig, this);
        userGroupItemDao = new UserGroupItemDao(userGroupItemDaoConfig, this);
        userItemDao = new UserItemDao(userItemDaoConfig, this);
        userUserGroupAssignmentDao = new UserUserGroupAssignmentDao(userUserGroupAssignmentDaoConfig, this);

        // registerDao records, in the session's map from entity class to DAO, which DAO handles
        // each entity type. The inherited generic methods such as insert, update, delete and load
        // look up the DAO there by the entity's class. For example, insert on an AddressItem
        // object finds addressItemDao under AddressItem.class and delegates to it. If a type is
        // left unregistered, those generic calls fail with a DaoException, while its typed getter
        // still works.
        registerDao(AddressItem.class, addressItemDao);
        registerDao(AppConfiguration.class, appConfigurationDao);
        registerDao(AppInstance.class, appInstanceDao);
        registerDao(AppStartDialog.class, appStartDialogDao);
        registerDao(AppTheme.class, appThemeDao);
        registerDao(CategoryItem.class, categoryItemDao);
        registerDao(Colors.class, colorsDao);
        registerDao(ContentActionAssignment.class, contentActionAssignmentDao);
        registerDao(ContentItem.class, contentItemDao);
        registerDao(ContentMenuAssignment.class, contentMenuAssignmentDao);
        registerDao(ContentOptionAssignment.class, contentOptionAssignmentDao);
        registerDao(DMSConfiguration.class, dMSConfigurationDao);
        registerDao(DashboardConfiguration.class, dashboardConfigurationDao);
        registerDao(DashboardContentItem.class, dashboardContentItemDao);
        registerDao(DashboardGroup.class, dashboardGroupDao);
        registerDao(DashboardItemAssignment.class, dashboardItemAssignmentDao);
        // The class passed here must be the exact entity type the DAO manages. The generic session
        // methods find the DAO by the runtime class of the object they are given, so an object of
        // a subclass would not match the key.
        registerDao(DemoLoginUser.class, demoLoginUserDao);
        registerDao(ExternalAuthConfigurationItem.class, externalAuthConfigurationItemDao);
        registerDao(FirstCall.class, firstCallDao);
        registerDao(FormContentItem.class, formContentItemDao);
        registerDao(FormItem.class, formItemDao);
        registerDao(GeoLocationItem.class, geoLocationItemDao);
        registerDao(HeaderItem.class, headerItemDao);
        registerDao(MediaItem.class, mediaItemDao);
        registerDao(NavigationContentAssignment.class, navigationContentAssignmentDao);
        registerDao(NavigationFormAssignment.class, navigationFormAssignmentDao);
        registerDao(NavigationItem.class, navigationItemDao);
        registerDao(NavigationOrganizationAssignment.class, navigationOrganizationAssignmentDao);
        registerDao(NavigationSessionEventAssignment.class, navigationSessionEventAssignmentDao);
        registerDao(NavigationTodoAssignment.class, navigationTodoAssignmentDao);
        registerDao(NavigationUserAssignment.class, navigationUserAssignmentDao);
        registerDao(NavigationUserGroupAssignment.class, navigationUserGroupAssignmentDao);
        // The keys are entity classes, so registering a second DAO under the same class would
        // replace the first in the map. Each class appears only once in this list.
        registerDao(OrganizationActionAssignment.class, organizationActionAssignmentDao);
        registerDao(OrganizationInfoItem.class, organizationInfoItemDao);
        registerDao(OrganizationItem.class, organizationItemDao);
        registerDao(OrganizationMenuAssignment.class, organizationMenuAssignmentDao);
        registerDao(OrganizationOptionAssignment.class, organizationOptionAssignmentDao);
        registerDao(PIMItem.class, pIMItemDao);
        registerDao(PIMItemAssignment.class, pIMItemAssignmentDao);
        registerDao(PIMItemRelation.class, pIMItemRelationDao);
        registerDao(PIMItemRelationType.class, pIMItemRelationTypeDao);
        registerDao(PIMItemRelationTypeLanguage.class, pIMItemRelationTypeLanguageDao);
        registerDao(PIMLanguageItem.class, pIMLanguageItemDao);
        registerDao(PIMLanguageItemContentImageItemAssignment.class, pIMLanguageItemContentImageItemAssignmentDao);
        registerDao(PIMLanguageItemMediaItemAssignment.class, pIMLanguageItemMediaItemAssignmentDao);
        registerDao(PIMWatchlistItem.class, pIMWatchlistItemDao);
        registerDao(PasswordComplexityItem.class, passwordComplexityItemDao);
        registerDao(RoleItem.class, roleItemDao);
        registerDao(SavedPIMWatchlist.class, savedPIMWatchlistDao);
        registerDao(SavedPIMWatchlistItem.class, savedPIMWatchlistItemDao);
        registerDao(SessionEventCategoryAssignment.class, sessionEventCategoryAssignmentDao);
        registerDao(SessionEventFeedbackAssignment.class, sessionEventFeedbackAssignmentDao);
        registerDao(SessionEventItem.class, sessionEventItemDao);
        registerDao(SessionEventOptionAssignment.class, sessionEventOptionAssignmentDao);
        registerDao(SessionEventRoleAssignment.class, sessionEventRoleAssignmentDao);
        registerDao(SessionEventUserAssignment.class, sessionEventUserAssignmentDao);
        registerDao(SessionEventUserGroupAssignment.class, sessionEventUserGroupAssignmentDao);
        registerDao(StringContentItem.class, stringContentItemDao);
        registerDao(StringResourceItem.class, stringResourceItemDao);
        registerDao(TodoContentItem.class, todoContentItemDao);
        registerDao(TodoItem.class, todoItemDao);
        registerDao(URLEntryIDItem.class, uRLEntryIDItemDao);
        registerDao(UserGroupItem.class, userGroupItemDao);
        registerDao(UserItem.class, userItemDao);
        // Once this line runs, the session is complete: the configs are scoped, the DAOs are built
        // and all 65 are registered. Nothing is loaded from the database during construction, so
        // every scope starts empty.
        registerDao(UserUserGroupAssignment.class, userUserGroupAssignmentDao);
    }
    
    /**
     * Drops every cached entity from all 65 identity scopes, so the next load of any type reads
     * its row from the database again. For example, with Session scope, load UserItem key 7, call
     * clear(), then load key 7 again: the second load returns a new object with the current row
     * values. The object loaded before the call is left as it is, but the session no longer
     * returns it for that key. This matters after the database has been changed without going
     * through these DAOs, since the scopes would otherwise keep handing out stale objects.
     */
    public void clear() {
        // clearIdentityScope does nothing when the config was scoped with IdentityScopeType.None,
        // because no scope was attached. The call therefore works for either scope type and needs
        // no check here.
        addressItemDaoConfig.clearIdentityScope();
        appConfigurationDaoConfig.clearIdentityScope();
        appInstanceDaoConfig.clearIdentityScope();
        appStartDialogDaoConfig.clearIdentityScope();
        appThemeDaoConfig.clearIdentityScope();
        categoryItemDaoConfig.clearIdentityScope();
        colorsDaoConfig.clearIdentityScope();
        contentActionAssignmentDaoConfig.clearIdentityScope();
        contentItemDaoConfig.clearIdentityScope();
        contentMenuAssignmentDaoConfig.clearIdentityScope();
        contentOptionAssignmentDaoConfig.clearIdentityScope();
        dMSConfigurationDaoConfig.clearIdentityScope();
        dashboardConfigurationDaoConfig.clearIdentityScope();
        dashboardContentItemDaoConfig.clearIdentityScope();
        dashboardGroupDaoConfig.clearIdentityScope();
        dashboardItemAssignmentDaoConfig.clearIdentityScope();
        demoLoginUserDaoConfig.clearIdentityScope();
        externalAuthConfigurationItemDaoConfig.clearIdentityScope();
        firstCallDaoConfig.clearIdentityScope();
        formContentItemDaoConfig.clearIdentityScope();
        formItemDaoConfig.clearIdentityScope();
        geoLocationItemDaoConfig.clearIdentityScope();
        headerItemDaoConfig.clearIdentityScope();
        mediaItemDaoConfig.clearIdentityScope();
        navigationContentAssignmentDaoConfig.clearIdentityScope();
        navigationFormAssignmentDaoConfig.clearIdentityScope();
        navigationItemDaoConfig.clearIdentityScope();
        navigationOrganizationAssignmentDaoConfig.clearIdentityScope();
        navigationSessionEventAssignmentDaoConfig.clearIdentityScope();
        navigationTodoAssignmentDaoConfig.clearIdentityScope();
        navigationUserAssignmentDaoConfig.clearIdentityScope();
        navigationUserGroupAssignmentDaoConfig.clearIdentityScope();
        // The calls are independent of one another, so their order has no effect. Every config
        // field created in the constructor must get one of these calls, or that type keeps its
        // cached entities across clear().
        organizationActionAssignmentDaoConfig.clearIdentityScope();
        organizationInfoItemDaoConfig.clearIdentityScope();
        organizationItemDaoConfig.clearIdentityScope();
        organizationMenuAssignmentDaoConfig.clearIdentityScope();
        organizationOptionAssignmentDaoConfig.clearIdentityScope();
        pIMItemDaoConfig.clearIdentityScope();
        pIMItemAssignmentDaoConfig.clearIdentityScope();
        pIMItemRelationDaoConfig.clearIdentityScope();
        pIMItemRelationTypeDaoConfig.clearIdentityScope();
        pIMItemRelationTypeLanguageDaoConfig.clearIdentityScope();
        pIMLanguageItemDaoConfig.clearIdentityScope();
        pIMLanguageItemContentImageItemAssignmentDaoConfig.clearIdentityScope();
        pIMLanguageItemMediaItemAssignmentDaoConfig.clearIdentityScope();
        pIMWatchlistItemDaoConfig.clearIdentityScope();
        passwordComplexityItemDaoConfig.clearIdentityScope();
        roleItemDaoConfig.clearIdentityScope();
        savedPIMWatchlistDaoConfig.clearIdentityScope();
        savedPIMWatchlistItemDaoConfig.clearIdentityScope();
        sessionEventCategoryAssignmentDaoConfig.clearIdentityScope();
        sessionEventFeedbackAssignmentDaoConfig.clearIdentityScope();
        sessionEventItemDaoConfig.clearIdentityScope();
        sessionEventOptionAssignmentDaoConfig.clearIdentityScope();
        sessionEventRoleAssignmentDaoConfig.clearIdentityScope();
        sessionEventUserAssignmentDaoConfig.clearIdentityScope();
        sessionEventUserGroupAssignmentDaoConfig.clearIdentityScope();
        stringContentItemDaoConfig.clearIdentityScope();
        stringResourceItemDaoConfig.clearIdentityScope();
        todoContentItemDaoConfig.clearIdentityScope();
        todoItemDaoConfig.clearIdentityScope();
        uRLEntryIDItemDaoConfig.clearIdentityScope();
        userGroupItemDaoConfig.clearIdentityScope();
        userItemDaoConfig.clearIdentityScope();
        // Only the caches are emptied. No rows are deleted, no DAO is rebuilt, and the
        // registrations made in the constructor stay in place, so the session can be used again
        // right after this call.
        userUserGroupAssignmentDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor. The field is final, so repeated calls return the
     * same instance, bound to this session's identity scope for AddressItem. The typed getters
     * return the concrete DAO type, whereas the inherited getDao(Class) returns it only as an
     * AbstractDao.
     */
    public AddressItemDao getAddressItemDao() {
        return addressItemDao;
    }

    public AppConfigurationDao getAppConfigurationDao() {
        return appConfigurationDao;
    }

    public AppInstanceDao getAppInstanceDao() {
        return appInstanceDao;
    }

    public AppStartDialogDao getAppStartDialogDao() {
        return appStartDialogDao;
    }

    public AppThemeDao getAppThemeDao() {
        return appThemeDao;
    }

    public CategoryItemDao getCategoryItemDao() {
        return categoryItemDao;
    }

    public ColorsDao getColorsDao() {
        return colorsDao;
    }

    public ContentActionAssignmentDao getContentActionAssignmentDao() {
        return contentActionAssignmentDao;
    }

    public ContentItemDao getContentItemDao() {
        return contentItemDao;
    }

    public ContentMenuAssignmentDao getContentMenuAssignmentDao() {
        return contentMenuAssignmentDao;
    }

    public ContentOptionAssignmentDao getContentOptionAssignmentDao() {
        return contentOptionAssignmentDao;
    }

    /**
     * Returns the field without any check or lazy creation, since every DAO is built eagerly in
     * the constructor.
     */
    public DMSConfigurationDao getDMSConfigurationDao() {
        return dMSConfigurationDao;
    }

    public DashboardConfigurationDao getDashboardConfigurationDao() {
        return dashboardConfigurationDao;
    }

    public DashboardContentItemDao getDashboardContentItemDao() {
        return dashboardContentItemDao;
    }

    public DashboardGroupDao getDashboardGroupDao() {
        return dashboardGroupDao;
    }

    public DashboardItemAssignmentDao getDashboardItemAssignmentDao() {
        return dashboardItemAssignmentDao;
    }

    public DemoLoginUserDao getDemoLoginUserDao() {
        return demoLoginUserDao;
    }

    public ExternalAuthConfigurationItemDao getExternalAuthConfigurationItemDao() {
        return externalAuthConfigurationItemDao;
    }

    /**
     * This never returns null once the constructor has completed, because every DAO field is
     * assigned there before any getter can be called.
     */
    public FirstCallDao getFirstCallDao() {
        return firstCallDao;
    }

    public FormContentItemDao getFormContentItemDao() {
        return formContentItemDao;
    }

    public FormItemDao getFormItemDao() {
        return formItemDao;
    }

    public GeoLocationItemDao getGeoLocationItemDao() {
        return geoLocationItemDao;
    }

    public HeaderItemDao getHeaderItemDao() {
        return headerItemDao;
    }

    public MediaItemDao getMediaItemDao() {
        return mediaItemDao;
    }

    public NavigationContentAssignmentDao getNavigationContentAssignmentDao() {
        return navigationContentAssignmentDao;
    }

    public NavigationFormAssignmentDao getNavigationFormAssignmentDao() {
        return navigationFormAssignmentDao;
    }

    public NavigationItemDao getNavigationItemDao() {
        return navigationItemDao;
    }

    /**
     * The DAO returned here shares the Database with every other DAO of this session. Work done
     * through several of them can therefore run inside one transaction opened on that database,
     * for example through the inherited runInTx.
     */
    public NavigationOrganizationAssignmentDao getNavigationOrganizationAssignmentDao() {
        return navigationOrganizationAssignmentDao;
    }

    public NavigationSessionEventAssignmentDao getNavigationSessionEventAssignmentDao() {
        return navigationSessionEventAssignmentDao;
    }

    public NavigationTodoAssignmentDao getNavigationTodoAssignmentDao() {
        return navigationTodoAssignmentDao;
    }

    public NavigationUserAssignmentDao getNavigationUserAssignmentDao() {
        return navigationUserAssignmentDao;
    }

    public NavigationUserGroupAssignmentDao getNavigationUserGroupAssignmentDao() {
        return navigationUserGroupAssignmentDao;
    }

    public OrganizationActionAssignmentDao getOrganizationActionAssignmentDao() {
        return organizationActionAssignmentDao;
    }

    public OrganizationInfoItemDao getOrganizationInfoItemDao() {
        return organizationInfoItemDao;
    }

    public OrganizationItemDao getOrganizationItemDao() {
        return organizationItemDao;
    }

    public OrganizationMenuAssignmentDao getOrganizationMenuAssignmentDao() {
        return organizationMenuAssignmentDao;
    }

    public OrganizationOptionAssignmentDao getOrganizationOptionAssignmentDao() {
        return organizationOptionAssignmentDao;
    }

    /**
     * Two sessions built from the same config map return different PIMItemAssignmentDao instances
     * here, each with its own cache. An entity loaded through one session is therefore not the
     * same object the other session returns for that key.
     */
    public PIMItemAssignmentDao getPIMItemAssignmentDao() {
        return pIMItemAssignmentDao;
    }

    public PIMItemDao getPIMItemDao() {
        return pIMItemDao;
    }

    public PIMItemRelationDao getPIMItemRelationDao() {
        return pIMItemRelationDao;
    }

    public PIMItemRelationTypeDao getPIMItemRelationTypeDao() {
        return pIMItemRelationTypeDao;
    }

    public PIMItemRelationTypeLanguageDao getPIMItemRelationTypeLanguageDao() {
        return pIMItemRelationTypeLanguageDao;
    }

    public PIMLanguageItemContentImageItemAssignmentDao getPIMLanguageItemContentImageItemAssignmentDao() {
        return pIMLanguageItemContentImageItemAssignmentDao;
    }

    public PIMLanguageItemDao getPIMLanguageItemDao() {
        return pIMLanguageItemDao;
    }

    public PIMLanguageItemMediaItemAssignmentDao getPIMLanguageItemMediaItemAssignmentDao() {
        return pIMLanguageItemMediaItemAssignmentDao;
    }

    public PIMWatchlistItemDao getPIMWatchlistItemDao() {
        return pIMWatchlistItemDao;
    }

    public PasswordComplexityItemDao getPasswordComplexityItemDao() {
        return passwordComplexityItemDao;
    }

    public RoleItemDao getRoleItemDao() {
        return roleItemDao;
    }

    /**
     * Clearing in this class is all or nothing: clear() empties this type's cache together with
     * the caches of the other 64 types.
     */
    public SavedPIMWatchlistDao getSavedPIMWatchlistDao() {
        return savedPIMWatchlistDao;
    }

    public SavedPIMWatchlistItemDao getSavedPIMWatchlistItemDao() {
        return savedPIMWatchlistItemDao;
    }

    public SessionEventCategoryAssignmentDao getSessionEventCategoryAssignmentDao() {
        return sessionEventCategoryAssignmentDao;
    }

    public SessionEventFeedbackAssignmentDao getSessionEventFeedbackAssignmentDao() {
        return sessionEventFeedbackAssignmentDao;
    }

    public SessionEventItemDao getSessionEventItemDao() {
        return sessionEventItemDao;
    }

    public SessionEventOptionAssignmentDao getSessionEventOptionAssignmentDao() {
        return sessionEventOptionAssignmentDao;
    }

    public SessionEventRoleAssignmentDao getSessionEventRoleAssignmentDao() {
        return sessionEventRoleAssignmentDao;
    }

    public SessionEventUserAssignmentDao getSessionEventUserAssignmentDao() {
        return sessionEventUserAssignmentDao;
    }

    public SessionEventUserGroupAssignmentDao getSessionEventUserGroupAssignmentDao() {
        return sessionEventUserGroupAssignmentDao;
    }

    public StringContentItemDao getStringContentItemDao() {
        return stringContentItemDao;
    }

    public StringResourceItemDao getStringResourceItemDao() {
        return stringResourceItemDao;
    }

    public TodoContentItemDao getTodoContentItemDao() {
        return todoContentItemDao;
    }

    /**
     * Holding on to this DAO after the session is discarded also keeps its scope and cached
     * objects reachable, since the DAO works from the same config object the session scoped.
     */
    public TodoItemDao getTodoItemDao() {
        return todoItemDao;
    }

    public URLEntryIDItemDao getURLEntryIDItemDao() {
        return uRLEntryIDItemDao;
    }

    public UserGroupItemDao getUserGroupItemDao() {
        return userGroupItemDao;
    }

    public UserItemDao getUserItemDao() {
        return userItemDao;
    }

    /**
     * This is the last getter. It and the 64 before it each return exactly one of the DAO fields,
     * so the getters match the registered entity types one to one.
     */
    public UserUserGroupAssignmentDao getUserUserGroupAssignmentDao() {
        return userUserGroupAssignmentDao;
    }

}
