/*
 * Shows a Set of items as a dropdown list under an anchor view and reports the tapped item to a
 * listener. Subclasses fill each row by implementing convert, which PWAdapter calls with a
 * ViewHolder wrapping a single TextView. showPopupWindow builds a new popup on every call and
 * stores it in popupWindow, so onItemClick depends on it having run first. An optional overlay
 * view is shown while the popup is open and hidden again when it is dismissed.
 */
package com.galnovik.europcar.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galnovik.europcar.R;

import java.util.Set;

/**
 * 
 * PopupWindow选择器
 */
public abstract class PopupWindowSelector<T> implements AdapterView.OnItemClickListener {
	private LayoutInflater layoutInflater;
	/**
	 * Items are addressed by position through toArray(), so row order is the Set's iteration
	 * order; the set should not change while the popup is shown, or the list row and the click
	 * handler can point at different items.
	 */
	private Set<T> item;
	private Context context;
	PopupWindow popupWindow;
	private OnSelectedListener onSelectedListener;
	//parent 弹出位置的锚点
	private View parent;
	//overlay 弹出时显示的遮罩
	private View overlay;
	public PopupWindowSelector(Context context, Set<T> item, View parent) {
		super();
		this.item = item;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.parent = parent;
		QLog.i("popupWindow::",item.toString());
	}
	public PopupWindowSelector(Context context, Set<T> item,View parent, View overlay) {
		super();
		this.item = item;
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.parent=parent;
		this.overlay = overlay;
		QLog.i("popupWindow::",item.toString());
	}

	public void showPopupWindow() {
		View view = layoutInflater.inflate(R.layout.listview_popupwindow, null);
		ListView lv_recommend = (ListView) view.findViewById(R.id.lv_popupwindow);
		PWAdapter mPWAdapter = new PWAdapter();
		lv_recommend.setAdapter(mPWAdapter);
		lv_recommend.setOnItemClickListener(this);
		//如果项数量 <= 7 默认显示
		if (item.size() > 7) {
			int heightPixels = context.getResources().getDisplayMetrics().heightPixels;
			popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, heightPixels/3);
		}else {
			popupWindow = new PopupWindow(view, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setAnimationStyle(R.style.popupAnimation);
		// A transparent background is set together with outside-touchable so that a touch outside
		// the popup dismisses it.
		ColorDrawable cd = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(cd);
		// Drops the popup 1 dp below the anchor, converted to pixels for the device density.
		popupWindow.showAsDropDown(parent, 0, Utils.dp2px(context, 1));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (overlay!=null) {
					overlay.setVisibility(View.GONE);
				}
			}
		});
		if (overlay!=null) {
			overlay.setVisibility(View.VISIBLE);
		}
	}

	public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		popupWindow.dismiss();
		if (onSelectedListener != null) {
			// Dismissing first also hides the overlay through the dismiss listener; the listener
			// is raw here, so the element is passed as Object.
			onSelectedListener.onSelected(position, item.toArray()[position]);
		}
	}

	public interface OnSelectedListener<T> {
		public void onSelected(int position, T item);
	}

	public abstract void convert(ViewHolder holder, T item);

	class PWAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return item == null ? 0 : item.size();
		}

		@Override
		public Object getItem(int position) {
			return item.toArray()[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = layoutInflater.inflate(R.layout.item_text, parent, false);
				viewHolder.tv_item = (TextView) convertView.findViewById(R.id.tv_item);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			convert(viewHolder, (T) item.toArray()[position]);
			return convertView;
		}
	}

	public static class ViewHolder {
		public TextView tv_item;
	}
}
