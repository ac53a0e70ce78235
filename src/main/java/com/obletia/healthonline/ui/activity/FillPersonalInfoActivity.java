/*
 * Collects a user's name, ID number, region, unit, role and optional credential images, then
 * uploads them in one multipart request. Region, unit and role lists are fetched from the API the
 * first time their field is tapped and kept in the list fields. Each list is shown in an options
 * picker whose select callback stores the chosen id in cityId, unitId or roleId. The unit request
 * depends on cityId, so picking a region clears the cached units and the unit choice. Picked
 * images arrive through onActivityResult, and submitInfo checks the fields in order, builds the
 * request parts on an io thread, and sends them from the main thread.
 */
package com.obletia.healthonline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.allen.library.shape.ShapeButton;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.adapter.ImageListAdapter;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.CityPickerBean;
import com.obletia.healthonline.bean.RoleBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.DialogUtils;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.PictureUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 填写个人信息
 */
public class FillPersonalInfoActivity extends BaseActivity {
    @BindView(R.id.et_fill_name)
    EditText etFillName;
    @BindView(R.id.et_fill_id)
    EditText etFillId;
    @BindView(R.id.tv_fill_city)
    TextView tvFillCity;
    @BindView(R.id.tv_fill_company)
    TextView tvFillCompany;
    @BindView(R.id.tv_fill_role)
    TextView tvFillRole;
    @BindView(R.id.tv_fill_credentials)
    TextView tvFillCredentials;
    @BindView(R.id.btn_fill_save)
    ShapeButton btnFillSave;
    @BindView(R.id.rv_img)
    RecyclerView rv_img;
    @BindView(R.id.tv_fill_area)
    TextView tvFillArea;

    /**
     * Trimmed input captured by submitInfo just before validation, then read by the background
     * block that builds the request parts.
     */
    private String name;
    private String idCard;
    /**
     * Id of the deepest level picked in the region picker; null or empty means no region yet,
     * which blocks both loading units and submitting.
     */
    private String cityId;
    /**
     * Id of the deepest unit level picked; reset to "" whenever the region changes because units
     * are fetched per cityId.
     */
    private String unitId;
    private String roleId;
    /**
     * Compressed image paths shown by the adapter, kept index-aligned with selectedMedia so a
     * removal at one position affects the same image in both.
     */
    private List<String> imagePaths = new ArrayList<>();
    private ImageListAdapter imageAdapter;
    /**
     * Built from the picked images' compressed files when the form is submitted.
     */
    private MultipartBody.Part[] imageParts = new MultipartBody.Part[]{};
    /**
     * These three lists are parallel: cityAreas.get(p) holds the second level under
     * provinces.get(p), and areaTowns.get(p).get(c) holds the towns under that entry, which is the
     * indexing the region picker and its callback rely on.
     */
    private ArrayList<CityPickerBean.CityBean> provinces = new ArrayList<>();// 城市
    private ArrayList<ArrayList<CityPickerBean.CityBean.AreasBean>> cityAreas = new ArrayList<>();// 区县
    private ArrayList<ArrayList<ArrayList<CityPickerBean.CityBean.AreasBean.TownBean>>> areaTowns = new ArrayList<>();// 乡镇
    /**
     * Parallel pair for the unit picker, companyAreas.get(i) holding the sub-units of
     * companyCities.get(i); both are cleared when a region is picked so the next unit tap
     * refetches for the new cityId.
     */
    private List<CityPickerBean.CityBean> companyCities = new ArrayList<>();// 单位-城市
    private List<ArrayList<CityPickerBean.CityBean.AreasBean>> companyAreas = new ArrayList<>();// 单位-区县
    private List<RoleBean> roles = new ArrayList<>();// 角色
    /**
     * Null until the first image pick returns; each pick result replaces it as a whole.
     */
    private List<LocalMedia> selectedMedia;// 选择的图片集合

    /**
     * Only called while provinces is empty, since addAll appends to whatever is already there; if
     * the response holds no regions, provinces stays empty and the next tap fetches again.
     */
    private void loadCities() {
        DialogUtils.getInstance().showLoadingWithMessage(this, "正在获取地区数据...");
        MyApplication.getApiService()
                .getAreaData()
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<CityPickerBean>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        DialogUtils.getInstance().dismissProgress();
                        //获取城市列表
                        CityPickerBean cityPickerBean = (CityPickerBean) data;
                        provinces.addAll(cityPickerBean.getAreas());
                        if (provinces.size() == 0) {
                            ToastUtils.showShortToast(activity, "没有找到相关数据,请重试");
                        } else {
                            // fromArray with one list argument emits that list once as a single
                            // item, so onNext runs once with every province, and because observeOn
                            // comes last it runs on the main thread, followed by onComplete.
                            Observable
                                    .fromArray(provinces)
                                    .subscribeOn(Schedulers.io()) // 被观察者的事件在子线程中处理
                                    .observeOn(AndroidSchedulers.mainThread()) // 观察者的事件在主线程中处理
                                    .subscribe(new Observer<List<CityPickerBean.CityBean>>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onNext(List<CityPickerBean.CityBean> objects) {
                                            //遍历全国地区，获取市级
                                            for (int i = 0; i < objects.size(); i++) {
                                                //获取该地区的所有城市列表
                                                ArrayList<CityPickerBean.CityBean.AreasBean> areasBeans = new ArrayList<>();
                                                ArrayList<ArrayList<CityPickerBean.CityBean.AreasBean.TownBean>> towns = new ArrayList<>();//乡镇
                                                // For province i, each second-level entry is copied
                                                // and a town list is appended at the same index c,
                                                // so every entry has a matching, possibly empty,
                                                // town row.
                                                for (int c = 0; c < objects.get(i).getAreas().size(); c++) {
                                                    areasBeans.add(objects.get(i).getAreas().get(c));
                                                    //遍历乡镇
                                                    ArrayList<CityPickerBean.CityBean.AreasBean.TownBean> townBeans = new ArrayList<>();
                                                    // A null town list becomes an empty one; for a
                                                    // province with two cities where the first has three
                                                    // towns and the second has null towns, the rows are
                                                    // [A, B] and [[t1, t2, t3], []].
                                                    if (objects.get(i).getAreas().get(c).getAreas() != null) {
                                                        townBeans.addAll(objects.get(i).getAreas().get(c).getAreas());
                                                    }
                                                    towns.add(townBeans);

                                                }
                                                // One row is appended per province even when it has
                                                // no second level, which keeps index p in the nested
                                                // lists aligned with provinces.
                                                cityAreas.add(areasBeans);
                                                areaTowns.add(towns);
                                            }
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            ToastUtils.showShortToast(activity, "请重试");
                                        }

                                        @Override
                                        public void onComplete() {
                                            // The picker opens only after every row has been
                                            // built, so it never sees half-filled nested lists.
                                            showCityPicker();
                                        }
                                    });
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        // On failure only the dialog is dismissed; the lists keep whatever they
                        // held, so an empty provinces list means the next tap retries.
                        DialogUtils.getInstance().dismissProgress();
                    }
                });
    }

    /**
     * Same two-stage pattern as loadCities, but with two levels and a request scoped to the chosen
     * cityId.
     */
    private void loadCompanies(String cityId) {
        DialogUtils.getInstance().showLoadingWithMessage(this, "正在获取单位数据...");
        MyApplication.getApiService()
                .getUnitData(cityId)
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<CityPickerBean>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        DialogUtils.getInstance().dismissProgress();
                        // Exceptions from the cast or the list copy are printed and dropped, after
                        // the dialog has already been dismissed.
                        try {
                            //获取单位列表
                            CityPickerBean cityPickerBean = (CityPickerBean) data;
                            companyCities.addAll(cityPickerBean.getAreas());
                            if (companyCities.size() == 0) {
                                ToastUtils.showShortToast(activity, "没有找到相关数据");
                            } else {
                                Observable
                                        .fromArray(companyCities)
                                        .subscribeOn(Schedulers.io()) // 被观察者的事件在子线程中处理
                                        .observeOn(AndroidSchedulers.mainThread()) // 观察者的事件在主线程中处理
                                        .subscribe(new Observer<List<CityPickerBean.CityBean>>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {

                                            }

                                            @Override
                                            public void onNext(List<CityPickerBean.CityBean> objects) {
                                                //遍历单位，获取下级单位
                                                for (int i = 0; i < objects.size(); i++) {
                                                    // Each unit's sub-units are copied into their own
                                                    // row so companyAreas.get(i) lines up with
                                                    // companyCities.get(i); a unit with no sub-units
                                                    // gets an empty row.
                                                    ArrayList<CityPickerBean.CityBean.AreasBean> areasBeans = new ArrayList<>();
                                                    for (int c = 0; c < objects.get(i).getAreas().size(); c++) {
                                                        areasBeans.add(objects.get(i).getAreas().get(c));
                                                    }
                                                    companyAreas.add(areasBeans);
                                                }
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                ToastUtils.showShortToast(activity, "请重试");
                                            }

                                            @Override
                                            public void onComplete() {
                                                // Opens the unit picker once both lists are fully
                                                // built.
                                                showCompanyPicker();
                                            }
                                        });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        DialogUtils.getInstance().dismissProgress();
                    }
                });
    }

    /**
     * Roles form a single level, so the picker is opened straight from onSuccess with no nesting
     * step.
     */
    private void loadRoles() {
        DialogUtils.getInstance().showLoadingWithMessage(this, "正在获取角色数据...");
        MyApplication.getApiService()
                .getRoleList()
                .compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<BaseBean<List<RoleBean>>>() {
                    @Override
                    protected void onSuccess(Object data) {
                        DialogUtils.getInstance().dismissProgress();
                        try {
                            //获取角色列表
                            List<RoleBean> roleList = (List<RoleBean>) data;
                            // A null or empty result leaves roles empty, so the next tap on the
                            // role field requests the list again.
                            if (roleList != null && roleList.size() > 0) {
                                roles.addAll(roleList);
                                showRolePicker();
                            } else {
                                ToastUtils.showShortToast(activity, "没有找到相关数据");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        DialogUtils.getInstance().dismissProgress();
                    }
                });
    }

    /**
     * Sets up a horizontal, non-nested-scrolling strip of the picked images, backed by imagePaths.
     */
    @Override
    public void initNavViews() {
        // 添加图片的列表
        rv_img.setLayoutManager(new LinearLayoutManager(FillPersonalInfoActivity.this, RecyclerView.HORIZONTAL, false));
        rv_img.setNestedScrollingEnabled(false);
        rv_img.setHasFixedSize(true);
        imageAdapter = new ImageListAdapter(activity, imagePaths, rv_img, new ImageListAdapter.OnImageRemoveListener() {
            @Override
            public void onRemove(int position) {
                // Both lists drop the same position so the upload sends exactly the images on
                // screen; removing position 1 of three images leaves two in each list.
                imagePaths.remove(position);
                selectedMedia.remove(position);
                // 刷新数据
                imageAdapter.setData(imagePaths);
            }

            @Override
            public void onClear() {

            }
        });
    }

    /**
     * The loading dialog is shown before validation, so each failed check has to dismiss it again;
     * checks run in the order name, ID, region, unit, role, and only the first missing value is
     * reported.
     */
    private void submitInfo() {
        DialogUtils.getInstance().showLoadingWithMessage(this, "正在上传资料...");
        // 获取输入的内容
        name = etFillName.getText().toString().trim();
        idCard = etFillId.getText().toString().trim();
        // Filled later inside the background block rather than here, after every check has passed.
        Map<String, RequestBody> params = new HashMap<>();
        if (TextUtils.isEmpty(name)) {
            DialogUtils.getInstance().dismissProgress();
            ToastUtils.showShortResToast(this, R.string.str_hint_fill_name);
        } else if (TextUtils.isEmpty(idCard)) {
            DialogUtils.getInstance().dismissProgress();
            ToastUtils.showShortResToast(this, R.string.str_hint_fill_idCard);
        } else if (TextUtils.isEmpty(cityId)) {
            DialogUtils.getInstance().dismissProgress();
            ToastUtils.showShortResToast(this, R.string.str_hint_select_city);
        } else if (TextUtils.isEmpty(unitId)) {
            DialogUtils.getInstance().dismissProgress();
            ToastUtils.showShortResToast(this, R.string.str_hint_select_company);
        } else if (TextUtils.isEmpty(roleId)) {
            DialogUtils.getInstance().dismissProgress();
            ToastUtils.showShortResToast(this, R.string.str_hint_select_role);
        } else {
            // subscribeOn puts this creation block on an io thread, where the image parts are
            // built from the selected files, and observeOn delivers the filled map to accept on
            // the main thread, which starts the upload.
            Observable
                    .create(new ObservableOnSubscribe<Map<String, RequestBody>>() {
                        @Override
                        public void subscribe(ObservableEmitter<Map<String, RequestBody>> emitter) throws Exception {
                            // The user id is read from the value stored under "user_id" rather
                            // than from the form.
                            params.put("id", RequestBody.create(MediaType.parse("text/plain"), SpUtils.getString(activity, "user_id")));
                            params.put("name", RequestBody.create(MediaType.parse("text/plain"), name));
                            params.put("idcardNo", RequestBody.create(MediaType.parse("text/plain"), idCard));
                            params.put("cityId", RequestBody.create(MediaType.parse("text/plain"), cityId));
                            params.put("unitId", RequestBody.create(MediaType.parse("text/plain"), unitId));
                            params.put("roleId", RequestBody.create(MediaType.parse("text/plain"), roleId));
                            // Reset on every attempt so parts from an earlier submit are not sent
                            // again; with no images an empty array is sent.
                            imageParts = new MultipartBody.Part[]{};
                            if (selectedMedia != null && selectedMedia.size() > 0) {
                                // toArray is given an empty array, so it returns a new array sized
                                // to the number of parts.
                                imageParts = PictureUtils.uploadParts(selectedMedia).toArray(imageParts);
                            }
                            emitter.onNext(params);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Map<String, RequestBody>>() {
                        @Override
                        public void accept(Map<String, RequestBody> params) throws Exception {
                            MyApplication.getApiService()
                                    .submitPersonalInfo(params, imageParts)
                                    .compose(RxSchedulers.applySchedulers())
                                    .as(getScopeProvider())
                                    .subscribe(new HttpObserver<BaseBean>() {
                                        @Override
                                        protected void onSuccess(Object data) {
                                            DialogUtils.getInstance().dismissProgress();
                                            //提交成功
                                            ToastUtils.showShortToast(activity, "资料上传成功!");
                                            // After a successful upload, the picture cache
                                            // directory for images is cleared and the audit result
                                            // screen opens with type "2" in its bundle.
                                            PictureFileUtils.deleteCacheDirFile(activity, PictureMimeType.ofImage());
                                            //跳转到等待审核
                                            Bundle bundle = new Bundle();
                                            bundle.putString("type", "2");
                                            IntentUtils.startActivity(activity, AuditResultActivity.class, bundle);
                                        }

                                        @Override
                                        protected void onFailure(String message) {
                                            // Failure only dismisses the dialog; the entered
                                            // values and picked images stay so the user can submit
                                            // again.
                                            DialogUtils.getInstance().dismissProgress();
                                        }
                                    });
                        }
                    });
        }
    }

    @OnClick({R.id.iv_nav_back,
            R.id.tv_fill_city,
            R.id.tv_fill_area,
            R.id.tv_fill_company,
            R.id.tv_fill_role,
            R.id.iv_fill_credentials,
            R.id.btn_fill_save})
    public void onViewClicked(View view) {
        // Every bound click target is routed through this switch by view id.
        switch (view.getId()) {
            case R.id.iv_nav_back:
                // Back leads to the login screen, matching onBackPressed.
                IntentUtils.startActivity(FillPersonalInfoActivity.this, LoginActivity.class);
                break;
            case R.id.tv_fill_city:
                // An empty list means nothing is cached yet, so the data is loaded and the load
                // opens the picker itself; otherwise the cached list is shown directly.
                if (provinces.size() == 0) {
                    loadCities();
                } else {
                    showCityPicker();
                }
                break;
            case R.id.tv_fill_company:
                // Units are requested per region, so a region has to be chosen first.
                if (TextUtils.isEmpty(cityId)) {
                    ToastUtils.showShortToast(this, "请先选择地区!");
                } else {
                    if (companyCities.size() == 0) {
                        loadCompanies(cityId);
                    } else {
                        showCompanyPicker();
                    }
                }
                break;
            case R.id.tv_fill_role:
                if (roles.size() == 0) {
                    loadRoles();
                } else {
                    showRolePicker();
                }
                break;
            case R.id.iv_fill_credentials:
                // Passes the current selection and request code 200, the code onActivityResult
                // checks.
                PictureUtils.openPictureSelector(activity, 5, selectedMedia, 200);
                break;
            case R.id.btn_fill_save:
                submitInfo();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying request code 200 updates the images; cancelled picks
        // leave the previous selection untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 200) {
                // The new result replaces the whole selection, and imagePaths is rebuilt in the
                // same order from the compressed paths so positions stay aligned.
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                imagePaths.clear();
                for (LocalMedia m : selectedMedia) {
                    imagePaths.add(m.getCompressPath());
                }
                // 刷新数据
                imageAdapter.setData(imagePaths);
            }
        }
    }

    /**
     * 城市选择器
     */
    private void showCityPicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            // p, c and a are the selected positions in the three columns; cityId ends up as the
            // deepest level that exists, first the province id, then the second-level id, then the
            // town id when that entry has towns.
            @Override
            public void onOptionsSelect(int p, int c, int a, View v) {
                //返回的分别是三个级别的选中位置
                String tx = "";
                String tx1 = "";
                String tx2 = "";
                if (provinces.size() > 0) {
                    tx = provinces.get(p).getPickerViewText();
                    cityId = provinces.get(p).getId();
                    // Size checks skip levels that are empty; picking a second-level entry whose
                    // town row is empty sets cityId to that entry's id, and the text is the
                    // province plus that entry's name.
                    if (cityAreas.size() > 0 && cityAreas.get(p).size() > 0) {
                        tx1 = cityAreas.get(p).get(c).getName();
                        cityId = cityAreas.get(p).get(c).getId();
                        if (areaTowns.size() > 0 && areaTowns.get(p).size() > 0 && areaTowns.get(p).get(c).size() > 0) {
                            tx2 = areaTowns.get(p).get(c).get(a).getName();
                            cityId = areaTowns.get(p).get(c).get(a).getId();
                        }
                    }
                }
                tvFillCity.setText(tx + tx1 + tx2);
                // A new region makes the old unit choice invalid, so the unit id, its text and
                // both cached unit lists are cleared and the next unit tap refetches.
                unitId = "";
                // 选择了地区，则置空公司信息
                companyCities.clear();
                companyAreas.clear();
                tvFillCompany.setText("");
            }
        })
                .setTitleText("城市选择")
                .setCancelColor(ContextCompat.getColor(activity, R.color.main_color))
                .setSubmitColor(ContextCompat.getColor(activity, R.color.main_color))
                .setDividerColor(ContextCompat.getColor(activity, R.color.main_color))
                .setLineSpacingMultiplier(1.8f)
                .setTextColorCenter(ContextCompat.getColor(activity, R.color.main_color))
                .setContentTextSize(18)
                .build();

        // The three lists are passed as parallel levels, relying on the row alignment built in
        // loadCities.
        pvOptions.setPicker(provinces, cityAreas, areaTowns);
        pvOptions.show();
    }

    /**
     * 公司选择器
     */
    private void showCompanyPicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(FillPersonalInfoActivity.this, new OnOptionsSelectListener() {
            // unitId follows the same deepest-level rule: the first-level id, replaced by the
            // sub-unit id when that unit has sub-units.
            @Override
            public void onOptionsSelect(int c1, int c2, int c3, View v) {
                String tx1 = "";
                String tx2 = "";
                if (companyCities.size() > 0) {
                    //返回的分别是三个级别的选中位置
                    tx1 = companyCities.get(c1).getPickerViewText();
                    unitId = companyCities.get(c1).getId();
                    if (companyAreas.size() > 0 && companyAreas.get(c1).size() > 0) {
                        tx2 = companyAreas.get(c1).get(c2).getName();
                        unitId = companyAreas.get(c1).get(c2).getId();
                    }
                }
                tvFillCompany.setText(tx1 + tx2);
            }
        })
                .setTitleText("选择单位")
                .setCancelColor(ContextCompat.getColor(activity, R.color.main_color))
                .setSubmitColor(ContextCompat.getColor(activity, R.color.main_color))
                .setDividerColor(ContextCompat.getColor(activity, R.color.main_color))
                .setLineSpacingMultiplier(1.8f)
                .setTextColorCenter(ContextCompat.getColor(activity, R.color.main_color))
                .setContentTextSize(18)
                .build();

        pvOptions.setPicker(companyCities, companyAreas);
        pvOptions.show();
    }

    /**
     * 角色选择器
     */
    private void showRolePicker() {
        //条件选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(FillPersonalInfoActivity.this, new OnOptionsSelectListener() {
            // Roles use a single column, so only option1 is read.
            @Override
            public void onOptionsSelect(int option1, int option2, int option3, View v) {
                String tx = "";
                if (roles.size() > 0) {
                    tx = roles.get(option1).getPickerViewText();
                    roleId = roles.get(option1).getId();
                }
                tvFillRole.setText(tx);
            }
        })
                .setTitleText("选择角色")
                .setCancelColor(ContextCompat.getColor(activity, R.color.main_color))
                .setSubmitColor(ContextCompat.getColor(activity, R.color.main_color))
                .setDividerColor(ContextCompat.getColor(activity, R.color.main_color))
                .setLineSpacingMultiplier(1.8f)
                .setTextColorCenter(ContextCompat.getColor(activity, R.color.main_color))
                .setContentTextSize(18)
                .build();

        pvOptions.setPicker(roles);
        pvOptions.show();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with opening the login screen.
        IntentUtils.startActivity(this, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_personal_info);
        initNavTitle(getString(R.string.str_fill_in_personal_info));
    }
}
