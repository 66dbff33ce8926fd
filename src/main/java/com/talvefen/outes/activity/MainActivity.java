/*
 * Hosts the heater, info, setting and about screens as four tabs of a TabActivity, switched by a
 * bottom radio group, and starts an update check on creation. onCreate builds the four intents
 * before addTabs, because each tab spec carries its intent. It then registers UpdateCallback with
 * UpdateChecker and executes it.
 */
package com.talvefen.outes.activity;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.outes.heater.R;
import com.talvefen.util.UpdateChecker;
import com.talvefen.util.UpdateListener;

public class MainActivity extends TabActivity implements
		RadioGroup.OnCheckedChangeListener {

	private TabHost tabHost;
	private Intent heaterIntent;
	private Intent infoIntent;
	private Intent settingIntent;
	private Intent aboutIntent;
	private final String heaterTag = "bottom_heater";
	private final String infoTag = "bottom_info";
	private final String settingTag = "bottom_setting";
	private final String aboutTag = "bottom_about";
	private final String logTag = "MainActivity";
	/**
	 * Static, so other classes can read the selected tab index, 0 to 3, that onCheckedChanged
	 * sets.
	 */
	public static byte currentTab = 0;
	UpdateChecker updateChecker;
	ProgressDialog progressDialog;

	/**
	 * Each tab gets an empty label and an icon, and shows the given activity intent as its
	 * content.
	 */
	private TabHost.TabSpec createTabSpec(String tag, String label, int icon,
			Intent intent) {
		return tabHost.newTabSpec(tag)
				.setIndicator(label, getResources().getDrawable(icon))
				.setContent(intent);
	}

	/**
	 * Intialize four tab activities intents.
	 */
	private void initIntents() {
		heaterIntent = new Intent(this, HeaterActivity.class);
		infoIntent = new Intent(this, InfoActivity.class);
		settingIntent = new Intent(this, SettingActivity.class);
		aboutIntent = new Intent(this, AboutActivity.class);
	}

	/**
	 * Add tabs to tab host.
	 */
	private void addTabs() {
		tabHost = getTabHost();
		tabHost.addTab(createTabSpec(heaterTag, "", R.drawable.btn_heater_activated, heaterIntent));
		tabHost.addTab(createTabSpec(infoTag, "", R.drawable.btn_info_activated, infoIntent));
		tabHost.addTab(createTabSpec(settingTag, "", R.drawable.btn_setting_activated, settingIntent));
		tabHost.addTab(createTabSpec(aboutTag, "", R.drawable.btn_about_activated, aboutIntent));
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		tabHost.setCurrentTab(checkedId);
		// Each radio button id selects its tab by tag and records its index in currentTab; the
		// info button, for example, gives 1.
		switch (checkedId) {
		case R.id.bottom_btn_heater:
			tabHost.setCurrentTabByTag(heaterTag);
			currentTab = 0;
			break;
		case R.id.bottom_btn_info:
			tabHost.setCurrentTabByTag(infoTag);
			currentTab = 1;
			break;
		case R.id.bottom_btn_setting:
			tabHost.setCurrentTabByTag(settingTag);
			currentTab = 2;
			break;
		case R.id.bottom_btn_about:
			tabHost.setCurrentTabByTag(aboutTag);
			currentTab = 3;
			break;
		default:
			break;
		}
	}

	UpdateListener updateListener = new UpdateCallback(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		RadioGroup group = (RadioGroup) this.findViewById(R.id.bottom_rg);
		group.setOnCheckedChangeListener(this);
		// initIntents must run before addTabs, which reads the intents.
		initIntents();
		addTabs();
		tabHost.setCurrentTabByTag("bottom_device");
	
		 
		updateChecker = new UpdateChecker(this, updateListener);
		updateChecker.execute();

	}

}
