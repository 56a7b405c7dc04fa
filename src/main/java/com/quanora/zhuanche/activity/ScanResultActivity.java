/*
 * Shows a scan-result screen. initViews looks up the car, driver and route views and the query
 * button from activity_scan_result, then gives the toolbar its title and a back action.
 */
package com.quanora.zhuanche.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterel.component.base.RxBaseActivity;
import com.evterel.component.widget.CusToolbar;
import com.quanora.zhuanche.R;

public class ScanResultActivity extends RxBaseActivity {
    private CusToolbar toolbar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_result;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.scan_result_ctb);
        TextView carNumber = findViewById(R.id.car_number);//车牌号
        TextView carType = findViewById(R.id.car_type);//车型
        TextView driverName = findViewById(R.id.driver_name);//司机名称
        TextView driverStar = findViewById(R.id.driver_star);//司机星级
        ImageView driverPhoto = findViewById(R.id.driver_photo);//司机头像
        TextView choseStart = findViewById(R.id.chose_start);//选择起点
        TextView choseEnd = findViewById(R.id.chose_end);//选择终点
        Button queryLine = findViewById(R.id.query_line);



        // The toolbar's left button closes the screen.
        toolbar.setTitle("专车")
                .setLeftClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });

    }
    /**
     * Returns false for the base activity's swipe setting, as the other activities here do.
     */
    @Override
    public boolean isEnableSwipe() {
        return false;
    }
}
