/*
 * Shows a toast with a custom layout. One static Toast is created on the first call, with its
 * bottom gravity and offset set only then, and that Toast is reused afterwards. Each call inflates
 * a fresh layout holding the text and sets it as the toast's view before showing it.
 */
package com.example.administrator.fengtouapp.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.fengtouapp.R;

public class ToastUtils {

    private static Toast toast;


    public static void show(Context context, String text){
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View inflate = layoutInflater.inflate(R.layout.toast_layout, null);
        TextView tv_toast = inflate.findViewById(R.id.tv_toast);
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 80));
            tv_toast.setText(text);
        } else {
            tv_toast.setText(text);
        }
        toast.setView(inflate);
        toast.show();
    }
}
