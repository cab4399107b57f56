/*
 * Shows an auto-complete text field with red text whose suggestions come from a fixed list of
 * eight fruit names.
 */
package com.telvaza.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.uengage.telvaza.R;

public class LocationActivity extends BaseActivity {
    String[] fruitNames = {"Apple", "Banana", "Cherry", "Date", "Grape", "Kiwi",
            "Mango", "Pear"};

    private static final String TAG = "LocationActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_location);

        ArrayAdapter<String> adapter = new ArrayAdapter<>
                (this,android.R.layout.select_dialog_item , fruitNames);

           AutoCompleteTextView actv = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView);
            // Suggestions appear only after three characters are typed; for example, "Man" offers
            // Mango, while "Ma" offers nothing.
            actv.setThreshold(3);

            actv.setAdapter(adapter);
            actv.setTextColor(Color.RED);



    }
}
