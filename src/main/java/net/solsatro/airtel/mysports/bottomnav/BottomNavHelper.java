/*
 * Turns off the shifting style of a BottomNavigationView. It writes false into the menu view's
 * private mShiftingMode field through reflection, then clears shifting mode on each item view.
 */
package net.solsatro.airtel.mysports.bottomnav;

import android.annotation.SuppressLint;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.util.Log;

import java.lang.reflect.Field;

public class BottomNavHelper {
    @SuppressLint("RestrictedApi")
    public static void disableShiftMode(BottomNavigationView bottomNavigationView) {
        // Child 0 must be a BottomNavigationMenuView; any other child throws ClassCastException,
        // which is not caught here.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        try {
            // The field is found by its name, so a library without it ends in the
            // NoSuchFieldException log and no item is changed.
            Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
            shiftingMode.setAccessible(true);
            shiftingMode.setBoolean(menuView, false);
            shiftingMode.setAccessible(false);
            // Items are updated only when there are fewer than 6 of them; with 6 or more, only the
            // menu field is changed.
            if (menuView.getChildCount() < 6)
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    item.setShiftingMode(false);
                    // set once again checked value, so view will be updated
                    item.setChecked(item.getItemData().isChecked());
                }
        } catch (NoSuchFieldException e) {
            Log.e("BNVHelper", "Unable to get shift mode field", e);
        } catch (IllegalAccessException e) {
            Log.e("BNVHelper", "Unable to change value of shift mode", e);
        }
    }
}
