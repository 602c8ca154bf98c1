// Stand-in for the app-intro library (h.a.a.a, kept under its short names): its unit helper,
// reached as a.a, whose b(context, dp) converts density-independent pixels to pixels.
package h.a.a.a.j;

import android.content.Context;
import android.util.TypedValue;

public class a {

    public static final a a = new a();

    public float b(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
