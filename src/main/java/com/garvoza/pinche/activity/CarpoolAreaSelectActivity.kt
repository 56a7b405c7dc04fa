/*
 * Provides the layout for an area picker activity. initViews routes clicks on the cancel and city
 * views to onClick and attaches an AreaTextWatcher to the area input. onClick acts only on the
 * cancel id, closing the activity with finish(). A null view or any other id falls through the
 * when.
 */
package com.garvoza.pinche.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.evterel.component.base.RxBaseActivity
import com.garvoza.pinche.R
import kotlinx.android.synthetic.main.activity_carpool_area_select.*

class CarpoolAreaSelectActivity : RxBaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_carpool_area_select
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setupListeners()
    }

    // addTextChangedListener adds a watcher rather than replacing one, so calling this a second
    // time would leave two AreaTextWatchers on the input.
    private fun setupListeners() {
        carpoolAreaSelectTvCancel.setOnClickListener(this)
        carpoolAreaSelectTvCity.setOnClickListener(this)
        carpoolAreaSelectEtArea.addTextChangedListener(AreaTextWatcher())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.carpoolAreaSelectTvCancel -> {
                finish()
            }
        }
    }

    override fun isEnableSwipe(): Boolean {
        return false
    }

    class AreaTextWatcher : TextWatcher {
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
