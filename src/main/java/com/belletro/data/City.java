package com.belletro.data;

/**
 * One row of city_info; areaId is the weather area code.
 */
public class City {
	/**
	 * areaId is text as read from the area_id attribute, not a number.
	 */
	public String areaId;
	public String nameEn;
	public String nameCn;
	public String districtEn;
	public String districtCn;
	public String provEn;
	public String provCn;
	public String nationEn;
	public String nationCn;
}
