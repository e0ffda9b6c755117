/*
 * Validates form fields and shows a toast for the first failure, stopping there and returning
 * false. The EditText validators read each field's rule from its view tag: a regex and an error
 * message joined by "||". "canBeNull" anywhere in the tag lets a blank field skip the regex. A
 * missing tag fails at once, with a toast only in debug. The three EditText variants differ only
 * in field type and in whether messages appear centered or on top; the other methods check
 * selection placeholders and plate numbers.
 */
package net.jalmenix.lib.validation;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import net.jalmenix.lib.config.ServerEnvironment;
import net.jalmenix.lib.dialog.ToastUtil;
import net.jalmenix.lib.log.LogUtil;
import net.jalmenix.lib.utils.StringUtils;
import net.jalmenix.lib.widget.YWEditText;

public class FormValidator {

    public static boolean validateYWEditTexts(Context mContext, YWEditText... ywEditTexts) {

        for (YWEditText et : ywEditTexts) {
            if (et.getTag() == null) {
                if (ServerEnvironment.debugEnabled) {
                    ToastUtil.getInstance().toastInCenter(mContext, "请开发人员填写校验规则Tag");
                }
                return false;
            }

            // Newlines are removed so that a tag written across several lines still yields one
            // regex and message.
            String watingCheck = et.getTag().toString().trim().replace("\n", "");

            // With canBeNull, blank text passes without the regex check, but non-blank text must
            // still match.
            if (watingCheck.contains("canBeNull")) {
                if (!StringUtils.isInvalidText(et.getText().toString().trim())) {
                    if (checkRegexWithToast(mContext, et, watingCheck)) {
                        return false;
                    }
                }
            } else {
                // A required field left blank uses its hint as the error message and takes focus.
                if (StringUtils.isInvalidText(et.getText().toString().trim())) {
                    ToastUtil.getInstance().toastInCenter(mContext, et.getHint().toString());
                    et.requestFocus();
                    return false;
                }
                if (checkRegexWithToast(mContext, et, watingCheck)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean validateEditTexts(Context mContext, EditText... editTexts) {

        for (EditText et : editTexts) {
            if (et.getTag() == null) {
                if (ServerEnvironment.debugEnabled) {
                    ToastUtil.getInstance().toastInCenter(mContext, "请开发人员填写校验规则Tag");
                }
                return false;
            }

            String watingCheck = et.getTag().toString().trim().replace("\n", "");

            if (watingCheck.contains("canBeNull")) {
                if (!StringUtils.isInvalidText(et.getText().toString().trim())) {
                    if (checkRegex(mContext, et, watingCheck, true)) {
                        return false;
                    }
                }
            } else {
                if (StringUtils.isInvalidText(et.getText().toString().trim())) {
                    ToastUtil.getInstance().toastInCenter(mContext, et.getHint().toString());
                    et.requestFocus();
                    return false;
                }
                if (checkRegex(mContext, et, watingCheck, true)) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean validateEditTextsOnTop(Context mContext, EditText... editTexts) {

        for (EditText et : editTexts) {
            if (et.getTag() == null) {
                if (ServerEnvironment.debugEnabled) {
                    ToastUtil.getInstance().toastInCenter(mContext, "请开发人员填写校验规则Tag");
                }
                return false;
            }

            String watingCheck = et.getTag().toString().trim().replace("\n", "");

            if (watingCheck.contains("canBeNull")) {
                if (!StringUtils.isInvalidText(et.getText().toString().trim())) {
                    if (checkRegex(mContext, et, watingCheck, false)) {
                        return false;
                    }
                }
            } else {
                if (StringUtils.isInvalidText(et.getText().toString().trim())) {
                    // Empty-field messages go to the top position here, and so do regex messages,
                    // since checkRegex gets isCenter false. Only the debug message stays centered.
                    ToastUtil.getInstance().toastOnTop(et.getHint().toString());
                    et.requestFocus();
                    return false;
                }
                if (checkRegex(mContext, et, watingCheck, false)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean checkRegexWithToast(Context mContext, YWEditText et, String watingCheck) {
        // Returns true when the field fails, the opposite of the public validators. Example: the
        // tag "\d{11}||Bad phone" splits into ["\d{11}", "Bad phone"]. The text "123" does not
        // match, so "Bad phone" is shown and true is returned.
        String temp[] = watingCheck.split("\\|\\|");

        LogUtil.debug("info", "length =  " + temp.length);
        for (int i = 0; i < temp.length; i++) {
            LogUtil.debug("info", "regs[ " + i + "] =  " + temp[i]);
        }
        // matches requires the whole string to fit the regex, and line breaks are stripped before
        // the check.
        String etText = et.getText().toString().trim().replace("\n", "").replace("\r", "");

        // Account-number fields are checked against getAccNoStr instead of the visible text.
        if (et.isAccNum()) {
            etText = et.getAccNoStr();
        }

        //temp[0] 正则 ||  temp[1] 错误时提示信息
        if (!etText.matches(temp[0])) {
            ToastUtil.getInstance().toastInCenter(mContext, temp[1]);
            et.requestFocus();
            return true;
        }
        return false;
    }

    private static boolean checkRegex(Context mContext, EditText et, String watingCheck, boolean isCenter) {
        String temp[] = watingCheck.split("\\|\\|");

        LogUtil.debug("info", "length =  " + temp.length);
        for (int i = 0; i < temp.length; i++) {
            LogUtil.debug("info", "regs[ " + i + "] =  " + temp[i]);
        }

        String etText = et.getText().toString().trim().replace("\n", "").replace("\r", "");

        //temp[0] 正则 ||  temp[1] 错误时提示信息
        if (!etText.matches(temp[0])) {
            // isCenter chooses between the centered toast and the top toast, for the regex message
            // only.
            if (isCenter) {
                ToastUtil.getInstance().toastInCenter(mContext, temp[1]);
            } else {
                ToastUtil.getInstance().toastOnTop(temp[1]);
            }

            et.requestFocus();
            return true;
        }
        return false;
    }

    public static boolean validateSelections(Context mContext, TextView... textViews) {
        for (TextView tv : textViews) {
            // A view still showing one of the three placeholder texts counts as unselected. Its
            // tag, when present, names the field and is appended to the prompt.
            if (tv.getText().toString().trim().equals("请选择") || "请选择业主".equals(tv.getText().toString().trim()) || "省份".equals(tv.getText().toString().trim())) {
                if (StringUtils.isEmpty2(tv.getTag())) {
                    ToastUtil.getInstance().toastInCenter(mContext, "请选择");
                } else {
                    ToastUtil.getInstance().toastInCenter(mContext, "请选择" + tv.getTag().toString().trim());
                }
                return false;
            }
        }
        return true;
    }

    public static boolean validatePlateNumber(Context mContext, EditText editText, boolean canBeNull) {
        if (editText != null) {
            // A blank plate passes only when canBeNull is set; otherwise blank text fails the
            // regex, which needs 1 to 15 CJK ideographs, letters or digits. For example, "AB1234"
            // passes and "AB-12" fails on the hyphen. A null editText counts as valid.
            if (StringUtils.isInvalidText(editText.getText().toString().trim()) && canBeNull) {
                return true;
            }
            if (!editText.getText().toString().trim().matches("[\\u4e00-\\u9fa5a-zA-Z0-9]{1,15}$")) {
                ToastUtil.getInstance().toastInCenter(mContext, "请输入正确的车牌号");
                return false;
            }
        }
        return true;
    }

}
