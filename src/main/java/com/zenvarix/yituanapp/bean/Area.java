package com.zenvarix.yituanapp.bean;

/** A district: its adcode and its centre as "lng,lat". */
public class Area {

    private String areaName;
    private String areaUyName;
    private String areaCode;
    private String center;

    public String getAreaName() {
        return areaName;
    }

    public String getAreaUyName() {
        return areaUyName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public String getCenter() {
        return center;
    }
}
