/*
 * Tests the tide screen against tide data served by Phone's data server. data copies the sample
 * files into a temporary folder, adds station DT_0012, and writes a tides.csv of four events a day
 * for a week. It also fills weekly with the rows the screen's list should show. Tests then build
 * TideActivity, settle, and compare text views and the list's bound rows with those expectations.
 * Other tests cover the offline path, a date picked by hand, a station chosen in FindActivity, and
 * lunar conversion done by CalendarDate alone.
 */
package com.lanvotor.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.compass.adapter.WeeklyBarAdapter;
import com.lanvotor.compass.lunar.CalendarDate;
import com.lanvotor.compass.lunar.LunarInfo;
import com.lanvotor.compass.lunar.TideUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TideTest {
    /**
     * Every data call takes a new folder from here.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Formats the day part of each tph_time value as yyyy-MM-dd.
     */
    private final SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Expected weekly rows, appended by data; each test calls data once, and a second call would
     * double the list.
     */
    private final List<String> weekly = new ArrayList<>();

    /** The sample data plus, for the station, four events a day for seven days from the given day
     * (written latest day first, so the date order on screen comes from the app's request chain). */
    private File data(String code, Calendar from) throws IOException {
        // stubs/data is resolved against the working directory; if it is missing, listFiles
        // returns null and the loop throws.
        File dir = tmp.newFolder();
        for (File f : new File("stubs/data").listFiles()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        // Appends DT_0012 and its name to the station list that
        // aStationPickedInTheSearchIsLoadedNext searches.
        Files.write(new File(dir, "tide_stations.csv").toPath(), "DT_0012,속초\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
        StringBuilder rows = new StringBuilder("obs_code,tph_time,hl_code,tph_level\n");
        // Each event holds a time, the high/low code and a base height in cm; day d adds d, so on
        // day 2 the 09:20 high is 302 cm.
        String[][] events = {{"03:10", "저조", "10"}, {"09:20", "고조", "300"}, {"15:30", "저조", "-20"}, {"21:40", "고조", "280"}};
        // Days are written from d = 6 down to 0, so the file is not in date order.
        for (int d = 6; d >= 0; d--) {
            Calendar c = (Calendar) from.clone();
            c.add(Calendar.DATE, d);
            for (String[] e : events) {
                // Day 0 of DT_0050 from 2023-03-22 gives the row "DT_0050,2023-03-22
                // 03:10:00,저조,10".
                rows.append(code).append(',').append(day.format(c.getTime())).append(' ').append(e[0]).append(":00,")
                        .append(e[1]).append(',').append(Integer.parseInt(e[2]) + d).append('\n');
            }
        }
        // Expected rows follow date order, with an unpadded month/day label, for example "3/22
        // 03:10\n10cm".
        for (int d = 0; d < 7; d++) {
            Calendar c = (Calendar) from.clone();
            c.add(Calendar.DATE, d);
            String label = new SimpleDateFormat("M/d").format(c.getTime());
            for (String[] e : events) weekly.add(label + " " + e[0] + "\n" + (Integer.parseInt(e[2]) + d) + "cm");
        }
        // Replaces the copied tides.csv, so only this station's rows are served.
        Files.write(new File(dir, "tides.csv").toPath(), rows.toString().getBytes(StandardCharsets.UTF_8));
        return dir;
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The weekly list's rows as the adapter binds them: the day, the time and the height. */
    private static List<String> weeklyRows(TideActivity a) {
        RecyclerView list = a.findViewById(R.id.graphTide);
        List<String> out = new ArrayList<>();
        // Binds each position into a fresh holder instead of reading the RecyclerView's children,
        // so every row is read even when the list has not been laid out.
        for (int i = 0; i < a.adapter.getItemCount(); i++) {
            WeeklyBarAdapter.WeeklyBarViewHolder h = a.adapter.onCreateViewHolder(list, 0);
            a.adapter.onBindViewHolder(h, i);
            // Each bound row shows either highText or lowText, and the visible one holds the
            // label.
            out.add((h.highText.getVisibility() == View.VISIBLE ? h.highText : h.lowText).getText().toString());
        }
        return out;
    }

    private Calendar today() throws Exception {
        Calendar c = Calendar.getInstance();
        // Parses the day from TideUtils.today(), so the expected dates start from the same day the
        // screen uses.
        c.setTime(new SimpleDateFormat("yyyy년 MM월 dd일").parse(TideUtils.today()));
        return c;
    }

    @Test
    public void showsTheDayAndTheWeekFromTheTideService() throws Exception {
        Calendar today = today();
        Phone.setUp(data("DT_0050", today));
        TideActivity a = Robolectric.buildActivity(TideActivity.class).setup().get();
        Phone.settle();

        assertEquals("태안", text(a, R.id.titleHeader));
        // LunarInfo takes a month from 1, hence MONTH + 1.
        LunarInfo lunar = new LunarInfo(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE));
        assertEquals(lunar.getDescription(), text(a, R.id.titleTide1));
        // Only the range is checked here: a number from 1 to 15 followed by the suffix.
        assertTrue(text(a, R.id.titleTide2).matches("([1-9]|1[0-5])물"));
        // Day cells show zero-padded hours and minutes over the day 0 height.
        assertEquals("03시 10분\n10cm", text(a, R.id.day_txt1));
        assertEquals("09시 20분\n300cm", text(a, R.id.day_txt2));
        assertEquals("15시 30분\n-20cm", text(a, R.id.day_txt3));
        assertEquals("21시 40분\n280cm", text(a, R.id.day_txt4));
        assertEquals(View.VISIBLE, a.findViewById(R.id.dayInfo4).getVisibility());
        // The summary quotes the day's highest value, 300, and its lowest, -20.
        assertEquals("오늘은 최고 300cm 최저 -20cm 에요", text(a, R.id.titleTide3));
        assertEquals(weekly, weeklyRows(a));
    }

    @Test
    public void aLoadStartedWhileTheWeekIsLoadingShowsEachDayOnce() throws Exception {
        Phone.setUp(data("DT_0050", today()));
        // Pausing and resuming right after setup starts a second load while the first week's
        // requests are still running; the list must still hold 28 rows, four events per day, each
        // day once.
        TideActivity a = Robolectric.buildActivity(TideActivity.class).setup().pause().resume().get();
        Phone.settle();
        assertEquals(weekly, weeklyRows(a));
    }

    @Test
    public void withoutANetworkTheNoConnectionScreenOpensAndTheScreenCloses() throws Exception {
        Phone.setUp(null);
        Phone.setNetwork(false);
        TideActivity a = Robolectric.buildActivity(TideActivity.class).setup().get();
        assertEquals(NeedConnActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void noRowsShowTryLaterAndAPickedDateReloads() throws Exception {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(2023, Calendar.MARCH, 22); // lunar 2023 leap 2nd month, day 1
        Phone.setUp(data("DT_0050", picked));
        TideActivity a = Robolectric.buildActivity(TideActivity.class).setup().get();
        Phone.settle();
        // The data begins on 2023-03-22 and not today, so today has no rows and the screen shows
        // the retry message.
        assertEquals("잠시 후 다시 접속해주세요.", text(a, R.id.titleTide1));
        assertEquals("(해양센터로부터 데이터 수신이 원할하지 않아요.)", text(a, R.id.titleTide3));

        a.findViewById(R.id.textView_date).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Picking the day the data begins makes the screen reload for that day.
        dialog.updateDate(2023, Calendar.MARCH, 22);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();

        assertEquals("2023년 03월 22일", text(a, R.id.textView_date));
        assertEquals("지정일 조석", text(a, R.id.todayTitle));
        // The lunar case for 2023-03-22 below is month 2, day 1, in a leap month; the description
        // shows month 2, day 1 and ends with a line break.
        assertEquals("(음력) 2023년 2월 1일\n", text(a, R.id.titleTide1));
        assertEquals("7물", text(a, R.id.titleTide2));
        assertEquals(weekly, weeklyRows(a));
    }

    @Test
    public void aStationPickedInTheSearchIsLoadedNext() throws Exception {
        Phone.setUp(data("DT_0012", today()));
        ActivityController<TideActivity> tide = Robolectric.buildActivity(TideActivity.class).setup();
        Phone.settle();
        tide.get().findViewById(R.id.searchBtn).performClick();
        Intent search = shadowOf(tide.get()).getNextStartedActivity();
        // Pauses and stops the tide screen, as it would be behind FindActivity, before the search
        // screen is built.
        tide.pause().stop();

        FindActivity find = Robolectric.buildActivity(FindActivity.class, search).setup().get();
        ((EditText) find.findViewById(R.id.find_edit)).setText("속초");
        Phone.settle();
        RecyclerView list = find.findViewById(R.id.findlist);
        List<String> names = Phone.texts(list);
        assertEquals(List.of("속초", "속초등표"), names);
        // Clicking the first row picks DT_0012 and finishes the search screen.
        list.getChildAt(0).performClick();
        assertTrue(find.isFinishing());

        // Restarting and resuming lets TideActivity load the picked station, whose day 0 rows come
        // from data.
        tide.restart().start().resume();
        Phone.settle();
        assertEquals("속초", text(tide.get(), R.id.titleHeader));
        assertEquals("03시 10분\n10cm", text(tide.get(), R.id.day_txt1));
    }

    /** Solar dates around leap months and lunar new years, against ICU4J's DangiCalendar. */
    @Test
    public void lunarDatesAcrossLeapMonthsAndYears() {
        // Each case holds the solar year, month and day, then the lunar year, month and day and a
        // leap flag (1 for a leap month); for example, 2024-02-10 is lunar 2024-1-1 and the day
        // before it is 2023-12-30.
        int[][] cases = {
                // solar y, m, d -> lunar y, m, d, leap
                {1799, 2, 5, 1799, 1, 1, 0}, {1900, 1, 1, 1899, 12, 1, 0},
                {2020, 5, 23, 2020, 4, 1, 1}, {2020, 6, 21, 2020, 5, 1, 0},
                {2023, 3, 21, 2023, 2, 30, 0}, {2023, 3, 22, 2023, 2, 1, 1},
                {2023, 4, 19, 2023, 2, 29, 1}, {2023, 4, 20, 2023, 3, 1, 0},
                {2024, 2, 9, 2023, 12, 30, 0}, {2024, 2, 10, 2024, 1, 1, 0},
                {2025, 7, 25, 2025, 6, 1, 1}, {2025, 8, 23, 2025, 7, 1, 0},
                {2033, 12, 22, 2033, 11, 1, 1}, {2034, 1, 20, 2033, 12, 1, 0},
                {2050, 12, 31, 2050, 11, 18, 0}};
        for (int[] c : cases) {
            CalendarDate date = new CalendarDate(c[0], c[1], c[2]);
            date.updateLunar();
            String at = c[0] + "-" + c[1] + "-" + c[2];
            // The leap flag is compared as a boolean appended to the string, and the message names
            // the solar date, so a mismatch shows both sides in one line.
            assertEquals(at, c[3] + "-" + c[4] + "-" + c[5] + (c[6] == 1),
                    date.getLunarYear() + "-" + date.getLunarMonth() + "-" + date.getLunarDay() + date.isLeapMonth());
        }
    }
}
