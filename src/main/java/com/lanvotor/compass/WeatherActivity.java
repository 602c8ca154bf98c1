package com.lanvotor.compass;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.lanvotor.compass.settings.AlertDialogHelper;
import com.lanvotor.compass.settings.MemberPrefs;
import com.lanvotor.compass.weather.AddressDatabase;
import com.lanvotor.compass.weather.AddressInfo;
import com.lanvotor.compass.weather.AirQualityFetcher;
import com.lanvotor.compass.weather.Coordinate;
import com.lanvotor.compass.weather.CoordinateConverter;
import com.lanvotor.compass.weather.NearbyStationFetcher;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.nvanbenschoten.motion.ParallaxImageView;

import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The suppression covers the deprecated platform APIs this class relies on, such as AsyncTask,
 * ProgressDialog, NetworkInfo, Date.getHours and the one-argument Html.fromHtml.
 */
@SuppressWarnings({"deprecation"})
public class WeatherActivity extends AppCompatActivity {

    // 전국 지도에 표시하는 관측 지점
    public String[] stationCityNames = {
            "백령도","울릉도","인천","서울","춘천","북강릉","대전","청주","대구","전주","창원","부산","광주","제주"
    };

    // Reference to the most recent weather load. fetchAddressWeather replaces it with a fresh
    // WeatherLoadTask on every call, because an AsyncTask instance can be executed only once.
    private WeatherLoadTask weatherTask;
    // Address row of the slot being shown. fetchAddressWeather fills it on the main thread, and
    // WeatherLoadTask reads stationId, skyStationId, zoneCode and the three address parts from it
    // in the background, so it has to be filled before the task starts.
    AddressInfo addressInfo;

    // Background image view. onPostExecute looks it up again on each load, sets the sky image and
    // registers it with the sensor manager so that it moves with the device.
    private ParallaxImageView bgParallax;


    // Return values of getNetworkType. checkConnectionAndLocation compares only against
    // NETWORK_NONE, so Wi-Fi and mobile are treated alike.
    public static int NETWORK_WIFI=1;
    public static int NETWORK_MOBILE=2;
    public static int NETWORK_NONE=0;
    // Device position used for the nearest-address query and for the air-quality station search.
    // checkConnectionAndLocation sets it each time it gets past the network check: first a fixed
    // default, then the last known network fix, then the last known GPS fix.
    private double latitude;
    private double longitude;
    // Reload request flag shared by all instances because it is static. initViews clears it, and
    // onResume reloads the selected address only while it is true, clearing it afterwards.
    public static boolean needsRefresh;
    // Hourly forecast rows for today, tomorrow and the day after. WeatherLoadTask rebuilds them
    // and its onPostExecute renders them, but at most the first 24 rows reach the screen.
    ArrayList<ForecastEntry> midEntries;
    // Mid-term forecast rows for currentRegion, in feed order. onPostExecute reads positions 0
    // through 12, so the weekly panel expects at least 13 rows.
    ArrayList<ForecastEntry> weekEntries;

    // Points of the hourly temperature chart. Each Entry holds the temperature and the row's x
    // index, and the same index appears as the matching label in todayChartLabels.
    ArrayList<Entry> todayChartEntries ;
    // Weekly chart points, one minimum and one maximum per kept row, sharing x indices with
    // weekChartLabels. WeatherLoadTask keeps only every other row among the first ten weekly rows.
    ArrayList<Entry> weekMinEntries ;
    ArrayList<Entry> weekMaxEntries ;
    ArrayList<String> todayChartLabels ;
    ArrayList<String> weekChartLabels ;
    // Container for the hourly chart's single data set. buildDailyChartData clears and refills it
    // on each draw.
    ArrayList<ILineDataSet> dataSets ;
    // Today's summary views: the temperature and its unit, the sky description and icon, the place
    // stamp, and the rainfall figure with its title. The delayed runnables in onPostExecute set
    // several of them VISIBLE.
    TextView todayTemp,todayDesc,todayStamp,todayRainSnow,todayTempUnit,todayRainSnowTitle;
    ImageView todayDescIcon;
    RelativeLayout mainSubBg;

    // Mid-term note text from the weekly feed header, which may contain <br /> tags. It is shown
    // as HTML in menu2Content after normalizeLineBreaks and is reset to empty before each weekly
    // fetch.
    String weatherNote;
    // Progress dialog of the current load. fetchAddressWeather dismisses any earlier one before
    // showing a new one, and onPostExecute dismisses it on both its success path and its failure
    // path.
    private ProgressDialog loadingDialog;

    // District lists that getForecastUrl checks against the 시/군/구 name to pick a sub-region inside
    // a mid-term forecast area. A match replaces the area's default region name.
    private static final String[] jeonjuRegions = { "군산시", "김제시", "부안군" }; //전북
    private static final String[] pohangRegions = { "영덕군", "포항시남구", "포항시북구" }; //경북
    private static final String[] jeonnamRegions = { "고흥군", "곡성군", "광양시", "구례군", "담양군", "보성군", "순천시",
            "여수시", "장흥군", "화순군" }; //전남
    private static final String[] gangwonRegions = { "강릉시", "고성군", "동해시", "삼척시", "속초시", "양양군" };
    // getForecastUrl checks this list before gangwonRegions. No name appears in both lists, so the
    // order of the checks does not change the result.
    private static final String[] wonjuRegions = { "영월군", "원주시", "정선군", "태백시", "평창군", "횡성군" };
    private static final String[] gyeonggiRegions = { "가평군", "고양시", "구리시", "남양주시", "동두천시", "양주시", "연천군",
            "의정부시", "파주시", "포천시" };
    private static final String[] chungnamRegions = { "당진시", "보령시", "서산시", "아산시", "태안군", "홍성군" }; // 충남

    // Region name used to filter the weekly feed. getForecastUrl sets it, and WeatherLoadTask
    // keeps only the <location> whose <city> text equals it. It is static, so every instance of
    // the activity shares it.
    static String  currentRegion;
    // Address database helper created by initViews. checkConnectionAndLocation, pickRegion and
    // fetchAddressWeather query its address_dbtable.
    AddressDatabase addressDb;
    private StationSearchTask stationTask;
    Button menuButton1,menuButton2,menuButton3;
    // One handler shared by the three bottom menu buttons; it switches on the id of the clicked
    // view.
    View.OnClickListener menuClickListener;
    TextView boxLabelDate,boxLabelTime, boxLabelWeather,boxLabelTemp,boxLabelRainProb, boxLabelRain,
    boxLabelHumidity, boxLabelWind, boxLabelWindDir;
    // The five address slot buttons. Their tags carry the slot number that the click listeners
    // read, and updateAddressButtons sets their text and listeners from each slot's saved 동 name.
    TextView addressButton1,addressButton2,addressButton3,addressButton4,addressButton5;
    TextView menu2Content;
    // Two-item list for the long-press dialog: index 0 deletes the slot's region, and index 1
    // starts picking a new one.
    ArrayAdapter<String> regionAdapter;

    AdView adView ;

    // Values produced by the background load and read by onPostExecute. They start as "-" so that
    // a station that is never matched shows a dash. lastSkyDesc carries the latest non-dash sky
    // text across stations, and pendingSido and pendingGugun hold the choices made so far in
    // pickRegion.
    String skyDesc="-",lastSkyDesc="-",rainText="-",pendingSido="",pendingGugun="",tempText="-";
    // True until the first MapWeatherTask finishes. That first run skips the update toast, and
    // later runs show it.
    Boolean firstLoad=true;
    // Raw hourly rainfall and daily snow attributes of the matched observation station.
    // WeatherLoadTask uses the rainfall value first and uses the snow value only when rainfall is
    // absent.
    String rainHour1="-",snowDay="-";
    // Default shared preferences, taken in onCreate. StationSearchTask opens an editor on them.
    SharedPreferences prefs=null;
    SharedPreferences.Editor prefsEditor=null;

    // Slot listeners installed by updateAddressButtons. Empty slots get addAddressClick and no
    // long press; filled slots get editAddressClick and addressLongClick.
    View.OnClickListener addAddressClick;
    View.OnClickListener editAddressClick;
    View.OnLongClickListener addressLongClick;
    // Containers animated in onPostExecute: todayBox slides in with the temperature, and
    // todayDetailBox slides in with the description and rainfall.
    LinearLayout todayBox=null,todayDetailBox=null;
    private ImageView dustIcon;
    // Air-quality badge. DustTask fills it, highlightTab hides its views on each address load, and
    // onPostExecute shows them again only for slot 1.
    private LinearLayout dustBox;
    private TextView dustTitle, dustLabel, dustValue;

    private String pendingRegion = "";



    // Renders a grade label, a caption and a reading into the badge, choosing the icon from the
    // label. "좋음" gives dust_icon_01 and "나쁨" gives dust_icon_03. Four spellings of very bad give
    // dust_icon_04. Every other label, including "보통" and "정보없음", falls to dust_icon_02. For
    // example, DustTask passing ("매우나쁨", "미세먼지", "82") shows icon 04, the title 매우나쁨 and the value
    // " 82".
    private void showDust(String status, String label, String value) {
        switch (status)
        {
            case "좋음":
                dustIcon.setImageResource(R.drawable.dust_icon_01);
                break;
            case "나쁨":
                dustIcon.setImageResource(R.drawable.dust_icon_03);
                break;
            case "아주 나쁨":
            case "아주나쁨":
            case "매우 나쁨":
            case "매우나쁨":
                dustIcon.setImageResource(R.drawable.dust_icon_04);
                break;
            default:
                dustIcon.setImageResource(R.drawable.dust_icon_02);
                break;
        }
        dustTitle.setText(status);
        dustLabel.setText(label);
        dustValue.setText(" " + value);
    }

    /** Network Check **/
    public static int getNetworkType(Context context){

        // No active network gives NETWORK_NONE. So does an active network of any other type, such
        // as Ethernet, because only the Wi-Fi and mobile types are tested.
        int networkType = NETWORK_NONE;

        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = manager.getActiveNetworkInfo();

        if(ni!=null){
            if(ni.getType()==ConnectivityManager.TYPE_WIFI){
                networkType = NETWORK_WIFI;
            }else if(ni.getType()==ConnectivityManager.TYPE_MOBILE){
                networkType = NETWORK_MOBILE;
            }
        }
        return networkType;
    }

    /** End Network Check **/


    class ForecastEntry {
        /**
         * Plain holder reused by both forecasts. In hourly rows, date is a weekday label such as
         * "(월)오늘" on the first row of a day and empty after it; time is "M/d" or "˚"; wic is the
         * hour plus "시"; and icon is the constant "icon". Weekly rows reuse the fields as listed
         * in the comment inside WeatherLoadTask.
         */
        String idx;
        String date;
        String time;
        String wic;
        String icon;
        String temp;
        String rainProb;
        String rainAmount;
        String humidity;
        String windSpeed;
        String windDir;
        String sky;
    }


    // Builds the hourly chart from todayChartEntries as one white line whose point labels show one
    // decimal place. The data set wraps the list fields directly, so WeatherLoadTask has to finish
    // refilling them first; onPostExecute ensures this by calling drawTodayChart only after the
    // background step.
    private LineData buildDailyChartData() {
        LineDataSet set = new LineDataSet(todayChartEntries, "DataSet 1");
        set.setLineWidth(1.0f);
        set.setCircleRadius(4f);
        set.setCircleColorHole(Color.rgb(242, 27, 42));
        set.setColor(Color.WHITE);
        set.setCircleColor(Color.WHITE);
        set.setHighLightColor(Color.WHITE);
        set.setDrawValues(true);
        set.setValueTextColor(Color.WHITE);
        set.setValueFormatter(new DecimalValueFormatter());
        set.setValueTextSize(13.0f);

        // dataSets is a field that is reused across loads. Without the clear, each reload would
        // stack another copy of the line on the chart.
        dataSets.clear();
        dataSets.add(set);
        LineData data = new LineData(todayChartLabels, dataSets);
        return data;
    }



    // Builds the weekly chart from two lines that share x indices: blue for weekMinEntries and red
    // for weekMaxEntries, both labelled as whole numbers. Unlike buildDailyChartData, it uses a
    // fresh local list, so nothing carries over between loads.
    private LineData buildWeekChartData() {
        LineDataSet set1 = new LineDataSet(weekMinEntries, "DataSet 1");
        LineDataSet set2 = new LineDataSet(weekMaxEntries, "DataSet 2");
        set1.setLineWidth(1.5f);
        set1.setCircleRadius(4f);

        set1.setColor(Color.rgb(22,167,239));
        set1.setCircleColorHole(Color.WHITE);
        set1.setCircleColor(Color.rgb(22,167,239));
        set1.setHighLightColor(Color.WHITE);
        set1.setDrawValues(true);
        set1.setValueTextColor(Color.rgb(22,167,239));
        set1.setValueFormatter(new IntegerValueFormatter());
        set1.setValueTextSize(18.0f);

        set2.setLineWidth(1.5f);
        set2.setCircleRadius(4f);
        set2.setColor(Color.rgb(242, 27, 42));
        set2.setCircleColorHole(Color.WHITE);
        set2.setCircleColor(Color.rgb(242, 27, 42));
        set2.setHighLightColor(Color.WHITE);
        set2.setDrawValues(true);
        set2.setValueTextColor(Color.rgb(242, 27, 42));
        set2.setValueFormatter(new IntegerValueFormatter());
        set2.setValueTextSize(18.0f);

        ArrayList<ILineDataSet> set = new ArrayList<>();
        set.add(set1);
        set.add(set2);
        LineData data = new LineData(weekChartLabels, set);

        return data;
    }



    /**
     * 줄바꿈 태그(<br />) 간격을 넓힌다.
     * @param s
     * @return  String
     */
    private static String normalizeLineBreaks(String s) {
        // Doubles every <br /> and then folds any run of four back to two, so a single break
        // becomes two and an existing double break stays two. For example, "a<br />b" gives "a<br
        // /><br />b", while "a<br /><br />b" first becomes four breaks and then two again. A null
        // input is returned unchanged.
        if (s != null ) {
            return s.replace("<br />", "<br /><br />").replace("<br /><br /><br /><br />", "<br /><br />");
        }
        return s;

    }

    /**
     * 빈문자열을 체크한다.
     * @param str
     * @return  boolean
     */
    public static boolean isBlank(String str) {
       // True for null, for an empty string and for a string made only of whitespace, because the
       // string is trimmed before its length is checked; " 1 " is not blank.
       return str == null || str.trim().length() == 0;
   }


    // Loads everything for the selected address. The background step reads three feeds in a fixed
    // order: the observation map for current temperature, rainfall and sky; the short-range
    // forecast for the hourly rows; and then the mid-term forecast for the weekly rows and the
    // note. Any exception stops that step silently, and onPostExecute renders whatever fields and
    // lists were filled up to that point.
    private class WeatherLoadTask extends AsyncTask<Void,Void,Void> {
        Document jsoupDoc=null;
        String timeLabel="";
        @Override
        protected Void doInBackground(Void... params) {
            // 날씨 처리하기
            try {

                Document doc;

                // Current observations for all stations come from one XML document. Each station
                // is a <local> element whose attributes carry its id, temperature, rainfall and
                // sky text.
                URL mapUrl = new URL("http://www.kma.go.kr/repositary/xml/weather/sfc_web_map.xml");
                XmlPullParserFactory dpf;
                dpf = XmlPullParserFactory.newInstance();
                XmlPullParser dpxpp;
                dpxpp = dpf.newPullParser();
                dpxpp.setInput(mapUrl.openStream(), "UTF-8");
                int eventType = dpxpp.getEventType();

                // Walks the document once. For the <local> whose stn_id equals
                // addressInfo.stationId, it records temperature and rainfall. Separately, it
                // tracks the sky text of addressInfo.skyStationId, which may be a different
                // station. getAttributeValue returns null for a missing attribute, so a <local>
                // without stn_id or desc throws on equals and ends the load.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (dpxpp.getName().equals("local")) // 위치 섹션
                        {
                            String id = dpxpp.getAttributeValue(null,"stn_id");
                            if (id.equals(addressInfo.stationId)) {
                                tempText = dpxpp.getAttributeValue(null, "ta");
                                rainHour1 = dpxpp.getAttributeValue(null, "rn_hr1");

                                // Rainfall uses rn_hr1 first, then sd_day, then "0.0", and in each
                                // case " mm" is appended. For example, with rn_hr1 absent and
                                // sd_day "1.5", the text is "1.5 mm".
                                if (rainHour1 != null) {
                                    rainText = rainHour1;
                                }else {
                                    snowDay = dpxpp.getAttributeValue(null, "sd_day");


                                    if (snowDay != null) {
                                        rainText =  snowDay;
                                    }
                                    else
                                    {
                                        rainText = "0.0";
                                    }

                                }
                                rainText = rainText + " mm";

                            }
                            // lastSkyDesc is updated before the sky station check, so the sky
                            // station uses its own text when it has one. When its desc is "-",
                            // skyDesc takes the most recent non-dash text seen earlier in the
                            // feed, from any station.
                            if (!dpxpp.getAttributeValue(null, "desc").equals("-"))
                            {
                                lastSkyDesc = dpxpp.getAttributeValue(null, "desc");
                            }

                            if (id.equals(addressInfo.skyStationId)) {
                                if (!dpxpp.getAttributeValue(null, "desc").equals("-")) {
                                    skyDesc = dpxpp.getAttributeValue(null, "desc");
                                }
                                else
                                {
                                    skyDesc = lastSkyDesc;
                                }
                            }
                        }
                    }
                    eventType = dpxpp.next();
                }


                // The hourly forecast is fetched for the address row's zone code, and Jsoup parses
                // the response so that tags can be looked up by name.
                String kr_forecast_url =  "http://www.kma.go.kr/wid/queryDFSRSS.jsp?zone=" + addressInfo.zoneCode;
                doc = Jsoup.connect(kr_forecast_url).get();


                String baseDate = "";

                // The base date comes from the first eight characters of the header's <tm> text,
                // read as year, month and day; with several headers, the last one wins. The
                // calendar built from it moves forward one day when the first tomorrow row arrives
                // and again when the first day-after row arrives.
                for (Element header : doc.getElementsByTag("header")) {


                    String year =    header.getElementsByTag("tm").text().substring(0,4);
                    String month =   header.getElementsByTag("tm").text().substring(4,6);
                    String day =   header.getElementsByTag("tm").text().substring(6,8);
                    baseDate = year + "-" + month +"-" + day;

                }

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(formatter.parse(baseDate));
                SimpleDateFormat formatter2 = new SimpleDateFormat("M/d");

                // 차트 초기화
                todayChartLabels.clear();
                // The hourly lists are fields reused across loads, so they are cleared before
                // parsing. chartCount starts at 1 and each kept row uses chartCount - 1 as its x
                // index, so the first row sits at x 0.
                todayChartEntries.clear();
                midEntries.clear();
                int chartCount = 1;


                // Records which day's first row has already been labelled: "-1" before any row,
                // then "0", "1" or "2". The first row of each day gets a weekday label and M/d;
                // later rows of the same day get an empty date and "˚". For example, a day-2 row
                // that arrives while the value is still "0" is neither labelled nor added, because
                // day 2 is labelled only after a day-1 row.
                String lastHeaderDay = "-1";

                // forecast section
                for (Element data : doc.getElementsByTag("data")) {


                    ForecastEntry e = new ForecastEntry();
                    e.idx = "" + chartCount;

                    e.date = data.getElementsByTag("day").text();

                    // Day 0 is today. A today row that arrives after tomorrow's rows have started
                    // is dropped, because the state is then "1" or "2" and the keep condition
                    // below fails.
                    if (e.date.equals("0"))
                    {
                        if (lastHeaderDay.equals("-1"))
                        {
                            e.date =   getDayOfWeekName(calendar.get(Calendar.DAY_OF_WEEK),true)+ "오늘";
                            e.time = formatter2.format(calendar.getTime());
                            lastHeaderDay="0";
                        }
                        else // 같은 날짜의 두 번째 데이터부터는 날짜를 비워 둔다
                        {
                            e.date = "";
                            e.time = "˚";
                        }

                        if (lastHeaderDay.equals("0") || lastHeaderDay.equals("-1")) {
                            e.wic = data.getElementsByTag("hour").text() + "시";
                            e.icon = "icon";

                            if (data.getElementsByTag("wfKor").text().equals("맑음"))
                                e.sky = "맑음";
                            else
                                e.sky = data.getElementsByTag("wfKor").text();

                            e.temp = data.getElementsByTag("temp").text();
                            // The temperature has to parse as a float. A non-numeric value throws
                            // here and ends the background step before this row is added to the
                            // lists.
                            float tempVal = Float.parseFloat(data.getElementsByTag("temp").text());
                            // The label and the x index always agree: the first kept row is label
                            // "0" at x 0, the second is "1" at x 1, and so on across all three
                            // days.
                            todayChartLabels.add("" + (chartCount-1));
                            todayChartEntries.add(new Entry(tempVal, (chartCount-1)));

                            e.rainProb = data.getElementsByTag("pop").text();
                            // The r06 text is stored raw. onPostExecute later parses it with
                            // Float.parseFloat, so a non-numeric value stops the rendering there.
                            e.rainAmount = data.getElementsByTag("r06").text();

                            e.humidity = data.getElementsByTag("reh").text();
                            e.windSpeed = data.getElementsByTag("ws").text();
                            e.windDir = data.getElementsByTag("wdKor").text();

                            midEntries.add(e);
                            chartCount++;
                        }

                    }
                    else if ((e.date).equals("1"))
                    {


                        // A tomorrow row is labelled even when no today row came first, because
                        // this test also accepts "-1".
                        if (lastHeaderDay.equals("0") || lastHeaderDay.equals("-1"))
                        {
                            // The first tomorrow row moves the calendar one day past the base date
                            // before its weekday and M/d are taken. Later tomorrow rows leave the
                            // calendar alone.
                            calendar.add(Calendar.DAY_OF_YEAR, 1);
                            e.date =   getDayOfWeekName(calendar.get(Calendar.DAY_OF_WEEK),true)+ "내일";
                            e.time = formatter2.format(calendar.getTime());
                            lastHeaderDay= "1";
                        }
                        else
                        {
                            e.date = "";
                            e.time = "˚";
                        }

                        if (lastHeaderDay.equals("-1") || lastHeaderDay.equals("0") || lastHeaderDay.equals("1")) {

                            e.wic = data.getElementsByTag("hour").text() + "시";
                            e.icon = "icon";

                            if (data.getElementsByTag("wfKor").text().equals("맑음"))
                                e.sky = "맑음";
                            else
                                e.sky = data.getElementsByTag("wfKor").text();

                            e.temp = data.getElementsByTag("temp").text();
                            float tempVal = Float.parseFloat(data.getElementsByTag("temp").text());
                            todayChartLabels.add("" + (chartCount-1));
                            todayChartEntries.add(new Entry(tempVal, (chartCount-1)));

                            e.rainProb = data.getElementsByTag("pop").text();
                            e.rainAmount = data.getElementsByTag("r06").text();

                            e.humidity = data.getElementsByTag("reh").text();
                            e.windSpeed = data.getElementsByTag("ws").text();
                            e.windDir = data.getElementsByTag("wdKor").text();

                            midEntries.add(e);
                            chartCount++;
                        }




                    }
                    else if ((e.date).equals("2"))
                    {

                        // The day-after label needs a tomorrow row before it. It moves the
                        // calendar one more day, so a feed with rows for all three days ends two
                        // days past the base date.
                        if (lastHeaderDay.equals("1"))
                        {
                            calendar.add(Calendar.DAY_OF_YEAR, 1);
                            e.date =   getDayOfWeekName(calendar.get(Calendar.DAY_OF_WEEK),true)+ "모레";
                            e.time = formatter2.format(calendar.getTime());
                            lastHeaderDay= "2";
                        }
                        else
                        {
                            e.date = "";
                            e.time = "˚";
                        }

                        if (lastHeaderDay.equals("1") || lastHeaderDay.equals("2"))
                        {

                            e.wic = data.getElementsByTag("hour").text() + "시";
                            e.icon = "icon";

                            if (data.getElementsByTag("wfKor").text().equals("맑음"))
                                e.sky = "맑음";
                            else
                                e.sky = data.getElementsByTag("wfKor").text();

                            e.temp = data.getElementsByTag("temp").text();
                            float tempVal = Float.parseFloat(data.getElementsByTag("temp").text());
                            todayChartLabels.add("" + (chartCount-1));
                            todayChartEntries.add(new Entry(tempVal, (chartCount-1)));

                            e.rainProb = data.getElementsByTag("pop").text();
                            e.rainAmount = data.getElementsByTag("r06").text();

                            e.humidity = data.getElementsByTag("reh").text();
                            e.windSpeed = data.getElementsByTag("ws").text();
                            e.windDir = data.getElementsByTag("wdKor").text();

                            midEntries.add(e);
                            chartCount++;
                        }
                    }
                }


                // Weather note
                weatherNote = "";
                // The weekly lists are cleared before the fetch. If the weekly step fails or no
                // location matches, they stay empty instead of showing the previous address's
                // week.
                weekEntries.clear();
                weekChartLabels.clear();
                weekMinEntries.clear();
                weekMaxEntries.clear();
                // getForecastUrl also sets currentRegion, which the location loop below filters
                // on, so it has to run before that loop.
                String weekUrl = getForecastUrl(addressInfo.sido,addressInfo.gugun,addressInfo.dong);
                if (!weekUrl.equals("error")) {
                    doc = Jsoup.connect(weekUrl).get();

                    // The note is the header's <wf> text; with several headers, the last one is
                    // kept.
                    for (Element header : doc.getElementsByTag("header")) {
                        weatherNote = header.getElementsByTag("wf").text();
                    }

                    int idx=0;
                    int secIdx = 0;
                    // forecast section
                    for (Element regions : doc.getElementsByTag("location")) {

                        // Only the <location> whose <city> text equals currentRegion contributes
                        // rows; every other location is skipped.
                        String location = regions.getElementsByTag("city").text();
                        if (!location.equals(currentRegion)) continue;

                        for (Element data : regions.getElementsByTag("data")) {

                            // 주간 예보: time=날씨, wic=최저기온, icon=최고기온, sky=신뢰도
                            ForecastEntry e = new ForecastEntry();
                            e.date = data.getElementsByTag("tmEf").text();   // 날짜
                            e.time = data.getElementsByTag("wf").text();
                            e.wic = data.getElementsByTag("tmn").text();
                            e.icon = data.getElementsByTag("tmx").text();
                            e.sky = data.getElementsByTag("reliability").text();



                            // Chart points are thinned: among the first ten rows only even indices
                            // get a point, and from the eleventh row on every row gets one. With
                            // thirteen rows, the points come from rows 0, 2, 4, 6, 8, 10, 11 and
                            // 12 at x 0 to 7. These are the same rows onPostExecute uses for the
                            // eight date labels wk_data3 to wk_data10.
                            if (idx < 10)
                            {
                                if (idx%2 == 0) {
                                    weekChartLabels.add("" + secIdx);
                                    // tmn and tmx have to parse as floats. An empty or non-numeric
                                    // value throws and ends the weekly step, and the rows read
                                    // before it are kept.
                                    float min = Float.parseFloat(data.getElementsByTag("tmn").text());
                                    float max = Float.parseFloat(data.getElementsByTag("tmx").text());
                                    weekMinEntries.add(new Entry(min, secIdx));
                                    weekMaxEntries.add(new Entry(max, secIdx));
                                    secIdx++;
                                }
                            }
                            else
                            {
                                weekChartLabels.add("" + secIdx);
                                float min = Float.parseFloat(data.getElementsByTag("tmn").text());
                                float max = Float.parseFloat(data.getElementsByTag("tmx").text());
                                weekMinEntries.add(new Entry(min, secIdx));
                                weekMaxEntries.add(new Entry(max, secIdx));
                                secIdx++;
                            }

                            // Every row of the location goes into weekEntries, including the odd
                            // rows that got no chart point, because the weekly panel shows both
                            // rows of each early day.
                            weekEntries.add(e);
                            idx++;
                        }

                    }

                }


            }
            catch (Exception ex)
            {


            }
            // The result is not used. onPostExecute works from the fields the background step
            // filled, and it runs even when that step ended early.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after the background step and writes the collected values
            // into the views.
            super.onPostExecute(result);


            // An exception here, outside the weekly part (which has its own catch), skips the rest,
            // including the animations and the week chart. The catch still closes the loading dialog.
            try {
                // 텍스트 처리하기
                todayStamp.setText(addressInfo.sido + " " + addressInfo.gugun + (MemberPrefs.getPrefValueOrNone("selected_tab",getApplicationContext()).equals("1")?" (최인접 측정소)":" " + addressInfo.dong) );
                // The place stamp above uses the 동 name, except for slot 1, which gets the
                // nearest-station label instead. The values set here are the strings left by the
                // observation pass, which are "-" when no station matched.
                todayTemp.setText(tempText);
                todayDesc.setText(skyDesc);
                todayRainSnowTitle.setText("일강수 ");

                todayRainSnow.setText(rainText);
                todayTempUnit.setText("˚");

                // 시간별 예보 데이터 넣기
                Log.v("CH_CNT", "arr_MidWeatherData.size:" + midEntries.size());
                // Fills one row of the hourly panel for each kept entry. Each view is found by
                // building its id name: mid_box1_N, mid_box2_N and position_dataN_1 to
                // position_dataN_10, with N counting from 1. The layout therefore needs these ids
                // for every slot up to 24. A missing id gives a null view, and the outer catch
                // then skips the rest of the rendering.
                if (midEntries.size() > 0) {
                    int p = 1;
                    for (ForecastEntry item : midEntries)
                    {

                        int resId = getResources().getIdentifier("mid_box1_" + p, "id", getPackageName());
                        LinearLayout ln = findViewById(resId);
                        ln.setVisibility(View.VISIBLE);

                        resId = getResources().getIdentifier("mid_box2_" + p, "id", getPackageName());
                        ln = findViewById(resId);
                        ln.setVisibility(View.VISIBLE);

                        resId = getResources().getIdentifier("position_data" + p + "_1", "id", getPackageName());
                        TextView txt = findViewById(resId);
                        txt.setText(item.date);

                        resId = getResources().getIdentifier("position_data" + p + "_2", "id", getPackageName());
                        txt = findViewById(resId);
                        txt.setText(item.time);

                        resId = getResources().getIdentifier("position_data" + p + "_3", "id", getPackageName());
                        txt = findViewById(resId);
                        String str;
                        if (item.wic.length() == 1) {
                            str = "0" + item.wic;
                        } else {
                            str = item.wic;
                        }
                        txt.setText(str);


                        // The hour is read back from wic by removing "시", and hours 6 to 18 choose
                        // the day icon. For example, "21시" turns "wic_1_07_rain_sun" into
                        // "wic_1_07_rain_night".
                        int h = Integer.parseInt(item.wic.replace("시", ""));
                        String skyImageName = "";
                        // 시간별 아이콘 처리하기
                        if (h >= 6 && h <= 18 ) // 낮 아이콘으로 처리
                        {
                            skyImageName = getWicImageName(item.sky).replaceAll("night", "sun");

                        }
                        else
                        {
                            skyImageName = getWicImageName(item.sky).replaceAll("sun", "night");

                        }




                        resId = getResources().getIdentifier("position_data" + p + "_4", "id", getPackageName());
                        ImageView img = findViewById(resId);
                        // getIdentifier returns 0 when no drawable has the built name.
                        img.setImageResource(getResources().getIdentifier(skyImageName, "drawable", getPackageName()));

                        resId = getResources().getIdentifier("position_data" + p + "_5", "id", getPackageName());
                        txt = findViewById(resId);
                        txt.setText(item.sky);

                        resId = getResources().getIdentifier("position_data" + p + "_6", "id", getPackageName());
                        txt = findViewById(resId);
                        txt.setText(item.rainProb + "%");

                        resId = getResources().getIdentifier("position_data" + p + "_7", "id", getPackageName());
                        txt = findViewById(resId);

                        // Rain amount and wind speed are shown with one decimal place: "3" becomes
                        // "3.0mm", and "2.36" becomes "2.4m/s".
                        DecimalFormat df = new DecimalFormat("0.0");
                        txt.setText(df.format(Float.parseFloat(item.rainAmount)) + "mm");

                        resId = getResources().getIdentifier("position_data" + p + "_8", "id", getPackageName());
                        txt = findViewById(resId);
                        txt.setText(item.humidity + "%");

                        float windSpeedFloat = Float.parseFloat(item.windSpeed);

                        resId = getResources().getIdentifier("position_data" + p + "_9", "id", getPackageName());
                        txt = findViewById(resId);
                        txt.setText(df.format(windSpeedFloat)  + "m/s");

                        resId = getResources().getIdentifier("position_data" + p + "_10", "id", getPackageName());
                        txt = findViewById(resId);
                        txt.setText(item.windDir);

                        // p is incremented before the limit test, so the loop stops after filling
                        // slot 24 even when more entries were parsed.
                        p++;

                        // 최대 24개까지만 표시
                        if (p == 25) {
                            break;
                        }
                    }
                }
                String skyImageName = "";
                String wicimgname = "";

                // 시간별 아이콘 처리하기
                long currentTime = System.currentTimeMillis();
                Date now = new Date(currentTime);
                // The current icon and the background use the hour of the device clock, not an
                // hour from the feed, with the same 6-to-18 daytime window as the hourly rows.
                // Both images are derived from skyDesc.
                int h = now.getHours();
                if (h >= 6 && h <= 18 ) // 낮 아이콘으로 처리
                {

                    wicimgname = getWicImageName(skyDesc).replaceAll("night", "sun");
                    skyImageName = getSkyImageName(skyDesc).replaceAll("night", "sun");
                }
                else
                {
                    wicimgname = getWicImageName(skyDesc).replaceAll("sun", "night");
                    skyImageName = getSkyImageName(skyDesc).replaceAll("sun", "night");
                }


                int resId = getResources().getIdentifier(wicimgname, "drawable", getPackageName());

                todayDescIcon.setImageResource(resId);


                resId = getResources().getIdentifier(skyImageName, "drawable", getPackageName());
                // The background view is fetched and registered with the sensor manager on every
                // load; setParallaxIntensity sets how strongly it moves.
                bgParallax =  findViewById(R.id.bgMotion);
                bgParallax.setImageResource(resId);
                bgParallax.registerSensorManager();
                bgParallax.setParallaxIntensity(1.35f);


                boxLabelDate.setText("날짜");
                boxLabelTime.setText("시간");
                boxLabelWeather.setText("날씨");
                boxLabelTemp.setText("기온");
                boxLabelRainProb.setText("강수확률");
                boxLabelRain.setText("강수량");
                boxLabelHumidity.setText("습도");
                boxLabelWind.setText("풍속");
                boxLabelWindDir.setText("풍향");


                // The hourly chart is drawn before the note and the weekly block, so a failure in
                // either of those does not stop the chart.
                drawTodayChart();
                menu2Content.setText(Html.fromHtml(normalizeLineBreaks(weatherNote)));
                // 주간 데이터 처리하기
               try {


                    // The weekly panel reads fixed positions 0 to 12 of weekEntries. With fewer
                    // rows, the first missing index throws and the inner catch swallows it. The
                    // slots after that point keep their previous content, and the rest of
                    // onPostExecute still runs.
                    if (weekEntries.size() > 0) {

                        // The first two date labels go back two days and one day from the first
                        // row's date; formatDate applies only negative offsets.
                        resId = getResources().getIdentifier("wk_data1_date", "id", getPackageName());
                        TextView txtdate = findViewById(R.id.Menu2).findViewById(resId);
                        txtdate.setText(formatDate(weekEntries.get(0).date,-2));

                        resId = getResources().getIdentifier("wk_data2_date", "id", getPackageName());
                        txtdate = findViewById(R.id.Menu2).findViewById(resId);
                        txtdate.setText(formatDate(weekEntries.get(0).date,-1));

                        resId = getResources().getIdentifier("wk_data3_date", "id", getPackageName());
                        txtdate = findViewById(R.id.Menu2).findViewById(resId);
                        txtdate.setText(formatDate(weekEntries.get(0).date,0));

                        resId = getResources().getIdentifier("wk_data4_date", "id", getPackageName());
                        txtdate = findViewById(R.id.Menu2).findViewById(resId);
                        // From here on, each label takes the date of every second row up to row
                        // 10, and then rows 11 and 12, because the early days come as two rows
                        // each and the later days as one.
                        txtdate.setText(formatDate(weekEntries.get(2).date,0));

                        resId = getResources().getIdentifier("wk_data5_date", "id", getPackageName());
                        txtdate = findViewById(R.id.Menu2).findViewById(resId);
                        txtdate.setText(formatDate(weekEntries.get(4).date,0));

                        resId = getResources().getIdentifier("wk_data6_date", "id", getPackageName());
                        txtdate = findViewById(R.id.Menu2).findViewById(resId);
                        txtdate.setText(formatDate(weekEntries.get(6).date,0));

                        resId = getResources().getIdentifier("wk_data7_date", "id", getPackageName());
                        txtdate = findViewById(R.id.Menu2).findViewById(resId);
                        txtdate.setText(formatDate(weekEntries.get(8).date,0));

                        resId = getResources().getIdentifier("wk_data8_date", "id", getPackageName());
                        txtdate = findViewById(R.id.Menu2).findViewById(resId);
                        txtdate.setText(formatDate(weekEntries.get(10).date,0));

                        resId = getResources().getIdentifier("wk_data9_date", "id", getPackageName());
                        txtdate = findViewById(R.id.Menu2).findViewById(resId);
                        txtdate.setText(formatDate(weekEntries.get(11).date,0));

                        resId = getResources().getIdentifier("wk_data10_date", "id", getPackageName());
                        txtdate = findViewById(R.id.Menu2).findViewById(resId);
                        txtdate.setText(formatDate(weekEntries.get(12).date,0));


                        //-------------------------------------------------------------------------------------------------------

                        int imgResId;
                        ImageView img;
                        TextView txt;

                        // Icons and texts come from each row's weather text through
                        // getWicImageName, without the day/night swap, so the sun variants are
                        // shown. wk_data3 to wk_data7 get an icon and text pair for each of their
                        // two rows (_1/_2 and _3/_4); wk_data8 to wk_data10 get a single pair.
                        resId = getResources().getIdentifier("wk_data3_1", "id", getPackageName());
                        imgResId = getResources().getIdentifier(getWicImageName(weekEntries.get(0).time), "drawable", getPackageName());
                        img = findViewById(R.id.Menu2).findViewById(resId);
                        img.setImageResource(imgResId);

                        resId = getResources().getIdentifier("wk_data3_2", "id", getPackageName());
                        txt = findViewById(R.id.Menu2).findViewById(resId);
                        txt.setText(weekEntries.get(0).time);


                        resId = getResources().getIdentifier("wk_data3_3", "id", getPackageName());
                        imgResId = getResources().getIdentifier(getWicImageName(weekEntries.get(1).time), "drawable", getPackageName());
                        img = findViewById(R.id.Menu2).findViewById(resId);
                        img.setImageResource(imgResId);

                        resId = getResources().getIdentifier("wk_data3_4", "id", getPackageName());
                        txt = findViewById(R.id.Menu2).findViewById(resId);
                        txt.setText(weekEntries.get(1).time);


                        resId = getResources().getIdentifier("wk_data4_1", "id", getPackageName());
                        imgResId = getResources().getIdentifier(getWicImageName(weekEntries.get(2).time), "drawable", getPackageName());
                        img = findViewById(R.id.Menu2).findViewById(resId);
                        img.setImageResource(imgResId);

                        resId = getResources().getIdentifier("wk_data4_2", "id", getPackageName());
                        txt = findViewById(R.id.Menu2).findViewById(resId);
                        txt.setText(weekEntries.get(2).time);


                        resId = getResources().getIdentifier("wk_data4_3", "id", getPackageName());
                        imgResId = getResources().getIdentifier(getWicImageName(weekEntries.get(3).time), "drawable", getPackageName());
                        img = findViewById(R.id.Menu2).findViewById(resId);
                        img.setImageResource(imgResId);

                        resId = getResources().getIdentifier("wk_data4_4", "id", getPackageName());
                        txt = findViewById(R.id.Menu2).findViewById(resId);
                        txt.setText(weekEntries.get(3).time);


                        resId = getResources().getIdentifier("wk_data5_1", "id", getPackageName());
                        imgResId = getResources().getIdentifier(getWicImageName(weekEntries.get(4).time), "drawable", getPackageName());
                        img = findViewById(R.id.Menu2).findViewById(resId);
                        img.setImageResource(imgResId);

                        resId = getResources().getIdentifier("wk_data5_2", "id", getPackageName());
                        txt = findViewById(R.id.Menu2).findViewById(resId);
                        txt.setText(weekEntries.get(4).time);


                        resId = getResources().getIdentifier("wk_data5_3", "id", getPackageName());
                        imgResId = getResources().getIdentifier(getWicImageName(weekEntries.get(5).time), "drawable", getPackageName());
                        img = findViewById(R.id.Menu2).findViewById(resId);
                        img.setImageResource(imgResId);

                        resId = getResources().getIdentifier("wk_data5_4", "id", getPackageName());
                        txt = findViewById(R.id.Menu2).findViewById(resId);
                        txt.setText(weekEntries.get(5).time);


                        resId = getResources().getIdentifier("wk_data6_1", "id", getPackageName());
                        imgResId = getResources().getIdentifier(getWicImageName(weekEntries.get(6).time), "drawable", getPackageName());
                        img = findViewById(R.id.Menu2).findViewById(resId);
                        img.setImageResource(imgResId);

                        resId = getResources().getIdentifier("wk_data6_2", "id", getPackageName());
                        txt = findViewById(R.id.Menu2).findViewById(resId);
                        txt.setText(weekEntries.get(6).time);


                        resId = getResources().getIdentifier("wk_data6_3", "id", getPackageName());
                        imgResId = getResources().getIdentifier(getWicImageName(weekEntries.get(7).time), "drawable", getPackageName());
                        img = findViewById(R.id.Menu2).findViewById(resId);
                        img.setImageResource(imgResId);

                        resId = getResources().getIdentifier("wk_data6_4", "id", getPackageName());
                        txt = findViewById(R.id.Menu2).findViewById(resId);
                        txt.setText(weekEntries.get(7).time);


                        resId = getResources().getIdentifier("wk_data7_1", "id", getPackageName());
                        imgResId = getResources().getIdentifier(getWicImageName(weekEntries.get(8).time), "drawable", getPackageName());
                        img = findViewById(R.id.Menu2).findViewById(resId);
                        img.setImageResource(imgResId);

                        resId = getResources().getIdentifier("wk_data7_2", "id", getPackageName());
                        txt = findViewById(R.id.Menu2).findViewById(resId);
                        txt.setText(weekEntries.get(8).time);


                        resId = getResources().getIdentifier("wk_data7_3", "id", getPackageName());
                        imgResId = getResources().getIdentifier(getWicImageName(weekEntries.get(9).time), "drawable", getPackageName());
                        img = findViewById(R.id.Menu2).findViewById(resId);
                        img.setImageResource(imgResId);

                        resId = getResources().getIdentifier("wk_data7_4", "id", getPackageName());
                        txt = findViewById(R.id.Menu2).findViewById(resId);
                        txt.setText(weekEntries.get(9).time);


                        resId = getResources().getIdentifier("wk_data8_1", "id", getPackageName());
                        imgResId = getResources().getIdentifier(getWicImageName(weekEntries.get(10).time), "drawable", getPackageName());
                        img = findViewById(R.id.Menu2).findViewById(resId);
                        img.setImageResource(imgResId);

                        resId = getResources().getIdentifier("wk_data8_2", "id", getPackageName());
                        txt = findViewById(R.id.Menu2).findViewById(resId);
                        txt.setText(weekEntries.get(10).time);


                        resId = getResources().getIdentifier("wk_data9_1", "id", getPackageName());
                        imgResId = getResources().getIdentifier(getWicImageName(weekEntries.get(11).time), "drawable", getPackageName());
                        img = findViewById(R.id.Menu2).findViewById(resId);
                        img.setImageResource(imgResId);

                        resId = getResources().getIdentifier("wk_data9_2", "id", getPackageName());
                        txt = findViewById(R.id.Menu2).findViewById(resId);
                        txt.setText(weekEntries.get(11).time);


                        resId = getResources().getIdentifier("wk_data10_1", "id", getPackageName());
                        imgResId = getResources().getIdentifier(getWicImageName(weekEntries.get(12).time), "drawable", getPackageName());
                        img = findViewById(R.id.Menu2).findViewById(resId);
                        img.setImageResource(imgResId);

                        resId = getResources().getIdentifier("wk_data10_2", "id", getPackageName());
                        txt = findViewById(R.id.Menu2).findViewById(resId);
                        txt.setText(weekEntries.get(12).time);


                    }


                }
                catch (Exception e)
                {
                }

                // 날씨 데이터 애니메이션 처리하기

                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Runs 400 ms after onPostExecute on the main thread's looper. The dust
                        // badge follows at 600 ms for slot 1, and the description block follows at
                        // 800 ms, so the parts slide in one after another.
                        todayTemp.setVisibility(View.VISIBLE);
                        todayTempUnit.setVisibility(View.VISIBLE);
                        todayBox.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide));
                    }
                }, 400);

                // Slot 1 uses 56 dip temperature text and shows the badge again; the other slots
                // use 61 dip and leave the badge hidden.
                if (MemberPrefs.getPrefValueOrNone("selected_tab",getApplicationContext()).equals("1")) {

                    todayTemp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 56);

                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {

                            dustIcon.setVisibility(View.VISIBLE);
                            dustTitle.setVisibility(View.VISIBLE);
                            dustLabel.setVisibility(View.VISIBLE);
                            dustValue.setVisibility(View.VISIBLE);

                            dustBox.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right));
                        }
                    }, 600);
                }
                else
                {
                    todayTemp.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 61);
                }



                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        todayDesc.setVisibility(View.VISIBLE);
                        todayDescIcon.setVisibility(View.VISIBLE);
                        todayRainSnow.setVisibility(View.VISIBLE);
                        todayRainSnowTitle.setVisibility(View.VISIBLE);

                        todayDetailBox.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right));
                    }
                }, 800);

                // 차트 처리하기
                drawWeekChart();

                // On the success path, the dialog closes only after both charts are drawn.
                if (loadingDialog!=null)
                    loadingDialog.dismiss();

            }
            catch (Exception ex)
            {
                if (loadingDialog!=null)
                    loadingDialog.dismiss();
            }

        }
    }

    // Refreshes the nationwide panel from the same observation map. Each <local> start tag stores
    // its desc and ta and sets expectCityName; the next text event is taken as that station's
    // name. When the name equals stationCityNames[j], the views korea_dataN_2 (icon) and
    // korea_dataN_3 (temperature) with N = j + 1 are updated, so the order of stationCityNames
    // decides which map slot each city fills.
    private class MapWeatherTask extends AsyncTask<Void,Void,Void> {
        Document jsoupDoc=null;
        String timestamp= "";
        String hourString= "0";
        XmlPullParser dpxpp = null;
        @Override
        protected Void doInBackground(Void... params) {
            // 전국 날씨 처리하기
            try {

                URL mapUrl = new URL("http://www.kma.go.kr/repositary/xml/weather/sfc_web_map.xml");
                XmlPullParserFactory dpf;
                dpf = XmlPullParserFactory.newInstance();
                dpxpp = dpf.newPullParser();
                dpxpp.setInput(mapUrl.openStream(), "UTF-8");

                XmlPullParser parser = dpf.newPullParser();
                parser.setInput(mapUrl.openStream(), "UTF-8");

                Boolean expectCityName = true;
                int eventType = parser.getEventType();
                // ta and desc hold the values of the latest <local> start tag, so each city name
                // is paired with the attributes of its own element.
                String ta = "", desc = "" ;

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType != XmlPullParser.START_TAG) {

                        if (eventType == XmlPullParser.TEXT && expectCityName) {

                            String name = parser.getText();
                            Log.v("CHSV", "city:" + name);
                            for (int j = 0; j < stationCityNames.length; j++) {
                                if (name.equals(stationCityNames[j])) {
                                    int resId = getResources().getIdentifier("korea_data" + (j + 1) + "_2", "id", getPackageName());
                                    ImageView img = findViewById(resId);
                                    resId = getResources().getIdentifier("korea_data" + (j + 1) + "_3", "id", getPackageName());
                                    TextView txt = findViewById(resId);

                                    // 시간별 아이콘 처리하기
                                    int h = Integer.parseInt(hourString);
                                    Log.v("CHSV", "stationCityNames[j]:" + stationCityNames[j] + ",ta:" + ta);
                                    String skyImageName = "";
                                    // The day/night choice uses the hour attribute of the
                                    // <weather> tag seen earlier in the feed. Before any such tag,
                                    // hourString is "0", which picks the night icon.
                                    if (h >= 6 && h <= 18 ) // 낮 아이콘으로 처리
                                    {
                                        skyImageName = getWicImageName(desc).replaceAll("night", "sun");

                                    }
                                    else
                                    {
                                        skyImageName = getWicImageName(desc).replaceAll("sun", "night");

                                    }

                                    resId = getResources().getIdentifier(skyImageName, "drawable", getPackageName());
                                    // doInBackground runs on a worker thread: views are set on the main thread.
                                    final int skyResId = resId;
                                    final String taText = ta + "˚";
                                    runOnUiThread(() -> { img.setImageResource(skyResId); txt.setText(taText); });

                                }
                            }

                            // Cleared after one text event, so only the first text after each
                            // <local> start is treated as a name.
                            expectCityName = false;
                        }

                    } else {
                        if (parser.getName().equals("weather"))
                        {
                            // The month, day and hour attributes are joined as "M.D H시" for the
                            // update label.
                            timestamp = parser.getAttributeValue(null, "month") + "." + parser.getAttributeValue(null, "day") + " " + parser.getAttributeValue(null, "hour") + "시";
                            hourString = parser.getAttributeValue(null, "hour");
                        }
                        if (parser.getName().equals("local")) // 위치 섹션
                        {
                            desc = parser.getAttributeValue(null, "desc");
                            ta = parser.getAttributeValue(null, "ta");
                            expectCityName = true;
                        }
                    }

                    eventType = parser.next();
                }
                TextView txtTs = findViewById(R.id.map_timestamp);
                // 업데이트 시간 처리하기
                String strDate = timestamp;
                runOnUiThread(() -> txtTs.setText("업데이트 시간 : " + strDate));
            }
            catch (Exception ex)
            {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // The first run to complete returns before the toast; later runs, such as those
                // started by updateWeatherMap, show it.
                if (firstLoad)
                {
                    firstLoad = false;
                    return;
                }
            } catch (Exception ex)
            {
            }
            showShortToast("  전국 날씨를 업데이트 하였습니다. ");
        }
    }
    // Chooses the mid-term forecast address and sets currentRegion from the 시/도 and 시/군/구.
    // getStationCode gives the area code, each area starts from a default region name, and a list
    // match or a 시/도 match replaces that name. For example, 강원도 원주시 gives area 105 with region 원주,
    // and 경기도 수원시 is not in gyeonggiRegions, so it gets 수원.
    public String getForecastUrl(String getSido, String getGugun, String getDong)
    {
        String url = "error";
        String code = getStationCode(getSido,getGugun);
        if( code.equals("105") ) {
            boolean isWonju = false;
            currentRegion = "춘천";
            for( String s : wonjuRegions ) {
                if( s.equals(getGugun) ) {
                    currentRegion = "원주";
                    isWonju = true;
                }
            }
            boolean isGangwon = false;
            for( String s : gangwonRegions ) {
                if( s.equals(getGugun) ) {
                    currentRegion = "강릉";
                    isGangwon = true;
                }
            }
            url = "http://www.kma.go.kr/weather/forecast/mid-term-rss3.jsp?stnId=105";

            // A 강원도 district that is in neither list leaves area 105 for area 109 with region 파주;
            // 강원도 춘천시 ends up there.
            if( !isWonju && !isGangwon && !"철원군".equals(getGugun) ) {
                url = "http://www.kma.go.kr/weather/forecast/mid-term-rss3.jsp?stnId=109";
                currentRegion = "파주";
            }
        }
        else if( code.equals("109") ) {
            url = "http://www.kma.go.kr/weather/forecast/mid-term-rss3.jsp?stnId=109";
            currentRegion = "서울";
            // Within area 109, the 시/도 decides: 서울 and 인천 go by name, and 경기도 splits between 파주
            // for gyeonggiRegions and 수원 for the rest. Any other 시/도 that reaches here, such as
            // 강원도 철원군, keeps 서울.
            if( getSido.equals("서울특별시") ) currentRegion = "서울";
            else if( getSido.equals("인천광역시") ) currentRegion = "인천";
            else if( getSido.equals("경기도") ) {
                boolean isPaju = false;
                for( String s : gyeonggiRegions ) {
                    if( s.equals(getGugun) ) {
                        currentRegion = "파주";
                        isPaju = true;
                    }
                }
                if( !isPaju ) currentRegion = "수원";
            }
        }
        else if( code.equals("131") ) {
            url = "http://www.kma.go.kr/weather/forecast/mid-term-rss3.jsp?stnId=131" ;
            currentRegion = "청주";
        }
        else if( code.equals("133") ) {
            url = "http://www.kma.go.kr/weather/forecast/mid-term-rss3.jsp?stnId=133";
            // Area 133: 대전 and 세종 go by 시/도. A 충청남도 district becomes 서산 only when it is listed in
            // chungnamRegions; otherwise it stays 세종.
            currentRegion = "세종";
            if( getSido.equals("대전광역시") ) currentRegion = "대전";
            else if( getSido.equals("세종특별자치시") ) currentRegion = "세종";
            else {
                for( String s : chungnamRegions ) {
                    if( s.equals(getGugun) ) {
                        currentRegion = "서산";
                    }
                }
            }
        }
        else if( code.equals("143") ) {
            url = "http://www.kma.go.kr/weather/forecast/mid-term-rss3.jsp?stnId=143";
            // Area 143: 대구광역시 gives 대구, a listed 경상북도 district gives 포항, and everything else gives
            // 안동.
            currentRegion = "안동";
            if( "대구광역시".equals(getSido) ) currentRegion = "대구";
            else {
                for( String s : pohangRegions ) {
                    if( s.equals(getGugun) ) {
                        currentRegion = "포항";
                    }
                }
            }
        }
        else if( code.equals("146") ) {
            url = "http://www.kma.go.kr/weather/forecast/mid-term-rss3.jsp?stnId=146";
            // Area 146 is 전주 unless the district is 군산시, 김제시 or 부안군, which map to 군산.
            currentRegion = "전주";
            for( String s : jeonjuRegions ) {
                if( s.equals(getGugun) ) {
                    currentRegion = "군산";
                }
            }
        }
        else if( code.equals("156") ) {
            url = "http://www.kma.go.kr/weather/forecast/mid-term-rss3.jsp?stnId=156";
            // Area 156: 광주광역시 gives 광주, the listed 전라남도 districts give 여수, and the rest give 목포.
            currentRegion = "목포";
            if( "광주광역시".equals(getSido) ) currentRegion = "광주";
            else {

                for( String s : jeonnamRegions ) {
                    if( s.equals(getGugun) ) {
                        currentRegion = "여수";
                    }
                }
            }
        }
        else if( code.equals("159") ) {
            url = "http://www.kma.go.kr/weather/forecast/mid-term-rss3.jsp?stnId=159";
            // Area 159 splits only by 시/도: 부산, 울산, and otherwise 창원.
            currentRegion = "창원";
            if( "부산광역시".equals(getSido) ) currentRegion = "부산";
            else if( "울산광역시".equals(getSido) ) currentRegion = "울산";
        }
        else if( code.equals("184") ) {
            url = "http://www.kma.go.kr/weather/forecast/mid-term-rss3.jsp?stnId=184";
            // Area 184 is also getStationCode's default, so any 시/도 that getStationCode does not
            // name lands here. Only the 제주시 district gets 제주; the rest get 서귀포.
            currentRegion = "서귀포";
            if( "제주시".equals(getGugun) ) currentRegion = "제주";
        }

        return url;
    }


    // Formats weekly chart values as whole numbers with grouping: 12.6 shows as 13 and 1234 as
    // 1,234. DecimalFormat's default half-even rounding applies, so 12.5 shows as 12.
    public class IntegerValueFormatter implements ValueFormatter {

        private DecimalFormat formatter = new DecimalFormat("###,###,##0");

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return formatter.format(value);
        }
    }

    // Formats hourly chart values with one decimal place: 21.46 shows as 21.5 and 7 as 7.0.
    public class DecimalValueFormatter implements ValueFormatter {

        private DecimalFormat formatter = new DecimalFormat("###,###,##0.0");

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
            return formatter.format(value);
        }
    }


    // Maps a 시/도 name to a mid-term area code through a chain of conditional assignments. Each
    // step changes the code only when its names match, and a 시/도 matches at most one step, so the
    // result is that 시/도's code or the default "184". 강원도 is the only 시/도 split by district: 철원군
    // gets "109", and every other district gets "105".
    public String getStationCode(String sido, String gugun) {
        String stationCode = "184";

        stationCode = "서울특별시".equals(sido) || "인천광역시".equals(sido) ? "109" : stationCode;
        if( "강원도".equals(sido) ) {
            stationCode = "철원군".equals(gugun) ? "109" : "105";
        }
        stationCode = "경기도".equals(sido) ? "109" : stationCode;
        stationCode = "충청북도".equals(sido) ? "131" : stationCode;
        stationCode = "충청남도".equals(sido) || "세종특별자치시".equals(sido) || "대전광역시".equals(sido) ?
                "133" : stationCode;
        stationCode = "경상북도".equals(sido) || "대구광역시".equals(sido) ? "143" : stationCode;
        stationCode = "전라북도".equals(sido) ? "146" : stationCode;
        stationCode = "전라남도".equals(sido) || "광주광역시".equals(sido) ? "156" : stationCode;
        stationCode = "경상남도".equals(sido) || "부산광역시".equals(sido) || "울산광역시".equals(sido) ?
                "159" : stationCode;

        return stationCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);

        // Ads are configured with an empty request configuration and loaded into the banner before
        // any weather work starts.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());

        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        prefs = pref;
        // When the isDefaultArea setting is on, slot 1 is forced as the selected slot before the
        // first load.
        boolean isDefaultArea = pref.getBoolean("pref_isDefaultArea", false);
        if (isDefaultArea) {
            MemberPrefs.savePref("selected_tab", "1", getApplicationContext());
        }
        // initViews has to come first, because checkConnectionAndLocation queries addressDb and
        // the loads write into the lists and views that initViews sets up.
        initViews();


        try {
            // With no network, checkConnectionAndLocation has already opened the connection screen
            // and finished this activity, so no weather load starts. The listeners and the station
            // search below still run.
            if (checkConnectionAndLocation()) {

                PackageInfo i = getPackageManager().getPackageInfo(getPackageName(), 0);
                String version = i.versionName;

                updateAddressButtons();
                loadSelectedAddress();
                new MapWeatherTask().execute((Void[])null);
            }
        }
        catch (PackageManager.NameNotFoundException ex )
        {

        }
        // The dust button and the badge both lead to the same offer for the companion app.
        ImageButton btnFinedust = findViewById(R.id.btnFinedust);
        btnFinedust.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrInstallApp("com.example.finedust", "여기 미세먼지", "이곳의 미세먼지 정보를 함께 볼 수 있어요.");
            }
        });

        dustBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrInstallApp("com.example.finedust", "여기 미세먼지", "이곳의 미세먼지 정보를 함께 볼 수 있어요.");
            }
        });



        // The station search uses the coordinates that checkConnectionAndLocation stored; if that
        // check returned early, the fields still hold their initial 0.0. The latitude goes first
        // and the longitude second, which is how StationSearchTask reads its parameters.
        stationTask = new StationSearchTask();
        if (stationTask != null) {
            stationTask.execute(new String[]{Double.toString(this.latitude), Double.toString(this.longitude)});
        }
    }


    public void openOrInstallApp(String packageName, String title, String description) {
        try {
            // 앱이 설치되어 있다면 그냥 실행
            Intent i = getPackageManager().getLaunchIntentForPackage(packageName);
            // The extra passes this app's package name to the app being launched.
            i.putExtra("from_app", getApplicationContext().getPackageName());
            startActivity(i);

        } catch (Exception e) { // 실행할 수 없으면 설치 여부를 묻는 다이얼로그 보여주기
            AlertDialogHelper.showConfirmDialog(this,
                    title + " 함께 사용하기",
                    "★ " + description + "\n\n" +
                            "※ 최초 1회 한번만 설치해 주시면 더 이상 이 창은 뜨지 않고 바로 연결됩니다.",
                    title + " 설치하기",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent internetIntent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName));
                            startActivity(internetIntent);

                           dialog.dismiss();
                        }
                    },
                    "취소",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss(); // 다이얼로그 닫어주고
                        }
                    });

        }
    }



    @Override
    public void onPause() {
        super.onPause();
    }

    // Each resume runs the connection and location check again, which rewrites slot 1 from the
    // current position, and then refreshes the slot buttons. The weather reloads only when
    // needsRefresh is set. On a fresh start this runs right after onCreate, so the check happens
    // twice.
    @Override
    protected void onResume() {
        super.onResume();
        if (checkConnectionAndLocation()) {
            updateAddressButtons();
            if (needsRefresh) {
                loadSelectedAddress();
                needsRefresh = false;
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }


    // Builds the activity's working state in one pass: the database helper and an empty
    // AddressInfo, the long-press list, the view references, the bottom menu handler, the chart
    // and forecast lists, and the three slot listeners that updateAddressButtons installs.
    protected void initViews()
    {

        needsRefresh = false;

        addressDb = new AddressDatabase(this);
        addressInfo = new AddressInfo();

        final ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.spinner_list, R.id.listentry);
        regionAdapter = adapter;
        adapter.add("지역을 삭제합니다");
        adapter.add("지역을 변경합니다");

        todayStamp = findViewById(R.id.today_stamp);
        todayTemp = findViewById(R.id.today_temp);
        todayDesc = findViewById(R.id.today_desc);
        todayRainSnow = findViewById(R.id.today_RS);
        todayRainSnowTitle =  findViewById(R.id.today_RS_tit);
        todayTempUnit = findViewById(R.id.today_temp_unit);
        todayDescIcon = findViewById(R.id.today_desc_icon);
        mainSubBg = findViewById(R.id.main_sub_bg);

        addressButton1 = findViewById(R.id.address_btn1);
        addressButton2 = findViewById(R.id.address_btn2);
        addressButton3 = findViewById(R.id.address_btn3);
        addressButton4 = findViewById(R.id.address_btn4);
        addressButton5 = findViewById(R.id.address_btn5);


        boxLabelDate = findViewById(R.id.box_msg1);
        boxLabelTime = findViewById(R.id.box_msg2);
        boxLabelWeather = findViewById(R.id.box_msg3);
        boxLabelTemp = findViewById(R.id.box_msg4);
        boxLabelRainProb = findViewById(R.id.box_msg5);
        boxLabelRain = findViewById(R.id.box_msg6);
        boxLabelHumidity = findViewById(R.id.box_msg7);
        boxLabelWind = findViewById(R.id.box_msg8);
        boxLabelWindDir = findViewById(R.id.box_msg9);




        menuButton1 = findViewById(R.id.last_btn_menu1);
        menuButton2 = findViewById(R.id.last_btn_menu2);
        menuButton3 = findViewById(R.id.last_btn_menu3);
        menu2Content = findViewById(R.id.menu2_content1);

        todayBox = findViewById(R.id.aniBox1);
        todayDetailBox = findViewById(R.id.aniBox2);

        dustBox = findViewById(R.id.aniBox3);
        dustIcon = findViewById(R.id.today_dust_icon);
        dustTitle = findViewById(R.id.today_dust_title);
        dustLabel = findViewById(R.id.today_dust_label);
        dustValue = findViewById(R.id.today_dust_num);

        menuClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each case hides all three panels and dims all three buttons, then shows and
                // lights the chosen one and records the choice under selected_bottom_menu as "1",
                // "2" or "3".
                switch (v.getId()) {
                    case R.id.last_btn_menu1:

                        findViewById(R.id.Menu1).setVisibility(View.INVISIBLE);
                        findViewById(R.id.Menu2).setVisibility(View.INVISIBLE);
                        findViewById(R.id.Menu3).setVisibility(View.INVISIBLE);
                        menuButton1.setBackgroundResource(R.drawable.last_btn_disable);
                        menuButton2.setBackgroundResource(R.drawable.last_btn_disable);
                        menuButton3.setBackgroundResource(R.drawable.last_btn_disable);

                        findViewById(R.id.Menu1).setVisibility(View.VISIBLE);
                        menuButton1.setBackgroundResource(R.drawable.last_btn_enable);
                        MemberPrefs.savePref("selected_bottom_menu", "1", getApplicationContext());

                        break;
                    case R.id.last_btn_menu2:
                        findViewById(R.id.Menu1).setVisibility(View.INVISIBLE);
                        findViewById(R.id.Menu2).setVisibility(View.INVISIBLE);
                        findViewById(R.id.Menu3).setVisibility(View.INVISIBLE);
                        menuButton1.setBackgroundResource(R.drawable.last_btn_disable);
                        menuButton2.setBackgroundResource(R.drawable.last_btn_disable);
                        menuButton3.setBackgroundResource(R.drawable.last_btn_disable);

                        findViewById(R.id.Menu2).setVisibility(View.VISIBLE);
                        menuButton2.setBackgroundResource(R.drawable.last_btn_enable);
                        MemberPrefs.savePref("selected_bottom_menu", "2", getApplicationContext());

                        break;
                    case R.id.last_btn_menu3:
                        findViewById(R.id.Menu1).setVisibility(View.INVISIBLE);
                        findViewById(R.id.Menu2).setVisibility(View.INVISIBLE);
                        findViewById(R.id.Menu3).setVisibility(View.INVISIBLE);
                        menuButton1.setBackgroundResource(R.drawable.last_btn_disable);
                        menuButton2.setBackgroundResource(R.drawable.last_btn_disable);
                        menuButton3.setBackgroundResource(R.drawable.last_btn_disable);
                        findViewById(R.id.Menu3).setVisibility(View.VISIBLE);
                        menuButton3.setBackgroundResource(R.drawable.last_btn_enable);
                        MemberPrefs.savePref("selected_bottom_menu", "3", getApplicationContext());

                        break;
                }
            }
        };

        menuButton1.setOnClickListener(menuClickListener);
        menuButton2.setOnClickListener(menuClickListener);
        menuButton3.setOnClickListener(menuClickListener);

        todayChartLabels = new ArrayList<>();
        todayChartEntries = new ArrayList<>();
        weekChartLabels = new ArrayList<>();
        weekMinEntries = new ArrayList<>();
        weekMaxEntries = new ArrayList<>();
        midEntries = new ArrayList<>();
        weekEntries = new ArrayList<>();
        dataSets = new ArrayList<ILineDataSet>();

        // The address buttons carry their slot number ("1" to "5") as their tag.
        addAddressClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the three-step region picker at the 시/도 level for the tapped slot.
                pickRegion((String) v.getTag(), 1);
            }
        };

        editAddressClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the tapped filled slot's number and reloads; loadSelectedAddress then
                // highlights the slot.
                MemberPrefs.savePref("selected_tab", (String) v.getTag(), getApplicationContext());
                loadSelectedAddress();
            }
        };

        // A long press offers regionAdapter's two entries: delete the slot's region, or pick another.
        addressLongClick = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final String slot = (String) v.getTag();
                new AlertDialog.Builder(WeatherActivity.this).setAdapter(regionAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 1 is the change entry and reuses the picker; any other index
                        // deletes the slot.
                        if (which == 1) {
                            pickRegion(slot, 1);
                            return;
                        }
                        // Deletion writes "none" to all three address parts of the slot, which is
                        // the value updateAddressButtons treats as empty. The next
                        // checkConnectionAndLocation rewrites slot 1 from the device position, so
                        // a deleted slot 1 stays empty only until then.
                        for (int i = 1; i <= 3; i++) {
                            MemberPrefs.savePref("loc_juso" + i + "_" + slot, "none", getApplicationContext());
                        }
                        updateAddressButtons();
                        // A deleted selected slot hands the selection back to slot 1.
                        if (slot.equals(MemberPrefs.getPrefValue("selected_tab", getApplicationContext()))) {
                            MemberPrefs.savePref("selected_tab", "1", getApplicationContext());
                            loadSelectedAddress();
                        }
                    }
                }).show();
                return true;
            }
        };

    }

    // Picks a region from the address database for a slot, one list a level: 시/도 (level 1), then
    // 시/군/구 (pendingSido holds the 시/도), then 동 (pendingGugun holds the 시/군/구). The last pick
    // saves loc_juso1_N..loc_juso3_N, selects the slot and loads its weather.
    void pickRegion(final String slot, final int level) {
        // The level chooses both the column and the filter. Level 1 lists every distinct juso1,
        // level 2 lists the juso2 values under pendingSido, and level 3 lists the juso3 values
        // under pendingSido and pendingGugun. The values are passed as query arguments, matching
        // the ? placeholders.
        String[] args = level == 1 ? new String[0] : level == 2 ? new String[]{pendingSido} : new String[]{pendingSido, pendingGugun};
        String where = level == 1 ? "" : level == 2 ? " WHERE juso1=?" : " WHERE juso1=? AND juso2=?";
        final String[] names = addressDb.queryColumn("SELECT DISTINCT juso" + level + " FROM address_dbtable" + where, args).toArray(new String[0]);

        // Each choice either stores the pick and opens the next level's dialog or, at level 3,
        // saves all three parts for the slot, selects the slot and loads it.
        new AlertDialog.Builder(this).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (level == 1) {
                    pendingSido = names[which];
                    pickRegion(slot, 2);
                } else if (level == 2) {
                    pendingGugun = names[which];
                    pickRegion(slot, 3);
                } else {
                    MemberPrefs.savePref("loc_juso1_" + slot, pendingSido, getApplicationContext());
                    MemberPrefs.savePref("loc_juso2_" + slot, pendingGugun, getApplicationContext());
                    MemberPrefs.savePref("loc_juso3_" + slot, names[which], getApplicationContext());
                    updateAddressButtons();
                    MemberPrefs.savePref("selected_tab", slot, getApplicationContext());
                    loadSelectedAddress();
                }
            }
        }).show();
    }

    // Finds air-quality stations near the device and starts DustTask for one of them. The
    // background step converts the latitude and longitude strings with
    // CoordinateConverter.transform(0, 2, …), building the Coordinate from params[1] and then
    // params[0]. It passes the result's longitude and latitude getters to fetchNearbyStations and
    // keeps the raw JSON reply for onPostExecute.
    public class StationSearchTask extends AsyncTask<String, Integer, Boolean> {

        private String jsonResponse;

        @Override
        protected Boolean doInBackground(String... params) {

            Coordinate tmCoord = CoordinateConverter.transform(0, 2,
                    new Coordinate(Double.parseDouble(params[1]), Double.parseDouble(params[0])));
            Log.v("CHSV", "Station search request for" + params[0]);
            this.jsonResponse = new NearbyStationFetcher().fetchNearbyStations(tmCoord.getLongitude(), tmCoord.getLatitude());
            return null;
        }

        @Override
        protected void onCancelled(Boolean result) {
            super.onCancelled(result);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);

            try {
                // The station list is at response.body.items; a missing key throws JSONException,
                // which hides the badge.
                JSONArray jsonArray = (JSONArray) ((JSONObject) ((JSONObject) new JSONObject(this.jsonResponse).get("response")).get("body")).get("items");

                WeatherActivity.this.prefsEditor = WeatherActivity.this.prefs.edit();

                // With no stations, the badge views are hidden and no DustTask starts.
                if (jsonArray.length() <= 0) {
                    dustIcon.setVisibility(View.GONE);
                    dustTitle.setVisibility(View.GONE);
                    dustLabel.setVisibility(View.GONE);
                    dustValue.setVisibility(View.GONE);

                } else {
                    JSONObject closestStation = jsonArray.getJSONObject(0);

                    JSONObject guStation = null;
                    JSONObject dongStation = null;
                    // Picks the first station whose name, with digits removed, ends in 구;
                    // otherwise the first that ends in 동; otherwise the first item. For the names
                    // "명동", "중구", "종로구1", the pick is "중구", the second item. Digits are stripped
                    // only for this test, and DustTask receives the original name.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject station = jsonArray.getJSONObject(i);
                        String stationName = station.getString("stationName");
                        stationName = stationName.replaceAll("\\d", "");

                        String lastWord = stationName.substring(stationName.length() - 1);
                        if (lastWord.equals("구"))
                        {
                            if (guStation == null)
                            {
                                guStation = station;
                            }
                        }
                        else if (lastWord.equals("동"))
                        {
                            if (dongStation == null)
                            {
                                dongStation = station;
                            }
                        }
                    }

                    String targetStation;
                    if (guStation != null) targetStation = guStation.getString("stationName");
                    else if (dongStation != null) targetStation = dongStation.getString("stationName");
                    else targetStation = closestStation.getString("stationName");

                    new DustTask().execute(new String[]{targetStation});
                }

            } catch (JSONException e) {
                dustIcon.setVisibility(View.GONE);
                dustTitle.setVisibility(View.GONE);
                dustLabel.setVisibility(View.GONE);
                dustValue.setVisibility(View.GONE);

            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    // Fetches the readings of one station by name and shows one of them in the badge.
    private class DustTask extends AsyncTask<String, Integer, Boolean> {

        String jsonResponse;

        public DustTask() {}

        /**
         * Turns a grade string into its label: "1" to "4" give 좋음, 보통, 나쁨 and 매우나쁨. An empty
         * string, text that is not a number, 0, negative values and values from 5 up all give
         * 정보없음. For example, "3" gives 나쁨, which showDust draws with dust_icon_03.
         */
        private String getGradeLabel(String val) {
            if (val.equals("")) {
                return "정보없음";
            }
            String[] stringGrade = {"정보없음", "좋음", "보통", "나쁨", "매우나쁨"};
            int grade = 0;
            try {
                grade = Integer.parseInt(val);
            } catch (NumberFormatException e) {
            }
            if (grade > 0 && grade < 5) {
                return stringGrade[grade];
            }
            return "정보없음";
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // The station name chosen by StationSearchTask is the only parameter.
            this.jsonResponse = new AirQualityFetcher().fetchStationByName(params[0]);
            return null;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            try {
                // Only the first item of response.body.items is read. An empty array makes
                // getJSONObject(0) throw, and the badge is then hidden.
                JSONArray jsonArray = (JSONArray) ((JSONObject) ((JSONObject) new JSONObject(this.jsonResponse).get("response")).get("body")).get("items");

                if (jsonArray != null) {
                    JSONObject object = jsonArray.getJSONObject(0);

                    // Dashes are removed, so a "-" reading becomes empty, and the chain below
                    // treats an empty reading as missing.
                    String khaiValue = object.getString("khaiValue").replace("-", "");
                    String khaiGradeLabel = getGradeLabel(object.getString("khaiGrade"));

                    String pm10Value = object.getString("pm10Value").replace("-", "");
                    String pm10GradeLabel = getGradeLabel(object.getString("pm10Grade"));

                    String pm25Value = object.getString("pm25Value").replace("-", "");
                    String pm25GradeLabel = getGradeLabel(object.getString("pm25Grade"));

                    String o3Value = object.getString("o3Value").replace("-", "");
                    String o3GradeLabel = getGradeLabel(object.getString("o3Grade"));

                    String no2Value = object.getString("no2Value").replace("-", "");
                    String no2GradeLabel = getGradeLabel(object.getString("no2Grade"));

                    String so2Value = object.getString("so2Value").replace("-", "");
                    String so2GradeLabel = getGradeLabel(object.getString("so2Grade"));

                    // Shows the first non-empty reading in the order khai, pm10, pm25, no2, so2,
                    // o3, each with its own grade. o3 is the last fallback and is used even when
                    // it is empty. Only pm25 gets the 초미세먼지 caption; the rest get 미세먼지.
                    if (khaiValue.length() > 0) {
                        showDust(khaiGradeLabel, "미세먼지", khaiValue);
                    } else if (pm10Value.length() > 0) {
                        showDust(pm10GradeLabel, "미세먼지", pm10Value);
                    } else if (pm25Value.length() > 0) {
                        showDust(pm25GradeLabel, "초미세먼지", pm25Value);
                    } else if (no2Value.length() > 0) {
                        showDust(no2GradeLabel, "미세먼지", no2Value);
                    } else if (so2Value.length() > 0) {
                        showDust(so2GradeLabel, "미세먼지", so2Value);
                    } else {
                        showDust(o3GradeLabel, "미세먼지", o3Value);
                    }

                }
            } catch (JSONException e) {
                dustIcon.setVisibility(View.GONE);
                dustTitle.setVisibility(View.GONE);
                dustLabel.setVisibility(View.GONE);
                dustValue.setVisibility(View.GONE);

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

    }



    // Draws the weekly chart into chart_week with a transparent background. The 20 dp value,
    // converted by dpToPx, becomes the left and right viewport offset, not a text size. Any
    // exception is swallowed.
    public void drawWeekChart()
    {
        try {
            LineData dataSet =  buildWeekChartData();

            int textSize=20;
            drawChart(findViewById(R.id.chart_week) , dataSet ,Color.argb(0,255,255,255),dpToPx(textSize));

        }
        catch(Exception ex){}
    }


    // Same as drawWeekChart, for chart1 and the hourly data.
    public void drawTodayChart()
    {
        try {
            LineData dataSet =  buildDailyChartData();
            int textSize=20;
            drawChart(WeatherActivity.this.findViewById(R.id.chart1) ,dataSet ,Color.argb(0,255,255,255) ,dpToPx(textSize));

        }
        catch(Exception ex){}
    }


    // Converts dp to pixels using the screen's horizontal physical dpi divided by the 160 dpi
    // baseline: 20 dp at an xdpi of 480 gives 20 × 3 = 60 px. Because xdpi is a measured value,
    // the result can differ from the density-bucket conversion on the same screen.
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        return px;
    }

    // Chart 그리기

    private void drawChart(LineChart lineChart, LineData data, int backgroundColor, int sideOffset)
    {

        // Sets a chart up as a static display: touch, drag, zoom, legend and all axes are off, the
        // viewport leaves sideOffset pixels left and right and 4 px top and bottom, and
        // animateX(0) draws it at once.
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription("");
        lineChart.invalidate();
        // Both chart views are made visible on every call, whichever chart is being drawn.
        findViewById(R.id.chart1).setVisibility(View.VISIBLE);
        findViewById(R.id.chart_week).setVisibility(View.VISIBLE);
        lineChart.setDrawGridBackground(false);
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        lineChart.setBackgroundColor(backgroundColor);

        lineChart.setViewPortOffsets(sideOffset, 4, sideOffset, 4);

        lineChart.setData(data);

        lineChart.getLegend().setEnabled(false);
        lineChart.getAxisLeft().setEnabled(false);
        lineChart.getAxisLeft().setSpaceTop(40.0f);
        lineChart.getAxisLeft().setSpaceBottom(40.0f);
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getXAxis().setEnabled(false);

        lineChart.animateX(0);
    }

    // Its View parameter fits the click-handler signature. Each call starts a new MapWeatherTask,
    // which shows the update toast once the first load is past.
    public void updateWeatherMap(View view)
    {
        new MapWeatherTask().execute((Void[])null);

    }

    // Returns false after opening the connection screen and finishing when there is no network.
    // Otherwise it finds the device position, saves the nearest address as slot 1 and returns
    // true.
    public boolean checkConnectionAndLocation()
    {
        // 네트워크를 사용할 수 없으면 연결 안내 화면으로 이동
        if(getNetworkType(this.getApplicationContext())==NETWORK_NONE){
            Intent launchIntent = new Intent(WeatherActivity.this ,NeedConnActivity.class);
            startActivity(launchIntent);
            finish();

            return false;
        }




        // A disabled GPS provider only triggers the warning toast; the lookup continues with the
        // default coordinates or network data.
        LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
        boolean enabled  = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if(!enabled){
            showToast(" 위치(Location)를 Off 하였거나 실내에 있을 경우 정확한 이곳의 정보를 읽지 못할 경우가 있습니다. 이럴경우 마지막으로 접속하신 장소나 기본 장소로 대체하여 검색합니다. ");
        }

        // 기본 응답은 시청으로 줘서 서울 날씨가 나오게 한다.
        this.latitude = 37.56;
        this.longitude = 126.97;

        // Last known fixes are read only while the network provider is on and both location
        // permissions are granted. The GPS fix is read second and wins over the network fix. With
        // the network provider off, no fix is read even when GPS is on, and the default
        // coordinates stay.
        if(lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){

            Location coarseLoc = null;
            Location fineLoc = null;
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                coarseLoc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                fineLoc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if(coarseLoc != null) {
                this.latitude = coarseLoc.getLatitude();
                this.longitude = coarseLoc.getLongitude();
            }
            if(fineLoc != null) {
                this.latitude = fineLoc.getLatitude();
                this.longitude = fineLoc.getLongitude();
            }
        }

        // 가장 가까운 주소 찾기
        String cosLatValue = "" + Math.pow(Math.cos(Math.toRadians(latitude)),2);
        // Orders every address row by squared distance, with the longitude difference weighted by
        // cos²(latitude) so that a degree of longitude counts for less than a degree of latitude
        // away from the equator. At latitude 37.56, the weight is about 0.63. The coordinates are
        // doubles formatted into the SQL text.
        String gpsQuery = "SELECT * FROM address_dbtable a order by ((" + latitude + " - a.lat) * (" + latitude + " - a.lat) + (" + longitude + " - a.lon) * (" + longitude + " - a.lon) * " + cosLatValue + ")";
        List<String> ltString1 = addressDb.query(gpsQuery);



        // Positions 1 to 3 of the result are read as the nearest row's juso1 to juso3, the same
        // positions fetchAddressWeather uses. A result with fewer than four elements throws here.
        Log.v("JDOE6", "ltString1 : " + ltString1.get(1) + ltString1.get(2) + ltString1.get(3));

        // Slot 1 is overwritten on every check that gets this far, so it follows the latest
        // position rather than a user's pick.
        MemberPrefs.savePref("loc_juso1_1",ltString1.get(1),getApplicationContext());
        MemberPrefs.savePref("loc_juso2_1",ltString1.get(2),getApplicationContext());
        MemberPrefs.savePref("loc_juso3_1",ltString1.get(3),getApplicationContext());

        return true;
    }


    // Loads the weather of the selected slot. A blank or "none" selection falls back to slot 1
    // without highlighting it, and "1" to "5" load that slot's saved address and highlight it. Any
    // other value loads nothing, and highlightTab then resets every button without lighting one.
    public void loadSelectedAddress()
    {

        // 주소 구분 처리하기
        String selectedTab =  MemberPrefs.getPrefValue("selected_tab",getApplicationContext());

        if (isBlank(selectedTab) || selectedTab.equals("none")) {
            // 주소 가져와서 선택된 주소로 처리하기
            String juso1 = MemberPrefs.getPrefValueOrNone("loc_juso1_1",this);
            String juso2 = MemberPrefs.getPrefValueOrNone("loc_juso2_1",this);
            String juso3 = MemberPrefs.getPrefValueOrNone("loc_juso3_1",this);

            fetchAddressWeather(juso1,juso2,juso3);
        }
        else
        {
            // 주소 가져와서 선택된 주소로 처리하기
            if (selectedTab.equals("1"))
            {
                String juso1 = MemberPrefs.getPrefValueOrNone("loc_juso1_1",this);
                String juso2 = MemberPrefs.getPrefValueOrNone("loc_juso2_1",this);
                String juso3 = MemberPrefs.getPrefValueOrNone("loc_juso3_1",this);

                fetchAddressWeather(juso1,juso2,juso3);
            }
            else if (selectedTab.equals("2"))
            {
                String juso1 = MemberPrefs.getPrefValueOrNone("loc_juso1_2",this);
                String juso2 = MemberPrefs.getPrefValueOrNone("loc_juso2_2",this);
                String juso3 = MemberPrefs.getPrefValueOrNone("loc_juso3_2",this);

                fetchAddressWeather(juso1,juso2,juso3);
            }

            else if (selectedTab.equals("3"))
            {
                String juso1 = MemberPrefs.getPrefValueOrNone("loc_juso1_3",this);
                String juso2 = MemberPrefs.getPrefValueOrNone("loc_juso2_3",this);
                String juso3 = MemberPrefs.getPrefValueOrNone("loc_juso3_3",this);

                fetchAddressWeather(juso1,juso2,juso3);
            }
            else if (selectedTab.equals("4"))
            {
                String juso1 = MemberPrefs.getPrefValueOrNone("loc_juso1_4",this);
                String juso2 = MemberPrefs.getPrefValueOrNone("loc_juso2_4",this);
                String juso3 = MemberPrefs.getPrefValueOrNone("loc_juso3_4",this);

                fetchAddressWeather(juso1,juso2,juso3);
            }

            else if (selectedTab.equals("5"))
            {
                String juso1 = MemberPrefs.getPrefValueOrNone("loc_juso1_5",this);
                String juso2 = MemberPrefs.getPrefValueOrNone("loc_juso2_5",this);
                String juso3 = MemberPrefs.getPrefValueOrNone("loc_juso3_5",this);

                fetchAddressWeather(juso1,juso2,juso3);
            }

            highlightTab(selectedTab);
        }
    }


    public void fetchAddressWeather(String getSido, String getGugun, String getDong)
    {
        // Any earlier dialog is dismissed before the new one replaces the field, so only one is
        // showing.
        if (loadingDialog!=null) loadingDialog.dismiss();

        loadingDialog = ProgressDialog.show(this, "",  "날씨 정보를 가져오는 중입니다. 잠시만 기다려 주세요.(10초이상 소요될 수 있어요.)", true);
        loadingDialog.setCancelable(true);

        try {
            // When slot 1 has no saved 동, a toast asks for a manual pick and the method returns
            // before any task starts.
            if (MemberPrefs.getPrefValueOrNone("loc_juso3_1",this).equals("none"))
            {
                showToast( " GPS를 켜시면 자동 검색됩니다~  \n 수동으로 측정소를 선택해 주세요. ");
                return;
            }
            else {
                // Single quotes in the names are doubled so that they stay inside the SQL string
                // literals; a name containing ' is written with ''.
                String query = "SELECT * " +
                        " FROM address_dbtable where juso1='" + String.valueOf(getSido).replace("'", "''")
                        + "' and juso2='" + String.valueOf(getGugun).replace("'", "''")
                        + "' and juso3='" + String.valueOf(getDong).replace("'", "''") + "'";
                List<String> ltString = addressDb.query(query);


                // The result is read by column position: 1 to 3 are the address parts, 4 and 5 the
                // grid values, 8 the observation station id, 9 the sky station id and 10 the
                // forecast zone code.
                addressInfo.sido = ltString.get(1);
                addressInfo.gugun = ltString.get(2);
                addressInfo.dong = ltString.get(3);

                // 관측소 코드
                addressInfo.stationId = ltString.get(8);

                addressInfo.skyStationId = ltString.get(9);

                addressInfo.gridX = ltString.get(4);
                addressInfo.gridY = ltString.get(5);

                addressInfo.zoneCode = ltString.get(10);
            }
        }
        catch (Exception e)
        {

        }



        // The task starts even when the lookup above threw, and addressInfo then still holds
        // whatever values it had before.
        weatherTask = new WeatherLoadTask();
        weatherTask.execute(null, null, null);
    }

    // Maps a sky description to a background image name. All names but img_thunder end in "sun"
    // so callers can swap in "night". Unknown codes keep img_cloud_little_sun.
    public String getSkyImageName(String description)
    {
        // Spellings with and without a space share an image; for example, codes 1 and 3 both give
        // img_cloud_little_sun.
        int skyCode = getSkyCode(description);

        String iconName ="img_cloud_little_sun";
        switch (skyCode)
        {
            case 0:
                iconName = "img_clear_sun";
                break;
            case 1:
                iconName = "img_cloud_little_sun";
                break;
            case 2:
                iconName = "img_cloud_many_sun";
                break;
            case 3:
                iconName = "img_cloud_little_sun";
                break;
            case 4:
                iconName = "img_cloud_many_sun";
                break;
            case 5:
                iconName = "img_rain_sun";
                break;
            case 6:
                iconName = "img_snow_sun";
                break;
            case 7:
                iconName = "img_rain_sun";
                break;
            case 8:
                iconName = "img_snow_sun";
                break;
            case 9:
                iconName = "img_cloud_many_sun";
                break;
            case 10:
                iconName = "img_rain_sun";
                break;
            case 11:
                iconName = "img_rain_sun";
                break;
            case 12:
                iconName = "img_rain_sun";
                break;
            case 13:
                iconName = "img_rain_sun";
                break;
            case 14:
                iconName = "img_fog_mist_sun";
                break;
            case 15:
                iconName = "img_fog_sun";
                break;
            case 16:
                iconName = "img_thunder";
                break;
            case 17:
                iconName = "img_snow_sun";
                break;
            case 18:
                iconName = "img_rain_sun";
                break;
            case 19:
                iconName = "img_snow_sun";
                break;
            case 20:
                iconName = "img_fog_sun";
                break;
            case 21:
                iconName = "img_fog_haze_sun";
                break;
            case 22:
                iconName = "img_yellow_dust_sun";
                break;
            default:
                break;

        }

        return iconName;


    }


    // Formats a yyyy-MM-dd date as M/d followed by the weekday character, moving it back by addDay
    // days when addDay is negative; zero and positive values leave the date as it is. parse
    // ignores any text after the date. A string that does not parse leaves the calendar at the
    // current time, so the label shows today.
    public String formatDate(String strDate, int addDay)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat formatterMMdd = new SimpleDateFormat("M/d");
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(formatter.parse(strDate));
        }catch (Exception e){

        }

        if (addDay < 0)
            calendar.add(Calendar.DAY_OF_YEAR, addDay);

        return formatterMMdd.format(calendar.getTime()) + " " + getDayOfWeekName(calendar.get(Calendar.DAY_OF_WEEK),false);
    }


    // Maps a Calendar weekday constant to its one-character Korean name. With isBrace true, the
    // name is wrapped in parentheses, as in "(월)". A value outside the seven constants gives an
    // empty name, or "()" with braces.
    public String getDayOfWeekName(int dayOfWeekNum, boolean isBrace) {
        String temp = "";
        switch (dayOfWeekNum) {
            case Calendar.SUNDAY:
                temp = "일";
                break;
            case Calendar.MONDAY:
                temp = "월";
                break;
            case Calendar.TUESDAY:
                temp = "화";
                break;
            case Calendar.WEDNESDAY:
                temp = "수";
                break;
            case Calendar.THURSDAY:
                temp = "목";
                break;
            case Calendar.FRIDAY:
                temp = "금";
                break;
            case Calendar.SATURDAY:
                temp = "토";
                break;
        }
        if(isBrace) temp = "(" + temp + ")";
        return temp;
    }

    // Maps a sky description to a small weather icon name through getSkyCode; unknown descriptions
    // keep wic_1_02_cloud_little_sun. Every name ends in "_sun", so callers can swap in "night"
    // for hours outside 6 to 18.
    String getWicImageName(String description)
    {
        int skyCode = getSkyCode(description);

        String iconName ="wic_1_02_cloud_little_sun";
        switch (skyCode)
        {
            case 0:
                iconName = "wic_1_01_serenity_sun";
                break;
            case 1:
                iconName = "wic_1_02_cloud_little_sun";
                break;
            case 2:
                iconName = "wic_1_03_cloud_many_sun";
                break;
            case 3:
                iconName = "wic_1_02_cloud_little_sun";
                break;
            case 4:
                iconName = "wic_1_03_cloud_many_sun";
                break;
            case 5:
                iconName = "wic_1_07_rain_sun";
                break;
            case 6:
                iconName = "wic_1_08_snow_sun";
                break;
            case 7:
                iconName = "wic_1_07_rain_sun";
                break;
            case 8:
                iconName = "wic_1_08_snow_sun";
                break;
            case 9:
                iconName = "wic_1_04_cloud_only_sun";
                break;
            case 10:
                iconName = "wic_1_07_rain_sun";
                break;
            case 11:
                iconName = "wic_1_07_rain_sun";
                break;
            case 12:
                iconName = "wic_1_07_rain_sun";
                break;
            case 13:
                iconName = "wic_1_07_rain_sun";
                break;
            case 14:
                iconName = "wic_1_05_bar_little_sun";
                break;
            case 15:
                iconName = "wic_1_06_bar_many_sun";
                break;
            case 16:
                iconName = "wic_1_11_thunder_sun";
                break;
            case 17:
                iconName = "wic_1_10_sleet_sun";
                break;
            case 18:
                iconName = "wic_1_10_sleet_sun";
                break;
            case 19:
                iconName = "wic_1_08_snow_sun";
                break;
            case 20:
                iconName = "wic_1_09_shower_sun";
                break;
            case 21:
                iconName = "wic_1_05_bar_little_sun";
                break;
            case 22:
                iconName = "wic_1_05_bar_little_sun";
                break;
            default:
                break;

        }


        return iconName;


    }

    // Turns a sky description into a code from 0 to 22 by exact string comparison. Spaced and
    // unspaced spellings get separate codes, and both image mappers give each such pair the same
    // picture.
    public int getSkyCode(String description)
    {
        int skyCode = 1; // 알 수 없는 설명은 구름 조금으로 처리
        if (description.equals("맑음")){skyCode  = 0;}
        else if (description.equals("구름 조금")){skyCode  = 1;}
        else if (description.equals("구름 많음")){skyCode  = 2;}
        else if (description.equals("구름조금")){skyCode  = 3;}
        else if (description.equals("구름많음")){skyCode  = 4;}
        else if (description.equals("구름많고 비")){skyCode  = 5;}
        else if (description.equals("구름많고 눈")){skyCode  = 6;}
        else if (description.equals("구름많고비")){skyCode  = 7;}
        else if (description.equals("구름많고눈")){skyCode  = 8;}

        else if (description.equals("흐림")){skyCode  = 9;}
        else if (description.equals("소나기")){skyCode  = 10;}
        else if (description.equals("비")){skyCode  = 11;}
        else if (description.equals("흐리고 비")){skyCode  = 12;}
        else if (description.equals("흐리고비")){skyCode  = 13;}
        else if (description.equals("박무")){skyCode  = 14;}
        else if (description.equals("안개")){skyCode  = 15;}
        else if (description.equals("천둥번개")){skyCode  = 16;}
        else if (description.equals("눈/비")){skyCode  = 17;}
        else if (description.equals("비/눈")){skyCode  = 18;}
        else if (description.equals("눈")){skyCode  = 19;}
        else if (description.equals("진눈개비")){skyCode  = 20;}
        else if (description.equals("연무")){skyCode  = 21;}
        else if (description.equals("황사")){skyCode  = 22;}
        return skyCode;
    }

    // Both toast helpers centre the message on screen, shifted 10 px to the right; this one stays
    // up longer than showShortToast.
    public void showToast(String str)
    {

        Toast msg = Toast.makeText( this, str, Toast.LENGTH_LONG);
        msg.setGravity(Gravity.CENTER, 10, 0);
        msg.show();
    }

    public void showShortToast(String str)
    {

        Toast msg = Toast.makeText( this, str, Toast.LENGTH_SHORT);
        msg.setGravity(Gravity.CENTER, 10, 0);
        msg.show();
    }


    // Marks the selected slot button. All five buttons first get the plain background, then the
    // target gets round_menu and its number is saved again as selected_tab. The dust badge views
    // are hidden here on every load, which is why they come back only through onPostExecute for
    // slot 1.
    public void highlightTab(String targetTab)
    {

        dustIcon.setVisibility(View.GONE);
        dustTitle.setVisibility(View.GONE);
        dustLabel.setVisibility(View.GONE);
        dustValue.setVisibility(View.GONE);

        addressButton1.setTextColor(Color.parseColor("#ffffff"));
        addressButton1.setBackgroundResource(R.drawable.round_menu1);

        addressButton2.setTextColor(Color.parseColor("#ffffff"));
        addressButton2.setBackgroundResource(R.drawable.round_menu1);


        addressButton3.setTextColor(Color.parseColor("#ffffff"));
        addressButton3.setBackgroundResource(R.drawable.round_menu1);

        addressButton4.setTextColor(Color.parseColor("#ffffff"));
        addressButton4.setBackgroundResource(R.drawable.round_menu1);


        addressButton5.setTextColor(Color.parseColor("#ffffff"));
        addressButton5.setBackgroundResource(R.drawable.round_menu1);

        if (!isBlank(targetTab)) {

            if (targetTab.equals("1"))
            {
                addressButton1.setTextColor(Color.parseColor("#ffffff"));
                MemberPrefs.savePref("selected_tab", "1", WeatherActivity.this.getApplicationContext());
                addressButton1.setBackgroundResource(R.drawable.round_menu);
            }

            if (targetTab.equals("2"))
            {
                addressButton2.setTextColor(Color.parseColor("#ffffff"));
                MemberPrefs.savePref("selected_tab", "2", WeatherActivity.this.getApplicationContext());
                addressButton2.setBackgroundResource(R.drawable.round_menu);
            }

            if (targetTab.equals("3"))
            {
                addressButton3.setTextColor(Color.parseColor("#ffffff"));
                MemberPrefs.savePref("selected_tab", "3", WeatherActivity.this.getApplicationContext());
                addressButton3.setBackgroundResource(R.drawable.round_menu);
            }

            if (targetTab.equals("4"))
            {
                addressButton4.setTextColor(Color.parseColor("#ffffff"));
                MemberPrefs.savePref("selected_tab", "4", WeatherActivity.this.getApplicationContext());
                addressButton4.setBackgroundResource(R.drawable.round_menu);
            }


            if (targetTab.equals("5"))
            {
                addressButton5.setTextColor(Color.parseColor("#ffffff"));
                MemberPrefs.savePref("selected_tab", "5", WeatherActivity.this.getApplicationContext());
                addressButton5.setBackgroundResource(R.drawable.round_menu);
            }

        }
    }


    // Shows each slot's saved 동 name on its button, or "＋" when the slot reads "none", and
    // installs the matching listeners. Empty slots open the picker on tap and have no long press;
    // filled slots are selected on tap and offer delete or change on long press.
    public void updateAddressButtons()
    {

        String juso1 = MemberPrefs.getPrefValueOrNone("loc_juso3_1",this);
        String juso2 = MemberPrefs.getPrefValueOrNone("loc_juso3_2",this);
        String juso3 = MemberPrefs.getPrefValueOrNone("loc_juso3_3",this);
        String juso4 = MemberPrefs.getPrefValueOrNone("loc_juso3_4",this);
        String juso5 = MemberPrefs.getPrefValueOrNone("loc_juso3_5",this);
        
        if (juso1.equals("none") ) {
            addressButton1.setOnLongClickListener(null);
            addressButton1.setOnClickListener(addAddressClick);
            juso1 = "＋";
        }else {
            addressButton1.setOnClickListener(editAddressClick);
            addressButton1.setOnLongClickListener(addressLongClick);

        }
        if (juso2.equals("none") ) {
            addressButton2.setOnLongClickListener(null);
            addressButton2.setOnClickListener(addAddressClick);
            juso2 = "＋";
        }else {
            addressButton2.setOnClickListener(editAddressClick);
            addressButton2.setOnLongClickListener(addressLongClick);
        }
        if (juso3.equals("none") ) {
            addressButton3.setOnLongClickListener(null);
            addressButton3.setOnClickListener(addAddressClick);
            juso3 = "＋";
        }else {
            addressButton3.setOnClickListener(editAddressClick);
            addressButton3.setOnLongClickListener(addressLongClick);
        }
        if (juso4.equals("none") ) {
            addressButton4.setOnLongClickListener(null);
            addressButton4.setOnClickListener(addAddressClick);
            juso4 = "＋";
        }else {
            addressButton4.setOnClickListener(editAddressClick);
            addressButton4.setOnLongClickListener(addressLongClick);
        }

        if (juso5.equals("none") ) {
            addressButton5.setOnLongClickListener(null);
            addressButton5.setOnClickListener(addAddressClick);
            juso5 = "＋";
        }else {
            addressButton5.setOnClickListener(editAddressClick);
            addressButton5.setOnLongClickListener(addressLongClick);
        }

        addressButton1.setText(juso1);
        addressButton2.setText(juso2);
        addressButton3.setText(juso3);
        addressButton4.setText(juso4);
        addressButton5.setText(juso5);

        // Buttons 3 to 5 are shown first. Then the empty buttons after the first empty slot from 2
        // on are made INVISIBLE, which keeps their space in the layout. With slots 1 and 2 filled
        // and 3 to 5 empty, button 3 shows "＋" and buttons 4 and 5 disappear. With slot 2 empty
        // and slot 4 filled, button 2 shows "＋", button 3 hides, button 4 shows its name and
        // button 5 hides.
        addressButton3.setVisibility(View.VISIBLE);
        addressButton4.setVisibility(View.VISIBLE);
        addressButton5.setVisibility(View.VISIBLE);

        // 비어 있는 뒤쪽 주소 버튼은 숨긴다
        if (addressButton2.getText().equals("＋"))
        {
            if (addressButton3.getText().equals("＋"))
            {
                addressButton3.setVisibility(View.INVISIBLE);
            }

            if (addressButton4.getText().equals("＋"))
            {
                addressButton4.setVisibility(View.INVISIBLE);
            }

            if (addressButton5.getText().equals("＋"))
            {
                addressButton5.setVisibility(View.INVISIBLE);
            }
        }
        else if (addressButton3.getText().equals("＋"))
        {
            if (addressButton4.getText().equals("＋"))
            {
                addressButton4.setVisibility(View.INVISIBLE);
            }

            if (addressButton5.getText().equals("＋"))
            {
                addressButton5.setVisibility(View.INVISIBLE);
            }
        }
        else if (addressButton4.getText().equals("＋"))
        {
            if (addressButton5.getText().equals("＋"))
            {
                addressButton5.setVisibility(View.INVISIBLE);
            }
        }

    }



}
