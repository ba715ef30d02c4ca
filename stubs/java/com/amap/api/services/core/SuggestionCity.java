// Stand-in for AMap services' SuggestionCity (not served): a city proposed when a search finds nothing;
// the stand-in search proposes none.
package com.amap.api.services.core;

public class SuggestionCity {
    private final String cityName;

    public SuggestionCity(String cityName) {
        this.cityName = cityName;
    }

    public String getCityName() {
        return cityName;
    }
}
