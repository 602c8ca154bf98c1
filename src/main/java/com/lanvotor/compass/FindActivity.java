/*
 * Shows a searchable list of stations. onCreate loads the sorted station list and displays it in a
 * RecyclerView through StationAdapter. Each text change or tap on the go image narrows the list to
 * stations whose name contains the typed text. allItems is left unchanged and serves as the source
 * for every search, while filteredItems is the list handed to the adapter and is rebuilt in place.
 */
package com.lanvotor.compass;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvotor.compass.adapter.StationAdapter;
import com.lanvotor.compass.station.StationInfo;
import com.lanvotor.compass.station.StationRegistry;

import java.util.ArrayList;

public class FindActivity extends AppCompatActivity {

    public StationAdapter adapter;
    public ArrayList<StationInfo> filteredItems, allItems;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;

    /**
     * Case-sensitive substring match on name. An empty string matches every station, and "an"
     * matches a name containing "an" but not one containing only "AN". Matches are copied into new
     * StationInfo objects built from name and code. The list is cleared and refilled instead of
     * being replaced, because the adapter was constructed with this same list object.
     */
    public void filterStations(final String val) {
        filteredItems.clear();
        for (int i = 0; i < allItems.size(); i++) {
            if (allItems.get(i).name.contains(val)) {
                filteredItems.add(new StationInfo(allItems.get(i).name, allItems.get(i).code));
            }
        }


        // The adapter refresh goes through runOnUiThread. When called from the UI thread, it runs
        // at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.refreshItems();
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        recyclerView = findViewById(R.id.findlist);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        filteredItems = new ArrayList<StationInfo>();
        allItems = StationRegistry.getSortedStations();
        filteredItems = StationRegistry.getSortedStations();
        // The adapter is built around the filteredItems list, so filterStations must keep mutating
        // this same object for its results to show.
        adapter = new StationAdapter(filteredItems, this);
        recyclerView.setAdapter(adapter);
        adapter.refreshItems();


        final EditText searchEdit = findViewById(R.id.find_edit);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int
                    count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Filters after every edit, so each typed or deleted character reruns the search
                // over allItems.
                filterStations(searchEdit.getText().toString());
            }
        });

        ImageView go = findViewById(R.id.find_go);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reruns the same search for the current text.
                filterStations(searchEdit.getText().toString());
            }
        });


    }
}
