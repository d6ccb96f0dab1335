package com.belletro.smarthome;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.belletro.util.LogUtil;
import com.belletro.util.PrefsUtil;

/**
 * Stores the located city where the home page looks up its weather (prefs weather/city). The
 * name is kept as the city table writes it, without the "市" suffix the location service adds
 * (e.g. "北京市" is stored as "北京").
 */
class CityLocationListener implements BDLocationListener {
	final BaseApplication application;

	CityLocationListener(BaseApplication application) {
		this.application = application;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// While application.enabled is false, fixes are dropped and the stored city is kept.
		if (location == null || !application.enabled) {
			return;
		}
		String city = location.getCity();
		LogUtil.logInfo("location city:" + city);
		if (city == null || city.length() == 0) {
			return;
		}
		// Names of two characters or fewer are kept whole, so a name is never cut down to a single
		// character.
		if (city.length() > 2 && city.endsWith("市")) {
			city = city.substring(0, city.length() - 1);
		}
		PrefsUtil.putString("weather", "city", city);
	}
}
