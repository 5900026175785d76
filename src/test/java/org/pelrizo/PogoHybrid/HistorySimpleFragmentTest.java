/*
 * Tests the call history list on the main screen after a login through Host: its rows show the
 * remote number, date, duration and charge from the stub service, and the loading dialog is
 * closed. The second test holds back the load tasks, cycles the screen so a load starts twice, and
 * runs both only after the screen is destroyed, which must not throw.
 */
package org.pelrizo.PogoHybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class HistorySimpleFragmentTest {

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void mainScreenListsTheAccountsCallsAfterLogin() throws Exception {
		Host host = Host.start();
		host.login("5551230001", "4321");
		// Brings the main screen back to the front, as returning from login would, which starts
		// the history load.
		host.main.restart().resume();

		ListView list = (ListView) host.main.get().findViewById(R.id.screen_tab_callsummary_listView);
		// Polls because the list gets its adapter only once the load has completed.
		Host.waitFor(() -> list.getAdapter() != null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("442071230000", text(row, R.id.screen_tab_callsummary_item_textView_remote));
		assertEquals("12/01/2026 09:15", text(row, R.id.screen_tab_callsummary_item_textView_date));
		assertEquals("3", text(row, R.id.screen_tab_callsummary_item_textView_duration));
		assertEquals("$0.27", text(row, R.id.screen_tab_callsummary_item_textView_charges));
		row = list.getAdapter().getView(1, null, list);
		assertEquals("33144556677", text(row, R.id.screen_tab_callsummary_item_textView_remote));
	}

	@Test
	public void leavingWhileTheCallsLoadLeavesNoDialogAndDoesNotCrash() throws Exception {
		Host host = Host.start();
		host.login("5551230001", "4321");
		List<Runnable> loads = new ArrayList<>();
		// Load tasks are collected instead of run, so the screen can be left while a load is still
		// pending.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);

		host.main.restart().resume();
		Dialog first = ShadowDialog.getLatestDialog();
		host.main.pause().stop().restart().resume();
		assertFalse(first.isShowing());

		host.main.pause().stop().destroy();
		loads.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		// Each of the two resumes queued one load.
		assertEquals(2, loads.size());
	}
}
