/*
 * Builds the demo-account picker and opens a chosen demo account. showDemoAccounts inflates a
 * container layout and sets its prompt text. It then sorts the given users in place by sort id and
 * last name, and adds one row per user through addDemoAccountRow. Each row's clickable views carry
 * the DemoLoginUser as their tag, so the caller's two shared listeners can tell which user was
 * tapped. openDemoAccount packs a user's id and info URL into a MasterDetailContentFragment and
 * posts it on the application event bus as a FragmentConfig.
 */
package de.almelor.project.android.core.auth;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.almelor.project.android.core.database.DemoLoginUser;
import de.almelor.project.android.core.masterdetail.MasterDetailContentFragment;
import de.almelor.project.android.core.stringresources.StringResolver;
import de.almelor.project.android.helper.LayoutHelper;
import de.almelor.project.android.helper.PicassoHelper;

import app.base.BaseApplication;
import app.base.event.FragmentConfig;

import app.res.ids3.DrawableIds;
import app.res.ids3.LayoutIds;
import app.res.ids3.ViewIds;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DemoAccountsView {
	
	/**
	 * Inflates one row into a fresh LinearLayout wrapper and appends it to containerView; every
	 * sub-view lookup is null-checked, so the row is still added when the row layout lacks one of
	 * the views.
	 */
	private static void addDemoAccountRow(LayoutInflater inflater, LinearLayout containerView, DemoLoginUser demoUser, View.OnClickListener demoAccountClickListener, View.OnClickListener demoAccountInfoClickListener)
	{
		LinearLayout accountRowLayout = new LinearLayout(inflater.getContext());
		inflater.inflate(LayoutIds.layout_sologin_demoaccounts_account_row, accountRowLayout, true);
		
		// view for account row
		RelativeLayout buttonView = (RelativeLayout)accountRowLayout.findViewById(ViewIds.demoaccounts_account_row_button);
		if (buttonView != null)
		{
			// The tag holds the user, because one listener instance serves every row and reads the
			// clicked user from the view.
			buttonView.setTag(demoUser);
			buttonView.setOnClickListener(demoAccountClickListener);
		}
		
		// view for account icon
		ImageView imageView = (ImageView)accountRowLayout.findViewById(ViewIds.demoaccounts_account_row_imagebutton);
		if (imageView != null)
		{
			// The image loads with the medium contact icon as the error fallback, so a null or
			// failing image still shows an icon.
			PicassoHelper.loadImageWithError(inflater.getContext(), demoUser.getImage(), DrawableIds.icon_contact_medium, imageView);
			// The transparent filter is applied only when the user has a non-empty image string;
			// otherwise the view keeps whatever filter the layout gives it.
			if (demoUser.getImage() != null && !demoUser.getImage().isEmpty())
			{
				imageView.setColorFilter(Color.argb(0, 255, 255, 255));
			}
		}
		
		// view for account row title
		TextView titleTextView = (TextView)accountRowLayout.findViewById(ViewIds.demoaccounts_account_row_title);
		if (titleTextView != null)
		{
			// The title is built from first and last name, with null as the third part and the
			// online flag passed through; a null result leaves the layout's text unchanged.
			String accountTitle = LayoutHelper.getContactDisplayName(demoUser.getFirstname(), demoUser.getLastname(), null, BaseApplication.isAllowedOnline());
			if (accountTitle != null)
			{
				titleTextView.setText(accountTitle);
			}
		}
		
		// view for account row description
		TextView descriptionTextView = (TextView)accountRowLayout.findViewById(ViewIds.demoaccounts_account_row_description);
		if (descriptionTextView != null && demoUser.getInfo() != null)
		{
			descriptionTextView.setText(demoUser.getInfo());
		}
		
		// view for account row information button
		ImageView infoButton = (ImageView)accountRowLayout.findViewById(ViewIds.demoaccounts_account_row_infobutton);
		if (infoButton != null)
		{
			// A null or empty info URL hides the button with GONE, so it takes no space and cannot
			// be clicked.
			if (demoUser.getInfourl() != null && !demoUser.getInfourl().isEmpty())
			{
				infoButton.setVisibility(View.VISIBLE);
				infoButton.setTag(demoUser);
				infoButton.setOnClickListener(demoAccountInfoClickListener);
			}
			else
			{
				infoButton.setVisibility(View.GONE);
			}
		}
		
		containerView.addView(accountRowLayout);
	}
	
	/**
	 * Does nothing when containerView is null; otherwise demoUsers must be non-null, and it is
	 * sorted in place, so the caller's list order changes.
	 */
	public static void showDemoAccounts(LayoutInflater inflater, LinearLayout containerView, List<DemoLoginUser> demoUsers, View.OnClickListener demoAccountClickListener, View.OnClickListener demoAccountInfoClickListener)
	{
		if (containerView != null)
		{
			// inflate layout for demo accounts
			inflater.inflate(LayoutIds.layout_sologin_demoaccounts_container, containerView, true);
			
			// view for information text how to choose account
			TextView infoTextView = (TextView)containerView.findViewById(ViewIds.layout_sologin_demoaccount_info_txt);
			if (infoTextView != null)
			{
				infoTextView.setText(StringResolver.resolve("STR_ChooseDemoAccount", inflater.getContext()));
			}
			
			// view for account container
			LinearLayout accountContainerLayout = (LinearLayout)containerView.findViewById(ViewIds.layout_sologin_demoaccount_account_container);
			if (accountContainerLayout != null)
			{
				// order list of demo accounts by sortid and lastname
				Collections.sort(demoUsers, new Comparator<DemoLoginUser>() {
					
					@Override
					public int compare(DemoLoginUser objOne, DemoLoginUser objTwo) {
						// Compares intValue so that two distinct Integer objects with equal values
						// count as ties; for example sort ids 1 and 1 fall through to last names,
						// where "meyer" comes before "Schulz" ignoring case, while ids 2 and 1 put
						// the second user first.
						if (objOne.getSortid().intValue() == objTwo.getSortid().intValue())
						{
							return objOne.getLastname().compareToIgnoreCase(objTwo.getLastname());
						}
						return objOne.getSortid().compareTo(objTwo.getSortid());
				    } 
				});
				
				// add account rows
				for (DemoLoginUser demoUser : demoUsers)
				{
					addDemoAccountRow(inflater, accountContainerLayout, demoUser, demoAccountClickListener, demoAccountInfoClickListener);
				}
			}
		}
	}
	
	public static void openDemoAccount (Context context, DemoLoginUser demoUser)
	{
		// A null user or context makes this a no-op, with no fragment posted.
		if (demoUser != null && context != null)
		{
			Fragment fragment = new MasterDetailContentFragment();
            Bundle args = new Bundle();
            // The arguments carry the user's id, the info URL and a standalone flag under fixed
            // string keys, so the receiving fragment must read these exact keys.
            args.putLong("SO_CoreBaseFragment_SelectedNavigationItemId", demoUser.getId());
            args.putString("SO_MasterDetailContentFragment_Url", demoUser.getInfourl());
            args.putBoolean("SO_MasterDetailContentFragment_LoadStandalone", true);
            fragment.setArguments(args);
            
            // The fragment is not shown here; whatever subscribes to FragmentConfig on the bus is
            // responsible for displaying it.
            BaseApplication.getEventBus().post(new FragmentConfig(fragment));
		}
	}
}
