/*
 * Shows weather for the user's saved cities as a swipeable pager, with one WeatherPagerFragment
 * per city read from the local database fdb. A title shows the current city's name, and a dot
 * indicator marks the current page. getContentView inflates the layout, then initData builds the
 * pages (seeding a default city when none is saved) and initListener wires the controls. Two
 * event-bus messages drive updates: a String of "true" or "false" flags whether the city list
 * changed, and a WeatherCityBean selects a city page, rebuilding the pages when needed. onResume
 * also rebuilds the pages while the flag is set.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.WeatherPagerAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.WeatherRoundView;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModWeatherStyle1Fragment extends BaseSimpleFragment implements ModuleBackEvent {
    private RelativeLayout weather_title_layout;
    private ImageView weatherBack;
    private TextView weatherCity;
    private ImageView weatherAddCity;
    private MyViewPager weatherViewpager;
    private WeatherPagerAdapter adapter;
    private WeatherRoundView weather_round;
    /**
     * Must list the cities in the same order as the adapter's pages, because page positions index
     * into it. Each rebuild reassigns it before building the fragments.
     */
    private List<WeatherCityBean> citys;
    private WeatherPagerFragment fragment;
    /**
     * Set only by the String event. While it is true, onResume rebuilds the pages on every resume,
     * and the bean event rebuilds instead of just jumping.
     */
    private boolean isChange = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String s) {
        // Boolean.parseBoolean gives true only for "true", ignoring case. Any other string,
        // including null, clears the flag.
        isChange = Boolean.parseBoolean(s);
        if (isChange) {
            List<WeatherCityBean> mList = fdb.findAll(WeatherCityBean.class);
            // Takes the first saved city for the title, so it assumes at least one city is stored.
            Util.setText(weatherCity, mList.get(0).getCity_name());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherCityBean bean) {
        String city = bean.getCity_name();
        String position = bean.getPosition();
        List<WeatherCityBean> mList = fdb.findAll(WeatherCityBean.class);
        // When the count is unchanged and no change is flagged, the existing pages still match, so
        // it only jumps to the page.
        if (mList.size() == citys.size() && !isChange) {
            fdb.findAllByWhere(WeatherCityBean.class, "city_name=" + DatabaseUtils.sqlEscapeString(String.valueOf(city)));
            // position is a page index in text form, e.g. "2" selects the third page.
            weatherViewpager.setCurrentItem(Integer.parseInt(position));
        } else {
            // Otherwise it rebuilds every page from the database and then selects the requested
            // one.
            citys = mList;
            ArrayList<Fragment> fragments = new ArrayList<>();
            for (int i = 0; i < citys.size(); i++) {
                fragment = new WeatherPagerFragment(citys.get(i).getCity_name(), api_data, module_data);
                fragments.add(fragment);
            }
            Util.setText(weatherCity, citys.get(Integer.parseInt(position)).getCity_name());
            adapter.updateData(fragments);
            weatherViewpager.setCurrentItem(Integer.parseInt(position));
        }

        // Dots appear only when more than one city is saved. setNum gets the count and the
        // selected index; e.g. 3 cities with position "1" pass (3, 1).
        if (mList.size() > 1) {
            Util.setVisibility(weather_round, View.VISIBLE);
        } else {
            Util.setVisibility(weather_round, View.GONE);
        }
        weather_round.setNum(mList.size(), Integer.parseInt(position));
    }

    private void assignViews(View view) {
        weather_title_layout = (RelativeLayout) view.findViewById(R.id.weather_title_layout);
        weatherBack = (ImageView) view.findViewById(R.id.weather_back);
        weatherCity = (TextView) view.findViewById(R.id.weather_city);
        weatherAddCity = (ImageView) view.findViewById(R.id.weather_add_city);
        weatherViewpager = (MyViewPager) view.findViewById(R.id.weather_viewpager);
        weather_round = (WeatherRoundView) view.findViewById(R.id.weather_round);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Hides the inherited action bar; the layout's own back button and city title take its
        // place.
        Util.setVisibility(actionBar, View.GONE);
    }

    @Override
    public void onResume() {
        // Rebuilds the pages before super.onResume, so the adapter already holds the new list when
        // the fragment resumes.
        if (isChange) {
            citys = fdb.findAll(WeatherCityBean.class);
            ArrayList<Fragment> fragments = new ArrayList<>();
            for (int i = 0; i < citys.size(); i++) {
                fragment = new WeatherPagerFragment(citys.get(i).getCity_name(), api_data, module_data);
                fragments.add(fragment);
            }
            adapter.updateData(fragments);
        }
        super.onResume();
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers in onCreate and unregisters in onDestroy, so events arrive for the fragment's
        // whole life, even while it is paused.
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.mod_weather, null);
        assignViews(mContentView);
        // Must follow assignViews, since it writes to the title, the dots and the pager.
        initData();
        initListener();
        return mContentView;
    }

    public void initData() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        citys = fdb.findAll(WeatherCityBean.class);

        // With saved cities, it builds one page each. Otherwise it seeds Variable.CITY_NAME and
        // saves it, so later reads of fdb find it too.
        if (citys != null && citys.size() != 0) {
            for (int i = 0; i < citys.size(); i++) {
                fragment = new WeatherPagerFragment(citys.get(i).getCity_name(), api_data, module_data);
                fragments.add(fragment);
            }
            // While a change is flagged, the title is left for the events to set rather than reset
            // to the first city.
            if (!isChange) {
                Util.setText(weatherCity, citys.get(0).getCity_name());
            }
        } else {
            WeatherCityBean bean = new WeatherCityBean();
            bean.setCity_name(Variable.CITY_NAME);
            citys.add(bean);
            fdb.save(bean);

            fragment = new WeatherPagerFragment(Variable.CITY_NAME, api_data, module_data);
            weatherCity.setText(Variable.CITY_NAME);
            fragments.add(fragment);
        }
        // 显示天气点
        if (citys.size() > 1) {
            Util.setVisibility(weather_round, View.VISIBLE);
            weather_round.setNum(citys.size(), 0);
        }
        // Uses the child fragment manager because the pages are fragments nested inside this one.
        adapter = new WeatherPagerAdapter(getChildFragmentManager(), fragments);
        weatherViewpager.setAdapter(adapter);
    }

    public void initListener() {
        weatherBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        weatherAddCity.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WeatherAddCityActivity.class);
                // The background of the page on screen.
                String url = ((WeatherPagerFragment) adapter.getItem(weatherViewpager.getCurrentItem())).getBgUrl();
                // The background is passed only when the current page has one.
                if (url != null) {
                    intent.putExtra("bg", url);
                }
                startActivity(intent);
            }
        });
        // Reveals the pager 300 ms after the listeners are set rather than at once.
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                Util.setVisibility(weatherViewpager, View.VISIBLE);
            }
        }, 300);

        weatherViewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title and dots in step with swiping; relies on citys matching the
                // adapter's page order.
                weatherCity.setText(citys.get(position).getCity_name());
                weather_round.setNum(citys.size(), position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
