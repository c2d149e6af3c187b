package com.prisanex.hai.brokenglass;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

// The wallpaper's settings screen: a change rebuilds the wallpaper's layer when it is next shown.
public class SettingsActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		Wallpaper.setOpenSetting(true);
	}
}
