/*
 * Runs a shake-to-hail screen where a tap on the image or a strong accelerometer reading plays a
 * wobble animation with a start sound and an end sound. initViews builds the animation once from
 * five rotation frames, then sets up SoundPool and the accelerometer listener. onSensorChanged and
 * shake share the shaking flag, so only one run happens at a time. onDestroy unregisters the
 * listener and releases the pool.
 */
package com.quanora.zhuanche.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.widget.CusToolbar;
import com.quanora.zhuanche.R;

public class ShakeActivity extends RxBaseActivity implements SensorEventListener, View.OnClickListener {

    private CusToolbar toolbar;
    private ImageView shakeImage;
    private AnimationSet shake;
    /**
     * True from the start of a shake until two seconds after its animation ends; while it is set,
     * taps and sensor readings are ignored.
     */
    private boolean shaking;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private SoundPool soundPool;
    /**
     * Maps key 1 to the SoundPool id of the start sound and key 2 to that of the end sound.
     */
    private SparseIntArray soundIds;

    @Override
    public int getLayoutId() {
        return R.layout.activity_shake;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        shakeImage = findViewById(R.id.shake_iv);
        toolbar = findViewById(R.id.cus_toolbar);
        toolbar.setLeftClickListener(this);
        toolbar.setTitle("摇一摇叫车");
        shakeImage.setOnClickListener(this);

        // Each frame lasts 200 ms and starts when the previous one ends, so the image swings 0,
        // -12, 12, -6, 6, 0 degrees over 1000 ms.
        addRotateFrame(0, -12, 0);
        addRotateFrame(-12, 12, 1);
        addRotateFrame(12, -6, 2);
        addRotateFrame(-6, 6, 3);
        addRotateFrame(6, 0, 4);

        initSoundAndSensor();
    }

    @Override
    public boolean isEnableSwipe() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.shake_iv) {
            shake();
        } else {
            finish();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!shaking) {
            float values[] = event.values;
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // A shake needs more than 18 m/s² on some axis. Gravity alone gives about 9.8, so
                // a device lying still does not trigger it, while a reading of 20 on the x axis
                // does.
                if (Math.abs(values[0]) > 18 || Math.abs(values[1]) > 18 || Math.abs(values[2]) > 18) {
                    shake();
                }
            }
        }
    }

    private void shake() {
        if (!shaking) {
            shaking = true;
            shakeImage.startAnimation(shake);
            shake.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    soundPool.play(soundIds.get(1), 1, 1, 1, 0, 1);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The flag clears 2000 ms after the animation ends. With the 1000 ms
                    // animation, a new shake can begin no sooner than about 3 seconds after the
                    // last one started.
                    shakeImage.postDelayed(() -> shaking = false, 2000);
                    soundPool.play(soundIds.get(2), 1, 1, 1, 0, 1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (soundPool != null) {
            soundPool.release();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private void initSoundAndSensor() {
        soundIds = new SparseIntArray();
        // API 21 and above use SoundPool.Builder with music-stream attributes; older versions use
        // the legacy constructor. Two streams let the start and end sounds play together.
        if (Build.VERSION.SDK_INT > 20) {
            SoundPool.Builder poolBuilder = new SoundPool.Builder();
            poolBuilder.setMaxStreams(2);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            poolBuilder.setAudioAttributes(attrBuilder.build());
            soundPool = poolBuilder.build();
        } else {
            soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 5);
        }
        soundIds.put(1, soundPool.load(this, R.raw.shake_start, 1));
        soundIds.put(2, soundPool.load(this, R.raw.shake_end, 1));

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        try {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    private void addRotateFrame(float fromDegrees, float toDegrees, int i) {
        if (shake == null) {
            shake = new AnimationSet(true);
        }
        RotateAnimation ra = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.8f);
        ra.setDuration(200);
        // The frame index sets the start offset, so frame 3 begins at 600 ms.
        ra.setStartOffset(i * 200L);
        shake.addAnimation(ra);
    }
}
