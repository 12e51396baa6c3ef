package com.video.library.beans;

/**
 * A year range of the filter conditions. The code is sent as year_range; an empty code stands for
 * every year. Note the constructor takes the code first.
 */
public class YearsBean {

    private String code;
    private String name;

    /**
     * Leaves code and name null, which differs from the empty every-year code.
     */
    public YearsBean() {
    }

    public YearsBean(String code, String name) {
        this.code = code;
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
