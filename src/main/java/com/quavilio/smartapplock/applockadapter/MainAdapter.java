/*
 * setLockInfos supplies the full list. shownInfos is either that list or the last filter result,
 * and every bind and count reads shownInfos. A row tap flips the CommLockInfo in memory, writes
 * the new state through CommLockInfoManager, shows a toast and rebinds that row. publishResults
 * reports "Yes" or "No" to the AppLock callback, so RegisterInterface must be called before any
 * filtering. Labels and icons come from PackageManager and need each info's ApplicationInfo to be
 * set.
 */
package com.quavilio.smartapplock.applockadapter;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavilio.smartapplock.R;
import com.quavilio.smartapplock.common.Constant;
import com.quavilio.smartapplock.db.CommLockInfoManager;
import com.quavilio.smartapplock.modelapplock.CommLockInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the app-lock list. A tap on a row flips that app's lock; the filter keeps the apps
 * whose label holds the search text.
 */
public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> implements Filterable {

    /**
     * Told after each filter whether any row matched.
     */
    public interface AppLock {
        void ClickAppLock(String status);
    }

    private final Activity activity;
    private final PackageManager packageManager;
    private final CommLockInfoManager lockInfoManager;
    private List<CommLockInfo> allInfos = new ArrayList<>();
    /**
     * Starts as the same empty list, so the count is zero before data arrives.
     */
    private List<CommLockInfo> shownInfos = allInfos;
    private AppLock appLock;

    public MainAdapter(Activity activity) {
        this.activity = activity;
        packageManager = activity.getPackageManager();
        lockInfoManager = new CommLockInfoManager(activity);
    }

    public void RegisterInterface(AppLock appLock) {
        this.appLock = appLock;
    }

    /**
     * Replacing the data clears any active filter, because both lists now point at the new one.
     */
    public void setLockInfos(List<CommLockInfo> infos) {
        allInfos = infos;
        shownInfos = infos;
        notifyDataSetChanged();
    }

    /**
     * The label is used both for display and for matching, so search matches what the user sees.
     */
    private String getLabel(CommLockInfo info) {
        return packageManager.getApplicationLabel(info.getAppInfo()).toString();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_applock, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CommLockInfo info = shownInfos.get(position);
        String title = info.getTopTitle();
        // The title shows where a section starts: on the first row and where it changes.
        boolean sectionStart = title != null && (position == 0 || !title.equals(shownInfos.get(position - 1).getTopTitle()));
        holder.tvTopTitle.setVisibility(sectionStart ? View.VISIBLE : View.GONE);
        holder.tvTopTitle.setText(title);
        holder.ivAppIcon.setImageDrawable(packageManager.getApplicationIcon(info.getAppInfo()));
        holder.tvAppName.setText(getLabel(info));
        holder.ivLock.setImageResource(info.isLocked() ? R.drawable.ic_app_lock : R.drawable.ic_un_locked);
        holder.llAppRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is flipped first so that the rebind below draws the new icon.
                info.setLocked(!info.isLocked());
                String message;
                if (info.isLocked()) {
                    lockInfoManager.lockCommApplication(info.getPackageName());
                    message = activity.getString(R.string.locked_message);
                } else {
                    lockInfoManager.unlockCommApplication(info.getPackageName());
                    message = activity.getString(R.string.unlocked_message);
                }
                Constant.ShowCustomToast(activity, message + getLabel(info));
                // The holder's current position is used because the position captured at bind time
                // can be stale after other changes.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return shownInfos.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Both sides are lowercased, so the match ignores case.
                String text = constraint.toString().toLowerCase();
                List<CommLockInfo> found = new ArrayList<>();
                // Filtering always starts from allInfos, so narrowing the text and then widening
                // it brings rows back.
                for (CommLockInfo info : allInfos) {
                    if (getLabel(info).toLowerCase().contains(text)) {
                        found.add(info);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter calls this on the main thread, so the list can be swapped and the view
                // notified here.
                shownInfos = (List<CommLockInfo>) results.values;
                notifyDataSetChanged();
                appLock.ClickAppLock(shownInfos.isEmpty() ? "No" : "Yes");
            }
        };
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTopTitle, tvAppName;
        final ImageView ivAppIcon, ivLock;
        final View llAppRow;

        ViewHolder(View itemView) {
            super(itemView);
            tvTopTitle = itemView.findViewById(R.id.tvTopTitle);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            ivAppIcon = itemView.findViewById(R.id.ivAppIcon);
            ivLock = itemView.findViewById(R.id.ivLock);
            llAppRow = itemView.findViewById(R.id.llAppRow);
        }
    }
}
