/*
 * Shows a close dialog with three banners that open or offer other apps, and copies a few Firebase
 * Remote Config values into local preferences. init stores the activity and the config instance,
 * then fetches, and each fetch outcome ends in saveRemoteConfigValues writing values or fallbacks
 * through MemberPrefs. showCloseDialog picks banner codes from the weekday and from which packages
 * are installed, and reads the stored "01" value to choose between showing banners and ending the
 * app. Each banner click goes through openAppByCode, which maps its code to a package, name and
 * description for launchOrPromptInstall.
 */
package com.lanvotor.compass;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;

import com.lanvotor.compass.settings.AlertDialogHelper;
import com.lanvotor.compass.settings.MemberPrefs;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Random;

public class CompassBannerManager {



    /**
     * Set by init and read by every other public method, so init must run before any of them.
     */
    public Activity activity;
    public FirebaseRemoteConfig remoteConfig;
    /**
     * Prefix for the "01" and "02" keys; saveRemoteConfigValues writes under it and
     * showCloseDialog reads "01" back.
     */
    public String remoteConfigPrefix = "rbn_compass_";



    /**
     * The package manager throws NameNotFoundException for an unknown package, which maps to
     * false; any successful lookup means installed.
     */
    private boolean isPackageInstalled(String packagename) {
        try {
            activity.getPackageManager().getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Non-cancelable with a transparent background, so back presses and outside taps do not
     * dismiss it; the two buttons wired in showCloseDialog are the only ways out.
     */
    private Dialog createCloseDialog(final Activity activity) {
        final Dialog dialog = new Dialog(activity);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_close);
        dialog.setCancelable(false);
        return dialog;
    }


    public void launchOrPromptInstall(String packageName,String appName,String appDescription) {

        try {
            // getLaunchIntentForPackage gives null when the package is absent or has no launcher
            // entry, and starting a null intent throws, which sends control to the install prompt
            // below.
            Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
            activity.startActivity(launchIntent);
        } catch (Exception ex) {
            AlertDialogHelper.showConfirmDialog(activity,
                    appName,
                    "★ " + appDescription + "\n\n※ 이 어플과 함께 사용하시면 좋아요.",
                    appName + " 설치하기",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                            dialog.dismiss();
                        }
                    },
                    "취소", new DialogInterface.OnClickListener()  {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
        }


    }


    public void fetchRemoteConfig() {

        // A minimum fetch interval of 0 asks for fresh values on every call instead of a cached
        // result; the listeners are bound to the activity and are dropped when it stops.
        remoteConfig.fetch(0)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        if (task.isSuccessful()) {
                            // Saves once the fetched values have become the active ones.
                            remoteConfig.activate().addOnCompleteListener(activity, new OnCompleteListener<Boolean>() {
                                @Override
                                public void onComplete(Task<Boolean> activated) {
                                    // Runs after activation completes, whether or not activation
                                    // changed any value.
                                    saveRemoteConfigValues();
                                }
                            });
                            return;
                        }
                        // A failed fetch still stores the currently active values or the
                        // fallbacks below.
                        saveRemoteConfigValues();
                    }
                });

    }


    /**
     * Settings are applied asynchronously and the fetch starts right away; results arrive later,
     * so a showCloseDialog call soon after may still read the previously stored value.
     */
    public void init(Activity activity){

        this.activity = activity;
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder().build();
        remoteConfig.setConfigSettingsAsync(configSettings);
        fetchRemoteConfig();

    }




    public void showCloseDialog(){

        final Dialog dialog = createCloseDialog(activity);

        TextView banner1 = dialog.findViewById(R.id.closeBanner1);
        TextView banner2 = dialog.findViewById(R.id.closeBanner2);
        TextView banner3 = dialog.findViewById(R.id.closeBanner3);
        TextView submit1 = dialog.findViewById(R.id.tvDialogSubmit);
        TextView submit2 = dialog.findViewById(R.id.tvDialogSubmit2);


        CardView card1 = dialog.findViewById(R.id.closeCard1);
        CardView card2 = dialog.findViewById(R.id.closeCard2);
        CardView card3 = dialog.findViewById(R.id.closeCard3);


        // Fades from full to zero opacity over 1000 ms and back, forever, so one blink cycle lasts
        // 2 s.
        Animation a = new AlphaAnimation(1.00f, 0.00f);
        a.setDuration(1000);
        a.setInterpolator(new LinearInterpolator());
        a.setRepeatCount(Animation.INFINITE);
        a.setRepeatMode(Animation.REVERSE);


        Random rnd = new Random();
        // nextInt(3) yields 0, 1 or 2, so exactly one of the three cards blinks.
        int randomIndex = rnd.nextInt(3);

        switch (randomIndex) {
            case 0:
                card1.startAnimation(a);
                break;
            case 1:
                card2.startAnimation(a);
                break;
            case 2:
                card3.startAnimation(a);
                break;
        }




        Calendar calendar = GregorianCalendar.getInstance();

        String bnCode1 = "";
        String bnCode2 = "";
        String bnCode3 = "";
        // DAY_OF_WEEK runs from SUNDAY=1 to SATURDAY=7, so bnCode1 is one of "a1" to "a7", each a
        // case in openAppByCode; a Monday gives "a2".
        int dayOfWeek = calendar.get(GregorianCalendar.DAY_OF_WEEK);

        String bnTitle1 = "";

        bnCode1 = "a" + dayOfWeek;

        // Titles exist only for Sunday, Monday, Tuesday and Friday; on the other days the first
        // banner keeps an empty title.
        if (dayOfWeek==Calendar.SUNDAY) {
            bnTitle1 = "만능\n리모콘\n시작";
        } else if (dayOfWeek==Calendar.MONDAY) {
            bnTitle1 = "명함\n만들기\n시작";
        } else if (dayOfWeek==Calendar.TUESDAY) {
            bnTitle1 = "증명사진\n만들기\n시작";
        } else if (dayOfWeek==Calendar.FRIDAY) {
            bnTitle1 = "MBTI\n테스트\n시작";
        }
        String bnTitle2 = "";
        // The slot offers the first of its two packages that is missing, and b3 once both are
        // installed; the third slot follows the same order with c codes.
        if (!isPackageInstalled("com.dailymsoft.facetalent")) {
            bnCode2 = "b1";
        } else if (!isPackageInstalled("com.dailymsoft.faceage")) {
            bnCode2 = "b2";
        } else {
            bnCode2 = "b3";
        }

        if (bnCode2.equals("b1")) {
            bnTitle2 = "내 얼굴\n닮은꼴?\n찾기시작";
        } else if (bnCode2.equals("b2")) {
            bnTitle2 = "내 얼굴\n나이?\n측정시작";
        } else if (bnCode2.equals("b3")) {
            bnTitle2 = "남이\n보는 내\n얼굴?";
        }



        String bnTitle3 = "";


        if (!isPackageInstalled("com.lanvotor.dichan")) {
            bnCode3 = "c1";
        } else if (!isPackageInstalled("com.lanvotor.diceng")) {
            bnCode3 = "c2";
        } else {
            bnCode3 = "c3";
        }

        if (bnCode3.equals("c1")) {
            bnTitle3 = "사진찍어\n한자 뜻\n바로찾기";
        } else if (bnCode3.equals("c2")) {
            bnTitle3 = "사진찍어\n영어번역\n시작";
        } else if (bnCode3.equals("c3")) {
            bnTitle3 = "명함스캔\n연락처\n추가시작";
        }



        // Holds what saveRemoteConfigValues stored, or "17" when nothing has been saved yet.
        String r = MemberPrefs.getPrefValueOrDefault(remoteConfigPrefix + "01", "17", activity);


        // A stored value of "00" closes the app instead of showing the banners
        if(!r.equals("00")) {

            // The first drawable name uses the full code, e.g. "banner_a2" on a Monday, while the
            // other two use only the first letter, "banner_b" and "banner_c"; getIdentifier
            // returns 0 when no drawable has that name.
            banner1.setBackgroundResource(activity.getResources().getIdentifier("banner_" + bnCode1, "drawable", activity.getPackageName()));
            banner1.setText(bnTitle1);

            banner2.setBackgroundResource(activity.getResources().getIdentifier("banner_" + bnCode2.charAt(0), "drawable", activity.getPackageName()));
            banner2.setText(bnTitle2);


            banner3.setBackgroundResource(activity.getResources().getIdentifier("banner_" + bnCode3.charAt(0), "drawable", activity.getPackageName()));
            banner3.setText(bnTitle3);




        } else {

            // Ends all activities of this task, then the process, so the dialog is never shown on
            // this path.
            ActivityCompat.finishAffinity(activity);

            System.exit(0);


        }



        // Anonymous listeners can only capture effectively final locals, and the bnCode variables
        // are reassigned above, hence these copies.
        final String code1 = bnCode1;
        final String code2 = bnCode2;
        final String code3 = bnCode3;



        banner1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppByCode(code1);
            }
        });

        banner2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppByCode(code2);
            }
        });

        banner3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppByCode(code3);
            }
        });


        // The first button only closes the dialog; the second ends the task and the process like
        // the "00" path.
        submit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        submit2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ActivityCompat.finishAffinity(activity);
                System.exit(0);
            }
        });


        dialog.show();





    }


    /**
     * Codes a4, a5 and a7 come only from Wednesday, Thursday and Saturday; a4 and a5 share one
     * target, and any unknown code returns without launching or prompting.
     */
    public void openAppByCode(String code) {

        String packageName = "";
        String appName = "";
        String appDescription = "";


        switch (code) {

            case "a1":
                packageName = "com.lanvotor.remote";
                appName = "만능 TV 리모콘";
                appDescription = "스마트폰을 만능 TV 리모콘으로 변신 시킬 수 있어요.";

                break;
            case "a2":
                packageName = "com.videoforsoftware.namecardmaker";
                appName = "명함 만들기";
                appDescription = "손쉽고 빠르게 일반형 카드형 간편형 명함을 제작하고 이를 지인에게 전달하거나 인쇄할 수 있어요.";
                break;
            case "a3":
                packageName = "com.mediaappsteam.idphoto";
                appName = "증명사진 만들기";
                appDescription = "간편하게 여권, 운전면허, 이력서, 주민등록증사진, 비자사진, 명함사진등 여러 증명사진을 만들 수 있어요.";

                break;

            case "a4":
            case "a5":
                packageName = "com.bluepeoplesoft.clips.boards";
                appName = "폰 화면 속 스캔 번역";
                appDescription = "이런저런 여러 앱 실행 중 폰 화면 속 문자를 스캔 또는 번역이 필요한적이 있었나요? 게임등 즐겨 사용하는 앱에서 대화중 번역이 필요한 적이 있었나요? 화면 번역이 필요하다면 설치하고 실행하세요";

                break;
            case "a6":
                packageName = "com.bestsensorteam.personality";
                appName = "나의 MBTI 유형은?";
                appDescription = "간편하게 나의 MBTI 유형을 찾을 수 있고 그 특징을 자세히 알 수 있어요.";
                break;
            case "a7":
                packageName = "com.badaansoul.lotto";
                appName = "로또 패턴분석 번호추천";
                appDescription = "번호별 출현 패턴분석으로 확률높은 로또번호을 생성하거나, 사진찍어 당첨을 확인하거나, 가장 가까운 로또 판매점 찾고 싶을때 사용해 보세요.";
                break;




            case "b1":
                packageName = "com.dailymsoft.facetalent";
                appName = "내가 닮은 연예인은?";
                appDescription = "AI 분석을 통해 나와 닮은 연예인을 찾고 매칭률을 알 수 있어요.";
                break;
            case "b2":
                packageName = "com.dailymsoft.faceage";
                appName = "내 얼굴 나이는?";
                appDescription = "AI 분석을 통해 내 얼굴 나이를 바로 측정할 수 있어요.";

                break;
            case "b3":
                packageName = "com.dailymsoft.mirror";
                appName = "남이보는 내얼굴";
                appDescription = "남의 시점에서 나를 볼 수 있는 거울로 남이 보는 내 모습을 바로 확인해 보세요.";

                break;

            case "c1":
                packageName = "com.lanvotor.dichan";
                appName = "사진찰칵 한자사전";
                appDescription = "모르는 한자가 있다면 찰칵! 사진을 찍으세요. 바로 한자 뜻을 알려줘요.";

                break;

            case "c2":
                packageName = "com.lanvotor.diceng";
                appName = "사진찰칵 영어번역기";
                appDescription = "어려운 영어 문장이 있다면 고민하지 말고 찰칵! 바로 사진을 찍어 번역본을 확인해보세요. AI 번역본도 비교할 수 있도록 함께 제공되요.";

                break;

            case "c3":
                packageName = "com.lanvotor.dicname";
                appName = "명함스캔 연락처추가";
                appDescription = "명함을 타이핑하면서 어렵게 연락처로 추가하셨나요? 이제 명함을 찍으세요. 셔터 클릭만으로 손쉽게 연락처를 추가 할 수 있어요.";

                break;
            default:
                return;
        }

        launchOrPromptInstall(packageName,appName,appDescription);

    }



    /**
     * Each empty string, which getString returns for a key with no value, is replaced by a fixed
     * fallback before saving. An exception is logged and skips the writes after it.
     */
    public void saveRemoteConfigValues(){

        try {


            String ver1 = remoteConfig.getString(remoteConfigPrefix + "01");
            String ver2 = remoteConfig.getString(remoteConfigPrefix + "02");

            MemberPrefs.savePref(remoteConfigPrefix + "01",  (ver1.equals("") ? "19" : ver1), activity);
            MemberPrefs.savePref(remoteConfigPrefix + "02",  (ver2.equals("") ? "20" : ver2), activity);

            String seatide = remoteConfig.getString("seatide_url");
            MemberPrefs.savePref("seatide_url",  (seatide.equals("") ? "api/oceangrid" : seatide), activity);



        } catch(Exception ex) {

            Log.e("CHSV","ex:" + ex.toString());

        }

    }


}
