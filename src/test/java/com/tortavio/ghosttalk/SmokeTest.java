package com.tortavio.ghosttalk;

import static org.junit.Assert.*;

import android.widget.Button;

import com.tortavio.ghosttalk.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNotNull(a.findViewById(R.id.btnStart));
        assertEquals("Start", ((Button) a.findViewById(R.id.btnStart)).getText().toString());
    }
}
