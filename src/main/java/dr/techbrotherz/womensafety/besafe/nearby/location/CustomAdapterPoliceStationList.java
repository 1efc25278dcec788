/*
 * Feeds DetailInfoPOJO places to a list view, one police_list_row per element in list order. It
 * keeps the list it is given and not a copy.
 */
package dr.techbrotherz.womensafety.besafe.nearby.location;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import dr.techbrotherz.womensafety.besafe.R;

import java.util.ArrayList;

/**
 * Rows of the nearby list: each shows the place's name and its distance ("1.23 KM").
 */
public class CustomAdapterPoliceStationList extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<DetailInfoPOJO> stationList;

	public CustomAdapterPoliceStationList(Context context,
			ArrayList<DetailInfoPOJO> stationList) {
		this.inflater = LayoutInflater.from(context);
		this.stationList = stationList;
	}

	@Override
	public int getCount() {
		return stationList.size();
	}

	@Override
	public Object getItem(int position) {
		return stationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row comes in as convertView, and a new one is inflated only when none is
		// offered, so both text fields must be set on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.police_list_row, parent, false);
		}
		TextView TV_Name = (TextView) convertView.findViewById(R.id.TV_StationName);
		TextView TV_Distance = (TextView) convertView.findViewById(R.id.TV_StationDistance);
		TV_Name.setText(stationList.get(position).getName());
		// The distance text is shown as stored, and its formatting happens where the list is
		// filled.
		TV_Distance.setText(stationList.get(position).getDistanceinKM());
		return convertView;
	}

}
