/*
 * Renders a list of form-field configurations as a scrolling form, one row per field, and keeps
 * every entered value in a string map keyed by field title. Each bind checks the field, shows its
 * title and required marker, clears the row's input container, and then builds a fresh control for
 * the field type: text, number, date, date-time, single choice, multiple choice or image. Each
 * control first shows the value already in the map and then writes back on every change, so the
 * map always holds the latest input. Image rows start a picker through the hosting Activity, and
 * handleImageSelection stores the result under the field's title and redraws that row.
 */
package com.dordadex.tools.adapter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.InputType;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.base.mclibrary.utils.currency.Utils;
import com.dordadex.tools.R;
import com.dordadex.tools.bean.FormConfig;
import com.yl.vlibrary.app.LConstant;
import com.yl.vlibrary.utils.PermissionManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class FormAdapter extends RecyclerView.Adapter<FormAdapter.FormViewHolder> {

    /**
     * Log tag shared by every diagnostic message in the adapter and its view holder.
     */
    private static final String TAG = "FormAdapter";
    /**
     * Replaced in onCreateViewHolder by the parent's context, so controls, dialogs and the
     * Activity check for image picking all use the context of the list that shows the rows.
     */
    Context context;
    /**
     * Row order and row count both come from this list, and a row's adapter position indexes
     * straight into it.
     */
    private List<FormConfig.FormField> formFields = new ArrayList<>();
    /**
     * Values are keyed by field title, so two fields with the same title share one entry. Choice
     * fields store the option text, multiple choice stores the selected options joined by commas,
     * and image fields store a file path or a URI string.
     */
    private Map<String, String> formData = new LinkedHashMap<>();
    /**
     * Every text, number, date and choice control uses this size in sp and this color.
     */
    int textsize = 13, textcolor;

    /**
     * The map passed in is kept as is, not copied, so edits made through the rows show up in the
     * caller's map. A null map is replaced by an empty one, so lookups never meet a null map.
     */
    public FormAdapter(Context context, List<FormConfig.FormField> formFields, Map<String, String> formData) {
        this.context = context;
        this.formFields = formFields;
        this.formData = formData != null ? formData : new LinkedHashMap<>();
        textcolor = context.getResources().getColor(R.color.ylContentOneFontColor);
        textsize = 13;
        // Stable ids tell the RecyclerView that getItemId identifies each row, and here that id is
        // simply the row's position.
        setHasStableIds(true);
    }

    /**
     * Replaces the list rather than copying it, and then rebinds every row, which rebuilds every
     * input control from formData.
     */
    public void setFields(List<FormConfig.FormField> fields) {
        this.formFields = fields;
        notifyDataSetChanged();
    }

    /**
     * Like the constructor, this keeps the caller's map by reference and falls back to an empty
     * map on null. Rebinding all rows makes each control show the new values.
     */
    public void setFormData(Map<String, String> formData) {
        this.formData = formData != null ? formData : new LinkedHashMap<>();
        Log.d(TAG, "设置表单数据，数据条数: " + this.formData.size());
        notifyDataSetChanged();
    }

    /**
     * Returns a snapshot copy. Later edits in the rows do not change the returned map, and changes
     * to the returned map do not reach the adapter.
     */
    public Map<String, String> getFormData() {
        return new LinkedHashMap<>(formData);
    }

    /**
     * 处理图片选择结果
     */
    public void handleImageSelection(int position, String imagePath) {
        // An out-of-range position returns silently. This covers a request code that maps to a row
        // that no longer exists.
        if (position < 0 || position >= formFields.size()) {
            return;
        }

        FormConfig.FormField field = formFields.get(position);
        // Only IMAGE fields accept a path. Any other type at this position leaves the data
        // unchanged.
        if (field.getType() != FormConfig.FormField.FieldType.IMAGE) {
            return;
        }

        // 更新表单数据
        formData.put(field.getTitle(), imagePath);

        // 通知该位置的项已更改
        notifyItemChanged(position);

    }

    @NonNull
    @Override
    public FormViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the parent's context so the views built later match the list's theme and
        // host.
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.tools_item_form_field, parent, false);
        return new FormViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FormViewHolder holder, int position) {
        // The field may be null or malformed. bind checks it and hides the row instead of
        // throwing.
        FormConfig.FormField field = formFields.get(position);
        holder.bind(field);
    }

    @Override
    public int getItemCount() {
        // Counts every configured field, including those that bind hides as invalid, so hidden
        // rows still take a position.
        return formFields.size();
    }

    @Override
    public long getItemId(int position) {
        // 以位置作为表单字段的ID
        return position;
    }

    /**
     * Holds the title, the required marker and a container that is emptied and refilled on every
     * bind, so one holder can show any field type as it is recycled.
     */
    class FormViewHolder extends RecyclerView.ViewHolder {
        final FormAdapter adapter = FormAdapter.this;
        TextView titleText;
        TextView tvRequire;
        View inputContainer;
        EditText textInput;
        RadioGroup radioGroup;
        LinearLayout checkboxContainer;

        FormViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.field_title);
            tvRequire = itemView.findViewById(R.id.tv_require);
            inputContainer = itemView.findViewById(R.id.input_container);
        }

        /**
         * Validation and control building are split into two try blocks. A bad configuration hides
         * the whole row, while a failure while building the control leaves the title visible and
         * shows a red error text in the container.
         */
        void bind(FormConfig.FormField field) {
            // 数据验证
            try {
                // The choice check runs before the null-type check. It compares against enum
                // constants, so a null type fails both comparisons and reaches the explicit check
                // below.
                if (field == null || field.getTitle() == null || field.getTitle().trim().isEmpty()) {
                    Log.e(TAG, "字段配置错误：字段对象或标题为空，跳过该字段");
                    // GONE rather than INVISIBLE, so an invalid field takes up no space in the
                    // list.
                    itemView.setVisibility(View.GONE);
                    return;
                }

                // 验证选项字段的选项内容
                if ((field.getType() == FormConfig.FormField.FieldType.SINGLE_CHOICE ||
                        field.getType() == FormConfig.FormField.FieldType.MULTIPLE_CHOICE) &&
                        (field.getOptions() == null || field.getOptions().isEmpty())) {
                    Log.e(TAG, "选项字段配置错误：" + field.getTitle() + " 没有选项内容，跳过该字段");
                    itemView.setVisibility(View.GONE);
                    return;
                }

                // 验证字段类型
                if (field.getType() == null) {
                    Log.e(TAG, "字段类型错误：" + field.getTitle() + " 类型为空，跳过该字段");
                    itemView.setVisibility(View.GONE);
                    return;
                }

                // 字段验证通过，正常显示
                itemView.setVisibility(View.VISIBLE);

                String title = field.getTitle();
                // The required marker only changes visibility. No code here checks that a required
                // field has a value.
                tvRequire.setVisibility(field.isRequired() ? View.VISIBLE : View.GONE);
                titleText.setText(title);

            } catch (Exception e) {
                Log.e(TAG, "字段绑定失败：" + e.getMessage() + ", 跳过该字段");
                itemView.setVisibility(View.GONE);
                return;
            }

            // 清除之前的输入控件
            if (inputContainer instanceof ViewGroup) {
                ((ViewGroup) inputContainer).removeAllViews();
            }

            try {
                // A type with no case here leaves the container empty, showing only the title. A
                // null type cannot reach this switch, because the check above returns first.
                switch (field.getType()) {
                    case TEXT:
                        createTextInput(field);
                        break;
                    case NUMBER:
                        createNumberInput(field);
                        break;
                    case DATE:
                        createDateInput(field);
                        break;
                    case DATETIME:
                        createDateTimeInput(field);
                        break;
                    case SINGLE_CHOICE:
                        createSingleChoiceInput(field);
                        break;
                    case MULTIPLE_CHOICE:
                        createMultipleChoiceInput(field);
                        break;
                    case IMAGE:
                        createImageInput(field);
                        break;
                }
            } catch (Exception e) {
                // 如果创建输入控件失败，显示错误信息并跳过该字段
                Log.e(TAG, "创建字段输入控件失败：" + field.getTitle() + " - " + e.getMessage());
                // Uses the adapter's context. The catch assumes inputContainer is a ViewGroup, the
                // same as every create method does.
                TextView errorText = new TextView(context);
                errorText.setText("字段配置错误，无法显示");
                errorText.setTextColor(0xFFFF0000);
                ((ViewGroup) inputContainer).addView(errorText);
            }
        }

        /**
         * Builds an EditText whose value is the raw text. The line count from the field chooses
         * between a multi-line box and a single-line box.
         */
        private void createTextInput(FormConfig.FormField field) {
            EditText editText = new EditText(context);
            editText.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            editText.setHint("请输入" + field.getTitle());

            // A line value of 0 or 1 both give a single-line field.
            if (field.getLine() > 1) {
                // 设置多行输入属性
                editText.setInputType(InputType.TYPE_CLASS_TEXT |
                        InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                editText.setSingleLine(false);
                editText.setMaxLines(field.getLine());
                editText.setVerticalScrollBarEnabled(true);
                editText.setBackground(null);
                editText.setLineSpacing(0, 1.3f);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
                editText.setTextColor(textcolor);
                editText.setGravity(Gravity.START);
                // 设置滚动条样式
                editText.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);
                // The minimum height is 48 dp per line, converted to pixels through the screen
                // density. For example, 3 lines at density 2.0 give 3 * 48 * 2 = 288 px.
                int minHeight = (int) (field.getLine() * 48 * context.getResources().getDisplayMetrics().density);
                editText.setMinHeight(minHeight); // 设置最小高度为多行时的高度
            } else {
                editText.setSingleLine(true);
                editText.setBackground(null);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
                editText.setTextColor(textcolor);
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
            }


            // 设置初始值
            String initialValue = formData.get(field.getTitle());
            if (initialValue != null) {
                editText.setText(initialValue);
                Log.d(TAG, "文本字段 " + field.getTitle() + " 设置初始值: " + initialValue);
            } else {
                Log.d(TAG, "文本字段 " + field.getTitle() + " 无初始值");
            }

            editText.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(android.text.Editable s) {
                    // Runs after every change, including clearing the field. An emptied field
                    // stores an empty string and keeps its key.
                    formData.put(field.getTitle(), s.toString());
                }
            });

            ((ViewGroup) inputContainer).addView(editText);
        }

        /**
         * Like the text input, but with a numeric keyboard that allows a decimal point. The value
         * is still stored as the typed string, with no parsing.
         */
        private void createNumberInput(FormConfig.FormField field) {
            EditText editText = new EditText(context);
            editText.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            editText.setHint("请输入" + field.getTitle());
            editText.setBackground(null);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
            editText.setTextColor(textcolor);
            editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

            // 设置初始值
            String initialValue = formData.get(field.getTitle());
            if (initialValue != null) {
                editText.setText(initialValue);
            }

            // Every edit is written at once, so formData always holds exactly what the box shows.
            editText.addTextChangedListener(new android.text.TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(android.text.Editable s) {
                    formData.put(field.getTitle(), s.toString());
                }
            });

            ((ViewGroup) inputContainer).addView(editText);
        }

        /**
         * The box cannot take focus, so it opens no keyboard. A click opens a date picker, and
         * only the picker writes the value.
         */
        private void createDateInput(FormConfig.FormField field) {
            EditText editText = new EditText(context);
            editText.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            editText.setHint("请选择" + field.getTitle());
            editText.setFocusable(false);
            editText.setClickable(true);
            editText.setBackground(null);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
            editText.setTextColor(textcolor);

            // 设置初始值
            String initialValue = formData.get(field.getTitle());
            // A stored value is shown as is. The picker does not read it, and always opens at
            // today's date.
            if (initialValue != null) {
                editText.setText(initialValue);
                Log.d(TAG, "日期字段 " + field.getTitle() + " 设置初始值: " + initialValue);
            } else {
                Log.d(TAG, "日期字段 " + field.getTitle() + " 无初始值");
            }

            editText.setOnClickListener(v -> {
                showDatePicker(editText, field);
            });

            ((ViewGroup) inputContainer).addView(editText);
        }

        /**
         * Same read-only, click-to-pick pattern as the date input, but the picker chain also asks
         * for a time.
         */
        private void createDateTimeInput(FormConfig.FormField field) {
            EditText editText = new EditText(context);
            editText.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            editText.setBackground(null);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
            editText.setTextColor(textcolor);
            editText.setHint("请选择" + field.getTitle());
            editText.setFocusable(false);
            editText.setClickable(true);

            // 设置初始值
            String initialValue = formData.get(field.getTitle());
            if (initialValue != null) {
                editText.setText(initialValue);
            }

            editText.setOnClickListener(v -> {
                showDateTimePicker(editText, field);
            });

            ((ViewGroup) inputContainer).addView(editText);
        }

        /**
         * Builds a vertical RadioGroup with one button per option. The chosen option's text
         * becomes the stored value.
         */
        private void createSingleChoiceInput(FormConfig.FormField field) {
            RadioGroup radioGroup = new RadioGroup(context);
            radioGroup.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            radioGroup.setOrientation(RadioGroup.VERTICAL);

            // 获取当前值
            String currentValue = formData.get(field.getTitle());
            Log.d(TAG, "单选字段 " + field.getTitle() + " 当前值: " + currentValue);

            for (String option : field.getOptions()) {
                RadioButton radioButton = new RadioButton(context);
                // RadioGroup.check needs a view id to find the button, so each button gets a
                // random id from 0 to 999999 before it is added.
                radioButton.setId(new Random().nextInt(1000000));
                radioButton.setText(option);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                radioButton.setBackground(null);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
                radioButton.setTextColor(textcolor);
                radioButton.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));

                // 添加选择监听器
                radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        // Only the button that becomes checked writes. When a button is unchecked
                        // because another was chosen, it does not write, so the last choice wins.
                        formData.put(field.getTitle(), option);
                    }
                });

                radioGroup.addView(radioButton);

                // 设置选中状态
                if (option.equals(currentValue)) {
                    radioGroup.check(radioButton.getId());
                    Log.d(TAG, "单选字段 " + field.getTitle() + " 选中选项: " + option);
                }
            }

            ((ViewGroup) inputContainer).addView(radioGroup);
        }

        /**
         * Builds one CheckBox per option and stores the checked options as one comma-joined
         * string.
         */
        private void createMultipleChoiceInput(FormConfig.FormField field) {
            LinearLayout checkboxContainer = new LinearLayout(context);
            checkboxContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            checkboxContainer.setOrientation(LinearLayout.VERTICAL);

            // 获取当前值（多个选项用逗号分隔）
            String currentValue = formData.get(field.getTitle());
            // This list lives on inside every checkbox listener below. It is the working selection
            // for this bind, and every toggle rewrites the stored string from it.
            List<String> selectedOptions = new ArrayList<>();
            if (currentValue != null) {
                // Entries are trimmed and blanks are dropped. For example, "A, C," becomes [A, C].
                // An option whose text contains a comma cannot be matched after this split.
                String[] values = currentValue.split(",");
                for (String value : values) {
                    if (!value.trim().isEmpty()) {
                        selectedOptions.add(value.trim());
                    }
                }
            }
            Log.d(TAG, "多选字段 " + field.getTitle() + " 当前值: " + currentValue + ", 选中项: " + selectedOptions);

            for (String option : field.getOptions()) {
                CheckBox checkBox = new CheckBox(context);
                checkBox.setText(option);
                // Each checkbox gets its own drawable from resources, tinted with SRC_IN so the
                // icon takes the divider icon color.
                Drawable drawable = context.getResources().getDrawable(R.drawable.tools_select_style);
                drawable.setColorFilter(context.getResources().getColor(R.color.ylContentDivIconColor), PorterDuff.Mode.SRC_IN);
                checkBox.setButtonDrawable(drawable);
                checkBox.setBackground(null);
                checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
                checkBox.setTextColor(textcolor);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are given in raw pixels, not dp.
                params.setMargins(0, 10, 0, 10);
                checkBox.setLayoutParams(params);

                // 设置选中状态
                if (selectedOptions.contains(option)) {
                    // setChecked runs before the listener is attached, so restoring the selection
                    // does not rewrite formData.
                    checkBox.setChecked(true);
                    Log.d(TAG, "多选字段 " + field.getTitle() + " 选中选项: " + option);
                }

                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    if (isChecked) {
                        selectedOptions.add(option);
                    } else {
                        selectedOptions.remove(option);
                    }
                    // The joined order follows the order of clicks, not the order of the options.
                    // For example, with [A, C] restored, checking B stores "A,C,B". Unchecking
                    // everything stores an empty string.
                    formData.put(field.getTitle(), String.join(",", selectedOptions));
                });

                checkboxContainer.addView(checkBox);
            }

            ((ViewGroup) inputContainer).addView(checkboxContainer);
        }

        /**
         * Builds a preview image above a button. The preview shows only when a path or URI is
         * stored, and the button starts the system image picker.
         */
        private void createImageInput(FormConfig.FormField field) {
            LinearLayout imageContainer = new LinearLayout(context);
            imageContainer.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            imageContainer.setOrientation(LinearLayout.VERTICAL);
            imageContainer.setGravity(Gravity.CENTER);
            // Padding here and the preview's bottom margin are raw pixel values. The button size
            // goes through Utils.dp2Px.
            imageContainer.setPadding(8, 8, 8, 8);

            // 创建图片选择按钮
            Button selectImageBtn = new Button(context);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
                    Utils.dp2Px(context, 100), Utils.dp2Px(context, 40));
            selectImageBtn.setLayoutParams(btnParams);
            selectImageBtn.setText("选择图片");
            selectImageBtn.setGravity(Gravity.CENTER);
            selectImageBtn.setTextColor(context.getResources().getColor(R.color.ylButtonContentColor));
            selectImageBtn.setBackground(context.getResources().getDrawable(R.drawable.vlibrary_btn));
            selectImageBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, textsize);
            selectImageBtn.setAllCaps(false);

            // 创建图片预览区域
            ImageView imagePreview = new ImageView(context);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) (300 * context.getResources().getDisplayMetrics().density));
            imageParams.setMargins(0, 0, 0, 16);
            imagePreview.setLayoutParams(imageParams);
            imagePreview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imagePreview.setBackgroundColor(context.getResources().getColor(R.color.ylContentDivColor));
            imagePreview.setClickable(true);
            imagePreview.setFocusable(true);

            // 获取当前图片路径
            String currentImagePath = formData.get(field.getTitle());
            if (currentImagePath != null && !currentImagePath.isEmpty()) {
                Log.d(TAG, "图片字段 " + field.getTitle() + " 当前路径: " + currentImagePath);
                // Decodes a downsampled copy into the preview.
                loadImageForField(imagePreview, currentImagePath);
            } else {
                Log.d(TAG, "图片字段 " + field.getTitle() + " 无初始值");
            }

            // 设置初始图片显示
            imagePreview.setVisibility(View.GONE);
            String currentImageUri = formData.get(field.getTitle());
            if (currentImageUri != null && !currentImageUri.isEmpty()) {
                imagePreview.setVisibility(View.VISIBLE);
                selectImageBtn.setText("更换图片");
                
                // 立即加载并显示现有图片
                try {
                    File imageFile = new File(currentImageUri);
                    // A stored string that is not an existing file is treated as a URI, for
                    // example a content URI from the picker.
                    if (imageFile.exists()) {
                        // 从文件直接加载图片
                        Bitmap bitmap = BitmapFactory.decodeFile(currentImageUri);
                        if (bitmap != null) {
                            imagePreview.setImageBitmap(bitmap);
                        } else {
                            // 设置默认图片或占位符
                            imagePreview.setImageResource(android.R.drawable.ic_menu_gallery);
                        }
                    } else {
                        // 尝试作为URI加载
                        Uri imageUri = Uri.parse(currentImageUri);
                        imagePreview.setImageURI(imageUri);
                    }
                } catch (Exception e) {
                    // 如果加载失败，设置默认图片
                    imagePreview.setImageResource(android.R.drawable.ic_menu_gallery);
                }

                // 点击查看大图
                imagePreview.setOnClickListener(v -> {
                    // The click listener is set only inside this branch, so an empty preview
                    // cannot open the full-screen view.
                    if (currentImageUri != null && !currentImageUri.isEmpty()) {
                        showImageFullScreen(currentImageUri);
                    }
                });
            }

            // 设置按钮的点击处理程序
            selectImageBtn.setOnClickListener(v -> {
                // 检查上下文是否是Activity类型  
                if (context instanceof Activity) {
                    // 直接使用PermissionManager请求权限
                    PermissionManager.requestPermission(LConstant.getAllFilePermission(), "为了获取您的图片文件，我们需要您的文件存储权限。",
                            new PermissionManager.OnPermissionCallback() {
                                @Override
                                public void onPermissionsGranted(@NonNull String[] permissions) {
                                    // 权限已授予，打开图片选择器
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setType("image/*");
                                    ((Activity) context).startActivityForResult(intent, getAdapterPosition() + 1000);
                                }

                                // Denial and never-ask-again do nothing, so the button simply has
                                // no visible effect.
                                @Override
                                public void onPermissionsDenied(@NonNull String[] permissions) {
                                }

                                @Override
                                public void onPermissionsNeverAskAgain(@NonNull String[] permissions) {
                                }
                            });

                }
            });

            // The preview is added first, so it sits above the button in the vertical container.
            imageContainer.addView(imagePreview);
            imageContainer.addView(selectImageBtn);

            ((ViewGroup) inputContainer).addView(imageContainer);
        }

        /**
         * The picker opens at today's date. DatePickerDialog reports a zero-based month, hence
         * month + 1. Month index 0 gives "01", and single-digit days get a leading zero.
         */
        private void showDatePicker(EditText editText, FormConfig.FormField field) {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog dialog = new DatePickerDialog(context,
                    (view, year, month, dayOfMonth) -> {
                        String date = String.format(Locale.getDefault(), "%04d-%02d-%02d",
                                year, month + 1, dayOfMonth);
                        editText.setText(date);
                        // The box and formData are updated together, because the non-focusable box
                        // has no text watcher.
                        formData.put(field.getTitle(), date);
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            dialog.show();
        }

        /**
         * Two dialogs are chained: choosing a date opens the time picker, and a value is written
         * only after both are confirmed. Cancelling the time dialog keeps the old value.
         */
        private void showDateTimePicker(EditText editText, FormConfig.FormField field) {
            Calendar calendar = Calendar.getInstance();
            DatePickerDialog dateDialog = new DatePickerDialog(context,
                    (view, year, month, dayOfMonth) -> {
                        // 选择日期后显示时间选择器
                        TimePickerDialog timeDialog = new TimePickerDialog(context,
                                (timeView, hourOfDay, minute) -> {
                                    // Seconds are always ":00". The time picker is in 24-hour
                                    // mode, so hour 9 and minute 5 give "09:05:00".
                                    String dateTime = String.format(Locale.getDefault(), "%04d-%02d-%02d %02d:%02d:00",
                                            year, month + 1, dayOfMonth, hourOfDay, minute);
                                    editText.setText(dateTime);
                                    formData.put(field.getTitle(), dateTime);
                                },
                                calendar.get(Calendar.HOUR_OF_DAY),
                                calendar.get(Calendar.MINUTE),
                                true);
                        timeDialog.show();
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH));
            dateDialog.show();
        }

        // 加载并显示图片字段的图片
        private void loadImageForField(ImageView imageView, String imagePath) {
            try {
                Log.d(TAG, "加载图片字段，路径: " + imagePath);
                
                // 检查文件是否存在
                File imageFile = new File(imagePath);
                // A zero-length file is not decoded as a file. It falls through to the URI branch
                // below.
                if (imageFile.exists() && imageFile.length() > 0) {
                    Log.d(TAG, "从文件加载图片，文件大小: " + imageFile.length() + " bytes");
                    
                    // 计算合适的采样大小
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // A bounds-only decode fills outWidth and outHeight without allocating pixels,
                    // so the sample size can be chosen before the real decode.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    
                    // 检查尺寸是否有效
                    if (options.outWidth > 0 && options.outHeight > 0) {
                        Log.d(TAG, "图片尺寸: " + options.outWidth + "x" + options.outHeight);
                        
                        // 设置新的尺寸
                        options.inSampleSize = calculateInSampleSize(options, 400, 400);
                        options.inJustDecodeBounds = false;
                        // RGB_565 stores 2 bytes per pixel instead of the 4 of ARGB_8888, and it
                        // drops alpha.
                        options.inPreferredConfig = Bitmap.Config.RGB_565; // 降低内存占用
                        options.inDither = true;
                        
                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                        if (bitmap != null) {
                            Log.d(TAG, "图片加载成功");
                            imageView.setImageBitmap(bitmap);
                            imageView.setVisibility(View.VISIBLE);
                        } else {
                            Log.e(TAG, "BitmapFactory.decodeFile 返回null");
                            imageView.setVisibility(View.GONE);
                        }
                    } else {
                        Log.e(TAG, "无法获取图片尺寸信息");
                        imageView.setVisibility(View.GONE);
                    }
                } else {
                    Log.d(TAG, "尝试作为URI加载");
                    // 尝试作为URI加载
                    try {
                        Uri imageUri = Uri.parse(imagePath);
                        InputStream inputStream = context.getContentResolver().openInputStream(imageUri);
                        if (inputStream != null) {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // URI images are not measured first. A fixed sample size of 2 halves
                            // each dimension whatever the source size.
                            options.inSampleSize = 2; // 缩小图片
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                                imageView.setVisibility(View.VISIBLE);
                            } else {
                                imageView.setVisibility(View.GONE);
                            }
                            inputStream.close();
                        } else {
                            Log.e(TAG, "无法打开输入流");
                            imageView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, "URI加载失败: " + e.getMessage());
                        imageView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "图片加载异常: " + e.getMessage());
                imageView.setVisibility(View.GONE);
            }
        }

        // 计算合适的采样大小
        private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
            // Doubles the power-of-two factor while both halved dimensions, divided by it, still
            // reach the target. For a 1600x1200 image against 400x400, the halves are 800 and 600:
            // factor 1 passes, and factor 2 fails because 300 < 400, so the result is 2.
            final int height = options.outHeight;
            final int width = options.outWidth;
            int inSampleSize = 1;

            // An image no larger than the target in both dimensions keeps factor 1. An image
            // larger in only one dimension can also end at 1. For example, 300x500 gives a half
            // width of 150, which is below 400 at once.
            if (height > reqHeight || width > reqWidth) {
                final int halfHeight = height / 2;
                final int halfWidth = width / 2;

                while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                    inSampleSize *= 2;
                }
            }

            return inSampleSize;
        }

        /**
         * Opens a black full-screen dialog that shows the image fitted to the screen. Tapping the
         * image closes it.
         */
        private void showImageFullScreen(String imagePath) {
            try {
                Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                // A placeholder layout is set first. The real ImageView replaces it only after the
                // image has loaded.
                dialog.setContentView(android.R.layout.simple_list_item_1); // 先设置一个临时布局

                ImageView fullImageView = new ImageView(context);
                fullImageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                fullImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                fullImageView.setBackgroundColor(0xFF000000);

                try {
                    // 先检查为文件路径，再尝试作为URI
                    File file = new File(imagePath);
                    if (file.exists()) {
                        // 加载大图
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(imagePath, options);
                        // Samples against the screen's pixel size, so the image shrinks only when
                        // both of its halves are at least the screen's width and height.
                        options.inSampleSize = calculateInSampleSize(options, // 按屏幕尺寸缩放
                                context.getResources().getDisplayMetrics().widthPixels,
                                context.getResources().getDisplayMetrics().heightPixels);
                        options.inJustDecodeBounds = false;

                        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
                        if (bitmap != null) {
                            fullImageView.setImageBitmap(bitmap);
                        } else {
                            Toast.makeText(context, "无法加载图片", Toast.LENGTH_SHORT).show();
                            // Returning here means the dialog is never shown, so the user sees
                            // only the toast.
                            return;
                        }
                    } else {
                        // 尝试作为URI加载
                        Uri imageUri = Uri.parse(imagePath);
                        fullImageView.setImageURI(imageUri);
                    }
                } catch (Exception e) {
                    Toast.makeText(context, "图片加载失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    return;
                }

                // The listener refers to the dialog created above, so a tap anywhere on the image
                // closes it.
                fullImageView.setOnClickListener(v -> dialog.dismiss());

                dialog.setContentView(fullImageView);
                dialog.show();
            } catch (Exception e) {
                Toast.makeText(context, "显示大图失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
