/*
 * Runs the app's home menu: it loads a banner ad, wires each menu label to a tap handler, spins
 * the logo, starts a short countdown that reveals the labels, may open the tutorial and requests
 * location and camera permissions. A compass, map, weather or tide label stores its menu index in
 * MemberPrefs. It then opens its screen at once, or, when DirectionHelper reports the rate prompt
 * as due, shows a loaded interstitial whose close callback opens the screen from that stored
 * index. onResume reloads the interstitial and resumes the countdown that onPause cancels. Other
 * labels and tagged views open help, share the app, or launch or offer to install other apps.
 */
package com.lanvotor.compass;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvotor.compass.settings.AlertDialogHelper;
import com.lanvotor.compass.settings.DirectionHelper;
import com.lanvotor.compass.settings.MemberPrefs;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.util.List;

public class MainActivity extends Activity {

    /**
     * Menu label fields shared by onCreate, which hides them and sets their tap handlers, and by
     * the countdown's onFinish, which makes all of them visible together.
     */
    TextView standardLabel;//기본형
    TextView cameraLabel;//카메라형
    TextView normalMapLabel;//일반지도
    TextView nightModeLabel;
    TextView satelliteLabel;//위성지도
    TextView whiteModeLabel;
    TextView weatherLabel;//날씨
    TextView tideLabel;//물때
    TextView luxuryModeLabel;
    TextView helpLabel;//도움말
    TextView sunriseLabel;//일출일몰

    /**
     * Help image that onCreate sets to GONE; while it is visible, the back key and helpClick only
     * hide it.
     */
    ImageView helpOverlay;

    /**
     * Handles the back key when the help overlay is hidden; onCreate initializes it with this
     * activity before any back press can reach onBackPressed.
     */
    private CompassBannerManager backPressHandler;

    private ImageView mainImage;

    /**
     * Static copy of the application's package name, written each time onCreate runs; by Java
     * defaults it is null until the first onCreate.
     */
    public static String packageName;

    /**
     * The single live countdown; createCountdown cancels the previous one before replacing it, so
     * pause and resume never leave two timers running.
     */
    private CountDownTimer countDownTimer;

    /**
     * Milliseconds left as reported by the latest tick, or the full length just after startTimer;
     * onResume uses it as the restart length.
     */
    private long remainingMillis;
    /**
     * True from startTimer until onFinish; onPause leaves it set, which is how onResume knows the
     * labels are still waiting to appear.
     */
    private boolean timerRunning;

    /**
     * Banner ad view, loaded once in onCreate.
     */
    private AdView adView;

    /**
     * Callback for the permission request made at the end of onCreate; a grant needs no action,
     * while a denial shows a short toast listing the denied permission names.
     */
    public PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            Toast.makeText(MainActivity.this, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        packageName = MainActivity.this.getApplicationContext().getPackageName();

        backPressHandler = new CompassBannerManager();
        backPressHandler.init(this);

        // Applies a default, unmodified request configuration before this screen builds its first
        // ad request.
        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder().build());

        adView = findViewById(R.id.adView);
        // The banner request carries no extra options; loading starts here and completes
        // asynchronously.
        final AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        ImageButton btnShare = findViewById(R.id.btnShare);
        ImageButton btnWeather = findViewById(R.id.btnWeather);
        ImageButton btnFinedust = findViewById(R.id.btnFinedust);
        ImageButton btnCompass11 = findViewById(R.id.btnCompass11);
        ImageButton btnCompass12 = findViewById(R.id.btnCompass12);
        ImageButton btnCompass13 = findViewById(R.id.btnCompass13);
        ImageButton btnCompass14 = findViewById(R.id.btnCompass14);
        ImageButton btnCompass17 = findViewById(R.id.btnCompass17);
        ImageButton btnCompass18 = findViewById(R.id.btnCompass18);
        ImageButton btnCompass19 = findViewById(R.id.btnCompass19);
        ImageButton btnCompass20 = findViewById(R.id.btnCompass20);
        ImageButton btnCompass21 = findViewById(R.id.btnCompass21);
        ImageButton btnCompass22 = findViewById(R.id.btnCompass22);
        ImageButton btnCompass25 = findViewById(R.id.btnCompass25);
        ImageButton btnCompass23 = findViewById(R.id.btnCompass23);
        ImageButton btnCompass26 = findViewById(R.id.btnCompass26);
        ImageButton btnCompass29 = findViewById(R.id.btnCompass29);

        // labels stay hidden until the initial countdown finishes
        standardLabel = findViewById(R.id.compass_standard);
        // INVISIBLE rather than GONE keeps each label's space in the layout, so revealing them in
        // onFinish does not shift the rest of the screen.
        standardLabel.setVisibility(View.INVISIBLE);
        standardLabel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Plays the shared click feedback animation on the tapped label before navigating.
                v.startAnimation(ClickAnimations.loadClickAnimation(v.getContext()));

                // The index is stored before the branch because the ad path opens the screen later
                // through openSelectedActivity, which reads this stored value; indices 0 to 8 used
                // by these handlers must match its cases.
                MemberPrefs.saveMenuItem(MainActivity.this.getApplicationContext(), 0);

                // When the rate prompt is due, the screen opens after the interstitial closes or
                // fails to show, or at once if no ad is loaded; otherwise BasicActivity starts
                // immediately.
                if (DirectionHelper.isRatePromptDue(MainActivity.this.getApplicationContext())) {
                    showAdThenOpen();
                } else {
                    Intent i = new Intent(MainActivity.this.getApplicationContext(), BasicActivity.class);
                    MainActivity.this.startActivity(i);
                }

            }
        });

        cameraLabel = findViewById(R.id.compass_camera);
        cameraLabel.setVisibility(View.INVISIBLE);
        cameraLabel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                v.startAnimation(ClickAnimations.loadClickAnimation(v.getContext()));

                // Same pattern as the standard label, with index 1, which openSelectedActivity
                // maps to CameraActivity as the direct branch below does.
                MemberPrefs.saveMenuItem(MainActivity.this.getApplicationContext(), 1);

                if (DirectionHelper.isRatePromptDue(MainActivity.this.getApplicationContext())) {
                    showAdThenOpen();
                } else {
                    Intent i = new Intent(MainActivity.this.getApplicationContext(), CameraActivity.class);
                    MainActivity.this.startActivity(i);
                }


            }
        });

        normalMapLabel = findViewById(R.id.compass_normalmap);
        normalMapLabel.setVisibility(View.INVISIBLE);
        normalMapLabel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                v.startAnimation(ClickAnimations.loadClickAnimation(v.getContext()));

                // Index 2 here and case 2 in openSelectedActivity both lead to MapActivity, so a
                // change to one needs the same change to the other.
                MemberPrefs.saveMenuItem(MainActivity.this.getApplicationContext(), 2);

                if (DirectionHelper.isRatePromptDue(MainActivity.this.getApplicationContext())) {
                    showAdThenOpen();
                } else {
                    Intent i = new Intent(MainActivity.this.getApplicationContext(), MapActivity.class);
                    MainActivity.this.startActivity(i);
                }


            }
        });

        nightModeLabel = findViewById(R.id.compass_nightmode);
        nightModeLabel.setVisibility(View.INVISIBLE);
        nightModeLabel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                v.startAnimation(ClickAnimations.loadClickAnimation(v.getContext()));

                MemberPrefs.saveMenuItem(MainActivity.this.getApplicationContext(), 3);

                if (DirectionHelper.isRatePromptDue(MainActivity.this.getApplicationContext())) {
                    showAdThenOpen();
                } else {
                    Intent i = new Intent(MainActivity.this.getApplicationContext(), NightActivity.class);
                    MainActivity.this.startActivity(i);
                }


            }
        });


        satelliteLabel = findViewById(R.id.compass_satellite);
        satelliteLabel.setVisibility(View.INVISIBLE);
        satelliteLabel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.startAnimation(ClickAnimations.loadClickAnimation(v.getContext()));

                MemberPrefs.saveMenuItem(MainActivity.this.getApplicationContext(), 4);

                if (DirectionHelper.isRatePromptDue(MainActivity.this.getApplicationContext())) {
                    showAdThenOpen();
                } else {
                    Intent i = new Intent(MainActivity.this.getApplicationContext(), SatelliteActivity.class);
                    MainActivity.this.startActivity(i);
                }

            }
        });

        whiteModeLabel = findViewById(R.id.compass_whitemode);
        whiteModeLabel.setVisibility(View.INVISIBLE);
        whiteModeLabel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                v.startAnimation(ClickAnimations.loadClickAnimation(v.getContext()));

                MemberPrefs.saveMenuItem(MainActivity.this.getApplicationContext(), 5);

                if (DirectionHelper.isRatePromptDue(MainActivity.this.getApplicationContext())) {
                    showAdThenOpen();
                } else {
                    Intent i = new Intent(MainActivity.this.getApplicationContext(), CompassActivity.class);
                    MainActivity.this.startActivity(i);
                }

            }
        });

        luxuryModeLabel = findViewById(R.id.compass_luxurymode);
        luxuryModeLabel.setVisibility(View.INVISIBLE);
        luxuryModeLabel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                v.startAnimation(ClickAnimations.loadClickAnimation(v.getContext()));

                MemberPrefs.saveMenuItem(MainActivity.this.getApplicationContext(), 6);

                if (DirectionHelper.isRatePromptDue(MainActivity.this.getApplicationContext())) {
                    showAdThenOpen();
                } else {
                    Intent i = new Intent(MainActivity.this.getApplicationContext(), LuxuryMainActivity.class);
                    MainActivity.this.startActivity(i);
                }

            }
        });

        weatherLabel = findViewById(R.id.compass_weather);
        weatherLabel.setVisibility(View.INVISIBLE);
        weatherLabel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                v.startAnimation(ClickAnimations.loadClickAnimation(v.getContext()));

                // Index 7 pairs with WeatherActivity in openSelectedActivity; the direct branch
                // below must name the same class.
                MemberPrefs.saveMenuItem(MainActivity.this.getApplicationContext(), 7);

                if (DirectionHelper.isRatePromptDue(MainActivity.this.getApplicationContext())) {
                    showAdThenOpen();
                } else {
                    Intent i = new Intent(MainActivity.this.getApplicationContext(), WeatherActivity.class);
                    MainActivity.this.startActivity(i);
                }

            }
        });

        tideLabel = findViewById(R.id.compass_tide);
        tideLabel.setVisibility(View.INVISIBLE);
        tideLabel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                v.startAnimation(ClickAnimations.loadClickAnimation(v.getContext()));

                MemberPrefs.saveMenuItem(MainActivity.this.getApplicationContext(), 8);

                if (DirectionHelper.isRatePromptDue(MainActivity.this.getApplicationContext())) {
                    showAdThenOpen();
                } else {
                    Intent i = new Intent(MainActivity.this.getApplicationContext(), TideActivity.class);
                    MainActivity.this.startActivity(i);
                }
            }
        });

        sunriseLabel = findViewById(R.id.compass_sunrise);
        sunriseLabel.setVisibility(View.INVISIBLE);
        sunriseLabel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                v.startAnimation(ClickAnimations.loadClickAnimation(v.getContext()));

                // Unlike the other menu labels this stores no menu index and skips the ad check;
                // it launches another app directly, or offers its store page when that app cannot
                // be launched.
                promptInstall("com.yellowappteam.sunandmoon", "일출 일몰 시간", "현재 위치에서의 일출시간과 일몰시간을 알 수 있고, 해와 달의 위치를 볼 수 있어요.");

            }
        });

        helpOverlay = findViewById(R.id.main_help);
        // Starting as GONE means that on a fresh screen the back key goes straight to the close
        // dialog.
        helpOverlay.setVisibility(View.GONE);

        helpLabel = findViewById(R.id.compass_help);
        helpLabel.setVisibility(View.INVISIBLE);
        helpLabel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                v.startAnimation(ClickAnimations.loadClickAnimation(v.getContext()));

                // Opens the help popup screen directly, with no ad check and no stored menu index.
                Intent i = new Intent(MainActivity.this, HelperPopupActivity.class);
                startActivity(i);

            }
        });

        startLogoSpin();

        // Started only after every label field is assigned, because onFinish dereferences all of
        // them.
        startInitialTimer();

        Log.e("CHSV", "DBPreference.getLoginCount(MainActivity.this):" + MemberPrefs.getLoginCount(MainActivity.this));
        // The tutorial popup opens only while the login count is below 2 and TUTORIAL_YN reads
        // "N", with a missing value treated as "N"; a count of 1 with the preference unset opens
        // it, a count of 2 never does.
        if (
                (MemberPrefs.getLoginCount(MainActivity.this) < 2)
                        &&
                        MemberPrefs.getPrefValueOrDefault("TUTORIAL_YN", "N", MainActivity.this).equals("N")) {
            Intent i = new Intent(MainActivity.this, HelperPopupActivity.class);
            startActivity(i);
        }

        // The builder chain sets the rationale and denial dialog texts, then check() requests fine
        // location, coarse location and camera together; results arrive through
        // permissionListener.
        TedPermission.Builder pb = TedPermission.create().setPermissionListener(this.permissionListener);
        pb = pb.setRationaleTitle("권한이 필요해요.");
        pb = pb.setRationaleMessage("안전 보행 모드에서 카메라를 사용 할 수 있는 권한과 지도에서 위치를 찾을 수 있도록 권한이 필요해요.");
        pb=pb.setDeniedTitle("권한이 거부되었어요.");
        pb=pb.setDeniedMessage("권한을 거부하시면 이 서비스를 정상적으로 이용하실 수 없어요.\n\n하단 [설정] 클릭 후 [권한]에서 권한을 켜주세요.");
        pb.setPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.CAMERA).check();

    }//-----------[온크리에이트 끝]------------


    /**
     * A method to display, or start, the logo spin animation
     */
    private void startLogoSpin() {

        mainImage = findViewById(R.id.main);
        // Built with shareInterpolator true, so the bounce interpolator set on the group drives
        // the rotation added to it.
        AnimationSet spinAnimation = new AnimationSet(true);
        Interpolator bounceInterpolator = new BounceInterpolator();
        spinAnimation.setInterpolator(bounceInterpolator);

        // Rotates about the image centre from 720 to 360 degrees, one full counter-clockwise turn;
        // with REVERSE and INFINITE the next pass turns back from 360 to 720, so the logo swings
        // one turn each way, 1400 ms per pass.
        RotateAnimation rotate = new RotateAnimation(720, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotate.setRepeatMode(RotateAnimation.REVERSE);
        rotate.setRepeatCount(RotateAnimation.INFINITE);
        rotate.setDuration(1400);

        spinAnimation.addAnimation(rotate);
        mainImage.startAnimation(spinAnimation);

    }

    /**
     * Builds but does not start the countdown; the caller must call start afterwards, as
     * startTimer does.
     */
    private void createCountdown(long millis) {

        // Cancelling the old timer first stops it from reaching onFinish or overwriting
        // remainingMillis after the new timer takes over.
        if (countDownTimer != null) {

            countDownTimer.cancel();
        }

        // The first argument is given to CountDownTimer as milliseconds, so startTimer(200)
        // shows the labels after about 200 ms. The 50 ms ticks only
        // record progress so the countdown can be resumed.
        countDownTimer = new CountDownTimer(millis, 50) {

            public void onTick(long millisUntilFinished) {
                // Recorded on every tick, so remainingMillis can exceed the true remainder by up
                // to one 50 ms interval.
                remainingMillis = millisUntilFinished;
            }

            public void onFinish() {
                // Cleared first so a later onResume does not restart a countdown that has already
                // shown the labels.
                timerRunning = false;

                // show the menu labels
                standardLabel.setVisibility(View.VISIBLE);
                // Together with the line above, all eleven menu labels appear at once; helpOverlay
                // is not touched here and stays GONE.
                cameraLabel.setVisibility(View.VISIBLE);
                normalMapLabel.setVisibility(View.VISIBLE);
                nightModeLabel.setVisibility(View.VISIBLE);
                satelliteLabel.setVisibility(View.VISIBLE);
                whiteModeLabel.setVisibility(View.VISIBLE);
                weatherLabel.setVisibility(View.VISIBLE);
                tideLabel.setVisibility(View.VISIBLE);
                sunriseLabel.setVisibility(View.VISIBLE);
                luxuryModeLabel.setVisibility(View.VISIBLE);
                helpLabel.setVisibility(View.VISIBLE);
            }
        };

    }

    /**
     * Sets the running flag and seeds remainingMillis before starting, so a pause before the first
     * tick still resumes with the full length.
     */
    private void startTimer(long millis) {
        timerRunning = true;
        remainingMillis = millis;
        createCountdown(millis);
        countDownTimer.start();
    }

    /**
     * Holds the loaded interstitial, or null when none has loaded or after it was dismissed or
     * failed to show; each successful load started by onResume replaces it.
     */
    InterstitialAd interstitialAd;

    /**
     * The login count rises only on the path that shows an ad, and the screen then opens from the
     * ad's dismiss or show-failure callback; with no ad loaded, the stored screen opens at once.
     */
    private void showAdThenOpen() {
        if (interstitialAd != null) {
            MemberPrefs.incrementLoginCount(MainActivity.this.getApplicationContext());
            interstitialAd.show(MainActivity.this);
        } else {
            openSelectedActivity();
        }
    }

    private void startInitialTimer() {
        // 200 ms is the delay before the labels appear on a fresh start.
        startTimer(200);
    }

    // store app to prompt market download
    public void promptInstall(final String packageName, final String titleName, final String contentStr) {
        // Inside this method packageName is the parameter, which shadows the static field of the
        // same name.
        try {
            // check the device to see if this package is found
            Intent i = MainActivity.this.getPackageManager().getLaunchIntentForPackage(packageName);
            // the package is found so start it
            startActivity(i);
        } catch (Exception e) {
            // Any exception thrown while looking up or starting the launch intent is handled by
            // offering the install instead of launching.
            String dialogMessage = "★ " + contentStr + "\n\n※ 최초 1회 한번만 설치하며 더 이상 이 창은 뜨지 않고 바로 서비스에 연결합니다.";
            // Confirming opens the store details page for the package through a market URI;
            // cancelling only dismisses the dialog.
            AlertDialogHelper.showConfirmDialog(MainActivity.this,
                    titleName,
                    dialogMessage,
                    titleName + " 설치하기",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("market://details?id=" + packageName));
                            startActivity(intent);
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

    /**
     * isReTry allows one delayed second attempt: a failed load with true schedules
     * loadInterstitial(false) after 1100 ms, and a failure of that call stops there, so each
     * onResume makes at most two load requests.
     */
    public void loadInterstitial(final boolean isReTry) {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(MainActivity.this, MainActivity.this.getString(R.string.ad_unit_id), adRequest, new InterstitialAdLoadCallback() {

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error.
                            interstitialAd = null;
                            // Builds one log line from the error's domain, code and message.
                            String error =
                                    String.format(
                                            "domain: %s, code: %d, message: %s",
                                            loadAdError.getDomain(), loadAdError.getCode(), loadAdError.getMessage());
                            Log.e("CHSV", "MainActivity IsReTry"+isReTry+":::The ad error:" + error);
                            if (isReTry) {
                                Log.e("CHSV", "MainActivity IsReTry Delay Re Call");
                                // Waits 1100 ms before the single retry, posting through a Handler
                                // created in this callback.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        loadInterstitial(false);
                                    }
                                }, 1100);
                            }
                        }

                        @Override
                        public void onAdLoaded(final InterstitialAd ad) {
                            // Stored at once so the next tap that finds the rate prompt due can
                            // show it; the content callback set next is what later opens the
                            // chosen screen.
                            MainActivity.this.interstitialAd = ad;
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Called when fullscreen content is dismissed.
                                    MainActivity.this.interstitialAd = null;

                                    Log.e("CHSV", "The ad was dismissed.");
                                    // Reads the menu index saved by the tapped label, so the user
                                    // reaches the chosen screen after closing the ad.
                                    openSelectedActivity();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    MainActivity.this.interstitialAd = null;

                                    Log.e("CHSV", "The ad failed to show.");

                                    // A show failure takes the same route as dismissal, so the tap
                                    // still opens its screen.
                                    openSelectedActivity();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Called when fullscreen content is shown.
                                    Log.e("CHSV", "The ad was shown.");
                                }
                            });

                        }

                    }
            );
        } catch (Exception ex) {
            // Without an ad, showAdThenOpen opens the screen directly when a label is tapped.
            Log.e("CHSV", "MainActivity loadInterstitial:" + ex);
        }

    }

    /**
     * Maps the stored menu index to its screen; indices 0 to 8 match the values saved by the label
     * handlers, and any other value returns before startActivity, so it never receives a null
     * intent.
     */
    public void openSelectedActivity() {

        Intent i = null;
        int position = MemberPrefs.getMenuItem(MainActivity.this.getApplicationContext());

        switch (position) {
            case 0:
                i = new Intent(this.getApplicationContext(), BasicActivity.class);
                break;
            case 1:
                i = new Intent(this.getApplicationContext(), CameraActivity.class);
                break;
            case 2:
                i = new Intent(this.getApplicationContext(), MapActivity.class);
                break;
            case 3:
                i = new Intent(this.getApplicationContext(), NightActivity.class);
                break;
            case 4:
                i = new Intent(this.getApplicationContext(), SatelliteActivity.class);
                break;
            case 5:
                i = new Intent(this.getApplicationContext(), CompassActivity.class);
                break;
            case 6:
                i = new Intent(this.getApplicationContext(), LuxuryMainActivity.class);
                break;
            case 7:
                i = new Intent(this.getApplicationContext(), WeatherActivity.class);
                break;
            case 8:
                i = new Intent(this.getApplicationContext(), TideActivity.class);
                break;
            default:
                return;
        }
        this.startActivity(i);
    }

    /**
     * Hides the help overlay; the View argument is not used.
     */
    public void helpClick(View view) {
        helpOverlay.setVisibility(View.GONE);
    }

    /**
     * Chooses an action from the tapped view's tag, compared as a string, so an Integer tag 3 and
     * a String tag "3" both select the share dialog.
     */
    public void linkBookmark(View view) {

        view.startAnimation(ClickAnimations.loadClickAnimation(view.getContext()));

        Object tag = view.getTag();

        // A view without a tag only gets a toast asking the user to tap an icon.
        if (tag == null) {
            Toast.makeText(this, "아이콘을 탭해 주세요.", Toast.LENGTH_SHORT).show();
            return;
        }

        switch (tag + "") {
            case "3":
                // Tag "3" offers two ways to share a fixed store link: a plain-text send intent
                // limited to one fixed package and wrapped in a chooser, or an SMS compose intent
                // carrying the text in sms_body.
                AlertDialogHelper.showConfirmDialog(this,
                        "만능 나침반 공유하기",
                        "★ 만능 나침반 어플을 공유할 수 있습니다.",
                        "카톡으로 공유",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.putExtra(Intent.EXTRA_TEXT,
                                        "만능 나침반\n" +
                                                "https://play.google.com/store/apps/details?id=com.lanvotor.compass");
                                sendIntent.setType("text/plain");
                                sendIntent.setPackage("com.kakao.talk");
                                MainActivity.this.startActivity(Intent.createChooser(sendIntent, "보내기"));

                                dialog.dismiss();
                            }
                        },
                        "메시지로 공유",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.putExtra("sms_body", "만능 나침반\n" +
                                        "https://play.google.com/store/apps/details?id=com.lanvotor.compass");
                                i.setType("vnd.android-dir/mms-sms");
                                MainActivity.this.startActivity(i);

                                dialog.dismiss();
                            }
                        }
                );
                break;
            case "5":
                // Each remaining tag launches one fixed other app or offers its store page through
                // promptInstall; tags 17 and 30 name the same package with slightly different
                // descriptions.
                promptInstall("com.norangsoft.searchbysound", "소리인식 노래찾기", "카페에서 흘러나오는 음악이 무슨곡인지 궁금하신가요? 길을 걷다 우연히 들은 노래를 다시 듣고 싶은가요? 음악소리를 들려주면 바로 노래를 찾아줘요.(※입으로 부르는건 안되요.)");
                break;
            case "6":
                promptInstall("com.lanvotor.level", "수평계 경사계 각도계", "산업용 표준 수평계, 오프로드용 차량 수평 경사계, 카메라 각도계, 나침반 경사계등 다양한 상황에 대처할 수 있는 다양한 모드를 지원합니다.");
                break;
            case "11":
                promptInstall("com.lanvotor.vibration", "정확한 진동/지진 측정기", "자동차의 진동등 다양한 상황에서 나타나는 진동을 수치화하고 이를 진도와 리히터 규모로 설명합니다.");
                break;
            case "12":
                promptInstall("com.lanvotor.noise", "정확한 소음/데시벨 측정기", "현재의 소음(데시벨) 수치와 측정된 수치별 소음 레벨을 표시해 드립니다.");
                break;
            case "13":
                promptInstall("com.lanvotor.distance", "정확한 거리/높이 측정기", "목표물과의 거리 또는 높이를 카메라를 통해 측정 할 수 있습니다.");
                break;
            case "14":
                promptInstall("com.lanvotor.magnatic", "정확한 전자파/자기장 측정기", "전자렌지, 전기 콘덴서, 전기장판등 생활공간에서 방출되는 전자파을 측정하여 이를 피할 수 있습니다.");
                break;
            case "17":
                promptInstall("com.lanvotor.dichan", "사진찰칵 한자사전", "모르는 한자가 있다면 찰칵! 사진을 찍으세요. 한자 풀이를 바로 볼 수 있어요.");
                break;
            case "18":
                promptInstall("com.lanvotor.meterlux", "정확한 조도 밝기 측정기", "언제 어디서나 조도 럭스(LUX) 측정이 가능해요.");
                break;
            case "19":
                promptInstall("com.lanvotor.remote", "만능 TV 리모콘", "스마트폰을 만능 TV 리모콘으로 변신시킵니다.(IR 센서 포함기기)");
                break;
            case "20":
                promptInstall("com.norangsoft.makeresumes", "퀵!퀵! 이력서 작성", "쉽고 빠르게 자기소개서를 자동으로 작성해주는 고퀄리티 이력서를 작성해 전달할 수 있어요.");
                break;
            case "21":
                promptInstall("com.lanvotor.laserlevel", "레이저 수평 조절 장치", "레이저 수평계(레벨)와 사용하여 스마트폰 화면을 통해 벽걸이 TV, 액자, 책상등 다양한 물건의 수평을 간편히 맞출 수 있습니다.");
                break;
            case "22":
                promptInstall("com.lanvotor.altimeter", "정확한 고도계/기압계", "위성맵으로 현재위치를 표시하고 해발 기준 고도계와 AGL 기준 고도계를 제공합니다.");
                break;
            case "23":
                promptInstall("com.lanvotor.dicocr", "사진찰칵 텍스트추출", "손으로 키보드를 타이핑하기가 귀찮다면, 이젠 찰칵! 사진을 찍어 텍스트를 카피하여 붙여넣기해 보세요.");
                break;
            case "25":
                promptInstall("com.videoforsoftware.dojangmaker", "도장 만들기", "간편하게 도장형 인감형 직인형 도장을 만들어 전자문서 전자결재 전자상장등에 기입할 수 있어요.");
                break;
            case "26":
                promptInstall("com.badaansoul.laserruler", "사진줄자", "사진줄자를 사용하면 동전, A4용지와 같이 이미 알려진 크기의 기준 물체를 통해, 함께 찍힌 다른 물체의 길이와 면적을 측정할 수 있어요.");
                break;
            case "29":
                promptInstall("com.lanvotor.totalcal", "통합 계산기", "기본 계산기, 단위변환기(환률/길이등), 복비계산, 청약가점, 대출이자, 일할이자, 예금이자, 적금이자, 평균잔고, 임대수익률, 평수변환, 취득세, 비만도, 할인가격, 디데이 날자등을 계산할 수 있는 통합 계산기입니다.");
                break;
            case "30":
                promptInstall("com.lanvotor.dichan", "사진찰칵 한자사전", "모르는 한자가 있다면 찰칵! 사진을 찍으세요. 한자 뜻 을 바로 알려줘요.");
                break;
            case "35":
                promptInstall("com.norangsoft.searchbyimage", "사진찰칵 해결사", "그림 제목이 기억나지 않나요? 이 제품이 무엇인지 찾아보고 싶나요? 이쁜 꽃을 보니 꽃명을 알고 싶나요? 우연히 발견한 곤충 이름이 궁금한가요? 그럼 사진을 찍으세요.");
                break;
            case "41":
                promptInstall("com.lanvotor.angle", "만능각도계(세점각도기)", "간편히 세점을 맞추는 것만으로 물체의 각도를 정확하게 측정할 수 있어요.");
                break;
            case "42":
                promptInstall("com.lanvotor.pedometer", "정확한 무료만보기", "정확한 무료 만보기로 폰 상태바에 항상 내 걸음수를 표시해주는 최고의 걸음 측정기 입니다.");
                break;
            // Unknown tags do nothing beyond the click animation already played.
            default:
                break;
        }


    }

/**
 * Back first closes the help overlay if it is showing and consumes the press; otherwise the close
 * dialog from backPressHandler is shown, and super.onBackPressed is never called, so the activity
 * is not finished here.
 */
@Override
public void onBackPressed() {

        if (helpOverlay.getVisibility() == View.VISIBLE) {
            helpOverlay.setVisibility(View.GONE);
            return;
            }
            backPressHandler.showCloseDialog();
            }

@Override
public void onPause() {
        // Cancelling leaves timerRunning true and keeps remainingMillis at the last tick, so
        // onResume restarts from the last recorded tick. For example, pausing with 120 ms left
        // resumes with about 150 ms. onCreate always creates countDownTimer before the first pause.
        countDownTimer.cancel();
        super.onPause();
        }

    @Override
    public void onResume() {
        super.onResume();
        // The login count rises on each resume only while the rate prompt is not due; once it is
        // due, counting moves to showAdThenOpen, which increments only when an ad is shown.
        if (!DirectionHelper.isRatePromptDue(MainActivity.this.getApplicationContext())) {
            MemberPrefs.incrementLoginCount(MainActivity.this.getApplicationContext());
        }
        // A new interstitial is requested on every resume, including the one right after onCreate
        // and each return from an opened screen.
        loadInterstitial(true);
        // onResume also runs right after onCreate, so the first countdown is restarted here from
        // remainingMillis, which is 200 ms unless a tick has already run; createCountdown cancels
        // the earlier timer so only one reaches onFinish.
        if (timerRunning) {

            startTimer(remainingMillis);
        }
    }
}
