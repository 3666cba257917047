/*
 * Shows the activity_test layout under a fixed title and adds no behaviour of its own beyond
 * setting TAG.
 */
package telderia.com.hzyy.ui.activity;

import android.os.Bundle;

import telderia.com.hzyy.R;

/**
 * @说明: 测试页面
 */
public class TestActivity extends SuperActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        TAG = "AboutLinkUsActivity";
        this.setActivityTitle("暂无");
    }
}
