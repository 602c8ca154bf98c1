/*
 * Checks that the main screen starts under Robolectric. Phone.setUp prepares the device, the
 * activity goes through its full lifecycle, and Phone.settle drains pending work. The window's
 * visible texts must then include the compass_standard string.
 */
package com.lanvotor.compass;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startsAndShowsItsMenu() throws Exception {
        Phone.setUp(null);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Phone.settle();
        List<String> texts = Phone.texts(activity);
        assertTrue(texts.toString(), texts.contains(activity.getString(R.string.compass_standard)));
    }
}
