/*
 * Shows pharmacy markers on a map, keeping each marker in mOverlays and its pharmacy at the same
 * index in pharmArray. Tapping a marker opens a popup with the marker's title and snippet. The
 * popup's button starts PharmDetail with the pharmacy found at that index, so both lists must
 * always grow together through addOverlay.
 */
package net.belvotia.rx_2_go;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public class mapOverlayItems extends ItemizedOverlay<OverlayItem> {
	
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	 private Context mContext;
	 AlertDialog alertDialog;
	 private ArrayList<pharmacy> pharmArray = new ArrayList<pharmacy>();
	
	public mapOverlayItems(Drawable defaultMarker, Context context) {
		  // boundCenterBottom anchors each marker's bottom centre on its map point, so a pin's tip
		  // marks the location.
		  super(boundCenterBottom(defaultMarker));
		  mContext = context;
		 }
	
	public void addOverlay(OverlayItem overlay, pharmacy pharm) {
	    mOverlays.add(overlay);
	    pharmArray.add(pharm);
	    // populate must follow every add, because it makes the overlay re-read size() and
	    // createItem() and register the new marker for drawing and taps.
	    populate();
	}
	 
	@Override
	protected OverlayItem createItem(int i) {
	  return mOverlays.get(i);
	}
	
	@Override 
	public int size() {
	  return mOverlays.size();
	}
	  
	@Override
	protected boolean onTap(final int index) {
	  OverlayItem item = mOverlays.get(index);
	  
	  View popView = LayoutInflater.from(mContext).inflate(R.layout.overlay_popup, null);
	  TextView name = (TextView) popView.findViewById(R.id.overlayName);
	  TextView addr = (TextView) popView.findViewById(R.id.overlayAddr);
	  name.setText(item.getTitle());
	  addr.setText(item.getSnippet());
	  
	  ImageButton imBut = (ImageButton) popView.findViewById(R.id.overlayButton);
	  imBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Uses the tapped index to pick the pharmacy, relying on addOverlay keeping both
				// lists aligned.
				pharmacy pharm = pharmArray.get(index);
				Intent intent = new Intent(mContext, PharmDetail.class);
				intent.putExtra("pharmacy", pharm);
				mContext.startActivity(intent);
			}
	  });
	  AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

	  
	  dialog.setView(popView);

	  alertDialog = dialog.create();
	  alertDialog.setCanceledOnTouchOutside(true);
	  WindowManager.LayoutParams wmlp = alertDialog.getWindow().getAttributes();
	  // A negative y moves the popup up from its centred default position, which helps keep it
	  // from covering the tapped marker.
	  wmlp.y = -300;   // Y offset of the popup
	  alertDialog.getWindow().setAttributes(wmlp);
	  alertDialog.show();
	  
	  // Returning true consumes the tap so it is not passed to other overlays.
	  return true;
	 }
	
	/**
	 * Can only be called after onTap has created a popup, because alertDialog is null until then.
	 */
	public void dismissDialog() {
		alertDialog.dismiss();
	}
}
