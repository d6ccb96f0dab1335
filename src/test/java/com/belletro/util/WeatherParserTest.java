/*
 * Builds forecast days from the keys fa to fi and checks the temp, desc, force, icon and wind_icon
 * fields that WeatherParser.parseForecast returns. The sunrise|sunset value in fi decides whether
 * the day or the night fields are read, empty day fields fall back to the night ones, and unknown
 * codes give neutral words.
 */
package com.belletro.util;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

import com.belletro.smarthome.R;
import com.belletro.start.AppHost;

/** One forecast day turned into the Home tab's weather panel. */
public class WeatherParserTest extends AppHost {
	// sunrise|sunset spanning the whole day, or none of it
	private static final String ALL_DAY = "00:00|24:00", ALL_NIGHT = "00:00|00:00";

	/**
	 * The parameters map in order onto the keys fa to fi, with the sun times last.
	 */
	private static JSONObject day(String fa, String fb, String fc, String fd, String fe, String ff, String fg, String fh,
			String fi) throws Exception {
		return new JSONObject().put("fa", fa).put("fb", fb).put("fc", fc).put("fd", fd).put("fe", fe).put("ff", ff)
				.put("fg", fg).put("fh", fh).put("fi", fi);
	}

	/**
	 * Joins temp, desc and force with single spaces, in that order.
	 */
	private static String panel(JSONObject day) throws Exception {
		JSONObject p = WeatherParser.parseForecast(day);
		return p.getString("temp") + " " + p.getString("desc") + " " + p.getString("force");
	}

	@Test
	public void theDayOrTheNightHalfIsShownBySunriseAndSunset() throws Exception {
		// With ALL_DAY the panel uses fa, fe and ff (cloudy, north, 3-4级). Temp is fd~fc, so 2 and
		// 12 give "2~12℃".
		JSONObject p = WeatherParser.parseForecast(day("01", "07", "12", "2", "8", "3", "1", "0", ALL_DAY));
		assertEquals("2~12℃ 多云 北风 3-4级", p.getString("temp") + " " + p.getString("desc") + " " + p.getString("force"));
		assertEquals(R.drawable.weather_cloudy, p.getInt("icon"));
		assertEquals(R.drawable.wind_n, p.getInt("wind_icon"));

		// With ALL_NIGHT the same day reads fb, fg and fh instead (小雨, 东南风, 微风), while the
		// temperature is unchanged.
		p = WeatherParser.parseForecast(day("01", "07", "12", "2", "8", "3", "1", "0", ALL_NIGHT));
		assertEquals("2~12℃ 小雨 东南风 微风", p.getString("temp") + " " + p.getString("desc") + " " + p.getString("force"));
		assertEquals(R.drawable.weather_rain, p.getInt("icon"));
		assertEquals(R.drawable.wind_se, p.getInt("wind_icon"));
		// clear weather has its own night icon
		assertEquals(R.drawable.weather_clear_night,
				WeatherParser.parseForecast(day("00", "00", "5", "1", "0", "0", "0", "0", ALL_NIGHT)).getInt("icon"));
	}

	@Test
	public void emptyDayFieldsFallBackToTheNightOnes() throws Exception {
		// late in the day the forecast leaves the day half empty
		JSONObject p = WeatherParser.parseForecast(day("", "02", "", "5", "", "9", "", "2", ALL_DAY));
		// With fc empty, only fd shows, as "5℃" with no range. The fallback direction gets no
		// arrow, so wind_icon is -1.
		assertEquals("5℃ 阴 旋转风 4-5级", p.getString("temp") + " " + p.getString("desc") + " " + p.getString("force"));
		assertEquals(-1, p.getInt("wind_icon"));
	}

	@Test
	public void unknownCodesGiveNeutralTexts() throws Exception {
		// Code 77 gives 未知 and force 42 gives 微风. The direction "x" adds no word, so the panel has
		// three parts.
		assertEquals("3~9℃ 未知 微风", panel(day("77", "77", "9", "3", "x", "x", "42", "42", ALL_DAY)));
		assertEquals(R.drawable.weather_unknown,
				WeatherParser.parseForecast(day("77", "77", "9", "3", "1", "1", "0", "0", ALL_DAY)).getInt("icon"));
		// haze is 53, outside the table; no sun times count as day
		assertEquals("3~9℃ 霾 东北风 微风", panel(new JSONObject().put("fa", "53").put("fc", "9").put("fd", "3").put("fe", "1")));
	}
}
