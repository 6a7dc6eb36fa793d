/*
 * Builds ready-made HTTP request descriptors for a server API that covers documents, folders,
 * contacts, messages, profiles, legal texts and providers. Each static factory creates a fresh
 * FDJSONOperation and sets three things on it: a URL made from CloudConnector's server base plus a
 * fixed relative path, one integer operation type code, and a GET or POST mode. The factories
 * share no mutable state and can be called in any order. The server base is read on every call, so
 * an operation carries whatever base was current when it was built. The theme factory alone uses a
 * fixed absolute address, and the secure header is a per-instance value that no factory fills in.
 */
package de.almelor.project.android.smingo_ixdaren.network;

import app.cloud.sdk.core.connect.CloudConnector;
import app.net.okhttp.HttpOperation;

/**
 * Extends HttpOperation and relies on its setURLString, setJSONOperationType and setHttpMode
 * setters. This subclass adds only the code tables, one header field and the factory methods that
 * combine them.
 */
public class FDJSONOperation extends HttpOperation {
    // Constants
    //
    // HttpMode Types
    public static final int HttpMode_Get =                                  0;
    /**
     * Both modes are plain ints, as are the operation type codes, so the compiler cannot tell the
     * two sets apart. For example, FDJSONOperationType_Authentication also equals 1 and would be
     * accepted here.
     */
    public static final int HttpMode_Post =                                 1;

    // JSON Operation Types
    public static final int FDJSONOperationType_Unknown =                   0;
    /**
     * Each factory passes one of these codes to setJSONOperationType, and no two factories share a
     * code. The values are not contiguous: 15, 24, 25 and 65 are not declared. Code that uses them
     * must not assume a dense range, for example as array indexes.
     */
    public static final int FDJSONOperationType_Authentication =            1;
    public static final int FDJSONOperationType_Registration =              2;
    public static final int FDJSONOperationType_ResetPassword =             3;
    public static final int FDJSONOperationType_Logout =                    4;
    public static final int FDJSONOperationType_RootFolder =                5;
    public static final int FDJSONOperationType_FolderList =                6;
    public static final int FDJSONOperationType_DocumentsList =             7;
    /**
     * Codes 8 and 9 are among the few whose factories choose mode 0 (GET) instead of POST.
     */
    public static final int FDJSONOperationType_GetThumb =                  8;
    public static final int FDJSONOperationType_GetPage =                   9;
    public static final int FDJSONOperationType_GetDocumentInformations =   10;
    public static final int FDJSONOperationType_Upload =                    11;
    public static final int FDJSONOperationType_DocumentTypes =             12;
    public static final int FDJSONOperationType_Search =                    13;
    public static final int FDJSONOperationType_ContactList =               14;
    /**
     * After 14 the table continues at 16, because no constant takes 15.
     */
    public static final int FDJSONOperationType_ContactRequest =            16;
    public static final int FDJSONOperationType_ContactRequestList =        17;
    public static final int FDJSONOperationType_ContactRequestConfirm =     18;
    public static final int FDJSONOperationType_ContactRequestReject =      19;
    public static final int FDJSONOperationType_SearchUser =                20;
    public static final int FDJSONOperationType_DocumentMove =              21;
    public static final int FDJSONOperationType_DocumentDelete =            22;
    public static final int FDJSONOperationType_FolderTree =                23;
    /**
     * The value jumps from 23 to 26 here, since 24 and 25 are not declared.
     */
    public static final int FDJSONOperationType_SharedDocumentList =        26;
    public static final int FDJSONOperationType_FavoriteFolderList =        27;
    public static final int FDJSONOperationType_DocumentRename =            28;
    public static final int FDJSONOperationType_UpdateDocumentAttribute =   29;
    public static final int FDJSONOperationType_UpdateDocumentDescription = 30;
    public static final int FDJSONOperationType_ChangeDocumentType =        31;
    public static final int FDJSONOperationType_DocumentCheckWrite =        32;
    public static final int FDJSONOperationType_ProfileDetails =            33;
    public static final int FDJSONOperationType_ProfileChangeName =         34;
    public static final int FDJSONOperationType_ProfileChangeContact =      35;
    public static final int FDJSONOperationType_ProfileChangeCompany =      36;
    public static final int FDJSONOperationType_ProfileChangeAddress =      37;
    public static final int FDJSONOperationType_ProfileChangeBirthday =     38;
    public static final int FDJSONOperationType_ProfileChangeAbout =        39;
    public static final int FDJSONOperationType_ProfileVisibilityList =     40;
    public static final int FDJSONOperationType_ProfileChangeVisibility =   41;
    public static final int FDJSONOperationType_MessageList =               42;
    public static final int FDJSONOperationType_MessageDelete =             43;
    public static final int FDJSONOperationType_MessageDetails =            44;
    public static final int FDJSONOperationType_MessageSetRead =            45;
    public static final int FDJSONOperationType_MessageSetUnRead =          46;
    public static final int FDJSONOperationType_MessageUnreadCount =        47;
    public static final int FDJSONOperationType_ContactRequestCount =       48;
    public static final int FDJSONOperationType_FolderCreate =              49;
    public static final int FDJSONOperationType_FolderDelete =              50;
    public static final int FDJSONOperationType_FolderMove =                51;
    public static final int FDJSONOperationType_FolderRename =              52;
    public static final int FDJSONOperationType_ShowTAC =                   53;
    public static final int FDJSONOperationType_SendTAC =                   54;
    public static final int FDJSONOperationType_AcceptTAC =                 55;
    public static final int FDJSONOperationType_GetCountries =              56;
    public static final int FDJSONOperationType_Imprint =                   57;
    public static final int FDJSONOperationType_ChangePassword =            58;
    public static final int FDJSONOperationType_InvitePerson =              59;
    public static final int FDJSONOperationType_DocumentAccessList =        60;
    public static final int FDJSONOperationType_ChangeUsername =            61;
    public static final int FDJSONOperationType_PendingContactRequestList = 62;
    public static final int FDJSONOperationType_PendingContactRequestCount =63;
    public static final int FDJSONOperationType_FolderAccessList =          64;
    /**
     * Follows 64 directly; no constant has the value 65.
     */
    public static final int FDJSONOperationType_ContactSIDRemove =          66;
    public static final int FDJSONOperationType_DocumentSetAccessSID =      67;
    public static final int FDJSONOperationType_ContactDocumentListSID =    68;
    public static final int FDJSONOperationType_FolderSetAccessSID =        69;
    public static final int FDJSONOperationType_FeatureInfo =               70;
    public static final int FDJSONOperationType_ContactGroupList =          71;
    public static final int FDJSONOperationType_ContactGroupRemove =        72;
    public static final int FDJSONOperationType_ContactGroupCreate =        73;
    public static final int FDJSONOperationType_ContactGroupRename =        74;
    public static final int FDJSONOperationType_ContactGroupMember =        75;
    public static final int FDJSONOperationType_ContactSIDAddToGroup =      76;
    public static final int FDJSONOperationType_ContactSIDRemoveFromGroup = 77;
    public static final int FDJSONOperationType_ContactAssignedGroups =     78;
    public static final int FDJSONOperationType_ShowPP =                    79;
    public static final int FDJSONOperationType_SendPP =                    80;
    public static final int FDJSONOperationType_AcceptPP =                  81;
    public static final int FDJSONOperationType_FolderSetDefaultDocType =   82;
    public static final int FDJSONOperationType_FolderSetFavorite =         83;
    public static final int FDJSONOperationType_UploadNewVersion =          84;
    public static final int FDJSONOperationType_VersionHistory =            85;
    public static final int FDJSONOperationType_MarkAsAuditProof =          86;
    public static final int FDJSONOperationType_ListDeletedDocuments =      87;
    public static final int FDJSONOperationType_ListAuditProofDocuments =   88;
    public static final int FDJSONOperationType_MarkAsDeleted =             89;
    public static final int FDJSONOperationType_RestoreFromDeleted =        90;
    public static final int FDJSONOperationType_DownloadDocument =          91;
    public static final int FDJSONOperationType_MarkOfflineAvailable =      92;
    public static final int FDJSONOperationType_ListOfflineDocuments =      93;
    public static final int FDJSONOperationType_DownloadDocumentPDF =       94;
    public static final int FDJSONOperationType_ListKeys =                  95;
    public static final int FDJSONOperationType_DownloadSecureDocument =    96;
    public static final int FDJSONOperationType_PublishDocument =           97;
    /**
     * Code 98 is the only one whose factory takes an argument and does not use CloudConnector's
     * server base.
     */
    public static final int FDJSONOperationType_ThemeConfiguration =       98;
    public static final int FDJSONOperationType_UpdatePushSettings =        99;
    /**
     * From 100 upward the values are placed in the table in order, but their factories appear in a
     * different order further down; factory position has no effect on the code.
     */
    public static final int FDJSONOperationType_FolderSetAccessGroupSID =  100;
    public static final int FDJSONOperationType_ContactFolderListSID =     101;
    /**
     * Code 102 is set by the factory named getDocumentSetAccessSIDGroupOperation, whose name
     * orders SID and Group the other way round from this constant.
     */
    public static final int FDJSONOperationType_DocumentSetAccessGroupSID =102;
    public static final int FDJSONOperationType_ConfirmTwoFactorAuthToken =103;
    public static final int FDJSONOperationType_FindProvider =             104;
    public static final int FDJSONOperationType_ProviderRequestServiceSubscription =105;
    public static final int FDJSONOperationType_ProviderSendDocument =     106;
    public static final int FDJSONOperationType_ProviderListProviders =    107;
    public static final int FDJSONOperationType_ProviderServiceDetails =   108;
    public static final int FDJSONOperationType_UserComplete =             109;
    public static final int FDJSONOperationType_DocumentDecrypt =          110;
    /**
     * 111 is the highest code. A new operation type needs a value not already present in this
     * table, or dispatch on the code would confuse two operations.
     */
    public static final int FDJSONOperationType_ChangeEmail =              111;

    // Constructor
    //
    public FDJSONOperation() {
        // Only calls the base constructor. An instance built directly carries none of the URL,
        // type or mode settings that the factories apply.
        super();
    }

    // Custom Setters and Getters
    //
    private String mSecureHeader;
    public String getSecureHeader() {
        return mSecureHeader;
    }
    /**
     * Stores the given reference as is, including null, and replaces any earlier value.
     */
    public void setSecureHeader(String inSecureHeader) { mSecureHeader = inSecureHeader; }

    // Network Operations
    //
    public static FDJSONOperation getAuthenticationOperation() {
        // Each call returns a new instance. A caller may configure it, for example by setting the
        // secure header, without affecting operations obtained from any other call. The code is 1
        // and the mode is POST.
        FDJSONOperation object = new FDJSONOperation();

        // The "%s%s" format joins base and path with no separator, so the base from CloudConnector
        // must already end in a slash. With a base B ending in "/", the result is B followed by
        // "auth/requesttoken". A null base would yield the literal text "null" followed by the
        // path, because %s formats null that way.
        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "auth/requesttoken"));
        object.setJSONOperationType(FDJSONOperationType_Authentication);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Same three-step setup as authentication, with code 2 and POST. The path sits under the user/
     * prefix, like the profile, username, password and email factories.
     */
    public static FDJSONOperation getRegistrationOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/register"));
        object.setJSONOperationType(FDJSONOperationType_Registration);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 3, POST. Because the base is read at call time, changing the server base before this
     * call is enough to send the request elsewhere.
     */
    public static FDJSONOperation getResetPasswordOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/resetpassword"));
        object.setJSONOperationType(FDJSONOperationType_ResetPassword);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 4, POST. The path uses the auth/ prefix, the same as the authentication factory and the
     * two-factor confirmation factory near the end.
     */
    public static FDJSONOperation getLogoutOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "auth/deletetoken"));
        object.setJSONOperationType(FDJSONOperationType_Logout);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 5, POST. Shares the folder/ prefix with the list, tree, favourite, create, delete,
     * move, rename, ACL and grant factories.
     */
    public static FDJSONOperation getRootFolderOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "folder/rootfolder"));
        object.setJSONOperationType(FDJSONOperationType_RootFolder);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 6, POST. Differs from the root folder factory only in its path segment and code.
     */
    public static FDJSONOperation getFolderListOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "folder/listfolders"));
        object.setJSONOperationType(FDJSONOperationType_FolderList);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Sets code 7, FDJSONOperationType_DocumentsList, although the path is under folder/. Code
     * that dispatches on the type sees a document list here, not a folder operation.
     */
    public static FDJSONOperation getFolderDocumentsOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "folder/listdocuments"));
        object.setJSONOperationType(FDJSONOperationType_DocumentsList);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 8 with mode 0 (GET). It is one of six factories that choose GET over the POST used
     * everywhere else.
     */
    public static FDJSONOperation getDocumentThumbOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/getthumb"));
        object.setJSONOperationType(FDJSONOperationType_GetThumb);
        object.setHttpMode(HttpMode_Get);

        return object;
    }

    /**
     * Code 9, also GET. Differs from the thumbnail factory only in its path segment and code.
     */
    public static FDJSONOperation getDocumentPageOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/getpage"));
        object.setJSONOperationType(FDJSONOperationType_GetPage);
        object.setHttpMode(HttpMode_Get);

        return object;
    }

    /**
     * Code 10, POST. The identifier says Informations while the path segment says details; callers
     * tell it apart by code 10.
     */
    public static FDJSONOperation getDocumentInformationsOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/details"));
        object.setJSONOperationType(FDJSONOperationType_GetDocumentInformations);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 11, POST. The new-version upload further down is a separate operation with code 84 and
     * its own path segment.
     */
    public static FDJSONOperation getFileUploadOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/upload"));
        object.setJSONOperationType(FDJSONOperationType_Upload);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 12, POST. This is the only factory using the doctype/ prefix.
     */
    public static FDJSONOperation getDocumentTypesOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "doctype/listdocumenttypes"));
        object.setJSONOperationType(FDJSONOperationType_DocumentTypes);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 13, POST, with a document/ path. The user search is a separate operation at code 20
     * under user/.
     */
    public static FDJSONOperation getSearchOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/findasdetailedlist"));
        object.setJSONOperationType(FDJSONOperationType_Search);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 14, POST. This is the first of many contact/ factories, which all repeat the same setup
     * with a different segment and code.
     */
    public static FDJSONOperation getContactListOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/listcontacts"));
        object.setJSONOperationType(FDJSONOperationType_ContactList);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 16, POST. No constant takes 15, so this comes right after 14 in value.
     */
    public static FDJSONOperation getContactRequestOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/requestcontact"));
        object.setJSONOperationType(FDJSONOperationType_ContactRequest);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 17, POST. The pending request list is a separate operation at code 62 with its own
     * path, so the two lists differ by code.
     */
    public static FDJSONOperation getContactRequestListOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/listrequests"));
        object.setJSONOperationType(FDJSONOperationType_ContactRequestList);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 18, POST. Paired with the reject factory below, which changes only the path segment and
     * uses code 19.
     */
    public static FDJSONOperation getContactRequestConfirmOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/confirmrequest"));
        object.setJSONOperationType(FDJSONOperationType_ContactRequestConfirm);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 19, POST. Completes the confirm/reject pair; both use the contact/ prefix.
     */
    public static FDJSONOperation getContactRequestRejectOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/rejectrequest"));
        object.setJSONOperationType(FDJSONOperationType_ContactRequestReject);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 20, POST, under user/. Compare the document search at code 13, which uses a document/
     * path.
     */
    public static FDJSONOperation getSearchUserOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/find"));
        object.setJSONOperationType(FDJSONOperationType_SearchUser);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 21, POST. The folder move uses code 51 and the same final segment under folder/, so the
     * two moves differ in both prefix and code.
     */
    public static FDJSONOperation getDocumentMoveOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/move"));
        object.setJSONOperationType(FDJSONOperationType_DocumentMove);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 22, POST. Distinct from code 89, whose factory targets the separate markasdeleted
     * segment under document/.
     */
    public static FDJSONOperation getDocumentDeleteOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/delete"));
        object.setJSONOperationType(FDJSONOperationType_DocumentDelete);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 23, POST. This is the last value before 26, since 24 and 25 are not declared.
     */
    public static FDJSONOperation getFolderTreeOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "folder/foldertree"));
        object.setJSONOperationType(FDJSONOperationType_FolderTree);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 26, POST, with a document/ path. It is the first value after the missing 24 and 25.
     */
    public static FDJSONOperation getSharedDocumentListOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/listshareddocs"));
        object.setJSONOperationType(FDJSONOperationType_SharedDocumentList);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 27, POST. The path spells favourite, as the set-favourite factory at code 83 does,
     * while the constant names spell Favorite.
     */
    public static FDJSONOperation getFavoriteFolderListOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "folder/listfavourite"));
        object.setJSONOperationType(FDJSONOperationType_FavoriteFolderList);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 28, POST. Folder rename uses 52 and contact group rename uses 74, so the three rename
     * operations each have their own code.
     */
    public static FDJSONOperation getDocumentRenameOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/rename"));
        object.setJSONOperationType(FDJSONOperationType_DocumentRename);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 29, POST. First of three document update factories, codes 29 to 31, built the same way.
     */
    public static FDJSONOperation getUpdateDocumentAttributeOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/updateattribute"));
        object.setJSONOperationType(FDJSONOperationType_UpdateDocumentAttribute);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 30, POST. Differs from the attribute update only in its path segment and code.
     */
    public static FDJSONOperation getUpdateDocumentDescriptionOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/updatedescription"));
        object.setJSONOperationType(FDJSONOperationType_UpdateDocumentDescription);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 31, POST. Setting a folder's default document type is a separate operation at code 82
     * under folder/.
     */
    public static FDJSONOperation getChangeDocumentTypeOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/changedoctype"));
        object.setJSONOperationType(FDJSONOperationType_ChangeDocumentType);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 32, POST. Although it names only a check, it uses POST like every factory that is not a
     * file, page, thumbnail or theme fetch.
     */
    public static FDJSONOperation getDocumentCheckWriteOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/canwrite"));
        object.setJSONOperationType(FDJSONOperationType_DocumentCheckWrite);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 33, POST. Opens the profile codes 33 to 41, all of which use the user/ prefix and POST.
     */
    public static FDJSONOperation getProfileDetailsOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/details"));
        object.setJSONOperationType(FDJSONOperationType_ProfileDetails);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 34, POST. The username change is a separate operation at code 61 with its own segment.
     */
    public static FDJSONOperation getProfileChangeNameOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/changename"));
        object.setJSONOperationType(FDJSONOperationType_ProfileChangeName);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 35, POST. Only the path segment and code differ from the neighbouring profile change
     * factories.
     */
    public static FDJSONOperation getProfileChangeContactOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/changecontact"));
        object.setJSONOperationType(FDJSONOperationType_ProfileChangeContact);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 36, POST. Like every factory here, it leaves the secure header null until a caller sets
     * it.
     */
    public static FDJSONOperation getProfileChangeCompanyOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/changecompany"));
        object.setJSONOperationType(FDJSONOperationType_ProfileChangeCompany);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 37, POST. Built the same way as codes 34 to 36 except for the path segment.
     */
    public static FDJSONOperation getProfileChangeAddressOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/changeaddress"));
        object.setJSONOperationType(FDJSONOperationType_ProfileChangeAddress);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 38, POST. The factory takes no arguments, so no value to change is attached by this
     * method.
     */
    public static FDJSONOperation getProfileChangeBirthdayOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/changebirthday"));
        object.setJSONOperationType(FDJSONOperationType_ProfileChangeBirthday);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 39, POST. Last of the single-field profile change factories, codes 34 to 39.
     */
    public static FDJSONOperation getProfileChangeAboutOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/changeabout"));
        object.setJSONOperationType(FDJSONOperationType_ProfileChangeAbout);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 40, POST. The read side of the visibility pair; the change is at code 41.
     */
    public static FDJSONOperation getProfileVisibilityListOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/listvisibility"));
        object.setJSONOperationType(FDJSONOperationType_ProfileVisibilityList);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 41, POST. Closes the profile range that began at 33.
     */
    public static FDJSONOperation getProfileChangeVisibilityOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/changevisibility"));
        object.setJSONOperationType(FDJSONOperationType_ProfileChangeVisibility);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 42, POST. Opens the message/ codes 42 to 47, each with its own path segment and all
     * sent with POST.
     */
    public static FDJSONOperation getMessageListOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "message/listmessages"));
        object.setJSONOperationType(FDJSONOperationType_MessageList);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 43, POST. Callers reach it through the identifier getMessagDeleteOperation exactly as
     * written.
     */
    public static FDJSONOperation getMessagDeleteOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "message/delete"));
        object.setJSONOperationType(FDJSONOperationType_MessageDelete);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 44, POST. The segment getmessage is still sent with mode 1, as are all message/
     * factories.
     */
    public static FDJSONOperation getMessageDetailsOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "message/getmessage"));
        object.setJSONOperationType(FDJSONOperationType_MessageDetails);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 45, POST. Mirrors the factory below, which changes only the path segment and uses code
     * 46.
     */
    public static FDJSONOperation getMessageSetReadOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "message/markasread"));
        object.setJSONOperationType(FDJSONOperationType_MessageSetRead);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 46, POST. Its path segment is the read segment with an "un" prefix.
     */
    public static FDJSONOperation getMessageSetUnReadOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "message/markasunread"));
        object.setJSONOperationType(FDJSONOperationType_MessageSetUnRead);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 47, POST. A count query, like the contact request counts at codes 48 and 63.
     */
    public static FDJSONOperation getMessageUnReadCountOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "message/unreadmessagecount"));
        object.setJSONOperationType(FDJSONOperationType_MessageUnreadCount);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 48, POST, under contact/. Distinct from the pending request count at code 63.
     */
    public static FDJSONOperation getContactRequestCountOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/requestcount"));
        object.setJSONOperationType(FDJSONOperationType_ContactRequestCount);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 49, POST. Opens the folder editing codes 49 to 52, which run without gaps.
     */
    public static FDJSONOperation getFolderCreateOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "folder/create"));
        object.setJSONOperationType(FDJSONOperationType_FolderCreate);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 50, POST. Deleting a document is a separate operation at code 22 under document/.
     */
    public static FDJSONOperation getFolderDeleteOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "folder/delete"));
        object.setJSONOperationType(FDJSONOperationType_FolderDelete);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 51, POST. Shares the final segment move with the document move factory; only the prefix
     * and code differ.
     */
    public static FDJSONOperation getFolderMoveOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "folder/move"));
        object.setJSONOperationType(FDJSONOperationType_FolderMove);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 52, POST. Closes the folder editing group 49 to 52.
     */
    public static FDJSONOperation getFolderRenameOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "folder/rename"));
        object.setJSONOperationType(FDJSONOperationType_FolderRename);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 53, POST. Opens the legal/ trio of show, send and accept at codes 53 to 55.
     */
    public static FDJSONOperation getShowTACOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "legal/showtac"));
        object.setJSONOperationType(FDJSONOperationType_ShowTAC);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 54, POST. The trio at codes 79 to 81 repeats this same show, send, accept pattern under
     * legal/.
     */
    public static FDJSONOperation getSendTACOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "legal/sendtac"));
        object.setJSONOperationType(FDJSONOperationType_SendTAC);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 55, POST. Callers reach it through the identifier getAcceoptTACOperation exactly as
     * written.
     */
    public static FDJSONOperation getAcceoptTACOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "legal/accepttac"));
        object.setJSONOperationType(FDJSONOperationType_AcceptTAC);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 56, POST. This is the only factory using the info/ prefix.
     */
    public static FDJSONOperation getCountriesOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "info/supportedcountries"));
        object.setJSONOperationType(FDJSONOperationType_GetCountries);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 57, POST. Shares the legal/ prefix with the TAC and PP trios but belongs to neither.
     */
    public static FDJSONOperation getImprintOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "legal/imprint"));
        object.setJSONOperationType(FDJSONOperationType_Imprint);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 58, POST. The reset-password factory at code 3 is a separate operation under the same
     * user/ prefix.
     */
    public static FDJSONOperation getChangePasswordOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/changepassword"));
        object.setJSONOperationType(FDJSONOperationType_ChangePassword);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 59, POST, under contact/. Like the others, it carries no request data from this
     * factory.
     */
    public static FDJSONOperation getInvitePersonOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/invite"));
        object.setJSONOperationType(FDJSONOperationType_InvitePerson);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 60, POST. Its folder counterpart is code 64, which has the same final segment acl under
     * folder/.
     */
    public static FDJSONOperation getDocumentAccessListOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/acl"));
        object.setJSONOperationType(FDJSONOperationType_DocumentAccessList);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 61, POST. Separate from the display name change at code 34 and the email change at code
     * 111.
     */
    public static FDJSONOperation getChangeUsernameOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/changeusername"));
        object.setJSONOperationType(FDJSONOperationType_ChangeUsername);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 62, POST. Pending requests have their own list and count codes, 62 and 63, apart from
     * 17 and 48.
     */
    public static FDJSONOperation getPendingContactRequestListOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/listpendingrequests"));
        object.setJSONOperationType(FDJSONOperationType_PendingContactRequestList);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 63, POST. After the next code, 64, the value 65 is not declared.
     */
    public static FDJSONOperation getPendingContactRequestCountOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/pendingrequestcount"));
        object.setJSONOperationType(FDJSONOperationType_PendingContactRequestCount);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 64, POST. Pairs with the document ACL factory at code 60.
     */
    public static FDJSONOperation getFolderAccessListOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "folder/acl"));
        object.setJSONOperationType(FDJSONOperationType_FolderAccessList);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 66, POST. Works on a contact by SID under contact/. Removing a SID only from a group is
     * a separate operation at code 77.
     */
    public static FDJSONOperation getContactSIDRemoveOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/removesid"));
        object.setJSONOperationType(FDJSONOperationType_ContactSIDRemove);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 67, POST. Grants access for a single SID. The bulk variant below uses code 102 and the
     * allowbulk segment.
     */
    public static FDJSONOperation getDocumentSetAccessSIDOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/allowsid"));
        object.setJSONOperationType(FDJSONOperationType_DocumentSetAccessSID);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Despite the SIDGroup order in its name, it sets
     * FDJSONOperationType_DocumentSetAccessGroupSID (code 102) with the allowbulk segment. The
     * folder bulk factory follows the same pairing with code 100.
     */
    public static FDJSONOperation getDocumentSetAccessSIDGroupOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/allowbulk"));
        object.setJSONOperationType(FDJSONOperationType_DocumentSetAccessGroupSID);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 68, POST. Its folder counterpart is code 101, with the same contact/ prefix.
     */
    public static FDJSONOperation getContactDocumentListSIDOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/listdocumentssid"));
        object.setJSONOperationType(FDJSONOperationType_ContactDocumentListSID);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 101, POST. It sits beside code 68 rather than after 100; the order of the factories has
     * no effect on the values they set.
     */
    public static FDJSONOperation getContactFolderListSIDOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/listfolderssid"));
        object.setJSONOperationType(FDJSONOperationType_ContactFolderListSID);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 69, POST. The single-SID grant for folders, mirroring the document grant at code 67.
     */
    public static FDJSONOperation getFolderSetAccessSIDOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "folder/allowsid"));
        object.setJSONOperationType(FDJSONOperationType_FolderSetAccessSID);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 100, POST. The bulk folder grant, built exactly like the bulk document grant apart from
     * its prefix and code.
     */
    public static FDJSONOperation getFolderSetAccessSIDGroupOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "folder/allowbulk"));
        object.setJSONOperationType(FDJSONOperationType_FolderSetAccessGroupSID);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 70, POST, under user/. It takes no input here, like every factory except the theme one.
     */
    public static FDJSONOperation getFeatureInfoOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/featureinfo"));
        object.setJSONOperationType(FDJSONOperationType_FeatureInfo);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 71, POST. First of the contact group factories, codes 71 to 78.
     */
    public static FDJSONOperation getContactGroupListOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/listgroups"));
        object.setJSONOperationType(FDJSONOperationType_ContactGroupList);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 75, POST. It appears before the create, remove and rename factories in the file even
     * though its code is higher.
     */
    public static FDJSONOperation getContactGroupMemberOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/listgroupmember"));
        object.setJSONOperationType(FDJSONOperationType_ContactGroupMember);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 73, POST. Its counterpart is code 72 with the deletegroup segment.
     */
    public static FDJSONOperation getContactGroupCreateOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/creategroup"));
        object.setJSONOperationType(FDJSONOperationType_ContactGroupCreate);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 72, POST. The constant says Remove while the path segment says deletegroup; callers
     * match on value 72.
     */
    public static FDJSONOperation getContactGroupRemoveOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/deletegroup"));
        object.setJSONOperationType(FDJSONOperationType_ContactGroupRemove);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 74, POST. This is the third rename operation, after document rename (28) and folder
     * rename (52).
     */
    public static FDJSONOperation getContactGroupRenameOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/renamegroup"));
        object.setJSONOperationType(FDJSONOperationType_ContactGroupRename);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 76, POST. Paired with code 77, which takes a SID out of a group again.
     */
    public static FDJSONOperation getContactSIDAddToGroupOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/addsidtogroup"));
        object.setJSONOperationType(FDJSONOperationType_ContactSIDAddToGroup);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 77, POST. Unlike code 66, its path targets group membership rather than the contact
     * entry.
     */
    public static FDJSONOperation getContactSIDRemoveFromGroupOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/removesidfromgroup"));
        object.setJSONOperationType(FDJSONOperationType_ContactSIDRemoveFromGroup);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 78, POST. The last of the group codes 71 to 78.
     */
    public static FDJSONOperation getContactAssignedGroupsOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "contact/listcontactgroups"));
        object.setJSONOperationType(FDJSONOperationType_ContactAssignedGroups);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 79, POST. Opens the second legal/ trio, following the same pattern as the TAC factories
     * at 53 to 55.
     */
    public static FDJSONOperation getShowPPOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "legal/showpp"));
        object.setJSONOperationType(FDJSONOperationType_ShowPP);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 80, POST. The middle of the PP trio; only the segment and code differ from its
     * neighbours.
     */
    public static FDJSONOperation getSendPPOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "legal/sendpp"));
        object.setJSONOperationType(FDJSONOperationType_SendPP);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 81, POST. Closes the PP trio, matching code 55 in the TAC trio.
     */
    public static FDJSONOperation getAcceptPPOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "legal/acceptpp"));
        object.setJSONOperationType(FDJSONOperationType_AcceptPP);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 82, POST. Folder-level counterpart to the document type change at code 31.
     */
    public static FDJSONOperation getFolderSetDefaultDocTypeOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "folder/setdefaultdoctype"));
        object.setJSONOperationType(FDJSONOperationType_FolderSetDefaultDocType);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

     /**
      * Code 83, POST. The path spells favourite, as the favourite folder list at code 27 does.
      */
     public static FDJSONOperation getFolderSetFavoriteOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "folder/setfavourite"));
        object.setJSONOperationType(FDJSONOperationType_FolderSetFavorite);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 84, POST. Kept apart from the plain upload at code 11 by both code and path segment.
     */
    public static FDJSONOperation getUploadNewVersionOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/uploadnewversion"));
        object.setJSONOperationType(FDJSONOperationType_UploadNewVersion);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

     /**
      * Code 85, POST. Grouped with the new-version upload under document/.
      */
     public static FDJSONOperation getVersionHistoryOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/versionhistory"));
        object.setJSONOperationType(FDJSONOperationType_VersionHistory);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

      /**
       * Code 86, POST. The path segment keeps its mixed case because the format call copies it
       * unchanged, unlike the lowercase segments around it.
       */
      public static FDJSONOperation getMarkAsAuditProofOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/MarkAsAuditProof"));
        object.setJSONOperationType(FDJSONOperationType_MarkAsAuditProof);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 87, POST. The identifier omits List while the constant
     * FDJSONOperationType_ListDeletedDocuments includes it.
     */
    public static FDJSONOperation getDeletedDocumentsOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/listdeleteddocs"));
        object.setJSONOperationType(FDJSONOperationType_ListDeletedDocuments);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 88, POST. A list query like code 87, differing only in its path segment.
     */
    public static FDJSONOperation getAuditProofDocumentsOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/listauditproofdocs"));
        object.setJSONOperationType(FDJSONOperationType_ListAuditProofDocuments);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 89, POST. Separate from the plain document delete at code 22, and reversed by the
     * restore factory at code 90.
     */
    public static FDJSONOperation getMarkAsDeletedOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/markasdeleted"));
        object.setJSONOperationType(FDJSONOperationType_MarkAsDeleted);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 90, POST. The counterpart of code 89 under the same document/ prefix.
     */
    public static FDJSONOperation getRestoreFromDeletedOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/restorefromdeleted"));
        object.setJSONOperationType(FDJSONOperationType_RestoreFromDeleted);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 91 with mode 0 (GET), like the thumbnail and page fetches.
     */
    public static FDJSONOperation getDownloadDocumentOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/getdoc"));
        object.setJSONOperationType(FDJSONOperationType_DownloadDocument);
        object.setHttpMode(HttpMode_Get);

        return object;
    }

    /**
     * Code 96 with GET. It sits beside the code 91 factory although the numbers in between belong
     * to other factories.
     */
    public static FDJSONOperation getDownloadSecureDocumentOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/getsecuredoc"));
        object.setJSONOperationType(FDJSONOperationType_DownloadSecureDocument);
        object.setHttpMode(HttpMode_Get);

        return object;
    }

    /**
     * Code 92, POST. Only the indentation differs from the surrounding factories; the steps are
     * the same.
     */
    public static FDJSONOperation getMarkOfflineAvailableOperation() {
            FDJSONOperation object = new FDJSONOperation();

            object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/offlineavailable"));
            object.setJSONOperationType(FDJSONOperationType_MarkOfflineAvailable);
            object.setHttpMode(HttpMode_Post);

            return object;
    }


    /**
     * Code 93, POST. The list counterpart of the code 92 factory.
     */
    public static FDJSONOperation getOfflineDocumentsOperation() {
            FDJSONOperation object = new FDJSONOperation();

            object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/listofflinedocs"));
            object.setJSONOperationType(FDJSONOperationType_ListOfflineDocuments);
            object.setHttpMode(HttpMode_Post);

            return object;
    }

    /**
     * Code 94 with GET, the last of the document fetches that use mode 0.
     */
    public static FDJSONOperation getDownloadDocumentPDFOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/getpdf"));
        object.setJSONOperationType(FDJSONOperationType_DownloadDocumentPDF);
        object.setHttpMode(HttpMode_Get);

        return object;
    }

    /**
     * Code 95, POST. This is the only factory under the keyring/ prefix.
     */
    public static FDJSONOperation getListKeyOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "keyring/listkeys"));
        object.setJSONOperationType(FDJSONOperationType_ListKeys);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 97, POST, under document/.
     */
    public static FDJSONOperation getPublishDocumentOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/publish"));
        object.setJSONOperationType(FDJSONOperationType_PublishDocument);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Unlike every other factory, it takes an argument and builds the URL from a fixed absolute
     * address instead of the server base, so changing CloudConnector does not affect it. themeName
     * is inserted as one path segment exactly as given: null produces the text "null", and a name
     * containing "/" adds extra segments.
     */
    public static FDJSONOperation getThemeConfigurationForId(String themeName) {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("https://apptheme.provider.example/%s/theme.json",themeName));
        object.setJSONOperationType(FDJSONOperationType_ThemeConfiguration);
        object.setHttpMode(HttpMode_Get);

        return object;
    }

    /**
     * Code 99, POST. The capitals in the path segment updatePushSettings are sent unchanged.
     */
    public static FDJSONOperation getUpdatePushSettingsOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/updatePushSettings"));
        object.setJSONOperationType(FDJSONOperationType_UpdatePushSettings);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 103, POST. This is the third factory under auth/, after authentication (1) and logout
     * (4).
     */
    public static FDJSONOperation getConfirmTwoFactorAuthTokenOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "auth/confirmtwofactorauthtoken"));
        object.setJSONOperationType(FDJSONOperationType_ConfirmTwoFactorAuthToken);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 104, POST. Opens the provider/ codes 104 to 108, all sent with POST.
     */
    public static FDJSONOperation getFindProviderOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "provider/find"));
        object.setJSONOperationType(FDJSONOperationType_FindProvider);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 105, POST. The identifier drops the Provider prefix that the constant
     * FDJSONOperationType_ProviderRequestServiceSubscription carries.
     */
    public static FDJSONOperation getRequestServiceSubscriptionOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "provider/requestservicesubscription"));
        object.setJSONOperationType(FDJSONOperationType_ProviderRequestServiceSubscription);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 106, POST. Separate from the document publish factory at code 97 by both prefix and
     * code.
     */
    public static FDJSONOperation getProviderSendDocumentOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "provider/senddocument"));
        object.setJSONOperationType(FDJSONOperationType_ProviderSendDocument);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 107, POST. The identifier getProviderListOperation maps to the constant ending
     * ListProviders.
     */
    public static FDJSONOperation getProviderListOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "provider/listproviders"));
        object.setJSONOperationType(FDJSONOperationType_ProviderListProviders);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 108, POST. Closes the provider/ range 104 to 108.
     */
    public static FDJSONOperation getProviderServiceDetailsOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "provider/servicedetails"));
        object.setJSONOperationType(FDJSONOperationType_ProviderServiceDetails);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 109, POST, under user/.
     */
    public static FDJSONOperation getUserCompleteOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/complete"));
        object.setJSONOperationType(FDJSONOperationType_UserComplete);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 110, POST, under document/. The document fetch factories use GET instead.
     */
    public static FDJSONOperation getDocumentDecryptOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "document/decrypt"));
        object.setJSONOperationType(FDJSONOperationType_DocumentDecrypt);
        object.setHttpMode(HttpMode_Post);

        return object;
    }

    /**
     * Code 111, the highest value in the table, with POST. Separate from the username change at
     * code 61.
     */
    public static FDJSONOperation getChangeEmailOperation() {
        FDJSONOperation object = new FDJSONOperation();

        object.setURLString(String.format("%s%s",CloudConnector.getServerUrl(), "user/changeemail"));
        object.setJSONOperationType(FDJSONOperationType_ChangeEmail);
        object.setHttpMode(HttpMode_Post);

        return object;
    }
}
