/*
 * Collects a pattern into the pattern builder through bindPatternGrid. Clear resets it, and Save
 * stores it through FirstSetPasswordActivity.savePassword once it has four or more characters.
 * UnlockActivity uses the same two static grid helpers, so a pattern is stored and checked as the
 * same string of cell labels.
 */
package com.quavilio.smartapplock.firsttry;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.quavilio.smartapplock.R;
import com.quavilio.smartapplock.common.Constant;

/**
 * First-time set-up with a pattern: the cells of a 3x3 grid tapped in order, at least four.
 */
public class FirstSetPatternActivity extends AppCompatActivity implements View.OnClickListener {

    private final StringBuilder pattern = new StringBuilder();
    private ViewGroup patternGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_set_pattern);
        patternGrid = findViewById(R.id.patternGrid);
        bindPatternGrid(patternGrid, pattern);
        findViewById(R.id.btnClear).setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnClear:
                clearPatternGrid(patternGrid, pattern);
                break;
            case R.id.btnSave:
                // Length counts characters, so it equals the number of cells only when each label
                // is a single character.
                if (pattern.length() >= 4) {
                    FirstSetPasswordActivity.savePassword(this, "pattern", pattern.toString());
                } else {
                    Constant.ShowCustomToast(this, getString(R.string.pattern_too_short));
                }
                break;
        }
    }

    /**
     * A tap on a cell of pattern_grid adds its number to the pattern and disables the cell, so
     * that each cell is used once.
     */
    public static void bindPatternGrid(ViewGroup grid, StringBuilder pattern) {
        // Every direct child gets the handler, so the grid must hold only Buttons or the cast in
        // onClick fails.
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View cell) {
                    // Disabling the cell stops a second tap from adding it again.
                    cell.setEnabled(false);
                    pattern.append(((Button) cell).getText());
                }
            });
        }
    }

    public static void clearPatternGrid(ViewGroup grid, StringBuilder pattern) {
        // The builder is emptied in place, so every holder of the same StringBuilder sees the
        // reset.
        pattern.setLength(0);
        for (int i = 0; i < grid.getChildCount(); i++) {
            grid.getChildAt(i).setEnabled(true);
        }
    }
}
