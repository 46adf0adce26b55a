/*
 * Reads a line-based form description from the app's assets and turns it into a page title, a
 * bottom button label and an ordered list of FormField entries. loadConfig walks the file once. It
 * skips blank and # lines, stores the title and button values from their key==value lines, and
 * hands each type= line to parseFieldLine, which splits it on semicolons into key=value parts.
 * parseFieldType maps a Chinese type label to a FieldType, and getTypeString on a field maps it
 * back to that same label. The defaults for title and button stay in place when the file lacks
 * those keys, so the getters give meaningful results only after loadConfig has run.
 */
package com.dordadex.tools.bean;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FormConfig {
    private static final String TAG = "FormConfig";
    /**
     * Opened through the app's AssetManager by loadConfig, so the file comes from the packaged
     * assets folder, not from device storage.
     */
    private static final String CONFIG_FILE = "noteconfig.txt";
    
    /**
     * Default kept when no 页面标题== line appears; if several such lines exist, the last one wins.
     */
    private String pageTitle = "自定义表单";
    private String bottomButtonText = "保存";
    /**
     * Filled in file order by parseFieldLine and never cleared, so each extra loadConfig call
     * appends the same fields again.
     */
    private List<FormField> fields = new ArrayList<>();
    
    /**
     * One input on the form: its kind, label, an int line setting (1 unless the file gives line=),
     * the raw value string and the options split out of that string.
     */
    public static class FormField {
        // 表单字段类型
        public enum FieldType {
            TEXT, NUMBER, DATE, DATETIME, SINGLE_CHOICE, MULTIPLE_CHOICE, IMAGE
        }
        
        private FieldType type;
        private String title;
        private int line;
        private String value;
        /**
         * Derived once from value in the constructor; there is no setter for value, so the two
         * cannot drift apart.
         */
        private List<String> options; // 用于单选和多选
        private boolean required;
        
        /**
         * Options are parsed here for every type, not only the choice types, so a TEXT field with
         * value a、b also carries two options.
         */
        public FormField(FieldType type, String title, int line, String value) {
            this.type = type;
            this.title = title;
            this.line = line;
            this.value = value;
            this.options = parseOptions(value);
            this.required = false; // 默认非必填
        }
        
        // 支持required属性的构造函数
        public FormField(String title, FieldType type, boolean required) {
            this(type, title, 1, "");
            this.required = required;
        }
        
        // 支持required属性和value的构造函数
        public FormField(String title, FieldType type, boolean required, String value) {
            this(type, title, 1, value);
            this.required = required;
        }
        
        /**
         * Splits on the ideographic comma 、 and trims each piece, so "红、 绿 、蓝" gives [红, 绿, 蓝].
         * Null or empty input gives an empty list. String.split drops trailing empty strings, so
         * "a、b、" gives [a, b], while "a、、b" keeps an empty middle entry.
         */
        private List<String> parseOptions(String value) {
            List<String> options = new ArrayList<>();
            if (value == null || value.isEmpty()) {
                return options;
            }
            
            // 使用、分割选项
            String[] optionArray = value.split("、");
            for (String option : optionArray) {
                options.add(option.trim());
            }
            
            return options;
        }
        
        public FieldType getType() {
            return type;
        }
        
        public String getTitle() {
            return title;
        }
        
        public int getLine() {
            return line;
        }
        
        public String getValue() {
            return value;
        }
        
        public List<String> getOptions() {
            return options;
        }
        
        public boolean isRequired() {
            return required;
        }
        
        /**
         * Returns the same label that parseFieldType accepts for each type, so the two switches
         * must be kept in step when a type is added.
         */
        public String getTypeString() {
            switch (type) {
                case TEXT:
                    return "文字";
                case NUMBER:
                    return "数字";
                case DATE:
                    return "年月日";
                case DATETIME:
                    return "年月日时分秒";
                case SINGLE_CHOICE:
                    return "单选";
                case MULTIPLE_CHOICE:
                    return "多选";
                case IMAGE:
                    return "图片";
                default:
                    return "文字";
            }
        }
    }
    
    /**
     * Returns false only when the asset cannot be opened or read; a bad field line is logged
     * inside parseFieldLine and skipped, and the result is still true.
     */
    public boolean loadConfig(Context context) {
        try {
            // 直接从assets读取配置文件
            InputStream inputStream = context.getAssets().open(CONFIG_FILE);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // The comment test runs after trim, so an indented # line is skipped too.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue; // 忽略空行和注释
                }
                
                // The key uses a double equals, and everything after the prefix, trimmed, becomes
                // the value: 页面标题==  我的表单 gives 我的表单.
                if (line.startsWith("页面标题==")) {
                    pageTitle = line.substring("页面标题==".length()).trim();
                } else if (line.startsWith("底部按钮文字==")) {
                    bottomButtonText = line.substring("底部按钮文字==".length()).trim();
                } else if (line.startsWith("type=")) {
                    parseFieldLine(line);
                }
            }
            
            reader.close();
            inputStream.close();
            
            Log.d(TAG, "配置加载成功，字段数量: " + fields.size());
            return true;
        } catch (IOException e) {
            Log.e(TAG, "加载配置文件失败: " + e.getMessage(), e);
            return false;
        }
    }
    
    private void parseFieldLine(String line) {
        try {
            // 示例: type=文字;title=量取类型;line=1;value=
            // 示例: type=单选;title=模块范围；旧模块与代码模式;required=1
            String[] parts = line.split(";");
            String typeStr = "";
            String title = "";
            int lineNum = 1;
            String value = "";
            boolean required = false;
            
            for (String part : parts) {
                if (part.startsWith("type=")) {
                    typeStr = part.substring("type=".length()).trim();
                } else if (part.startsWith("title=")) {
                    title = part.substring("title=".length()).trim();
                } else if (part.startsWith("line=")) {
                    // A non-numeric line= throws NumberFormatException; the catch below logs it
                    // and the whole field is dropped while later lines still load.
                    lineNum = Integer.parseInt(part.substring("line=".length()).trim());
                } else if (part.startsWith("value=")) {
                    value = part.substring("value=".length()).trim();
                } else if (part.startsWith("required=")) {
                    String requiredStr = part.substring("required=".length()).trim();
                    // Only the exact text 1 marks a field required; true, yes or 2 leave it
                    // optional.
                    required = "1".equals(requiredStr);
                }
            }
            
            FormField.FieldType fieldType = parseFieldType(typeStr);
            
            // parseFieldType never returns null, so the title decides: a line without a non-empty
            // title= adds nothing.
            if (fieldType != null && !title.isEmpty()) {
                FormField field = new FormField(fieldType, title, lineNum, value);
                // Written straight to the private field, which the outer class may reach because
                // FormField is nested inside it.
                field.required = required;
                fields.add(field);
            }
        } catch (Exception e) {
            Log.e(TAG, "解析字段配置失败: " + line, e);
        }
    }
    
    /**
     * Unknown or empty labels fall back to TEXT, so a misspelled type still yields a text field
     * instead of being dropped.
     */
    private FormField.FieldType parseFieldType(String typeStr) {
        switch (typeStr) {
            case "文字":
                return FormField.FieldType.TEXT;
            case "数字":
                return FormField.FieldType.NUMBER;
            case "年月日":
                return FormField.FieldType.DATE;
            case "年月日时分秒":
                return FormField.FieldType.DATETIME;
            case "单选":
                return FormField.FieldType.SINGLE_CHOICE;
            case "多选":
                return FormField.FieldType.MULTIPLE_CHOICE;
            case "图片":
                return FormField.FieldType.IMAGE;
            default:
                return FormField.FieldType.TEXT;
        }
    }
    
    public String getPageTitle() {
        return pageTitle;
    }
    
    public String getBottomButtonText() {
        return bottomButtonText;
    }
    
    /**
     * Returns the internal list itself, so a caller that adds or removes entries changes this
     * config's fields.
     */
    public List<FormField> getFields() {
        return fields;
    }
}
