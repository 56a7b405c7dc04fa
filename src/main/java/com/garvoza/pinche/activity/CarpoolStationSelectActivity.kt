/*
 * Sets up a station picker activity with its layout, click routing for the area and cancel views,
 * and a StationTextWatcher on the input. Each click, besides closing on cancel, passes four
 * functions through ddd. The helpers below return fixed numbers or squares.
 */
package com.garvoza.pinche.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.evterel.component.base.RxBaseActivity
import com.garvoza.pinche.R
import kotlinx.android.synthetic.main.activity_carpool_station_select.*
import kotlin.concurrent.thread

class CarpoolStationSelectActivity : RxBaseActivity(), View.OnClickListener {
    override fun getLayoutId(): Int {
        return R.layout.activity_carpool_station_select
    }

    override fun initViews(savedInstanceState: Bundle?) {
        carpoolStationSelectTvArea.setOnClickListener(this)
        carpoolStationSelectTvCancel.setOnClickListener(this)
        carpoolStationSelectEtCity.addTextChangedListener(StationTextWatcher())
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.carpoolStationSelectTvCancel -> {
                finish()
            }
        }
        // These calls sit outside the when, so they run on every click, even after finish() on
        // cancel.
        ddd(::aaa)
        ddd(::bbb)
        ddd(::ccc)
        ddd { x -> x * x }
    }

    fun aaa(value: Int): Int { return  0  }
    fun bbb(value: Int): Int { return  1  }
    fun ccc(value: Int): Int { return  2  }

    /**
     * Calls fn once with 789 and drops the result, for example 622521 from the squaring lambda.
     */
    fun ddd(fn: (Int) -> Int) {
        fn(789)
    }

    /**
     * Visits elements in list order. An empty list skips the loop but still reaches the thread
     * start.
     */
    fun each(data: List<Int>, fn: (Int) -> Unit) {
        for (i in data) {
            fn(i)
        }
        // Starts a thread whose body does nothing
        thread {
        }
    }

    /**
     * eee()(5) is 2, because ccc ignores its argument.
     */
    fun eee(): (Int) -> Int {
        return ::ccc
    }

    fun fff(): (Int) -> Int {
        return { x -> x * x }
    }

    class StationTextWatcher : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // nothing to do: the list is not filtered yet
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            // nothing to do: the list is not filtered yet
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // nothing to do: the list is not filtered yet
        }

    }

    override fun isEnableSwipe(): Boolean {
        return false
    }
}
