package de.almelor.project.android.smingo_ixdaren.enums;

/**
 * Enum für die Auswahl der API die für die Netzkommunikation verwendet werden soll
 */

public enum FDC_APIEnum {

    /**
     * Each constant holds a base URL that ends in a slash, so request paths are appended without a
     * leading slash.
     */
    LIVE("https://api.docstore.example/"),

    STAGING("https://apibeta.docstore.example/"),

    QA("https://capi.qa.docstore.example/"),

    DEV("https://capi.dev.docstore.example/");

    private String serverUrl;

    FDC_APIEnum(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getServerUrl() {
        return serverUrl;
    }
}
