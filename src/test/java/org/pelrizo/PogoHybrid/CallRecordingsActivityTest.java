/*
 * Tests the call recordings screen, reached as a user would by clicking the main screen's
 * recordings button, over four empty files in GlobalTelMedia under external storage. It checks the
 * list's order and text, the play, mail and delete actions, the reset of check state on reused
 * rows, and the toast shown when nothing is chosen.
 */
package org.pelrizo.PogoHybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CallRecordingsActivityTest {
	private File dir, older, newer;
	private CallRecordingsActivity screen;
	private ListView list;

	/**
	 * The modification times in milliseconds give the order the test expects, newest first:
	 * 2000000, then 1000000, then 500000.
	 */
	private File recording(String name, long modified) throws Exception {
		File file = new File(dir, name);
		file.createNewFile();
		file.setLastModified(modified);
		return file;
	}

	@Before
	public void openFromMainScreen() throws Exception {
		dir = new File(Environment.getExternalStorageDirectory(), "GlobalTelMedia");
		dir.mkdirs();
		older = recording("5551234-20261201101500.3gp", 1000000);
		newer = recording("5559876-20261202111500.3gp", 2000000);
		// A name starting with an underscore is expected to be left out, so only three of the four
		// files are listed.
		recording("_5550000-20261203120000.3gp", 3000000);
		// It has no dash-separated number, so its row shows the whole file name, and with the
		// oldest time it sorts last.
		recording("memo.3gp", 500000);
		// Drops any manager left by an earlier test, so the main screen's polling never opens
		// login and the next started activity is the recordings screen.
		LinphoneManager.destroy();
		LinphoneActivity main = Robolectric.buildActivity(LinphoneActivity.class).setup().get();
		main.findViewById(R.id.recordings).performClick();
		// Robolectric only records started activities, so the intent the click recorded is used
		// here to build the screen.
		screen = Robolectric.buildActivity(CallRecordingsActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		list = (ListView) screen.findViewById(R.id.screen_callrecordings_details);
	}

	@Test
	public void listsPlaysMailsAndDeletesRecordings() {
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("5559876", ((TextView) row.findViewById(R.id.screen_callrecording_number)).getText().toString());
		// The date comes from the digits after the dash in the name, 20261202111500, read as year,
		// month, day, hour, minute, second, and not from the file time.
		assertEquals("12/02/2026 11:15:00", ((TextView) row.findViewById(R.id.screen_callrecording_date)).getText().toString());
		assertEquals("5551234", ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.screen_callrecording_number)).getText().toString());
		assertEquals("memo.3gp", ((TextView) list.getAdapter().getView(2, null, list)
				.findViewById(R.id.screen_callrecording_number)).getText().toString());

		row.findViewById(R.id.screen_callrecording_play).performClick();
		// The play intent is wrapped in another one, whose EXTRA_INTENT extra holds the real
		// ACTION_VIEW intent.
		Intent play = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals(Uri.fromFile(newer), play.getData());
		assertEquals("audio/*", play.getType());

		((CheckBox) row.findViewById(R.id.screen_callrecording_chk)).setChecked(true);
		// Row 0's view was checked and is now reused for row 1, which must come back unchecked, so
		// check state follows the file and not the recycled view.
		View reused = list.getAdapter().getView(1, row, list);
		assertFalse(((CheckBox) reused.findViewById(R.id.screen_callrecording_chk)).isChecked());
		// Binding row 0 back into the view restores its check, so the mail below carries only the
		// newer file.
		list.getAdapter().getView(0, reused, list);
		screen.findViewById(R.id.screen_callrecording_email).performClick();
		Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals(Arrays.asList(Uri.fromFile(newer)), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

		row.findViewById(R.id.screen_callrecording_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the confirmation left queued on the main looper before the file and the
		// count are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(newer.exists());
		assertEquals(2, list.getAdapter().getCount());

		screen.onBackPressed();
		// Leaving the screen reports RESULT_OK to the main screen that started it.
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void mailWithNoneCheckedAsksForASelection() {
		screen.findViewById(R.id.screen_callrecording_email).performClick();

		assertEquals("Please select call recordings for email...", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}
}
