/*
 * Holds a provider's short name, service key and list of subscriptions, each subscription carrying
 * a date, id, provider-specific user id and an integer state. getProviderSpecificUserId searches
 * that list to pick one user id for the provider.
 */
package de.almelor.project.android.smingo_ixdaren.model;

import java.util.List;

/***
 * 
 * FDProvider
 * 
 * IxdaRen Provider Model
 * 
 *
 */
public class FDProvider {
	  private String ProviderShortName;
	  private String ServiceKey;
	  private List<FDProviderSubscription> Subscriptions;
	public String getProviderShortName() {
		return ProviderShortName;
	}
	/**
	 * Returns the user id of the first subscription, in list order, whose state equals 2 and whose
	 * user id is neither null nor empty; returns null when the list is null, empty or has no such
	 * entry.
	 */
	public String getProviderSpecificUserId() {
		  if(getSubscriptions()!=null) {
			  for(FDProviderSubscription sub:getSubscriptions()) {
				  if((sub.getState()==2)&&(sub.getProviderSpecificUserId()!=null)&&(!sub.getProviderSpecificUserId().isEmpty())) {
					  return sub.getProviderSpecificUserId();
				  }
			  }
		  }
		  return null;
	  }
	public String getServiceKey() {
		return ServiceKey;
	}
	public List<FDProviderSubscription> getSubscriptions() {
		return Subscriptions;
	}
	
	
	public class FDProviderSubscription {
		String Date;
		String Id;
		String ProviderSpecificUserId;
		int State;
		public String getDate() {
			return Date;
		}
		public String getId() {
			return Id;
		}
		public String getProviderSpecificUserId() {
			return ProviderSpecificUserId;
		}
		public int getState() {
			return State;
		}
		
	}
}
