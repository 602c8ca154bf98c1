/*
 * Drives the main menu screen under Robolectric. Each test starts from the device Phone.setUp
 * builds, creates MainActivity, clicks views, and reads back what the click caused. It looks at
 * the shadow's queue of started activities, the latest dialog or toast, and the MEMBER shared
 * preferences read through MemberPrefs. The menu helper seeds a returning user so the tutorial is
 * skipped, and it empties the start-up launches, so a later nextStarted sees only what the click
 * started. Tests share nothing beyond what setUp rebuilds, and the remote config test calls
 * Phone.setUp again with a folder of its own.
 */
package com.lanvotor.compass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.lanvotor.compass.settings.MemberPrefs;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * A new folder per test, deleted afterwards, holds the remote config CSV that
     * remoteConfigValuesAreStoredWithFallbacksForKeysNotSet writes.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context app;

    /**
     * Runs before every test, so each test gets fresh permissions, sensors, location, network and
     * data server; app is the Robolectric application whose preferences the tests seed.
     */
    @Before
    public void setUp() throws Exception {
        Phone.setUp(null);
        app = RuntimeEnvironment.getApplication();
    }

    /** A returning user (login count given, tutorial seen): the menu, with its start-up launches drained. */
    private MainActivity menu(int loginCount) {
        // commit writes synchronously, so the values are in place before the activity reads them
        // during setup; a "Y" under TUTORIAL_YN keeps the tutorial from opening.
        app.getSharedPreferences("MEMBER", 0).edit().putInt("memberLoginCount", loginCount)
                .putString("TUTORIAL_YN", "Y").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Settling before draining means launches that follow background work, such as the
        // permission request, are also swallowed by started.
        Phone.settle();
        started(activity);
        return activity;
    }

    /**
     * Pops one intent off the shadow's queue of started activities, and returns null once the
     * queue is empty.
     */
    private Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The classes of the activities started since the last look (TedPermission's one included). */
    private List<String> started(Activity activity) {
        List<String> out = new ArrayList<>();
        // Each call consumes an intent, so the queue is empty afterwards; the class name is read
        // from getComponent, so only explicit intents are expected here.
        for (Intent i; (i = nextStarted(activity)) != null; ) out.add(i.getComponent().getClassName());
        return out;
    }

    @Test
    public void labelSavesItsIndexAndOpensItsScreen() {
        // Login count 2 leaves the rate prompt not due, so the click opens the screen at once.
        MainActivity activity = menu(2);
        activity.findViewById(R.id.compass_tide).performClick();
        assertEquals(8, MemberPrefs.getMenuItem(app));
        assertEquals(TideActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void ratePromptDueOpensTheScreenThroughTheInterstitial() {
        // Login count 4 makes the prompt due: nothing is started at the click, the target opens
        // only after settle lets the interstitial step finish, and the count read back has risen
        // to 5.
        MainActivity activity = menu(4);
        activity.findViewById(R.id.compass_weather).performClick();
        assertNull(nextStarted(activity));
        Phone.settle();
        assertEquals(WeatherActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(5, MemberPrefs.getLoginCount(app));
    }

    @Test
    public void firstLaunchAndHelpOpenTheTutorialWhichShowsThreeSlides() {
        // The preferences hold no TUTORIAL_YN here, so the first launch starts HelperPopupActivity
        // among its start-up activities.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(started(first).contains(HelperPopupActivity.class.getName()));

        // Building the tutorial writes TUTORIAL_YN as "Y"; each click on the content view advances
        // one slide, and the third click finishes the activity.
        HelperPopupActivity tutorial = Robolectric.buildActivity(HelperPopupActivity.class).setup().get();
        assertEquals("Y", MemberPrefs.getPrefValue("TUTORIAL_YN", app));
        for (String title : new String[]{"오작동 방지", "손전등 켜기", "물때표 날자 변경"}) {
            assertEquals(title, ((TextView) tutorial.findViewById(R.id.top_text)).getText().toString());
            tutorial.findViewById(android.R.id.content).performClick();
        }
        assertTrue(tutorial.isFinishing());

        // The second MainActivity reads the saved flag and starts no tutorial by itself, so the
        // help button's launch is the only one queued.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(!started(again).contains(HelperPopupActivity.class.getName()));
        again.findViewById(R.id.compass_help).performClick();
        assertEquals(List.of(HelperPopupActivity.class.getName()), started(again));
    }

    @Test
    public void iconOfAnAppNotInstalledOffersItsMarketPage() {
        MainActivity activity = menu(2);
        // The app behind btnCompass19 is not on the Robolectric package manager, so a dialog
        // offering its market page appears instead of a launch.
        activity.findViewById(R.id.btnCompass19).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(Phone.texts(dialog.getWindow().getDecorView()).contains("만능 TV 리모콘"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        Intent market = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // An ACTION_VIEW intent with a market URI names the package whose store listing should
        // open.
        assertEquals("market://details?id=com.lanvotor.remote", market.getData().toString());
    }

    @Test
    public void shareTagOffersTwoWaysToShare() {
        MainActivity activity = menu(2);
        // The positive button wraps a send intent in a chooser; the inner intent comes from
        // EXTRA_INTENT and is addressed to a single package.
        activity.findViewById(R.id.btnShare).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("메시지로 공유", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        Intent chooser = nextStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.kakao.talk", send.getPackage());
    }

    @Test
    public void iconWithoutTagToasts() {
        MainActivity activity = menu(2);
        // btnWeather carries no tag, so the click only shows a toast and starts nothing.
        activity.findViewById(R.id.btnWeather).performClick();
        assertEquals("아이콘을 탭해 주세요.", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }

    @Test
    public void remoteConfigValuesAreStoredWithFallbacksForKeysNotSet() throws Exception {
        // With no remote_config.csv served, fallbacks are stored: "19" for rbn_compass_01 and
        // "api/oceangrid" for seatide_url.
        menu(2);
        assertEquals("19", MemberPrefs.getPrefValue("rbn_compass_01", app));
        assertEquals("api/oceangrid", MemberPrefs.getPrefValue("seatide_url", app));

        File dir = tmp.newFolder();
        // The CSV sets only seatide_url, so that key takes the served value while rbn_compass_02,
        // which is not set, keeps its fallback "20".
        Files.write(new File(dir, "remote_config.csv").toPath(), "key,value\nseatide_url,api/seagrid\n".getBytes(StandardCharsets.UTF_8));
        // Calling setUp again stops the earlier server and starts one over the new folder, so the
        // second menu sees only this data.
        Phone.setUp(dir);
        menu(2);
        assertEquals("api/seagrid", MemberPrefs.getPrefValue("seatide_url", app));
        assertEquals("20", MemberPrefs.getPrefValue("rbn_compass_02", app));
    }

    @Test
    public void backPressShowsCloseDialogWithTodaysBanners() {
        MainActivity activity = menu(2);
        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Indexed by DAY_OF_WEEK - 1, so Sunday (1) reads index 0; an empty entry means the first
        // banner shows no text on that day.
        String[] day = {"만능\n리모콘\n시작", "명함\n만들기\n시작", "증명사진\n만들기\n시작", "", "", "MBTI\n테스트\n시작", ""};
        assertEquals(day[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1],
                ((TextView) dialog.findViewById(R.id.closeBanner1)).getText().toString());
        assertEquals("내 얼굴\n닮은꼴?\n찾기시작", ((TextView) dialog.findViewById(R.id.closeBanner2)).getText().toString());
        assertEquals("사진찍어\n한자 뜻\n바로찾기", ((TextView) dialog.findViewById(R.id.closeBanner3)).getText().toString());
        // Submit must dismiss the close dialog; whether the activity finishes is not checked.
        dialog.findViewById(R.id.tvDialogSubmit).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void permissionIsRequestedThroughTedPermission() {
        // The login count is left unset, and the tutorial flag is set so that the first started
        // activity is the permission request and not the tutorial.
        app.getSharedPreferences("MEMBER", 0).edit().putString("TUTORIAL_YN", "Y").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent request = nextStarted(activity);
        assertEquals(TedPermissionActivity.class.getName(), request.getComponent().getClassName());
        // The requested array must hold exactly these three permissions, in this order.
        assertEquals(List.of(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA), List.of(request.getStringArrayExtra(TedPermissionActivity.EXTRA_PERMISSIONS)));
    }

    @Test
    public void noConnectionOpensTheNeedConnectionScreen() {
        // With no active network, TideActivity starts NeedConnActivity during setup; that same
        // intent builds the screen, so it carries whatever extras TideActivity put in it.
        Phone.setNetwork(false);
        TideActivity tide = Robolectric.buildActivity(TideActivity.class).setup().get();
        Intent intent = nextStarted(tide);
        assertEquals(NeedConnActivity.class.getName(), intent.getComponent().getClassName());
        NeedConnActivity screen = Robolectric.buildActivity(NeedConnActivity.class, intent).setup().get();
        List<String> texts = Phone.texts(screen);
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.need_conn_message)));
    }
}
