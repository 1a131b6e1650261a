/*
 * Collects the personal and address details for an online course enrollment request passed in
 * through the intent, checks that every field is filled, copies them into that request, submits it
 * and then opens the activation screen. Sex, native place, province, city and district are picked
 * from a list shown in a full-screen overlay; each picker fills lv with an adapter and writes the
 * choice back to its text view. Province, city and district lists are cached in fields and
 * reloaded only when the parent id changes, and picking a new province or city fills the lower
 * levels with their first entry. When activation returns RESULT_OK this screen finishes too.
 */
package com.gensee.amc;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.adapter.enroll.FamilyNameAdpter;
import com.gensee.adapter.enroll.PcdAdpter;
import com.gensee.adapter.enroll.SexAdapter;
import com.gensee.app.GenseeToast;
import com.gensee.app.MessageHandler;
import com.gensee.app.NavActivity;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.config.PcdMgr;
import com.gensee.entity.Course;
import com.gensee.entity.Sex;
import com.gensee.entity.UserInfo;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqOnlineCourseEnroll;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * 课程报名信息页面
 */
public class CourseEnrollInfoActivity extends NavActivity {

	private EditText edtUserName;
	private EditText edtShenfenzheng;
	private EditText edtZoJi;
	private EditText edtShouji;
	private TextView txtSex;
	private EditText edtSchool;
	private EditText edtYuanXi;
	private TextView txtNative;
	private TextView txtProvince;
	private TextView txtCity;
	private TextView txtDistrict;
	private EditText edtDiZhi;
	private EditText edtYouBian;
	private Button btnNext;
	/**
	 * Points at the ListView of the most recently inflated overlay panel; showItemDetails
	 * reassigns it, so it is null until a picker has opened.
	 */
	private ListView lv;
	/**
	 * Received under the intent key "enroll"; checkData and the pickers fill it in, and the same
	 * object is passed to the activation screen under the same key.
	 */
	private ReqOnlineCourseEnroll reqCourseEnroll;
	/**
	 * Created lazily by the first picker that needs it; defCity and defDistrict call it without a
	 * null check and are reached only from picker clicks that follow its creation.
	 */
	private PcdMgr pcdMgr;
	/**
	 * Cached lists; the pId of each list's first entry records which parent it was loaded for (see
	 * reLoad).
	 */
	private List<PcdMgr.Pcd> provinces;
	private List<PcdMgr.Pcd> cities;
	private List<PcdMgr.Pcd> district;
	/**
	 * 0 until a province or city is picked; selectCity and selectDistrict refuse to open while
	 * their parent id is 0.
	 */
	private int provinceId;
	private int cityId;
	/**
	 * Matches the activation screen's result in onActivityResult.
	 */
	private final int REQUEST_CODE = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.course_enroll_info);
		
		reqCourseEnroll = (ReqOnlineCourseEnroll)getIntent().getSerializableExtra("enroll");
		
		initData();
	}
	

	private void initData(){
		// Without a request there is nothing to fill or submit, so the screen closes before
		// binding any view.
		if(reqCourseEnroll == null){
			finish();
			return;
		}
		
		edtUserName = (EditText)findViewById(R.id.course_enroll_info_username);
		edtShenfenzheng = (EditText)findViewById(R.id.course_enroll_info_card_id);
		edtZoJi = (EditText)findViewById(R.id.course_enroll_info_zuoji);
		edtShouji = (EditText)findViewById(R.id.course_enroll_info_shouji);
		txtSex = (TextView)findViewById(R.id.course_enroll_info_sex);
		edtSchool = (EditText)findViewById(R.id.course_enroll_info_xuexiao);
		edtYuanXi = (EditText)findViewById(R.id.course_enroll_info_yuanxi);
		txtNative = (TextView)findViewById(R.id.course_enroll_info_native);
		txtProvince = (TextView)findViewById(R.id.course_enroll_info_province);
		txtCity = (TextView)findViewById(R.id.course_enroll_info_city);
		txtDistrict = (TextView)findViewById(R.id.course_enroll_info_district);
		edtDiZhi = (EditText)findViewById(R.id.course_enroll_info_dizhi);
		edtYouBian = (EditText)findViewById(R.id.course_enroll_info_youbian);
		btnNext = (Button)findViewById(R.id.course_enroll_next_btn);
		
		
		// Only name, mobile and school are prefilled from the stored account and stay editable;
		// every other field starts empty.
		UserInfo userInfo = ConfigAccount.getIns().getUserInfo();
		
		if(userInfo != null){
			edtUserName.setText(userInfo.getUserName());
			edtShouji.setText(userInfo.getMobile());
			edtSchool.setText(userInfo.getSchool());
		}
		
		// These five fields are chosen from a list rather than typed; their clicks are routed to
		// this activity's onClick.
		txtSex.setOnClickListener(this);
		txtNative.setOnClickListener(this);
		txtProvince.setOnClickListener(this);
		txtCity.setOnClickListener(this);
		txtDistrict.setOnClickListener(this);
		
		btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// checkData also writes the fields into reqCourseEnroll, so it must run before
				// either branch below passes the request on.
				if(!checkData()){
					return;
				}
				
				final Course course = (Course)ConfigApp.getIns().getCourse();
				// With no current course the tap does nothing and shows no message.
				if(course == null){
					return;
				}
				if(course.getState() == 6){//已报名，直接去激活
		    		// Skipping the server call still hands activation the request that checkData
		    		// just refreshed.
		    		stepToActiveActivity();
		    		return;
		    	}
				
				showProgressDialog(R.string.course_enroll_info_enrolling);
				
				HEPMSProxy.courseEnroll(reqCourseEnroll, new IHEPMSProxy.OnResp() {
					
					@Override
					public void onResp(RespBase respBase) {
						dismissProgressDialog();
						
						// A true result means an error was reported; the course state is left
						// unchanged and the user stays on the form.
						if(MessageHandler.handErrMessage(CourseEnrollInfoActivity.this,respBase)){
							return;
						}
						
						// Posting through a view queues the runnable on the UI thread, so the
						// state change and the activity start run on the main thread whatever
						// thread delivers the response.
						edtYuanXi.post(new Runnable() {
							
							@Override
							public void run() {
								Course course = (Course)ConfigApp.getIns().getCourse();
								if(course != null){
									// Marking the shared course as state 6 makes a later tap of
									// Next go straight to activation without enrolling a second
									// time.
									course.setState(6);
								}
								stepToActiveActivity();
							}
						});
						
					}
				});
			}
		});
		
	}
	
	private void stepToActiveActivity(){
		Intent intent = new Intent(CourseEnrollInfoActivity.this, CourseEnrollActivateActivity.class);
		intent.putExtra("enroll", reqCourseEnroll);
		// Started for a result so onActivityResult can close this screen once activation succeeds.
		startActivityForResult(intent,REQUEST_CODE);
	}
	
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result, such as the user backing out, leaves the form open with its entries.
		if(requestCode == REQUEST_CODE && resultCode == RESULT_OK){
			finish();
		}
		
	}

	private boolean checkData(){
		
		// Each message is this prefix plus the field label plus the not-null text; checks run in
		// screen order and stop at the first empty field, so one toast is shown for 3000 ms.
		String noAll = getString(R.string.course_enroll_info_not_all) + ", ";
		
		String userName = edtUserName.getText().toString().trim();
		if("".equals(userName)){
			GenseeToast.showCenter(this, noAll + getString(R.string.fullname) + getString(R.string.course_enroll_info_not_null),3000);
			return false;
		}
		
		String shenfenzheng = edtShenfenzheng.getText().toString().trim();
		if("".equals(shenfenzheng)){
			GenseeToast.showCenter(this, noAll + getString(R.string.course_card_id) + getString(R.string.course_enroll_info_not_null),3000);
			return false;
		}
		
		String zuoji = edtZoJi.getText().toString().trim();
		if("".equals(zuoji)){
			GenseeToast.showCenter(this, noAll + getString(R.string.course_enroll_zuoji) + getString(R.string.course_enroll_info_not_null),3000);
			return false;
		}
		
		String shouji = edtShouji.getText().toString().trim();
		if("".equals(shouji)){
			GenseeToast.showCenter(this, noAll + getString(R.string.course_enroll_shoji) + getString(R.string.course_enroll_info_not_null),3000);
			return false;
		}
		
		// Sex, native place, province, city and district are filled only by the pickers, so empty
		// text here means nothing was picked yet.
		String xingbie = txtSex.getText().toString().trim();
		if("".equals(xingbie)){
			GenseeToast.showCenter(this, noAll + getString(R.string.course_enroll_sex) + getString(R.string.course_enroll_info_not_null),3000);
			return false;
		}	
		
		
		String xuexiao = edtSchool.getText().toString().trim();
		if("".equals(xuexiao)){
			GenseeToast.showCenter(this, noAll + getString(R.string.school) + getString(R.string.course_enroll_info_not_null),3000);
			return false;
		}	
		
		String yuanxi = edtYuanXi.getText().toString().trim();
		if("".equals(yuanxi)){
			GenseeToast.showCenter(this, noAll + getString(R.string.course_enroll_yuanxi) + getString(R.string.course_enroll_info_not_null),3000);
			return false;
		}
		
		String nation = txtNative.getText().toString().trim();
		if("".equals(nation)){
			GenseeToast.showCenter(this, noAll + getString(R.string.course_enroll_native) + getString(R.string.course_enroll_info_not_null),3000);
			return false;
		}
		
		String province = txtProvince.getText().toString().trim();
		if("".equals(province)){
			GenseeToast.showCenter(this, noAll + getString(R.string.course_enroll_province) + getString(R.string.course_enroll_info_not_null),3000);
			return false;
		}
		
		String city = txtCity.getText().toString().trim();
		if("".equals(city)){
			GenseeToast.showCenter(this, noAll + getString(R.string.course_enroll_chengshi) + getString(R.string.course_enroll_info_not_null),3000);
			return false;
		}
		
		String dic = txtDistrict.getText().toString().trim();
		if("".equals(dic)){
			GenseeToast.showCenter(this, noAll + getString(R.string.course_enroll_district) + getString(R.string.course_enroll_info_not_null),3000);
			return false;
		}
		
		String dizhi = edtDiZhi.getText().toString().trim();
		if("".equals(dizhi)){
			GenseeToast.showCenter(this, noAll + getString(R.string.course_enroll_dizhi) + getString(R.string.course_enroll_info_not_null),3000);
			return false;
		}
		
		String youbian = edtYouBian.getText().toString().trim();
		if("".equals(youbian)){
			GenseeToast.showCenter(this, noAll + getString(R.string.course_enroll_youbian) + getString(R.string.course_enroll_info_not_null),3000);
			return false;
		}
		
		// Reached only when all thirteen checks passed; trimmed values are stored, so surrounding
		// spaces never reach the request.
		reqCourseEnroll.setUserName(userName);
		reqCourseEnroll.setUserShenFenZheng(shenfenzheng);
		reqCourseEnroll.setUserTel(zuoji);
		reqCourseEnroll.setUserCellPhone(shouji);
		// The sex stays the numeric id that selectSex stored; only its label was checked above.
		reqCourseEnroll.setUserSchoolName(xuexiao);
		reqCourseEnroll.setUserDepartment(yuanxi);
		// Overwrites the value selectFamilyName already stored with the same displayed text.
		reqCourseEnroll.setNative(nation);
		reqCourseEnroll.setUserProvince(province);
		reqCourseEnroll.setUserCity(city);
		reqCourseEnroll.setUserDistrict(dic);
		reqCourseEnroll.setAddress(dizhi);
		reqCourseEnroll.setUserPostCode(youbian);
		
		return true;
	}
	
	
	@Override
	protected void onTitleInit(Button title_left_btn,
			ImageView title_left_back, TextView title_left_title,
			Button title_right_btn, ImageView title_right_portrait,
			ImageView title_qr_right) {
		
		title_left_title.setText(R.string.course_enroll_title);
		title_left_back.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onClick(View v) {
		// The five ids are the picker fields; any other clicked view goes to NavActivity's
		// handler.
		switch (v.getId()) {
		case R.id.course_enroll_info_sex:
			
			selectSex();
			break;
		case R.id.course_enroll_info_native:
		    selectFamilyName();
			
			break;
		case R.id.course_enroll_info_province:
			
			selectProvince();
			break;
		case R.id.course_enroll_info_city:
			selectCity();
			break;
		case R.id.course_enroll_info_district:
			selectDistrict();
			break;

		default:
			super.onClick(v);
			break;
		}
	}
	
	/**
	 * Builds two fixed options each time, ID 1 with the male label and ID 2 with the female label;
	 * picking female stores "2" in the request and shows its label.
	 */
	private void selectSex(){
		
		showItemDetails();
		final SexAdapter adapter = new SexAdapter(this);
		lv.setAdapter(adapter);
		Sex male = new Sex();
		male.setID(1);
		male.setName(getString(R.string.male_sez));
		Sex female = new Sex();
		female.setID(2);
		female.setName(getString(R.string.female_sez));
		
		final List<Sex> objectList = new ArrayList<Sex>();
		objectList.add(male);
		objectList.add(female);
		
		adapter.notifyObjectList(objectList);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// position indexes objectList, the same list handed to the adapter, so rows and
				// entries line up.
				Sex sex = objectList.get(position);
				if(sex != null){
					reqCourseEnroll.setSex(""+sex.getID());
					txtSex.setText(sex.getName());
				}
				cancel();
			}
		});
	
	}
	
	/**
	 * Options come from the family_name string array; the click handler reads the same array
	 * again, so position maps to the entry shown in that row.
	 */
	private void selectFamilyName(){
		final FamilyNameAdpter adapter = new FamilyNameAdpter(this);
		showItemDetails();
		lv.setAdapter(adapter);
		List<String> list = new ArrayList<String>();
		list.addAll(Arrays.asList(getResources().getStringArray(R.array.family_name)));
		adapter.notifyObjectList(list);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String[] familyNames = getResources().getStringArray(R.array.family_name);
				String familyName = familyNames[position];
				reqCourseEnroll.setNative(familyName);
				txtNative.setText(familyName);
				cancel();
			}
		});
	}
	
	/**
	 * Removing the inflated panel as well as hiding the overlay keeps the next showItemDetails
	 * from stacking a second panel on the first.
	 */
	private void cancel(){
		getFullView().setVisibility(View.GONE);
		((ViewGroup) getFullView()).removeAllViews();
	}
	
	//显示全屏
	private void showItemDetails() {
		// The keyboard is hidden first so it does not cover the list.
		hideSoftInputmethod(this);
		View fullView = getFullView();
		// Tapping the overlay outside the panel, or the cancel text below, dismisses it without
		// changing any value.
		fullView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		fullView.setVisibility(View.VISIBLE);

		// Inflated without a parent and then added filling the overlay; lv is reassigned here, so
		// each picker must call this before using lv.
		View view = LayoutInflater.from(this).inflate(
				R.layout.centraize_course_enroll_item_layout, null);
		lv = (ListView) view.findViewById(R.id.centralize_course_item_lv);
		TextView tv = (TextView) view.findViewById(R.id.centralize_course_item_cancel_tv);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});

		RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		((ViewGroup) fullView).addView(view, rp);
	}
	
	/**
	 * The province list is loaded once and reused; a copy is taken so the adapter and the click
	 * handler index the same snapshot.
	 */
	private void selectProvince() {
		showItemDetails();

		if (pcdMgr == null) {
			pcdMgr = new PcdMgr();
		}

		if (provinces == null || provinces.size() == 0) {
			provinces = pcdMgr.getProvince(this);
		}

		final List<PcdMgr.Pcd> objectList = new ArrayList<PcdMgr.Pcd>(provinces);

		final PcdAdpter adapter = new PcdAdpter(this);
		adapter.notifyObjectList(objectList);

		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PcdMgr.Pcd pcd = objectList.get(position);
				txtProvince.setText(pcd.name);
				// Only a real change resets the lower levels: picking the current province again
				// keeps the chosen city, while picking a different one loads its cities and
				// selects the first. provinceId starts at 0, so the first pick always loads.
				if (provinceId != pcd.id) {

					provinceId = pcd.id;
					defCity(pcd.id);
				}

				cancel();
			}
		});
	}
	
	//加载默认的城市
	private void defCity(int pId){
		// The same getCities list that selectCity shows; after a new province, the default city
		// is its first entry.
		if(reLoad(pId, cities)){
			cities = pcdMgr.getCities(this, pId);
		}
		
		// With no cities for the province, both city and district text are cleared, which
		// checkData then reports as missing.
		if(cities != null && cities.size() > 0){
			PcdMgr.Pcd pcd = cities.get(0);
			txtCity.setText(pcd.name);
			// If the first city of the new province has the id already held, the district text is
			// left as it is.
			if(cityId != pcd.id){
				cityId = pcd.id;
				defDistrict(pcd.id);
			}
		}else{
			txtCity.setText("");
			txtDistrict.setText("");
		}
	}
	
	private void selectCity(){
		
		// Cities depend on a province, so the list cannot open until one is picked.
		if(provinceId == 0){
			GenseeToast.showCenter(this,
					R.string.select_province_first, 3000);
			return;
		}
		
		if(reLoad(provinceId, cities)){
			
			if (pcdMgr == null) {
				pcdMgr = new PcdMgr();
			}
			cities = pcdMgr.getCities(this, provinceId);
		}
		
		// An empty list returns before showItemDetails, so no empty overlay is shown.
		if(cities == null  || cities.size() == 0){
			return;
		}
		showItemDetails();

		final List<PcdMgr.Pcd> objectList = new ArrayList<PcdMgr.Pcd>(cities);

		final PcdAdpter adapter = new PcdAdpter(this);
		adapter.notifyObjectList(objectList);

		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PcdMgr.Pcd pcd = objectList.get(position);
				txtCity.setText(pcd.name);
				// As with provinces, the districts are reset to the first entry only when a
				// different city is picked.
				if (cityId != pcd.id) {

					cityId = pcd.id;
					defDistrict(cityId);
				}

				cancel();
			}
		});
		
		
	}
	
	//加载默认的区域
	private void defDistrict(int pId){
		
		// Reloads when the cached districts belong to another city or nothing is cached yet.
		if(reLoad(pId, district)){
			district = pcdMgr.getDistrict(this, pId);
		}
		// With no districts the field is cleared, leaving checkData to report it as missing.
		if(district != null && district.size() > 0){
			txtDistrict.setText(district.get(0).name);
		}else{
			txtDistrict.setText("");
		}

	}
	
	//判断上级是否改变，如果改变了就要重新加载列表
	private boolean reLoad(int pId, List<PcdMgr.Pcd> pcds) {
		// An empty or missing cache always needs a load.
		if(pcds == null || pcds.size() == 0){
			return true;
		}
        // Entries store their parent's id in pId, and the first entry stands for the whole list;
        // cities loaded for province 5 have pId 5, so reLoad(7, cities) returns true.
        return pcds.get(0).pId != pId;
    }
	
	/**
	 * Districts are the lowest level, so a pick only sets the text and keeps no id.
	 */
	private void selectDistrict(){
		
		// Districts depend on a city, which selectProvince can also set through defCity.
		if(cityId == 0){
			GenseeToast.showCenter(this,
					R.string.select_city_first, 3000);
			return;
		}
		
		if(reLoad(cityId, district)){
			
			if (pcdMgr == null) {
				pcdMgr = new PcdMgr();
			}
			district = pcdMgr.getDistrict(this, cityId);
		}
		
		// An empty list returns before the overlay opens.
		if(district == null  || district.size() == 0){
			return;
		}
		showItemDetails();

		final List<PcdMgr.Pcd> objectList = new ArrayList<PcdMgr.Pcd>(district);

		final PcdAdpter adapter = new PcdAdpter(this);
		adapter.notifyObjectList(objectList);

		lv.setAdapter(adapter);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				PcdMgr.Pcd pcd = objectList.get(position);
				txtDistrict.setText(pcd.name);

				cancel();
			}
		});
		
		
	}

}
