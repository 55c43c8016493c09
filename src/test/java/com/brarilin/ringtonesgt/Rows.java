package com.brarilin.ringtonesgt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Test helpers: runs the main thread's pending work and reads the pages and rows a screen shows.
 */
class Rows {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static View row(View list, int position) {
        return ((RecyclerView) list.findViewById(R.id.ringlist)).findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int textId) {
        return ((TextView) view.findViewById(textId)).getText().toString();
    }

    static boolean shows(View row, int imageId, int drawable) {
        ImageView image = row.findViewById(imageId);
        return image.getDrawable().getConstantState().equals(row.getResources().getDrawable(drawable).getConstantState());
    }
}
