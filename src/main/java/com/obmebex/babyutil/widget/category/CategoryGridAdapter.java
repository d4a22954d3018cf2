/*
 * Shows a list of CategoryItem objects in a grid. It reuses cell views through a ViewHolder stored
 * in the view's tag and takes each image from the shared BitmapCache. Image items show only their
 * picture and shake when tapped. Other items show their label and pass taps to the listener given
 * to setListener. Placeholder items are drawn blank and are disabled. The listener must be set
 * before a non-image item is tapped, because the click handler calls it directly.
 */
package com.obmebex.babyutil.widget.category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import platform.android.app.AppContext;

import com.obmebex.babyutil.R;

import java.util.List;

/**
 * CategoryItem画廊
 * 
 */
public class CategoryGridAdapter<T extends CategoryItem> extends BaseAdapter {

	static final String TAG = "CategoryGridViewAdapter";
	static final int LARGE_GAP_PX = AppContext.getContext().getResources().getDimensionPixelSize(R.dimen.large_gap);

    protected Activity activity;
	protected List<T> items;
    protected LayoutInflater inflater;
	/**
	 * One animation instance, loaded in the constructor and shared by the click handlers of all
	 * image cells.
	 */
	protected Animation shakeAnimation;

	protected CategoryItemListener<T> listener;

	@Deprecated
    public CategoryGridAdapter(Activity activity, List<T> items, GridView categoryGrid) {
        this(activity, items);
	}

    public CategoryGridAdapter(Activity activity, List<T> items){
        this.activity = activity;
        this.items = items;
        shakeAnimation = AnimationUtils.loadAnimation(activity, R.anim.shake_pivot);

        inflater = activity.getLayoutInflater();
    }
    /**
     * @return 返回当前Activity
     */
    public Activity getActivity(){
        return activity;
    }
	public List<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions at or past the end return null instead of throwing.
		if (position < items.size()) {
			return items.get(position);
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the position, not the item, when the
		// list changes.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled view already carries its ViewHolder in its tag, so findViewById runs only
		// when a new layout is inflated.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.component_category_item_default, null);

			holder = new ViewHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.icon);
			holder.title = (TextView) convertView.findViewById(R.id.text);
			holder.subtitle = (TextView) convertView.findViewById(R.id.subtitle);

            convertView.setTag(holder);
		}

		final T item = items.get(position);
		if (!isPlaceholder(item) && position < items.size()) {

			if (isImageItem(item)) {
				holder.title.setVisibility(View.GONE);
				holder.subtitle.setVisibility(View.GONE);
				
				Bitmap bmp = BitmapCache.loadBitmap(item);
				holder.icon.setImageBitmap(bmp);
				// The click listener is set on every bind because cells are recycled; it replaces
				// whatever listener the previous item left behind.
				holder.icon.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						v.startAnimation(shakeAnimation);
					}
				});
			} else {
				holder.title.setVisibility(View.VISIBLE);
		        holder.title.setText(item.getLabel());

                Bitmap bmp = BitmapCache.loadBitmap(item);
                holder.icon.setImageBitmap(bmp);
				holder.icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The item is captured as a final local, so the click reports the item that
					// was bound at this position.
					listener.onItemClick(item);
				}
			});
			}
		} else {
			// Placeholders clear the image, the text and the click listener, so a recycled cell
			// shows nothing from its previous item and ignores taps.
			holder.title.setVisibility(View.GONE);
			holder.subtitle.setVisibility(View.GONE);
			holder.icon.setImageResource(android.R.color.transparent);
			holder.icon.setOnClickListener(null);

		}
		return convertView;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only placeholders are disabled. Image items and all other items return true.
		T item = items.get(position);
		if (item instanceof PlaceholderCategoryItem) {
			return false;
		} else if (item instanceof ImageCategoryItem) {
				return true;
		}
		return true;
	}




	public void setListener(CategoryItemListener<T> listener) {
		this.listener = listener;
	}
	protected boolean isImageItem(CategoryItem item) {

		return (item instanceof ImageCategoryItem);
	}
	protected boolean isPlaceholder(CategoryItem item) {
		return (item instanceof PlaceholderCategoryItem);
	}
	public class ViewHolder {

		int position;
		ImageView icon;
		TextView title;
		TextView subtitle;

	}
}
