/*
 * Attaches an ItemTouchHelper to a RecyclerView so that swiping a row in the given directions
 * reports the direction and adapter position to a listener, fading the row as it slides. Drag
 * flags are zero, so rows cannot be dragged.
 */
package com.obletia.healthonline.util;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 侧滑删除帮助类
 */

public class SwipeDeleteHelper {
    /**
     * 侧滑删除监听
     */
    public interface OnSwipeListener {
        void onSwiped(int direction, int deletePosition);
    }
    /**
     * @param recyclerView
     * @param listener     仅支持向右滑动删除
     */
    public SwipeDeleteHelper(RecyclerView recyclerView, OnSwipeListener listener) {
        // Builds a separate helper configured for right swipes only; the ItemTouchHelper it
        // attaches stays bound to recyclerView, so this instance itself holds no state.
        new SwipeDeleteHelper(recyclerView, ItemTouchHelper.RIGHT, listener);
    }
    /**
     * @param recyclerView
     * @param directions   侧滑删除的方向,可以是一个或多个合并方向
     * @param listener
     */
    public SwipeDeleteHelper(RecyclerView recyclerView, int directions, OnSwipeListener listener) {
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, directions) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                  @NonNull RecyclerView.ViewHolder target) {
                return true;
            }
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // Only the position is reported; removing or restoring the row in the adapter is
                // left to the listener.
                listener.onSwiped(direction, viewHolder.getAdapterPosition());
            }
            @Override
            public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView,
                                @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState,
                                boolean isCurrentlyActive) {
                //滑动透明效果
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    // Opacity falls linearly with swipe distance: a dX of -270 on a 1080 px row
                    // gives 1 - 0.25 = 0.75; the translation is set here directly because super is
                    // skipped during swipes.
                    final float alpha = 1f - Math.abs(dX) / (float) viewHolder.itemView.getWidth();
                    viewHolder.itemView.setAlpha(alpha);
                    viewHolder.itemView.setTranslationX(dX);
                } else {
                    super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
                }
            }
            @Override
            public boolean isItemViewSwipeEnabled() {
                return super.isItemViewSwipeEnabled();
            }
        }).attachToRecyclerView(recyclerView);
    }
}
