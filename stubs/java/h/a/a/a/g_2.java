// Stand-in for the app-intro library (h.a.a.a, kept under its short names): one slide of the
// intro. f() builds it in the activity, d() runs once it is shown; the slide can colour the
// activity's screen.
package h.a.a.a;

import android.app.Activity;
import android.view.View;

public abstract class g_2 {

    private final Activity activity;

    public g_2(Activity activity) {
        this.activity = activity;
    }

    public abstract void f();

    public abstract void d();

    public void setBackgroundColorResource(int colorRes) {
        View content = activity.findViewById(android.R.id.content);
        content.setBackgroundColor(activity.getResources().getColor(colorRes));
    }
}
