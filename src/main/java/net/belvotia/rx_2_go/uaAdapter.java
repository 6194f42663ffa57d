/*
 * Fills a fixed six-row account menu with titles and descriptions; five of the rows add a count
 * taken from recArr.
 */
package net.belvotia.rx_2_go;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class uaAdapter extends BaseAdapter {
	LayoutInflater inflater;
	String[] recArr;

	public uaAdapter(Context context, String[] recArr){
		this.inflater = LayoutInflater.from(context);
		this.recArr = recArr;
	}
	
	@Override
	public int getCount() {
		// The row count is fixed at 6 whatever the length of recArr.
		return 6;
	}
	
	@Override
	public Object getItem(int position) {
		// Returns null for every row; rows carry only the text that getView sets.
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		// A recycled row keeps its layout, and both text views are set again below for each
		// position from 0 to 5.
		if(convertView == null){//if we don't have a row - then inflate one
			convertView = inflater.inflate(R.layout.useraccountrow, null);
		}
		
		//reference the title and detail
		TextView title = (TextView) convertView.findViewById(R.id.uaTitle);
		TextView detail = (TextView) convertView.findViewById(R.id.uaDetail);
		
		//set text for each row
		if(position == 0){
			title.setText("Pocket Profile");
			detail.setText("Quick Profile Information");
		}else if(position == 1){
			title.setText("Refills Due Soon (" + recArr[1] + ")");
			detail.setText("Refills due in the next week");
		}else if(position == 2){
			title.setText("Refills Overdue (" + recArr[2] + ")");
			detail.setText("Refills past due");
		}else if(position == 3){
			title.setText("Recent Prescriptions (" + recArr[3] + ")");
			detail.setText("Prescriptions that have recently been filled");
		}else if(position == 4){
			title.setText("Last 12 Months (" + recArr[0] + ")");
			detail.setText("View all Rx\'s from the last 12 months");
		}else if(position == 5){
			title.setText("Expired / No Refills (" + recArr[4] + ")");
			detail.setText("Rx\'s that are expired or out of refills");
		}
		return convertView;
	}
}
