/*
 * Collects feedback text and picked photos and submits them as one multipart request. photoPaths
 * feeds the horizontal thumbnail list, and each rebuild ends it with a "+" entry that the adapter
 * shows as the add button. selectedMedia holds the picker result in the same order, so index i in
 * both lists refers to the same photo. The picker result arrives in onActivityResult, which
 * rebuilds the list. The submit click builds form fields and file parts on an io thread, then
 * calls the API from the main thread and either shows a points dialog or closes the screen.
 */
package com.obletia.healthonline.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.adapter.ImageListAdapter;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.CommonBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.DialogUtils;
import com.obletia.healthonline.util.PictureUtils;
import com.obletia.healthonline.util.ResUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;


import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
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
 * 建议反馈页面
 */
public class FeedbackActivity extends BaseActivity {
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.rv_feedback)
    RecyclerView rvFeedback;

    private ImageListAdapter adapter;
    /**
     * Thumbnail sources shown by the adapter: the compressed paths of the picked photos, followed
     * by the "+" placeholder.
     */
    private List<String> photoPaths = new ArrayList<>();
    private List<LocalMedia> selectedMedia;//选中的资源
    /**
     * Starts empty, so a submit without photos sends no file parts; it is reassigned on each
     * submit and read by the API call in the consumer.
     */
    private MultipartBody.Part[] uploadParts = new MultipartBody.Part[]{};

    @Override
    public void initNavViews() {
        super.initNavViews();
        // Seeds the placeholder so the list shows the add button before anything is picked.
        photoPaths.add("+");
        rvFeedback.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new ImageListAdapter(activity, photoPaths, rvFeedback, new ImageListAdapter.OnImageRemoveListener() {
            @Override
            public void onRemove(int position) {
                // Removing the same index from both lists keeps them aligned, since entry i of
                // photoPaths was built from entry i of selectedMedia.
                photoPaths.remove(position);
                selectedMedia.remove(position);
                adapter.setData(photoPaths);
            }

            @Override
            public void onAdd() {
                // Request code 100 is the one onActivityResult checks; the current selection is
                // passed in along with 3.
                PictureUtils.openPictureSelector(activity, 3, selectedMedia, 100);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the list unchanged.
        if(resultCode == RESULT_OK && requestCode == 100){
            // The new result replaces the whole selection, so photoPaths is rebuilt from scratch
            // rather than appended to; with two picked photos it becomes [compressed1,
            // compressed2, "+"].
            selectedMedia = PictureSelector.obtainMultipleResult(data);
            photoPaths.clear();
            for (LocalMedia localMedia : selectedMedia) {
                photoPaths.add(localMedia.getCompressPath());
            }
            //最后一项为添加按钮
            photoPaths.add("+");
            adapter.setData(photoPaths);
            // Scrolls to the last index, the "+" entry, so with two photos it moves to position 2.
            rvFeedback.scrollToPosition(photoPaths.size() - 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initNavTitle(ResUtils.getStringSafe(this, R.string.str_suggestion));
    }

    @OnClick(R.id.btn_feedback)
    public void onViewClicked() {
        // The loading dialog opens before validation, so the empty-text branch must dismiss it
        // before returning.
        DialogUtils.getInstance().showLoadingWithMessage(this, "正在提交建议反馈...");

        // Trimming means input made only of spaces counts as empty.
        final String content = etFeedback.getText().toString().trim();
        final Map<String, RequestBody> params = new HashMap<>();
        if (TextUtils.isEmpty(content)) {
            DialogUtils.getInstance().dismissProgress();
            ToastUtils.showShortResToast(this, R.string.str_hint_feedback);
            return;
        }

        // The subscribe body runs on the io scheduler chosen by subscribeOn, so the user id lookup
        // and the part building stay off the main thread; observeOn delivers the finished map to
        // the consumer on the main thread.
        Observable.create(new ObservableOnSubscribe<Map<String, RequestBody>>() {
            @Override
            public void subscribe(ObservableEmitter<Map<String, RequestBody>> emitter) throws Exception {
                params.put("userId", RequestBody.create(MediaType.parse("text/plain"), SpUtils.getString(activity, "user_id")));
                params.put("content", RequestBody.create(MediaType.parse("text/plain"), content));
                // Only compressed paths are uploaded, matching what the thumbnails show; the parts
                // are rebuilt on each submit from the photos still picked.
                uploadParts = new MultipartBody.Part[]{};
                if(selectedMedia != null && selectedMedia.size() > 0){
                    uploadParts = PictureUtils.uploadParts(selectedMedia).toArray(uploadParts);
                }
                emitter.onNext(params);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Consumer<Map<String, RequestBody>>() {
            @Override
            public void accept(Map<String, RequestBody> stringRequestBodyMap) throws Exception {
                // The request is tied to getScopeProvider, and both its failure and its success
                // dismiss the loading dialog.
                MyApplication.getApiService().submitFeedback(stringRequestBodyMap, uploadParts)
                        .compose(RxSchedulers.applySchedulers())
                        .as(getScopeProvider())
                        .subscribe(new HttpObserver<BaseBean<CommonBean>>() {
                            @Override
                            protected void onFailure(String error) {
                                DialogUtils.getInstance().dismissProgress();
                            }

                            @Override
                            protected void onSuccess(Object o) {
                                DialogUtils.getInstance().dismissProgress();
                                // Clears the picker's cached image files once the upload has
                                // succeeded.
                                PictureFileUtils.deleteCacheDirFile(activity, PictureMimeType.ofImage());
                                try {
                                    CommonBean bean = (CommonBean)o;
                                    String point = bean.getPoint();
                                    // A missing or "0" point value means no reward, so the screen
                                    // just toasts and closes; any other value, such as "5", shows
                                    // a "+5" dialog and leaves the screen open.
                                    if (TextUtils.isEmpty(point) || TextUtils.equals("0", point)) {
                                        ToastUtils.showShortToast(activity, ResUtils.getStringSafe(activity, R.string.str_suggestion) + "提交成功!");
                                        finish();
                                    } else {
                                        DialogUtils.getInstance().showScoreDialogWithColor(FeedbackActivity.this, "提交成功", "+" + point, 0, 0, true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    ToastUtils.showShortToast(activity, ResUtils.getStringSafe(activity, R.string.str_suggestion) + "提交成功!");
                                    finish();
                                }

                            }
                        });
            }
        });
    }
}
