/*
 * Wraps LocationManager for three tasks: requesting one fix each from the GPS and network
 * providers, picking the most accurate cached location across all providers, and sending the user
 * to the system location settings. Both single-update requests share one static listener whose
 * callbacks are empty, so positions are read afterwards through getLastKnownLocation. Exceptions,
 * including a SecurityException without location permission, are caught and printed rather than
 * thrown.
 */
package de.almelor.project.android.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.List;

import app.resources4.StringIds;

public class LocationHelper
{
	/**
	 * Shared by every request made in enableLocationProviders; each of its callbacks is empty.
	 */
	private static LocationListener locationListener = new LocationListener()
	{
		@Override
		public void onLocationChanged(Location location)
		{}
	
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras)
		{}
	
		@Override
		public void onProviderEnabled(String provider)
		{}
	
		@Override
		public void onProviderDisabled(String provider)
		{}
	};

	public static boolean enableLocationProviders(Context context)
	{
		boolean enableLocation = false;
		try
		{
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

			// getting GPS status
			boolean isGpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

			// getting network status
			boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

			// Each enabled provider gets its own one-shot request delivered on the main looper.
			// The method returns true if at least one request was made without an exception, so it
			// reports requests issued, not a fix obtained.
			if (isGpsEnabled)
			{
				locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, locationListener, Looper.getMainLooper());
				enableLocation = true;
			}
			
			if (isNetworkEnabled)
			{	
				locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, locationListener, Looper.getMainLooper());
				enableLocation = true;
			}
									
		}
		catch(Exception e)
		{
			e.printStackTrace();
			enableLocation = false;
		}
		
		return enableLocation;
		}
	
	@SuppressWarnings("ResourceType")
	public static Location getLastKnownLocation(Context context)
	{
		Location result = null;
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		try
		{
			// Every provider is queried, enabled or not. Providers without a cached fix return
			// null and are skipped, so result stays null if none has one.
			List<String> locationProviders = locationManager.getAllProviders();
	
			for (String provider : locationProviders)
			{
				Location location = locationManager.getLastKnownLocation(provider);
				if (location != null)
				{
					float accuracy = location.getAccuracy();
					// Keeps the location with the smaller accuracy value, i.e. the smaller error
					// radius, across all providers.
					if ((result != null && result.getAccuracy() > accuracy) || result == null)
					{
						result = location;
					}
				}
			}
	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return result;
	}

	public static void showLocationSettingsDialog(final Context context)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(StringIds.STR_UseLocationService);
		builder.setMessage(StringIds.STR_LocationServiceNotEnabled);
		// The positive button opens the system location source settings through context, so
		// context must be able to start activities; the negative button only cancels the dialog.
		builder.setPositiveButton(StringIds.STR_Settings, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{	
				Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				context.startActivity(intent);
			}
		});
		builder.setNegativeButton(StringIds.STR_Cancel, new DialogInterface.OnClickListener()
		{
		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.cancel();
		}
		});
		builder.show();
	}

}
