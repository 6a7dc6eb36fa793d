/*
 * Supplies the pages of a ViewPager, one per SO_FormLayoutItem. instantiateItem builds a vertical
 * LinearLayout for a page, fills it through FormBuilder.addFormItems with the adapter's shared
 * form key, values, mode, field names, language and the page index, applies the page colour and
 * adds it to the container. The LinearLayout itself is returned as the page key, so
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package de.almelor.project.android.forms.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.almelor.project.android.forms.gson.SO_FormLayoutItem;
import de.almelor.project.android.helper.LayoutHelper;

import app.resources.strings.ColorResources;

import java.util.List;

import org.json.JSONObject;

public class FormPagerAdapter extends androidx.viewpager.widget.PagerAdapter
{
    /**
     * Set once in the constructor and shared by every page this adapter builds.
     */
    private String formKey;
    private int mode;
    /**
     * getCount and the range checks read this list's current size on each call.
     */
    private List<SO_FormLayoutItem> pages;
    private List<String> fieldNames;
    private JSONObject values;
    private LayoutInflater inflater;
    private String language;

    public FormPagerAdapter(List<SO_FormLayoutItem> pages, LayoutInflater inflater, String formKey, JSONObject values, int mode, List<String> fieldNames, String language)
    {
        this.pages = pages;
        this.inflater = inflater;
        this.formKey = formKey;
        this.values = values;
        this.mode = mode;
        this.fieldNames = fieldNames;
        this.language = language;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((LinearLayout) object); }

    @Override
    public int getCount() { return pages.size(); }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // A position past the end gets an empty title instead of an exception.
        if (position < pages.size())
            return pages.get(position).getTitle();
        return "";
    }

    @Override
    public boolean isViewFromObject(View view, Object object) { return view == object; }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        if (position < pages.size())
        {
            LinearLayout scrollView = new LinearLayout(inflater.getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            scrollView.setOrientation(LinearLayout.VERTICAL);
            scrollView.setLayoutParams(params);
            // A page with a null or empty item list gets an empty layout.
            if (pages.get(position).getItems() != null && pages.get(position).getItems().size() > 0)
                FormBuilder.addFormItems(pages.get(position).getItems(), scrollView, inflater, formKey, values, mode, fieldNames, position, language);
            if (pages.get(position).getColor() != null)
                scrollView.setBackgroundColor(LayoutHelper.getColorFromString(pages.get(position).getColor(), inflater.getContext().getResources().getColor(ColorResources.backgroundColor)));
            container.addView(scrollView);
            return scrollView;
        }
        else
            return super.instantiateItem(container, position);

    }
}
