/*
 * Checks user text input: counts character classes, detects or strips the characters | \ ? * < > "
 * : /, finds the enclosing TextInputLayout, and validates required fields and passwords across
 * several TextViews. validateRequired goes through validateRequiredWithMessage to
 * validateNotEmpty, which focuses the first empty field, shows a toast built from its hint and
 * returns false. validatePassword runs validateRequired on each field. An empty field there shows
 * the required toast and is skipped, so it does not by itself make the result false.
 */
package de.almelor.project.android.helper;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.resources4.StringIds;
import de.almelor.project.android.helper.contract.TextCallback;

public class TextValidator 
{
	public static boolean containsInvalidChars(String stringName)
	{
		if (stringName != null)
		{
			try
			{
				// The whole string must match the pattern. The method returns the negation of
				// matches(), and null input or any exception gives false.
				String regex = "([.+[^<>\\?\\|:\\*\"/\\\\]])*";
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(stringName);
				boolean valid = matcher.matches();

				return !valid;
			}
			catch (Exception e)
			{
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Character.isDigit also counts non-ASCII digits; string must not be null.
	 */
	public static int countDigits(String string)
	{
		int count = 0;
		for (int i = 0; i < string.length(); i++)
		{
			if (Character.isDigit(string.charAt(i)))
			{
				count++;
			}
		}
		return count;
	}
	
	public static TextInputLayout findTextInputLayout(View view)
	{
		// Walks up the parent chain and returns the first TextInputLayout ancestor. It returns
		// null when view is null or the chain reaches a parent that is not a View.
		if (view != null && view.getParent() != null && view.getParent() instanceof TextInputLayout)
		{
			view = (TextInputLayout) view.getParent();
		}
		else if (view != null && view.getParent() instanceof View)
		{
			view = findTextInputLayout((View) view.getParent());
		}
		else
		{
			view = null;
		}

		return (TextInputLayout)view;
	}

	public static int countLowercase(String string)
	{
		int count = 0;
		for (int i = 0; i < string.length(); i++)
		{
			if (Character.isLowerCase(string.charAt(i)))
			{
				count++;
			}
		}
		return count;
	}
	
	public static int countSpecialChars(String string)
	{
		int count = 0;
		for (int i = 0; i < string.length(); i++)
		{
			// Anything that is not a letter or digit counts as special, including spaces.
			if (!Character.isLetterOrDigit(string.charAt(i)))
			{
				count++;
			}
		}
		return count;
	}

	public static int countUppercase(String string)
	{
		int count = 0;
		for (int i = 0; i < string.length(); i++)
		{
			if (Character.isUpperCase(string.charAt(i)))
			{
				count++;
			}
		}
		return count;
	}
	
	/**
	 * Removes every | \ ? * < > " : / anywhere in the string, so 'a/b:c' becomes 'abc'. stringName
	 * must not be null.
	 */
	public static String removeInvalidChars(String stringName)
	{
		if (stringName.contains("|"))
		{
			stringName = stringName.replace("|", "");
		}
		if (stringName.contains("\\"))
		{
			stringName = stringName.replace("\\", "");
		}
		if (stringName.contains("?"))
		{
			stringName = stringName.replace("?", "");
		}
		if (stringName.contains("*"))
		{
			stringName = stringName.replace("*", "");
		}
		if (stringName.contains("<"))
		{
			stringName = stringName.replace("<", "");
		}
		if (stringName.contains(">"))
		{
			stringName = stringName.replace(">", "");
		}
		if (stringName.contains("\""))
		{
			stringName = stringName.replace("\"", "");
		}
		if (stringName.contains(":"))
		{
			stringName = stringName.replace(":", "");
		}
		if (stringName.contains("/"))
		{
			stringName = stringName.replace("/", "");
		}
		return stringName;
	}
	
	public static boolean validatePassword(Context context, int minUpper, int minLower, int minSpecial, int minDigits, int minLength, int minCharClasses, String toastMessage, TextView... textViews)
	{
		for (TextView textView : textViews)
		{
			if (validateRequired(context, textView))
			{
				String password = textView.getText().toString();
	
				// A class counts once its minimum is met, so a minimum of 0 always counts. For
				// example, 'Ab1' with every minimum at 1 scores 3 classes, lacking a special
				// character. The password fails if it is shorter than minLength or scores below
				// minCharClasses.
				int charClasses = 0;
	
				int upperCount = countUppercase(password);
				if (upperCount >= minUpper)
				{
					charClasses++;
				}
	
				int lowerCount = countLowercase(password);
				if (lowerCount >= minLower)
				{
					charClasses++;
				}
				int specialCharCount = countSpecialChars(password);
				if (specialCharCount >= minSpecial)
				{
					charClasses++;
				}
	
				int digitCount = countDigits(password);
				if (digitCount >= minDigits)
				{
					charClasses++;
				}
				
				if ((password.length() < minLength || charClasses < minCharClasses))
				{
					// Only the first failing password is reported; the remaining fields are not
					// checked.
					Toast.makeText(context, toastMessage, Toast.LENGTH_LONG).show();
					return false;
				}
			}
		}
		return true;
	}

	public static boolean validateRequiredWithMessage(final Context context, final int toastMessage, TextView... textViews) 
	{
		return validateNotEmpty(new TextCallback()
		{
			@Override
			public void display(TextView textView)
			{
				if (context != null && textView.getHint() != null)
				{
					// The resource string is a format whose placeholder receives the field's hint.
					// A field without a hint still fails, but no toast is shown.
					Toast.makeText(context, String.format(Locale.getDefault(), context.getResources().getString(toastMessage), textView.getHint()), Toast.LENGTH_LONG).show();
				}
			}
		}, textViews);
	}
	public static boolean validateRequired(Context context, TextView... textViews) 
	{
		return validateRequiredWithMessage(context, StringIds.STR_InputRequired, textViews);
	}

	public static boolean validateNotEmpty(TextCallback callback, TextView... textViews)
	{
		for (TextView textView : textViews)
		{
			// A null view, null text or whitespace-only text fails. A null view cannot take focus
			// or get a message, but still yields false.
			if (textView == null || textView.getText() == null || textView.getText().toString().trim().isEmpty())
			{
				if (textView != null)
				{
					textView.requestFocus();
					if (callback != null)
					{
						callback.display(textView);
					}
				}
				return false;
			}
		}
		return true;
	}

}
