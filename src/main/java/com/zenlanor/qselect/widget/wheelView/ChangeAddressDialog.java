/*
 * Shows a bottom dialog with two wheels that pick a province and then one of that province's
 * cities, read from a raw text resource when the dialog is created. readPlaces fills mProvinces
 * and mCities as parallel lists, so index i in one belongs to index i in the other, and every
 * lookup by wheel position depends on that. setAddress must run before the dialog is first shown,
 * because onCreate reads the preset province and city only there. Turning the province wheel
 * refills the city wheel through onChanged; Sure reports the area unchanged with the names at the
 * current positions, and both buttons dismiss.
 */
package com.zenlanor.qselect.widget.wheelView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.zenlanor.qselect.R;
import com.zenlanor.qselect.uilib.wheelview.adapters.ArrayWheelAdapter;
import com.zenlanor.qselect.uilib.wheelview.views.OnWheelChangedListener;
import com.zenlanor.qselect.uilib.wheelview.views.WheelView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks a province and one of its cities on two wheels. The places come from res/raw/provinces.txt,
 * one province a line: its name, then its cities, separated by spaces. Sure answers the area as it
 * was given, the province and the city.
 */
public class ChangeAddressDialog extends Dialog implements View.OnClickListener, OnWheelChangedListener {
    private WheelView wv_province;
    private WheelView wv_city;
    private List<String> mProvinces = new ArrayList<>();
    private List<String[]> mCities = new ArrayList<>();
    private OnAddressCListener mOnAddressCListener;
    private String mArea;
    private String mProvince;
    private String mCity;

    public ChangeAddressDialog(Context context) {
        super(context, R.style.wheelDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Gravity is set on the window before super.onCreate so the dialog opens docked at the
        // bottom; setLayout then stretches it to the full width.
        getWindow().setGravity(Gravity.BOTTOM);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_change_address);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        // The places must be loaded before the adapters below are built from them.
        readPlaces();
        wv_province = (WheelView) findViewById(R.id.wv_province);
        wv_city = (WheelView) findViewById(R.id.wv_city);
        wv_province.setViewAdapter(new ArrayWheelAdapter(getContext(), mProvinces.toArray(new String[0])));
        // An unset or unknown province starts on the first; an unknown city on the first of its province.
        int province = Math.max(0, mProvinces.indexOf(mProvince));
        wv_province.setCurrentItem(province);
        updateCities();
        // This runs after updateCities, which has just reset the city to 0, so that a preset city
        // that is found wins; "-1" or an unknown city maps to index -1 and then to 0.
        wv_city.setCurrentItem(Math.max(0, Arrays.asList(mCities.get(province)).indexOf(mCity)));
        // Registered only after the starting positions are set, so from here on only turns of the
        // province wheel refill the cities.
        wv_province.addChangingListener(this);
        findViewById(R.id.tv_sure).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    private void readPlaces() {
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                getContext().getResources().openRawResource(R.raw.provinces), Charset.forName("UTF-8")));
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                // Trims, then splits on runs of spaces, so "A  B C" gives ["A", "B", "C"]: a
                // province named A with cities B and C.
                String[] names = line.trim().split(" +");
                // Blank lines and lines holding only a name are skipped, so every province kept
                // has at least one city and index 0 of its city array always exists.
                if (names.length > 1) {
                    mProvinces.add(names[0]);
                    mCities.add(Arrays.copyOfRange(names, 1, names.length));
                }
            }
            reader.close();
        } catch (IOException e) {
            // A read failure becomes unchecked, so onCreate fails instead of showing empty wheels.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Fills the city wheel with the cities of the province picked, from the first.
     */
    private void updateCities() {
        // Uses the province position as the index into mCities, relying on the two lists staying
        // aligned.
        wv_city.setViewAdapter(new ArrayWheelAdapter(getContext(), mCities.get(wv_province.getCurrentItem())));
        wv_city.setCurrentItem(0);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        updateCities();
    }

    /**
     * "-1" or empty province and city are unset.
     */
    public void setAddress(String area, String province, String city) {
        mArea = area;
        mProvince = province;
        mCity = city;
    }

    public void setAddresskListener(OnAddressCListener listener) {
        mOnAddressCListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Cancel, or Sure with no listener, only dismisses; a tap outside cancels through
        // setCanceledOnTouchOutside.
        if (v.getId() == R.id.tv_sure && mOnAddressCListener != null) {
            int province = wv_province.getCurrentItem();
            // The province and city are looked up by the current wheel positions; the area is
            // passed back exactly as it was set.
            mOnAddressCListener.onClick(mArea, mProvinces.get(province),
                    mCities.get(province)[wv_city.getCurrentItem()]);
        }
        dismiss();
    }

    public interface OnAddressCListener {
        void onClick(String area, String province, String city);
    }
}
