/*
 * Supplies the list rows for a list of pharmacy objects, showing each one's name, address and
 * phone, with an image only on the default pharmacy. The caller's list is held as is, not copied,
 * so getCount and getItem read that same list.
 */
package net.belvotia.rx_2_go;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListAdapter extends BaseAdapter {

	LayoutInflater inflater;
	ArrayList<pharmacy> data;

	/*constructor*/
	public ListAdapter(Context context, ArrayList<pharmacy> aPharm) {
		inflater = LayoutInflater.from(context);
		data = aPharm;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so ids stay stable only while the list order does not
		// change.
		return position;
	}

	/**
	 * Reuses convertView when the list hands one back and inflates pharmrow only otherwise; a
	 * reused row keeps its old image state, so visibility is set in both branches.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		pharmacy pharm = (pharmacy) getItem(position);
		
		if (convertView == null) {
			   convertView = inflater.inflate(R.layout.pharmrow, null);
		}

		ImageView image = (ImageView) convertView.findViewById(R.id.defImg);
		TextView nTv = (TextView) convertView.findViewById(R.id.nameTv);
		TextView aTv = (TextView) convertView.findViewById(R.id.addTv);

		if (pharm.isDefault) {
			image.setVisibility(View.VISIBLE);
		} else {
			image.setVisibility(View.GONE);
		}

		nTv.setText(pharm.name);
		aTv.setText(pharm.address + "\r\n" + pharm.phone);

		return convertView;
	}
}
