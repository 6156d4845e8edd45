/*
 * RecyclerView adapter for a list of Country items. It inflates one row layout for every item,
 * binds each row's text from the country at that position and reports taps through a listener.
 * Each position's view type is the country's own type value, so spacer rows and normal rows go to
 * separate recycle pools even though they share a layout. setItems swaps the list without
 * notifying the adapter, so the display changes only after a notify call.
 */
package com.meltanor.app.ui_features.parts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltanor.app.R;

import java.util.List;

import torin_dev.com.clearcountrycodepicker.Country;

/**
 * Country list of the country-code dialog: each row shows a country's flag, name and "+" phone code,
 * and a tap hands the country to the listener. A type-1 country is a blank spacer row that takes
 * no taps.
 */
public class CountriesRvAdapter extends RecyclerView.Adapter<CountriesRvAdapter.CountryHolder> {

    public interface OnCountrySelectedListener {
        void onCountrySelected(Country country);
    }

    private static final int TYPE_SPACER = 1;

    private List<Country> mItems;
    private OnCountrySelectedListener mListener;

    public CountriesRvAdapter(List<Country> items, OnCountrySelectedListener listener) {
        mItems = items;
        mListener = listener;
    }

    public void setItems(List<Country> items) {
        mItems = items;
    }

    @Override
    public CountryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_item_country, parent, false);
        return new CountryHolder(view);
    }

    @Override
    public void onBindViewHolder(CountryHolder holder, int position) {
        // Holders are reused, so bindCountry sets both texts on every path, including empty text
        // for spacers.
        holder.bindCountry(mItems.get(position));
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getType();
    }

    public class CountryHolder extends RecyclerView.ViewHolder {

        private TextView mTvName;
        private TextView mTvCode;
        private Country mCountry;

        public CountryHolder(View itemView) {
            super(itemView);
            mTvName = itemView.findViewById(R.id.tv_country_name);
            mTvCode = itemView.findViewById(R.id.tv_country_code);
            itemView.setOnClickListener(v -> {
                // mCountry is read at tap time, so a reused holder reports the country it is bound
                // to now; spacer rows and a missing listener are ignored.
                if (mCountry != null && mCountry.getType() != TYPE_SPACER && mListener != null) {
                    mListener.onCountrySelected(mCountry);
                }
            });
        }

        public void bindCountry(Country country) {
            mCountry = country;
            if (country.getType() == TYPE_SPACER) {
                mTvName.setText("");
                mTvCode.setText("");
            } else {
                // For example, a country with phone code 33 shows "+33" in the code view.
                mTvName.setText(country.getFlag() + " " + country.getName());
                mTvCode.setText("+" + country.getPhoneCode());
            }
        }
    }
}
