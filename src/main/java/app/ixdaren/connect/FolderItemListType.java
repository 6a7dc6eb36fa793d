package app.ixdaren.connect;

import com.google.gson.reflect.TypeToken;

import de.almelor.project.android.smingo_ixdaren.model.FDFolderItem;

import java.util.List;

// type token to parse json lists of folder items with gson
public class FolderItemListType extends TypeToken<List<FDFolderItem>> {
}
