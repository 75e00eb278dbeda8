/*
 * Holds one province's areaName and areaUyName and its cities, each a City with its own Area list,
 * through getters only.
 */
package com.zenvarix.yituanapp.bean;

import java.util.List;

/** A province of assets/province.json, with its cities. */
public class JsonRootBean {

    private String areaName;
    private String areaUyName;
    private List<City> city;

    public String getAreaName() {
        return areaName;
    }

    public String getAreaUyName() {
        return areaUyName;
    }

    public List<City> getCity() {
        return city;
    }
}
