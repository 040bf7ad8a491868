/*
 * Map demo. A location helper is started and stopped with the activity's own `onResume`/`onPause`.
 * A click handler reads the helper's latest fix and redraws the map. Each click clears the
 * markers, places the current position and three fixed coordinates, asks the map to draw a line
 * and the start/end view, and then moves a marker to the current position.
 */
package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.Helper.TencentLocationHepler;
import Fast.View.TencentMapView;

import android.content.Intent;
import android.view.View;

public class test__Fast_View_TencentMapView extends BaseActivity {
	private TencentMapView mMapView;
	/**
	 * Created in `init`; `onResume` and `onPause` check it for null before using it.
	 */
	private TencentLocationHepler mLocation;
	@Override
	protected void _OnInit() {
		this.setContentView(R.layout.test__fast_view_tencentmapview);
		init();
	}
	private void init(){
		// The helper is created before `initMapView`, so it already exists when the click handler
		// reads it.
		mLocation=new TencentLocationHepler(this);
		initMapView();
	}
	private void initMapView(){
		// The map view is found by resource id, and the button below by the string "定位".
		mMapView=(TencentMapView)__.get(R.id.mapviewOverlay);
		mMapView.showMapZoom(19);
		__.get("定位").setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				// Nothing is drawn until the helper reports a location.
				if(mLocation.getLocation()!=null){
					// Clearing first keeps repeated clicks from piling up duplicate markers.
					mMapView.clearMarkers();
					mMapView.addMarker(mLocation.getLatitude(), mLocation.getLongitude());
					// Three fixed points are added after the current position, so the current
					// position is the first marker.
					mMapView.addMarker(39.935961, 116.388171);
					mMapView.addMarker(40.035961, 116.488171);
					mMapView.addMarker(40.095961, 116.498171);
					mMapView.showLine();
					mMapView.show_S_To_E();
					mMapView.moveMarker(mLocation.getLatitude(), mLocation.getLongitude());
				}
			}});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Location updates run only while the activity is resumed; `onPause` stops them.
		if(mLocation!=null){
			mLocation.startLocation();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		if(mLocation!=null){
			mLocation.stopLocation();
		}
	}
	@Override
	protected void _OnResume() {
	}
	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
