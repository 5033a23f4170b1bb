/*
 * Draws 2000 values from Utility.random(0, 3) and expects each to be within 0 to 3 inclusive. All
 * four values must appear, which shows that both bounds are reachable.
 */
package com.telrato.whatsappvideostatus.SongsUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class UtilityTest {

    @Test
    public void randomStaysWithinItsBoundsAndReachesEachValue() {
        TreeSet<Integer> drawn = new TreeSet<>();
        for (int i = 0; i < 2000; i++) {
            int r = Utility.random(0, 3);
            assertTrue(String.valueOf(r), r >= 0 && r <= 3);
            drawn.add(r);
        }
        assertEquals(4, drawn.size());
    }
}
