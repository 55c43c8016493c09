package com.brarilin.ringtonesgt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

/**
 * Test helpers: runs the main thread's pending work and reads the rows a list shows.
 */
class Rows {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(View list, int position) {
        return ((RecyclerView) list.findViewById(R.id.ringlist)).findViewHolderForAdapterPosition(position).itemView;
    }

    static boolean shows(View row, int imageId, int drawable) {
        ImageView image = row.findViewById(imageId);
        return image.getDrawable().getConstantState().equals(row.getResources().getDrawable(drawable).getConstantState());
    }
}
