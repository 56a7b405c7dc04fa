// Views of layout activity_carpool_area_select, looked up by id (what kotlin-android-extensions generated for this layout).
package kotlinx.android.synthetic.main.activity_carpool_area_select

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.garvoza.pinche.R

/**
 * Each read runs a fresh findViewById, and the !! throws a NullPointerException if the current
 * content view has no such id.
 */
val Activity.carpoolAreaSelectTvCancel: TextView
    get() = findViewById<TextView>(R.id.carpoolAreaSelectTvCancel)!!

/**
 * The view is not cached: every read searches the activity's current view tree again.
 */
val Activity.carpoolAreaSelectTvCity: TextView
    get() = findViewById<TextView>(R.id.carpoolAreaSelectTvCity)!!

/**
 * Read this only after setContentView; before that the lookup returns null and the !! throws.
 */
val Activity.carpoolAreaSelectEtArea: EditText
    get() = findViewById<EditText>(R.id.carpoolAreaSelectEtArea)!!
