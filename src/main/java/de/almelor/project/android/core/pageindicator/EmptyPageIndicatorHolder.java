/*
 * Declares an empty package-private class with no fields or methods.
 */
package de.almelor.project.android.core.pageindicator;

class EmptyPageIndicatorHolder
{
}
