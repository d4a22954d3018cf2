/*
 * Callback that receives the clicked item, typed to the category item kind.
 */
package com.obmebex.babyutil.widget.category;

/**
 * CategoryGridAdapter 中的条目被点击
 */
public interface CategoryItemListener<T extends CategoryItem> {

    void onItemClick(T item);
}
