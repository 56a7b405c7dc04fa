// Views of layout activity_carpool_station_select, looked up by id (what kotlin-android-extensions generated for this layout).
package kotlinx.android.synthetic.main.activity_carpool_station_select

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.garvoza.pinche.R

/**
 * Each access calls findViewById again; the !! throws when the id is absent from the current
 * layout.
 */
val Activity.carpoolStationSelectTvArea: TextView
    get() = findViewById<TextView>(R.id.carpoolStationSelectTvArea)!!

/**
 * The view is not stored, so each read searches the view tree afresh.
 */
val Activity.carpoolStationSelectTvCancel: TextView
    get() = findViewById<TextView>(R.id.carpoolStationSelectTvCancel)!!

/**
 * The lookup fails with a NullPointerException if it is used before the layout is set.
 */
val Activity.carpoolStationSelectEtCity: EditText
    get() = findViewById<EditText>(R.id.carpoolStationSelectEtCity)!!
