package com.lanvotor.compass.weather;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class AirQualityFetcher {
    /**
     * Fetches real-time measurements for one station by name, one row of daily data. Returns the
     * response body as one string without line breaks, or an empty string on a non-200 status or
     * an exception before the body is read (a read that fails midway keeps the lines read so
     * far); never null.
     */
    public String fetchStationByName(String location) {
        StringBuffer sb = new StringBuffer();

        HttpURLConnection urlConn = null;

        try {
            // Station names may be non-ASCII, so they are percent-encoded as UTF-8 before going
            // into the query.
            String str = URLEncoder.encode(location, "UTF-8");
            URL url = new URL(
                    "http://apis.data.go.kr/B552584/ArpltnInforInqireSvc/" +
                            "getMsrstnAcctoRltmMesureDnsty" +
                            "?stationName=" + str +
                            "&dataTerm=daily" +
                    "&pageNo=1&numOfRows=1" +
                    "&ServiceKey=YOUR_SERVICE_KEY" +
                    "&ver=1.0&returnType=json");

            // The service key is kept out of the log
            Log.e("CHSV", "getStationInfo response url is " + url.toString().split("&ServiceKey=")[0]);

            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod("GET");

            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                Log.e("CHSV", "getStationInfo response code is 200");

                InputStream is = urlConn.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                Log.e("CHSV", sb.toString());
            } else {
                Log.e("CHSV", "getStationInfo response code is " + urlConn.getResponseCode());
            }
        } catch (Exception e) {
            Log.e("CHSV", "getStationInfo Exception : " + e.toString());
        } finally {
            if (urlConn != null) {
                // Runs on every path, including after an exception.
                urlConn.disconnect();
            }
        }
        return sb.toString();
    }
}
