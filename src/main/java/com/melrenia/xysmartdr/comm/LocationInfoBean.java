/*
 * Serializable holder of coordinates and address, using public fields.
 */
package com.melrenia.xysmartdr.comm;

import java.io.Serializable;

public class LocationInfoBean implements Serializable {
    public double lat;
    public double lng;
    /**
     * cityCode alone starts null.
     */
    public String province = "", city = "", district = "", address = "", cityCode;
}
