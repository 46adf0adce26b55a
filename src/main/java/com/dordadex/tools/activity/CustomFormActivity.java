/*
 * Shows a configurable form in a RecyclerView, validates the entered values and stores each
 * submission as one JSON record in a history array kept as a single SharedPreferences string.
 * initView creates the adapter, and setListener then loads the field config (or a built-in
 * default), loads existing values when an edit timestamp arrives in the Intent, and pushes fields,
 * titles and values into the adapter through setupForm. Submitting reads the values back from the
 * adapter, validates them and saves them after a one-second delay before closing. The static
 * helpers read and delete the same history, with each record's timestamp serving as its identity.
 */
package com.dordadex.tools.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.dordadex.tools.R;
import com.dordadex.tools.adapter.FormAdapter;
import com.dordadex.tools.base.BaseActivity;
import com.dordadex.tools.bean.FormConfig;
import com.dordadex.tools.bean.FormConfig.FormField;
import com.dordadex.tools.databinding.ToolsActivityCustomFormBinding;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.app.LApp;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * setupForm calls the adapter that initViews creates, so initView must have run before
 * setListener.
 */
public class CustomFormActivity extends BaseActivity<ToolsActivityCustomFormBinding> {
    private static final String TAG = "CustomFormActivity";
    /**
     * Image picks arrive in onActivityResult with request codes of 1000 and above, while this code
     * only arrives in onRequestPermissionsResult, so the two do not collide.
     */
    private static final int REQUEST_PERMISSION_CODE = 1001;

    // 数据存储的 SharedPreferences key
    private static final String PREFS_NAME = "FormDataPrefs";
    /**
     * Holds a JSON array string; each element has "timestamp", "date" and a "data" object mapping
     * field titles to values.
     */
    private static final String KEY_HISTORY = "form_history";

    // 表单相关数据
    private List<FormField> formFields;
    private FormAdapter adapter;
    private FormConfig formConfig;
    private String pageTitle = "自定义表单";
    private String submitButtonText = "提交";
    /**
     * Only holds edit values loaded before setupForm; submitForm works with its own local map read
     * from the adapter.
     */
    private Map<String, String> formData;

    @Override
    protected ToolsActivityCustomFormBinding getViewBinding() {
        return ToolsActivityCustomFormBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        initViews();
    }

    @Override
    public void setListener() {
        binding.llTitle.ivBack.setOnClickListener(view -> finish());
        // Must come before loadEditData, because it creates the formData map that loadEditData
        // fills.
        loadFormConfig();

        // 检查是否是编辑模式
        long editTimestamp = getIntent().getLongExtra("edit_timestamp", 0);
        if (editTimestamp > 0) {
            loadEditData(editTimestamp);
        }

        setupForm();
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon(binding.llTitle.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        new Ad_Screen_Utils().init(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code carries the adapter position as an offset from 1000, e.g. 1003 gives
        // position 3.
        if (requestCode >= 1000 && resultCode == RESULT_OK && data != null) {
            int position = requestCode - 1000;
            Uri imageUri = data.getData();
            if (imageUri != null && adapter != null) {
                // The picked image is copied to private storage so that a plain file path is
                // stored instead of the content Uri.
                String imagePath = copyImageToAppStorage(imageUri);
                if (imagePath != null) {
                    adapter.handleImageSelection(position, imagePath);
                } else {
                    Toast.makeText(this, "图片保存失败，请重试", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            // Only the first permission in the result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "存储权限已授予", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "需要存储权限才能选择图片", Toast.LENGTH_LONG).show();
            }
        }
    }

    // 初始化视图组件
    private void initViews() {
        binding.formRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; the real fields are pushed in later by setupForm.
        adapter = new FormAdapter(this, new ArrayList<>(), new LinkedHashMap<>());
        binding.formRecyclerView.setAdapter(adapter);

        binding.submitButton.setOnClickListener(v -> submitForm());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Eight default fields, of which only the first is required; choice options are passed as one
     * string separated by "、".
     */
    private void createDefaultForm() {
        formFields.clear();
        formFields.add(new FormField("标题", FormField.FieldType.TEXT, true));
        formFields.add(new FormField("内容", FormField.FieldType.TEXT, false));
        formFields.add(new FormField("日期", FormField.FieldType.DATE, false));
        formFields.add(new FormField("时间", FormField.FieldType.DATETIME, false));
        formFields.add(new FormField("数量", FormField.FieldType.NUMBER, false));
        formFields.add(new FormField("单选", FormField.FieldType.SINGLE_CHOICE, false, "选项1、选项2、选项3"));
        formFields.add(new FormField("多选", FormField.FieldType.MULTIPLE_CHOICE, false, "选项A、选项B、选项C"));
        formFields.add(new FormField("图片", FormField.FieldType.IMAGE, false));

        pageTitle = "自定义表单";
        submitButtonText = "提交";
    }

    private void loadFormConfig() {
        formFields = new ArrayList<>();
        formData = new LinkedHashMap<>();

        formConfig = new FormConfig();
        if (!formConfig.loadConfig(this)) {
            createDefaultForm();
        } else {
            // In this branch the empty list created above is replaced by the config's list.
            formFields = formConfig.getFields();
            pageTitle = formConfig.getPageTitle();
            submitButtonText = formConfig.getBottomButtonText();
        }
    }

    /**
     * Blank titles from the config fall back to "便签" and "保存", which differ from the defaults set
     * in createDefaultForm; each text is set inside its own try so that a failure on the title
     * does not skip the button.
     */
    private void setupForm() {
        try {
            if (pageTitle == null || pageTitle.trim().isEmpty()) {
                pageTitle = "便签";
                Log.w(TAG, "页面标题为空，使用默认值: 便签");
            }
            binding.llTitle.tvTitle.setText(pageTitle);
        } catch (Exception e) {
            Log.e(TAG, "设置页面标题失败: " + e.getMessage());
            binding.llTitle.tvTitle.setText("便签");
        }

        try {
            if (submitButtonText == null || submitButtonText.trim().isEmpty()) {
                submitButtonText = "保存";
                Log.w(TAG, "按钮文字为空，使用默认值: 保存");
            }
            binding.submitButton.setText(submitButtonText);
        } catch (Exception e) {
            Log.e(TAG, "设置按钮文字失败: " + e.getMessage());
            binding.submitButton.setText("保存");
        }

        adapter.setFields(formFields);

        // 如果是编辑模式，加载已有数据
        if (getIntent().getLongExtra("edit_timestamp", 0) > 0 && !formData.isEmpty()) {
            adapter.setFormData(formData);
        }
    }

    private void submitForm() {
        // Shadows the field of the same name and holds what the user currently entered, keyed by
        // field title.
        Map<String, String> formData = adapter.getFormData();
        if (validateFormData(formData)) {
            showLoading();
            // Saving happens in the delayed callback while the loading view is shown; the toast
            // joins the button label with "成功", e.g. "保存成功".
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    saveFormData(formData);
                    Toast.makeText(CustomFormActivity.this, binding.submitButton.getText() + "成功", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }, 1000);
        }
    }

    // 将选择的图片复制到应用私有目录
    private String copyImageToAppStorage(Uri sourceUri) {
        try {
            File targetDir = new File(getFilesDir(), "form_images");
            if (!targetDir.exists()) {
                targetDir.mkdirs();
            }

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String imageFileName = "IMG_" + timeStamp + ".jpg";
            File targetFile = new File(targetDir, imageFileName);

            try (InputStream inputStream = getContentResolver().openInputStream(sourceUri)) {
                if (inputStream != null) {
                    try (FileOutputStream outputStream = new FileOutputStream(targetFile)) {
                        byte[] buffer = new byte[4096];
                        int bytesRead;
                        // read returns -1 at end of stream, which ends the loop.
                        while ((bytesRead = inputStream.read(buffer)) > 0) {
                            outputStream.write(buffer, 0, bytesRead);
                        }
                    }

                    return targetFile.getAbsolutePath();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Stops at the first failing field with a toast naming it. Values are looked up by field
     * title, so two fields with the same title share one value.
     */
    private boolean validateFormData(Map<String, String> formData) {
        for (FormField field : formFields) {
            String value = formData.get(field.getTitle());
            if (field.isRequired() && (value == null || value.trim().isEmpty())) {
                Toast.makeText(this, "请填写: " + field.getTitle(), Toast.LENGTH_SHORT).show();
                return false;
            }

            // An optional empty number is skipped; otherwise Double.parseDouble decides, e.g.
            // "3.5" passes and "abc" fails.
            if (field.getType() == FormField.FieldType.NUMBER && value != null && !value.trim().isEmpty()) {
                try {
                    Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    Toast.makeText(this, field.getTitle() + " 必须是数字", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
        }
        return true;
    }

    // 加载编辑数据
    private void loadEditData(long timestamp) {
        List<FormHistoryItem> history = getFormHistory(this);

        // getFormHistory returns records newest first, so the first match is the most recent one
        // with that timestamp.
        for (FormHistoryItem item : history) {
            if (item.timestamp == timestamp) {
                formData.putAll(item.data);
                Log.d(TAG, "从历史记录加载编辑数据，时间戳: " + timestamp + ", 数据条数: " + item.data.size());
                break;
            }
        }

        if (formData.isEmpty()) {
            Intent intent = getIntent();
            @SuppressWarnings("unchecked")
            Map<String, String> editData = (Map<String, String>) intent.getSerializableExtra("edit_data");
            if (editData != null) {
                formData.putAll(editData);
                Log.d(TAG, "从Intent加载编辑数据，数据条数: " + editData.size());
            }
        }

        Log.d(TAG, "编辑数据加载完成，总数据条数: " + formData.size());
    }

    private void saveFormData(Map<String, String> formData) {
        try {
            SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            String jsonHistory = prefs.getString(KEY_HISTORY, "[]");

            JSONArray historyArray = new JSONArray(jsonHistory);

            long editTimestamp = getIntent().getLongExtra("edit_timestamp", 0);

            JSONObject newRecord = new JSONObject();

            // When editing, the record keeps its timestamp and its original date, and the old
            // entry is removed so that the appended version replaces it.
            if (editTimestamp > 0) {
                newRecord.put("timestamp", editTimestamp);

                for (int i = 0; i < historyArray.length(); i++) {
                    JSONObject oldRecord = historyArray.getJSONObject(i);
                    if (oldRecord.getLong("timestamp") == editTimestamp) {
                        newRecord.put("date", oldRecord.getString("date"));
                        historyArray.remove(i);
                        break;
                    }
                }
            } else {
                // A new record's timestamp is the current time in milliseconds, which later serves
                // as its identity for editing and deletion.
                newRecord.put("timestamp", System.currentTimeMillis());
                String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
                newRecord.put("date", dateStr);
            }

            JSONObject dataObject = new JSONObject();
            for (Map.Entry<String, String> entry : formData.entrySet()) {
                dataObject.put(entry.getKey(), entry.getValue());
            }
            newRecord.put("data", dataObject);

            // Appending puts the record at the end, so an edited record also becomes the newest in
            // getFormHistory's reversed order.
            historyArray.put(newRecord);

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_HISTORY, historyArray.toString());
            // apply writes the change asynchronously, and the activity may finish right after
            // this.
            editor.apply();

            Log.d(TAG, "表单数据已保存，历史记录数量: " + historyArray.length());

        } catch (JSONException e) {
            Log.e(TAG, "保存表单数据失败", e);
            Toast.makeText(this, "保存数据失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks the array from its end so the newest records come first; if a record fails to parse,
     * the items collected before the failure are returned.
     */
    public static List<FormHistoryItem> getFormHistory(Context context) {
        List<FormHistoryItem> historyList = new ArrayList<>();

        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            String jsonHistory = prefs.getString(KEY_HISTORY, "[]");
            JSONArray historyArray = new JSONArray(jsonHistory);

            for (int i = historyArray.length() - 1; i >= 0; i--) {
                JSONObject record = historyArray.getJSONObject(i);

                FormHistoryItem item = new FormHistoryItem();
                item.timestamp = record.getLong("timestamp");
                item.date = record.getString("date");
                item.data = jsonToMap(record.getJSONObject("data"));

                historyList.add(item);
            }

        } catch (JSONException e) {
            Log.e(TAG, "读取历史记录失败", e);
        }

        return historyList;
    }

    /**
     * Rebuilds the array without every record whose timestamp matches; when nothing matches, the
     * same records are written back.
     */
    public static void deleteFormHistory(Context context, long timestamp) {
        try {
            SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
            String jsonHistory = prefs.getString(KEY_HISTORY, "[]");
            JSONArray historyArray = new JSONArray(jsonHistory);

            JSONArray newArray = new JSONArray();
            for (int i = 0; i < historyArray.length(); i++) {
                JSONObject record = historyArray.getJSONObject(i);
                if (record.getLong("timestamp") != timestamp) {
                    newArray.put(record);
                }
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(KEY_HISTORY, newArray.toString());
            editor.apply();

            Log.d(TAG, "已删除时间戳为 " + timestamp + " 的历史记录");

        } catch (JSONException e) {
            Log.e(TAG, "删除历史记录失败", e);
        }
    }

    /**
     * getString returns non-string JSON values in string form; an empty object has null names and
     * yields an empty map.
     */
    private static Map<String, String> jsonToMap(JSONObject jsonObject) throws JSONException {
        Map<String, String> map = new LinkedHashMap<>();
        JSONArray names = jsonObject.names();
        if (names != null) {
            for (int i = 0; i < names.length(); i++) {
                String key = names.getString(i);
                String value = jsonObject.getString(key);
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * One parsed history record, holding its timestamp identity, its display date and its field
     * values keyed by title.
     */
    public static class FormHistoryItem {
        public long timestamp;
        public String date;
        public Map<String, String> data;

        /**
         * Returns the first value in the map's iteration order, e.g. data {标题=A, 内容=B} gives "A".
         */
        public String getTitle() {
            if (data != null && !data.isEmpty()) {
                return data.values().iterator().next();
            }
            return "无标题";
        }

        /**
         * Joins up to three values with " | " and adds " ..." when there are more, e.g. five
         * values a to e give "a | b | c ...".
         */
        public String getSummary() {
            if (data == null || data.isEmpty()) {
                return "无数据";
            }

            List<String> values = new ArrayList<>(data.values());
            int count = Math.min(3, values.size());
            StringBuilder summary = new StringBuilder();
            for (int i = 0; i < count; i++) {
                if (i > 0) summary.append(" | ");
                summary.append(values.get(i));
            }
            if (values.size() > 3) {
                summary.append(" ...");
            }
            return summary.toString();
        }

        public String getFilteredSummary() {
            if (data == null || data.isEmpty()) {
                return "无数据";
            }

            List<Map.Entry<String, String>> entries = new ArrayList<>(data.entrySet());
            StringBuilder summary = new StringBuilder();
            int count = 0;

            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();

                // A null value is not skipped and is appended as "null".
                if (value == null || (!value.startsWith("content://") &&
                        !value.contains(LApp.getContext().getPackageName()))) {
                    if (count >= 3) break;
                    if (count > 0) summary.append(" | ");
                    summary.append(key).append(": ").append(value);
                    count++;
                }
            }

            if (count == 0) {
                return "无数据";
            }

            return summary.toString();
        }
    }
}
