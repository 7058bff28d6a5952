/*
 * Displays the activity_material_request layout; it reads no extras and attaches no listeners, so
 * all content comes from the layout.
 */
package com.selmeria.buildapp.actvity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selmeria.buildapp.R;

public class MaterialRequestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_request);
    }
}
