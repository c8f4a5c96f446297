/*
 * Reads a UTF-8 asset into one string and turns drawable names from the JSON into resource ids.
 */
package co.telnofen.bxsdkdemo.ui.utils;

import android.content.Context;

import co.telnofen.bxsdkdemo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class StringUtils {
    // 读取 assets 中的文件
    public static String getJson(String fileName, Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without their breaks, which JSON does not need; a missing file
                // is printed and gives an empty string.
                builder.append(line);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }

    // JSON 中按名字引用的本地图片
    public static int getImageResourceId(String name) {
        try {
            // Looks up the static field in the generated R.drawable class; an unknown name or any
            // failure gives 0.
            return R.drawable.class.getField(name).getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}
