/*
 * Draws each day cell of a Caldroid month grid from a custom layout holding a day number and a
 * small tip line. getView inflates or reuses a cell and passes it to customizeCellView. That
 * method resets the recycled cell and marks selected, disabled and other-month days. It then sets
 * the day number and calls setCustomResources. setCustomResources applies default colours and lets
 * the base adapter apply its own resources. It then fills the tip from the tipTextForDateTimeMap
 * and tipTextColorForDateTimeMap entries of caldroidData, showing 今日 on today when no tip is
 * given.
 */
package com.synolix.drivetrain.stu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synolix.drivetrain.stu.R;
import com.roomorama.caldroid.CaldroidGridAdapter;

import hirondelle.date4j.DateTime;

import java.util.HashMap;
import java.util.Map;

public class CaldroidGrid1Adapter extends CaldroidGridAdapter {

	/**
	 * Tip text shown under today's date when tipTextForDateTimeMap has no entry for it.
	 */
	public static final String TODAY = "今日";
	
	/**
	 * Resource ids applied in setCustomResources before the base adapter and the tip maps override
	 * them.
	 */
	private int defaultDateBackgroundRes = R.color.caldroid_transparent;
	private int defaultDateTextColorRes = R.color.black;
	private int defaultTipTextColorRes = R.color.black;
	
	
	public CaldroidGrid1Adapter(Context context, int month, int year,
			Map<String, Object> caldroidData,
			Map<String, Object> extraData) {
		super(context, month, year, caldroidData, extraData);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View cellView = convertView;
		if(convertView == null){
			// A new cell is inflated only when there is no view to recycle.
			cellView = inflater.inflate(R.layout.custom_cell, null);
		}
		customizeCellView(position, cellView);
		return cellView;
	}
	
	protected void customizeCellView(int position, View cellView){
		// Padding is saved first because setting a background resource can replace the view's
		// padding with the drawable's; it is restored at the end.
		int topPadding = cellView.getPaddingTop();
		int leftPadding = cellView.getPaddingLeft();
		int bottomPadding = cellView.getPaddingBottom();
		int rightPadding = cellView.getPaddingRight();
		TextView tv_date = (TextView)cellView.findViewById(R.id.tv_date);
		TextView tv_tip = (TextView)cellView.findViewById(R.id.tv_tip);
		DateTime dateTime = this.datetimeList.get(position);
		// A recycled cell may have shown a selected, disabled or neighbouring-month date.
		cellView.setBackgroundResource(defaultDateBackgroundRes);
		cellView.setVisibility(View.VISIBLE);
		
        if (selectedDates != null) {
            // Selection is looked up in selectedDatesMap, which is consulted only when
            // selectedDates is set.
            if (selectedDatesMap.containsKey(dateTime)) {
                cellView.setBackgroundColor(resources.getColor(R.color.caldroid_sky_blue));
                tv_date.setTextColor(Color.BLACK);
            }
        }
        // Set disabled dates
        if ((minDateTime != null && dateTime.lt(minDateTime))
                || (maxDateTime != null && dateTime.gt(maxDateTime))
                || (disableDates != null && disableDatesMap
                        .containsKey(dateTime))) {

            // Applied after the selection colour, so a selected day that is out of range or listed
            // as disabled shows the disabled background instead.
            cellView.setBackgroundResource(R.drawable.disable_cell);

        }
        
        // Hide the dates of previous / next month
        if (dateTime.getMonth() != month) {
            // INVISIBLE keeps the slot, so the weekday columns stay aligned.
            cellView.setVisibility(View.INVISIBLE);
        	cellView.setClickable(false);
        }
        
        tv_date.setText("" + dateTime.getDay());
        
        // The date TextView is passed as the background view, so the base adapter's background
        // resources go on the date text rather than the whole cell.
        setCustomResources(dateTime, tv_date, tv_date, tv_tip);
        
        cellView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
	}
	
	protected void setCustomResources(DateTime dateTime,
            View backgroundView, TextView textDateView, TextView textTipView) {
        //背景默认
		backgroundView.setBackgroundResource(defaultDateBackgroundRes);
		//日期颜色默认
		textDateView.setTextColor(resources.getColor(defaultDateTextColorRes));
		//提示颜色默认
		textTipView.setTextColor(resources.getColor(defaultTipTextColorRes));
		//let the base adapter apply its background and text resources
		super.setCustomResources(dateTime, backgroundView, textDateView);
		
        // Unchecked cast: the map must be stored under this key with DateTime keys and String
        // values.
        HashMap<DateTime, String> tipTextForDateTimeMap = (HashMap<DateTime, String>) caldroidData
                .get("tipTextForDateTimeMap");
        if (tipTextForDateTimeMap != null) {
            String tipTextResource = tipTextForDateTimeMap
                    .get(dateTime);
            // An explicit tip wins over the today label; other dates hide the tip but keep its
            // space.
            if (tipTextResource != null) {
            	textTipView.setVisibility(View.VISIBLE);
            	textTipView.setText(tipTextResource);
            }else if(dateTime.equals(today)){
            	textTipView.setText(TODAY);
            	textTipView.setVisibility(View.VISIBLE);
            }else{
            	//other dates set tip invisible
            	textTipView.setVisibility(View.INVISIBLE);
            }
        }

        HashMap<DateTime, Integer> tipTextColorForDateTimeMap = (HashMap<DateTime, Integer>) caldroidData
        		.get("tipTextColorForDateTimeMap");
        if (tipTextColorForDateTimeMap != null) {
        	Integer textColorResource = tipTextColorForDateTimeMap.get(dateTime);
        	// Values are colour resource ids passed to getColor, not colour ints; today without an
        	// entry gets blue, and other dates keep the default set above.
        	if (textColorResource != null) {
        		textTipView
                                .setTextColor(resources.getColor(textColorResource));
        	}else if(dateTime.equals(today)){
        		//tip color of today
        		textTipView.setTextColor(resources.getColor(R.color.blue));
        	}
        	
        }
	}
}
