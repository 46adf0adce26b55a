/*
 * Runs a calculator whose keys are all the TextViews found under R.id.ll_keys. Each tap passes the
 * key's label to onKey, which edits the shared expression buffer and redraws it. Pressing "="
 * first compares the buffer with the stored lock_password; on a match, it leaves through
 * backToApp. Otherwise calculate evaluates the buffer, and the result becomes the start of the
 * next expression.
 */
package com.yl.frame.main.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.base.mclibrary.utils.currency.SPUtils;
import com.yl.frame.R;
import com.yl.frame.main.SplashActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * Calculator shown instead of the app while the icon disguise is on (SPUtils "launcherModel" not
 * 0). It works as a plain calculator; typing the lock password and pressing "=" goes back to the
 * app (extra "backMain": the screen underneath, otherwise a fresh start). Back hides the app.
 */
public class CalculatorLauncherActivity extends AppCompatActivity {
    TextView tvExpression;
    TextView tvResult;
    /**
     * Read from the launching intent. When true, finishing reveals the screen already underneath,
     * so no new SplashActivity is started.
     */
    boolean backMain;
    /**
     * Holds exactly what the expression line shows; every path through onKey except a password
     * match ends by redrawing it.
     */
    StringBuilder expression = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator_launcher);
        backMain = getIntent().getBooleanExtra("backMain", false);
        tvExpression = findViewById(R.id.tv_expression);
        tvResult = findViewById(R.id.tv_result);
        bindKeys((ViewGroup) findViewById(R.id.ll_keys));
    }

    /**
     * Walks nested layouts depth-first, so keys can sit in any row. A key's label text is the
     * value onKey receives, so changing a label changes what the key does.
     */
    private void bindKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView) {
                child.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKey(((TextView) v).getText().toString());
                    }
                });
            } else if (child instanceof ViewGroup) {
                bindKeys((ViewGroup) child);
            }
        }
    }

    public void onKey(String key) {
        switch (key) {
            case "C":
                expression.setLength(0);
                tvResult.setText("");
                break;
            case "⌫":
                if (expression.length() > 0) {
                    expression.deleteCharAt(expression.length() - 1);
                }
                break;
            case "=":
                String password = SPUtils.getString(this, "lock_password", "");
                // An empty stored password never matches, so an empty buffer cannot unlock.
                // contentEquals compares the StringBuilder's characters directly.
                if (!TextUtils.isEmpty(password) && password.contentEquals(expression)) {
                    backToApp();
                    return;
                }
                String result = calculate(expression.toString());
                tvResult.setText(result);
                // A valid result is kept so the next key carries on from it. For example, "2+3"
                // then "=" leaves "5", and typing "×4" then gives "5×4". After 错误 the buffer
                // starts empty.
                expression.setLength(0);
                if (!"错误".equals(result)) {
                    expression.append(result);
                }
                break;
            default:
                // An expression may start only with '-', for a negative number. A new operator
                // replaces a trailing one, so "5+" followed by "×" gives "5×".
                if (isOperator(key.charAt(0))) {
                    if (expression.length() == 0 && key.charAt(0) != '-') {
                        break;
                    }
                    if (expression.length() > 0 && isOperator(expression.charAt(expression.length() - 1))) {
                        expression.deleteCharAt(expression.length() - 1);
                    }
                }
                expression.append(key);
                break;
        }
        tvExpression.setText(expression);
    }

    private void backToApp() {
        if (!backMain) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        finish();
    }

    private static boolean isOperator(char c) {
        return c == '+' || c == '-' || c == '×' || c == '÷';
    }

    /**
     * Works out "a op b op c ..." with × and ÷ before + and -; "错误" for a malformed expression or
     * a division by zero.
     */
    public static String calculate(String text) {
        try {
            List<BigDecimal> numbers = new ArrayList<>();
            List<Character> operators = new ArrayList<>();
            StringBuilder number = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                // A '-' counts as a sign, not an operator, when no digits have been read and it is
                // either first or follows an operator. For example, "-3+2" parses to numbers [-3,
                // 2] and operators [+].
                if (isOperator(c) && !(c == '-' && number.length() == 0 && (i == 0 || isOperator(text.charAt(i - 1))))) {
                    // An empty or non-numeric piece makes BigDecimal throw, which ends in 错误; this
                    // includes the missing operand at the end of "5+".
                    numbers.add(new BigDecimal(number.toString()));
                    operators.add(c);
                    number.setLength(0);
                } else {
                    number.append(c);
                }
            }
            numbers.add(new BigDecimal(number.toString()));
            // × and ÷ first
            for (int i = 0; i < operators.size(); ) {
                char op = operators.get(i);
                if (op == '×' || op == '÷') {
                    BigDecimal a = numbers.get(i);
                    BigDecimal b = numbers.get(i + 1);
                    // Division keeps 10 decimal places, rounded half up, so 1÷3 gives
                    // 0.3333333333. A zero divisor throws ArithmeticException, which yields 错误.
                    BigDecimal r = op == '×' ? a.multiply(b) : a.divide(b, 10, RoundingMode.HALF_UP);
                    numbers.set(i, r);
                    numbers.remove(i + 1);
                    operators.remove(i);
                } else {
                    i++;
                }
            }
            BigDecimal result = numbers.get(0);
            // Only + and - remain at this point, and they are applied left to right.
            for (int i = 0; i < operators.size(); i++) {
                result = operators.get(i) == '+' ? result.add(numbers.get(i + 1)) : result.subtract(numbers.get(i + 1));
            }
            result = result.stripTrailingZeros();
            // stripTrailingZeros turns 2.50 into 2.5. toPlainString prints 10 rather than the 1E+1
            // that stripping produces. A zero result of any scale is returned as "0".
            return result.compareTo(BigDecimal.ZERO) == 0 ? "0" : result.toPlainString();
        } catch (Exception e) {
            return "错误";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back must not reveal the app underneath: the whole task goes to the background.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
