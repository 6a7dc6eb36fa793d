/*
 * Filters the provider array carried in a ResultPayload's extra, keeping providers whose service
 * key is in the requested list and that hold a subscription in state 2 with a non-empty
 * provider-specific user id. A flag chooses the output shape: a JSONObject that maps service key
 * to that user id, or a list of service keys. Both branches apply the same checks and differ only
 * in how they build the result.
 */
package dms.result;

import de.almelor.project.android.smingo_ixdaren.model.FDProvider;

import dms.model.ResultPayload;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProviderKeyCollector {

    /**
     * Collects the service keys of the {@link FDProvider}s from the payload that are in the given key list
     * and have a subscription in state 2 with a provider specific user id
     *
     * @return a JSONObject mapping service key to user id (if jsonResult == true, null if none found)
     * or a List(String) of the found service keys
     */
    public static Object collectServiceKeys(ResultPayload payload, List<String> serviceKeys, boolean jsonResult) {

        // In JSON mode the result object is created only when needed, so the method returns null,
        // not an empty object, when no provider qualifies.
        if (jsonResult) {
            JSONObject result = null;
            if (payload != null) {
                // getExtra uses Class.cast, so an extra that is not an FDProvider array throws
                // ClassCastException; a null extra gives the empty result.
                FDProvider[] providerList = payload.getExtra(FDProvider[].class);
                if (providerList != null) {
                    for (FDProvider provider : providerList) {
                        // A null serviceKeys list matches nothing.
                        if (provider != null && provider.getServiceKey() != null && serviceKeys != null && serviceKeys.contains(provider.getServiceKey())) {
                            if (provider.getSubscriptions() != null && provider.getSubscriptions().size() > 0) {
                                for (FDProvider.FDProviderSubscription subscription : provider.getSubscriptions()) {
                                    if (subscription != null && subscription.getState() == 2 && subscription.getProviderSpecificUserId() != null && !subscription.getProviderSpecificUserId().isEmpty()) {
                                        try {
                                            if (result == null) {
                                                result = new JSONObject();
                                            }
                                            // A repeated service key overwrites the earlier entry.
                                            // Example: provider A with subscriptions [state 1,
                                            // state 2 with id "u1"] and "A" in serviceKeys gives
                                            // {"A":"u1"}.
                                            result.put(provider.getServiceKey(), subscription.getProviderSpecificUserId());
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                        // Only the first qualifying subscription of each provider
                                        // is used; the break also runs after a JSONException.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return result;
        }
        else {
            // List mode returns an empty list, never null, when nothing qualifies, and a repeated
            // service key is added once for each matching provider entry.
            List<String> result = new ArrayList<>();
            if (payload != null) {
                FDProvider[] providerList = payload.getExtra(FDProvider[].class);
                if (providerList != null) {
                    for (FDProvider provider : providerList) {
                        if (provider != null && provider.getServiceKey() != null && serviceKeys != null && serviceKeys.contains(provider.getServiceKey())) {
                            if (provider.getSubscriptions() != null && provider.getSubscriptions().size() > 0) {
                                for (FDProvider.FDProviderSubscription subscription : provider.getSubscriptions()) {
                                    if (subscription != null && subscription.getState() == 2 && subscription.getProviderSpecificUserId() != null && !subscription.getProviderSpecificUserId().isEmpty()) {
                                        result.add(provider.getServiceKey());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            return result;
        }
    }
}
