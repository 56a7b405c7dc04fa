// Stand-in for PictureSelector 2.x's com.luck.picture.lib.PictureSelectionModel: the builder that
// PictureSelector.openGallery/openCamera returns. It keeps the options and applies the ones that
// shape a pick (count, crop, compression) to the pick it returns.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    private final boolean camera;
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    private int imageSpanCount = 4;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean isCamera = true;
    private boolean zoomAnim = true;
    private float sizeMultiplier = 1f;
    private String outputCameraPath = "";
    private boolean enableCrop;
    private boolean compress;
    private int aspectRatioX;
    private int aspectRatioY;
    private boolean hideBottomControls = true;
    private boolean isGif;
    private boolean freeStyleCropEnabled;
    private boolean circleDimmedLayer;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private boolean openClickSound;
    private boolean previewEggs;
    private boolean rotateEnabled = true;
    private boolean scaleEnabled = true;
    private int overrideWidth;
    private int overrideHeight;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel maxSelectNum(int n) { maxSelectNum = n; return this; }

    public PictureSelectionModel minSelectNum(int n) { minSelectNum = n; return this; }

    public PictureSelectionModel imageSpanCount(int n) { imageSpanCount = n; return this; }

    public PictureSelectionModel selectionMode(int mode) { selectionMode = mode; return this; }

    public PictureSelectionModel isCamera(boolean b) { isCamera = b; return this; }

    public PictureSelectionModel isZoomAnim(boolean b) { zoomAnim = b; return this; }

    public PictureSelectionModel sizeMultiplier(float f) { sizeMultiplier = f; return this; }

    public PictureSelectionModel setOutputCameraPath(String path) { outputCameraPath = path; return this; }

    public PictureSelectionModel enableCrop(boolean b) { enableCrop = b; return this; }

    public PictureSelectionModel compress(boolean b) { compress = b; return this; }

    public PictureSelectionModel glideOverride(int width, int height) { overrideWidth = width; overrideHeight = height; return this; }

    public PictureSelectionModel withAspectRatio(int x, int y) { aspectRatioX = x; aspectRatioY = y; return this; }

    public PictureSelectionModel hideBottomControls(boolean b) { hideBottomControls = b; return this; }

    public PictureSelectionModel isGif(boolean b) { isGif = b; return this; }

    public PictureSelectionModel freeStyleCropEnabled(boolean b) { freeStyleCropEnabled = b; return this; }

    public PictureSelectionModel circleDimmedLayer(boolean b) { circleDimmedLayer = b; return this; }

    public PictureSelectionModel showCropFrame(boolean b) { showCropFrame = b; return this; }

    public PictureSelectionModel showCropGrid(boolean b) { showCropGrid = b; return this; }

    public PictureSelectionModel openClickSound(boolean b) { openClickSound = b; return this; }

    public PictureSelectionModel previewEggs(boolean b) { previewEggs = b; return this; }

    public PictureSelectionModel rotateEnabled(boolean b) { rotateEnabled = b; return this; }

    public PictureSelectionModel scaleEnabled(boolean b) { scaleEnabled = b; return this; }

    /**
     * Opens the picker. With a pick set by a test, the activity (or fragment) gets it through
     * onActivityResult(requestCode, RESULT_OK, data) on the main thread; with none, nothing comes back.
     */
    public void forResult(final int requestCode) {
        final List<LocalMedia> pick = PictureSelector.takeTestPick();
        if (pick == null) {
            return;
        }
        final int max = selectionMode == PictureConfig.SINGLE || camera ? 1 : maxSelectNum;
        if (pick.size() < minSelectNum) {
            return; // the picker does not let the user confirm fewer than minSelectNum
        }
        final List<LocalMedia> result = new ArrayList<>();
        for (LocalMedia m : pick) {
            if (result.size() >= max) {
                break;
            }
            LocalMedia media = new LocalMedia(m.getPath(), mimeType, m.getPictureType());
            if (enableCrop) {
                media.setCut(true);
                media.setCutPath(m.getCutPath() != null ? m.getCutPath() : m.getPath());
            }
            if (compress) {
                media.setCompressed(true);
                String base = media.getCutPath() != null ? media.getCutPath() : m.getPath();
                media.setCompressPath(m.getCompressPath() != null ? m.getCompressPath() : base);
            }
            result.add(media);
        }
        final Intent data = PictureSelector.putIntentResult(result);
        final Activity activity = selector.getActivity();
        final Fragment fragment = selector.getFragment();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
                } else if (activity != null) {
                    deliver(activity, requestCode, data);
                }
            }
        });
    }

    private static void deliver(Activity activity, int requestCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot deliver the picker result", e);
        }
    }
}
