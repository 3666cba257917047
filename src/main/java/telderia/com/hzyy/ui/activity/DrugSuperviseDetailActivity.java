/*
 * Shows one drug lookup record as labelled lines of text. The intent's "type" extra decides which
 * bean class is read from the "bean" parcelable extra and which fill method runs: "1" is a
 * domestic drug, "2" an imported drug and "3" a manufacturer. Any other value fills no fields and
 * titles the screen with only "详情". The three fill methods reuse the same TextViews, each with its
 * own labels. When the bean is null, a fill method shows a toast and prints the labels without
 * values.
 */
package telderia.com.hzyy.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import telderia.com.hzyy.R;
import telderia.com.hzyy.bean.HomemadeDrugsListInfo;
import telderia.com.hzyy.bean.ImportedDrugsListInfo;
import telderia.com.hzyy.bean.ProductionCompanyListInfo;
import telderia.com.hzyy.uitl.Tool;

//药品监管详情
public class DrugSuperviseDetailActivity extends SuperActivity {

	HomemadeDrugsListInfo gybean;
	ImportedDrugsListInfo jkbean;
	ProductionCompanyListInfo scqybean;

	private TextView cplbTV;
	private TextView cpmcTV;
	private TextView spmTV;
	private TextView jxTV;
	private TextView ggTV;
	private TextView qymcTV;
	private TextView pzwhTV;
	private TextView ypbwmTV;
	private TextView pzrqTV;
	private TextView gxrqTV;
	private TextView sort1TV;
	private TextView sort2TV;
	private TextView sort3TV;
	private TextView sort4TV;

	private String typeId = "";
	private String title = "";
	/** 初始化布局组件 **/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.datadetail);
		TAG="DataDetailActivity";
		typeId = getIntent().getStringExtra("type");
		// The views must be bound before any fill method runs, because every fill method writes to
		// them.
		findView();
		// Calling equals on the literal means a missing "type" extra simply matches no branch
		// instead of throwing.
		if("1".equals(typeId)){
			title = "国产药品";
			gybean = getIntent().getParcelableExtra("bean");
			updateGCYPdata();
		}else if("2".equals(typeId)){
			title = "进口药品";
			jkbean = getIntent().getParcelableExtra("bean");
			updateJKYPdata();
		}else if("3".equals(typeId)){
			title = "生产企业";
			scqybean = getIntent().getParcelableExtra("bean");
			updateSCQYdata();
		}
		// The heading is the record kind plus 详情; for example, type "2" gives 进口药品详情.
		setActivityTitle(title+"详情");
	}


	private void findView(){
		cplbTV = (TextView) findViewById(R.id.item_data_cplb);
		cpmcTV = (TextView) findViewById(R.id.item_data_cpmc);
		spmTV = (TextView) findViewById(R.id.item_data_spm);
		jxTV = (TextView) findViewById(R.id.item_data_jx);
		ggTV = (TextView) findViewById(R.id.item_data_gg);
		qymcTV = (TextView) findViewById(R.id.item_data_qymc);
		pzwhTV = (TextView) findViewById(R.id.item_data_pzwh);
		ypbwmTV = (TextView) findViewById(R.id.item_data_ypbwm);
		pzrqTV = (TextView) findViewById(R.id.item_data_pzrq);
		gxrqTV = (TextView) findViewById(R.id.item_data_gxrq);
		sort1TV = (TextView) findViewById(R.id.item_data_sort1);
		sort2TV = (TextView) findViewById(R.id.item_data_sort2);
		sort3TV = (TextView) findViewById(R.id.item_data_sort3);
		sort4TV = (TextView) findViewById(R.id.item_data_sort4);

		}

	/** 国产药品 **/
	public void updateGCYPdata() {
		// Even without a record every row gets its label, so the layout still shows what each
		// field would be.
		if (gybean == null) {
			Tool.initToast(context, "没有获取到消息详情!");
			cplbTV.setText("产品类别:");
			cpmcTV.setText("产品名称:");
			spmTV.setText("商品名:");
			jxTV.setText("剂型:");
			ggTV.setText("规格:");
			qymcTV.setText("企业名称:");
			pzwhTV.setText("批准文号:");
			ypbwmTV.setText("药品本位码:");
			pzrqTV.setText("批准日期:");
			gxrqTV.setText("更新日期:");
		} else {
			cplbTV.setText("产品类别:" + gybean.getYaoPinSort());
			cpmcTV.setText("产品名称:" + gybean.getYaoPinName());
			spmTV.setText("商品名:" + gybean.getYaoPinTradeName());
			jxTV.setText("剂型:" + gybean.getYaoPinMedicinemodel());
			ggTV.setText("规格:" + gybean.getYaoPinOutlook());
			qymcTV.setText("企业名称:" + gybean.getYaoPinShengChanUnit());
			pzwhTV.setText("批准文号:" + gybean.getYaoPinPzwh());
			ypbwmTV.setText("药品本位码:" + gybean.getYaoPinBaseCode());
			pzrqTV.setText("批准日期:" + gybean.getYaoPinPzDate());
			gxrqTV.setText("更新日期:" + gybean.getUpdatetime());
		}
	}

	/** 进口药品 **/
	public void updateJKYPdata() {
		// Imported records use more rows than the shared ten, so the first three extra rows are
		// made visible before any text is set.
		sort1TV.setVisibility(View.VISIBLE);
		sort2TV.setVisibility(View.VISIBLE);
		sort3TV.setVisibility(View.VISIBLE);
		if(jkbean==null){
			Tool.initToast(context, "没有获取到消息详情!");
			cplbTV.setText("产品类别:");
			cpmcTV.setText("产品名称:");
			spmTV.setText("商品名:");
			jxTV.setText("剂型:");
			ggTV.setText("规格:");
			qymcTV.setText("生产厂商:");
			pzwhTV.setText("厂商国家:");
			ypbwmTV.setText("公司名称(英文):");
			pzrqTV.setText("分包装企业名称:");
			gxrqTV.setText("注册证号:");
			sort1TV.setText("药品本位码:");
			sort2TV.setText("发证日期:");
			sort3TV.setText("有效期截止日期:");
			sort4TV.setText("更新日期:");
		}else {
			cplbTV.setText("产品类别:" + jkbean.getYaoPinSort());
			cpmcTV.setText("产品名称:" + jkbean.getYaoPinName());
			spmTV.setText("商品名:" + jkbean.getYaoPinTradeName());
			jxTV.setText("剂型:" + jkbean.getYaoPinMedicinemodel());
			ggTV.setText("规格:" + jkbean.getYaoPinOutlook());
			// The shared rows get new meanings here: qymcTV shows the manufacturer, pzwhTV the
			// country and gxrqTV the registration number.
			qymcTV.setText("生产厂商:" + jkbean.getYaoPinShenChanFirmEnglish());
			pzwhTV.setText("厂商国家:" + jkbean.getCountryName());
			ypbwmTV.setText("公司名称(英文):"+jkbean.getQiyeNameEnglish());
			pzrqTV.setText("分包装企业名称:" + jkbean.getSubPackagingName());
			gxrqTV.setText("注册证号:" + jkbean.getYaoPinRegistrationNum());
			sort1TV.setText("药品本位码:"+jkbean.getYaoPinBaseCode());
			sort2TV.setText("发证日期:" + jkbean.getCertificationDate());
			sort3TV.setText("有效期截止日期:" + jkbean.getEffectiveEndDate());
			sort4TV.setText("更新日期:" + jkbean.getUpdatetime());
		}
	}

	/** 生产企业 **/
	public void updateSCQYdata(){
		// Manufacturer records use nine rows, so the last shared row is hidden, and the extra sort
		// rows are not touched.
		gxrqTV.setVisibility(View.GONE);
		if(scqybean==null){
			Tool.initToast(context, "没有获取到消息详情!");
			cplbTV.setText("地区:");
			cpmcTV.setText("企业名称:");
			spmTV.setText("法定代表人:");
			jxTV.setText("企业负责人:");
			ggTV.setText("企业类型:");
			qymcTV.setText("生产范围:");
			pzwhTV.setText("发证日期:");
			ypbwmTV.setText("有效截止日期:");
			pzrqTV.setText("更新日期:");
		}else {
			cplbTV.setText("地区:" + scqybean.getProvincesCity());
			cpmcTV.setText("企业名称:" + scqybean.getQiyeName());
			spmTV.setText("法定代表人:" + scqybean.getFadingPop());
			jxTV.setText("企业负责人:" + scqybean.getFuzenPop());
			ggTV.setText("企业类型:" + scqybean.getQiyeType());
			qymcTV.setText("生产范围:" + scqybean.getShengChanRange());
			pzwhTV.setText("发证日期:" + scqybean.getCertificationDate());
			ypbwmTV.setText("有效截止日期:"+scqybean.getEffectiveEndDate());
			pzrqTV.setText("更新日期:" + scqybean.getUpdatetime());
		}
	}

}
