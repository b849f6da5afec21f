/*
 * Reads the installed app's version name and compares dotted version strings by their numeric
 * segments, from left to right. compareVersion walks both strings with parseSegment, which returns
 * a segment's value and the index where that segment ended.
 */
package com.example.administrator.fengtouapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * FileName: VersionManagementUtil
 * Profile: 获取和计算APP的版本信息
 */
public class VersionManagementUtil {
    //单例模式
    private static Context context;
    private static final VersionManagementUtil INSTANCE = new VersionManagementUtil();

    public static VersionManagementUtil getInstance(Context context) {
        VersionManagementUtil.context = context;
        return INSTANCE;
    }

    private static final String TAG = "VersionManagementUtil";

    /**
        * 获取客户端版本号
        * @param context
        * @return // 例如返回 "1.0.0"
        */
       public static String getVersionName(Context context) {
           // Kept as the result when the package lookup throws.
           String version = "1.0.0";
           try {
               PackageManager pm = context.getPackageManager();
               PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
               version = info.versionName;
           } catch (Exception e) {
               e.printStackTrace();
           }
           return version;
    }

    /**
     * 比较两个版本号, 判断哪一个比较大。
     *
     * @param version1 使用 ‘.’ 将不同级别的版本号分开, 例如 “1.0.1”
     * @param version2 同上
     * @return 如果version1大返回 1, version2大返回 -1, 相等返回 0
     */
    public static int compareVersion(String version1, String version2) {
        // Null or empty versions are rejected with IllegalArgumentException.
        if (version1 == null || version1.length() == 0 || version2 == null || version2.length() == 0)
            throw new IllegalArgumentException("Invalid parameter!");

        int index1 = 0;
        int index2 = 0;
        // Segments compare as numbers, not as text: "1.10" against "1.9" gives 10 > 9, so the
        // result is 1, and "1.02" equals "1.2". Each index then jumps past the '.' that ended its
        // segment.
        while (index1 < version1.length() && index2 < version2.length()) {
            int[] number1 = parseSegment(version1, index1);
            int[] number2 = parseSegment(version2, index2);

            if (number1[0] < number2[0]) {
                return -1;
            } else if (number1[0] > number2[0]) {
                return 1;
            } else {
                index1 = number1[1] + 1;
                index2 = number2[1] + 1;
            }
        }
        if (index1 >= version1.length() && index2 >= version2.length())
            return 0;
        // Here one string has run out with all shared segments equal, and the longer string wins:
        // "1.0.0" against "1.0" returns 1, because extra zero segments are not ignored.
        return index1 < version1.length() ? 1 : -1;
    }

    // 从 startIndex 开始分割 version
    // 例如  从头分割 “1.02.1” ，得到 { 1, 1 }。
    // [0]表示 version 的这一段的数值, [1] 表示分隔符 ‘.’的位置
    // 如果没有找到 ‘.’, 则分隔符位置为 version.length()
    public static int[] parseSegment(String version, int startIndex) {
        int res[] = new int[2];

        StringBuilder sb = new StringBuilder();
        int i;
        for (i = startIndex; i < version.length(); ++i) {
            char c = version.charAt(i);
            if (c == '.')
                break;
            sb.append(c);
        }

        // A segment with a non-digit, as in "1.0-beta", or an empty segment, as in "1..2", makes
        // parseInt throw NumberFormatException.
        res[0] = Integer.parseInt(sb.toString());
        // The index of the '.' that ended the segment, or the string length when the segment is
        // the last one.
        res[1] = i;

        return res;
    }
}
