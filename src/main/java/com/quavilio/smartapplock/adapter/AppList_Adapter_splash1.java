/*
 * Adapts a list of MoreApp_Data to plain padded TextViews built in code. Binding sets the name and
 * a click listener that opens an ACTION_VIEW intent on Glob.store_link followed by the app's
 * package name. The list is kept by reference, so a caller that changes it must notify the
 * adapter.
 */
package com.quavilio.smartapplock.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pesonal.adsdk.MoreApp_Data;
import com.quavilio.smartapplock.subfile.Glob;

import java.util.List;

/**
 * The splash's more-apps grid: each cell shows an app's name, and a tap opens its store page.
 */
public class AppList_Adapter_splash1 extends RecyclerView.Adapter<AppList_Adapter_splash1.ViewHolder> {

    private final Context context;
    private final List<MoreApp_Data> appList;

    public AppList_Adapter_splash1(Context context, List<MoreApp_Data> appList) {
        this.context = context;
        this.appList = appList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView tvName = new TextView(context);
        // The padding is in pixels, not dp, so it looks smaller on denser screens.
        tvName.setPadding(16, 16, 16, 16);
        return new ViewHolder(tvName);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MoreApp_Data app = appList.get(position);
        holder.tvName.setText(app.getApp_name());
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // app is captured on each bind, so a recycled view opens the app that was last
                // bound to it.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Glob.store_link + app.getApp_packageName())));
            }
        });
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Holds the cell's TextView so that binding needs no lookup.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvName;

        ViewHolder(TextView tvName) {
            super(tvName);
            this.tvName = tvName;
        }
    }
}
