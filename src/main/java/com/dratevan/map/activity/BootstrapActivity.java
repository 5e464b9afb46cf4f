/*
 * Restarts or closes the app's screens through one entry activity. reboot and shutdown both launch
 * it into a fresh task with a command extra, and onCreate reads that command to either open
 * FirstActivity or just finish.
 */
package com.dratevan.map.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dratevan.map.DrateVanApplication;
import com.dratevan.map.activity.menu.FirstActivity;

public class BootstrapActivity extends AppCompatActivity {


    private static final String KEY_CMD = "KEY_CMD";

    private static final int CMD_NOP = 0;
    private static final int CMD_REBOOT = 1;
    private static final int CMD_SHUTDOWN = 2;

    public static void reboot() {
        Context context = DrateVanApplication.getContext();
        Intent intent = new Intent(context, BootstrapActivity.class);
        // CLEAR_TASK removes every activity already in the task, and it only works together with
        // NEW_TASK, which is also needed to start from an application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(KEY_CMD, CMD_REBOOT);
        context.startActivity(intent);
    }


    public static void shutdown() {
        Context context = DrateVanApplication.getContext();
        Intent intent = new Intent(context, BootstrapActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(KEY_CMD, CMD_SHUTDOWN);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // A plain launch has no extra, so this yields CMD_NOP (0) and takes the default branch,
        // which opens FirstActivity just as a reboot does.
        final int cmd = intent.getIntExtra(KEY_CMD, CMD_NOP);
        switch (cmd) {
            case CMD_REBOOT:
                startNextActivity();
                break;
            case CMD_SHUTDOWN:
                // The task was cleared, so finishing here leaves no activity of the old task on
                // screen.
                finish();
                break;
            default:
                startNextActivity();
                break;
        }
    }


    private void startNextActivity() {
        Intent intent = new Intent(DrateVanApplication.getContext(), FirstActivity.class);
        startActivity(intent);
        finish();
    }
}
