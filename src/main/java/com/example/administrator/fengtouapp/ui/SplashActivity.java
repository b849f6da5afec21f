/*
 * Shows the splash layout, then at once starts MainActivity2 and finishes itself, so pressing back
 * on the main screen does not return here.
 */
package com.example.administrator.fengtouapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.example.administrator.fengtouapp.R;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public class SplashActivity extends RxAppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        startActivity(new Intent(this, MainActivity2.class));
        finish();
    }
}
