/*
 * Handles weather responses for HomeFragment. A message whose what is 200 carries a JSONObject;
 * its first forecast entry is parsed by WeatherParser into display values that fill the weather
 * panel.
 */
package com.belletro.activity.fragment;

import android.os.Handler;
import android.os.Message;

import com.belletro.util.LogUtil;
import com.belletro.util.WeatherParser;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

class WeatherCallback implements Handler.Callback {
	final HomeFragment fragment;

	WeatherCallback(final HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Any other what value is only logged. Returning false lets the Handler's own
		// handleMessage still run.
		if (msg.what == 200) {
			LogUtil.logError("smartWeather:" + msg.obj.toString());
			JSONObject result = (JSONObject) msg.obj;
			try {
				switch (msg.arg1) {
				case 1:
					// Follows the path f, then array f1, then its first element. A missing key
					// throws JSONException and ends the update partway.
					JSONObject data = result.getJSONObject("f")
							.getJSONArray("f1").getJSONObject(0);
					JSONObject weather;
					try {
						weather = WeatherParser.parseForecast(data);
						LogUtil.logError("weather:" + weather.toString());
						fragment.tempText.setText(weather.getString("temp"));
						fragment.descText.setText(weather.getString("desc"));
						fragment.windText.setText(weather.getString("force"));
						fragment.weatherIcon.setImageResource(weather
								.getInt("icon"));
						// A wind_icon of -1 keeps whichever icon is already shown.
						if (weather.getInt("wind_icon") != -1)
							fragment.windIcon.setImageResource(weather
									.getInt("wind_icon"));

						break;
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			LogUtil.logError("error:" + msg.toString());
		}
		return false;
	}
}
