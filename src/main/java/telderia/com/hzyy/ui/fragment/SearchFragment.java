/*
 * Lets the user search in one of three query panels and opens a result list with the entered
 * terms. channel_id picks the active panel ("0", "1" or "2"). searchData switches which panel is
 * visible and stores the id, and the search button later reads that same id to decide which fields
 * to send. searchData touches the panel views, so it can only run after onCreateView has bound
 * them.
 */
package telderia.com.hzyy.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import telderia.com.hzyy.R;
import telderia.com.hzyy.consts.MyApplication;
import telderia.com.hzyy.ui.activity.DrugSuperviseListActivity;
import telderia.com.hzyy.uitl.ToastUtil;

/**
 * 搜索页面
 */
public class SearchFragment extends SuperFragment {

    private static final String TAG = "SearchFragment";
    public static final int SET_NEWSLIST = 0;

    /**
     * Starts at "0", so the first panel's fields are used until searchData is called.
     */
    String channel_id = "0";
    SharedPreferences sp = MyApplication.getSharePre();
    private LinearLayout ll_top1;
    private LinearLayout ll_top2;
    private LinearLayout ll_top3;
    private Button searchBtn;
    private EditText cpmc_et1;
    private EditText jx_et1;
    private EditText gg_et1;
    private EditText scqy_et1;
    private EditText cpmc_et2;
    private EditText jx_et2;
    private EditText gg_et2;
    private EditText scqy_et2;
    private EditText qymc_et3;
    private EditText scfw_et3;

    private String[] ids = new String[]{"0", "1"};
    private String[] names = new String[]{"禁用", "启用"};
    private String qyztType1 = "";
    private String qyztType2 = "";
    private String qyztType3 = "";
    private String yplbId = "";
    private static final int REQUEST_SELECT_PROJECT = 1;
    private static final int REQUEST_SELECT_DRUGTYPE = 2;
    private String Projectid = "";
    private String Projectid2 = "";
    private String Projectid3 = "";
    private String Projectid4 = "";

    private static Dialog currentDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflates through the activity's inflater instead of the one passed in, with a null root,
        // so the root's layout_* attributes are not applied against a parent.
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.fragment_search, null);
        ll_top1 = (LinearLayout) contentView.findViewById(R.id.fragment_search_ll1);
        ll_top2 = (LinearLayout) contentView.findViewById(R.id.fragment_search_ll2);
        ll_top3 = (LinearLayout) contentView.findViewById(R.id.fragment_search_ll3);
        searchBtn = (Button) contentView.findViewById(R.id.fragment_search_btn);

        cpmc_et1 = (EditText) contentView.findViewById(R.id.fragment_search_et_cpmc);
        jx_et1 = (EditText) contentView.findViewById(R.id.fragment_search_et_jx);
        gg_et1 = (EditText) contentView.findViewById(R.id.fragment_search_et_gg);
        scqy_et1 = (EditText) contentView.findViewById(R.id.fragment_search_et_scqy);
        cpmc_et2 = (EditText) contentView.findViewById(R.id.fragment_search_et_cpmc1);
        jx_et2 = (EditText) contentView.findViewById(R.id.fragment_search_et_jx1);
        gg_et2 = (EditText) contentView.findViewById(R.id.fragment_search_et_gg1);
        scqy_et2 = (EditText) contentView.findViewById(R.id.fragment_search_et_scqy1);
        qymc_et3 = (EditText) contentView.findViewById(R.id.fragment_search_et_qymc3);
        scfw_et3 = (EditText) contentView.findViewById(R.id.fragment_search_et_scfw3);


        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), DrugSuperviseListActivity.class);
                // Each branch reads only the fields of its own panel; hidden panels keep their
                // text but are ignored.
                if (channel_id.equals("0")) {
                    // Joining the trimmed fields and testing for "" is true only when every field
                    // is blank; for example "  " and "" and "" and "" give "", so a toast is shown
                    // and nothing is launched.
                    if ((cpmc_et1.getText().toString().trim() + jx_et1.getText().toString().trim() + gg_et1.getText().toString().trim() + scqy_et1.getText().toString().trim()).equals("")) {
                        ToastUtil.showShortToast(MyApplication.getAppInstance(), "查询条件不能都为空！");
                        return;
                    }
                    i.putExtra("cpmc", cpmc_et1.getText().toString().trim());
                    i.putExtra("jx", jx_et1.getText().toString().trim());
                    i.putExtra("gg", gg_et1.getText().toString().trim());
                    i.putExtra("scqy", scqy_et1.getText().toString().trim());
                } else if (channel_id.equals("1")) {
                    if ((cpmc_et2.getText().toString().trim() + jx_et2.getText().toString().trim() + gg_et2.getText().toString().trim() + scqy_et2.getText().toString().trim()).equals("")) {
                        ToastUtil.showShortToast(MyApplication.getAppInstance(), "查询条件不能都为空！");
                        return;
                    }
                    i.putExtra("cpmc", cpmc_et2.getText().toString().trim());
                    i.putExtra("jx", jx_et2.getText().toString().trim());
                    i.putExtra("gg", gg_et2.getText().toString().trim());
                    i.putExtra("scqy", scqy_et2.getText().toString().trim());
                } else if (channel_id.equals("2")) {
                    if ((qymc_et3.getText().toString().trim() + scfw_et3.getText().toString().trim()).equals("")) {
                        ToastUtil.showShortToast(MyApplication.getAppInstance(), "查询条件不能都为空！");
                        return;
                    }
                    i.putExtra("qymc", qymc_et3.getText().toString().trim());
                    i.putExtra("scfw", scfw_et3.getText().toString().trim());
                }
                // channel_id is always added so the list screen knows which key set to expect.
                i.putExtra("channel_id", channel_id);
                startActivity(i);
            }
        });

        return contentView;
    }

    /**
     * 根据分类切换显示的查询面板
     *
     * @param clumId 分类ID
     */
    public void searchData(String clumId) {
        // The id is stored even when it matches none of the three panels; in that case the
        // visibility is left unchanged while the button sends only channel_id.
        channel_id = clumId;
        if (channel_id.equals("0")) {
            ll_top1.setVisibility(View.VISIBLE);
            ll_top2.setVisibility(View.GONE);
            ll_top3.setVisibility(View.GONE);
        } else if (channel_id.equals("1")) {
            ll_top2.setVisibility(View.VISIBLE);
            ll_top1.setVisibility(View.GONE);
            ll_top3.setVisibility(View.GONE);
        } else if (channel_id.equals("2")) {
            ll_top3.setVisibility(View.VISIBLE);
            ll_top1.setVisibility(View.GONE);
            ll_top2.setVisibility(View.GONE);
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Logs the channel that was active when the view was torn down; channel_id survives in the
        // fragment instance, but the panel visibility set by searchData does not carry over to a
        // recreated view.
        Log.d("onDestroyView", "channel_id = " + channel_id);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
