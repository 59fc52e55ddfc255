/*
 * Builds one city's weather page. onCreateView inflates the layout, starts the request at once and
 * returns the view, so the page stays empty until the answer arrives. The city and api_data travel
 * in the arguments, which the constructor sets. The success listener parses the body and hands it
 * to show, which fills the fields and records bgUrl. A parse failure, a missing key or a request
 * error only reveals the weather_fail view.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * One city's weather page: asks the weather module's "weather" URL for the city and shows its
 * current temperature and condition, the next days' forecast and the background image, or the
 * failure text when the server has no weather for it.
 */
public class WeatherPagerFragment extends Fragment {
	/**
	 * Set in show from the answer's optional "bg" key; it stays null when the key is absent.
	 */
	private String bgUrl;

	public WeatherPagerFragment() {
	}

	/**
	 * The map is copied into a HashMap because Bundle.putSerializable needs a Serializable value.
	 */
	public WeatherPagerFragment(String city, Map<String, String> api_data, Map<String, String> module_data) {
		Bundle args = new Bundle();
		args.putString("city", city);
		args.putSerializable("api_data", new HashMap<String, String>(api_data));
		setArguments(args);
	}

	/** The background image URL the server gave, or null before the answer. */
	public String getBgUrl() {
		return bgUrl;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.weather_pager_item, container, false);
		Map<String, String> params = new HashMap<String, String>();
		params.put("city", getArguments().getString("city"));
		// params carries the city to getUrl, together with api_data and the "weather" key.
		String url = ConfigureUtils.getUrl((Map<String, String>) getArguments().getSerializable("api_data"), "weather", params);
		DataRequestUtil.getInstance(getActivity()).request(url, new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// A JSONException from parsing, or from a required key inside show, lands here. A
				// partial answer therefore leaves the fields filled so far and also shows the
				// failure view.
				try {
					show(view, new JSONObject(response));
				} catch (Exception e) {
					view.findViewById(R.id.weather_fail).setVisibility(View.VISIBLE);
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				view.findViewById(R.id.weather_fail).setVisibility(View.VISIBLE);
			}
		});
		return view;
	}

	/**
	 * temperature, condition and forecast are required, because getString and getJSONArray throw
	 * when they are absent; bg is optional through optString. Each forecast entry adds one row
	 * built from date, condition, low and high. For example, three entries give three rows under
	 * the forecast layout.
	 */
	private void show(View view, JSONObject json) throws Exception {
		((TextView) view.findViewById(R.id.weather_temperature)).setText(getString(R.string.weather_degrees, json.getString("temperature")));
		((TextView) view.findViewById(R.id.weather_condition)).setText(json.getString("condition"));
		LinearLayout forecast = (LinearLayout) view.findViewById(R.id.weather_forecast);
		JSONArray days = json.getJSONArray("forecast");
		for (int i = 0; i < days.length(); i++) {
			JSONObject day = days.getJSONObject(i);
			TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.weather_forecast_item, forecast, false);
			row.setText(getString(R.string.weather_forecast_day, day.getString("date"), day.getString("condition"), day.getString("low"), day.getString("high")));
			forecast.addView(row);
		}
		bgUrl = json.optString("bg", null);
		// Skips the image when the fragment is no longer attached to an activity.
		if (getActivity() != null) {
			ImageLoaderUtil.loadingImg(getActivity(), bgUrl, (ImageView) view.findViewById(R.id.weather_bg));
		}
	}
}
