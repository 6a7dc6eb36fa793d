/*
 * Holds the scanner's settings and builds them from a JSON string. fromJson registers
 * CustomDeserializer with Gson, so parsing does not map fields by reflection: it reads each known
 * lowercase key through JsonHelper, most of them with a default given in the call. The nested
 * photo, document, gallery, help-rect and OCR objects are parsed by their own fromJson methods.
 * Most switches are stored as ints exactly as given and exposed through boolean getters that test
 * for the value 1, while the setters keep taking the raw int. getOutputType turns the stored
 * output code into export-type bit flags.
 */
package de.almelor.project.android.smingo_valvono.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import de.almelor.project.android.helper.JsonHelper;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_ValvoNoTypeEnum;
import de.almelor.project.android.smingo_valvono.detection.enums.SO_ExportTypeEnum;

import ocr.scan.request.ScanOptionsSettings;

import java.lang.reflect.Type;

/**
 * Instances are mutable, and every setter stores its argument unchanged with no range or format
 * check.
 */
public class SO_DocScannerConfiguration {
    /**
     * allowmultiplepages and the other int switches are read through boolean getters that are true
     * only for exactly 1, so a stored 2 or -1 counts as off.
     */
    private int allowmultiplepages;
    private int autocrop;
    private int autowhitebalance;
    /**
     * Raw output code 0, 1, 2 or anything else; callers see it only after getOutputType converts
     * it to export flags.
     */
    private int outputtype;
    /**
     * Bit mask of source types; the deserializer's default ORs camera, live and gallery together.
     */
    private int sourcetypes;
    private int starttype;
    private int usedefaultcamera;
    private int pdfdpi;
    private double jpegcompression;
    private boolean directlyProcessSingleOutput;
    private long minpicturesize;
    /**
     * Starts at 1 for instances made with new; the deserializer overwrites it and also uses 1 when
     * the key is missing.
     */
    private int resultquality = 1;
    private int maxPageCount;
    private int cameratype;
    private int disablemanualcrop;
    /**
     * Both size limits are -1 when the deserializer finds no key for them.
     */
    private int outputimagemaxwidth;
    private int outputimagemaxheight;

    private int enablelogging;
    private int enablerectedit;
    private int enablecameracontrols;
    private int enablecolorfilters;
    /**
     * Color strings stay null when absent from the JSON, and their format is not checked here.
     */
    private String primarycolor;
    private String accentcolor;
    private String choosericoncolor;
    private String additionalpagesmessage;
    private String filename;
    private int useoldalgorithm;

    /**
     * Nested configurations stay null unless the matching JSON object is present.
     */
    private SO_ValvoNoChooserTypeConfiguration photo;
    private SO_ValvoNoChooserTypeConfiguration document;
    private SO_ValvoNoChooserTypeConfiguration gallery;
    private SO_ValvoNoHelpRectConfiguration helprectconfiguration;
    private ScanOptionsSettings ocrConfiguration;

    /**
     * Builds a fresh Gson on each call with CustomDeserializer bound to this class, so every parse
     * goes through deserialize and its defaults rather than through Gson's field reflection.
     */
    public static SO_DocScannerConfiguration fromJson(String json) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(SO_DocScannerConfiguration.class, new SO_DocScannerConfiguration.CustomDeserializer())
                .create();
        return gson.fromJson(json,SO_DocScannerConfiguration.class);
    }

    public String getAccentcolor() {
        return accentcolor;
    }
    public String getAdditionalPagesMessage() {
        return additionalpagesmessage;
    }
    public int getCameraType() {
        return cameratype;
    }
    public String getChoosericoncolor() {
        return choosericoncolor;
    }
    public int getDisableManualCrop() {
        return disablemanualcrop;
    }
    public SO_ValvoNoChooserTypeConfiguration getDocument() {
        return document;
    }
    public String getFilename() {
        return filename;
    }
    public SO_ValvoNoChooserTypeConfiguration getGallery() {
        return gallery;
    }
    public SO_ValvoNoHelpRectConfiguration getHelpRectConfiguration() {
        return helprectconfiguration;
    }
    public double getJpegcompression() {
        return jpegcompression;
    }
    public int getMaxPageCount() {
        return maxPageCount;
    }
    public long getMinPictureSize() {
        return minpicturesize;
    }
    public ScanOptionsSettings getOcrConfiguration(){ return ocrConfiguration; }
    public int getOutputImageMaxHeight() {
        return outputimagemaxheight;
    }
    public int getOutputImageMaxWidth() {
        return outputimagemaxwidth;
    }
    /**
     * Maps the stored code to export flags: 0 gives IMAGES, 1 gives PDF, 2 gives IMAGES and PDF
     * ORed together, and any other code gives the value of BOTH. With the deserializer's default
     * of 2, a missing key yields IMAGES | PDF.
     */
    public int getOutputType() {
        switch (outputtype) {
            case 0:
                return SO_ExportTypeEnum.IMAGES.getValue();
            case 1:
                return SO_ExportTypeEnum.PDF.getValue();
            case 2:
                return SO_ExportTypeEnum.IMAGES.getValue() | SO_ExportTypeEnum.PDF.getValue();
            default:
                return SO_ExportTypeEnum.BOTH.getValue();
        }
    }
    public int getPdfdpi() {
        return pdfdpi;
    }
    public SO_ValvoNoChooserTypeConfiguration getPhoto() {
        return photo;
    }
    public String getPrimarycolor() {
        return primarycolor;
    }
    public int getResultQuality() {
        return resultquality;
    }
    public int getSourceTypes() {
        return sourcetypes;
    }
    public int getStartType() {
        return starttype;
    }
    public boolean getUseDefaultCamera() {
        return usedefaultcamera == 1;
    }
    public boolean getUseOldAlgorithm() {
        return useoldalgorithm == 1;
    }

    public boolean isAllowMultiplePages() {
        return allowmultiplepages == 1;
    }
    public boolean isAutoCrop() {
        return autocrop == 1;
    }
    public boolean isAutoWhiteBalance() {
        return autowhitebalance == 1;
    }
    /**
     * A real boolean, unlike the int-coded switches; it is read with getBoolean under the
     * all-lowercase key directlyprocesssingleoutput.
     */
    public boolean isDirectlyProcessSingleOutput() {
        return directlyProcessSingleOutput;
    }
    public boolean isEnableCameraControls() {
        return enablecameracontrols == 1;
    }
    public boolean isEnableColorFilters() {
        return enablecolorfilters == 1;
    }
    public boolean isEnableRectEdit() {
        return enablerectedit == 1;
    }
    public boolean isLoggingEnabled() {
        return enablelogging == 1;
    }

    public void setAccentcolor(String accentcolor) {
        this.accentcolor = accentcolor;
    }
    public void setAdditionalPagesMessage(String additionalpagesmessage) {
        this.additionalpagesmessage = additionalpagesmessage;
    }
    /**
     * Setters for the switches take the raw int and store it as is, so passing any value other
     * than 1 makes the matching getter return false.
     */
    public void setAllowMultiplePages(int allowmultiplepages) {
        this.allowmultiplepages = allowmultiplepages;
    }
    public void setAutoCrop(int autocrop) {
        this.autocrop = autocrop;
    }
    public void setAutoWhiteBalance(int autowhitebalance) {
        this.autowhitebalance = autowhitebalance;
    }
    public void setCameraType(int cameratype) {
        this.cameratype = cameratype;
    }
    public void setChoosericoncolor(String choosericoncolor) {
        this.choosericoncolor = choosericoncolor;
    }
    public void setDirectlyProcessSingleOutput(boolean directlyProcessSingleOutput) {
        this.directlyProcessSingleOutput = directlyProcessSingleOutput;
    }
    public void setDisableManualCrop(int disablemanualcrop) {
        this.disablemanualcrop = disablemanualcrop;
    }
    public void setDocument(SO_ValvoNoChooserTypeConfiguration document) {
        this.document = document;
    }
    public void setEnableCameraControls(int enablecameracontrols) {
        this.enablecameracontrols = enablecameracontrols;
    }
    public void setEnablecolorfilters(int enablecolorfilters) {
        this.enablecolorfilters = enablecolorfilters;
    }
    public void setEnablelogging(int enablelogging) {
        this.enablelogging = enablelogging;
    }
    public void setEnablerectedit(int enablerectedit) {
        this.enablerectedit = enablerectedit;
    }
    public void setFilename(String filename) {
        this.filename = filename;
    }
    public void setGallery(SO_ValvoNoChooserTypeConfiguration gallery) {
        this.gallery = gallery;
    }
    public void setHelpRectConfiguration(SO_ValvoNoHelpRectConfiguration helprectconfiguration) {
        this.helprectconfiguration = helprectconfiguration;
    }
    public void setJpegcompression(double jpegcompression) {
        this.jpegcompression = jpegcompression;
    }
    public void setMaxPageCount(int maxPageCount) {
        this.maxPageCount = maxPageCount;
    }
    public void setMinPictureSize(long minpicturesize) {
        this.minpicturesize = minpicturesize;
    }
    public void setOcrConfiguration(ScanOptionsSettings scanOptionsSettings) { this.ocrConfiguration = scanOptionsSettings; }
    public void setOutputImageMaxHeight(int outputimagemaxheight) {
        this.outputimagemaxheight = outputimagemaxheight;
    }
    public void setOutputImageMaxWidth(int outputimagemaxwidth) {
        this.outputimagemaxwidth = outputimagemaxwidth;
    }
    /**
     * Stores the raw code; the conversion to export flags happens only when getOutputType is
     * called.
     */
    public void setOutputType(int outputtype) {
        this.outputtype = outputtype;
    }
    public void setPdfdpi(int pdfdpi) {
        this.pdfdpi = pdfdpi;
    }
    public void setPhoto(SO_ValvoNoChooserTypeConfiguration photo) {
        this.photo = photo;
    }
    public void setPrimarycolor(String primarycolor) {
        this.primarycolor = primarycolor;
    }
    public void setResultQuality(int resultquality) {
        this.resultquality = resultquality;
    }
    public void setSourceTypes(int sourcetypes) {
        this.sourcetypes = sourcetypes;
    }
    public void setStartType(int starttype) {
        this.starttype = starttype;
    }
    public void setUsedefaultcamera(int usedefaultcamera) {
        this.usedefaultcamera = usedefaultcamera;
    }
    public void setUseoldalgorithm(int useoldalgorithm) {
        this.useoldalgorithm = useoldalgorithm;
    }

    /**
     * Builds the configuration by hand so that absent keys get the defaults below instead of
     * Java's zero values.
     */
    public static class CustomDeserializer implements JsonDeserializer<SO_DocScannerConfiguration>
    {
        @Override
        public SO_DocScannerConfiguration deserialize(JsonElement json, Type typeOfT,
                                                      JsonDeserializationContext context) {

            // Starts from a new instance whose scalar fields are all overwritten below, so the
            // resultquality initializer has no effect on parsed objects.
            SO_DocScannerConfiguration scanConfig = new SO_DocScannerConfiguration();

            // Throws IllegalStateException when the top-level element is not a JSON object, for
            // example an array.
            JsonObject jsonObject = json.getAsJsonObject();
            // Multi-page, auto-crop, camera controls, rect edit and color filters default to 1
            // (on), while white balance, default camera, start type and logging default to 0.
            scanConfig.setAllowMultiplePages(JsonHelper.getIntOrDefault(jsonObject,"allowmultiplepages", 1));
            scanConfig.setAutoCrop(JsonHelper.getIntOrDefault(jsonObject,"autocrop", 1));
            scanConfig.setAutoWhiteBalance(JsonHelper.getIntOrDefault(jsonObject,"autowhitebalance", 0));
            scanConfig.setEnableCameraControls(JsonHelper.getIntOrDefault(jsonObject,"enablecameracontrols", 1));
            scanConfig.setUsedefaultcamera(JsonHelper.getIntOrDefault(jsonObject,"usedefaultcamera", 0));
            // Default 2 makes getOutputType return IMAGES | PDF.
            scanConfig.setOutputType(JsonHelper.getIntOrDefault(jsonObject,"outputtype", 2));
            // The default source mask enables camera, live and gallery together by ORing their
            // enum values.
            scanConfig.setSourceTypes(JsonHelper.getIntOrDefault(jsonObject,"sourcetypes",  SO_ValvoNoTypeEnum.CAMERA.getValue() | SO_ValvoNoTypeEnum.LIVE.getValue() | SO_ValvoNoTypeEnum.GALLERY.getValue()));
            scanConfig.setStartType(JsonHelper.getIntOrDefault(jsonObject,"starttype", 0));
            scanConfig.setEnablelogging(JsonHelper.getIntOrDefault(jsonObject,"enablelogging", 0));
            scanConfig.setEnablerectedit(JsonHelper.getIntOrDefault(jsonObject,"enablerectedit", 1));
            scanConfig.setEnablecolorfilters(JsonHelper.getIntOrDefault(jsonObject,"enablecolorfilters", 1));

            // Colors and the extra-pages message default to null, so consumers must cope with a
            // missing value; the filename falls back to ScannedDocument.
            scanConfig.setPrimarycolor(JsonHelper.getStringOrDefault(jsonObject,"primarycolor", null));
            scanConfig.setAccentcolor(JsonHelper.getStringOrDefault(jsonObject,"accentcolor", null));
            scanConfig.setChoosericoncolor(JsonHelper.getStringOrDefault(jsonObject,"choosericoncolor", null));
            scanConfig.setAdditionalPagesMessage(JsonHelper.getStringOrDefault(jsonObject,"additionalpagesmessage", null));
            scanConfig.setFilename(JsonHelper.getStringOrDefault(jsonObject,"filename", "ScannedDocument"));
            // Unlike most switches, useoldalgorithm defaults to 1, so getUseOldAlgorithm is true
            // unless the JSON sends another value.
            scanConfig.setUseoldalgorithm(JsonHelper.getIntOrDefault(jsonObject,"useoldalgorithm", 1));

            // pdfdpi and maxpagecount become 0 when missing, and jpegcompression becomes 1.0.
            scanConfig.setPdfdpi(JsonHelper.getIntOrDefault(jsonObject,"pdfdpi", 0));
            scanConfig.setJpegcompression(JsonHelper.getDoubleOrDefault(jsonObject,"jpegcompression", 1.0));
            scanConfig.setDirectlyProcessSingleOutput(JsonHelper.getBoolean(jsonObject,"directlyprocesssingleoutput", false));
            // Read without a default argument, unlike the other scalars.
            scanConfig.setMinPictureSize(JsonHelper.getLong(jsonObject,"minpicturesize"));
            scanConfig.setResultQuality(JsonHelper.getIntOrDefault(jsonObject,"resultquality", 1));
            // The key is the lowercase maxpagecount even though the field is camelCase; Java field
            // names play no part in this lookup.
            scanConfig.setMaxPageCount(JsonHelper.getIntOrDefault(jsonObject,"maxpagecount", 0));
            scanConfig.setCameraType(JsonHelper.getIntOrDefault(jsonObject,"cameratype", 0));
            scanConfig.setDisableManualCrop(JsonHelper.getIntOrDefault(jsonObject,"disablemanualcrop", 0));

            scanConfig.setOutputImageMaxWidth(JsonHelper.getIntOrDefault(jsonObject,"outputimagemaxwidth", -1));
            scanConfig.setOutputImageMaxHeight(JsonHelper.getIntOrDefault(jsonObject,"outputimagemaxheight", -1));

            // Each nested object is turned back into a JSON string with toString and parsed again
            // by its own type's fromJson; a missing key leaves the field null.
            JsonElement jsonPhoto = JsonHelper.getObject(jsonObject,"photo");
            if(jsonPhoto != null)
                scanConfig.setPhoto(SO_ValvoNoChooserTypeConfiguration.fromJson(jsonPhoto.toString()));
            JsonElement jsonDocument = JsonHelper.getObject(jsonObject,"document");
            if(jsonDocument != null)
                scanConfig.setDocument(SO_ValvoNoChooserTypeConfiguration.fromJson(jsonDocument.toString()));
            JsonElement jsonGallery = JsonHelper.getObject(jsonObject,"gallery");
            if(jsonGallery != null)
                scanConfig.setGallery(SO_ValvoNoChooserTypeConfiguration.fromJson(jsonGallery.toString()));
            JsonElement jsonHelpRect = JsonHelper.getObject(jsonObject,"helprectconfiguration");
            if(jsonHelpRect != null)
                scanConfig.setHelpRectConfiguration(SO_ValvoNoHelpRectConfiguration.fromJson(jsonHelpRect.toString()));

            // The OCR settings come from the lowercase key ocrconfiguration and are parsed by
            // ScanOptionsSettings.fromJson.
            JsonElement jsonOcrConfig = JsonHelper.getObject(jsonObject,"ocrconfiguration");
            if(jsonOcrConfig != null)
                scanConfig.setOcrConfiguration(ScanOptionsSettings.fromJson(jsonOcrConfig.toString()));

            return scanConfig;
        }
    }
}
