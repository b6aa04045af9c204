package com.solveren.videos.calls.linggan.permission;

import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.solveren.videos.calls.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionCentreTest {

    @Test
    public void deniedOverlayShowsMissingLeadsToItsSettingsAndShowsGrantedOnceGranted() {
        ShadowSettings.setCanDrawOverlays(false);
        ActivityController<PermissionNewActivity> centre = Robolectric.buildActivity(PermissionNewActivity.class).setup();
        PermissionNewActivity activity = centre.get();
        TextView state = activity.findViewById(R.id.floatt_switch);
        assertEquals(activity.getString(R.string.lgapp_noopen), state.getText().toString());

        activity.findViewById(R.id.floatt).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PermissionNewDetailedActivity.class.getName(), detail.getComponent().getClassName());
        PermissionNewDetailedActivity page = Robolectric.buildActivity(PermissionNewDetailedActivity.class, detail).setup().get();
        page.findViewById(R.id.enter).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(page).getNextStartedActivity().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        centre.pause().resume();
        assertEquals(activity.getString(R.string.lgapp_yesopen), state.getText().toString());
    }
}
