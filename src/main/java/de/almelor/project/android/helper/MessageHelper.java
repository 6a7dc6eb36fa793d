/*
 * Shows short user messages: snackbars attached to a CoordinatorLayout with a chosen text color,
 * long toasts from string resources, and one-button alert dialogs. makeSnackbar builds and colors
 * a snackbar and returns null when there is no layout. The show methods build on it and show only
 * a non-null result.
 */
package de.almelor.project.android.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

public class MessageHelper
{
	public static void setSnackbarTextColor(int color, Snackbar snackBar)
	{
		if (snackBar != null)
		{
			View snackBarView = snackBar.getView();
			// The text view is found inside the snackbar view by the Material library's id; if it
			// is absent, the color is not applied.
			TextView snackBarText = (TextView) snackBarView.findViewById(com.google.android.material.R.id.snackbar_text);
			if (snackBarText != null)
			{
				snackBarText.setTextColor(color);
			}
		}
	}

	public static Snackbar makeSnackbar(CoordinatorLayout coordinatorLayout, int text, int resultColor)
	{		
		Snackbar temp = null;
		
		if (coordinatorLayout != null)
		{
			// Snackbars made here always use LENGTH_LONG, and text is a string resource id.
			temp = Snackbar.make(coordinatorLayout, text, Snackbar.LENGTH_LONG);
			MessageHelper.setSnackbarTextColor(resultColor, temp);
		}
		return temp;
	}
	
	public static AlertDialog createAlertDialog(Context context, String title, String message, String buttonText, DialogInterface.OnClickListener onClickListener, boolean cancelable)
	{
		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		// An empty title is skipped, but an empty message is still set. The dialog is created but
		// not shown, so the caller must call show().
		if (title != null && !title.isEmpty())
		{
			alert.setTitle(title);
		}
		if (message != null)
		{
			alert.setMessage(message);
		}
		alert.setCancelable(cancelable);
		alert.setPositiveButton(buttonText, onClickListener);
		return alert.create();
	}
	
	public static void showSnackbar(CoordinatorLayout coordinatorLayout, int text)
	{
		showSnackbarWithColor(coordinatorLayout, text, Color.WHITE);
	}
	
	public static void showSnackbarWithColor(CoordinatorLayout coordinatorLayout, int text, int resultColor)
	{		
		Snackbar snackbar = makeSnackbar(coordinatorLayout, text, resultColor);
		if (snackbar != null) {
			snackbar.show();
		}
	}
	
	public static void showToast(Context context, int text)
	{
		showToastWithDuration(context, text, Toast.LENGTH_LONG);
	}
	
	public static void showToastWithDuration(Context context, int text, int length)
	{		
		// text is resolved through the context's resources before display, so context must be
		// non-null and text a valid string id.
		Toast.makeText(context, context.getResources().getString(text), length).show();
	}
}
