/*
 * Checks that DBLog, built on the Robolectric application context, keeps entries of all four
 * levels, returns them from all() in the order they were written, and removes them one at a time
 * or all at once.
 */
package com.github.telvotor.bandejaoufrj.dal;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DBLogTest {

    @Test
    public void entriesAreStoredListedAndDeleted() {
        DBLog log = new DBLog(RuntimeEnvironment.getApplication());
        log.logD("A", "debug");
        log.logI("B", "info");
        log.logW("C", "warn");
        log.logE("D", "error");

        List<DBLog.Log> all = log.all();
        // The four logging methods store levels 0 to 3, from logD up to logE.
        assertEquals("0 A debug,1 B info,2 C warn,3 D error", all.stream()
                .map(e -> e.level + " " + e.tag + " " + e.msg).collect(Collectors.joining(",")));

        // The entry at index 1 is the one tagged B, so the other three entries should remain in
        // their original order.
        log.delete(all.get(1));
        assertEquals("A,C,D", log.all().stream().map(e -> e.tag).collect(Collectors.joining(",")));

        log.deleteAll();
        assertEquals(0, log.all().size());
    }
}
