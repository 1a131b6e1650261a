/*
 * Lists the user's editable profile fields and starts an editor for each. onClick turns a tapped
 * row into extras (type, title, current value, getter and setter names, length limit) for
 * PersonalInfoItemEditActivity. onStart rereads ConfigAccount so values saved there show on
 * return. The head-shot row opens a camera-or-gallery menu; a camera shot is passed on to a crop
 * request, and that result, like a gallery pick, ends in onActivityResult and is shown in the
 * avatar view.
 */
package com.gensee.personalinfo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltarex.hep.R;
import com.gensee.app.HEPApp;
import com.gensee.app.NavActivity;
import com.gensee.config.ConfigAccount;
import com.gensee.entity.UserInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class PersonalMyInfoActivity extends NavActivity {
	/**
	 * Request codes for onActivityResult; the crop after a shot reuses REQ_SELECT_IMAGE so both
	 * paths finish in one branch.
	 */
	private final int REQ_SHOOT = 1;
	private final int REQ_SELECT_IMAGE = 2;

	private ImageView mImgHeadShot;
	private TextView mTvFullName;
	private TextView mTvNickName;
	private TextView mTvCellPhone;
	private TextView mTvSchool;
	private TextView mTvAddr;
	private TextView mTvSignature;
	
	private AlertDialog mdlgPicSelect;
	private String mstrCacheImagePath;
	/**
	 * Equal width and height give a 1:1 crop and a 100 by 100 output in both image requests.
	 */
	private int mxOutSize = 100;
	private int myOutSize = 100;
	
	private String[] mstrImageSelectMenu;
	/**
	 * Positions of the menu items in mstrImageSelectMenu; -1 marks an absent item, so no dialog
	 * index matches it.
	 */
	private int mnShootIndex;
	private int mnSelectImgIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_my_info);
		
		
		mTvFullName = (TextView)findViewById(R.id.tv_fullname);
		mTvNickName = (TextView)findViewById(R.id.tv_nickname);
		mTvCellPhone = (TextView)findViewById(R.id.tv_cellphone);
		mTvSchool = (TextView)findViewById(R.id.tv_school);
		mTvAddr = (TextView)findViewById(R.id.tv_addr);
		mTvSignature = (TextView)findViewById(R.id.tv_signature);
		mImgHeadShot = (ImageView)findViewById(R.id.iv_headshot);
		
		findViewById(R.id.layout_fullname).setOnClickListener(this);
		findViewById(R.id.layout_nickname).setOnClickListener(this);
		findViewById(R.id.layout_cellphone).setOnClickListener(this);
		findViewById(R.id.layout_school).setOnClickListener(this);
		findViewById(R.id.layout_headshot).setOnClickListener(this);
		findViewById(R.id.layout_signature).setOnClickListener(this);
		findViewById(R.id.layout_addr).setOnClickListener(this);
		
		// With external storage mounted, the menu offers shooting at index 0 and the gallery at 1;
		// otherwise it offers only the gallery, at index 0.
		if(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())){
			mstrImageSelectMenu = new String[] {getString(R.string.shoot), getString(R.string.select_local_pic)};
			mnShootIndex = 0;
			mnSelectImgIndex = 1;
			
			File fCacheDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
			if (!fCacheDir.exists()) {
				fCacheDir.mkdirs();
			}
								
			// 缓存文件路径为DCIM目录
			mstrCacheImagePath = fCacheDir.toString() + "/hep_camera.jpg";
		}
		else {
			mstrImageSelectMenu = new String[] {getString(R.string.select_local_pic)};
			mnShootIndex = -1;
			mnSelectImgIndex = 0;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// Runs on every onStart, so returning from the edit screen shows the values it wrote into
		// the cached user info.
		initInfoValue();
	}
	
	private void initInfoValue() {
		UserInfo userInfo = ConfigAccount.getIns().getUserInfo();
		// With no cached user info the fields keep their previous text.
		if (null == userInfo) {
			return ;
		}
		
		mTvFullName.setText(userInfo.getUserName());
		mTvNickName.setText(userInfo.getNickName());
		mTvCellPhone.setText(userInfo.getMobile());
		mTvSchool.setText(userInfo.getSchool());
		mTvAddr.setText(userInfo.getAddress());
		mTvSignature.setText(userInfo.getSignature());
		
		ImageLoader.getInstance().displayImage(userInfo.getHeadImg(), mImgHeadShot,  HEPApp.getIns().getCornerOptions(6, R.drawable.img_head_def_rect));
	}

	@Override
	protected void onTitleInit(Button btnLeft, ImageView ivLeft,
			TextView tvTitle, Button btnRight, ImageView ivRight,
			ImageView ivMenu) {
		ivLeft.setVisibility(View.VISIBLE);
		
		tvTitle.setText(R.string.my_infomation);
	}
	
	@Override
	public void onClick(View v) {
		boolean bShow = true;
		int nMaxLength = -1;
		// Defaults apply to rows that don't override them: type 11 serves the nickname row, and -1
		// means no length limit.
		int nValueType = 11;
		String strChoseTitle = "";
		String strValue = "";
		String strSetFun = "";
		String strGetFun = "";
		
		switch (v.getId()) {
		case R.id.layout_headshot:
			bShow = false;
			// The dialog is built once and then reused, so its menu is fixed from the first tap.
			if (null == mdlgPicSelect) {
				mdlgPicSelect = new AlertDialog.Builder(PersonalMyInfoActivity.this)
				.setItems(mstrImageSelectMenu,
				new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mnShootIndex == which) {
							// The camera writes the full-size picture to the cache file, which
							// onActivityResult then sends to crop.
							Uri uri = Uri.parse("file://" + mstrCacheImagePath);
							Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							it.putExtra(MediaStore.EXTRA_OUTPUT, uri);
							startActivityForResult(it, REQ_SHOOT);
						}
						else if (mnSelectImgIndex == which) {
							Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
							intent.setType("image/*");
							// These crop extras ask the picker to return a 100 by 100 crop as a
							// bitmap in the result's data extra.
							intent.putExtra("crop", "true");
							intent.putExtra("aspectX", mxOutSize);
							intent.putExtra("aspectY", myOutSize);
							intent.putExtra("outputX", mxOutSize);
							intent.putExtra("outputY", myOutSize);
							intent.putExtra("scale", true);
							intent.putExtra("return-data", true);
							startActivityForResult(intent, REQ_SELECT_IMAGE);
						}
					}
				}).show();
			}
			else
				mdlgPicSelect.show();
			break;
			
		case R.id.layout_fullname:
			nValueType = 12;
			strChoseTitle = getString(R.string.fullname);
			strSetFun = "setUserName";
			strGetFun = "getUserName";
			// Each editable row reads its starting value from the cached user info.
			strValue = ConfigAccount.getIns().getUserInfo().getUserName();
			nMaxLength = 20;
			break;
			
		case R.id.layout_nickname:
			strChoseTitle = getString(R.string.nickname);
			
			strSetFun = "setNickName";
			strGetFun = "getNickName";
			strValue = ConfigAccount.getIns().getUserInfo().getNickName();
			nMaxLength = 30;
			break;
			
		case R.id.layout_cellphone:
			strChoseTitle = getString(R.string.cellphone);
			strValue = ConfigAccount.getIns().getUserInfo().getMobile();
			
			strGetFun = "getMobile";
			nValueType = 13;
			// The phone row's getter and setter use the mobile field, and type 13 gives the editor
			// its phone keypad and 11-digit check; the limit of 11 matches that check.
			strSetFun = "setMobile";
			nMaxLength = 11;
			break;
			
		case R.id.layout_signature:
			nValueType = 16;
			strChoseTitle = getString(R.string.signature);
			strValue = ConfigAccount.getIns().getUserInfo().getSignature();
			strSetFun = "setSignature";
			strGetFun = "getSignature";
			nMaxLength = 30;
			break;
			
		case R.id.layout_school:
			nValueType = 14;
			strChoseTitle = getString(R.string.school);
			strValue = ConfigAccount.getIns().getUserInfo().getSchool();
			strSetFun = "setSchool";
			strGetFun = "getSchool";
			nMaxLength = 120;
			break;
			
		// Address sets no length, so the edit page shows no counter.
		case R.id.layout_addr:
			nValueType = 15;
			strChoseTitle = getString(R.string.addr);
			strValue = ConfigAccount.getIns().getUserInfo().getAddress();
			strSetFun = "setAddress";
			strGetFun = "getAddress";
			break;

		default:
			bShow = false;
			break;

		}

		if (bShow) {
			// Every title but the signature's gets the modify prefix; for example, the school
			// row's title becomes the modify text followed by the school label.
			if (R.id.layout_signature != v.getId()) {
				strChoseTitle = getString(R.string.modify) + strChoseTitle;
			}
			
			Intent intent = new Intent(this, PersonalInfoItemEditActivity.class);
			intent.putExtra("key_set_fun", strSetFun);
			intent.putExtra("key_get_fun", strGetFun);
			intent.putExtra("key_title", strChoseTitle);
			intent.putExtra("key_value", strValue);
			intent.putExtra("key_type", nValueType);
			intent.putExtra("key_length", nMaxLength);
			// Started without a result request; the edit screen updates ConfigAccount itself and
			// onStart rereads it.
			startActivity(intent);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Both gallery pick and camera crop return here with the bitmap in the "data" extra, or,
		// from most pickers, with only the picture's URI. It is only displayed, not uploaded.
		if (REQ_SELECT_IMAGE == requestCode && Activity.RESULT_OK == resultCode) {
			Bundle bundle = data.getExtras();
			if (null == bundle) {
				mImgHeadShot.setImageURI(data.getData());
				return;
			}
			Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
			
			mImgHeadShot.setImageBitmap(bitmap);
		}
		else if (REQ_SHOOT == requestCode && Activity.RESULT_OK == resultCode) {
			// Continues only if the camera actually wrote the cache file; otherwise the shot is
			// dropped silently.
			File f = new File(mstrCacheImagePath);
			if (f.exists()) {
				Uri uri = Uri.parse("file://" + mstrCacheImagePath);
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(uri, "image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", mxOutSize);
				intent.putExtra("aspectY", myOutSize);
				intent.putExtra("outputX", mxOutSize);
				intent.putExtra("outputY", myOutSize);
				intent.putExtra("scale", true);
				intent.putExtra("return-data", true);
				
				startActivityForResult(intent, REQ_SELECT_IMAGE);
			}
		}
	}

	
}
