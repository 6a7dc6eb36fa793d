package de.almelor.project.android.core.externalauth;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.almelor.project.android.core.BaseApplication;
import de.almelor.project.android.core.database.ExternalAuthConfigurationItem;
import de.almelor.project.android.core.database.HeaderItem;
import de.almelor.project.android.core.database.HeaderItemDao;
import de.almelor.project.android.core.database.MediaItem;
import de.almelor.project.android.core.database.NavigationItem;
import de.almelor.project.android.core.gson.SO_LoginSettingsItem;
import de.almelor.project.android.core.stringresources.StringResolver;

import app.settings.model.SettingItemImpl;
import app.settings.model.api.SettingItem;
import app.settings.form.SettingsBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Settings screen that shows one section per visible external auth configuration and writes edited
 * credentials and extra settings back to the database on save.
 */
public class ExternalAuthSettingsFragment extends SettingsBaseFragment {

    /** List of available external auth items */
    private List<ExternalAuthConfigurationItem> externalAuthItems;
    /** Id of the selected navigation item */
    protected long selectedNavigationItemId;
    /** {@link NavigationItem} instance */
    protected NavigationItem navigationItem;
    /** {@link Property} of the header item used to filter by the selected property id */
    protected Property headerProperty;
    /** Property ID */
    protected long selectedPropertyId;

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    protected void onRefresh() {

    }

    /**
     * Load a specific navigation item
     * @param navigationItemId Id of the {@link NavigationItem} entry
     */
    private void loadNavigationItem(long navigationItemId){
        selectedNavigationItemId = navigationItemId;
        if(navigationItemId > 0)
            navigationItem = BaseApplication.getDaoSession().getNavigationItemDao().loadDeep(navigationItemId);
    }

    @Override
    protected void onItemClicked(SettingItem item) {

    }

    @Override
    protected void onSave(String tag, SettingItemImpl rootSection, Bundle state) {
        // Extract the values and map them into the ExternalAuthConfigurationItem object
        if(externalAuthItems != null) {
            // Extract and set values to objects
            if(rootSection.getType() == SettingItem.SettingType.SO_SettingsTypeRoot) {
                // External auth items are places as sections inside the root element
                for (SettingItemImpl settingSection : rootSection.getChildren()) {
                    if (settingSection != null && settingSection.getData() != null && settingSection.getData() instanceof ExternalAuthConfigurationItem) {
                        // Match the section to the external auth configuration item object, when the GUI inflater add all sections to the GUI
                        for (ExternalAuthConfigurationItem externalAuthItem : externalAuthItems) {
                            // Only visible items were turned into sections, so hidden items are
                            // skipped here too; the match relies on equals of the stored data
                            // object, and the first match ends the search.
                            if (externalAuthItem != null && externalAuthItem.getVisible() == 1 && settingSection.getData().equals(externalAuthItem)) {
                                // Get the settings items
                                List<SO_LoginSettingsItem> settingsItems = externalAuthItem.getSettingsItems();

                                // Load the items into the object for updating
                                for (SettingItemImpl settingItem : settingSection.getChildren()) {
                                    // Load the values
                                    if (settingItem != null && settingItem.getData() != null) {
                                        // Username and password rows carry a marker string as
                                        // data, while extra setting rows carry their login
                                        // settings object, which is how the two kinds are told
                                        // apart.
                                        if(settingItem.getData() instanceof String) {
                                            String data = (String) settingItem.getData();
                                            // Update username and / or password
                                            if (data.equals("UsernameTag"))
                                                externalAuthItem.setDecryptedUsername(settingItem.getValue());
                                            else if (data.equals("PasswordTag"))
                                                externalAuthItem.setDecryptedPassword(settingItem.getValue());
                                        } else if(settingItem.getData() instanceof SO_LoginSettingsItem){
                                            SO_LoginSettingsItem loginSettingsItem = (SO_LoginSettingsItem) settingItem.getData();
                                            // Update item
                                            if(settingsItems != null){
                                                for(SO_LoginSettingsItem settingsItem : settingsItems){
                                                    if(settingsItem != null && settingsItem.equals(loginSettingsItem)) {
                                                        // Read-only or hidden extra settings keep their
                                                        // stored value even if the row holds another value;
                                                        // the first equal entry ends the search either way.
                                                        if(settingsItem.getVisible() == 1 && settingsItem.getEditable() == 1)
                                                            settingsItem.setValue(settingItem.getValue());
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }

                                // Update the settings items
                                externalAuthItem.setSettingsItems(settingsItems);

                                // Each section belongs to exactly one configuration item, so there
                                // is no need to look further once it is updated.
                                break;
                            }
                        }
                    }
                }
            }
            // Save database items
            if(BaseApplication.getDaoSession() != null){
                // All items in the list are written in one transaction, including ones that were
                // hidden or unchanged.
                AbstractDao externalAuthConfigurationItemDao = BaseApplication.getDaoSession().getExternalAuthConfigurationItemDao();
                if(externalAuthConfigurationItemDao != null)
                    externalAuthConfigurationItemDao.updateInTx(externalAuthItems);
            }
        }
        // Set to false and finish activity (Back)
        this.hasChanges = false;
        // The change flag is cleared before going back, so leaving the screen does not see unsaved
        // changes.
        getActivity().onBackPressed();
    }

    /**
     * Load all header items
     */
    protected void loadHeaderItems() {
        // Load the header item from the database
        if(headerProperty != null && selectedPropertyId > 0) {
            // Load the header item
            QueryBuilder<HeaderItem> headerItemQueryBuilder = BaseApplication.getDaoSession().getHeaderItemDao().queryBuilder();
            // Filters header items by the chosen column equal to the selected id; only the first
            // result is used when several match.
            headerItemQueryBuilder.where(headerProperty.eq(selectedPropertyId));
            List<HeaderItem> headerItems = headerItemQueryBuilder.list();
            // Appearance falls back in order: header image from the media item, then toolbar
            // color, then the no-header hook; the title is added independently of which one
            // applied.
            if(headerItems.size() > 0){
                HeaderItem headerItem = headerItems.get(0);
                // Load additional media item
                MediaItem mediaItem = BaseApplication.getDaoSession().getMediaItemDao().load(headerItem.getMediaitemid());
                // Set the appearance
                if(mediaItem != null && mediaItem.getUrl() != null && !mediaItem.getUrl().isEmpty())
                    loadHeaderImage(mediaItem.getUrl());
                else if(headerItem.getColor() != null && !headerItem.getColor().isEmpty())
                    setToolbarColor(headerItem.getColor());
                else
                    onNoHeaderItem();
                // Check if title can be added to the view
                if(headerItem.getTitle() != null && !headerItem.getTitle().isEmpty())
                    addTitleView(headerItem.getTitle());
            } else
                onNoHeaderItem();
        } else
            onNoHeaderItem();
    }

    /**
     * This method will be called in case that no header item has been found
     */
    protected void onNoHeaderItem(){

    }

    /**
     * Set the selected property
     * @param propertyId Id of the current entity
     * @param propertyType Type of the current entity
     */
    protected void setSelectedProperty(long propertyId, int propertyType){
        // Type values map to header columns: 0 navigation item, 1 session event, 2 organization, 3
        // content, 4 user, 5 user group.
        selectedPropertyId = propertyId;
        // Unknown types keep the previous header property
        switch (propertyType){
            case 1:
                headerProperty = HeaderItemDao.Properties.Sessioneventitemid;
                break;
            case 2:
                headerProperty = HeaderItemDao.Properties.Organizationitemid;
                break;
            case 3:
                headerProperty = HeaderItemDao.Properties.Contentitemid;
                break;
            case 4:
                headerProperty = HeaderItemDao.Properties.Useritemid;
                break;
            case 5:
                headerProperty = HeaderItemDao.Properties.Usergroupitemid;
                break;
            case 0:
                headerProperty = HeaderItemDao.Properties.Navigationitemid;
                break;
        }
        // A navigation item flagged to hide its header skips the header query entirely.
        if(navigationItem != null && navigationItem.getHideheader() != null && navigationItem.getHideheader() == 1)
            hideToolbarContent();
        else
            loadHeaderItems();
    }

    /** Show the current external auth settings */
    public void showExternalAuthSettings(Context context, List<ExternalAuthConfigurationItem> externalAuthConfigurationItems){
        // Set external auth item list
        externalAuthItems = externalAuthConfigurationItems;
        // Create the root setting section
        SettingItemImpl rootItem = new SettingItemImpl();
        rootItem.setType(SettingItem.SettingType.SO_SettingsTypeRoot);
        // Prepare array for every setting section (every external auth item will be a separate section)
        List section = new ArrayList<>();
        // Create one section for every item
        for(ExternalAuthConfigurationItem externalAuthItem : externalAuthConfigurationItems){
            // Only show item when it's visible
            if(externalAuthItem != null && externalAuthItem.getVisible() == 1) {
                // Row order in each section is description, extra settings, username, password.
                List settingItems = new ArrayList<>();
                // Check if additional settings are editable, in dependence to the username and password edit type is set as editable or disabled
                boolean isEditable = externalAuthItem.getEditable() == 1;
                // Create section item and set basic informations
                SettingItemImpl sectionItem = new SettingItemImpl();
                sectionItem.setType(SettingItem.SettingType.SO_SettingsTypeSection);
                sectionItem.setTitle(externalAuthItem.getTitle());
                // The configuration item is kept as section data so that onSave can match the
                // section back to it.
                sectionItem.setData(externalAuthItem);
                // Check if description available
                if(externalAuthItem.getDescription() != null && !externalAuthItem.getDescription().isEmpty()){
                    SettingItemImpl description = new SettingItemImpl();
                    description.setType(SettingItem.SettingType.SO_SettingsTypeInfo);
                    description.setTitle(externalAuthItem.getDescription());
                    settingItems.add(description);
                }
                // Add all additional setting items
                if(externalAuthItem.getSettingsItems() != null){
                    for(SO_LoginSettingsItem additionalItem : externalAuthItem.getSettingsItems()){
                        if(additionalItem != null && additionalItem.getVisible() == 1){
                            SettingItemImpl generalSettingItem = new SettingItemImpl();
                            generalSettingItem.setType(SettingItem.SettingType.SO_SettingsTypeText);
                            String title = additionalItem.getTitle();
                            generalSettingItem.setTitle(title);
                            // The title also serves as save key, so two rows with the same title
                            // share a key.
                            generalSettingItem.setSaveUrl(title);
                            generalSettingItem.setValue(additionalItem.getValue());
                            generalSettingItem.setEnabled(additionalItem.getEditable() == 1);
                            generalSettingItem.setData(additionalItem);
                            settingItems.add(generalSettingItem);
                        }
                    }
                }
                // Add username item
                SettingItemImpl userNameItem = new SettingItemImpl();
                userNameItem.setType(SettingItem.SettingType.SO_SettingsTypeText);
                String usernameTitle = StringResolver.resolve("STR_Username", context);
                userNameItem.setTitle(usernameTitle);
                userNameItem.setSaveUrl(usernameTitle);
                userNameItem.setValue(externalAuthItem.getDecryptedUsername());
                // Username and password follow the item-level editable flag, while extra settings
                // follow their own flag.
                userNameItem.setEnabled(isEditable);
                // This marker must match the string checked in onSave, otherwise the username is
                // never written back.
                userNameItem.setData("UsernameTag");
                settingItems.add(userNameItem);
                // Add password item
                SettingItemImpl passwordItem = new SettingItemImpl();
                passwordItem.setType(SettingItem.SettingType.SO_SettingsTypePassword);
                String passwordTitle = StringResolver.resolve("STR_Password", context);
                passwordItem.setTitle(passwordTitle);
                passwordItem.setSaveUrl(passwordTitle);
                passwordItem.setValue(externalAuthItem.getDecryptedPassword());
                passwordItem.setEnabled(isEditable);
                // This marker must match the string checked in onSave, otherwise the password is
                // never written back.
                passwordItem.setData("PasswordTag");
                settingItems.add(passwordItem);
                // Set all items
                sectionItem.setChildren(settingItems);
                // Add section item to section list
                section.add(sectionItem);
            }
        }
        // Add all sections to the settings
        rootItem.setChildren(section);
        // Build the GUI based on the prepared root item
        setRootSection(rootItem);
    }

    @Override
    protected int getMenuResId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle state) {
        // Load the settings base GUI
        rootView = (ViewGroup) super.onCreateView(layoutInflater, viewGroup, state);

        // Extract the navigation item if available
        Bundle args = getArguments();
        // Without arguments neither the navigation item nor the header is loaded.
        if(args != null){
            // Extract the selected navigation item
            if(args.containsKey("SO_CoreBaseFragment_SelectedNavigationItemId"))
                loadNavigationItem(args.getLong("SO_CoreBaseFragment_SelectedNavigationItemId", -1));
            // Check if header is available
            if(isToolbarEnabled()) {
                // Extract header condition or use the default one (navigation property + navigation item id)
                if (args.containsKey("SO_CoreBaseFragment_SelectedPropertyId") && args.containsKey("SO_CoreBaseFragment_SelectedPropertyType"))
                    setSelectedProperty(args.getLong("SO_CoreBaseFragment_SelectedPropertyId", 0), args.getInt("SO_CoreBaseFragment_SelectedPropertyType", 0));
                else
                    setSelectedProperty(selectedNavigationItemId, 0);
            }
        }

        return rootView;
    }

    @Override
    protected ViewGroup getScrollableView() {
        return scrollView;
    }

}
