/*
 * Runs GetVersionCode.main with standard output captured and checks that it prints exactly the
 * expected version followed by the platform line separator.
 */
package air.com.animangaplus.TeddyRuxpin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** The version program. */
public class GetVersionCodeTest
{
	@Test
	public void printsTheAppVersion()
	{
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut( new PrintStream( printed ) );
		try
		{
			GetVersionCode.main( new String[0] );
		}
		finally
		{
			// Restored even when main throws.
			System.setOut( out );
		}
		assertEquals( "1.0.38" + System.lineSeparator(), printed.toString() );
	}
}
