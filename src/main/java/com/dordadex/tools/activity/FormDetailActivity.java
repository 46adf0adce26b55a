/*
 * Shows one saved form record. initView reads the record's timestamp, date and fields from the
 * launching Intent, and parseFormData turns the fields into an ordered key/value map.
 * displayFormData then builds one row per non-blank field, putting a fixed list of known keys
 * first and any other keys after them in their stored order. createDataItemView decides for each
 * value whether to show text or a decoded image, and tapping an image opens showImageFullScreen
 * with a larger decode. The timestamp read at start is the only state kept between calls; the edit
 * and delete buttons pass it to CustomFormActivity and then close this screen.
 */
package com.dordadex.tools.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.mclibrary.dialog.PromptThemeDialog;
import com.dordadex.tools.R;
import com.dordadex.tools.base.BaseActivity;
import com.dordadex.tools.databinding.ToolsActivityFormDetailBinding;
import com.yl.vlibrary.ad.Ad_Feed_Utils;
import com.yl.vlibrary.ad.Ad_Screen_Utils;
import com.yl.vlibrary.utils.ThemeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FormDetailActivity extends BaseActivity<ToolsActivityFormDetailBinding> {

    /**
     * Key of the record being shown, read from the "timestamp" extra in initView (0 when the extra
     * is absent); editForm and deleteForm pass it to CustomFormActivity, so it must be set before
     * either button is pressed.
     */
    private long timestamp;

    @Override
    protected ToolsActivityFormDetailBinding getViewBinding() {
        return ToolsActivityFormDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        // Get passed data
        timestamp = getIntent().getLongExtra("timestamp", 0);
        // Shown as is after the label; a missing extra yields null, and string concatenation then
        // makes the label read "null".
        String date = getIntent().getStringExtra("date");
        // Single-string form of the fields, one key=value per line; parseFormData uses it only
        // when the "form_data_list" extra is absent or empty.
        String formData = getIntent().getStringExtra("form_data");
        
        // Set date label
        binding.detailDate.setText("保存时间: " + date);
        
        // Parse form data
        Map<String, String> data = parseFormData(formData);
        
        // Display data dynamically according to configured order
        List<String> fieldOrder = getFormFieldOrder();
        // The container is cleared inside displayFormData, so calling this again replaces the rows
        // rather than appending to them.
        displayFormData(binding.formDataContainer, data, fieldOrder);
    }

    @Override
    public void setListener() {
        // Both edit and delete end by finishing this screen; the back arrow below simply finishes
        // it.
        binding.btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editForm();
            }
        });
        
        binding.btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion waits for the dialog's onSure callback; closing the dialog does
                // nothing.
                new PromptThemeDialog(FormDetailActivity.this, "确认删除该条记录", new PromptThemeDialog.PromptClickSureListener() {
                    @Override
                    public void onSure() {
                        deleteForm();
                    }

                    @Override
                    public void onClose() {

                    }
                }).show();
            }
        });
        
        binding.llTitle.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void setOthers() {
        ThemeUtils.RenderIcon(binding.llTitle.ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        binding.llTitle.tvTitle.setText("详情");

        Ad_Screen_Utils ad_screen_utils = new Ad_Screen_Utils();
        ad_screen_utils.init(this);

        Ad_Feed_Utils ad_feed_utils = new Ad_Feed_Utils();
        // The feed ad is tagged with this class's name, and onDestroy cancels it by that same tag.
        ad_feed_utils.show_ad(this, binding.mFeedContainer, this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The tag must match the one given to show_ad in setOthers for the cancel to reach this
        // screen's feed ad.
        Ad_Feed_Utils.cancelTag(this.getClass().getName());
    }
    
    /**
     * Parse form data
     */
    private Map<String, String> parseFormData(String formData) {
        // LinkedHashMap keeps keys in the order they are first read, which displayFormData relies
        // on for custom fields; a repeated key overwrites the value but keeps its first position.
        Map<String, String> data = new LinkedHashMap<>();
        
        // Get data passed from intent
        ArrayList<String> dataList = getIntent().getStringArrayListExtra("form_data_list");
        // The list extra takes priority: when it holds any element, the formData string is ignored
        // even if it is non-empty.
        if (dataList != null && !dataList.isEmpty()) {
            for (String line : dataList) {
                if (line.contains("=")) {
                    // Limit 2 splits only at the first '=', so "note=a=b" becomes key "note" and
                    // value "a=b"; a line ending in '=' gives an empty value, which
                    // displayFormData later skips.
                    String[] parts = line.split("=", 2);
                    if (parts.length == 2) {
                        data.put(parts[0], parts[1]);
                    }
                }
            }
        } else if (formData != null && !formData.isEmpty()) {
            // Parse from formData string
            String[] lines = formData.split("\n");
            for (String line : lines) {
                // Blank or whitespace-only lines are skipped; a line with no '=' splits into one
                // part and is dropped by the length check below.
                if (!line.trim().isEmpty()) {
                    String[] parts = line.split("=", 2);
                    if (parts.length == 2) {
                        data.put(parts[0], parts[1]);
                    }
                }
            }
        }
        
        // Empty when neither extra carries data, which leaves the container with no rows.
        return data;
    }
    
    /**
     * Get the configured form field display order
     */
    private List<String> getFormFieldOrder() {
        // Keys in this list are shown first, in this order, when present; every other key is
        // treated as a custom field and shown after them.
        List<String> fieldOrder = new ArrayList<>();
        
        // Common form fields (display in fixed order)
        fieldOrder.add("标题");       // 1. Title
        fieldOrder.add("内容");       // 2. Content
        fieldOrder.add("日期");       // 3. Date
        fieldOrder.add("时间");       // 4. Time
        fieldOrder.add("数量");       // 5. Quantity
        fieldOrder.add("单选");       // 6. Single choice
        fieldOrder.add("多选");       // 7. Multiple choice
        fieldOrder.add("图片");       // 8. Image
        
        return fieldOrder;
    }
    
    /**
     * Dynamically display form data according to configured order
     */
    private void displayFormData(LinearLayout container, Map<String, String> data, List<String> fieldOrder) {
        // Clear existing views
        container.removeAllViews();
        
        // Add views for data in configured order
        for (String fieldKey : fieldOrder) {
            String value = data.get(fieldKey);
            // Fixed keys that are absent, empty or whitespace-only produce no row, so gaps in the
            // fixed order simply collapse.
            if (value != null && !value.trim().isEmpty()) {
                View itemView = createDataItemView(fieldKey, value);
                container.addView(itemView);
            }
        }
        
        // Display other unlisted fields (custom fields)
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            
            // Skipping keys already in fieldOrder keeps a fixed field from appearing twice; custom
            // keys keep the map's insertion order. Example: the map {note=x, 标题=y} renders 标题
            // first, then note.
            if (value != null && !value.trim().isEmpty() && !fieldOrder.contains(key)) {
                View itemView = createDataItemView(key, value);
                container.addView(itemView);
            }
        }
    }
    
    /**
     * Create data item view
     */
    private View createDataItemView(String key, String value) {
        Log.d("FormDetailActivity", "createDataItemView - key: " + key + ", value: " + value);
        
        // Check if it's an image (not just file path)
        boolean isImage = false;
        if (value != null) {
            // Check using URI scheme (content:// or file://)
            if (value.startsWith("content://") || value.startsWith("file://")) {
                isImage = true;
                Log.d("FormDetailActivity", "检测到URI图片: " + value);
            } else {
                // Check if it's a local file path
                File file = new File(value);
                boolean exists = file.exists();
                boolean isJpg = value.toLowerCase().endsWith(".jpg");
                boolean isJpeg = value.toLowerCase().endsWith(".jpeg");
                boolean isPng = value.toLowerCase().endsWith(".png");
                
                Log.d("FormDetailActivity", "文件检查 - 路径: " + value);
                Log.d("FormDetailActivity", "文件是否存在: " + exists);
                Log.d("FormDetailActivity", "是否jpg: " + isJpg + ", 是否jpeg: " + isJpeg + ", 是否png: " + isPng);
                
                if (exists && (isJpg || isJpeg || isPng)) {
                    isImage = true;
                    Log.d("FormDetailActivity", "确认为本地图片文件");
                } else {
                    Log.d("FormDetailActivity", "不是图片文件，将显示为文本");
                }
            }
        }
        
        // Image row order: the bracketed key label, then, only after an exception reaches the
        // outer catch, a red error line and the path, and the image itself last, since imageView
        // is added just before returning.
        if (isImage) {
            // Create image view container
            LinearLayout imageContainer = new LinearLayout(this);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageContainer.setLayoutParams(containerParams);
            imageContainer.setOrientation(LinearLayout.VERTICAL);
            
            // Add field name
            TextView tvKey = new TextView(this);
            LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvKey.setLayoutParams(keyParams);
            tvKey.setText("【" + key + "】");
            tvKey.setTextSize(16);
            tvKey.setTextColor(getResources().getColor(R.color.ylContentDivOneFontColor));
            tvKey.setPadding(0, 12, 0, 4);
            imageContainer.addView(tvKey);
            
            // Add image view
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            imageParams.setMargins(0, 8, 0, 8);
            imageView.setLayoutParams(imageParams);
            // CENTER_INSIDE with adjustViewBounds lets the full-width view take its height from
            // the bitmap's aspect ratio without cropping it or scaling it up.
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setAdjustViewBounds(true);
            imageView.setBackgroundColor(getResources().getColor(R.color.ylContentDivColor));
            imageView.setClickable(true);
            imageView.setFocusable(true);
            
            // Load image
            try {
                // A scheme-prefixed value is not a plain filesystem path, so it normally fails the
                // exists check below and goes to the URI branch; plain paths that passed the
                // detection above take the file branch.
                File imgFile = new File(value);
                Log.d("FormDetailActivity", "尝试加载图片: " + value);
                Log.d("FormDetailActivity", "文件是否存在: " + imgFile.exists());
                Log.d("FormDetailActivity", "文件路径: " + imgFile.getAbsolutePath());
                Log.d("FormDetailActivity", "文件大小: " + (imgFile.exists() ? imgFile.length() + " bytes" : "文件不存在"));
                
                // Zero-length files are also routed to the URI branch.
                if (imgFile.exists() && imgFile.length() > 0) {
                    Log.d("FormDetailActivity", "从文件加载图片");
                    // Use inJustDecodeBounds to get image dimensions first
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // This first pass only reads the width and height into options, without
                    // allocating pixels, so the sample size can be chosen before the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(value, options);
                    
                    // Non-positive dimensions mean the header could not be read as an image, so
                    // the placeholder icon is shown instead of decoding.
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        Log.d("FormDetailActivity", "图片尺寸: " + options.outWidth + "x" + options.outHeight);
                        
                        // Calculate appropriate scale factor
                        int scale = calculateInSampleSize(options, 800, 800);
                        // With an 800x800 target, a 3000x2000 photo gets inSampleSize 2 and
                        // decodes at 1500x1000 (see calculateInSampleSize).
                        options.inSampleSize = scale;
                        // The same options object is reused for the real decode, so bounds-only
                        // mode must be switched off, or decodeFile would again return no bitmap.
                        options.inJustDecodeBounds = false;
                        
                        // Set decode options
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inDither = true;
                        
                        // The decode uses the sample size and RGB_565 (2 bytes per pixel, no
                        // alpha), so a 1500x1000 result takes about 3 MB instead of 6 MB;
                        // transparent PNG areas lose their transparency.
                        Bitmap bitmap = BitmapFactory.decodeFile(value, options);
                        if (bitmap != null) {
                            Log.d("FormDetailActivity", "图片加载成功");
                            imageView.setImageBitmap(bitmap);
                        } else {
                            Log.e("FormDetailActivity", "BitmapFactory.decodeFile 返回null");
                            Log.d("FormDetailActivity", "尝试备用加载方法");
                            
                            // Try backup loading method
                            try {
                                // The fallback decodes the whole file from a stream with default
                                // options, so there is no down-sampling; any exception here only
                                // swaps in the placeholder.
                                InputStream inputStream = new FileInputStream(imgFile);
                                Bitmap backupBitmap = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();
                                
                                if (backupBitmap != null) {
                                    Log.d("FormDetailActivity", "备用方法加载成功");
                                    imageView.setImageBitmap(backupBitmap);
                                } else {
                                    imageView.setImageResource(android.R.drawable.ic_menu_report_image);
                                }
                            } catch (Exception e) {
                                Log.e("FormDetailActivity", "备用方法也失败: " + e.getMessage());
                                imageView.setImageResource(android.R.drawable.ic_menu_report_image);
                            }
                        }
                    } else {
                        Log.e("FormDetailActivity", "无法获取图片尺寸信息");
                        imageView.setImageResource(android.R.drawable.ic_menu_report_image);
                    }
                } else {
                    Log.d("FormDetailActivity", "尝试作为URI加载");
                    // Try loading as URI
                    try {
                        Uri imageUri = Uri.parse(value);
                        InputStream inputStream = getContentResolver().openInputStream(imageUri);
                        if (inputStream != null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // A fixed factor of 2 is used with no bounds pass, since this stream
                            // is consumed by a single decode; a 4000x3000 image loads as 2000x1500
                            // and a 400x300 one as 200x150.
                            options.inSampleSize = 2; // Scale down
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            } else {
                                imageView.setImageResource(android.R.drawable.ic_menu_report_image);
                            }
                            inputStream.close();
                        } else {
                            Log.e("FormDetailActivity", "无法打开输入流");
                            imageView.setImageResource(android.R.drawable.ic_menu_report_image);
                        }
                    } catch (Exception e) {
                        Log.e("FormDetailActivity", "URI加载失败: " + e.getMessage());
                        imageView.setImageResource(android.R.drawable.ic_menu_report_image);
                    }
                }
            } catch (Exception e) {
                // Only exceptions that escape the inner branches land here, and only then are the
                // red error line and the path added under the label; the inner catches show just
                // the placeholder.
                Log.e("FormDetailActivity", "图片加载异常: " + e.getMessage());
                e.printStackTrace();
                // Show error placeholder image
                imageView.setImageResource(android.R.drawable.ic_menu_report_image);
                
                // Add error info text
                TextView errorText = new TextView(this);
                LinearLayout.LayoutParams errorParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                errorText.setLayoutParams(errorParams);
                errorText.setText("图片加载失败: " + e.getMessage());
                errorText.setTextSize(12);
                errorText.setTextColor(0xFFFF0000); // Red text
                errorText.setPadding(0, 4, 0, 4);
                imageContainer.addView(errorText);
                
                TextView pathText = new TextView(this);
                LinearLayout.LayoutParams pathParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                pathText.setLayoutParams(pathParams);
                pathText.setText("图片路径: " + value);
                pathText.setTextSize(10);
                pathText.setTextColor(getResources().getColor(R.color.ylContentDivOneFontColor));
                pathText.setPadding(0, 0, 0, 8);
                imageContainer.addView(pathText);
            }
            
            // value is the captured method parameter; the tap passes the same string to
            // showImageFullScreen, which repeats the file-or-URI decision with a larger target.
            imageView.setOnClickListener(v -> {
                // Click image to view large image
                if (value != null && !value.isEmpty()) {
                    showImageFullScreen(value);
                }
            });
            
            imageContainer.addView(imageView);
            return imageContainer;
        } else {
            // Regular text display
            // Create parent container
            LinearLayout itemLayout = new LinearLayout(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            itemLayout.setLayoutParams(layoutParams);
            itemLayout.setOrientation(LinearLayout.VERTICAL);
            
            // Create description text
            TextView tvKey = new TextView(this);
            LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvKey.setLayoutParams(keyParams);
            tvKey.setText("【" + key + "】");
            tvKey.setTextSize(16);
            tvKey.setTextColor(getResources().getColor(R.color.ylContentDivOneFontColor));
            tvKey.setPadding(0, 12, 0, 4); // Top padding and bottom small spacing
            
            // Create value text
            TextView tvValue = new TextView(this);
            LinearLayout.LayoutParams valueParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tvValue.setLayoutParams(valueParams);
            
            // Handle null and empty values
            String displayValue = (value == null || value.trim().isEmpty()) ? "无数据" : value;
            // Blank values fall back to a fixed placeholder text rather than an empty line.
            tvValue.setText(displayValue);
            tvValue.setTextSize(14);
            tvValue.setTextColor(getResources().getColor(R.color.ylContentDivOneFontColor));
            tvValue.setPadding(0, 0, 0, 16); // Bottom padding to separate items
            
            // Add to parent container
            itemLayout.addView(tvKey);
            itemLayout.addView(tvValue);
            
            return itemLayout;
        }
    }
    
    /**
     * Edit form
     */
    private void editForm() {
        // Only the timestamp is sent, so the editor gets no field data from here; finish removes
        // this screen, so leaving the editor does not return to these details.
        Intent intent = new Intent(this, CustomFormActivity.class);
        intent.putExtra("edit_timestamp", timestamp);
        startActivity(intent);
        finish();
    }
    
    /**
     * Delete form
     */
    private void deleteForm() {
        // Removal goes through CustomFormActivity's static helper keyed by timestamp; after
        // finish, FormHistoryActivity reloads its list in onResume.
        CustomFormActivity.deleteFormHistory(this, timestamp);
        Toast.makeText(this, "已删除历史记录", Toast.LENGTH_SHORT).show();
        finish();
    }
    
    /**
     * Calculate sample size
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        
        // The result is the largest power of two that keeps both halved dimensions at or above the
        // target, or 1 when the image is not larger than the target in either dimension. For
        // 4000x4000 against 800, the halves are 2000; 2000/1 and 2000/2 both reach 800, so the
        // size goes 1→2→4, and 2000/4=500 stops it at 4 for a 1000x1000 decode.
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            
            // Both halves must clear the target, so a 1000x200 image returns 1: its half height of
            // 100 is below 800 at once, and the wide side is not reduced.
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        
        return inSampleSize;
    }
    
    /**
     * Show image in full screen
     */
    private void showImageFullScreen(String imagePath) {
        // The outer try covers creating the dialog and the views; any failure there shows a toast
        // and no dialog.
        try {
            // Create full screen dialog
            Dialog dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            // This content is replaced by fullScreenImage at the end, just before show.
            dialog.setContentView(android.R.layout.simple_list_item_1);
            
            ImageView fullScreenImage = new ImageView(this);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            fullScreenImage.setLayoutParams(imageParams);
            fullScreenImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            fullScreenImage.setBackgroundColor(0xFF000000);
            
            // Load large image
            try {
                File imgFile = new File(imagePath);
                // Same file-or-URI split as createDataItemView, but with a 1200x1200 target; each
                // failure path shows a toast and returns before the dialog is shown, so the dialog
                // never appears without an image.
                if (imgFile.exists() && imgFile.length() > 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        options.inSampleSize = calculateInSampleSize(options, 1200, 1200);
                        options.inJustDecodeBounds = false;
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inDither = true;
                        
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                        if (bitmap != null) {
                            fullScreenImage.setImageBitmap(bitmap);
                        } else {
                            // Try backup method
                            InputStream inputStream = new FileInputStream(imgFile);
                            // Stream fallback without sampling, as in the preview; a null result
                            // ends with a toast.
                            Bitmap backupBitmap = BitmapFactory.decodeStream(inputStream);
                            inputStream.close();
                            
                            if (backupBitmap != null) {
                                fullScreenImage.setImageBitmap(backupBitmap);
                            } else {
                                Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } else {
                        Toast.makeText(this, "无法获取图片信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                } else {
                    // Try loading as URI
                    Uri imageUri = Uri.parse(imagePath);
                    InputStream inputStream = getContentResolver().openInputStream(imageUri);
                    if (inputStream != null) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // Same fixed factor of 2 as the preview, so the full-screen view of a URI
                        // image has the same resolution as its list preview.
                        options.inSampleSize = 2;
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        if (bitmap != null) {
                            fullScreenImage.setImageBitmap(bitmap);
                        } else {
                            inputStream.close();
                            Toast.makeText(this, "图片加载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        inputStream.close();
                    } else {
                        Toast.makeText(this, "无法打开图片", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            } catch (Exception e) {
                Log.e("FormDetailActivity", "大图加载失败: " + e.getMessage());
                Toast.makeText(this, "图片加载失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                return;
            }
            
            // Click to close dialog
            fullScreenImage.setOnClickListener(v -> dialog.dismiss());
            
            // Tapping anywhere on the black full-screen image dismisses the dialog.
            dialog.setContentView(fullScreenImage);
            dialog.show();
        } catch (Exception e) {
            Log.e("FormDetailActivity", "显示大图失败: " + e.getMessage());
            Toast.makeText(this, "无法显示大图: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
