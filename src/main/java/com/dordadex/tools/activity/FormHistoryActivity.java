/*
 * Lists saved form records and handles each row's actions. loadHistoryData fetches the list from
 * CustomFormActivity.getFormHistory and either fills the HistoryAdapter or shows the empty text. A
 * row tap opens FormDetailActivity with the record's fields flattened to key=value strings; edit
 * opens CustomFormActivity with the timestamp and a copy of the fields; delete removes the record
 * and reloads. The list loads in setOthers and again in each onResume, so changes made on other
 * screens appear on return.
 */
package com.dordadex.tools.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dordadex.tools.R;
import com.dordadex.tools.adapter.HistoryAdapter;
import com.dordadex.tools.base.BaseActivity;
import com.dordadex.tools.databinding.ToolsActivityFormHistoryBinding;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.utils.ThemeUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FormHistoryActivity extends BaseActivity<ToolsActivityFormHistoryBinding> {

    private static final String TAG = "FormHistoryActivity";
    /**
     * Created once in initView and reused by every load.
     */
    private HistoryAdapter adapter;

    @Override
    protected ToolsActivityFormHistoryBinding getViewBinding() {
        return ToolsActivityFormHistoryBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HistoryAdapter();
        binding.historyRecyclerView.setAdapter(adapter);

        // Set click listener
        adapter.setOnItemClickListener(new HistoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CustomFormActivity.FormHistoryItem item) {
                showFormDetail(item);
            }

            @Override
            public void onItemEdit(CustomFormActivity.FormHistoryItem item) {
                editFormHistory(item);
            }

            @Override
            public void onItemDelete(CustomFormActivity.FormHistoryItem item) {
                deleteFormHistory(item);
            }
        });
    }

    @Override
    public void setListener() {
        binding.llTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setOthers() {
        loadHistoryData();
        ThemeUtils.RenderIcon(binding.llTitle.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        binding.llTitle.tvTitle.setText("我的记录");

        Ad_Screen_Utils ad_screen_utils = new Ad_Screen_Utils();
        ad_screen_utils.init(this);

        Ad_Feed_Utils ad_feed_utils = new Ad_Feed_Utils();
        ad_feed_utils.show_ad(this, binding.mFeedContainer, this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Ad_Feed_Utils.cancelTag(this.getClass().getName());
    }

    private void loadHistoryData() {
        List<CustomFormActivity.FormHistoryItem> historyList = CustomFormActivity.getFormHistory(this);

        // An empty result hides the list and shows the empty text without updating the adapter.
        if (historyList.isEmpty()) {
            // Show empty data state
            binding.historyRecyclerView.setVisibility(View.GONE);
            binding.emptyText.setVisibility(View.VISIBLE);
        } else {
            // Show data
            binding.historyRecyclerView.setVisibility(View.VISIBLE);
            binding.emptyText.setVisibility(View.GONE);
            adapter.setHistoryList(historyList);
        }
    }

    private void showFormDetail(CustomFormActivity.FormHistoryItem item) {
        Intent intent = new Intent(this, FormDetailActivity.class);
        intent.putExtra("timestamp", item.timestamp);
        intent.putExtra("date", item.date);

        // Convert data format: from Map to List
        ArrayList<String> dataList = new ArrayList<>();
        // Each entry becomes "key=value", which FormDetailActivity splits at the first '='. A
        // value containing '=' survives intact, but a key "a=b" with value "c" reads back as key
        // "a" with value "b=c".
        for (Map.Entry<String, String> entry : item.data.entrySet()) {
            dataList.add(entry.getKey() + "=" + entry.getValue());
        }
        intent.putStringArrayListExtra("form_data_list", dataList);
        startActivity(intent);
    }

    private void editFormHistory(CustomFormActivity.FormHistoryItem item) {
        // Navigate to CustomFormActivity and pass selected data
        Intent intent = new Intent(this, CustomFormActivity.class);
        intent.putExtra("edit_timestamp", item.timestamp);
        // A LinkedHashMap copy is Serializable and keeps field order, so the editor gets the
        // fields in their stored order along with the timestamp.
        intent.putExtra("edit_data", new LinkedHashMap<>(item.data));
        startActivity(intent);
    }

    private void deleteFormHistory(CustomFormActivity.FormHistoryItem item) {
        // Delete current history data
        CustomFormActivity.deleteFormHistory(this, item.timestamp);
        loadHistoryData();
        Toast.makeText(this, "已删除历史记录", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When page returns, need to reload data
        loadHistoryData();
    }
}
