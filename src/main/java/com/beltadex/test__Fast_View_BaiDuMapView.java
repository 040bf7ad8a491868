package com.beltadex;

import Fast.Activity.BaseActivity;
import Fast.View.TencentMapView;

import android.content.Intent;

/**
 * 百度地图: a route of three points on the map, joined, with its start and end marked. No map
 * service can be had here, so the map is Fast's plain map view.
 */
public class test__Fast_View_BaiDuMapView extends BaseActivity {
	@Override
	protected void _OnInit() {
		setContentView(R.layout.test__fast_view_baidumapview);
		TencentMapView map = (TencentMapView) __.get("地图");
		map.showMapZoom(14);
		map.addMarker(39.915119, 116.403963);
		map.addMarker(39.924091, 116.403414);
		map.addMarker(39.931212, 116.409423);
		map.showLine();
		map.show_S_To_E();
		map.moveMarker(39.924091, 116.403414);
	}

	@Override
	protected void _OnResume() {
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
