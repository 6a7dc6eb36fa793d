/*
 * Extends the rich text editor widget to do three things. It rewrites incoming HTML so colors,
 * alignment and quote-based indentation reach the editor in the form it accepts. It builds a
 * formatting toolbar whose shared sub-toolbar slots are rebound to bold, list, color, alignment
 * and undo actions, and it moves a floating action button with focus and the soft keyboard. HTML
 * enters through setRichTextEditing, called directly or by the watcher that setHtmlEntry attaches,
 * and passes through modifyHtmlIn before the superclass sees it. setToolbarContainer must be
 * called for any toolbar behavior, and the undo, redo and reset buttons need setRtManager.
 */
package de.almelor.project.android.baseui.richtext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.onegravity.rteditor.RTEditText;
import com.onegravity.rteditor.api.format.RTFormat;
import com.onegravity.rteditor.effects.Effects;

import app.res.colors.DimenRes;
import app.res.colors.DrawableRes;
import app.res.colors.ViewIds;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Attributes;
import org.jsoup.nodes.Element;
import org.jsoup.parser.Tag;
import org.jsoup.select.Elements;

@SuppressWarnings("UnnecessaryLocalVariable")
public class SO_RichTextEditText extends RTEditText {

    /**
     * String buffer that the replace* helpers read and rewrite in place; it must be non-null
     * before any of them runs, since each starts with htmlText.contains.
     */
    private String htmlText;
    /**
     * The raw HTML field bound by setHtmlEntry; its text is pushed into this editor on every
     * change.
     */
    protected EditText htmlEntry;
    protected TextView htmlPreview;
    protected Toolbar toolbar;
    /**
     * Sub-toolbars with three, four and six slots, looked up in setToolbarIcons. Each is shared by
     * two button groups, and its view tag records which group last opened it, so a second tap on
     * the same group closes it.
     */
    protected Toolbar toolbarThree, toolbarFour,toolbarSix;
    /**
     * fab is found in setToolbarContainer through the container's grandparent;
     * globalLayoutListener and setFabMargin use it without null checks.
     */
    protected View toolbarContainer, fab;
    /**
     * Manager behind the undo, redo and clear-formatting buttons, set through setRtManager.
     */
    protected SO_RichTextManager rtManager;
    /**
     * Mirror of the focus state written by the focus listener; the keyboard listener hides the fab
     * only while this is true.
     */
    protected boolean viewHasFocus;
    /**
     * Screen y positions recorded by scrollHelper: screenPosition is the latest reading and
     * screenCenterPosition is the first y that was seen twice in a row.
     */
    protected int screenPosition, screenCenterPosition;
    /**
     * Field initializers run after the superclass constructor returns, so getContext() is already
     * usable here; the pixel dimensions are truncated to int by the cast.
     */
    protected final int kMarginDefaultBorder = (int) getContext().getResources().getDimension(DimenRes.default_border);
    protected final int kMarginDoubleToolbar = (int) getContext().getResources().getDimension(DimenRes.richtext_toolbar_height_double);

    protected final String kFirstBreakId = "FirstBreakId";
    /**
     * Set once by scrollHelper and not reset in this class, so the center position stays locked
     * after the first repeated reading.
     */
    protected boolean centerPositionSet = false;
    /**
     * Instance-wide flag, not per call: only the first modifyHtmlIn call on this view that finds a
     * div inserts the leading break, and later loads get none.
     */
    protected boolean initialBreakSet = false;

    // Implementation

    public SO_RichTextEditText(Context context) {
        super(context);
        init();
    }

    public SO_RichTextEditText(Context context, AttributeSet Attrs) {
        super(context, Attrs);
        init();
    }

    public SO_RichTextEditText(Context context, AttributeSet Attrs, int defStyle) {
        super(context, Attrs, defStyle);
        init();
    }

    @SuppressWarnings("EmptyMethod")
    private void init() {
    }

    // Public Functions:

    @SuppressWarnings("unused")
    public SO_RichTextManager getRtManager() {
        return rtManager;
    }

    @SuppressWarnings("unused")
    public void setRtManager(SO_RichTextManager rtManager) {
        this.rtManager = rtManager;
    }

    /**
     * Converts the editor content to the requested format and returns it as a plain String, e.g.
     * the HTML source for an HTML format.
     */
    @Override
    public String getText(RTFormat richTextView) {
        return getRichText(richTextView).getText().toString();
    }

    /**
     * Every edit in the given field reloads that field's whole text into this editor through
     * setRichTextEditing, so the editor follows the raw HTML keystroke by keystroke and
     * modifyHtmlIn runs again on each reload.
     */
    public void setHtmlEntry(final EditText htmlEntry) {
        this.htmlEntry = htmlEntry;
        // Allow text input to change richtext content
        this.htmlEntry.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // true is passed for isEditingRichText on every change, and the text comes from
                // the field itself rather than from the changed range.
                setRichTextEditing(true, htmlEntry.getText().toString());
            }
        });
    }

    public void setHtmlPreview(TextView htmlPreview) {
        this.htmlPreview = htmlPreview;
    }

    // RTEditor Source Slots:

    @Override
    public void setRichTextEditing(boolean isEditingRichText, String text) {
        // HTML is normalized before the superclass sees it, so every caller, the htmlEntry watcher
        // included, gets the same rewriting; the result carries the html, head and body wrappers
        // Jsoup adds when parsing.
        String editText = modifyHtmlIn(text);
        super.setRichTextEditing(isEditingRichText, editText);
    }

    @Override
    public synchronized void afterTextChanged(final Editable e) {
        // Only delegates; the synchronized modifier makes the superclass handling run while
        // holding this view's lock.
        super.afterTextChanged(e);
    }

    // private Functions:

    private String modifyHtmlIn(String html) {
        // Rewrites source HTML in a fixed order: font color attributes become styles, rgb-colored
        // spans become fonts with hex colors, divs get an align attribute and empty ones become
        // breaks, and top-level blockquotes become nested unstyled lists. The div pass runs before
        // the blockquote pass, so the divs created for those lists are not given align attributes
        // or turned into breaks.
        Element document = Jsoup.parse(html);
        // "Fonts" - move color attribute into style
        final ArrayList<Element> fonts = document.getElementsByTag("font");
        // Example: <font color="#FF0000"> becomes <font style="color:#FF0000">; getElementsByTag
        // returns an empty list when there are no fonts, which skips the loop.
        if (fonts != null && !fonts.isEmpty()) {
            for (Element fontElement : fonts) {
                // attr returns an empty string when the attribute is absent, so fonts without a
                // color keep their attributes as they are.
                String colorProperty = fontElement.attr("color");
                if (colorProperty != null && !colorProperty.isEmpty()) {
                    fontElement.removeAttr("color");
                    fontElement.attr("style", "color:" + colorProperty);
                }
            }
        }
        // "Spans" - convert colored spans into font entries
        final ArrayList<Element> spans = document.getElementsByTag("span");
        // Traced example: style="color: rgb(255, 0, 0);" gives the substring "rgb(255, 0, 0)",
        // which converts to "#FF0000", and the span becomes <font style="color:#FF0000"> with the
        // same inner HTML.
        if (spans != null && !spans.isEmpty()) {
            for (Element spanElement : spans) {
                // Find property value
                String styleProperty = spanElement.attr("style");
                // Only spans whose style mentions color with an rgb value are rewritten. The
                // substring below runs from "rgb" to the next ";" after it, or to the end.
                if (styleProperty != null && !styleProperty.isEmpty() && styleProperty.contains("color") && styleProperty.contains("rgb")) {
                    // Clean info string to a rgb string
                    int rgbStart = styleProperty.indexOf("rgb");
                    // Searching from rgbStart skips earlier semicolons, as in "font-weight: bold;
                    // color: rgb(0, 128, 0)"; with no later ";" the value runs to the end of the
                    // style.
                    int rgbEnd = styleProperty.indexOf(";", rgbStart);
                    String colorProperty = styleProperty.substring(
                            rgbStart,
                            rgbEnd < 0 ? styleProperty.length() : rgbEnd
                    );
                    // Convert rgb string to hex string
                    colorProperty = convertRGBStringToHex(colorProperty);
                    // Convert span entry to font entry containing the rgb color value
                    Element newFontEntry = new Element(
                            Tag.valueOf("font"),
                            ""
                    );
                    // Append hex string to style property
                    if (!styleProperty.contains("background-color")) {
                        // "background-color" also contains "color", so such spans pass the test
                        // above; here the font gets either a text color or a background color, and
                        // in both cases the value is the first rgb found in the style.
                        newFontEntry.attr("style", "color:" + colorProperty);
                    } else {
                        newFontEntry.attr("style", "background-color:" + colorProperty);
                    }
                    // Append inner content
                    newFontEntry.html(spanElement.html());
                    // Replace span element with font element
                    spanElement.replaceWith(newFontEntry);
                }
            }
        }
        // "Divs" - alignment handling
        final ArrayList<Element> divs = document.getElementsByTag("div");

        // The divs are collected once before any change; the index is what lets the first one be
        // recognized.
        for (int i = 0; i < divs.size(); i++) {
            Element _div = divs.get(i);
            // a break is inserted once before the first div
            if (i == 0 && !initialBreakSet) {
                // The break goes in as a sibling right in front of the first div in document
                // order.
                _div.before(new Element(
                        Tag.valueOf("br/"),
                        ""
                ));
                initialBreakSet = true;
            }
            // A div gets align="left" only when it has no attributes at all; a div that has other
            // attributes but no style keeps whatever it had.
            final Attributes divAttributes = _div.attributes();
            // divs without attributes are aligned left
            if (divAttributes != null && divAttributes.asList().isEmpty() || divAttributes == null) {
                if (_div != null) {
                    _div.attr("align", "left");
                }
            }
            // convert a text-align style into an align attribute
            if (_div.hasAttr("style") && _div.attr("style") != null && !_div.attr("style").isEmpty()) {
                // Example: style="text-align: center;" loses "text-align: " and ";" and becomes
                // align="center"; the whole style attribute is removed afterwards.
                String alignPropertyValue = _div.attr("style").replace("text-align: ", "").replace(";", "");
                _div.removeAttr("style");
                _div.attr("align", alignPropertyValue);
            }
        }
        // consider empty div's as breaks
        for (Element element : document.getElementsByTag("div")) {
            // text() gathers the text of all descendants, so a div holding only markup such as a
            // lone <br> counts as empty; each such div, children included, is replaced by one
            // break.
            if (element.text().equals("")) {
                element.replaceWith(new Element(
                        Tag.valueOf("br/"),
                        ""
                ));
            }
        }
        // "Blockquotes" - Text/Sublist formation
        final ArrayList<Element> blockquotes = document.getElementsByTag("blockquote");
        // Elements is an ArrayList subclass, which is why it can be held in an ArrayList variable.
        ArrayList<Element> blockquotesToConvert = new Elements();
        for (Element blockquote : blockquotes) {
            // Only quotes whose direct parent is not a blockquote are collected; nested ones are
            // reached from their outermost quote by the depth loop below. Jsoup places parsed
            // content inside html and body, so every collected element has a parent.
            if (!blockquote.parent().tag().equals(Tag.valueOf("blockquote"))) {
                blockquotesToConvert.add(blockquote);
            }
        }
        // top-level blockquotes are converted into nested unordered lists
        int counter = 1;
        // Traced example: <blockquote><blockquote>hi</blockquote></blockquote> with counter 1
        // builds <ul><div id="a1"><ul><div id="a2"><li>hi</li></div></ul></div></ul>, styles
        // omitted: one list level per quote, with the text in an li at the innermost level.
        for (Element blockquote : blockquotesToConvert) {
            // html modification
            Element li = new Element(Tag.valueOf("ul"), "");
            li.attr("style", "list-style-type:none;");

            Element div = new Element(Tag.valueOf("div"), "");
            // The ids only serve to find the innermost div by getElementById on this detached
            // list; counter is not reset between quotes, so the next top-level quote starts its
            // ids at the last depth reached.
            div.attr("id", "a" + String.valueOf(counter));
            // append div into list
            li.append(div.outerHtml());
            // get container for manipulation and depth
            String htmlBlockquoteContainer = blockquote.html();
            // children() lists element children only. The loop below descends while there is
            // exactly one and it is a blockquote; otherwise the current quote's inner HTML, nested
            // quotes included, goes into the li unchanged.
            Elements blockquoteChildren = blockquote.children();
            // depth calculation
            while (blockquoteChildren != null &&
                    !blockquoteChildren.isEmpty() &&
                    (blockquoteChildren.size() == 1 &&
                            blockquoteChildren.get(0) != null &&
                            blockquoteChildren.get(0).tag().equals(Tag.valueOf("blockquote")))) {
                // get relevant parent
                Element containerInContainer = blockquoteChildren.get(0);
                // get following children
                blockquoteChildren = containerInContainer.children();
                // get html of the depth parent
                htmlBlockquoteContainer = containerInContainer.html();
                // set the depth div + li
                Element recursiveLi = new Element(Tag.valueOf("ul"), "");
                recursiveLi.attr("style", "list-style-type:none;");

                Element recursiveDiv = new Element(Tag.valueOf("div"), "");
                recursiveDiv.attr("id", "a" + String.valueOf(counter + 1));
                recursiveLi.append(recursiveDiv.outerHtml());
                // append nested list into current container
                Element elementContaining = li.getElementById("a" + counter);
                // Each new level is appended inside the div carrying the current counter id, which
                // is the innermost div so far, so the lists nest instead of sitting side by side.
                elementContaining.append(recursiveLi.outerHtml());
                // counter now names the deepest div, which is where the content li is placed
                // below.
                counter++;
            }

            Element ownLi = new Element(Tag.valueOf("li"), "");
            ownLi.attr("style", "list-style-type:none;");
            // append parses the string as HTML, so the quote's inner markup is rebuilt as child
            // nodes of the li.
            ownLi.append(htmlBlockquoteContainer);

            // finalize manipulation
            Element elementContaining = li.getElementById("a" + String.valueOf(counter));
            elementContaining.append(ownLi.outerHtml());

            // The outermost quote, with all quotes nested in it, is swapped for the finished list
            // in the document.
            blockquote.replaceWith(li);
        }

        // html() serializes the document's children, so the string starts at the html element and
        // includes head and body.
        return document.html();
    }

    /**
     * Parses HTML and turns a font's styled text color back into a color attribute, the reverse of
     * the first step of modifyHtmlIn; fonts whose style names background-color take the other
     * branch.
     */
    private String modifyHtmlOut(String html) {
        Element document = Jsoup.parse(html);
        // handle background-color property string as font entry
        ArrayList<Element> fonts = document.getElementsByTag("font");
        if (fonts != null && !fonts.isEmpty()) {
            for (Element fontElement : fonts) {
                final String styleProperty = fontElement.attr("style");
                if (styleProperty.contains("background-color")) {
                    String colorProperty = fontElement.attr("background-color");
                    if (colorProperty != null && !colorProperty.isEmpty()) {
                        // convert to span
                        Element newSpanEntry = new Element(
                                Tag.valueOf("span"),
                                ""
                        );
                        // clean colorProperty to a rgb string
                        colorProperty = convertHexToRGBString(colorProperty);
                        // replace entry with new style dependent ending
                        newSpanEntry.attr("style", colorProperty + ";");
                        fontElement.replaceWith(newSpanEntry);
                    }
                } else {
                    if (styleProperty.contains("color")) {
                        String colorProperty = fontElement.attr("style");
                        // Example: style="color:#00FF00" leaves "#00FF00", which replaces the
                        // style as color="#00FF00".
                        colorProperty = colorProperty.replace("color:", "");
                        if (colorProperty != null && !colorProperty.isEmpty()) {
                            fontElement.removeAttr("style");
                            fontElement.attr("color", colorProperty);
                        }
                    }
                }
            }
        }
        return document.html();
    }

    /**
     * Works on htmlText as plain text: each bare <div> without attributes becomes <br/> and the
     * first </div> after it is deleted. Example: "<div>a</div><div>b</div>" becomes
     * "<br/>a<div>b</div>" on the first pass and "<br/>a<br/>b" on the second. Divs with
     * attributes never match the literal "<div>".
     */
    private void replaceSoloDivs() {
        while (htmlText.contains("<div>")) {
            int startPosition = htmlText.indexOf("<div>");
            String postHtml = htmlText.substring(startPosition);
            // Only the text from this div onward is searched, so a </div> earlier in the string is
            // not the one removed.
            htmlText = htmlText.substring(0, startPosition) + postHtml.replaceFirst("</div>", "");
            htmlText = htmlText.replaceFirst("<div>", "<br/>");
        }
    }

    /**
     * Rewrites each span whose style begins with background-color: rgb(...) into a font with a hex
     * background. Example: <span style="background-color: rgb(255, 255, 0);">x</span> becomes
     * <font style="background-color:#FFFF00">x</font>: the search string ends with ");" and the
     * replacement stops before the quote, so the original quote and > remain.
     */
    private void replaceBackgroundColorHtml() {
        // span with background color becomes font
        while (htmlText.contains("span style=\"background-color: rgb(")) {
            int elementEnd = htmlText.indexOf("span style=\"background-color: rgb(");
            // Build string
            int startColorPosition = htmlText.indexOf("span style=\"background-color: rgb(") + "span style=\"background-color: rgb(".length();
            String colorPostHtml = htmlText.substring(startColorPosition);
            // The values run up to the first ")" after the opening parenthesis, e.g. "255, 255,
            // 0"; convertRGBStringToHex strips only r, g, b, parentheses and semicolons, so this
            // form is accepted.
            int endColorPosition = colorPostHtml.indexOf(")");
            String colorInfoText = colorPostHtml.substring(0, endColorPosition);
            String colorInfoProperty = convertRGBStringToHex(colorInfoText);
            // Alter html
            String preHtml = htmlText.substring(0, elementEnd);
            String postHtml = htmlText.substring(elementEnd);
            postHtml = postHtml.replace("</span>", "</font>");
            String search = "span style=\"background-color: rgb(" + colorInfoText + ");";
            String replace = "font style=\"background-color:" + colorInfoProperty;
            postHtml = postHtml.replace(search, replace);
            // Build string
            htmlText = preHtml + postHtml;
        }
    }

    /**
     * Same rewriting for text colors, preceded by a switch of hex font color attributes to style
     * form, e.g. font color="#FF0000" becomes font style="color:#FF0000", matching what
     * modifyHtmlIn does with Jsoup.
     */
    private void replaceTextColorHtml() {
        // move font color attributes into style
        if (htmlText.contains("font color=\"#")) {
            // replaceAll takes a regex, but this pattern has no special characters and so matches
            // literally.
            htmlText = htmlText.replaceAll("font color=\"#", "font style=\"color:#");
        }
        // replace rgb color spans with hex font styles
        while (htmlText.contains("span style=\"color: rgb(")) {
            int elementEnd = htmlText.indexOf("span style=\"color: rgb(");
            // Build string
            int startColorPosition = htmlText.indexOf("span style=\"color: rgb(") + "span style=\"color: rgb(".length();
            String colorPostHtml = htmlText.substring(startColorPosition);
            int endColorPosition = colorPostHtml.indexOf(")");
            String colorInfoText = colorPostHtml.substring(0, endColorPosition);
            String colorInfoProperty = convertRGBStringToHex(colorInfoText);
            // Alter html
            String preHtml = htmlText.substring(0, elementEnd);
            String postHtml = htmlText.substring(elementEnd);
            postHtml = postHtml.replace("</span>", "</font>");
            String search = "span style=\"color: rgb(" + colorInfoText + ");";
            String replace = "font style=\"color:" + colorInfoProperty;
            postHtml = postHtml.replace(search, replace);
            // Build string
            htmlText = preHtml + postHtml;
        }
    }

    /**
     * Turns margin-indented blockquotes into nested lists: the left margin in px divided by 40
     * gives the depth, e.g. 80px yields two <ul> levels around one <li>, and the closing tags are
     * built in reverse so they nest. Integer division drops remainders, so 60px gives one level
     * and anything under 40px gives none, leaving only the li.
     */
    private void replaceIndentHtml() {
        // works with an unordered list tag
        while (htmlText.contains("<blockquote style=\"margin: 0px 0px 0px ")) {
            int startPosition = htmlText.indexOf("<blockquote style=\"margin: 0px 0px 0px ");
            int blockquoteModifierStart = startPosition + "<blockquote style=\"margin: 0px 0px 0px ".length();
            String tmpHtml = htmlText.substring(blockquoteModifierStart);
            int positionFactorStart = tmpHtml.indexOf("px");
            String positionFactor = tmpHtml.substring(0, positionFactorStart).trim();
            // Integer.valueOf throws NumberFormatException if the text before "px" is not a plain
            // integer, such as "12.5".
            int factor = Integer.valueOf(positionFactor) / 40;
            String startTag = "";
            String endTag = "";
            int i;
            for (i = 0; i < factor; i++) {
                startTag += "<ul style='list-style-type:none;'>";
                endTag += "</ul>";
            }
            startTag += "<li style=\"list-style:none;'>";
            endTag = "</li>" + endTag;
            String preString = htmlText.substring(0, startPosition);
            String postString = htmlText.substring(startPosition);
            // The search runs on postString, which starts at this quote, so the opening tag
            // replaced is this one and the first </blockquote> after it is taken as its end.
            postString = postString.replaceFirst("<blockquote style=\"margin: .*;\">", startTag);
            postString = postString.replaceFirst("</blockquote>", endTag);
            htmlText = preString + postString;
        }
    }

    /**
     * Runs on each focus gain: registers the keyboard layout listener and wires every group
     * button. The slot views are shared, so each group click rebinds the same slots to new
     * listeners, icons and tags, and what a slot does depends on the group tapped last. Does
     * nothing while toolbarContainer is null.
     */
    private void setToolbarIcons() {
        if (toolbarContainer != null) {
            // The focus listener removes this listener on blur, so registrations do not pile up
            // across focus changes.
            toolbarContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
            toolbarThree = (Toolbar) toolbarContainer.findViewById(ViewIds.edit_subtoolbar_three);
            toolbarFour = (Toolbar) toolbarContainer.findViewById(ViewIds.edit_subtoolbar_four);
            toolbarSix = (Toolbar) toolbarContainer.findViewById(ViewIds.edit_subtoolbar_six);
            // text group listener
            toolbarContainer.findViewById(ViewIds.group_bold).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarThree.setVisibility(View.GONE);
                    // Tapping the group that owns the open sub-toolbar closes it; tapping it while
                    // another group owns it keeps it open and rebinds the slots. Because of &&,
                    // the tag is read only while the bar is visible.
                    if (toolbarFour.getVisibility() == View.VISIBLE && (int) toolbarFour.getTag() == ViewIds.group_bold) {
                        toolbarFour.setVisibility(View.GONE);
                    } else {
                        toolbarFour.setVisibility(View.VISIBLE);
                    }
                    toolbarSix.setVisibility(View.GONE);
                    // The tag is written after the visibility check so that check compares against
                    // the previous owner.
                    toolbarFour.setTag(ViewIds.group_bold);
                    // Bold
                    ((RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_1))
                            .setOnClickListener(boldListener);
                    // Action icons are tinted white, while the color groups tint each icon with
                    // its own swatch color.
                    ImageView boldIcon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_1_icon);
                    boldIcon.setImageResource(DrawableRes.icon_bold);
                    boldIcon.setColorFilter(Color.WHITE);
                    // Italic
                    ((RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_2))
                            .setOnClickListener(italicListener);
                    ImageView italicIcon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_2_icon);
                    italicIcon.setImageResource(DrawableRes.icon_italic);
                    italicIcon.setColorFilter(Color.WHITE);
                    // Underlined
                    ((RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_3))
                            .setOnClickListener(underlinedListener);
                    ImageView underlinedIcon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_3_icon);
                    underlinedIcon.setImageResource(DrawableRes.icon_underlined);
                    underlinedIcon.setColorFilter(Color.WHITE);
                    // Strikethrough
                    ((RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_4))
                            .setOnClickListener(strickethroughListener);
                    ImageView strickthroughIcon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_4_icon);
                    strickthroughIcon.setImageResource(DrawableRes.icon_strikethrough);
                    strickthroughIcon.setColorFilter(Color.WHITE);
                }
            });
            toolbarContainer.findViewById(ViewIds.group_list).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarThree.setVisibility(View.GONE);
                    // Same toggle as the text group, written as one expression.
                    toolbarFour.setVisibility(toolbarFour.getVisibility() == View.VISIBLE && (int) toolbarFour.getTag() == ViewIds.group_list ? View.GONE : View.VISIBLE);
                    toolbarSix.setVisibility(View.GONE);
                    toolbarFour.setTag(ViewIds.group_list);
                    // Ordered List
                    ((RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_1))
                            .setOnClickListener(orderedListListener);
                    ImageView orderedListIcon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_1_icon);
                    orderedListIcon.setImageResource(DrawableRes.icon_list_numbered);
                    orderedListIcon.setColorFilter(Color.WHITE);
                    // Unordered List
                    ((RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_2))
                            .setOnClickListener(unorderedListListener);
                    ImageView unorderedListIcon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_2_icon);
                    unorderedListIcon.setImageResource(DrawableRes.icon_list_bulleted);
                    unorderedListIcon.setColorFilter(Color.WHITE);
                    // Indent Decrease
                    ((RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_3))
                            .setOnClickListener(indentDecreaseListener);
                    ImageView indentDecreaseIcon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_3_icon);
                    indentDecreaseIcon.setImageResource(DrawableRes.icon_indent_decrease);
                    indentDecreaseIcon.setColorFilter(Color.WHITE);
                    // Indent Increase
                    ((RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_4))
                            .setOnClickListener(indentIncreaseListener);
                    ImageView indentIncreaseIcon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_4_subbar_4_icon);
                    indentIncreaseIcon.setImageResource(DrawableRes.icon_indent_increase);
                    indentIncreaseIcon.setColorFilter(Color.WHITE);
                }
            });
            // coloring group listener
            toolbarContainer.findViewById(ViewIds.group_bgcolor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarThree.setVisibility(View.GONE);
                    toolbarFour.setVisibility(View.GONE);
                    // Sub-toolbar six is shared with the text-color group, and its tag tells the
                    // two apart.
                    toolbarSix.setVisibility(toolbarSix.getVisibility() == View.VISIBLE && (int) toolbarSix.getTag() == ViewIds.group_bgcolor ? View.GONE : View.VISIBLE);
                    toolbarSix.setTag(ViewIds.group_bgcolor);
                    // Color Entry
                    // Black
                    int color = Color.BLACK;
                    RelativeLayout layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_1);
                    layout.setOnClickListener(bgColorListener);
                    // Each swatch slot carries its color int as the view tag, which
                    // bgColorListener reads back, so one listener serves all six swatches.
                    layout.setTag(color);
                    ImageView icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_1_icon);
                    icon.setImageResource(DrawableRes.icon_color_fill);
                    icon.setColorFilter(color);
                    // White
                    color = Color.WHITE;
                    layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_2);
                    layout.setOnClickListener(bgColorListener);
                    layout.setTag(color);
                    icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_2_icon);
                    icon.setImageResource(DrawableRes.icon_color_fill);
                    icon.setColorFilter(color);
                    // Green
                    color = Color.GREEN;
                    layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_3);
                    layout.setOnClickListener(bgColorListener);
                    layout.setTag(color);
                    icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_3_icon);
                    icon.setImageResource(DrawableRes.icon_color_fill);
                    icon.setColorFilter(color);
                    // Red
                    color = Color.RED;
                    layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_4);
                    layout.setOnClickListener(bgColorListener);
                    layout.setTag(color);
                    icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_4_icon);
                    icon.setImageResource(DrawableRes.icon_color_fill);
                    icon.setColorFilter(color);
                    // Yellow
                    color = Color.YELLOW;
                    layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_5);
                    layout.setOnClickListener(bgColorListener);
                    layout.setTag(color);
                    icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_5_icon);
                    // Only slots five and six get their icons forced visible; the first four keep
                    // the visibility the layout gives them.
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(DrawableRes.icon_color_fill);
                    icon.setColorFilter(color);
                    // Blue
                    color = Color.BLUE;
                    layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_6);
                    layout.setOnClickListener(bgColorListener);
                    layout.setTag(color);
                    icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_6_icon);
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(DrawableRes.icon_color_fill);
                    icon.setColorFilter(color);
                }
            });
            toolbarContainer.findViewById(ViewIds.group_txcolor).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarThree.setVisibility(View.GONE);
                    toolbarFour.setVisibility(View.GONE);
                    // The text-color group reuses the same six slots with textColorListener and
                    // another icon; since both groups overwrite listeners and tags, a swatch
                    // applies whichever effect its group set last.
                    toolbarSix.setVisibility(toolbarSix.getVisibility() == View.VISIBLE && (int) toolbarSix.getTag() == ViewIds.group_txcolor ? View.GONE : View.VISIBLE);
                    toolbarSix.setTag(ViewIds.group_txcolor);
                    // Color Entry
                    // Black
                    int color = Color.BLACK;
                    RelativeLayout layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_1);
                    layout.setOnClickListener(textColorListener);
                    layout.setTag(color);
                    ImageView icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_1_icon);
                    icon.setImageResource(DrawableRes.icon_color_text);
                    icon.setColorFilter(color);
                    // White
                    color = Color.WHITE;
                    layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_2);
                    layout.setOnClickListener(textColorListener);
                    layout.setTag(color);
                    icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_2_icon);
                    icon.setImageResource(DrawableRes.icon_color_text);
                    icon.setColorFilter(color);
                    // Green
                    color = Color.GREEN;
                    layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_3);
                    layout.setOnClickListener(textColorListener);
                    layout.setTag(color);
                    icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_3_icon);
                    icon.setImageResource(DrawableRes.icon_color_text);
                    icon.setColorFilter(color);
                    // Red
                    color = Color.RED;
                    layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_4);
                    layout.setOnClickListener(textColorListener);
                    layout.setTag(color);
                    icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_4_icon);
                    icon.setImageResource(DrawableRes.icon_color_text);
                    icon.setColorFilter(color);
                    // Yellow
                    color = Color.YELLOW;
                    layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_5);
                    layout.setOnClickListener(textColorListener);
                    layout.setTag(color);
                    icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_5_icon);
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(DrawableRes.icon_color_text);
                    icon.setColorFilter(color);
                    // Blue
                    color = Color.BLUE;
                    layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_6);
                    layout.setOnClickListener(textColorListener);
                    layout.setTag(color);
                    icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_6_subbar_6_icon);
                    icon.setVisibility(View.VISIBLE);
                    icon.setImageResource(DrawableRes.icon_color_text);
                    icon.setColorFilter(color);
                }
            });
            // style group listener
            toolbarContainer.findViewById(ViewIds.group_align).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sub-toolbar three is shared with the undo group.
                    toolbarThree.setVisibility(toolbarThree.getVisibility() == View.VISIBLE && (int) toolbarThree.getTag() == ViewIds.group_align ? View.GONE : View.VISIBLE);
                    toolbarFour.setVisibility(View.GONE);
                    toolbarSix.setVisibility(View.GONE);
                    toolbarThree.setTag(ViewIds.group_align);
                    // Alignment Left
                    RelativeLayout layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_3_subbar_1);
                    layout.setOnClickListener(alignmentListener);
                    // ALIGN_NORMAL and ALIGN_OPPOSITE are left and right in left-to-right text,
                    // matching the icons.
                    layout.setTag(Layout.Alignment.ALIGN_NORMAL) ;
                    ImageView icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_3_subbar_1_icon);
                    icon.setImageResource(DrawableRes.icon_align_left);
                    icon.setColorFilter(Color.WHITE);
                    // Alignment Center
                    layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_3_subbar_2);
                    layout.setOnClickListener(alignmentListener);
                    layout.setTag(Layout.Alignment.ALIGN_CENTER) ;
                    icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_3_subbar_2_icon);
                    icon.setImageResource(DrawableRes.icon_align_center);
                    icon.setColorFilter(Color.WHITE);
                    // Alignment Right
                    layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_3_subbar_3);
                    layout.setOnClickListener(alignmentListener);
                    layout.setTag(Layout.Alignment.ALIGN_OPPOSITE) ;
                    icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_3_subbar_3_icon);
                    icon.setImageResource(DrawableRes.icon_align_right);
                    icon.setColorFilter(Color.WHITE);
                }
            });
            // handling group listener
            toolbarContainer.findViewById(ViewIds.group_undo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toolbarThree.setVisibility(toolbarThree.getVisibility() == View.VISIBLE && (int) toolbarThree.getTag() == ViewIds.group_undo?View.GONE:View.VISIBLE);
                    toolbarFour.setVisibility(View.GONE);
                    toolbarSix.setVisibility(View.GONE);
                    toolbarThree.setTag(ViewIds.group_undo);
                    // Undo
                    RelativeLayout layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_3_subbar_1);
                    // The undo group rebinds listeners but leaves slot tags alone, so Alignment
                    // tags from the align group stay on these views; the undo, redo and reset
                    // listeners do not read tags.
                    layout.setOnClickListener(undoListener);
                    ImageView icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_3_subbar_1_icon);
                    icon.setImageResource(DrawableRes.icon_undo);
                    icon.setColorFilter(Color.WHITE);
                    // Redo
                    layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_3_subbar_2);
                    layout.setOnClickListener(redoListener);
                    icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_3_subbar_2_icon);
                    icon.setImageResource(DrawableRes.icon_redo);
                    icon.setColorFilter(Color.WHITE);
                    // Reset
                    layout = (RelativeLayout) toolbarContainer.findViewById(ViewIds.subtoolbar_3_subbar_3);
                    layout.setOnClickListener(resetColorListener);
                    icon = (ImageView) toolbarContainer.findViewById(ViewIds.subtoolbar_3_subbar_3_icon);
                    icon.setImageResource(DrawableRes.icon_color_reset);
                    icon.setColorFilter(Color.WHITE);
                }
            });
        }

    }

    /**
     * Turns "rgb(r, g, b)" text into "#RRGGBB". Example: "rgb(0, 128, 255)" becomes "0, 128, 255"
     * after stripping, splits into 0, 128 and 255, Color.rgb gives 0xFF0080FF, the mask leaves
     * 0x0080FF, and the result is "#0080FF".
     */
    private String convertRGBStringToHex(String rgbString) {
        String colorProperty = rgbString;
        // remove values to get real rgb value set
        final String[] removeCharacters = {"r", "g", "b", "(", ")", ";"};
        // Any other characters, such as a percent sign, remain and make Integer.valueOf throw
        // NumberFormatException; fewer than three comma-separated parts throws
        // ArrayIndexOutOfBoundsException.
        for (String rem : removeCharacters) {
            if (colorProperty.contains(rem)) {
                colorProperty = colorProperty.replace(rem, "");
            }
        }
        // prepare and clean data
        colorProperty = colorProperty.trim();
        String[] colorRGBPropertyArray = colorProperty.split(",");
        // Color.rgb fills the alpha byte with 0xFF; the mask below clears it so %06X prints
        // exactly six digits instead of eight.
        int rgbGreenplexVal = android.graphics.Color.rgb(
                Integer.valueOf(colorRGBPropertyArray[0].trim()),
                Integer.valueOf(colorRGBPropertyArray[1].trim()),
                Integer.valueOf(colorRGBPropertyArray[2].trim())
        );
        // remove alpha value
        rgbGreenplexVal &= 0x00FFFFFF;
        // modify string
        colorProperty = "#" + String.format("%06X", rgbGreenplexVal);
        // return full string
        return colorProperty;
    }

    private String convertHexToRGBString(String hexString) {
        String colorProperty = hexString;
        // remove leading hash
        if (colorProperty.contains("#")) {
            colorProperty = colorProperty.replace("#", "");
        }
        // Parsed as a long and then cast, so eight-digit values with the top bit set still parse;
        // the shifts then read the red, green and blue bytes.
        int rgbGreenplexVal = (int) Long.parseLong(colorProperty, 16);
        // modify string
        colorProperty = String.valueOf((rgbGreenplexVal >> 16) & 0xFF)
                + String.valueOf((rgbGreenplexVal >> 8) & 0xFF)
                + String.valueOf((rgbGreenplexVal) & 0xFF);
        // return full string
        return colorProperty;
    }

    // Listener

    TextWatcher scrollHelper = new TextWatcher() {
        // Before each text change, compares this view's screen y with the last reading. The first
        // y seen twice in a row is locked as the center, and whenever the view sits there the
        // parent scrolls 36 px: readings 500, then 500, lock 500 and the second reading already
        // scrolls. Since screenPosition starts at 0, a view at y 0 on the first change locks 0 at
        // once.
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            // pre check
            final View parent = (View) getParent();
            // Without a parent there is nothing to scroll, so the whole check is skipped.
            if (parent != null) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                // get current view position
                if (screenPosition == location[1] && !centerPositionSet) {
                    screenCenterPosition = screenPosition;
                    centerPositionSet = true;
                } else {
                    screenPosition = location[1];
                }
                // validate if view is on position specified as inner corner position
                if (screenCenterPosition == location[1]) {
                    parent.scrollBy(0, 36);
                }
            }
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void afterTextChanged(Editable e) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            final int viewPosition = location[1];
        }
    };

    /**
     * On every layout pass, estimates the keyboard height as root height minus the visible frame
     * bottom. Example: root 2000 and bottom 1400 give 600, above 15 percent (300), so the fab is
     * hidden while this view has focus; any smaller inset shows it again.
     */
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public void onGlobalLayout() {
            Rect r = new Rect();
            toolbarContainer.getWindowVisibleDisplayFrame(r);
            int screenHeight = toolbarContainer.getRootView().getHeight();
            // r.bottom is the position above soft keypad or device button.
            // if keypad is shown, the r.bottom is smaller than that before.
            int keypadHeight = screenHeight - r.bottom;
            if (viewHasFocus && keypadHeight > screenHeight * 0.15) {
                fab.setVisibility(View.GONE);
            } else {
                fab.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Toggles bold per slot view: the on/off state is a keyed view tag under the bold icon id,
     * with null or false meaning off, so the first tap applies bold and the next removes it. The
     * icon key keeps this state apart from the ordered-list state on the same slot, since both
     * groups use subtoolbar_4_subbar_1.
     */
    View.OnClickListener boldListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(DrawableRes.icon_bold) instanceof Boolean && !(Boolean) v.getTag(DrawableRes.icon_bold) ||
                    v.getTag(DrawableRes.icon_bold) == null) {
                applyEffect(Effects.BOLD, true);
                // setTag with a key needs an app resource id, which the drawable id is; the state
                // follows this button view, not the current selection.
                v.setTag(DrawableRes.icon_bold, true);
            } else {
                applyEffect(Effects.BOLD, false);
                v.setTag(DrawableRes.icon_bold, false);
            }

        }
    };

    /**
     * Same toggle keyed by the italic icon id, which keeps it apart from the unordered-list state
     * on subtoolbar_4_subbar_2.
     */
    View.OnClickListener italicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(DrawableRes.icon_italic) instanceof Boolean && !(Boolean) v.getTag(DrawableRes.icon_italic) ||
                    v.getTag(DrawableRes.icon_italic) == null) {
                applyEffect(Effects.ITALIC, true);
                v.setTag(DrawableRes.icon_italic, true);
            } else {
                applyEffect(Effects.ITALIC, false);
                v.setTag(DrawableRes.icon_italic, false);
            }

        }
    };

    /**
     * Same toggle keyed by the underline icon id; the indent-decrease listener that shares this
     * slot keeps no tag state.
     */
    View.OnClickListener underlinedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(DrawableRes.icon_underlined) instanceof Boolean && !(Boolean) v.getTag(DrawableRes.icon_underlined) ||
                    v.getTag(DrawableRes.icon_underlined) == null) {
                applyEffect(Effects.UNDERLINE, true);
                v.setTag(DrawableRes.icon_underlined, true);
            } else {
                applyEffect(Effects.UNDERLINE, false);
                v.setTag(DrawableRes.icon_underlined, false);
            }
        }
    };

    /**
     * Same toggle keyed by the strikethrough icon id.
     */
    View.OnClickListener strickethroughListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(DrawableRes.icon_strikethrough) instanceof Boolean && !(Boolean) v.getTag(DrawableRes.icon_strikethrough) ||
                    v.getTag(DrawableRes.icon_strikethrough) == null) {
                applyEffect(Effects.STRIKETHROUGH, true);
                v.setTag(DrawableRes.icon_strikethrough, true);
            } else {
                applyEffect(Effects.STRIKETHROUGH, false);
                v.setTag(DrawableRes.icon_strikethrough, false);
            }
        }
    };

    /**
     * Same toggle keyed by the numbered-list icon id; it shares its slot view with boldListener
     * but not its state.
     */
    View.OnClickListener orderedListListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(DrawableRes.icon_list_numbered) instanceof Boolean && !(Boolean) v.getTag(DrawableRes.icon_list_numbered) ||
                    v.getTag(DrawableRes.icon_list_numbered) == null) {
                applyEffect(Effects.NUMBER, true);
                v.setTag(DrawableRes.icon_list_numbered, true);
            } else {
                applyEffect(Effects.NUMBER, false);
                v.setTag(DrawableRes.icon_list_numbered, false);
            }
        }
    };

    /**
     * Same toggle keyed by the bulleted-list icon id, separate from the italic state on the same
     * slot.
     */
    View.OnClickListener unorderedListListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag(DrawableRes.icon_list_bulleted) instanceof Boolean && !(Boolean) v.getTag(DrawableRes.icon_list_bulleted) ||
                    v.getTag(DrawableRes.icon_list_bulleted) == null) {
                applyEffect(Effects.BULLET, true);
                v.setTag(DrawableRes.icon_list_bulleted, true);
            } else {
                applyEffect(Effects.BULLET, false);
                v.setTag(DrawableRes.icon_list_bulleted, false);
            }
        }
    };

    View.OnClickListener indentDecreaseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Indentation moves by a fixed step of 40 per tap, negative to decrease;
            // replaceIndentHtml uses the same 40 per list level.
            applyEffect(Effects.INDENTATION, -40);
        }
    };

    View.OnClickListener indentIncreaseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            applyEffect(Effects.INDENTATION, 40);
        }
    };

    View.OnClickListener bgColorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The color comes from the tag set by the background-color group; views without an
            // Integer tag are ignored.
            if (v != null && v.getTag() != null && v.getTag() instanceof Integer) {
                applyEffect(Effects.BGCOLOR, (Integer) v.getTag());
            }
        }
    };

    View.OnClickListener textColorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same as bgColorListener, applying the tagged color as the font color.
            if (v != null && v.getTag() != null && v.getTag() instanceof Integer) {
                applyEffect(Effects.FONTCOLOR, (Integer) v.getTag());
            }
        }
    };

    View.OnClickListener alignmentListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The alignment comes from the Layout.Alignment tag set by the align group; other tags
            // are ignored.
            if (v != null && v.getTag() != null && v.getTag() instanceof Layout.Alignment) {
                applyEffect(Effects.ALIGNMENT, (Layout.Alignment) v.getTag());
            }
        }
    };

    View.OnClickListener undoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // rtManager is used without a null check, so setRtManager must have been called before
            // these buttons are tapped.
            rtManager.onUndo();
        }
    };

    View.OnClickListener redoListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            rtManager.onRedo();
        }
    };

    View.OnClickListener resetColorListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing is done through the manager rather than by applying effects here.
            rtManager.onClearFormatting();
        }
    };

    // util

    private void setFabMargin(boolean isFocused){
        // The cast requires the fab's layout params to come from a CoordinatorLayout;
        // setLayoutParams is called again so the view applies the changed margins. While focused,
        // the bottom margin grows to the double toolbar height.
        if(isFocused){
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
            lp.setMargins(0,0,kMarginDefaultBorder,kMarginDoubleToolbar);
            fab.setLayoutParams(lp);
        }
        else {
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) fab.getLayoutParams();
            lp.setMargins(0,0,kMarginDefaultBorder,kMarginDefaultBorder);
            fab.setLayoutParams(lp);
        }
    }

    /**
     * Stores the container and installs the focus listener that drives the toolbar; it replaces
     * any focus listener set earlier on this view. The deprecation suppression covers
     * removeGlobalOnLayoutListener, used below API 16.
     */
    @SuppressWarnings("deprecation")
    public void setToolbarContainer(final View toolbarContainer) {
        this.toolbarContainer = toolbarContainer;
        toolbar = (Toolbar) toolbarContainer.findViewById(ViewIds.edit_toolbar);
        // The fab is looked up in the container's grandparent, so the container must sit two
        // levels inside the view group holding the fab; a missing id leaves fab null.
        fab = ((ViewGroup)toolbarContainer.getParent().getParent()).findViewById(ViewIds.fragment_fab);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus is stored first because globalLayoutListener reads it on the next layout
                // pass.
                viewHasFocus = hasFocus;
                setFabMargin(viewHasFocus);
                if (toolbar != null) {
                    // show or hide toolbar depending on focus state
                    if (hasFocus) {
                        // Icons and group listeners are rewired on every focus gain, which also
                        // re-registers the layout listener removed on the last blur.
                        setToolbarIcons();
                        toolbar.setVisibility(View.VISIBLE);
                        toolbarContainer.setVisibility(View.VISIBLE);
                    } else {
                        // When toolbar is null none of this runs, and setToolbarIcons is never
                        // called.
                        toolbar.setVisibility(View.GONE);
                        toolbarContainer.setVisibility(View.GONE);
                        // Remove layout listener when focus is lost
                        if (android.os.Build.VERSION.SDK_INT >= 16) {
                            ((View) toolbarContainer).getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
                        } else {
                            ((View) toolbarContainer).getViewTreeObserver().removeGlobalOnLayoutListener(globalLayoutListener);
                        }
                    }
                }
                // The sub-toolbars stay null until setToolbarIcons has run once, hence the checks;
                // on blur all three close, so the next focus starts with only the main toolbar.
                if (toolbarFour != null && !hasFocus) {
                    toolbarFour.setVisibility(View.GONE);
                }
                if (toolbarSix != null && !hasFocus) {
                    toolbarSix.setVisibility(View.GONE);
                }
                if (toolbarThree != null && !hasFocus) {
                    toolbarThree.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Puts the drawable on its own line at the cursor: the selection becomes a newline, a "."
     * placeholder is inserted and covered by an ImageSpan, and a second newline follows. Example:
     * "ab" with the cursor at 1 becomes "a\nb" with the cursor at 2, then "a\n.b" with the cursor
     * at 3, the span covers [2,3), and the end result is "a\n.\nb".
     */
    private void addImageBetweenText(Drawable drawable) {
        // getSelectionStart returns -1 without a selection, and clamping to 0 puts the image at
        // the start then; min and max order a backward selection.
        int selectionStart = Math.max(getSelectionStart(), 0);
        int selectionEnd = Math.max(getSelectionEnd(), 0);

        Editable text = getText();
        text.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), "\n", 0, 1);

        // ImageSpan sizes the image from the drawable's bounds, so they are set to its intrinsic
        // size first.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        final int curserPos = getSelectionStart();
        getText().insert(curserPos, ".");
        // After the insert the cursor sits just past the placeholder, so imageSpanPos - 1 is the
        // placeholder's index.
        final int imageSpanPos = getSelectionStart();

        SpannableStringBuilder ssb = new SpannableStringBuilder(getText());
        ssb.setSpan(new ImageSpan(drawable), imageSpanPos - 1, imageSpanPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The content is replaced by a copy carrying the span, and setSelection then puts the
        // cursor right after the image so the final newline lands there.
        setText(ssb);
        setSelection(imageSpanPos);

        selectionStart = Math.max(getSelectionStart(), 0);
        selectionEnd = Math.max(getSelectionEnd(), 0);

        text = getText();
        text.replace(Math.min(selectionStart, selectionEnd), Math.max(selectionStart, selectionEnd), "\n", 0, 1);
    }

}
