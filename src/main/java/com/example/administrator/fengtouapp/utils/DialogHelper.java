/*
 * Static factories for support-library AlertDialog builders, with the message, title, list items
 * and fixed Chinese button labels already set. Each factory starts from createBuilder and returns
 * the Builder, so callers can still adjust it before calling create() and show(). The default
 * variants pass an empty title or a null listener on to the full versions.
 */
package com.example.administrator.fengtouapp.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.text.Html;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DialogHelper {

    public static Builder createBuilder(Context context) {
        return new Builder(context);
    }

    public static AlertDialog createDialog(Context context) {
        return createBuilder(context).create();
    }

    /**
     * The progress dialog is only built, not shown; a null or empty message leaves it with none.
     */
    public static ProgressDialog createProgressDialog(Context context, String message) {
        ProgressDialog d = new ProgressDialog(context);
        if (!TextUtils.isEmpty(message)) {
            d.setMessage(message);
        }
        return d;
    }

    public static Builder createConfirmDialog(Context context, String message, DialogInterface.OnClickListener onPos) {
        Builder builder = createBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton("确定", onPos);
        return builder;
    }

    public static Builder createMessageDialog(Context context, String message) {
        // With a null listener the OK button only closes the dialog.
        return createConfirmDialog(context, message, null);
    }

    public static Builder createHtmlDialog(Context context, String html, DialogInterface.OnClickListener onPos) {
        Builder builder = createBuilder(context);
        // Html.fromHtml turns the markup into styled text; the cancel button has no listener and
        // only closes the dialog.
        builder.setMessage(Html.fromHtml(html));
        builder.setPositiveButton("确定", onPos);
        builder.setNegativeButton("取消", null);
        return builder;
    }

    public static Builder createConfirmCancelDialog(Context context, String message, DialogInterface.OnClickListener onPos, DialogInterface.OnClickListener onCancel) {
        Builder builder = createBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton("确定", onPos);
        builder.setNegativeButton("取消", onCancel);
        return builder;
    }

    public static Builder createListDialog(Context context, String title, String[] items, DialogInterface.OnClickListener itemClickListener) {
        Builder builder = createBuilder(context);
        builder.setItems(items, itemClickListener);
        // The title is set only when it is non-empty, which is how the empty title from
        // createDefaultListDialog yields an untitled dialog.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Here the dismiss button is the positive one, labelled as cancel, and it has no listener.
        builder.setPositiveButton("取消", null);
        return builder;
    }

    public static Builder createDefaultListDialog(Context context, String[] items, DialogInterface.OnClickListener itemClickListener) {
        return createListDialog(context, "", items, itemClickListener);
    }

    public static Builder createSingleChoiceDialog(Context context, String title, String[] items, int selectIndex, DialogInterface.OnClickListener itemClickListener) {
        Builder builder = createBuilder(context);
        // selectIndex marks the checked item, and -1 leaves none checked. Each tap calls
        // itemClickListener with the item's position, and the dialog stays open.
        builder.setSingleChoiceItems(items, selectIndex, itemClickListener);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setNegativeButton("取消", null);
        return builder;
    }

    public static Builder createDefaultSingleChoiceDialog(Context context, String[] items, int selectIndex, DialogInterface.OnClickListener itemClickListener) {
        return createSingleChoiceDialog(context, "", items, selectIndex, itemClickListener);
    }

    /**
     * Copies the arguments into a new, modifiable ArrayList in the same order; no arguments give
     * an empty list.
     */
    public static List<String> toList(String... args) {
        List<String> list = new ArrayList<String>();
        for (String arg : args) {
            list.add(arg);
        }
        return list;
    }

}
