/*
 * Base ViewHolder that inflates its own row layout, binds annotated fields through ButterKnife,
 * and forwards clicks with the current adapter position to an optional listener. Subclasses fill
 * the row in bindData.
 */
package com.ixneren.base.adapter_base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 条目holder基类: 加载布局并用ButterKnife绑定控件,点击交给OnRecyclerViewListener
 */
public abstract class QxqBaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private OnRecyclerViewListener onRecyclerViewListener;

    public QxqBaseViewHolder(Context context, ViewGroup root, int layoutRes, OnRecyclerViewListener listener) {
        // attachToRoot is false, so the parent's layout params apply without adding the view.
        // RecyclerView attaches rows itself.
        super(LayoutInflater.from(context).inflate(layoutRes, root, false));
        this.onRecyclerViewListener = listener;
        ButterKnife.bind(this, itemView);
    }

    public abstract void bindData(Object t);

    @Override
    public void onClick(View v) {
        //没有设置监听就不处理
        if (onRecyclerViewListener != null) {
            // This only runs for views on which a subclass registered the holder as click
            // listener. getAdapterPosition can be NO_POSITION (-1) while the adapter is updating,
            // and the listener receives that value unchanged.
            onRecyclerViewListener.onItemClick(v, getAdapterPosition());
        }
    }
}
