/*
 * Registers LocalShareProvider under the authority of its own URI, inserts two values through the
 * app's ContentResolver, and reads them back through the provider's "get" call, both one key at a
 * time and all at once.
 */
package com.sylatro.usbandroidplayer;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// WpsApplication is not in the build yet (README, "Left out of the build").
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LocalShareProviderTest {

    @Test
    public void valuesInsertedThroughTheResolverAreSharedBack() {
        // The authority comes from providerUri, so the registered provider answers exactly the URI
        // the test uses.
        Robolectric.setupContentProvider(LocalShareProvider.class, LocalShareProvider.providerUri.getAuthority());
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put("token", "abc");
        values.put("user", "42");

        assertEquals(LocalShareProvider.providerUri, resolver.insert(LocalShareProvider.providerUri, values));

        // A key passed as the call's arg limits the bundle to that entry, and a null arg returns
        // every stored value, hence the sizes 1 and 2.
        Bundle one = resolver.call(LocalShareProvider.providerUri, "get", "token", null);
        assertEquals("abc", one.getString("token"));
        assertEquals(1, one.size());
        Bundle all = resolver.call(LocalShareProvider.providerUri, "get", null, null);
        assertEquals("42", all.getString("user"));
        assertEquals(2, all.size());
    }
}
