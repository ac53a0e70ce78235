/*
 * Edits the user's profile. Values are read from SpUtils into the info map and changed in memory
 * through pickers, a date dialog and child pages. Nothing is sent or saved until commit runs. Each
 * change goes through set, which keeps the map and the on-screen row in step. commit uploads the
 * map plus an optional new avatar as a multipart request; on success it writes every map entry
 * back to SpUtils, posts 5 on EventBus and closes the page. Area, unit and role options are
 * fetched from the server through load each time their row is tapped.
 */
package com.obletia.healthonline.ui.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.allen.library.SuperTextView;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.luck.picture.lib.PictureSelector;
import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.CityPickerBean;
import com.obletia.healthonline.bean.CommonBean;
import com.obletia.healthonline.bean.RoleBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.DialogUtils;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.PictureUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.obletia.healthonline.util.image.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.Observable;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人资料：修改后提交到服务端，保存到本地并通知“我的”页面刷新（5）
 */
public class MyInfoActivity extends BaseActivity {

    CircleImageView ivAvatar;
    SuperTextView tvName;
    SuperTextView tvGender;
    SuperTextView tvTel;
    SuperTextView tvId;
    SuperTextView tvBirth;
    SuperTextView tvArea;
    SuperTextView tvCompany;
    SuperTextView tvRole;

    /**
     * 资料项：本地保存的键（去掉 user_ 前缀）与当前值
     */
    private final Map<String, String> info = new HashMap<>();
    /**
     * Local path of a newly picked, compressed avatar. It is null until one is chosen, and commit
     * attaches a file only when it is set.
     */
    private String avatarPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info);
        initNavTitle("个人资料");
    }

    @Override
    public void initNavViews() {
        // The map keeps the bare key so that commit can write each entry back under the same
        // "user_"-prefixed name it was read from.
        for (String key : new String[]{"name", "sex", "tel", "idCard", "birthday", "cityId", "city", "unitId", "unitName", "roleId", "roleName", "head"}) {
            info.put(key, SpUtils.getString(activity, "user_" + key));
        }
        tvName.setRightString(info.get("name"));
        tvGender.setRightString(info.get("sex"));
        tvTel.setRightString(info.get("tel"));
        tvId.setRightString(info.get("idCard"));
        tvBirth.setRightString(info.get("birthday"));
        tvArea.setRightString(info.get("city"));
        tvCompany.setRightString(info.get("unitName"));
        tvRole.setRightString(info.get("roleName"));
        ImageLoader.loadAvatar(activity, info.get("head"), ivAvatar);
    }

    /**
     * The request codes pair with onActivityResult: 100 is the name page, 300 the phone page and
     * 200 the avatar picker.
     */
    public void onViewClicked(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tv_info_name:
                bundle.putString("name", info.get("name"));
                IntentUtils.startActivityForResult(activity, NameActivity.class, bundle, 100);
                break;
            case R.id.tv_info_tel:
                bundle.putString("tel", info.get("tel"));
                IntentUtils.startActivityForResult(activity, PhoneActivity.class, bundle, 300);
                break;
            case R.id.tv_info_gender:
                List<String> sexes = Arrays.asList("男", "女");
                // The picker returns indexes. Only o1 matters here, as its position in sexes,
                // because a single list is shown.
                showPicker("选择性别", sexes, null, null, (o1, o2, o3, v) -> set(tvGender, "sex", sexes.get(o1)));
                break;
            case R.id.tv_info_birth:
                Calendar c = Calendar.getInstance();
                // DatePickerDialog months are zero-based, hence m + 1: month index 0 with day 5
                // ends in "-01-05". Locale.US keeps the digits ASCII.
                new DatePickerDialog(activity, (picker, y, m, d) -> set(tvBirth, "birthday",
                        String.format(Locale.US, "%d-%02d-%02d", y, m + 1, d)),
                        c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_info_area:
                // Area data is fetched on every tap, and the picker opens only after a successful
                // response.
                load(MyApplication.getApiService().getAreaData(), data -> showAreaPicker((CityPickerBean) data));
                break;
            case R.id.tv_info_company:
                // Units are listed per area, so a unit can be chosen only after cityId has been
                // set by the area picker.
                if (TextUtils.isEmpty(info.get("cityId"))) {
                    ToastUtils.showShortToast(activity, "请先选择地区!");
                } else {
                    load(MyApplication.getApiService().getUnitData(info.get("cityId")), data -> showUnitPicker((CityPickerBean) data));
                }
                break;
            case R.id.tv_info_role:
                // The role id goes straight into the map because it has no row of its own; the
                // name is shown through set.
                load(MyApplication.getApiService().getRoleList(), data -> {
                    List<RoleBean> roles = (List<RoleBean>) data;
                    showPicker("选择角色", roles, null, null, (o1, o2, o3, v) -> {
                        info.put("roleId", roles.get(o1).getId());
                        set(tvRole, "roleName", roles.get(o1).getPickerViewText());
                    });
                });
                break;
            case R.id.ll_info_avatar:
                PictureUtils.openPictureSelector(activity, 1, null, 200);
                break;
            case R.id.btn_info_commit:
                commit();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child page or the picker is cancelled, the method returns here and the current
        // values stay untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 100) {
            set(tvName, "name", data.getStringExtra("name"));
        } else if (requestCode == 300) {
            set(tvTel, "tel", data.getStringExtra("tel"));
        } else if (requestCode == 200) {
            // Only one image can be picked, so the first result is used. Its compressed path is
            // shown now and uploaded later by commit.
            avatarPath = PictureSelector.obtainMultipleResult(data).get(0).getCompressPath();
            ImageLoader.loadAvatar(activity, avatarPath, ivAvatar);
        }
    }

    /**
     * The one place where an edited value enters both the map and the row text.
     */
    private void set(SuperTextView row, String key, String value) {
        info.put(key, value);
        row.setRightString(value);
    }

    private void showAreaPicker(CityPickerBean bean) {
        // Builds the parallel lists the three-level picker needs: cities.get(p) holds province p's
        // cities, and towns.get(p).get(c) holds the towns of its city c.
        List<List<CityPickerBean.CityBean.AreasBean>> cities = new ArrayList<>();
        List<List<List<CityPickerBean.CityBean.AreasBean.TownBean>>> towns = new ArrayList<>();
        for (CityPickerBean.CityBean province : bean.getAreas()) {
            List<List<CityPickerBean.CityBean.AreasBean.TownBean>> provinceTowns = new ArrayList<>();
            for (CityPickerBean.CityBean.AreasBean city : province.getAreas()) {
                // A city without towns gets an empty list instead of null, so the selection code
                // can test isEmpty.
                provinceTowns.add(city.getAreas() == null ? new ArrayList<>() : city.getAreas());
            }
            cities.add(province.getAreas());
            towns.add(provinceTowns);
        }
        showPicker("城市选择", bean.getAreas(), cities, towns, (p, c, t, v) -> {
            // 选中最深一级的地区；地区变了，单位需要重新选择
            CityPickerBean.CityBean province = bean.getAreas().get(p);
            String id = province.getId();
            String text = province.getPickerViewText();
            // The id comes from the deepest level that has entries, and the text joins the names
            // down to that level. Example: if the selected city has no towns, the result is the
            // city's id and the province name followed by the city name.
            if (!cities.get(p).isEmpty()) {
                id = cities.get(p).get(c).getId();
                text += cities.get(p).get(c).getName();
                if (!towns.get(p).get(c).isEmpty()) {
                    id = towns.get(p).get(c).get(t).getId();
                    text += towns.get(p).get(c).get(t).getName();
                }
            }
            info.put("cityId", id);
            set(tvArea, "city", text);
            // Units depend on the area, so changing the area clears the chosen unit's id and name.
            info.put("unitId", "");
            set(tvCompany, "unitName", "");
        });
    }

    /**
     * Same approach one level shallower: each top-level unit may list sub-units, and null is
     * replaced by an empty list.
     */
    private void showUnitPicker(CityPickerBean bean) {
        List<List<CityPickerBean.CityBean.AreasBean>> subUnits = new ArrayList<>();
        for (CityPickerBean.CityBean unit : bean.getAreas()) {
            subUnits.add(unit.getAreas() == null ? new ArrayList<>() : unit.getAreas());
        }
        showPicker("选择单位", bean.getAreas(), subUnits, null, (u, s, o3, v) -> {
            CityPickerBean.CityBean unit = bean.getAreas().get(u);
            // If the unit has sub-units, the sub-unit's id is stored and both names are joined;
            // otherwise the top-level unit's own id and name are used.
            boolean sub = !subUnits.get(u).isEmpty();
            info.put("unitId", sub ? subUnits.get(u).get(s).getId() : unit.getId());
            set(tvCompany, "unitName", unit.getPickerViewText() + (sub ? subUnits.get(u).get(s).getName() : ""));
        });
    }

    /**
     * l2 and l3 may be null for one- or two-level pickers. The cancel button, the submit button
     * and the centered item text all use the app's main color.
     */
    private void showPicker(String title, List l1, List l2, List l3, OnOptionsSelectListener listener) {
        int color = ContextCompat.getColor(activity, R.color.main_color);
        OptionsPickerView picker = new OptionsPickerBuilder(activity, listener)
                .setTitleText(title)
                .setCancelColor(color)
                .setSubmitColor(color)
                .setTextColorCenter(color)
                .setContentTextSize(18)
                .build();
        picker.setPicker(l1, l2, l3);
        picker.show();
    }

    /**
     * Shared request path: it applies the app's schedulers, ties the subscription to
     * getScopeProvider's scope, and hands the delivered data to the callback, which casts it to
     * the type its request returns.
     */
    private <T extends BaseBean> void load(Observable<T> request, Loaded loaded) {
        request.compose(RxSchedulers.applySchedulers())
                .as(getScopeProvider())
                .subscribe(new HttpObserver<T>() {
                    @Override
                    protected void onSuccess(Object data) {
                        loaded.onLoaded(data);
                    }

                    @Override
                    protected void onFailure(String msg) {
                        // This closes the dialog that commit shows; the other requests in this
                        // page show none.
                        DialogUtils.getInstance().dismissProgress();
                    }
                });
    }

    private interface Loaded {
        void onLoaded(Object data);
    }

    private void commit() {
        Map<String, RequestBody> params = new HashMap<>();
        // The user id comes from SpUtils rather than the map, because it is not one of the
        // editable keys.
        params.put("id", text(SpUtils.getString(activity, "user_id")));
        // Telephone is sent only when it is known. The six keys below are always sent, as empty
        // text if missing.
        if (!TextUtils.isEmpty(info.get("tel"))) {
            params.put("telephone", text(info.get("tel")));
        }
        for (String key : new String[]{"name", "sex", "birthday", "cityId", "unitId", "roleId"}) {
            params.put(key, text(info.get(key)));
        }
        MultipartBody.Part[] parts = {};
        // The avatar is attached as part "headPhoto" only after a new pick; otherwise an empty
        // parts array is sent.
        if (avatarPath != null) {
            File file = new File(avatarPath);
            parts = new MultipartBody.Part[]{MultipartBody.Part.createFormData("headPhoto", file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file))};
        }
        DialogUtils.getInstance().showLoadingWithMessage(activity, "正在提交...");
        load(MyApplication.getApiService().updateMyInfo(params, parts), data -> {
            DialogUtils.getInstance().dismissProgress();
            // When the server returns a photo address, it replaces the local one, so the saved
            // "head" points at the uploaded image.
            String head = ((CommonBean) data).getHeadPhoto();
            if (!TextUtils.isEmpty(head)) {
                info.put("head", head);
            }
            // Every entry is saved, including ids and display names, so the next visit to this
            // page starts from the committed values.
            for (Map.Entry<String, String> entry : info.entrySet()) {
                SpUtils.putString(activity, "user_" + entry.getKey(), entry.getValue());
            }
            ToastUtils.showShortToast(activity, "保存成功");
            // The event is posted before finish, when all values have already been written to
            // SpUtils.
            EventBus.getDefault().post(5);
            finish();
        });
    }

    /**
     * A null value becomes an empty text part, so a missing field is still sent as a well-formed
     * part.
     */
    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value == null ? "" : value);
    }
}
