/*
 * Exercises notification building under Robolectric through NotificationCompatImpl.impl. The tests
 * check that each NotificationParams field and each style lands in the built Notification's fields
 * and extras. The shared params() gives only a context, a title and a text, and each test adds
 * what it checks. The last test calls NotificationImplBase directly.
 */
package c.m.x.a.ep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Notifications, through the implementation that NotificationCompatImpl picks. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest
{
	NotificationParams params()
	{
		NotificationParams params = new NotificationParams();
		// The Robolectric application serves as the Android context for both the builder and the
		// PendingIntent.
		params.context = RuntimeEnvironment.getApplication();
		params.contentTitle = "Title";
		params.contentText = "Text";
		return params;
	}

	@Test
	public void buildsTheParamsActionsAndBigTextStyle()
	{
		NotificationParams params = params();
		params.tickerText = "Ticker";
		params.number = 3;
		params.color = Color.RED;
		params.visibility = Notification.VISIBILITY_SECRET;
		params.autoCancel = true;
		params.extras = new Bundle();
		params.extras.putString( "key", "value" );
		// FLAG_IMMUTABLE is given because newer API levels reject a PendingIntent created without
		// a mutability flag.
		PendingIntent intent = PendingIntent.getActivity( params.context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE );
		// Both actions use the same intent; only their titles are checked, in the order they were
		// added.
		params.actions.add( new NotificationAction( 1, "Open", intent ) );
		params.actions.add( new NotificationAction( 2, "Close", intent ) );
		BigTextStyle style = new BigTextStyle();
		style.title = "Big title";
		style.summary = "Summary";
		style.bigText = "A long text";
		params.style = style;

		Notification n = NotificationCompatImpl.impl.buildNotification( params );

		assertEquals( "Title", n.extras.getCharSequence( Notification.EXTRA_TITLE ) );
		assertEquals( "Text", n.extras.getCharSequence( Notification.EXTRA_TEXT ) );
		assertEquals( "Ticker", n.tickerText );
		assertEquals( 3, n.number );
		assertEquals( Color.RED, n.color );
		assertEquals( Notification.VISIBILITY_SECRET, n.visibility );
		// autoCancel shows up as the FLAG_AUTO_CANCEL bit in flags.
		assertNotEquals( 0, n.flags & Notification.FLAG_AUTO_CANCEL );
		assertEquals( "value", n.extras.getString( "key" ) );
		assertEquals( "Open", n.actions[0].title );
		assertEquals( "Close", n.actions[1].title );
		// The style is identified through EXTRA_TEMPLATE, which holds the platform style class
		// name.
		assertEquals( Notification.BigTextStyle.class.getName(), n.extras.getString( Notification.EXTRA_TEMPLATE ) );
		assertEquals( "A long text", n.extras.getCharSequence( Notification.EXTRA_BIG_TEXT ) );
		assertEquals( "Big title", n.extras.getCharSequence( Notification.EXTRA_TITLE_BIG ) );
		assertEquals( "Summary", n.extras.getCharSequence( Notification.EXTRA_SUMMARY_TEXT ) );
	}

	@Test
	public void inboxStyleHasItsLinesMoreTextAndSummary()
	{
		NotificationParams params = params();
		InboxStyle style = new InboxStyle();
		style.title = "Inbox";
		style.expandedTitle = "5 messages";
		style.summary = "me@example.org";
		style.lines.addAll( Arrays.asList( "one", "two" ) );
		style.moreText = "+3 more";
		style.count = 5;
		params.style = style;

		Notification n = NotificationCompatImpl.impl.buildNotification( params );

		// moreText is expected as a third line after the two given lines, so the array holds both
		// lines and then the more text.
		assertEquals( "[one, two, +3 more]", Arrays.toString( n.extras.getCharSequenceArray( Notification.EXTRA_TEXT_LINES ) ) );
		// Here expandedTitle, not title, becomes the big title.
		assertEquals( "5 messages", n.extras.getCharSequence( Notification.EXTRA_TITLE_BIG ) );
		assertEquals( "me@example.org", n.extras.getCharSequence( Notification.EXTRA_SUMMARY_TEXT ) );
	}

	@Test
	public void bigPictureStyleCarriesItsBitmap()
	{
		NotificationParams params = params();
		BigPictureStyle style = new BigPictureStyle();
		// A 3 by 5 bitmap makes the width and the height distinguishable in the check.
		style.picture = Bitmap.createBitmap( 3, 5, Bitmap.Config.ARGB_8888 );
		params.style = style;

		Notification n = NotificationCompatImpl.impl.buildNotification( params );

		assertEquals( Notification.BigPictureStyle.class.getName(), n.extras.getString( Notification.EXTRA_TEMPLATE ) );
		// The typed getParcelable overload needs API 33 or later in the test SDK.
		Bitmap picture = n.extras.getParcelable( Notification.EXTRA_PICTURE, Bitmap.class );
		assertEquals( "3x5", picture.getWidth() + "x" + picture.getHeight() );
	}

	@Test
	public void aNullStyleBuildsWithoutOne()
	{
		Notification n = NotificationCompatImpl.impl.buildNotification( params() );
		assertFalse( n.extras.containsKey( Notification.EXTRA_TEMPLATE ) );
		// actions may be null when none were added, so null counts as zero.
		assertEquals( 0, n.actions == null ? 0 : n.actions.length );
	}

	@Test
	public void theBaseLevelSetsTheTitleAndText()
	{
		// Built directly, without the selection made through impl, to check the lowest level.
		Notification n = new NotificationImplBase().buildNotification( params() );
		assertEquals( "Title", n.extras.getCharSequence( Notification.EXTRA_TITLE ) );
		assertEquals( "Text", n.extras.getCharSequence( Notification.EXTRA_TEXT ) );
	}
}
