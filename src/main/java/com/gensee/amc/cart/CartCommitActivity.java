/*
 * Shows the courses handed over in the "carts" intent extra, fills in part of an enrollment form
 * from the logged-in user, and submits an order-confirm request. Sex, nation and
 * province/city/district are not typed; each is chosen from a pop-up list that showItemDetails
 * builds inside the base class's full-screen view and that cancel removes. Picker clicks write sex
 * and nation into reqOrderConfirm straight away. check() copies the typed fields and the chosen
 * cart IDs into the same request just before enroll sends it. Province, city and district cascade
 * through provinceId, cityId and the cached lists, so a city or district can only be picked after
 * its parent.
 */
package com.gensee.amc.cart;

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
import com.gensee.adapter.CartCommitAdapter;
import com.gensee.adapter.enroll.FamilyNameAdpter;
import com.gensee.adapter.enroll.PcdAdpter;
import com.gensee.adapter.enroll.SexAdapter;
import com.gensee.amc.view.WrapContentListView;
import com.gensee.app.GenseeToast;
import com.gensee.app.MessageHandler;
import com.gensee.app.NavActivity;
import com.gensee.config.ConfigAccount;
import com.gensee.config.PcdMgr;
import com.gensee.entity.CartEntity;
import com.gensee.entity.Sex;
import com.gensee.entity.UserInfo;
import com.gensee.service.HEPMSProxy;
import com.gensee.service.IHEPMSProxy;
import com.gensee.service.RespBase;
import com.gensee.service.req.ReqOrderConfirm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能模块 : 自选课程购物车提交Activity
 * <pre>
 * 主要功能模块 : 1.显示用户基本信息
 *                2.显示课程信息
 *                3.提交订单
 *                4.选择地址信息
 * </pre>
 */

public class CartCommitActivity extends NavActivity {

    /**
     * Lists the cart courses passed in the intent; it is filled through cartCommitAdapter in
     * initData.
     */
    private WrapContentListView cartCommit_courses;

    private TextView cartCommit_email;
    private EditText cartCommit_cName;
    private EditText cartCommit_uName;
    private EditText cartCommit_uCard;
    private EditText cartCommit_uphone1;
    private EditText cartCommit_uphone2;
    private EditText cartCommit_uTelPhone;
    private EditText cartCommit_uSchool;
    private EditText cartCommit_uYuanxi;
    private EditText cartCommit_dizhi;
    private EditText cartCommit_youbian;
    private TextView cartCommit_uSex;
    private TextView cartCommit_native;
    private TextView cartCommit_province;
    private TextView cartCommit_city;
    private TextView cartCommit_district;

    /**
     * Logged-in user from ConfigAccount; it supplies the prefilled login name, user name and
     * mobile, and the token and user ID sent with the order.
     */
    private UserInfo userInfo;
    /**
     * Built up across the whole screen: the sex and nation pickers set their values on click, and
     * check() sets the rest only after every required field passes.
     */
    private ReqOrderConfirm reqOrderConfirm;

    private CartCommitAdapter cartCommitAdapter;

    /**
     * Replaced in initData by the "carts" extra; the empty list here only exists before that call.
     */
    private ArrayList<CartEntity> cartEntityArrayList = new ArrayList<CartEntity>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_cart_commit);
        // All view lookups and listeners are set up here, after setContentView, because
        // findViewById needs the inflated layout.
        initData();
    }

    private void initData() {
        // The request and the user must exist before the views are bound, since the email text and
        // bindInfo read userInfo.
        reqOrderConfirm = new ReqOrderConfirm();
        userInfo = ConfigAccount.getIns().getUserInfo();
        cartEntityArrayList = (ArrayList<CartEntity>) getIntent().getSerializableExtra("carts");
        cartCommit_courses = (WrapContentListView) findViewById(R.id.cartCommit_courses);
        cartCommit_email = (TextView) findViewById(R.id.cartCommit_email);
        cartCommit_email.setText(userInfo.getLoginName());
        cartCommit_cName = (EditText) findViewById(R.id.cartCommit_cName);
        cartCommit_uName = (EditText) findViewById(R.id.cartCommit_uName);
        cartCommit_uCard = (EditText) findViewById(R.id.cartCommit_uCard);
        cartCommit_uphone1 = (EditText) findViewById(R.id.cartCommit_uphone1);
        cartCommit_uphone2 = (EditText) findViewById(R.id.cartCommit_uphone2);
        cartCommit_uTelPhone = (EditText) findViewById(R.id.cartCommit_uTelPhone);
        cartCommit_uSchool = (EditText) findViewById(R.id.cartCommit_uSchool);
        cartCommit_uYuanxi = (EditText) findViewById(R.id.cartCommit_uYuanxi);
        cartCommit_dizhi = (EditText) findViewById(R.id.cartCommit_dizhi);
        cartCommit_youbian = (EditText) findViewById(R.id.cartCommit_youbian);
        cartCommit_uSex = (TextView) findViewById(R.id.cartCommit_uSex);
        cartCommit_native = (TextView) findViewById(R.id.cartCommit_native);
        cartCommit_province = (TextView) findViewById(R.id.cartCommit_province);
        cartCommit_city = (TextView) findViewById(R.id.cartCommit_city);
        cartCommit_district = (TextView) findViewById(R.id.cartCommit_district);
        // Each picker label and the commit button send their clicks to this activity's onClick,
        // which dispatches on the view ID.
        cartCommit_uSex.setOnClickListener(this);
        cartCommit_native.setOnClickListener(this);
        cartCommit_province.setOnClickListener(this);
        cartCommit_city.setOnClickListener(this);
        cartCommit_district.setOnClickListener(this);
        findViewById(R.id.cartCommit_commit).setOnClickListener(this);
        cartCommitAdapter = new CartCommitAdapter(this);
        cartCommit_courses.setAdapter(cartCommitAdapter);
        // The adapter is attached first and then given the list, so the course rows appear as soon
        // as the screen opens.
        cartCommitAdapter.notifyData(cartEntityArrayList);
        bindInfo();
    }

    /**
     * Only the name and mobile are prefilled; the user types every other field.
     */
    private void bindInfo() {
        if (userInfo != null) {
            cartCommit_uName.setText(userInfo.getUserName());
            cartCommit_uTelPhone.setText(userInfo.getMobile());
        }
    }

    @Override
    protected void onTitleInit(Button leftBtn, ImageView leftImage, TextView titleText, Button rightBtn, ImageView rightImage, ImageView moreImage) {
        leftImage.setVisibility(View.VISIBLE);
        titleText.setText("自组课程确认单");
    }

    @Override
    public void onClick(View v) {
        // The base class gets each click before the switch below handles this screen's own IDs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.cartCommit_commit:
                enroll();
                break;
            case R.id.cartCommit_native:
                selectFamilyName();
                break;
            case R.id.cartCommit_province:
                selectProvince();
                break;
            case R.id.cartCommit_city:
                selectCity();
                break;
            case R.id.cartCommit_district:
                selectDistrict();
                break;
            case R.id.cartCommit_uSex:
                selectSex();
                break;
            default:
                break;
        }
    }

    /**
     * Nothing is sent and no progress dialog is shown unless check() passes, because check() is
     * also what fills the request.
     */
    private void enroll() {
        if (!check()) {
            return;
        }
        showProgressDialog("提交中...");
        HEPMSProxy.OrderConfirm(reqOrderConfirm, new IHEPMSProxy.OnResp() {
            @Override
            public void onResp(RespBase resp) {
                dismissProgressDialog();
                // handErrMessage returning true means the response was an error it already dealt
                // with, so the screen stays open for another try.
                if (MessageHandler.handErrMessage(CartCommitActivity.this, resp)) {
                    return;
                }
                // The success toast, result and finish are posted through runOnUiThread; result
                // code 999 tells the caller the order went through.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        GenseeToast.showCenter(CartCommitActivity.this, "提交成功", 0);
                        setResult(999);
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Fields are tested in a fixed order (course name, user name, mobile, school, department,
     * province, city, district, address); the first one that is empty after trimming shows a toast
     * of the common prefix plus that field's label and "not null" text for 3000 ms, and stops, so
     * the user sees one missing field at a time.
     */
    private boolean check() {
        String errMsg = getString(R.string.course_enroll_info_not_all) + ", ";
        String cName = cartCommit_cName.getText().toString().trim();
        if ("".equals(cName)) {
            GenseeToast.showCenter(CartCommitActivity.this, errMsg + (getString(R.string.course_cart_name)
                    + getString(R.string.course_enroll_info_not_null)), 3000);
            return false;
        }
        String uName = cartCommit_uName.getText().toString().trim();
        if ("".equals(uName)) {
            GenseeToast.showCenter(CartCommitActivity.this, errMsg + (getString(R.string.course_user_name)
                    + getString(R.string.course_enroll_info_not_null)), 3000);
            return false;
        }
        String uTel = cartCommit_uTelPhone.getText().toString().trim();
        if ("".equals(uTel)) {
            GenseeToast.showCenter(CartCommitActivity.this, errMsg + (getString(R.string.course_enroll_shoji)
                    + getString(R.string.course_enroll_info_not_null)), 3000);
            return false;
        }
        String uSchool = cartCommit_uSchool.getText().toString().trim();
        if ("".equals(uSchool)) {
            GenseeToast.showCenter(CartCommitActivity.this, errMsg + (getString(R.string.course_enroll_scholl_name)
                    + getString(R.string.course_enroll_info_not_null)), 3000);
            return false;
        }
        String uYuanxi = cartCommit_uYuanxi.getText().toString().trim();
        if ("".equals(uYuanxi)) {
            GenseeToast.showCenter(CartCommitActivity.this, errMsg + (getString(R.string.course_enroll_yuanxi)
                    + getString(R.string.course_enroll_info_not_null)), 3000);
            return false;
        }
        // Province, city and district are labels set only by the pickers or by defCity and
        // defDistrict, so an empty value means nothing was chosen or the list was cleared.
        String uPro = cartCommit_province.getText().toString().trim();
        if ("".equals(uPro)) {
            GenseeToast.showCenter(CartCommitActivity.this, errMsg + (getString(R.string.course_enroll_province)
                    + getString(R.string.course_enroll_info_not_null)), 3000);
            return false;
        }
        String uCity = cartCommit_city.getText().toString().trim();
        if ("".equals(uCity)) {
            GenseeToast.showCenter(CartCommitActivity.this, errMsg + (getString(R.string.course_enroll_chengshi)
                    + getString(R.string.course_enroll_info_not_null)), 3000);
            return false;
        }
        String uDis = cartCommit_district.getText().toString().trim();
        if ("".equals(uDis)) {
            GenseeToast.showCenter(CartCommitActivity.this, errMsg + (getString(R.string.course_enroll_district)
                    + getString(R.string.course_enroll_info_not_null)), 3000);
            return false;
        }
        String uDiz = cartCommit_dizhi.getText().toString().trim();
        if ("".equals(uDiz)) {
            GenseeToast.showCenter(CartCommitActivity.this, errMsg + (getString(R.string.course_enroll_dizhi)
                    + getString(R.string.course_enroll_info_not_null)), 3000);
            return false;
        }
        // The request fields below are written only after every check has passed.
        reqOrderConfirm.setUserToKen(userInfo.getUserToken());
        reqOrderConfirm.setUserID(userInfo.getUserId());
        // Joins the IDs of the chosen cart entries, each followed by a comma; for chosen IDs 12
        // and 15 this builds "12,15," and the substring below drops the last comma to give
        // "12,15".
        StringBuffer eID = new StringBuffer();
        for (CartEntity cartEntity : cartEntityArrayList) {
            if (cartEntity.isChoosed()) {
                eID.append(cartEntity.getID() + ",");
            }
        }

        reqOrderConfirm.seteID(eID.substring(0, eID.toString().length() - 1));
        reqOrderConfirm.setCourse_name(cName);
        reqOrderConfirm.settUsermyname(uName);
        reqOrderConfirm.settUserschoolname(uSchool);
        reqOrderConfirm.settUserschooldepartment(uYuanxi);
        reqOrderConfirm.setProvince(uPro);
        reqOrderConfirm.setCity(uCity);
        reqOrderConfirm.settUsermob(uTel);
        reqOrderConfirm.setDistrict(uDis);
        reqOrderConfirm.settUseraddress(uDiz);
        return true;
    }

    /**
     * Caches for the address pickers: provinces are loaded once, and cities and districts each
     * hold the list for one parent, which reLoad checks. A provinceId or cityId of 0 means no
     * choice yet, and selectCity and selectDistrict refuse to open until it is set.
     */
    private List<PcdMgr.Pcd> provinces;
    private List<PcdMgr.Pcd> cities;
    private List<PcdMgr.Pcd> districts;
    private PcdMgr pcdMgr;
    private int provinceId;
    private int cityId;
    /**
     * List inside the pop-up that is open now; showItemDetails replaces it on every call, so each
     * picker must call showItemDetails before it touches lv.
     */
    private ListView lv;

    // 选择性别
    private void selectSex() {
        // The two-entry list is built afresh each time; choosing an entry stores its ID as a
        // string, so female gives "2".
        showItemDetails();
        final SexAdapter adapter = new SexAdapter(CartCommitActivity.this);
        lv.setAdapter(adapter);
        Sex male = new Sex();
        male.setID(1);
        male.setName(getString(R.string.male_sez));
        Sex female = new Sex();
        female.setID(2);
        female.setName(getString(R.string.female_sez));
        final List<Sex> sexList = new ArrayList<Sex>();
        sexList.add(male);
        sexList.add(female);
        adapter.notifyObjectList(sexList);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Sex sex = sexList.get(position);
                if (sex != null) {
                    reqOrderConfirm.settUsersex(sex.getID() + "");
                    cartCommit_uSex.setText(sex.getName());
                }
                cancel();
            }
        });
    }

    // 选择姓氏
    private void selectFamilyName() {

        // The adapter can be made before showItemDetails, but lv is only valid after that call, so
        // setAdapter must come after it.
        final FamilyNameAdpter adapter = new FamilyNameAdpter(CartCommitActivity.this);
        showItemDetails();
        lv.setAdapter(adapter);
        List<String> familyNames = new ArrayList<String>();
        familyNames.addAll(Arrays.asList(getResources()
                .getStringArray(R.array.family_name)));
        adapter.notifyObjectList(familyNames);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the same resource array the adapter shows, so the clicked position maps to
                // the same name, which is stored as the nation.
                String data = getResources().getStringArray(R.array.family_name)[position];
                reqOrderConfirm.settNation(data);
                cartCommit_native.setText(data);
                cancel();
            }
        });
    }

    // 选择省
    private void selectProvince() {
        showItemDetails();

        // Created on first use and shared with the city and district pickers.
        if (null == pcdMgr) {
            pcdMgr = new PcdMgr();
        }
        // Provinces are loaded once and reused while the list is non-empty.
        if (null == provinces || provinces.size() == 0) {
            provinces = pcdMgr.getProvince(CartCommitActivity.this);
        }
        // The click handler indexes this copy, which is exactly the list given to the adapter.
        final List<PcdMgr.Pcd> objectList = new ArrayList<PcdMgr.Pcd>(
                provinces);
        PcdAdpter adapter = new PcdAdpter(CartCommitActivity.this);
        adapter.notifyObjectList(objectList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PcdMgr.Pcd pcd = objectList.get(position);
                cartCommit_province.setText(pcd.name);
                // City and district are only reset when the province actually changes; picking the
                // same province again keeps the user's earlier city and district.
                if (provinceId != pcd.id) {
                    provinceId = pcd.id;
                    defCity(provinceId);

                }
                cancel();
            }
        });
    }

    /**
     * Fills the first city of a newly chosen province and, through defDistrict, its first
     * district, so a full address shows without more taps; with no cities both labels are cleared.
     */
    private void defCity(int pId) {
        if (reLoad(pId, cities)) {
            cities = pcdMgr.getCities(CartCommitActivity.this, pId);
        }
        if (cities == null || cities.size() <= 0) {
            cartCommit_city.setText("");
            cartCommit_district.setText("");
        } else {
            PcdMgr.Pcd pcd = cities.get(0);
            cartCommit_city.setText(pcd.name);
            // The district is refreshed only when the default city differs from the current
            // cityId.
            if (cityId != pcd.id) {
                cityId = pcd.id;
                defDistrict(cityId);
            }
        }
    }

    // 选择城市
    private void selectCity() {
        // provinceId stays 0 until a province is picked, so a toast asks for one first.
        if (provinceId == 0) {

            GenseeToast.showCenter(CartCommitActivity.this, R.string.select_province_first, 3000);
            return;
        }

        // The cached cities are reloaded when they are empty or belong to another province.
        if (reLoad(provinceId, cities)) {
            if (pcdMgr == null) {
                pcdMgr = new PcdMgr();
            }
            cities = pcdMgr.getCities(CartCommitActivity.this, provinceId);
        }

        // With no cities for the province, no pop-up is shown at all.
        if (cities == null || cities.size() == 0) {
            return;
        }
        showItemDetails();
        final List<PcdMgr.Pcd> objectList = new ArrayList<PcdMgr.Pcd>(
                cities);
        PcdAdpter adapter = new PcdAdpter(CartCommitActivity.this);
        adapter.notifyObjectList(objectList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PcdMgr.Pcd pcd = objectList.get(position);
                cartCommit_city.setText(pcd.name);
                // A new city resets the district to that city's first entry; choosing the same
                // city leaves the district as it was.
                if (cityId != pcd.id) {
                    cityId = pcd.id;

                    defDistrict(cityId);
                }
                cancel();
            }
        });
    }

    /**
     * Sets the district label to the first district of the given city, or clears it when that city
     * has none.
     */
    private void defDistrict(int pId) {
        if (reLoad(pId, districts)) {
            districts = pcdMgr.getDistrict(CartCommitActivity.this, pId);
        }
        if (districts == null || districts.size() <= 0) {
            cartCommit_district.setText("");
        } else {
            PcdMgr.Pcd pcd = districts.get(0);
            cartCommit_district.setText(pcd.name);
        }
    }

    /**
     * Returns true when the list is null or empty, or when its first entry's parent ID differs
     * from id. For example, cities loaded for province 11 carry pId 11, so reLoad(11, cities) is
     * false and reLoad(12, cities) is true. Only the first entry is checked, on the basis that one
     * load fills a list with a single parent's children.
     */
    private boolean reLoad(int id, List<PcdMgr.Pcd> list) {
        if (list == null || list.size() == 0) {
            return true;
        } else {// 上级id不一样，重新加载
            return !(list.get(0).pId == id);
        }
    }

    // 选择区县
    private void selectDistrict() {
        // cityId stays 0 until a city is picked or set by defCity, so a toast asks for one first.
        if (cityId == 0) {
            GenseeToast.showCenter(CartCommitActivity.this, R.string.select_city_first, 3000);
            return;
        }

        // The cached districts are reloaded when they are empty or belong to another city.
        if (reLoad(cityId, districts)) {
            if (pcdMgr == null) {
                pcdMgr = new PcdMgr();
            }
            districts = pcdMgr.getDistrict(CartCommitActivity.this, cityId);
        }

        if (districts == null || districts.size() == 0) {
            return;
        }
        showItemDetails();
        final List<PcdMgr.Pcd> objectList = new ArrayList<PcdMgr.Pcd>(
                districts);
        PcdAdpter adapter = new PcdAdpter(CartCommitActivity.this);
        adapter.notifyObjectList(objectList);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A district is the lowest level, so a pick only sets its label and closes the
                // pop-up.
                PcdMgr.Pcd pcd = objectList.get(position);
                cartCommit_district.setText(pcd.name);
                cancel();
            }
        });
    }

    /**
     * Hides the keyboard, shows the base class's full-screen view and adds a freshly inflated list
     * layout to it, which lv then points at. A tap on the backdrop or on the cancel text closes
     * the pop-up through cancel.
     */
    private void showItemDetails() {
        hideSoftInputmethod(this);
        View view = getFullView();
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        view.setVisibility(View.VISIBLE);
        View itemView = LayoutInflater.from(this).inflate(
                R.layout.centraize_course_enroll_item_layout, null);
        lv = (ListView) itemView.findViewById(R.id.centralize_course_item_lv);
        TextView cancelTv = (TextView) itemView
                .findViewById(R.id.centralize_course_item_cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        ((ViewGroup) view).addView(itemView, rlp);
    }

    /**
     * Hides the full-screen view and removes its children; each item click and each cancel path
     * ends here, leaving it empty for the next showItemDetails.
     */
    private void cancel() {
        getFullView().setVisibility(View.GONE);
        ((ViewGroup) getFullView()).removeAllViews();
    }
}
