/*
 * Shows tide predictions for one observation station. Up to four events of the chosen day appear
 * as labelled bars with that day's highest and lowest level, and a horizontal list shows the
 * following days. loadTides reads the station code from shared preferences and the date from the
 * date text, then fetchTideData requests one day of JSON. Each accepted response appends its day
 * to weeklyData and, until weekIndex reaches 6, requests the next day, so days arrive strictly one
 * after another. loadCount tags each chain so that replies belonging to an older chain are
 * ignored.
 */
package com.lanvotor.compass;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.compass.adapter.WeeklyBarAdapter;
import com.lanvotor.compass.station.TideEvent;
import com.lanvotor.compass.settings.AlertDialogHelper;
import com.lanvotor.compass.settings.MemberPrefs;
import com.lanvotor.compass.lunar.LunarInfo;
import com.lanvotor.compass.lunar.TideUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import json.request.ErrorListener;
import json.request.JsonListener;
import json.request.JsonRequest;
import json.request.JsonValue;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

public class TideActivity extends AppCompatActivity {

    private AdView adView;
    public WeeklyBarAdapter adapter;

    public static int NETWORK_WIFI = 1;
    public static int NETWORK_MOBILE = 2;
    /**
     * Never assigned, so it holds 0, which differs from the wifi and mobile codes.
     */
    public static int NETWORK_NONE;

    TextView headerText, tideText1, tideText2, tideSummary;

    /**
     * Returns NETWORK_NONE when there is no active network or when its type is neither wifi nor
     * mobile. onCreate and onResume treat that result as offline.
     */
    public static int networkType(Context context) {
        NetworkInfo activeNetwork = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (activeNetwork != null) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                return NETWORK_WIFI;
            } else if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE) {
                return NETWORK_MOBILE;
            }
        }
        return NETWORK_NONE;
    }

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<TideEvent> dataList;

    private TextView todayTitle, dayTitle, dateText;

    TextView dayTextView1, dayTextView2, dayTextView3, dayTextView4;
    LinearLayout dayInfoLayout1, dayInfoLayout2, dayInfoLayout3, dayInfoLayout4;
    ImageView dayImage1, dayImage2, dayImage3, dayImage4;

    /**
     * The public (View) signature matches what an XML onClick attribute requires. The picker opens
     * on today's date, not on the date currently shown, and it uses the listener that
     * initDateListener creates in onCreate.
     */
    public void OnClickHandler(View v) {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(TideActivity.this, dateSetListener, year, month, day);
        dialog.show();
    }

    /**
     * Launches the app with this package name, or offers a dialog leading to its store page when
     * launching fails.
     */
    public void OnClickLaser(View v) {
        launchOrInstallApp("com.badaansoul.laserruler", "레이저 줄자(물고기 줄자)", "카메라를 통해 크기 측정을 원하는 물고기등등의 물체를 손쉽게 측정할 수 있는 레이저 줄자입니다.(※AR 미동작 기기는 미지원됨) ");
    }

    private DatePickerDialog.OnDateSetListener dateSetListener;

    public void initDateListener() {
        dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                // The picker's months are 0-based, hence the +1. Single digits are zero-padded so
                // that stripping spaces and unit characters in loadTides leaves the year followed
                // by a two-digit month and day: month index 2 and day 5 become "03" and "05".
                String month = monthOfYear + 1 + "";
                if (month.length() == 1) month = "0" + month;
                String day = dayOfMonth + "";
                if (day.length() == 1) day = "0" + day;
                dateText.setText(year + "년 " + month + "월 " + day + "일");
                todayTitle.setText("지정일 조석");
                dayTitle.setText("지정일기준 주간조석");
                // Restarts the whole seven-day chain from the newly chosen date.
                loadTides();
            }
        };
    }

    /**
     * Resets the chain. weekIndex goes back to 0 so the first response fills the daily view,
     * loadCount is bumped so replies still in flight for the previous chain are dropped, and
     * weeklyData is emptied. The station code goes into the static TideUtils.stationCode, which
     * every later request in the chain reads back.
     */
    public void loadTides() {
        SharedPreferences sharedPreferences = getSharedPreferences("TIDE_DTCODE", MODE_PRIVATE);
        // Falls back to a fixed default code when no station has been saved.
        TideUtils.stationCode = sharedPreferences.getString("DEFAULT_DTCODE", "DT_0050");
        weekIndex = 0;
        loadCount++;
        // Derives the request date from the displayed text, so dateText must already hold a date
        // in the year, month, day format that onDateSet writes.
        requestDate = dateText.getText().toString().replaceAll(" ", "").replace("년","").replace("월","").replace("일","");
        Log.e("CHSV","requestDate:"+requestDate);
        weeklyData.clear();
        fetchTideData(TideUtils.stationCode, requestDate);
    }

    /**
     * Reads tides.get(0), so at least one event is required, and an empty list throws. Only the
     * first four events get slots, but min and max cover every event. When called on the UI
     * thread, runOnUiThread runs the block at once, so exceptions reach the catch in
     * fetchTideData.
     */
    public void showDayTides(final ArrayList<TideEvent> tides) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int tide_realtime, min = 0, max = 0;
                int tideCount = tides.size();

                Log.e("CHSV","daytime:"+tides.get(0).date);
                // Expects the event date as three dash-separated integers (year, month, day) for
                // LunarInfo.
                String[] daytimeArr = tides.get(0).date.split("-");
                LunarInfo lunarInfo = new LunarInfo(Integer.parseInt(daytimeArr[0]),Integer.parseInt(daytimeArr[1]),Integer.parseInt(daytimeArr[2]));
                tideText1.setText(lunarInfo.getDescription());
                tideText2.setText(lunarInfo.describeOffset());

                for (int i = 0; i < tides.size(); i++) {
                    // Levels are parsed as whole centimetres, and a non-integer string throws.
                    tide_realtime = Integer.parseInt(tides.get(i).level);
                    int hour = Integer.parseInt((tides.get(i).time).split(":")[0]);
                    // The first event seeds both bounds. For levels 120, 30 and 150, the second
                    // event lowers min to 30 and the third raises max to 150.
                    if (i == 0) {
                        min = max = tide_realtime;
                    } else if (tide_realtime > max) {
                        max = tide_realtime;
                    } else if (tide_realtime < min) {
                        min = tide_realtime;
                    }
                    switch (i) {
                        case 0:
                            Log.e("CHSV","hour:"+hour);
                            dayInfoLayout1.setVisibility(View.VISIBLE);
                            // Events from hour 7 through 19 get a transparent background, and all
                            // other hours get a translucent black tint.
                            dayTextView1.setBackgroundColor(hour > 6 && hour < 20 ? Color.parseColor("#00000000") : Color.parseColor("#30000000"));
                            // Turns "HH:mm" into hour and minute text, with the level in cm on a
                            // second line.
                            dayTextView1.setText((tides.get(i).time).replace(":", "시 ") + "분\n" + tide_realtime + "cm");
                            // An hlCode equal to "고조" picks the high bar drawable, and anything
                            // else picks the low one.
                            dayImage1.setBackgroundResource(tides.get(i).hlCode.equals("고조") ? R.drawable.bar_high : R.drawable.bar_low);
                            LinearLayout.LayoutParams lp0 = (LinearLayout.LayoutParams) dayImage1.getLayoutParams();
                            lp0.height = 0;
                            // With height 0, the weight sets the bar's share of its parent. The
                            // +100 offset keeps the weight positive for levels above -100: 50 cm
                            // gives 150 and -20 cm gives 80.
                            lp0.weight = 100 + tide_realtime;
                            dayImage1.setLayoutParams(lp0);
                            break;
                        case 1:
                            dayInfoLayout2.setVisibility(View.VISIBLE);
                            dayTextView2.setBackgroundColor(hour > 6 && hour < 20? Color.parseColor("#00000000") : Color.parseColor("#30000000"));
                            dayTextView2.setText((tides.get(i).time).replace(":", "시 ") + "분\n" + tide_realtime + "cm");
                            dayImage2.setBackgroundResource(tides.get(i).hlCode.equals("고조") ? R.drawable.bar_high : R.drawable.bar_low);
                            LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) dayImage2.getLayoutParams();
                            lp1.height = 0;
                            lp1.weight = 100 + tide_realtime;
                            dayImage2.setLayoutParams(lp1);
                            break;
                        case 2:
                            dayInfoLayout3.setVisibility(View.VISIBLE);
                            dayTextView3.setBackgroundColor(hour > 6 && hour < 20? Color.parseColor("#00000000") : Color.parseColor("#30000000"));
                            dayTextView3.setText((tides.get(i).time).replace(":", "시 ") + "분\n" + tide_realtime + "cm");
                            dayImage3.setBackgroundResource(tides.get(i).hlCode.equals("고조") ? R.drawable.bar_high : R.drawable.bar_low);
                            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) dayImage3.getLayoutParams();
                            lp2.height = 0;
                            lp2.weight = 100 + tide_realtime;
                            dayImage3.setLayoutParams(lp2);
                            break;
                        case 3:
                            dayInfoLayout4.setVisibility(View.VISIBLE);
                            dayTextView4.setBackgroundColor(hour > 6 && hour < 20? Color.parseColor("#00000000") : Color.parseColor("#30000000"));
                            dayTextView4.setText((tides.get(i).time).replace(":", "시 ") + "분\n" + tide_realtime + "cm");
                            dayImage4.setBackgroundResource(tides.get(i).hlCode.equals("고조") ? R.drawable.bar_high : R.drawable.bar_low);
                            LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) dayImage4.getLayoutParams();
                            lp3.height = 0;
                            lp3.weight = 100 + tide_realtime;
                            dayImage4.setLayoutParams(lp3);
                            break;
                    }
                }
                tideSummary.setText("오늘은 최고 " + max + "cm 최저 " + min + "cm 에요");

                // Slots 2 to 4 are hidden again when the day has fewer events than that slot.
                dayInfoLayout2.setVisibility(tideCount < 2 ? View.GONE : View.VISIBLE);
                dayInfoLayout3.setVisibility(tideCount < 3 ? View.GONE : View.VISIBLE);
                if (tideCount < 4) {
                    dayInfoLayout4.setVisibility(View.GONE);
                } else {
                    dayInfoLayout4.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Any exception while looking up or starting the app leads to the confirmation dialog instead
     * of a launch.
     */
    public void launchOrInstallApp(String packageName, String appName, String desc) {
        Intent i;
        try {
            PackageManager manager = getPackageManager();
            i = manager.getLaunchIntentForPackage(packageName);
            startActivity(i);
        } catch (Exception e) {
            AlertDialogHelper.showConfirmDialog(TideActivity.this,
                    appName,
                    "★ " + desc + "\n" +
                            "\n※ 최초 1회 한번만 설치해 주시면 더 이상 이 창은 뜨지 않고 바로 연결됩니다.",
                    appName + " 설치하기",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The market: scheme opens the store details page for packageName,
                            // which the listener captures, so the parameter must stay effectively
                            // final.
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            dialog.dismiss();
                        }

                    },
                    "취소",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
        }
    }


    /************************* tide data part ***********************/
    ArrayList<ArrayList<TideEvent>> weeklyData = new ArrayList<>();
    /**
     * Chain position: 0 means the next response is the chosen day itself, and 6 means the seventh
     * day, after which no more requests are made.
     */
    int weekIndex;
    /** Counts loads; responses of a chain that a newer load replaced are dropped. */
    int loadCount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tide);

        // Returns before any view is looked up or any ad is loaded, so nothing else in onCreate
        // runs without a connection. The screen closes, because it has no views to load into.
        if(TideActivity.networkType(TideActivity.this) == NETWORK_NONE) {
            Intent intent = new Intent(TideActivity.this, NeedConnActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Applies a default request configuration before the banner request below is built.
        MobileAds.setRequestConfiguration(
                new RequestConfiguration.Builder()
                        .build());
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // Must run before any date can be picked, since the picker dialog takes dateSetListener as
        // it is at that moment.
        initDateListener();
        todayTitle = findViewById(R.id.todayTitle);
        dayTitle = findViewById(R.id.dayTitle);
        dateText = findViewById(R.id.textView_date);
        // Fills the date text with today's date, because onResume, which follows onCreate, calls
        // loadTides and that method parses this text.
        dateText.setText(TideUtils.today());

        headerText= findViewById(R.id.titleHeader);
        tideText1= findViewById(R.id.titleTide1);
        tideText2= findViewById(R.id.titleTide2);
        tideSummary = findViewById(R.id.titleTide3);

        dayTextView1 = findViewById(R.id.day_txt1);
        dayTextView2 = findViewById(R.id.day_txt2);
        dayTextView3 = findViewById(R.id.day_txt3);
        dayTextView4 = findViewById(R.id.day_txt4);
        dayImage1 = findViewById(R.id.day_img1);
        dayImage2 = findViewById(R.id.day_img2);
        dayImage3 = findViewById(R.id.day_img3);
        dayImage4 = findViewById(R.id.day_img4);
        dayInfoLayout1 = findViewById(R.id.dayInfo1);
        dayInfoLayout2 = findViewById(R.id.dayInfo2);
        dayInfoLayout3 = findViewById(R.id.dayInfo3);
        dayInfoLayout4 = findViewById(R.id.dayInfo4);

        recyclerView = findViewById(R.id.graphTide);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        // This vertical manager is replaced by the horizontal one set after the adapter, and only
        // that last one is in effect.
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        dataList = new ArrayList<>();
        // refreshList refills dataList in place and then notifies this adapter.
        adapter = new WeeklyBarAdapter(dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(TideActivity.this,LinearLayoutManager.HORIZONTAL,false));

        ImageView searchBtn = findViewById(R.id.searchBtn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(TideActivity.this, FindActivity.class);
                startActivity(i);
            }
        });
    }

    /**
     * Runs after onCreate and on every return to the screen, so each return reloads the chain from
     * the date currently shown. When offline, it opens the connection screen without finishing
     * this one and skips the load.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(TideActivity.networkType(TideActivity.this) == NETWORK_NONE) {
            Intent intent = new Intent(TideActivity.this, NeedConnActivity.class);
            startActivity(intent);
            return;
        }
        loadTides();
    }

    String requestDate;
    public void fetchTideData(String stationCode, String strDate) {
        // Captures the chain token at request time, and both handlers compare it with loadCount to
        // drop results once loadTides has run again.
        final int load = loadCount;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ServiceKey", "YOUR_SERVICE_KEY");
        params.put("ObsCode", stationCode);
        params.put("Date", strDate);
        params.put("ResultType", "json");

        // The middle path segment comes from a stored preference, with a fixed default when it is
        // unset.
        String url = "http://www.khoa.go.kr/" + MemberPrefs.getPrefValueOrDefault("seatide_url", "api/oceangrid", this) + "/tideObsPreTab/search.do";
        new JsonRequest(url, params, new JsonListener() {
            @Override
            public void onResponse(final JsonValue response) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This check runs on the UI thread, the same thread on which loadTides
                        // increments loadCount.
                        if (load != loadCount) return;
                        try {
                            String dayLabel, hl_type, level, date;
                            String headerStr;
                            // A missing result, data or meta object throws and lands in the outer
                            // catch, which shows the retry messages.
                            int size = response.getObject("result").getList("data").size();

                            ArrayList<TideEvent> arrayList = new ArrayList<>();
                            headerStr = response.getObject("result").getObject("meta").getString("obs_post_name");
                            for (int i = 0; i < size; i++) {
                                try {
                                    // If the day label cannot be formatted, the event keeps an
                                    // empty one instead of being dropped.
                                    dayLabel = response.getObject("result").getList("data").get(i).getString("tph_time");
                                    dayLabel = TideUtils.formatDayLabel(dayLabel);
                                } catch (ParseException e) {
                                    dayLabel = "";
                                    e.printStackTrace();
                                }
                                hl_type = response.getObject("result").getList("data").get(i).getString("hl_code");
                                level = response.getObject("result").getList("data").get(i).getString("tph_level");
                                date = response.getObject("result").getList("data").get(i).getString("tph_time");
                                // tph_time is sliced by position: characters 0 to 9 become the
                                // date and 11 to 15 the HH:mm time, so a shorter value throws. The
                                // flag marks the day's final event.
                                TideEvent dailyTide = new TideEvent(dayLabel, hl_type, level,
                                        date.substring(0, 10),
                                        date.substring(11, 16),
                                        i == size-1);
                                arrayList.add(dailyTide);
                            }
                            Log.e("CHSV", "waveDataSet arrayList:" + arrayList.toString());
                            // Each request is issued only from the previous response, so arrival
                            // order here is day order.
                            weeklyData.add(arrayList);
                            // the first day fills the daily view, then the following days are requested one by one
                            if(weekIndex == 0) {
                                showDayTides(arrayList);
                                headerText.setText(headerStr);
                                weekIndex++;
                                try {
                                    // If nextDay throws, requestDate keeps its old value and that
                                    // same day is requested again.
                                    requestDate = TideUtils.nextDay(requestDate);
                                } catch (ParseException e) {
                                    Log.e("CHSV", e.toString());
                                }
                                fetchTideData(TideUtils.stationCode, requestDate);
                            }else if(weekIndex < 6) {
                                weekIndex++;
                                try {
                                    requestDate = TideUtils.nextDay(requestDate);
                                } catch (ParseException e) {
                                    Log.e("CHSV", e.toString());
                                }
                                fetchTideData(TideUtils.stationCode, requestDate);
                            }
                            // Runs after every accepted day, so the weekly list grows as each
                            // response arrives.
                            refreshList();

                        } catch (Exception e) {
                            Log.e("CHSV", "Exception ex:" + e.toString());
                            tideText1.setText("잠시 후 다시 접속해주세요.");
                            tideSummary.setText("(해양센터로부터 데이터 수신이 원할하지 않아요.)");

                        }
                    }
                });
            }
        }).setErrorListener(new ErrorListener() {
            @Override
            public void onError(Exception e) {
                // Errors from an older chain are ignored, like stale responses. A failure ends the
                // current chain, because no further request is made from here.
                if (load != loadCount) return;
                Log.e("CHSV", "HttpJsonTaskError ex:" + e.toString());
                tideText1.setText("잠시 후 다시 접속해주세요.");
                tideSummary.setText("(해양센터로부터 데이터 수신이 원할하지 않아요.)");
            }
        }).execute();

    }


    /**
     * Rebuilds dataList from weeklyData in day order, clearing it first so that repeated calls
     * after each day never duplicate events. Only the adapter notification is posted to the UI
     * thread.
     */
    public void refreshList() {
        dataList.clear();
        Log.e("CHSV", "waveDataSet arrWeeklyData.size():" + weeklyData.size());
        for (int i = 0; i < weeklyData.size(); i++) {
            for (int j = 0; j < weeklyData.get(i).size(); j++) {
                dataList.add(weeklyData.get(i).get(j));
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });

    }

}
