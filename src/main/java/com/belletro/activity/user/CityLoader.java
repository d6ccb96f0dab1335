/*
 * Reads the bundled citys.xml asset, parses it into a list of areas, stores them as cities in the
 * database and reports the outcome to the login screen's handler.
 */
package com.belletro.activity.user;

import com.belletro.data.AreaXmlParser;
import com.belletro.database.DatabaseManager;

import java.io.InputStream;
import java.util.List;

class CityLoader implements Runnable
{
    final Login login;

    CityLoader(final Login login) {
        this.login = login;
    }
    
    @Override
    public void run() {
        try {
            final InputStream open = login.getAssets().open("citys.xml");
            final List cities = new AreaXmlParser().parseAreas(open);
            DatabaseManager.getInstance().insertCities(cities);
            // 200 means success; a failure while opening, parsing or inserting sends 500 instead.
            login.initHandler.sendEmptyMessage(200);
        }
        catch (Exception ex) {
            login.initHandler.sendEmptyMessage(500);
            ex.printStackTrace();
        }
    }
}
