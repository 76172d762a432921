/*
 * Robolectric test of DropListAdapter.insert, which moves one item between positions, and of the
 * onMove callback that reports each move.
 */
package com.wellebex.hybrid.widget.sortlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import com.wellebex.TestApplication;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class DropListAdapterTest {

    private static String items(DropListAdapter adapter) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            out.append(adapter.getItem(i));
        }
        return out.toString();
    }

    @Test
    public void aDragThatSkipsRowsMovesTheItemAndKeepsTheOthersInOrder() {
        final List<String> moves = new ArrayList<>();
        DropListAdapter adapter = new DropListAdapter(RuntimeEnvironment.getApplication());
        adapter.setData(new String[]{"a", "b", "c", "d"});
        adapter.setEditInterface(new DropListAdapter.EditInterface() {
            @Override
            public void onMove(int from, int to) {
                moves.add(from + ">" + to);
            }

            @Override
            public void onDelete(int position) {
            }
        });
        // Trace: moving 0 to 3 in "abcd" takes out "a" and puts it last, giving "bcda". Moving 3
        // to 1 brings it back, giving "bacd". The other items keep their order, and each move is
        // reported as from>to.
        adapter.insert(0, 3);
        assertEquals("bcda", items(adapter));
        adapter.insert(3, 1);
        assertEquals("bacd", items(adapter));
        assertEquals("[0>3, 3>1]", moves.toString());
    }
}
