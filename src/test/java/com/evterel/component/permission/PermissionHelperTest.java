/*
 * Checks PermissionHelper on a bare Robolectric activity. request adds a headless
 * RxPermissionsFragment under PermissionHelper.TAG, which holds the pending permissions until its
 * result callback. The returned stream emits one boolean for the whole set.
 */
package com.evterel.component.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Request() asks through the headless fragment and emits whether all were granted. */
@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {

    @Test
    public void requestEmitsAnswer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHelper helper = new PermissionHelper(activity);
        // Robolectric grants nothing by default, so CAMERA starts out denied.
        assertFalse(helper.isGranted(Manifest.permission.CAMERA));

        List<Boolean> answers = new ArrayList<>();
        helper.request(Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE).subscribe(answers::add);
        RxPermissionsFragment fragment = (RxPermissionsFragment) activity.getFragmentManager().findFragmentByTag(PermissionHelper.TAG);
        assertTrue(fragment.containsByPermission(Manifest.permission.CAMERA));
        // The result is fed by hand, as the system would deliver it. Since one of the two
        // permissions is denied, the single answer is false.
        fragment.onRequestPermissionsResult(new String[]{Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}, new boolean[2]);
        assertEquals(1, answers.size());
        assertFalse(answers.get(0));

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(helper.isGranted(Manifest.permission.CAMERA));
        // After the grant, no result is fed in, yet an answer is read at once. So request is
        // expected to reply directly when every permission is already held.
        helper.request(Manifest.permission.CAMERA).subscribe(answers::add);
        assertTrue(answers.get(1));
    }
}
