/*
 * Checks the app's helpers under Robolectric: the shared toast, the DialogHelper dialogs,
 * GsonUtil's options and VersionManagementUtil's version comparison. Dialogs are built on a
 * SplashActivity so they have a window to show in.
 */
package com.example.administrator.fengtouapp.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.fengtouapp.R;
import com.example.administrator.fengtouapp.ui.SplashActivity;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.Since;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void toastIsSharedWithCustomLayoutAtBottom() {
        Context context = RuntimeEnvironment.getApplication();
        ToastUtils.show(context, "first");
        Toast toast = ShadowToast.getLatestToast();
        ToastUtils.show(context, "second");
        // ToastUtils keeps one Toast and only swaps its text, so quick repeats replace each other
        // instead of queuing.
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("second", ((TextView) toast.getView().findViewById(R.id.tv_toast)).getText().toString());
        assertEquals(Gravity.BOTTOM, toast.getGravity());
        // The toast sits at the bottom, raised 80 dp, which dp2px converts for the test screen's
        // density.
        assertEquals(DensityUtils.dp2px(context, 80), toast.getYOffset());
    }

    private static String text(AlertDialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void dialogsShowMessagesButtonsAndItems() {
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog confirm = DialogHelper.createConfirmCancelDialog(activity, "Pay now?", null, null).show();
        assertEquals("Pay now?", text(confirm, android.R.id.message));
        assertEquals("确定", confirm.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("取消", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("Done", text(DialogHelper.createMessageDialog(activity, "Done").show(), android.R.id.message));
        // The message is parsed as HTML, so the tags disappear and only bold shows.
        assertEquals("bold", text(DialogHelper.createHtmlDialog(activity, "<b>bold</b>", null).show(), android.R.id.message));

        AlertDialog titled = DialogHelper.createListDialog(activity, "Pick", new String[]{"a", "b"}, null).show();
        assertEquals("Pick", text(titled, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("b", titled.getListView().getAdapter().getItem(1));
        // A list dialog's only button sits in the positive slot, yet it carries the same cancel
        // label as the confirm dialog's negative button.
        assertEquals("取消", titled.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        AlertDialog untitled = DialogHelper.createDefaultListDialog(activity, new String[]{"a"}, null).show();
        assertEquals(View.GONE, untitled.findViewById(android.support.v7.appcompat.R.id.topPanel).getVisibility());

        AlertDialog choice = DialogHelper.createDefaultSingleChoiceDialog(activity, new String[]{"a", "b"}, 1, null).show();
        assertEquals(1, choice.getListView().getCheckedItemPosition());

        ProgressDialog progress = DialogHelper.createProgressDialog(activity, "Loading");
        progress.show();
        assertEquals("Loading", shadowOf(progress).getMessage().toString());
        List<String> list = DialogHelper.toList("a", "b");
        list.add("c");
        // toList returns a list that can grow, unlike Arrays.asList, whose add would throw.
        assertEquals(Arrays.asList("a", "b", "c"), list);
    }

    static class Item {
        @Expose
        String name = "tea";
        String hidden = "secret";
        @Expose
        @Since(1.1)
        Date date = new Date(1000000000000L);
        @Expose
        String note;
    }

    @Test
    public void gsonWritesExposedFieldsWithOptionsAndReadsBack() {
        Item item = new Item();
        // 1000000000000 ms falls in 2001, so the yyyy pattern writes "2001". The null note is left
        // out.
        assertEquals("{\"name\":\"tea\",\"date\":\"2001\"}", GsonUtil.toJson(item, "yyyy"));
        assertEquals("{\"name\":\"tea\"}", GsonUtil.toJson(item, GsonUtil.VERSION_1_0));
        // false turns the @Expose filter off, so hidden is written. Version 1.0 still drops date.
        assertEquals("{\"name\":\"tea\",\"hidden\":\"secret\"}", GsonUtil.toJson(item, GsonUtil.VERSION_1_0, false));
        // These options write nulls, so note appears as null, while version 1.0 still drops date.
        assertEquals("{\"name\":\"tea\",\"note\":null}", GsonUtil.toJson(item, null, true, GsonUtil.VERSION_1_0, null, true));
        assertEquals("{}", GsonUtil.toJson(null));
        // A Thread, which GsonUtil cannot write, gives [] inside an array and {} on its own, so a
        // failure yields empty JSON instead of an exception.
        assertEquals("[]", GsonUtil.toJson(new Thread[]{new Thread()}, false));
        assertEquals("{}", GsonUtil.toJson(new Thread(), false));

        // Reading does not apply the @Expose filter, so hidden is filled.
        assertEquals("secret", GsonUtil.fromJson("{\"hidden\":\"secret\"}", Item.class).hidden);
        assertEquals(Arrays.asList("a", "b"), GsonUtil.fromJson("[\"a\",\"b\"]", new TypeToken<List<String>>() {}));
        assertEquals(item.date, GsonUtil.fromJson(GsonUtil.toJson(item), Item.class).date);
        // Date.getYear counts from 1900 on both sides, so the years match when the yyyy pattern
        // reads 2001 back.
        assertEquals(item.date.getYear(), GsonUtil.fromJson("{\"date\":\"2001\"}", new TypeToken<Item>() {}, "yyyy").date.getYear());
        // Truncated or empty input returns null instead of throwing.
        assertNull(GsonUtil.fromJson("{\"name\":", Item.class));
        assertNull(GsonUtil.fromJson("", Item.class));
    }

    @Test
    public void versionsCompareSegmentByNumber() {
        // Segments compare as whole numbers, so 10 beats 9, and 02 parses to 2, which makes 1.02
        // equal to 1.2.
        assertEquals(1, VersionManagementUtil.compareVersion("1.10", "1.9"));
        assertEquals(-1, VersionManagementUtil.compareVersion("1.9", "1.10"));
        assertEquals(0, VersionManagementUtil.compareVersion("1.02", "1.2"));
        // When the leading segments are equal, the version with more segments is larger, even if
        // the extra segment is 0.
        assertEquals(1, VersionManagementUtil.compareVersion("1.0.0", "1.0"));
        assertEquals(-1, VersionManagementUtil.compareVersion("1.0", "1.0.1"));
        // Reading 1.02.1 from index 2 gives the value 2 and index 4, where the next dot stands.
        assertArrayEquals(new int[]{2, 4}, VersionManagementUtil.parseSegment("1.02.1", 2));
        assertThrows(IllegalArgumentException.class, () -> VersionManagementUtil.compareVersion("", "1.0"));
        // An empty segment between two dots fails to parse as a number.
        assertThrows(NumberFormatException.class, () -> VersionManagementUtil.compareVersion("1..2", "1.0.2"));
        // The installed version name is 1.1.0, the value the update tests in MainActivity2Test
        // compare against.
        assertEquals("1.1.0", VersionManagementUtil.getVersionName(RuntimeEnvironment.getApplication()));
    }
}
