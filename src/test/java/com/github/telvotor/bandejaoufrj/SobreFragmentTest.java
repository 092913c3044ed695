/*
 * Opens MainActivity3 over a stored week, taps the Sobre button, and checks the page title, the
 * version label, and the info text, which is the first child of the version label's parent.
 */
package com.github.telvotor.bandejaoufrj;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.github.telvotor.bandejaoufrj.interfaces.MainActivity3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SobreFragmentTest {

    @Test
    public void aboutShowsTheAppInformationAndVersion() {
        MainActivity3Test.storeWeek("CENTRAL");
        MainActivity3 activity = Robolectric.buildActivity(MainActivity3.class).setup().get();
        activity.findViewById(R.id.btSobre).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Sobre", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Versão 1.0", ((TextView) activity.findViewById(R.id.lbVersion)).getText().toString());
        // Found by position: the first child of the same parent that holds lbVersion.
        TextView info = (TextView) ((android.view.ViewGroup) activity.findViewById(R.id.lbVersion).getParent()).getChildAt(0);
        assertEquals(activity.getString(R.string.info_app), info.getText().toString());
    }
}
