/*
 * Adds item spacing and divider drawing to RecyclerView lists and grids. getItemOffsets reserves
 * space: a fixed bottom gap for linear layouts, and for grids left, right and bottom gaps derived
 * from itemSpacing, the column position and span sizes, with an optional top gap on the first row.
 * onDraw paints dividers only for linear layouts, along the bottom or right edge of each child,
 * using the theme's list divider drawable. The int constructor sets only the grid spacing, the
 * Context constructors set the orientation and the divider, and setIncludeEdge switches on the
 * first-row top gap.
 */
package com.obletia.healthonline.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.obletia.healthonline.util.DensityUtils;

public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * The theme attribute read to obtain the platform list divider drawable.
     */
    private static final int[] DIVIDER_ATTRS = { android.R.attr.listDivider };

    private Drawable divider;
    private int orientation;
    /**
     * Thickness in pixels, used both as the linear-list bottom offset and as the width or height
     * of the drawn divider.
     */
    private int dividerSize = 4;
    // item间距
    private int itemSpacing;
    // 是否增加边距
    private boolean includeEdge;
    // 分割线
    private Paint dividerPaint;


    /**
     * 按dp间距创建
     * @param dpValue dp间距
     */
    public ListDividerDecoration(int dpValue) {
        // This constructor leaves divider null and orientation 0, so linear lists still get
        // offsets but onDraw paints nothing from the drawable.
        itemSpacing = DensityUtils.dpToPx(dpValue);
    }

    /**
     *
     * @param context 上下文
     * @param mOrientation 列表方向，常量 LinearLayoutManager.VERTICAL || LinearLayoutManager.HORIZONTAL
     */
    public ListDividerDecoration(Context context, int mOrientation) {
        // Any value other than the two orientation constants is rejected with
        // IllegalArgumentException.
        if (mOrientation == LinearLayoutManager.VERTICAL || mOrientation == LinearLayoutManager.HORIZONTAL) {
            orientation = mOrientation;
            TypedArray a = context.obtainStyledAttributes(DIVIDER_ATTRS);
            divider = a.getDrawable(0);
            a.recycle();
        } else {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
    }

    public ListDividerDecoration(Context context) {
        this(context, LinearLayoutManager.VERTICAL);
    }
    /**
     * 绘制计算
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // item position
        int position = parent.getChildLayoutPosition(view);
        int childAdapterPosition = parent.getChildAdapterPosition(view);
        parent.getAdapter().getItemCount();
        int spanCount = 0;
        int spanSize = 1;
        GridLayoutManager.SpanSizeLookup spanSizeLookup = null;
        // GridLayoutManager subclasses LinearLayoutManager, so it must be tested first or grids
        // would fall into the linear branch.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) parent.getLayoutManager();
            spanCount = layoutManager.getSpanCount();
            spanSizeLookup = layoutManager.getSpanSizeLookup();
            spanSize = spanSizeLookup.getSpanSize(childAdapterPosition);
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            // 只存在垂直方向的线性布局
            outRect.set(0, 0, 0, dividerSize);
            return;
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            new IllegalAccessError("暂时不支持瀑布流");
        }
        // spanCount is still 0 for any manager other than a grid, so those get no offsets here.
        if (spanCount == 0) {
            return;
        }
        // 整个列表项占满 一行 或 一列时，不需要间距
        if (spanSize == spanCount) {
            // A full-width item is also the anchor that findFirstSpanIndex searches for.
            outRect.set(0, 0, 0, 0);
            return;
        }
        // 计算间距
        int spaceHeight = itemSpacing;
        int leftSpace = 0;
        int rightSpace = 0;
        // 计算 宫格第一个item所在下标
        int spanIndex = findFirstSpanIndex(spanSizeLookup, spanCount, childAdapterPosition);
        boolean isFirstCol = isFirstColumn(spanCount, position, spanIndex);
        if (spanCount == 2) {
            // 两列
            rightSpace = isFirstCol ? itemSpacing : itemSpacing / 2;
            leftSpace = isFirstCol ? itemSpacing / 2 : itemSpacing;
        } else if (spanCount > 2) {
            // 三列及以上
            int currentColumn = (position - spanIndex) % (spanCount / spanSize);
            switch (currentColumn) {
                // 最后一列
                case 0:
                    rightSpace = itemSpacing;
                    leftSpace = itemSpacing / 2;
                    break;
                    // 第一列
                case 1:
                    rightSpace = itemSpacing / 2;
                    leftSpace = itemSpacing;
                    break;
                    // 中间列
                default:
                    rightSpace = itemSpacing / 2;
                    leftSpace = itemSpacing / 2;
                    break;
            }
        }
        // 开启边距时，宫格首行的item增加顶部间距
        boolean isFirstRow = isFirstRow(spanCount, position, spanIndex);
        // The bottom gap is always itemSpacing for grid items that are not full width.
        outRect.set(leftSpace, isIncludeEdge() && isFirstRow ? itemSpacing : 0, rightSpace, spaceHeight);
    }

    /**
     * 查找当前宫格第一个item的下标
     */
    public int findFirstSpanIndex(GridLayoutManager.SpanSizeLookup spanSizeLookup, int spanCount, int childAdapterPosition) {
        // Walks backwards and queries the lookup at each step, so the cost grows with the distance
        // to the previous full-width item.
        for (int i = childAdapterPosition; i >= 0; i--) {
            if (spanSizeLookup.getSpanSize(i) == spanCount) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 与宫格首项的距离是否为列数的整数倍
     */
    public boolean isFirstColumn(int spanCount, int position, int spanIndex) {
        return (position - spanIndex) % spanCount == 0;
    }

    /**
     * 与宫格首项的距离是否不超过列数
     */
    public boolean isFirstRow(int spanCount, int position, int spanIndex) {
        return (position - spanIndex) <= spanCount;
    }

    public boolean isIncludeEdge() {
        return includeEdge;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    /**
     * 在item以外的位置画分割线
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Grid is tested before linear for the same subclass reason as in getItemOffsets; grids
        // get spacing but no drawn lines.
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            // 宫格布局不绘制分割线
        } else if (parent.getLayoutManager() instanceof LinearLayoutManager) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                drawVertical(c, parent);
            } else {
                drawHorizontal(c, parent);
            }
        } else if (parent.getLayoutManager() instanceof StaggeredGridLayoutManager) {
        }
    }

    /**
     * 水平方向,线性方向
     */
    private void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just past the child's right margin, is dividerSize wide, and
            // spans the parent's height inside its padding.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * 垂直方向,线性方向
     */
    private void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts just below the child's bottom margin, is dividerSize tall, and
            // spans the parent's width inside its padding.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (dividerPaint != null) {
                c.drawRect(left, top, right, bottom, dividerPaint);
            }
        }
    }

    /**
     * 在item上层画分割线
     */
    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }
}
