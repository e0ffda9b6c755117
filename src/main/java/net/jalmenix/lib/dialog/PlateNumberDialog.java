/*
 * Shows a grid of the entries in ProvinceConstants.PROVINCES and reports the tapped entry through
 * PlateNumberChoose. The grid adapter wraps that same array with Arrays.asList, so a click
 * position indexes the array directly. After the callback the dialog dismisses itself, and then
 * the click is passed to the analytics tracker.
 */
package net.jalmenix.lib.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.c.a.e.a.b;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Arrays;
import java.util.List;

import net.jalmenix.base.YWBaseAdapter;
import net.jalmenix.lib.R;
import net.jalmenix.lib.config.ProvinceConstants;
import net.jalmenix.lib.widget.YWTextView;

public class PlateNumberDialog extends b {
	
	private PlateNumberChoose plateNumberChoose;
	
	PlateNumberDialog(Context context, PlateNumberChoose plateNumberChoose) {
        super(context);
        this.plateNumberChoose = plateNumberChoose;
        // Both setCancelable and setCancel are set to true here, unlike the other dialogs, which
        // set only one of them.
        this.setCancelable(true);
        this.setCancel(true);
    }

	@Override
    public View onCreateView() {
    	// The layout is inflated without a parent, so it has no container layout params until the
    	// dialog attaches it.
    	View view = LayoutInflater.from(context).inflate(R.layout.car_grid_layout, null);
        GridView carGrid = (GridView) view.findViewById(R.id.car_grid);
        carGrid.setAdapter(new PlateNumberAdapter(context, Arrays.asList(ProvinceConstants.PROVINCES)));
        carGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (null != plateNumberChoose) {
					// Position maps one-to-one onto PROVINCES because the adapter list is
					// Arrays.asList of that array; tapping cell 0 returns PROVINCES[0].
					plateNumberChoose.getPlateName(ProvinceConstants.PROVINCES[position]);
				}
				dismiss();
				// Tracking runs after dismiss, with the same parent, view and position the click
				// supplied.
				SensorsDataAutoTrackHelper.trackListView(parent, view, position);
			}
        });
    	
        return view;
    }
    
    @Override
	public boolean setUiBeforShow() {
		return false;
	}
    
    /**
     * Receives the chosen entry exactly as stored in PROVINCES.
     */
    public interface PlateNumberChoose {
    	public void getPlateName(String plateName);
    }
    
    private class PlateNumberAdapter extends YWBaseAdapter {

        public PlateNumberAdapter(Context context, List<String> list) {
            super(context, list);
        }
        
		@Override
		public CarViewHolder createViewHolder(View itemView) {
			CarViewHolder cvh = new CarViewHolder(itemView);
			cvh.carTv = (YWTextView) itemView.findViewById(R.id.tv_plate_name);
			return cvh;
		}
		
		@Override
		public void bindItemView(int position, BaseViewHolder holder, Object object) {
			// Adapter items are the PROVINCES strings, so the cast holds, and it routes to the
			// typed overload below.
			bindItemView(position, holder, (String) object);
		}
		
		public void bindItemView(int position, BaseViewHolder holder, String item) {
			 // The cast holds because createViewHolder builds every holder as a CarViewHolder.
			 CarViewHolder cvh = (CarViewHolder) holder;
             cvh.carTv.setText(item);
        }
        
        @Override
        public View createItemView(Context parent, int type) {
        	View view = LayoutInflater.from(parent).inflate(R.layout.car_number_item, null);
            return view;
        }
            
        class CarViewHolder extends BaseViewHolder {
            YWTextView carTv;
			CarViewHolder(View itemView) {
				super(itemView);
			}
        }
    }
}
