/*
 * Shows a form with name and address fields and a confirm text that reports clicks to this
 * activity. sendphonecode builds a request with the phone number, type "sendsms" and the app type,
 * then runs GetPhoneCodeThread, which reports back through getcodehandler. For message codes 1 and
 * 2 the handler dismisses the progress dialog and toasts the "resultText" carried in the message
 * data.
 */
package telderia.com.hzyy.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import telderia.com.hzyy.R;
import telderia.com.hzyy.consts.ApplicationGlobal;
import telderia.com.hzyy.thread.GetPhoneCodeThread;
import telderia.com.hzyy.thread.bean.GetPhoneCodeRequertBean;
import telderia.com.hzyy.uitl.ProgressDialogUtil;
import telderia.com.hzyy.uitl.Tool;

public class MoreInfoActivity extends Activity implements View.OnClickListener {

    EditText name_et;
    EditText address_et;
    TextView confirm_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_moreinfo);
        InitView();
    }

    private void InitView() {
        this.name_et = (EditText) this.findViewById(R.id.name_et);
        this.address_et = (EditText) this.findViewById(R.id.address_et);
        this.confirm_txt = (TextView) this.findViewById(R.id.confirm_txt);
        this.confirm_txt.setOnClickListener(this);
    }

    /**
     * Created along with the activity on the main thread, so the no-argument Handler is bound to
     * that thread's looper and handleMessage can touch the UI.
     */
    private Handler getcodehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            String resultText;
            // Read before the switch; it is null when the message data holds no "resultText", and
            // other message codes ignore it.
            resultText = msg.getData().getString("resultText");
            switch (msg.what) {
                case 1:
                    ProgressDialogUtil.dismiss();
                    Tool.initToast(MoreInfoActivity.this, resultText);
                    break;

                case 2:
                    ProgressDialogUtil.dismiss();
                    Tool.initToast(MoreInfoActivity.this, resultText);
                    break;

                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Shows no progress dialog itself, yet the handler dismisses one for codes 1 and 2; the
     * request runs on its own thread, so this call returns right away.
     */
    public void sendphonecode(String phone) {
        GetPhoneCodeRequertBean requert = new GetPhoneCodeRequertBean();
        requert.setPhone(phone);
        requert.setType("sendsms");
        requert.setApptype(ApplicationGlobal.Apptype);

        GetPhoneCodeThread thread = new GetPhoneCodeThread(getcodehandler,
                requert);
        thread.start();
    }
}
