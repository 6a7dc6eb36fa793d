/*
 * Parses a dashboard JSON payload into a list of numeric ids plus two lists of entries: content
 * items and groups. fromJson builds a Gson instance with CustomDeserializer registered for this
 * type, so parsing goes through that deserializer rather than through Gson's field mapping. The
 * deserializer reads the ids and items arrays and sorts each object in items by whether it has an
 * action key. A list stays null when JsonHelper.getArray returns null for its key, and becomes an
 * empty list when the array is present but holds nothing usable.
 */
package de.almelor.project.android.core.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.core.database.DashboardContentItem;
import de.almelor.project.android.core.database.DashboardGroup;
import de.almelor.project.android.helper.JsonHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SO_DashboardItem {
  List<DashboardContentItem> dashboardContentItems;
  List<DashboardGroup> dashboardGroups;
  List<Long> ids;

  /**
   * A new Gson instance is built on every call.
   */
  public static SO_DashboardItem fromJson(final String json) {
    final Gson gson = new GsonBuilder()
      .registerTypeAdapter(SO_DashboardItem.class, new CustomDeserializer())
      .create();

    return gson.fromJson(json, SO_DashboardItem.class);
  }

  public List<DashboardContentItem> getDashboardContentItems() {
    return dashboardContentItems;
  }

  public List<DashboardGroup> getDashboardGroups() {
    return dashboardGroups;
  }

  public List<Long> getIds() {
    return ids;
  }

  public void setDashboardContentItems(List<DashboardContentItem> dashboardContentItems) {
    this.dashboardContentItems = dashboardContentItems;
  }

  public void setDashboardGroups(List<DashboardGroup> dashboardGroups) {
    this.dashboardGroups = dashboardGroups;
  }

  public void setIds(List<Long> ids) {
    this.ids = ids;
  }

  public static class CustomDeserializer implements JsonDeserializer<SO_DashboardItem> {
    @Override
    public SO_DashboardItem deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
      final SO_DashboardItem result = new SO_DashboardItem();

      JsonObject jsonObject = json.getAsJsonObject();

      JsonArray idsArray = JsonHelper.getArray(jsonObject, "ids");
      if (idsArray != null) {
        ArrayList<Long> ids = new ArrayList<Long>();
        for (JsonElement idJsonElement : idsArray) {
          // Only number primitives are kept. Strings, booleans, nulls, objects and arrays are
          // dropped without error, so [1, "2", null, 3] yields [1, 3].
          if (idJsonElement != null && !idJsonElement.isJsonNull() && idJsonElement.isJsonPrimitive() && idJsonElement.getAsJsonPrimitive() != null && idJsonElement.getAsJsonPrimitive().isNumber()) {
            ids.add(idJsonElement.getAsLong());
          }
        }
        result.setIds(ids);
      }

      JsonArray itemsArray = JsonHelper.getArray(jsonObject, "items");
      if (itemsArray != null) {
        ArrayList<DashboardGroup> dashboardGroups = new ArrayList<DashboardGroup>();
        ArrayList<DashboardContentItem> dashboardItems = new ArrayList<DashboardContentItem>();

        for (JsonElement itemJsonElement : itemsArray) {
          if (itemJsonElement != null && !itemJsonElement.isJsonNull()) {

            if (itemJsonElement.isJsonObject()) {
              // An object with an action key becomes a content item, and any other object, even an
              // empty one, becomes a group; non-object elements are skipped. Each element is
              // turned back into a JSON string and parsed by the target class's own fromJson.
              if (itemJsonElement.getAsJsonObject().has("action")) {
                dashboardItems.add(DashboardContentItem.fromJson(itemJsonElement.toString()));
              } else {
                dashboardGroups.add(DashboardGroup.fromJson(itemJsonElement.toString()));
              }
            }
          }
        }

        // Both lists are set together, so they are either both null or both non-null.
        result.setDashboardGroups(dashboardGroups);
        result.setDashboardContentItems(dashboardItems);
      }
      return result;
    }
  }
}
