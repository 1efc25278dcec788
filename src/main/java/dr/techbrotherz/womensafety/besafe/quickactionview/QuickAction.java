package dr.techbrotherz.womensafety.besafe.quickactionview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import dr.techbrotherz.womensafety.besafe.R;

import java.util.ArrayList;

/**
 * A small popup of action items shown below the view it is anchored to. Each item shows its icon
 * over its title; a tap reports the item's position and id to the listener and closes the popup
 * unless the item is sticky.
 */
public class QuickAction {
	private Context mContext;
	private PopupWindow mWindow;
	private ViewGroup mTrack;
	private ArrayList<ActionItem> actionItems = new ArrayList<ActionItem>();
	private OnActionItemClickListener mItemClickListener;
	private OnDismissListener mDismissListener;

	public QuickAction(Context context) {
		mContext = context;
		mTrack = (ViewGroup) LayoutInflater.from(context).inflate(
				R.layout.quickaction_popup, null);

		mWindow = new PopupWindow(mTrack, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A background lets a tap outside the popup or the back key close it.
		mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mWindow.setOutsideTouchable(true);
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mDismissListener != null)
					mDismissListener.onDismiss();
			}
		});
	}

	public void addActionItem(ActionItem action) {
		actionItems.add(action);

		TextView item = (TextView) LayoutInflater.from(mContext).inflate(
				R.layout.quickaction_item, mTrack, false);
		item.setText(action.getTitle());
		item.setCompoundDrawablesWithIntrinsicBounds(null, action.getIcon(),
				null, null);

		final int pos = actionItems.size() - 1;
		final int actionId = action.getActionId();
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mItemClickListener != null)
					mItemClickListener.onItemClick(QuickAction.this, pos,
							actionId);

				if (!getActionItem(pos).isSticky())
					dismiss();
			}
		});
		mTrack.addView(item);
	}

	public ActionItem getActionItem(int pos) {
		return actionItems.get(pos);
	}

	public void setOnActionItemClickListener(OnActionItemClickListener listener) {
		mItemClickListener = listener;
	}

	public void setOnDismissListener(OnDismissListener listener) {
		mDismissListener = listener;
	}

	public void show(View anchor) {
		mWindow.showAsDropDown(anchor);
	}

	public void dismiss() {
		mWindow.dismiss();
	}

	public interface OnActionItemClickListener {
		void onItemClick(QuickAction source, int pos,
				int actionId);
	}

	public interface OnDismissListener {
		void onDismiss();
	}
}
