package com.brilerex.LifeChurchAG;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.Device;
import standin.FreshProcess;

@RunWith(FreshProcess.class)
public class StartTest {

    @Test
    public void launcherOpensHomeAndStartsFirstRunServices() {
        // launch() returns only after settle(), so the calendar service has already run and its
        // static results can be read.
        Device device = Device.launch();
        MainActivity activity = (MainActivity) device.activity();
        LinearLayout tabs = activity.findViewById(R.id.tabBarLinearLayout);
        assertEquals(5, tabs.getChildCount());
        assertTrue(MainActivity.homeFragment.isVisible());
        assertTrue(CalendarService.gotCalendar);
        assertFalse(CalendarService.calendarArray.isEmpty());
    }

    @Test
    public void refusedRenewalShowsDisabledDialogThatStays() {
        Device device = Device.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(device.texts().contains("The Harbor Chapel app is currently disabled."));
        assertTrue(MainActivity.renewalFailed);
        // A full back press, down then up, reaches the dialog; it must still be showing
        // afterwards.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
    }
}
