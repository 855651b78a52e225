package com.mivivia.android.feature.lobby;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.mivivia.android.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.core.ActivityHost;
import app.core.LogExportTask;

/**
 * The "About us" screen of the Mine page: the app name and version, and a button that exports the
 * runtime logs to shared storage. The export runs on a single background thread; its result comes
 * back as a toast.
 */
public final class AboutUsActivity extends ActivityHost {
    /** Set by the export button and cleared once the request is taken up. */
    public boolean exportLogPending;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        TextView version = findViewById(R.id.about_version);
        version.setText(getString(R.string.about_version, versionName()));
        Button export = findViewById(R.id.about_export_log);
        export.setOnClickListener(v -> {
            exportLogPending = true;
            new LogExportTask(this, 0).run();
        });
        export.requestFocus();
    }

    private String versionName() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return info.versionName != null ? info.versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        executor.shutdown();
        super.onDestroy();
    }
}
