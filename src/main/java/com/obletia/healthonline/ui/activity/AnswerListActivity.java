/*
 * Shows one category of exams as a paged list that loads from the API on pull-to-refresh and
 * load-more. initNavViews connects an adapter over examList and a refresh/load-more listener, then
 * starts a refresh. Both paths call loadList, whose success handler clears or extends examList
 * depending on pageIndex. refreshUi then stops the spinners and switches between the list and the
 * empty view. The EventBus value 4 starts a refresh and sets pendingRefresh, so finish posts 7 for
 * other subscribers; registration in onCreate is paired with unregistration in onDestroy.
 */
package com.obletia.healthonline.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obletia.healthonline.MyApplication;
import com.obletia.healthonline.R;
import com.obletia.healthonline.base.BaseActivity;
import com.obletia.healthonline.bean.BaseBean;
import com.obletia.healthonline.bean.ExamBean;
import com.obletia.healthonline.http.HttpObserver;
import com.obletia.healthonline.http.RxSchedulers;
import com.obletia.healthonline.util.IntentUtils;
import com.obletia.healthonline.util.NetworkUtils;
import com.obletia.healthonline.util.ResUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.orhanobut.logger.Logger;

import net.idik.lib.slimadapter.SlimAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：答题列表（每周答题、专科答题）
 */
public class AnswerListActivity extends BaseActivity {
	
	
	@BindView(R.id.recycle_list)
	RecyclerView recycleList;
	@BindView(R.id.swipe_refresh)
	SmartRefreshLayout swipeRefresh;
	@BindView(R.id.empty_view)
	LinearLayout emptyView;
	
	/**
	 * Backing list handed to the adapter once in initNavViews; later loads change it in place and
	 * then call notifyDataSetChanged.
	 */
	private ArrayList<ExamBean> examList = new ArrayList<>();
	/**
	 * "2" selects the special-exam title and any other value the weekly title; the same value is
	 * sent as a query parameter to getExamList.
	 */
	private String classify = "2";
	/**
	 * Becomes true once a refresh event arrives and is never reset, so finish posts its event at
	 * most once, when the screen closes.
	 */
	private boolean pendingRefresh = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_list);
		// Must happen before any event can reach onRefreshList; onDestroy undoes it.
		EventBus.getDefault().register(this);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// If extras exist but lack "classify", this yields null, and TextUtils.equals("2",
			// null) is false, so the weekly title is chosen.
			classify = bundle.getString("classify");
		}
		if (TextUtils.equals("2", classify)) {
			initNavTitle(ResUtils.getStringSafe(activity, R.string.str_answer_special));
		} else {
			initNavTitle(ResUtils.getStringSafe(activity, R.string.str_answer_week));
		}
		applyLightNavStyle();
	}
	
	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Runs on the main thread because it touches swipeRefresh. Only the value 4 acts; every other
	 * Integer is logged and ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRefreshList(Integer res) {
		Logger.d("刷新答题列表" + res);
		switch (res) {
			case 4:
				pendingRefresh = true;
				// autoRefresh fires the onRefresh listener, which resets pageIndex to 0 and
				// reloads the first page.
				swipeRefresh.autoRefresh();
				break;
		}
	}
	
	@Override
	public void finish() {
		if (pendingRefresh) {
			// Lets subscribers of the value 7 reload after this screen has seen a refresh event.
			EventBus.getDefault().post(7);
		}
		super.finish();
	}
	
	@Override
	public void initNavViews() {
		recycleList.setLayoutManager(new LinearLayoutManager(this));
		SlimAdapter answerAdapter = SlimAdapter.create();
		answerAdapter.register(R.layout.item_answer, new net.idik.lib.slimadapter.SlimInjector<ExamBean>() {
			@Override
			public void onInject(final ExamBean item, net.idik.lib.slimadapter.viewinjector.IViewInjector holder) {
				holder.text(R.id.tv_item_answer_title, item.getName());
				// Only isAnswer "1" counts as answered. For example, a score of 80 gives "已作答
				// 得分80", while any other value, including null, shows "未作答".
				holder.text(R.id.tv_item_answer_state, TextUtils.equals("1", item.getIsAnswer()) ? "已作答 得分" + item.getUserScore() : "未作答");
				holder.text(R.id.btn_item_answer, TextUtils.equals("1", item.getIsAnswer()) ? "重新答题" : "开始答题");
				holder.clicked(R.id.btn_item_answer, new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// An isPast of "2" blocks the exam with a toast. Any other value opens
						// WhiteWebActivity with the exam's title, id, tag "answer" and isAnswer.
						if (TextUtils.equals("2", item.getIsPast())) {
							ToastUtils.showShortToast(AnswerListActivity.this, "此时不在答题时间之内!!!");
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("title", item.getName());
							bundle.putString("id", item.getId());
							bundle.putString("tag", "answer");
							bundle.putString("isAnswer", item.getIsAnswer());
							IntentUtils.startActivity(activity, WhiteWebActivity.class, bundle);
						}
					}
				});
			}
		});
		answerAdapter.attachTo(recycleList);
		answerAdapter.updateData(examList);
		// The field keeps the adapter so onSuccess can notify it after the list changes.
		adapter = answerAdapter;
		swipeRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Load-more keeps pageIndex as it is, so it asks for the page after the last one
				// that loaded successfully.
				loadList();
			}
			
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// pageIndex is the page counter sent to the server. Resetting it to 0 makes the
				// next success clear the list before adding, so data is not appended twice.
				pageIndex = 0;
				loadList();
			}
		});
		// Triggers the first load through the same onRefresh path as a manual pull.
		swipeRefresh.autoRefresh();
	}
	
	/**
	 * 加载答题列表
	 */
	public void loadList() {
		// Without a network, refreshUi still runs so that an active refresh or load-more spinner
		// stops.
		if (NetworkUtils.isNetworkAvailable(this)) {
			// A fixed "1" and an empty string go in beside classify and the page counter
			// pageIndex.
			MyApplication.getApiService().getExamList(SpUtils.getString(activity, "user_id"), "1", classify, "", pageIndex)
					.compose(RxSchedulers.applySchedulers())
					.as(getScopeProvider())
					.subscribe(new HttpObserver<BaseBean<List<ExamBean>>>() {
						
						@Override
						protected void onFailure(String msg) {
							// Failure leaves examList and pageIndex unchanged and only ends the
							// spinners.
							refreshUi();
						}
						
						@Override
						protected void onSuccess(Object data) {
							try {
								if (pageIndex == 0) {
									examList.clear();
								}
								// pageIndex advances only on success. Refresh sets 0, the first
								// success clears the list, adds page 0 and makes it 1, and the
								// next load-more then requests page 1 and appends.
								pageIndex++;
								// If the cast or the add throws, the exception is printed and
								// refreshUi still runs below.
								examList.addAll((List<ExamBean>) data);
								adapter.notifyDataSetChanged();
							} catch (Exception exception) {
								exception.printStackTrace();
							}
							refreshUi();
						}
					});
			
		} else {
			ToastUtils.showShortResToast(this, R.string.str_no_network_hint);
			refreshUi();
		}
	}
	
	/**
	 * 结束刷新并更新界面
	 */
	private void refreshUi() {
		swipeRefresh.finishRefresh();
		swipeRefresh.finishLoadMore();
		//更新界面
		if (examList.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			recycleList.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			recycleList.setVisibility(View.VISIBLE);
		}
	}
}
