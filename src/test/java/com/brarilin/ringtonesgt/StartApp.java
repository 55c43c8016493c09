/*
 * The launcher class is resolved reflectively from the launcher intent, so this starts whichever
 * activity the manifest names, then walks the pager one page at a time. Each page is made current
 * and idled before its fragment is read by index, and rows are created and bound by hand through
 * the adapter, so every item prints, not only the ones laid out.
 */
package com.brarilin.ringtonesgt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start on the Robolectric host, not a test: `mvn -B test -Dtest=StartApp` starts the
 * activity that the manifest's launcher intent names, lets the database stand-in deliver
 * stubs/database.json and prints each page's rows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = activity.findViewById(R.id.viewpager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== " + pager.getAdapter().getPageTitle(page));
            // Fragments are read by index, which matches page order as each page is reached in
            // turn.
            Fragment fragment = activity.getSupportFragmentManager().getFragments().get(page);
            RecyclerView.Adapter adapter = ((RecyclerView) fragment.getView().findViewById(R.id.ringlist)).getAdapter();
            // A page without an adapter, such as an offline list, prints only its title.
            for (int row = 0; adapter != null && row < adapter.getItemCount(); row++) {
                // The pager only serves as the parent for inflation; the holder is bound but never
                // added to it.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(pager, adapter.getItemViewType(row));
                adapter.bindViewHolder(holder, row);
                System.out.println(((TextView) holder.itemView.findViewById(R.id.songname)).getText() + " - "
                        + ((TextView) holder.itemView.findViewById(R.id.artistname)).getText());
            }
        }
    }
}
