/*
 * Builds three help slides, each an anonymous subclass of h.a.a.a.g_2. All three use the same
 * layout and dark background and differ only in heading, image and caption. Building the list also
 * saves TUTORIAL_YN as Y in MemberPrefs.
 */
package com.lanvotor.compass;

import android.widget.ImageView;
import android.widget.TextView;

import com.lanvotor.compass.settings.MemberPrefs;

import java.util.ArrayList;
import java.util.List;

public class HelperPopupActivity extends h.a.a.a.a {

    /**
     * Returns the slides in the order they are added. Each call writes the preference first and
     * then creates new slide objects.
     */
    @Override
    public List<h.a.a.a.g_2> W() {
        final List<h.a.a.a.g_2> slides = new ArrayList<>();

        // Written as soon as W() is called, before any slide object exists.
        MemberPrefs.savePref("TUTORIAL_YN", "Y", this);

        // d() runs ViewAnimator over the image and the bottom caption. f() sets
        // activity_helper_popup as the content view, applies the dark background and fills the
        // three views. d() looks up its views by id in the current content view, so it depends on
        // a layout holding feature_one_image and bottom_text, which f() sets.
        slides.add(new h.a.a.a.g_2(this) {
            @Override
            public void d() {
                ViewAnimator.animateViewsInSequence(findViewById(R.id.feature_one_image), findViewById(R.id.bottom_text));
            }

            @Override
            public void f() {
                setContentView(R.layout.activity_helper_popup);

                final TextView topText = findViewById(R.id.top_text);
                final ImageView featureImage = findViewById(R.id.feature_one_image);
                final TextView bottomText = findViewById(R.id.bottom_text);

                setBackgroundColorResource(R.color.darkBackgroundColor);

                topText.setText("오작동 방지");
                featureImage.setImageResource(R.drawable.helper_h1);
                bottomText.setText("사용전 3가지 방향으로 폰을 회전하시면 보다 정확한 사용이 가능해요.");
            }
        });

        // Second slide, with the same layout: image helper_h2 and text about the flashlight button
        // in night mode.
        slides.add(new h.a.a.a.g_2(this) {
            @Override
            public void d() {
                ViewAnimator.animateViewsInSequence(findViewById(R.id.feature_one_image), findViewById(R.id.bottom_text));
            }

            @Override
            public void f() {
                setContentView(R.layout.activity_helper_popup);

                final TextView topText = findViewById(R.id.top_text);
                final ImageView featureImage = findViewById(R.id.feature_one_image);
                final TextView bottomText = findViewById(R.id.bottom_text);

                setBackgroundColorResource(R.color.darkBackgroundColor);

                topText.setText("손전등 켜기");
                featureImage.setImageResource(R.drawable.helper_h2);
                bottomText.setText("야간 모드에서는 상단 손전등 버튼을 탭하여 손전등을 켜거나 끌 수 있어요.");
            }
        });

        // Third slide: image helper_h3 and text about picking a date and place for tide
        // information.
        slides.add(new h.a.a.a.g_2(this) {
            @Override
            public void d() {
                ViewAnimator.animateViewsInSequence(findViewById(R.id.feature_one_image), findViewById(R.id.bottom_text));
            }

            @Override
            public void f() {
                setContentView(R.layout.activity_helper_popup);

                final TextView topText = findViewById(R.id.top_text);
                final ImageView featureImage = findViewById(R.id.feature_one_image);
                final TextView bottomText = findViewById(R.id.bottom_text);

                setBackgroundColorResource(R.color.darkBackgroundColor);

                topText.setText("물때표 날자 변경");
                featureImage.setImageResource(R.drawable.helper_h3);
                bottomText.setText("물때(조위) 정보는 원하는 날자와 장소를 선택하거나 검색하여 보실 수 있어요.");
            }
        });

        // Always three slides. Nothing here reads the saved preference.
        return slides;

    }
}
