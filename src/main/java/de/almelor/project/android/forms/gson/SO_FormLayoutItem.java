/*
 * A Gson model for one node of a form layout tree, with its child nodes in items. The enums are
 * read from numeric JSON strings through @SerializedName. Gson uses the no-arg constructor, so its
 * defaults remain for any key missing from the JSON. fromJson registers custom adapters for canvas
 * colors and scanner settings. Some getters derive values: getCanvasConfig lazily builds and
 * caches a canvas configuration from colors and sizes, getCodescanconfig creates a default on
 * first use, getInputTypes replaces 0 with a default flag set, and isShowMap reads an int flag.
 */
package de.almelor.project.android.forms.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import de.almelor.project.android.baseui.gson.SO_CanvasColor;
import de.almelor.project.android.baseui.gson.SO_CanvasConfiguration;
import de.almelor.project.android.baseui.gson.SO_CanvasStrokeSize;

import de.almelor.project.android.smingo_codescan.gson.ScannerConfig;

import app.forms.model.ContactPickerSource;
import app.forms.model.FormContactType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SO_FormLayoutItem
{
	/**
	 * Node kinds keyed by their numeric JSON code. Codes with no constant, such as 5, make Gson's
	 * enum adapter yield null for type.
	 */
	public enum FormLayoutType
	{
		 @SerializedName("1")
		SO_FormItemType_Document,
		 @SerializedName("2")
		SO_FormItemType_Page,
		 @SerializedName("3")
		SO_FormItemType_LayoutContainerHorizontal,
		 @SerializedName("4")
		SO_FormItemType_LayoutContainerVertical,
		 @SerializedName("6")
		SO_FormItemType_Group,
		 @SerializedName("50")
		SO_FormItemType_BusinessCard,
		 @SerializedName("51")
		SO_FormItemType_TextField,
		 @SerializedName("52")
		SO_FormItemType_TextView,
		 @SerializedName("53")
		SO_FormItemType_Checkbox,
		 @SerializedName("54")
		SO_FormItemType_DateField,
		 @SerializedName("55")
		SO_FormItemType_Photo,
		 @SerializedName("56")
		SO_FormItemType_Select,
		 @SerializedName("57")
		SO_FormItemType_Action,
		 @SerializedName("58")
		SO_FormItemType_Attachment,
		 @SerializedName("59")
		SO_FormItemType_SelectList,
		 @SerializedName("60")
		SO_FormItemType_DateTimeField,
		 @SerializedName("61")
		SO_FormItemType_FormattedText,
		 @SerializedName("62")
		SO_FormItemType_Image,
		 @SerializedName("63")
		SO_FormItemType_Rating,
		 @SerializedName("64")
		SO_FormItemType_ContactPicker,
		 @SerializedName("65")
		SO_FormItemType_RichTextField,
		 @SerializedName("66")
		SO_FormItemType_Drawing,
		 @SerializedName("67")
		SO_FormItemType_Signature,
		 @SerializedName("68")
		SO_FormItemType_Location,
		 @SerializedName("69")
		SO_FormItemType_CodeScan
	}
	
	/**
	 * Keyboard kinds keyed by their numeric JSON code; the constructor defaults to
	 * SO_FormKeyboardType_Default.
	 */
	public enum FormKeyboardType
	{
		 @SerializedName("0")
		SO_FormKeyboardType_Default,
		 @SerializedName("1")
		SO_FormKeyboardType_NumberAndPunctuation,
		 @SerializedName("2")
		SO_FormKeyboardType_Number,
		 @SerializedName("3")
		SO_FormKeyboardType_Phone,
		 @SerializedName("4")
		SO_FormKeyboardType_Email,
		 @SerializedName("5")
		SO_FormKeyboardType_Website
	}
	
	protected String itemid;
	protected FormLayoutType type;
	protected String key;
	protected String name;
	protected String title;
	private String hinttext;
	private FormContactType contacttype;
	private int disableautocorrection;
	/**
	 * Child nodes, parsed recursively as the same type; null when the JSON has no items.
	 */
	protected List<SO_FormLayoutItem> items;
	protected int selected;
	protected String text;
	protected String image;
	private int required;
	protected String value;
	protected SO_FormValuesItem values;
	protected String color;
	/**
	 * Source for getCanvasConfig, used only while config is null.
	 */
	private List<SO_CanvasColor> colors;
	/**
	 * Stroke sizes that getCanvasConfig sorts in place when it builds the configuration.
	 */
	private List<Integer> sizes;
	private int checkablecount;
	private ScannerConfig codescanconfig;
	/**
	 * Cache filled by getCanvasConfig; once set, colors and sizes no longer affect it.
	 */
	protected SO_CanvasConfiguration config;
	private int saveonchange;
	private int mintextrows;
	private int maxfilesize;
	private int ocrresolution;
	private int maxresolution;
	private int minresolution;
	protected String url;
	/**
	 * Int flag; isShowMap treats only 1 as true.
	 */
	private int showmap;
	/**
	 * Bit set of ContactPickerSource values; 0 means the default set from getInputTypes.
	 */
	private int inputtypes;
	private FormKeyboardType keyboardtype;
	private boolean isPlaceholder;
	
	/**
	 * Gson calls this before filling fields, so these defaults remain for absent keys. Int fields
	 * not set here, such as selected, start at 0.
	 */
	public SO_FormLayoutItem()
	{
		this.contacttype = FormContactType.SOFormItemContactType_None;
		this.disableautocorrection = 0;
		this.required = 0;
		this.checkablecount = 0;
		this.saveonchange=0;
		this.mintextrows=1;
		this.maxfilesize=2;
		this.ocrresolution=-1;
		this.maxresolution=-1;
		this.minresolution=-1;
		this.showmap=0;
		this.inputtypes=0;
		this.keyboardtype = FormKeyboardType.SO_FormKeyboardType_Default;
		this.isPlaceholder = false;
	}
	
	/**
	 * Builds the configuration only once, and only when colors or sizes are present; otherwise
	 * config is returned, possibly null. Example: sizes [18, 3, 9] sort to [3, 9, 18], so maxSize
	 * = 18/90*100 = 20. relSize is (20, 0.98), and the entries are (3, 0.15), (9, 0.45) and (18,
	 * 0.9). With only colors, sizeList and relSize stay null.
	 */
	public SO_CanvasConfiguration getCanvasConfig()
	{
		if(config == null && ((colors != null && !colors.isEmpty()) || (sizes != null && !sizes.isEmpty())))
		{
			SO_CanvasStrokeSize relSize = null;
			List<SO_CanvasStrokeSize> sizeList = null;
			if(sizes != null && !sizes.isEmpty())
			{
				Collections.sort(sizes);
				float maxSize = (float) (((double)sizes.get(sizes.size()-1) / 90.0) * 100.0);
				relSize = new SO_CanvasStrokeSize(maxSize, 0.98);
				sizeList = new ArrayList<SO_CanvasStrokeSize>();
				for(Integer size: sizes)
				{
					sizeList.add(new SO_CanvasStrokeSize(size, (double)size/(double)maxSize));
				}
			}
			config = new SO_CanvasConfiguration(colors, sizeList, relSize);
		}
		
		return config;
	}
	
	public int getCheckablecount()
	{
		return checkablecount;
	}
	
	/**
	 * The default is stored, so later calls and the caller share the same instance.
	 */
	public ScannerConfig getCodescanconfig() 
	{
		if(this.codescanconfig == null)
			this.codescanconfig = new ScannerConfig();
		return this.codescanconfig;
	}
	
	public String getColor()
	{
		return color;
	}
	
	public FormContactType getContacttype()
	{
		return contacttype;
	}

	public int getDisableautocorrection()
	{
		return disableautocorrection;
	}
	
	public String getHinttext()
	{
		return hinttext;
	}
	
	public String getImage()
	{
		return image;
	}
	
	/**
	 * The stored 0 is kept; only the returned value is the union of the camera, gallery and draw
	 * flags.
	 */
	public int getInputTypes()
	{
		if(this.inputtypes == 0)
			return ContactPickerSource.CAMERA.getValue() | ContactPickerSource.GALLERY.getValue() | ContactPickerSource.DRAW.getValue();
		else
			return this.inputtypes;
	}
	
	public String getItemid()
	{
		return itemid;
	}
	
	public List<SO_FormLayoutItem> getItems()
	{
		return items;
	}
	
	public String getKey()
	{
		return key;
	}
	
	public FormKeyboardType getKeyboardtype() 
	{
		return keyboardtype;
	}
	
	public int getMaxfilesize()
	{
		return maxfilesize;
	}
	
	public int getMaxresolution()
	{
		return maxresolution;
	}
	
	public int getMinresolution() 
	{
		return minresolution;
	}
	
	public int getMintextrows() 
	{
		return mintextrows;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public int getOcrresolution()
	{
		return ocrresolution;
	}
	
	public int getRequired()
	{
		return required;
	}
	
	public int getSaveonchange()
	{
		return saveonchange;
	}
	
	public int getSelected() {
		return selected;
	}
	
	public String getText()
	{
		return text;
	}
	
	public String getTitle()
	{
		return title;
	}
	
	public FormLayoutType getType()
	{
		return type;
	}
	
	public String getUrl()
	{
		return url;
	}
	
	public String getValue() 
	{
		return value;
	}
	
	public SO_FormValuesItem getValues() 
	{
		return values;
	}
	
	public boolean isPlaceholder() 
	{
		return isPlaceholder;
	}
	
	/**
	 * Any value other than exactly 1 reads as false.
	 */
	public boolean isShowMap()
	{
		return this.showmap == 1 ? true : false;
	}
	
	/**
	 * Replaces the cache; setting null lets getCanvasConfig rebuild it from colors and sizes.
	 */
	public void setCanvasConfig(SO_CanvasConfiguration config) 
	{
		this.config = config;
	}
	
	public void setCheckablecount(int checkablecount)
	{
		this.checkablecount = checkablecount;
	}
	
	public void setCodescanconfig(ScannerConfig codescanconfig)
	{
		this.codescanconfig = codescanconfig;
	}
	
	public void setColor(String color) 
	{
		this.color = color;
	}
	
	public void setContacttype(FormContactType contacttype)
	{
		this.contacttype = contacttype;
	}

	public void setDisableautocorrection(int disableautocorrection)
	{
		this.disableautocorrection = disableautocorrection;
	}

	public void setHinttext(String hinttext)
	{
		this.hinttext = hinttext;
	}
	
	public void setInputTypes(int inputtypes)
	{
		this.inputtypes=inputtypes;
	}

	public void setItemid(String itemid)
	{
		this.itemid = itemid;
	}
	
	public void setItems(List<SO_FormLayoutItem> items)
	{
		this.items = items;
	}
	
	public void setKey(String key)
	{
		this.key = key;
	}
	
	public void setKeyboardtype(FormKeyboardType keyboardtype) 
	{
		this.keyboardtype = keyboardtype;
	}
	
	public void setMaxfilesize(int maxFileSize)
	{
		this.maxfilesize = maxFileSize;
	}
	
	public void setMaxresolution(int maxresolution) 
	{
		this.maxresolution = maxresolution;
	}
	
	public void setMinresolution(int minresolution)
	{
		this.minresolution = minresolution;
	}
	
	public void setMintextrows(int rows)
	{
		this.mintextrows=rows;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}

	public void setOcrresolution(int resolution) 
	{
		this.ocrresolution = resolution;
	}
	
	public void setPlaceholder(boolean isPlaceholder) 
	{
		this.isPlaceholder = isPlaceholder;
	}

	public void setRequired(int required)
	{
		this.required = required;
	}

	public void setSaveonchange(int saveonchange)
	{
		this.saveonchange = saveonchange;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}
	
	/**
	 * Only 1 turns the map on; see isShowMap.
	 */
	public void setShowMap(int map)
	{
		this.showmap=map;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}
	
	public void setType(FormLayoutType type)
	{
		this.type = type;
	}
	
	public void setUrl(String url)
	{
		this.url = url;
	}
	
	public void setValue(String value)
	{
		this.value = value;
	}
	
	public void setValues(SO_FormValuesItem values)
	{
		this.values = values;
	}
	
	/**
	 * A new Gson is built on each call. The two adapters must be registered before create, or
	 * canvas colors and scanner settings use plain field mapping.
	 */
	public static SO_FormLayoutItem fromJson(String jsonData)
	{
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(SO_CanvasColor.class, new SO_CanvasColor.CustomDeserializer());
		 gsonBuilder.registerTypeAdapter(ScannerConfig.class,new ScannerConfig.ScannerConfigAdapter());
		Gson gson = gsonBuilder.create();
		return gson.fromJson(jsonData, SO_FormLayoutItem.class);
	}
	
	/**
	 * Chains to the no-arg constructor so every default applies before these four fields are set.
	 */
	public SO_FormLayoutItem(String name, String title, String hinttext, FormLayoutType type)
	{
		this();
		this.name = name;
		this.title = title;
		this.hinttext = hinttext;
		this.type = type;
	}
}
