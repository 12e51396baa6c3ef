package com.video.library.beans;

/**
 * A language of the filter conditions; id 0 stands for every language.
 */
public class LangsBean {

    private String langName;
    private int langId;

    public LangsBean() {
    }

    /**
     * Lets entries be built in code; Gson fills parsed ones through the no-arg constructor.
     */
    public LangsBean(String langName, int langId) {
        this.langName = langName;
        this.langId = langId;
    }

    public String getLangName() {
        return langName;
    }

    public int getLangId() {
        return langId;
    }
}
