/*
 * Static UI utilities for activities and views: building bottom-sheet rows, tinting icons and
 * menus, converting and blending colors, formatting contact names and addresses, resolving theme
 * dimensions and the status bar height, setting tiled or gradient backgrounds, and showing or
 * hiding the soft keyboard. No instance state is kept; the only field is the log tag used when
 * colorizeIcon gets a null drawable. Bottom-sheet rows load their icon through
 * PicassoHelper.loadImageSimple and size it with DisplayUtils.dpToPx, so image loading and density
 * conversion are handled by those classes.
 */
package de.almelor.project.android.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public class LayoutHelper 
{
	private final static String kTAG = "SmingoLayoutHelper";
	
	public static void addItemToBottomSheet(Context context, LinearLayout bottomSheetLayout, int itemLayout, int bottomSheetItemId, String iconUrl, final String primaryText, final String secondaryText, View.OnClickListener onClickListener, final Object object, final int objectKey)
	{
		// The row is inflated with the sheet as parent so its layout params resolve, but with
		// attachToRoot false; it is added to the sheet at the end, after its children and tag are
		// set.
		ViewGroup layoutItem = (ViewGroup) LayoutInflater.from(context).inflate(itemLayout, bottomSheetLayout, false);
		// Icon and text views go into this inner container found by id, not into the inflated
		// root, so the click listener and tag are set on it too.
		LinearLayout linearLayout = (LinearLayout) layoutItem.findViewById(bottomSheetItemId);
		
		if (bottomSheetLayout != null)
		{
			if (iconUrl != null)
			{
				ImageView imageView = new ImageView(context);
				PicassoHelper.loadImageSimple(context, iconUrl, imageView);
				// The icon is fixed at 24 by 24 dp, converted to pixels for the current screen
				// density.
				LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(DisplayUtils.dpToPx(24, context), DisplayUtils.dpToPx(24, context));
				imageView.setLayoutParams(iconLayout);
				linearLayout.addView(imageView);
			}
			
			if (primaryText != null)
			{
				TextView textView = new TextView(context);
				textView.setText(primaryText);//an item title
				// A 32 dp left padding separates the title from the icon placed before it.
				textView.setPadding(DisplayUtils.dpToPx(32, context), 0, 0, 0);
				textView.setTextSize(16f);
				linearLayout.addView(textView);
			}

			if (secondaryText != null)
			{
				TextView textView = new TextView(context);
				textView.setText(secondaryText);//an item subtitle
				linearLayout.addView(textView);
			}

			if (onClickListener != null)
			{
				linearLayout.setOnClickListener(onClickListener);
			}
			// Tag rules: an object with a key other than -1 is stored under that key; an object
			// with key -1 becomes the plain tag; no object but a key makes the key itself, boxed
			// as Integer, the plain tag; with neither, the tag is left untouched.
			if (object != null)
			{
				if (objectKey != -1)
				{
					linearLayout.setTag(objectKey, object);
				}
				else
				{
					linearLayout.setTag(object);
				}
			}
			else
			{
				if (objectKey != -1)
				{
					linearLayout.setTag(objectKey);
				}
			}

			bottomSheetLayout.addView(layoutItem);//add a view
		}
	}
	
	/**
	 * Replaces the alpha of color with factor scaled to 0..255 and keeps its RGB. For example,
	 * factor 0.5 gives alpha (int) 127.5 = 127. The original alpha is ignored.
	 */
	public static int adjustAlpha(int color, float factor) 
	{
		int alpha = (int) (factor * 255.0f);
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		return Color.argb(alpha, red, green, blue);
	}
	
	/**
	 * Linear interpolation per channel, alpha included: fromToAlpha 0 yields from, and 1 yields
	 * to. For example, red 200 to red 100 at 0.25 gives 200*0.75 + 100*0.25 = 175. Each channel is
	 * truncated by the int cast.
	 */
	public static int blendColors(int from, int to, float fromToAlpha)
	{
		int alpha = (int)(Color.alpha(from) * (1.0f - fromToAlpha) + Color.alpha(to) * fromToAlpha);
		int red = (int)(Color.red(from) * (1.0f - fromToAlpha) + Color.red(to) * fromToAlpha);
		int green = (int)(Color.green(from) * (1.0f - fromToAlpha) + Color.green(to) * fromToAlpha);
		int blue = (int)(Color.blue(from) * (1.0f - fromToAlpha) + Color.blue(to) * fromToAlpha);
		return Color.argb(alpha, red, green, blue);
	}
	
	public static Drawable colorizeIcon(Drawable icon, int color)
	{
		if (icon != null)
		{
			// mutate() gives this drawable its own state, so the SRC_IN tint, which keeps the
			// icon's shape and replaces its colors, does not spread to other users of the same
			// resource. The same drawable is returned for chaining.
			icon.mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
			return icon;
		}

		Log.w(kTAG, "The given drawable is null!");
		return null;

	}
	
	public static void colorizeMenuIcons(Menu menu, int color)
	{
		if (menu != null)
		{
			// Only top-level items are tinted; items without an icon are skipped.
			for (int i = 0; i < menu.size(); i++)
			{
				MenuItem menuItem = menu.getItem(i);
				if (menuItem.getIcon() != null)
				{
					menuItem.getIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
				}
			}
		}
	}
	
	public static void colorizeToolbarIcons(Toolbar toolbar, int color)
	{
		if (toolbar != null)
		{
			// Only direct ImageButton children of the toolbar are tinted. The overflow icon is
			// reached through its own getter below.
			for (int i = 0; i < toolbar.getChildCount(); i++)
			{
				final View v = toolbar.getChildAt(i);
				if (v instanceof ImageButton)
				{
					((ImageButton)v).getDrawable().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
				}
			}
			if (toolbar.getOverflowIcon() != null)
			{
				toolbar.getOverflowIcon().mutate().setColorFilter(color, PorterDuff.Mode.SRC_IN);
			}
		}
	}
	
	/**
	 * Builds, wires and shows the popup anchored at view in one call; no reference to it is
	 * returned.
	 */
	public static void createPopupMenu(Context context, View view, int menuID, PopupMenu.OnMenuItemClickListener listener)
	{
		PopupMenu popup = new PopupMenu(context, view);
		MenuInflater inflater = popup.getMenuInflater();
		inflater.inflate(menuID, popup.getMenu());
		popup.setOnMenuItemClickListener(listener);
		popup.show();
	}
	
	public static int getAttributeValueInPixels(Context context, int attr)
	{
		TypedValue tv = new TypedValue();
		// With resolveRefs true, references are followed so tv holds the final dimension.
		// getDimension converts it to pixels with the default display's metrics, and the int cast
		// truncates any fraction.
		context.getTheme().resolveAttribute(attr, tv, true);
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int ch = (int) tv.getDimension(dm);
		return ch;
	}
	
	/**
	 * Falls back to white when color is null or cannot be parsed.
	 */
	public static int getColorFromString(String color)
	{	
		return getColorFromString(color, "#ffffff");
	}
	
	public static int getColorFromString(String color, int fallback)
	{
		int cc = fallback;
		if (color != null)
		{
			// A leading '#' is added when missing, so 'ff0000' and '#ff0000' both parse to red.
			if (!color.startsWith("#"))
			{
				color = "#"+color;
			}
			
			try
			{
				cc = Color.parseColor(color);
			}
			catch (IllegalArgumentException e) 
			{
				// wrong color string, use default
			}
		}
		return cc;
	}

	public static int getColorFromString(String color, String fallback)
	{
		// fallback is parsed first; if it is invalid, the catch repeats the lookup with white. The
		// exception can only come from parsing fallback, because the int overload catches its own
		// parse errors.
		int cc = -1;
		try
		{
			cc = Color.parseColor(fallback);
			cc = getColorFromString(color, cc);
		}
		catch (IllegalArgumentException e)
		{
			cc = getColorFromString(color, "#ffffff");
		}
		return cc;
	}
	
	public static String getContactDisplayAddress(final String firstName, final String lastName, final String street, final String city)
	{
		// Cases are checked from most to least complete. With all four parts, first F, last L,
		// street S and city C give 'F ' + line break + 'S L, C'. Without city, the ', C' part is
		// dropped. With only both names, the result is 'F, L'. Otherwise lastName is returned as
		// is, which may be null or empty.
		if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty() && street != null && !street.isEmpty() && city != null && !city.isEmpty())
		{
			return String.format("%s %s%s %s, %s", firstName, System.getProperty("line.separator"), street, lastName, city);
		}
		if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty() && street != null && !street.isEmpty())
		{
			return String.format("%s %s%s %s", firstName, System.getProperty("line.separator"), street, lastName);
		}
		else if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty())
		{
			return String.format("%s, %s", firstName, lastName);
		}

		return lastName;
	}
	
	public static String getContactDisplayName(final String firstName, final String lastName, final String fallback)
	{
		return getContactDisplayName(firstName, lastName, fallback, false);
	}
	
	public static String getContactDisplayName(final String firstName, final String lastName, final String fallback, final boolean firstNameFirst)
	{
		// With both names the result is 'first last', or by default 'last, first'. With one name
		// only that name is returned, and with neither the fallback. Empty strings count as
		// missing.
		if (firstName != null && !firstName.isEmpty() && lastName != null && !lastName.isEmpty())
		{
			if (firstNameFirst)
			{
				return String.format("%s %s", firstName, lastName);
			}
			else
			{
				return String.format("%s, %s", lastName, firstName);
			}
		}
		else if (firstName != null && !firstName.isEmpty())
		{
			return firstName;
		}
		else if (lastName != null && !lastName.isEmpty())
		{
			return lastName;
		}

		return fallback;
	}
	
	public static StateListDrawable getStateListDrawable(int defaultColor, int stateColor)
	{
		StateListDrawable state = new StateListDrawable();
		// Pressed and focused share stateColor. The empty state set matches any state, so it is
		// added last to serve as the default, because the first matching entry wins.
		state.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(stateColor));
		state.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(stateColor));
		state.addState(new int[] {}, new ColorDrawable(defaultColor));
		
		return state;
	}
	
	public static int getStatusBarHeight(Context context)
	{
		int result = 0;
		Resources resources = context.getResources();
		// The height is looked up by name among the platform's dimen resources; 0 is returned when
		// the resource is not found.
		int resourceID = resources.getIdentifier("status_bar_height", "dimen", "android");
		
		if (resourceID > 0)
		{
			result = (int)resources.getDimension(resourceID);
		}
		return result;
	}
	
	public static void hideKeyboard(Activity context)
	{
		if (context != null)
		{
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			View v = context.getCurrentFocus();
			// With no focused view, a new View built on the activity is used so there is still a
			// view to ask for a window token.
			if (v == null)
			{
				v = new View(context);
			}
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}
	
	public static void hideToggleKeyboard(Activity context)
	{
		if (context != null)
		{
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles rather than hides: the call flips the keyboard's current visibility, with
			// SHOW_IMPLICIT as the show flag.
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
		}
	}

	public static boolean isColorOnDarkSide(int color)
	{
		int r = Color.red(color);
		int g = Color.green(color);
		int b = Color.blue(color);

		// Luma uses the 0.299/0.587/0.114 weights. The color counts as dark when 1 - gray/255 >=
		// 0.5, that is, gray <= 127.5. Pure blue gives about 29 and is dark; pure green gives
		// about 150 and is light.
		double gray = (0.299 * r) + (0.587 * g) + (0.114 * b);
		
		if (1 - (gray / 255) >= 0.5)
		{
			return true;
		}
		return false;
	}


	@SuppressLint("NewApi") public static void setBackgroundPattern(Context context, ViewGroup viewGroup, String imageName)
	{
		// The drawable is looked up by name in the app's own package. An unknown name yields 0 and
		// leaves the background unchanged.
		int imageID = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());

		if (imageID != 0)
		{
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageID);
			BitmapDrawable background = new BitmapDrawable(context.getResources(), bitmap);
			// REPEAT on both axes tiles the bitmap over the whole view instead of stretching it.
			background.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			// setBackground exists only from JELLY_BEAN on, so older releases use
			// setBackgroundDrawable. The NewApi lint suppression on the method covers this split.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
			{
				viewGroup.setBackgroundDrawable(background);
			}
			else
			{
				viewGroup.setBackground(background);
			}
		}
	}

	@SuppressLint("NewApi") public static void setGradientBackDrawable(ViewGroup viewGroup, int startColor, int stopColor)
	{
		// A vertical two-stop gradient from startColor at the top to stopColor at the bottom,
		// applied with the same API-level split as setBackgroundPattern.
		GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, stopColor});
		
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
		{
			viewGroup.setBackgroundDrawable(gd);
		}
		else
		{
			viewGroup.setBackground(gd);
		}
	}
    
    public static void setToolbarAlpha(Toolbar toolbar, int alpha, int fadingFactor)
    {
    }
	
	public static void showKeyboard(Activity context)
	{
		if (context != null)
		{
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
			{
				// Toggles the keyboard with SHOW_FORCED as the show flag; here the manager is
				// null-checked before use.
				imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
			}
		}
	}
}
