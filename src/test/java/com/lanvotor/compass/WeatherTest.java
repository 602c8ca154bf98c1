/*
 * Tests the weather screen against Phone's data server. start runs Phone.setUp with a data folder
 * (null for the sample set), builds WeatherActivity and settles. Tests then read its text views,
 * the values its charts draw, and its list dialogs. data and add let a test copy the sample files
 * and append rows before start, so new regions are served. Tests cover the nearest address, the
 * weekly and national panels, adding and deleting a region slot, and the offline path.
 */
package com.lanvotor.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Phone.setUp runs before the activity is built, so the first requests already find the server
     * and a network.
     */
    private WeatherActivity start(File dataDir) throws Exception {
        Phone.setUp(dataDir);
        WeatherActivity activity = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        Phone.settle();
        return activity;
    }

    /** A copy of the sample data. */
    private File data() throws Exception {
        File dir = tmp.newFolder();
        for (File f : new File("stubs/data").listFiles()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        return dir;
    }

    /**
     * Rows are joined by newlines, end with one, and are appended, so the file must already exist
     * and end with a newline, or the first new row would join its last line.
     */
    private static void add(File dir, String file, String... rows) throws Exception {
        Files.write(new File(dir, file).toPath(), (String.join("\n", rows) + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.APPEND);
    }

    private static String text(WeatherActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts the chart draws: its values as the screen's formatter writes them. */
    private static List<String> drawn(WeatherActivity a, int id) {
        // The chart is laid out at 400 by 200 by hand because it may have no size yet; its values
        // are read from the shadow canvas's record of drawText calls, with empty strings dropped.
        View chart = a.findViewById(id);
        chart.layout(0, 0, 400, 200);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888));
        chart.draw(canvas);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
            if (!shadowOf(canvas).getDrawnTextEvent(i).text.isEmpty()) texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
        }
        return texts;
    }

    private static void pick(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Chooses the item by its label; a label not in the list gives index -1.
        shadowOf(dialog).clickOnItem(Arrays.asList(shadowOf(dialog).getItems()).indexOf(item));
        Phone.settle();
    }

    @Test
    public void showsTheWeatherOfTheNearestAddress() throws Exception {
        WeatherActivity a = start(null);
        List<String> texts = Phone.texts(a);
        // " 62" keeps its leading space, as the view shows it.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("서울특별시 중구 (최인접 측정소)", "1.8", "맑음",
                "0.0 mm", "(화)오늘", "12/15", "18시", "55%", "1.5m/s", "북서", "보통", "미세먼지", " 62")));
        assertEquals("(수)내일", text(a, R.id.position_data4_1));
        assertEquals("(목)모레", text(a, R.id.position_data12_1));
        assertEquals("흐림", text(a, R.id.position_data19_5));
        assertEquals(View.GONE, a.findViewById(R.id.mid_box1_20).getVisibility());
        // Values must appear in drawing order, each with one decimal.
        assertEquals(Arrays.asList("2.0", "1.0", "0.0", "-1.0", "-2.0", "-2.0", "1.0", "4.0", "5.0", "3.0", "2.0", "1.0",
                "0.0", "0.0", "2.0", "5.0", "6.0", "4.0", "3.0"), drawn(a, R.id.chart1));
    }

    @Test
    public void bottomButtonsSwitchToTheWeeklyAndNationalPanels() throws Exception {
        WeatherActivity a = start(null);
        a.findViewById(R.id.last_btn_menu2).performClick();
        List<String> texts = Phone.texts(a);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("12/16 수", "12/18 금", "12/25 금", "흐리고 비/눈")));
        assertTrue(text(a, R.id.menu2_content1).startsWith("○ (강수) 20일(일)"));
        // The weekly chart's labels are whole numbers, listed in drawing order.
        assertEquals(Arrays.asList("-6", "-5", "-3", "-2", "-4", "-7", "-6", "-5", "3", "4", "5", "4", "2", "1", "2", "3"),
                drawn(a, R.id.chart_week));
        // Switching panels leaves the previous panel INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.Menu1).getVisibility());

        a.findViewById(R.id.last_btn_menu3).performClick();
        texts = Phone.texts(a);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("1.8˚", "6.3˚", "8.7˚", "-2.6˚")));
        View seoul = a.findViewById(R.id.korea_data4_3);
        // Reading the parent of korea_data4_3 checks that the city name and its temperature sit in
        // the same group.
        assertEquals(Arrays.asList("서울", "1.8˚"), Phone.texts((View) seoul.getParent()));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.Menu2).getVisibility());
    }

    @Test
    public void aRegionAddedToAnEmptySlotLoadsItsWeatherAndALongPressDeletesIt() throws Exception {
        // Busan's weekly block sits in the 159 feed after Changwon's.
        File dir = data();
        // Fourteen rows for feed 159: the first for 창원 and the other 13 for 부산, so showing 구름많음
        // means the region's own block was read and not the feed's first row.
        String[] weekly = new String[14];
        Arrays.fill(weekly, "159,부산,2026-12-18 00:00,구름많음,4,12,보통");
        weekly[0] = "159,창원,2026-12-18 00:00,비,1,9,보통";
        add(dir, "weekly.csv", weekly);
        add(dir, "forecast.csv", "2635051000,202612151700,0,18,9.0,흐림,30,0.0,60,3.0,동");
        WeatherActivity a = start(dir);
        TextView slot2 = a.findViewById(R.id.address_btn2);
        // An empty slot shows the full-width plus sign.
        assertEquals("＋", slot2.getText().toString());

        // Three list dialogs in turn pick the province, district and dong, and each pick settles
        // so the next list can load.
        slot2.performClick();
        pick("부산광역시");
        pick("해운대구");
        pick("우제1동");
        assertEquals("우제1동", slot2.getText().toString());

        // Switching to slot 1 and back to slot 2 makes the screen load the region just added.
        a.findViewById(R.id.address_btn1).performClick();
        Phone.settle();
        slot2.performClick();
        Phone.settle();
        assertEquals("부산광역시 해운대구 우제1동", text(a, R.id.today_stamp));
        assertEquals("6.3", text(a, R.id.today_temp));
        assertEquals("구름많음", text(a, R.id.wk_data3_2));

        // The long press opens a list whose first item deletes the slot; the slot then shows the
        // plus again and the screen returns to the nearest address.
        slot2.performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Phone.settle();
        assertEquals("＋", slot2.getText().toString());
        assertEquals("서울특별시 중구 (최인접 측정소)", text(a, R.id.today_stamp));
    }

    @Test
    public void withoutANetworkTheNoConnectionScreenOpens() throws Exception {
        Phone.setUp(null);
        Phone.setNetwork(false);
        // With no network, the activity starts NeedConnActivity and finishes itself during setup.
        WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NeedConnActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
