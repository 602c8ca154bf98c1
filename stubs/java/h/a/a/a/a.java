// Stand-in for the app-intro library (h.a.a.a, kept under its short names): an AppCompat activity
// that takes its slides from W() and shows them in turn. Each slide is built by f(), then d()
// runs; a tap on the screen moves to the next slide, and a tap on the last one finishes.
package h.a.a.a;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public abstract class a extends AppCompatActivity {

    private List<g_2> slides;
    private int current;

    public abstract List<g_2> W();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        slides = W();
        current = 0;
        if (slides.isEmpty()) {
            finish();
            return;
        }
        showSlide();
        findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (current + 1 < slides.size()) {
                    current++;
                    showSlide();
                } else {
                    finish();
                }
            }
        });
    }

    private void showSlide() {
        g_2 slide = slides.get(current);
        slide.f();
        slide.d();
    }
}
