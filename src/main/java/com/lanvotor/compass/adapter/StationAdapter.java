/*
 * Shows each station's name as a row. Tapping a row saves that station's code as the default in
 * the TIDE_DTCODE preferences and closes the hosting activity. The list passed in is kept by
 * reference, so whoever owns it can change it and then call refreshItems to redraw.
 */
package com.lanvotor.compass.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.compass.R;
import com.lanvotor.compass.station.StationInfo;

import java.util.ArrayList;

public class StationAdapter extends RecyclerView.Adapter<StationAdapter.StationViewHolder> {
    public ArrayList<StationInfo> stations;
    /**
     * Used for preferences access and to finish on selection; the click handler calls methods on
     * it, so it must not be null when a row is tapped.
     */
    public Activity activity = null;

    public StationAdapter(ArrayList<StationInfo> stations, Activity activity) {
        this.stations = stations;
        this.activity = activity;
    }

    /**
     * The list is filtered in place by FindActivity, so the rows are redrawn from it.
     */
    public void refreshItems() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    @Override
    public void onBindViewHolder(StationAdapter.StationViewHolder holder, final int position) {
        // The listener is replaced on every bind, so a recycled row always acts on the position it
        // was last bound to.
        holder.label.setText(stations.get(position).name);
        //선택 시 액션
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sharedPreferences = activity.getSharedPreferences("TIDE_DTCODE", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                //DT코드 저장
                editor.putString("DEFAULT_DTCODE", stations.get(position).code);
                // commit writes synchronously, so the new default is stored by the time the
                // activity finishes.
                editor.commit();
                //액티비티 종료
                activity.finish();

            }
        });
    }

    @Override
    public StationAdapter.StationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_find, parent, false);
        StationAdapter.StationViewHolder vh = new StationAdapter.StationViewHolder(view);
        return vh;
    }

    public static class StationViewHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public StationViewHolder(View view) {
            super(view);
            label = view.findViewById(R.id.find_txt);
        }
    }
}
