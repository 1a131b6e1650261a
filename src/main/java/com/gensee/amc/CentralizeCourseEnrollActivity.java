/*
 * Collects the details for enrolling in a centralized course and submits them as a paid
 * enrollment. The activity receives a partly filled ReqCentralizeCourseEnroll through its Intent,
 * prefills the form from the stored account, and lets the user pick center, room, report date,
 * sex, native place, invoice type and a province, city and district chain from pop-up lists. Those
 * lists share one overlay, built by showItemDetails and removed by cancel. On commit, check()
 * validates the fields in a fixed order, copies them into the request, and only then calls
 * HEPMSProxy.netPay. A response without error marks the shared course with state 3, opens
 * PayInfoActivity with it and closes this screen.
 */
package com.gensee.amc;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltarex.hep.R;
import com.gensee.adapter.enroll.CourseCenterAdapter;
import com.gensee.adapter.enroll.CourseFaPiaoAdapter;
import com.gensee.adapter.enroll.CourseRoomAdapter;
import com.gensee.adapter.enroll.FamilyNameAdpter;
import com.gensee.adapter.enroll.PcdAdpter;
import com.gensee.adapter.enroll.SexAdapter;
import com.gensee.app.GenseeToast;
import com.gensee.app.MessageHandler;
import com.gensee.app.NavActivity;
import com.gensee.config.ConfigAccount;
import com.gensee.config.ConfigApp;
import com.gensee.config.PcdMgr;
import com.gensee.config.PcdMgr.Pcd;
import com.gensee.entity.Course;
import com.gensee.entity.CourseCenter;
import com.gensee.entity.CourseRoom;
import com.gensee.entity.Sex;
import com.gensee.entity.UserInfo;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqCentralizeCourseEnroll;
import com.gensee.utils.HepStringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The request object is the single place where picker results and typed fields meet. Pickers write
 * IDs or codes into it as soon as a choice is made, and check() writes the remaining text fields
 * just before submission.
 */
public class CentralizeCourseEnrollActivity extends NavActivity {
	private TextView tvCenter, tvRoom, tvCenterExtra, tvBaodaoTime;
	private TextView tvFaPiaoType;
	private TextView tvSex, tvNative, edtProvince, edtCity, edtDistrict;
	private EditText edtName, edtCard, edtZoJi, edtShouji, edtDiZhi,
			edtYouBian, edtSchoolName, edtYuanXi, edtFaPiaoTitle, edtShuihao,
			edtKaihuhang, edtRegAddress;

	private Button btnCommit;
	/**
	 * Points at the list in the overlay most recently built by showItemDetails. Each picker must
	 * call showItemDetails before using it, or it would still refer to a list that cancel has
	 * already removed.
	 */
	private ListView lv;
	ReqCentralizeCourseEnroll reqCentralizeCourseEnroll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.centralize_course_enroll_info);
		// The request arrives serialized under the key "enroll", and initData closes the screen
		// when it is absent. Every later method can therefore rely on it being non-null.
		reqCentralizeCourseEnroll = (ReqCentralizeCourseEnroll) getIntent()
				.getSerializableExtra("enroll");
		if (reqCentralizeCourseEnroll != null) {
			System.out.println(reqCentralizeCourseEnroll.getNetType());
		}
		initData();
	}

	private void initData() {
		// The return after finish() is needed because finish() does not stop this method. Without
		// it, the views would still be bound and bindInfo would run on a screen that is closing.
		if (reqCentralizeCourseEnroll == null) {
			finish();
			return;
		}
		tvCenter = (TextView) findViewById(R.id.course_enroll_info_center);
		tvCenter.setOnClickListener(this);
		tvCenterExtra = (TextView) findViewById(R.id.course_enroll_info_center_extra);
		tvRoom = (TextView) findViewById(R.id.course_enroll_info_zhushu_type);
		tvRoom.setOnClickListener(this);
		tvBaodaoTime = (TextView) findViewById(R.id.course_enroll_info_baodao_time);
		tvBaodaoTime.setOnClickListener(this);
		tvSex = (TextView) findViewById(R.id.course_enroll_info_sex);
		tvSex.setOnClickListener(this);

		edtName = (EditText) findViewById(R.id.course_enroll_info_user_name);
		edtCard = (EditText) findViewById(R.id.course_enroll_info_card_id);
		edtZoJi = (EditText) findViewById(R.id.course_enroll_info_zuoji);
		edtShouji = (EditText) findViewById(R.id.course_enroll_info_shouji);
		tvNative = (TextView) findViewById(R.id.course_enroll_info_native);
		tvNative.setOnClickListener(this);
		edtProvince = (TextView) findViewById(R.id.course_enroll_info_province);
		edtProvince.setOnClickListener(this);
		edtCity = (TextView) findViewById(R.id.course_enroll_info_city);
		edtCity.setOnClickListener(this);
		edtDistrict = (TextView) findViewById(R.id.course_enroll_info_district);
		edtDistrict.setOnClickListener(this);
		edtDiZhi = (EditText) findViewById(R.id.course_enroll_info_dizhi);
		edtYouBian = (EditText) findViewById(R.id.course_enroll_info_youbian);
		edtSchoolName = (EditText) findViewById(R.id.course_enroll_info_scholl_name);
		edtYuanXi = (EditText) findViewById(R.id.course_enroll_info_yuanxi);
		edtFaPiaoTitle = (EditText) findViewById(R.id.course_enroll_info_fapiao_title);
		edtShuihao = (EditText) findViewById(R.id.course_enroll_info_shuihao);// 纳税人识别号
		edtKaihuhang = (EditText) findViewById(R.id.course_enroll_info_kaihuhang);// 开户行银行账号
		edtRegAddress = (EditText) findViewById(R.id.course_enroll_info_regAdress);// 注册地址和电话

		tvFaPiaoType = (TextView) findViewById(R.id.course_enroll_info_fapiao_type);
		tvFaPiaoType.setOnClickListener(this);

		btnCommit = (Button) findViewById(R.id.course_enroll_next_btn);
		btnCommit.setOnClickListener(this);

		bindInfo();// 绑定用户信息
	}

	/**
	 * Prefills name, mobile and school from the signed-in user's stored info so that check() finds
	 * them filled in. When no user info is stored, these fields stay empty for the user to type.
	 */
	private void bindInfo() {
		UserInfo userInfo = ConfigAccount.getIns().getUserInfo();
		if (userInfo != null) {
			edtName.setText(userInfo.getUserName());
			edtShouji.setText(userInfo.getMobile());
			edtSchoolName.setText(userInfo.getSchool());
		}
	}

	/**
	 * Every clickable view registered in initData is routed through this single handler by its ID.
	 * A new picker needs both a setOnClickListener call there and a case here.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.course_enroll_info_baodao_time:
			selectBaoDaoTime();
			break;
		case R.id.course_enroll_info_center:
			selectCenter();
			break;
		case R.id.course_enroll_info_city:
			selectCity();
			break;
		case R.id.course_enroll_info_district:
			selectDistrict();
			break;
		case R.id.course_enroll_info_fapiao_type:
			selectFaPiaoType();
			break;
		case R.id.course_enroll_info_native:
			selectFamilyName();
			break;
		case R.id.course_enroll_info_province:
			selectProvince();
			break;
		case R.id.course_enroll_info_sex:
			selectSex();
			break;
		case R.id.course_enroll_info_zhushu_type:
			selectRoom();
			break;
		case R.id.course_enroll_next_btn:
			enroll();
			break;
		default:
			break;
		}
	}

	/**
	 * Nothing is sent unless check() passes. check() also copies the form into the request, so the
	 * request must not be sent without it.
	 */
	private void enroll() {
		if (!check()) {

			return;
		}
		showProgressDialog(R.string.course_enroll_info_enrolling);
		HEPMSProxy.netPay(reqCentralizeCourseEnroll,
				new IHEPMSProxy.OnResp() {

					@Override
					public void onResp(RespBase resp) {
						dismissProgressDialog();
						// When handErrMessage reports an error, the method returns early. The
						// course state is then left unchanged and the screen stays open, so the
						// user can try again.
						if (MessageHandler.handErrMessage(
								CentralizeCourseEnrollActivity.this, resp)) {
							return;
						}

						MessageHandler.showMsg(
								CentralizeCourseEnrollActivity.this,
								resp.getDesc());
						// This callback may arrive off the UI thread. Updating the course state,
						// opening the order and calling finish() are posted to the UI thread, and
						// state 3 is set on the shared course only after a response without error.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								Course course = (Course) ConfigApp.getIns().getCourse();
								if (course != null) {
									course.setState(3);
								}
								startActivity(new Intent(CentralizeCourseEnrollActivity.this,
										PayInfoActivity.class).putExtra("courseInfo", course));
								finish();
							}
						});
					}
				});
	}

	/**
	 * Validates in a fixed order and stops at the first problem, showing a centered three-second
	 * toast of the form "not complete, <field> must not be empty". The request is only written to
	 * after every test passes, so a failed check leaves the typed fields out of the request. The
	 * bank and registered-address fields are never tested and may be sent empty.
	 */
	private boolean check() {
		String notAll = getString(R.string.course_enroll_info_not_all) + ", ";
		// The center, sex, invoice-type and room IDs come from the pickers. The center test reads
		// the request, not tvCenter, because the request is what selectCenter sets.
		if ("".equals(reqCentralizeCourseEnroll.getCenterID())) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_center)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		String room = tvRoom.getText().toString().trim();
		// Room and report date are required only while visible. selectCenter hides both for a home
		// center, so for that center they may be left empty.
		if ("".equals(room) && tvRoom.getVisibility() == View.VISIBLE) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_zhushu_type)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		
		// The report date is read from the request, which onDateSet writes together with
		// tvBaodaoTime.
		String baodaoTime = reqCentralizeCourseEnroll.getBaodaotime();
		if ("".equals(baodaoTime) && tvBaodaoTime.getVisibility() == View.VISIBLE) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_baodao_time)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}

		String name = edtName.getText().toString().trim();
		if ("".equals(name)) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_user_name)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}

		String card = edtCard.getText().toString().trim();
		if ("".equals(card)) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_card_id)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		String zuoji = edtZoJi.getText().toString().trim();
		if ("".equals(zuoji)) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_enroll_zuoji)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		String shouji = edtShouji.getText().toString().trim();
		if ("".equals(shouji)) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_enroll_shoji)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		String nation = tvNative.getText().toString().trim();
		if ("".equals(nation)) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_enroll_native)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		String sex = tvSex.getText().toString().trim();
		if ("".equals(sex)) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_enroll_sex)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		String province = edtProvince.getText().toString().trim();
		if ("".equals(province)) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_enroll_province)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		String city = edtCity.getText().toString().trim();
		if ("".equals(city)) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_enroll_chengshi)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		String district = edtDistrict.getText().toString().trim();
		if ("".equals(district)) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_enroll_district)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		String dizhi = edtDiZhi.getText().toString().trim();
		if ("".equals(dizhi)) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_enroll_dizhi)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		String youbian = edtYouBian.getText().toString().trim();
		if ("".equals(youbian)) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_enroll_youbian)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		String schoolName = edtSchoolName.getText().toString().trim();
		if ("".equals(schoolName)) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_enroll_scholl_name)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		String yuanxi = edtYuanXi.getText().toString().trim();
		if ("".equals(yuanxi)) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_enroll_yuanxi)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		
		String fapiaoTitle = edtFaPiaoTitle.getText().toString().trim();// 发票抬头
		if ("".equals(fapiaoTitle)) {
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.course_enroll_fapiao_title)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		// The invoice type is tested on the request code set by selectFaPiaoType, not on
		// tvFaPiaoType's text.
		if("".equals(reqCentralizeCourseEnroll.getBug_falx())){
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.fapiao_type)
							+ getString(R.string.course_enroll_info_not_null),
					3000);

			return false;
		}
		String shuihao = edtShuihao.getText().toString().trim();// 纳税人识别号
		if(TextUtils.isEmpty(shuihao)){
			GenseeToast.showCenter(
					this,
					notAll
							+ getString(R.string.shuihao)
							+ getString(R.string.course_enroll_info_not_null),
					3000);
			return false;
		}
		// Only the length of the trimmed tax number is tested, not its characters. For example, 15
		// or 18 characters pass and 17 fails with a fixed hint message.
		if(!(shuihao.length() == 15 || shuihao.length() == 18)){//纳税人识别号必须是15或18位
			GenseeToast.showCenter(
					this,
					"请核查您的税号是否填写正确，如您的纳税人识别号不是15位或18位，请联系客服人员4000000000",
					3000);
			return false;
		}
		
		String bank = edtKaihuhang.getText().toString().trim();// 开户行银行账号
		String regAddress = edtRegAddress.getText().toString().trim();// 注册地址和电话
		// This point is reached only when every test above has passed, so the setters below run
		// all together or not at all.
		reqCentralizeCourseEnroll.setUserMyName(name);
		reqCentralizeCourseEnroll.setUserShenFenZheng(card);
		reqCentralizeCourseEnroll.setTelephone(zuoji);
		reqCentralizeCourseEnroll.setMobile(shouji);

		reqCentralizeCourseEnroll.setNative(nation);
		reqCentralizeCourseEnroll.setProvince(province);
		// Stores tvRoom's displayed text, so whatever selectRoom stored earlier under setUzhusu is
		// replaced at this step.
		reqCentralizeCourseEnroll.setUzhusu(room);

		reqCentralizeCourseEnroll.setCity(city);
		reqCentralizeCourseEnroll.setDistrict(district);
		reqCentralizeCourseEnroll.setAddress(dizhi);
		reqCentralizeCourseEnroll.setPostCode(youbian);
		reqCentralizeCourseEnroll.setSchoolName(schoolName);
		reqCentralizeCourseEnroll.setDepartment(yuanxi);

		reqCentralizeCourseEnroll.setFapiaoTitle(fapiaoTitle);
		reqCentralizeCourseEnroll.setBill_taxpayernumber(shuihao);
		reqCentralizeCourseEnroll.setBill_addressphone(regAddress);
		reqCentralizeCourseEnroll.setBill_banknumber(bank);
		// Sets the invoice type to the fapiao_type1 string on every successful check, separate
		// from the code that setBug_falx holds.
		reqCentralizeCourseEnroll.setFapiaoType(getString(R.string.fapiao_type1));
		return true;
	}

	/**
	 * Offers two invoice types, built from the fapiao_type2 and fapiao_type3 strings. A choice
	 * sets both the request code and the visible label.
	 */
	private void selectFaPiaoType() {
		showItemDetails();
		CourseFaPiaoAdapter adapter = new CourseFaPiaoAdapter(this);
		lv.setAdapter(adapter);
		final List<String> objectList = new ArrayList<String>();
		objectList.add(getString(R.string.fapiao_type2));
		objectList.add(getString(R.string.fapiao_type3));
		adapter.notifyObjectList(objectList);

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String type = objectList.get(position);
				if (type != null) {
					// The chosen text is compared with a fixed literal. When it matches, the code
					// becomes "1"; any other choice becomes "2". If the string resources change,
					// this comparison must change with them.
					reqCentralizeCourseEnroll.setBug_falx(type.equals("电子发票")?"1":"2");
					Log.e("type", reqCentralizeCourseEnroll.getFapiaoType());
					tvFaPiaoType.setText(type);
				}
				cancel();
			}
		});
	}
	/**
	 * Opens a date picker that starts on the current date from Calendar.getInstance().
	 */
	private void selectBaoDaoTime() {
		Calendar calendar = Calendar.getInstance();
		DatePickerDialog dialog = new DatePickerDialog(this, new OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				// DatePicker months start at zero, hence the +1. Parts are not zero-padded: year
				// Y, month index 2 and day 5 give "Y-3-5". The request takes the same string so
				// that check() sees it.
				tvBaodaoTime.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
				reqCentralizeCourseEnroll.setBaodaotime(tvBaodaoTime.getText().toString().trim());
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dialog.show();
	}
	/**
	 * Builds the pop-up list inside the view from getFullView and assigns it to lv. Tapping the
	 * backdrop or the cancel text closes it through cancel.
	 */
	private void showItemDetails() {
		hideSoftInputmethod(this);

		// Each call adds one more child, and cancel clears all of them. A picker that returned
		// without calling cancel would leave its list under the next one.
		View parent = getFullView();
		parent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		parent.setVisibility(View.VISIBLE);
		// The layout is inflated with a null root, so the layout params are set explicitly when it
		// is added below.
		View childView = LayoutInflater.from(this).inflate(
				R.layout.centraize_course_enroll_item_layout, null);
		lv = (ListView) childView.findViewById(R.id.centralize_course_item_lv);
		TextView tv = (TextView) childView
				.findViewById(R.id.centralize_course_item_cancel_tv);
		tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		// The list fills the whole overlay parent, which this code treats as a ViewGroup.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		((ViewGroup) parent).addView(childView, rlp);
	}

	/**
	 * Hides the overlay and drops its children, including the list that lv still refers to.
	 */
	private void cancel() {
		getFullView().setVisibility(View.GONE);
		((ViewGroup) getFullView()).removeAllViews();
	}

	/**
	 * Builds the two choices in code with IDs 1 and 2, named from string resources, so no list
	 * needs to be loaded.
	 */
	private void selectSex() {
		showItemDetails();
		SexAdapter adapter = new SexAdapter(this);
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
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Sex sex = objectList.get(position);
				if (sex != null) {
					// The request holds the numeric sex ID, 1 or 2, from the picker. check() only
					// tests that tvSex's text is filled in.
					reqCentralizeCourseEnroll.setSex(sex.getID() + "");
					tvSex.setText(sex.getName());
				}
				cancel();
			}
		});
	}

	/**
	 * Shows the rooms carried by the request itself. The list is copied, so the click handler
	 * reads the same items the adapter displays.
	 */
	private void selectRoom() {
		showItemDetails();
		CourseRoomAdapter adapter = new CourseRoomAdapter(this);
		lv.setAdapter(adapter);
		final List<CourseRoom> objectList = new ArrayList<CourseRoom>();
		objectList.addAll(reqCentralizeCourseEnroll.getRoomList());
		adapter.notifyObjectList(objectList);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CourseRoom room = objectList.get(position);
				if (room != null) {
					// Stores the room ID here, though check() later overwrites it with tvRoom's
					// text.
					reqCentralizeCourseEnroll.setUzhusu(room.getID() + "");
					tvRoom.setText(room.getName());
				}
				cancel();
			}
		});
	}

	/**
	 * Shows the centers carried by the request. Choosing one sets the center ID, toggles the room
	 * and report-date fields, shows the center's message and enables or disables commit.
	 */
	private void selectCenter() {
		showItemDetails();
		CourseCenterAdapter adapter = new CourseCenterAdapter(this);
		lv.setAdapter(adapter);
		final List<Object> objectList = new ArrayList<Object>();
		objectList.addAll(reqCentralizeCourseEnroll.getCenterList());
		adapter.notifyObjectList(objectList);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Reads the center from the request's list instead of objectList. The positions
				// match because objectList was copied from that same list just before.
				CourseCenter center = reqCentralizeCourseEnroll.getCenterList()
						.get(position);
				if (center != null) {
					reqCentralizeCourseEnroll.setCenterID(center.getID() + "");
					tvCenter.setText(center.getCenterName());
					// A home center (flag 1) hides room and report date, which also makes check()
					// skip them. Any other value shows them again.
					if (1 == center.isIsHomeCenter()) {
						tvRoom.setVisibility(View.GONE);
						tvBaodaoTime.setVisibility(View.GONE);
					} else  {
						tvRoom.setVisibility(View.VISIBLE);
						tvBaodaoTime.setVisibility(View.VISIBLE);
					}
					// Shows the center's extra message only when HepStringUtil reports it
					// non-empty; otherwise the line is hidden.
					String extra = center.gettCenterMessage();
					if (HepStringUtil.isEmpty(extra)) {
						tvCenterExtra.setVisibility(View.GONE);
					} else {
						tvCenterExtra.setVisibility(View.VISIBLE);
						tvCenterExtra.setText(extra);
					}

					// The commit button is disabled once the paid count reaches
					// getMaxStudentCount. Choosing another center runs this test again and can
					// turn the button back on.
					if (center.getCourseNetPayPeopleCount() >= center
							.getMaxStudentCount()) {
						btnCommit.setEnabled(false);
						GenseeToast.showCenter(getApplicationContext(),
								R.string.center_student_count_over, Toast.LENGTH_SHORT);
					} else {
						btnCommit.setEnabled(true);
					}
				}
				cancel();

			}
		});
	}

	/**
	 * Native-place choices come from the family_name string array. The click handler reads the
	 * array again by position, which matches the copy the adapter shows.
	 */
	private void selectFamilyName() {
		FamilyNameAdpter adapter = new FamilyNameAdpter(this);
		showItemDetails();
		lv.setAdapter(adapter);
		final List<Object> objectList = new ArrayList<Object>();
		objectList.addAll(Arrays.asList(getResources().getStringArray(
				R.array.family_name)));
		adapter.notifyObjectList(objectList);

		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String name = getResources().getStringArray(R.array.family_name)[position];
				reqCentralizeCourseEnroll.setNative(name);
				tvNative.setText(name);
				cancel();
			}
		});

	}

	/**
	 * Zero means that no province or city has been chosen yet. selectCity and selectDistrict test
	 * this before opening.
	 */
	private int provinceId, cityId;
	private PcdMgr pcdMgr;
	private List<Pcd> provinces;
	private List<Pcd> cities;
	private List<Pcd> district;

	/**
	 * Loads provinces once and keeps them until the list is empty. Picking a different province
	 * resets the city and district to that province's first entries through defCity.
	 */
	private void selectProvince() {
		showItemDetails();
		if (pcdMgr == null) {
			pcdMgr = new PcdMgr();
		}

		// The province list is reloaded when it is empty, so a failed or empty load is retried the
		// next time the picker opens.
		if (provinces == null || provinces.size() == 0) {
			provinces = pcdMgr.getProvince(this);
		}

		final List<Pcd> objectList = new ArrayList<Pcd>(provinces);
		PcdAdpter adapter = new PcdAdpter(this);
		adapter.notifyObjectList(objectList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Pcd pcd = objectList.get(position);
				edtProvince.setText(pcd.name);
				// Picking the same province again keeps the current city and district and changes
				// nothing below.
				if (provinceId != pcd.id) {
					provinceId = pcd.id;
					defCity(pcd.id);
				}
				cancel();
			}
		});
	}

	/**
	 * After a province change, fills the city with that province's first city and cascades to its
	 * first district. When the province has no cities, both labels are cleared.
	 */
	private void defCity(int id) {
		// Reuses the cached cities only when they belong to this province, as decided by reLoad
		// from the first entry's parent ID.
		if (reLoad(id, cities)) {
			cities = pcdMgr.getCities(this, id);
		}

		if (cities != null && cities.size() > 0) {
			Pcd pcd = cities.get(0);
			edtCity.setText(pcd.name);
			// The district is only reset when the default city differs from the one already held
			// in cityId.
			if (cityId != pcd.id) {
				cityId = pcd.id;
				defDistrict(pcd.id);
			}
		} else {
			edtCity.setText("");
			edtDistrict.setText("");
		}
	}

	/**
	 * Refuses to open until a province is picked. If the province has no cities, it returns
	 * without showing the overlay, because showItemDetails is called only after this test.
	 */
	private void selectCity() {
		if (provinceId == 0) {
			GenseeToast.showCenter(this,
					R.string.select_province_first, 3000);
			return;
		}

		if (reLoad(provinceId, cities)) {
			if (pcdMgr == null) {
				pcdMgr = new PcdMgr();
			}

			cities = pcdMgr.getCities(this, provinceId);
		}

		if (cities == null || cities.size() == 0) {
			return;
		}

		showItemDetails();

		final List<Pcd> objectList = new ArrayList<Pcd>(cities);
		PcdAdpter adapter = new PcdAdpter(this);
		adapter.notifyObjectList(objectList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Pcd pcd = objectList.get(position);
				edtCity.setText(pcd.name);
				if (cityId != pcd.id) {
					cityId = pcd.id;
					defDistrict(cityId);
				}
				cancel();
			}
		});
	}

	/**
	 * Fills the district with the city's first district, or clears it when the city has none. The
	 * district list is cached like the cities.
	 */
	private void defDistrict(int cityId) {
		if (reLoad(cityId, district)) {
			district = pcdMgr.getDistrict(this, cityId);
		}

		if (district != null && district.size() > 0) {
			edtDistrict.setText(district.get(0).name);
		} else {
			edtDistrict.setText("");
		}
	}

	/**
	 * Decides whether a cached child list must be loaded again. It returns true when the list is
	 * empty or its first entry's parent ID differs from id. For example, cities cached with parent
	 * 11 are reused for province 11 and reloaded for province 12.
	 */
	private boolean reLoad(int id, List<Pcd> pcds) {
		if (pcds == null || pcds.size() == 0) {
			return true;
		}

		if (pcds.get(0).pId == id) {
			return false;
		}
		return true;
	}

	/**
	 * Requires a chosen city and returns silently when the city has no districts. Picking a
	 * district only sets the label, and check() copies that text into the request.
	 */
	private void selectDistrict() {
		if (cityId == 0) {
			GenseeToast.showCenter(this,
					R.string.select_city_first, 3000);
			return;
		}

		if (reLoad(cityId, district)) {
			if (pcdMgr == null) {
				pcdMgr = new PcdMgr();
			}

			district = pcdMgr.getDistrict(this, cityId);
		}

		if (district == null || district.size() == 0) {
			return;
		}

		showItemDetails();

		final List<Pcd> objectList = new ArrayList<Pcd>(district);
		PcdAdpter adapter = new PcdAdpter(this);
		adapter.notifyObjectList(objectList);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Pcd pcd = objectList.get(position);
				edtDistrict.setText(pcd.name);
				cancel();
			}
		});
	}

	/**
	 * Shows the back divider and sets the enroll title; the other title-bar views are left as
	 * NavActivity sets them.
	 */
	@Override
	protected void onTitleInit(Button btnBack, ImageView ivBackDivider,
			TextView tvTitle, Button btnRight, ImageView homeImageView,
			ImageView refreshView) {
		ivBackDivider.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.course_enroll_title);

	}

	/**
	 * When a pop-up list is open, back closes the list instead of leaving the screen.
	 */
	@Override
	public void onBackPressed() {
		if (getFullView().getVisibility() == View.VISIBLE) {
			cancel();
		} else {
			super.onBackPressed();
		}
	}

}
