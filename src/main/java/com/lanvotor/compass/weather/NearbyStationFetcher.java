/*
 * Sends one GET request to a remote station-list service for the single station nearest a
 * projected point and returns the response body as one string. Each call opens and disconnects its
 * own connection and shares no state.
 */
package com.lanvotor.compass.weather;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NearbyStationFetcher {

    /**
     * Asks for the single nearest station to a projected point, sent as tmX and tmY as given.
     * Returns the body without line breaks, or an empty string on failure.
     */
    public String fetchNearbyStations(double tmX, double tmY) {
        StringBuffer sb = new StringBuffer();

        HttpURLConnection urlConn = null;

        try {
            // The doubles are concatenated with Double.toString, so 200000.0 is sent as
            // "200000.0", and values of 10 million or more switch to a form such as "1.0E7".
            URL url = new URL(
                    "http://apis.data.go.kr/B552584/MsrstnInfoInqireSvc/" +
                            "getNearbyMsrstnList?tmX=" +
                            tmX +
                            "&tmY=" +
                            tmY +
                            "&pageNo=1&numOfRows=1" +
                            "&ServiceKey=YOUR_SERVICE_KEY" +
                            "&returnType=json"
            );

            // The service key is kept out of the log
            Log.e("CHSV", "getStationInfoGeo response url is " + url.toString().split("&ServiceKey=")[0]);

            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("GET");
            // The first getResponseCode call sends the request and waits for the status; later
            // calls return the same stored code.
            Log.e("CHSV", "getStationInfoGeo urlConn.getResponseCode() " + urlConn.getResponseCode());

            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Log.e("CHSV", "getStationInfoGeo response code is 200");

                InputStream is = urlConn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                // readLine strips line breaks and the lines are appended without separators, so
                // the body comes back as one line.
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                Log.e("CHSV", sb.toString());
            } else {
                Log.e("CHSV", "getStationInfoGeo response code is " + urlConn.getResponseCode());
            }
        } catch (Exception e) {
            Log.e("CHSV", "getStationInfoGeo Exception : " + e.toString());
            // Emptying the buffer makes a read that fails partway return an empty string, not a
            // partial body.
            sb.setLength(0);
        } finally {
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
        return sb.toString();
    }

}
