/*
 * Splits the text returned by PayTask.pay on ";" and keeps the values of resultStatus, result and
 * memo. Each value is taken from between "key={" and the last "}" of its part. An empty or null
 * input leaves all three fields null.
 */
package com.mitevia.jzsq.alipay;

import android.text.TextUtils;

/**
 * 支付宝支付结果，解析PayTask.pay返回的字符串：resultStatus={9000};result={...};memo={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult))
            return;

        String[] resultParams = rawResult.split(";");
        for (String resultParam : resultParams) {
            // resultStatus is tested first because "resultStatus" also starts with "result". The
            // else-if keeps the status part from being stored as result.
            if (resultParam.startsWith("resultStatus")) {
                resultStatus = gatValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result")) {
                result = gatValue(resultParam, "result");
            }
            if (resultParam.startsWith("memo")) {
                memo = gatValue(resultParam, "memo");
            }
        }
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    private String gatValue(String content, String key) {
        String prefix = key + "={";
        // For "resultStatus={9000}", the prefix "resultStatus={" is 14 characters starting at
        // index 0 and the last "}" is at index 18, so substring(14, 18) gives "9000". Using the
        // last brace keeps any inner braces inside the value.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    /**
     * @return 支付状态码，9000成功，8000确认中，6001取消，其他为失败
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
