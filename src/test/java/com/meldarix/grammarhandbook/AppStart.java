package com.meldarix.grammarhandbook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meldarix.grammarhandbook.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app the way its launcher does, with Robolectric as the host, and prints what the
 * home screen shows. Not part of the test suite: README runs it with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        try (AppStateServer server = new AppStateServer("{\"app_state\":\"active\",\"app_new\":\"\"}")) {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            System.out.println("== " + activity.getTitle());
            print(activity.findViewById(R.id.fragment_container));
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
