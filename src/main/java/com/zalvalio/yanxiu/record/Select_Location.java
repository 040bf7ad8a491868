/*
 * Lets the user pick a nearby place. On open, and again on each 定位 tap, a location request is
 * registered; the first fix that has a city moves a map marker there and searches places for that
 * city within 2000 m. Found places are appended to maplist and shown by bindList, and tapping one
 * returns its title with result code 6 and closes the screen.
 */
package com.zalvalio.yanxiu.record;

import Fast.Activity.BaseActivity;
import Fast.Adapter.V1Adapter;
import Fast.Adapter.ViewHolder;
import Fast.Helper.UtilHelper;
import Fast.View.TencentMapView;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.zalvalio.yanxiu.R;
import com.tencent.lbssearch.TencentSearch;
import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.SearchResultObject;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class Select_Location extends BaseActivity{
	private TencentMapView mMapView;
	TencentLocationRequest request;
	TencentLocationManager locationManager;
	public static class status{
		public int state;
		public int info;
	}
	/**
	 * Filled only by appending; each successful search adds its results after those already there.
	 */
	List<MapTitle> maplist;
	public static class MapTitle implements Serializable{
		public int state;
		public String title;
		public String address;
	}
	private String jlstate="";
	@Override
	protected void _OnInit() {
		setContentView(R.layout.select_location);
		__.setText(R.id.title,"位置选择");
		__.get(R.id.left).setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				finish();
			}});
		
		maplist=new ArrayList<MapTitle>();
		mMapView=(TencentMapView) __.get(R.id.mapviewOverlay);
		mMapView.showMapZoom(17);
		request=TencentLocationRequest.create();
		request.setRequestLevel(3);
		locationManager=TencentLocationManager.getInstance(CurrContext);
		locationManager.requestLocationUpdates(request, new Location());
		
		//定位
		__.get("定位").setOnClickListener(new OnClickListener(){
			public void onClick(View v) {
				request=TencentLocationRequest.create();
				request.setRequestLevel(3);	
				locationManager=TencentLocationManager.getInstance(CurrContext);
				locationManager.requestLocationUpdates(request, new Location());
			}});	
	}
	
	
	public class Location implements TencentLocationListener{
		public void onLocationChanged(TencentLocation location, int arg1,String arg2) {
			 // Fixes without a city are skipped and the listener stays registered, since the city
			 // is the search keyword.
			 if (location.getCity()!=null) {
				 	mMapView.clearMarkers();
				 	mMapView.addMarker(location.getLatitude(), location.getLongitude());
				 	mMapView.moveMarker(location.getLatitude(), location.getLongitude());
				 	TencentSearch tencentSearch = new TencentSearch(CurrContext);
				 
	                // The double coordinates go through their string form to get the floats the
	                // search Location builder takes.
	                float lat=Float.parseFloat(location.getLatitude()+"");
	                float Lon=Float.parseFloat(location.getLongitude()+"");
					com.tencent.lbssearch.object.Location location1 = new com.tencent.lbssearch.object.Location().lat(lat).lng(Lon);
					// Search area is a 2000 m circle around the fix, with the city name as
					// keyword.
					SearchParam.Nearby nearBy = new SearchParam.Nearby().point(location1).r(2000);
					final SearchParam searchParam = new SearchParam().keyword(location.getCity()).boundary(nearBy);
					tencentSearch.search(searchParam, new HttpResponseListener() {

					    @Override
					    public void onFailure(int arg0, Header[] arg1,
					            String arg2, Throwable arg3) {
					    	UtilHelper.MessageShow("无数据");
					    }

					    @Override
					    public void onSuccess(int arg0, Header[] arg1, BaseObject arg2) {
					        // A null result or null data leaves the list untouched.
					        if (arg2 == null) {
					            return;
					        }

					        SearchResultObject obj = (SearchResultObject) arg2;
					        String tips = "搜索poi"  + "\n";
					        if (obj.data != null) {
					            for (SearchResultObject.SearchResultData data : obj.data) {
					                Log.i("SearchDemo","title:" + data.title + ";" + data.address);
					                tips +=data.address + "\n";
					                MapTitle m=new MapTitle();
									m.state=0;
									m.title=data.title;
									m.address=data.address;
									maplist.add(m);
					            }
					            bindList();
					            return;
					        }else{
					            return;
					        }
					    }

					});
					
					// Unregisters after the first usable fix so one search runs per request; the
					// manager reference is cleared and 定位 fetches it again.
					locationManager.removeUpdates(this);
					locationManager =null;
			   }
		}
		public void onStatusUpdate(String arg0, int arg1, String arg2) {}
	}
	
	
	
	public void bindList(){
		final V1Adapter<MapTitle> data=new V1Adapter<MapTitle>(CurrContext, R.layout.map_item);
		data.bindTo((ListView)__.get(R.id.listview));
		data.bindListener(new V1Adapter.V1AdapterListener<MapTitle>() {
			public void Item_Click(ViewHolder view,final MapTitle src, int index) {
				// Marks only the tapped place as selected before returning its title with result
				// 6.
				for(MapTitle s:data.getList()){
					s.state=0;
				}
				src.state=1;
				data.notifyDataSetChanged();
				Intent dataIntent = new Intent();
				dataIntent.putExtra("title", src.title);
				setResult(6, dataIntent);
				finish();
			}
			public void Item_View(ViewHolder view, MapTitle src, int index) {
				data.viewBinding.set(view.convertView,src);
				// State 1 shows the xuanzhong1 check mark, any other state dark_dot.
				if(src.state==1){
					view.setImageResource("勾", R.drawable.xuanzhong1);
				}else{
					view.setImageResource("勾", R.drawable.dark_dot);	
				}
			}
		});
		// Each call builds a fresh adapter on the list view and loads all of maplist into it.
		data.add(maplist);
		data.notifyDataSetChanged();
	}

	@Override
	protected void _OnActivityResult(int requestCode, int resultCode, Intent data) {}
	@Override
	protected void _OnResume() {	}

	

	@Override
	protected void onPause(){
		super.onPause();
	}
}
