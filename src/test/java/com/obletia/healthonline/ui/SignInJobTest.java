/*
 * Checks the weekly sign-in screen against the fake ApiServer. A weekday button's text color shows
 * whether that date is in the user's signDays, tapping the sign button records today, raises
 * points and shows a dialog with the gain, and a day already signed leaves the button inert. Each
 * test seeds ApiServer.state before signIn and start, so the activity sees the seeded days when it
 * loads.
 */
package com.obletia.healthonline.ui;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obletia.healthonline.AppTestCase;
import com.obletia.healthonline.R;
import com.obletia.healthonline.ui.activity.SignInActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Job 20: the week's sign-in state, signing today, the points dialog. */
public class SignInJobTest extends AppTestCase {

    /**
     * Ordered Monday to Sunday, so an ISO day-of-week value minus one is the index into this
     * array.
     */
    static final int[] DAYS = {R.id.btn_sign_week_1, R.id.btn_sign_week_2, R.id.btn_sign_week_3,
            R.id.btn_sign_week_4, R.id.btn_sign_week_5, R.id.btn_sign_week_6, R.id.btn_sign_week_7};

    static int colorOfDay(SignInActivity activity, LocalDate day) {
        // Wednesday has getValue 3, so it reads DAYS[2], the third button; the text color is what
        // marks a day as signed.
        return ((Button) activity.findViewById(DAYS[day.getDayOfWeek().getValue() - 1])).getCurrentTextColor();
    }

    @Test
    public void weekShowsServerStateAndSigningTodayShowsPointsAndTurnsTodaySigned() {
        LocalDate today = LocalDate.now();
        LocalDate monday = today.with(DayOfWeek.MONDAY);
        // The seeded day must differ from today so the two colors can be told apart; when today is
        // Monday, the Tuesday of the same week is used instead.
        LocalDate other = today.equals(monday) ? monday.plusDays(1) : monday;
        // The test keeps this list and checks it again after the click, so it relies on the server
        // writing today into this same list.
        List<String> signDays = ApiServer.state.user("1").signDays;
        signDays.add(other.toString());
        signIn("1", "token-approved");
        SignInActivity activity = start(SignInActivity.class);

        int blue = ContextCompat.getColor(activity, R.color.main_color);
        int black = ContextCompat.getColor(activity, R.color.black);
        assertEquals(blue, colorOfDay(activity, other));
        assertEquals(black, colorOfDay(activity, today));
        // This count is checked again after signing, where it must be one higher.
        assertEquals("已累计签到3天", ((TextView) activity.findViewById(R.id.tv_sign_day)).getText().toString());
        Button sign = activity.findViewById(R.id.btn_sign);
        assertEquals("签到", sign.getText().toString());

        int before = ApiServer.state.user("1").points;
        click(sign);
        assertEquals(true, signDays.contains(today.toString()));
        // The gain is read from the server rather than fixed, and the dialog must show it with a
        // leading plus.
        int got = ApiServer.state.user("1").points - before;
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("签到成功", ((TextView) dialog.findViewById(R.id.tv_dialog_title)).getText().toString());
        assertEquals("+" + got, ((TextView) dialog.findViewById(R.id.tv_dialog)).getText().toString());
        assertEquals("已签到", sign.getText().toString());
        assertEquals(blue, colorOfDay(activity, today));
        assertEquals(blue, colorOfDay(activity, other));
        assertEquals("已累计签到4天", ((TextView) activity.findViewById(R.id.tv_sign_day)).getText().toString());
    }

    @Test
    public void signedDayBlocksRepeats() {
        ApiServer.state.user("1").signDays.add(LocalDate.now().toString());
        signIn("1", "token-approved");
        SignInActivity activity = start(SignInActivity.class);
        Button sign = activity.findViewById(R.id.btn_sign);
        assertEquals("已签到", sign.getText().toString());
        int points = ApiServer.state.user("1").points;
        click(sign);
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(lastToast());
        assertEquals(points, ApiServer.state.user("1").points);
        // Together with no dialog, no toast and unchanged points, this size check covers that a
        // day already signed cannot be signed again.
        assertEquals(3, ApiServer.state.user("1").signDays.size());
    }
}
