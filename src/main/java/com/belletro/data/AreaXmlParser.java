/*
 * Builds a City from each city element of an XML stream read as UTF-8, copies nine attributes into
 * its fields, and returns the cities in document order.
 */
package com.belletro.data;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the city list (asset citys.xml): one &lt;city&gt; element per city whose attributes are
 * the city_info columns.
 */
public class AreaXmlParser {

	public List parseAreas(InputStream in) throws XmlPullParserException, IOException {
		List cities = new ArrayList();
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(in, "UTF-8");
		// Steps through every pull event until the end of the document. Only start tags named city
		// create entries, at any nesting depth, so other elements are skipped.
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event == XmlPullParser.START_TAG && parser.getName().equals("city")) {
				City city = new City();
				// An attribute missing from the element leaves that field null.
				city.areaId = parser.getAttributeValue(null, "area_id");
				city.nameEn = parser.getAttributeValue(null, "name_en");
				city.nameCn = parser.getAttributeValue(null, "name_cn");
				city.districtEn = parser.getAttributeValue(null, "district_en");
				city.districtCn = parser.getAttributeValue(null, "district_cn");
				city.provEn = parser.getAttributeValue(null, "prov_en");
				city.provCn = parser.getAttributeValue(null, "prov_cn");
				city.nationEn = parser.getAttributeValue(null, "nation_en");
				city.nationCn = parser.getAttributeValue(null, "nation_cn");
				cities.add(city);
			}
		}
		// The stream is closed here once parsing reaches the end, so the caller must not read from
		// it again.
		in.close();
		return cities;
	}
}
