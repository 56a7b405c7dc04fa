/*
 * Provides the layout for a city picker activity. initViews sends clicks on the area and cancel
 * views to onClick and attaches a CityTextWatcher to the city input. Only the cancel branch has a
 * body, and it calls finish().
 */
package com.garvoza.pinche.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.evterel.component.base.RxBaseActivity
import com.garvoza.pinche.R
import kotlinx.android.synthetic.main.activity_carpool_city_select.*

class CarpoolCitySelectActivity : RxBaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_carpool_city_select
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setupListeners()
    }

    private fun setupListeners() {
        carpoolCitySelectTvArea.setOnClickListener(this)
        carpoolCitySelectTvCancel.setOnClickListener(this)
        carpoolCitySelectEtCity.addTextChangedListener(CityTextWatcher())
    }

    // v?.id is null when the view is null, so no branch matches and nothing happens.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.carpoolCitySelectTvArea -> {

            }
            R.id.carpoolCitySelectTvCancel -> {
                finish()
            }
        }
    }

    override fun isEnableSwipe(): Boolean {
        return false
    }

    // Declared without inner, so its instances hold no reference to the activity and can be
    // created on their own.
    class CityTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // nothing to do: the list is not filtered yet
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // nothing to do: the list is not filtered yet
        }

        override fun afterTextChanged(s: Editable?) {
            // nothing to do: the list is not filtered yet
        }
    }
}
