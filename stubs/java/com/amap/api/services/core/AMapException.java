// Stand-in for AMap services' AMapException (not served): the checked error of the search calls.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }
}
