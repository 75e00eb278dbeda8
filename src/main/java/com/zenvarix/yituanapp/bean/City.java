package com.zenvarix.yituanapp.bean;

import java.util.List;

/** A city of a province, with its districts. */
public class City {

    private String areaName;
    private String areaUyName;
    private List<Area> area;

    public String getAreaName() {
        return areaName;
    }

    public String getAreaUyName() {
        return areaUyName;
    }

    public List<Area> getArea() {
        return area;
    }
}
