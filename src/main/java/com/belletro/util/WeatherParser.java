package com.belletro.util;

import com.belletro.smarthome.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Weather forecast request and reply.
 *
 * Request: GET http://weather.example/data/?areaid=AREA_CODE&type=forecast_v
 * Reply: {"f":{"f0":"yyyyMMddHHmm","f1":[DAY, ...]}}, each DAY holding codes as strings:
 * fa/fb weather of the day/night, fc/fd temperature of the day/night (℃), fe/ff wind
 * direction of the day/night, fg/fh wind force of the day/night, fi "HH:mm|HH:mm" sunrise and
 * sunset. Day fields may be empty once the day part is over.
 */
public class WeatherParser {
	private static final String WEATHER_HOST = "http://weather.example/data/";

	/** Weather phenomenon codes 00-31 (53 is haze, handled apart). */
	private static final String[] WEATHER_NAMES = { "晴", "多云", "阴", "阵雨", "雷阵雨",
			"雷阵雨伴有冰雹", "雨夹雪", "小雨", "中雨", "大雨", "暴雨", "大暴雨", "特大暴雨",
			"阵雪", "小雪", "中雪", "大雪", "暴雪", "雾", "冻雨", "沙尘暴", "小到中雨",
			"中到大雨", "大到暴雨", "暴雨到大暴雨", "大暴雨到特大暴雨", "小到中雪", "中到大雪",
			"大到暴雪", "浮尘", "扬沙", "强沙尘暴" };

	private static final String[] WIND_DIRECTIONS = { "无持续风向", "东北风", "东风", "东南风",
			"南风", "西南风", "西风", "西北风", "北风", "旋转风" };

	private static final String[] WIND_FORCES = { "微风", "3-4级", "4-5级", "5-6级", "6-7级",
			"7-8级", "8-9级", "9-10级", "10-11级", "11-12级" };

	/** Wind direction codes 1-8 (NE, E, SE, S, SW, W, NW, N); 0 and 9 have no icon. */
	private static final int[] WIND_ICONS = { -1, R.drawable.wind_ne, R.drawable.wind_e,
			R.drawable.wind_se, R.drawable.wind_s, R.drawable.wind_sw, R.drawable.wind_w,
			R.drawable.wind_nw, R.drawable.wind_n, -1 };

	public static String buildUrl(String areaCode, String type) {
		// The parameters are appended unencoded, so areaCode and type must already be URL-safe.
		return WEATHER_HOST + "?areaid=" + areaCode + "&type=" + type;
	}

	/**
	 * Turns one forecast day into the texts and icons of the weather panel: temp, desc, force
	 * (Strings), icon and wind_icon (drawable ids, wind_icon -1 for none). The day or night half
	 * is picked by the current time against the day's sunrise and sunset.
	 */
	public static JSONObject parseForecast(JSONObject day) throws ParseException, JSONException {
		// A missing fi, or one without '|', counts as daytime.
		boolean daytime = isDaytime(day.optString("fi"));

		String weatherCode = pick(day, "fa", "fb", daytime);
		String windDirection = pick(day, "fe", "ff", daytime);
		String windForce = pick(day, "fg", "fh", daytime);
		String high = day.optString("fc");
		String low = day.optString("fd");

		String temp;
		// Both ends known: fd "19", fc "28" give "19~28℃"; one empty gives just the other, e.g.
		// "19℃".
		if (high.length() > 0 && low.length() > 0) {
			temp = low + "~" + high + "℃";
		} else {
			temp = (high.length() > 0 ? high : low) + "℃";
		}

		// Empty or non-numeric codes become -1 and take the fallbacks below.
		int code = toInt(weatherCode);
		int direction = toInt(windDirection);
		int force = toInt(windForce);
		// Fields that may be empty or unknown fall back to the calmest reading.
		boolean knownDirection = direction >= 0 && direction < WIND_DIRECTIONS.length;

		JSONObject result = new JSONObject();
		result.put("temp", temp);
		result.put("desc", getWeatherName(code));
		// An unknown direction leaves out the direction text; an unknown force shows the first
		// WIND_FORCES entry.
		result.put("force", (knownDirection ? WIND_DIRECTIONS[direction] + " " : "")
				+ ((force >= 0 && force < WIND_FORCES.length) ? WIND_FORCES[force] : WIND_FORCES[0]));
		result.put("icon", getWeatherIcon(code, daytime));
		result.put("wind_icon", knownDirection ? WIND_ICONS[direction] : -1);
		return result;
	}

	private static boolean isDaytime(String sunTimes) throws ParseException {
		if (sunTimes == null || sunTimes.indexOf('|') < 0) {
			return true;
		}
		// Sunrise, sunset and now are all parsed as HH:mm on the same day, so only times of day
		// are compared.
		SimpleDateFormat format = new SimpleDateFormat("HH:mm");
		String[] times = sunTimes.split("\\|");
		long sunrise = format.parse(times[0].trim()).getTime();
		long sunset = format.parse(times[1].trim()).getTime();
		long now = format.parse(format.format(new Date())).getTime();
		// Sunrise counts as day and sunset as night; a sunset before sunrise makes every time
		// night.
		return now >= sunrise && now < sunset;
	}

	/** The day or the night field, whichever is wanted, or the other one when it is empty. */
	private static String pick(JSONObject day, String dayKey, String nightKey, boolean daytime) {
		// optString gives "" for a missing key, so missing and empty fields are treated alike.
		String value = day.optString(daytime ? dayKey : nightKey);
		if (value.length() == 0) {
			value = day.optString(daytime ? nightKey : dayKey);
		}
		return value;
	}

	private static int toInt(String value) {
		try {
			// Leading zeros and spaces are accepted: " 07" gives 7.
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static String getWeatherName(int code) {
		if (code >= 0 && code < WEATHER_NAMES.length) {
			return WEATHER_NAMES[code];
		}
		if (code == 53) {
			return "霾";
		}
		return "未知";
	}

	private static int getWeatherIcon(int code, boolean daytime) {
		// Only codes 0 and 1 have separate night icons.
		switch (code) {
		case 0:
			return daytime ? R.drawable.weather_sunny : R.drawable.weather_clear_night;
		case 1:
			return daytime ? R.drawable.weather_cloudy : R.drawable.weather_cloudy_night;
		case 2:
			return R.drawable.weather_overcast;
		case 3:
			return R.drawable.weather_shower;
		case 4:
		case 5:
			return R.drawable.weather_thunder;
		case 6:
			return R.drawable.weather_sleet;
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 19:
		case 21:
		case 22:
		case 23:
		case 24:
		case 25:
			return R.drawable.weather_rain;
		case 13:
		case 14:
		case 15:
		case 16:
		case 17:
		case 26:
		case 27:
		case 28:
			return R.drawable.weather_snow;
		case 18:
		case 53:
			return R.drawable.weather_fog;
		case 20:
		case 29:
		case 30:
		case 31:
			return R.drawable.weather_dust;
		default:
			return R.drawable.weather_unknown;
		}
	}
}
