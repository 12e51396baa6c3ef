package com.video.library.beans;

/**
 * One entry of the source list JSON array; each becomes a DataSources row. Fields are filled by
 * name from the JSON keys.
 */
public class MetaSourceDataBean {

    /**
     * Private and without setters, so only the JSON reader fills these; renaming a field drops its
     * value.
     */
    private String api;
    private String download;
    private String group;
    private String jiexiUrl;
    private String name;

    public String getApi() {
        return api;
    }

    public String getDownload() {
        return download;
    }

    public String getGroup() {
        return group;
    }

    public String getJiexiUrl() {
        return jiexiUrl;
    }

    public String getName() {
        return name;
    }
}
