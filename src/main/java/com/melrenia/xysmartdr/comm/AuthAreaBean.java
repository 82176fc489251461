/*
 * Holds one area record; Lombok's @Data generates its accessors, equality and toString.
 */
package com.melrenia.xysmartdr.comm;

import lombok.Data;

@Data
public class AuthAreaBean {

  private int id;
  private String province;
  private String provinceCode;
  private String city;
  private String cityCode;

}
