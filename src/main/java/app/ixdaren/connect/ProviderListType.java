package app.ixdaren.connect;

import com.google.gson.reflect.TypeToken;

import de.almelor.project.android.smingo_ixdaren.model.FDProvider;

import java.util.List;

// type token to parse json lists of providers with gson
public class ProviderListType extends TypeToken<List<FDProvider>> {
}
