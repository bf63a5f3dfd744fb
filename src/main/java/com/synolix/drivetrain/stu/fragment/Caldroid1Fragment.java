/*
 * Caldroid calendar fragment that hides both month arrows and draws its day cells with
 * CaldroidGrid1Adapter. It adds two per-date maps, tip text and tip color, to the data every grid
 * adapter receives. Callers fill the maps with the setters, then call refreshDateGridView so each
 * month page's adapter redraws from them.
 */
package com.synolix.drivetrain.stu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.synolix.drivetrain.stu.R;
import com.synolix.drivetrain.stu.adapter.CaldroidGrid1Adapter;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import hirondelle.date4j.DateTime;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Caldroid1Fragment extends CaldroidFragment {

	/**
	 * Keyed by the DateTime that CalendarHelper.convertDateToDateTime produces, so the setters and
	 * the clearer must convert dates the same way for their keys to match.
	 */
	protected HashMap<DateTime, String> tipTextForDateTimeMap = new HashMap<DateTime, String>();

	protected HashMap<DateTime, Integer> tipTextColorForDateTimeMap = new HashMap<DateTime, Integer>();

	public HashMap<DateTime, String> getTipTextForDateTimeMap() {
		return tipTextForDateTimeMap;
	}

	public HashMap<DateTime, Integer> getTipTextColorForDateTimeMap() {
		return tipTextColorForDateTimeMap;
	}

	public static final String _TIP_TEXT_FOR_DATETIME_MAP = "tipTextForDateTimeMap";
	public static final String _TIP_TEXT_COLOR_FOR_DATETIME_MAP = "tipTextColorForDateTimeMap";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// INVISIBLE rather than GONE keeps the arrows' space in the header while leaving nothing
		// to tap.
		getLeftArrowButton().setVisibility(View.INVISIBLE);
		getRightArrowButton().setVisibility(View.INVISIBLE);
		return view;
	}
	@Override
	public CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
		return new CaldroidGrid1Adapter(getActivity(), month, year,
				getCaldroidData(), extraData);
	}
	
	@Override
	protected int getGridViewRes() {
		return R.layout.custom_date_grid_fragment;
	}
	@Override
	public Map<String, Object> getCaldroidData() {
		Map<String, Object> _caldroidData = super.getCaldroidData();
		// The map objects themselves are put here, so entries added after an adapter is built land
		// in the same maps that adapter was handed.
		_caldroidData.put(_TIP_TEXT_FOR_DATETIME_MAP, tipTextForDateTimeMap);
		_caldroidData.put(_TIP_TEXT_COLOR_FOR_DATETIME_MAP,
				tipTextColorForDateTimeMap);
		return _caldroidData;
		
	}
	public void refreshDateGridView() {
		for (CaldroidGridAdapter adapter : datePagerAdapters) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Passes the cell's current child as the convert view and ignores the returned view, so the
	 * redraw only shows if the adapter rebinds that view in place; position is used both as
	 * adapter position and as child index.
	 */
	public void refreshDateGridChildAt(int position, AdapterView<?> gridView) {
		gridView.getAdapter().getView(position, gridView.getChildAt(position),
				gridView);
	}

	/**
	 * Set tip text for date and its color
	 * 
	 * @param text
	 * @param color
	 * @param date
	 */
	public void setTipTextForDate(String text,int color, Date date) {
		DateTime dateTime = CalendarHelper.convertDateToDateTime(date);
		tipTextForDateTimeMap.put(dateTime, text);
		tipTextColorForDateTimeMap.put(dateTime, color);
	}

	/**
	 * Set text color for date
	 * 
	 * @param textColor
	 * @param date
	 */
	public void setTipTextColorForDate(int textColor, Date date) {
		DateTime dateTime = CalendarHelper.convertDateToDateTime(date);
		tipTextColorForDateTimeMap.put(dateTime, textColor);
	}
	/**
	 * Clear tip text for date
	 * 
	 * @param date
	 */
	public void clearTipTextForDate(Date date) {
		DateTime dateTime = CalendarHelper.convertDateToDateTime(date);
		// Only the text is removed; any color stored for the same date stays in
		// tipTextColorForDateTimeMap.
		tipTextForDateTimeMap.remove(dateTime);
	}
}
