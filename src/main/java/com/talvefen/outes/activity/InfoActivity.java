/*
 * Lists system and fault messages for the bound heater. onCreate builds the list with a welcome
 * entry at index 0 and keeps the first-run time in SharedPreferences. Each onResume shows a
 * progress dialog and runs run on a new thread. That thread fetches system messages since the
 * stored request time and faults after the stored fault id, and posts them to InfoHandler with
 * codes 100 and 200, or 300 on any failure. Entries are maps with title, message and create_time
 * keys, and a context-menu delete removes one from the cache and the list by its create_time.
 */
package com.talvefen.outes.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.app.data.db.SystemInfoCache;
import com.outes.heater.R;
import com.talvefen.api.FaultMessageApi;
import com.talvefen.bean.DeviceFaultInfoBean;
import com.talvefen.bean.SystemInfoBean;
import com.talvefen.util.HandlerUtil;
import com.talvefen.util.ToastHelper;
import com.talvefen.outes.application.MyApp;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoActivity extends Activity implements Runnable {

	private String token;
	private String deviceId;
	private MyApp app;
	List<Map<String, Object>> items;
	private ListView listView;
	private SimpleAdapter adapter;
	private SystemInfoCache infoStore;

	ProgressDialog progressDialog;

	/**
	 * The RequestTime preferences hold firstInfoTime, lastRequestTime and lastFaultId across
	 * launches.
	 */
	SharedPreferences sp;
	int lastFaultId;
	private String lastRequestTime;
	private String currentTime;
	private String firstInfoTime;

	private long lastBackTime = 0;

	private AdapterView.OnItemClickListener itemClickListener = new InfoItemClickListener(
			this);

	private View.OnCreateContextMenuListener contextMenuListener = new InfoContextMenuListener(
			this);

	/**
	 * The welcome entry is dated with the first-run time, so it keeps the same date on later
	 * launches.
	 */
	private void addWelcomeItem() {
		Map welcome = new HashMap();
		welcome.put("title", "系统信息");
		welcome.put("message", "恭喜您注册成为暖源云客户，请根据APP流程绑定您的热水器。");
		welcome.put("create_time", firstInfoTime);
		items.add(welcome);
	}

	/**
	 * Fault entries are appended after all others. Only the first 16 characters of each create
	 * time are kept, so a shorter time string throws.
	 */
	void addFaultItems(DeviceFaultInfoBean[] faultInfos) {
		for (int i = 0; i < faultInfos.length; i++) {
			Map faultInfoMap = new HashMap();
			faultInfoMap.put("title", "故障信息");
			faultInfoMap.put("message", "故障代码" + faultInfos[i].getFaultNo());
			faultInfoMap.put("create_time", faultInfos[i].getCreateTime()
					.substring(0, 16));
			items.add(faultInfoMap);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Only the beans returned by saveSystemInfos are shown. Each is inserted at index 1, just
	 * after the welcome entry, so within one call the last bean ends up first. A map equal in
	 * title, message and time to a listed one is skipped, because HashMap equality compares
	 * contents.
	 */
	void addSystemItems(SystemInfoBean[] systemInfos) {
		List<SystemInfoBean> unreadInfos = infoStore
				.saveSystemInfos(systemInfos);
		for (int i = 0; i < unreadInfos.size(); i++) {
			Map systemInfoMap = new HashMap();
			systemInfoMap.put("title", "系统信息");
			systemInfoMap.put("message", unreadInfos.get(i).getMessage());
			systemInfoMap.put("create_time", unreadInfos.get(i).getCreateTime());
			if (!items.contains(systemInfoMap)) {
				items.add(1, systemInfoMap);
			}
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// The list position selects the map whose create_time is the cache key; the list entry is
		// removed only if the cache deletion reports success.
		int position = menuInfo.position;
		Map deleteItem = (Map) items.get(position);
		String time = (String) deleteItem.get("create_time");
		if (infoStore.deleteByCreateTime(time)) {

			new ToastHelper(this, "删除成功");
			items.remove(position);
			adapter.notifyDataSetChanged();
		} else {
			new ToastHelper(this, "删除失败");
		}
		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.info_activity);
		app = (MyApp) getApplication();
		token = app.getToken();
		deviceId = app.getBoundDeviceId();
		
		sp = this.getSharedPreferences("RequestTime",
				Context.MODE_PRIVATE);

		TextView titleView = (TextView) findViewById(R.id.pageTitle);
		titleView.setText(getString(R.string.info));
		
		// firstInfoTime falls back to the current time and is written back, so the first launch
		// fixes it for every later one.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		currentTime = sdf.format(new Date());
		firstInfoTime = sp.getString("firstInfoTime", currentTime);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("firstInfoTime", firstInfoTime);
		editor.apply();
		
		listView = (ListView) findViewById(R.id.system_info_list);
		items = new ArrayList();
		addWelcomeItem();
		// Only title and message are bound to views; create_time stays in each map as the key for
		// deletion.
		adapter = new SimpleAdapter(this, items, R.layout.system_info_item,
				new String[] { "title", "message" }, new int[] {
						R.id.info_title, R.id.message });
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnCreateContextMenuListener(contextMenuListener);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在获取系统消息，请稍等！");

		// Created last; addSystemItems and onContextItemSelected depend on it.
		infoStore = new SystemInfoCache(this, token);
	}

	private Handler handler = new InfoHandler(this);

	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The same two-press exit as the heater screen: a second back press within 2000 ms
		// finishes the screen and ends the process.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {

			long currentTime = System.currentTimeMillis();
			if (currentTime - lastBackTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序",
						Toast.LENGTH_SHORT).show();
				lastBackTime = currentTime;
			} else {
				finish();
				System.exit(0);
			}
			ret = true;

		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
   
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("InfoActivity", "onResume");
		progressDialog.show();
		// Both values are read from preferences on each resume. Without a stored request time, the
		// time taken in onCreate is used; without a stored fault id, 0 is used.
		lastRequestTime = sp.getString("lastRequestTime", currentTime);
		lastFaultId = sp.getInt("lastFaultId", 0);
		new Thread(this).start();
	}

	@Override
	public void run() {
		SystemInfoBean[] systemInfos;
		try {
			// System messages are fetched first; if that call throws, faults are not requested and
			// only code 300 is posted.
			systemInfos = FaultMessageApi.getSystemMessages(token,
					lastRequestTime);
			HandlerUtil
					.sendMessage(handler, 100, systemInfos);
			DeviceFaultInfoBean[] faultInfos = FaultMessageApi
					.getDeviceFaults(token, deviceId, lastFaultId + "");
			HandlerUtil.sendMessage(handler, 200, faultInfos);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i("InfoActivity", e.toString());
			HandlerUtil.sendMessage(handler, 300, null);
		}
	}

}
