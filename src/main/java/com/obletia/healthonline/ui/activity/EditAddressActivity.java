/*
 * Edits an existing delivery address received as the serializable "address" extra and saves it
 * through updateAddress. initNavViews copies the address into the string fields and the views.
 * Tapping the region row loads area data once, flattens it into three index-aligned lists and
 * opens a three-level picker that sets bigCity, city and town. Saving reads and validates the
 * three text inputs, sends every field, then posts 8 on EventBus and closes on success.
 */
package com.obletia.healthonline.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.CityPickerBean;
import com.obletia.healthonline.bean.CommonBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.DialogUtils;
import com.obletia.healthonline.util.NetworkUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能描述：修改收货地址
 */
public class EditAddressActivity extends BaseActivity {
	
	
	@BindView(R.id.et_edit_address_receiver)
	TextInputEditText etEditAddressReceiver;
	@BindView(R.id.et_edit_address_tel)
	TextInputEditText etEditAddressTel;
	@BindView(R.id.tv_edit_address)
	TextView tvEditAddress;
	@BindView(R.id.et_edit_address_detail)
	TextInputEditText etEditAddressDetail;
	
	/**
	 * The three lists are parallel by index: cityList[i] is a city, areaList[i][j] an area of that
	 * city, and townList[i][j][k] a town of that area. The picker's option1..3 index into them.
	 */
	private ArrayList<CityPickerBean.CityBean> cityList = new ArrayList<>();
	private ArrayList<ArrayList<CityPickerBean.CityBean.AreasBean>> areaList = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<CityPickerBean.CityBean.AreasBean.TownBean>>> townList = new ArrayList<>();
	
	/**
	 * Hold the values that are displayed and later sent. province comes only from the passed
	 * address; the picker never changes it.
	 */
	private String receiverName, receiverPhone, province, bigCity, city, town, detailAddress;
	private CommonBean address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_address);
		initNavTitleAndRight("修改地址", "保存");
	}
	
	@Override
	public void initNavViews() {
		super.initNavViews();
		// Expects extras carrying an "address" CommonBean; every field below is read from it.
		address = (CommonBean) getIntent().getExtras().getSerializable("address");
		receiverName = address.getReceiverName();
		receiverPhone = address.getReceiverPhone();
		province = address.getReceiverProvice();
		bigCity = address.getReceiverBigCity();
		city = address.getReceiverCity();
		town = address.getReceiverTown();
		detailAddress = address.getReceiverDetailAddress();
		etEditAddressTel.setText(receiverPhone);
		etEditAddressReceiver.setText(receiverName);
		// The region is shown on four lines: province, bigCity, city and town.
		tvEditAddress.setText(province + "\n" + bigCity + "\n" + city + "\n" + town);
		etEditAddressDetail.setText(detailAddress);
	}
	
	private void saveAddress() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			DialogUtils.getInstance().showLoadingWithMessage(EditAddressActivity.this, "正在修改地址...");
			Map<String, Object> map = new HashMap<>();
			// An empty id, a null createTime and a null updateTime are sent as ""; createBy and
			// updateBy are sent as they are.
			map.put("id", TextUtils.isEmpty(address.getId()) ? "" : address.getId());
			map.put("userId", SpUtils.getString(activity, "user_id"));
			map.put("receiverName", receiverName);
			map.put("receiverPhone", receiverPhone);
			map.put("receiverProvice", province);
			map.put("receiverBigCity", bigCity);
			map.put("receiverCity", city);
			map.put("receiverTown", town);
			map.put("receiverDetailAddress", detailAddress);
			map.put("createTime", address.getCreateTime() == null ? "" : address.getCreateTime());
			map.put("updateTime", address.getUpdateTime() == null ? "" : address.getUpdateTime());
			map.put("createBy", address.getCreateBy());
			map.put("updateBy", address.getUpdateBy());
			MyApplication.getApiService().updateAddress(map)
					.compose(RxSchedulers.applySchedulers())
					.as(getScopeProvider())
					.subscribe(new HttpObserver<BaseBean>() {
						@Override
						protected void onFailure(String msg) {
							// On failure only the dialog closes, and the entered values stay on
							// screen for another try.
							DialogUtils.getInstance().dismissProgress();
						}
						
						@Override
						protected void onSuccess(Object data) {
							DialogUtils.getInstance().dismissProgress();
							// Subscribers of the value 8 are told before the screen closes.
							EventBus.getDefault().post(8);
							finish();
						}
					});
		} else {
			ToastUtils.showShortResToast(this, R.string.str_no_network_hint);
		}
	}
	
	private void showCityPicker() {
		com.bigkoo.pickerview.builder.OptionsPickerBuilder pickerBuilder = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(EditAddressActivity.this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int option1, int option2, int option3, View v) {
				// With no data loaded, nothing changes. town is replaced only when the selected
				// area has towns, so picking an area with no towns keeps the earlier town in the
				// display.
				if (cityList.size() > 0) {
					//返回的分别是三个级别的选中位置
					bigCity = cityList.get(option1).getPickerViewText();
					if (areaList.size() > 0 && areaList.get(option1).size() > 0) {
						city = areaList.get(option1).get(option2).getName();
						if (townList.size() > 0 && townList.get(option1).size() > 0 && townList.get(option1).get(option2).size() > 0) {
							town = townList.get(option1).get(option2).get(option3).getName();
						}
					}
				}
				tvEditAddress.setText(province + "\n" + bigCity + "\n" + city + "\n" + town);
			}
		});
		pickerBuilder.setTitleText("城市选择");
		pickerBuilder
				.setCancelColor(ContextCompat.getColor(activity, R.color.main_color))
				.setSubmitColor(ContextCompat.getColor(activity, R.color.main_color))
				.setDividerColor(ContextCompat.getColor(activity, R.color.main_color))
				.setLineSpacingMultiplier(1.8f)
				.setTextColorCenter(ContextCompat.getColor(activity, R.color.main_color))
				.setContentTextSize(18);
		com.bigkoo.pickerview.view.OptionsPickerView pvOptions = pickerBuilder.build();
		// Passing the nested lists links the wheels, so the second and third levels follow the
		// first selection.
		pvOptions.setPicker(cityList, areaList, townList);
		pvOptions.show();
	}
	
	
	@OnClick({R.id.ll_edit_address, R.id.tv_nav_right})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.ll_edit_address:
				// The first tap fetches the area data and opens the picker once it is ready; later
				// taps reuse the cached lists.
				if (cityList.size() == 0) {
					loadCityData();
				} else {
					showCityPicker();
				}
				break;
			case R.id.tv_nav_right:
				// Values are trimmed when saving, so input made only of whitespace counts as empty
				// and stops the save with a toast.
				receiverName = etEditAddressReceiver.getText().toString().trim();
				receiverPhone = etEditAddressTel.getText().toString().trim();
				detailAddress = etEditAddressDetail.getText().toString().trim();
				if (TextUtils.isEmpty(receiverName)) {
					ToastUtils.showShortToast(activity, "请输入" + getString(R.string.str_receiver));
					return;
				}
				if (TextUtils.isEmpty(receiverPhone)) {
					ToastUtils.showShortToast(activity, "请输入" + getString(R.string.str_phone));
					return;
				}
				if (TextUtils.isEmpty(detailAddress)) {
					ToastUtils.showShortToast(activity, "请输入" + getString(R.string.str_addr_detail));
					return;
				}
				saveAddress();
				break;
		}
	}
	
	/**
	 * 加载地区数据
	 */
	private void loadCityData() {
		DialogUtils.getInstance().showLoadingWithMessage(EditAddressActivity.this, "正在获取地区数据...");
		MyApplication.getApiService().getAreaData()
				.compose(RxSchedulers.applySchedulers())
				.as(getScopeProvider())
				.subscribe(new HttpObserver<BaseBean<CityPickerBean>>() {
					@Override
					protected void onFailure(String msg) {
						DialogUtils.getInstance().dismissProgress();
					}
					
					@Override
					protected void onSuccess(Object data) {
						DialogUtils.getInstance().dismissProgress();
						CityPickerBean bean = (CityPickerBean) data;
						// If the server returns no areas, cityList stays empty, a toast is shown,
						// and the next tap fetches again.
						cityList.addAll(bean.getAreas());
						
						if (cityList.size() == 0) {
							ToastUtils.showShortToast(activity, "没有找到相关数据,请重试");
						} else {
							// fromArray with one list argument emits that list as a single item,
							// so onNext runs once to fill areaList and townList. onComplete then
							// opens the picker with the lists filled.
							io.reactivex.Observable.fromArray(cityList)
									.subscribeOn(io.reactivex.schedulers.Schedulers.io())
									.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
									.subscribe(new io.reactivex.Observer<List<CityPickerBean.CityBean>>() {
										@Override
										public void onSubscribe(io.reactivex.disposables.Disposable d) {
											
										}
										
										@Override
										public void onNext(List<CityPickerBean.CityBean> cityBeans) {
											for (int i = 0; i < cityBeans.size(); i++) {
												ArrayList<CityPickerBean.CityBean.AreasBean> cityAreas = new ArrayList<>();
												ArrayList<ArrayList<CityPickerBean.CityBean.AreasBean.TownBean>> cityTowns = new ArrayList<>();
												
												// Every area gets its own town list, even an empty
												// one when getAreas is null, so townList[i][j] stays
												// aligned with areaList[i][j].
												for (int j = 0; j < cityBeans.get(i).getAreas().size(); j++) {
													cityAreas.add(cityBeans.get(i).getAreas().get(j));
													ArrayList<CityPickerBean.CityBean.AreasBean.TownBean> areaTowns = new ArrayList<>();
													if (cityBeans.get(i).getAreas().get(j).getAreas() != null) {
														areaTowns.addAll(cityBeans.get(i).getAreas().get(j).getAreas());
													}
													cityTowns.add(areaTowns);
												}
												areaList.add(cityAreas);
												townList.add(cityTowns);
											}
										}
										
										@Override
										public void onError(Throwable e) {
											// On error only a toast is shown and the picker does
											// not open.
											ToastUtils.showShortToast(activity, "请重试");
										}
										
										@Override
										public void onComplete() {
											showCityPicker();
										}
									});
						}
					}
				});
	}
}
