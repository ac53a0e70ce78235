/*
 * Compound search bar with a keyword field, a cancel button and a search-history list kept in
 * shared preferences. The constructor reads the styled attributes first; initListeners then
 * inflates the layout, loads the history and wires the Enter key, history clicks, clear-all and
 * cancel. Submitting a non-empty trimmed keyword notifies the search listener and records the
 * keyword. History lives in the in-memory list behind the adapter and in a stored map under
 * search_his keyed by keyword, and adding or removing updates both. The clear label is hidden when
 * the history is empty.
 */
package com.obletia.healthonline.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obletia.healthonline.R;
import com.obletia.healthonline.util.KeyboardUtils;
import com.obletia.healthonline.util.SpUtils;
import com.obletia.healthonline.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class SearchView extends LinearLayout {

    // 搜索栏文字大小
    private float textSize;
    // 搜索栏hint
    private String hint;
    // 搜索栏文字颜色
    private int textColor;
    // 搜索栏hint文字颜色
    private int hintTextColor;
    // 背景View 高度
    private int blockHeight;
    // 背景View 颜色
    private int blockBackgroundColor;
    // 是否自动获取焦点，默认为：false
    private boolean autoFocus;

    private EditText searchEditText;
    private LinearLayout searchBlock;
    private SearchHistoryAdapter adapter;
    /**
     * Row indices of this list match the adapter rows and are passed to removeHistory.
     */
    private ArrayList<String> history = new ArrayList<>();
    private Context context;
    private OnSearchListener searchListener; // 搜索监听器
    private OnBackClickListener backListener; // 返回按钮点击监听器
    private ScrollView historyScrollView;
    private SearchListView listView;
    private TextView clearHistoryView;
    private TextView cancelView;

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Attributes must be read before initListeners, because initViews applies them while
        // building the views.
        readAttributes(context, attrs);
        initListeners();
    }

    /**
     * <p>描述：获取SearchView布局属性 </p>
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Search_View);
        // getDimension returns pixels, applied later with COMPLEX_UNIT_PX; the default of 20 means
        // 20 px.
        textSize = a.getDimension(R.styleable.Search_View_searchTextSize, 20);
        hint = a.getString(R.styleable.Search_View_searchHint);
        hintTextColor = a.getColor(R.styleable.Search_View_searchHintTextColor,
                getResources().getColor(R.color.white));
        textColor = a.getColor(R.styleable.Search_View_searchTextColor, getResources().getColor(R.color.gray));
        // Read as a raw integer and used directly as the pixel height of the block.
        blockHeight = a.getInteger(R.styleable.Search_View_searchBlockHeight, 150);
        blockBackgroundColor = a.getColor(R.styleable.Search_View_searchBlockColor,
                getResources().getColor(R.color.white));
        autoFocus = a.getBoolean(R.styleable.Search_View_searchAutoFocus, false);
        a.recycle();
    }

    /**
     * <p>描述：初始化View </p>
     */
    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_search_all, this);
        searchEditText = (EditText) findViewById(R.id.et_search);
        // Focus is requested and the keyboard shown during construction.
        if (autoFocus) {
            searchEditText.setFocusable(true);
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.requestFocus();
            KeyboardUtils.showKeyboard(searchEditText);
        }
        searchEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        searchEditText.setTextColor(textColor);
        searchEditText.setHint(hint);
        searchEditText.setHintTextColor(hintTextColor);

        searchBlock = (LinearLayout) findViewById(R.id.search_block);
        searchBlock.setBackgroundColor(blockBackgroundColor);
        // LayoutParams here resolves to LinearLayout.LayoutParams, so the cast requires
        // search_block's parent to be a LinearLayout.
        LayoutParams params = (LayoutParams) searchBlock.getLayoutParams();
        params.height = blockHeight;
        searchBlock.setLayoutParams(params);
        historyScrollView = (ScrollView) findViewById(R.id.sc_search_history);
        listView = (SearchListView) findViewById(R.id.list_view);
        clearHistoryView = (TextView) findViewById(R.id.tv_search_clear);
        // INVISIBLE still reserves the space; loadHistory sets the final visibility right after.
        clearHistoryView.setVisibility(INVISIBLE);
        cancelView = (TextView) findViewById(R.id.tv_search_cancel);
        adapter = new SearchHistoryAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * <p>描述：初始化监听器 </p>
     */
    private void initListeners() {
        // Views and the adapter must exist before loadHistory and the listener wiring use them.
        initViews();
        loadHistory();
        clearHistoryView.setOnClickListener(new OnClickListener() {
            // 清空搜索历史
            @Override
            public void onClick(View v) {
                // -1 selects clearing everything; the keyword argument is ignored in that case.
                removeHistory(-1, "");
            }
        });

        searchEditText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so a key press searches once and not again on key
                // up.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    String keyWord = searchEditText.getText().toString().trim();
                    if (TextUtils.isEmpty(keyWord)) {
                        ToastUtils.showCenterToast(context, "请输入关键字");
                    } else {
                        if (searchListener != null) {
                            searchListener.onSearch(keyWord);
                        }
                        // The keyword is recorded even when no search listener is set.
                        addHistory(keyWord);
                    }
                }
                // Returning false lets the key event continue to the field's default handling.
                return false;
            }
        });
        // ListView的item子项点击监听
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                // position indexes history directly because adapter rows map one-to-one onto it.
                String keyWord = history.get(position);
                // Picking an entry does not add it to the history again or move it.
                searchEditText.setText(keyWord);
                if (searchListener != null) {
                    searchListener.onSearch(keyWord);
                }
            }
        });
        // 返回按钮点击监听
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backListener != null) {
                    backListener.onBackClick();
                }
            }
        });
    }

    /**
     * <p>设置是否显示记录</p>
     */
    public void setHistoryVisible(boolean visible) {
        historyScrollView.setVisibility(visible? VISIBLE : GONE);
    }

    /**
     * <p>描述：设置预设关键字 </p>
     */
    public void setKeywords(String keywords) {
        searchEditText.setText(keywords);
        // keywords must be non-null; the cursor is placed after the preset text.
        searchEditText.setSelection(keywords.length());
    }

    /**
     * <p>描述：设置返回按钮点击监听 </p>
     */
    public void setOnClickBack(OnBackClickListener backListener) {
        this.backListener = backListener;
    }

    /**
     * <p>描述：设置搜索栏点击监听 </p>
     */
    public void setOnClickSearch(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    /**
     * 搜索栏点击监听
     */
    public interface OnSearchListener {
        /**
         * 执行搜索
         */
        void onSearch(String keyWord);

    }

    /**
     * 返回按钮点击监听
     */
    public interface OnBackClickListener {
        /**
         * 点击 返回键
         */
        void onBackClick();

    }

    /******************* 历史搜索记录操作 *********************/

    /**
     * <p>描述：添加搜索记录 </p>
     */
    private void addHistory(String text) {
        Map map = SpUtils.getMap(context, "search_his");
        try {
            // A keyword that is already stored is ignored and keeps its place in the list.
            if (!map.containsKey(text)) {
                map.put(text, "");
                SpUtils.putMap(context, "search_his", map);
                // The entry is inserted at index 0 so it appears at the top of the list.
                history.add(0, text);
                adapter.notifyDataSetChanged();
                clearHistoryView.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed; if storing throws, the in-memory list is left
            // unchanged.
            e.printStackTrace();
        }
    }

    /**
     * <p>描述：加载搜索历史记录 </p>
     */
    @SuppressWarnings("unchecked")
    private void loadHistory() {
        // The list is cleared first so that repeated loads do not duplicate entries.
        history.clear();
        Map map = SpUtils.getMap(context, "search_his");
        history.addAll(map.keySet());
        // The stored map's key order is reversed for display.
        Collections.reverse(history);
        adapter.notifyDataSetChanged();
        if (history.size() > 0) {
            clearHistoryView.setVisibility(VISIBLE);
        } else {
            clearHistoryView.setVisibility(INVISIBLE);
        }
    }

    /**
     * <p>描述：移除搜索历史记录，index为-1时清空全部 </p>
     */
    private void removeHistory(int index, String keyword) {
        try {
            if (index == -1) {
                // Clearing all entries removes the whole search_his entry from the JSON_CACHE
                // store instead of rewriting the map.
                SpUtils.remove(context, "JSON_CACHE", "search_his");
                history.clear();
            } else {
                Map map = SpUtils.getMap(context, "search_his");
                map.remove(keyword);
                // index and keyword must describe the same row; getView supplies both from that
                // row.
                history.remove(index);
                // The reduced map is serialized with Gson and stored back under search_his.
                SpUtils.putJsonCache(context, "search_his", new com.google.gson.Gson().toJson(map));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The refresh runs outside the try block, so the list redraws even after a storage
        // failure.
        adapter.notifyDataSetChanged();
        // This only hides the label; showing it is handled by addHistory and loadHistory.
        if (history.size() == 0) {
            clearHistoryView.setVisibility(INVISIBLE);
        }
    }

    /**
     * 历史搜索记录Adapter
     */
    private class SearchHistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return history.size();
        }

        @Override
        public Object getItem(int position) {
            return history.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids shift after a removal.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Inflated without a parent; the list supplies the row's layout params when the
                // row is added.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_search, null);
                holder = new ViewHolder();
                holder.titleView = (TextView) convertView.findViewById(R.id.tv_item_search);
                holder.deleteView = (ImageView) convertView.findViewById(R.id.iv_item_search);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.titleView.setText(history.get(position));
            // The listener is rebound on every call because a recycled row would otherwise keep
            // its old position.
            holder.deleteView.setOnClickListener(view -> removeHistory(position,
                    history.get(position)));
            return convertView;
        }

        private class ViewHolder {
            private TextView titleView;
            private ImageView deleteView;
        }
    }
}
