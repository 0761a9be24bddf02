package com.brinevik.mbank.psbc.android.activity.financialcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.brinevik.android.application.YTBaseApplication;
import com.brinevik.mbank.psbc.R;
import com.brinevik.mbank.psbc.android.activity.AppAtServer;
import com.brinevik.mbank.psbc.android.entity.calendar.CalendarNoteVo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import server.BankServer;

/** A note added on today's date is marked and listed, then edited and deleted; an empty title gives the app's message. */
@RunWith(RobolectricTestRunner.class)
@Config(application = YTBaseApplication.class)
public class CalendarNotesTest {

    @After
    public void stopServer() {
        BankServer.stop();
    }

    private static int todayCell() {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1;
    }

    private static String dialogText(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? ((TextView) dialog.findViewById(id)).getText().toString() : "";
    }

    /** Opens what the screen started, as Android would, and hands its result back on finishing. */
    private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent next = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void returnTo(ActivityController<CalendarActivity> calendar, final Activity screen) throws Exception {
        AppAtServer.waitFor(() -> screen.isFinishing());
        assertTrue(screen.isFinishing());
        shadowOf(calendar.get()).receiveResult(shadowOf(calendar.get()).getNextStartedActivityForResult().intent, 1, null);
        // the marked days and the day's notes come again
        settle();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static ListView tapToday(CalendarActivity page) throws Exception {
        return tapDay(page, todayCell());
    }

    private static ListView tapDay(CalendarActivity page, int cell) throws Exception {
        Thread.sleep(1100);
        CalendarView days = (CalendarView) page.findViewById(R.id.calendar);
        days.performItemClick(null, cell, cell);
        return (ListView) page.findViewById(R.id.lvNote);
    }

    @Test
    public void aNoteIsAddedListedEditedAndDeleted() throws Exception {
        AppAtServer.start();
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        ActivityController<CalendarActivity> calendar = Robolectric.buildActivity(CalendarActivity.class).setup();
        CalendarActivity page = calendar.get();
        settle();
        tapToday(page);
        page.findViewById(R.id.tvAddNote).performClick();
        // the screen's own start for a result; the shadow keeps it for the result handed back
        Intent addIntent = shadowOf(page).peekNextStartedActivityForResult().intent;
        assertEquals(today, addIntent.getStringExtra("CURRENT_DATE"));
        CalendarAddNotesActivity add = Robolectric.buildActivity(CalendarAddNotesActivity.class, addIntent).setup().get();

        add.findViewById(R.id.btnAddNote).performClick();
        assertEquals("请输入标题", dialogText(R.id.dialog_message_tv_msg));
        ShadowDialog.getLatestDialog().dismiss();

        ((EditText) add.findViewById(R.id.etAddNoteTitle)).setText("还房贷");
        ((EditText) add.findViewById(R.id.etAddNoteContent)).setText("工行卡");
        ((TextView) add.findViewById(R.id.etAddNoteTimeMin)).setText("14:30");
        ((Spinner) add.findViewById(R.id.spAddNoteType)).setSelection(2);
        settle();
        Thread.sleep(1100);
        add.findViewById(R.id.btnAddNote).performClick();
        returnTo(calendar, add);

        // today is marked and its note listed
        final ListView notes = tapToday(page);
        AppAtServer.waitFor(() -> notes.getAdapter().getCount() > 1);
        CalendarNoteVo note = (CalendarNoteVo) notes.getAdapter().getItem(notes.getAdapter().getCount() - 2);
        assertEquals("还房贷", note.getTIP_TITLE());
        assertEquals("143000", note.getTIP_TIME());

        // edited: a new title and a new reminder time
        shadowOf(notes).performItemClick(notes.getAdapter().getCount() - 2);
        CalendarDeleteNotesActivity edit = open(page, CalendarDeleteNotesActivity.class);
        ((EditText) edit.findViewById(R.id.tvAddNoteTitle)).setText("还车贷");
        edit.findViewById(R.id.llayoutUpdateNoteTime).performClick();
        AlertDialog clock = (AlertDialog) ShadowDialog.getLatestDialog();
        ((TimePicker) shadowOf(clock).getView()).setHour(9);
        ((TimePicker) shadowOf(clock).getView()).setMinute(15);
        clock.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1100);
        edit.findViewById(R.id.btnChangeNote).performClick();
        returnTo(calendar, edit);
        final ListView edited = tapToday(page);
        AppAtServer.waitFor(() -> edited.getAdapter().getCount() > 1
                && "还车贷".equals(((CalendarNoteVo) edited.getAdapter().getItem(edited.getAdapter().getCount() - 2)).getTIP_TITLE()));
        assertEquals("还车贷", ((CalendarNoteVo) edited.getAdapter().getItem(edited.getAdapter().getCount() - 2)).getTIP_TITLE());
        assertEquals("091500", ((CalendarNoteVo) edited.getAdapter().getItem(edited.getAdapter().getCount() - 2)).getTIP_TIME());

        // deleted
        shadowOf(edited).performItemClick(edited.getAdapter().getCount() - 2);
        CalendarDeleteNotesActivity delete = open(page, CalendarDeleteNotesActivity.class);
        Thread.sleep(1100);
        delete.findViewById(R.id.btnDeleteNote).performClick();
        assertEquals("确定要删除该事项吗", dialogText(R.id.dialog_confirm_tv_msg));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_tv_left).performClick();
        returnTo(calendar, delete);
        final ListView left = tapToday(page);
        settle();
        for (int i = 0; i < left.getAdapter().getCount() - 1; i++)
            assertTrue(!"还车贷".equals(((CalendarNoteVo) left.getAdapter().getItem(i)).getTIP_TITLE()));

        // the card's repayment day (the 25th) is marked, and its note opens on its own screen
        final ListView repay = tapDay(page, todayCell() - Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + 25);
        AppAtServer.waitFor(() -> repay.getAdapter().getCount() > 1);
        settle();
        shadowOf(repay).performItemClick(0);
        CalendarNotesActivity shown = open(page, CalendarNotesActivity.class);
        assertEquals("还款日", ((TextView) shown.findViewById(R.id.tvNoteTitle)).getText().toString());
    }
}
