/*
 * Activity that inflates the activity_p_main layout as its content when created and holds no other
 * logic.
 */
package com.evterel.personal;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_p_main);
    }
}
