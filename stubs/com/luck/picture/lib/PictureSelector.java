// Stand-in for PictureSelector 2.x's com.luck.picture.lib.PictureSelector. There is no device
// gallery or camera here: forResult hands the activity the pick a test set with setTestPick (as the
// picker activity would, through onActivityResult with RESULT_OK and the media list in the result
// intent), or nothing when no pick was set (the user backed out).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    private static volatile List<LocalMedia> testPick;

    private final WeakReference<Activity> activity;
    private final WeakReference<Fragment> fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = new WeakReference<>(activity);
        this.fragment = new WeakReference<>(fragment);
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    /** Test-only: what the user picks next (null: the user picks nothing). */
    public static void setTestPick(List<LocalMedia> pick) {
        testPick = pick == null ? null : new ArrayList<>(pick);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType, false);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType, true);
    }

    /** The picked media in a picker result intent; an empty list when there is none. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>();
        if (data != null) {
            List<LocalMedia> list = data.getParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION);
            if (list != null) {
                result = list;
            }
        }
        return result;
    }

    /** The result intent that the picker sends back. */
    public static Intent putIntentResult(List<LocalMedia> selectList) {
        return new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, new ArrayList<>(selectList));
    }

    static List<LocalMedia> takeTestPick() {
        List<LocalMedia> pick = testPick;
        testPick = null;
        return pick;
    }

    Activity getActivity() {
        return activity.get();
    }

    Fragment getFragment() {
        return fragment.get();
    }
}
