/*
 * Checks the main screen after launchMain: the toolbar title and subtitle, an open drawer whose
 * rows 1 to 5 hold the five section names, and a parcel list with an adapter. It also checks that
 * recreating the activity leaves one child in the fragment container.
 */
package me.empirical.android.widget.belposttracker;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import me.empirical.android.widget.belposttracker.ui.BelpostTrackerMainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startShowsToolbarDrawerWithFiveSectionsAndTheActiveList() throws Exception {
        BelpostTrackerMainActivity activity = AppTestSupport.launchMain();

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals("Parcel Tracker", toolbar.getTitle().toString());
        assertEquals("Active parcels", toolbar.getSubtitle().toString());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        ListView sections = activity.findViewById(R.id.left_drawer);
        assertTrue(drawer.isDrawerOpen(sections));
        // Six rows, with the names starting at row 1; row 0 is not checked.
        assertEquals(6, sections.getCount());
        String[] names = {"All", "Marked", "Active", "New status", "Delivered"};
        for (int i = 0; i < names.length; i++) {
            TextView label = sections.getChildAt(i + 1).findViewById(R.id.navmenuitem_label);
            assertEquals(names[i], label.getText().toString());
        }
        assertNotNull(((RecyclerView) activity.findViewById(R.id.recycle_view_list_parcels)).getAdapter());
    }

    @Test
    public void recreatedScreenShowsOneList() throws Exception {
        // recreate builds a new activity instance. Idling lets it finish before the static
        // activity field is read.
        AppTestSupport.launchMain().recreate();
        AppTestSupport.idle(null);
        Activity activity = BelpostTrackerMainActivity.activity;
        // A count of one shows that the recreated activity does not stack a second list fragment
        // on a restored one.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.myfragment)).getChildCount());
    }
}
