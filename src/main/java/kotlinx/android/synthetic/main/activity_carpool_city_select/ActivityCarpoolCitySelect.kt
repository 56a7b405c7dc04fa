// Views of layout activity_carpool_city_select, looked up by id (what kotlin-android-extensions generated for this layout).
package kotlinx.android.synthetic.main.activity_carpool_city_select

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.garvoza.pinche.R

/**
 * The view is looked up on every access, and the !! throws if the content view lacks this id.
 */
val Activity.carpoolCitySelectTvArea: TextView
    get() = findViewById<TextView>(R.id.carpoolCitySelectTvArea)!!

/**
 * Nothing is cached, so repeated reads repeat the findViewById search.
 */
val Activity.carpoolCitySelectTvCancel: TextView
    get() = findViewById<TextView>(R.id.carpoolCitySelectTvCancel)!!

/**
 * Use this only once the layout is set; a null lookup makes the !! throw.
 */
val Activity.carpoolCitySelectEtCity: EditText
    get() = findViewById<EditText>(R.id.carpoolCitySelectEtCity)!!
