/*
 * Minimal game activity for the tests. onCreate calls init with the intent's game id (default
 * 10001) and status (default 1). Each init result is added to initResults as its code and message
 * joined by a space, in arrival order.
 */
package com.m3839.auxs.example;

import android.app.Activity;
import android.os.Bundle;

import com.m3839.auxs.HykbAuxSDK;
import com.m3839.auxs.listener.HykbAuxInitListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Example of a game's part: it calls HykbAuxSDK.init in onCreate and prints what its init listener
 * gets. The game id and the status come from the intent when it has them.
 */
public class ExampleActivity extends Activity {

    /**
     * HykbAuxSDKTest reads this list to assert the sequence of init results.
     */
    public final List<String> initResults = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String gameId = getIntent().hasExtra("gameId") ? getIntent().getStringExtra("gameId") : "10001";
        int status = getIntent().getIntExtra("status", 1);
        HykbAuxSDK.init(this, gameId, status, "example", false, new HykbAuxInitListener() {
            @Override
            public void onInitFinish(int code, String msg) {
                System.out.println("onInitFinish: " + code + " " + msg);
                initResults.add(code + " " + msg);
            }
        });
    }
}
