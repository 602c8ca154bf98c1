/*
 * Draws one bar per tide event in a weekly chart. Each row shows a low or high bar sized by the
 * tide level, plus a label with the day, time and level. Only the label matching the event's
 * low/high code is made visible. Its background switches between day and night versions by the
 * event's hour, and each row's divider line follows the event's showLine flag.
 */
package com.lanvotor.compass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.compass.R;
import com.lanvotor.compass.station.TideEvent;

import java.util.ArrayList;

public class WeeklyBarAdapter extends RecyclerView.Adapter<WeeklyBarAdapter.WeeklyBarViewHolder> {
    private ArrayList<TideEvent> tides;

    public WeeklyBarAdapter(ArrayList<TideEvent> tideList) {
        tides = tideList;
    }

    @Override
    public int getItemCount() {
        return tides.size();
    }

    @Override
    public WeeklyBarAdapter.WeeklyBarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_weeklybar, parent, false);
        return new WeeklyBarViewHolder(view);
    }

    @Override
    public void onBindViewHolder(WeeklyBarViewHolder holder, final int position) {
        // Both visibility states are set because holders are recycled and may still carry a
        // previous row's setting.
        if (tides.get(position).showLine) {
            holder.tideLine.setVisibility(View.VISIBLE);
        } else {
            holder.tideLine.setVisibility(View.GONE);
        }

        //Bar, Text 디자인 설정
        //조위 데이터
        String tideFlag = tides.get(position).hlCode; //flag (low, high)
        String tideTime = tides.get(position).time;//시간 (06:55)
        // Only the hour part is used, so "06:55" gives 6; a time without a leading integer, or a
        // level that is not an integer, throws NumberFormatException.
        String[] s = tideTime.split(":");
        int tideHour = Integer.parseInt(s[0]);
        int tideHeight = Integer.parseInt(tides.get(position).level); //조위값 cm

        // Any code other than these two leaves the bar and both labels as the recycled holder last
        // had them.
        if (tideFlag.equals("저조")) {
            //막대
            holder.dayBar.setImageResource(R.drawable.bar_week_low);
            //막대: weight값 설정
            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) holder.dayBar.getLayoutParams();
            // A zero height lets the weight decide the bar's share of the parent's space; with the
            // 100 offset, a level of -20 gives weight 80 and a level of 350 gives 450.
            p1.height = 0;
            p1.weight = (100 + tideHeight);
            holder.dayBar.setLayoutParams(p1);

            //Visible 설정
            holder.lowText.setVisibility(View.VISIBLE);
            holder.highText.setVisibility(View.GONE);
            //주간, 야간 배경 표시
            holder.lowText.setBackgroundResource((tideHour > 6 && tideHour < 20) ? R.drawable.weekly_round_blue : R.drawable.weekly_round_blue_night);
            //날짜, 시간, 조위값 표시
            holder.lowText.setText(tides.get(position).day
                    + " " + tides.get(position).time + "\n" + tideHeight + "cm");
        } else if (tideFlag.equals("고조")) {
            //막대
            holder.dayBar.setImageResource(R.drawable.bar_week_high);
            //막대: weight값 설정
            LinearLayout.LayoutParams p1 = (LinearLayout.LayoutParams) holder.dayBar.getLayoutParams();
            p1.height = 0;
            p1.weight = (100 + tideHeight);
            holder.dayBar.setLayoutParams(p1);

            //Visible 설정
            holder.lowText.setVisibility(View.GONE);
            holder.highText.setVisibility(View.VISIBLE);
            //주간, 야간 배경 표시
            holder.highText.setBackgroundResource((tideHour > 6 && tideHour < 20) ? R.drawable.weekly_round_red : R.drawable.weekly_round_red_night);
            //날짜, 시간, 조위값 표시
            holder.highText.setText(tides.get(position).day
                    + " " + tides.get(position).time + "\n" + tideHeight + "cm");
        }
    }


    public static class WeeklyBarViewHolder extends RecyclerView.ViewHolder {
        public ImageView dayBar;
        public TextView lowText;
        public TextView highText;
        public ImageView tideLine;


        public WeeklyBarViewHolder(View view) {
            super(view);
            dayBar = view.findViewById(R.id.day_img1);
            tideLine = view.findViewById(R.id.tide_day_line);

            lowText = view.findViewById(R.id.tidelow_txt);
            highText = view.findViewById(R.id.tidehigh_txt);
        }
    }

}
