package com.zenbefen.android.factory.bean;

/**
 * A FinalDb row: a city the weather module shows, and its page index (position).
 */
public class WeatherCityBean {
	private int id;
	private String city_name;
	private String position;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
