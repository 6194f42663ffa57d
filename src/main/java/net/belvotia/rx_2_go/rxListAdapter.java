/*
 * Draws the rx list built by refillTable, in which each null entry is a header row showing the
 * patient of the entry right after it. Three row layouts are used: a header row, a checkbox row
 * when isSelectable is set, and a plain row otherwise; refillTable swaps adapters to move between
 * the last two. toggle flips sendRefill on the shared rx objects, which refillTable reads on
 * Submit, and then redraws the list.
 */
package net.belvotia.rx_2_go;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.ArrayList;

public class rxListAdapter extends BaseAdapter implements View.OnClickListener {
	
		/**
		 * Holds the list refillTable passes in, not a copy, so flags changed by toggle are seen
		 * there.
		 */
		ArrayList<rx> rxs;
		LayoutInflater inflater;
		/**
		 * Recomputed at the start of every getView call; true while a null entry is being drawn.
		 */
		Boolean isHeader = false;
		CheckBox cb;
		Dialog nDialog;
		Boolean isSelectable;
		
		
	public rxListAdapter(Context context, ArrayList<rx> rxs, Boolean isSelectable){
		this.inflater = LayoutInflater.from(context);
		this.rxs = rxs;
		this.isSelectable = isSelectable;
	}
		
	@Override
	public int getCount() {
		return rxs.size();
	}
	
	@Override
	public Object getItem(int position) {
		return rxs.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Header entries report disabled so the list does not treat them as clickable;
	 * areAllItemsEnabled returning false tells the list to ask row by row.
	 */
	public boolean isEnabled(int position) {
		return rxs.get(position) != null;
	}
	
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		//pick data element from arraylist
		final rx rx = rxs.get(position);

		
		if(isHeader){
			isHeader = false;
		}
		
		//if its null then inform the view that we are on a header
		if(rx == null){
			isHeader = true;
		}
		
		if(convertView == null){//if we don't have a row - then inflate one
			if(isHeader){
				convertView = inflater.inflate(R.layout.rxheaderrow, null);
				TextView rxPat = (TextView) convertView.findViewById(R.id.rxPat);
				// A header needs an rx right after it to read the patient from; refillTable only
				// inserts a null directly before an rx.
				rx rx2 = rxs.get(position+1);
				rxPat.setText(rx2.patient);
			}else if(isSelectable){
				convertView = inflater.inflate(R.layout.rxrow, null);
			}else{
				convertView = inflater.inflate(R.layout.rxdefrow, null);
			}
		}else if(isHeader && convertView.getId() != R.layout.rxheaderrow){//so we must have an existing row that needs updated
			rx rx2 = rxs.get(position+1);
			convertView = inflater.inflate(R.layout.rxheaderrow, null);
			TextView rxPat = (TextView) convertView.findViewById(R.id.rxPat);
			rxPat.setText(rx2.patient);
		}else if(isSelectable && convertView.getId() != R.layout.rxrow){
			convertView = inflater.inflate(R.layout.rxrow, null);
		}else if(convertView.getId() != R.layout.rxdefrow){
			convertView = inflater.inflate(R.layout.rxdefrow, null);
		}
		
		if(!isHeader){//check if we are on a header
			if(isSelectable){
				//create checkbox and it description
				CheckBox cb = (CheckBox) convertView.findViewById(R.id.rxCheckBox);
				// The checkbox mirrors sendRefill on each redraw, so changing the flag and
				// redrawing updates it.
				cb.setContentDescription(String.valueOf(rx.rxNum));
				cb.setChecked(rx.sendRefill);
				
			}

			TextView title = (TextView) convertView.findViewById(R.id.rxTitle);
			TextView detail = (TextView) convertView.findViewById(R.id.rxDetail);
			title.setText(rx.drug);
			detail.setText("Rx #" + rx.rxNum + "\r\nLast Filled: " + rx.dlf);

			//set the colors of the rxs
			if(rx.dnf.equals("All Refills Used") || rx.dnf.equals("Expired")){
					title.setTextColor(Color.RED);
			}else if(rx.dnf.equals("Ready")){
					title.setTextColor(Color.rgb(0,128,0));//use darker green
			}else{
					title.setTextColor(Color.BLACK);
			}
		}

		return convertView;
	}
	
		@Override
	public void onClick(View v) {

	}
	
	/**
	 * Flips the mark on the rx at position and redraws; position must not be a header, because
	 * that entry is null.
	 */
	public void toggle(int position) {
		//reverse current status 
		rx tRx = rxs.get(position);
		tRx.sendRefill = !tRx.sendRefill;
		notifyDataSetChanged();
	}

}
